package com.mivetix.structurizecompat.shared;

import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.waterwheel.WaterWheelBlockEntity;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Block placement helpers that preserve block entity NBT for Create blocks.
 */
public final class NbtPreservation {

    private static final Logger LOGGER = LoggerFactory.getLogger(NbtPreservation.class);

    private NbtPreservation() {}

    /**
     * Load the block entity at {@code pos} from saved NBT via
     * {@code BlockEntity.loadWithComponents()}. The position fields are rewritten to
     * {@code pos}, and kinetic runtime state is stripped before loading.
     */
    public static void restoreNbt(Level world, BlockPos pos, CompoundTag savedNbt) {
        if (savedNbt == null) return;

        BlockEntity be = world.getBlockEntity(pos);
        if (be == null) {
            LOGGER.warn("[StructurizeCompat] restoreNbt: no BlockEntity at {} — block may not have been placed",
                pos.toShortString());
            return;
        }

        // Edit a copy so the caller's savedNbt keeps its captured coordinates and kinetic fields.
        CompoundTag corrected = savedNbt.copy();
        // The saved tag carries the captured position; it is replaced with the placement position
        // before loading.
        corrected.putInt("x", pos.getX());
        corrected.putInt("y", pos.getY());
        corrected.putInt("z", pos.getZ());

        if (be instanceof KineticBlockEntity) {
            // Strip stale runtime state captured from the original machine before load,
            // so the new block entity does not inherit the original's speed and network.
            corrected.remove("Speed");
            corrected.remove("Network");
            corrected.remove("Source");
        }
        // Separate from the kinetic check, so a water wheel loses FlowScore as well as the kinetic
        // fields.
        if (be instanceof WaterWheelBlockEntity) {
            corrected.remove("FlowScore");
        }

        be.loadWithComponents(corrected, world.registryAccess());
        // Marks the block entity dirty so the loaded data gets saved.
        be.setChanged();
    }

    /**
     * Trigger chunk block update for multiplayer visibility. Without this,
     * placed blocks are only visible on the server until chunks are re-sent.
     */
    public static void triggerBlockUpdate(Level world, BlockPos pos) {
        BlockState state = world.getBlockState(pos);
        // Old and new state are the same; this only resends the block to clients.
        world.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        // Neighbours are notified as well so adjacent blocks react to the placement.
        world.updateNeighborsAt(pos, state.getBlock());
    }

    /**
     * Common block placement (Remove → Set → loadData → triggerUpdate) with flags {@link Block#UPDATE_ALL}.
     */
    public static IPlacementHandler.ActionProcessingResult placeBlock(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData) {
        return placeBlock(world, pos, state, tileEntityData, Block.UPDATE_ALL);
    }

    /**
     * Placement with custom block-update flags.
     */
    public static IPlacementHandler.ActionProcessingResult placeBlock(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, int flags) {
        // setBlock with an identical state changes nothing and returns false, so the old block is
        // removed first to get a new block entity that then receives the NBT.
        if (world.getBlockState(pos).equals(state)) {
            world.removeBlock(pos, false);
        }

        if (!world.setBlock(pos, state, flags)) {
            LOGGER.warn("[StructurizeCompat] Failed to setBlock {} at {}",
                state.getBlock().getClass().getSimpleName(), pos.toShortString());
            // No NBT restore or block update is attempted when the block was not set.
            return IPlacementHandler.ActionProcessingResult.PASS;
        }

        restoreNbt(world, pos, tileEntityData);
        triggerBlockUpdate(world, pos);
        return IPlacementHandler.ActionProcessingResult.SUCCESS;
    }

    // === Consumption Defaults ===

    /**
     * Default required items: exactly 1 item matching the blueprint block.
     */
    public static List<ItemStack> defaultRequiredItems(BlockState state) {
        Item item = state.getBlock().asItem();
        // Blocks with no item form require nothing.
        if (item == Items.AIR) return Collections.emptyList();
        return Collections.singletonList(new ItemStack(item, 1));
    }

    // === State Matching ===

    /**
     * Default state match: exact BlockState equality.
     */
    public static boolean doesWorldStateMatchBlueprintState(BlockState worldState,
                                                            BlockState blueprintState,
                                                            @Nullable CompoundTag blueprintTeData) {
        return worldState.equals(blueprintState);
    }
}
