// Stand-in for Minecraft's InteractionResult: only the results this mod and the stand-in give.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    PASS
}
