package com.mivetix.structurizecompat.create.handler;

import com.mivetix.structurizecompat.shared.NbtPreservation;
import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.simibubi.create.api.connectivity.ConnectivityHandler;
import com.simibubi.create.foundation.blockEntity.IMultiBlockEntityContainer;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * create_connected {@code item_silo} / {@code fluid_vessel} / {@code creative_fluid_vessel} multiblock
 * containers. Each block is placed as a single-block container with its multiblock links stripped from
 * the NBT, and its controller is then removed so the multiblock can form again in the world.
 */
public class ConnectedContainerHandler implements IPlacementHandler {

    private static final Set<ResourceLocation> HANDLED = Set.of(
            ResourceLocation.fromNamespaceAndPath("create_connected", "item_silo"),
            ResourceLocation.fromNamespaceAndPath("create_connected", "fluid_vessel"),
            ResourceLocation.fromNamespaceAndPath("create_connected", "creative_fluid_vessel"));

    @Override
    public boolean canHandle(final Level world, final BlockPos pos, final BlockState state) {
        // Only these three exact registry names are claimed.
        return HANDLED.contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()));
    }

    @Override
    public List<ItemStack> getRequiredItems(final Level world, final BlockPos pos, final BlockState state, @Nullable final CompoundTag tileEntityData, @NotNull final IPlacementContext placementContext) {
        return NbtPreservation.defaultRequiredItems(state);
    }

    @Override
    public ActionProcessingResult handle(final Level world, final BlockPos pos, final BlockState state, @Nullable final CompoundTag tileEntityData, @NotNull final IPlacementContext placementContext) {
        // Split any existing multiblock at this position before replacing it.
        final BlockEntity be = world.getBlockEntity(pos);
        // The split happens before placement and runs whether or not the placement then succeeds.
        if (be instanceof IMultiBlockEntityContainer) {
            splitMulti(be);
        }
        // The sanitized copy is placed, never the blueprint tag with its multiblock links.
        final ActionProcessingResult result = NbtPreservation.placeBlock(world, pos, state, sanitize(tileEntityData), 67);
        if (result == ActionProcessingResult.SUCCESS) {
            // Update the shape from the neighbours; only set the block again if it changed.
            final BlockState healed = Block.updateFromNeighbourShapes(state, world, pos);
            // Skips a second setBlock when the neighbours leave the shape as it was.
            if (!healed.equals(state)) {
                world.setBlock(pos, healed, Block.UPDATE_ALL);
            }
            if (world.getBlockEntity(pos) instanceof IMultiBlockEntityContainer container) {
                // Reads the block entity present after the shape update, not the one captured
                // before placement.
                container.removeController(true);
            }
        }
        return result;
    }

    /**
     * Called only after the caller's IMultiBlockEntityContainer check, so the cast to T holds.
     */
    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity & IMultiBlockEntityContainer> void splitMulti(final BlockEntity be) {
        ConnectivityHandler.splitMulti((T) be);
    }

    /** Null-safe copy without the controller links, reset to a single-block container. */
    @Nullable
    private static CompoundTag sanitize(@Nullable final CompoundTag tileEntityData) {
        if (tileEntityData == null) {
            return null;
        }
        final CompoundTag sanitized = tileEntityData.copy();
        // The blueprint's links point at a multiblock that was not pasted as such. Size and Length
        // 1 with Uninitialized make the copy start as one block.
        sanitized.remove("Controller");
        sanitized.remove("LastKnownPos");
        sanitized.putInt("Size", 1);
        sanitized.putInt("Length", 1);
        sanitized.putBoolean("Uninitialized", true);
        return sanitized;
    }

    @Override
    public boolean doesWorldStateMatchBlueprintState(final BlockState worldState, final BlockState blueprintState, @Nullable final Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull final IPlacementContext placementContext) {
        return NbtPreservation.doesWorldStateMatchBlueprintState(worldState, blueprintState, blockEntityData == null ? null : blockEntityData.getB());
    }
}
