// Stand-in for Minecraft (the game is not rebuilt): an attribute of the world, read at a clock time.
package net.minecraft.world.attribute;

@FunctionalInterface
public interface EnvironmentAttribute<T> {
    T valueAt(long clockTime);
}
