// Stand-in for Minecraft's HolderLookup: the registry lookup is passed along but never read.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
