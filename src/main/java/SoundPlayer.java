/*
 * Drives two MMAPI players. One is a looping background MIDI player, created and realized once
 * from /gameBack.mid when the object is built. The other is a sound-effect player that playSound
 * closes and rebuilds for each effect. The static enabled flag is shared by every instance and
 * gates only playMusic. state[0] records 1 once music is started, and updateState rereads it from
 * the player. Errors are printed and swallowed, so a failed load leaves the player null rather
 * than throwing.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

//声音播放
class SoundPlayer {
    //音量
    int volume = 50;
    /**
     * Static, so toggling it affects all instances; playSound does not consult it.
     */
    static boolean enabled = true;
    boolean playing = false;
    Player midiPlayer = null;
    VolumeControl volumeControl;
    byte[] state;
    public InputStream soundStream = null; //声明一个输入流
    public Player soundPlayer = null;
    public String mimeType = "audio/midi";

    SoundPlayer() {
        // If loading fails, midiPlayer stays null. playMusic's call to setLoopCount then throws,
        // and its catch prints the error.
        loadMidi();
        state = new byte[3];//设定播放状态
        resetState();
    }

    public void resetState() {
        for (int i = 0; i < 3; i++)
            state[i] = 0;
    }

    public void updateState() {
        resetState();
        // Any state other than REALIZED and STARTED leaves state[0] at 0.
        if (midiPlayer.getState() == Player.REALIZED)
            state[0] = 0;
        else if (midiPlayer.getState() == Player.STARTED)
            state[0] = 1;
    }

    public void loadMidi() {
        try {
            midiPlayer = Manager.createPlayer(getClass()
                            .getResourceAsStream("/gameBack.mid"),
                    "audio/midi");
            midiPlayer.realize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //音乐播放
    public void playMusic() {
        if (enabled) {
            try {
                // Stopped first: a started player refuses setLoopCount, and playback restarts
                // from time 0.
                stopMusic(); //声音播放的停止
                // A loop count of -1 makes the background track repeat indefinitely.
                midiPlayer.setLoopCount(-1); //循环方式
                state[0] = 1;
                midiPlayer.setMediaTime(0L);
                midiPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //音乐停止
    public void stopMusic() {
        if (midiPlayer != null) {
            try {
                midiPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopMidi() {
        if (midiPlayer != null) {
            try {
                midiPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (midiPlayer != null && midiPlayer.getState() == Player.REALIZED)
            ;
    }


    //设置音乐是否播放
    public static void setEnabled(boolean _enabled) {
        enabled = _enabled;
    }

    //判断音乐是否开启
    public static boolean isEnabled() {
        return enabled;
    }

    //音效
    //设置音效文件打开
    public void loadSound(String s) {
        try {
            //打开文件流
            soundStream = getClass().getResourceAsStream(s);
            // The stream is kept in a field so that closeSound can close it along with the player.
            soundPlayer = Manager.createPlayer(soundStream, mimeType);
        } catch (Exception ioexception) {
            ioexception.printStackTrace();
        }
    }


    //关闭播放器和流
    public void closeSound() {
        // The steps run in order and any exception ends the sequence silently. On the first call
        // soundPlayer is still null, so the resulting exception is simply ignored.
        try {
            soundPlayer.stop();
            soundPlayer.close();
            soundStream.close();
        } catch (Exception ioexception) {
        }
    }


    //音效播放
    //拿到音效文件
    public void playSound(String s, int looptime) {
        // The previous effect's player and stream are released before a new one is loaded.
        closeSound();
        loadSound(s);
        //开始播放
        try {
            soundPlayer.realize();
            soundPlayer.prefetch();
            // Realizing and prefetching happen before start. looptime goes straight to
            // setLoopCount, so 1 plays once and -1 loops. A value of 0 is rejected by MMAPI, and
            // that exception is caught and printed.
            soundPlayer.setLoopCount(looptime);
            soundPlayer.start();
        } catch (Exception ioexception) {
            ioexception.printStackTrace();
        }
    }

}
