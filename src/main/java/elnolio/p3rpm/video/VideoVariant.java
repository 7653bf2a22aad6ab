/*
 * Lists the bundled transition and loop video pairs at two resolutions and chooses one for a
 * framebuffer size. A config word picks low, high or a variant id, while auto picks the smallest
 * variant that needs no upscaling. preference then returns every variant with the chosen one
 * first, so the controller can fall back through the others.
 */
package elnolio.p3rpm.video;

import elnolio.p3rpm.P3RPauseMenu;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.Identifier;

/** A bounded set of bundled video pairs, trading file size and decode cost for fidelity. */
public record VideoVariant(String id, int width, int height, double transitionDurationSeconds,
		double loopDurationSeconds, Identifier transition, Identifier loop) {
	public static final List<VideoVariant> VARIANTS = List.of(
			new VideoVariant("720p", 1_280, 720, 1.033333, 8.133333,
					P3RPauseMenu.id("menu/720p/transition.mp4"), P3RPauseMenu.id("menu/720p/loop.mp4")),
			new VideoVariant("1080p", 1_920, 1_080, 1.033333, 8.133333,
					P3RPauseMenu.id("menu/1080p/transition.mp4"), P3RPauseMenu.id("menu/1080p/loop.mp4"))
	);

	static {
		// Fails class loading if the list does not hold exactly two variants.
		if (VARIANTS.size() != 2) throw new IllegalStateException("The video background requires exactly two quality variants");
	}

	public static List<VideoVariant> sorted() {
		// Orders by pixel area, smallest first, so low is the first entry and high is the last.
		return VARIANTS.stream().sorted(Comparator.comparingInt(q -> q.width() * q.height())).toList();
	}

	public double requiredScale(int fbWidth, int fbHeight) {
		// Scale needed to cover the framebuffer; 2560×1440 against 1280×720 gives max(2.0, 2.0) =
		// 2.0.
		return Math.max(fbWidth / (double) width, fbHeight / (double) height);
	}

	public static VideoVariant selectAuto(int fbWidth, int fbHeight) {
		List<VideoVariant> sorted = sorted();
		// 1600×900 needs 1.25 from 720p but 0.833 from 1080p, so 1080p is chosen; when every
		// variant would need upscaling, the largest is used.
		for (VideoVariant v : sorted) if (v.requiredScale(fbWidth, fbHeight) <= 1.0) return v;
		return sorted.get(sorted.size() - 1);
	}

	public static VideoVariant select(String config, int fbWidth, int fbHeight) {
		// Null counts as auto; matching ignores case and surrounding spaces.
		String c = config == null ? "auto" : config.toLowerCase(Locale.ROOT).trim();
		if (c.equals("low")) return sorted().getFirst();
		if (c.equals("high")) return sorted().getLast();
		if (!c.equals("auto")) {
			// Matches a variant id such as "720p"; any other word logs a warning and falls through
			// to auto.
			for (VideoVariant v : VARIANTS) if (v.id.equals(c)) return v;
			P3RPauseMenu.LOGGER.warn("[P3Pause] Unknown videoQuality '{}'; using auto", config);
		}
		return selectAuto(fbWidth, fbHeight);
	}

	/** Orders the variants with the selected one first, followed by the rest as fallbacks. */
	public static List<VideoVariant> preference(String config, int fbWidth, int fbHeight) {
		VideoVariant selected = select(config, fbWidth, fbHeight);
		// The sort is stable, so the remaining variants keep their VARIANTS order after the chosen
		// one.
		return VARIANTS.stream()
				.sorted(Comparator.comparingInt(variant -> variant.equals(selected) ? 0 : 1))
				.toList();
	}
}
