// Stand-in for Minecraft's sound manager (there is no sound device here): it logs and keeps each sound
// that it is given.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

import org.slf4j.LoggerFactory;

public class SoundManager {
    public final List<SimpleSoundInstance> played = new ArrayList<>();

    public void play(SimpleSoundInstance sound) {
        played.add(sound);
        LoggerFactory.getLogger("Sound").info("Playing {} at pitch {}", sound.sound().name(), sound.pitch());
    }
}
