// Stand-in for Minecraft's TagParser (not the real class): reads a compound written as SNBT, for the host's set_nbt loot function.
package net.minecraft.nbt;

public class TagParser {
    private final String text;
    private int at;

    private TagParser(String text) {
        this.text = text;
    }

    /** The compound the text writes, e.g. {@code {Name:"x",Count:3b,List:[{id:1},{id:2}],Ints:[I;1,2]}}. */
    public static CompoundTag m_129359_(String text) {
        TagParser parser = new TagParser(text);
        Tag tag = parser.value();
        parser.skip();
        // Bad input throws IllegalArgumentException here, or UnsupportedOperationException for a
        // mixed-type list, instead of Minecraft's CommandSyntaxException.
        if (!(tag instanceof CompoundTag compound) || parser.at < text.length()) {
            throw new IllegalArgumentException("Not a compound tag: " + text);
        }
        return compound;
    }

    private Tag value() {
        skip();
        if (peek('{')) {
            CompoundTag compound = new CompoundTag();
            at++;
            while (!next('}')) {
                String key = token();
                expect(':');
                compound.m_128365_(key, value());
                next(',');
            }
            return compound;
        }
        if (peek('[')) {
            at++;
            char array = at + 1 < text.length() && text.charAt(at + 1) == ';' ? text.charAt(at) : 0;
            at += array == 0 ? 0 : 2;
            ListTag list = new ListTag();
            while (!next(']')) {
                list.add(value());
                next(',');
            }
            // Elements of any numeric type are converted here, whereas Minecraft rejects an
            // element whose type differs from the array's, such as [I;1b].
            return array == 'I' ? new ValueTag(11, list.stream().mapToInt(t -> ((ValueTag) t).number().intValue()).toArray())
                    : array == 'L' ? new ValueTag(12, list.stream().mapToLong(t -> ((ValueTag) t).number().longValue()).toArray())
                    : array == 'B' ? bytes(list) : list;
        }
        boolean quoted = peek('"') || peek('\'');
        String token = token();
        return quoted ? new ValueTag(8, token) : scalar(token);
    }

    private static Tag bytes(ListTag list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = ((ValueTag) list.get(i)).number().byteValue();
        return new ValueTag(7, bytes);
    }

    /** An unquoted value: a number by its suffix (b, s, L, f, d; a plain decimal is a double, a whole number an int), true or false as a byte, else a string. */
    private static Tag scalar(String token) {
        String lower = token.toLowerCase(java.util.Locale.ROOT);
        if (lower.equals("true") || lower.equals("false")) return new ValueTag(1, (byte) (lower.equals("true") ? 1 : 0));
        try {
            String digits = token.substring(0, token.length() - 1);
            switch (lower.charAt(lower.length() - 1)) {
                case 'b': return new ValueTag(1, Byte.parseByte(digits));
                case 's': return new ValueTag(2, Short.parseShort(digits));
                case 'l': return new ValueTag(4, Long.parseLong(digits));
                case 'f': return new ValueTag(5, Float.parseFloat(digits));
                case 'd': return new ValueTag(6, Double.parseDouble(digits));
                // Here 1e5 or NaN becomes a double, whereas Minecraft needs a decimal point and
                // otherwise keeps the token as a string.
                default: return token.matches("[-+]?\\d+") ? new ValueTag(3, Integer.parseInt(token)) : new ValueTag(6, Double.parseDouble(token));
            }
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            return new ValueTag(8, token);
        }
    }

    /** A quoted string (with backslash escapes) or a run of the characters an unquoted value may hold. */
    private String token() {
        skip();
        StringBuilder out = new StringBuilder();
        if (peek('"') || peek('\'')) {
            char quote = text.charAt(at++);
            while (at < text.length() && text.charAt(at) != quote) {
                char c = text.charAt(at++);
                out.append(c == '\\' && at < text.length() ? text.charAt(at++) : c);
            }
            expect(quote);
            return out.toString();
        }
        // Non-ASCII letters and digits are accepted here, whereas Minecraft allows only ASCII
        // letters, digits and _-.+ in an unquoted value.
        while (at < text.length() && (Character.isLetterOrDigit(text.charAt(at)) || "_-.+".indexOf(text.charAt(at)) >= 0)) {
            out.append(text.charAt(at++));
        }
        if (out.length() == 0) throw new IllegalArgumentException("Expected a value at " + at + " in " + text);
        return out.toString();
    }

    private void skip() {
        while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
    }

    private boolean peek(char c) {
        skip();
        return at < text.length() && text.charAt(at) == c;
    }

    private boolean next(char c) {
        if (!peek(c)) return false;
        at++;
        return true;
    }

    private void expect(char c) {
        if (!next(c)) throw new IllegalArgumentException("Expected '" + c + "' at " + at + " in " + text);
    }
}
