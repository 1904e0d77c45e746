/*
 * A MIDP Canvas that paints every screen of the game, chosen by the numeric screenState: logo,
 * sound prompt, loading bars, fading or paged text, menus and the in-play view. After that it
 * draws a transition backdrop, a cheat banner and a pause overlay on top. Game progress lives in
 * plain fields: resetGame builds a fresh run and calls resetRound, while nextStage saves the
 * active hero's counters, clears the round and loads per-stage start values. Text screens need
 * wrapText to split a string into lines first; drawTextLines then paints the page picked by
 * scrollPos, which scrollUp and scrollDown move.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
    /**
     * Logical layout size. paint clears the real getWidth/getHeight area, but most positions and
     * clip rectangles are computed from these two fields.
     */
    int screenWidth = 176;
    int screenHeight = 208;
    /**
     * Selects what paint draws: -2 logo, -1 sound prompt, 0 and 20 loading, 30 fading text, 1
     * in-play, and 3, 7, 8, 9, 10 other screens. It starts on the logo.
     */
    protected int screenState = -2;

    /**
     * 0 draws no backdrop, 1 and 3 draw animated patterns driven by backdropSize, and 2 fills the
     * screen black. Types 2 and 3 also make paint skip the logo, prompt and loading drawing.
     */
    protected int backdropType = 0;
    protected int backdropSize = 0;

    /**
     * Used by drawBackdrop: 0 gives vertical stripes, 1 a grid of squares, 2 a diagonal sweep of
     * rounded blocks.
     */
    protected int backdropPattern = 1;
    GameThread game2;

    /**
     * Filled by wrapText. lineCount is the index of the last line written, not a count, so readers
     * test i <= lineCount.
     */
    String[] lines = new String[120];
    int charIndex = 0;
    int lineCount = 0;
    int scrollPos = 0;
    int linesPerPage = 8;

    int hudY = 109;

    int leftLimit = 56;

    int levelMaxX = 110;

    /**
     * Starts at -((24 >> 1) + 3) = -15; resetGame later sets it to -5.
     */
    int defaultMinX = -((24 >> 1) + 3);

    int buttonX = 170;

    int minY = 0;

    int buttonY = 188;

    int baseSpeed = 2;

    int mapOffsetY2 = 0;

    int lastTileIndex = 0;

    int despawnCursor = 0;
    int lastSpawnedRow = 0;
    int gameMode = 1;
    int itemFlags = 0;
    int crateCollected = 0;
    int slideOffsetX = 24;
    /**
     * 9 * 12 = 108. backgroundY and scrollY start at the negatives of slideOffsetX and scrollStep,
     * and resetGame and nextStage restore those starting values.
     */
    int scrollStep = 9 * 12;
    /**
     * guardOne, enemySide and hero are compared by reference in nextStage to decide which saved
     * counter pair receives the active values.
     */
    Config guardOne = null;
    /**
     * bottomCounter/bottomDelay are the saved pair for guardOne, firstHeroSavedState/altDelay the
     * pair for enemySide, and activeCounter/activeDelay the live pair. resetGame sets them all to
     * 3 and 9, or to 99 in cheat mode.
     */
    int bottomSelected = 0;
    int bottomCounter = 0;
    int bottomDelay = 9;

    Config enemySide = null;
    int guardTwoReady = 0;
    int firstHeroSavedState = 0;
    int altDelay = 9;
    Config hero = null;
    int cursorStep = 0;
    int activeCounter = 0;
    int activeDelay = 0;
    int roundCounter = 0;
    int cooldown = 0;
    int hitCount = 0;
    int missCount = 0;
    int bonusCount = 0;
    int chainCount = 0;
    int scoreDelta = 0;
    int damageTotal = 0;
    int healTotal = 0;
    int shieldLevel = 0;
    int rageLevel = 0;
    int attackFlag = 0;
    int comboCount = 0;
    int comboTotal = 0;
    int backgroundY = -slideOffsetX;
    int scrollY = -scrollStep;
    Image bgImage;
    Image logoImage;

    Image image4;
    Image buttonImage;
    Image highlightImage;

    Image dialogImage;
    Image gridTile;
    Image charImage;
    Image hudIcon;
    Image backgroundImage;
    Image iconImage;
    Image frameImage;
    Image banner;
    Image buttonImage2;
    Image popupImage;
    Vector sprites;

    public byte[][] dataBlocks = new byte[2][];
    Image[] digitImages2 = new Image[2];
    int gameOver = 0;
    int currentStage = 1;
    int maxStage = 1;
    /**
     * Has several uses: the fill width of the loading bar in state 0, the fade counter in state
     * 30, and the limit checked against 200 while paused3 is set in state 1.
     */
    int loadProgress = 0;
    int barWidth = 50;
    int progress = 0;
    int rowOffset = 0;
    int rowIndex = 0;
    int frameCounter = 0;
    int gemCount = 0;
    int idleTicks = 0;
    int flagCount = 0;
    int pulseTicks = 0;
    int pushFactor = 1;
    int flashTimer = 0;

    /**
     * When set, resetGame raises every counter to 99, and paint shows a banner while flashTimer is
     * positive.
     */
    protected boolean cheatMode = false;
    protected boolean gameOver2 = false;
    protected boolean paused2 = false;
    protected boolean paused3 = false;
    protected boolean spawning = false;
    protected boolean defeat = false;
    /**
     * When true, paint covers the screen with gridTile tiles, a centred dialogImage and a Continue
     * label.
     */
    protected boolean hideMenuHint = false;

    /**
     * The MIDP constants are face 32 proportional, style 1 bold and size 8 small; largeFont uses
     * size 16, large. fontHeight comes from the small font and sets the text line spacing.
     */
    Font font = Font.getFont(32, 1, 8);
    Font largeFont = Font.getFont(32, 1, 16);
    int fontHeight = font.getHeight();
    boolean debugMode = false;
    Image[] digitImages;

    /**
     * Picks which of the two drawCornerIcons layouts is used.
     */
    boolean compactLayout;

    /**
     * Empty hook; the in-play paint calls it between the sprites and the HUD.
     */
    public void drawFrame(Graphics graphics) {
    }

    /**
     * Drops this canvas's references to five of the images and keeps the rest. paint still draws
     * logoImage in state -2, so clearing it only suits later screens.
     */
    public void clearImages() {
        this.bgImage = null;
        this.logoImage = null;
        this.image4 = null;
        this.buttonImage = null;
        this.highlightImage = null;
    }

    /**
     * sprites must be created before resetRound runs, because resetRound calls
     * sprites.removeAllElements(). The field resets it repeats from resetRound are harmless.
     */
    public void resetGame() {
        sprites = new Vector();
        resetRound();
        mapOffsetY2 = 0;
        lastTileIndex = 0;
        despawnCursor = 0;
        lastSpawnedRow = 0;
        progress = 0;
        rowIndex = 0;
        itemFlags = 24;
        crateCollected = 24;
        // With screenWidth 176: leftLimit = ((176-51)-16)>>1 = 54, levelMaxX = 176-54-24 = 98,
        // buttonX = 156, and buttonY = 208-20 = 188.
        leftLimit = ((screenWidth - 51) - 16) >> 1;
        levelMaxX = (screenWidth - leftLimit) - 24;
        defaultMinX = -5;
        buttonX = screenWidth - 20;
        minY = 0;
        buttonY = screenHeight - 20;
        backgroundY = -slideOffsetX;
        scrollY = -scrollStep;
        // The run starts at currentStage, and maxStage keeps the highest stage reached.
        gameMode = currentStage;
        if (gameMode > maxStage) {
            maxStage = currentStage;
        }
        gameOver = 0;
        guardOne = null;
        bottomSelected = 0;
        bottomCounter = 3;
        bottomDelay = 9;

        enemySide = null;
        guardTwoReady = 0;
        firstHeroSavedState = 3;
        altDelay = 9;
        hero = null;
        activeCounter = 3;
        activeDelay = 9;
        cooldown = 0;
        if (cheatMode) {
            bottomCounter = 99;
            bottomDelay = 99;
            firstHeroSavedState = 99;
            altDelay = 99;
            activeCounter = 99;
            activeDelay = 99;
        }
        baseSpeed = 2;
    }

    /**
     * Clears per-round counters and flags, leaving paused2 set to true. It needs sprites to be
     * non-null, so resetGame must run once before this method is used on its own.
     */
    public void resetRound() {
        mapOffsetY2 = 0;
        lastTileIndex = 0;
        despawnCursor = 0;
        lastSpawnedRow = 0;
        paused3 = false;
        defeat = false;
        hideMenuHint = false;
        paused2 = true;
        spawning = false;
        gameOver2 = false;
        sprites.removeAllElements();
        rowOffset = 0;
        idleTicks = 0;
        pushFactor = 1;
        pulseTicks = 0;
        cursorStep = 0;
        roundCounter = 0;
        hitCount = 0;
        missCount = 0;
        bonusCount = 0;
        chainCount = 0;
        scoreDelta = 0;
        damageTotal = 0;
        healTotal = 0;
        shieldLevel = 0;
        rageLevel = 0;
        attackFlag = 0;
        comboCount = 0;
        comboTotal = 0;
    }

    public void nextStage() {
        // Stores the live counters into the slot of whichever companion is active. If hero and
        // guardOne are both null, the first branch still matches; if hero is neither, nothing is
        // stored.
        if (hero == guardOne) {
            bottomCounter = activeCounter;
            bottomDelay = activeDelay;
        } else if (hero == enemySide) {
            firstHeroSavedState = activeCounter;
            altDelay = activeDelay;
        }
        resetRound();
        flagCount = frameCounter = gemCount = idleTicks = 0;
        // Companions with a positive step are moved to step 10, while a step of 0 or less is left
        // as it is.
        if ((guardOne != null) && (guardOne.step > 0)) {
            guardOne.step = 10;
        }
        if ((enemySide != null) && (enemySide.step > 0)) {
            enemySide.step = 10;
        }

        // gameMode is not advanced here; the method uses the value it already holds. Past 6 the
        // whole run is reset, and gameMode is forced to 1, overriding the currentStage copy made
        // by resetGame.
        if (gameMode > 6) {
            resetGame();
            gameMode = 1;
        }
        currentStage = gameMode;

        if (currentStage > maxStage) {
            maxStage = currentStage;
        }
        // Runs after currentStage and maxStage hold their new values.
        saveSettings();
        // Stage 2 gets its own four-value entries for frameRects slots 5 to 9; every other stage
        // shares the second set.
        if (gameMode == 2) {
            frameRects[5] = new int[]{5, 28, 22, 39};
            frameRects[6] = new int[]{5, 28, 22, 39};
            frameRects[7] = new int[]{5, 38, 29, 51};
            frameRects[8] = new int[]{5, 38, 29, 51};
            frameRects[9] = new int[]{5, 38, 29, 51};
        } else {
            frameRects[5] = new int[]{7, 30, 20, 39 - 2};
            frameRects[6] = new int[]{7, 30, 20, 39 - 2};
            frameRects[7] = new int[]{7, 38 + 2, 27, 47 + 2};
            frameRects[8] = new int[]{7, 38 + 2, 27, 47 + 2};
            frameRects[9] = new int[]{7, 38 + 2, 27, 47 + 2};
        }
        // Each stage has a starting row (progress, copied to rowIndex), a rowOffset and a base
        // speed; only stage 3 runs at speed 4. The default branch, reached for values below 1,
        // falls back to stage 1 and keeps the rowOffset of 0 that resetRound set.
        switch (gameMode) {
            case 1:
                progress = 0;
                rowOffset = 0;
                rowIndex = progress;
                baseSpeed = 2;
                break;
            case 2:
                progress = 12;
                rowOffset = 3;
                rowIndex = progress;
                baseSpeed = 2;
                break;
            case 3:
                progress = 22;
                rowOffset = 6;
                rowIndex = progress;
                baseSpeed = 4;
                break;
            case 4:
                progress = 28;
                rowOffset = 8;
                rowIndex = progress;
                baseSpeed = 2;
                break;
            case 5:
                progress = 43;
                rowOffset = 11;
                rowIndex = progress;
                baseSpeed = 2;
                break;
            case 6:
                progress = 62;
                rowOffset = 14;
                rowIndex = progress;
                baseSpeed = 2;
                break;
            default:
                gameMode = 1;
                progress = 0;
                rowIndex = progress;
                baseSpeed = 2;
                break;
        }
        rowIndex = progress;
        backgroundY = -slideOffsetX;
        scrollY = -scrollStep;
    }

    public void scrollUp() {
        // Stops at the first page. scrollDown has no upper bound; drawTextLines clamps it when
        // drawing.
        if (this.scrollPos > 0) {
            this.scrollPos--;
        }
    }

    public void scrollDown() {
        this.scrollPos++;
    }

    public void drawTextPage(final Graphics graphics, final int x, final int y) {
        this.drawTextLines(graphics, x, y, this.linesPerPage);
    }

    // A line may start with a colour code: $rr red, $b black, $w white, $g green.
    public void drawTextLines(final Graphics graphics, final int x, final int y, final int perPage) {
        // Resets the clip because earlier drawing may have narrowed it.
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        String substring = "";
        if (this.scrollPos * perPage > this.lineCount) {
            this.scrollPos = this.lineCount / perPage;
        }
        // Stops at the end of the page or at lineCount, whichever comes first; the bound is
        // inclusive because lineCount is the index of the last line.
        for (int i = this.scrollPos * perPage; i < (this.scrollPos + 1) * perPage && i <= this.lineCount; ++i) {
            if (this.lines[i] != "") {
                substring = this.lines[i];
                // An "$rr" prefix sets the colour and removes three characters. Any other "$r"
                // line also loses three, while "$" followed by any other letter loses two,
                // changing the colour only for b, w or g.
                if (substring.charAt(0) == '$' && 1 < substring.length()) {
                    if (substring.charAt(1) == 'r' && substring.charAt(2) == 'r') {
                        graphics.setColor(16711680);
                    } else if (substring.charAt(1) == 'b') {
                        graphics.setColor(0);
                    } else if (substring.charAt(1) == 'w') {
                        graphics.setColor(16777215);
                    } else if (substring.charAt(1) == 'g') {
                        graphics.setColor(65280);
                    }
                    if (substring.charAt(1) == 'r') {
                        substring = substring.substring(3);
                    } else {
                        substring = substring.substring(2);
                    }
                }
                // Each row sits fontHeight + 2 pixels below the previous one, counted from the top
                // of the page; anchor 20 is TOP|LEFT.
                graphics.drawString(substring, x, y + (i - this.scrollPos * perPage) * (this.fontHeight + 2), 20);
            }
        }
    }

    /**
     * Clears all 120 slots, then walks the string one character at a time. A real newline or the
     * two characters backslash-n start a new line; every other character is appended to the
     * current line.
     */
    public void wrapText(final String s, final int maxWidth) {
        for (int i = 0; i < this.lines.length; ++i) {
            this.lines[i] = "";
        }
        this.charIndex = 0;
        this.lineCount = 0;
        int markerCount = 0;
        while (this.charIndex < s.length()) {
            // Counts '$' markers on the current line so that the width of one "$b" per marker is
            // removed from the measurement, leaving colour codes out of the wrapping width.
            if (s.charAt(this.charIndex) == '$') {
                ++markerCount;
            }
            if (s.charAt(this.charIndex) == '\n') {
                ++this.lineCount;
                markerCount = 0;
            } else if (s.charAt(this.charIndex) == '\\' && s.charAt(this.charIndex + 1) == 'n') {
                ++this.lineCount;
                ++this.charIndex;
                markerCount = 0;
            } else {
                this.lines[this.lineCount] = this.lines[this.lineCount] + s.charAt(this.charIndex);
                // Breaks once the adjusted width exceeds maxWidth - 10, for example 166 px when
                // maxWidth is 176. The character that crossed the limit stays on the old line.
                if (this.font.stringWidth(this.lines[this.lineCount]) - this.font.stringWidth("$b") * markerCount > maxWidth - 10) {
                    markerCount = 0;
                    ++this.lineCount;
                    // A newline right after a forced break is consumed, so the break does not also
                    // leave an empty line.
                    if (this.charIndex + 1 < s.length()) {
                        if (s.charAt(this.charIndex + 1) == '\n') {
                            ++this.charIndex;
                        } else if (s.charAt(this.charIndex) == '\\' && s.charAt(this.charIndex + 1) == 'n') {
                            this.charIndex += 2;
                        }
                    }
                }
            }
            ++this.charIndex;
        }
        // Newly wrapped text always opens at its first page.
        this.scrollPos = 0;
    }

    public void drawPlaceholder(final Graphics graphics, final int x, final int y, final int width, final int height, final int index) {
    }

    /**
     * Draws a filled square centred on x,y. A negative size draws nothing and sizes above 3 are
     * capped, so half = (size+1)*4 gives sides of 8, 16, 24 or 32 px; at size 3 the square fills a
     * 32 px grid cell.
     */
    void drawSquare(final Graphics graphics, final int x, final int y, int size) {
        if (size < 0) {
            return;
        }
        if (size > 3) {
            size = 3;
        }
        final int half = (size + 1) * 4;
        graphics.fillRect(x - half, y - half, half * 2, half * 2);
    }

    /**
     * Type 3 grows its pattern as backdropSize rises, and type 1 uses the inverse sizes (8 - size,
     * 3 + j - size, 33 - size) so it shrinks instead. The backdrop is drawn in black over whatever
     * paint has already drawn.
     */
    public void drawBackdrop(final Graphics graphics) {
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(0);
        if (this.backdropType == 3) {
            if (this.backdropPattern == 0) {
                // With width 176 this makes 22 stripes, one every 8 px, each backdropSize wide; at
                // size 8 the screen is fully covered.
                for (int i = 0; i < this.screenWidth / 8; ++i) {
                    graphics.fillRect(i * 8, 0, this.backdropSize, this.screenHeight);
                }
            } else if (this.backdropPattern == 1) {
                // A 5 by 6 grid of 32 px cells on a 176x208 screen. The -j term makes left columns
                // reach a given size before right ones, so the fill sweeps across.
                for (int j = 0; j < this.screenWidth / 32; ++j) {
                    for (int k = 0; k < this.screenHeight / 32; ++k) {
                        this.drawSquare(graphics, 16 + j * 32, 16 + k * 32, -j + this.backdropSize);
                    }
                }
            } else if (this.backdropPattern == 2) {
                // Rounded blocks on a 16 px grid, each (backdropSize - col - row) pixels wide and
                // centred on its grid point. Cells where this is zero or negative draw nothing,
                // which makes the fill advance diagonally from the top-left corner.
                for (int col = 0; col < this.backdropSize; ++col) {
                    for (int row = 0; row < this.backdropSize; ++row) {
                        graphics.fillRoundRect((col << 4) - (this.backdropSize - col - row >> 1), (row << 4) - (this.backdropSize - col - row >> 1), this.backdropSize - col - row, this.backdropSize - col - row, 8, 8);
                    }
                }
            }
        } else if (this.backdropType == 2) {
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        } else if (this.backdropType == 1) {
            if (this.backdropPattern == 0) {
                for (int i = 0; i < this.screenWidth / 8; ++i) {
                    graphics.fillRect(i * 8, 0, 8 - this.backdropSize, this.screenHeight);
                }
            } else if (this.backdropPattern == 1) {
                for (int j = 0; j < this.screenWidth / 32; ++j) {
                    for (int k = 0; k < this.screenHeight / 32; ++k) {
                        this.drawSquare(graphics, 16 + j * 32, 16 + k * 32, 3 + j - this.backdropSize);
                    }
                }
            } else if (this.backdropPattern == 2) {
                // A mirror of the type 3 sweep, measured from the bottom-right corner, that
                // shrinks as backdropSize approaches 33.
                for (int col = 0; col < 33 - this.backdropSize; ++col) {
                    for (int row = 0; row < 33 - this.backdropSize; ++row) {
                        graphics.fillRoundRect(this.screenWidth - (col << 4) - (33 - this.backdropSize - col - row >> 1), this.screenHeight - (row << 4) - (33 - this.backdropSize - col - row >> 1), 33 - this.backdropSize - col - row, 33 - this.backdropSize - col - row, 8, 8);
                    }
                }
            }
        }
    }

    /**
     * An x of 999 centres the text using the font that matches size. Example: a 60 px string on a
     * 176 px screen gets x = 58.
     */
    public void drawOutlinedText(final Graphics graphics, final String s, int x, final int y, final int outlineColor, final int textColor, final int size) {
        if (size == 1) {
            if (x == 999) {
                x = (this.screenWidth - this.largeFont.stringWidth(s)) / 2;
            }
            // Only size 1 switches the font; other sizes use whatever font the Graphics already
            // has, normally the small font that this method restores at the end.
            graphics.setFont(this.largeFont);
        } else if (x == 999) {
            x = (this.screenWidth - this.font.stringWidth(s)) / 2;
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(outlineColor);
        // Drawing the outline colour at four one-pixel offsets before the text colour gives a
        // one-pixel outline.
        graphics.drawString(s, x - 1, y, 20);
        graphics.drawString(s, x + 1, y, 20);
        graphics.drawString(s, x, y - 1, 20);
        graphics.drawString(s, x, y + 1, 20);
        graphics.setColor(textColor);
        graphics.drawString(s, x, y, 20);
        graphics.setFont(this.font);
    }

    public void drawText(final Graphics graphics, final String s, final int x, final int y) {
        this.drawOutlinedText(graphics, s, x, y, 0, 16777215, 0);
    }

    public void paint(final Graphics graphics) {
        // Clears the real canvas area, which may be larger than the logical screen.
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if (debugMode) {
            System.out.println("paintstart=" + this.screenState);
        }
        graphics.setFont(this.font);
        // This block is skipped while a full backdrop is showing or in state -3.
        if (this.backdropType != 2 && this.backdropType != 3 && this.screenState != -3) {
            if (this.screenState == -2) {
                graphics.drawImage(this.logoImage, (this.getWidth() - this.logoImage.getWidth()) / 2, (this.getHeight() - this.logoImage.getHeight()) / 2, 20);
            } else if (this.screenState == -1) {
                graphics.setColor(255, 255, 255);
                final String prompt = "Do you want sound?";
                graphics.drawString(prompt, (this.screenWidth - this.font.stringWidth(prompt)) / 2, (this.screenHeight - 20) / 2, 0);
                graphics.drawString("yes", 2, this.screenHeight - 20, 0);
                final String noLabel = "no";
                graphics.drawString(noLabel, this.screenWidth - this.font.stringWidth(noLabel) - 2, this.screenHeight - 20, 0);
            } else if (this.screenState == 0 || this.screenState == 20) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                // barLeft, barTop and their stage-20 copies are computed but never read.
                final int barLeft = this.screenWidth - this.font.stringWidth("") - this.barWidth - 13;
                final int barTop = (this.screenHeight - 15) / 2;
                if (this.screenState == 0) {
                    final String loadingText = "Loading...";
                    final int textX = (this.screenWidth - this.font.stringWidth(loadingText)) / 2;
                    final int textY = this.screenHeight - 35;
                    this.drawOutlinedText(graphics, loadingText, textX, textY - 5, 38655, 15198183, 0);
                    // With width 176 and barWidth 50, the bar sits at x = 63 and y = 208 - 35 + 15
                    // = 188.
                    final Rect rect = new Rect(this.screenWidth - this.barWidth >> 1, textY + 15, this.barWidth, 7); //loading bar position
                    graphics.setColor(0); //outline
                    graphics.fillRoundRect(rect.x, rect.y, rect.width, rect.height, 3, 3);
                    graphics.setColor(15327986); //background
                    graphics.fillRoundRect(rect.x + 1, rect.y + 1, rect.width - 2, rect.height - 2, 2, 2);
                    graphics.setColor(8981214);
                    // The inner area runs from rect.x + 2 to rect.x + 48, so the fill fits only
                    // while loadProgress is between 0 and 46. The second fill is 3 px shorter and
                    // never negative.
                    graphics.fillRoundRect(rect.x + 2, rect.y + 2, this.loadProgress, 3, 2, 2);
                    graphics.setColor(3770335);
                    graphics.fillRoundRect(rect.x + 2, rect.y + 2, Math.max(this.loadProgress - 3, 0), 3, 2, 2);
                }
                // Each case assigns a local stageText that is not drawn, and slideX is likewise
                // unused. This state repaints black and shows only the Loading text.
                if (this.screenState == 20) {
                    switch (this.gameMode) {
                        case 1: {
                            final String stageText = "Stage. 1";
                            break;
                        }
                        case 2: {
                            final String stageText = "Stage. 2";
                            break;
                        }
                        case 3: {
                            final String stageText = "Stage. 3";
                            break;
                        }
                        case 4: {
                            final String stageText = "Stage. 4";
                            break;
                        }
                        case 5: {
                            final String stageText = "Stage. 5";
                            break;
                        }
                        case 6: {
                            final String stageText = "Stage. 6";
                            break;
                        }
                        default:
                            break;
                    }
                    final int stageTextX = 40;
                    if (this.loadProgress > -15) {
                        final int slideX = 140 + (this.loadProgress + 15 << 3);
                    }
                    graphics.setColor(0);
                    graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                    final int stageBarLeft = this.screenWidth - this.font.stringWidth("") - this.barWidth - 13;
                    final int stageBarTop = this.screenHeight - 15 >> 1;
                    final String loadingText = "Loading...";
                    this.drawOutlinedText(graphics, loadingText, (this.screenWidth - this.font.stringWidth(loadingText)) / 2, this.screenHeight - 35 - 5, 38655, 15198183, 0);
                }
            }
        }
        if (this.screenState == 30) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // Text is drawn only while the counter is strictly between -50 and 50, paged at 20
            // lines from (10, 30) using the current scrollPos.
            if (this.loadProgress > -50 && this.loadProgress < 50) {
                // Fade the text in and out as the counter passes zero
                if (this.loadProgress >= -9 && this.loadProgress <= 9) {
                    if (this.loadProgress >= -8 && this.loadProgress <= 8) {
                        if (this.loadProgress >= -6 && this.loadProgress <= 6) {
                            if (this.loadProgress >= -4 && this.loadProgress <= 4) {
                                if (this.loadProgress >= -2 && this.loadProgress <= 2) {
                                    graphics.setColor(16777215);
                                } else {
                                    graphics.setColor(13421772);
                                }
                            } else {
                                graphics.setColor(10066329);
                            }
                        } else {
                            graphics.setColor(6710886);
                        }
                    } else {
                        graphics.setColor(3355443);
                    }
                } else {
                    graphics.setColor(0);
                }
                this.drawTextLines(graphics, 10, 30, 20);
            }
        } else if (this.screenState == 3) {
            this.drawMainMenu(graphics);
        } else if (this.screenState == 8) {
            this.drawHelpText(graphics);
        } else if (this.screenState == 9) {
            this.drawAboutText(graphics);
        } else if (this.screenState == 6) {
        } else if (this.screenState == 7) {
            this.drawBasicScreen(graphics);
        } else if (this.screenState == 10) {
            this.drawSoundMenu(graphics);
        } else if (this.screenState == 11) {
        } else if (this.screenState == 1) {
            // Layers go back to front: background, sprites, frame hook, HUD, playfield.
            this.drawScreenBackground(graphics);
            this.drawSprites(graphics);
            this.drawFrame(graphics);
            this.drawHud(graphics);
            this.drawPlayfield(graphics);
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(16777215);
            // This closes the music and clears musicStarted on every repaint while the condition
            // holds, then shows popupImage in a 132x53 clip centred horizontally at y = (208 - 33)
            // / 2 = 87.
            if (this.paused3 && this.loadProgress <= 200) {
                this.game2.music.closeSound();
                this.game2.musicStarted = false;
                graphics.setClip((this.screenWidth - 132) / 2, (this.screenHeight - 33) / 2, 132, 53);
                if (popupImage != null) {
                    graphics.drawImage(popupImage, (this.screenWidth - 132) / 2, (this.screenHeight - 33) / 2, 20);
                }
            }
        }
        // Drawn after the screen content, so a transition covers whatever the current state
        // painted.
        if (this.backdropType != 0) {
            this.drawBackdrop(graphics);
        }
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        if (this.cheatMode && this.flashTimer > 0) {
            graphics.setColor(10579774);
            graphics.drawRoundRect(10, 95, 152, 23, 5, 5);
            // The x value 999 centres the text, and size 1 draws it in the large font.
            this.drawOutlinedText(graphics, "\u5df2\u5f00\u542f\u79d8\u6280\u6a21\u5f0f\uff01", 999, 100, 10579774, 16640310, 1);
        }
        if (this.hideMenuHint) {
            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            // Using screenWidth/32 + 1 columns and screenHeight/32 + 1 rows, 6 by 7 tiles on
            // 176x208, covers the pixels left over past the last full 32 px tile.
            for (int i = 0; i < this.screenWidth / 32 + 1; ++i) {
                for (int j = 0; j < this.screenHeight / 32 + 1; ++j) {
                    graphics.drawImage(this.gridTile, i * 32, j * 32, 20);
                }
            }
            graphics.drawImage(this.dialogImage, this.screenWidth / 2 - this.dialogImage.getWidth() / 2, this.screenHeight / 2 - this.dialogImage.getHeight() / 2, 20);
            graphics.setClip(0, 0, this.getWidth(), this.getHeight());
            final String continueLabel = "Continue";
            // Placed at the same bottom-right spot as the "no" label of the sound prompt.
            graphics.drawString(continueLabel, this.screenWidth - this.font.stringWidth(continueLabel) - 2, this.screenHeight - 20, 0);
        }
    }

    /**
     * Returns false for a negative width or height, or a point left of or above x,y. Otherwise it
     * returns true only when both the right and bottom edges lie beyond otherX and otherY, or have
     * wrapped below x or y through int overflow. Example: x 10, width 20 gives right 30, so otherX
     * 29 passes and otherX 30 fails.
     */
    public static boolean rectOverlaps(final int x, final int y, final int width, final int height, final int otherX, final int otherY) {
        if ((width | height) < 0) {
            return false;
        }
        if (otherX < x || otherY < y) {
            return false;
        }
        final int right = width + x;
        final int bottom = height + y;
        return (right < x || right > otherX) && (bottom < y || bottom > otherY);
    }

    public void drawCornerIcons(final Graphics graphics) {
        // The two images are loaded once on first use. A load failure is swallowed and leaves null
        // entries, which drawImage is then given.
        if (this.digitImages == null) {
            this.digitImages = new Image[2];
            try {
                this.digitImages[0] = Image.createImage("/uiq0.png");
                this.digitImages[1] = Image.createImage("/uiq1.png");
            } catch (Exception ex) {
            }
        }
        graphics.setClip(0, 0, this.getWidth(), this.getHeight());
        if (this.compactLayout) {
            final int barX = (this.getWidth() - 100) / 2;
            final int barY = this.getHeight() - 20;
            graphics.drawImage(this.digitImages[0], barX, barY, 0);
            final int iconX = this.getWidth() - 15;
            final int iconY = 0;
            // The 15x16 clip crops the second image as a strip. Drawing it 15 px to the left of
            // the clip shows its second 15 px column, while the non-compact branch below shows its
            // first.
            graphics.setClip(iconX, iconY, 15, 16);
            graphics.drawImage(this.digitImages[1], iconX - 15, iconY, 0);
        } else {
            final int iconX = this.getWidth() - 15;
            final int iconY = 0;
            graphics.setClip(iconX, iconY, 15, 16);
            graphics.drawImage(this.digitImages[1], iconX, iconY, 0);
        }
    }
}
