/*
 * Calls the girder rotate mixin's injector directly, by reflection, on the result of Create's own
 * rotate, then compares that result with what the injector leaves in the callback. A quarter turn
 * of a girder with an X connection and axis X must end with Z connected, X not connected and axis
 * Z. No turn or a half turn must keep the returned state as it is.
 */
package com.mivetix.structurizecompat.mixin;

import static com.simibubi.create.content.decoration.girder.GirderBlock.*;
import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllBlocks;
import java.lang.reflect.Method;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class GirderBlockRotateMixinTest {
    /**
     * Connected on X with axis X, so a quarter turn must swap both the flag and the axis.
     */
    static final BlockState ORIGINAL = AllBlocks.GIRDER.getDefaultState().setValue(X, true).setValue(AXIS, Direction.Axis.X);

    /**
     * Returns Create's rotated state first and the callback's value after the injector second.
     */
    static BlockState[] rotate(Rotation rot) throws Exception {
        Method injector = GirderBlockRotateMixin.class.getDeclaredMethod("structurizecompat$fixConnectionFlagSwap",
            BlockState.class, Rotation.class, CallbackInfoReturnable.class);
        injector.setAccessible(true);
        BlockState rotated = AllBlocks.GIRDER.get().rotate(ORIGINAL, rot);
        // A cancellable callback seeded with Create's result, so the injector can read it and
        // replace it.
        CallbackInfoReturnable<BlockState> cir = new CallbackInfoReturnable<>("rotate", true, rotated);
        // The anonymous subclass only supplies an instance for the reflective call.
        injector.invoke(new GirderBlockRotateMixin() {}, ORIGINAL, rot, cir);
        return new BlockState[] {rotated, cir.getReturnValue()};
    }

    @Test
    void quarterTurnsSwapXAndZFromOriginal() throws Exception {
        for (Rotation rot : new Rotation[] {Rotation.CLOCKWISE_90, Rotation.COUNTERCLOCKWISE_90}) {
            BlockState out = rotate(rot)[1];
            assertFalse(out.getValue(X));
            assertTrue(out.getValue(Z));
            assertEquals(Direction.Axis.Z, out.getValue(AXIS));
        }
    }

    @Test
    void noTurnAndHalfTurnLeaveReturnValue() throws Exception {
        for (Rotation rot : new Rotation[] {Rotation.NONE, Rotation.CLOCKWISE_180}) {
            BlockState[] states = rotate(rot);
            // The same object must come back, meaning the injector set no new return value.
            assertSame(states[0], states[1]);
        }
    }
}
