package ixvetia;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import ixvetia.block.ColoredVoxelBlock;
import ixvetia.block.ColoredVoxelBlockEntity;
import ixvetia.entity.WandProjectileEntity;
import ixvetia.item.StructureWandItem;
import ixvetia.network.SpawnStructurePayload;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point. It registers the wand, projectile, voxel block and block entity, loads
 * structure JSON from the mod's resources, and places structures as colored voxel blocks.
 */
public class EdoSamuraiVillage implements ModInitializer {
    public static final String MOD_ID = "edo-samurai-village-g5ckxozt";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static final Gson GSON = new Gson();

    // Colored voxel blocks for rendering structures with RGB colors
    public static Block COLORED_VOXEL_BLOCK;
    /**
     * Both voxel fields stay null until onInitialize runs. placeStructure and the client tint
     * registration read them, so they must run after it.
     */
    public static BlockEntityType<ColoredVoxelBlockEntity> COLORED_VOXEL_BLOCK_ENTITY;

    // Store all loaded structures
    public static final Map<String, JsonObject> LOADED_STRUCTURES = new HashMap<>();
    /**
     * Holds the first manifest entry even if that entry's file failed to load. It may therefore
     * name a structure that is absent from LOADED_STRUCTURES.
     */
    public static String DEFAULT_STRUCTURE_NAME = null;

