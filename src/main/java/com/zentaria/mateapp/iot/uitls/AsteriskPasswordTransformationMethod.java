/*
 * Swaps a password's shown text for a view of the same length in which every character reads as
 * '*', while the real text stays in source.
 */
package com.zentaria.mateapp.iot.uitls;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Hides a password as a row of '*'.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(final CharSequence source, View view) {
        return new CharSequence() {
            @Override
            public int length() {
                // The length follows source live, so the mask grows and shrinks as the user types.
                return source.length();
            }

            @Override
            public char charAt(int index) {
                return '*';
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return toString().substring(start, end);
            }

            @Override
            public String toString() {
                // Builds length() NUL chars and replaces each with '*', e.g. length 3 gives "***".
                return new String(new char[length()]).replace('\0', '*');
            }
        };
    }
}
