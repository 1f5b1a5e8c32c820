package tjge;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

import koonsky.sendMessage.SendControlCenter;

import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.DeviceEntry;
import org.microemu.app.util.MIDletThread;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Runner and helpers for tests that drive the real MIDlet. With {@code @RunWith(Play.class)} each
 * test method runs against a fresh {@code tjge.GameMIDlet} started in-process as
 * {@code org.microemu.app.Headless} starts it (MicroEmulator's MIDlet class loader, which makes the
 * game's {@code "".getClass().getResourceAsStream} read its classpath, and empty in-memory record
 * stores). The test class is loaded again through that class loader, so the test sees the running
 * game's own classes and statics. The runner calls the test method alone (no @Before, @After or
 * rules). Test code must not use lambdas: the loader's class rewriter cannot read them.
 * <p>
 * {@link #restart()} ends the run; the runner then starts a new MIDlet (new class loader, new
 * statics) that keeps the record stores, and runs the test method again from its start with
 * {@link #restarts} one higher.
 */
public class Play extends BlockJUnit4ClassRunner {
	/** The running game, and how many restarts came before it. Set by the runner. */
	public static GameMIDlet midlet;
	public static int restarts;

	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4,
			FIRE = -5;

	private static long since;

	public static GameScreen screen() {
		return midlet._screen;
	}

	/** Presses and releases a key code (as GameScreen.translateKeyCode maps them) for two frames. */
	public static void press(int... codes) {
		for (int c : codes) {
			screen().keyPressed(c);
			frames(2);
			screen().keyReleased(c);
			frames(1);
		}
	}

	/** Holds a key down for n frames. */
	public static void hold(int code, int n) {
		screen().keyPressed(code);
		frames(n);
		screen().keyReleased(code);
	}

	/**
	 * Waits until the game has painted n more frames, and the last paint is over, or until it has
	 * ended (fails after 30 s). Between paints the game's state holds still for the test to read.
	 */
	public static void frames(int n) {
		int end = screen()._ticks + n;
		while (!until(screen()._ticks - end >= 0 && screen().paintable() || ended())) {
		}
	}

	/**
	 * For wait loops: {@code while (!Play.until(cond)) {}} sleeps 20 ms while cond is false and fails
	 * once cond has stayed false for 30 s.
	 */
	public static boolean until(boolean cond) {
		long now = System.currentTimeMillis();
		if (cond || since == 0) {
			since = cond ? 0 : now;
		} else if (now - since > 30000) {
			since = 0;
			throw new AssertionError("timed out; state " + screen()._state + ", ended " + ended());
		}
		if (!cond) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return cond;
	}

	/** Waits for the state, and for the paint that entered it to be over (it may clear keys). */
	public static void waitState(int state) {
		while (!until(screen()._state == state && screen().paintable())) {
		}
	}

	/**
	 * From the start, continues at level n as the menu does with a stored level, the unlock paid
	 * (test stand-in); returns the level's scene once it plays.
	 */
	public static Scene continueAt(int n) {
		toMenu();
		paid();
		Scene.writeRecord(n, 0, 0);
		press(DOWN, FIRE);
		waitState(GameScreen.GAME_PLAYING);
		frames(2); // the scene's first update brings in its actors
		return screen()._scene;
	}

	/** From the start to the main menu, answering "no" to the sound prompt. */
	public static void toMenu() {
		waitState(GameScreen.GAME_TIP_SOUND);
		press(RIGHT_SOFT);
		waitState(GameScreen.GAME_MENU);
	}

	/** True once the MIDlet is no longer the emulator's current one (it has ended). */
	public static boolean ended() {
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	/** Makes the SMS billing answer paid from now on (test code only). */
	public static void paid() {
		screen().send = new SendControlCenter() {
			public boolean koonskyPayCenter(javax.microedition.lcdui.Canvas s, String item, String count,
					int kind, int l, int r) {
				return true;
			}
		};
	}

	/** Ends this run; the test method runs again on a new start keeping the record stores. */
	public static void restart() {
		throw new Restart();
	}

	public static class Restart extends Error {
	}

	// ---- runner ----

	public Play(Class<?> c) throws InitializationError {
		super(c);
	}

	protected void runChild(FrameworkMethod m, RunNotifier n) {
		org.junit.runner.Description d = describeChild(m);
		if (isIgnored(m)) {
			n.fireTestIgnored(d);
			return;
		}
		n.fireTestStarted(d);
		RecordStoreManager rms = null;
		try {
			for (int run = 0;; run++) {
				MIDlet game = launch(rms);
				try {
					// The MIDlet's loader loads the test too (finding it on the classpath), but leaves
					// MIDletBridge to the emulator's own.
					MIDletClassLoader cl = (MIDletClassLoader) game.getClass().getClassLoader();
					cl.disableClassPreporcessing(MIDletBridge.class);
					Class<?> t = cl.loadClass(getTestClass().getName());
					Class<?> p = cl.loadClass(Play.class.getName());
					p.getField("midlet").set(null, game);
					p.getField("restarts").set(null, run);
					t.getMethod(m.getName()).invoke(t.getConstructor().newInstance());
					break;
				} catch (InvocationTargetException e) {
					if (!e.getCause().getClass().getName().equals(Restart.class.getName())) {
						throw e.getCause();
					}
					rms = MIDletBridge.getRecordStoreManager();
				} finally {
					stop(game);
				}
			}
		} catch (Throwable e) {
			n.fireTestFailure(new Failure(d, e));
		}
		n.fireTestFinished(d);
	}

	/** Headless.main's start, with the record stores of an earlier run if given. */
	static MIDlet launch(RecordStoreManager rms) throws Exception {
		Headless h = new Headless();
		Field f = Headless.class.getDeclaredField("emulator");
		f.setAccessible(true);
		Common c = (Common) f.get(h);
		c.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--quiet", "--resizableDevice", "240",
				"320", "tjge.GameMIDlet")),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
				J2SEDevice.class);
		if (rms != null) {
			c.setRecordStoreManager(rms);
		}
		c.initMIDlet(true);
		MIDlet m = MIDletBridge.getCurrentMIDlet();
		if (m == null || !m.getClass().getName().equals("tjge.GameMIDlet")) {
			throw new AssertionError("the MIDlet did not start: " + m);
		}
		return m;
	}

	/** Destroys the MIDlet and ends its threads (the game loop never ends on its own). */
	@SuppressWarnings({ "deprecation", "removal" })
	static void stop(MIDlet m) throws Exception {
		if (MIDletBridge.getCurrentMIDlet() == m) {
			MIDletBridge.getMIDletAccess(m).destroyApp(true);
		}
		Thread[] ts = new Thread[Thread.activeCount() + 10];
		for (int i = Thread.enumerate(ts) - 1; i >= 0; i--) {
			if (ts[i] instanceof MIDletThread) {
				ts[i].stop();
				ts[i].join(1000);
			}
		}
	}
}
