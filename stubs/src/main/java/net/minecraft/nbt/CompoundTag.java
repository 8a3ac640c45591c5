// Stand-in for Minecraft 1.21.1's CompoundTag (the game is not to be had here): named int and compound tags.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    /** The stored compound itself, or a new empty one when there is none. */
    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Integer value ? value : 0;
    }

    public void put(String key, CompoundTag tag) {
        tags.put(key, tag);
    }

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }
}
