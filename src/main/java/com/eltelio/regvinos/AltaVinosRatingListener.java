/*
 * Shows the rating in puntuacionLabel as rating followed by "/5". For example, 3.5 shows "3.5/5"
 * and 4 shows "4.0/5", because String.valueOf of a float always includes a decimal part.
 */
package com.eltelio.regvinos;

import android.widget.RatingBar;

final class AltaVinosRatingListener implements RatingBar.OnRatingBarChangeListener {

    final AltaVinosActivity activity;

    AltaVinosRatingListener(final AltaVinosActivity activity) {
        this.activity = activity;
    }

    public final void onRatingChanged(final RatingBar ratingBar, final float rating, final boolean fromUser) {
        this.activity.puntuacionLabel.setText(new StringBuilder().append(String.valueOf(rating)).append("/5").toString());
    }

}
