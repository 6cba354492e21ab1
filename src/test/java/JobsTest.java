/*
 * Runs end-to-end tests on the real MIDlet in the headless emulator, started once for the whole
 * class. Each test resets the shared GameData statics it depends on, jumps to the main menu
 * through Emulator.mainMenu(), sends key codes to the canvas and then checks the board, the
 * GameData statics or private fields of the menu read by reflection. The tests share one canvas
 * and its tick thread, so checks on the board are made while holding the canvas lock. Some tests
 * set the language back to 0 at the end so that later tests see English.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** One test a job, through the started MIDlet's canvas. */
public class JobsTest {
	/**
	 * These codes go to the canvas unchanged and reach the menu and board through getGameAction;
	 * 42 is the value of Canvas.KEY_STAR.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42;
	static final int BACK = GameData.backKey, SELECT = GameData.selectKey;

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start();
		Emulator.frames(20);
	}

	static void keys(int... keyCodes) {
		for (int keyCode : keyCodes) {
			Emulator.key(keyCode);
		}
	}

	/**
	 * From the main menu, the first SELECT opens the level list and the second plays the
	 * highlighted level, as the first test shows.
	 */
	static GameBoard startLevel() {
		Emulator.mainMenu();
		keys(SELECT, SELECT);
		return Emulator.canvas.board;
	}

	@Test
	public void levelListReachesOnlyUnlockedLevels() throws Exception {
		GameData.difficulty = 0;
		GameData.unlockedLevels[0] = 2;
		Emulator.mainMenu();
		keys(SELECT);
		assertEquals(16, Emulator.state());
		// With two levels open the list starts on index 1, and DOWN goes to index 0 instead of
		// reaching the locked third level.
		assertEquals("the cursor starts on the highest open level", 1, Emulator.menuField("selectedIndex"));
		keys(DOWN);
		assertEquals("Level 3 is out of reach", 0, Emulator.menuField("selectedIndex"));
		keys(SELECT);
		assertEquals(0, GameData.startLevel);
		assertNotNull(Emulator.canvas.board);
		assertNull(Emulator.canvas.menu);
	}

	@Test
	public void playMovesShootsAndLosesAnAttemptOnATouch() {
		GameBoard board = startLevel();
		// Holding the canvas lock keeps the background thread's tick out of the checks that
		// follow, and the synchronized key methods can still enter because the lock is reentrant.
		synchronized (Emulator.canvas) {
			assertEquals("Attempt 1", 5, board.game.attemptsLeft);
			// FIRE adds a shot on the cursor's start cell (13, 31) and LEFT only sets a step; the
			// tick below moves the cursor to x 12 and the shot up to y 30.
			keys(FIRE, LEFT);
			assertEquals(1, board.pieces.size());
			Emulator.canvas.tick();
			assertEquals(12, board.cursor.getX());
			assertEquals(30, ((Piece) board.pieces.elementAt(0)).getY());
			// A walker placed just above the cursor costs an attempt on the next tick, and the
			// cursor returns to its start column 13.
			board.walkers.setElementAt(new Walker(board.grid, 12, 30, false), 0);
			Emulator.canvas.tick();
			assertEquals("Attempt 2", 4, board.game.attemptsLeft);
			assertEquals(13, board.cursor.getX());
		}
	}

	@Test
	public void endOfLevelScoresUnlocksAndShowsTheScores() throws Exception {
		GameData.difficulty = 1;
		GameData.highScores[1] = new int[] { 900, 400, 0, 0, 0 };
		GameData.records[1] = 0;
		GameData.unlockedLevels[1] = 1;
		GameBoard board = startLevel();
		synchronized (Emulator.canvas) {
			// Cracking every cell of the 26 by 32 board empties it at the grid's next update, so
			// this tick ends the level as won.
			for (int x = 0; x < 26; ++x) {
				for (int y = 0; y < 32; ++y) {
					board.grid.hit(x, y);
				}
			}
			Emulator.canvas.tick();
		}
		// Level index 0 with 5 attempts left scores 100*5*1 + 1000 - turns; inserting it pushes
		// 900 and 400 down one place, and the unlock reaches min(0 + 2, 5) = 2.
		int score = 100 * 5 * 1 + 1000 - board.turns;
		assertArrayEquals(new int[] { score, 900, 400, 0, 0 }, GameData.highScores[1]);
		assertEquals(score, GameData.records[1]);
		assertEquals(2, GameData.unlockedLevels[1]);
		assertEquals(13, Emulator.state());
		assertEquals(Boolean.TRUE, Emulator.menuField("showingResult"));
		keys(BACK);
		assertEquals("OK goes to the main menu", 18, Emulator.state());

		board = startLevel();
		synchronized (Emulator.canvas) {
			// With one attempt left the touch spends the last one, so endLevel skips scoring and
			// only opens the scores page.
			board.game.attemptsLeft = 1;
			board.walkers.setElementAt(new Walker(board.grid, 13, 30, false), 0);
			Emulator.canvas.tick();
		}
		assertEquals("a lost level scores nothing", score, GameData.highScores[1][0]);
		assertEquals(900, GameData.highScores[1][1]);
		assertEquals(13, Emulator.state());
	}

