/*
 * Checks BezierConnectionTransform.rotate on a tag holding a Connections list. Block positions and
 * start points take the full R90 transform, while axes and normals take only the rotation, and the
 * source tag is left unmodified. It also checks that a tag with nothing to change comes back as
 * the very same object.
 */
package com.mivetix.structurizecompat.shared;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import org.junit.jupiter.api.Test;

class BezierConnectionTransformTest {
    static ListTag list(Tag... tags) {
        ListTag list = new ListTag();
        // Adds the tags to a ListTag in argument order.
        for (var tag : tags) list.add(tag);
        return list;
    }

    static CompoundTag vector(double... xyz) {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        // Any number of coordinates is allowed; they go under V as DoubleTags.
        for (double coordinate : xyz) list.add(DoubleTag.valueOf(coordinate));
        tag.put("V", list);
        return tag;
    }

    @Test
    void pointsTakeFullTransformDirectionsLoseOriginImage() {
        CompoundTag connection = new CompoundTag(), pos = new CompoundTag();
        pos.putIntArray("Pos", new int[] {1, 0, 2});
        connection.put("Positions", list(pos));
        // vector(1, 2) has only two coordinates, so it is not a 3D point and must come back
        // unchanged.
        connection.put("Starts", list(vector(0.5, 0, 0.25), vector(1, 2)));
        connection.put("Axes", list(vector(1, 0, 0)));
        connection.put("Normals", list(vector(0, 0, 1)));
        CompoundTag src = new CompoundTag();
        src.put("Connections", list(connection));
        CompoundTag before = src.copy();

        // Pos (1, 0, 2) becomes (-2, 0, 1). Start (0.5, 0, 0.25) becomes (1 - 0.25, 0, 0.5) =
        // (0.75, 0, 0.5). Axis (1, 0, 0) becomes (0, 0, 1) and normal (0, 0, 1) becomes (-1, 0,
        // 0), both without the +1 shift.
        CompoundTag out = BezierConnectionTransform.rotate(src, R90).getList("Connections", Tag.TAG_COMPOUND).getCompound(0);
        // Comparing with the copy taken earlier proves the input was not mutated.
        assertEquals(before, src);
        assertArrayEquals(new int[] {-2, 0, 1}, out.getList("Positions", Tag.TAG_COMPOUND).getCompound(0).getIntArray("Pos"));
        assertEquals(vector(0.75, 0, 0.5), out.getList("Starts", Tag.TAG_COMPOUND).getCompound(0));
        assertEquals(vector(1, 2), out.getList("Starts", Tag.TAG_COMPOUND).getCompound(1));
        assertEquals(vector(0, 0, 1), out.getList("Axes", Tag.TAG_COMPOUND).getCompound(0));
        assertEquals(vector(-1, 0, 0), out.getList("Normals", Tag.TAG_COMPOUND).getCompound(0));
    }

    @Test
    void nothingToTransformReturnsInput() {
        CompoundTag src = new CompoundTag();
        src.put("Connections", list(new CompoundTag()));
        // NONE returns the same instance even when there is a connection; a compound without
        // Connections also returns itself under R90.
        assertSame(src, BezierConnectionTransform.rotate(src, NONE));
        CompoundTag none = new CompoundTag();
        assertSame(none, BezierConnectionTransform.rotate(none, R90));
    }
}
