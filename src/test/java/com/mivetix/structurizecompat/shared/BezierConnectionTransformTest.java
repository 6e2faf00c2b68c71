package com.mivetix.structurizecompat.shared;

import static com.ldtteam.structurize.api.RotationMirror.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import org.junit.jupiter.api.Test;

class BezierConnectionTransformTest {
    static ListTag list(net.minecraft.nbt.Tag... tags) {
        ListTag l = new ListTag();
        for (var t : tags) l.add(t);
        return l;
    }

    static CompoundTag v(double... xyz) {
        CompoundTag t = new CompoundTag();
        ListTag l = new ListTag();
        for (double d : xyz) l.add(DoubleTag.valueOf(d));
        t.put("V", l);
        return t;
    }

    @Test
    void pointsTakeFullTransformDirectionsLoseOriginImage() {
        CompoundTag c = new CompoundTag(), pos = new CompoundTag();
        pos.putIntArray("Pos", new int[] {1, 0, 2});
        c.put("Positions", list(pos));
        c.put("Starts", list(v(0.5, 0, 0.25), v(1, 2)));
        c.put("Axes", list(v(1, 0, 0)));
        c.put("Normals", list(v(0, 0, 1)));
        CompoundTag src = new CompoundTag();
        src.put("Connections", list(c));
        CompoundTag before = src.copy();

        CompoundTag out = BezierConnectionTransform.rotate(src, R90).getList("Connections", 10).getCompound(0);
        assertEquals(before, src);
        assertArrayEquals(new int[] {-2, 0, 1}, out.getList("Positions", 10).getCompound(0).getIntArray("Pos"));
        assertEquals(v(0.75, 0, 0.5), out.getList("Starts", 10).getCompound(0));
        assertEquals(v(1, 2), out.getList("Starts", 10).getCompound(1));
        assertEquals(v(0, 0, 1), out.getList("Axes", 10).getCompound(0));
        assertEquals(v(-1, 0, 0), out.getList("Normals", 10).getCompound(0));
    }

    @Test
    void nothingToTransformReturnsInput() {
        CompoundTag src = new CompoundTag();
        src.put("Connections", list(new CompoundTag()));
        assertSame(src, BezierConnectionTransform.rotate(src, NONE));
        CompoundTag none = new CompoundTag();
        assertSame(none, BezierConnectionTransform.rotate(none, R90));
    }
}
