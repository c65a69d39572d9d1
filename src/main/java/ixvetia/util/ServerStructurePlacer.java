/*
 * Runs a server-side "converge" effect for a structure and then places the real structure. place
 * reads block positions and colours from a loaded JSON structure, optionally scaled into averaged
 * voxels, and sends the positions to nearby players. A background thread then hands work to the
 * server thread: it spawns coloured block displays far from the structure, moves them tick by tick
 * into their target cells, discards them, places the structure and sends a particle burst. The
 * display entities are shared between that thread and the server tasks only through a local list
 * inside place.
 */
package ixvetia.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.math.Transformation;

import ixvetia.EdoSamuraiVillage;
import ixvetia.network.SpawnStructurePayload;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Autoritative serverskode der spawner og animerer BlockDisplay-enheder.
 * Server spawner enheder; klienten renderer dem automatisk.
 */
public final class ServerStructurePlacer {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerStructurePlacer");
    private static final int ANIMATION_TICKS = 80; // 4 sekunders konvergensanimation
    /**
     * Structures with more blocks animate only a random subset of this many displays, while the
     * final placement and burst still use every block.
     */
    private static final int MAX_DISPLAY_ENTITIES = 20_000;

    /**
     * relPos is relative to the placement origin, already rotated and scaled; the colour parts go
     * to Color.RGBtoHSB, which expects 0–255 values.
     */
    private record BlockData(BlockPos relPos, int red, int green, int blue) {}
    /**
     * startPos and targetPos are offsets from the origin inside the display's transformation, not
     * world coordinates; delay is the number of ticks (0–14) before this entity starts moving.
     */
    private record AnimatedEntity(Display.BlockDisplay entity, Vector3f startPos, Vector3f targetPos, Quaternionf startRot, float spiralPhase, int delay) {}

    private ServerStructurePlacer() {}

    /** Placerer strukturen med standardskala 1.0 */
    public static void place(ServerLevel level, BlockPos pos, String structureName, Direction facing) {
        place(level, pos, structureName, facing, 1.0f);
    }

    /**
     * Returns as soon as the background thread starts; world changes happen later, on the server
     * thread, about 1.5 s plus the animation time afterwards.
     */
    public static void place(ServerLevel level, BlockPos pos, String structureName, Direction facing, float scale) {
        LOGGER.info("Starting structure placement at {} for '{}' (facing {}, scale {})", pos, structureName, facing, scale);

        List<BlockData> blockData = extractBlockData(structureName, facing, scale);
        LOGGER.info("Extracted {} blocks with colors (after scaling)", blockData.size());

        List<BlockPos> blockPositions = new ArrayList<>();
        for (BlockData bd : blockData) blockPositions.add(bd.relPos);
        // Clients get the full list of scaled positions before any entity exists, so their own
        // particle effect can start alongside.
        notifyClients(level, pos, structureName, facing, blockPositions);

        // The sleeps run on this separate thread so the server tick is never blocked; every world
        // change is passed back through the server executor.
        new Thread(() -> {
            try {
                Thread.sleep(1_000);

                List<AnimatedEntity> animatedEntities = new ArrayList<>();
                CompletableFuture<Void> spawned = CompletableFuture.runAsync(() -> {
                    animatedEntities.addAll(spawnAnimatedEntities(level, pos, blockData));
                    LOGGER.info("Spawned {} animated entities", animatedEntities.size());
                }, level.getServer());

                // The spawn task queued above fills animatedEntities on the server thread. After
                // this pause, join waits for it to finish before the list is read. If it failed,
                // the list is empty: the animation is skipped but the final placement still happens.
                Thread.sleep(500);
                spawned.exceptionally(e -> { LOGGER.error("Failed to spawn animated entities", e); return null; }).join();

                if (animatedEntities.isEmpty()) {
                    LOGGER.warn("No animated entities spawned, skipping animation");
                } else {
                    // Blocks this thread for about four seconds while it queues one update per
                    // tick.
                    runAnimation(level, pos, animatedEntities);
                }

                // Discarding the displays in the same server task that places the real blocks
                // keeps any tick from showing neither of them.
                level.getServer().execute(() -> {
                    for (AnimatedEntity ae : animatedEntities) ae.entity.discard();
                    EdoSamuraiVillage.placeStructure(level, pos, structureName, facing, scale);
                    spawnFinalBurst(level, pos, blockData);
                    LOGGER.info("Placement complete for '{}' at scale {}", structureName, scale);
                });
            } catch (InterruptedException e) {
                // The interrupt flag is restored and nothing is placed; displays that were already
                // spawned stay in the world.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                LOGGER.error("Failed to place structure", e);
            }
        }, "Structure-Placer-Thread").start();
    }

