// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property (host; plain replacement, not the real class).
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;
import java.util.Optional;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public static <T extends Comparable<T>> Property<T> create(String name, Class<T> valueClass) {
        return new Property<>(name, valueClass);
    }

    public String getName() { return name; }
    public Class<T> getValueClass() { return valueClass; }

    public String getName(T value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : value.toString();
    }

    /**
     * Accepts any constant of the enum, any boolean and any integer of up to nine digits, while
     * the game's properties accept only their own fixed set of values.
     */
    public Optional<T> getValue(String s) {
        if (valueClass.isEnum()) {
            for (T v : valueClass.getEnumConstants()) if (getName(v).equals(s)) return Optional.of(v);
        } else if (valueClass == Boolean.class && (s.equals("true") || s.equals("false"))) {
            return Optional.of(valueClass.cast(Boolean.valueOf(s)));
        } else if (valueClass == Integer.class && s.matches("-?\\d{1,9}")) {
            return Optional.of(valueClass.cast(Integer.valueOf(s)));
        }
        return Optional.empty();
    }

    @Override
    public String toString() { return name; }
}
