// Stand-in for Create's com.simibubi.create.content.kinetics.belt.BeltPart (outside mod; small own replacement, not the real class).
package com.simibubi.create.content.kinetics.belt;

public enum BeltPart {
    START, MIDDLE, END, PULLEY
}
