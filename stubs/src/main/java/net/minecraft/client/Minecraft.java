// Stand-in for Minecraft's client: its level, its player and the integrated server.
package net.minecraft.client;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;

    public Level level;
    public Player player;
    private final MinecraftServer server;

    public Minecraft(MinecraftServer server) {
        this.server = server;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Always the constructor's server; Minecraft returns null without an integrated server.
     */
    public MinecraftServer getSingleplayerServer() {
        return server;
    }
}
