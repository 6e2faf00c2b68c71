// Stand-in for Minecraft's net.minecraft.core.SectionPos (host; plain replacement, not the real class).
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int blockToSectionCoord(int c) { return c >> 4; }
}
