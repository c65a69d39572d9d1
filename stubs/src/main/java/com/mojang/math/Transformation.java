// Stand-in for Minecraft's Transformation: the matrix of a display entity.
package com.mojang.math;

import org.joml.Matrix4f;

public record Transformation(Matrix4f matrix) {}
