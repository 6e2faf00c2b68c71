/*
 * Places a Create blaze burner from a blueprint and decides when a burner already in the world
 * counts as built. The cost is one of the block's own item. Placement passes the blueprint's
 * block-entity NBT unchanged to NbtPreservation.placeBlock, with no rotation handling. The match
 * check asks PreserveRuntimeState first and falls back to NbtPreservation's comparison only when
 * that check says no.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.mivetix.structurizecompat.shared.PreserveRuntimeState;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Create Blaze Burner: places the block with its block-entity NBT through {@link NbtPreservation} and
 * treats the world state as matching when {@link PreserveRuntimeState} accepts it.
 */
public class BlazeBurnerHandler implements IPlacementHandler {
    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState state) {
        return state.getBlock() instanceof BlazeBurnerBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // A block with no item form maps to Items.AIR, so that case bills nothing instead of
        // asking for an empty stack.
        final Item item = state.getBlock().asItem();
        if (item == Items.AIR) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new ItemStack(item, 1));
    }

    @Override
    public ActionProcessingResult handle(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        return NbtPreservation.placeBlock(world, pos, state, tileEntityData);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        // PreserveRuntimeState gets the whole tuple, both the world's block entity and the
        // blueprint tag. A true here returns at once, so this check can only widen what counts as
        // matching, never narrow it.
        if (PreserveRuntimeState.matches(worldState, blueprintState, blockEntityData)) {
            return true;
        }
        // The fallback sees only the blueprint tag, the B half of the tuple, and gets null when no
        // block-entity data was supplied.
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }
}
