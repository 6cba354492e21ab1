/*
 * Runs the game's front-end menu as a small state machine held in the static byte state: 18 is the
 * main list, 12 options, 13 high scores, 14 and 15 scrolling text pages, 16 level choice, and 17
 * and 19 yes/no dialogs. The canvas calls paint each frame and handleKey for each key event. paint
 * plays the intro until introDone is set, then draws the view for the current state. handleKey
 * changes state, the selection and the GameData settings, and returns 0 to stay in the menu or 3,
 * 4 or 5 to leave it. hide and show bracket the screen's visible life, and hide releases the
 * music.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MenuScreen {
	/**
	 * Static, so every instance shares it and each constructor resets it to the main list (18).
	 */
	private static byte state;
	private boolean showingResult;
	private static final int levelCount = GameMidlet.levelNames.length;
	/**
	 * Static with introFrame, so the intro plays once per run even if new menus are created later.
	 */
	private static boolean introDone = false;
	private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private int lineHeight;
	private int scrollPositions;
	private int scrollStep;
	/**
	 * Pixels per scroll unit: scrollOffset and maxScroll are counted in steps of this many pixels.
	 */
	private int scrollFactor = 5;
	private int maxScroll = 0;
	private int scrollOffset = 0;
	private boolean needsLayout = true;
	private int visibleLines;
	private int lineCount;
	private String text;
	/**
	 * Start index of each wrapped line, plus an end sentinel at lineStarts[lineCount]; 100 slots
	 * means a text may wrap to at most 99 lines.
	 */
	private int[] lineStarts;
	private int selectedIndex;
	private int scoreDifficulty;
	private static int introFrame = 0;
	private boolean hidden = true;
	private boolean canContinue;
	/**
	 * Number of entries selectable on the level list; it is refreshed whenever the difficulty
	 * changes or scores are reset.
	 */
	private int levelLimit;
	private static Image backgroundImage;
	private static Image titleImage;
	private static Image cursorImage;
	private static Image arrowImage;
	private static MusicPlayer music = new MusicPlayer("/music.mid");

	public MenuScreen(boolean hasContinue) {
		this.canContinue = hasContinue;
		state = 18;
		selectedIndex = 0;
		scoreDifficulty = 0;
		showingResult = false;
		// The level limit follows the difficulty chosen at construction.
		levelLimit = GameData.unlockedLevels[GameData.difficulty];
		lineStarts = new int[100];

		try {
			// The images are static, so they load once; a failed load is swallowed and leaves them
			// null.
			if (backgroundImage == null) {
				backgroundImage = Image.createImage("/m");
				titleImage = Image.createImage("/m2");
				cursorImage = Image.createImage("/q");
				arrowImage = Image.createImage("/l");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the high-score view in its result form, which shows GameData.lastDifficulty with no
	 * arrows and an OK soft key.
	 */
	public final void openHighScores() {
		scoreDifficulty = GameData.difficulty;
		showingResult = true;
		state = 13;
	}

	public final void paint(Graphics graphics) {
		// Keeps playback in line with GameData.soundEnabled each frame. If play leaves the player
		// stopped, for example after hide closed it, the player is closed, reloaded and started
		// again; -1 is passed as the play count.
		if (music != null) {
			if (music.isPlaying() && !GameData.soundEnabled) {
				music.stop();
			}

			if (!music.isPlaying() && GameData.soundEnabled) {
				music.play(-1);
				if (!music.isPlaying()) {
					music.close();
					music.load();
					music.play(-1);
				}
			}
		}

		// Counts every paint; drawIntro reads it, so the first drawn intro frame is 1.
		introFrame++;

		if (!introDone) {
			this.drawIntro(graphics);
		} else {
			graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

			// The openHighScores view lasts only while state 13 holds.
			if (state != 13) {
				showingResult = false;
			}

			switch (state) {
			case 12:
			case 16:
			case 18:
				this.drawMenu(graphics);
				break;
			case 13:
				this.drawHighScores(graphics);
				break;
			case 14:
			case 15:
				this.drawTextPage(graphics);
				break;
			case 17:
			case 19:
				this.drawDialog(graphics);
			}

		}
	}

	private final void drawIntro(Graphics graphics) {
		// Frames 1–9 shrink two white bars away from the middle. With screenHeight 320 the step is
		// 16, so at frame 5 the top bar covers 160 − 80 = 80 px.
		if (introFrame < 10) {
			graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(255, 255, 255);
			graphics.fillRect(0, 0, GameData.screenWidth,
					GameData.screenHeight / 2 - GameData.screenHeight / 20 * introFrame);
			graphics.fillRect(0, GameData.screenHeight / 2 + GameData.screenHeight / 20 * introFrame,
					GameData.screenWidth, GameData.screenHeight);
		} else {
			// Frames 10–20 widen a clip window down from y = 90, uncovering the title image one
			// screenHeight/20 band per frame.
			graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(0, 90, GameData.screenWidth,
					(introFrame - 10) * (GameData.screenHeight / 20));
			graphics.drawImage(titleImage, GameData.screenWidth - 3, 90, Graphics.TOP | Graphics.RIGHT);
		}

		if (introFrame == 20) {
			introDone = true;
		}

	}

	private final void drawMenu(Graphics graphics) {
		String labelLeft = "";
		String labelRight = "";
		graphics.drawImage(titleImage, GameData.screenWidth - 3, 90, Graphics.TOP | Graphics.RIGHT);
		graphics.setColor(0xFFFF00);
		// Row pitch used both for item positions and for the cursor position computed after the
		// switch.
		int itemSpacing = 25;
		int itemIndex;
		switch (state) {
		case 12:
			itemSpacing = 25;
			// The options list has a header at y = 100, then three rows starting at 137 (100 + 25
			// + 12) and 25 apart.
			this.drawMenuItem(graphics, GameMidlet.optionsText, 100, false, true,
					GameData.screenWidth);

			for (itemIndex = 0; itemIndex < 3; ++itemIndex) {
				this.drawMenuItem(graphics, this.getMenuLabel(itemIndex),
						100 + itemSpacing + itemIndex * itemSpacing + 12,
						selectedIndex == itemIndex, true, GameData.screenWidth);
			}

			labelLeft = GameMidlet.backText;
			labelRight = GameMidlet.changeText;
			break;
		case 16:
			itemSpacing = 25;

			// Levels at or past levelLimit are still drawn but greyed, and keys cannot select
			// them.
			for (itemIndex = 0; itemIndex < levelCount; ++itemIndex) {
				this.drawMenuItem(graphics, this.getMenuLabel(itemIndex),
						100 + itemIndex * itemSpacing, selectedIndex == itemIndex,
						itemIndex < levelLimit, GameData.screenWidth);
			}

			labelLeft = GameMidlet.returnText;
			labelRight = GameMidlet.selectText;
			break;
		case 18:
			// With the extra continue row there are six items, so the pitch shrinks to 20 to fit
			// them below y = 100.
			itemSpacing = canContinue ? 20 : 25;

			for (itemIndex = 0; itemIndex < 5 + (canContinue ? 1 : 0); ++itemIndex) {
				this.drawMenuItem(graphics, this.getMenuLabel(itemIndex), 100
						+ itemSpacing * itemIndex, selectedIndex == itemIndex,
						true, GameData.screenWidth);
			}

			labelLeft = GameMidlet.exitText;
			labelRight = GameMidlet.selectText;
		}

		GameData.drawSoftKeys(graphics, labelLeft, labelRight);
		int cursorX = GameData.screenWidth
				- titleImage.getWidth() - 10;
		// The options view offsets its cursor by the header row. For example, selection 0 gives 25
		// + 12 + 2 = 39, drawn at y 136 beside the row text at 134.
		int cursorY = state == 12 ? itemSpacing * (this.selectedIndex + 1) + itemSpacing / 2
				+ 2 : itemSpacing * this.selectedIndex;
		graphics.drawImage(cursorImage, cursorX + 2, 100 + (cursorY - 3),
				Graphics.TOP | Graphics.LEFT);
	}

	private final void drawHighScores(Graphics graphics) {
		int savedDifficulty = 0;
		// When opened through openHighScores, the scores for GameData.lastDifficulty are shown
		// without arrows, and scoreDifficulty is restored after drawing.
		if (showingResult) {
			savedDifficulty = scoreDifficulty;
			scoreDifficulty = GameData.lastDifficulty;
		}

		Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(titleFont);
		graphics.setColor(255, 255, 255);
		graphics.fillRect(10, 90, GameData.screenWidth - 20, 170);
		graphics.setColor(4, 7, 137);
		graphics.drawRect(10, 90, GameData.screenWidth - 20, 170);
		graphics.drawString(GameMidlet.highScoresText, GameData.screenWidth / 2, 94,
				Graphics.TOP | Graphics.HCENTER);
		String difficultyTitle = showingResult ? GameMidlet.difficultyNames[scoreDifficulty]
				: "<<   " + GameMidlet.difficultyNames[scoreDifficulty] + "   >>";
		graphics.drawString(difficultyTitle, GameData.screenWidth / 2,
				90 + titleFont.getHeight() + 4, Graphics.TOP | Graphics.HCENTER);
		Font scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		graphics.setFont(scoreFont);
		// Rows start two font heights plus 6 px under the box top, below the title and the
		// difficulty line.
		int y = 90 + 2 * scoreFont.getHeight() + 6;
		int lineSpacing = scoreFont.getHeight();

		for (int i = 0; i < 5; ++i) {
			graphics.drawString(Integer.toString(i + 1) + ".", 24, y, Graphics.TOP | Graphics.LEFT);
			graphics.drawString(Integer.toString(GameData.highScores[scoreDifficulty][i]),
					GameData.screenWidth - 10 - 14,
					y, Graphics.TOP | Graphics.RIGHT);
			y += lineSpacing;
		}

		y += 5;
		graphics.drawString(GameMidlet.recordText, 24, y, Graphics.TOP | Graphics.LEFT);
		graphics.drawString(Integer.toString(GameData.records[scoreDifficulty]),
				GameData.screenWidth - 10 - 14 + 2, y, Graphics.TOP | Graphics.RIGHT);
		GameData.drawSoftKeys(graphics,
				showingResult ? GameMidlet.okText
						: GameMidlet.backText,
				GameMidlet.resetText);
		if (showingResult) {
			scoreDifficulty = savedDifficulty;
		}

	}

	private final void drawTextPage(Graphics graphics) {
		// Layout runs once per page entry. handleKey sets needsLayout whenever it loads new text.
		if (this.needsLayout) {
			this.lineHeight = smallFont.getHeight();
			this.wrapText(smallFont, GameData.screenWidth - 14 - 20 - 4, 170);
			// The about page reserves rows for the arrow image by rounding up its height in lines.
			// For example, a height of 30 with lines of 13 gives 2 + 1 = 3 rows.
			if (state == 15) {
				this.lineCount += arrowImage.getHeight() / this.lineHeight
						+ (arrowImage.getHeight() % this.lineHeight == 0 ? 0 : 1);
			}

			// Converts the overflow in lines into scroll units. For example, lineCount 20,
			// visibleLines 14 and lineHeight 13 give 9 * 13 / 5 + 2 = 25 units, which is 125 px.
			this.maxScroll = (this.lineCount - this.visibleLines + 3)
					* this.lineHeight / this.scrollFactor + 2;
			this.scrollOffset = 0;
			this.needsLayout = false;
		}

		graphics.setColor(255, 255, 255);
		graphics.fillRect(10, 90, GameData.screenWidth - 20, 170);
		graphics.setColor(4, 7, 137);
		graphics.drawRect(10, 90, GameData.screenWidth - 20, 170);
		graphics.setFont(boldFont);
		graphics.drawString(state == 14 ? GameMidlet.helpText
				: GameMidlet.aboutText, GameData.screenWidth / 2, 97,
				Graphics.TOP | Graphics.HCENTER);
		GameData.drawSoftKeys(graphics, GameMidlet.backText, "");
		graphics.setColor(4, 7, 137);
		// The scrollbar gets maxScroll + 1 positions and a 1-based current position, which is what
		// drawScrollbar expects.
		this.scrollPositions = this.maxScroll + 1;
		int scrollPosition = this.scrollOffset + 1;
		int xPos = GameData.screenWidth - 10 - 7 - 2;
		int yPos = 101;
		int width = 6;
		int height = 142;
		this.drawScrollbar(graphics, xPos, yPos, width, height,
				this.scrollPositions, scrollPosition);
		graphics.setFont(smallFont);
		int textY = 97 + boldFont.getHeight() + 4;
		graphics.setClip(0, textY - 2, GameData.screenWidth,
				this.lineHeight * (this.visibleLines - 3) + 2);
		// On the help page the first line comes from the whole-line part of the pixel offset. The
		// remainder (offset * 5 % lineHeight) shifts rows up for smooth scrolling.
		int firstLine = this.scrollOffset * this.scrollFactor
				/ this.lineHeight;
		int scrollModulus = this.lineHeight;
		int maxVisible = this.visibleLines - 2;
		if (state == 15) {
			graphics.drawImage(arrowImage, 14,
					textY - this.scrollOffset * this.scrollFactor,
					Graphics.TOP | Graphics.LEFT);
			textY += arrowImage.getHeight() + 3;
			firstLine = 0;
			scrollModulus = 3000;
			maxVisible = this.lineCount - 1;
		}

		for (int i = 0; i < maxVisible; ++i) {
			// Rows whose lineStarts bounds make substring throw, such as those past the sentinel,
			// are skipped by the empty catch.
			try {
				graphics.drawString(
						this.text.substring(this.lineStarts[firstLine + i],
								this.lineStarts[firstLine + i + 1]),
						17, textY + i * this.lineHeight
								- this.scrollOffset * this.scrollFactor
								% scrollModulus, Graphics.TOP | Graphics.LEFT);
			} catch (Exception ex) {
			}
		}

		// Scrolling advances once per frame while scrollStep is non-zero, so holding a key keeps
		// scrolling. Releasing the key or calling hide sets scrollStep back to 0.
		this.scroll(this.scrollStep);
	}

	private final void drawDialog(Graphics graphics) {
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		graphics.setFont(font);
		graphics.setColor(255, 255, 255);
		graphics.fillRect(20, 110, GameData.screenWidth - 40, 40);
		graphics.setColor(4, 7, 137);
		graphics.drawRect(20, 110, GameData.screenWidth - 40, 40);
		graphics.drawString(GameMidlet.confirmText, GameData.screenWidth / 2, 130 - font.getHeight() / 2,
				Graphics.TOP | Graphics.HCENTER);
		GameData.drawSoftKeys(graphics, GameMidlet.noText,
				GameMidlet.yesText);
	}

	private final String getMenuLabel(int index) {
		String label = null;
		if (state == 18) {
			// Without a continue row, indexes shift by one so that row 0 shows the play label.
			// handleKey applies the same shift on selection.
			switch (index + (canContinue ? 0 : 1)) {
			case 0:
				label = GameMidlet.continueText;
				break;
			case 1:
				label = GameMidlet.playText;
				break;
			case 2:
				label = GameMidlet.optionsText;
				break;
			case 3:
				label = GameMidlet.highScoresText;
				break;
			case 4:
				label = GameMidlet.helpText;
				break;
			case 5:
				label = GameMidlet.aboutText;
				break;
			default:
				break;
			}
		} else if (state == 12) {
			switch (index) {
			case 0:
				label = GameMidlet.difficultyLabel + GameMidlet.difficultyNames[GameData.difficulty];
				break;
			case 1:
				label = GameMidlet.soundLabel + GameMidlet.onOffTexts[GameData.soundEnabled ? 0 : 1];
				break;
			case 2:
				label = GameMidlet.languageLabel + GameMidlet.languageNames[GameData.language];
				break;
			default:
				break;
			}
		} else if (state == 16) {
			label = GameMidlet.levelNames[index];
		}

		return label;
	}

	private final void drawMenuItem(Graphics graphics, String label,
			int yPos, boolean selected, boolean enabled,
			int rightMargin) {
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		graphics.setFont(font);
		// Items are right-aligned 4 px inside rightMargin.
		int leftMargin = rightMargin - 4 - font.stringWidth(label);
		if (selected) {
			graphics.setColor(0, 0, 255);
		} else {
			graphics.setColor(4, 7, 137);
		}

		// The disabled grey overrides either highlight colour.
		if (!enabled) {
			graphics.setColor(0xAAAAAA);
		}

		graphics.drawString(label, leftMargin, yPos - 3, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The bounds are tested against offset + delta after the add, so the view stops one step
	 * early. For example, with maxScroll 25 and delta 1, 23 goes to 24 and stays, because 25 is
	 * not above 25; with a delta of 0 the call only re-clamps.
	 */
	private final void scroll(int scrollDelta) {
		this.scrollOffset += scrollDelta;
		if (this.scrollOffset + scrollDelta > this.maxScroll) {
			this.scrollOffset = this.maxScroll;
		}

		if (this.scrollOffset + scrollDelta < 0) {
			this.scrollOffset = 0;
		}

	}

	private final void wrapText(Font font, int maxWidth,
			int maxHeight) {
		// One row more than fits in maxHeight; drawTextPage later trims this by 2 or 3 for the
		// title and the clip.
		this.visibleLines = maxHeight / this.lineHeight + 1;
		char[] charBuffer = this.text.toCharArray();
		int breakIndex = 1;
		int lineIndex = 1;
		int i = 0;
		this.lineStarts[0] = 0;

		while (i < charBuffer.length) {
			// breakIndex is kept one before the most recent delimiter, so breakIndex + 2 is the
			// character just after that delimiter.
			if (charBuffer[i] == ' ' || charBuffer[i] == '\n'
					|| charBuffer[i] == '-' || charBuffer[i] == '.'
					|| charBuffer[i] == '@' || charBuffer[i] == ',') {
				breakIndex = i - 1;
			}

			int lineWidth = font.stringWidth(this.text.substring(
					this.lineStarts[lineIndex - 1], i + 1));
			if (lineWidth >= maxWidth || charBuffer[i] == '\n') {
				// If no delimiter falls inside the current line, the loop instead runs forward to
				// the next delimiter, and that word overflows the line.
				if (this.lineStarts[lineIndex - 1] < breakIndex + 2) {
					this.lineStarts[lineIndex] = breakIndex + 2;
				} else {
					while (i < charBuffer.length
							&& charBuffer[i] != ' '
							&& charBuffer[i] != '-'
							&& charBuffer[i] != '.'
							&& charBuffer[i] != '@'
							&& charBuffer[i] != ',') {
						++i;
					}

					this.lineStarts[lineIndex] = i;
				}

				++lineIndex;
				// The newline is turned into a space in the stored text, so it is drawn as blank
				// rather than as a glyph.
				if (i < charBuffer.length && charBuffer[i] == '\n') {
					charBuffer[i] = ' ';
				}
			}

			++i;
		}

		this.lineCount = lineIndex;
		// End sentinel, so the last line's substring has an upper bound.
		this.lineStarts[this.lineCount] = charBuffer.length;
		this.text = new String(charBuffer);
	}

	private final void drawScrollbar(Graphics graphics, int xPos,
			int yPos, int width, int height, int totalSteps,
			int currentStep) {
		graphics.setColor(4, 7, 137);
		// Draws an up triangle at the top and a down triangle at the bottom, with the track
		// between them.
		graphics.drawLine(xPos, yPos + width / 2, xPos + width, yPos
				+ width / 2);
		graphics.drawLine(xPos, yPos + width / 2, xPos + width / 2,
				yPos);
		graphics.drawLine(xPos + width / 2, yPos, xPos + width, yPos
				+ width / 2);
		graphics.drawLine(xPos, yPos + height + width / 2, xPos + width,
				yPos + height + width / 2);
		graphics.drawLine(xPos, yPos + height + width / 2, xPos + width
				/ 2, yPos + height + width);
		graphics.drawLine(xPos + width / 2, yPos + height + width, xPos
				+ width, yPos + height + width / 2);
		// The thumb moves over height minus a third. For example, height 142 gives 95 px of
		// travel; with 26 positions, position 1 gives a 142 − 91 = 51 px thumb at offset 0, and
		// position 26 gives offset 91.
		int effectiveHeight = height / 3;
		graphics.drawRect(xPos, yPos + width / 2
				+ (height - effectiveHeight) * (currentStep - 1) / totalSteps,
				width, height - (height - effectiveHeight)
						* (totalSteps - 1) / totalSteps);
	}

	public final int handleKey(int keyCode, int gameAct,
			boolean keyPressed) {
		// Key releases, and any key during the intro, only stop scrolling.
		if (keyPressed && introDone) {
			// '*' toggles sound from any menu screen. Sound stays off when
			// there is no player.
			if (keyCode == Canvas.KEY_STAR) {
				if (music != null) {
					GameData.soundEnabled = !GameData.soundEnabled;
				} else {
					GameData.soundEnabled = false;
				}

				return 0;
			} else {
				switch (state) {
				case 12:
					if (keyCode == Canvas.KEY_NUM2 || gameAct == Canvas.UP) {
						--selectedIndex;
						// The three option rows wrap around at both ends.
						if (selectedIndex < 0) {
							selectedIndex = 2;
						}
					}

					if (keyCode == Canvas.KEY_NUM8 || gameAct == Canvas.DOWN) {
						++selectedIndex;
						if (selectedIndex >= 3) {
							selectedIndex = 0;
						}
					}

					// The select key, 5, 6, right and fire all step the chosen setting forward;
					// the check also excludes the back key's code. Difficulty cycles 0–2 and
					// language 0–4.
					if ((keyCode == Canvas.KEY_NUM6 || keyCode == GameData.selectKey || keyCode == Canvas.KEY_NUM5
							|| gameAct == Canvas.RIGHT || gameAct == Canvas.FIRE)
							&& keyCode != GameData.backKey) {
						switch (selectedIndex) {
						case 0:
							++GameData.difficulty;
							if (GameData.difficulty >= 3) {
								GameData.difficulty = 0;
							}

							// Keeps the level list's limit in step with the new difficulty.
							levelLimit = GameData.unlockedLevels[GameData.difficulty];
							break;
						case 1:
							if (music != null) {
								GameData.soundEnabled = !GameData.soundEnabled;
							}
							break;
						case 2:
							++GameData.language;
							if (GameData.language >= 5) {
								GameData.language = 0;
							}

							// Reloads the UI strings for the new language index.
							GameMidlet.applyLanguage();
						}
					}

					if (keyCode == Canvas.KEY_NUM4 || gameAct == Canvas.LEFT) {
						switch (selectedIndex) {
						case 0:
							--GameData.difficulty;
							if (GameData.difficulty < 0) {
								GameData.difficulty = 2;
							}

							levelLimit = GameData.unlockedLevels[GameData.difficulty];
							break;
						case 1:
							if (music != null) {
								GameData.soundEnabled = !GameData.soundEnabled;
							}
							break;
						case 2:
							--GameData.language;
							if (GameData.language < 0) {
								GameData.language = 4;
							}

							GameMidlet.applyLanguage();
						}
					}

					if (keyCode == GameData.backKey) {
						// Returning to the main list puts the cursor back on the row that opened
						// this view, which moves by one with the continue row. The settings are
						// saved only when leaving the options view.
						selectedIndex = canContinue ? 2 : 1;
						state = 18;
						GameData.save();
					}
					break;
				case 13:
					if (keyCode == Canvas.KEY_NUM6 || gameAct == Canvas.RIGHT) {
						++scoreDifficulty;
						if (scoreDifficulty >= 3) {
							scoreDifficulty = 0;
						}
					}

					// Reset goes through the yes/no dialog (19) before any score is cleared.
					if (keyCode == GameData.selectKey) {
						state = 19;
					}

					if (keyCode == Canvas.KEY_NUM4 || gameAct == Canvas.LEFT) {
						--scoreDifficulty;
						if (scoreDifficulty < 0) {
							scoreDifficulty = 2;
						}
					}

					if (keyCode == GameData.backKey) {
						selectedIndex = canContinue ? 3 : 2;
						state = 18;
					}
					break;
				case 14:
				case 15:
					if (keyCode == Canvas.KEY_NUM8 || gameAct == Canvas.DOWN) {
						scrollStep = 1;
					}

					if (keyCode == Canvas.KEY_NUM2 || gameAct == Canvas.UP) {
						scrollStep = -1;
					}

					if (keyCode == GameData.backKey) {
						selectedIndex = (canContinue ? 4 : 3)
								+ (state == 15 ? 1 : 0);
						state = 18;
					}
					break;
				case 16:
					// Choosing a level stores its index in GameData.startLevel, stops the music
					// and returns 3 to the caller.
					if ((keyCode == GameData.selectKey || keyCode == Canvas.KEY_NUM5 || gameAct == Canvas.FIRE)
							&& keyCode != GameData.backKey) {
						if (music != null) {
							music.stop();
						}

						GameData.startLevel = selectedIndex;
						return 3;
					} else {
						if (keyCode == Canvas.KEY_NUM2 || gameAct == Canvas.UP) {
							--selectedIndex;
							if (selectedIndex < 0) {
								// Up from the first level wraps to the last unlocked one, never
								// into the greyed rows.
								selectedIndex = levelLimit - 1;
							}
						}

						if (keyCode == Canvas.KEY_NUM8 || gameAct == Canvas.DOWN) {
							++selectedIndex;
							if (selectedIndex >= levelLimit) {
								selectedIndex = 0;
							}
						}

						if (keyCode == GameData.backKey) {
							selectedIndex = canContinue ? 1 : 0;
							state = 18;
						}
					}
					break;
				case 17:
					if (keyCode == GameData.selectKey) {
						if (music != null) {
							music.stop();
							music.close();
						}

						// Confirming the dialog opened by back on the main list stops and closes
						// the music, then returns 5.
						return 5;
					}

					if (keyCode == GameData.backKey) {
						state = 18;
					}
					break;
				case 18:
					if ((keyCode == GameData.selectKey || keyCode == Canvas.KEY_NUM5 || gameAct == Canvas.FIRE)
							&& keyCode != GameData.backKey) {
						// Cases 0–5 follow getMenuLabel's order. Case 0 can only be reached when
						// the continue row exists, and it returns 4.
						switch (selectedIndex
								+ (canContinue ? 0 : 1)) {
						case 0:
							if (music != null) {
								music.stop();
							}

							return 4;
						case 1:
							// The level list opens on the highest unlocked level.
							selectedIndex = levelLimit - 1;
							state = 16;
							break;
						case 2:
							selectedIndex = 0;
							state = 12;
							break;
						case 3:
							// The high-score view starts on the current difficulty.
							scoreDifficulty = GameData.difficulty;
							state = 13;
							break;
						case 4:
							needsLayout = true;
							text = GameMidlet.helpBody;
							state = 14;
							break;
						case 5:
							needsLayout = true;
							text = GameMidlet.aboutBody;
							state = 15;
						}
					}

					if (keyCode == Canvas.KEY_NUM2 || gameAct == Canvas.UP) {
						--selectedIndex;
						if (selectedIndex < 0) {
							selectedIndex = 4 + (canContinue ? 1 : 0);
						}
					}

					if (keyCode == Canvas.KEY_NUM8 || gameAct == Canvas.DOWN) {
						++selectedIndex;
						if (selectedIndex >= 5 + (canContinue ? 1 : 0)) {
							selectedIndex = 0;
						}
					}

					if (keyCode == GameData.backKey) {
						state = 17;
					}
					break;
				case 19:
					if (keyCode == GameData.selectKey) {
						// Resetting can change the unlocked levels, so levelLimit is refreshed
						// before saving.
						GameData.resetScores();
						levelLimit = GameData.unlockedLevels[GameData.difficulty];
						state = 13;
						GameData.save();
					}

					if (keyCode == GameData.backKey) {
						state = 13;
					}
				}

				return 0;
			}
		} else {
			scrollStep = 0;
			return 0;
		}
	}

	/**
	 * Releases the music only on the first hide after a show; repeated hides only clear scrolling.
	 */
	public final void hide() {
		this.scrollStep = 0;
		// hidden starts true, so hide does nothing until show has run once.
		if (this.hidden) {
			return;
		}

		this.hidden = true;
		if (music != null) {
			music.stop();
			music.close();
		}

	}

	public final void show() {
		if (!this.hidden) {
			return;
		}

		this.hidden = false;
	}
}
