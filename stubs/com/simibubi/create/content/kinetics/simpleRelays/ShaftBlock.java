// Stand-in for Create's com.simibubi.create.content.kinetics.simpleRelays.ShaftBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.simpleRelays;

import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;

public class ShaftBlock extends RotatedPillarKineticBlock {
}
