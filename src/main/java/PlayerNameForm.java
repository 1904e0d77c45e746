/*
 * Collects a player name for a high-score entry and hands control back to the canvas. On OK, the
 * slot value given to the constructor is written as the score in the last position of
 * canvas.scores, with the typed name beside it in canvas.names, and then the table is sorted and
 * saved. Both commands return to the canvas with screenState 11 and okState 2, and clear the
 * name-entry flags.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class PlayerNameForm extends Form
        implements CommandListener {
    Display display = null; //声明Display对象
    GameCanvas canvas = null;
    Command cancelCommand = null; //取消命令
    Command okCommand = null; //确定命令

    TextField nameField = null; //字符串输入框
    int slot = 0;

    public PlayerNameForm(Display display, GameCanvas canvas, int slot) {
        //调用父类的构造方法
        super("名流千古");
        this.display = display;
        this.slot = slot;
        this.canvas = canvas;

        //初期化各个命令对象
        cancelCommand = new Command("取消",
                Command.CANCEL, 1);
        //取消命令
        okCommand = new Command("确定", Command.OK,
                1); //确定命令

        // Input is limited to four characters of any kind.
        nameField = new TextField("英雄，请留下大名！",
                "", 4,
                TextField.ANY);

        //对界面上添加各个命令组件
        addCommand(cancelCommand);
        addCommand(okCommand);

        //设置命令监听器
        setCommandListener(this);

        //为窗口应用nameField字符串输入框对象
        append(nameField);
    }

    /*
     * 显示本窗口
     */
    public void show() {
        //将该窗口设置为当前窗口
        display.setCurrent(this);
    }


    /**
     * 命令动作事件响应
     */
    public void commandAction(Command command, Displayable scr) {
        // These two flags are cleared for every command, even when the canvas is not in name-entry
        // mode.
        canvas.nameInputActive = false;
        // The canvas was hidden by this form, not paused from outside: it comes back without the
        // Continue overlay that hideNotify put up.
        canvas.hideMenuHint = false;
        // Outside name-entry mode, both commands only clear the flags above and leave the display
        // unchanged.
        if (canvas.enteringName) {
            //当前命令是取消命令
            if (command == cancelCommand) {
                canvas.screenState = 11;
                canvas.okState = 2;
                canvas.enteringName = false;
                canvas.awaitingInput = false;
                display.setCurrent(canvas);
            }

            //当前命令是确定命令
            if (command == okCommand && canvas.enteringName) {
                //获得用户输入的字符串
                String name = nameField.getString();
                //检验字符串是否为空
                if (name.trim().length() == 0)
                    name = "玩家";
                //在数组的最后一个元素中记录slot和用户输入的字符串
                canvas.scores[canvas.scores.length - 1] =
                        slot;
                // The index comes from scores.length, so names must be at least as long as scores.
                // An empty or blank entry such as "  " trims to length 0 and is stored as "玩家".
                canvas.names[canvas.scores.length - 1] = name;

                canvas.screenState = 11;
                // Sorting comes before saving, so the new entry is moved from the last position to
                // its rank before the table is persisted.
                canvas.sortScores();
                canvas.saveScores();
                canvas.okState = 2;
                canvas.enteringName = false;
                canvas.awaitingInput = false;
                display.setCurrent(canvas);
            }

        }
    }

}
