package com.eltelio.regvinos;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the text it gives parses as an int between the two bounds.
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
			// The text the edit gives: the typed characters replace dest's dstart..dend
			String newVal = dest.toString().substring(0, dstart) + source.subSequence(start, end)
					+ dest.toString().substring(dend);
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
