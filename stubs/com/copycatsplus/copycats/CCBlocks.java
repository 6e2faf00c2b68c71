// Stand-in for Copycats+'s com.copycatsplus.copycats.CCBlocks (outside mod; small own replacement, not the real class).
package com.copycatsplus.copycats;

import com.copycatsplus.copycats.content.copycat.board.CopycatBoardBlock;
import net.minecraft.core.registries.BuiltInRegistries;

public final class CCBlocks {
    public static final CopycatBoardBlock COPYCAT_BOARD =
        BuiltInRegistries.BLOCK.register("copycats:copycat_board", new CopycatBoardBlock());

    private CCBlocks() {
    }
}
