package com.mivetix.structurizecompat.shared;

import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import com.ldtteam.structurize.util.BlockInfo;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;
import com.simibubi.create.content.logistics.packagerLink.PackagerLinkBlock;
import com.simibubi.create.content.logistics.redstoneRequester.RedstoneRequesterBlock;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlock;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

/**
 * Remaps the {@code Freq} network UUID of a pasted logistics block so it joins the
 * network already adopted by the other blocks of the same captured network in this paste.
 *
 * <p>For each captured {@code Freq} value in the blueprint, the live {@code Freq} values of
 * the already-placed blocks that carried it are counted; a strict winner becomes the
 * adopted value. Ties leave the captured value unmapped.
 */
public final class FreqAdoption {

    private static final String FREQ = "Freq";

    private FreqAdoption() {
    }

    /**
     * Builds a captured→live mapping from blueprint-local positions.
     *
     * <p>The mapping is keyed by captured UUID (the block entity's NBT value in the
     * blueprint) and valued by the most-voted live {@code Freq} among the placed blocks that
     * carried that captured UUID. Captured UUIDs without live votes or with a tie are absent.
     */
    static Map<UUID, UUID> solveAdoption(Map<BlockPos, UUID> capturedClassByLocal,
                                          Map<BlockPos, UUID> liveFreqByLocal) {
        // Build per-tag vote maps: capturedClass -> (liveFreq -> count).
        Map<UUID, Map<UUID, Integer>> votesByClass = new HashMap<>();
        // Only positions present in both maps vote; a live Freq at a position with no captured
        // value is ignored.
        for (Map.Entry<BlockPos, UUID> live : liveFreqByLocal.entrySet()) {
            UUID capturedClass = capturedClassByLocal.get(live.getKey());
            if (capturedClass == null) continue;
            // Example: captured A at three carriers whose live values are X, X and Y gives A → {X:
            // 2, Y: 1}, so A maps to X.
            votesByClass.computeIfAbsent(capturedClass, k -> new HashMap<>())
                    .merge(live.getValue(), 1, Integer::sum);
        }

        Map<UUID, UUID> mapping = new HashMap<>();
        for (Map.Entry<UUID, Map<UUID, Integer>> entry : votesByClass.entrySet()) {
            // Pick the strict-majority winner for THIS tag, or skip the
            // mapping if there's a tie within the tag.
            UUID winner = majority(entry.getValue());
            if (winner == null) continue; // already tie-handled by majority()
            mapping.put(entry.getKey(), winner);
        }
        return mapping;
    }

    /**
     * Top-level entry. Given the block-entity NBT of a freshly placed networked block and
     * the placement context, returns a copy with the adopted {@code Freq} written in, or the
     * original {@code incoming} instance unchanged when no adoption applies (client side, no
     * structure handler or blueprint, no {@code Freq}, no mapping).
     */
    public static CompoundTag adopt(@Nullable CompoundTag incoming, Level world, BlockPos placedPos,
                                     BlockState state, IPlacementContext placementContext) {
        // Client-side placement never remaps; the caller's tag is handed back as is.
        if (incoming == null || world.isClientSide()) return incoming;
        if (!(placementContext instanceof IStructureHandler ctx)) return incoming;

        Blueprint blueprint = ctx.getBluePrint();
        if (blueprint == null) return incoming;

        // A block with no readable Freq, including nested values that tie, has nothing to remap.
        UUID incomingClass = readFreq(incoming);
        if (incomingClass == null) return incoming;

        // Scan the blueprint for Freq carriers and capture their Freq values.
        // Index: blueprint-local position → captured UUID.
        Map<BlockPos, UUID> capturedClassByLocal = new HashMap<>();
        for (BlockInfo info : blueprint.getBlockInfoAsList()) {
            BlockState infoState = info.getState();
            if (infoState == null || !isFreqCarrier(infoState)) continue;
            UUID captured = readFreq(info.getTileEntityData());
            if (captured == null) continue;
            // A later BlockInfo at the same local position overwrites an earlier one.
            capturedClassByLocal.put(info.getPos(), captured);
        }

        // Snapshot live world Freq at each carrier's world position.
        // Skip the placedPos itself.
        Map<BlockPos, UUID> liveFreqByLocal = new HashMap<>();
        for (Map.Entry<BlockPos, UUID> carrier : capturedClassByLocal.entrySet()) {
            // Converts the blueprint-local key into this paste's world position before the live
            // block is read.
            BlockPos worldPos = ctx.getProgressPosInWorld(carrier.getKey());
            // The block being placed is skipped so it cannot vote for whatever Freq already sits
            // at its own position.
            if (worldPos.equals(placedPos)) continue;
            UUID live = readLiveFreq(world, worldPos);
            if (live != null) liveFreqByLocal.put(carrier.getKey(), live);
        }

        // Solve once for all tags.
        Map<UUID, UUID> mapping = solveAdoption(capturedClassByLocal, liveFreqByLocal);

        // Apply this block's share. Return incoming unchanged if no
        // mapping entry — caller must not assume a copy was made.
        UUID adopted = mapping.get(incomingClass);
        if (adopted == null) return incoming;

        // Write into a copy so the incoming tag is never mutated.
        CompoundTag copy = incoming.copy();
        writeFreq(copy, adopted);
        return copy;
    }

