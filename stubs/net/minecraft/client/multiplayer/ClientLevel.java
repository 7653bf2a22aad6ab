// Stand-in for Minecraft's client level (the game is not rebuilt): a plain holder of the world state
// that the screens read.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;

public class ClientLevel {
    public static final Component DEFAULT_QUIT_MESSAGE = Component.literal("Saving world");

    public long clockTime;
    public float rainLevel;
    public boolean thundering;
    public ResourceKey dimension = new ResourceKey(Identifier.fromNamespaceAndPath("minecraft", "overworld"));

    public long getOverworldClockTime() {
        return clockTime;
    }

    public EnvironmentAttributeSystem environmentAttributes() {
        return new EnvironmentAttributeSystem(clockTime);
    }

    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    public boolean isThundering() {
        return thundering;
    }

    public ResourceKey dimension() {
        return dimension;
    }
}
