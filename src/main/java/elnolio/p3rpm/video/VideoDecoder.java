/*
 * Copies an MP4 stream to a temporary file, then a daemon worker thread demuxes its best video
 * stream with FFmpeg, converts each decoded frame to RGBA with swscale and puts it on a two-slot
 * blocking queue that a consumer reads with peek and poll. Pixel arrays come from a small pool and
 * return to it when the consumer closes the VideoFrame, so a slow consumer makes decoding wait
 * instead of allocating. The running flag is shared by the worker, the pool and close: clearing it
 * makes every worker loop exit. The failed and finished flags record how the worker ended.
 */
package elnolio.p3rpm.video;

import elnolio.p3rpm.P3RPauseMenu;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bytedeco.ffmpeg.avcodec.AVCodec;
import org.bytedeco.ffmpeg.avcodec.AVCodecContext;
import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avutil.AVDictionary;
import org.bytedeco.ffmpeg.avutil.AVFrame;
import org.bytedeco.ffmpeg.avutil.AVRational;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avformat;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.ffmpeg.global.swscale;
import org.bytedeco.ffmpeg.swscale.SwsContext;
import org.bytedeco.javacpp.BytePointer;

/** Decodes one MP4 in an isolated, bundled FFmpeg worker and exposes a short RGBA queue. */
public final class VideoDecoder implements AutoCloseable {
	// Keep a tiny lookahead queue so decoding stays just ahead of playback without building latency.
	private static final int QUEUE_CAPACITY = 2;
	// At most QUEUE_CAPACITY frames are pending and one more can be mid-conversion.
	private static final int PIXEL_BUFFER_COUNT = QUEUE_CAPACITY + 1;
	/**
	 * Process-wide guard so that only the first warmUpAsync call spawns the loading thread.
	 */
	private static final AtomicBoolean WARMUP_STARTED = new AtomicBoolean();

	/**
	 * Decoded frames in media order; its small capacity makes enqueue block once the worker is two
	 * frames ahead of the consumer.
	 */
	private final BlockingQueue<VideoFrame> queue = new ArrayBlockingQueue<>(QUEUE_CAPACITY);
	/**
	 * Set by start and cleared by close or when the worker exits; each worker and pool loop checks
	 * it, so close stops decoding within about one 100 ms wait.
	 */
	private final AtomicBoolean running = new AtomicBoolean();
	/**
	 * Set only for errors raised while still running, so exceptions caused by close, such as
	 * reading a closed input, are not reported as failures.
	 */
	private final AtomicBoolean failed = new AtomicBoolean();
	/**
	 * Set when a non-repeating stream has drained its last frame into the queue; frames may still
	 * be waiting to be polled.
	 */
	private final AtomicBoolean finished = new AtomicBoolean();
	private final FramePool framePool = new FramePool();
	/**
	 * Read by close on another thread; while it is set, start refuses a second worker.
	 */
	private volatile Thread worker;
	/**
	 * Kept until the copy to the temporary file ends, so close can close the stream and unblock a
	 * copy that is stuck reading.
	 */
	private volatile InputStream activeInput;
	/**
	 * Zero until the demuxer opens, then the container duration in seconds.
	 */
	private volatile double durationSeconds;
	private volatile String debugName = "video";

	// Loads the native FFmpeg libraries once on a background thread before the first video starts.
	public static void warmUpAsync() {
		if (!WARMUP_STARTED.compareAndSet(false, true)) return;
		Thread warmup = new Thread(() -> {
			try {
				// Calling one function of each library makes its native code load on this thread,
				// so the first decoder does not pay that cost.
				avcodec.avcodec_version();
				avformat.avformat_version();
				swscale.swscale_version();
			} catch (Throwable error) {
				// Catching Throwable also covers link errors; a failed warm-up only logs, and
				// decoders still try to load the libraries later.
				P3RPauseMenu.LOGGER.warn("[P3Pause] FFmpeg warm-up failed; video will use fallback if unavailable: {}", describe(error));
			}
		}, "P3Pause-FFmpeg-Warmup");
		warmup.setDaemon(true);
		warmup.start();
	}

	/**
	 * Convenience overload for a single, non-looping playback.
	 */
	public boolean start(InputStream mp4, String name) {
		return start(mp4, name, false);
	}

	/** Starts one finite stream or, when looping, repeatedly seeks the same demuxer to frame zero. */
	public synchronized boolean start(InputStream mp4, String name, boolean repeat) {
		// On false the stream is not taken over, so the caller still has to close it.
		if (mp4 == null || running.get() || worker != null) return false;
		// running is set before the thread starts so the worker's loops see true from their first
		// check.
		debugName = name; activeInput = mp4; running.set(true);
		Thread thread = new Thread(() -> decodeWorker(mp4, repeat), "P3Pause-Video-" + name);
		thread.setDaemon(true); worker = thread; thread.start();
		return true;
	}

