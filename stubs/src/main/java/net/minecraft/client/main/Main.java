// Stand-in for the game and its mod loader: a console host that starts the mod and carries out typed player actions.
package net.minecraft.client.main;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.locks.LockSupport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BlockColorRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Main {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel serverLevel = server.getLevel(Level.OVERWORLD);
    private final ServerPlayer serverPlayer = new ServerPlayer(serverLevel);
    private final Minecraft client = new Minecraft(server);
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    /**
     * Server and client tasks share this one thread, unlike Minecraft, whose integrated server
     * runs on a thread of its own.
     */
    private final Thread gameThread = new Thread(this::runGame, "Game thread");
    private volatile boolean running = true;
    /** What the line being carried out has printed so far. */
    private StringBuilder printed = new StringBuilder();

    private final FabricClientCommandSource source = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(Component message) {
            print(message.text());
        }

        @Override
        public void sendError(Component message) {
            print("Error: " + message.text());
        }
    };

    /**
     * Ignores its arguments and reads actions from standard input, unlike Minecraft's Main, which
     * parses launch options and opens the game window.
     */
    public static void main(String[] args) throws Exception {
        Main game = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            game.run(line);
        }
        game.stop();
        System.exit(0);
    }

    /** Runs the entry points that fabric.mod.json names (common first), then starts the game. */
    public static Main start() throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = new Gson().fromJson(reader, JsonObject.class).getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
        return new Main();
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    private Main() {
        serverLevel.addFreshEntity(serverPlayer);
        client.level = new Level(true);
        client.player = new Player(client.level);
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) {
            // The build context is null here; Fabric API passes a CommandBuildContext.
            callback.register(dispatcher, null);
        }
        for (EntityRendererProvider<?> provider : EntityRendererRegistry.providers()) {
            // Each provider runs once at startup with an empty context; Minecraft builds renderers
            // on resource reload with a filled one.
            provider.create(new EntityRendererProvider.Context());
        }
        BlockableEventLoop.setGameThread(gameThread);
        gameThread.start();
    }

    /** 20 ticks a second: server tasks, server entities, client tasks, then the end-of-client-tick event. */
    private void runGame() {
        long next = System.nanoTime();
        while (running) {
            try {
                server.runAllTasks();
                serverLevel.tickEntities();
                client.runAllTasks();
                for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
                    listener.onEndTick(client);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            next += 50_000_000L;
            LockSupport.parkNanos(next - System.nanoTime());
        }
    }

    public void stop() throws InterruptedException {
        running = false;
        gameThread.join();
    }

    /** Carries out one console line on the game thread and returns what it printed. */
    public String run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("wait")) {
            Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
            return "";
        }
        CompletableFuture<String> done = new CompletableFuture<>();
        client.execute(() -> {
            printed = new StringBuilder();
            try {
                act(line, words);
            } catch (Exception e) {
                print("Error: " + e.getMessage());
            }
            done.complete(printed.toString());
        });
        return done.get();
    }

    private void act(String line, String[] words) throws Exception {
        switch (words[0]) {
            case "suggest" -> print("Suggestions: " + String.join(", ", dispatcher.complete(line.substring(line.indexOf('/') + 1), source)));
            case "take" -> take(words[1], Integer.parseInt(words[2]));
            case "tp" -> {
                for (Player player : List.of(client.player, serverPlayer)) {
                    player.setPos(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                    player.setRot(Float.parseFloat(words[4]), Float.parseFloat(words[5]));
                }
            }
            case "use" -> use();
            case "block" -> block(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
            default -> {
                if (line.startsWith("/")) {
                    dispatcher.execute(line.substring(1), source);
                } else {
                    print("Error: unknown line '" + line + "'");
                }
            }
        }
    }

    /** Opens creative tab minecraft:<tab>, lists its items and puts item n into the main hand. */
    private void take(String tab, int n) {
        List<Item> items = new ArrayList<>();
        ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(tab));
        for (CreativeModeTabEvents.ModifyOutput listener : CreativeModeTabEvents.modifyOutputEvent(key).listeners()) {
            listener.modifyOutput(items::add);
        }
        for (int i = 0; i < items.size(); i++) {
            print((i + 1) + ". " + BuiltInRegistries.ITEM.getKey(items.get(i)));
        }
        ItemStack stack = new ItemStack(items.get(n - 1));
        client.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, stack);
        print("In hand: " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /** Right-click with the main-hand item, unless the player's cooldowns hold it. */
    private void use() {
        ItemStack stack = serverPlayer.getItemInHand(InteractionHand.MAIN_HAND);
        if (stack == null) {
            print("Nothing in hand");
        } else if (serverPlayer.getCooldowns().isOnCooldown(stack)) {
            print("Cooling down: " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        } else {
            print("Used: " + stack.getItem().use(serverLevel, serverPlayer, InteractionHand.MAIN_HAND));
        }
    }

    /** What the renderer would ask: the client-level block there and its registered tint. */
    private void block(BlockPos pos) {
        BlockState state = client.level.getBlockState(pos);
        List<BlockTintSource> tints = BlockColorRegistry.get(state.getBlock());
        String tint = tints == null ? "" : String.format(" #%06X", tints.get(0).colorInWorld(state, client.level, pos));
        print(BuiltInRegistries.BLOCK.getKey(state.getBlock()) + tint);
    }

    private void print(String text) {
        System.out.println(text);
        printed.append(text).append('\n');
    }
}
