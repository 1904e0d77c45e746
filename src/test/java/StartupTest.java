/*
 * Starts the MIDlet, answers screen -1 with the left soft key, and checks that screen 3 follows
 * with sound enabled and menu index 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartupTest extends MidletRunner {

    @Test
    public void soundPromptYesTurnsSoundOnAndReachesTheMainMenu() throws Exception {
        start();
        waitForScreen(-1);
        press(SOFT_LEFT);
        waitForScreen(3);
        assertTrue(canvas.gameThread.soundEnabled);
        assertTrue(SoundPlayer.isEnabled());
        assertEquals(0, canvas.menuIndex);
    }
}
