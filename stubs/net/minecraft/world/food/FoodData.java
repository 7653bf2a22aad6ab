// Stand-in for Minecraft (the game is not rebuilt): the player's hunger, 0 to 20.
package net.minecraft.world.food;

public class FoodData {
    public int foodLevel = 20;

    public int getFoodLevel() {
        return foodLevel;
    }
}
