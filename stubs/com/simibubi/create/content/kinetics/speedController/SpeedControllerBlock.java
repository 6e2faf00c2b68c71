// Stand-in for Create's com.simibubi.create.content.kinetics.speedController.SpeedControllerBlock (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.speedController;

import com.simibubi.create.content.kinetics.base.HorizontalAxisKineticBlock;

public class SpeedControllerBlock extends HorizontalAxisKineticBlock {
}
