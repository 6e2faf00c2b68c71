// Stand-in for Minecraft's net.minecraft.nbt.ByteTag (host; plain replacement, not the real class).
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private ByteTag(byte v) { super(v, TAG_BYTE, "b"); }

    public static ByteTag valueOf(byte v) { return new ByteTag(v); }

    public static ByteTag valueOf(boolean v) { return new ByteTag((byte) (v ? 1 : 0)); }
}
