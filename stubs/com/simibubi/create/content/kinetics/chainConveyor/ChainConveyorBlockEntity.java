// Stand-in for Create's com.simibubi.create.content.kinetics.chainConveyor.ChainConveyorBlockEntity (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.chainConveyor;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.block.state.BlockState;

// Connections are offsets from this conveyor to the conveyors it is chained to.
public class ChainConveyorBlockEntity extends KineticBlockEntity {
    public final Set<BlockPos> connections = new LinkedHashSet<>();

    public ChainConveyorBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        super.loadAdditional(tag, registries);
        connections.clear();
        ListTag list = tag.getList("Connections", Tag.TAG_INT_ARRAY);
        for (int i = 0; i < list.size(); i++) {
            int[] a = list.getIntArray(i);
            if (a.length == 3) {
                connections.add(new BlockPos(a[0], a[1], a[2]));
            }
        }
    }

    /**
     * Stores only the connection offsets, while Create's block entity also saves the packages
     * travelling on its chains.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {
        super.saveAdditional(tag, registries);
        ListTag list = new ListTag();
        for (BlockPos offset : connections) {
            list.add(NbtUtils.writeBlockPos(offset));
        }
        tag.put("Connections", list);
    }

    public boolean addConnectionTo(BlockPos target) {
        boolean added = connections.add(target.subtract(getBlockPos()));
        if (added) {
            notifyUpdate();
        }
        return added;
    }

    // One chain per started 3 blocks of distance.
    public static int getChainCost(BlockPos offset) {
        double length = Math.sqrt((double) offset.getX() * offset.getX() + (double) offset.getY() * offset.getY()
                + (double) offset.getZ() * offset.getZ());
        return (int) Math.ceil(length / 3);
    }
}