    /**
     * Returns one AnimatedEntity per sampled block, each already added to the level with its
     * starting transform.
     */
    private static List<AnimatedEntity> spawnAnimatedEntities(ServerLevel level, BlockPos origin, List<BlockData> blockData) {
        List<AnimatedEntity> result = new ArrayList<>();
        Random random = new Random();

        // Shuffling a copy first makes the cap below keep a random spread of blocks, not the first
        // entries in file order.
        List<BlockData> sampled = new ArrayList<>(blockData);
        Collections.shuffle(sampled);
        if (sampled.size() > MAX_DISPLAY_ENTITIES) sampled = sampled.subList(0, MAX_DISPLAY_ENTITIES);

        // On an empty list the bounds keep their sentinel values, but the spawn loop below then
        // also does nothing, so they are never used.
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE, minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockData bd : sampled) {
            minX = Math.min(minX, bd.relPos.getX()); maxX = Math.max(maxX, bd.relPos.getX());
            minY = Math.min(minY, bd.relPos.getY()); maxY = Math.max(maxY, bd.relPos.getY());
            minZ = Math.min(minZ, bd.relPos.getZ()); maxZ = Math.max(maxZ, bd.relPos.getZ());
        }

        double centerX = origin.getX() + (minX + maxX) / 2.0;
        double centerY = origin.getY() + (minY + maxY) / 2.0;
        double centerZ = origin.getZ() + (minZ + maxZ) / 2.0;
        // Half the longest extent: extents 20, 10 and 30 give 15, so totalRadius is 30 and spawn
        // distances fall between 45 and 70.
        double structureRadius = Math.max(Math.max(maxX - minX, maxY - minY), maxZ - minZ) / 2.0;
        double totalRadius = structureRadius + 15;

        for (BlockData bd : sampled) {
            Display.BlockDisplay e = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level);
            e.setNoGravity(true);
            setBlockState(e, getClosestColorBlock(bd.red, bd.green, bd.blue));

            float targetX = origin.getX() + bd.relPos.getX() + 0.5f;
            float targetY = origin.getY() + bd.relPos.getY() + 0.5f;
            float targetZ = origin.getZ() + bd.relPos.getZ() + 0.5f;

            double spawnRadius = totalRadius + 15 + random.nextDouble() * 25;
            double spawnAngle = random.nextDouble() * Math.PI * 2;
            // Spherical coordinates around the bounding-box centre: the elevation angle from 0 to
            // π places starts both above and below the centre.
            double spawnElevation = random.nextDouble() * Math.PI;

            float spawnX = (float)(centerX + spawnRadius * Math.sin(spawnElevation) * Math.cos(spawnAngle));
            float spawnY = (float)(centerY + spawnRadius * Math.cos(spawnElevation));
            float spawnZ = (float)(centerZ + spawnRadius * Math.sin(spawnElevation) * Math.sin(spawnAngle));

            // Placer enheden ved origo, brug kun lokal offset til animation
            e.setPos(origin.getX(), origin.getY(), origin.getZ());

            Quaternionf startRot = new Quaternionf().rotateXYZ(random.nextFloat() * 6.28f, random.nextFloat() * 6.28f, random.nextFloat() * 6.28f);
            // All motion lives in the transformation's translation, measured from the origin where
            // the entity stays for its whole life.
            float sx = spawnX - origin.getX(), sy = spawnY - origin.getY(), sz = spawnZ - origin.getZ();
            Matrix4f mat = new Matrix4f().translate(sx, sy, sz).rotate(startRot).scale(0.8f);
            setTransformation(e, new Transformation(mat));
            level.addFreshEntity(e);

