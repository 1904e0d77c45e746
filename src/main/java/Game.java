/*
 * Acts as the MIDlet entry point: the constructor binds a GameCanvas to this MIDlet's Display, and
 * the platform lifecycle callbacks forward pause and resume to that canvas. quitGame runs
 * destroyApp's cleanup before notifying the platform.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Game extends MIDlet {
    Display display; //定义显示对象display
    GameCanvas canvas = null; //声明画布类对象canvas

    public Game() {
        display = Display.getDisplay(this); //获取显示对象
        canvas = new GameCanvas(this, display); //创建画布类对象
    }

    /**
     * 启动MIDlet，MIDlet开始执行时调用这个方法；需要恢复时调用canvas.resume()
     */
    public void startApp() throws MIDletStateChangeException {
        // startApp runs at first launch and again after a pause, so the canvas is resumed only
        // when it has flagged that it needs it.
        if (canvas.needsResume) {
            canvas.resume();
        }
    }

    /*
     * 暂停MIDlet时调用的方法
     */
    public void pauseApp() {
        canvas.pause();
        notifyPaused();
    }

    public void quitGame() {
        //退出MIDlet
        destroyApp(true);
        // destroyApp has already cleared the screen and dropped the canvas reference by the time
        // the platform is told the MIDlet is destroyed.
        notifyDestroyed();
    }

    /**
     * 结束MIDlet时调用的方法
     */

    public void destroyApp(boolean unconditional) {
        //退出MIDlet
        display.setCurrent(null);
        canvas = null;
    }
}
