package tjge;

import static org.junit.Assert.*;
import static tjge.Play.*;

import java.lang.reflect.Field;

import koonsky.SNS.koonskySNSCenter;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The quiz (level 7), holding out (level 8), the money rain (level 9) and the end of the
 * game. These levels lie past the level-2 unlock: each test pays (test code only), stores the
 * level reached as a passed level does (Scene.writeRecord) and takes "continue" from the menu.
 */
@RunWith(Play.class)
public class Level789Test {
	static final int C_GET_ANSWER = 1, C_CHOOSE = 2, C_RESULT = 5;

	@Test
	public void quizRightAnswerAndBossTurnThenTheWinLeadsToLevel9() {
		toLevel(7);
		Scene s = screen()._scene;
		assertEquals(Scene.SCENE_STATE_ANSWER, Scene._state);
		assertTrue(s._curQuestion.endsWith("等于几？"));
		assertEquals(4, s._curAnswer.split("@").length);
		waitAnswer(C_GET_ANSWER); // the question has paged in; the answer timer runs
		int t = (Integer) get(s, "_timeTick");
		frames(2);
		assertTrue("the timer runs", (Integer) get(s, "_timeTick") > t);
		press(FIRE); // Enter takes the turn
		assertEquals(C_CHOOSE, get(s, "_answerState"));
		assertEquals(false, get(s, "_bossAnswer"));
		press('0' + rightAnswer(s)); // keys 1-4 choose
		waitAnswer(C_RESULT);
		frames(2);
		assertEquals("the loser pays 3 HP", 17, s._boss._hp);
		assertEquals(10, s._baizhantang._hp);
		assertEquals(BaiZhanTang.C_ACT_SMILE, s._baizhantang._action);
		assertEquals(2, s._tongxiangyu._action);
		assertEquals(3, s._boss._action);
		assertEquals("the cannon fires", 1, s._bigGun._action);

		waitAnswer(C_CHOOSE); // next question, no key: the boss takes the turn
		assertEquals(true, get(s, "_bossAnswer"));
		waitAnswer(C_RESULT);
		frames(2);
		assertEquals("one side paid 3 HP", 27, s._boss._hp + s._baizhantang._hp + 3);
		s._boss._hp = 0;
		while (!until(Scene._state != Scene.SCENE_STATE_ANSWER)) {
		}
		assertTrue(screen()._questionVictory);
		endLevel(); // script 2's dialog, then the pass
		waitState(GameScreen.GAME_PLAYING);
		assertEquals(9, screen()._curLevel);
	}

	@Test
	public void quizWrongAnswerCostsBaiThenTheLossLeadsToLevel8() {
		toLevel(7);
		Scene s = screen()._scene;
		waitAnswer(C_GET_ANSWER);
		press(FIRE, '0' + rightAnswer(s) % 4 + 1);
		waitAnswer(C_RESULT);
		frames(2);
		assertEquals(7, s._baizhantang._hp);
		assertEquals(20, s._boss._hp);
		assertEquals(BaiZhanTang.C_ACT_LIE, s._baizhantang._action);
		assertEquals(1, s._tongxiangyu._action);
		assertTrue("the boss gloats facing left", s._boss._isFlip && s._boss._action == 4);
		s._baizhantang._hp = 0;
		while (!until(Scene._state != Scene.SCENE_STATE_ANSWER)) {
		}
		assertFalse(screen()._questionVictory);
		endLevel(); // script 3
		waitState(GameScreen.GAME_PLAYING);
		assertEquals(8, screen()._curLevel);
	}

