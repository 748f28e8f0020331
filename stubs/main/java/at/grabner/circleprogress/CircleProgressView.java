// Stand-in for the CircleProgressView library (not served): a view that draws its value as an arc.
// Values are set through the project's progress.anim.ProgressAnimHandler, which reads and writes
// the public fields below.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import progress.anim.AnimEvent;
import progress.anim.ProgressAnimHandler;
import progress.anim.ProgressListener;
import progress.anim.SpinnerState;

public class CircleProgressView extends View {
    public float y; // current value
    public float z; // value animated to
    public float A; // value animated from
    public float B = 100f; // maximum value
    public float E = 42f; // spinning bar length now
    public float F = 42f; // spinning bar length
    public float G; // spinner angle
    public float H = 10f; // spin speed
    public double J = 900; // animation duration in ms
    public int K = 10; // frame delay in ms
    public boolean L; // drawing the bar while spinning
    public SpinnerState N = SpinnerState.IDLE;
    public ProgressListener O;
    private final ProgressAnimHandler handler;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ProgressAnimHandler(this);
        // Bar colour and width are fixed here, while the library reads them from XML attributes.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
    }

    public float getValue() {
        return y;
    }

    public void setValue(float value) {
        Message msg = new Message();
        msg.what = AnimEvent.SYNC_VALUE.ordinal();
        msg.obj = new float[]{value, value};
        handler.sendMessage(msg);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(8f, 8f, getWidth() - 8f, getHeight() - 8f);
        canvas.drawArc(bounds, -90f, 360f * y / B, false, paint);
    }
}
