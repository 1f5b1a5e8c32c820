package tjge;

import static org.junit.Assert.*;
import static tjge.Play.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Level 5 (the bombing) and level 6 (the duel), reached past the paid unlock. */
@RunWith(Play.class)
public class Level56Test {

	/** The first live shot (type 16) at x0 px or right of it, or null. */
	static Actor shot(Scene s, int x0) {
		int[] n = { 0 };
		Actor[] as = s.getActiveInsts(n);
		for (int i = 0; i < n[0]; i++)
			if (as[i]._active && as[i]._type == Actor.ACTOR_BOMB && as[i]._x >> 10 >= x0)
				return as[i];
		return null;
	}

	static Actor waitShot(Scene s, int x0) {
		while (!until(shot(s, x0) != null)) {
		}
		return shot(s, x0);
	}

	/** Follows a shot until it is gone; returns {lowest y, last x, last y} in pixels. */
	static int[] flight(Actor m) {
		int[] r = { m._y >> 10, 0, 0 };
		for (int i = 0; i < 60 && m._active; i++) {
			r[0] = Math.min(r[0], m._y >> 10);
			r[1] = m._x >> 10;
			r[2] = m._y >> 10;
			frames(1);
		}
		assertFalse("the shot is gone", m._active);
		return r;
	}

	/** Moves Bai and the camera (which holds him in view on level 5) to x. */
	static void put(Actor bai, int x) {
		screen()._camx = (x - 80) << 10;
		bai._x = x << 10;
	}

	/** Passes the tally and waits for the next level to play. */
	static void nextLevel(int level) {
		waitState(GameScreen.GAME_PASS_LEVEL);
		assertEquals("the next level is stored", level, Function.readRecord(Function.R_LEVEL));
		while (!until(screen()._curLevel == level))
			press(LEFT_SOFT);
		waitState(GameScreen.GAME_PLAYING);
	}

	/** Level 5: the artillerists' missiles and honey bombs fly, land and hurt; the pass. */
	@Test
	public void bombingMissilesAndHoneyBombsToThePass() {
		Scene s = continueAt(5);
		MainActor bai = (MainActor) s.getFocusActor();
		assertTrue(TiledBackground._isFull);
		assertTrue("Scene.startup holds the camera in a band", screen().isLockCamera());
		assertTrue("the band lies below the map top", screen()._camy >> 10 > 32);
		Actor gun = s.getActiveActor(1), thief = s.getActiveActor(2);
		int frame = -1;
		for (int i = 0; gun._action != 1; i++) {
			assertTrue(i < 60);
			if (thief._action == 2)
				frame = thief._curFrame;
			frames(1);
		}
		assertEquals("the artillerist fires as its attack reaches frame 9", 8, frame);
		assertEquals(0, thief._action);
		Actor m = waitShot(s, 0);
		int x0 = m._x >> 10, y0 = m._y >> 10;
		int[] f = flight(m);
		assertTrue("the missile rises", f[0] < y0 - 40);
		assertTrue("and comes down left of the gun", f[1] < x0 - 40 && f[2] > 260);
		put(bai, f[1]); // where the next missile comes down
		while (!until(bai._hp < 10)) {
		}
		assertEquals("a shot costs 6", 4, bai._hp);

		bai._hp = 10; // healed, so that the next hit does not end him
		put(bai, 600);
		m = waitShot(s, 600);
		assertTrue("a honey bomb from the second gun", Math.abs((m._x >> 10) - 674) < 8);
		f = flight(m);
		assertTrue("it rises and lands by its gun", f[0] < 210 && f[2] > 260 && Math.abs(f[1] - 670) < 10);
		put(bai, f[1]);
		while (!until(bai._hp < 10)) {
		}
		assertEquals(4, bai._hp);

		put(bai, 880);
		hold(RIGHT, 8);
		nextLevel(6);
	}

	/** Every shot of the level in flight: a gun made to fire makes none and goes back to waiting. */
	@Test
	public void aGunWithEveryShotInFlightFiresNoneAndWaits() {
		Scene s = continueAt(5);
		EnemyThrow gun = (EnemyThrow) s.getActiveActor(1);
		EnemyThing m;
		while ((m = (EnemyThing) s.fetchActorFromPool(Actor.ACTOR_BOMB, -1)) != null)
			m.init(0, 0, gun._x, -2000 << 10, gun); // far above the map, falling for seconds
		while (!until(gun._action == 1)) { // the artillerist has it fire
		}
		while (!until(gun._action == 0)) {
		}
		assertEquals("the shot is over", false, Level789Test.get(gun, "_canFire"));
	}

	/** Waits for a script to start and pages through its dialog to the end. */
	static void talk() {
		while (!until(Scene._state != Scene.SCENE_STATE_NORMAL)) {
		}
		while (!until(Scene._state == Scene.SCENE_STATE_NORMAL))
			if (Scene._speaking)
				press(RIGHT_SOFT);
	}

