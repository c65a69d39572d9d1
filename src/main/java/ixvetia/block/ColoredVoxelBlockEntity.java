/*
 * Holds a per-block RGB colour that defaults to white (255 in each channel), saves it with the
 * block's data and mirrors it to clients. A server-side setColor marks the entity dirty and sends
 * a block update, which makes the game ask for getUpdatePacket. That packet carries getUpdateTag,
 * which is built from the same fields saveAdditional writes, so disk and network share one format.
 */
package ixvetia.block;

import ixvetia.EdoSamuraiVillage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ColoredVoxelBlockEntity extends BlockEntity
{
    private int red = 255;
    private int green = 255;
    private int blue = 255;

    public ColoredVoxelBlockEntity(BlockPos pos, BlockState state)
    {
        super(EdoSamuraiVillage.COLORED_VOXEL_BLOCK_ENTITY, pos, state);
    }

    public void setColor(int r, int g, int b)
    {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.setChanged();

        // On the client, or before the entity has a level, only the local fields change and
        // nothing is sent.
        if (this.level != null && !this.level.isClientSide())
        {
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Packs the channels as 0xRRGGBB with no masking, so a channel above 255 spills into the next
     * one; for example (255, 128, 0) gives 16711680 + 32768 + 0 = 16744448.
     */
    public int getPackedColor()
    {
        return (this.red << 16) | (this.green << 8) | this.blue;
    }

    @Override
    protected void saveAdditional(ValueOutput valueOutput)
    {
        super.saveAdditional(valueOutput);
        valueOutput.putInt("red", this.red);
        valueOutput.putInt("green", this.green);
        valueOutput.putInt("blue", this.blue);
    }

    @Override
    protected void loadAdditional(ValueInput valueInput)
    {
        super.loadAdditional(valueInput);
        // A missing key falls back to 255, so data saved without a colour loads as white.
        this.red = valueInput.getInt("red").orElse(255);
        this.green = valueInput.getInt("green").orElse(255);
        this.blue = valueInput.getInt("blue").orElse(255);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket()
    {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup)
    {
        return this.saveWithoutMetadata(registryLookup);
    }
}
