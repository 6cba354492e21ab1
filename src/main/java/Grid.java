import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The board's cells. The level fills a band of blocks across the board, four rows
 * taller at each level, leaving rows 0 to 3 and the bottom eight rows open. A block hit by a shot
 * cracks and is gone at the next update().
 */
final class Grid {
	static final int EMPTY = 0;
	static final int BLOCK = 1;
	static final int CRACKED = 2;
	private final int cols;
	private final int rows;
	private final int[][] cells;

	Grid(int cols, int rows, int level) {
		this.cols = cols;
		this.rows = rows;
		this.cells = new int[cols][rows];
		for (int y = 4; y < 8 + 4 * level && y < rows - 8; ++y) {
			for (int x = 0; x < cols; ++x) {
				this.cells[x][y] = BLOCK;
			}
		}
	}

	final boolean isInside(int x, int y) {
		return x >= 0 && x < this.cols && y >= 0 && y < this.rows;
	}

	/** True for a whole or cracked block; outside the board there are none. */
	final boolean isBlock(int x, int y) {
		return this.isInside(x, y) && this.cells[x][y] != EMPTY;
	}

	/** Cracks a whole block at x, y and tells whether there was one. */
	final boolean hit(int x, int y) {
		if (this.isInside(x, y) && this.cells[x][y] == BLOCK) {
			this.cells[x][y] = CRACKED;
			return true;
		}
		return false;
	}

	final void update() {
		for (int x = 0; x < this.cols; ++x) {
			for (int y = 0; y < this.rows; ++y) {
				if (this.cells[x][y] == CRACKED) {
					this.cells[x][y] = EMPTY;
				}
			}
		}
	}

	final boolean hasRemaining() {
		for (int x = 0; x < this.cols; ++x) {
			for (int y = 0; y < this.rows; ++y) {
				if (this.cells[x][y] != EMPTY) {
					return true;
				}
			}
		}
		return false;
	}

	final void paint(Graphics g, int width, int height, Image background) {
		if (background != null) {
			g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		for (int x = 0; x < this.cols; ++x) {
			for (int y = 0; y < this.rows; ++y) {
				if (this.cells[x][y] != EMPTY) {
					g.setColor(this.cells[x][y] == BLOCK ? 0x8B4513 : 0xFFA500);
					fillCell(g, x, y, width, height, this.cols, this.rows);
				}
			}
		}
	}

	/** Fills cell x, y of a cols by rows board scaled to width by height pixels. */
	static void fillCell(Graphics g, int x, int y, int width, int height, int cols, int rows) {
		int left = x * width / cols;
		int top = y * height / rows;
		g.fillRect(left, top, (x + 1) * width / cols - left, (y + 1) * height / rows - top);
	}
}
