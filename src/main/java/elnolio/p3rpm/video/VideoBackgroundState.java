package elnolio.p3rpm.video;

/** State of the video background. */
public enum VideoBackgroundState {
    STOPPED,
    TRANSITION,
    LOOP,
    FAILED
}
