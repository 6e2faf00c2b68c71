// Stand-in for Structurize's com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler (outside mod; own small replacement).
package com.ldtteam.structurize.placement.handlers.placement;

import com.ldtteam.structurize.placement.IPlacementContext;
import com.ldtteam.structurize.placement.structure.IStructureHandler;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IPlacementHandler {
    enum ActionProcessingResult { PASS, DENY, SUCCESS }

    boolean canHandle(Level world, BlockPos pos, BlockState blockState);

    List<ItemStack> getRequiredItems(Level world, BlockPos pos, BlockState blockState,
            @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext);

    ActionProcessingResult handle(Level world, BlockPos pos, BlockState blockState,
            @Nullable CompoundTag tileEntityData, @NotNull IPlacementContext placementContext);

    boolean doesWorldStateMatchBlueprintState(BlockState worldState, BlockState blueprintState,
            @Nullable Tuple<BlockEntity, CompoundTag> blockEntityData, @NotNull IPlacementContext placementContext);

    default void handleRemoval(IStructureHandler handler, Level world, BlockPos pos, CompoundTag tileEntityData) {
        world.removeBlock(pos, false);
    }
}
