/*
 * Registers a client-side /structure command with two subcommands: list prints each loaded
 * structure's dimensions and block count, and build places a named structure at the player. Both
 * read the shared EdoSamuraiVillage.LOADED_STRUCTURES map of JSON descriptions, which also feeds
 * name suggestions. Build checks the player, the structure and the integrated server on the client
 * thread, then queues the placement on the server thread, so the command reports success before
 * anything is placed.
 */
package ixvetia.commands;

import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import ixvetia.EdoSamuraiVillage;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GenerateCommand
{
    private static final Logger LOGGER = LoggerFactory.getLogger("GenerateCommand");

    /**
     * The map's keys are read each time suggestions are requested, so structures loaded later
     * still appear.
     */
    private static final SuggestionProvider<FabricClientCommandSource> STRUCTURE_SUGGESTIONS =
        (context, builder) -> SharedSuggestionProvider.suggest(
            EdoSamuraiVillage.LOADED_STRUCTURES.keySet(), builder);

    private GenerateCommand() {}

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher)
    {
        // The name argument is a quotable string, so names containing spaces must be quoted.
        // Leaving out size passes -1, which executeBuild treats as full size, while a given size
        // is limited to 16..256.
        dispatcher.register(
            ClientCommands.literal("structure")
                .then(ClientCommands.literal("list")
                    .executes(GenerateCommand::executeList))
                .then(ClientCommands.literal("build")
                    .then(ClientCommands.argument("name", StringArgumentType.string())
                        .suggests(STRUCTURE_SUGGESTIONS)
                        .executes(context -> executeBuild(context,
                            StringArgumentType.getString(context, "name"), -1))
                        .then(ClientCommands.argument("size", IntegerArgumentType.integer(16, 256))
                            .executes(context -> executeBuild(context,
                                StringArgumentType.getString(context, "name"),
                                IntegerArgumentType.getInteger(context, "size"))))))
        );
    }

    private static int executeList(CommandContext<FabricClientCommandSource> context)
    {
        FabricClientCommandSource source = context.getSource();

        if (EdoSamuraiVillage.LOADED_STRUCTURES.isEmpty())
        {
            source.sendFeedback(Component.literal("No structures loaded."));
            return 0;
        }

        source.sendFeedback(Component.literal("Available structures:"));
        for (String name : EdoSamuraiVillage.LOADED_STRUCTURES.keySet())
        {
            JsonObject structure = EdoSamuraiVillage.LOADED_STRUCTURES.get(name);
            // Missing fields print as 0 here, whereas executeBuild defaults missing dimensions to
            // 1, so an absent size there never makes maxDim zero.
            int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 0;
            int sizeY = structure.has("size_y") ? structure.get("size_y").getAsInt() : 0;
            int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 0;
            int blockCount = structure.has("block_count") ? structure.get("block_count").getAsInt() : 0;
            source.sendFeedback(Component.literal("  - " + name + " (" + sizeX + "x" + sizeY + "x" + sizeZ + ", " + blockCount + " blocks)"));
        }

        return 1;
    }

    private static int executeBuild(CommandContext<FabricClientCommandSource> context,
                                     String structureName, int targetSize)
    {
        FabricClientCommandSource source = context.getSource();
        Minecraft client = Minecraft.getInstance();

        if (client.player == null)
        {
            source.sendError(Component.literal("No player found"));
            return 0;
        }

        JsonObject structure = EdoSamuraiVillage.LOADED_STRUCTURES.get(structureName);
        if (structure == null)
        {
            source.sendError(Component.literal("Structure '" + structureName + "' not found. Use /structure list to see available structures."));
            return 0;
        }

        int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 1;
        int sizeY = structure.has("size_y") ? structure.get("size_y").getAsInt() : 1;
        int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 1;
        // The target is compared against the largest axis, so the structure keeps its proportions.
        // For a 40x20x64 structure with size 32, scale = 32/64 = 0.5 and resultSize = 32, shown as
        // 50%; with size 128 the ratio 2.0 is capped at 1.0.
        int maxDim = Math.max(Math.max(sizeX, sizeY), sizeZ);

        // Only ever scales down; a target larger than the structure keeps full size
        float scale = targetSize <= 0 ? 1.0f : Math.min(1.0f, (float) targetSize / maxDim);
        int resultSize = (int) (maxDim * scale);

        // Position and facing are captured now and the server task uses these copies, while the
        // player's dimension is read only when the task runs.
        BlockPos playerPos = client.player.blockPosition();
        Direction facing = client.player.getDirection();

        if (client.getSingleplayerServer() == null)
        {
            source.sendError(Component.literal("Structures can only be built in a singleplayer world"));
            return 0;
        }

        if (targetSize <= 0)
        {
            source.sendFeedback(Component.literal("Building '" + structureName + "' at full size (" + maxDim + " blocks)"));
        }
        else
        {
            source.sendFeedback(Component.literal("Building '" + structureName + "' at ~" + resultSize + " blocks (" + String.format("%.0f", scale * 100) + "%)"));
        }

        LOGGER.info("Building structure '{}' at {} facing {} with scale {}", structureName, playerPos, facing, scale);

        // Without an integrated server the command has already failed above. The work is handed
        // to the server thread because client commands run on the client thread.
        client.getSingleplayerServer().execute(() -> {
            ServerLevel serverLevel = client.getSingleplayerServer().getLevel(client.player.level().dimension());
            // If the dimension has no server level, nothing is placed and no message is sent.
            if (serverLevel != null)
            {
                EdoSamuraiVillage.placeStructure(serverLevel, playerPos, structureName, facing, scale);
            }
        });

        // 1 means the build was queued, not that placement has finished.
        return 1;
    }
}
