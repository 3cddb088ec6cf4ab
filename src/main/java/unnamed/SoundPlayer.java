package unnamed;

import com.ei.bp.Main;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Plays the background music in a loop.
 */
final class SoundPlayer {
    /**
     * Track resources by index; 0 is the music.
     */
    private static final String[] TRACKS = { "/music.mid" };
    private final Main midlet;
    private Player player;
    public boolean playing;
    /**
     * Whether the music was playing when the canvas was hidden, so showNotify starts it again.
     */
    public boolean resumeOnShow;

    SoundPlayer(Main midlet) {
        this.midlet = midlet;
    }

    /**
     * Starts the given track, looping until stopped.
     */
    final void play(int index) {
        try {
            this.player = Manager.createPlayer(this.midlet.getClass().getResourceAsStream(TRACKS[index]), "audio/midi");
            this.player.setLoopCount(-1);
            this.player.start();
            this.playing = true;
        } catch (IOException e) {
        } catch (MediaException e) {
        }
    }

    final void stop() {
        if (this.player != null) {
            // close also stops the player and frees it.
            this.player.close();
            this.player = null;
        }
        this.playing = false;
    }

    final void pause() {
        this.resumeOnShow = this.playing;
        this.stop();
    }
}
