package progress.anim;

/**
 * Messages of the progress animation; the ordinal is the message's what.
 */
public enum AnimEvent {
    /**
     * The ordinal is the message's what, so reordering or inserting values changes the codes sent.
     */
    BEGIN_SPINNING, STOP_SPINNING, SYNC_VALUE, SYNC_VALUE_TWEEN, TICK
}
