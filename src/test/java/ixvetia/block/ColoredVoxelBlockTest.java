/*
 * Covers the colored voxel three ways: colors read back from a /structure build at full and scaled
 * size, a color kept through a save and load of its block entity, and the white tint used when no
 * voxel entity is found.
 */
package ixvetia.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ixvetia.EdoSamuraiVillage;
import ixvetia.Game;

import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

import org.junit.jupiter.api.Test;

class ColoredVoxelBlockTest
{
    private static final String VOXEL = "edo-samurai-village-g5ckxozt:colored_voxel";

    @Test
    void clientTintShowsTheJsonAndTheAveragedColors() throws Exception
    {
        Main game = Game.host();
        game.run("/structure build edo_samurai_village");
        // JSON [0, 5, 1] is gold and [1, 5, 1] black; facing south they stand at x - 10.
        assertEquals(VOXEL + " #E6B428\n", game.run("block -10 5 1"));
        // JSON x 1 minus half of size_x 20 gives -9.
        assertEquals(VOXEL + " #1E1E1E\n", game.run("block -9 5 1"));
        // y 9 lies above the 6 high structure, so nothing was placed there.
        assertEquals("minecraft:air\n", game.run("block 0 9 0"));

        // At scale 0.8 both fall on [0, 4, 0] of a 16 wide structure, averaged to (130, 105, 35).
        game.run("tp 100 0 0 0 0");
        game.run("/structure build edo_samurai_village 16");
        // The 16 wide build puts x 0 at 100 - 8 = 92, and gold (230, 180, 40) with black (30, 30,
        // 30) average to (130, 105, 35), which is #826923.
        assertEquals(VOXEL + " #826923\n", game.run("block 92 4 0"));
    }

    @Test
    void savedColorLoadsBackAndMissingColorLoadsWhite()
    {
        BlockState state = new ColoredVoxelBlock(BlockBehaviour.Properties.of()).defaultBlockState();
        ColoredVoxelBlockEntity saved = new ColoredVoxelBlockEntity(BlockPos.containing(0, 0, 0), state);
        saved.setColor(10, 20, 30);
        ColoredVoxelBlockEntity loaded = new ColoredVoxelBlockEntity(BlockPos.containing(0, 0, 0), state);

        // getUpdateTag carries the color in the tag that loadAdditional reads, and 10, 20, 30 pack
        // to 0x0A141E.
        loaded.loadAdditional(new ValueInput(saved.getUpdateTag(null)));
        assertEquals(0x0A141E, loaded.getPackedColor());

        // Loading an empty tag on the same entity sets white rather than keeping the color loaded
        // just before.
        loaded.loadAdditional(new ValueInput(new CompoundTag()));
        assertEquals(0xFFFFFF, loaded.getPackedColor());
    }

    @Test
    void tintIsWhiteWithoutAVoxelEntity() throws Exception
    {
        Game.host();
        // Client startup registers this tint source, so the host must be started first.
        BlockTintSource tint = BlockColorRegistry.get(EdoSamuraiVillage.COLORED_VOXEL_BLOCK).get(0);
        BlockState state = EdoSamuraiVillage.COLORED_VOXEL_BLOCK.defaultBlockState();
        assertEquals(0xFFFFFF, tint.color(state));
        assertEquals(0xFFFFFF, tint.colorInWorld(state, null, null));
        assertEquals(0xFFFFFF, tint.colorInWorld(state, new Level(true), new BlockPos(1, 2, 3)));
    }
}
