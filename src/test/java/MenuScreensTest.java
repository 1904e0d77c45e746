/*
 * Drives the main menu's screens through key presses and touches, and reads their state back from
 * the canvas's fields. open moves the cursor to a menu item and waits for its screen. screenPixels
 * lets two views be compared pixel by pixel. Other tests save and reload the settings, pause and
 * resume the MIDlet, enter the key sequence that sets cheat mode, and touch menu rows and the
 * soft-key corners.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

/** The main menu's screens, the settings, pause and resume from outside, and the cheat. */
public class MenuScreensTest extends MidletRunner {

    static void open(int item, int screen) throws Exception {
        toMenu();
        while (canvas.menuIndex != item) {
            pressAction(DOWN);
        }
        press(SELECT);
        waitForScreen(screen);
    }

    /**
     * Calls paint directly on an off-screen image, so the pixels show the canvas's state at the
     * moment of the call.
     */
    static int[] screenPixels() {
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(screen.getGraphics());
        int[] pixels = new int[screen.getWidth() * screen.getHeight()];
        screen.getRGB(pixels, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
        return pixels;
    }

    static boolean musicPlays() {
        Player player = canvas.gameThread.music.soundPlayer;
        return player != null && player.getState() == Player.STARTED;
    }

    @Test
    public void soundSettingChoosesOnOrOffOkAppliesBackLeavesAndPlayFollows() throws Exception {
        open(1, 10);
        int before = canvas.option;
        pressAction(DOWN);
        // The setting has two choices, so one step down turns 0 into 1 and 1 into 0.
        assertEquals(1 - before, canvas.option);
        press(SOFT_RIGHT);
        waitForScreen(3);
        assertEquals("Back changes nothing", before == 1, canvas.gameThread.soundEnabled);

        pressAction(DOWN);
        press(SELECT);
        waitForScreen(10);
        // The tap's y is 3 pixels below the middle of the area above a 20-pixel bottom strip; on a
        // 320-pixel screen it lands at 153.
        canvas.pointerPressed(canvas.screenWidth / 2, (canvas.screenHeight - 20) / 2 + 3);
        canvas.pointerReleased(canvas.screenWidth / 2, (canvas.screenHeight - 20) / 2 + 3);
        assertEquals("a touch on Sound:On chooses it", 1, canvas.option);
        press(SOFT_LEFT);
        waitForScreen(3);
        assertTrue(canvas.gameThread.soundEnabled);
        assertTrue(SoundPlayer.isEnabled());
        newRun();
        waitFor("the music in play", new Callable<Boolean>() {
            public Boolean call() {
                return musicPlays();
            }
        });

        open(1, 10);
        pressAction(UP);
        assertEquals(0, canvas.option);
        press(SELECT);
        waitForScreen(3);
        assertFalse(canvas.gameThread.soundEnabled);
        newRun();
        // The half-second wait gives the music time to start if it were going to.
        Thread.sleep(500);
        assertFalse("no music with sound off", musicPlays());
    }

    @Test
    public void missionSelectShowsAStageBetweenOneAndTheHighestReachedAndStartsIt() throws Exception {
        toMenu();
        canvas.maxStage = 3;
        open(2, 7);
        // Three steps left from anywhere in 1 to 3 end at 1, and any further steps stay there.
        for (int i = 0; i < 3; i++) {
            pressAction(LEFT);
        }
        assertEquals("not below 1", 1, canvas.option);
        int[] stageOne = screenPixels();
        for (int i = 0; i < 3; i++) {
            pressAction(UP);
        }
        assertEquals("not above the highest stage reached", 3, canvas.option);
        assertFalse("the stage is shown", Arrays.equals(stageOne, screenPixels()));
        // One step down from 3 picks stage 2, and SOFT_LEFT starts it through screen 20.
        pressAction(DOWN);
        press(SOFT_LEFT);
        waitForScreen(20);
        waitForScreen(1);
        assertEquals(2, canvas.stage);
        assertEquals(12, canvas.progress);
    }

    @Test
    public void helpAndAboutShowTheirTextAPageAtATime() throws Exception {
        open(3, 8);
        assertTrue(canvas.helpText.startsWith(canvas.lines[0]));
        // At least two pages of lines are needed for the step down to show a new page.
        assertTrue(canvas.lineCount >= 2 * canvas.linesPerPage);
        int[] firstPage = screenPixels();
        pressAction(UP);
        assertEquals(0, canvas.scrollPos);
        pressAction(DOWN);
        assertEquals(1, canvas.scrollPos);
        assertFalse("the next page is drawn", Arrays.equals(firstPage, screenPixels()));
        pressAction(UP);
        assertTrue(Arrays.equals(firstPage, screenPixels()));
        press(SOFT_RIGHT);
        waitForScreen(3);

        // With the menu back on its first item, the two steps up wrap through Exit, item 5, to
        // item 4, which opens screen 9.
        pressAction(UP);
        pressAction(UP);
        press(SELECT);
        waitForScreen(9);
        assertTrue(canvas.creditsText.startsWith(canvas.lines[0]));
        pressAction(DOWN);
        assertEquals(1, canvas.scrollPos);
        press(SOFT_RIGHT);
        waitForScreen(3);
    }

    @Test
    public void theSettingsRecordIsReadBack() throws Exception {
        startAtMenu();
        canvas.maxStage = 4;
        canvas.soundSaved = true;
        canvas.saveSettings();
        canvas.maxStage = 1;
        canvas.soundSaved = false;
        canvas.hardMode = true;
        // hardMode was set to true just before, so the reload must clear it while restoring
        // maxStage and soundSaved.
        canvas.loadSettings();
        assertEquals(4, canvas.maxStage);
        assertTrue(canvas.soundSaved);
        assertFalse("hard mode starts off", canvas.hardMode);
    }

    @Test
    public void pausingTheMidletStopsTheMusicAndStartAppResumesBehindContinue() throws Exception {
        newRun();
        takeControl();
        game.pauseApp();
        assertTrue(canvas.hideMenuHint);
        assertFalse(canvas.gameThread.isPlayingBackMusic);
        assertTrue(canvas.needsResume);
        game.startApp();
        assertFalse(canvas.needsResume);
        assertTrue(game.display.getCurrent() == canvas);
        final int offset = canvas.mapY;
        Thread.sleep(300);
        assertEquals("held behind Continue", offset, canvas.mapY);
        press(SOFT_RIGHT);
        waitFor("play to go on", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.mapY != offset;
            }
        });

