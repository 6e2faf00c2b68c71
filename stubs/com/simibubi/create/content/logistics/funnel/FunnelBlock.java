// Stand-in for Create's com.simibubi.create.content.logistics.funnel.FunnelBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.logistics.funnel;

public class FunnelBlock extends AbstractFunnelBlock {
}
