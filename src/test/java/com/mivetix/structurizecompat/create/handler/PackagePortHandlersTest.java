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
    static final BlockPos A = new BlockPos(0, 64, 0);

    @BeforeEach
    void start() { ModHost.start(ModHost.ALL_MODS); }

    static CompoundTag paste(RotationMirror rm, BlockState state, CompoundTag target, Class<?> handler) {
        Level level = new Level();
        CompoundTag tag = new CompoundTag();
        tag.put("Target", target);
        var step = ModHost.paste(level, A, rm, ModHost.block(0, 0, 0, state, tag)).get(0);
        assertInstanceOf(handler, step.handler());
        assertEquals("[1 " + state.getBlock() + "]", step.items().toString());
        return level.getBlockEntity(A).saveWithoutMetadata(level.registryAccess()).getCompound("Target");
    }

    @Test
    void postboxTargetMirrored() {
        CompoundTag t = new CompoundTag();
        t.putIntArray("relative_pos", new int[] {1, 0, 2});
        t = paste(RotationMirror.LR, AllBlocks.POSTBOX.getDefaultState(), t, PostboxBlockHandler.class);
        assertEquals("[I;1,0,-2]", t.get("relative_pos").toString());
    }

    // without a connection, chain_pos must keep pointing where relative_pos points
    @Test
    void frogportChainPosFollowsRelativePosForEveryTransform() {
        for (RotationMirror rm : RotationMirror.values()) {
            CompoundTag t = new CompoundTag();
            t.putIntArray("relative_pos", new int[] {3, 0, 4});
            t.putFloat("chain_pos", (float) Math.toDegrees(Math.atan2(3, 4)));
            t = paste(rm, AllBlocks.FROGPORT.getDefaultState(), t, FrogportHandler.class);
            BlockPos p = rm.applyToPos(new BlockPos(3, 0, 4));
            assertArrayEquals(new int[] {p.getX(), 0, p.getZ()}, t.getIntArray("relative_pos"), rm.name());
            assertEquals(Math.toDegrees(Math.atan2(p.getX(), p.getZ())), t.getFloat("chain_pos"), 1e-3, rm.name());
        }
    }

    @Test
    void frogportConnectionTurnedChainPosKept() {
        CompoundTag t = new CompoundTag();
        t.putIntArray("relative_pos", new int[] {3, 0, 4});
        t.putIntArray("connection", new int[] {1, 0, 0});
        t.putFloat("chain_pos", 10);
        t = paste(RotationMirror.R90, AllBlocks.FROGPORT.getDefaultState(), t, FrogportHandler.class);
        assertEquals("{chain_pos:10.0f,connection:[I;0,0,1],relative_pos:[I;-4,0,3]}", t.toString());
    }
}
