// Stand-in for Minecraft's SoundType: only the type this mod names.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType STONE = new SoundType();
}
