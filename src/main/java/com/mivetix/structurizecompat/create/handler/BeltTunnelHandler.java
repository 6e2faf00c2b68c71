package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.mivetix.structurizecompat.shared.RelativeOffsetTransform;
import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.logistics.tunnel.BeltTunnelBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Create's belt tunnel. Places the block with its block-entity NBT preserved, drops the transient item
 * distribution state, and on a rotated or mirrored paste re-maps the direction values stored in the
 * {@code Filters}, {@code Flaps} and {@code Sides} entries.
 */
public class BeltTunnelHandler implements IPlacementHandler {

    /**
     * Used only for the per-entry debug line when a filter side is rotated.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(BeltTunnelHandler.class);

    /** Transient distribution state that is removed before placement. */
    private static final String[] DISTRIBUTION_STATE = {
            "StackToDistribute", "StackEnteredFrom", "DistributionProgress", "PreviousIndex",
            "DistanceLeft", "DistanceRight", "Targets", "FilteredTargets"
    };

    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState state) {
        return state.getBlock() instanceof BeltTunnelBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(final Level world, final BlockPos pos, final BlockState state, @Nullable final CompoundTag tileEntityData, @NotNull final IPlacementContext placementContext) {
        return NbtPreservation.defaultRequiredItems(state);
    }

    @Override
    public ActionProcessingResult handle(final Level world, final BlockPos pos, final BlockState state, @Nullable final CompoundTag tileEntityData, @NotNull final IPlacementContext placementContext) {
        // The tag is adjusted before placement, so the block entity receives the cleaned and
        // rotated copy and the blueprint tag stays as it was.
        return NbtPreservation.placeBlock(world, pos, state, adjustForPlacement(tileEntityData, placementContext.getRotationMirror()));
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(final BlockState worldState, final BlockState blueprintState, @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull final IPlacementContext placementContext) {
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }

    /** Returns a copy without the distribution state; when a rotation or mirror is active, the
     *  {@code Filters} sides and the {@code Flaps}/{@code Sides} directions are rotated as well. */
    @Nullable
    static CompoundTag adjustForPlacement(@Nullable final CompoundTag tag, @Nullable final RotationMirror rm) {
        if (tag == null) {
            return null;
        }
        // Everything below edits this copy, so the caller's blueprint tag is never changed.
        final CompoundTag out = tag.copy();
        for (final String key : DISTRIBUTION_STATE) {
            out.remove(key);
        }
        // The distribution state is stripped on every paste; only the direction values depend on
        // an active rotation or mirror.
        if (!RelativeOffsetTransform.isActive(rm)) {
            return out;
        }
        rotateSideOfCompoundList(out, "Filters", rm);
        rotateDirectionIntList(out, "Flaps", rm);
        rotateDirectionIntList(out, "Sides", rm);
        return out;
    }

    /** Rotate the {@code Side} int of each entry in a list of compounds. */
    private static void rotateSideOfCompoundList(final CompoundTag tag, final String key, final RotationMirror rm) {
        if (!tag.contains(key, Tag.TAG_LIST)) {
            return;
        }
        // If the list holds a different element type, getList returns an empty list and nothing is
        // rotated. Each entry is the list's own compound, so putInt writes straight into the copy.
        final ListTag list = tag.getList(key, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            final CompoundTag entry = list.getCompound(i);
            if (entry.contains("Side", Tag.TAG_INT)) {
                // Entries without an int Side are left untouched.
                final Direction from = Direction.from3DDataValue(entry.getInt("Side"));
                final Direction to = rotate(from, rm);
                entry.putInt("Side", to.get3DDataValue());
                LOGGER.debug("[StructurizeCompat] tunnel filter side {} -> {} for {} paste", from, to, rm);
            }
        }
    }

    /** Replace a ListTag of {@code Direction} 3D data values with their rotated values. */
    private static void rotateDirectionIntList(final CompoundTag tag, final String key, final RotationMirror rm) {
        if (!tag.contains(key, Tag.TAG_LIST)) {
            return;
        }
        // If the list does not hold ints, getList returns an empty list, and the check below
        // leaves the key as it was.
        final ListTag src = tag.getList(key, Tag.TAG_INT);
        if (src.isEmpty()) {
            return;
        }
        // The rotated values go into a new list that replaces the key, keeping their order.
        final ListTag rotated = new ListTag();
        for (int i = 0; i < src.size(); i++) {
            final Direction dir = Direction.from3DDataValue(src.getInt(i));
            rotated.add(IntTag.valueOf(rotate(dir, rm).get3DDataValue()));
        }
        tag.put(key, rotated);
    }

    /** Mirror first, then rotate. */
    static Direction rotate(final Direction direction, final RotationMirror rm) {
        // The order changes the result. EAST with FRONT_BACK and CLOCKWISE_90 is mirrored to WEST
        // and rotated to NORTH. Rotating first would give SOUTH, which FRONT_BACK leaves as SOUTH.
        // UP and DOWN are unchanged either way.
        return rm.rotation().rotate(rm.mirror().mirror(direction));
    }
}
