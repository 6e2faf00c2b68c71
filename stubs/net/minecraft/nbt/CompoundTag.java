// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (host; plain replacement, not the real class).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    public CompoundTag() {
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    public boolean contains(String k) { return tags.containsKey(k); }

    public boolean contains(String k, int type) {
        Tag t = tags.get(k);
        return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag);
    }

    public Tag get(String k) { return tags.get(k); }
    /**
     * A null tag is stored here, while Minecraft's CompoundTag.put throws IllegalArgumentException
     * for a null value.
     */
    public Tag put(String k, Tag t) { return tags.put(k, t); }
    public void putInt(String k, int v) { put(k, IntTag.valueOf(v)); }
    public void putFloat(String k, float v) { put(k, FloatTag.valueOf(v)); }
    public void putBoolean(String k, boolean v) { put(k, ByteTag.valueOf(v)); }
    public void putString(String k, String v) { put(k, StringTag.valueOf(v)); }
    public void putIntArray(String k, int[] v) { put(k, new IntArrayTag(v)); }
    public int getInt(String k) { return tags.get(k) instanceof NumericTag n ? n.getAsInt() : 0; }
    public float getFloat(String k) { return tags.get(k) instanceof NumericTag n ? n.getAsFloat() : 0; }
    public double getDouble(String k) { return tags.get(k) instanceof NumericTag n ? n.getAsDouble() : 0; }
    public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.getAsString() : ""; }
    public int[] getIntArray(String k) { return tags.get(k) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }
    public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String k, int type) {
        return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    public void remove(String k) { tags.remove(k); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public int size() { return tags.size(); }

    @Override
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.put(k, v.copy()));
        return c;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        new TreeMap<>(tags).forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
