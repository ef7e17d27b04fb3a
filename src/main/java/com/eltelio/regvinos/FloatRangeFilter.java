package com.eltelio.regvinos;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the text it gives parses as a float between the two bounds and has at
 * most two decimal places.
 */
public final class FloatRangeFilter implements InputFilter {
	private Float minValue, maxValue;

	final BaseVinosActivity activity;

	public FloatRangeFilter(BaseVinosActivity baseVinosActivity, String min, String max) {
		this.activity = baseVinosActivity;

		this.minValue = Float.parseFloat(min);
		this.maxValue = Float.parseFloat(max);
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence cs = "";

		try {
			// The text the edit gives: the typed characters replace dest's dstart..dend
			String newVal = dest.toString().substring(0, dstart) + source.subSequence(start, end)
					+ dest.toString().substring(dend);
			Float input = Float.parseFloat(newVal);

			Float minv = this.minValue;
			Float maxv = this.maxValue;

			// The bounds may come in either order, so min "10" with max "0" still accepts 0 to 10.
			boolean isInRange = maxv > minv ? input >= minv && input <= maxv : input >= maxv
					&& input <= minv;

			// Allow at most two decimal places
			if (isInRange) {
				String fs = input.toString();
				// Counts the digits after the point in Float.toString: 12.5 gives ".5", one digit,
				// which passes; 12.345 gives three, which is rejected.
				if (!(fs.substring(fs.indexOf(".")).length() - 1 < 3)) {
					isInRange = false;
				}
			}

			// Returning null keeps the typed text and "" discards it. Text that does not parse,
			// such as a lone "-" or ".", is also discarded.
			return isInRange ? null : cs;
		} catch (NumberFormatException nfe) {}
		return cs;
	}
}
