package com.mivetix.structurizecompat.shared;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static com.mivetix.structurizecompat.shared.RelativeOffsetTransform.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ldtteam.structurize.api.RotationMirror;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import org.junit.jupiter.api.Test;

class RelativeOffsetTransformTest {
    static CompoundTag with(String key, Object... tags) {
        CompoundTag t = new CompoundTag();
        ListTag l = new ListTag();
        for (Object o : tags) l.add(o instanceof int[] a ? new IntArrayTag(a) : (Tag) o);
        t.put(key, l);
        return t;
    }

    static CompoundTag xyz(int... v) {
        CompoundTag t = new CompoundTag();
        for (int i = 0; i < v.length; i++) t.putInt("XYZ".substring(i, i + 1), v[i]);
        return t;
    }

    @Test
    void field() {
        CompoundTag t = new CompoundTag();
        t.putIntArray("O", new int[] {1, 2, 3});
        t.putIntArray("Short", new int[] {1, 2});
        t.putInt("Int", 5);
        CompoundTag before = t.copy();
        rotateOffsetField(t, "Short", R90);
        rotateOffsetField(t, "Int", R90);
        assertEquals(before, t);
        rotateOffsetField(t, "O", FB_R90);
        assertArrayEquals(new int[] {-3, 2, -1}, t.getIntArray("O"));
    }

    @Test
    void list() {
        CompoundTag t = with("L", new int[] {1, 2, 3}, new int[] {1, 2});
        rotateOffsetList(t, "L", R90);
        assertArrayEquals(new int[] {-3, 2, 1}, t.getList("L", 11).getIntArray(0));
        assertArrayEquals(new int[] {1, 2}, t.getList("L", 11).getIntArray(1));
        CompoundTag ints = with("L", IntTag.valueOf(1), IntTag.valueOf(2), IntTag.valueOf(3));
        CompoundTag before = ints.copy();
        rotateOffsetList(ints, "L", R90);
        assertEquals(before, ints);
    }

    @Test
    void compoundList() {
        CompoundTag t = with("C", xyz(1, 2, 3), xyz(1, 2));
        rotateCompoundOffsetList(t, "C", R180);
        assertEquals(xyz(-1, 2, -3), t.getList("C", 10).getCompound(0));
        assertEquals(xyz(1, 2), t.getList("C", 10).getCompound(1));
    }

    @Test
    void inactiveTransformChangesNothing() {
        CompoundTag t = with("C", xyz(1, 2, 3));
        t.putIntArray("O", new int[] {1, 2, 3});
        t.put("L", with("L", new int[] {1, 2, 3}).get("L"));
        CompoundTag before = t.copy();
        for (var rm : new RotationMirror[] {NONE, null}) {
            rotateOffsetField(t, "O", rm);
            rotateOffsetList(t, "L", rm);
            rotateCompoundOffsetList(t, "C", rm);
        }
        assertEquals(before, t);
    }
}