    // Structure Wand item - used to place structures (registered statically)
    public static final Item STRUCTURE_WAND = Registry.register(
        BuiltInRegistries.ITEM,
        ResourceKey.create(Registries.ITEM, id("structure_wand")),
        new StructureWandItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("structure_wand"))).stacksTo(1))
    );

    // Wand projectile item - visual only, doesn't stack
    public static final Item WAND_PROJECTILE_ITEM = Registry.register(
        BuiltInRegistries.ITEM,
        ResourceKey.create(Registries.ITEM, id("wand_projectile")),
        new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id("wand_projectile"))).stacksTo(1))
    );

    // Wand projectile entity type
    public static final EntityType<WandProjectileEntity> WAND_PROJECTILE_ENTITY_TYPE = Registry.register(
        BuiltInRegistries.ENTITY_TYPE,
        id("wand_projectile"),
        EntityType.Builder.<WandProjectileEntity>of(WandProjectileEntity::new, MobCategory.MISC)
            .sized(0.25f, 0.25f)
            .clientTrackingRange(4)
            .updateInterval(10)
            .build(ResourceKey.create(Registries.ENTITY_TYPE, id("wand_projectile")))
    );

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Edo Samurai Village mod...");

        // Register colored voxel block
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id("colored_voxel"));
        // The block is created and registered before the block entity type, because the builder
        // takes this block as the one it is valid for.
        COLORED_VOXEL_BLOCK = new ColoredVoxelBlock(BlockBehaviour.Properties.of()
            .setId(blockKey)
            .strength(1.5f)
            .sound(SoundType.STONE));
        Registry.register(BuiltInRegistries.BLOCK, blockKey, COLORED_VOXEL_BLOCK);

        // Register colored voxel block entity
        COLORED_VOXEL_BLOCK_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            id("colored_voxel"),
            FabricBlockEntityTypeBuilder.create(
                ColoredVoxelBlockEntity::new,
                COLORED_VOXEL_BLOCK
            ).build()
        );

        // Load all structures from manifest
        loadStructures();

        // Register packet payload type
        PayloadTypeRegistry.clientboundPlay().register(
            SpawnStructurePayload.TYPE,
            SpawnStructurePayload.STREAM_CODEC
        );

        // Add Structure Wand to Tools & Utilities tab
        CreativeModeTabEvents.modifyOutputEvent(creativeTabKey()).register(output -> {
            output.accept(STRUCTURE_WAND);
        });

        LOGGER.info("Edo Samurai Village mod initialized with {} structures!", LOADED_STRUCTURES.size());
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * This is the vanilla Tools & Utilities tab, not a tab owned by this mod.
     */
    private static ResourceKey<CreativeModeTab> creativeTabKey() {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.fromNamespaceAndPath("minecraft", "tools_and_utilities"));
    }

    /**
     * Load all structures listed in the manifest file.
     */
    private void loadStructures() {
        // If the manifest is missing, the mod still initializes, with no structures and a null
        // default.
        try (InputStream stream = getClass().getResourceAsStream(
                "/data/" + MOD_ID + "/structures/manifest.json")) {
            if (stream == null) {
                LOGGER.warn("No structures manifest found at /data/{}/structures/manifest.json", MOD_ID);
                return;
            }

            // The reader uses the platform default charset. If the "structures" key is missing,
            // this yields null and the loop throws; the catch below logs it.
            JsonObject manifest = GSON.fromJson(new InputStreamReader(stream), JsonObject.class);
            JsonArray structures = manifest.getAsJsonArray("structures");

            for (int i = 0; i < structures.size(); i++) {
                // Each entry must be a JSON string holding a bare name without ".json". A
                // non-string entry throws and stops the loop, but structures loaded before it are
                // kept.
                String structureName = structures.get(i).getAsString();
                loadStructure(structureName);

                // Set the first loaded structure as default
                if (DEFAULT_STRUCTURE_NAME == null && LOADED_STRUCTURES.containsKey(structureName)) {
                    DEFAULT_STRUCTURE_NAME = structureName;
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to load structures manifest", e);
        }
    }

    /**
     * Load a single structure from JSON file.
     */
    private void loadStructure(String name) {
        // The name goes straight into the resource path, so "house" resolves to /data/<mod
        // id>/structures/house.json.
        String path = "/data/" + MOD_ID + "/structures/" + name + ".json";

        try (InputStream stream = getClass().getResourceAsStream(path)) {
            if (stream == null) {
                LOGGER.warn("Structure not found: {}", name);
                return;
            }

            JsonObject structure = GSON.fromJson(new InputStreamReader(stream), JsonObject.class);
            // The structure is stored only after "blocks" is read, so a file without a "blocks"
            // array throws, is logged as a failure and is not kept.
            int blockCount = structure.getAsJsonArray("blocks").size();
            LOADED_STRUCTURES.put(name, structure);

            LOGGER.info("Loaded structure '{}' with {} blocks", name, blockCount);
        } catch (Exception e) {
            LOGGER.error("Failed to load structure: {}", name, e);
        }
    }

    /**
     * Place a structure at the given origin position with rotation.
     * @param level The level
     * @param origin The origin position
     * @param structureName The name of the structure to place
     * @param facing The direction the player is facing
     */
    public static void placeStructure(Level level, BlockPos origin, String structureName, Direction facing) {
        placeStructure(level, origin, structureName, facing, 1.0f);
    }

    /**
     * Place a structure at the given origin position with rotation and scale.
     * When scaled, blocks that map to the same position are merged and their colors averaged.
     * @param level The level
     * @param origin The origin position
     * @param structureName The name of the structure to place
     * @param facing The direction the player is facing
     * @param scale The scale factor
     */
    public static void placeStructure(Level level, BlockPos origin, String structureName, Direction facing, float scale) {
        // An unknown name places nothing, including the "structure" fallback from
        // getDefaultStructureName when nothing was loaded.
        JsonObject structure = LOADED_STRUCTURES.get(structureName);
        if (structure == null) {
            LOGGER.warn("Structure not found: {}", structureName);
            return;
        }

        JsonArray blocks = structure.getAsJsonArray("blocks");
        BlockState voxelState = COLORED_VOXEL_BLOCK.defaultBlockState();

        // Get structure dimensions for centering
        int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 1;
        // A missing size defaults to 1, so sizeX / 2 is 0 and no centering offset is applied.
        int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 1;

        // Scale dimensions
        int scaledSizeX = Math.max(1, (int)(sizeX * scale));
        // The cast truncates, and max keeps the size at least 1. For example, size 15 at scale 0.5
        // gives 7, and size 1 at scale 0.3 gives 1, not 0.
        int scaledSizeZ = Math.max(1, (int)(sizeZ * scale));

        // For normal scale (1.0), place all blocks directly
        if (scale == 1.0f) {
            // This is an exact float comparison, so any other value, even one very close to 1.0,
            // takes the merging path below.
            for (int i = 0; i < blocks.size(); i++) {
                JsonObject block = blocks.get(i).getAsJsonObject();
                JsonArray pos = block.getAsJsonArray("pos");

                int x = pos.get(0).getAsInt();
                int y = pos.get(1).getAsInt();
                int z = pos.get(2).getAsInt();

                int r = block.get("r").getAsInt();
                int g = block.get("g").getAsInt();
                int b = block.get("b").getAsInt();

                BlockPos targetPos = transformBlockPos(origin, x, y, z, sizeX, sizeZ, facing);
                // UPDATE_ALL notifies neighbours and sends the change to clients. If two entries
                // share a position, the later one's color wins.
                level.setBlock(targetPos, voxelState, Block.UPDATE_ALL);

                // The color is set after setBlock because the block entity only exists once the
                // block is placed. If no voxel entity is present, the block is left uncolored.
                if (level.getBlockEntity(targetPos) instanceof ColoredVoxelBlockEntity voxelEntity) {
                    voxelEntity.setColor(r, g, b);
                }
            }
            LOGGER.info("Placed structure '{}' at {} facing {} ({} blocks)", structureName, origin, facing, blocks.size());
            return;
        }

        // For different scales, use color averaging approach
        Map<BlockPos, List<int[]>> colorsByPos = new HashMap<>();

        // Collect all blocks and average colors for positions that map to the same scaled position
        for (int i = 0; i < blocks.size(); i++) {
            JsonObject block = blocks.get(i).getAsJsonObject();
            JsonArray pos = block.getAsJsonArray("pos");

            int x = pos.get(0).getAsInt();
            int y = pos.get(1).getAsInt();
            int z = pos.get(2).getAsInt();

            int r = block.get("r").getAsInt();
            int g = block.get("g").getAsInt();
            int b = block.get("b").getAsInt();

            // Scale the position
            int scaledX = (int)(x * scale);
            // The cast truncates toward zero. At scale 0.5, x values 0..3 map to 0,0,1,1, so pairs
            // merge. At scale 2, x values 0 and 1 map to 0 and 2, leaving gaps. Also, x = -3 gives
            // -1 while x = 3 gives 1.
            int scaledY = (int)(y * scale);
            int scaledZ = (int)(z * scale);

            // Get the final world position
            BlockPos targetPos = transformBlockPos(origin, scaledX, scaledY, scaledZ, scaledSizeX, scaledSizeZ, facing);

            // Add color to the list for this position
            colorsByPos.computeIfAbsent(targetPos, k -> new ArrayList<>()).add(new int[]{r, g, b});
        }

        // Place blocks with averaged colors
        for (Map.Entry<BlockPos, List<int[]>> entry : colorsByPos.entrySet()) {
            // Keys are world positions after rotation and centering with the scaled size, so
            // merging happens in world space.
            BlockPos targetPos = entry.getKey();
            List<int[]> colors = entry.getValue();

            // Average all colors that map to this scaled position
            int avgR = 0, avgG = 0, avgB = 0;

            for (int[] color : colors) {
                avgR += color[0];
                avgG += color[1];
                avgB += color[2];
            }

            // Integer division truncates, so 255 and 100 average to 177. Each list holds at least
            // one color, so the divisor is never zero.
            avgR /= colors.size();
            avgG /= colors.size();
            avgB /= colors.size();

            // Blocks are placed in HashMap iteration order, which is unspecified.
            level.setBlock(targetPos, voxelState, Block.UPDATE_ALL);

            if (level.getBlockEntity(targetPos) instanceof ColoredVoxelBlockEntity voxelEntity) {
                voxelEntity.setColor(avgR, avgG, avgB);
            }
        }

        LOGGER.info("Placed scaled structure '{}' at {} facing {} (scale {}, {} -> {} blocks)",
            structureName, origin, facing, scale, blocks.size(), colorsByPos.size());
    }

    /**
     * Transform a block position from structure space to world space based on facing direction.
     * The structure is centered on the origin along its X axis, and its Z axis extends
     * from the origin in the facing direction.
     */
    private static BlockPos transformBlockPos(BlockPos origin, int x, int y, int z, int sizeX, int sizeZ, Direction facing) {
        // Y is never changed. sizeX / 2 uses integer division: for size 5 facing SOUTH, x 0..4
        // maps to -2..2. NORTH mirrors both X and Z. EAST and WEST swap the axes. UP, DOWN and any
        // other value behave like SOUTH.
        return switch (facing) {
            case NORTH -> origin.offset(-x + sizeX / 2, y, -z);
            case SOUTH -> origin.offset(x - sizeX / 2, y, z);
            case EAST -> origin.offset(z, y, -x + sizeX / 2);
            case WEST -> origin.offset(-z, y, x - sizeX / 2);
            default -> origin.offset(x - sizeX / 2, y, z);
        };
    }

    /**
     * Get the default structure name: the first one loaded, or "structure" if none was loaded.
     */
    public static String getDefaultStructureName() {
        // The fallback "structure" is returned without checking LOADED_STRUCTURES.
        return DEFAULT_STRUCTURE_NAME != null ? DEFAULT_STRUCTURE_NAME : "structure";
    }
}
