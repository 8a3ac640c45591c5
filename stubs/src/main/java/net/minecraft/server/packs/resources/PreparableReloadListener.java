// Stand-in for Minecraft 1.21.1's PreparableReloadListener (the game is not to be had here).
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager resourceManager,
            ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
            Executor backgroundExecutor, Executor gameExecutor);

    /** Where the preparation of every listener is awaited before any of them applies its result. */
    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T preparations);
    }
}
