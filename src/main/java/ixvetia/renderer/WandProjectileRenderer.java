/*
 * Draws the wand projectile entity using the stock thrown-item renderer, adding no rendering
 * behaviour of its own.
 */
package ixvetia.renderer;

import ixvetia.entity.WandProjectileEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;

public class WandProjectileRenderer extends ThrownItemRenderer<WandProjectileEntity> {

    public WandProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
