// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag (host; plain replacement, not the real class).
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
    private DoubleTag(double v) { super(v, TAG_DOUBLE, "d"); }

    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
}
