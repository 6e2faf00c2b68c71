package com.mivetix.structurizecompat.mixin;

import com.simibubi.create.content.decoration.girder.GirderBlock;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Corrects the horizontal connection flags produced by {@link GirderBlock#rotate}
 * for quarter turns.
 * <p>
 * After the original method returns, the per-axis flags are read back from the
 * <em>original</em> state and written crosswise: the original {@code Z} (N/S)
 * flag becomes the {@code X} (E/W) flag and vice-versa.
 */
@Mixin(value = GirderBlock.class, remap = false)
public abstract class GirderBlockRotateMixin
{
    /**
     * cancellable must stay true because setReturnValue cancels the callback and Mixin rejects
     * that otherwise.
     */
    @Inject(method = "rotate", at = @At("RETURN"), cancellable = true, remap = false)
    private void structurizecompat$fixConnectionFlagSwap(
        final BlockState original,
        final Rotation rot,
        final CallbackInfoReturnable<BlockState> cir)
    {
        // Only 90°/270° turns swap the horizontal axes; 0°/180° are left untouched.
        if (rot.rotate(Direction.EAST).getAxis() == Direction.Axis.X)
        {
            return;
        }
        // Both flags are taken from the original state, so whatever the original method set them
        // to is overwritten. For example, original X=true, Z=false turned clockwise 90 gives
        // X=false, Z=true.
        final BlockState result = cir.getReturnValue();
        cir.setReturnValue(
            result.setValue(GirderBlock.X, original.getValue(GirderBlock.Z))
                  .setValue(GirderBlock.Z, original.getValue(GirderBlock.X)));
    }
}
