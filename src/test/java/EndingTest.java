/*
 * Plays the last stage, stage 6, from its start to the ending. It then checks that the ending
 * turns hard mode on and returns to the menu with the run's stage in the score table, and that key
 * * in screen 10 turns hard mode off and on. Story progress values mark each dialogue segment.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EndingTest extends MidletRunner {

    @Test
    public void afterTheLastBossTheEndingRunsAndHardModeIsUnlocked() throws Exception {
        startAtMenu();
        // Raising maxStage lets Mission Select offer stage 6.
        canvas.maxStage = 6;
        newRun(6);
        StoryTest.waitForDialogue();
        StoryTest.readSegment();
        StoryTest.waitForDialogue();
        assertEquals("the boss's segment", 65, canvas.progress);
        StoryTest.readSegment();
        // Zeroing the health of the sprite with code 176 ends the fight without shooting.
        sprite(176).hp = 0;
        StoryTest.waitForDialogue();
        assertEquals("the last segment", 68, canvas.progress);
        StoryTest.readSegment();
        assertTrue("the closing explosions", canvas.spawning);
        waitForScreen(30);
        assertTrue(canvas.hardMode);
        waitFor("the ending text to stand", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.loadProgress == 0;
            }
        });
        press(SELECT);
        waitForScreen(3);
        assertFalse(canvas.running);
        assertEquals(1, canvas.stage);
        answer(nameForm(), true);
        assertEquals("the finished run is in the table", 6, canvas.scores[0]);
        press(SOFT_RIGHT);
        waitForScreen(3);

        pressAction(DOWN);
        press(SELECT);
        waitForScreen(10);
        press(Canvas.KEY_STAR);
        assertFalse("* toggles hard mode off", canvas.hardMode);
        press(Canvas.KEY_STAR);
        assertTrue("and on again", canvas.hardMode);
    }
}
