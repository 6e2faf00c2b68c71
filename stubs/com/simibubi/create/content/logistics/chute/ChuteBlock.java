// Stand-in for Create's com.simibubi.create.content.logistics.chute.ChuteBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.logistics.chute;

public class ChuteBlock extends AbstractChuteBlock {
}
