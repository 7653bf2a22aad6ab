// Stand-in for Minecraft (the game is not rebuilt): the player attributes the mod reads, with the
// player's base values.
package net.minecraft.world.entity.ai.attributes;

public enum Attributes {
    ATTACK_DAMAGE(1.0), ATTACK_SPEED(4.0), MOVEMENT_SPEED(0.1), LUCK(0.0);

    public final double baseValue;

    Attributes(double baseValue) {
        this.baseValue = baseValue;
    }
}
