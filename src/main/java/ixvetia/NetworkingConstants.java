package ixvetia;

import net.minecraft.resources.Identifier;

/**
 * Shared networking constants between server and client.
 */
public final class NetworkingConstants {
    /**
     * Constants holder only; the private constructor prevents instances.
     */
    private NetworkingConstants() {}

    /**
     * Packet ID for spawning structures.
     */
    public static final Identifier SPAWN_STRUCTURE_PACKET_ID = Identifier.fromNamespaceAndPath(EdoSamuraiVillage.MOD_ID, "spawn_structure");
}
