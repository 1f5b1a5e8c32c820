/*
 * Runs the game's full-screen canvas as a state machine. Each call to paint draws the screen for
 * `_state` and runs that screen's logic, which reads queued keys and may switch `_state`. Key
 * presses are turned into bit codes and queued in a three-slot ring buffer, and each screen drains
 * it with `consumeKey`. Global data and levels load through a `Processor` that calls back into
 * `process`, which sets `_loaded` for the loading screens to notice. A fixed-point camera follows
 * the scene's focus actor, and `update` drives the social-centre call and the payment requests
 * raised by the SMS screen.
 */
package tjge;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import koonsky.SNS.koonskySNSCenter;
import koonsky.sendMessage.SendControlCenter;

public final class GameScreen extends FullCanvas implements ProcessObject {

    /**
     * State ids stored in `_state` and dispatched by paint. `GAME_RECORD2` is 72, so it does not
     * follow the otherwise sequential numbering.
     */
    public static final int GAME_TITLE = 0x0000;
    public static final int GAME_LOADGLOBAL = 0x0001;
    public static final int GAME_MENU = 0x0002;
    public static final int GAME_LOADLEVEL = 0x0003;
    public static final int GAME_PLAYING = 0x0004;
    public static final int GAME_FINISHED = 0x0005;
    public static final int GAME_OVER = 0x0006;
    public static final int GAME_RECORD = 0x0007;
    public static final int GAME_RECORD2 = 72;//第二种存档

    public static final int GAME_END = 0x0008;
    public static final int GAME_HELP = 0x0009;
    public static final int GAME_ABOUT = 0x000A;
    public static final int GAME_CREDITS = 0x000B;
    public static final int GAME_PROLOGUE = 0x000C;
    public static final int GAME_WIN = 0x000D;
    public static final int GAME_TIP = 0x000E;
    public static final int GAME_SELLEVEL = 0x000F;
    public static final int GAME_PASS_LEVEL = 0x0010;
    public static final int GAME_LOGO = 0x0011;
    public static final int GAME_LOSE_GAME = 0x0012;
    public static final int GAME_INNER_MENU = 0x0013;
    public static final int GAME_SOUND = 0x0014;
    public static final int GAME_TIP_SOUND = 0x0015;
    public static final int GAME_SHOW_FAMILY = 0x0016;
    public static final int GAME_LOSE_LIFE_INT = 0x0017;
    public static final int GAME_MEMBER = 0x0018;
    public static final int GAME_SMS = 0x0019;
    public static final int GAME_PROCESS_EXIT = 0x001A;
    public static final int GAME_SNAPWAP = 0x21;

    /**
     * Key codes are single bits, as produced by `translateKeyCode`. Several names share a value:
     * `KEY_JUMP_UP`, `KEY_2` and `KEY_UP` are all 4, and `KEY_WALK_LEFT`, `KEY_4` and `KEY_LEFT`
     * are all 1. A comparison against either name therefore matches the same key.
     */
    public static final int KEY_RELEASED = 0x80000000;       // 所有按键松开
    public static final int KEY_NONE = 0x00000000;       // 没有按键按下
    public static final int KEY_LEFT = 0x00000001;       // 左
    public static final int KEY_RIGHT = 0x00000002;       // 右
    public static final int KEY_UP = 0x00000004;       // 上
    public static final int KEY_DOWN = 0x00000008;       // 下
    public static final int KEY_A = 0x00000010;       // 5/fire
    public static final int KEY_JUMP_LEFT = 0x00000020;       // 跳+左
    public static final int KEY_JUMP_UP = 0x00000004;       // 跳,也是up
    public static final int KEY_JUMP_RIGHT = 0x00000080;       // 跳+右
    public static final int KEY_WALK_LEFT = 0x00000001;
    public static final int KEY_WALK_RIGHT = 0x00000002;
    public static final int KEY_EATING = 0x00000400;       // 进食
    public static final int KEY_POINT = 0x00000008;       // 点
    public static final int KEY_USE_PROP = 0x00001000;   // 使用道具
    public static final int KEY_CALL_MOXIAOBEI = 0x00002000;       // 呼叫莫小贝
    public static final int KEY_CALL_GUOFURONG = 0x00004000;       // 呼叫郭芙蓉
    public static final int KEY_CALL_LIDAZUI = 0x00008000;         // 呼叫李大嘴

    public static final int KEY_1 = 0x00000020;
    public static final int KEY_2 = 0x00000004;
    public static final int KEY_3 = 0x00000080;
    public static final int KEY_4 = 0x00000001;
    public static final int KEY_SOFT_LEFT = 0x00040000;
    public static final int KEY_SOFT_RIGHT = 0x00080000;

    /**
     * `30 << 9` equals `15 << 10`, which is 15 pixels per frame in the 10-bit fixed-point units
     * used by `_camx` and `_camy`.
     */
    public static final int C_CAMERA_VX = 30 << 9;    //camera
    public static final int C_CAMERA_VY = 30 << 9;
    public static final int C_CAMERA_W = 240;
    public static final int C_CAMERA_H = 320;

    /**
     * Only entries 0 to 3 are listed by `gameInnerMenu`. Entry 4 is the alternate label for entry
     * 1, shown when the sound record is 0, and `gameSound` also uses it as its first option.
     */
    public static final String[] INNER_MENU =
            {
                    "返回游戏", //0
                    "声音 开",//1
                    "帮助",    //2
                    "返回主菜单",//3
                    "声音 关"   //4
            };

    /**
     * Indexes into `BUTTON`, used for the soft-key labels drawn by the `drawMenuBack` and
     * `drawLoadBackGround` helpers.
     */
    public static final int C_YES = 0;
    public static final int C_NO = 1;
    public static final int C_NEXT_PAGE = 2;
    public static final int C_BACK = 3;
    public static final int C_FIRST_PAGE = 4;
    public static final int C_CONTINUE = 5;
    public static final int C_CONFIRM = 6;

    public static final String BUTTON[] =
            {
                    "是",//0
                    "否",//1
                    "下页",//2
                    "返回",//3
                    "首页",//4
                    "继续",//5
                    "确定",//6
            };

    public static final String TEXT[] =
            {
                    "恭喜您通关",
                    "游戏失败",
                    "加载数据中",//2
                    "声音模式",
                    "生命数加一"
            };
    //camera

    public int _camx, _camy;
    /**
     * The camera position above and this size are fixed point with 10 fractional bits, so 1024
     * units make one pixel. `_camh` leaves out the map's top offset.
     */
    public int _camw, _camh;
    public static Graphics graphics;
    public boolean _fixedMove;
    /**
     * Per-frame camera step, recomputed from zero on every `updateCamera` call.
     */
    public int _camvx;
    private int _camvy;
    /**
     * Lock target in fixed point. A `_lockCx` of -1 selects bounds mode, where the four `_lock*`
     * edges below clamp the followed position instead.
     */
    private int _lockCx, _lockCy;
    private int _lockL, _lockT, _lockR, _lockB;
    private boolean _lock;
    private boolean _vibrate;
    /**
     * Frames of shake left. It counts down in `updateCamera`, and vibration stops when it drops
     * below 1.
     */
    private int _vibrateTime;
    public static int _safeTimeTick = 0;//安全时间
    /**
     * Looping animated actor taken from global data in `processLoadGlobal` and drawn by
     * `drawButton`.
     */
    Actor _button = null;

    /**
     * General per-screen counter: splash stage in `gameTitle`, frame count in `gameLogo` and
     * `passLevel`, and first text line of the current help page.
     */
    public int _loadProcess;
    // state
    public int _curLevel;
    private int _curKey;
    public int _keyInterval;

    /**
     * True while paint runs. It is volatile so that `paintable`, which may be called from another
     * thread, sees the current value.
     */
    private volatile boolean _painting;
    /**
     * Set true by the load callbacks when they finish. The loading screens poll it to leave their
     * state.
     */
    private boolean _loaded;
    /**
     * False until the first level load. After that, `processLoadLevel` resets or replaces the
     * existing scene instead of loading over nothing.
     */
    private boolean _continue;

    public int _state;
    public int _ticks;

    private int _menuItem;
    private int _innerMenuItem;
    private int _soundItem;

    /**
     * True when help or about was opened from the main menu, false when opened from the in-game
     * menu. `gameHelpAbout` uses it to pick where Back returns.
     */
    boolean _helpFrom;

    public GameMIDlet _main;

    private Processor _processor;

    // scene
    public Scene _scene;

    private String _text;

    private long _ctime;
    private long _stime;

    private static Image _image[];
    private static Image _menu;
    private static Image _logo;
    private static SptSet _menuSpt;
    private static SptSet _closeSpt;

    // input key

    private static final int MAX_KEYBUFF_SIZE = 3;

    /**
     * Ring buffer of translated key codes. `_keyHead` is the next to read and `_keyRear` the next
     * free slot. Equal indices mean empty, so at most two keys wait at once.
     */
    private static int _keyBuff[];
    private static int _keyRear;
    private static int _keyHead;

    // rms data
    public static final int MAX_RMS_NUM = 7;
    /**
     * Byte slots of record 1 in the "three" record store, which is loaded and saved as a whole
     * array.
     */
    public static final int RMS_EXIST = 0;
    public static final int RMS_SCORE1 = 1;  //分数
    public static final int RMS_SCORE2 = 2;  //分数
    public static final int RMS_SCORE3 = 3;  //分数
    public static final int RMS_SCORE4 = 4;  //分数
    public static final int RMS_LIFENUM = 5;  //生命数
    public static final int RMS_SEND_LEVELNUM = 6;
    public static RMS _feeRMS;
    public static byte data[] = new byte[MAX_RMS_NUM];

