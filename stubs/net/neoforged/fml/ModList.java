// Stand-in for NeoForge's net.neoforged.fml.ModList (loader; plain replacement, not the real class).
package net.neoforged.fml;

import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private Set<String> loaded = Set.of();

    public static ModList get() { return INSTANCE; }

    public static void setLoadedMods(String... ids) { INSTANCE.loaded = Set.of(ids); }

    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
