// Stand-in for Minecraft's net.minecraft.nbt.FloatTag (host; plain replacement, not the real class).
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private FloatTag(float v) { super(v, TAG_FLOAT, "f"); }

    public static FloatTag valueOf(float v) { return new FloatTag(v); }
}
