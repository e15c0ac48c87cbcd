package com.norlevel.akhbaralgerie1.police;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

/**
 * Gives Arabic letters their contextual presentation forms, lam-alef joined, for text drawn as
 * it comes. Other characters are left unchanged.
 */
public class ArabicUtilities {

	public static String reshape(String text) {
		try {
			return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
		} catch (ArabicShapingException e) {
			return text;
		}
	}
}
