// Stand-in for Fabric API's EntityRendererRegistry: keeps the providers for the host to create.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    private static final List<EntityRendererProvider<?>> PROVIDERS = new ArrayList<>();

    private EntityRendererRegistry() {}

    /**
     * The type is ignored here; Fabric API ties each provider to its type.
     */
    public static <E extends Entity> void register(EntityType<? extends E> type, EntityRendererProvider<E> provider) {
        PROVIDERS.add(provider);
    }

    public static List<EntityRendererProvider<?>> providers() {
        return PROVIDERS;
    }
}
