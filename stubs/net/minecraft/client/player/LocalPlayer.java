// Stand-in for Minecraft's local player (the game is not rebuilt): a plain holder of the state that the
// screens read; getXpNeededForNextLevel follows the game's level rule.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    public final ClientPacketListener connection = new ClientPacketListener();
    public final Map<Attributes, Double> attributes = new EnumMap<>(Attributes.class);
    public final List<MobEffectInstance> effects = new ArrayList<>();
    public final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public final FoodData foodData = new FoodData();
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    public float health = 20.0F;
    public float maxHealth = 20.0F;
    public int armor;
    private final Component name;
    private final StatsCounter stats = new StatsCounter();

    public LocalPlayer(String name) {
        this.name = Component.literal(name);
    }

    public Component getName() {
        return name;
    }

    public StatsCounter getStats() {
        return stats;
    }

    public float getHealth() {
        return health;
    }

    /**
     * The maximum here is the maxHealth field and is not read from the attribute map, unlike the
     * game, where it is the max-health attribute's value.
     */
    public float getMaxHealth() {
        return maxHealth;
    }

    public double getAttributeValue(Attributes attribute) {
        return attributes.getOrDefault(attribute, attribute.baseValue);
    }

    /**
     * Likewise the armor here is a plain field, while the game reads it from the armor attribute.
     */
    public int getArmorValue() {
        return armor;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    /** 7 + 2 per level up to 14, 37 + 5 per level from 15, 112 + 9 per level from 30. */
    public int getXpNeededForNextLevel() {
        if (experienceLevel >= 30) {
            return 112 + (experienceLevel - 30) * 9;
        }
        return experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }
}
