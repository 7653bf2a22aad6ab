/*
 * Plays a background made of a finite transition video followed by a looping video, each decoded
 * by its own VideoDecoder, with both started together. update maps wall-clock time onto media
 * timestamps, moving every due frame into currentFrame and closing the frame it replaces. When
 * either decoder fails, the next candidate variant is started, and with no candidate left the
 * state becomes FAILED. Pausing records when it began, and resuming shifts both start timestamps
 * by the paused span so no media is skipped.
 */
package elnolio.p3rpm.video;

import elnolio.p3rpm.P3RPauseMenu;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Owns one active transition/loop pair and falls back to the next candidate when a pair fails.
 * When no candidate remains, the state becomes FAILED and the static background is used.
 */
public final class VideoPlaybackController implements AutoCloseable {
	/**
	 * Copied from the caller's list; nextCandidate is the index of the next one to try, so a
	 * failed variant is never retried.
	 */
	private List<VideoVariant> candidates = List.of();
	private int nextCandidate;
	private VideoVariant variant;
	/**
	 * Becomes null once playback hands off to the loop.
	 */
	private VideoDecoder transitionDecoder;
	private VideoDecoder loopDecoder;
	/**
	 * Owned by the controller: it is closed when replaced or when the controller closes, so
	 * callers should only read it.
	 */
	private VideoFrame currentFrame;
	private VideoBackgroundState state = VideoBackgroundState.STOPPED;
	/**
	 * Zero means the transition clock is not anchored yet; update sets it from the first decoded
	 * frame.
	 */
	private long transitionStartNanos;
	private long loopStartNanos;
	/**
	 * Placeholder until the variant's or decoder's duration replaces it.
	 */
	private double transitionDuration = 1.0;
	// Pausing is represented by freezing the media clock and delaying its start timestamp.
	// The decoder still drains its accepted input, then stops consuming more once two frames are queued.
	private boolean paused;
	private long pauseStartedNanos;

	public boolean begin(List<VideoVariant> preferredVariants) {
		// Stops any earlier playback and resets the state before trying the new list; the result
		// tells whether any candidate started.
		close();
		candidates = List.copyOf(preferredVariants);
		nextCandidate = 0;
		return startNextVariant();
	}

	private boolean startNextVariant() {
		closeDecodersAndFrame();
		while (nextCandidate < candidates.size()) {
			VideoVariant candidate = candidates.get(nextCandidate++);
			if (startVariant(candidate)) return true;
		}
		variant = null;
		state = VideoBackgroundState.FAILED;
		P3RPauseMenu.LOGGER.warn("[P3Pause] Video background unavailable; falling back to static background");
		return false;
	}

	private boolean startVariant(VideoVariant candidate) {
		InputStream transitionInput = null, loopInput = null;
		try {
			ResourceManager resources = Minecraft.getInstance().getResourceManager();
			// Both streams are opened before either decoder starts; on any error, the catch closes
			// whichever is still held here.
			transitionInput = resources.open(candidate.transition());
			loopInput = resources.open(candidate.loop());
			VideoDecoder transition = new VideoDecoder();
			VideoDecoder loop = new VideoDecoder();
			if (!transition.start(transitionInput, candidate.id() + "-transition", false)) throw new IOException("transition decoder did not start");
			// Set to null once the decoder accepted it, so the catch does not close a stream that
			// the worker now owns.
			transitionInput = null;
			// The transition decoder is closed so its worker stops when the loop decoder cannot
			// start.
			if (!loop.start(loopInput, candidate.id() + "-loop", true)) { transition.close(); throw new IOException("loop decoder did not start"); }
			loopInput = null;
			variant = candidate; transitionDecoder = transition; loopDecoder = loop;
			transitionDuration = candidate.transitionDurationSeconds();
			// Zero makes update anchor the transition clock to the first decoded frame, not to
			// this call.
			transitionStartNanos = 0L;
			state = VideoBackgroundState.TRANSITION;
			P3RPauseMenu.LOGGER.info("[P3Pause] Video background using {}", candidate.id());
			return true;
		} catch (Throwable error) {
			closeQuietly(transitionInput); closeQuietly(loopInput);
			P3RPauseMenu.LOGGER.warn("[P3Pause] Failed to initialize {} video background: {}", candidate.id(), describe(error));
			return false;
		}
	}

