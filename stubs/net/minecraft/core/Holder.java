// Stand-in for Minecraft (the game is not rebuilt): a holder of a registered value.
package net.minecraft.core;

@FunctionalInterface
public interface Holder<T> {
    T value();
}
