/*
 * A thrown projectile that carries a structure name, a scale and the thrower's facing. It trails
 * witch particles while flying and places that structure where it lands. The owner constructor
 * fixes these three values at throw time, they are saved and restored with the entity, and onHit
 * reads them on the server to call ServerStructurePlacer. Every hit ends with the projectile
 * discarded, whether or not it produced a position.
 */
package ixvetia.entity;

import ixvetia.EdoSamuraiVillage;
import ixvetia.util.ServerStructurePlacer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class WandProjectileEntity extends ThrowableItemProjectile
{
    private String structureName;
    private Direction ownerFacing = Direction.NORTH;
    private float scale = 1.0f;

    /**
     * Used when the entity is created from its type rather than thrown. readAdditionalSaveData
     * replaces the default name when saved data exists, and facing and scale otherwise stay NORTH
     * and 1.0.
     */
    public WandProjectileEntity(EntityType<? extends WandProjectileEntity> entityType, Level level)
    {
        super(entityType, level);
        this.structureName = EdoSamuraiVillage.getDefaultStructureName();
    }

    public WandProjectileEntity(Level level, LivingEntity owner, String structureName)
    {
        this(level, owner, structureName, 1.0f);
    }

    public WandProjectileEntity(Level level, LivingEntity owner, String structureName, float scale)
    {
        super(EdoSamuraiVillage.WAND_PROJECTILE_ENTITY_TYPE, owner, level, EdoSamuraiVillage.WAND_PROJECTILE_ITEM.getDefaultInstance());
        this.structureName = structureName;
        this.scale = scale;
        // Facing is taken at throw time, so the structure follows where the thrower looked when
        // firing, not on impact. The spawn point sits just under the owner's eyes.
        this.ownerFacing = owner.getDirection();
        this.setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
    }

    @Override
    protected Item getDefaultItem()
    {
        return EdoSamuraiVillage.WAND_PROJECTILE_ITEM;
    }

    @Override
    public void tick()
    {
        super.tick();

        // Particles come only from the server: one per tick at the current position, with no
        // spread or speed.
        if (!this.level().isClientSide() && this.level() instanceof ServerLevel serverLevel)
        {
            Vec3 pos = this.position();
            serverLevel.sendParticles(ParticleTypes.WITCH, pos.x, pos.y, pos.z, 1, 0, 0, 0, 0);
        }
    }

    @Override
    protected void onHit(HitResult hitResult)
    {
        super.onHit(hitResult);

        BlockPos hitPos = null;

        if (hitResult instanceof BlockHitResult blockHitResult)
        {
            // Place against the hit face rather than inside the hit block
            hitPos = blockHitResult.getBlockPos().relative(blockHitResult.getDirection());
        }
        else if (hitResult instanceof EntityHitResult entityHitResult)
        {
            Entity entity = entityHitResult.getEntity();
            // For an entity hit, the structure is anchored at the block position the entity
            // occupies.
            hitPos = entity.blockPosition();
        }

        // Any other hit type leaves hitPos null, so there is no sound, structure or effect, but
        // the projectile is still removed below.
        if (hitPos != null)
        {
            EdoSamuraiVillage.LOGGER.info("Wand collision at {} (structure: '{}')", hitPos, this.structureName);

            // The sound is issued on both sides with no excluded player, while placement and
            // particles happen only on the server.
            this.level().playSound(null, hitPos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.0f, 1.0f);

            if (!this.level().isClientSide() && this.level() instanceof ServerLevel serverLevel)
            {
                Direction facing = this.determineFacing();

                ServerStructurePlacer.place(serverLevel, hitPos, this.structureName, facing, this.scale);

                this.createImpactEffect(serverLevel, hitPos);
            }
        }

        this.discard();
    }

    private void createImpactEffect(ServerLevel level, BlockPos pos)
    {
        Vec3 particlePos = Vec3.atCenterOf(pos);

        // Twenty particles at the block centre, each given a random spread of up to 1 block either
        // way in x and z and 0 to 2 blocks in y, with speed 0.1.
        for (int i = 0; i < 20; i++)
        {
            double offsetX = (level.getRandom().nextDouble() - 0.5) * 2.0;
            double offsetY = level.getRandom().nextDouble() * 2.0;
            double offsetZ = (level.getRandom().nextDouble() - 0.5) * 2.0;
            level.sendParticles(ParticleTypes.WITCH, particlePos.x, particlePos.y, particlePos.z, 1, offsetX, offsetY, offsetZ, 0.1);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput valueOutput)
    {
        super.addAdditionalSaveData(valueOutput);
        valueOutput.putString("StructureName", this.structureName);
        // Facing is stored as its 3D data index and read back with from3DDataValue, falling back
        // to NORTH. A missing name falls back to the default structure and a missing scale to 1.0.
        valueOutput.putInt("OwnerFacing", this.ownerFacing.get3DDataValue());
        valueOutput.putFloat("Scale", this.scale);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput valueInput)
    {
        super.readAdditionalSaveData(valueInput);
        this.structureName = valueInput.getString("StructureName").orElse(EdoSamuraiVillage.getDefaultStructureName());
        this.ownerFacing = Direction.from3DDataValue(valueInput.getIntOr("OwnerFacing", Direction.NORTH.get3DDataValue()));
        this.scale = valueInput.getFloatOr("Scale", 1.0f);
    }

    public String getStructureName()
    {
        return this.structureName;
    }

    public float getScale()
    {
        return this.scale;
    }

    private Direction determineFacing()
    {
        return this.ownerFacing;
    }
}
