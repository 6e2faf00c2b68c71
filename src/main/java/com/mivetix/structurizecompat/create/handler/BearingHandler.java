/*
 * Handles mechanical bearings, windmill bearings and water wheels. It asks for a single item of
 * the block and rotates or mirrors the stored block-entity NBT to match the blueprint placement
 * before placing. The world-versus-blueprint comparison is left to the shared NBT helper.
 */
package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.mivetix.structurizecompat.shared.WindmillScrollTransform;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.content.contraptions.bearing.MechanicalBearingBlock;
import com.simibubi.create.content.contraptions.bearing.WindmillBearingBlock;
import com.simibubi.create.content.kinetics.waterwheel.WaterWheelBlock;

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

/** Places mechanical bearings, windmill bearings and water wheels together with their block-entity NBT. */
public class BearingHandler implements IPlacementHandler {

    @Override
    public boolean canHandle(Level world, BlockPos pos, BlockState state) {
        // Because of instanceof, subclasses of these three blocks are claimed as well.
        return state.getBlock() instanceof MechanicalBearingBlock
                || state.getBlock() instanceof WindmillBearingBlock
                || state.getBlock() instanceof WaterWheelBlock;
    }

    @Override
    public List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // The requirement comes only from the block's item. tileEntityData and the world are
        // ignored, so a bearing costs one bearing item whatever its stored contents.
        Item item = state.getBlock().asItem();
        // Blocks with no item form map to AIR and need nothing.
        if (item == Items.AIR) {
            return Collections.emptyList();
        }
        return Collections.singletonList(new ItemStack(item, 1));
    }

    /**
     * state is passed to the transform along with the context's rotation and mirror, and the
     * transformed tag replaces tileEntityData for placement.
     */
    @Override
    public ActionProcessingResult handle(Level world, BlockPos pos, BlockState state, @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext) {
        // adjust the stored NBT for the blueprint's rotation / mirror before placing
        return NbtPreservation.placeBlock(world, pos, state, WindmillScrollTransform.apply(tileEntityData, placementContext.getRotationMirror(), state));
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState, @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext) {
        // Only the blueprint's CompoundTag half of the tuple is compared; the live block entity is
        // ignored, and a missing tuple passes null.
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }
}
