// Stand-in for Minecraft's net.minecraft.nbt.LongTag (host; plain replacement, not the real class).
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
    private LongTag(long v) { super(v, TAG_LONG, "L"); }

    public static LongTag valueOf(long v) { return new LongTag(v); }
}
