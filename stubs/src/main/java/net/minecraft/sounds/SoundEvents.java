// Stand-in for Minecraft's SoundEvents: sounds are named, never played.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Identifier ENDER_PEARL_THROW = Identifier.withDefaultNamespace("entity.ender_pearl.throw");
    public static final Identifier AMETHYST_BLOCK_CHIME = Identifier.withDefaultNamespace("block.amethyst_block.chime");

    private SoundEvents() {}
}
