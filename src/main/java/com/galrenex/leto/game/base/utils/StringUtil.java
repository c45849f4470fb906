package com.galrenex.leto.game.base.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class StringUtil {

    public static String join(String separator, Collection<String> items) {
        return join(separator, items, false);
    }

    /**
     * @param sort sort the items first, so the same set always gives the same string
     */
    public static String join(String separator, Collection<String> items, boolean sort) {
        List<String> list = new ArrayList<>(items);
        if (sort) {
            Collections.sort(list);
        }
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Compares dotted versions part by part as numbers: negative when v1 is older than v2, 0 when
     * equal, positive when newer. A missing part counts as 0, a non-numeric part as 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = (v1 == null ? "" : v1.trim()).split("\\.");
        String[] b = (v2 == null ? "" : v2.trim()).split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True when the text holds a %XX escape, so it was probably URL-encoded already.
     */
    public static boolean maybeURLEncoded(String value) {
        return value != null && value.matches("(?s).*%[0-9a-fA-F]{2}.*");
    }
}
