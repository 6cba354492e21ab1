/*
 * Tracks the player's position on a Grid: the four move methods only record a one-cell step, and
 * update() applies it when the target is inside the grid and holds no whole or cracked block.
 * paint() then fills that cell in green.
 */
import javax.microedition.lcdui.Graphics;

/** The player's cell. A move chooses the next step, which update() takes if the cell is open. */
final class Cursor {
	private final Grid grid;
	private int x;
	private int y;
	private int stepX;
	private int stepY;

	Cursor(Grid grid, int x, int y) {
		this.grid = grid;
		this.x = x;
		this.y = y;
	}

	final void moveLeft() {
		this.stepX = -1;
		this.stepY = 0;
	}

	final void moveRight() {
		this.stepX = 1;
		this.stepY = 0;
	}

	final void moveUp() {
		this.stepX = 0;
		this.stepY = -1;
	}

	final void moveDown() {
		this.stepX = 0;
		this.stepY = 1;
	}

	final void update() {
		int nextX = this.x + this.stepX;
		int nextY = this.y + this.stepY;
		if (this.grid.isInside(nextX, nextY) && !this.grid.isBlock(nextX, nextY)) {
			this.x = nextX;
			this.y = nextY;
		}
		// Zeroing the step limits each move to one cell, so a later update() with no new move
		// leaves the cursor where it is.
		this.stepX = 0;
		this.stepY = 0;
	}

	final int getX() {
		return this.x;
	}

	final int getY() {
		return this.y;
	}

	final void paint(Graphics g, int width, int height, int cols, int rows) {
		g.setColor(0x00C000);
		Grid.fillCell(g, this.x, this.y, width, height, cols, rows);
	}
}
