// Stand-in for Minecraft's ServerLevel: the server's world, which syncs block changes to the client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    /**
     * Does nothing here; Minecraft sends particle packets to nearby players.
     */
    public void sendParticles(Identifier particle, double x, double y, double z, int count,
                              double dx, double dy, double dz, double speed) {}

    /** The client level takes the new state, and its block entity loads the update packet's tag. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Writes the client level at once, on this thread; Minecraft sends a block-change packet
        // to players tracking the chunk.
        Level client = Minecraft.getInstance().level;
        client.setBlock(pos, newState, 0);
        BlockEntity entity = getBlockEntity(pos);
        BlockEntity clientEntity = client.getBlockEntity(pos);
        if (entity != null && clientEntity != null && entity.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            clientEntity.loadWithComponents(new ValueInput(packet.tag()));
        }
    }
}
