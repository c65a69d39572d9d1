// Stand-in for Minecraft's Stats: only the statistic this mod awards.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType ITEM_USED = new StatType("used");

    private Stats() {}

    /** A kind of statistic that is counted per item. */
    public record StatType(String name) {
        public String get(Item item) {
            return name + ":" + BuiltInRegistries.ITEM.getKey(item);
        }
    }
}
