package progress.anim;

import android.graphics.Paint;

/**
 * either a {@link Paint.Cap#BUTT}, {@link Paint.Cap#ROUND}, or {@link Paint.Cap#SQUARE}
 */
public enum StrokeCap {
    /**
     * Each constant carries the Paint.Cap of the same name in cap.
     */
    BUTT(Paint.Cap.BUTT), ROUND(Paint.Cap.ROUND), SQUARE(Paint.Cap.SQUARE);
    public final Paint.Cap cap;

    StrokeCap(Paint.Cap cap) {
        this.cap = cap;
    }
}
