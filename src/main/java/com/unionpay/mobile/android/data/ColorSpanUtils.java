/*
 * Colors a whole string with a gray span and, when a color list is given, adds a second span in
 * the last hex color it could parse before any named-color entry.
 */
package com.unionpay.mobile.android.data;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.unionpay.mobile.android.utils.StringUtils;

import java.util.HashMap;

public final class ColorSpanUtils {

    public static final HashMap<String, Integer> COLOR_NAMES = new HashMap<String, Integer>();

    public static SpannableString buildColoredText(String str, String colorValue) {
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new ForegroundColorSpan(0xff666666), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (null != colorValue) {
            int color = 0xff666666;
            // Example: "ff0000;zz;blue;00ff00" parses ff0000 to red, skips zz as unparsable, then
            // stops at blue, so 00ff00 is never read and the span is red.
            String[] clrarr = colorValue.split(";");
            for (String clr : clrarr) {
                // A named entry ends the scan without applying its own color.
                if (isNamedColor(clr)) {
                    break;
                } else {
                    try {
                        // Six hex digits give an opaque color, eight include alpha.
                        color = Color.parseColor("#" + clr);
                    } catch (Exception e) {
                        // unparsable color: keep the previous one
                    }
                }
            }

            sp.setSpan(new ForegroundColorSpan(color), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     * Case-insensitive match against a fixed list of names. A value that StringUtils.isEmpty
     * accepts gives false.
     */
    public static final boolean isNamedColor(String colorValue) {
        boolean named = false;

        if (!StringUtils.isEmpty(colorValue)) {
            for (String name : new String[]{"black", "darkgray", "gray", "lightgray", "white", "red", "green", "blue", "yellow", "cyan", "magenta"}) {
                if (name.equalsIgnoreCase(colorValue)) {
                    named = true;
                    break;
                }
            }
        }

        return named;
    }
}
