/*
 * Runs the per-frame bookkeeping for a Vector of Config sprite records on a 176x208 canvas.
 * updateSprites retires sprites whose step has run out, puts replacement effect sprites into the
 * freed slot, revives the hero, guardOne and enemySide from their reserve counters, and sets
 * dropPending through per-mode tallies. isBlocked tests a sprite's tentative move against its
 * index neighbours, and sortSprites keeps the vector ordered by bottom edge, so those neighbours
 * are also near on screen. moveHero clamps and applies the hero's move, collects items 122 and
 * 126, and slides the hero around anything else it touches. The counters and the three shared
 * sprite references tie these methods together.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {

    /**
     * Canvas bounds; updateSprites treats sprites past these as off screen.
     */
    int screenWidth = 176;
    int screenHeight = 208;
    GameThread game2;
    /**
     * Used only as one more maxValue that both collision scans ignore, not as a coordinate.
     */
    int hudY = 109;
    /**
     * Sideways nudge in moveHero when a vertical move is blocked; halved to 2 once cursorStep
     * exceeds 12.
     */
    int stepSize = 5;
    int clearance = 2;
    /**
     * Horizontal range for the hero in gameMode 4; in every other mode defaultMinX and buttonX
     * apply instead.
     */
    int leftLimit = 56;
    int levelMaxX = 110;
    int defaultMinX = -15;
    int buttonX = 170;
    /**
     * Vertical range for the hero; buttonY is ignored when moveHero is called with allowOffScreen.
     */
    int minY = 0;
    int buttonY = 188;
    /**
     * Multiplied by pushFactor to push the hero back down after a blocked vertical move;
     * updateSprites resets it to 2 whenever a sprite with maxValue 203 to 205 retires.
     */
    int baseSpeed = 2;
    /**
     * Largest index distance isBlocked searches on each side of the moving sprite.
     */
    int maxScanDistance = 100;
    int altDelay = 120;
    /**
     * Zero together with gameMode 6 makes every collision in isBlocked cost the struck sprite 2
     * step points.
     */
    int mapOffsetY2;
    int gameMode = 1;
    Config guardOne = null;
    int bottomSelected = 0;
    /**
     * Reserve revivals for guardOne and for the sprite with maxValue 182; each one spent restores
     * step to 10.
     */
    int bottomCounter = 0;
    Config enemySide = null;
    int guardTwoReady = 0;
    int firstHeroSavedState = 0;
    Config hero = null;
    int cursorStep = 0;
    int heroActive = 0;
    /**
     * Hero reserve: raised by collecting item 122 up to a cap of 99, and spent by updateSprites to
     * revive the hero.
     */
    int activeCounter = 0;
    /**
     * Raised by collecting item 126, also capped at 99.
     */
    int activeDelay = 0;
    int healthBarWidth = -1;
    /**
     * Set by isBlocked whenever the hero is struck, together with a 10-tick timer.
     */
    int bumpFlag = 0;
    int bumpTimer = 0;
    Image backgroundImage;
    Image foregroundImage;
    Image spriteImage;
    Image offscreenImage;
    Vector sprites;
    public byte[][] layerData = new byte[2][];
    int frameCounter2 = 0;
    int frameCounter = 0;
    int gemCount = 0;
    int idleTicks = 0;
    int flagCount = 0;
    int pushFactor = 1;
    /**
     * Decremented, never below zero, when a sprite with maxValue 171 or 172 retires.
     */
    int shotsLeft = 0;
    protected boolean hardMode = false;
    protected boolean gameOver2 = false;
    /**
     * Set by the per-mode tallies in updateSprites; while it is true moveHero lays no trail
     * sprites.
     */
    protected boolean dropPending = false;
    protected boolean paused = false;
    protected boolean locked = false;

    /**
     * Walks the vector once, either retiring a spent sprite, handling a type-1 sprite that has
     * fallen past the bottom, or removing a sprite that left the screen. Replacements go into the
     * freed index, and extra sprites go in at ++i so this pass skips them.
     */
    public void updateSprites() {
        for (int i = 0; i < sprites.size(); i++) {
            Config k = (Config) sprites.elementAt(i);
            if (k.step <= 0) {
                // A spent type-1 sprite is never removed while hero is set; it goes to the revive
                // branch below instead.
                if (k.type != 1 || hero == null) {
                    sprites.removeElementAt(i);
                    // Type 6 sprites are the effects created here, so they leave nothing behind;
                    // type 8 leaves nothing either.
                    if (k.type != 6) {
                        // Index arrays handed with their lengths to the replacement Config;
                        // shifting a length left by 3 multiplies it by 8, for example 3 << 3 = 24.
                        int[] group5 = new int[]{0, 1, 2, 3, 4};
                        int[] group4 = new int[]{0, 1, 3, 4};
                        int[] group3 = new int[]{0, 1, 2};
                        int[] group2 = new int[]{0, 0, 1};
                        // Type 5 sprites other than maxValue 130 and 132 leave an effect only when
                        // step has fallen below -10.
                        if (k.type == 5 && k.maxValue != 130 && k.maxValue != 132) {
                            if (k.step < -10) {
                                sprites.insertElementAt(new Config(6, 111, k.level + 3, k.speed, 0, 0, this.frameRects[26], group2.length, 15, 8, group2), i);
                            }
                        } else if (k.type != 8) {
                            switch (k.maxValue) {
                                case 170:
                                    sprites.insertElementAt(new Config(6, 200, k.level, k.speed, 0, 0, this.frameRects[this.frameRects.length - 1], group2.length, 24, 24, group2), i);
                                    break;
                                case 171:
                                    if (this.shotsLeft > 0) {
                                        this.shotsLeft--;
                                    }
                                    sprites.insertElementAt(new Config(6, 201, k.level, k.speed, 0, 0, this.frameRects[this.frameRects.length - 1], group3.length, 24, 24, group3), i);
                                    break;
                                case 172:
                                    if (this.shotsLeft > 0) {
                                        this.shotsLeft--;
                                    }
                                    sprites.insertElementAt(new Config(6, 201, k.level, k.speed, 0, 0, this.frameRects[this.frameRects.length - 1], group3.length, 24, 24, group3), i);
                                    break;
                                case 173:
                                    sprites.insertElementAt(new Config(6, 203, k.level, k.speed, 0, 0, this.frameRects[this.frameRects.length - 1], group3.length << 3, 24, 24, group3), i);
                                    break;
                                case 174:
                                    sprites.insertElementAt(new Config(6, 204, k.level, k.speed, 0, 0, this.frameRects[this.frameRects.length - 1], group2.length << 3, 24, 24, group2), i);
                                    break;
                                case 175:
                                    sprites.insertElementAt(new Config(6, 205, k.level, k.speed, 0, 0, this.frameRects[this.frameRects.length - 1], group2.length << 3, 24, 24, group2), i);
                                    break;
                                case 176:
                                    sprites.insertElementAt(new Config(6, 206, k.level, k.speed, 0, 0, this.frameRects[this.frameRects.length - 1], group2.length << 3, 24, 24, group2), i);
                                    break;
                                case 177:
                                    sprites.insertElementAt(new Config(6, 110, k.level - 8, k.speed - 5, 0, 0, this.frameRects[25], 6, 42, 33, group4), i);
                                    break;
                                case 178:
                                    sprites.insertElementAt(new Config(6, 110, k.level - 8, k.speed - 5, 0, 0, this.frameRects[25], 6, 42, 33, group4), i);
                                    break;
                                case 179:
                                    sprites.insertElementAt(new Config(6, 110, k.level - 8, k.speed - 5, 0, 0, this.frameRects[25], 6, 42, 33, group4), i);
                                    break;
                                case 181:
                                    sprites.insertElementAt(new Config(6, 201, k.level, k.speed, 5, 0, this.frameRects[this.frameRects.length - 1], group3.length, 24, 24, group3), i);
                                    // 181 leaves two sprites: an effect in the freed slot and a
                                    // type-7 sprite at the next index, which the loop then skips.
                                    sprites.insertElementAt(new Config(7, 96, k.level, k.speed + 11, 0, 0, this.frameRects[11], 999, 33, 15), ++i);
                                    break;
                                case 90:
                                case 91:
                                    sprites.insertElementAt(new Config(7, 117, k.level + 5, k.speed + 7, 0, 0, this.frameRects[32], 999, 24, 40), i);
                                    break;
                                case 92:
                                case 93:
                                case 94:
                                case 95:
                                    sprites.insertElementAt(new Config(7, 116, k.level + 7, k.speed + 11, 0, 0, this.frameRects[31], 999, 24, 40), i);
                                    break;
                                // When frameCounter2 is a multiple of 3, 97 also drops a type-3
                                // item with maxValue 126, the item moveHero collects into
                                // activeDelay.
                                case 97:
                                    if (this.frameCounter2 % 3 == 0) {
                                        sprites.insertElementAt(new Config(3, 126, k.level + 5, k.speed + 15, 0, 0, this.frameRects[41], 1, 12, 12), ++i);
                                    }
                                    sprites.insertElementAt(new Config(6, 110, k.level - 12, k.speed - 5, 0, 0, this.frameRects[25], 6, 42, 33, group5), i);
                                    break;
                                case 119:
                                case 129:
                                case 130:
                                case 132:
                                    sprites.insertElementAt(new Config(6, 110, k.level - 16, k.speed - 12, 0, 0, this.frameRects[25], 4, 42, 33, group4), i);
                                    break;
                                case 131:
                                case 139:
                                case 142:
                                    sprites.insertElementAt(new Config(6, 110, k.level - 12, k.speed - 5, 0, 0, this.frameRects[25], 6, 42, 33, group5), i);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Per-mode tallies. In normal mode each qualifying retirement sets
                    // dropPending; in hard mode only every second one does. Mode 5 needs 2 in
                    // normal mode and 4 in hard mode. In mode 1 a type-3 item with maxValue 127 is
                    // also added at the next index.
                    if (k.maxValue == 203 && this.gameMode == 1) {
                        this.frameCounter++;
                        if (this.frameCounter >= 2 && this.hardMode || !this.hardMode) {
                            sprites.insertElementAt(new Config(3, 127, k.level + 5, k.speed + 10, 0, 0, this.frameRects[42], 1, 12, 12), ++i);
                            this.dropPending = true;
                            this.frameCounter = 0;
                        }
                    }
                    if (k.maxValue == 204 && this.gameMode == 2) {
                        this.gemCount++;
                        if (this.gemCount >= 2 && this.hardMode || !this.hardMode) {
                            this.dropPending = true;
                            this.gemCount = 0;
                        }
                    }
                    if (k.maxValue == 205 && this.gameMode == 5) {
                        this.idleTicks++;
                        if (this.idleTicks >= 4 || (!this.hardMode && this.idleTicks >= 2)) {
                            this.dropPending = true;
                            this.idleTicks = 0;
                        }
                    }

                    if (k.maxValue == 206 && this.gameMode == 6) {
                        this.flagCount++;
                        if (this.flagCount >= 2 || !this.hardMode) {
                            this.dropPending = true;
                            this.flagCount = 0;
                        }
                    }
                    if (k.maxValue >= 203 && k.maxValue <= 205) {
                        this.baseSpeed = 2;
                    }

                } else {

                    // Hero revive: with no reserve left and game2 not ready, control passes to
                    // switchHero, and the game ends when it finds no one; otherwise one
                    // activeCounter unit restores step to 10.
                    if (hero == k) {
                        if (this.activeCounter <= 0 && !this.game2.ready) {
                            this.heroActive = 1;
                            if (!this.switchHero()) {
                                this.gameOver2 = true;
                            }
                            System.out.println("1111111111111111");
                        } else {
                            this.activeCounter--;
                            hero.step = 10;
                            this.healthBarWidth = 0;
                            System.out.println("eeeeeeeee");
                        }

                    } else if (k.maxValue == 170) {
                        if (this.bottomCounter > 0) {
                            this.bottomCounter--;
                            guardOne.step = 10;
                            this.healthBarWidth = 0;
                        }
                    } else if (k.maxValue == 182 && this.firstHeroSavedState > 0) {
                        this.firstHeroSavedState--;
                        enemySide.step = 10;
                        this.healthBarWidth = 0;
                    }
                }
            } else if (k.speed > screenHeight - 4 && k.type == 1) {
                if (k != hero || (k == hero && this.cursorStep > 11)) {
                    // The flags become 1 only when that guard has neither step nor reserve left.
                    if (k.maxValue == 170) {
                        if (guardOne.step <= 0 && this.bottomCounter <= 0) {
                            this.bottomSelected = 1;
                        } else {
                            this.bottomSelected = 0;
                        }
                    } else if (k.maxValue == 182) {
                        if (enemySide.step <= 0 && this.firstHeroSavedState <= 0) {
                            this.guardTwoReady = 1;
                        } else {
                            this.guardTwoReady = 0;
                        }
                    }
                    if (k == hero) {
                        this.heroActive = 1;
                        if (!this.switchHero()) {
                            this.resetHeroFrame();
                        }
                        // The game ends only when both guardOne and enemySide are spent with no
                        // reserves.
                        if (guardOne.step <= 0 && this.bottomCounter <= 0 && enemySide.step <= 0 && this.firstHeroSavedState <= 0) {
                            this.gameOver2 = true;
                        }
                    }
                }
            } else if (k.speed > screenHeight || k.level > screenWidth) {
                // Off-screen type-1 sprites and maxValue 173 to 176 are kept; the && binds tighter
                // than ||.
                if (k.type == 1 || k.maxValue <= 176 && k.maxValue >= 173) {
                    continue;
                }
                sprites.removeElementAt(i);
            } else if ((k.type == 4 || k.type == 5) && (k.level < 0 || k.speed < 0)) {
                sprites.removeElementAt(i);
            }
        }
    }
    /**
     * Returns whether moving k by (delay, index) would touch another solid sprite, searching
     * outward from k's index from. Both sides advance in step and stop at the first hit. Hits
     * apply damage and hero bookkeeping, and k's position is always restored before returning.
     */
    public boolean isBlocked(Config k, int from) {
        int x = k.level;
        int y = k.speed;
        // Tentative move, undone at the end whatever the outcome.
        k.level += k.delay;
        k.speed += k.index;
        boolean collided = false;
        int j = from - 1;
        int p = from + 1;
        // A sprite with maxValue 175 within 10 pixels of the hero on both axes gets offset 4,
        // which puts it in the 4 to 7 window where it does no damage.
        if (k.maxValue == 175 && (k.offset < 4 || k.offset > 7) && Math.abs(k.level - this.hero.level) < 10 && Math.abs(k.speed - this.hero.speed) < 10) {
            k.offset = 4;
        }
        // Runs while either side still has candidates within maxScanDistance indices. An exhausted
        // side is simply skipped by its own bounds test.
        while (!collided && ((from - j < this.maxScanDistance && j >= 0) || (p - from < this.maxScanDistance && p <= sprites.size() - 1))) {
            if (j >= 0) {
                Config k2 = (Config) sprites.elementAt(j);
                // k2 must lie less than 90 pixels above k and be a live sprite outside the
                // excluded types and maxValues. Boxes use table[0..3] as left, top, right and
                // bottom offsets with 2 pixels of tolerance. Example: k at 50 with right offset 20
                // and k2 at 72 with left offset 0 gives 72 <= 50+20+2, so they touch.
                if (k2.speed + 90 > k.speed && k2.type != 6 && k2.type != 4 && k2.type != 5 && k2.type != 3 && k2.maxValue != 142 && k2.maxValue != 98 && k2.maxValue != 99 && k2.maxValue != 102 && k2.maxValue != 108 && k2.maxValue != this.hudY && k2.maxValue != 111 && k != k2 && k2.step > 0 && k2.level + k2.table[2] + 2 >= k.level + k.table[0] && k2.level + k2.table[0] <= k.level + k.table[2] + 2 && k2.speed + k2.table[3] + 2 >= k.speed + k.table[1] && k2.speed + k2.table[1] <= k.speed + k.table[3] + 2) {
                    // In mode 6 with mapOffsetY2 at 0, any hit on guardOne, enemySide or the hero
                    // costs 2 step. Otherwise only a 175 sprite outside its 4 to 7 offset window
                    // deals 1, and that hit moves it back into the window.
                    if (this.gameMode == 6 && this.mapOffsetY2 == 0 && (k2 == this.guardOne || k2 == this.enemySide || k2 == this.hero)) {
                        k2.step -= 2;
                        if (hero.maxValue == 170) {
                            this.hero.offset = 20;
                        } else {
                            this.hero.offset = 8;
                        }
                    } else if (k.maxValue == 175 && (k.offset < 4 || k.offset > 7) && (k2 == this.guardOne || k2 == this.enemySide || k2 == this.hero)) {
                        k2.step--;
                        k.offset = 4;
                        if (hero.maxValue == 170) {
                            this.hero.offset = 20;
                        } else {
                            this.hero.offset = 8;
                        }
                    }
                    // A struck hero also loses 1 step on top of the above, so in mode 6 a hero at
                    // step 10 drops to 7.
                    if (hero != null && k2 == hero) {
                        this.hero.step--;
                        this.bumpFlag = 1;
                        this.bumpTimer = 10;
                    }
                    collided = true;
                    break;
                }
            }
            if (p < sprites.size()) {
                Config k2 = (Config) sprites.elementAt(p);
                // Mirror of the test above for sprites after k; here k2 may lie less than 90
                // pixels below k.
                if (k.speed + 90 > k2.speed && k2.type != 6 && k2.type != 4 && k2.type != 5 && k2.type != 3 && k2.maxValue != 142 && k2.maxValue != 98 && k2.maxValue != 99 && k2.maxValue != 102 && k2.maxValue != 108 && k2.maxValue != this.hudY && k2.maxValue != 111 && k != k2 && k2.step > 0 && k2.level + k2.table[2] + 2 >= k.level + k.table[0] && k2.level + k2.table[0] <= k.level + k.table[2] + 2 && k2.speed + k2.table[3] + 2 >= k.speed + k.table[1] && k2.speed + k2.table[1] <= k.speed + k.table[3] + 2) {
                    collided = true;
                    if (this.gameMode == 6 && this.mapOffsetY2 == 0 && (k2 == this.guardOne || k2 == this.enemySide || k2 == this.hero)) {
                        k2.step -= 2;
                        if (hero.maxValue == 170) {
                            this.hero.offset = 20;
                        } else {
                            this.hero.offset = 8;
                        }
                    } else if (k.maxValue == 175 && (k.offset < 4 || k.offset > 7) && (k2 == this.guardOne || k2 == this.enemySide || k2 == this.hero)) {
                        k2.step--;
                        k.offset = 4;
                        if (hero.maxValue == 170) {
                            this.hero.offset = 20;
                        } else {
                            this.hero.offset = 8;
                        }
                    }
                    if (hero != null && k2 == hero) {
                        this.hero.step--;
                        this.bumpFlag = 1;
                        this.bumpTimer = 10;
                    }
                    break;
                }
            }
            j--;
            p++;
        }
        // Restoring the position keeps isBlocked free of side effects on position; only step,
        // offset and the bump fields change.
        k.level = x;
        k.speed = y;
        if (collided) {
            return true;
        }
        return false;
    }
    // Insertion sort of the sprites by their bottom edge, for drawing order
    public void sortSprites() {
        boolean sorting = true;
        int i = 0;
        int count = sprites.size() - 1;
        while (sorting) {
            i++;
            if (i > count) {
                sorting = false;
            } else {
                Config k1 = (Config) sprites.elementAt(i);
                if (k1.maxValue != 118 && k1.maxValue != 119 && k1.maxValue != 123 && (k1.maxValue < 128 || k1.maxValue > 133) && k1.maxValue != 135) {
                    // The sort key is the bottom edge. Example: bottoms 40, 60, 50; at i=2 the
                    // scan passes 60, stops at 40, and reinserts at index 1, giving 40, 50, 60.
                    int key = k1.speed + k1.table[3];
                    for (int j = i - 1; j >= 0; j--) {
                        Config k2 = (Config) sprites.elementAt(j);
                        if (k2.speed + k2.table[3] <= key) {
                            // Already after a sprite no lower than itself, so it stays in place.
                            if (i - j == 1) {
                                break;
                            }
                            sprites.removeElementAt(i);
                            sprites.insertElementAt(k1, j + 1);
                            break;
                        } else if (j == 0) {
                            sprites.removeElementAt(i);
                            sprites.insertElementAt(k1, 0);
                        }
                    }
                }
            }
        }
    }
    /**
     * Sets the hero's delay and index from the input, clamps them to the mode's bounds, and
     * applies them. It then checks every sprite for overlap: items are collected, and the first
     * solid contact undoes the blocked axis and slides the hero around the obstacle.
     */
    public void moveHero(int deltaX, int deltaY, boolean allowOffScreen) {
        boolean move = true;
        int oldX = 0;
        int frameCount = 4;
        boolean stopX = false;
        int posInCycle = 0;
        int minX = this.screenWidth;
        if (!this.paused && this.hero != null) {
            // A spent hero with no activeCounter reserve gets a zero move, though the item and
            // contact checks below still run.
            if (hero.step <= 0 && this.activeCounter <= 0) {
                hero.delay = 0;
                hero.index = 0;
            } else {
                hero.delay = deltaX;
                hero.index = deltaY;
                int min2 = 0;
                int max2 = 0;
                if (this.gameMode == 4) {
                    min2 = this.leftLimit;
                    max2 = this.levelMaxX;
                } else {
                    min2 = this.defaultMinX;
                    max2 = this.buttonX;
                }
                // Clamping keeps a move that makes progress. Example: mode 4 with level 40 and
                // deltaX 5 gives 45 < 56, so delay becomes 16 and lands exactly on leftLimit. A
                // move that goes further out is zeroed.
                if (hero.delay != 0 && hero.level + hero.delay < min2) {
                    if (hero.delay < 0) {
                        hero.delay = 0;
                    } else {
                        hero.delay = min2 - hero.level;
                    }
                } else if (hero.delay != 0 && hero.level + hero.delay > max2) {
                    if (hero.delay > 0) {
                        hero.delay = 0;
                    } else {
                        hero.delay = max2 - hero.level;
                    }
                }
                if (hero.index != 0 && hero.speed + hero.index < this.minY) {
                    if (hero.index < 0) {
                        hero.index = 0;
                    } else {
                        hero.index = this.minY - hero.speed;
                    }
                } else if (!allowOffScreen && hero.index != 0 && hero.speed + hero.index > this.buttonY) {
                    if (hero.index > 0) {
                        hero.index = 0;
                    } else {
                        hero.index = this.buttonY - hero.speed;
                    }
                }
            }
            if (move) {
                oldX = hero.level;
                int oldY = hero.speed;
                stopX = false;
                hero.level += hero.delay;
                hero.speed += hero.index;
                if (hero.speed > 280) {
                    hero.speed = 280;
                }
                // While no drop is pending and cursorStep is below 12, guardOne and enemySide
                // leave type-6 trail sprites (137 or 138) where they stand.
                if (!dropPending && this.cursorStep < 12) {
                    if (hero == guardOne) {
                        sprites.addElement(new Config(6, 137, hero.level, hero.speed, 0, 0, frameRects[52], frameCount, 24, 24));
                    } else if (hero == enemySide) {
                        sprites.addElement(new Config(6, 138, hero.level, hero.speed, 0, 0, frameRects[53], frameCount, 24, 24));
                    }
                }
                Enumeration enum2 = sprites.elements();
                while (enum2.hasMoreElements() && !stopX) {
                    Config k2 = (Config) enum2.nextElement();
                    // Ignored: sprites 90 or more pixels away vertically, types 4 to 6, excluded
                    // maxValues, boxes that do not overlap strictly, and type-1 sprites sharing
                    // the hero's maxValue.
                    if (k2.speed - hero.speed <= -90 || k2.speed - hero.speed >= 90 || (k2.type >= 4 && k2.type <= 6) || k2.maxValue == 98 || k2.maxValue == 99 || k2.maxValue == 102 || k2.maxValue == 108 || k2.maxValue == this.hudY || k2.level + k2.table[2] <= hero.level + hero.table[0] || k2.level + k2.table[0] >= hero.level + hero.table[2] || k2.speed + k2.table[3] <= hero.speed + hero.table[1] || k2.speed + k2.table[1] >= hero.speed + hero.table[3] || (k2.type == 1 && hero.maxValue == k2.maxValue)) {
                        continue;
                    }
                    // Items 122 and 126 are picked up; any other contact blocks the move
                    if (k2.maxValue == 122 && k2.step > 0) {
                        k2.step = 0;
                        if (this.activeCounter < 99) {
                            this.activeCounter++;
                        }
                        continue;
                    }
                    if (k2.maxValue == 126 && k2.step > 0) {
                        k2.step = 0;
                        if (this.activeDelay < 99) {
                            this.activeDelay++;
                        }
                        continue;
                    }
                    // Any solid contact ends the scan after this single correction.
                    stopX = true;
                    // A blocked vertical move restores y and then adds baseSpeed * pushFactor (2
                    // by default). The hero is shifted sideways away from an obstacle edge it
                    // clears by more than clearance, for example 5 pixels left when its left side
                    // is at least 2 pixels left of the obstacle's.
                    if (hero.index != 0) {
                        hero.speed = oldY;
                        hero.speed += this.baseSpeed * this.pushFactor;
                        if (hero.level + hero.table[0] <= k2.level + k2.table[0] - this.clearance) {
                            if (this.cursorStep <= 12) {
                                hero.level -= this.stepSize;
                            } else {
                                hero.level -= this.stepSize >> 1;
                            }
                        } else if (k2.level + k2.table[2] <= hero.level + hero.table[2] - this.clearance) {
                            if (this.cursorStep <= 12) {
                                hero.level += this.stepSize;
                            } else {
                                hero.level += this.stepSize >> 1;
                            }
                        }
                    }
                    // A blocked horizontal move restores x and shifts y by 2 toward the side on
                    // which the hero clears the obstacle.
                    if (hero.delay != 0) {
                        hero.level = oldX;
                        if (hero.speed + hero.table[1] <= k2.speed + k2.table[1] - this.clearance) {
                            hero.speed -= this.stepSize >> 1;
                        } else if (k2.speed + k2.table[3] <= hero.speed + hero.table[3] - this.clearance) {
                            hero.speed += this.stepSize >> 1;
                        }
                    }
                }
            }
        }
    }
}
