// Stand-in for Minecraft 1.21.1's ServerPlayer (the game is not to be had here): equipment and experience.
package net.minecraft.server.level;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer {
    public int totalExperience;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public void giveExperiencePoints(int points) {
        // Only the total changes here; Minecraft also updates level and progress.
        totalExperience += points;
    }
}
