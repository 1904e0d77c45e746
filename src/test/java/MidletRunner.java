import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet the way the host does (MicroEmulator's Headless, in this JVM) and drives
 * its canvas through its own key and pointer handlers.
 */
public class MidletRunner {
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int SELECT = -5;

    static Game game;
    static GameCanvas canvas;

    static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            Thread host = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Game"});
                }
            });
            host.setDaemon(true);
            host.start();
            waitFor("the MIDlet to start", new Callable<Boolean>() {
                public Boolean call() {
                    return MIDletBridge.getCurrentMIDlet() instanceof Game;
                }
            });
            game = (Game) MIDletBridge.getCurrentMIDlet();
            canvas = game.canvas;
        }
        return canvas;
    }

    /** Starts the MIDlet, answers the sound prompt with "no" and waits for the main menu. */
    static GameCanvas startAtMenu() throws Exception {
        start();
        if (canvas.screenState < 0) {
            waitForScreen(-1);
            press(SOFT_RIGHT);
        }
        waitForScreen(3);
        return canvas;
    }

    /** Goes back to the main menu from play or from one of its screens. */
    static void toMenu() throws Exception {
        start();
        waitFor("a screen that takes keys", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.backdropType == 0 && canvas.screenState != 20 && canvas.screenState < 30;
            }
        });
        if (canvas.screenState == 1) {
            if (canvas.hideMenuHint) {
                press(SOFT_RIGHT);
            }
            press(SOFT_LEFT);
        } else if (canvas.screenState > 3) {
            press(SOFT_RIGHT);
        }
        startAtMenu();
    }

    /** Starts a new run at stage 1 through Mission Select, from play or from the menu. */
    static void newRun() throws Exception {
        newRun(1);
    }

    static void newRun(int stage) throws Exception {
        toMenu();
        while (canvas.menuIndex != 2) {
            pressAction(canvas.menuIndex < 2 ? DOWN : UP);
        }
        press(SELECT);
        waitForScreen(7);
        while (canvas.option != stage) {
            pressAction(canvas.option > stage ? LEFT : RIGHT);
        }
        press(SELECT);
        waitForScreen(1);
    }

    /** Reads the dialogue until the player has control of a hero. */
    static void takeControl() throws Exception {
        waitFor("control of a hero", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                if (canvas.inDialogue) {
                    press(SELECT);
                }
                return canvas.screenState == 1 && canvas.hero != null && !canvas.inDialogue;
            }
        });
    }

    /** Waits until the stage-start walk-in is over, so that key 7 is not undone by it. */
    static void waitForWalkInEnd() throws Exception {
        waitFor("the end of the walk-in", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.mapY <= 400;
            }
        }, 150000);
    }

    /** Shows the pause overlay, which freezes the world so that rules can be tried on it. */
    static void pauseGame() throws Exception {
        press(SOFT_RIGHT);
        waitFor("the pause overlay", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.hideMenuHint;
            }
        });
    }

    /** On a paused world, leaves both heroes with no health and no reserve, then lets play go on. */
    static void spendBothHeroes() throws Exception {
        canvas.firstHero.hp = 0;
        canvas.secondHero.hp = 0;
        canvas.lives = 0;
        canvas.firstHeroLives = 0;
        canvas.secondHeroLives = 0;
        press(SOFT_RIGHT);
    }

    /** Waits for the name form that a finished run opens. */
    static PlayerNameForm nameForm() throws Exception {
        waitFor("the name form on the display", new Callable<Boolean>() {
            public Boolean call() {
                return game.display.getCurrent() instanceof PlayerNameForm && game.display.getCurrent().isShown()
                        && canvas.hideMenuHint;
            }
        });
        return (PlayerNameForm) game.display.getCurrent();
    }

    /** Gives the form's command as its soft key would, and waits for the table it leads to. */
    static void answer(PlayerNameForm form, boolean ok) throws Exception {
        form.commandAction(ok ? form.okCommand : form.cancelCommand, form);
        waitForScreen(11);
        waitFor("the table on the display", new Callable<Boolean>() {
            public Boolean call() {
                return canvas.isShown();
            }
        });
        Thread.sleep(300);
    }

    static Config sprite(int code) {
        for (Object o : canvas.sprites.toArray()) {
            if (((Config) o).code == code) {
                return (Config) o;
            }
        }
        return null;
    }

    static int key(int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    static void press(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        Thread.sleep(200);
        canvas.keyReleased(keyCode);
        Thread.sleep(100);
    }

    static void pressAction(int gameAction) throws Exception {
        press(key(gameAction));
    }

    static void touch(int x, int y) throws Exception {
        canvas.pointerPressed(x, y);
        Thread.sleep(200);
        canvas.pointerReleased(x, y);
        Thread.sleep(100);
    }

    /** Waits until no transition runs and the given screen is current. */
    static void waitForScreen(final int screen) throws Exception {
        waitFor("screen " + screen, new Callable<Boolean>() {
            public Boolean call() {
                return canvas.screenState == screen && canvas.backdropType == 0;
            }
        });
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, condition, 20000);
    }

    static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (screen " + canvas.screenState
                        + ", transition " + canvas.backdropType + ", overlay " + canvas.hideMenuHint + ")");
            }
            Thread.sleep(20);
        }
    }

    static final int UP = Canvas.UP;
    static final int DOWN = Canvas.DOWN;
    static final int LEFT = Canvas.LEFT;
    static final int RIGHT = Canvas.RIGHT;
}
