/*
 * Runs the game screen, which shows a MenuScreen or a GameBoard depending on whether menu is null.
 * A background thread calls tick() and then repaint() every 100 ms until running is set false.
 * tick(), paint() and the key and visibility callbacks are synchronized on the canvas, so a board
 * update, a key event and a paint don't run at the same time. A key result from the menu starts,
 * resumes or exits, and a board update that returns 1 sends control to endLevel(), which scores
 * the level and opens a new menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas. A thread ticks about ten times a second; keys go to the menu while it
 * shows and to the board otherwise.
 */
final class GameCanvas extends Canvas implements Runnable {
	private final GameMidlet midlet;
	private Image background;
	private boolean running = true;
	MenuScreen menu;
	GameBoard board;

	GameCanvas(GameMidlet midlet) {
		this.midlet = midlet;
		this.setFullScreenMode(true);
		try {
			// On failure the exception is swallowed and background stays null, and that value is
			// passed to each new GameBoard as it is.
			this.background = Image.createImage("/m");
		} catch (Exception e) {
		}
		this.showMenu(new MenuScreen(false));
		new Thread(this).start();
	}

	public final void run() {
		while (this.running) {
			this.tick();
			this.repaint();
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	final synchronized void tick() {
		if (this.menu == null && this.board.update() == 1) {
			this.endLevel();
		}
	}

	/** A won level scores, unlocks the next one and saves; won or lost, the scores page follows. */
	private void endLevel() {
		GameState game = this.board.game;
		if (game.attemptsLeft > 0) {
			int difficulty = GameData.lastDifficulty;
			// Example: level index 0 won with 5 attempts left after 300 turns gives 100*5*1 +
			// (1000 - 300) = 1200; past 1000 turns the time bonus is 0, not negative.
			int score = 100 * game.attemptsLeft * (GameData.startLevel + 1) + Math.max(0, 1000 - this.board.turns);
			GameData.records[difficulty] = Math.max(GameData.records[difficulty], score);
			// Finishing level index 0 opens 2 levels and finishing index 4 stays at 5, the number
			// of level names; max keeps a higher count already unlocked.
			GameData.unlockedLevels[difficulty] = Math.max(GameData.unlockedLevels[difficulty],
					Math.min(GameData.startLevel + 2, GameMidlet.levelNames.length));
			// Each higher score moves down one place, so the list stays in order and keeps five.
			int[] scores = GameData.highScores[difficulty];
			for (int i = 0; i < scores.length; ++i) {
				// Example: 1200 into {900, 400, 0, 0, 0} carries 900, then 400, then 0 down,
				// giving {1200, 900, 400, 0, 0}; the carried 0 does not beat the last 0.
				if (score > scores[i]) {
					int lower = scores[i];
					scores[i] = score;
					score = lower;
				}
			}
			GameData.save();
		}

		this.board = null;
		this.showMenu(new MenuScreen(false));
		this.menu.openHighScores();
	}

	private void showMenu(MenuScreen menu) {
		this.menu = menu;
		menu.show();
	}

	private void hideMenu() {
		this.menu.hide();
		this.menu = null;
	}

	private void pauseGame() {
		this.board.pause();
		this.showMenu(new MenuScreen(this.board.hasAttemptsLeft()));
	}

	protected final synchronized void paint(Graphics g) {
		GameData.screenWidth = this.getWidth();
		GameData.screenHeight = this.getHeight();
		if (this.menu != null) {
			this.menu.paint(g);
		} else {
			this.board.paint(g, GameData.screenWidth, GameData.screenHeight);
		}
	}

	protected final synchronized void keyPressed(int keyCode) {
		this.handleKey(keyCode, true);
	}

	protected final synchronized void keyReleased(int keyCode) {
		this.handleKey(keyCode, false);
	}

	private void handleKey(int keyCode, boolean pressed) {
		int action = this.getGameAction(keyCode);
		if (this.menu != null) {
			// 3 starts a fresh game at GameData.startLevel, 4 resumes the paused board and 5 stops
			// the tick loop and the MIDlet; any other result changes nothing here.
			switch (this.menu.handleKey(keyCode, action, pressed)) {
			case 3:
				// The game keeps its own difficulty, so later changes to GameData.difficulty don't
				// alter walker speed or which score list endLevel updates.
				GameData.lastDifficulty = GameData.difficulty;
				this.board = new GameBoard(this.background, GameData.startLevel, 0, new GameState(), true);
				this.hideMenu();
				break;
			case 4:
				this.board.resume();
				this.hideMenu();
				break;
			case 5:
				this.running = false;
				this.midlet.notifyDestroyed();
			}
		} else if (pressed) {
			if (keyCode == GameData.backKey) {
				this.pauseGame();
			} else if (action == LEFT || keyCode == KEY_NUM4) {
				this.board.moveLeft();
			} else if (action == RIGHT || keyCode == KEY_NUM6) {
				this.board.moveRight();
			} else if (action == UP || keyCode == KEY_NUM2) {
				this.board.moveUp();
			} else if (action == DOWN || keyCode == KEY_NUM8) {
				this.board.moveDown();
			} else if (action == FIRE || keyCode == KEY_NUM5) {
				Cursor cursor = this.board.cursor;
				this.board.pieces.addElement(new Piece(this.board.grid, cursor.getX(), cursor.getY()));
			}
		}
	}

	/** Hiding the canvas pauses a running game and stops the menu music. */
	protected final synchronized void hideNotify() {
		if (this.menu == null) {
			this.pauseGame();
		}
		this.menu.hide();
	}

	protected final synchronized void showNotify() {
		if (this.menu != null) {
			this.menu.show();
		}
	}
}
