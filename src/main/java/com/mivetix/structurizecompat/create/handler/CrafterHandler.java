/*
 * Places a Create mechanical crafter from a blueprint. In handle, rotateConnections runs before
 * NbtPreservation.placeBlock, so the block entity is loaded from NBT whose connected-input offsets
 * already fit the pasted orientation. The cost is one of the block's item, or nothing for a block
 * without an item form. The match check does not look at rotation; it compares states and the
 * blueprint tag through NbtPreservation.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.mivetix.structurizecompat.shared.RelativeOffsetTransform;
import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlock;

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
 * Create Mechanical Crafter: places the block with its block-entity NBT preserved, rotating the relative
 * offsets of the connected inputs on a rotated or mirrored paste.
 */
public class CrafterHandler implements IPlacementHandler {
    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState state) {
        return state.getBlock() instanceof MechanicalCrafterBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        final Item item = state.getBlock().asItem();
        if (item == Items.AIR) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new ItemStack(item, 1));
    }

    @Override
    public ActionProcessingResult handle(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // The context's RotationMirror may be null here; rotateConnections accepts that and passes
        // the tag through.
        final CompoundTag adjusted = rotateConnections(tileEntityData, placementContext.getRotationMirror());
        return NbtPreservation.placeBlock(world, pos, state, adjusted);
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }

    /**
     * Rotate the offsets in {@code ConnectedInput.Data}. Returns the tag unchanged when it is null, no
     * rotation or mirror is active, or there is no {@code ConnectedInput} entry; otherwise a rotated copy.
     */
    @Nullable
    private static CompoundTag rotateConnections(@Nullable final CompoundTag tag, @Nullable final RotationMirror rm) {
        // In these cases no copy is made, so the caller's own tag object goes straight to
        // placeBlock. The key check has no type, so a ConnectedInput entry of any tag type passes
        // it.
        if (tag == null || !RelativeOffsetTransform.isActive(rm) || !tag.contains("ConnectedInput")) {
            return tag;
        }
        // CompoundTag.copy is deep, so rotating the nested Data in the copy leaves the caller's
        // tag untouched.
        final CompoundTag out = tag.copy();
        // getCompound returns the compound nested inside out, so the rotated offsets land in the
        // returned copy. If ConnectedInput is not a compound, getCompound yields a fresh empty
        // compound and nothing stored changes.
        RelativeOffsetTransform.rotateCompoundOffsetList(out.getCompound("ConnectedInput"), "Data", rm);
        return out;
    }
}
