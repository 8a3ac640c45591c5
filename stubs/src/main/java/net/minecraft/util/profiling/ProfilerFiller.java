// Stand-in for Minecraft 1.21.1's ProfilerFiller (the game is not to be had here).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    void push(String name);

    void pop();
}
