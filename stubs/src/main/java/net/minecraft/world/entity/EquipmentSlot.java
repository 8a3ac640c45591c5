// Stand-in for Minecraft 1.21.1's EquipmentSlot (the game is not to be had here), in vanilla order.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY
}
