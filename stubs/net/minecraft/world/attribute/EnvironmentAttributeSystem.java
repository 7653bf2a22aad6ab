// Stand-in for Minecraft (the game is not rebuilt): a level's attributes at its current clock time.
package net.minecraft.world.attribute;

public record EnvironmentAttributeSystem(long clockTime) {
    public <T> T getDimensionValue(EnvironmentAttribute<T> attribute) {
        return attribute.valueAt(clockTime);
    }
}