	public boolean failed() { return failed.get(); }
	public boolean finished() { return finished.get(); }
	public double durationSeconds() { return durationSeconds; }
	public VideoFrame peek() { return queue.peek(); }
	/**
	 * Ownership of a polled frame passes to the caller, whose close returns the pixel array to the
	 * pool.
	 */
	public VideoFrame poll() { return queue.poll(); }
	public boolean isRunning() { return running.get(); }

	private void decodeWorker(InputStream input, boolean repeat) {
		Path tempFile = null;
		try {
			// The whole stream is copied to disk because the demuxer opens a file path;
			// try-with-resources closes the input once the copy ends.
			tempFile = Files.createTempFile("p3pause-video-", ".mp4");
			try (InputStream source = input) { Files.copy(source, tempFile, StandardCopyOption.REPLACE_EXISTING); }
			activeInput = null;
			// Sets FFmpeg's process-wide log level, so it also affects every other decoder.
			avutil.av_log_set_level(avutil.AV_LOG_ERROR);
			try (Demuxer demuxer = new Demuxer(tempFile)) {
				// Published before decoding so the controller can read the real length while
				// frames arrive.
				durationSeconds = demuxer.durationSeconds;
				decode(demuxer, repeat);
			}
		} catch (Throwable error) {
			if (running.get()) {
				failed.set(true);
				P3RPauseMenu.LOGGER.warn("[P3Pause] Failed to decode {}: {}", debugName, describe(error));
			}
		} finally {
			// Runs on every exit path, so isRunning turns false after failure, stop or normal end
			// alike.
			running.set(false); activeInput = null;
			if (tempFile != null) {
				try { Files.deleteIfExists(tempFile); } catch (IOException error) {
					P3RPauseMenu.LOGGER.debug("[P3Pause] Could not delete temporary video {}", tempFile, error);
				}
			}
		}
	}