        canvas.hideNotify();
        assertTrue(canvas.hideMenuHint);
        press(SOFT_RIGHT);
        assertFalse(canvas.hideMenuHint);
    }

    /**
     * Eight direction actions; enterCheat adds * and # in turn after them, and twelve inputs in
     * all complete the sequence.
     */
    static final int[] CHEAT = {UP, UP, DOWN, DOWN, LEFT, LEFT, RIGHT, RIGHT};

    static void enterCheat(int upTo) throws Exception {
        for (int i = 0; i < upTo; i++) {
            if (i < CHEAT.length) {
                pressAction(CHEAT[i]);
            } else {
                // From index 8 on, even indexes give * and odd ones give #, so enterCheat(12) ends
                // with *, #, *, #.
                press(i % 2 == 0 ? Canvas.KEY_STAR : Canvas.KEY_POUND);
            }
        }
    }

    @Test
    public void theCheatSequenceGivesNinetyNineAndKeyZeroSkipsAStage() throws Exception {
        toMenu();
        press(Canvas.KEY_NUM1);
        assertEquals("a key outside the sequence starts it again", 0, canvas.cueIndex);
        enterCheat(11);
        assertEquals(11, canvas.cueIndex);
        // At index 11 the sequence wants #, so a direction there resets it.
        pressAction(UP);
        assertEquals("a wrong key starts the sequence again", 0, canvas.cueIndex);
        assertFalse(canvas.cheatMode);
        enterCheat(12);
        assertTrue(canvas.cheatMode);
        assertTrue("the banner shows", canvas.flashTimer > 0);

        newRun();
        takeControl();
        assertEquals(99, canvas.lives);
        assertEquals(99, canvas.grenades);
        assertEquals(99, canvas.firstHeroLives);
        // With cheat mode on, key 0 ends stage 1 and stage 2 loads through screen 20.
        press(Canvas.KEY_NUM0);
        waitForScreen(20);
        waitForScreen(1);
        assertEquals(2, canvas.stage);
    }

    @Test
    public void touchOpensAMenuRowAndTheBottomCornersAreSoftKeys() throws Exception {
        toMenu();
        int rowHeight = canvas.font.getHeight();
        // Six rows of font height are centred on the screen; with a 320-pixel screen and 16-pixel
        // rows, the top is 112 and the middle of row 3 is 168.
        int top = (canvas.screenHeight - 6 * rowHeight) / 2;
        touch(canvas.screenWidth / 2, top + 3 * rowHeight + rowHeight / 2);
        waitForScreen(8);
        // A tap near the bottom-right corner acts as SOFT_RIGHT and leaves help; one near the
        // bottom-left acts as SOFT_LEFT and starts the chosen stage.
        touch(canvas.getWidth() - 5, canvas.getHeight() - 5);
        waitForScreen(3);
        touch(canvas.screenWidth / 2, top + 2 * rowHeight + rowHeight / 2);
        waitForScreen(7);
        touch(5, canvas.getHeight() - 5);
        waitForScreen(20);
    }
}
