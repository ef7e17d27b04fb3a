/*
 * A plain holder grouping seven views of one wine row, with no methods or logic.
 */
package com.eltelio.regvinos;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

final class RowViews
{
	TextView nameView;
    TextView wineryView;
    ImageView imageView;
    RatingBar ratingView;
    TextView typeView;
    TextView regionView;
    TextView bottlesView;
}
