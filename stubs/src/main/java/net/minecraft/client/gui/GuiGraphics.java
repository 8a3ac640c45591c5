// Stand-in for Minecraft 1.21.1's GuiGraphics (the game is not to be had here): instead of drawing, it
// records each filled rectangle so a caller can read what was drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    public record Fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public final List<Fill> fills = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fills.add(new Fill(minX, minY, maxX, maxY, color));
    }

    /** The durability bar of a damaged item: a black 13x2 background and the green bar's top row. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String text) {
        if (stack.isDamaged()) {
            int width = stack.getItem().getBarWidth(stack);
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            // Always green here. Minecraft colours the bar with the stack's bar colour.
            fill(x + 2, y + 13, x + 2 + width, y + 14, 0xFF00FF00);
        }
    }
}
