// Stand-in for Minecraft's Packet: a marker for what is sent to a listener.
package net.minecraft.network.protocol;

public interface Packet<T> {}
