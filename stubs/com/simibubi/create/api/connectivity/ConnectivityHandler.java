// Stand-in for Create's com.simibubi.create.api.connectivity.ConnectivityHandler (outside mod; small own replacement, not the real class).
package com.simibubi.create.api.connectivity;

import com.simibubi.create.foundation.blockEntity.IMultiBlockEntityContainer;
import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ConnectivityHandler {
    // Every connected member (same class, same controller) becomes its own controller.
    public static <T extends BlockEntity & IMultiBlockEntityContainer> void splitMulti(T be) {
        // Unlike Create, which re-forms the split blocks into new multiblocks, this stub leaves
        // each face-connected member as a lone controller of itself.
        Level level = be.getLevel();
        BlockPos controller = be.getController();
        if (level == null || controller == null) {
            return;
        }
        ArrayDeque<BlockPos> todo = new ArrayDeque<>();
        Set<BlockPos> seen = new HashSet<>();
        todo.add(be.getBlockPos());
        seen.add(be.getBlockPos());
        while (!todo.isEmpty()) {
            BlockPos pos = todo.poll();
            BlockEntity other = level.getBlockEntity(pos);
            if (other == null || other.getClass() != be.getClass()
                    || !controller.equals(((IMultiBlockEntityContainer) other).getController())) {
                continue;
            }
            ((IMultiBlockEntityContainer) other).setController(pos);
            for (Direction d : Direction.values()) {
                if (seen.add(pos.relative(d))) {
                    todo.add(pos.relative(d));
                }
            }
        }
    }
}
