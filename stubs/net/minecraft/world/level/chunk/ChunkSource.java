// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkSource (host; plain replacement, not the real class).
package net.minecraft.world.level.chunk;

import org.jetbrains.annotations.Nullable;

public abstract class ChunkSource {
    @Nullable
    public abstract LevelChunk getChunkNow(int chunkX, int chunkZ);
}
