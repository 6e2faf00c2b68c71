package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.create.CreateRequirements;
import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;
import com.simibubi.create.content.kinetics.belt.BeltBlock;
import com.simibubi.create.content.kinetics.belt.BeltPart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Places Create belts as a whole. Segments sharing the same stored controller are collected
 * per build session; once {@code Length} segments have arrived, every segment's
 * {@code "Controller"} is pointed at the START segment's world position, all segments are
 * placed, their block entities are loaded and block updates are triggered. Segments without
 * controller / length NBT are placed on their own.
 */
public class BeltHandler implements IPlacementHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(BeltHandler.class);

    /** Accumulators idle longer than this are dropped. */
    private static final long STALE_AFTER_TICKS = 24_000;

    /**
     * tag is a private copy of the blueprint NBT, so rewriting "Controller" during placement never
     * changes the caller's tag.
     */
    private record BeltInfo(BlockPos pos, BlockState state, @Nullable CompoundTag tag) {}

    /**
     * Per-batch identity. Two pastes overlapping in world space but using different
     * controller positions map to different keys, so their segments don't pollute each
     * other's accumulators.
     */
    private record BeltKey(ResourceKey<Level> dimension, BlockPos operationAnchor, BlockPos controllerNbtPos) {}

    /**
     * An entry is removed when its belt completes, when placement fails, or when sweepStale finds
     * it idle. Items and segments share that lifetime.
     */
    private static final class BeltAccumulator {
        /**
         * Sorted by BlockPos so placement runs in a fixed order, and headMap during rollback
         * returns exactly the segments placed before the failing one.
         */
        final SortedMap<BlockPos, BeltInfo> segments = new TreeMap<>();
        /**
         * Per-slot item lists, keyed by position. The Length-th caller of
         * {@code getRequiredItems} consolidates every list into its own entry.
         */
        final Map<BlockPos, List<ItemStack>> items = new HashMap<>();

        /**
         * Last game tick at which this accumulator was used. Used by {@link #sweepStale} to
         * evict entries that never reached their completion threshold.
         */
        long lastUpdatedGameTime;
    }

    private final Map<BeltKey, BeltAccumulator> belts = new HashMap<>();

    /**
     * The key combines dimension, paste anchor and the controller position as stored in NBT. The
     * world position of START is not known at this point.
     */
    private static BeltKey keyFor(Level world, IPlacementContext placementContext, BlockPos controllerNbtPos) {
        BlockPos anchor = BlockPos.ZERO;
        try {
            BlockPos center = placementContext.getCenterPos();
            if (center != null) {
                anchor = center.immutable();
            }
        } catch (RuntimeException ignored) {
            // fall back to ZERO; the controller NBT position still discriminates the batch
        }
        return new BeltKey(world.dimension(), anchor, controllerNbtPos.immutable());
    }

    /**
     * Evicts accumulators that haven't been used in {@link #STALE_AFTER_TICKS}. Called
     * from {@link #canHandle} and {@link #handle}. Stale entries are dropped without
     * running the placement logic.
     */
    private void sweepStale(Level world) {
        if (belts.isEmpty()) return;
        long now = world.getGameTime();
        belts.entrySet().removeIf(entry -> {
            long idle = now - entry.getValue().lastUpdatedGameTime;
            // Strictly greater: an accumulator idle exactly 24 000 ticks (20 minutes at 20 ticks
            // per second) survives this sweep.
            boolean stale = idle > STALE_AFTER_TICKS;
            if (stale) {
                LOGGER.info("[StructurizeCompat] BeltHandler evicting stale accumulator {} ({} segments, idle {} ticks)",
                        entry.getKey(), entry.getValue().segments.size(), idle);
            }
            return stale;
        });
    }

    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState state) {
        sweepStale(world);
        boolean result = state.getBlock() instanceof BeltBlock;
        if (result) {
            LOGGER.info("[StructurizeCompat] BeltHandler.canHandle TRUE at {} part={}", pos.toShortString(),
                    state.hasProperty(BeltBlock.PART) ? state.getValue(BeltBlock.PART) : "?");
        }
        return result;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state,
                                            @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // Copied into an ArrayList because the consolidating call later clears stored lists, and
        // compute may return an immutable one.
        List<ItemStack> perSegment = new ArrayList<>(CreateRequirements.compute(world, pos, state));
        if (tileEntityData == null) return perSegment;
        Optional<BlockPos> controllerOpt = NbtUtils.readBlockPos(tileEntityData, "Controller");
        if (controllerOpt.isEmpty() || !tileEntityData.contains("Length")) return perSegment;

        // Belt path: only the Length-th caller returns the consolidated items. Earlier segments
        // get an empty list so the items aren't counted twice.
        BlockPos controller = controllerOpt.get();
        int length = tileEntityData.getInt("Length");
        BeltAccumulator accumulator = belts.computeIfAbsent(keyFor(world, placementContext, controller), k -> new BeltAccumulator());
        accumulator.lastUpdatedGameTime = world.getGameTime();
        Map<BlockPos, List<ItemStack>> bag = accumulator.items;
        BlockPos posKey = pos.immutable();
        // A repeat query once all Length positions are in returns a copy of what is stored: the
        // total for the consolidating position, or an empty list for earlier positions. Before
        // that it returns an empty list, as the first query did. With Length 3, calls one and two
        // return empty and call three returns all three segments' items.
        if (bag.containsKey(posKey)) {
            return bag.size() == length ? new ArrayList<>(bag.get(posKey)) : Collections.emptyList();
        }
        // With Length 1 the first call consolidates at once. Counting is by distinct positions, so
        // repeats don't advance it.
        if (bag.size() + 1 == length) {
            // last expected segment — consolidate everything seen so far and return it.
            List<ItemStack> total = new ArrayList<>();
            for (List<ItemStack> previous : bag.values()) {
                total.addAll(previous);
                previous.clear(); // now held by the consolidated list
            }
            total.addAll(perSegment);
            bag.put(posKey, total);
            return total;
        }
        // not the last segment — remember its items for the consolidating call.
        bag.put(posKey, perSegment);
        return Collections.emptyList();
    }

    @Override
    public ActionProcessingResult handle(Level world, BlockPos pos, BlockState state,
                                         @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        sweepStale(world);

        String part = state.hasProperty(BeltBlock.PART) ? state.getValue(BeltBlock.PART).toString() : "?";
        if (tileEntityData == null) {
            LOGGER.info("[StructurizeCompat] BeltHandler.handle at {} part={} — NO NBT, falling back to single-segment",
                    pos.toShortString(), part);
            return NbtPreservation.placeBlock(world, pos, state, null);
        }
        Optional<BlockPos> controllerOpt = NbtUtils.readBlockPos(tileEntityData, "Controller");
        if (controllerOpt.isEmpty() || !tileEntityData.contains("Length")) {
            LOGGER.info("[StructurizeCompat] BeltHandler.handle at {} part={} — NBT missing Controller={} or Length={}",
                    pos.toShortString(), part, controllerOpt.isPresent(), tileEntityData.contains("Length"));
            return NbtPreservation.placeBlock(world, pos, state, tileEntityData);
        }

        BlockPos controller = controllerOpt.get();
        int length = tileEntityData.getInt("Length");

        BeltKey key = keyFor(world, placementContext, controller);
        BeltAccumulator accumulator = belts.computeIfAbsent(key, k -> new BeltAccumulator());
        accumulator.lastUpdatedGameTime = world.getGameTime();
        SortedMap<BlockPos, BeltInfo> segments = accumulator.segments;

        // Re-paste detection: if this position is already populated, the build has restarted
        // for the same controller, so the collected segments are discarded.
        BlockPos posKeyForHandle = pos.immutable();
        // Only segments are reset; the item lists built by getRequiredItems are kept.
        if (segments.containsKey(posKeyForHandle)) {
            LOGGER.info("[StructurizeCompat] BeltHandler.handle re-paste detected at {} for {} — resetting segment accumulator",
                    posKeyForHandle.toShortString(), key);
            segments.clear();
        }
        segments.put(posKeyForHandle, new BeltInfo(posKeyForHandle, state, tileEntityData.copy()));
        LOGGER.info("[StructurizeCompat] BeltHandler.handle at {} part={} controller(stored)={} length={} size={}",
                pos.toShortString(), part, controller.toShortString(), length, segments.size());
        // Earlier segments report SUCCESS without touching the world. Nothing is placed until the
        // Length-th distinct position arrives.
        if (segments.size() < length) return ActionProcessingResult.SUCCESS;

        // find the START segment so every belt block entity points to it as its controller.
        BlockPos startWorldPos = null;
        for (BeltInfo info : segments.values()) {
            BlockState segmentState = info.state();
            if (segmentState.hasProperty(BeltBlock.PART) && segmentState.getValue(BeltBlock.PART) == BeltPart.START) {
                startWorldPos = info.pos();
                break;
            }
        }
        if (startWorldPos != null) {
            for (BeltInfo info : segments.values()) {
                if (info.tag() == null) continue;
                // Replaces the stored controller with the START segment's absolute world position,
                // so the controller reference follows where the belt is actually placed.
                info.tag().put("Controller", NbtUtils.writeBlockPos(startWorldPos));
            }
        } else {
            // Without START, the tags keep their stored Controller values and placement still
            // proceeds.
            LOGGER.warn("[StructurizeCompat] Belt batch at controller {} had no START segment; placement will likely fail",
                    controller.toShortString());
        }

        // place every segment; on failure remove the segments placed so far and deny.
        for (Map.Entry<BlockPos, BeltInfo> entry : segments.entrySet()) {
            BeltInfo info = entry.getValue();
            // UPDATE_CLIENTS sends the change to clients without neighbor updates. Updates come
            // last, after every segment and block entity exists. setBlock also reports false when
            // the position already holds this state; that segment stands and is loaded below.
            if (!world.setBlock(info.pos(), info.state(), Block.UPDATE_CLIENTS) && !world.getBlockState(info.pos()).equals(info.state())) {
                LOGGER.warn("[StructurizeCompat] Belt setBlock failed at {}; rolling back partial belt",
                        info.pos().toShortString());
                // headMap excludes the failing key, whose block was never set.
                for (BeltInfo placed : segments.headMap(entry.getKey()).values()) {
                    world.removeBlock(placed.pos(), false);
                }
                // Dropping the accumulator makes a retry start from an empty batch.
                belts.remove(key);
                return ActionProcessingResult.DENY;
            }
        }

        // load each block entity from its stored NBT.
        for (BeltInfo info : segments.values()) {
            // Runs only after every setBlock, so each segment's block entity exists before its NBT
            // is loaded.
            PlacementHandlers.handleTileEntityPlacement(info.tag(), world, info.pos(), placementContext.getRotationMirror());
        }

        // Updates come last, so no segment reacts to neighbors before the whole belt and its data
        // are in place.
        for (BeltInfo info : segments.values()) {
            NbtPreservation.triggerBlockUpdate(world, info.pos());
        }

        LOGGER.info("[StructurizeCompat] BeltHandler placed belt of length {} anchored at START={} (stored controller {})",
                length, startWorldPos == null ? "null" : startWorldPos.toShortString(), controller.toShortString());
        // This also discards the item lists, so a later paste of the same batch counts its items
        // afresh.
        belts.remove(key);
        return ActionProcessingResult.SUCCESS;
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState,
                                                     @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData,
                                                     @NotNull IPlacementContext placementContext) {
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState,
                blockEntityData == null ? null : blockEntityData.getB());
    }
}
