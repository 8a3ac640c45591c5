package aldatia.durabilitydecay.mixin;

import aldatia.durabilitydecay.util.DecayData;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders the decay portion of durability bars in a distinct color
 * Shows decay as a gap at the end of the durability bar
 */
@Mixin(GuiGraphics.class)
public class ItemRendererMixin {

    @Inject(method = "renderItemDecorations(Lnet/minecraft/client/gui/Font;Lnet/minecraft/world/item/ItemStack;IILjava/lang/String;)V",
            at = @At("TAIL"))
    private void renderDecayBar(Font font, ItemStack stack, int x, int y, String text, CallbackInfo ci) {
        // The mixin is applied onto GuiGraphics, so this cast is valid at runtime.
        GuiGraphics graphics = (GuiGraphics) (Object) this;

        if (stack.isEmpty() || !stack.isDamageableItem()) {
            return;
        }

        int decay = DecayData.getDecay(stack);
        if (decay <= 0) {
            return;
        }

        int maxDamage = stack.getMaxDamage();
        // Guards the division below.
        if (maxDamage <= 0) {
            return;
        }

        // Calculate the decay portion as a percentage of total durability
        float decayFraction = (float) decay / maxDamage;

        // Durability bar is 13 pixels wide, positioned at bottom-left of item
        int barWidth = 13;
        // Example: decay 40 of 250 gives 13 × 0.16 = 2.08, which rounds to 2 pixels. Very small
        // decay rounds to 0 and draws nothing.
        int decayWidth = Math.round(barWidth * decayFraction);

        if (decayWidth <= 0) {
            return; // No visible decay
        }

        // Position the decay bar to indicate the lost capacity visually
        int barX = x + 2; // Same position as durability bar
        int barY = y + 13; // Same row as the durability bar

        // Position the decay indicator at the right end of the durability bar
        // This makes it clear that this is the lost capacity
        int decayStartX = barX + barWidth - decayWidth;
        int decayEndX = decayStartX + decayWidth;

        // Dark red base for the unusable capacity
        graphics.fill(decayStartX, barY, decayEndX, barY + 2, 0xFF660000);

        // Lighter top row
        graphics.fill(decayStartX, barY, decayEndX, barY + 1, 0xFFFF6B8E);
    }
}
