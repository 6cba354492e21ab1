import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts GameMidlet in MicroEmulator's Headless host and drives its canvas as the keys would. */
final class Emulator {
	static GameMidlet midlet;
	static GameCanvas canvas;

	static void start() throws Exception {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMidlet" });
		for (int i = 0; i < 100 && canvas == null; ++i) {
			Thread.sleep(50);
			midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
			if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof GameCanvas) {
				canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
			}
		}
	}

	static void press(int keyCode) {
		canvas.keyPressed(keyCode);
	}

	static void key(int keyCode) {
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
	}

	/** Paints frames as the host does on repaint, each on a fresh Graphics. */
	static void frames(int count) {
		Image screen = Image.createImage(240, 320);
		for (int i = 0; i < count; ++i) {
			canvas.paint(screen.getGraphics());
		}
	}

	/** Shows a new main menu, as at the start, with no game behind it. */
	static void mainMenu() {
		synchronized (canvas) {
			canvas.menu = new MenuScreen(false);
			canvas.board = null;
		}
	}

	/** Reads a private field, static or not, of the menu that shows. */
	static Object menuField(String name) throws Exception {
		Field field = MenuScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(canvas.menu);
	}

	static int state() throws Exception {
		return ((Byte) menuField("state")).intValue();
	}
}
