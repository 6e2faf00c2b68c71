// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (host; plain replacement, not the real class).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlockEntity {
    private final BlockPos pos;
    private BlockState state;
    @Nullable
    private Level level;
    private CompoundTag loaded = new CompoundTag();

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    @Nullable
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public BlockPos getBlockPos() { return pos; }
    public BlockState getBlockState() { return state; }
    public void setBlockState(BlockState state) { this.state = state; }

    /**
     * Does nothing in this stub, while the game marks the block's chunk as needing saving and
     * updates neighbours.
     */
    public void setChanged() {
    }

    public final void loadWithComponents(CompoundTag tag, RegistryAccess registries) { loadAdditional(tag, registries); }

    /**
     * The game's base class reads nothing here, but this stub keeps a copy of the tag so that
     * saving writes the same keys back.
     */
    protected void loadAdditional(CompoundTag tag, RegistryAccess registries) { loaded = tag.copy(); }

    public final CompoundTag saveWithoutMetadata(RegistryAccess registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    protected void saveAdditional(CompoundTag tag, RegistryAccess registries) {
        for (String k : loaded.getAllKeys()) tag.put(k, loaded.get(k).copy());
    }
}
