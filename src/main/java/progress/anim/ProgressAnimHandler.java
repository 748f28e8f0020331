/*
 * Drives a circular progress view's animation as a state machine whose Handler messages run on the
 * main thread. Each incoming AnimEvent is dispatched on the view's current SpinnerState. TICK
 * messages reschedule themselves about every K milliseconds, less the time spent handling. Other
 * events switch state and may start that tick chain. Tweens ease y between A and z through
 * animInterpolator, while the spinning states move E and G using sweepInterpolator over a duration
 * kept in sweepSpeed. Each state change is reported to the listener O, and the helper methods,
 * called from handleMessage, share the timing fields below with it.
 */
package progress.anim;

import android.animation.TimeInterpolator;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import at.grabner.circleprogress.CircleProgressView;

import java.lang.ref.WeakReference;

import util.helpers.AppHelpers;

/**
 * automatic progress animation
 * handles animating in progress automatically based on the built in animInterpolator
 * handles sweepAngle calculations, rotations, and state
 */
public class ProgressAnimHandler extends Handler {

    /**
     * Weak so that a queued message does not keep the view reachable; once the view is collected,
     * handleMessage drops every message.
     */
    public final WeakReference<CircleProgressView> viewRef;
    /**
     * Eases E in the spinning states from lastSweep toward its target over sweepSpeed
     * milliseconds.
     */
    public TimeInterpolator sweepInterpolator = new DecelerateInterpolator();
    /**
     * Eases the tween fraction in advanceAnimation.
     */
    public TimeInterpolator animInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * SystemClock.uptimeMillis stamp taken when each message is handled; every reschedule
     * subtracts the time elapsed since it from K, so ticks keep their spacing.
     */
    public long lastTickTime = 0;
    /**
     * Value of E captured when a sweep phase starts; the spinning ticks interpolate away from it.
     */
    public float lastSweep;
    /**
     * Wall-clock start of the current tween, read by advanceAnimation.
     */
    public long animStartTime;
    /**
     * Wall-clock start of the current sweep phase.
     */
    public long sweepStartTime;
    /**
     * Sweep phase length in milliseconds, derived as (sweep / H) * K * 2; elapsed time is divided
     * by it to give the sweep fraction.
     */
    public double sweepSpeed;