    public static boolean _canRewrite = true;

    static {
        // Four image slots and the empty key queue are set up once per class load, shared by every
        // instance.
        _image = new Image[4];
        _keyBuff = new int[MAX_KEYBUFF_SIZE];
        _keyRear = 0;
        _keyHead = 0;
    }

    //the set of menu

    private static final int menu_pos[][] =
            {
                    {24, 30},
                    {24, 70},
                    {24, 110},
                    {24, 150},
                    {84, 30},
                    {84, 70},
                    {84, 110}
            };

    /**
     * Icon sprite frame for each menu item, parallel to `menu_pos`.
     */
    private static final int menu_index[] =
            {
                    0, 2, 4, 1, 3, 5, 6
            };

    /**
     * Label sprite frame for each menu item, centred under the icon by `drawMouse`.
     */
    private static final int menu_text_index[] =
            {
                    7, 8, 9, 12, 13, 19, 11
            };
    /**
     * Filled length of the 130-pixel progress bar, derived from `Scene._loading`.
     */
    private static int _loadBarLength = 0;
    static String str;

    private Image muzhi = null;
    private Image muzhi1 = null;

    public static int isLifeTip;
    public static final int firstColor = 0x000000;
    public static final int secondColor = 0xEFEFD8;
    public static final int thirdColor = 0xff;

    public boolean _questionVictory = false;

    /**
     * Binds the canvas to its MIDlet, starts in `GAME_TITLE`, sizes the camera in fixed point and
     * sets up the SMS interface. It then loads the fee record, creating and saving it on first
     * run, before the payment centre is set up with the game id.
     */
    public GameScreen(GameMIDlet midlet) {
        _main = midlet;
        _painting = false;
        _state = GAME_TITLE;
        // `240 << 10` equals 245760, the full screen width in fixed point.
        _camw = C_CAMERA_W << 10;
        _camh = (C_CAMERA_H - TiledBackground.C_MAP_OFF_Y) << 10;
        smsUi = new SmsUi(this);
        _feeRMS = new RMS("three", 1);
        data = _feeRMS.loadDataFromRMS(1);
        //判断是不是第一次进入
        System.out.println(data[0]);
        // A zero first byte means the record was never written, so every slot is set to its
        // default and the array is saved back before anything reads it.
        if (data[0] == 0) {
            //是的话，数据初始化存入
            data = new byte[MAX_RMS_NUM];

            data[RMS_EXIST] = (byte) 1;    //第一次进入游戏
            data[RMS_SCORE1] = (byte) 0;//分数
            data[RMS_SCORE2] = (byte) 0;//分数
            data[RMS_SCORE3] = (byte) 0;//分数
            data[RMS_SCORE4] = (byte) 0;//分数
            data[RMS_LIFENUM] = (byte) 0;
            data[RMS_SEND_LEVELNUM] = (byte) 0;
            //数据存入rms
            _feeRMS.saveDataToRMS(data, 1);
        } else {
            // On later runs, only the number of levels already sent is restored into the SMS
            // interface.
            smsUi._sendNumlevel = data[RMS_SEND_LEVELNUM];
        }
        //初始化计费类
        send = SendControlCenter.getInstance(_main, GAME_ID);
    }

    /**
     * Converts a fixed-point y from scene space to the camera's space by adding the map's top
     * offset, shifted by 10. When the tiled background is full-screen, the position passes through
     * unchanged.
     */
    public int getLockScreenPos(int pos) {
        if (!TiledBackground._isFull) {
            return pos + (TiledBackground.C_MAP_OFF_Y << 10);
        }

        return pos;
    }

    // process id 0 loads global data, 1 loads the current level
    public void process(int processID, int processState) {
        // Callback from `Processor`. Id 0 loads global data and id 1 loads `_curLevel`. The
        // processor is then disposed and dropped, so the next `startLoading` or menu action
        // creates a new one.
        switch (processID) {
            case 0:
                processLoadGlobal();
                break;
            case 1:
                processLoadLevel(_curLevel);
                break;
        }

        _processor.disposeProcessor();
        _processor = null;
        // 进程运行完毕后自杀
    }

    /**
     * Freezes the camera at its current position, using the point-lock mode since `_lockCx`
     * becomes non-negative.
     */
    public void lockCamera() {
        _lock = true;
        _lockCx = _camx;
        _lockCy = _camy;
    }

    /**
     * Point lock: x and y must already be fixed point, and y is moved into camera space. The
     * bounds are set to -1 so only the point is used.
     */
    public void lockCamera(int x, int y) {
        _lock = true;
        _lockCx = x;
        _lockCy = getLockScreenPos(y);
        _lockL = -1;
        _lockT = -1;
        _lockR = -1;
        _lockB = -1;
    }

    /**
     * Bounds lock: the camera keeps following its actor but stays inside these pixel edges,
     * converted here to fixed point. A `_lockCx` of -1 selects this mode in `updateCamera`.
     */
    public void lockCamera(int x1, int y1, int x2, int y2) {
        _lock = true;
        _lockCx = -1;
        _lockCy = -1;
        _lockL = x1 << 10;
        _lockT = y1 << 10;
        _lockR = x2 << 10;
        _lockB = y2 << 10;
    }

    public void unlockCamera() {
        _lock = false;

    }

    public boolean isCameraLocked() {
        return _lock;
    }

    /**
     * Default shake of 4 frames, alternating up and down by 4 pixels in `updateCamera`.
     */
    public void vibrateCamera() {
        _vibrate = true;
        _vibrateTime = 4;

    }

    public void vibrateCamera(int time) {
        _vibrate = true;
        _vibrateTime = time;
    }

    public boolean isVibrateCamera() {
        return _vibrate;
    }

    public boolean isLockCamera() {
        return _lock;
    }

    /**
     * Computes where an unlocked camera would settle for the focus actor, clamped as in
     * `validateCamera`, and reports whether the camera is already there. The script unlock step
     * uses it to wait until the camera has caught up.
     */
    public boolean isStableCamera() {
        Actor a = _scene.getFocusActor();

        int xc = a.getXDirLocation(_camw);
        int yc = a.getYDirLocation(_camh);

        xc >>= 10;
        yc >>= 10;
        // Clamp in whole pixels. For example, with a 480-pixel scene width x may range from 0 to
        // 480 - 240 - 1 = 239.
        xc = Math.max(Math.min(xc, _scene.getWidth() - C_CAMERA_W - 1), 0);
        yc = Math.max(Math.min(yc, _scene.getHeight() - (C_CAMERA_H - TiledBackground.C_MAP_OFF_Y) - 1), 0);
        xc <<= 10;
        yc <<= 10;

        if (xc == _camx && yc == _camy) {
            return true;
        }

        return false;
    }

    int _passLeveltime = 0;

    /**
     * Every frame both draws and advances the game. Screen methods called from here consume keys
     * and change `_state`, so a state switch takes effect on the next paint.
     */
    public void paint(Graphics g) {

        _ticks++;
        _painting = true;
        // The font is stored in the static `_font` and the graphics in `_graphics` each frame, for
        // other code to reach without a `Graphics` argument.
        g.setFont(_font = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_PLAIN, Font.SIZE_SMALL));
        _graphics = g;
        switch (_state) {
            case GAME_TITLE:// 0
                gameTitle(g);
                break;

            case GAME_MENU:// 2 menu
                gameMenu(g);
                break;

            case GAME_PLAYING: // 4  game

                // The scene is updated and then painted in the same frame. Any exception replaces
                // the frame with its text at (20, 50) instead of stopping the canvas.
                try {
                    _scene.update();
                    _scene.paint(g);
                } catch (Exception e) {
                    g.setColor(0);
                    g.clipRect(0, 0, C_CAMERA_W, C_CAMERA_H);
                    g.drawString(e + "", 20, 50, 0);
                }

                break;

            case GAME_LOADGLOBAL: // 1
                gameLoadGlobal(g);
                break;

            case GAME_INNER_MENU://19
                gameInnerMenu(g);
                break;

            case GAME_SOUND://20
                gameSound(g);
                break;

            case GAME_LOADLEVEL: // 3
                gameLoading(g);
                break;

            case GAME_END:// 8
                break;
            case GAME_WIN:// 13
                gameOver(g, TEXT[0]);
                break;

            case GAME_LOSE_GAME:// 18
                gameOver(g, TEXT[1]);
                break;

            case GAME_HELP:// 9
            case GAME_ABOUT:// 10

            case GAME_MEMBER:// 24
                gameHelpAbout(g);
                break;

            case GAME_PROLOGUE:// 12
                break;

            case GAME_CREDITS:// 11
            case GAME_FINISHED: // 5
                break;

            case GAME_RECORD:// 7
                gameRecord(g);
                break;

            case GAME_RECORD2:
                gameRecord2(g);
                break;

            case GAME_SELLEVEL: // 15
                gameSelLevel(g);
                break;

            case GAME_LOGO: //17
                gameLogo(g);
                break;
            case GAME_TIP_SOUND:
                gameTipSound(g); //21
                break;
            case GAME_PASS_LEVEL:
                // The rating figures are computed once per visit. `setPassLevelParameter` clears
                // `_passLevelInit` before entering this state.
                if (!_passLevelInit) {
                    initPassLevel();
                    _passLevelInit = true;
                }
                // When the summary is dismissed, the SMS interface opens its tip in state 1 with a
                // single Continue button, and the keys queued so far are dropped.
                if (passLevel(g)) {
                    smsUi.start();
                    smsUi.initTip("", "继续", "");
                    smsUi.setState(1);
                    resetKeyBuff();
                }
                break;

            case GAME_SHOW_FAMILY://22
                gameShowFamily(g);
                break;

            // Restarts the scene for a lost life with `startup(true)` and returns to play within
            // the same frame.
            case GAME_LOSE_LIFE_INT:
                _scene.startup(true);
                _state = GAME_PLAYING;
                break;
            case GAME_SMS://25
                smsUi.draw(g);
                smsUi.upDate();
                break;
            case GAME_PROCESS_EXIT://26
                gameExit(g);
                break;
        }

