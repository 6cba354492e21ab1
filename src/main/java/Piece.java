import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A shot fired from the cursor's cell. Each update moves it up one row; the first block it meets
 * cracks and ends it, and so does leaving the board.
 */
final class Piece {
	private final Grid grid;
	private final int x;
	private int y;
	private boolean alive = true;

	Piece(Grid grid, int x, int y) {
		this.grid = grid;
		this.x = x;
		this.y = y;
	}

	/** The board removes the piece from pieces once isAlive() is false. */
	final void update(Vector pieces) {
		--this.y;
		if (this.y < 0 || this.grid.hit(this.x, this.y)) {
			this.alive = false;
		}
	}

	final boolean isAlive() {
		return this.alive;
	}

	final int getX() {
		return this.x;
	}

	final int getY() {
		return this.y;
	}

	final void paint(Graphics g, int width, int height, int cols, int rows) {
		g.setColor(0xFFFF00);
		Grid.fillCell(g, this.x, this.y, width, height, cols, rows);
	}
}
