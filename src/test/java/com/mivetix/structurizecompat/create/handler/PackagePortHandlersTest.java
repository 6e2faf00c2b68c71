/*
 * Checks PostboxBlockHandler and FrogportHandler on the Target compound of a pasted block.
 * relative_pos and connection are turned or mirrored with the paste. A frogport without a
 * connection gets chain_pos recomputed so it keeps pointing along relative_pos; one with a
 * connection keeps its chain_pos.
 */
package com.mivetix.structurizecompat.create.handler;

import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.api.RotationMirror;
import com.mivetix.structurizecompat.ModHost;
import com.simibubi.create.AllBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PackagePortHandlersTest {
    static final BlockPos ANCHOR = new BlockPos(0, 64, 0);

    @BeforeEach
    void start() { ModHost.start(ModHost.ALL_MODS); }

    /**
     * Pastes one block into a fresh level, so calls made in a loop never see each other's blocks.
     * It wraps target under Target, checks the handler and the single billed item, and returns the
     * placed Target.
     */
    static CompoundTag paste(RotationMirror rotationMirror, BlockState state, CompoundTag target, Class<?> handler) {
        Level level = new Level();
        CompoundTag tag = new CompoundTag();
        tag.put("Target", target);
        var step = ModHost.paste(level, ANCHOR, rotationMirror, ModHost.block(0, 0, 0, state, tag)).get(0);
        assertInstanceOf(handler, step.handler());
        assertEquals("[1 " + state.getBlock() + "]", step.items().toString());
        return level.getBlockEntity(ANCHOR).saveWithoutMetadata(level.registryAccess()).getCompound("Target");
    }

    @Test
    void postboxTargetMirrored() {
        CompoundTag target = new CompoundTag();
        target.putIntArray("relative_pos", new int[] {1, 0, 2});
        target = paste(RotationMirror.LR, AllBlocks.POSTBOX.getDefaultState(), target, PostboxBlockHandler.class);
        // LR negates z, so (1,0,2) becomes (1,0,-2).
        assertEquals("[I;1,0,-2]", target.get("relative_pos").toString());
    }

    // without a connection, chain_pos must keep pointing where relative_pos points
    @Test
    void frogportChainPosFollowsRelativePosForEveryTransform() {
        for (RotationMirror rotationMirror : RotationMirror.values()) {
            CompoundTag target = new CompoundTag();
            target.putIntArray("relative_pos", new int[] {3, 0, 4});
            // chain_pos is the angle of relative_pos in degrees, atan2(x,z); for (3,0,4) this is
            // about 36.87.
            target.putFloat("chain_pos", (float) Math.toDegrees(Math.atan2(3, 4)));
            target = paste(rotationMirror, AllBlocks.FROGPORT.getDefaultState(), target, FrogportHandler.class);
            // For example, R90 turns (3,0,4) into (-4,0,3), so chain_pos must become atan2(-4,3),
            // about -53.13.
            BlockPos turned = rotationMirror.applyToPos(new BlockPos(3, 0, 4));
            assertArrayEquals(new int[] {turned.getX(), 0, turned.getZ()}, target.getIntArray("relative_pos"), rotationMirror.name());
            assertEquals(Math.toDegrees(Math.atan2(turned.getX(), turned.getZ())), target.getFloat("chain_pos"), 1e-3, rotationMirror.name());
        }
    }

    @Test
    void frogportConnectionTurnedChainPosKept() {
        CompoundTag target = new CompoundTag();
        target.putIntArray("relative_pos", new int[] {3, 0, 4});
        target.putIntArray("connection", new int[] {1, 0, 0});
        target.putFloat("chain_pos", 10);
        target = paste(RotationMirror.R90, AllBlocks.FROGPORT.getDefaultState(), target, FrogportHandler.class);
        // R90 turns connection (1,0,0) into (0,0,1) and relative_pos (3,0,4) into (-4,0,3), while
        // chain_pos stays 10.
        assertEquals("{chain_pos:10.0f,connection:[I;0,0,1],relative_pos:[I;-4,0,3]}", target.toString());
    }
}
