// Stand-in for Create's com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.crafter;

import com.simibubi.create.content.kinetics.base.KineticBlock;

public class MechanicalCrafterBlock extends KineticBlock {
}
