// Stand-in for Minecraft's net.minecraft.world.level.Level (host; plain replacement, not the real class).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import org.jetbrains.annotations.Nullable;

public class Level {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.createRegistryKey(ResourceLocation.parse("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.parse("overworld"));
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final boolean clientSide;
    @Nullable
    private final MinecraftServer server;

    public Level() { this(false); }

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
        this.server = clientSide ? null : new MinecraftServer();
    }

    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * The flags argument is ignored and no build-height check is made, so a position that
     * Minecraft rejects with false is stored here.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.getBlock() == state.getBlock()) {
            be.setBlockState(state);
        } else {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock eb && (be = eb.newBlockEntity(pos, state)) != null) {
                be.setLevel(this);
                blockEntities.put(pos, be);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    /**
     * Does nothing here, while Minecraft's server level sends the changed block to players
     * watching the chunk.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * Empty here, so no neighbour is notified, unlike Minecraft, which calls neighborChanged on
     * the six neighbouring blocks.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    public boolean isClientSide() { return clientSide; }
    public ResourceKey<Level> dimension() { return OVERWORLD; }
    public long getGameTime() { return server == null ? 0 : server.getTickCount(); }
    /**
     * Every position counts as loaded here, unlike Minecraft, which checks whether its chunk is
     * loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }

    @Nullable
    public MinecraftServer getServer() { return server; }

    public ChunkSource getChunkSource() {
        return new ChunkSource() {
            @Override
            public LevelChunk getChunkNow(int cx, int cz) {
                Map<BlockPos, BlockEntity> m = new HashMap<>();
                blockEntities.forEach((p, be) -> {
                    if (SectionPos.blockToSectionCoord(p.getX()) == cx && SectionPos.blockToSectionCoord(p.getZ()) == cz) m.put(p, be);
                });
                return new LevelChunk(m);
            }
        };
    }
}
