// Stand-in for Forge's ForgeConfigSpec (not the real class): config values by section path, loaded from a toml-ish file
// (`[section]` headers, one `key = value` per line) with range and list correction.
package net.minecraftforge.common;

import net.minecraftforge.fml.config.IConfigSpec;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> value : this.values) {
            value.spec = this;
        }
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void load(Path file) {
        Map<String, String> raw = new HashMap<>();
        if (Files.exists(file)) {
            try {
                String section = "";
                for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                    String text = line.trim();
                    if (text.isEmpty() || text.startsWith("#")) {
                        continue;
                    }
                    if (text.startsWith("[") && text.endsWith("]")) {
                        section = text.substring(1, text.length() - 1).trim();
                        continue;
                    }
                    // A value followed by a # comment keeps that text, and a list spread over
                    // several lines is not joined, so such entries fall back to the default; the
                    // TOML reader Forge uses accepts both.
                    int eq = text.indexOf('=');
                    if (eq > 0) {
                        String key = text.substring(0, eq).trim();
                        raw.put(section.isEmpty() ? key : section + "." + key, text.substring(eq + 1).trim());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        for (ConfigValue<?> value : values) {
            value.loadFrom(raw.get(value.getPathString()));
        }
        loaded = true;
        save(file);
    }

    @Override
    public void save(Path file) {
        Map<String, List<ConfigValue<?>>> sections = new LinkedHashMap<>();
        for (ConfigValue<?> value : values) {
            List<String> path = value.getPath();
            sections.computeIfAbsent(String.join(".", path.subList(0, path.size() - 1)), k -> new ArrayList<>()).add(value);
        }
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, List<ConfigValue<?>>> section : sections.entrySet()) {
            if (!section.getKey().isEmpty()) {
                out.append('[').append(section.getKey()).append("]\n");
            }
            for (ConfigValue<?> value : section.getValue()) {
                // Only the builder's comment lines are written, while Forge's saved files also
                // carry a Range line for each ranged value.
                for (String comment : value.comment) {
                    out.append("    # ").append(comment).append('\n');
                }
                List<String> path = value.getPath();
                out.append("    ").append(path.get(path.size() - 1)).append(" = ").append(format(value.get())).append('\n');
            }
            out.append('\n');
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String format(Object value) {
        if (value instanceof List<?> list) {
            List<String> parts = new ArrayList<>();
            for (Object element : list) {
                parts.add(format(element));
            }
            return "[" + String.join(", ", parts) + "]";
        }
        if (value instanceof String s) {
            return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
        return String.valueOf(value);
    }

    private static final Pattern QUOTED = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

    private static Object parseScalar(String text) {
        if (text.startsWith("\"") && text.endsWith("\"") && text.length() >= 2) {
            return text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.parseBoolean(text);
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                return Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return text;
            }
        }
    }

    private static List<Object> parseList(String text) {
        if (!text.startsWith("[") || !text.endsWith("]")) {
            return null;
        }
        String inner = text.substring(1, text.length() - 1).trim();
        List<Object> result = new ArrayList<>();
        if (inner.isEmpty()) {
            return result;
        }
        Matcher m = QUOTED.matcher(inner);
        if (inner.startsWith("\"")) {
            while (m.find()) {
                result.add(m.group(1).replace("\\\"", "\"").replace("\\\\", "\\"));
            }
        } else {
            for (String part : inner.split(",")) {
                result.add(parseScalar(part.trim()));
            }
        }
        return result;
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String[] comment;
        private final Function<String, T> corrector;
        private ForgeConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String[] comment, Function<String, T> corrector) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.corrector = corrector;
        }

        public List<String> getPath() {
            return path;
        }

        public String getPathString() {
            return String.join(".", path);
        }

        public T get() {
            if (spec == null || !spec.isLoaded() || value == null) {
                return defaultValue;
            }
            return value;
        }

        void loadFrom(String raw) {
            T corrected = raw == null ? null : corrector.apply(raw);
            value = corrected == null ? defaultValue : corrected;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue, String[] comment) {
            super(path, defaultValue, comment, raw -> parseScalar(raw) instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String[] comment) {
            super(path, defaultValue, comment, raw -> parseScalar(raw) instanceof Long l
                    ? (int) Math.max(min, Math.min(max, l)) : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max, String[] comment) {
            super(path, defaultValue, comment, raw -> parseScalar(raw) instanceof Number n
                    ? Math.max(min, Math.min(max, n.doubleValue())) : null);
        }
    }

    public static class Builder {
        private final Deque<String> sections = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] pendingComment = new String[0];

        public Builder() {
        }

        public Builder comment(String... comment) {
            pendingComment = comment;
            return this;
        }

        public Builder push(String section) {
            sections.addLast(section);
            return this;
        }

        public Builder pop() {
            if (sections.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop more sections than were pushed");
            }
            sections.removeLast();
            return this;
        }

        /**
         * Section names and keys are not split on dots here, while Forge splits both into separate
         * path elements; the joined path string comes out the same either way.
         */
        private List<String> path(String key) {
            List<String> path = new ArrayList<>(sections);
            path.add(key);
            return path;
        }

        private String[] takeComment() {
            String[] comment = pendingComment;
            pendingComment = new String[0];
            return comment;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, min, max, takeComment()));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, min, max, takeComment()));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> defaultValue,
                                                                      Predicate<Object> elementValidator) {
            List<? extends T> fallback = List.copyOf(defaultValue);
            return add(new ConfigValue<List<? extends T>>(path(key), fallback, takeComment(), raw -> {
                List<Object> parsed = parseList(raw);
                if (parsed == null) {
                    return null;
                }
                List<Object> kept = new ArrayList<>();
                for (Object element : parsed) {
                    if (elementValidator.test(element)) {
                        kept.add(element);
                    }
                }
                if (kept.isEmpty() && !parsed.isEmpty()) {
                    return null;
                }
                return (List<? extends T>) Collections.unmodifiableList(kept);
            }));
        }

        public ForgeConfigSpec build() {
            if (!sections.isEmpty()) {
                throw new IllegalStateException("Unbalanced push/pop: still inside " + sections);
            }
            return new ForgeConfigSpec(values);
        }
    }
}
