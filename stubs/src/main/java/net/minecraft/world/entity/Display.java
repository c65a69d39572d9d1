// Stand-in for Minecraft's Display entities; the private setters are found by reflection.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Display extends Entity {
    private Transformation transformation;

    public Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Only stores the field; Minecraft writes synched entity data that clients receive.
     */
    private void setTransformation(Transformation transformation) {
        this.transformation = transformation;
    }

    public static class BlockDisplay extends Display {
        private BlockState blockState;

        public BlockDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        private void setBlockState(BlockState blockState) {
            this.blockState = blockState;
        }
    }
}