	@Test
	public void pauseShowsContinueWhichResumesTheBoard() throws Exception {
		GameBoard board = startLevel();
		keys(BACK);
		assertEquals(Boolean.TRUE, Emulator.menuField("canContinue"));
		synchronized (Emulator.canvas) {
			int turns = board.turns;
			// While paused, update() leaves turns unchanged; after SELECT resumes the board, one
			// update adds exactly one turn.
			board.update();
			assertEquals("paused", turns, board.turns);
			keys(SELECT);
			assertNull(Emulator.canvas.menu);
			assertSame(board, Emulator.canvas.board);
			board.update();
			assertEquals(turns + 1, board.turns);
		}

		// hideNotify pauses the running game, which opens a menu, and then stops that menu's
		// music.
		Emulator.canvas.hideNotify();
		assertNotNull("hiding pauses the game", Emulator.canvas.menu);
		assertFalse(((MusicPlayer) Emulator.menuField("music")).isPlaying());
		Emulator.canvas.showNotify();
	}

	@Test
	public void optionsChangeAndBackSaves() throws Exception {
		GameData.difficulty = 0;
		GameData.language = 0;
		GameData.soundEnabled = true;
		Emulator.mainMenu();
		// The option rows are difficulty, sound and language in that order: SELECT on the first
		// row raises difficulty to 1, DOWN RIGHT turns the sound off, and the next DOWN RIGHT
		// picks language 1.
		keys(DOWN, SELECT);
		assertEquals(12, Emulator.state());
		keys(SELECT);
		assertEquals(1, GameData.difficulty);
		keys(DOWN, RIGHT);
		assertFalse(GameData.soundEnabled);
		keys(LEFT, DOWN, RIGHT);
		assertEquals(1, GameData.language);
		assertEquals("Spielen", GameMidlet.playText);
		assertEquals("Level 1", GameMidlet.levelNames[0]);
		assertEquals("Versuch ", GameMidlet.attemptLabel);
		// BACK returns to the main menu and, as the reload below shows, saves the settings.
		keys(BACK);
		assertEquals(18, Emulator.state());
		GameData.language = 0;
		GameData.difficulty = 0;
		GameData.load();
		assertEquals(1, GameData.language);
		assertEquals(1, GameData.difficulty);
		GameData.language = 0;
		GameMidlet.applyLanguage();
	}

	@Test
	public void optionRowsWrapAround() throws Exception {
		GameData.difficulty = 0;
		GameData.language = 0;
		Emulator.mainMenu();
		// On the difficulty row LEFT wraps 0 to 2 and RIGHT wraps 2 to 0; UP from the first row
		// wraps to the language row at index 2, where LEFT wraps 0 to 4.
		keys(DOWN, SELECT, LEFT);
		assertEquals(2, GameData.difficulty);
		keys(RIGHT);
		assertEquals(0, GameData.difficulty);
		keys(UP);
		assertEquals("the cursor wraps to the last row", 2, Emulator.menuField("selectedIndex"));
		keys(LEFT);
		assertEquals(4, GameData.language);
		assertEquals("Gioca", GameMidlet.playText);
		keys(RIGHT);
		assertEquals(0, GameData.language);
		assertEquals("Play", GameMidlet.playText);
	}

