// Stand-in for Minecraft's CreativeModeTab: only the output that tab contents are gathered into.
package net.minecraft.world.item;

public class CreativeModeTab {
    @FunctionalInterface
    public interface Output {
        void accept(Item item);
    }
}
