/**
 * Every field set here is overwritten by both constructors; count, offset and flags keep their
 * defaults.
 */
public class Config {
    int type = 0;
    int maxValue = 85;
    int count = 0;
    int level = 0;
    int speed = 0;
    int delay = 0;
    int index = 0;
    int[] table;
    int step = 1;
    int width = 24;
    int size = 24;
    int offset = 0;
    int[] buffer = {
            0
    };
    int flags = 0;

    public Config(int type, int maxValue, int level, int speed, int delay,
                  int index, int[] table,
                  int step, int width, int size, int[] buffer) {
        this.type = type;
        this.maxValue = maxValue;
        this.level = level;
        this.speed = speed;
        this.delay = delay;
        this.index = index;
        this.table = table;
        this.step = step;
        this.width = width;
        this.size = size;
        this.buffer = buffer;
    }

    /**
     * This form leaves buffer as the one-element array {0}, so it is never null.
     */
    public Config(int type, int maxValue, int level, int speed, int delay,
                  int index, int[] table,
                  int step, int width, int size) {
        this.type = type;
        this.maxValue = maxValue;
        this.level = level;
        this.speed = speed;
        this.delay = delay;
        this.index = index;
        this.table = table;
        this.step = step;
        this.width = width;
        this.size = size;
    }

}
