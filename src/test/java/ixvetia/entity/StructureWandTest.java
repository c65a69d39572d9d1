/*
 * Tests the structure wand through the host and its projectile on its own. The two ordered tests
 * throw the held wand and read from the log where it landed; the others build payloads and
 * projectiles directly and check the codec, the saved data and an entity hit. Under JUnit's
 * OrderAnnotation orderer, tests without @Order run after the ordered ones.
 */
package ixvetia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixvetia.EdoSamuraiVillage;
import ixvetia.Game;
import ixvetia.network.SpawnStructurePayload;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.EntityHitResult;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The wand and its projectile. The two tests that throw share the wand's cooldown, so they run in
 * order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StructureWandTest
{
    @Test
    @Order(1)
    void thrownWandBuildsTheStructureWhereItLands() throws Exception
    {
        Main game = Game.host();
        game.run("take tools_and_utilities 1");
        assertEquals("Used: SUCCESS\n", game.run("use"));
        // Eight seconds lets the projectile land, the server build and the client animation
        // finish.
        game.run("wait 8");

        String log = Game.log();
        // The optional minus sign lets negative coordinates match.
        Matcher hit = Pattern.compile("Wand collision at BlockPos\\[x=(-?\\d+), y=(-?\\d+), z=(-?\\d+)]").matcher(log);
        assertTrue(hit.find(), log);
        int x = Integer.parseInt(hit.group(1));
        int y = Integer.parseInt(hit.group(2));
        int z = Integer.parseInt(hit.group(3));
        assertEquals(0, y);
        assertTrue(z > 0, "thrown south: " + z);
        // The JSON's red post block at [2, 0, 1], facing south: x - size_x / 2, y, z.
        assertEquals("edo-samurai-village-g5ckxozt:colored_voxel #C81E1E\n", game.run("block " + (x - 8) + " " + y + " " + (z + 1)));
        assertTrue(log.contains("Client animation started for 'edo_samurai_village'"), log);
        // The client got the spawn payload, ran its animation and cleared it within the wait.
        assertTrue(log.contains("Animation completed and removed. Remaining animations: 0"), log);
    }

    @Test
    @Order(2)
    void wandCoolsDownForThreeSeconds() throws Exception
    {
        Main game = Game.host();
        game.run("take tools_and_utilities 1");
        game.run("tp 0 0 0 90 0");
        assertEquals("Used: SUCCESS\n", game.run("use"));
        // A second use at once is refused while the wand cools down; the 3.1 seconds below wait
        // just past the three.
        assertEquals("Cooling down: edo-samurai-village-g5ckxozt:structure_wand\n", game.run("use"));
        game.run("wait 3.1");
        assertEquals("Used: SUCCESS\n", game.run("use"));
    }

    @Test
    void spawnPayloadSurvivesItsRegisteredCodec() throws Exception
    {
        Game.host();
        SpawnStructurePayload payload = new SpawnStructurePayload(new BlockPos(3, -4, 5), "edo_samurai_village",
            Direction.EAST, List.of(new BlockPos(0, 0, 0), new BlockPos(-7, 2, 9)));
        // The codec comes from the registry the mod fills at startup, so the host is started
        // first; a type nobody registered gives null.
        StreamCodec<RegistryFriendlyByteBuf, SpawnStructurePayload> codec = PayloadTypeRegistry.clientboundPlay().codec(SpawnStructurePayload.TYPE);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        // Decoding reads back from the same buffer what encode wrote, so the negative coordinates
        // and both offsets must survive.
        assertEquals(payload, codec.decode(buf));
    }

    @Test
    void savedDataKeepsNameFacingAndScale()
    {
        Level level = new Level(false);
        Player owner = new Player(level);
        // Yaw 90 is WEST, whose 3D data value is 4.
        owner.setRot(90, 0);
        CompoundTag saved = save(new WandProjectileEntity(level, owner, "tower", 0.25f));
        assertEquals(Direction.WEST.get3DDataValue(), saved.get("OwnerFacing"));

        WandProjectileEntity loaded = new WandProjectileEntity(EdoSamuraiVillage.WAND_PROJECTILE_ENTITY_TYPE, level);
        loaded.readAdditionalSaveData(new ValueInput(saved));
        // Saving the loaded copy gives an equal tag, so name, facing and scale all survived the
        // load.
        assertEquals(saved, save(loaded));

        WandProjectileEntity blank = new WandProjectileEntity(EdoSamuraiVillage.WAND_PROJECTILE_ENTITY_TYPE, level);
        // An empty tag leaves the defaults: the default structure name, scale 1 and NORTH, whose
        // data value is 2.
        blank.readAdditionalSaveData(new ValueInput(new CompoundTag()));
        assertEquals(EdoSamuraiVillage.getDefaultStructureName(), blank.getStructureName());
        assertEquals(1.0f, blank.getScale());
        assertEquals(Direction.NORTH.get3DDataValue(), save(blank).get("OwnerFacing"));
    }

    @Test
    void entityHitAnchorsAtTheEntitysBlock()
    {
        ServerLevel level = new MinecraftServer().getLevel(Level.OVERWORLD);
        Player target = new Player(level);
        // Block coordinates floor, so 1000.5 gives 1000 and -1000.5 gives -1001, the values
        // expected in the log.
        target.setPos(1000.5, 0, -1000.5);
        WandProjectileEntity projectile = new WandProjectileEntity(EdoSamuraiVillage.WAND_PROJECTILE_ENTITY_TYPE, level);
        // onHit is called straight away, with no flight.
        projectile.onHit(new EntityHitResult(target));

        assertTrue(Game.log().contains("Starting structure placement at BlockPos[x=1000, y=0, z=-1001]"), Game.log());
        assertTrue(projectile.isRemoved());
    }

    /**
     * Writes the projectile's additional save data into a fresh tag, so tests can compare tags
     * directly.
     */
    private static CompoundTag save(WandProjectileEntity projectile)
    {
        CompoundTag tag = new CompoundTag();
        projectile.addAdditionalSaveData(new ValueOutput(tag));
        return tag;
    }
}
