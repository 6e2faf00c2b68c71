// Stand-in for Create's com.simibubi.create.content.contraptions.bearing.MechanicalBearingBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

public class MechanicalBearingBlock extends DirectionalKineticBlock {
}