    /**
     * Binds to the main looper of the view's context, so every message, and every invalidate call
     * it makes, runs on the UI thread.
     */
    public ProgressAnimHandler(CircleProgressView view) {
        super(view.getContext().getMainLooper());
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Elapsed wall time since animStartTime divided by J gives a fraction capped at 1.
     * animInterpolator eases that fraction, and lerp maps it as (z - A) * t + A, so A=0, z=80 and
     * an eased 0.5 give y=40. Returns true once the fraction reaches 1, which callers use to end
     * the tween.
     */
    public final boolean advanceAnimation(CircleProgressView progress) {
        long elapsed = (System.currentTimeMillis() - animStartTime);
        float animFraction = (float) (elapsed / progress.J);
        animFraction = animFraction > 1f ? 1f : animFraction;
        float interpolated = animInterpolator.getInterpolation(animFraction);
        progress.y = AppHelpers.lerp(progress.z, progress.A, interpolated, progress.A);
        return animFraction >= 1f;
    }

    /**
     * Enters END_SPINNING_START_ANIMATING with a pending tween from 0 to msg.obj[1]. It restarts
     * the sweep clock from the current E but keeps the previous sweepSpeed, then schedules a tick
     * to drive the transition.
     */
    public final void beginEndSpinning(CircleProgressView progress, Message msg) {
        progress.N = SpinnerState.END_SPINNING_START_ANIMATING;
        final ProgressListener listener = progress.O;
        if (listener != null) {
            listener.onStateChanged(progress.N);
        }
        progress.A = 0f;
        progress.z = ((float[]) msg.obj)[1];
        sweepStartTime = System.currentTimeMillis();
        lastSweep = progress.E;
        // When handling took longer than K the delay is negative, and Handler treats it as zero.
        sendEmptyMessageDelayed(AnimEvent.TICK.ordinal(), progress.K - (SystemClock.uptimeMillis() - lastTickTime));
    }

    /**
     * Enters SPINNING and schedules a tick. G starts at (360 / B) * y, e.g. B=100 and y=25 give
     * 90, and E starts equal to G before easing toward F. sweepSpeed is F / H * K * 2, so F=90,
     * H=10 and K=16 give 288 ms.
     */
    public final void beginSpinning(CircleProgressView progress) {
        progress.N = SpinnerState.SPINNING;
        final ProgressListener listener = progress.O;
        if (listener != null) {
            listener.onStateChanged(progress.N);
        }
        final float progressPercentage = progress.B;
        progress.G = (360f / progressPercentage) * progress.y;
        progress.E = progress.G;
        sweepStartTime = System.currentTimeMillis();
        lastSweep = progress.E;
        final float currentPercentage = progress.F / progress.H;
        sweepSpeed = (currentPercentage) * progress.K * 2;
        sendEmptyMessageDelayed(AnimEvent.TICK.ordinal(), progress.K - (SystemClock.uptimeMillis() - lastTickTime));
    }

    /**
     * Restarts the sweep clock from the current E, with a duration proportional to it: E=180, H=10
     * and K=16 give 576 ms.
     */
    public final void resetSweep(CircleProgressView progress) {
        float sweep = progress.E;
        final float currentPercentage = sweep / progress.H;
        sweepSpeed = (currentPercentage) * progress.K * 2;
        sweepStartTime = System.currentTimeMillis();
        lastSweep = progress.E;
    }

    /**
     * Jumps to msg.obj[0] with no tween and sets IDLE, keeping the old z in A; SYNC_VALUE ends
     * here from every state. A tick already queued stops the chain when it arrives in IDLE.
     */
    public final void enterIdle(Message msg, CircleProgressView progress) {
        progress.A  = progress.z;
        progress.z = ((float[]) msg.obj)[0];
        progress.y = progress.z;
        progress.N = SpinnerState.IDLE;
        final ProgressListener listener = progress.O;
        if (listener != null) {
            listener.onStateChanged(progress.N);
        }
        progress.invalidate();
    }

    @Override
    public void handleMessage(Message msg) {
        // A collected view leaves no new tick scheduled, which ends the loop.
        final CircleProgressView progress = viewRef.get();
        if (progress == null)
            return;
        // msg.what must be an AnimEvent ordinal; any other value throws
        // ArrayIndexOutOfBoundsException.
        AnimEvent event = AnimEvent.values()[msg.what];
        // Clears ticks queued alongside this one, so duplicates scheduled by non-tick events
        // collapse back into a single chain.
        if (event == AnimEvent.TICK)
            removeMessages(AnimEvent.TICK.ordinal());
        // Stamped before the switch, so each reschedule below subtracts only the time spent
        // handling this message.
        lastTickTime = SystemClock.uptimeMillis();
        // Dispatch is first on state N, then on the event; an event with no case in a state is
        // ignored.
        switch (progress.N) {
            case IDLE:
                switch (event) {
                    case TICK:
                        // A tick reaching IDLE schedules nothing, which stops the tick chain.
                        removeMessages(AnimEvent.TICK.ordinal());
                        break;
                    // Starts a tween from msg.obj[0] to msg.obj[1], together with the tick chain
                    // that drives it.
                    case SYNC_VALUE_TWEEN:
                        final float[] progressData = ((float[]) msg.obj);
                        progress.A  = progressData[0];
                        progress.z = progressData[1];
                        animStartTime = System.currentTimeMillis();
                        progress.N = SpinnerState.ANIMATING;
                        final ProgressListener listener = progress.O;
                        if (listener != null) {
                            listener.onStateChanged(progress.N);
                        }
                        sendEmptyMessageDelayed(AnimEvent.TICK.ordinal(), progress.K - (SystemClock.uptimeMillis() - lastTickTime));
                        break;
                    case BEGIN_SPINNING:
                        beginSpinning(progress);
                        break;
                    case SYNC_VALUE:
                        enterIdle(msg, progress);
                        break;
                }
                break;
            case ANIMATING:
                switch (event) {
                    case TICK:
                        // When the tween completes, the state returns to IDLE and y is set to z;
                        // the tick scheduled below then ends the chain on arrival.
                        if (advanceAnimation(progress)) {
                            progress.N= SpinnerState.IDLE;
                            final ProgressListener listener = progress.O;
                            if (listener != null) {
                                listener.onStateChanged(progress.N);
                            }
                            progress.y = progress.z;
                        }
                        sendEmptyMessageDelayed(AnimEvent.TICK.ordinal(), progress.K - (SystemClock.uptimeMillis() - lastTickTime));
                        progress.invalidate();
                        break;
                    case SYNC_VALUE_TWEEN:
                        // Retargets mid-tween from the current y and reuses the running tick
                        // chain.
                        animStartTime = System.currentTimeMillis();
                        progress.A  = progress.y;
                        progress.z = ((float[]) msg.obj)[1];
                        break;
                    case BEGIN_SPINNING:
                        beginSpinning(progress);
                        break;
                    case SYNC_VALUE:
                        enterIdle(msg, progress);
                        break;
                }
                break;
            case SPINNING:
                switch (event) {
                    case TICK:
                        // E eases from lastSweep toward F and snaps to F once within 1 of it. Both
                        // branches compute lastSweep + (F - lastSweep) * t.
                        final float diff = progress.E - progress.F;
                        float percent = (float) ((System.currentTimeMillis() - sweepStartTime) / sweepSpeed);
                        percent = percent > 1f ? 1f : percent;
                        final float sweepInterpolation = sweepInterpolator.getInterpolation(percent);
                        if (Math.abs(diff) < 1f) {
                            progress.E = progress.F;
                        } else if (progress.E < progress.F) {
                            progress.E = AppHelpers.lerp(progress.F, lastSweep, sweepInterpolation, lastSweep);
                        } else {
                            progress.E = lastSweep - ((lastSweep - progress.F) * sweepInterpolation);
                        }
                        // G advances by H every tick and wraps to 0 once it passes 360.
                        progress.G += progress.H;
                        if (progress.G > 360f) {
                            progress.G = 0f;
                        }
                        sendEmptyMessageDelayed(AnimEvent.TICK.ordinal(), progress.K - (SystemClock.uptimeMillis() - lastTickTime));
                        progress.invalidate();
                        break;
                    case SYNC_VALUE_TWEEN:
                        beginEndSpinning(progress, msg);
                        break;
                    case STOP_SPINNING:
                        // resetSweep times the shrink of E from its current value.
                        progress.N = SpinnerState.END_SPINNING;
                        resetSweep(progress);
                        final ProgressListener listener = progress.O;
                        if (listener != null) {
                            listener.onStateChanged(progress.N);
                        }
                        sendEmptyMessageDelayed(AnimEvent.TICK.ordinal(), progress.K - (SystemClock.uptimeMillis() - lastTickTime));
                        break;
                    case SYNC_VALUE:
                        enterIdle(msg, progress);
                        break;
                }
                break;
            case END_SPINNING:
                switch (event) {
                    case TICK:
                        // G keeps advancing without wrapping while E shrinks as lastSweep * (1 -
                        // t), reaching 0 at fraction 1. Below 0.01 the state returns to IDLE, and
                        // the next tick stops the chain.
                        progress.G += progress.H;
                        float percent = (float) ((System.currentTimeMillis() - sweepStartTime) / sweepSpeed);
                        percent = percent > 1f ? 1f : percent;
                        final float sweepInterpolation = sweepInterpolator.getInterpolation(percent);
                        progress.E = lastSweep * (1f - sweepInterpolation);
                        if (progress.E < 0.01f) {
                            progress.N = SpinnerState.IDLE;
                            final ProgressListener listener = progress.O;
                            if (listener != null) {
                                listener.onStateChanged(progress.N);
                            }
                        }
                        sendEmptyMessageDelayed(AnimEvent.TICK.ordinal(), progress.K - (SystemClock.uptimeMillis() - lastTickTime));
                        progress.invalidate();
                        break;
                    case SYNC_VALUE_TWEEN:
                        beginEndSpinning(progress, msg);
                        break;
                    case BEGIN_SPINNING:
                        // Resumes spinning from the current G, E and sweep timing, without the
                        // setup done by beginSpinning.
                        progress.N = SpinnerState.SPINNING;
                        final ProgressListener listener = progress.O;
                        if (listener != null) {
                            listener.onStateChanged(progress.N);
                        }
                        sendEmptyMessageDelayed(AnimEvent.TICK.ordinal(), progress.K - (SystemClock.uptimeMillis() - lastTickTime));
                        break;
                    case SYNC_VALUE:
                        enterIdle(msg, progress);
                        break;
                }
                break;
            case END_SPINNING_START_ANIMATING:
                switch (event) {
                    case TICK:
                        // Until L is set, E shrinks from lastSweep only while it is still above F,
                        // and G keeps turning.
                        if (progress.E > progress.F && !progress.L) {
                            float percent = (float) ((System.currentTimeMillis() - sweepStartTime) / sweepSpeed);
                            percent = percent > 1f ? 1f : percent;
                            final float sweepInterpolation = sweepInterpolator.getInterpolation(percent);
                            progress.E = lastSweep * (1f - sweepInterpolation);
                        }
                        progress.G += progress.H;
                        // The first time G passes 360, L is set, the tween clock starts and the
                        // sweep clock resets to shrink from the current E. Listeners see
                        // START_ANIMATING_AFTER_SPINNING, but N does not change.
                        if (progress.G > 360f && !progress.L) {
                            animStartTime = System.currentTimeMillis();
                            progress.L = true;
                            resetSweep(progress);
                            final ProgressListener listener = progress.O;
                            if (listener != null) {
                                listener.onStateChanged(SpinnerState.START_ANIMATING_AFTER_SPINNING);
                            }
                        }
                        // With L set, G is held at 360, the tween advances, and E is recomputed
                        // from lastSweep on the reset sweep clock.
                        if (progress.L) {
                            progress.G = 360f;
                            progress.E -= progress.H;
                            advanceAnimation(progress);
                            float percent = (float) ((System.currentTimeMillis() - sweepStartTime) / sweepSpeed);
                            percent = percent > 1f ? 1f : percent;
                            final float sweepInterpolation = sweepInterpolator.getInterpolation(percent);
                            progress.E = lastSweep * (1f - sweepInterpolation);
                        }
                        // Once E falls below 0.1, the tween continues in ANIMATING; L is cleared
                        // for the next transition and E is set to F.
                        if (progress.E < 0.1) {
                            progress.N = SpinnerState.ANIMATING;
                            final ProgressListener listener = progress.O;
                            if (listener != null) {
                                listener.onStateChanged(progress.N);
                            }
                            progress.invalidate();
                            progress.L = false;
                            progress.E = progress.F;
                        } else {
                            progress.invalidate();
                        }

                        sendEmptyMessageDelayed(AnimEvent.TICK.ordinal(), progress.K - (SystemClock.uptimeMillis() - lastTickTime));
                        break;
                    case SYNC_VALUE_TWEEN:
                        // Retargets the pending tween to msg.obj[1], again starting from 0.
                        progress.A = 0f;
                        progress.z = ((float[]) msg.obj)[1];
                        sendEmptyMessageDelayed(AnimEvent.TICK.ordinal(), progress.K - (SystemClock.uptimeMillis() - lastTickTime));
                        break;
                    case BEGIN_SPINNING:
                        // L is cleared before leaving, so a later transition starts again from its
                        // first phase.
                        progress.L = false;
                        beginSpinning(progress);
                        break;
                    case SYNC_VALUE:
                        progress.L = false;
                        enterIdle(msg, progress);
                        break;
                }
                break;
        }
    }
}
