// Stand-in for Structurize's com.ldtteam.structurize.placement.handlers.placement.PlacementHandlers (outside mod; own small replacement).
package com.ldtteam.structurize.placement.handlers.placement;

import com.ldtteam.structurize.api.RotationMirror;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public final class PlacementHandlers {
    public static final List<IPlacementHandler> handlers = new ArrayList<>();

    private PlacementHandlers() {
    }

    // Later handlers are asked first.
    public static void add(IPlacementHandler handler) {
        handlers.add(0, handler);
    }

    @Nullable
    public static IPlacementHandler getHandler(Level world, BlockPos pos, BlockState state) {
        for (IPlacementHandler handler : handlers) {
            if (handler.canHandle(world, pos, state)) {
                return handler;
            }
        }
        return null;
    }

    public static void handleTileEntityPlacement(@Nullable CompoundTag data, Level world, BlockPos pos, RotationMirror rm) {
        BlockEntity be = data == null ? null : world.getBlockEntity(pos);
        if (be == null) {
            return;
        }
        CompoundTag tag = data.copy();
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());
        be.loadWithComponents(tag, world.registryAccess());
        be.setChanged();
    }
}
