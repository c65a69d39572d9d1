/*
 * Lets a player throw a projectile that carries the default structure name and a scale factor,
 * playing a throw sound, recording the use and starting a cooldown. Only the server side builds
 * and spawns the projectile; the sound, stat and cooldown steps run on both sides. The scale comes
 * from the loaded structure's JSON size fields, so the largest dimension shrinks to fit the target
 * size.
 */
package ixvetia.item;

import com.google.gson.JsonObject;

import ixvetia.EdoSamuraiVillage;
import ixvetia.entity.WandProjectileEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StructureWandItem extends Item {

    /**
     * Largest extent, in blocks, a structure may keep after scaling; larger structures are shrunk
     * to this.
     */
    private static final int WAND_TARGET_SIZE = 128;

    public StructureWandItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        ItemStack itemStack = user.getItemInHand(hand);

        // Pitch is 0.4 divided by a value in [0.8, 1.2), so it varies between about 0.33 and 0.5
        // on each throw.
        level.playSound(
                null,
                user.getX(), user.getY(), user.getZ(),
                SoundEvents.ENDER_PEARL_THROW,
                SoundSource.NEUTRAL,
                0.5F,
                0.4F / (level.getRandom().nextFloat() * 0.4F + 0.8F)
        );

        // Entity creation is server-only; the client just mirrors the sound and cooldown.
        if (!level.isClientSide()) {
            String structureName = EdoSamuraiVillage.getDefaultStructureName();
            float scale = getScaleForTargetSize(WAND_TARGET_SIZE);

            WandProjectileEntity projectile = new WandProjectileEntity(level, user, structureName, scale);
            // Launch speed 1.5 and inaccuracy 1.0, aimed along the player's current pitch and yaw.
            projectile.shootFromRotation(user, user.getXRot(), user.getYRot(), 0.0F, 1.5F, 1.0F);
            // Adding the entity to the world goes through ServerLevel, and the pattern also gives
            // the cast.
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.addFreshEntity(projectile);
            }
        }

        user.awardStat(Stats.ITEM_USED.get(this));
        // Cooldown of 60 ticks on this item stack before it can be used again.
        user.getCooldowns().addCooldown(itemStack, 60);

        return InteractionResult.SUCCESS;
    }

    /**
     * Returns targetSize over the largest dimension, capped at 1.0: a 256-block structure with
     * target 128 gives 0.5, while a 64-block one gives 2.0, clamped to 1.0, so structures are
     * never enlarged.
     */
    private float getScaleForTargetSize(int targetSize) {
        String structureName = EdoSamuraiVillage.getDefaultStructureName();
        JsonObject structure = EdoSamuraiVillage.LOADED_STRUCTURES.get(structureName);

        if (structure != null) {
            // A missing size field counts as 1, so it never becomes the largest dimension unless
            // every field is missing.
            int sizeX = structure.has("size_x") ? structure.get("size_x").getAsInt() : 1;
            int sizeY = structure.has("size_y") ? structure.get("size_y").getAsInt() : 1;
            int sizeZ = structure.has("size_z") ? structure.get("size_z").getAsInt() : 1;
            int maxDim = Math.max(Math.max(sizeX, sizeY), sizeZ);

            // Guards the division; a zero or negative largest dimension, like an unknown
            // structure, falls through to scale 1.0.
            if (maxDim > 0) {
                return Math.min(1.0F, (float) targetSize / maxDim);
            }
        }

        return 1.0F;
    }
}
