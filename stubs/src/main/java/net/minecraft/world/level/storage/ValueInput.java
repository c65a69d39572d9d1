// Stand-in for Minecraft's ValueInput: reads named values from a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public class ValueInput {
    private final CompoundTag tag;

    public ValueInput(CompoundTag tag) {
        this.tag = tag;
    }

    /**
     * Only an Integer counts in this stub; Minecraft's tag input also converts other numeric tags.
     */
    public Optional<Integer> getInt(String key) {
        return tag.get(key) instanceof Integer value ? Optional.of(value) : Optional.empty();
    }

    public Optional<String> getString(String key) {
        return tag.get(key) instanceof String value ? Optional.of(value) : Optional.empty();
    }

    public int getIntOr(String key, int fallback) {
        return getInt(key).orElse(fallback);
    }

    public float getFloatOr(String key, float fallback) {
        return tag.get(key) instanceof Float value ? value : fallback;
    }
}
