/*
 * Tests the Grid, Piece, Cursor and Walker rules directly, without the emulator, on a 26 by 32
 * level-0 grid whose blocks fill rows 4 to 7. Each test checks its rule against positions worked
 * out by hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that a level rests on. */
public class RulesTest {
	final Grid grid = new Grid(26, 32, 0);

	@Test
	public void blocksFormABandThatGrowsWithTheLevel() {
		assertFalse(this.grid.isBlock(0, 3));
		assertTrue(this.grid.isBlock(0, 4));
		assertTrue(this.grid.isBlock(25, 7));
		assertFalse(this.grid.isBlock(0, 8));
		// At level 4 the band would end before row 8 + 4*4 = 24, and rows - 8 = 24 stops it there
		// as well, so rows 4 to 23 are blocks.
		Grid last = new Grid(26, 32, 4);
		assertTrue(last.isBlock(0, 23));
		assertFalse("the bottom eight rows stay open", last.isBlock(0, 24));
	}

	@Test
	public void aShotCracksTheFirstBlockAndTheGridClearsIt() {
		Piece piece = new Piece(this.grid, 3, 9);
		// From (3, 9) the first update reaches the open row 8, and the second hits the block in
		// row 7.
		piece.update(null);
		assertTrue(piece.isAlive());
		piece.update(null);
		assertFalse(piece.isAlive());
		assertTrue("cracked until the next update", this.grid.isBlock(3, 7));
		this.grid.update();
		assertFalse(this.grid.isBlock(3, 7));
		assertTrue(this.grid.isBlock(3, 6));

		Piece top = new Piece(this.grid, 3, 0);
		top.update(null);
		assertFalse("leaving the board ends it", top.isAlive());
	}

	@Test
	public void theCursorStaysOnTheBoardAndOutOfBlocks() {
		Cursor cursor = new Cursor(this.grid, 0, 8);
		cursor.moveLeft();
		cursor.update();
		assertEquals(0, cursor.getX());
		cursor.moveUp();
		cursor.update();
		assertEquals(8, cursor.getY());
		cursor.moveDown();
		cursor.update();
		// The second update has no step, so the cursor moves only once.
		cursor.update();
		assertEquals("one step a move", 9, cursor.getY());
	}

	@Test
	public void walkersBounceAndOnlyTheSpecialOneCrossesBlocks() {
		// 3 - 2 = 1 gives one step per update; the plain walker at (0, 3) finds row 4 blocked,
		// reverses its vertical step and moves to (1, 2).
		GameData.lastDifficulty = 2;
		Walker edge = new Walker(this.grid, 25, 0, false);
		edge.update();
		assertEquals(24, edge.getX());
		assertEquals(1, edge.getY());
		Walker plain = new Walker(this.grid, 0, 3, false);
		plain.update();
		assertEquals(2, plain.getY());
		Walker special = new Walker(this.grid, 0, 3, true);
		special.update();
		assertEquals(4, special.getY());

		GameData.lastDifficulty = 0;
		Walker slow = new Walker(this.grid, 0, 0, false);
		slow.update();
		slow.update();
		assertEquals("easy steps every third update", 0, slow.getX());
		slow.update();
		assertEquals(1, slow.getX());
	}
}