	@Test
	public void soundPlaysMusicAndStarToggles() throws Exception {
		GameData.soundEnabled = true;
		Emulator.mainMenu();
		Emulator.frames(1);
		MusicPlayer music = (MusicPlayer) Emulator.menuField("music");
		assertTrue(music.isPlaying());
		keys(STAR);
		Emulator.frames(1);
		assertFalse(GameData.soundEnabled);
		assertFalse(music.isPlaying());
		keys(STAR);
		assertTrue(GameData.soundEnabled);
	}

	@Test
	public void highScoresSwitchDifficultyAndResetAfterConfirm() throws Exception {
		GameData.difficulty = 0;
		GameData.highScores[0] = new int[] { 300, 200, 0, 0, 0 };
		GameData.records[0] = 300;
		GameData.unlockedLevels[0] = 3;
		Emulator.mainMenu();
		keys(DOWN, DOWN, SELECT);
		assertEquals(13, Emulator.state());
		keys(RIGHT);
		assertEquals(1, Emulator.menuField("scoreDifficulty"));
		// Two LEFTs from difficulty 1 go to 0 and then wrap to 2.
		keys(LEFT, LEFT);
		assertEquals(2, Emulator.menuField("scoreDifficulty"));
		// SELECT asks for confirmation and BACK answers no; the next two SELECTs open the question
		// and answer yes.
		keys(SELECT, BACK);
		assertEquals("No keeps them", 300, GameData.highScores[0][0]);
		keys(SELECT);
		assertEquals(19, Emulator.state());
		keys(SELECT);
		assertEquals(13, Emulator.state());
		// resetScores empties the scores of every difficulty and opens only the first level again,
		// but leaves records alone.
		assertArrayEquals(new int[5], GameData.highScores[0]);
		assertEquals(1, GameData.unlockedLevels[0]);
		assertEquals("the record stays", 300, GameData.records[0]);
	}

	/** Holds down on a text page and returns how far it scrolled once released. */
	static int scrollWhileHeld() throws Exception {
		Emulator.frames(1);
		// The key is pressed without a release, so it stays held while frames paint; the page must
		// have scrolled at least 5 after these 5 frames and must not move during the 3 frames
		// after the release.
		Emulator.press(DOWN);
		Emulator.frames(5);
		Emulator.canvas.keyReleased(DOWN);
		int scrolled = (Integer) Emulator.menuField("scrollOffset");
		Emulator.frames(3);
		assertEquals("the release stops it", scrolled, Emulator.menuField("scrollOffset"));
		return scrolled;
	}

	@Test
	public void helpScrollsWhileHeld() throws Exception {
		Emulator.mainMenu();
		// Two UPs from the main menu's first entry land on help, and one UP lands on about.
		keys(UP, UP, SELECT);
		assertEquals(14, Emulator.state());
		assertTrue(scrollWhileHeld() >= 5);
		keys(BACK);
		assertEquals(18, Emulator.state());
	}

	@Test
	public void aboutScrollsWhileHeld() throws Exception {
		Emulator.mainMenu();
		keys(UP, SELECT);
		assertEquals(15, Emulator.state());
		assertTrue(scrollWhileHeld() >= 5);
	}

	@Test
	public void savedDataComesBack() {
		// Every field gets a value other than its default, and the defaults are restored before
		// load(), so the assertions can only pass on what the stored record brings back.
		GameData.difficulty = 2;
		GameData.language = 3;
		GameData.soundEnabled = false;
		GameData.unlockedLevels = new int[] { 2, 3, 5 };
		GameData.highScores = new int[][] { { 5, 4, 3, 2, 1 }, { 9, 0, 0, 0, 0 }, { 7, 6, 0, 0, 0 } };
		GameData.records = new int[] { 5, 10, 8 };
		GameData.save();
		GameData.difficulty = 0;
		GameData.language = 0;
		GameData.soundEnabled = true;
		GameData.resetScores();
		GameData.records = new int[3];
		GameData.load();
		assertEquals(2, GameData.difficulty);
		assertEquals(3, GameData.language);
		assertFalse(GameData.soundEnabled);
		assertArrayEquals(new int[] { 2, 3, 5 }, GameData.unlockedLevels);
		assertArrayEquals(new int[] { 7, 6, 0, 0, 0 }, GameData.highScores[2]);
		assertArrayEquals(new int[] { 5, 10, 8 }, GameData.records);
		// load() does not call applyLanguage, so the texts still match language 0 and only the
		// field needs resetting.
		GameData.language = 0;
	}
}
