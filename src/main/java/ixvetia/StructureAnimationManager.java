package ixvetia;

import ixvetia.util.StructureAnimator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages active structure spawn animations on the client.
 * Handles starting, updating, and cleaning up animations.
 */
public final class StructureAnimationManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("StructureAnimationManager");

    /**
     * Client-side registry of running spawn animations, advanced once per client tick.
     */
    private static final List<StructureAnimator> ACTIVE_ANIMATIONS = new ArrayList<>();

    private StructureAnimationManager() {
    }

    /**
     * Start a new structure spawn animation.
     */
    public static void startAnimation(BlockPos pos, String structureName, Direction facing, List<BlockPos> blockPositions) {
        LOGGER.info("Starting animation for '{}' at {} with {} blocks", structureName, pos, blockPositions.size());

        // The animator is started before it is registered, so its first tick comes after start().
        StructureAnimator animator = new StructureAnimator(pos, structureName, facing, blockPositions);
        animator.start();

        registerAnimation(animator);
    }

    /**
     * Register an animation to be managed.
     */
    public static void registerAnimation(StructureAnimator animator) {
        // The list is an unsynchronized ArrayList. Adding to it while tick() is iterating,
        // including from inside an animator's tick, throws ConcurrentModificationException.
        ACTIVE_ANIMATIONS.add(animator);
        LOGGER.info("Registered new animation. Active animations: {}", ACTIVE_ANIMATIONS.size());
    }

    /**
     * Called every client tick to update all active animations.
     * Cleans up and removes completed animations.
     */
    public static void tick() {
        if (ACTIVE_ANIMATIONS.isEmpty()) {
            return;
        }

        // Update all animations
        Iterator<StructureAnimator> iterator = ACTIVE_ANIMATIONS.iterator();
        while (iterator.hasNext()) {
            StructureAnimator animator = iterator.next();

            // tick returns true once the animation has finished. cleanup then runs exactly once,
            // and the animator is removed through the iterator so the loop is not invalidated.
            boolean isComplete = animator.tick();
            if (isComplete) {
                // Clean up and remove completed animation
                animator.cleanup();
                iterator.remove();
                LOGGER.info("Animation completed and removed. Remaining animations: {}", ACTIVE_ANIMATIONS.size());
            }
        }
    }

    /**
     * Clean up all active animations.
     */
    public static void cleanupAll() {
        LOGGER.info("Cleaning up all {} active animations", ACTIVE_ANIMATIONS.size());

        // Every animator is cleaned up first, then the list is cleared in one step instead of
        // removing entries inside the loop.
        for (StructureAnimator animator : ACTIVE_ANIMATIONS) {
            animator.cleanup();
        }

        ACTIVE_ANIMATIONS.clear();
    }

    /**
     * Get the number of currently active animations.
     */
    public static int getActiveAnimationCount() {
        return ACTIVE_ANIMATIONS.size();
    }
}
