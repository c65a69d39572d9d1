/*
 * Sets up the client side of the mod. It registers a tint source that colors each colored voxel
 * block from its block entity, the structure build command, the renderer for the wand projectile,
 * the packet handler, and a hook that advances structure animations at the end of every client
 * tick. It reads COLORED_VOXEL_BLOCK and WAND_PROJECTILE_ENTITY_TYPE from the common initializer,
 * so it relies on Fabric running the main entrypoint's onInitialize first, which assigns the
 * block.
 */
package ixvetia;

import ixvetia.block.ColoredVoxelBlockEntity;
import ixvetia.commands.GenerateCommand;
import ixvetia.network.ClientPacketHandler;
import ixvetia.renderer.WandProjectileRenderer;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EdoSamuraiVillageClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("EdoSamuraiVillageClient");

    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing Edo Samurai Village client...");

        // Register block color provider for colored voxel blocks
        BlockColorRegistry.register(
            List.of(new BlockTintSource() {
                @Override
                public int color(BlockState state) {
                    // Without a world position, such as when the block is drawn as an item, no
                    // block entity can be read, so white 0xFFFFFF leaves the texture untinted.
                    return 0xFFFFFF;
                }

                @Override
                public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
                    // A null level or pos, or a position holding some other block entity, falls
                    // back to white instead of failing.
                    if (level == null || pos == null) {
                        return 0xFFFFFF;
                    }
                    BlockEntity entity = level.getBlockEntity(pos);
                    if (entity instanceof ColoredVoxelBlockEntity voxelEntity) {
                        // Reads back the RGB that placeStructure stored through setColor, combined
                        // into one packed int.
                        return voxelEntity.getPackedColor();
                    }
                    return 0xFFFFFF;
                }
            }),
            EdoSamuraiVillage.COLORED_VOXEL_BLOCK
        );
        LOGGER.info("Registered block color provider for colored voxel blocks");

        // Register client command for structure generation
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            GenerateCommand.register(dispatcher);
            LOGGER.info("Registered /structure edo_samurai_village build command");
        });

        // Register wand projectile entity renderer
        EntityRendererRegistry.register(EdoSamuraiVillage.WAND_PROJECTILE_ENTITY_TYPE, WandProjectileRenderer::new);
        LOGGER.info("Registered wand projectile entity renderer");

        // Register packet handler
        ClientPacketHandler.register();

        // Register client tick handler for structure animations
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Completed animations are cleaned up and removed inside tick, so nothing else prunes
            // the list.
            StructureAnimationManager.tick();
        });
        LOGGER.info("Registered structure animation manager");

        LOGGER.info("Edo Samurai Village client initialized!");
    }
}
