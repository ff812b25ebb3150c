package app.common;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one voice file (a local path or a URL) at a time.
 */
public class AudioPlayer {

    private MediaPlayer player;
    private String playingPath;

    private AudioPlayer() {
    }

    public static AudioPlayer newInstance() {
        return new AudioPlayer();
    }

    /**
     * Stops what is playing and plays the file.
     *
     * @param path     local path or URL of the voice file
     * @param listener told when it has played to its end or failed; may be null
     */
    public void play(String path, final MediaPlayer.OnCompletionListener listener) {
        stop();
        player = new MediaPlayer();
        playingPath = path;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playingPath = null;
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            }
        });
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stop();
            if (listener != null) {
                listener.onCompletion(null);
            }
        }
    }

    /**
     * @return whether the file at the path is the one playing now
     */
    public boolean isPlaying(String path) {
        return path != null && path.equals(playingPath);
    }

    /**
     * Stops playing.
     */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPath = null;
    }

    /**
     * Stops playing and frees the player.
     */
    public void release() {
        stop();
    }
}
