package app.messaging.common.ui;

/** Something timed (a recording timer) that can be paused, resumed, reset and restarted. */
public interface Pausable {
    void pause();

    void reset();

    void restart();

    void resume();
}
