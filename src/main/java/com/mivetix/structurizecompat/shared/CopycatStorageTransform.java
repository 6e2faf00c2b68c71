/*
 * Applies a paste's rotation or mirror to the copycat data of the block entity at a position by
 * delegating to TransformableBlockEntityTransform. A debug line is logged only when that call
 * reports a change.
 */
package com.mivetix.structurizecompat.shared;

import com.ldtteam.structurize.api.RotationMirror;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CopycatStorageTransform
{
    private static final Logger LOGGER = LoggerFactory.getLogger(CopycatStorageTransform.class);

    private CopycatStorageTransform()
    {
    }

    public static void apply(final Level world, final BlockPos pos, @Nullable final RotationMirror rm)
    {
        // A false result, such as no block entity or nothing to turn, passes without a log line.
        if (TransformableBlockEntityTransform.apply(world, pos, rm))
        {
            LOGGER.debug(
                "[StructurizeCompat] copycat storage rotated for {} paste at {}",
                rm,
                pos.toShortString());
        }
    }
}
