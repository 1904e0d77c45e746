/**
 * Every field set here is overwritten by both constructors; count, frame and ticks keep their
 * defaults.
 */
public class Config {
    int type = 0;
    int code = 85;
    int count = 0;
    int x = 0;
    int y = 0;
    int dx = 0;
    int dy = 0;
    int[] box;
    int hp = 1;
    int width = 24;
    int height = 24;
    int frame = 0;
    int[] frames = {
            0
    };
    int ticks = 0;

    public Config(int type, int code, int x, int y, int dx,
                  int dy, int[] box,
                  int hp, int width, int height, int[] frames) {
        this.type = type;
        this.code = code;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.box = box;
        this.hp = hp;
        this.width = width;
        this.height = height;
        this.frames = frames;
    }

    /**
     * This form leaves frames as the one-element array {0}, so it is never null.
     */
    public Config(int type, int code, int x, int y, int dx,
                  int dy, int[] box,
                  int hp, int width, int height) {
        this.type = type;
        this.code = code;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        this.box = box;
        this.hp = hp;
        this.width = width;
        this.height = height;
    }

}
