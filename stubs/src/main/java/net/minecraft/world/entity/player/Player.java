// Stand-in for Minecraft's Player: item cooldowns and statistics.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Cooldowns cooldowns = new Cooldowns();
    private final Map<String, Integer> stats = new HashMap<>();

    public Player(Level level) {
        super(null, level);
    }

    public Cooldowns getCooldowns() {
        return cooldowns;
    }

    public void awardStat(String stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    @Override
    public void tick() {
        // Only the cooldowns advance here, unlike Minecraft's player tick, which does much more.
        cooldowns.tick();
    }

    /** Items that can't be used again for a number of game ticks. */
    public static class Cooldowns {
        private final Map<Item, Integer> remaining = new HashMap<>();

        public void addCooldown(ItemStack stack, int ticks) {
            remaining.put(stack.getItem(), ticks);
        }

        public boolean isOnCooldown(ItemStack stack) {
            return remaining.containsKey(stack.getItem());
        }

        void tick() {
            remaining.replaceAll((item, ticks) -> ticks - 1);
            remaining.values().removeIf(ticks -> ticks <= 0);
        }
    }
}
