// Stand-in for Minecraft's net.minecraft.nbt.NumericTag (host; plain replacement, not the real class).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number value;
    private final int id;
    private final String suffix;

    NumericTag(Number value, int id, String suffix) {
        this.value = value;
        this.id = id;
        this.suffix = suffix;
    }

    /**
     * Fractions truncate toward zero here (-1.5 gives -1), while Minecraft's float and double tags
     * floor them (-1.5 gives -2).
     */
    public int getAsInt() { return value.intValue(); }
    public float getAsFloat() { return value.floatValue(); }
    public double getAsDouble() { return value.doubleValue(); }

    @Override
    public byte getId() { return (byte) id; }

    @Override
    public Tag copy() { return this; }

    @Override
    public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }

    @Override
    public int hashCode() { return value.hashCode() + id; }

    @Override
    public String toString() { return value + suffix; }
}
