import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** Runs in a JVM of its own: the intro plays once per run, and exit ends the MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartExitTest {
	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
	}

	@Test
	public void test1IntroRunsIntoTheMainMenu() throws Exception {
		// The host paints ten frames a second, so the intro is still running just after the start.
		Emulator.key(GameData.selectKey);
		assertEquals("keys wait for the intro", 18, Emulator.state());
		Emulator.frames(20);
		Emulator.key(GameData.selectKey);
		assertEquals("Play opens the level list", 16, Emulator.state());
		Emulator.key(GameData.backKey);
		assertEquals(18, Emulator.state());
	}

	@Test
	public void test2ExitAsksThenEndsTheMidlet() throws Exception {
		Emulator.key(GameData.backKey);
		assertEquals(17, Emulator.state());
		Emulator.key(GameData.backKey);
		assertEquals("No returns to the menu", 18, Emulator.state());
		Emulator.key(GameData.backKey);
		Emulator.key(GameData.selectKey);
		Thread.sleep(500);
		assertNotSame(Emulator.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
