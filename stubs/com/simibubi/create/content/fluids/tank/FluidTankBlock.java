// Stand-in for Create's com.simibubi.create.content.fluids.tank.FluidTankBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.content.kinetics.steamEngine.SteamEngineBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class FluidTankBlock extends Block implements EntityBlock {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FluidTankBlockEntity(pos, state);
    }

    // A tank with no controller forms on its own first, then counts the engines sitting on it.
    public static void updateBoilerState(BlockState engine, Level level, BlockPos tankPos) {
        if (!(level.getBlockEntity(tankPos) instanceof FluidTankBlockEntity tank)) {
            return;
        }
        if (tank.getController() == null) {
            tank.setController(tankPos);
        }
        int engines = 0;
        for (Direction d : Direction.values()) {
            BlockState s = level.getBlockState(tankPos.relative(d));
            if (s.getBlock() instanceof SteamEngineBlock && SteamEngineBlock.getFacing(s) == d) {
                engines++;
            }
        }
        tank.engines = engines;
        tank.notifyUpdate();
    }
}