	/** Advances the finite transition video, then hands off to the looping video. */
	public void update() {
		if (state != VideoBackgroundState.TRANSITION && state != VideoBackgroundState.LOOP) return;
		// While paused, no frames advance and decoder failures are not checked.
		if (paused) return;
		// The loop decoder is checked during the transition too, since it decodes ahead from the
		// start.
		if ((transitionDecoder != null && transitionDecoder.failed()) || loopDecoder.failed()) {
			String failedVariant = variant.id();
			P3RPauseMenu.LOGGER.warn("[P3Pause] {} video pair failed during startup/playback", failedVariant);
			// By this point variant holds the replacement that was just started.
			if (startNextVariant()) P3RPauseMenu.LOGGER.warn("[P3Pause] Falling back from {} to {}", failedVariant, variant.id());
			return;
		}

		long now = System.nanoTime();
		if (state == VideoBackgroundState.TRANSITION) {
			double transitionSeconds = transitionDecoder.durationSeconds();
			// The decoder reports 0 until its file is opened, so the earlier value is kept until
			// then.
			if (transitionSeconds > 0.0) transitionDuration = transitionSeconds;
			if (transitionStartNanos == 0L) {
				VideoFrame first = transitionDecoder.peek();
				if (first == null) return;
				// Sets the clock so the first frame is due now; a first pts of 0.0 makes the start
				// time equal now.
				transitionStartNanos = now - (long) (first.pts * 1_000_000_000.0);
			}
			double elapsed = secondsSince(transitionStartNanos, now);
			advance(transitionDecoder, elapsed);
			// Hands off only once the transition clock has passed its duration, every transition
			// frame has been shown, and the loop already has a frame, so no blank frame appears
			// between them.
			if (elapsed >= transitionDuration && transitionDecoder.finished() && transitionDecoder.peek() == null && loopDecoder.peek() != null) {
				VideoFrame firstLoopFrame = loopDecoder.poll();
				replaceCurrent(firstLoopFrame);
				// The loop decoder's timestamps keep growing across repeats, so this single anchor
				// keeps the loop timed for as long as it plays.
				loopStartNanos = now - (long) (firstLoopFrame.pts * 1_000_000_000.0);
				transitionDecoder.close();
				transitionDecoder = null;
				state = VideoBackgroundState.LOOP;
			}
		} else {
			advance(loopDecoder, secondsSince(loopStartNanos, now));
		}
	}

	/**
	 * Takes every frame due by targetPts, keeping only the last; with queued pts 0.467 and 0.500
	 * at target 0.5, both are polled, the first is closed at once and 0.500 stays current. The
	 * 0.001 tolerance absorbs rounding.
	 */
	private void advance(VideoDecoder decoder, double targetPts) {
		VideoFrame next;
		while ((next = decoder.peek()) != null && next.pts <= targetPts + 0.001) replaceCurrent(decoder.poll());
	}

	/** Swaps in a new current frame, closing the previous one so its pixel buffer returns to the pool. */
	private void replaceCurrent(VideoFrame replacement) {
		if (replacement == null || replacement == currentFrame) return;
		if (currentFrame != null) currentFrame.close();
		currentFrame = replacement;
	}

	public VideoFrame currentFrame() { return currentFrame; }
	public VideoBackgroundState state() { return state; }

	/** Shifts the in-progress video timeline so pause does not consume transition or loop media. */
	public void setPaused(boolean pause) {
		if (paused == pause) return;
		long now = System.nanoTime();
		if (pause) {
			paused = true;
			pauseStartedNanos = now;
			return;
		}
		// The pause length is clamped to zero so resuming can never move a start time backwards.
		long pausedNanos = Math.max(0L, now - pauseStartedNanos);
		// Only clocks that have started are shifted; zero still means not anchored.
		if (transitionStartNanos != 0L) transitionStartNanos += pausedNanos;
		if (loopStartNanos != 0L) loopStartNanos += pausedNanos;
		paused = false;
		pauseStartedNanos = 0L;
	}

	public boolean paused() { return paused; }

	public double transitionTime() {
		// Gives how far the transition has played in seconds, clamped to its duration.
		if (state == VideoBackgroundState.STOPPED || state == VideoBackgroundState.FAILED) return 0.0;
		// Loop playback only starts after the transition has completed.
		if (state == VideoBackgroundState.LOOP) return transitionDuration;
		if (transitionStartNanos == 0L) return 0.0;
		// Frozen at the moment the pause began, so the value does not move while paused.
		long now = paused ? pauseStartedNanos : System.nanoTime();
		return Math.min(transitionDuration, secondsSince(transitionStartNanos, now));
	}
	public double transitionProgress() {
		// Fraction from 0 to 1; for example, 0.5 s into a 1.033333 s transition gives about 0.48.
		return transitionDuration <= 0.0 ? 0.0 : Math.min(1.0, transitionTime() / transitionDuration);
	}
	public VideoVariant variant() { return variant; }

	@Override public void close() {
		closeDecodersAndFrame();
		// Back to STOPPED with no candidates, so a later begin starts fresh.
		candidates = List.of(); nextCandidate = 0; variant = null; state = VideoBackgroundState.STOPPED;
		paused = false; pauseStartedNanos = 0L;
	}

	private void closeDecodersAndFrame() {
		if (transitionDecoder != null) { transitionDecoder.close(); transitionDecoder = null; }
		if (loopDecoder != null) { loopDecoder.close(); loopDecoder = null; }
		if (currentFrame != null) { currentFrame.close(); currentFrame = null; }
	}

	/**
	 * Clamped at zero for a start time that is still in the future.
	 */
	private static double secondsSince(long startNanos, long nowNanos) {
		return Math.max(0.0, (nowNanos - startNanos) / 1_000_000_000.0);
	}

	private static void closeQuietly(InputStream input) {
		if (input != null) try { input.close(); } catch (IOException ignored) { }
	}

	private static String describe(Throwable error) {
		String message = error.getMessage();
		return error.getClass().getSimpleName() + (message == null ? "" : ": " + message);
	}
}
