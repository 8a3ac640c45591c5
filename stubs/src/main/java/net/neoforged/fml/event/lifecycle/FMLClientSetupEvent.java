// Stand-in for FML 4's FMLClientSetupEvent (NeoForge's loader is not to be had here): posted on the mod
// bus of a physical client.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
}
