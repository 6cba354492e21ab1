/*
 * Runs one board of the game: a grid, a player cursor, a set of walkers and a list of pieces,
 * advanced one tick by each update call and drawn by paint. The constructor builds the grid for
 * the level, and reset places the cursor at the bottom middle, rebuilds the walkers and spends one
 * attempt from the shared game state. Each tick restarts the board when a walker comes within one
 * cell of the cursor, and drops any piece within two cells of a walker.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameBoard {
   GameState game;
   Grid grid;
   Cursor cursor;
   Vector pieces = new Vector();
   Vector walkers = new Vector();
   /**
    * paint and update index the walkers by this count rather than by the vector's size, so it must
    * match the number reset adds.
    */
   int walkerCount = 5;
   /**
    * Number of updates during which paint still draws the attempt label; reset sets it to 10.
    */
   int hintTimer;
   int turns;
   Image background;
   private static int cellsWide = 26;
   private static int cellsHigh = 32;
   private boolean paused = false;

   public GameBoard(Image background, int level, int spareOption, GameState game, boolean startNow) {
      this.game = game;
      this.background = background;
      this.walkerCount = 5;
      this.grid = new Grid(cellsWide, cellsHigh, level);
      if (startNow) {
         this.reset();
      }
   }

   private void reset() {
      this.cursor = new Cursor(this.grid, cellsWide / 2, cellsHigh - 1);
      this.pieces.removeAllElements();
      this.walkers.removeAllElements();

      // With 5 walkers and 26 columns, the first four start at x = 0, 5, 10 and 15 by integer
      // division.
      for(int i = 0; i < this.walkerCount - 1; ++i) {
         this.walkers.addElement(new Walker(this.grid, cellsWide * i / this.walkerCount, 0, false));
      }

      // The last walker starts mid-row at x = 13 and is the only one given the true flag.
      this.walkers.addElement(new Walker(this.grid, cellsWide / 2, 0, true));
      this.turns = 0;
      // Every reset spends an attempt, including one caused by a walker catching the cursor.
      this.game.useAttempt();
      this.hintTimer = 10;
   }

   public final void paint(Graphics g, int width, int height) {
      if(this.game.attemptsLeft == 0) {
         g.setColor(0);
         g.fillRect(0, 0, width, height);
      } else {
         this.grid.paint(g, width, height, this.background);
         this.cursor.paint(g, width, height, cellsWide, cellsHigh);

         int i;
         for(i = 0; i < this.walkerCount; ++i) {
            ((Walker)this.walkers.elementAt(i)).paint(g, width, height, cellsWide, cellsHigh);
         }

         for(i = 0; i < this.pieces.size(); ++i) {
            ((Piece)this.pieces.elementAt(i)).paint(g, width, height, cellsWide, cellsHigh);
         }
      }

      if(this.hintTimer > 0) {
         // With 5 attempts left the label shows attempt 1.
         int attempt = 6 - this.game.attemptsLeft;
         String label = GameMidlet.attemptLabel + Integer.toString(attempt);
         if(this.game.attemptsLeft == 0) {
            label = "";
         }

         // The label is drawn in black, then in red one pixel down and right, giving a shadow.
         g.setColor(0);
         g.drawString(label, width >> 1, height >> 1, Graphics.HCENTER | Graphics.BASELINE);
         g.setColor(0xFF0000);
         g.drawString(label, (width >> 1) + 1, (height >> 1) + 1, Graphics.HCENTER | Graphics.BASELINE);
      }
   }

   public final int update() {
      // While paused nothing advances, including turns and hintTimer.
      if(this.paused) {
         return 0;
      } else {
         this.cursor.update();
         this.grid.update();

         int i;
         for(i = 0; i < this.pieces.size(); ++i) {
            Piece piece = (Piece)this.pieces.elementAt(i);
            piece.update(this.pieces);
            if(!piece.isAlive()) {
               // Stepping i back keeps the element that shifts into slot i from being skipped.
               this.pieces.removeElementAt(i--);
            }
         }

         for(i = 0; i < this.walkerCount; ++i) {
            Walker walker = (Walker)this.walkers.elementAt(i);
            walker.update();
            int dx = Math.abs(walker.getX() - this.cursor.getX());
            int dy = Math.abs(walker.getY() - this.cursor.getY());
            // a walker touching the cursor restarts the board
            if(dx <= 1 && dy <= 1) {
               this.reset();
            }

            for(int j = 0; j < this.pieces.size(); ++j) {
               Piece piece = (Piece)this.pieces.elementAt(j);
               dx = Math.abs(walker.getX() - piece.getX());
               dy = Math.abs(walker.getY() - piece.getY());
               // A piece is dropped when it is at most two cells away on both axes.
               if(dx <= 2 && dy <= 2) {
                  this.pieces.removeElementAt(j--);
               }
            }
         }

         ++this.turns;
         if(this.hintTimer > 0) {
            --this.hintTimer;
         }

         // Returns 1 once the board is over, otherwise 0.
         return this.isOver()?1:0;
      }
   }

   public final boolean hasAttemptsLeft() {
      return this.game.attemptsLeft > 0;
   }

   public final void resume() {
      if(!this.paused) {
         return;
      }

      this.paused = false;
   }

   public final void pause() {
      if(this.paused) {
         return;
      }

      this.paused = true;
   }

   public final void moveLeft() {
      this.cursor.moveLeft();
   }

   public final void moveRight() {
      this.cursor.moveRight();
   }

   public final void moveUp() {
      this.cursor.moveUp();
   }

   public final void moveDown() {
      this.cursor.moveDown();
   }

   public final boolean isOver() {
      // True when the grid reports nothing remaining or no attempts are left.
      return !(this.grid.hasRemaining() && this.game.attemptsLeft > 0);
   }
}
