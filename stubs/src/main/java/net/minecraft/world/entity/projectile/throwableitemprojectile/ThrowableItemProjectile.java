// Stand-in for Minecraft's ThrowableItemProjectile: flies, falls and hits the first block in its path.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class ThrowableItemProjectile extends Entity {
    private double motionX;
    private double motionY;
    private double motionZ;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * The owner and item are ignored here, unlike Minecraft, which stores both.
     */
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level, ItemStack item) {
        this(type, level);
    }

    protected abstract Item getDefaultItem();

    /** Sets the motion to velocity along the look direction given in degrees. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        // The roll and inaccuracy are ignored and the shooter's own motion is not added, so the
        // aim is exact, unlike Minecraft's random spread.
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        motionX = -Math.sin(yaw) * Math.cos(pitch) * velocity;
        motionY = -Math.sin(pitch) * velocity;
        motionZ = Math.cos(yaw) * Math.cos(pitch) * velocity;
    }

    /** Walks this tick's path in 1/16 block steps; the first non-air block entered is hit. */
    @Override
    public void tick() {
        // Only blocks are checked, unlike Minecraft, which also hits entities along the path.
        BlockPos last = blockPosition();
        double length = Math.sqrt(motionX * motionX + motionY * motionY + motionZ * motionZ);
        int steps = (int) Math.ceil(length * 16) + 1;
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            BlockPos at = BlockPos.containing(getX() + motionX * t, getY() + motionY * t, getZ() + motionZ * t);
            if (!at.equals(last) && !level().getBlockState(at).isAir()) {
                onHit(new BlockHitResult(at, enteredFace(last, at)));
                return;
            }
            last = at;
        }
        setPos(getX() + motionX, getY() + motionY, getZ() + motionZ);
        motionX *= 0.99;
        motionY = motionY * 0.99 - 0.03;
        motionZ *= 0.99;
    }

    /** The face of block "to" that a step from block "from" goes through. */
    private static Direction enteredFace(BlockPos from, BlockPos to) {
        if (to.getY() != from.getY()) {
            return to.getY() < from.getY() ? Direction.UP : Direction.DOWN;
        }
        if (to.getX() != from.getX()) {
            return to.getX() < from.getX() ? Direction.EAST : Direction.WEST;
        }
        return to.getZ() < from.getZ() ? Direction.SOUTH : Direction.NORTH;
    }

    protected void onHit(HitResult hitResult) {}
}
