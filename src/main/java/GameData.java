/*
 * Static fields carry settings, unlocked levels and scores between the MIDlet, canvas, menu and
 * game. save() writes difficulty, language and sound, then for each of the three difficulties the
 * unlocked level count, the record and the five high scores, into one byte array stored as record
 * 1. load() reads the same fields in the same order, so the two methods must change together. Both
 * swallow any exception, so a failed save or load leaves the fields as they were.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Settings and scores shared by the menu and the game, kept in the one record of a RecordStore.
 */
final class GameData {
	static final int backKey = -6;
	static final int selectKey = -7;
	static int screenWidth;
	static int screenHeight;
	static int difficulty = 0;
	static int lastDifficulty = 0;
	static int startLevel = 0;
	static int language = 0;
	static boolean soundEnabled = true;
	static int[] unlockedLevels;
	static int[][] highScores;
	// The best score ever per difficulty; resetScores() keeps it.
	static int[] records = new int[3];
	private static final String storeName = "GameData";

	static {
		// The arrays must exist before load(), which fills them in place rather than replacing
		// them.
		resetScores();
	}

	static void resetScores() {
		unlockedLevels = new int[] { 1, 1, 1 };
		highScores = new int[3][5];
	}

	static void drawSoftKeys(Graphics graphics, String left, String right) {
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		graphics.setColor(0);
		graphics.drawString(left, 2, screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawString(right, screenWidth - 2, screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM);
	}

	static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(difficulty);
			out.writeInt(language);
			out.writeBoolean(soundEnabled);
			// Each difficulty adds 4 + 4 + 5*4 = 28 bytes, so a record is 4 + 4 + 1 + 3*28 = 93
			// bytes.
			for (int d = 0; d < 3; ++d) {
				out.writeInt(unlockedLevels[d]);
				out.writeInt(records[d]);
				for (int i = 0; i < 5; ++i) {
					out.writeInt(highScores[d][i]);
				}
			}

			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			// A new store's first record gets id 1, so later saves overwrite that same id with
			// setRecord.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/** Reads back what save() wrote; with nothing saved the defaults stay. */
	static void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(storeName, true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				difficulty = in.readInt();
				language = in.readInt();
				soundEnabled = in.readBoolean();
				for (int d = 0; d < 3; ++d) {
					unlockedLevels[d] = in.readInt();
					records[d] = in.readInt();
					for (int i = 0; i < 5; ++i) {
						highScores[d][i] = in.readInt();
					}
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
