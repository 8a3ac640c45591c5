// Stand-in for Minecraft 1.21.1's Font (the game is not to be had here); nothing here draws text.
package net.minecraft.client.gui;

public class Font {
}
