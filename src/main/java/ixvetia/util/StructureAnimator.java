/*
 * Gives the client a fixed-length particle effect around a structure origin, driven by its owner
 * through repeated tick calls. Each call advances a counter, every second call adds five enchant
 * particles on a ring pulled toward the origin, and the call returns true once the duration is
 * reached. Start and cleanup only log.
 */
package ixvetia.util;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Klient-side animationsrenderer.
 * Sender partikler for at supplere server-animationen.
 * Den faktiske strukturanimation håndteres af BlockDisplay-enhederne der er spawnet på serveren.
 */
public class StructureAnimator {
    private static final Logger LOGGER = LoggerFactory.getLogger("StructureAnimator");

    /**
     * At 20 ticks per second this is three seconds of particles.
     */
    private static final int ANIMATION_DURATION = 60;

    private final BlockPos origin;
    private final String structureName;
    private final Direction facing;
    private final List<BlockPos> blockPositions;

    private int ticks = 0;
    /**
     * Once set, tick returns true at once without counting or spawning anything.
     */
    private boolean isComplete = false;

    public StructureAnimator(BlockPos origin, String structureName, Direction facing, List<BlockPos> blockPositions) {
        this.origin = origin;
        this.structureName = structureName;
        this.facing = facing;
        this.blockPositions = blockPositions;
        LOGGER.info("StructureAnimator created for '{}' at {} with {} blocks",
                structureName, origin, blockPositions.size());
    }

    public void start() {
        LOGGER.info("Client animation started for '{}'", structureName);
    }

    /**
     * Returns true when the animation is finished, so a caller can drop this animator on the first
     * true result.
     */
    public boolean tick() {
        if (isComplete) return true;
        ticks++;

        Minecraft mc = Minecraft.getInstance();
        // With no client level the counter still advances, so the animation ends on schedule with
        // no particles.
        if (mc.level == null) return ticks >= ANIMATION_DURATION;

        Random random = new Random();

        // Partikler i en ring omkring strukturen, hvert andet tick
        if (ticks % 2 == 0) {
            for (int i = 0; i < 5; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                double radius = 8 + random.nextDouble() * 12;
                double height = random.nextDouble() * 30;

                double x = origin.getX() + Math.cos(angle) * radius;
                double y = origin.getY() + height;
                double z = origin.getZ() + Math.sin(angle) * radius;

                // Skyd ind mod centrum
                mc.level.addParticle(ParticleTypes.ENCHANT,
                        x, y, z,
                        (origin.getX() - x) * 0.02,
                        0.05,
                        (origin.getZ() - z) * 0.02);
            }
        }

        if (ticks >= ANIMATION_DURATION) {
            LOGGER.info("Client animation complete for '{}'", structureName);
            isComplete = true;
            return true;
        }
        return false;
    }

    public void cleanup() {
        LOGGER.info("Client animation cleanup for '{}'", structureName);
    }
}
