/*
 * Static helpers turn color strings into Android color ints or "#rrggbb" text, build
 * ColorStateLists for checkable controls from one tint, and shift a color's HSV brightness to make
 * a highlight. The parsers expand "#RGB" shorthand by doubling each digit. On empty or malformed
 * input they fall back to a default, or to white for the string form. Both state-list builders
 * lower the tint's alpha byte by subtraction and keep its RGB.
 */
package com.galrenex.leto.game.base.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class ColorUtil {
    private static final int CHECKED_ATTR = android.R.attr.state_checked;//选中状态
    private static final int ENABLE_ATTR = android.R.attr.state_enabled;//可用状态
    private static final int PRESSED_ATTR = android.R.attr.state_pressed;//按压状态

    private ColorUtil() {

    }

    /**
     * Defaults to 0, so an unparseable string yields fully transparent black.
     */
    public static int parseColor(String colorString) {
        return parseColor(colorString, 0);
    }

    /**
     * 将类似 #FFF 这类的颜色拓展成 #ffffff，7 位的颜色原样输出，其他情况返回 #ffffff
     */
    public static String standardizeColor(String colorString) {
        // This stays null until a branch succeeds; whatever is still null, including a failed hex
        // parse caught below, becomes "#ffffff".
        String color = null;
        try {
            if (!TextUtils.isEmpty(colorString)) {
                colorString = colorString.trim();

                if (!colorString.startsWith("#")) {
                    colorString = "#" + colorString;
                }

                if (colorString.length() == 4) {
                    // 支持类似颜色 "#FFF"
                    char c1 = colorString.charAt(1);
                    char c2 = colorString.charAt(2);
                    char c3 = colorString.charAt(3);

                    // The result has no '#': "abc" becomes "aabbcc", which parses as hex and is
                    // reformatted in lowercase as "#aabbcc".
                    colorString = String.format("%c%c%c%c%c%c", c1, c1, c2, c2, c3, c3);
                    int value = Integer.parseInt(colorString, 16);
                    color = String.format("#%06x", value);
                } else if (colorString.length() == 7) {
                    // Seven-character input is passed through without checking its digits.
                    color = colorString;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (color == null) {
            color = "#ffffff";
        }

        return color;
    }

    public static int parseRgba(String colorString) {
        if (colorString == null || colorString.length() == 0) {
            return 0;
        }

        if (colorString.charAt(0) == '#') {
            // Use a long to avoid rollovers on #ffXXXXXX
            long color = 0xff000000;
            // "#RRGGBB" gets opaque alpha, while nine characters move the trailing AA byte to the
            // top: "#11223344" becomes 0x44112233. Any other length throws instead of returning 0.
            if (colorString.length() == 7) {
                color |= Long.parseLong(colorString.substring(1), 16);
            } else if (colorString.length() == 9) {
                //将 #RRGGBBAA 转为 ARGB
                color = Long.parseLong(colorString.substring(1, 7), 16) | (Long.parseLong(colorString.substring(7, 9), 16) << 24);
            } else {
                throw new IllegalArgumentException("Unknown color");
            }
            return (int) color;
        }

        // Strings without '#' go to Color.parseColor, which also accepts names such as "red"; only
        // this path maps failure to 0.
        try {
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException ex) {
            return 0;
        }
    }

    /**
     * 返回一个颜色空间中的特定值，如果解析失败返回默认颜色
     *
     * @param colorString The string representation of color.
     * @param defaultColor default color
     * @return The color value.
     */
    public static int parseColor(final String colorString, int defaultColor) {
        if (TextUtils.isEmpty(colorString)) {
            return defaultColor;
        } else if (colorString.charAt(0) == '#' && colorString.length() == 4) {// 支持类似颜色 "#FFF"
            char c1 = colorString.charAt(1);
            char c2 = colorString.charAt(2);
            char c3 = colorString.charAt(3);

            try {
                return Color.parseColor(
                        "#" + c1 + c1 + c2 + c2 + c3 + c3);
            } catch (Exception e) {
            }

            return defaultColor;
        }

        try {
            return Color.parseColor(colorString);
        } catch (Exception e) {
        }

        return defaultColor;
    }

    public static ColorStateList generateThumbColorWithTintColor(int tintColor){
        // ColorStateList uses the first row whose states match, so the disabled rows must come
        // first, or a disabled checked control would show an enabled color.
        int[][] states = new int[][] {
                new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked}, // disabled, checked
                new int[] {-android.R.attr.state_enabled}, // disabled

                new int[] {android.R.attr.state_pressed, -android.R.attr.state_checked}, // pressed, not checked
                new int[] {android.R.attr.state_pressed, android.R.attr.state_checked}, // pressed, checked
                new int[] {android.R.attr.state_checked}, // checked
                new int[] {-android.R.attr.state_checked}, // not checked
        };

        // Colors pair with rows by index. For an opaque tint 0xff336699, subtracting 0xaa000000
        // leaves alpha 0x55 with the same RGB. OR-ing 0xff000000 makes the checked thumb fully
        // opaque.
        int[] colors = new int[] {
                tintColor - 0xaa000000,
                0xffbababa,

                tintColor - 0x99000000,
                tintColor - 0x99000000,
                tintColor | 0xff000000,
                0xffeeeeee,
        };

        return new ColorStateList(states, colors);
    }

    public static ColorStateList generateBackColorWithTintColor(int tintColor){
        int[][] states = new int[][] {
                new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked}, // disabled, checked
                new int[] {-android.R.attr.state_enabled}, // disabled

                new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, // pressed, checked
                new int[] {-android.R.attr.state_checked, android.R.attr.state_pressed}, // pressed, not checked
                new int[] {android.R.attr.state_checked}, // checked
                new int[] {-android.R.attr.state_checked}, // not checked
        };

        // Subtracted from an opaque tint, these leave alpha 0x1e for disabled-checked and 0x2f for
        // checked, a faint wash of the tint. The plain 0x10000000 and 0x20000000 entries are black
        // at low alpha.
        int disableAlpha = 0xe1000000;
        int tintAlpha = 0xd0000000;
        int uncheckAlpha = 0x20000000;


        int[] colors = new int[] {
                tintColor - disableAlpha,
                0x10000000,

                tintColor - tintAlpha,
                uncheckAlpha,
                tintColor - tintAlpha,
                uncheckAlpha,
        };

        return new ColorStateList(states, colors);
    }

    public static int getHighlightColor(int color) {
        float[] hsv = new float[3];

        android.graphics.Color.colorToHSV(color, hsv);
        // Bright colors get 0.1 darker and others 0.1 brighter, clamped to [0,1]: a value of 0.95
        // becomes 0.85, and 0.5 becomes 0.6.
        if (hsv[2] > 0.9f) {
            hsv[2] -= 0.1f;
            hsv[2] = Math.max(0, hsv[2]);
        } else {
            hsv[2] += 0.1f;
            hsv[2] = Math.min(1, hsv[2]);
        }

        // HSVToColor called with only an hsv array returns an opaque color, so the input's alpha
        // is lost.
        return android.graphics.Color.HSVToColor(hsv);
    }
}