    /**
     * Block kinds whose block entities carry a {@code Freq} network UUID.
     */
    private static boolean isFreqCarrier(BlockState state) {
        Block block = state.getBlock();
        return block instanceof FactoryPanelBlock
                || block instanceof PackagerLinkBlock
                || block instanceof StockTickerBlock
                || block instanceof RedstoneRequesterBlock;
    }

    /**
     * Find a Freq UUID in {@code beNbt}. Handles {@code Freq} at the root and
     * {@code Freq} one level down inside compound children (e.g. per-slot data).
     * With nested values, the strict majority across children wins; a tie returns null.
     */
    @Nullable
    static UUID readFreq(@Nullable CompoundTag beNbt) {
        if (beNbt == null) return null;
        // A root Freq takes precedence; nested children are only looked at when the root has none.
        if (beNbt.contains(FREQ, Tag.TAG_INT_ARRAY)) {
            return NbtUtils.loadUUID(beNbt.get(FREQ));
        }
        // Nested walk — one level deep.
        Map<UUID, Integer> perSlot = new HashMap<>();
        for (String key : beNbt.getAllKeys()) {
            if (!(beNbt.get(key) instanceof CompoundTag slot)) continue;
            if (slot.contains(FREQ, Tag.TAG_INT_ARRAY)) {
                perSlot.merge(NbtUtils.loadUUID(slot.get(FREQ)), 1, Integer::sum);
            }
        }
        // No nested Freq gives an empty map and null, as does a tie such as {A: 1, B: 1}.
        return majority(perSlot);
    }

    /**
     * Write the adopted UUID into every Freq site. Mirrors {@link #readFreq}'s shape so
     * only existing Freq entries are overwritten (never inject a Freq where one didn't exist).
     */
    private static void writeFreq(CompoundTag beNbt, UUID freq) {
        // Same precedence as readFreq: when a root Freq exists, nested children are left as they
        // are.
        if (beNbt.contains(FREQ, Tag.TAG_INT_ARRAY)) {
            beNbt.put(FREQ, NbtUtils.createUUID(freq));
            return;
        }
        for (String key : beNbt.getAllKeys()) {
            if (!(beNbt.get(key) instanceof CompoundTag slot)) continue;
            if (slot.contains(FREQ, Tag.TAG_INT_ARRAY)) {
                slot.put(FREQ, NbtUtils.createUUID(freq));
            }
        }
    }

    /**
     * Read the live BE at the given world position and return its
     * {@code Freq} UUID, or null if the chunk isn't loaded / no BE /
     * no Freq field. Uses {@code getChunkNow} so no chunk is loaded
     * from inside a placement hook.
     */
    @Nullable
    private static UUID readLiveFreq(Level world, BlockPos pos) {
        // Checked first so positions in unloaded chunks return null without asking the chunk
        // source.
        if (!world.isLoaded(pos)) return null;
        LevelChunk chunk = world.getChunkSource().getChunkNow(
                SectionPos.blockToSectionCoord(pos.getX()),
                SectionPos.blockToSectionCoord(pos.getZ()));
        // getChunkNow returns null instead of loading or generating the chunk.
        if (chunk == null) return null;
        BlockEntity be = chunk.getBlockEntities().get(pos);
        if (be == null) return null;
        // Full saved NBT, so readFreq sees the same root and nested layout as the blueprint data.
        CompoundTag liveNbt = be.saveWithoutMetadata(world.registryAccess());
        return readFreq(liveNbt);
    }

    /**
     * Highest-count key, or null on a tie for the highest count or an empty map.
     */
    @Nullable
    private static UUID majority(Map<UUID, Integer> counts) {
        UUID winner = null;
        int best = 0;
        boolean tied = false;
        // Counts come from merge and are at least 1, so the first entry always beats the starting
        // best of 0.
        for (Map.Entry<UUID, Integer> vote : counts.entrySet()) {
            if (vote.getValue() > best) {
                best = vote.getValue();
                winner = vote.getKey();
                // A higher count clears an earlier tie, so {A: 2, B: 2, C: 3} yields C.
                tied = false;
            } else if (vote.getValue() == best) {
                // Only a tie at the current best count matters; {A: 3, B: 1, C: 1} still yields A.
                tied = true;
            }
        }
        return tied ? null : winner;
    }
}