	/**
	 * Bai hears the opening dialog, beats the dog (it vanishes at once here), passes the second
	 * dialog, walks into the duel captor and plays its script.
	 */
	static Boss duel(Scene s) {
		BaiZhanTang bai = (BaiZhanTang) s.getFocusActor();
		EnemyThrow dog = (EnemyThrow) s.getActiveActor(4);
		talk();
		bai._x = 100 << 10;
		int beaten = -1, i = 0;
		for (; dog._active; i++) {
			assertTrue(i < 120);
			if (i % 2 == 0)
				screen().keyPressed(FIRE);
			else
				screen().keyReleased(FIRE);
			frames(1);
			if (dog._hp <= 0 && beaten < 0)
				beaten = i;
		}
		assertTrue("the beaten dog vanishes at once, not after lying 26 frames", beaten >= 0 && i - beaten < 14);
		assertTrue(bai._hp > 6);
		bai._x = 200 << 10;
		talk();
		bai._x = 250 << 10;
		screen()._camx = 202 << 10;
		hold(RIGHT, 3);
		while (!until(Scene._state != Scene.SCENE_STATE_NORMAL)) {
		}
		Boss boss = (Boss) s.getActiveActor(1);
		while (!until(boss._action == 3))
			if (Scene._speaking)
				press(RIGHT_SOFT);
		assertNotNull("the boss squats under its warning shot", shot(s, 0));
		while (!until(boss._action == 0)) {
		}
		assertNull("and stands up once it has burst", shot(s, 0));
		talk(); // the rest of the duel script
		assertTrue("Bai has the cannon", bai._onFire);
		return boss;
	}

	/** Bai holds Enter until the power bar reaches n and releases it; returns his shot. */
	static Actor fire(Scene s, int n) throws Exception {
		java.lang.reflect.Field power = BaiZhanTang.class.getDeclaredField("_firePower");
		power.setAccessible(true);
		Actor bai = s.getMainActor();
		while (!until(s.getFocusActor() == bai && bai._action == BaiZhanTang.C_ACT_WAIT && screen().isStableCamera()
				&& power.getInt(bai) == 0)) {
		}
		screen().keyPressed(FIRE);
		while (!until(power.getInt(bai) >= n)) {
		}
		screen().keyReleased(FIRE);
		Actor m = waitShot(s, 0);
		assertEquals("released, it fires", 0, power.getInt(bai));
		return m;
	}

	/**
	 * The boss's turns, Bai standing where its shot comes down, until one hits him. A shot that
	 * flies off the map (its range is random) makes another round, which gives the boss back the
	 * HP that Bai's shot takes, so the rounds that count stay as many as the test plans.
	 */
	static void hitByBoss(Scene s, MainActor bai, Boss boss) throws Exception {
		int hp = bai._hp;
		while (true) {
			while (!until(s.getFocusActor() == boss)) {
			}
			Actor m = waitShot(s, 0);
			assertTrue("the boss's shot flies left", m._vx < 0);
			assertSame("the camera follows it", m, s.getFocusActor());
			while (!until(bai._hp < hp || !m._active))
				if (m._vy > 0 && m._x + m._vx > 20 << 10)
					bai._x = m._x + m._vx; // where it is next
			if (bai._hp < hp) {
				bai._x = 266 << 10; // back behind his cannon
				return;
			}
			boss._hp += 6; // it flew off the map: another round
			fire(s, 9);
		}
	}

	/** The duel, from its script to the pass to level 7. */
	@Test
	public void duelWonThroughScript3ToLevel7() throws Exception {
		Scene s = continueAt(6);
		MainActor bai = (MainActor) s.getFocusActor();
		Boss boss = duel(s);
		Actor m = fire(s, 9);
		assertSame("the camera follows Bai's shot", m, s.getFocusActor());
		frames(2);
		assertTrue(Math.abs((m._x >> 10) - 120 - (screen()._camx >> 10)) <= 16);
		while (!until(boss._action == 5)) {
		}
		assertEquals("a hit costs 6 of 20: four hits", 14, boss._hp);
		assertSame("then the camera turns to the boss", boss, s.getFocusActor());
		int hp = bai._hp;
		hitByBoss(s, bai, boss);
		assertEquals("a shot costs 6", hp - 6, bai._hp);
		while (!until(boss._action == 4)) {
		}
		while (!until(boss._action == 0 && s.getFocusActor() == bai && screen().isStableCamera())) {
		}
		assertFalse("the taunt is over", boss._hitTheTarget);

		boss._hp = 6; // as after two more rounds like the one above: the fourth hit ends it
		fire(s, 9);
		while (!until(Scene._state != Scene.SCENE_STATE_NORMAL)) {
		}
		while (!until(screen()._state != GameScreen.GAME_PLAYING))
			if (Scene._speaking)
				press(RIGHT_SOFT);
		nextLevel(7);
	}

	/** Two hits from the boss beat Bai; the lost life opens the prompt for more. */
	@Test
	public void duelLost() throws Exception {
		Scene s = continueAt(6);
		MainActor bai = (MainActor) s.getFocusActor();
		Boss boss = duel(s);
		for (int round = 0; round < 2; round++) {
			fire(s, 9);
			hitByBoss(s, bai, boss);
		}
		assertTrue(bai._hp <= 0);
		while (!until(MainActor._lifeNum < 0)) {
		}
		frames(1);
		assertEquals("the revive prompt", GameScreen.GAME_SMS, screen()._state);
		assertEquals("its billing, paid by the test, answers", GameScreen.PAYSUCC, SmsUi._state);
	}
}
