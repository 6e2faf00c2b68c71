// Stand-in for Farmer's Delight's vectorwing.farmersdelight.common.registry.ModBlocks (outside mod; small own replacement, not the real class).
package vectorwing.farmersdelight.common.registry;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import vectorwing.farmersdelight.common.block.RichSoilFarmlandBlock;

// Registers farmersdelight:rich_soil and farmersdelight:rich_soil_farmland when first touched.
public final class ModBlocks {
    public static final Supplier<Block> RICH_SOIL = register("rich_soil", new Block());
    public static final Supplier<RichSoilFarmlandBlock> RICH_SOIL_FARMLAND = register("rich_soil_farmland", new RichSoilFarmlandBlock());

    private ModBlocks() {
    }

    private static <T extends Block> Supplier<T> register(String path, T block) {
        T registered = BuiltInRegistries.BLOCK.register("farmersdelight:" + path, block);
        return () -> registered;
    }
}
