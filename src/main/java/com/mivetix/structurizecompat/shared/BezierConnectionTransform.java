/*
 * Applies a paste's rotation or mirror to block-entity NBT whose Connections list holds curve
 * data, returning a changed copy. For each connection, integer Pos offsets under Positions go
 * through RelativeOffsetTransform, and double triples under Starts, Axes and Normals go through
 * rm.applyToPos. Starts are points and keep the full transform. Axes and Normals are directions,
 * so the image of the origin is subtracted to leave only the turn or flip.
 */
package com.mivetix.structurizecompat.shared;

import com.ldtteam.structurize.api.RotationMirror;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class BezierConnectionTransform
{
    private BezierConnectionTransform()
    {
    }

    @Nullable
    public static CompoundTag rotate(@Nullable final CompoundTag source,
                                     @Nullable final RotationMirror rm)
    {
        // The input is returned when rm is not active or when there is no Connections list.
        if (source == null || !RelativeOffsetTransform.isActive(rm) || !source.contains("Connections", Tag.TAG_LIST))
        {
            return source;
        }

        // The list is read from the copy, so every edit below lands in the copy and the caller's
        // tag is left as it was.
        final CompoundTag copy = source.copy();
        final ListTag connections = copy.getList("Connections", Tag.TAG_COMPOUND);
        // Example: if the origin maps to (1,0,1) and an axis (0,0,1) maps to (2,0,1), the stored
        // axis becomes (1,0,0).
        final Vec3 linearOrigin = rm.applyToPos(Vec3.ZERO);
        for (int i = 0; i < connections.size(); i++)
        {
            final CompoundTag connection = connections.getCompound(i);
            rotatePositions(connection, rm);
            rotateVectorList(connection, "Starts", rm, linearOrigin, true);
            rotateVectorList(connection, "Axes", rm, linearOrigin, false);
            rotateVectorList(connection, "Normals", rm, linearOrigin, false);
        }
        return copy;
    }

    private static void rotatePositions(final CompoundTag connection, final RotationMirror rm)
    {
        if (!connection.contains("Positions", Tag.TAG_LIST))
        {
            return;
        }

        final ListTag positions = connection.getList("Positions", Tag.TAG_COMPOUND);
        for (int i = 0; i < positions.size(); i++)
        {
            RelativeOffsetTransform.rotateOffsetField(positions.getCompound(i), "Pos", rm);
        }
    }

    private static void rotateVectorList(final CompoundTag connection,
                                         final String key,
                                         final RotationMirror rm,
                                         final Vec3 linearOrigin,
                                         final boolean position)
    {
        if (!connection.contains(key, Tag.TAG_LIST))
        {
            return;
        }

        // A Connections list whose elements are not compounds reads as empty here, so its entries
        // are left unchanged.
        final ListTag vectors = connection.getList(key, Tag.TAG_COMPOUND);
        for (int i = 0; i < vectors.size(); i++)
        {
            final CompoundTag element = vectors.getCompound(i);
            // Elements without a V list of exactly three doubles are kept unchanged rather than
            // dropped.
            if (!element.contains("V", Tag.TAG_LIST))
            {
                continue;
            }

            final ListTag v = element.getList("V", Tag.TAG_DOUBLE);
            if (v.size() != 3)
            {
                continue;
            }

            final Vec3 src = new Vec3(v.getDouble(0), v.getDouble(1), v.getDouble(2));
            final Vec3 out = position ? rm.applyToPos(src) : rm.applyToPos(src).subtract(linearOrigin);
            // Only V is replaced; any other keys in the element stay as they were.
            element.put("V", vecList(out));
        }
    }

    private static ListTag vecList(final Vec3 vec)
    {
        final ListTag list = new ListTag();
        list.add(DoubleTag.valueOf(vec.x));
        list.add(DoubleTag.valueOf(vec.y));
        list.add(DoubleTag.valueOf(vec.z));
        return list;
    }
}
