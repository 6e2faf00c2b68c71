// Stand-in for Structurize's com.ldtteam.structurize.api.RotationMirror (outside mod; own small replacement).
package com.ldtteam.structurize.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public enum RotationMirror {
    NONE(Rotation.NONE, Mirror.NONE),
    R90(Rotation.CLOCKWISE_90, Mirror.NONE),
    R180(Rotation.CLOCKWISE_180, Mirror.NONE),
    R270(Rotation.COUNTERCLOCKWISE_90, Mirror.NONE),
    LR(Rotation.NONE, Mirror.LEFT_RIGHT),
    LR_R90(Rotation.CLOCKWISE_90, Mirror.LEFT_RIGHT),
    LR_R180(Rotation.CLOCKWISE_180, Mirror.LEFT_RIGHT),
    LR_R270(Rotation.COUNTERCLOCKWISE_90, Mirror.LEFT_RIGHT),
    FB(Rotation.NONE, Mirror.FRONT_BACK),
    FB_R90(Rotation.CLOCKWISE_90, Mirror.FRONT_BACK),
    FB_R180(Rotation.CLOCKWISE_180, Mirror.FRONT_BACK),
    FB_R270(Rotation.COUNTERCLOCKWISE_90, Mirror.FRONT_BACK);

    private final Rotation rotation;
    private final Mirror mirror;

    RotationMirror(Rotation rotation, Mirror mirror) {
        this.rotation = rotation;
        this.mirror = mirror;
    }

    public static RotationMirror of(Rotation rotation, Mirror mirror) {
        for (RotationMirror rm : values()) {
            if (rm.rotation == rotation && rm.mirror == mirror) {
                return rm;
            }
        }
        throw new IllegalArgumentException(rotation + " " + mirror);
    }

    public Rotation rotation() {
        return rotation;
    }

    public Mirror mirror() {
        return mirror;
    }

    public boolean isMirrored() {
        return mirror != Mirror.NONE;
    }

    // Mirror, then rotate about the origin.
    public BlockPos applyToPos(BlockPos pos) {
        int x = mirror == Mirror.FRONT_BACK ? -pos.getX() : pos.getX();
        int z = mirror == Mirror.LEFT_RIGHT ? -pos.getZ() : pos.getZ();
        return new BlockPos(x, pos.getY(), z).rotate(rotation);
    }

    // Block space: the unit block [0,1]^3 is carried onto itself.
    public Vec3 applyToPos(Vec3 v) {
        double x = mirror == Mirror.FRONT_BACK ? 1 - v.x : v.x;
        double z = mirror == Mirror.LEFT_RIGHT ? 1 - v.z : v.z;
        return switch (rotation) {
            case NONE -> new Vec3(x, v.y, z);
            case CLOCKWISE_90 -> new Vec3(1 - z, v.y, x);
            case CLOCKWISE_180 -> new Vec3(1 - x, v.y, 1 - z);
            case COUNTERCLOCKWISE_90 -> new Vec3(z, v.y, 1 - x);
        };
    }

    public BlockState applyToBlockState(BlockState state, Level level, BlockPos pos) {
        return state.mirror(mirror).rotate(rotation);
    }
}
