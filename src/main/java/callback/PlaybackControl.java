/*
 * Playback contract with start, pause, seek, duration and volume settings, and release.
 */
package callback;

public interface PlaybackControl {

    void start();

    void seekTo(long pos);

    void pause();

    void setDuration(long duration);

    void release();

    void setVolume(float v);

}
