// Stand-in for Create's com.simibubi.create.content.kinetics.gauge.GaugeBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.gauge;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

public class GaugeBlock extends DirectionalKineticBlock {
}
