/*
 * Plays stage 2 with hard mode on and fells the boss. It then checks that a second boss appears
 * and that felling it too closes the stage and leads to stage 3.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Hard mode, which the ending unlocks: a stage's boss comes twice, and both must fall. */
public class HardModeTest extends MidletRunner {

    @Test
    public void stageTwoHoldsTwoBossesAndClosesOnceBothFall() throws Exception {
        startAtMenu();
        canvas.maxStage = 6;
        canvas.hardMode = true;
        newRun(2);
        StoryTest.waitForDialogue();
        StoryTest.readSegment();
        StoryTest.waitForDialogue();
        assertEquals("the boss's segment", 16, canvas.progress);
        StoryTest.readSegment();
        final Config boss = sprite(174);
        boss.hp = 0;
        waitFor("the first boss to fall", new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for the first boss to leave the sprite list keeps the next lookup from
                // finding it again.
                return !canvas.sprites.contains(boss);
            }
        });
        Config twin = sprite(174);
        assertNotNull("a second boss", twin);
        twin.hp = 0;
        StoryTest.waitForDialogue();
        assertEquals("the closing segment", 20, canvas.progress);
        StoryTest.readSegment();
        // Screen 20 comes between the stages, as it does before stage 1.
        waitForScreen(20);
        assertEquals(3, canvas.stage);
    }
}
