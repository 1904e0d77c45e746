/*
 * Chooses the menu's Exit item and waits until the MIDlet has ended: the canvas is gone and
 * hidden, and its game thread has stopped.
 */
import static org.junit.Assert.assertFalse;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Its own JVM: the host ends the MIDlet. */
public class ExitTest extends MidletRunner {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        startAtMenu();
        // Kept here because game.canvas is cleared once the MIDlet ends.
        final GameCanvas menu = canvas;
        pressAction(UP);
        press(SELECT);
        waitFor("the MIDlet to end", new Callable<Boolean>() {
            public Boolean call() {
                return game.canvas == null && !menu.visible && !menu.gameThread.isAlive();
            }
        });
        assertFalse("the host has no MIDlet running", org.microemu.MIDletBridge.getCurrentMIDlet() == game);
    }
}
