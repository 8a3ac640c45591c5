// Stand-in for FML 4's ModContainer (NeoForge's loader is not to be had here): the loader's handle on a
// loaded mod. The mod takes it in its constructor and calls nothing on it.
package net.neoforged.fml;

public class ModContainer {
}
