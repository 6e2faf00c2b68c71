// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (host; plain replacement, not the real class).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    public static final Block AIR = BuiltInRegistries.BLOCK.register("minecraft:air", new Block().noItem().replaceable());
    public static final Block STONE = BuiltInRegistries.BLOCK.register("minecraft:stone", new Block());
    public static final Block SHORT_GRASS = BuiltInRegistries.BLOCK.register("minecraft:short_grass", new Block().replaceable());
    public static final Block FURNACE = BuiltInRegistries.BLOCK.register("minecraft:furnace", new FacingEntityBlock().lit());
    public static final Block SMOKER = BuiltInRegistries.BLOCK.register("minecraft:smoker", new FacingEntityBlock().lit());
    public static final Block BLAST_FURNACE = BuiltInRegistries.BLOCK.register("minecraft:blast_furnace", new FacingEntityBlock().lit());
    /**
     * The chest state here has only facing, while the game's chest state also carries type and
     * waterlogged.
     */
    public static final Block CHEST = BuiltInRegistries.BLOCK.register("minecraft:chest", new FacingEntityBlock());

    private Blocks() {
    }

    private static final class FacingEntityBlock extends Block implements EntityBlock {
        FacingEntityBlock() {
            registerDefaultState(defaultBlockState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        }

        // Furnaces also carry LIT, which changes at run time.
        FacingEntityBlock lit() {
            registerDefaultState(defaultBlockState().setValue(BlockStateProperties.LIT, false));
            return this;
        }

        /**
         * Gives a plain BlockEntity, unlike the game, which creates the block's own block-entity
         * type.
         */
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BlockEntity(pos, state); }
    }
}
