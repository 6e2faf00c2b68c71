// Stand-in for the host's part of a Structurize paste: a plain structure handler (own small replacement).
package com.ldtteam.structurize.placement.structure;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.blueprints.v1.Blueprint;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler;
import com.ldtteam.structurize.placement.handlers.placement.IPlacementHandler.ActionProcessingResult;
import com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers;
import com.ldtteam.structurize.util.BlockInfo;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Tuple;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlueprintPaster implements IStructureHandler {
    // result is null when the world already matched the blueprint.
    public record Step(BlockPos pos, @Nullable IPlacementHandler handler, List<ItemStack> items,
            @Nullable ActionProcessingResult result) {}

    private final Blueprint blueprint;
    private final Level world;
    private final BlockPos anchor;
    private final RotationMirror rotationMirror;

    public BlueprintPaster(Blueprint blueprint, Level world, BlockPos anchor, RotationMirror rotationMirror) {
        this.blueprint = blueprint.transformed(rotationMirror);
        this.world = world;
        this.anchor = anchor;
        this.rotationMirror = rotationMirror;
    }

    @Override
    public Blueprint getBluePrint() {
        return blueprint;
    }

    @Override
    public BlockPos getProgressPosInWorld(BlockPos localPos) {
        return anchor.offset(localPos);
    }

    @Override
    public Level getWorld() {
        return world;
    }

    @Override
    public RotationMirror getRotationMirror() {
        return rotationMirror;
    }

    @Override
    public BlockPos getCenterPos() {
        return anchor;
    }

    public List<Step> paste() {
        List<Step> steps = new ArrayList<>();
        for (BlockInfo info : blueprint.getBlockInfoAsList()) {
            BlockState state = info.getState();
            if (state == null) {
                continue;
            }
            BlockPos pos = getProgressPosInWorld(info.getPos());
            CompoundTag tag = info.getTileEntityData();
            BlockState worldState = world.getBlockState(pos);
            IPlacementHandler handler = PlacementHandlers.getHandler(world, pos, state);
            // The same block already standing, and no block-entity data to put in it: it is
            // neither removed nor charged for again.
            boolean keepsBlock = worldState.getBlock() == state.getBlock() && tag == null;
            ActionProcessingResult result = null;
            List<ItemStack> items;
            if (handler == null) {
                Item item = state.getBlock().asItem();
                items = item == Items.AIR || keepsBlock ? List.of() : List.of(new ItemStack(item, 1));
                if (!worldState.equals(state)) {
                    world.setBlock(pos, state, Block.UPDATE_ALL);
                    PlacementHandlers.handleTileEntityPlacement(tag, world, pos, rotationMirror);
                    result = ActionProcessingResult.SUCCESS;
                }
            } else {
                items = keepsBlock ? List.of() : handler.getRequiredItems(world, pos, state, tag, this);
                if (!handler.doesWorldStateMatchBlueprintState(worldState, state,
                        new Tuple<>(world.getBlockEntity(pos), tag), this)) {
                    if (!worldState.isAir() && !keepsBlock) {
                        handler.handleRemoval(this, world, pos, tag);
                    }
                    result = handler.handle(world, pos, state, tag, this);
                }
            }
            // The items are charged at this step: a list the handler changes later charges nothing.
            steps.add(new Step(pos, handler, List.copyOf(items), result));
        }
        return steps;
    }
}