	@Test
	public void level8HoldsOutWithTheCannonAndPassesWhenTheTimerRunsOut() {
		toLevel(8);
		Scene s = screen()._scene;
		BaiZhanTang bai = (BaiZhanTang) s.getMainActor();
		talk(); // the opening dialog; call function 7 gives the cannon and 60 s
		assertTrue(bai._onFire);
		assertEquals(60, get(bai, "_totalTime"));
		hold(FIRE, 6);
		frames(5);
		assertNotNull("a shot flies", find(Actor.ACTOR_BOMB));
		while (!until(runner())) { // the enemy-born captor sends a runner of a random kind
		}
		assertTrue("the timer runs", (Integer) get(bai, "_totalTime") < 60);
		EnemyMind r = (EnemyMind) s.fetchActorFromPool(Actor.ACTOR_THIEF, -1); // a thief, as produceEnemy makes one
		r.initTeamEnemy(5, Scene._bEnemyBorder);
		r._x = -6 << 10; // past the left edge: down to the ground and back right
		frames(2);
		assertTrue("down on the ground", r._y >> 10 > 260);
		MainActor._lifeNum = 1;
		r._x = s.getWidth() - 2 << 10;
		while (!until(MainActor._lifeNum == 0)) {
		}
		waitState(GameScreen.GAME_PLAYING); // the scene restarts in place
		talk();
		assertTrue(bai._onFire);
		set(bai, "_totalTime", 1);
		endLevel();
		endOfGame();
	}

	@Test
	public void level9MoneyRainCoinsCountBombsHurtAndItEndsAfter16Patterns() {
		toLevel(9);
		Scene s = screen()._scene;
		BaiZhanTang bai = (BaiZhanTang) s.getMainActor();
		talk(); // the opening dialog
		while (!until(EnemyThing._rankCnt == 1)) { // the boss's first shot bursts
		}
		Actor coin = find(Actor.ACTOR_COIN), bomb = find(Actor.ACTOR_BOMB);
		int y = coin._y;
		frames(2);
		assertTrue("patterns fall", coin._y > y && bomb._vy > 0);
		coin._x = bomb._x = bai._x;
		coin._y = bai._y - (20 << 10);
		frames(2);
		assertEquals(1, MainActor._moneyNum);
		assertEquals(10, bai._hp);
		bomb._y = bai._y - (20 << 10);
		frames(2);
		assertEquals(4, bai._hp);
		EnemyThing._rankCnt = 15;
		while (!until(Scene._state != Scene.SCENE_STATE_NORMAL)) { // one more burst, then script 1
		}
		assertEquals(16, EnemyThing._rankCnt);
		endLevel();
		endOfGame();
	}

	/** Stores level n as reached, pays the unlock and continues from the menu into it. */
	static void toLevel(int n) {
		continueAt(n);
		assertEquals(n, screen()._curLevel);
	}

	/** Closes the end script's dialog, waits for the pass and continues past the message. */
	static void endLevel() {
		while (!until(Scene._speaking || screen()._state == GameScreen.GAME_SMS)) {
		}
		if (Scene._speaking)
			talk();
		waitState(GameScreen.GAME_SMS);
		press(LEFT_SOFT);
	}

	/** Waits for a dialog line and pages it with Enter until it closes. */
	static void talk() {
		while (!until(Scene._speaking)) {
		}
		for (int k = 0; k < 3 && Scene._speaking; k++) {
			frames(1);
			press(FIRE);
		}
		assertFalse(Scene._speaking);
	}

	/** After the last level: the family, the win screen, the community once, then the menu. */
	static void endOfGame() {
		assertEquals(GameScreen.GAME_WIN, screen()._state);
		frames(5);
		assertEquals(1, koonskySNSCenter.calls);
		press(LEFT_SOFT);
		assertEquals(GameScreen.GAME_MENU, screen()._state);
	}

	static int rightAnswer(Scene s) {
		return ((byte[]) get(Scene.class, "_questionAnswer"))[(Integer) get(s, "_curIndex")];
	}

	static void waitAnswer(int state) {
		while (!until(state == (Integer) get(screen()._scene, "_answerState"))) {
		}
	}

	static Actor find(int type) {
		for (Actor a : Scene._activeInsts)
			if (a != null && a._type == type)
				return a;
		return null;
	}

	static boolean runner() {
		for (Actor a : Scene._activeInsts)
			if (a instanceof Human && ((Human) a)._isTurnMode)
				return true;
		return false;
	}

	/** A private field of o, or a static one of o when o is a class. */
	static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object v) {
		try {
			field(o, name).set(o, v);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	static Field field(Object o, String name) {
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new AssertionError("no field " + name);
	}
}
