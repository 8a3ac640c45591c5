// Stand-in for Minecraft 1.21.1's InactiveProfiler (the game is not to be had here): profiling switched off.
package net.minecraft.util.profiling;

public class InactiveProfiler implements ProfilerFiller {
    public static final InactiveProfiler INSTANCE = new InactiveProfiler();

    @Override
    public void push(String name) {
    }

    @Override
    public void pop() {
    }
}
