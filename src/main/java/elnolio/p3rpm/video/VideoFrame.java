package elnolio.p3rpm.video;

import java.util.concurrent.atomic.AtomicBoolean;

/** A decoded RGBA frame. The pixel array is a pooled decoder buffer that is returned on close. */
public final class VideoFrame implements AutoCloseable {
	public final int width;
	public final int height;
	public final byte[] pixels;
	public final double pts;
	private final Runnable releaser;
	/**
	 * Ensures the releaser runs at most once, so a buffer never enters the pool twice.
	 */
	private final AtomicBoolean closed = new AtomicBoolean();

	/**
	 * Frames built here have a no-op releaser and belong to no pool.
	 */
	public VideoFrame(int width, int height, byte[] pixels, double pts) {
		this(width, height, pixels, pts, () -> { });
	}

	VideoFrame(int width, int height, byte[] pixels, double pts, Runnable releaser) {
		this.width = width; this.height = height; this.pixels = pixels; this.pts = pts;
		this.releaser = releaser;
	}

	@Override public void close() {
		if (closed.compareAndSet(false, true)) releaser.run();
	}
}