	/**
	 * Reads one packet per outer pass, feeds it to the decoder, then drains every frame the
	 * decoder can emit, converting and enqueuing each; returns when running clears, when the pool
	 * or queue gives up, or at the end of a non-repeating stream.
	 */
	private void decode(Demuxer demuxer, boolean repeat) throws IOException, InterruptedException {
		AVPacket packet = avcodec.av_packet_alloc();
		AVFrame source = avutil.av_frame_alloc();
		AVFrame rgba = avutil.av_frame_alloc();
		if (packet == null || source == null || rgba == null) throw new IOException("FFmpeg frame allocation failed");
		SwsContext sws = null;
		ByteBuffer rgbaBuffer = null; BytePointer rgbaPointer = null;
		// Keep media time continuous across loops by adding the file duration on each restart.
		double cycleOffset = 0.0;
		// NaN marks the start of a cycle; the first frame's timestamp becomes that cycle's zero.
		double firstVideoPts = Double.NaN;
		// Counts frames within the current cycle, used only when a frame carries no timestamp.
		long fallbackFrameNumber = 0L;
		try {
			while (running.get()) {
				int readResult = avformat.av_read_frame(demuxer.format, packet);
				if (readResult >= 0) {
					// H.264 decoders commonly expose a short packet-reordering queue. Submit video packets
					// to the shared decoder context and retrieve only the frames it has fully emitted.
					if (packet.stream_index() == demuxer.videoStream) {
						int send = avcodec.avcodec_send_packet(demuxer.codec, packet);
						// -11 is AVERROR(EAGAIN): the decoder wants its output drained first.
						if (send < 0 && send != -11) throw new IOException("avcodec_send_packet failed: " + send);
					}
					// Packets from other streams, such as audio, are dropped here without being
					// decoded.
					avcodec.av_packet_unref(packet);
				} else {
					// A null packet switches the codec context into drain mode. Continue receiving frames
					// until the reorder queue is empty rather than exiting as soon as demuxer EOF occurs.
					avcodec.avcodec_send_packet(demuxer.codec, null);
				}
				// A negative result, meaning the decoder needs more input or is fully drained,
				// ends this pass and lets the outer loop read again.
				while (running.get()) {
					int receive = avcodec.avcodec_receive_frame(demuxer.codec, source);
					if (receive < 0) break;
					// Set up lazily because the frame size and pixel format are only known once
					// the first frame is decoded.
					if (sws == null) {
						// multiplyExact throws on int overflow, which the worker reports as a
						// failure; 1920×1080 gives 1920·1080·4 = 8,294,400 bytes.
						int bytes = Math.multiplyExact(Math.multiplyExact(source.width(), source.height()), 4);
						sws = swscale.sws_getContext(source.width(), source.height(), source.format(),
								source.width(), source.height(), avutil.AV_PIX_FMT_RGBA,
								swscale.SWS_BILINEAR, null, null, (double[]) null);
						if (sws == null) throw new IOException("sws_getContext failed");
						// A direct buffer lets the native sws_scale write into it; plane 0 of the
						// RGBA frame points there with tightly packed rows of width·4 bytes.
						rgbaBuffer = ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
						rgbaPointer = new BytePointer(rgbaBuffer);
						rgba.data(0, rgbaPointer); rgba.linesize(0, source.width() * 4);
						framePool.initialize(bytes);
					}
					// The scaler writes into the single shared buffer, and the result is then
					// copied into a pooled array so that buffer can be reused for the next frame.
					swscale.sws_scale(sws, source.data(), source.linesize(), 0, source.height(), rgba.data(), rgba.linesize());
					byte[] pixels = framePool.acquire();
					// Null means running was cleared while waiting for a free array.
					if (pixels == null) return;
					// The absolute bulk get copies without moving the buffer position, so no
					// rewind is needed.
					rgbaBuffer.get(0, pixels, 0, pixels.length);
					long rawPts = source.best_effort_timestamp();
					// Without a timestamp at 30 fps, frame 15 gets 15 / 30 = 0.5 s; otherwise, a
					// pts of 1536 with a 1/15360 time base gives 0.1 s.
					double sourcePtsSeconds = rawPts == avutil.AV_NOPTS_VALUE
							? fallbackFrameNumber / demuxer.frameRate
							: rawPts * demuxer.timeBaseSeconds;
					if (Double.isNaN(firstVideoPts)) firstVideoPts = sourcePtsSeconds;
					// In the second loop cycle of an 8.133333 s file, a frame 0.5 s after the
					// first gets 8.133333 + 0.5 = 8.633333; the max clamps any earlier timestamp
					// to the cycle start.
					double mediaPts = cycleOffset + Math.max(0.0, sourcePtsSeconds - firstVideoPts);
					fallbackFrameNumber++;
					VideoFrame decoded = new VideoFrame(
							source.width(), source.height(), pixels, mediaPts, () -> framePool.release(pixels));
					// enqueue fails only once running is cleared; closing the frame returns its
					// array to the pool.
					if (!enqueue(decoded)) { decoded.close(); return; }
					avutil.av_frame_unref(source);
				}
				// Any negative read result, end of file or error, is treated as the end of the
				// stream, after the decoder has been drained.
				if (readResult < 0) {
					if (repeat && running.get()) {
						// Seek back to the start of the file and reset the per-cycle timestamps.
						if (avformat.av_seek_frame(demuxer.format, demuxer.videoStream, 0L, avformat.AVSEEK_FLAG_BACKWARD) < 0) {
							throw new IOException("Failed to seek looping video to the beginning");
						}
						// Flushing leaves drain mode so the decoder accepts packets again.
						avcodec.avcodec_flush_buffers(demuxer.codec);
						// With an 8.133333 s file, frames of the second cycle start at 8.133333 s
						// and those of the third at 16.266666 s.
						cycleOffset += demuxer.durationSeconds;
						firstVideoPts = Double.NaN;
						fallbackFrameNumber = 0L;
						continue;
					}
					finished.set(true);
					return;
				}
			}
		} finally {
			// Frees the native scaler, frames and packet on every exit, including exceptions.
			if (rgbaPointer != null) rgbaPointer.close();
			if (sws != null) swscale.sws_freeContext(sws);
			avutil.av_frame_free(rgba); avutil.av_frame_free(source); avcodec.av_packet_free(packet);
		}
	}

	/**
	 * Offers in 100 ms steps so a stopped decoder notices running turning false while the queue is
	 * full; false means playback was stopped.
	 */
	private boolean enqueue(VideoFrame frame) throws InterruptedException {
		while (running.get()) if (queue.offer(frame, 100L, TimeUnit.MILLISECONDS)) return true;
		return false;
	}

	@Override public synchronized void close() {
		// Cleared first so the worker and pool loops exit, and errors caused by the closed input
		// are not logged as failures.
		running.set(false);
		InputStream input = activeInput;
		// Closing the input unblocks a worker still copying it to disk.
		if (input != null) try { input.close(); } catch (IOException ignored) { }
		// The interrupt wakes a blocked offer or poll; the join, skipped if close runs on the
		// worker itself, waits at most one second.
		Thread thread = worker; if (thread != null) { thread.interrupt(); if (thread != Thread.currentThread()) try { thread.join(1000L); } catch (InterruptedException ignored) { Thread.currentThread().interrupt(); } }
		worker = null;
		// Closes frames left in the queue so their arrays return to the pool.
		VideoFrame frame;
		while ((frame = queue.poll()) != null) frame.close();
	}

