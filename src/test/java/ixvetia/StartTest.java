/*
 * Starts the shared host and checks what the mod's startup leaves behind: the common initializer
 * logs before the client one, each registry returns the mod's own static instance for its id, the
 * default structure is loaded, and the wand is the first entry of the tools tab.
 */
package ixvetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

class StartTest
{
    @Test
    void hostStartsTheModThroughItsEntryPoints() throws Exception
    {
        // The host starts only once per JVM, so its startup lines are in the log whichever test
        // ran first.
        Main game = Game.host();

        String log = Game.log();
        int common = log.indexOf("Edo Samurai Village mod initialized with 1 structures!");
        int client = log.indexOf("Initializing Edo Samurai Village client...");
        // indexOf gives -1 for a missing line, so client > common needs both lines in that order;
        // the whole log is the failure message.
        assertTrue(common >= 0 && client > common, log);

        assertSame(EdoSamuraiVillage.STRUCTURE_WAND, BuiltInRegistries.ITEM.getValue(EdoSamuraiVillage.id("structure_wand")));
        assertSame(EdoSamuraiVillage.WAND_PROJECTILE_ITEM, BuiltInRegistries.ITEM.getValue(EdoSamuraiVillage.id("wand_projectile")));
        assertSame(EdoSamuraiVillage.WAND_PROJECTILE_ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE.getValue(EdoSamuraiVillage.id("wand_projectile")));
        assertSame(EdoSamuraiVillage.COLORED_VOXEL_BLOCK, BuiltInRegistries.BLOCK.getValue(EdoSamuraiVillage.id("colored_voxel")));
        assertSame(EdoSamuraiVillage.COLORED_VOXEL_BLOCK_ENTITY, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(EdoSamuraiVillage.id("colored_voxel")));

        assertEquals("edo_samurai_village", EdoSamuraiVillage.getDefaultStructureName());
        // These are the same 44 blocks that /structure list reports.
        assertEquals(44, EdoSamuraiVillage.LOADED_STRUCTURES.get("edo_samurai_village").getAsJsonArray("blocks").size());

        assertEquals("1. edo-samurai-village-g5ckxozt:structure_wand\n"
            + "In hand: edo-samurai-village-g5ckxozt:structure_wand\n", game.run("take tools_and_utilities 1"));
    }
}
