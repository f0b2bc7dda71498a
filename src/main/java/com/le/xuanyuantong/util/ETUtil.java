package com.le.xuanyuantong.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for edit texts.
 */
public class ETUtil {

    /** Drops emoji and other characters outside the Basic Multilingual Plane or in the symbol blocks. */
    public static InputFilter inputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                return changed ? kept.toString() : null;
            }
        };
    }
}