	/**
	 * Builds a log text from the simple class name plus the message when there is one.
	 */
	private static String describe(Throwable error) {
		String message = error.getMessage();
		return error.getClass().getSimpleName() + (message == null ? "" : ": " + message);
	}

	/**
	 * Opens the file, picks the best video stream and opens a decoder for it; the constructor
	 * either fully succeeds or frees what it had already allocated.
	 */
	private static final class Demuxer implements AutoCloseable {
		final AVFormatContext format; final AVCodecContext codec; final int videoStream;
		final double timeBaseSeconds; final double durationSeconds; final double frameRate;
		Demuxer(Path file) throws IOException {
			AVFormatContext openedFormat = avformat.avformat_alloc_context(); AVCodecContext openedCodec = null;
			try {
				if (openedFormat == null || avformat.avformat_open_input(openedFormat, file.toString(), null, null) < 0) throw new IOException("avformat_open_input failed");
				if (avformat.avformat_find_stream_info(openedFormat, (AVDictionary) null) < 0) throw new IOException("avformat_find_stream_info failed");
				// The -1 arguments ask FFmpeg for any video stream, not one tied to a particular
				// stream.
				int streamIndex = avformat.av_find_best_stream(openedFormat, avutil.AVMEDIA_TYPE_VIDEO, -1, -1, (AVCodec) null, 0);
				if (streamIndex < 0) throw new IOException("No supported video stream");
				AVCodec decoderCodec = avcodec.avcodec_find_decoder(openedFormat.streams(streamIndex).codecpar().codec_id());
				if (decoderCodec == null) throw new IOException("No decoder for video codec");
				openedCodec = avcodec.avcodec_alloc_context3(decoderCodec);
				// Stream parameters are copied into the context before it is opened; any failed
				// step throws.
				if (openedCodec == null
						|| avcodec.avcodec_parameters_to_context(openedCodec, openedFormat.streams(streamIndex).codecpar()) < 0
						|| avcodec.avcodec_open2(openedCodec, decoderCodec, (AVDictionary) null) < 0) {
					throw new IOException("avcodec_open2 failed");
				}
				format = openedFormat; codec = openedCodec; videoStream = streamIndex;
				AVRational timeBase = format.streams(videoStream).time_base();
				timeBaseSeconds = avutil.av_q2d(timeBase);
				// format.duration is in AV_TIME_BASE units, so 8,133,333 gives 8.133333 s; the
				// 0.001 floor keeps an unknown, negative duration positive.
				durationSeconds = Math.max(0.001, format.duration() / (double) avutil.AV_TIME_BASE);
				double averageFrameRate = avutil.av_q2d(format.streams(videoStream).avg_frame_rate());
				// Uses 30 fps when the stream's average rate is zero or not finite.
				frameRate = averageFrameRate > 0.0 && Double.isFinite(averageFrameRate) ? averageFrameRate : 30.0;
			} catch (Throwable error) {
				if (openedCodec != null) avcodec.avcodec_free_context(openedCodec);
				if (openedFormat != null) avformat.avformat_close_input(openedFormat);
				// Rethrows IOExceptions unchanged and wraps anything else.
				if (error instanceof IOException ioError) throw ioError;
				throw new IOException("FFmpeg initialization failed", error);
			}
		}
		@Override public void close() { avcodec.avcodec_free_context(codec); avformat.avformat_close_input(format); }
	}

	/** Recycles RGBA byte arrays, ensuring stalls become queue backpressure rather than GC pressure. */
	private final class FramePool {
		/**
		 * Returned arrays; capacity equals the total array count, so release never has to drop
		 * one.
		 */
		private final BlockingQueue<byte[]> available = new ArrayBlockingQueue<>(PIXEL_BUFFER_COUNT);
		private int bufferSize;
		/**
		 * Number of arrays created so far, at most PIXEL_BUFFER_COUNT (three).
		 */
		private int allocated;

		synchronized void initialize(int size) throws IOException {
			if (bufferSize != 0 && bufferSize != size) throw new IOException("Video changed dimensions during playback");
			bufferSize = size;
		}

		/**
		 * Reuses a returned array first, creates a new one while fewer than three exist, and
		 * otherwise waits in 100 ms steps; for example, with two frames queued and one shown, the
		 * worker waits here until the consumer closes one.
		 */
		byte[] acquire() throws InterruptedException {
			while (running.get()) {
				byte[] reused = available.poll();
				if (reused != null) return reused;
				synchronized (this) {
					if (allocated < PIXEL_BUFFER_COUNT) { allocated++; return new byte[bufferSize]; }
				}
				reused = available.poll(100L, TimeUnit.MILLISECONDS);
				if (reused != null) return reused;
			}
			return null;
		}

		/**
		 * Called through VideoFrame.close, whose flag keeps an array from being returned twice.
		 */
		void release(byte[] pixels) { available.offer(pixels); }
	}
}
