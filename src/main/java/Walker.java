import javax.microedition.lcdui.Graphics;

/**
 * Moves diagonally, one step every 3 - GameData.lastDifficulty updates, and bounces off the edges
 * and the blocks. The special walker passes through blocks.
 */
final class Walker {
	private final Grid grid;
	private final boolean special;
	private int x;
	private int y;
	private int stepX = 1;
	private int stepY = 1;
	private int idleUpdates;

	Walker(Grid grid, int x, int y, boolean special) {
		this.grid = grid;
		this.x = x;
		this.y = y;
		this.special = special;
	}

	private boolean isOpen(int x, int y) {
		return this.grid.isInside(x, y) && (this.special || !this.grid.isBlock(x, y));
	}

	final void update() {
		if (++this.idleUpdates < 3 - GameData.lastDifficulty) {
			return;
		}
		this.idleUpdates = 0;
		if (!this.isOpen(this.x + this.stepX, this.y)) {
			this.stepX = -this.stepX;
		}
		if (!this.isOpen(this.x, this.y + this.stepY)) {
			this.stepY = -this.stepY;
		}
		if (!this.isOpen(this.x + this.stepX, this.y + this.stepY)) {
			// A corner: turn back the way it came.
			this.stepX = -this.stepX;
			this.stepY = -this.stepY;
		}
		if (this.isOpen(this.x + this.stepX, this.y + this.stepY)) {
			this.x += this.stepX;
			this.y += this.stepY;
		}
	}

	final int getX() {
		return this.x;
	}

	final int getY() {
		return this.y;
	}

	final void paint(Graphics g, int width, int height, int cols, int rows) {
		g.setColor(this.special ? 0xFF00FF : 0xFF0000);
		Grid.fillCell(g, this.x, this.y, width, height, cols, rows);
	}
}
