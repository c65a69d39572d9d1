// Stand-in for Minecraft's SoundSource: only the sources this mod names.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL,
    PLAYERS
}
