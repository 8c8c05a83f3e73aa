/*
 * Plays one MIDI resource at a time through MMAPI and releases it on request. play builds the
 * resource path from a track name, then creates, realizes and prefetches a Player, and starts it
 * only when enabled is true. stop tears the player down and clears started, so the next play
 * starts fresh. The screen methods are empty; other screens reach this object through the screen
 * manager.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer extends GameScreen {

    private Player player = null;
    /**
     * True once the current player has been started; cleared by stop so start is not repeated on
     * the same player.
     */
    private boolean started = false;
    public boolean enabled = false;
    public String[] trackNames = {"Mian", "SP", "Game", "SBYD"};
    public byte soundChoice = 0;

    public MusicPlayer(MainCanvas mainCanvas) {
        super(mainCanvas);
    }

    /**
     * Any player, playing or kept prefetched, is stopped and closed first, so at most one exists.
     */
    public final void play(String track, int loopCount) {
        if (this.player != null) {
            this.stop();
        }

        // For example, track "Game" becomes "/Music_Game.mid", read as a resource from the root of
        // the classpath.
        track = "/Music_" + track + ".mid";

        try {
            if (this.player == null) {
                this.player = Manager.createPlayer(this.getClass().getResourceAsStream(track), "audio/midi");
                this.player.realize();
                // A loop count of -1, as SkillScreen passes, makes MMAPI repeat the track
                // indefinitely.
                this.player.setLoopCount(loopCount);
                this.player.prefetch();
            }
        } catch (Exception e) {
            System.out.println("load music error!");
        }

        // With enabled false, the track is still loaded and prefetched but left silent.
        if (this.enabled) {
            try {
                if (!this.started) {
                    this.player.start();
                    this.started = true;
                }
            } catch (Exception e) {
                System.out.println("play error" + e);
            }
        }

    }

    public final void stop() {
        try {
            if (this.player != null) {
                // Stop, deallocate, close frees the player's resources before it is dropped;
                // nulling the field lets play create a new one.
                this.player.stop();
                this.player.deallocate();
                this.player.close();
                this.started = false;
                this.player = null;
                System.gc();
            }
        } catch (Exception e) {
            System.out.println("close music error!");
        }

    }

    public final void update() {
    }

    public final void paint(Graphics g) {
    }

    public final void onPress(int x, int y) {
    }

    public final void onRelease(int x, int y) {
    }

}
