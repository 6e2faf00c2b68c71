package com.mivetix.structurizecompat.shared;

import com.ldtteam.structurize.api.RotationMirror;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Applies the paste's rotation/mirror to the {@code Bracket} block state stored in
 * block-entity NBT. The input is never mutated; a transformed copy is returned,
 * or the input itself when there is nothing to transform.
 */
public final class BracketTransform
{
    private BracketTransform()
    {
    }

    @Nullable
    public static CompoundTag apply(
        @Nullable final CompoundTag nbt,
        @Nullable final RotationMirror rm,
        final Level world,
        final BlockPos pos)
    {
        // With no rotation/mirror the input instance is returned and no copy is made.
        if (nbt == null || rm == null || rm == RotationMirror.NONE)
        {
            return nbt;
        }
        if (!nbt.contains("Bracket", Tag.TAG_COMPOUND))
        {
            return nbt;
        }

        final CompoundTag copy = nbt.copy();
        // NbtUtils decodes a missing or unknown block name as air.
        final BlockState bracket = NbtUtils.readBlockState(
            world.registryAccess().lookupOrThrow(Registries.BLOCK),
            copy.getCompound("Bracket"));
        // The untouched input is returned instead of writing air back over an unreadable bracket.
        if (bracket.isAir())
        {
            return nbt;
        }

        // The world and pos are passed on so rotation can depend on the surrounding blocks.
        final BlockState rotated = rm.applyToBlockState(bracket, world, pos);
        copy.put("Bracket", NbtUtils.writeBlockState(rotated));
        return copy;
    }
}
