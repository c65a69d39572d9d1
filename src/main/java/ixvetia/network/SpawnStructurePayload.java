/*
 * Network payload describing a structure spawn: origin position, structure name, facing and the
 * list of block positions to animate. The codec pairs a private write method with a private
 * reading constructor, and both walk the same field order.
 */
package ixvetia.network;

import ixvetia.NetworkingConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record SpawnStructurePayload(BlockPos pos, String structureName, Direction facing, List<BlockPos> blockPositions) implements CustomPacketPayload {

    /**
     * Identifier that ties this payload to its registered receiver.
     */
    public static final CustomPacketPayload.Type<SpawnStructurePayload> TYPE =
            new CustomPacketPayload.Type<>(NetworkingConstants.SPAWN_STRUCTURE_PACKET_ID);

    /**
     * Built from write and the buffer constructor, so any field added to one must be added to the
     * other in the same place.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SpawnStructurePayload> STREAM_CODEC =
            CustomPacketPayload.codec(SpawnStructurePayload::write, SpawnStructurePayload::new);

    /**
     * Reads in exactly the order write emits: three ints for the origin, the UTF name, the facing
     * int, then the counted block list.
     */
    private SpawnStructurePayload(final RegistryFriendlyByteBuf buf) {
        this(
                new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()),
                buf.readUtf(),
                Direction.from3DDataValue(buf.readInt()),
                readBlockPositions(buf)
        );
    }

    private void write(final RegistryFriendlyByteBuf buf) {
        buf.writeInt(this.pos.getX());
        buf.writeInt(this.pos.getY());
        buf.writeInt(this.pos.getZ());
        buf.writeUtf(this.structureName);
        buf.writeInt(this.facing.get3DDataValue());
        // Count prefix lets the reader know how many triples follow; two blocks take 4 + 2 × 12 =
        // 28 bytes.
        buf.writeInt(this.blockPositions.size());
        for (BlockPos blockPos : this.blockPositions) {
            buf.writeInt(blockPos.getX());
            buf.writeInt(blockPos.getY());
            buf.writeInt(blockPos.getZ());
        }
    }

    /**
     * Reads the count first and sizes the list to it, then one x, y, z triple per block.
     */
    private static List<BlockPos> readBlockPositions(final RegistryFriendlyByteBuf buf) {
        final int blockCount = buf.readInt();
        final List<BlockPos> blockPositions = new ArrayList<>(blockCount);
        for (int i = 0; i < blockCount; i++) {
            blockPositions.add(new BlockPos(buf.readInt(), buf.readInt(), buf.readInt()));
        }
        return blockPositions;
    }

    @Override
    public CustomPacketPayload.Type<SpawnStructurePayload> type() {
        return TYPE;
    }
}