            float tx = targetX - origin.getX(), ty = targetY - origin.getY(), tz = targetZ - origin.getZ();
            // spiralPhase staggers each block's swirl angle, so the blocks do not circle in step.
            result.add(new AnimatedEntity(e, new Vector3f(sx, sy, sz), new Vector3f(tx, ty, tz), startRot, random.nextFloat() * 6.28f, random.nextInt(15)));
        }
        return result;
    }

    /**
     * Maps a colour to a concrete block by HSB bucket: saturation below 0.15 gives a grey by
     * brightness, otherwise hue picks the colour. For example, (128,128,128) has s=0 and v≈0.50,
     * giving gray concrete; (200,30,30) has s=0.85 and h=0, giving red.
     */
    private static BlockState getClosestColorBlock(int r, int g, int b) {
        float[] hsb = Color.RGBtoHSB(r, g, b, null);
        float h = hsb[0];
        float s = hsb[1];
        float v = hsb[2];

        if (s < 0.15f) {
            if (v > 0.8f) return Blocks.WHITE_CONCRETE.defaultBlockState();
            if (v > 0.6f) return Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState();
            if (v > 0.3f) return Blocks.GRAY_CONCRETE.defaultBlockState();
            return Blocks.BLACK_CONCRETE.defaultBlockState();
        }

        // Hue wraps around, so values near both 0 and 1 count as red.
        if (h < 0.04f || h > 0.95f) return Blocks.RED_CONCRETE.defaultBlockState();
        if (h < 0.10f) return Blocks.ORANGE_CONCRETE.defaultBlockState();
        if (h < 0.18f) return Blocks.YELLOW_CONCRETE.defaultBlockState();
        if (h < 0.25f) return Blocks.LIME_CONCRETE.defaultBlockState();
        if (h < 0.42f) return Blocks.GREEN_CONCRETE.defaultBlockState();
        if (h < 0.50f) return Blocks.CYAN_CONCRETE.defaultBlockState();
        if (h < 0.58f) return Blocks.LIGHT_BLUE_CONCRETE.defaultBlockState();
        if (h < 0.70f) return Blocks.BLUE_CONCRETE.defaultBlockState();
        if (h < 0.80f) return Blocks.PURPLE_CONCRETE.defaultBlockState();
        if (h < 0.88f) return Blocks.MAGENTA_CONCRETE.defaultBlockState();
        return Blocks.PINK_CONCRETE.defaultBlockState();
    }

    /**
     * Queues one server task per tick and sleeps 50 ms between them without waiting for a task to
     * finish, so the updates are paced by this thread's clock.
     */
    private static void runAnimation(ServerLevel level, BlockPos origin, List<AnimatedEntity> entities) throws InterruptedException {
        if (entities.isEmpty()) return;
        LOGGER.info("Animating {} entities converging to structure shape", entities.size());

        for (int tick = 0; tick < ANIMATION_TICKS; tick++) {
            final int currentTick = tick;
            level.getServer().execute(() -> {
                Random random = new Random();
                for (AnimatedEntity ae : entities) {
                    // Entities removed by anything else are skipped, and delayed ones keep their
                    // start transform until their delay tick.
                    if (ae.entity.isRemoved() || currentTick < ae.delay) continue;
                    // The divisor ends each entity's motion five ticks before the loop ends: with
                    // delay 10 it is 65, so progress reaches 1 at tick 75.
                    float progress = (float)(currentTick - ae.delay) / (ANIMATION_TICKS - ae.delay - 5);
                    progress = Math.min(1f, Math.max(0f, progress));

                    float eased;
                    // Cubic ease-in-out; both branches give 0.5 at progress 0.5, so the curve is
                    // continuous.
                    if (progress < 0.5f) {
                        eased = 4f * progress * progress * progress;
                    } else {
                        eased = 1f - (float)Math.pow(-2f * progress + 2f, 3) / 2f;
                    }

                    float cx = ae.startPos.x + (ae.targetPos.x - ae.startPos.x) * eased;
                    float cy = ae.startPos.y + (ae.targetPos.y - ae.startPos.y) * eased;
                    float cz = ae.startPos.z + (ae.targetPos.z - ae.startPos.z) * eased;

                    // The swirl radius shrinks from 5 to 0 as eased rises and stops at 85 %
                    // progress; vertical swirl is 30 % of the horizontal.
                    if (progress < 0.85f) {
                        float swirl = (1f - eased) * 5f;
                        float angle = ae.spiralPhase + currentTick * 0.15f;
                        cx += (float)Math.cos(angle) * swirl;
                        cz += (float)Math.sin(angle) * swirl;
                        cy += (float)Math.sin(angle * 0.5f) * swirl * 0.3f;
                    }

                    // Slerp toward the identity quaternion, so every block ends with no rotation.
                    Quaternionf rot = new Quaternionf(ae.startRot).slerp(new Quaternionf(), eased);
                    float scale = 0.8f + eased * 0.2f;
                    // Past 92 % progress the scale shrinks linearly to zero, floored at 0.05: at
                    // progress 0.96 eased is about 0.9997 and the scale is about 0.5.
                    if (progress > 0.92f) scale *= (1f - (progress - 0.92f) / 0.08f);
                    scale = Math.max(0.05f, scale);

                    Matrix4f mat = new Matrix4f().translate(cx, cy, cz).rotate(rot).scale(scale);
                    setTransformation(ae.entity, new Transformation(mat));
                }

                // Every third tick, 15 END_ROD particles appear on a ring 10–30 blocks out, and
                // the ring closes in as the animation advances.
                if (currentTick % 3 == 0) {
                    for (int i = 0; i < 15; i++) {
                        double angle = random.nextDouble() * Math.PI * 2;
                        double r = 10 + random.nextDouble() * 20;
                        level.sendParticles(ParticleTypes.END_ROD,
                                origin.getX() + Math.cos(angle) * r * (1 - currentTick / (float)ANIMATION_TICKS),
                                origin.getY() + random.nextDouble() * 30,
                                origin.getZ() + Math.sin(angle) * r * (1 - currentTick / (float)ANIMATION_TICKS),
                                1, -Math.cos(angle) * 0.1, 0.05, -Math.sin(angle) * 0.1, 0.02);
                    }
                }
            });
            Thread.sleep(50);
        }
        LOGGER.info("Animation complete");
    }

    /**
     * Looks up the declared method on each call and makes it accessible; any reflective failure
     * becomes a RuntimeException, which during spawning fails the whole spawn task.
     */
    private static void setBlockState(Display.BlockDisplay e, BlockState state) {
        try {
            Method m = Display.BlockDisplay.class.getDeclaredMethod("setBlockState", BlockState.class);
            m.setAccessible(true);
            m.invoke(e, state);
        } catch (ReflectiveOperationException err) {
            throw new RuntimeException("Failed to set block display state", err);
        }
    }

    /**
     * Same reflective pattern as setBlockState; it is called once per entity per animation tick,
     * so each of those calls repeats the lookup.
     */
    private static void setTransformation(Display e, Transformation t) {
        try {
            Method m = Display.class.getDeclaredMethod("setTransformation", Transformation.class);
            m.setAccessible(true);
            m.invoke(e, t);
        } catch (ReflectiveOperationException err) {
            throw new RuntimeException("Failed to set display transformation", err);
        }
    }

    /**
     * Picks blocks at random with repetition, so one block can get particles more than once; with
     * an empty list count is 0 and nextInt is never reached.
     */
    private static void spawnFinalBurst(ServerLevel level, BlockPos origin, List<BlockData> blockData) {
        Random random = new Random();
        level.sendParticles(ParticleTypes.END_ROD,
                origin.getX(), origin.getY() + 10, origin.getZ(), 1, 0, 0, 0, 0);

        int count = Math.min(100, blockData.size());
        for (int i = 0; i < count; i++) {
            BlockData bd = blockData.get(random.nextInt(blockData.size()));
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    origin.getX() + bd.relPos.getX() + 0.5,
                    origin.getY() + bd.relPos.getY() + 0.5,
                    origin.getZ() + bd.relPos.getZ() + 0.5,
                    3, 0.3, 0.3, 0.3, 0);
        }
    }

    /**
     * Uddrager blokdata fra strukturfilen med voksel-scaling.
     *
     * Scaling-algoritme:
     * 1. Beregn skalerede dimensioner: scaledSize = originalSize * scale
     * 2. For hver originalblok, beregn dens skalerede position
     * 3. Hvis flere originalblokke kortlægges til samme skalerede position,
     *    brug gennemsnitsfarven
     */
    private static List<BlockData> extractBlockData(String name, Direction facing, float scale) {
        // An unknown structure name or a missing blocks array gives an empty list, and place then
        // animates nothing but still places the structure.
        List<BlockData> data = new ArrayList<>();
        JsonObject struct = EdoSamuraiVillage.LOADED_STRUCTURES.get(name);
        if (struct == null) return data;

        JsonArray arr = struct.getAsJsonArray("blocks");
        if (arr == null) return data;

        // Only the x and z sizes are read, because transformBlockPos needs only the x width for
        // centring; a missing size counts as 1.
        int sx = struct.has("size_x") ? struct.get("size_x").getAsInt() : 1;
        int sz = struct.has("size_z") ? struct.get("size_z").getAsInt() : 1;

        // Beregn skalerede dimensioner
        int scaledSx = Math.max(1, (int)(sx * scale));
        int scaledSz = Math.max(1, (int)(sz * scale));

        // Hvis scale=1.0, brug original fast-path
        if (scale == 1.0f) {
            for (int i = 0; i < arr.size(); i++) {
                JsonObject blk = arr.get(i).getAsJsonObject();
                JsonArray p = blk.getAsJsonArray("pos");
                int ax = p.get(0).getAsInt();
                int ay = p.get(1).getAsInt();
                int az = p.get(2).getAsInt();
                int rr = blk.get("r").getAsInt();
                int gg = blk.get("g").getAsInt();
                int bb = blk.get("b").getAsInt();
                BlockPos relPos = transformBlockPos(ax, ay, az, sx, sz, facing);
                data.add(new BlockData(relPos, rr, gg, bb));
            }
            return data;
        }

        // Voksel-scaling: kortlæg skalerede positioner til farvesamlinger
        Map<BlockPos, List<int[]>> voxelMap = new HashMap<>();

        for (int i = 0; i < arr.size(); i++) {
            JsonObject blk = arr.get(i).getAsJsonObject();
            JsonArray p = blk.getAsJsonArray("pos");
            int ax = p.get(0).getAsInt();
            int ay = p.get(1).getAsInt();
            int az = p.get(2).getAsInt();
            int rr = blk.get("r").getAsInt();
            int gg = blk.get("g").getAsInt();
            int bb = blk.get("b").getAsInt();

            // Beregn skaleret position (afkortet)
            int scaledX = (int)(ax * scale);
            int scaledY = (int)(ay * scale);
            int scaledZ = (int)(az * scale);

            // Rotating with the scaled width keeps the result centred the same way as the unscaled
            // path.
            BlockPos scaledPos = transformBlockPos(scaledX, scaledY, scaledZ, scaledSx, scaledSz, facing);

            // Akkumuler farver
            voxelMap.computeIfAbsent(scaledPos, k -> new ArrayList<>())
                    .add(new int[]{rr, gg, bb});
        }

        // Kortlæg farvede voksler til blokdata
        for (Map.Entry<BlockPos, List<int[]>> entry : voxelMap.entrySet()) {
            List<int[]> colors = entry.getValue();

            // Beregn gennemsnitsfarve
            int avgR = 0, avgG = 0, avgB = 0;
            for (int[] c : colors) {
                avgR += c[0];
                avgG += c[1];
                avgB += c[2];
            }
            // Each list holds at least one colour, because lists are created only when a colour is
            // added; integer division truncates, so (255,0,0) and (0,0,255) average to
            // (127,0,127).
            avgR /= colors.size();
            avgG /= colors.size();
            avgB /= colors.size();

            data.add(new BlockData(entry.getKey(), avgR, avgG, avgB));
        }

        LOGGER.info("Scaled structure from {} blocks to {} blocks (scale {})",
                arr.size(), data.size(), scale);
        return data;
    }

    /**
     * Centres the structure on x by subtracting sx/2 but leaves z starting at the origin, then
     * rotates about the vertical axis. Example, SOUTH with sx=9: x from 0 to 8 becomes −4 to 4.
     * NORTH is a half turn, EAST and WEST are quarter turns, and any other direction is treated as
     * SOUTH.
     */
    private static BlockPos transformBlockPos(int x, int y, int z, int sx, int sz, Direction facing) {
        return switch (facing) {
            case NORTH -> new BlockPos(-x + sx / 2, y, -z);
            case SOUTH -> new BlockPos(x - sx / 2, y, z);
            case EAST -> new BlockPos(z, y, -x + sx / 2);
            case WEST -> new BlockPos(-z, y, x - sx / 2);
            default -> new BlockPos(x - sx / 2, y, z);
        };
    }

    private static void notifyClients(ServerLevel level, BlockPos pos, String name, Direction facing, List<BlockPos> blockPositions) {
        // One payload is built and sent to every qualifying player, and only players in this level
        // are considered.
        SpawnStructurePayload payload = new SpawnStructurePayload(pos, name, facing, blockPositions);
        for (ServerPlayer player : level.players()) {
            // Send til spillere inden for 100 blokkes afstand
            if (player.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) < 10000) {
                ServerPlayNetworking.send(player, payload);
            }
        }
    }
}
