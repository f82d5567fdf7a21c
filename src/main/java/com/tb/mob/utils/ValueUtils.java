/*
 * Turn loosely typed values from a parsed JSON map into an int or a String; neither method throws
 * on a bad value.
 */
package com.tb.mob.utils;

/**
 * Reads values of a parsed JSON answer.
 */
public class ValueUtils {
    public static int getInt(Object value) {
        // With no default given, a missing or unreadable value reads as 0.
        return getInt(value, 0);
    }

    /**
     * A number, or text that holds one, else the default.
     */
    public static int getInt(Object value, int defaultValue) {
        // intValue truncates toward zero, so 3.9 gives 3.
        if (value instanceof Number)
            return ((Number) value).intValue();
        try {
            // The text is trimmed first, so " 42 " gives 42. A null value becomes "null" and falls
            // to the default, as does "4.2".
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String getString(Object value) {
        // null gives "" rather than "null".
        return value == null ? "" : String.valueOf(value);
    }
}