        _painting = false;
    }

    /**
     * Shown when Continue is chosen but no saved level exists. Confirm returns to the menu with
     * item 1 selected.
     */
    private void gameRecord2(Graphics g) {
        drawMenuBack(g, BUTTON[C_CONFIRM], null);
        Function.draw3DString(g, "暂无记录", C_CAMERA_W >> 1, C_CAMERA_H >> 1,
                Graphics.HCENTER | Graphics.TOP, 0, secondColor);
        if (consumeKey() == KEY_SOFT_LEFT) {
            initMenuItem(1);
        }
    }

    /**
     * Asks whether to overwrite the saved game. Yes clears the record and the SMS saves, then
     * starts loading level 0 with zero lives and no life tip. No returns to the menu on item 0.
     */
    private void gameRecord(Graphics g) {
        drawMenuBack(g, BUTTON[C_YES], BUTTON[C_NO]);
        Function.draw3DString(g, "是否覆盖存档", C_CAMERA_W >> 1, C_CAMERA_H >> 1, Graphics.HCENTER | Graphics.TOP, 0, secondColor);
        int key = consumeKey();
        if (key == KEY_SOFT_LEFT) {
            _curLevel = 0;
            _canRewrite = true;
            _loaded = false;
            Scene.writeRecord(0, 0, 0);
            smsUi.clearSaves();
            // The processor is recreated if `process` has already disposed it, or reused with the
            // level id otherwise.
            if (_processor == null) {
                _processor = Processor.createProcessor(this, 1);
            } else {
                _processor.setProcessID(1);
            }
            _processor.startupProcessor();
            _state = GAME_LOADLEVEL;
            MainActor._lifeNum = 0;
            isLifeTip = 0;
        } else if (key == KEY_SOFT_RIGHT) {
            initMenuItem(0);
        }
    }

    int _drawMoneyNum = 0;
    int _drawEnemyNum = 0;
    boolean _lifeMoneyAdded = false;
    boolean _lifeEnemyAdded = false;

    /**
     * Turns collected money and defeated enemies into percentages and rating texts. A full 100% in
     * either grants one extra life, capped at 9. If either total is 0, nothing changes, which
     * avoids dividing by zero.
     */
    private void initPassLevel() {
        if (Scene._totalMoney == 0 || Scene._totalEnemy == 0) return;

        // Counts are clamped to the level totals so a percentage never exceeds 100.
        if (MainActor._moneyNum > Scene._totalMoney) {
            MainActor._moneyNum = Scene._totalMoney;
        }

        if (MainActor._enemyNum > Scene._totalEnemy) {
            MainActor._enemyNum = Scene._totalEnemy;
        }

        // On level 5, every enemy counts as defeated, so that level always rates 100% and grants
        // the life.
        if (_curLevel == 5)
            MainActor._enemyNum = Scene._totalEnemy;

        // Integer percentage. For example, 45 of 50 coins gives 90, which is not 100 and not below
        // 80, so it takes the second non-full rating.
        _moneyPercent = MainActor._moneyNum * 100 / Scene._totalMoney;

        _enemyPercent = MainActor._enemyNum * 100 / Scene._totalEnemy;

        _moneyStr = "";
        _enemyStr = "";

        if (_moneyPercent == 100) {
            _moneyStr = "嗜财如命";
            _lifeMoneyAdded = true;
            MainActor._lifeNum++;
        } else {
            _lifeMoneyAdded = false;
            if (_moneyPercent < 80) {
                _moneyStr = "仗义疏财";
            } else {
                _moneyStr = "铢锱必计";
            }
        }

        if (_enemyPercent == 100) {
            _enemyStr = "嫉恶如仇";
            _lifeEnemyAdded = true;
            MainActor._lifeNum++;
        } else {
            _lifeEnemyAdded = false;
            if (_enemyPercent < 80) {
                _enemyStr = "宅心仁厚";
            } else {
                _enemyStr = "侠肝义胆";
            }
        }

        if (MainActor._lifeNum > 9) {
            MainActor._lifeNum = 9;

        }
    }

    private int _moneyPercent;
    private int _enemyPercent;
    private String _moneyStr;
    private String _enemyStr;
    private boolean _passLevelInit;

    /**
     * Animates the level summary one frame per call, using `_loadProcess` as a frame counter that
     * stops at 31. Money shows from frame 2, enemies from frame 16, and the Continue prompt from
     * frame 31. It returns true only when Continue is pressed, or at once for levels above 6,
     * where no summary is shown.
     */
    private boolean passLevel(Graphics g) {
        if (_curLevel > 6)
            return true;
        final int C_FRONT_COLOR = 0x000000;
        final int C_BACK_COLOR = 0xEFEFD8;
        final int C_MONEY_X = 40;
        final int C_MONEY_Y = 30;
        final int C_ENEMY_OFFSET_Y = C_MONEY_Y + 70;
        final int C_LIFE_OFFSET = 60;
        final int C_LT_SPACE = 40;
        drawLoadBackGround(g, null, null);
        g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);

        Function.draw3DString(g, "金钱百分比", C_MONEY_X, C_MONEY_Y, 0, C_FRONT_COLOR, C_BACK_COLOR);
        if (_loadProcess > 1) {
            if (_drawMoneyNum < 10) {
                // The shown figure climbs over ten frames as `_drawMoneyNum * percent / 10`. For
                // 80% it reads 0, 8, 16 … 72, then the final 80 from the else branch.
                Function.drawNumber(g, C_CAMERA_W - C_LIFE_OFFSET, C_MONEY_Y + 2, (_drawMoneyNum++) * _moneyPercent / 10, false, false);
                drawPercent(g, C_CAMERA_W - C_LIFE_OFFSET, C_MONEY_Y + 2 + 2);
            } else {
                Function.drawNumber(g, C_CAMERA_W - C_LIFE_OFFSET, C_MONEY_Y + 2, _moneyPercent, false, false);
                drawPercent(g, C_CAMERA_W - C_LIFE_OFFSET, C_MONEY_Y + 2 + 2);

                g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);

                Function.draw3DString(g, "评价:", C_MONEY_X, C_MONEY_Y + C_LT_SPACE, 0, C_FRONT_COLOR, C_BACK_COLOR);

                Function.draw3DString(g, _moneyStr, C_CAMERA_W - C_LIFE_OFFSET - 30, C_MONEY_Y + C_LT_SPACE, Graphics.RIGHT | Graphics.TOP, C_FRONT_COLOR, C_BACK_COLOR);

                if (_lifeMoneyAdded) {
                    if (_loadProcess > 15) {
                        Function.draw3DString(g, TEXT[4], C_CAMERA_W >> 1, C_MONEY_Y + C_LT_SPACE * 2, Graphics.TOP | Graphics.HCENTER, C_FRONT_COLOR, C_BACK_COLOR);
                    } else {
                        // Before frame 16, the extra-life text blinks on even frames with a coin
                        // sound. After that it stays on steadily.
                        if (_loadProcess % 2 == 0) {
                            Function.playSound(GameMIDlet.C_SOUND_EAT_COIN, 1);
                            Function.draw3DString(g, TEXT[4], C_CAMERA_W >> 1, C_MONEY_Y + C_LT_SPACE * 2, Graphics.TOP | Graphics.HCENTER, C_FRONT_COLOR, C_BACK_COLOR);
                        }
                    }
                }
            }
        }

        if (_loadProcess > 15) {
            Function.draw3DString(g, "杀敌百分比", C_MONEY_X, C_MONEY_Y + C_ENEMY_OFFSET_Y, 0, C_FRONT_COLOR, C_BACK_COLOR);
            if (_drawEnemyNum < 10) {
                Function.drawNumber(g, C_CAMERA_W - C_LIFE_OFFSET, C_MONEY_Y + C_ENEMY_OFFSET_Y + 2, (_drawEnemyNum++) * _enemyPercent / 10, false, false);
                drawPercent(g, C_CAMERA_W - C_LIFE_OFFSET, C_MONEY_Y + C_ENEMY_OFFSET_Y + 2 + 2);
            } else {
                Function.drawNumber(g, C_CAMERA_W - C_LIFE_OFFSET, C_MONEY_Y + C_ENEMY_OFFSET_Y + 2, _enemyPercent, false, false);
                drawPercent(g, C_CAMERA_W - C_LIFE_OFFSET, C_MONEY_Y + C_ENEMY_OFFSET_Y + 2 + 2);

                g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);

                Function.draw3DString(g, "评价:", C_MONEY_X, C_MONEY_Y + C_ENEMY_OFFSET_Y + C_LT_SPACE, 0, C_FRONT_COLOR, C_BACK_COLOR);

                Function.draw3DString(g, _enemyStr, C_CAMERA_W - C_LIFE_OFFSET - 30, C_MONEY_Y + C_ENEMY_OFFSET_Y + C_LT_SPACE, Graphics.RIGHT | Graphics.TOP, C_FRONT_COLOR, C_BACK_COLOR);

                if (_lifeEnemyAdded) {
                    if (_loadProcess > 30) {
                        Function.draw3DString(g, TEXT[4], C_CAMERA_W >> 1, C_MONEY_Y + C_ENEMY_OFFSET_Y + C_LT_SPACE * 2, Graphics.TOP | Graphics.HCENTER, C_FRONT_COLOR, C_BACK_COLOR);
                    } else {
                        if (_loadProcess % 2 == 0) {
                            Function.playSound(GameMIDlet.C_SOUND_EAT_COIN, 1);
                            Function.draw3DString(g, TEXT[4], C_CAMERA_W >> 1, C_MONEY_Y + C_ENEMY_OFFSET_Y + C_LT_SPACE * 2, Graphics.TOP | Graphics.HCENTER, C_FRONT_COLOR, C_BACK_COLOR);
                        }
                    }
                }
            }
        }

        if (_loadProcess > 30) {
            Function.draw3DString(g, "继续", 8, 290, 0, C_FRONT_COLOR, C_BACK_COLOR);
            if (consumeKey() == KEY_SOFT_LEFT) {
                return true;
            }
        } else {
            _loadProcess++;
        }
        return false;
    }

    /**
     * Draws the percent sign from sprite set 10, two pixels right of the number's position.
     */
    private void drawPercent(Graphics g, int x, int y) {
        SptSet.getSptSet(10).draw(g, x + 2, y, 1);
    }

    /**
     * Shows progress while global data loads. `Scene._loading` runs to 15 steps, so the bar grows
     * by 130 / 15 pixels per step. When the loader sets `_loaded`, it moves on to the sound
     * prompt.
     */
    private void gameLoadGlobal(Graphics g) {
        drawMenuBack(g, null, null);
        Function.draw3DString(g, TEXT[2], C_CAMERA_W >> 1, C_CAMERA_H >> 1, Graphics.HCENTER | Graphics.TOP, 0, secondColor);
        _loadBarLength = Scene._loading * 130 / 15;
        drawProcessBar(g, _loadBarLength);
        if (_loaded) {
            _state = GAME_TIP_SOUND;
            resetKeyBuff();
        }

    }

    /**
     * Places the camera straight on the focus actor's preferred view with no easing, clears any
     * lock and step, then clamps it to the scene.
     */
    public void initCamera() {//camera

        Actor a = _scene.getFocusActor();
        _camh = (C_CAMERA_H - TiledBackground.C_MAP_OFF_Y) << 10;
        _camx = a.getXDirLocation(_camw);
        _camy = a.getYDirLocation(_camh);
        _lock = false;
        _camvy = 0;
        _camvx = 0;
        validateCamera();
    }

    /**
     * Each frame finds a target (the locked point, the followed position clamped to the lock
     * bounds, or the followed position) and adds shake. The camera then moves toward the target by
     * at most 15 pixels per axis, snapping when closer than one step, and is clamped last.
     */
    public void updateCamera() {
        Actor a = _scene.getFocusActor();
        int cx = 0;
        int cy = 0;
        if (_lock) {
            if (_lockCx > -1) {
                cx = _lockCx;
                cy = _lockCy;
            } else {
                cx = a.getXDirLocation(_camw);
                cy = a.getYDirLocation(_camh);
                // Bounds mode keeps the view's left edge at least `_lockL` and its right edge at
                // most `_lockR`, which is `_lockR - _camw` for the left edge. The same rule is
                // applied vertically with `_lockT` and `_lockB`.
                if (cx < _lockL) {
                    cx = _lockL;
                } else if (_lockR - cx < _camw) {
                    cx = _lockR - _camw;
                }

                if (cy < _lockT) {
                    cy = _lockT;
                } else if (_lockB - cy < _camh) {
                    cy = _lockB - _camh;
                }
            }
        } else {
            cx = a.getXDirLocation(_camw);
            cy = a.getYDirLocation(_camh);
        }

        if (_vibrate)
        {
            // shake up and down on alternate frames
            int shake = -(1 << 12);
            // `1 << 12` is 4 pixels. Even counts shift the target up and odd counts shift it down,
            // so a 4-frame shake goes up, down, up, down.
            if (_vibrateTime % 2 > 0) {
                shake = -shake;
            }
            cy += shake;
            _vibrateTime--;
            if (_vibrateTime < 1) {
                _vibrate = false;
            }
        }
        _camvy = 0;
        _camvx = 0;

        if (_camx < cx) {
            if (cx - _camx > C_CAMERA_VX) {
                _camvx = C_CAMERA_VX;
            } else {
                _camx = cx;
            }
        } else if (_camx > cx) {
            if (_camx - cx > C_CAMERA_VX) {
                _camvx = -C_CAMERA_VX;
            } else {
                _camx = cx;
            }
        }
        if (_camy < cy) {
            if (cy - _camy > C_CAMERA_VY) {
                _camvy = C_CAMERA_VY;
            } else {
                _camy = cy;
            }
        } else if (_camy > cy) {
            if (_camy - cy > C_CAMERA_VY) {
                _camvy = -C_CAMERA_VY;
            } else {
                _camy = cy;
            }
        }

        // Forced scrolling overrides any horizontal step with 15 / 3 = 5 pixels per frame to the
        // right, even when the camera already sits on its target.
        if (_fixedMove) {
            _camvx = C_CAMERA_VX / 3;  //camera
        }
        // A focus actor of type 16 skips the easing, so the camera jumps straight to its view each
        // frame.
        if (_scene.getFocusActor()._type == 16) {
            _camx = a.getXDirLocation(_camw);
            _camy = a.getYDirLocation(_camh);
        } else {
            _camx += _camvx;
            _camy += _camvy;
        }

        validateCamera();
    }//end camera

    /**
     * Clamps the camera in whole pixels to the scene, minus the view size and one more pixel.
     * Shifting back drops any sub-pixel part of `_camx` and `_camy`.
     */
    private void validateCamera() {
        int mx = _camx >> 10;
        int my = _camy >> 10;

        mx = Math.max(Math.min(mx, _scene.getWidth()
                - C_CAMERA_W - 1), 0);
        my = Math.max(Math.min(my, _scene.getHeight() - (C_CAMERA_H - TiledBackground.C_MAP_OFF_Y)
                - 1), 0);

        _camx = mx << 10;
        _camy = my << 10;
    }

    public void loadGlobal()
    {
        // Sets up the game record store, reads saved records and creates the sounds. `gameTitle`
        // runs this on its first frame, before `Function.readRecord` is used by the menus.
        Function.createGameDatabase();
        Function.loadGameRecord();
        Function.createSound(4);
    }

    /**
     * Staged by `_loadProcess`. Stage 0 loads global records and the splash and logo images. Stage
     * 1 shows the splash centred on white for 1.7 seconds. Stage 4 hands over to the logo screen.
     */
    private void gameTitle(Graphics g) {
        g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);

        if (_loadProcess == 0) {
            loadGlobal();
            try {
                muzhi = Image.createImage("/res/koon.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The logo is read now so `gameLogo` can show it without loading. That screen drops it
            // afterwards.
            _logo = Function.loadPng("/res/apng.bin", 38);
            _loadProcess++;
            _stime = System.currentTimeMillis();
        } else if (_loadProcess == 1) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, C_CAMERA_W, C_CAMERA_H);
            g.drawImage(muzhi, C_CAMERA_W / 2 - muzhi.getWidth() / 2, C_CAMERA_H / 2 - muzhi.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            _ctime = System.currentTimeMillis();

            if (_ctime - _stime > 1700L) {
                _loadProcess = 4;
                _stime = System.currentTimeMillis();
                muzhi = null;
            }
        } else if (_loadProcess == 2) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, C_CAMERA_W, C_CAMERA_H);
            g.drawImage(muzhi1, C_CAMERA_W / 2 - muzhi1.getWidth() / 2, C_CAMERA_H / 2 - muzhi1.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
            g.setColor(0xee1921);
            _ctime = System.currentTimeMillis();

            if (_ctime - _stime > 1700L) {
                _loadProcess = 4;
                _stime = System.currentTimeMillis();
                muzhi1 = null;
            }
        } else if (_loadProcess == 3)
        {
        } else if (_loadProcess == 4)
        {
            GameScreen.graphics = g;
            callEnterGame();
        }

    }

    /**
     * Resets the counter because `gameLogo` uses it to time its own display.
     */
    private void callEnterGame() {
        _loadProcess = 0;
        _state = GAME_LOGO;
    }

    /**
     * Runs through the processor with id 0. It loads shared scene data, resets the level and the
     * key queue, prepares the looping button actor, and sets `_loaded` last so the loading screen
     * moves on only after all of this.
     */
    private void processLoadGlobal() {
        Scene.loadGlobal();
        _curLevel = 0;
        _loadProcess = 0;
        _continue = false;
        resetKeyBuff();

        _button = Scene.getGlobalActor(44, 0);
        _button.changeAction(0);
        _button._loopAction = true;
        _loaded = true;
    }

    static Font _font;
    static Graphics _graphics;

    /**
     * Fills the screen white, centres the menu image vertically, and draws optional soft-key
     * labels 30 pixels above the bottom. `_menu` must already be loaded by `gameLogo`.
     */
    private void drawMenuBack(Graphics g, String left, String right) {

        int w = C_CAMERA_W;
        int h = C_CAMERA_H;

        g.setClip(0, 0, w, h);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);

        g.drawImage(_menu, 0, (C_CAMERA_H - _menu.getHeight()) / 2,
                Graphics.LEFT | Graphics.TOP);

        int x = 8;
        int y = C_CAMERA_H - 30;
        int xr = C_CAMERA_W - x;

        if (left != null) {
            Function.draw3DString(g, left, x, y, Graphics.LEFT | Graphics.TOP, 0, secondColor);

        }
        if (right != null) {
            Function.draw3DString(g, right, xr, y, Graphics.RIGHT | Graphics.TOP, 0, secondColor);

        }

    }

    /**
     * Draws the panel frame from `Scene._panel`: dark fill, tiled top, bottom and side strips,
     * then the four corner pieces. Optional soft-key labels are drawn near the bottom corners.
     */
    public void drawLoadBackGround(Graphics g, String left, String right) {
        SptSet set = Scene._panel;
        int y = C_CAMERA_H - set.getSptHeight(14);
        int y1 = C_CAMERA_H - set.getSptHeight(10);
        // fill bg first
        Function.fillScreen(g, 0, 0, C_CAMERA_W, C_CAMERA_H, 0x00003449);

        for (int x = 0; x <= C_CAMERA_H; x += set.getSptWidth(13)) {
            set.draw(g, x, 0, 13);
            set.draw(g, x, y, 14);
        }

        int xr = C_CAMERA_W - set.getSptWidth(12);

        for (int j = 0; j <= C_CAMERA_H; j += set.getSptWidth(12)) {
            set.draw(g, 0, j, 11);
            set.draw(g, xr, j, 12);
        }

        set.draw(g, 0, 0, 9);
        set.draw(g, C_CAMERA_W - set.getSptWidth(10), y1, 10);
        set.draw(g, 0, C_CAMERA_H - set.getSptHeight(15), 15);
        set.draw(g, C_CAMERA_W - set.getSptWidth(16), 0, 16);
        g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);
        if (left != null) {
            Function.draw3DString(g, left, 8, 295, Graphics.LEFT | Graphics.TOP, 0, secondColor);
        }
        if (right != null) {
            Function.draw3DString(g, right, 215, 298, Graphics.RIGHT | Graphics.TOP, 0, secondColor);
        }
    }

    /**
     * Draws the bar frame from sprite 17, 20 pixels above the bottom. Three lines of the given
     * length are then drawn inside it, clipped to 130 by 3 pixels, so longer values stop at the
     * frame's edge.
     */
    private void drawProcessBar(Graphics g, int process) {
        int x, y;
        SptSet set = Scene._panel;
        x = C_CAMERA_W / 2 - set.getSptWidth(17) / 2;
        y = C_CAMERA_H - set.getSptHeight(17) - 20;
        set.draw(g, x, y, 17);

        x += 11;
        y += 5;
        g.setClip(x, y, 130, 3);
        g.setColor(0xFF9000);
        g.drawLine(x, y, x + process, y);
        g.setColor(0xFFd800);
        g.drawLine(x, (y + 1), x + process, (y + 1));
        g.setColor(0xBE6B00);
        g.drawLine(x, (y + 2), x + process, (y + 2));
    }

    /**
     * Enters the main menu with the given item selected. Other screens use it to return there.
     */
    public void initMenuItem(int item) {
        _menuItem = item;
        _state = GAME_MENU;
    }

    public void initInnerMenuItem(int item) {
        _innerMenuItem = item;
        _state = GAME_INNER_MENU;
    }

    /**
     * Draws the title banner from `_closeSpt`: left cap, repeated middle pieces up to the right
     * cap, then a light 72-pixel box inset 7 pixels for the level titles.
     */
    private void drawAX(Graphics g) {
        final int C_AX_X = 10;
        final int C_AX_Y = 20;
        g.clipRect(0, 0, C_CAMERA_W, C_CAMERA_H);
        int x = C_AX_X;
        int y = C_AX_Y;
        _closeSpt.draw(g, x, y, 0);
        x += _closeSpt.getSptWidth(0);
        int xx = C_CAMERA_W - _closeSpt.getSptWidth(2) - C_AX_X;
        while (x < xx) {
            _closeSpt.draw(g, x, y + 10, 2);
            x += _closeSpt.getSptWidth(2);
        }
        x = C_CAMERA_W - _closeSpt.getSptWidth(1) - C_AX_X;
        _closeSpt.draw(g, x, y, 1);
        x = C_AX_X + _closeSpt.getSptWidth(0) + 7;
        y += 10 + 7;

        g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);
        g.setColor(0xEFEFD8);
        g.fillRect(x, y, C_CAMERA_W - (x << 1), 72);
    }

    /**
     * Shows the logo on black for 22 frames. It then loads the menu image and sprites, reads info
     * data, and starts global loading with process id 0.
     */
    private void gameLogo(Graphics g) {
        g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);
        g.setColor(0x000000);
        g.fillRect(0, 0, C_CAMERA_W, C_CAMERA_H);
        g.drawImage(_logo, (C_CAMERA_W - _logo.getWidth()) / 2, C_CAMERA_H / 2 - _logo.getHeight(), 0);
        if (_loadProcess++ > 20) {
            _logo = null;
            _menu = Function.loadPng("/res/bpng.bin", 2);
            _menuSpt = SptSet.load(37, 1);
            _closeSpt = SptSet.load(36, 1);
            Scene.loadInfoData();
            startLoading(0);
        }
    }

    /**
     * Asks whether to play sound. Yes sets the sound record to 1 if it was 0 and plays the
     * enter-game sound. No writes 0. Both paths then open the menu on item 0.
     */
    private void gameTipSound(Graphics g) {
        drawMenuBack(g, BUTTON[C_YES], BUTTON[C_NO]);
        Function.draw3DString(g, "是否播放声音", C_CAMERA_W >> 1, C_CAMERA_H >> 1, Graphics.HCENTER | Graphics.TOP, 0, secondColor);

        int key = consumeKey();

        if (key == KEY_SOFT_LEFT) {
            resetKeyBuff();
            if (Function.readRecord(Function.R_SOUND) == 0) {
                Function.writeRecord(Function.R_SOUND, 1);
            }
            Function.playSound(GameMIDlet.C_SOUND_ENTER_GAME, 1);
            initMenuItem(0);

        } else if (key == KEY_SOFT_RIGHT) {
            resetKeyBuff();
            Function.writeRecord(Function.R_SOUND, 0);
            initMenuItem(0);
        }
    }

    /**
     * Two-option sound screen. Option 0 is labelled off and option 1 on, and Confirm writes the
     * selected index to the sound record, so 0 means off. Up and Down clamp to 0..1, and Back
     * leaves without saving.
     */
    private void gameSound(Graphics g) {
        drawMenuBack(g, BUTTON[C_CONFIRM], BUTTON[C_BACK]);
        Function.draw3DString(g, TEXT[3], C_CAMERA_W >> 1, 30, Graphics.HCENTER | Graphics.TOP, 0, secondColor);

        for (int i = 0; i < 2; i++) {
            String s;
            if (i == 0) {
                s = INNER_MENU[4];
            } else {
                s = INNER_MENU[1];
            }

            int color = 0;

            if (i == _soundItem) {
                color = 255;
            }
            Function.draw3DString(g, s, C_CAMERA_W >> 1, (60 + 20 * i), Graphics.HCENTER | Graphics.TOP, color, secondColor);
        }

        int key = consumeKey();
        boolean next = false;

        if (key == KEY_SOFT_LEFT) {
            Function.writeRecord(Function.R_SOUND, (byte) _soundItem);
            next = true;
        } else if (key == KEY_SOFT_RIGHT) {
            next = true;
        } else if (key == KEY_UP) {
            _soundItem--;
            if (_soundItem < 0) {
                _soundItem = 0;
            }
        } else if (key == KEY_DOWN) {
            _soundItem++;
            if (_soundItem >= 2) {
                _soundItem = 1;
            }
        }
        if (next) {
            resetKeyBuff();
            initMenuItem(0);
        }
    }

    /**
     * Main menu of 7 items in two columns: 0 to 3 on the left and 4 to 6 on the right. Up and Down
     * step through the indices, while Left and Right jump by 4 only if the result stays in range.
     */
    private void gameMenu(Graphics g) {
        drawMenuBack(g, null, null);
        drawMouse(g);
        int key = consumeKey();
        if (key == KEY_UP) {
            _menuItem--;
            if (_menuItem < 0) {
                _menuItem = 0;
            }

        } else if (key == KEY_DOWN) {
            _menuItem++;

            if (_menuItem >= 7) {
                _menuItem = 6;
            }

        } else if (key == KEY_LEFT) {
            // For example, item 5 moves Left to 1, while item 2 Left would give -2 and so stays
            // put.
            int item = _menuItem - 4;
            if (item >= 0) {
                _menuItem = item;
            }

        } else if (key == KEY_RIGHT) {
            int item = _menuItem + 4;

            if (item < 7) {
                _menuItem = item;
            }

        } else if (key == KEY_A || key == KEY_SOFT_LEFT) {
            resetKeyBuff();
            System.out.println("_menuItem " + _menuItem);
            int savedLevel;
            switch (_menuItem)
            {

                // New game. An existing saved level first goes to the overwrite prompt. Otherwise
                // SMS saves are cleared and level 0 loads with zero lives.
                case 0:
                    savedLevel = Function.readRecord(Function.R_LEVEL);
                    if (savedLevel != 0) {
                        _state = GAME_RECORD;
                    } else {
                        smsUi.clearSaves();
                        _canRewrite = true;
                        _curLevel = 0;
                        _loadProcess = 0;
                        _loaded = false;
                        _loadBarLength = 0;
                        if (_processor == null) {
                            _processor = Processor.createProcessor(this, 1);
                        } else {
                            _processor.setProcessID(1);
                        }
                        _processor.startupProcessor();
                        _state = GAME_LOADLEVEL;
                        MainActor._lifeNum = 0;
                    }
                    break;
                case 1:
                {
                    // Continue. Without a saved level it shows the no-record screen. Otherwise it
                    // loads the saved level, takes `isLifeTip` from the fee record's life slot,
                    // and restores the SMS saves.
                    savedLevel = Function.readRecord(Function.R_LEVEL);//是否存档
                    if (savedLevel == 0) {
                        _state = GAME_RECORD2;
                        break;
                    }
                    _canRewrite = true;
                    _curLevel = Function.readRecord(Function.R_LEVEL);
                    _loadProcess = 0;
                    _loaded = false;
                    _loadBarLength = 0;

                    if (_processor == null) {
                        _processor = Processor.createProcessor(this, 1);
                    } else {
                        _processor.setProcessID(1);
                    }
                    _processor.startupProcessor();
                    _state = GAME_LOADLEVEL;
                    // `isLifeTip` is read here and checked by `gameLoading` once the level is
                    // ready, where a value of 1 opens the revive payment tip.
                    byte[] temp = _feeRMS.loadDataFromRMS(1);
                    MainActor._lifeNum = 0;
                    isLifeTip = temp[RMS_LIFENUM];
                    smsUi.loadSaves();
                    break;
                }
                case 2:
                    _state = GAME_SOUND;
                    resetKeyBuff();
                    break;

                case 3:
                    // Help and about load text blocks 0 and 1 of the string resource.
                    // `_loadProcess` restarts at the first line, and `_helpFrom` marks the main
                    // menu as the return target.
                    _text = Function.loadSpecialText("/res/string.bin", 0);
                    _loadProcess = 0;
                    _state = GAME_HELP;
                    _helpFrom = true;
                    break;

                case 4:
                    _text = Function.loadSpecialText("/res/string.bin", 1);
                    _loadProcess = 0;
                    _state = GAME_ABOUT;
                    _helpFrom = true;
                    break;

                case 6:
                    _main.destroyApp(true);
                    break;
                case 5:
                    try
                    {
                        // Opens the social centre from the main menu. Any exception is caught and
                        // only printed, so the menu stays usable.
                        koonskySNSCenter.showkoonskySNS(_main, this, "武林外传",
                                2, GameScreen.GAME_ID, _overGameBool);//在主菜单中调用
                    } catch (Exception e)
                    {
                        System.out.println("asdfasdf");
                    }
                    break;
            }
        }
    }

    /**
     * In-game pause menu of four entries. The sound entry's label and toggle follow the sound
     * record. Continue resumes play, Help opens the help text with a return to this menu, and the
     * last entry goes back to the main menu on item 0.
     */
    private void gameInnerMenu(Graphics g) {
        drawMenuBack(g, null, null);

        int max = INNER_MENU.length - 1;

        for (int i = 0; i < max; i++) {
            String s;
            if (i == 1) {
                if (Function.readRecord(Function.R_SOUND) > 0) {
                    s = INNER_MENU[1];
                } else {
                    s = INNER_MENU[4];
                }
            } else {
                s = INNER_MENU[i];
            }
            Function.draw3DString(g, s, C_CAMERA_W >> 1, (50 + 20 * i), Graphics.HCENTER | Graphics.TOP, ((i == _innerMenuItem) ? 255 : 0), secondColor);
        }

        int key = consumeKey();

        switch (key) {

            case KEY_UP:
                _innerMenuItem--;
                if (_innerMenuItem < 0) {
                    _innerMenuItem = 0;
                }
                break;

            case KEY_DOWN:
                _innerMenuItem++;
                // `max` is 4, so the selection is clamped to 3, the last listed entry.
                if (_innerMenuItem >= max) {
                    _innerMenuItem = max - 1;
                }
                break;

            case KEY_A:
            case KEY_SOFT_LEFT:
                resetKeyBuff();
                if (_innerMenuItem == 0) // continue
                {
                    _state = GAME_PLAYING;
                } else if (_innerMenuItem == 1) {
                    if (Function.readRecord(Function.R_SOUND) == 0) {
                        Function.writeRecord(Function.R_SOUND, (byte) 1);
                    } else {
                        Function.writeRecord(Function.R_SOUND, (byte) 0);
                    }
                } else if (_innerMenuItem == 2) {
                    _text = Function.loadSpecialText("/res/string.bin", 0);
                    _helpFrom = false;
                    _loadProcess = 0;
                    _state = GAME_HELP;
                } else if (_innerMenuItem == 3) {
                    initMenuItem(0);
                }
                break;
        }
    }

    /**
     * Draws the menu's bottom strip from three sprites, each item's icon centred 12 pixels up and
     * left of its position with its label underneath, and the cursor over the selected item.
     */
    private void drawMouse(Graphics g) {
        int x = 0;
        int y = C_CAMERA_H - _menuSpt.getSptHeight(15);
        _menuSpt.draw(g, x, y, 15);
        y = C_CAMERA_H - _menuSpt.getSptHeight(16);
        x = _menuSpt.getSptWidth(15);
        while (x < C_CAMERA_W) {
            _menuSpt.draw(g, x, y, 16);
            x += _menuSpt.getSptWidth(16);
        }
        x = C_CAMERA_W - _menuSpt.getSptWidth(17);
        _menuSpt.draw(g, x, y, 17);

        for (int i = 0; i < menu_pos.length; i++) {
            x = menu_pos[i][0];
            y = menu_pos[i][1];
            _menuSpt.draw(g, x - 12, y - 12, menu_index[i]);
            x -= _menuSpt.getSptWidth(menu_text_index[i]) >> 1;
            _menuSpt.draw(g, x, y + 15, menu_text_index[i]);
        }
        // cursor wobbles with the tick counter
        int offset = _ticks % 8 / 2;
        x = menu_pos[_menuItem][0];
        y = menu_pos[_menuItem][1];
        _menuSpt.draw(g, x - offset, y - offset, 14);
    }

    /**
     * Level picker: Up lowers `_curLevel` down to 0, Down raises it, and A loads it with zero
     * lives.
     */
    private void gameSelLevel(Graphics g) {
        Function.drawFrame(g, false, false);

        g.setColor(0xFF0000);
        g.drawString("Level: " + _curLevel, C_CAMERA_W >> 1, C_CAMERA_H >> 1,
                Graphics.HCENTER | Graphics.TOP);

        int key = consumeKey();

        switch (key) {
            case KEY_UP:
                _curLevel--;

                if (_curLevel < 0) {
                    _curLevel = 0;
                }
                break;

            case KEY_DOWN:
                _curLevel++;
                break;

            case KEY_A:
                startLoading(1);
                MainActor._lifeNum = 0;
                break;
        }

    }

    /**
     * Advances to the next level and starts loading it. From level 8 or higher it ends the game
     * instead. From level 7, a won quiz (`_questionVictory`) skips level 8, so 7 goes to 9, and
     * the next call then ends the game.
     */
    public void nextLevel(Graphics g) {
        if (_curLevel >= 8)//game end
        {
            _state = GAME_SHOW_FAMILY;
            _loadProcess = 0;
            resetKeyBuff();
            return;
        }

        if (_curLevel == 7 && _questionVictory)
            _curLevel++;
        _curLevel++;
        startLoading(1);
    }

    // process id 0 loads global data, 1 loads a level
    public void startLoading(int targetProcess) {
        _loaded = false;
        _loadProcess = 0;
        Scene._loading = 0;
        if (_processor == null) {
            _processor = Processor.createProcessor(this, targetProcess);
        } else {
            _processor.setProcessID(targetProcess);
        }
        _processor.startupProcessor();

        if (targetProcess == 1) {
            _state = GAME_LOADLEVEL;

        } else {

            _state = GAME_LOADGLOBAL;
        }

    }

    /**
     * Not drawn. It goes straight to the win screen and raises `_overGameBool`.
     */
    private void gameShowFamily(Graphics g) {
        _state = GAME_WIN;
        // The flag makes update open the social centre once after a win.
        _overGameBool = true;
    }

    /**
     * End screen for a win or loss. Continue returns to the main menu on item 0.
     */
    private void gameOver(Graphics g, String message) {
        drawMenuBack(g, BUTTON[C_CONTINUE], null);

        Function.draw3DString(g, message, C_CAMERA_W >> 1, C_CAMERA_H >> 1,
                Graphics.HCENTER | Graphics.TOP, 0, secondColor);

        if (consumeKey() == KEY_SOFT_LEFT) {

            initMenuItem(0);

            resetKeyBuff();
        }
    }

    // which level you entered

    public void gameLoading(Graphics g) {
        // Draws the level intro (banner, level number, two title lines) and the load bar.
        // `Scene._loading` runs to 58 steps here, so each step adds 130 / 58 pixels. `title` has
        // rows 0 to 9, which matches the highest level `nextLevel` can load.
        try {
            int color0 = 0x669966;//title back color
            int color1 = 0xFFFFFF;//title color

            // draw background
            drawMenuBack(g, null, null);
            drawAX(g);
            drawChinese(g, _curLevel);

            g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);

            Function.draw3DString(g, title[_curLevel][0], C_CAMERA_W >> 1, 65, Graphics.HCENTER | Graphics.TOP, color1, color0);
            Function.draw3DString(g, title[_curLevel][1], C_CAMERA_W >> 1, 85, Graphics.HCENTER | Graphics.TOP, color1, color0);

            Function.draw3DString(g, TEXT[2], C_CAMERA_W >> 1, 260, Graphics.HCENTER | Graphics.TOP, 0, secondColor);
            _loadBarLength = Scene._loading * 130 / 58;
            drawProcessBar(g, _loadBarLength);

            System.out.println(_loaded);
            // When the level is ready, the SMS timer restarts and play begins. A pending life tip
            // raises `pay` and opens the revive tip in SMS state 0, which `update` turns into a
            // payment request.
            if (_loaded) {
                smsUi.restartTime();
                _state = GAME_PLAYING;
                resetCurKey();

                if (isLifeTip == 1)
                {
                    smsUi.start();
                    pay = true;
                    smsUi.setState(0);
                    smsUi.initTip(SmsUi.tipText[0], "继续", "返回");
                    resetKeyBuff();
                }
            }
        } catch (Exception e) {
            System.out.println("sss");
        }
    }

    static final String[][] title =
            {
                    {"姬无命暴打吕秀才", "白展堂痛失佟湘玉"},
                    {"招救兵骑猪克险阻", "莫小贝重返七侠镇"},
                    {"白展堂立誓救佳人", "衡山派上阵父子兵"},
                    {"佟湘玉蒙难终获救", "白展堂抱得美人归"},
                    {"李大嘴急中生妙计", "乌鸡精传书探敌情"},
                    {"姬无命再打吕秀才", "七侠镇上演珍珠港"},
                    {"争高下盗圣斗盗神", "白展堂对决姬无命"},
                    {"抢答题分出真高下", "双神盗常识拼输赢"},
                    {"白展堂义守七侠镇", "众匪贼惨遭火炮轰"},
                    {"姬无命改行报天气", "白展堂勇淋金钱雨"},
            };

    /**
     * Composes the level caption from `_closeSpt`: frame 3, then frame `level + 5`, then frame 4,
     * 30 pixels apart. Level 9 uses level 8's frame, so frame 13 is the highest used.
     */
    private void drawChinese(Graphics g, int level) {
        int x = 80;
        int y = 40;

        g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);
        _closeSpt.draw(g, x, y, 3);
        x += 30;

        if (level == 9)
            level--;

        _closeSpt.draw(g, x, y, level + 5);
        x += 30;
        _closeSpt.draw(g, x, y, 4);
    }

    /**
     * Runs through the processor with id 1. On the first load it creates the scene. Later it
     * resets the scene when the same level id is loaded again, or disposes it and loads the new
     * level between the two `Animation` calls. `_loaded` is set last so the loading screen sees a
     * started scene.
     */
    public void processLoadLevel(int level) {

        _loaded = false;

        if (_continue)
        {
            if (Scene._id == level) {
                _scene.reset();
            } else {
                Animation.resetLoadState();
                _scene.dispose();

                _scene = Scene.load(this, level);

                Animation.disposeLocal();

            }
        } else {
            _scene = Scene.load(this, level);
        }

        _scene.startup(false);
        _continue = true;
        _loaded = true;
    }

    /**
     * Pages through `_text` using `_loadProcess` as the first line shown. Next Page moves on by
     * one page, or wraps to the start once `Function.drawString` reports the end. The next-page
     * label appears only when the text has more lines than a page.
     */
    private void gameHelpAbout(Graphics g) {
        String right = null;

        if (Function._lines > Function._pageLines) {
            right = BUTTON[C_NEXT_PAGE];
        }

        drawLoadBackGround(g, right, BUTTON[C_BACK]);

        g.setColor(0x877053);

        g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);

        boolean isFinished = Function.drawString(g, _text, _loadProcess, Function._pageLines, Function._xOffset, Function._yOffset,
                Function._pitchLine, Graphics.LEFT | Graphics.TOP);
        int key = consumeKey();

        if (key == KEY_SOFT_LEFT) {
            if (isFinished) {
                _loadProcess = 0;
            } else {
                _loadProcess += Function._pageLines;
            }
            resetKeyBuff();
        } else if (key == KEY_SOFT_RIGHT) {
            // Back returns to whichever menu opened the text, keeping its previous selection, and
            // drops the text.
            _loadProcess = 0;
            if (_helpFrom) {
                initMenuItem(_menuItem);
            } else {
                initInnerMenuItem(_innerMenuItem);
            }
            _text = null;
            resetKeyBuff();
        }
    }

    /**
     * Maps device key codes to the bit codes above. Negative codes come from navigation and soft
     * keys (-6 left, -7 right), and 1, 2, 5 and 6 are also accepted as directions. Digits map to
     * game actions, and any other code gives `KEY_NONE`.
     */
    private int translateKeyCode(int keyCode) {

        int code = KEY_NONE;//  0
        switch (keyCode) {
            case -3:
            case KEY_NUM4:
            case 2:
                code = KEY_LEFT;//1
                break;

            case -1:
            case KEY_NUM2:
            case 1:
                code = KEY_UP;//4
                break;

            case -2://down
            case KEY_NUM8:
            case 6:
                code = KEY_DOWN;//8
                break;

            case -4:
            case KEY_NUM6:
            case 5:
                code = KEY_RIGHT;//2
                break;

            case -5://fire   center
            case KEY_NUM5:
                code = KEY_A;//16
                break;

            case KEY_POUND:
                code = KEY_CALL_LIDAZUI;//32768
                break;
            case KEY_STAR:
                code = KEY_CALL_MOXIAOBEI;//8192
                break;
            case KEY_NUM0:
                code = KEY_CALL_GUOFURONG;//16384
                break;
            case KEY_NUM1:
                code = KEY_1;//32
                break;
            case KEY_NUM3:
                code = KEY_3;//128
                break;
            case KEY_NUM7:
                code = KEY_EATING;//1024
                break;
            case KEY_NUM9:
                code = KEY_USE_PROP;//4096
                break;
            //left fun
            case -6:
                code = KEY_SOFT_LEFT;//262144
                break;
            //rit fun
            case -7:
                code = KEY_SOFT_RIGHT;//524288
                break;
        }
        return code;
    }

    /**
     * Last soft-key code pair detected, passed to the payment call in `update`.
     */
    private int left;
    private int right;
    public static SmsUi smsUi;

    /**
     * Soft-key codes differ between handsets. The pair of the last soft key seen is kept in left
     * and right and passed to the payment call in update.
     */
    public void keyPressed(int keyCode) {
        if (keyCode == -6 || keyCode == -7) {
            left = -6;
            right = -7;
        }
        if (keyCode == -21 || keyCode == -22)
        {
            left = -21;
            right = -22;
        }
        if (keyCode == 21 || keyCode == 22)
        {
            left = 21;
            right = 22;
        }

        _curKey = translateKeyCode(keyCode);

        // In play, the left soft key opens the pause menu and is not queued. Outside level 1 this
        // requires a living focus actor (BaiZhanTang or the player hen), otherwise the key
        // falls through to the queue.
        if (_curKey == KEY_SOFT_LEFT) {
            if (_curLevel == 1) {
                if (_state == GAME_PLAYING)
                {
                    initInnerMenuItem(0);
                    resetKeyBuff();
                    return;
                }
            } else {
                if (_state == GAME_PLAYING) {
                    MainActor bz = (MainActor) _scene.getFocusActor();

                    if (bz._hp > 0)
                    {
                        initInnerMenuItem(0);
                        resetKeyBuff();
                        return;
                    }
                }
            }
        }

        produceKey(_curKey);
    }

    /**
     * Releasing any key clears the held key and the repeat interval. Keys already queued stay
     * queued.
     */
    public void keyReleased(int keyCode) {
        _curKey = KEY_NONE;
        _keyInterval = 0;
    }

    /**
     * Empties the queue by setting both indices to 0, which is also the empty condition.
     */
    protected void resetKeyBuff() {
        _curKey = KEY_NONE;
        _keyHead = 0;
        _keyRear = 0;
    }

    /**
     * Appends at `_keyRear`. When the buffer fills, the head moves past the oldest key, so with
     * three slots a third unread key drops the first. For example, keys A, B, C leave B and C to
     * be read.
     */
    protected void produceKey(int key) {
        _keyBuff[_keyRear] = key;
        _keyRear++;

        if (_keyRear >= MAX_KEYBUFF_SIZE) {
            _keyRear = 0;
        }

        if (_keyRear == _keyHead) {
            _keyHead++;
            if (_keyHead >= MAX_KEYBUFF_SIZE) {
                _keyHead = 0;
            }
        }
    }

    /**
     * Returns the oldest queued key and advances the head with wrap-around, or `KEY_NONE` when the
     * queue is empty.
     */
    public int consumeKey() {
        if (_keyRear == _keyHead) {
            return KEY_NONE;
        }

        int key = _keyBuff[_keyHead];
        _keyHead++;
        if (_keyHead == MAX_KEYBUFF_SIZE) {
            _keyHead = 0;
        }
        return key;
    }

    public int getCurKey() {
        return _curKey;
    }

    public void resetCurKey() {
        _curKey = KEY_NONE;
    }

    /**
     * When the canvas is hidden during play, the game pauses into the in-game menu on its first
     * entry, queued keys are dropped and sound stops.
     */
    protected void hideNotify() {
        if (_state == GAME_PLAYING) {
            initInnerMenuItem(0);
            resetKeyBuff();
            Function.stopSound();
        }

    }

    public boolean paintable() {
        return !_painting;
    }

    /**
     * Script coordinates are in pixels. Both are shifted into fixed point, and `lockCamera` then
     * moves y into camera space.
     */
    protected void startScriptMoveCamera(int x, int y) {
        lockCamera(x << 10, y << 10);
    }

    /**
     * Compares against the same converted target as the start call. It unlocks and returns true
     * only when the eased camera has reached it exactly.
     */
    protected boolean endScriptMoveCamera(int x, int y) {
        int targetX = x << 10;
        int targetY = getLockScreenPos(y << 10);

        if (_camx == targetX && _camy == targetY) {
            unlockCamera();
            return true;
        }

        return false;

    }

    protected void startScriptLockCamera(int x, int y) {
        startScriptMoveCamera(x, y);
    }

    /**
     * Like `endScriptMoveCamera` but leaves the camera locked on arrival.
     */
    protected boolean endScriptLockCamera(int x, int y) {
        int targetX = x << 10;
        int targetY = getLockScreenPos(y << 10);

        if (_camx == targetX && _camy == targetY) {
            return true;
        }

        return false;
    }

    protected boolean endScriptUnlockCamera() {
        return isStableCamera();
    }

    /**
     * Prepares the level summary: the animated counters restart, the rating is recomputed on the
     * next paint, and the SMS timer is stopped and closed out.
     */
    public void setPassLevelParameter() {
        _drawMoneyNum = 0;
        _drawEnemyNum = 0;
        _state = GAME_PASS_LEVEL;
        _passLevelInit = false;

        smsUi.stopTime();
        smsUi.countTimeEnd();
    }

    /**
     * Draws the looping button actor at a fixed (108, 100) with the number 9 pixels right and 28
     * pixels above, advancing the animation one frame per call.
     */
    public void drawButton(Graphics g, int px, int py, int num)
    {
        g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);
        int x = 108;
        int y = 100;
        _button.nextFrame();
        _button._anim.draw(g, x, y, _button._curAction, _button._curFrame, _button._palNo);

        Function.drawNumber(g, x + 9, y - 28, num, false, true);
    }

    /**
     * Fills the bar inside sprite 44 in proportion to `j` out of `max`, or the remainder if
     * `reverse` is set. For example, a width of 50 with `j` 10 and `max` 40 fills 12 pixels, or 38
     * reversed. Nothing is drawn when the fill is 0.
     */
    public void drawTimeLine(Graphics g, int x, int y, int j, int max, boolean reverse) {
        Scene._panel.draw(g, x, y, 44);
        int x1 = x + 3;
        int y1 = y + 3;
        int w = Scene._panel.getSptWidth(44) - 2;
        int h = 3;
        int m = j * w / max;
        if (reverse) {
            m = w - m;
        }
        if (m == 0) {
            return;
        }
        g.setClip(x1, y1, w, h);
        g.setColor(0xff9000);
        g.drawLine(x1, y1, x1 + m, y1);
        g.setColor(0xffd800);
        g.drawLine(x1, (y1 + 1), x1 + m, (y1 + 1));
        g.setColor(0xBE6B00);
        g.drawLine(x1, (y1 + 2), x1 + m, (y1 + 2));
    }

    public GameMIDlet getGameMIDlet() {
        return _main;
    }

    /**
     * Asks the platform to open the link and closes the application if the platform requires it.
     * Failures are ignored.
     */
    public void browseWap(String url) {
        try {
            boolean mustExit = _main.platformRequest(url);
            if (mustExit) {
                _main.destroyApp(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Exit confirmation on black: left soft key closes the application, right soft key returns to
     * the main menu.
     */
    private void gameExit(Graphics g) {
        g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);
        g.setColor(0x000000);

        g.fillRect(0, 0, C_CAMERA_W, C_CAMERA_H);

        int x = C_CAMERA_W >> 1;
        int y = C_CAMERA_H >> 1;

        g.setColor(0xffffff);
        g.drawString("确认退出", x, y, Graphics.TOP | Graphics.HCENTER);
        g.drawString("是", 2, C_CAMERA_H - 2, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("否", C_CAMERA_W - 2, C_CAMERA_H - 2,
                Graphics.RIGHT | Graphics.BOTTOM);

        int key = consumeKey();
        if (key == KEY_SOFT_LEFT) {
            _main.destroyApp(true);
        } else if (key == KEY_SOFT_RIGHT) {
            _state = GAME_MENU;
            resetKeyBuff();
        }
    }

    private void gameSnapLink(Graphics g) {
        g.setClip(0, 0, C_CAMERA_W, C_CAMERA_H);
        g.setColor(0x000000);

        g.fillRect(0, 0, C_CAMERA_W, C_CAMERA_H);

        int x = C_CAMERA_W >> 1;
        int y = C_CAMERA_H >> 1;

        g.setColor(0xffffff);
        g.drawString("更多精彩游戏", x, y - 7, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("尽在飞扬社区", x, y - 5, Graphics.TOP | Graphics.HCENTER);
        g.drawString("g.sina.cn", x, y + 10, Graphics.TOP | Graphics.HCENTER);
        g.drawString("确定", 2, C_CAMERA_H - 2, Graphics.LEFT | Graphics.BOTTOM);
        g.drawString("退出", C_CAMERA_W - 2, C_CAMERA_H - 2,
                Graphics.RIGHT | Graphics.BOTTOM);
        int key = consumeKey();

        if (key == KEY_SOFT_LEFT) {
            openWapExplorer(true, snap_url);
        } else if (key == KEY_SOFT_RIGHT) {
            _main.destroyApp(true);
        }
    }

    /**
     * Like `browseWap`, but `forceClose` also closes the application after the request.
     */
    private void openWapExplorer(boolean forceClose, String url) {
        try {
            boolean mustExit = _main.platformRequest(url);

            if (mustExit || forceClose) {
                _main.destroyApp(true);
            }
        } // try
        catch (Exception e) {
        }
    }

    /**
     * Resumes play from another screen with the frame counter, held key and queue all cleared.
     */
    public void setGamePlaying() {
        _loadProcess = 0;
        _state = GAME_PLAYING;
        resetCurKey();
        resetKeyBuff();
    }

    public void returnToMenu() {
        _state = GAME_MENU;
        _menuItem = 0;
        resetKeyBuff();
    }

    private static String menuurl = "http://go.i139.cn/push/g_sina1.do";
    private static String menuur2 = "http://go.i139.cn/push/g_sina2.do";

    private final String snap_url = "http://yx.d.cn/wml/pdcs.jw?act=index&id=58";
    /**
     * Set when a payment should be requested. `update` clears it after one attempt.
     */
    public static boolean pay = false;//默认不计费
    /**
     * Results written into `SmsUi._state` by `update`. `NONE` is the initial value of `payres`.
     */
    public static final int PAYSUCC = 180;
    public static final int PAYFAIL = 280;
    public static final int NONE = 380;
    public static int buytype = -1;
    public static int payres = NONE;
    public static boolean buylevel = false;

    public static boolean buylife = false;
    public boolean _overGameBool = false;

    /**
     * Handles work raised elsewhere. A pending `_overGameBool` opens the social centre once and is
     * then cleared. A pending `pay` refreshes the payment info and requests payment according to
     * `SmsUi._state`: 0 revives on this level, 200 unlocks levels. The result replaces that state
     * with `PAYSUCC` or `PAYFAIL`, and other states leave `pay` set.
     */
    public void update() {
        if (_overGameBool)
        {
            koonskySNSCenter.showkoonskySNS(_main, this, "武林外传",
                    2, GameScreen.GAME_ID, _overGameBool);
            _overGameBool = false;

        }
        if (pay)
        {
            send.InitInfo();
            switch (SmsUi._state)
            {
                case 0://复活计费
                    buytype = 0;
                    boolean flag = send.koonskyPayCenter(this, "从本关复活", "1", 2, left, right);

                    if (flag) {
                        // Only a successful revive records the send with `setCurSend(0)`. The
                        // unlock branch does not.
                        smsUi.setCurSend(0);
                        pay = false;
                        SmsUi._state = PAYSUCC;

                    } else {
                        pay = false;
                        SmsUi._state = PAYFAIL;
                    }
                    break;
                case 200://解锁计费
                    buytype = 200;
                    if (send.koonskyPayCenter(this, "开起关卡", "1", 2, left, right)) {
                        pay = false;
                        SmsUi._state = PAYSUCC;
                    } else {
                        pay = false;
                        SmsUi._state = PAYFAIL;
                    }
                    break;
            }
        }
    }

    SendControlCenter send;
    public static final String GAME_ID = "059004";

}
