package progress.anim;

/**
 * States of the progress animation.
 */
public enum SpinnerState {
    /**
     * Each change of state is reported through ProgressListener.onStateChanged.
     */
    IDLE, SPINNING, END_SPINNING, END_SPINNING_START_ANIMATING, ANIMATING, START_ANIMATING_AFTER_SPINNING
}
