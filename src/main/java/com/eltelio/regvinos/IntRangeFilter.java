package com.eltelio.regvinos;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the current text with the typed characters appended parses as an int
 * between the two bounds.
 */
public final class IntRangeFilter implements InputFilter {
	private int minValue, maxValue;

	final BaseVinosActivity activity;

	public IntRangeFilter(BaseVinosActivity baseVinosActivity, String min, String max) {
		this.activity = baseVinosActivity;

		this.minValue = Integer.parseInt(min);
		this.maxValue = Integer.parseInt(max);
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence cs = "";

		try {
			// Append the new input to the current text
			String newVal = dest.toString() + source.toString();
			int input = Integer.parseInt(newVal);

			int minv = this.minValue;
			int maxv = this.maxValue;

			// The bounds may come in either order; min "5" with max "1" accepts 1 to 5.
			boolean isInRange = maxv > minv ? input >= minv && input <= maxv : input >= maxv
					&& input <= minv;

			// null keeps the edit and "" drops it. Text that does not parse, such as a lone "-",
			// is dropped.
			return isInRange ? null : cs;
		} catch (NumberFormatException nfe) {}
		return cs;
	}
}
