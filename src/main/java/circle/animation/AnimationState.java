package circle.animation;

/**
 * States of a CircleProgressView animation; AnimationHandler dispatches on their ordinals.
 */
public enum AnimationState {
    /**
     * Order matters: dispatch uses ordinals, so reordering changes which state each branch
     * handles.
     */
    IDLE,
    SPINNING,
    END_SPINNING,
    END_SPINNING_START_ANIMATING,
    START_ANIMATING_AFTER_SPINNING,
    ANIMATING
}
