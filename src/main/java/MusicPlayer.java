/*
 * Wraps one MMAPI Player for a MIDI resource: load() creates, realizes and prefetches it, play()
 * sets the loop count and starts it, and stop() and close() end it. Every call checks for a player
 * first, so calls made before load() or after close() do nothing.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays a MIDI resource through MMAPI. A failed load leaves no player, so nothing plays and nothing
 * throws.
 */
final class MusicPlayer {
	private final String resource;
	private Player player;

	MusicPlayer(String resource) {
		this.resource = resource;
	}

	final void load() {
		try {
			this.player = Manager.createPlayer(getClass().getResourceAsStream(this.resource), "audio/midi");
			this.player.realize();
			this.player.prefetch();
		} catch (Exception e) {
			this.player = null;
		}
	}

	final void play(int loops) {
		if (this.player != null) {
			try {
				this.player.setLoopCount(loops);
				this.player.start();
			} catch (Exception e) {
			}
		}
	}

	final void stop() {
		if (this.player != null) {
			try {
				this.player.stop();
			} catch (Exception e) {
			}
		}
	}

	final void close() {
		if (this.player != null) {
			this.player.close();
			this.player = null;
		}
	}

	final boolean isPlaying() {
		return this.player != null && this.player.getState() == Player.STARTED;
	}
}
