/*
 * Drives /structure through the host's chat: the listing, full-size builds turned by the player's
 * yaw, a scaled build with merged blocks, refused names and sizes, and tab completion. Replies are
 * compared as exact strings, trailing newline included.
 */
package ixvetia.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ixvetia.Game;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

/**
 * /structure typed in chat through the host. Each build stands at a place of its own.
 */
class GenerateCommandTest
{
    private static final String VOXEL = "edo-samurai-village-g5ckxozt:colored_voxel";

    @Test
    void listShowsEachLoadedStructure() throws Exception
    {
        assertEquals("Available structures:\n  - edo_samurai_village (20x6x3, 44 blocks)\n",
            Game.host().run("/structure list"));
    }

    @Test
    void buildPlacesTheJsonBlocksTurnedToThePlayersFacing() throws Exception
    {
        Main game = Game.host();
        // The JSON's red post block at [2, 0, 1]; the structure is centred on x with size_x 20.
        game.run("tp 0 0 0 0 0");
        assertEquals("Building 'edo_samurai_village' at full size (20 blocks)\n", game.run("/structure build edo_samurai_village"));
        // JSON [2, 0, 1] lands at 2 - 20 / 2 = -8, 0, 1.
        assertEquals(VOXEL + " #C81E1E\n", game.run("block -8 0 1"));

        // Yaw 180 faces north and turns the build half a turn.
        game.run("tp 0 0 -50 180 0");
        game.run("/structure build edo_samurai_village");
        // Turned, x -8 becomes +8 and z 1 becomes -50 - 1 = -51.
        assertEquals(VOXEL + " #C81E1E\n", game.run("block 8 0 -51"));
        // The unturned spot stays air, so the build really turned.
        assertEquals("minecraft:air\n", game.run("block -8 0 -49"));
    }

    @Test
    void sizedBuildIsScaledDownWithMergedBlocks() throws Exception
    {
        Main game = Game.host();
        game.run("tp 100 0 0 0 0");
        // 16 of 20 blocks wide gives the 80%.
        assertEquals("Building 'edo_samurai_village' at ~16 blocks (80%)\n", game.run("/structure build edo_samurai_village 16"));

        // The count left after merging is read from this log line.
        Matcher placed = Pattern.compile("scale 0.8, 44 -> (\\d+) blocks").matcher(Game.log());
        assertTrue(placed.find(), Game.log());
        assertTrue(Integer.parseInt(placed.group(1)) < 44);
    }

    @Test
    void refusedBuildsPlaceNothing() throws Exception
    {
        Main game = Game.host();
        // At x 200 the red post of a build that went ahead would stand at 192, 0, 1, which is
        // checked below.
        game.run("tp 200 0 0 0 0");
        assertEquals("Error: Structure 'nosuch' not found. Use /structure list to see available structures.\n",
            game.run("/structure build nosuch"));
        // Both sizes fail while the integer argument parses them against 16..256, before the
        // command runs.
        assertEquals("Error: Integer 5 is outside 16..256\n", game.run("/structure build edo_samurai_village 5"));
        assertEquals("Error: Integer 300 is outside 16..256\n", game.run("/structure build edo_samurai_village 300"));
        assertEquals("minecraft:air\n", game.run("block 192 0 1"));
    }

    @Test
    void suggestionsOfferSubcommandsAndLoadedNames() throws Exception
    {
        Main game = Game.host();
        assertEquals("Suggestions: list, build\n", game.run("suggest /structure "));
        assertEquals("Suggestions: edo_samurai_village\n", game.run("suggest /structure build "));
        // The partial word 'ed' reaches the name suggestions; 'x' matches no name and yields an
        // empty list.
        assertEquals("Suggestions: edo_samurai_village\n", game.run("suggest /structure build ed"));
        assertEquals("Suggestions: \n", game.run("suggest /structure build x"));
    }
}
