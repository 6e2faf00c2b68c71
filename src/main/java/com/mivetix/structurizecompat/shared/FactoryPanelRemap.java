package com.mivetix.structurizecompat.shared;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.ldtteam.structurize.util.BlockInfo;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves Create factory-panel connection targets after a blueprint rotation.
 * Solves the offset between rotated stored positions and blueprint-local positions
 * by matching them against gauges present in the blueprint, then remaps each panel's
 * {@code Targeting}/{@code TargetedBy}/{@code TargetedByLinks} lists — dropping entries
 * whose remapped position isn't valid in the blueprint and translating survivors to
 * world coordinates.
 */
public final class FactoryPanelRemap
{
    /**
     * These are the per-slot list keys. Targeting entries hold pos directly, while the other two
     * nest it under "position".
     */
    private static final String TARGETING = "Targeting";
    private static final String TARGETED_BY = "TargetedBy";
    private static final String TARGETED_BY_LINKS = "TargetedByLinks";

    private FactoryPanelRemap()
    {
    }

    /**
     * Returns a remapped deep copy of {@code blockEntityData} (or {@code null}
     * unchanged when the input was {@code null}); the input itself is never
     * mutated. Connection entries whose rotated targets can't be matched in the
     * blueprint are dropped; when no offset can be solved at all, every
     * connection list is cleared.
     */
    public static CompoundTag remap(@Nullable final CompoundTag blockEntityData, final IStructureHandler ctx)
    {
        if (blockEntityData == null)
        {
            return null;
        }

        final Blueprint blueprint = ctx.getBluePrint();
        // This returns the same instance rather than a copy, so callers must not assume they got a
        // fresh tag.
        if (blueprint == null || !hasAnyConnectionData(blockEntityData))
        {
            return blockEntityData;
        }

        final RotationMirror rm = ctx.getRotationMirror();
        final Map<BlockPos, BlockInfo> infoByLocal = blueprint.getBlockInfoAsMap();
        final CompoundTag copy = blockEntityData.copy();
        // A single offset is solved for the whole blueprint and shared by every slot of this block
        // entity.
        final BlockPos offset = solveOffset(blueprint, rm, infoByLocal);

        // Each top-level compound holding a connection list is treated as a panel slot, and other
        // keys are copied through unchanged.
        for (final String key : new ArrayList<>(copy.getAllKeys()))
        {
            if (!(copy.get(key) instanceof final CompoundTag slot) || !hasConnectionData(slot))
            {
                continue;
            }
            if (offset == null)
            {
                // The lists are emptied but left present, so the panel keeps its shape with no
                // links.
                stripConnections(slot);
            }
            else
            {
                remapSlot(slot, rm, offset, infoByLocal, ctx);
            }
        }
        return copy;
    }

    private static boolean hasConnectionData(final CompoundTag slot)
    {
        return slot.contains(TARGETING, Tag.TAG_LIST)
            || slot.contains(TARGETED_BY, Tag.TAG_LIST)
            || slot.contains(TARGETED_BY_LINKS, Tag.TAG_LIST);
    }

