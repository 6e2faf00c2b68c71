// Stand-in for Minecraft's net.minecraft.world.level.block.Block (host; plain replacement, not the real class).
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public static final int UPDATE_CLIENTS = 2, UPDATE_ALL = 3;
    private BlockState defaultState = new BlockState(this, Map.of());
    private boolean hasItem = true, replaceable;
    private Item item;

    public Block() {
    }

    public Block noItem() {
        hasItem = false;
        return this;
    }

    public Block replaceable() {
        replaceable = true;
        return this;
    }

    public boolean isReplaceable() { return replaceable; }

    protected final void registerDefaultState(BlockState state) { defaultState = state; }

    public final BlockState defaultBlockState() { return defaultState; }

    public Item asItem() {
        if (!hasItem) return Items.AIR;
        if (item == null) item = new Item(BuiltInRegistries.BLOCK.getKey(this), 64);
        return item;
    }

    /**
     * Minecraft's base Block.rotate returns the state unchanged, while this one turns every
     * Direction property and swaps X and Z axis values on a quarter turn.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState rotate(BlockState state, Rotation r) {
        boolean quarter = r == Rotation.CLOCKWISE_90 || r == Rotation.COUNTERCLOCKWISE_90;
        for (Property p : state.getProperties()) {
            Object v = state.getValue(p);
            if (v instanceof Direction d) state = state.setValue(p, r.rotate(d));
            else if (quarter && v instanceof Direction.Axis a && a != Direction.Axis.Y)
                state = state.setValue(p, a == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
        }
        return state;
    }

    /**
     * Minecraft's base Block.mirror returns the state unchanged, while this one mirrors every
     * Direction property.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockState mirror(BlockState state, Mirror m) {
        for (Property p : state.getProperties()) {
            if (state.getValue(p) instanceof Direction d) state = state.setValue(p, m.mirror(d));
        }
        return state;
    }

    // Each neighbour in turn may change the state (updateShape).
    public static BlockState updateFromNeighbourShapes(BlockState state, Level level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            state = state.getBlock().updateShape(state, d, level.getBlockState(pos.relative(d)), level, pos, pos.relative(d));
        }
        return state;
    }

    public BlockState updateShape(BlockState state, Direction dir, BlockState neighbour, Level level, BlockPos pos, BlockPos neighbourPos) { return state; }

    @Override
    public String toString() { return BuiltInRegistries.BLOCK.getKey(this).toString(); }
}
