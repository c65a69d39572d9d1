// Stand-in for Minecraft's ParticleTypes: particles are named, never drawn.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    /**
     * Plain ids here; Minecraft's constants are particle type objects.
     */
    public static final Identifier ENCHANT = Identifier.withDefaultNamespace("enchant");
    public static final Identifier WITCH = Identifier.withDefaultNamespace("witch");
    public static final Identifier END_ROD = Identifier.withDefaultNamespace("end_rod");
    public static final Identifier HAPPY_VILLAGER = Identifier.withDefaultNamespace("happy_villager");

    private ParticleTypes() {}
}
