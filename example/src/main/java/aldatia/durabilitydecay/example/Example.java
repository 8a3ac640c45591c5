/*
 * Boots the mod by hand the way the mod loader would, then walks one diamond sword through a short
 * play session. It builds a mod bus and a game bus, constructs DurabilityDecay, posts both setup
 * events, and collects the reload listeners that ResourceReloadHandler adds. It runs each listener
 * over the given datapack folders before any item is made. The sword then goes through an anvil
 * repair, a grindstone merge with a second decayed sword, and wear plus Mending from an experience
 * orb. It ends with a render of its bar, and show prints the numbers after each step.
 */
package aldatia.durabilitydecay.example;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import aldatia.durabilitydecay.DurabilityDecay;
import aldatia.durabilitydecay.event.ResourceReloadHandler;
import aldatia.durabilitydecay.util.DecayData;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * The start in the stand-in host: does NeoForge's part (the buses, the mod, its setup events, a world's
 * datapack load) and then plays a short session. Arguments: datapack folders, lowest priority first.
 */
public class Example {
    public static void main(String[] args) {
        // Paths resolve against the working directory, so the mod's config file is read or written
        // under its config folder there, the way ModLoadTest does it under a temporary game
        // directory.
        FMLPaths.loadAbsolutePaths(Path.of(""));
        IEventBus modBus = BusBuilder.builder().build();
        IEventBus gameBus = BusBuilder.builder().build();
        // The mod hooks itself onto modBus here, so it must be built before the setup events are
        // posted or they reach no handler; ModLoadTest shows onInitialize waits for
        // FMLCommonSetupEvent.
        new DurabilityDecay(modBus, new ModContainer());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        // Registering the handler class must come before AddReloadListenerEvent is posted, or the
        // event comes back with no listeners.
        gameBus.register(ResourceReloadHandler.class);

        AddReloadListenerEvent reload = gameBus.post(new AddReloadListenerEvent());
        // Later folders win: DatapackReloadTest expects a later pack's top-level keys to replace
        // an earlier pack's.
        MultiPackResourceManager packs = new MultiPackResourceManager(Arrays.stream(args).map(Path::of).toList());
        for (PreparableReloadListener listener : reload.getListeners()) {
            // The completed-future barrier and the Runnable::run executors make the prepare and
            // apply stages run on this thread, and join makes each listener finish before the next
            // one and before any item step reads the rules.
            listener.reload(CompletableFuture::completedFuture, packs, InactiveProfiler.INSTANCE,
                    InactiveProfiler.INSTANCE, Runnable::run, Runnable::run).join();
        }

        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.setDamageValue(1200);
        show("a damaged sword", sword);
        AnvilMenu anvil = new AnvilMenu();
        anvil.setItem(0, sword);
        anvil.setItem(1, new ItemStack(Items.DIAMOND, 2));
        ItemStack repaired = anvil.takeResult();
        show("anvil, two diamonds", repaired);

        ItemStack other = new ItemStack(Items.DIAMOND_SWORD);
        // Decay is set before damage so the damage is checked against it; 900 is above the 700
        // decay, so it stands.
        DecayData.setDecay(other, 700);
        other.setDamageValue(900);
        show("another decayed sword", other);
        GrindstoneMenu grindstone = new GrindstoneMenu();
        grindstone.setItem(0, repaired);
        grindstone.setItem(1, other);
        ItemStack combined = grindstone.takeResult();
        show("grindstone, both swords", combined);

        // Adds 100 points of wear so Mending has damage to repair.
        combined.setDamageValue(combined.getDamageValue() + 100);
        combined.enchant(Enchantments.MENDING, 1);
        show("used a while, with Mending", combined);
        ServerPlayer player = new ServerPlayer();
        player.setItemSlot(EquipmentSlot.MAINHAND, combined);
        new ExperienceOrb(20).playerTouch(player);
        show("mending, an orb of 20 experience", combined);

        GuiGraphics graphics = new GuiGraphics();
        // Nothing is drawn to a screen; the loop below prints each rectangle the call recorded,
        // with its colour as eight hex digits.
        graphics.renderItemDecorations(new Font(), combined, 0, 0, null);
        for (GuiGraphics.Fill fill : graphics.fills) {
            System.out.printf("  drawn: x %d-%d, y %d-%d, colour %08X%n", fill.minX(), fill.maxX(), fill.minY(), fill.maxY(), fill.color());
        }
    }

    /**
     * The step label is padded to 34 columns so the numbers line up from one step to the next.
     */
    private static void show(String step, ItemStack stack) {
        System.out.printf("%-34s %s: damage %d, decay %d, effective max %d, bar width %d%n", step + ":", stack,
                stack.getDamageValue(), DecayData.getDecay(stack), DecayData.getEffectiveMaxDurability(stack),
                stack.getItem().getBarWidth(stack));
    }
}
