/*
 * Registers the client-side receiver for structure spawn packets; each packet is logged and its
 * position, structure name, facing and block list are handed to the animation manager. The
 * receiver queues this work on the client's own executor rather than running it directly in the
 * callback.
 */
package ixvetia.network;

import ixvetia.StructureAnimationManager;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClientPacketHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("ClientPacketHandler");

    private ClientPacketHandler() {
    }

    /**
     * Must be called once during client setup for spawn packets to be handled.
     */
    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(SpawnStructurePayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                LOGGER.info("Received structure spawn packet for '{}' at {} with {} blocks",
                        payload.structureName(), payload.pos(), payload.blockPositions().size());
                StructureAnimationManager.startAnimation(
                        payload.pos(), payload.structureName(), payload.facing(), payload.blockPositions());
            });
        });
    }
}
