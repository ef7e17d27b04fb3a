/*
 * Holds one search row's views, found once when WineListAdapter inflates the row and reused from
 * the row's tag afterwards.
 */
package com.eltelio.regvinos;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public final class WineRowHolder {
	ImageView frontImageView;
	TextView userView;
	TextView commentsView;
	RatingBar ratingBar;
	TextView originView;
	TextView colorView;
	TextView wineryView;
	TextView yearView;
	TextView nameView;
}
