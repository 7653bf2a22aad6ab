// Stand-in for Minecraft (the game is not rebuilt): the UI sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent("ui.button.click");
    public static final SoundEvent UI_TOAST_IN = new SoundEvent("ui.toast.in");
    public static final SoundEvent UI_TOAST_OUT = new SoundEvent("ui.toast.out");

    private SoundEvents() {}
}
