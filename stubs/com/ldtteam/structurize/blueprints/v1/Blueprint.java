// Stand-in for Structurize's com.ldtteam.structurize.blueprints.v1.Blueprint (outside mod; own small replacement).
package com.ldtteam.structurize.blueprints.v1;

import com.ldtteam.structurize.api.RotationMirror;
import com.ldtteam.structurize.util.BlockInfo;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Blueprint {
    private final List<BlockInfo> blocks;

    public Blueprint(List<BlockInfo> blocks) {
        this.blocks = new ArrayList<>(blocks);
    }

    public List<BlockInfo> getBlockInfoAsList() {
        return blocks;
    }

    public Map<BlockPos, BlockInfo> getBlockInfoAsMap() {
        Map<BlockPos, BlockInfo> map = new LinkedHashMap<>();
        for (BlockInfo info : blocks) {
            map.put(info.getPos(), info);
        }
        return map;
    }

    // Copy with positions and states turned by rm, shifted so the smallest corner is (0,0,0);
    // tile-entity data is kept as is, order too.
    public Blueprint transformed(RotationMirror rm) {
        List<BlockPos> turned = new ArrayList<>();
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        for (BlockInfo info : blocks) {
            BlockPos p = rm.applyToPos(info.getPos());
            turned.add(p);
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            minZ = Math.min(minZ, p.getZ());
        }
        List<BlockInfo> out = new ArrayList<>();
        for (int i = 0; i < blocks.size(); i++) {
            BlockInfo info = blocks.get(i);
            BlockPos p = turned.get(i).offset(-minX, -minY, -minZ);
            BlockState s = info.getState() == null ? null : rm.applyToBlockState(info.getState(), null, p);
            out.add(new BlockInfo(p, s, info.getTileEntityData()));
        }
        return new Blueprint(out);
    }
}
