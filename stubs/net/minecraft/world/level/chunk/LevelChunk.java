// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk (host; plain replacement, not the real class).
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Map<BlockPos, BlockEntity> blockEntities;

    public LevelChunk(Map<BlockPos, BlockEntity> blockEntities) { this.blockEntities = blockEntities; }

    public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
}
