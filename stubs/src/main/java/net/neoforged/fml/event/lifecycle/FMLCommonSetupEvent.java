// Stand-in for FML 4's FMLCommonSetupEvent (NeoForge's loader is not to be had here): posted on the mod bus.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