    private static boolean hasAnyConnectionData(final CompoundTag beTag)
    {
        for (final String key : beTag.getAllKeys())
        {
            if (beTag.get(key) instanceof final CompoundTag slot && hasConnectionData(slot))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Each position referenced by a gauge's connections maps into the blueprint via
     * {@code local = rotatedReferenced.offset(delta)}. The chosen delta is the one
     * that lands the most rotated references on actual gauges in the blueprint —
     * ties are broken by the smallest Manhattan length of the delta.
     */
    @Nullable
    private static BlockPos solveOffset(
        final Blueprint blueprint,
        final RotationMirror rm,
        final Map<BlockPos, BlockInfo> infoByLocal)
    {
        // Gauges at local (2,0,0) and (4,0,0) referencing world (10,64,10) and (12,64,10) with no
        // rotation give the candidate (-8,-64,-10), which scores 2 hits against 1 hit for each
        // other candidate.
        final List<BlockPos> gaugeLocals = new ArrayList<>();
        // Deduplicates so a hub gauge referenced by N neighbours contributes once, not N times.
        final Set<BlockPos> referencedWorlds = new LinkedHashSet<>();
        for (final BlockInfo info : blueprint.getBlockInfoAsList())
        {
            final BlockState state = info.getState();
            if (state == null || !(state.getBlock() instanceof FactoryPanelBlock))
            {
                continue;
            }
            gaugeLocals.add(info.getPos());
            collectReferencedPositions(info.getTileEntityData(), referencedWorlds);
        }
        if (gaugeLocals.isEmpty() || referencedWorlds.isEmpty())
        {
            return null;
        }

        final List<BlockPos> rotatedWorlds = new ArrayList<>(referencedWorlds.size());
        for (final BlockPos world : referencedWorlds)
        {
            rotatedWorlds.add(rm.applyToPos(world));
        }

        // Candidates number references times gauges, and scoring runs over every reference per
        // candidate. Candidates are held in a HashSet, so among exact ties of hits and Manhattan
        // length the winner depends on set iteration order.
        final Set<BlockPos> candidates = new HashSet<>();
        for (final BlockPos rotated : rotatedWorlds)
        {
            for (final BlockPos local : gaugeLocals)
            {
                candidates.add(local.subtract(rotated));
            }
        }

        BlockPos best = null;
        int bestHits = 0;
        int bestManhattan = Integer.MAX_VALUE;
        for (final BlockPos candidate : candidates)
        {
            int hits = 0;
            for (final BlockPos rotated : rotatedWorlds)
            {
                if (isGaugeAt(infoByLocal, rotated.offset(candidate)))
                {
                    hits++;
                }
            }
            if (hits == 0)
            {
                continue;
            }

            final int manhattan = Math.abs(candidate.getX()) + Math.abs(candidate.getY()) + Math.abs(candidate.getZ());
            if (hits > bestHits || (hits == bestHits && manhattan < bestManhattan))
            {
                best = candidate;
                bestHits = hits;
                bestManhattan = manhattan;
            }
        }
        // best stays null when no delta lands on a gauge; the caller then strips all connections.
        return best;
    }

    private static void collectReferencedPositions(@Nullable final CompoundTag beTag, final Set<BlockPos> out)
    {
        if (beTag == null)
        {
            return;
        }
        for (final String key : beTag.getAllKeys())
        {
            if (!(beTag.get(key) instanceof final CompoundTag slot))
            {
                continue;
            }
            // TargetedBy entries are nested, so their pos sits under "position", unlike Targeting
            // entries.
            forEachConnectionPos(slot, TARGETING, false, out::add);
            forEachConnectionPos(slot, TARGETED_BY, true, out::add);
        }
    }

    private static void remapSlot(
        final CompoundTag slot,
        final RotationMirror rm,
        final BlockPos offset,
        final Map<BlockPos, BlockInfo> infoByLocal,
        final IStructureHandler ctx)
    {
        remapList(slot, TARGETING, false, rm, offset, infoByLocal, ctx, /* requireGauge= */ true);
        remapList(slot, TARGETED_BY, true, rm, offset, infoByLocal, ctx, /* requireGauge= */ true);
        // Links can come from non-panel support blocks, so any non-air blueprint block is accepted.
        remapList(slot, TARGETED_BY_LINKS, true, rm, offset, infoByLocal, ctx, /* requireGauge= */ false);
    }

    private static void remapList(
        final CompoundTag slot,
        final String key,
        final boolean nested,
        final RotationMirror rm,
        final BlockPos offset,
        final Map<BlockPos, BlockInfo> infoByLocal,
        final IStructureHandler ctx,
        final boolean requireGauge)
    {
        if (!slot.contains(key, Tag.TAG_LIST))
        {
            return;
        }
        // A list of another element type reads as empty.
        final ListTag src = slot.getList(key, Tag.TAG_COMPOUND);
        final ListTag out = new ListTag();
        for (int i = 0; i < src.size(); i++)
        {
            final CompoundTag element = src.getCompound(i);
            // A missing "position" reads as an empty compound, so readPos returns null and the
            // entry is dropped.
            final CompoundTag posHolder = nested ? element.getCompound("position") : element;
            final BlockPos world = readPos(posHolder);
            if (world == null)
            {
                continue;
            }

            // This is the same formula solveOffset scored with, so a kept entry lands where the
            // offset was validated.
            final BlockPos local = rm.applyToPos(world).offset(offset);
            final boolean valid = requireGauge ? isGaugeAt(infoByLocal, local) : isBlockAt(infoByLocal, local);
            if (valid)
            {
                // The position is rewritten in place inside element before the element is kept,
                // and entry order is preserved.
                writePos(posHolder, ctx.getProgressPosInWorld(local));
                out.add(element);
            }
        }
        // The rebuilt list always replaces the original, even when every entry was dropped.
        slot.put(key, out);
    }

    private static void stripConnections(final CompoundTag slot)
    {
        if (slot.contains(TARGETING, Tag.TAG_LIST))
        {
            slot.put(TARGETING, new ListTag());
        }
        if (slot.contains(TARGETED_BY, Tag.TAG_LIST))
        {
            slot.put(TARGETED_BY, new ListTag());
        }
        if (slot.contains(TARGETED_BY_LINKS, Tag.TAG_LIST))
        {
            slot.put(TARGETED_BY_LINKS, new ListTag());
        }
    }

    private static void forEachConnectionPos(
        final CompoundTag slot,
        final String key,
        final boolean nested,
        final Consumer<BlockPos> sink)
    {
        if (!slot.contains(key, Tag.TAG_LIST))
        {
            return;
        }
        final ListTag list = slot.getList(key, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++)
        {
            final CompoundTag element = list.getCompound(i);
            final BlockPos pos = readPos(nested ? element.getCompound("position") : element);
            if (pos != null)
            {
                sink.accept(pos);
            }
        }
    }

    private static boolean isGaugeAt(final Map<BlockPos, BlockInfo> infoByLocal, final BlockPos local)
    {
        final BlockInfo info = infoByLocal.get(local);
        return info != null
            && info.getState() != null
            && info.getState().getBlock() instanceof FactoryPanelBlock;
    }

    private static boolean isBlockAt(final Map<BlockPos, BlockInfo> infoByLocal, final BlockPos local)
    {
        final BlockInfo info = infoByLocal.get(local);
        return info != null && info.getState() != null && !info.getState().isAir();
    }

    @Nullable
    private static BlockPos readPos(final CompoundTag holder)
    {
        // Any length other than 3 is treated as unreadable.
        if (!holder.contains("pos", Tag.TAG_INT_ARRAY))
        {
            return null;
        }
        final int[] xyz = holder.getIntArray("pos");
        return xyz.length == 3 ? new BlockPos(xyz[0], xyz[1], xyz[2]) : null;
    }

    private static void writePos(final CompoundTag holder, final BlockPos pos)
    {
        holder.put("pos", new IntArrayTag(new int[] { pos.getX(), pos.getY(), pos.getZ() }));
    }
}
