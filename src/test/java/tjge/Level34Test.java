package tjge;

import static org.junit.Assert.*;
import static tjge.Play.*;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Level 3 (hens to ride, black men, runners) and level 4 (the player hen). Both lie past
 * the level-2 unlock: each test pays, stores the level reached as passing a level does and
 * continues from the main menu.
 */
@RunWith(Play.class)
public class Level34Test {
	static final int KEY3 = 51;

	static Scene level(int n) {
		Scene s = continueAt(n);
		assertEquals(n, Scene._id);
		return s;
	}

	/** The first live dynamic actor of the type; a runner (turn mode) if asked. */
	static Actor find(Scene s, int type, boolean runner) {
		int[] n = { 0 };
		Actor[] a = s.getActiveInsts(n);
		for (int i = 0; i < n[0]; i++)
			if (a[i] != null && a[i]._active && a[i]._type == type && a[i].isDynamicActor()
					&& (!runner || ((Human) a[i])._isTurnMode))
				return a[i];
		return null;
	}

	/** Puts Bai at x on the ground and the camera with him. */
	static void put(Actor bai, int x) {
		bai._x = x << 10;
		screen()._camx = (x - 48) << 10;
		frames(2);
	}

	/**
	 * On the tally of a run that began at this level: it shows the level's own figures (all its
	 * coins, none of its enemies), then its "continue" and the score tip's lead into the next level.
	 */
	static void tallyInto(int next) {
		frames(32);
		assertEquals("every coin taken", 100, Level789Test.get(screen(), "_moneyPercent"));
		assertEquals("no enemy beaten", 0, Level789Test.get(screen(), "_enemyPercent"));
		assertTrue(screen()._lifeMoneyAdded);
		press(LEFT_SOFT); // the tally's "continue"
		assertEquals("the score screen", 1, SmsUi._state);
		press(LEFT_SOFT);
		waitState(GameScreen.GAME_PLAYING);
		assertEquals(next, Scene._id);
		Actor a = screen()._scene.getMainActor();
		int x = a._x;
		hold(RIGHT, 5);
		frames(1);
		assertEquals(GameScreen.GAME_PLAYING, screen()._state);
		assertTrue("it plays", a._x > x);
	}

	@Test
	public void ridingAHenLaysAnEggThatBreaksAndTheHensLeadUpToThePass() {
		Scene s = level(3);
		BaiZhanTang bai = (BaiZhanTang) s.getMainActor();
		put(bai, 736);
		Hen a = (Hen) s.getActiveActor(1), b = (Hen) s.getActiveActor(2);
		press(KEY3); // jump right onto hen A
		while (!until(bai._platform == a)) {
		}
		Actor egg;
		while (!until((egg = find(s, Actor.ACTOR_EGG, false)) != null)) {
		}
		assertTrue(a._egged);
		while (!until(egg._action == 1 || !egg._active)) {
		}
		assertEquals("broken on the ground", 272, egg._y >> 10, 8);
		press(KEY3); // onto hen B
		while (!until(bai._platform == b)) {
		}
		press(KEY3); // onto the ledge at y 192
		while (!until(bai._platform == null && bai._onGround)) {
		}
		assertEquals(192, bai._y >> 10, 2);
		screen().keyPressed(RIGHT);
		waitState(GameScreen.GAME_PASS_LEVEL);
		screen().keyReleased(RIGHT);
		frames(1);
		assertEquals(4, Function.readRecord(Function.R_LEVEL));
		tallyInto(4);
	}

	@Test
	public void blackMenAndRunnersComeAndAreBeatenAndARunnerThroughCostsALife() throws Exception {
		Scene s = level(3);
		BaiZhanTang bai = (BaiZhanTang) s.getMainActor();
		screen().keyPressed(RIGHT);
		while (!until(bai._x >> 10 >= 180)) { // past the black-man start captor
		}
		screen().keyReleased(RIGHT);
		Actor man;
		while (!until((man = find(s, Actor.ACTOR_BLACKHUMAN, false)) != null)) {
		}
		assertTrue("born at y 240 (E2)", man._y >> 10 > 200);
		int hp = bai._hp;
		while (!until(man._action == 2)) {
			if (man._x - bai._x < 40 << 10)
				press(FIRE);
		}
		assertEquals("beaten, not hurting", hp, bai._hp);
		assertTrue(s._activeBlackMan);
		put(bai, 485); // the end captor: no more black men
		assertFalse(s._activeBlackMan);

		// runners: seed 22 gives a black-man runner first, a thief 31 ticks later
		Field f = Function.class.getDeclaredField("rand");
		f.setAccessible(true);
		((Random) f.get(null)).setSeed(22);
		put(bai, 560); // the save point
		put(bai, 605);
		Human runner = (Human) find(s, Actor.ACTOR_BLACKHUMAN, true);
		assertNotNull(runner);
		Human thief;
		while (!until((thief = (Human) find(s, Actor.ACTOR_THIEF, true)) != null)) {
		}
		assertEquals(s.getWidth() + 5, thief._x >> 10, 2);
		thief._x = bai._x + (20 << 10);
		while (!until(thief._hp <= 0)) {
			press(FIRE);
		}
		while (!until(runner._action == 0 && runner._onGround)) { // landed, walking right
		}
		MainActor._lifeNum = 2;
		runner._x = (s.getWidth() - 4) << 10;
		while (!until(MainActor._lifeNum < 2)) {
		}
		frames(3);
		assertEquals(1, MainActor._lifeNum);
		assertFalse("the runner goes", runner._active);
		assertEquals(GameScreen.GAME_PLAYING, screen()._state);
		assertEquals("back at the save point", 560, bai._x >> 10);
	}

	@Test
	public void theHenPausesSteersPastItsFoesAndReachesThePass() {
		Scene s = level(4);
		Hen hen = (Hen) s.getMainActor();
		assertSame(hen, s.getFocusActor());
		press(LEFT_SOFT);
		assertEquals(GameScreen.GAME_INNER_MENU, screen()._state);
		int x = hen._x;
		frames(3);
		assertEquals(x, hen._x);
		press(FIRE); // continue
		assertEquals(GameScreen.GAME_PLAYING, screen()._state);
		hold(UP, 3);
		frames(2);
		int y = hen._y >> 10, cam = screen()._camx;
		assertTrue(y < 176 && y > 145);
		frames(4);
		assertEquals(y, hen._y >> 10);
		assertEquals("the camera drifts right", 4 * 5, screen()._camx - cam >> 10, 5);
		waitState(GameScreen.GAME_PASS_LEVEL);
		assertEquals("no flagon, thief or missile hit", 40, hen._hp);
		frames(1);
		assertEquals(5, Function.readRecord(Function.R_LEVEL));
		tallyInto(5);
	}

	@Test
	public void theHenIsHurtByAFlagonAndDiesOnThePillar() {
		Scene s = level(4);
		Hen hen = (Hen) s.getMainActor();
		while (!until(hen._hp < 40)) { // straight on into the flagon at x 240
		}
		assertEquals(2, hen._action);
		MainActor._lifeNum = 1;
		screen().keyPressed(DOWN); // down onto the pillar at x 400
		while (!until(hen._hp <= 0)) {
		}
		screen().keyReleased(DOWN);
		assertEquals(400 - 12, hen._x >> 10, 6);
		while (!until(MainActor._lifeNum == 0)) {
		}
		frames(3);
		assertEquals(40, hen._hp);
		assertEquals(40, hen._x >> 10, 10);
	}
}
