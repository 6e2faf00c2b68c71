// Stand-in for Farmer's Delight's vectorwing.farmersdelight.common.block.RichSoilFarmlandBlock (outside mod; small own replacement, not the real class).
package vectorwing.farmersdelight.common.block;

import net.minecraft.world.level.block.Block;

public class RichSoilFarmlandBlock extends Block {
}
