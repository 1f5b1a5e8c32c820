package tjge;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * <B> 游戏主线程 </B>
 */
public class GameMIDlet extends MIDlet implements Runnable {
	// 经典屏幕
	protected GameScreen _screen = new GameScreen(this);
	// Set by destroyApp; the game loop ends on it.
	private volatile boolean _destroyed;
	// 显示类
	protected Display _display = Display.getDisplay(this);
	// 每帧间隔(毫秒)
	private static final int C_FRAME_INTERVAL = 100;
	// 资源文件表
	// 输出和数据
	public static final String C_PNG_FK = "/res/fpng.bin"; // 前图合并标志png
	public static final String C_PNG_BK = "/res/bpng.bin";// 背景标志png
	public static final String C_PNG_SPT = "/res/apng.bin";// 动画数字png
	public static final String C_PNG_LOGO = "/res/logo.bin";// Logo开场标志
	public static final String C_BIN_SOUND = "/res/sound.bin";// 音乐数据
	public static final String C_BIN_STR = "/res/string.bin";// 字符串支持
	// 层次
	public static final String C_BIN_SCENE = "/res/s.bin"; // 场景类
	public static final String C_BIN_ANI = "/res/a.bin"; // 动画类
	public static final String C_BIN_SPT = "/res/t.bin"; // 图片类
	// 共用数据
	public static final String C_BIN_PALETTE = "/res/pal.bin"; // 共用的调色板
	// 前景拼图
	public static final String C_BIN_FORE_MAP = "/res/m.bin"; // 共用的拼图映射表数据
	public static final String C_BIN_FORE_PAT = "/res/p.bin"; // 前图片段数据文件
	// 背景地图
	public static final String C_BIN_BACK_MAP = "/res/b.bin"; // 地图索引文件（移动、帧等）
	public static final String C_BIN_BACK_PAT = "/res/pb.bin"; // 地图pat文件

	// --------------声音  ----------------
	public static final int C_SOUND_ENTER_GAME = 0;// 游戏开始
	public static final int C_SOUND_EAT_COIN = 1; // 吃到硬币
	public static final int C_SOUND_HIT_ENEMY = 2; // 主人物击败怪物，普通攻击时
	public static final int C_SOUND_HIT_FLY_ENEMY = 3; // 主人物击败怪物，处于飞行状态时
	public static final int C_SOUND_ON_SPRING = 4; // 登上弹簧
	public static final int C_SOUND_HURT_MAIN = 5; // 主人物受伤
	public static final int C_SOUND_DIE_MAIN = 6; // 挂了
	public static final int C_SOUND_BLAST = 7; // 爆炸

	/**
	 * Ids 0-8 are segment indexes in sound.bin. createSound builds exactly 9 players, so a new id
	 * also needs that count raised.
	 */
	public static final int C_SOUND_BOMB = 8; // 炸弹
	
	
	// 构造函数
	public GameMIDlet() {
		// The game loop starts in the constructor, before startApp. It waits until the screen
		// reports it can be painted.
		Thread runThread = new Thread(this);
		runThread.setPriority(Thread.NORM_PRIORITY);
		runThread.start();
	}

	protected void pauseApp() {
		_screen.hideNotify();
	}

	protected void startApp() throws MIDletStateChangeException {
		// 显示界面
		_display.setCurrent(_screen);
	}

	protected void destroyApp(boolean unconditional) {
		// The display is cleared, and the game loop told to end, before the MIDlet reports itself
		// destroyed. The game's own exits come here too.
		_display.setCurrent(null);
		_destroyed = true;
		notifyDestroyed();
	}

	public void switchToScreen(Canvas gc) {
		_display.setCurrent(gc);
	}

	public void run() {
		try {
			// 记录循环起始时的系统时间,单位为毫秒
			long startTime = System.currentTimeMillis();
			// The loop ends once destroyApp has run. Any exception ends it silently.
			while (!_destroyed) {
				// 判断是否绘制
				if (_screen != null && _screen.paintable()) {
					// 记录过了多久
					long passTime = System.currentTimeMillis() - startTime;
					// 如果时间间隔不满足一帧间隔,让线程阻塞一段时间
					if (passTime < C_FRAME_INTERVAL) {
						Thread.sleep(C_FRAME_INTERVAL - passTime);
					}
					// 绘制屏幕
					_screen.repaint();
					// 更新游戏逻辑
					_screen.update();
					startTime = System.currentTimeMillis();
				}
			}
		} catch (Exception e) {
		}
	}
}
