/*
 * Stateless RatingBar listener with a single shared INSTANCE. onRatingChanged has an empty body,
 * so attaching it gives rating changes no effect.
 */
package app.ui;

import android.widget.RatingBar;

public final class EmptyRatingListener implements RatingBar.OnRatingBarChangeListener {
    public static final EmptyRatingListener INSTANCE = new EmptyRatingListener();

    @Override
    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Rating changes are ignored
    }
}
