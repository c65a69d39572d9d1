// Stand-in for Minecraft's Blocks: air, stone and the concrete colours that ServerStructurePlacer names.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block WHITE_CONCRETE = register("white_concrete");
    public static final Block LIGHT_GRAY_CONCRETE = register("light_gray_concrete");
    public static final Block GRAY_CONCRETE = register("gray_concrete");
    public static final Block BLACK_CONCRETE = register("black_concrete");
    public static final Block RED_CONCRETE = register("red_concrete");
    public static final Block ORANGE_CONCRETE = register("orange_concrete");
    public static final Block YELLOW_CONCRETE = register("yellow_concrete");
    public static final Block LIME_CONCRETE = register("lime_concrete");
    public static final Block GREEN_CONCRETE = register("green_concrete");
    public static final Block CYAN_CONCRETE = register("cyan_concrete");
    public static final Block LIGHT_BLUE_CONCRETE = register("light_blue_concrete");
    public static final Block BLUE_CONCRETE = register("blue_concrete");
    public static final Block PURPLE_CONCRETE = register("purple_concrete");
    public static final Block MAGENTA_CONCRETE = register("magenta_concrete");
    public static final Block PINK_CONCRETE = register("pink_concrete");

    private Blocks() {}

    private static Block register(String name) {
        // Every block gets default properties here, unlike Minecraft, where stone and concrete
        // have their own strength and sound.
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), new Block(BlockBehaviour.Properties.of()));
    }
}
