package circle.animation;

/**
 * Messages AnimationHandler handles, sent as their ordinals in Message.what.
 */
public enum AnimationMessageType {
    /**
     * Order matters: moving a constant changes the ordinal sent and the case it lands in.
     */
    START_SPINNING,
    STOP_SPINNING,
    SET_VALUE,
    SET_VALUE_ANIMATED,
    TICK
}
