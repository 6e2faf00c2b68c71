/*
 * Checks three helpers that turn relative offsets stored in NBT: a single three-int array field, a
 * list of int arrays, and a list of compounds with X, Y and Z ints. with and xyz build the input
 * tags, a RotationMirror is applied, and the test compares the resulting numbers. Entries of the
 * wrong shape (two-element arrays, plain int tags, compounds missing Z) are expected to stay
 * unchanged, and so is everything when the transform is NONE or null.
 */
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
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        // int[] arguments are wrapped as IntArrayTag, and any other argument must already be a
        // Tag.
        for (Object element : tags) list.add(element instanceof int[] array ? new IntArrayTag(array) : (Tag) element);
        tag.put(key, list);
        return tag;
    }

    static CompoundTag xyz(int... values) {
        CompoundTag tag = new CompoundTag();
        // Values go to "X", "Y" and "Z" in order, so xyz(1, 2) yields a compound that has only X
        // and Y.
        for (int i = 0; i < values.length; i++) tag.putInt("XYZ".substring(i, i + 1), values[i]);
        return tag;
    }

    @Test
    void field() {
        CompoundTag tag = new CompoundTag();
        tag.putIntArray("O", new int[] {1, 2, 3});
        tag.putIntArray("Short", new int[] {1, 2});
        tag.putInt("Int", 5);
        CompoundTag before = tag.copy();
        // Only a three-element int array is turned, so the two-element "Short" array and the plain
        // "Int" value are expected to stay as they were.
        rotateOffsetField(tag, "Short", R90);
        rotateOffsetField(tag, "Int", R90);
        assertEquals(before, tag);
        rotateOffsetField(tag, "O", FB_R90);
        // Worked: a front-back mirror negates x, turning (1,2,3) into (-1,2,3), then a clockwise
        // quarter turn maps (x,z) to (-z,x), giving (-3,2,-1).
        assertArrayEquals(new int[] {-3, 2, -1}, tag.getIntArray("O"));
    }

    @Test
    void list() {
        CompoundTag tag = with("L", new int[] {1, 2, 3}, new int[] {1, 2});
        rotateOffsetList(tag, "L", R90);
        // R90 maps (x,y,z) to (-z,y,x), so (1,2,3) becomes (-3,2,1), while the two-element entry
        // at index 1 is left untouched.
        assertArrayEquals(new int[] {-3, 2, 1}, tag.getList("L", Tag.TAG_INT_ARRAY).getIntArray(0));
        assertArrayEquals(new int[] {1, 2}, tag.getList("L", Tag.TAG_INT_ARRAY).getIntArray(1));
        CompoundTag ints = with("L", IntTag.valueOf(1), IntTag.valueOf(2), IntTag.valueOf(3));
        CompoundTag before = ints.copy();
        // A list of plain int tags is not a list of offsets and must come back unchanged.
        rotateOffsetList(ints, "L", R90);
        assertEquals(before, ints);
    }

    @Test
    void compoundList() {
        CompoundTag tag = with("C", xyz(1, 2, 3), xyz(1, 2));
        rotateCompoundOffsetList(tag, "C", R180);
        // R180 negates x and z, so (1,2,3) becomes (-1,2,-3), while the compound without Z is left
        // untouched.
        assertEquals(xyz(-1, 2, -3), tag.getList("C", Tag.TAG_COMPOUND).getCompound(0));
        assertEquals(xyz(1, 2), tag.getList("C", Tag.TAG_COMPOUND).getCompound(1));
    }

    @Test
    void inactiveTransformChangesNothing() {
        CompoundTag tag = with("C", xyz(1, 2, 3));
        tag.putIntArray("O", new int[] {1, 2, 3});
        // with builds the list, which is then moved under "L" of the same tag, so a single tag
        // carries all three shapes.
        tag.put("L", with("L", new int[] {1, 2, 3}).get("L"));
        CompoundTag before = tag.copy();
        // Both NONE and a null transform must leave the field, the list and the compound list
        // exactly as they were.
        for (var rotationMirror : new RotationMirror[] {NONE, null}) {
            rotateOffsetField(tag, "O", rotationMirror);
            rotateOffsetList(tag, "L", rotationMirror);
            rotateCompoundOffsetList(tag, "C", rotationMirror);
        }
        assertEquals(before, tag);
    }
}
