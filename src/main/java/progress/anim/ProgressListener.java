package progress.anim;

/**
 * Told each time the progress animation changes state.
 */
public interface ProgressListener {
    /**
     * Receives each new state of the progress animation, including the transition states.
     */
    void onStateChanged(SpinnerState state);
}
