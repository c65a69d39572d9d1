package ixvetia.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block whose color lives in its ColoredVoxelBlockEntity, so one block can show any RGB color.
 */
public class ColoredVoxelBlock extends Block implements EntityBlock
{
    public ColoredVoxelBlock(Properties properties)
    {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        return new ColoredVoxelBlockEntity(pos, state);
    }
}
