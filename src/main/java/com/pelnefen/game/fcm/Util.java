package com.pelnefen.game.fcm;

public class Util {
    /**
     * 0 for a null or non-numeric text.
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
