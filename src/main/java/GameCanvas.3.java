/*
 * Spawns game objects from a map table as the view scrolls. buildVisibleObjects walks mapData from
 * its current last row toward row 0 and turns each row whose extent reaches mapOffsetY2 - 20 into
 * Config objects in the sprites Vector. It then moves a second cursor past rows that are below the
 * screen. The code in column 0 of a row picks the Config kind, frames and delays, and hardMode
 * adds codes 184 to 193 as aliases. mapData, sprites and both cursors must be set before the first
 * call.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
	int screenWidth = 176;
	int screenHeight = 208;
	/**
	 * Also used as a map code: a row whose code equals this value spawns the three-part group, so
	 * changing it changes which rows match.
	 */
	int hudHeight = 109;
	/**
	 * Passed as the eighth Config argument for code 139 rows only.
	 */
	int frameStep = 6;
	/**
	 * delay173 to delay176 are the eighth Config argument for codes 173 to 176 and their hard-mode
	 * aliases.
	 */
	int delay173 = 60;
	int delay174 = 100;
	int delay175 = 120;
	int delay176 = 150;
	/**
	 * Vertical scroll offset. Spawned y values are row[2] minus this, so a row at 150 with offset
	 * 100 spawns at 50.
	 */
	int mapOffsetY2;
	/**
	 * Descending spawn cursor. It only ever decreases, so each row is visited once per pass down
	 * the map.
	 */
	int lastTileIndex;
	/**
	 * Second cursor, moved toward row 0 past rows below the screen. It is never moved below
	 * lastTileIndex.
	 */
	int despawnCursor;
	/**
	 * Index of the last spawned row. Only rows below it can spawn, so a cursor reset higher cannot
	 * spawn the same rows twice.
	 */
	int lastSpawnedRow;
	/**
	 * Each row holds a code in [0], a horizontal position in [1], a vertical position in [2] and
	 * an extra value in [3] that some kinds pass on.
	 */
	int[][] mapData;

	/**
	 * Mode 3 swaps the frame tables of the code 170 pair. Mode 4 near the top of the map (offset
	 * under 100) gives code 171 a delay of 999.
	 */
	int gameMode = 1;
	int itemFlags = 0;
	int itemState = 0;
	/**
	 * guardOne and enemySide are the two Configs created from the last code 170 row. hero points
	 * at whichever was chosen, or at a code 180 object.
	 */
	Config guardOne = null;
	int bottomSelected = 0;
	int bottomCounter = 0;
	int bottomDelay = 9;
	Config enemySide = null;
	int guardTwoReady = 0;
	/**
	 * firstHeroSavedState and timerB2 are loaded into activeCounter and activeDelay when enemySide
	 * becomes hero. bottomCounter and bottomDelay are loaded when guardOne does.
	 */
	int firstHeroSavedState = 0;
	int timerB2 = 9;
	Config hero = null;
	int activeCounter = 0;
	int activeDelay = 0;

	Image hudIcon;
	Image backgroundImage;
	Image heroHeavyAlt;
	Vector sprites;

	/**
	 * Multiplies the fifth and sixth Config arguments of moving kinds.
	 */
	int speedScale = 1;
	protected boolean hardMode = false;

	public void buildVisibleObjects() {
		// Walk the map rows backwards and spawn the objects of rows that come into view.
		while (lastTileIndex >= 0 && mapData[lastTileIndex][2] + mapData[lastTileIndex][3] > mapOffsetY2 - 20) {
			// These tables are rebuilt on every pass of the loop, so the gameMode 3 swap below
			// never carries over to the next row.
			int[] walkFrames = new int[] { 1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
			int[] frames172 = new int[] { 1, 0, 1, 2, 4, 3, 4, 5, 7, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 ,16, 17 };
			int[] frames180 = new int[] { 1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 };
			int[] frames170 = new int[] { 1, 0, 1, 2, 4, 3, 4, 5, 8, 6, 8, 7, 11, 9, 11, 10, 13, 14, 14, 12, 15, 15, 16, 16};
			int[] frames182 = new int[] {1, 0, 1, 2, 3, 4, 5, 4, 6, 6, 7, 7};
			// The loop stops at the first row that fails the test, so rows must be ordered for
			// later rows to be reached.
			if (lastSpawnedRow > lastTileIndex) {
				if (mapData[lastTileIndex][0] == 170) {
					if (gameMode == 3) {
						frames170 = new int[] {0, 1, 1, 2, 2, 3, 3, 4, 4};
						frames182 = new int[] {0, 1, 3, 3, 2, 3, 1, 4, 4};
					}

					// Both Configs start at y = screenHeight rather than at the row's y, and both
					// use the last entry of frameRects.
					guardOne = new Config(1, 170, mapData[lastTileIndex][1], screenHeight, 0, 0, frameRects[frameRects.length - 1], 10, itemFlags, itemState, frames170);
					enemySide = new Config(1, 182, mapData[lastTileIndex][1], screenHeight, 0, 0, frameRects[frameRects.length - 1], 10, itemFlags, itemState, frames182);
					guardOne.level = (mapData[lastTileIndex][1]);
					guardOne.speed = screenHeight;
					// Places enemySide 24 pixels toward the centre. With screenWidth 176 the limit
					// is 78: x = 120 gives 96, and x = 40 gives 64.
					if (guardOne.level > (screenWidth >> 1) - 10) {
						enemySide.level = (mapData[lastTileIndex][1] - 24);
					} else {
						enemySide.level = (mapData[lastTileIndex][1] + 24);
					}

					enemySide.speed = (screenHeight + 5);
					// enemySide is checked first. If neither Config has a positive step, hero and
					// the counters keep their old values.
					if (enemySide.step > 0) {
						hero = enemySide;
						guardTwoReady = 1;
						activeCounter = firstHeroSavedState;
						activeDelay = timerB2;
					} else if (guardOne.step > 0) {
						hero = guardOne;
						bottomSelected = 1;
						activeCounter = bottomCounter;
						activeDelay = bottomDelay;
					}

					// Unlike every other kind, this pair is appended at the end of the Vector,
					// while other kinds are inserted at index 0.
					sprites.addElement(enemySide);
					sprites.addElement(guardOne);
				} else if (mapData[lastTileIndex][0] == 171 || hardMode && mapData[lastTileIndex][0] == 184) {
					// Same object as below, except the eighth argument is 999 instead of 1.
					if (gameMode == 4 && mapOffsetY2 < 100) {
						sprites.insertElementAt(new Config(2, 171, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 1 * speedScale, 1 * speedScale, frameRects[51], 999, itemFlags, itemState, walkFrames), 0);
					} else {
						sprites.insertElementAt(new Config(2, 171, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 1 * speedScale, 1 * speedScale, frameRects[51], 1, itemFlags, itemState, walkFrames), 0);
					}
				} else if (mapData[lastTileIndex][0] == 172 || hardMode && mapData[lastTileIndex][0] == 185) {
					sprites.insertElementAt(new Config(2, 172, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 1 * speedScale, 1 * speedScale, frameRects[51], 1, itemFlags, itemState, frames172), 0);
				} else if (mapData[lastTileIndex][0] == 173 || hardMode && mapData[lastTileIndex][0] == 190) {
					int[] frames = new int[] {1, 0, 2, 0, 3, 4, 5};
					sprites.insertElementAt(new Config(2, 173, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 3 * speedScale, frameRects[51], delay173, itemFlags, itemState, frames), 0);
				} else if (mapData[lastTileIndex][0] == 174 || hardMode && mapData[lastTileIndex][0] == 191) {
					int[] frames = new int[] {0, 1, 0, 2, 3, 3, 3, 4, 5, 6, 6, 6, 7, 8, 9, 10};
					sprites.insertElementAt(new Config(2, 174, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 3 * speedScale, 3 * speedScale, frameRects[51], delay174, itemFlags, itemState, frames), 0);
				} else if (mapData[lastTileIndex][0] == 175 || hardMode && mapData[lastTileIndex][0] == 192) {
					int[] frames = new int[] {0, 1, 0, 2, 3, 3, 4, 4, 5, 6};
					sprites.insertElementAt(new Config(2, 175, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 3 * speedScale, 3 * speedScale, frameRects[51], delay175, itemFlags, itemState, frames), 0);
				} else if (mapData[lastTileIndex][0] == 176 || hardMode && mapData[lastTileIndex][0] == 193) {
					int[] frames = new int[] {0, 1, 2, 3, 4, 4, 5, 5, 6, 7, 7, 8, 9};
					sprites.insertElementAt(new Config(2, 176, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 3 * speedScale, 3 * speedScale, frameRects[51], delay176, itemFlags, itemState, frames), 0);
				} else if (mapData[lastTileIndex][0] == 177 || hardMode && mapData[lastTileIndex][0] == 187) {
					int[] frames = new int[] {0, 1};
					sprites.insertElementAt(new Config(2, 177, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 2 * speedScale, 2 * speedScale, frameRects[18], 5, 27, 30, frames), 0);
				} else if (mapData[lastTileIndex][0] == 178 || hardMode && mapData[lastTileIndex][0] == 188) {
					int[] frames = new int[] {0, 1, 2, 2, 3};
					sprites.insertElementAt(new Config(2, 178, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 2 * speedScale, 2 * speedScale, frameRects[18], 4, 34, 31, frames), 0);
				} else if (mapData[lastTileIndex][0] == 179 || hardMode && mapData[lastTileIndex][0] == 189) {
					int[] frames = new int[] {0, 1, 2, 2, 3};
					sprites.insertElementAt(new Config(2, 179, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 2 * speedScale, 2 * speedScale, frameRects[18], 4, 35, 36, frames), 0);
				} else if (mapData[lastTileIndex][0] == 180) {
					// A code 180 row replaces hero directly and is inserted at the front. It does
					// not touch activeCounter or activeDelay.
					hero = new Config(1, 180, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 0, frameRects[frameRects.length - 1], 10, 31, 27, frames180);
					sprites.insertElementAt(hero, 0);
				} else if (mapData[lastTileIndex][0] == 181 || hardMode && mapData[lastTileIndex][0] == 186) {
					int[] frames = new int[] {0};
					sprites.insertElementAt(new Config(2, 181, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 0, frameRects[49], 14, 33, 29, frames), 0);
				} else if (mapData[lastTileIndex][0] == 97) {
					int[] frames = new int[] {0};
					sprites.insertElementAt(new Config(2, 97, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 0, frameRects[49], 18, 33, 29, frames), 0);
				} else if (mapData[lastTileIndex][0] >= 184 && mapData[lastTileIndex][0] <= 193) {
					// Hard-mode variants outside hard mode spawn nothing.
				} else if (mapData[lastTileIndex][0] == hudHeight) {
					// Each insert goes to index 0, so the final front order is hudHeight, 104,
					// 105. The third frame index is hudHeight - 85, which is 24.
					sprites.insertElementAt(new Config(7, 105, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 0, frameRects[19], 999, 0, 0), 0);
					sprites.insertElementAt(new Config(7, 104, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 0, frameRects[20], 999, 0, 0), 0);
					sprites.insertElementAt(new Config(7, hudHeight, mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 0, frameRects[hudHeight - 85], 999, 0, 0), 0);
				} else if (mapData[lastTileIndex][0] == 139) {
					// The generic kinds index frameRects by code minus 85, so code 139 uses entry
					// 54 and passes row[3] as the last argument.
					sprites.insertElementAt(new Config(7, mapData[lastTileIndex][0], mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 0, frameRects[mapData[lastTileIndex][0] - 85], frameStep, 15, mapData[lastTileIndex][3]), 0);
				} else if (mapData[lastTileIndex][0] == 122) {
					sprites.insertElementAt(new Config(3, mapData[lastTileIndex][0], mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 0, frameRects[mapData[lastTileIndex][0] - 85], 1, 12, mapData[lastTileIndex][3]), 0);
				} else if (mapData[lastTileIndex][0] == 140 || mapData[lastTileIndex][0] == 141) {
					sprites.insertElementAt(new Config(6, mapData[lastTileIndex][0], mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 0, frameRects[mapData[lastTileIndex][0] - 85], 10, 0, mapData[lastTileIndex][3]), 0);
				} else {
					sprites.insertElementAt(new Config(7, mapData[lastTileIndex][0], mapData[lastTileIndex][1], mapData[lastTileIndex][2] - mapOffsetY2, 0, 0, frameRects[mapData[lastTileIndex][0] - 85], 10, 0, mapData[lastTileIndex][3]), 0);
				}

				// Zeroing the code marks the row consumed. It happens even for hard-mode aliases
				// that spawned nothing outside hard mode.
				mapData[lastTileIndex][0] = 0;
				lastSpawnedRow = lastTileIndex;
			}

			--lastTileIndex;
		}

		// Move the lower cursor past rows that lie below the visible screen.
		while (despawnCursor >= 0 && despawnCursor >= lastTileIndex && mapData[despawnCursor][2] > mapOffsetY2 + screenHeight) {
			// With offset 100 and screenHeight 208, only rows whose y exceeds 308 are passed. The
			// cursor stops at lastTileIndex, so it never passes rows that have not yet been
			// handled.
			despawnCursor--;
		}
	}
}
