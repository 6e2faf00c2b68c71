package com.mivetix.structurizecompat.shared;

import com.ldtteam.structurize.api.RotationMirror;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

import org.jetbrains.annotations.Nullable;

/**
 * Shared helpers for rotating relative offsets stored in block entity NBT.
 *
 * <p>Each stored offset is treated as relative and in canonical orientation; it is replaced
 * by {@code rm.applyToPos(offset)}. No-op when {@code rm} is null/NONE.
 */
public final class RelativeOffsetTransform {

    private RelativeOffsetTransform() {}

    /** True iff the RM is something other than identity — i.e. a real
     *  rot/mirror is in effect. Callers use this to early-out on no-op
     *  pastes. */
    public static boolean isActive(@Nullable RotationMirror rm) {
        return rm != null && rm != RotationMirror.NONE;
    }

    /** Rotate a single {@code int[3]} field stored on {@code parent} under
     *  {@code key} (TAG_INT_ARRAY). No-op if rm is identity, the field is
     *  missing/wrong-typed, or its length isn't 3. */
    public static void rotateOffsetField(@Nullable CompoundTag parent, String key,
                                         @Nullable RotationMirror rm) {
        if (parent == null || !isActive(rm)) return;
        if (!parent.contains(key, Tag.TAG_INT_ARRAY)) return;
        int[] xyz = parent.getIntArray(key);
        if (xyz.length != 3) return;
        // Offsets are relative, so they are transformed about the origin with no translation.
        BlockPos rotated = rm.applyToPos(new BlockPos(xyz[0], xyz[1], xyz[2]));
        parent.put(key, offsetTag(rotated));
    }

    /** Rotate every {@code int[3]} entry in a {@code ListTag} of
     *  TAG_INT_ARRAY stored on {@code parent} under {@code key}. Entries
     *  whose length isn't 3 are kept as-is. */
    public static void rotateOffsetList(@Nullable CompoundTag parent, String key,
                                        @Nullable RotationMirror rm) {
        if (parent == null || !isActive(rm)) return;
        if (!parent.contains(key, Tag.TAG_LIST)) return;
        // Filtering by element type gives an empty list when the stored list holds another type,
        // so such a list hits the early return and stays untouched.
        ListTag src = parent.getList(key, Tag.TAG_INT_ARRAY);
        if (src.isEmpty()) return;
        // A new list replaces the old one, keeping entry order.
        ListTag out = new ListTag();
        for (int i = 0; i < src.size(); i++) {
            int[] xyz = src.getIntArray(i);
            // Entries of the wrong length keep their original tag and place in the list.
            if (xyz.length != 3) { out.add(src.get(i)); continue; }
            BlockPos rotated = rm.applyToPos(new BlockPos(xyz[0], xyz[1], xyz[2]));
            out.add(offsetTag(rotated));
        }
        parent.put(key, out);
    }

    /** Rotate {@code X}/{@code Y}/{@code Z} int fields inside every
     *  {@code CompoundTag} entry of a {@code ListTag} of TAG_COMPOUND
     *  stored on {@code parent} under {@code key}, in place. Entries
     *  lacking any of the three int fields are left untouched. */
    public static void rotateCompoundOffsetList(@Nullable CompoundTag parent, String key,
                                                @Nullable RotationMirror rm) {
        if (parent == null || !isActive(rm)) return;
        if (!parent.contains(key, Tag.TAG_LIST)) return;
        ListTag src = parent.getList(key, Tag.TAG_COMPOUND);
        if (src.isEmpty()) return;
        // getCompound returns the entry itself, so the puts below edit the list stored on parent
        // in place.
        for (int i = 0; i < src.size(); i++) {
            CompoundTag e = src.getCompound(i);
            // Require all three fields to be TAG_INT.
            if (!e.contains("X", Tag.TAG_INT)
                || !e.contains("Y", Tag.TAG_INT)
                || !e.contains("Z", Tag.TAG_INT)) continue;
            BlockPos rotated = rm.applyToPos(new BlockPos(
                e.getInt("X"), e.getInt("Y"), e.getInt("Z")));
            e.putInt("X", rotated.getX());
            e.putInt("Y", rotated.getY());
            e.putInt("Z", rotated.getZ());
        }
    }

    private static IntArrayTag offsetTag(BlockPos pos) {
        // Three-int array, the same layout rotateOffsetField and rotateOffsetList read back.
        return new IntArrayTag(new int[]{pos.getX(), pos.getY(), pos.getZ()});
    }
}
