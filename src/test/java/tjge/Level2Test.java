package tjge;

import static org.junit.Assert.*;
import static tjge.Play.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Level 2 behind the unlock, and BaiZhanTang's devices (gen/tjgen/Level2.java lists
 * where each one lies). Device tests put Bai next to the device and let the game run.
 */
@RunWith(Play.class)
public class Level2Test {
	static final int FEET = 273; // Bai's y standing on the ground

	static BaiZhanTang bai() {
		return (BaiZhanTang) screen()._scene.getFocusActor();
	}

	/** Continues at level 2 as a stored game does, paying the unlock (test stand-in). */
	static BaiZhanTang play() {
		toMenu();
		paid();
		Scene.writeRecord(2, 0, 0);
		press(DOWN, FIRE);
		while (!until(SmsUi._state == GameScreen.PAYSUCC)) {
		}
		press(LEFT_SOFT); // "sent": OK
		assertEquals(GameScreen.GAME_PLAYING, screen()._state);
		return bai();
	}

	/** Puts Bai at x, y (pixels) and the camera on him. */
	static BaiZhanTang at(int x, int y) {
		BaiZhanTang b = bai();
		b._x = x << 10;
		b._y = y << 10;
		b._vx = b._vy = 0;
		screen().initCamera();
		frames(2);
		return b;
	}

	static Actor actor(int id) {
		return screen()._scene.getActiveActor(id);
	}

	/** The first active actor of a type, or null. */
	static Actor find(int type) {
		int[] n = { 0 };
		Actor[] a = screen()._scene.getActiveInsts(n);
		for (int i = 0; i < n[0]; i++)
			if (a[i]._active && a[i]._type == type)
				return a[i];
		return null;
	}

	static int count(int type) {
		int[] n = { 0 };
		Actor[] a = screen()._scene.getActiveInsts(n);
		int c = 0;
		for (int i = 0; i < n[0]; i++)
			if (a[i]._active && a[i]._type == type && a[i]._vx < 0)
				c++;
		return c;
	}

	@Test
	public void unpaidUnlockFailsToSendAndReturnsToTheMenu() {
		toMenu();
		Scene.writeRecord(2, 0, 0);
		press(DOWN, FIRE); // continue at level 2: its first captor asks for the unlock
		while (!until(SmsUi._state == GameScreen.PAYFAIL)) {
		}
		assertEquals(GameScreen.GAME_SMS, screen()._state);
		assertEquals("the level unlock was charged", 200, GameScreen.buytype);
		press(LEFT_SOFT); // "send failed": OK
		assertEquals(GameScreen.GAME_MENU, screen()._state);
		assertEquals(0, GameScreen.data[6]);
	}

	@Test
	public void paidUnlockResumesPlayStopsAskingAndSurvivesARestart() {
		if (restarts == 0) {
			play();
			assertEquals("the unlock is stored", 1, GameScreen.data[6]);
			at(190, FEET);
			hold(RIGHT, 4); // past the door captor
			frames(5);
			assertEquals("later captors do not ask", GameScreen.GAME_PLAYING, screen()._state);
			restart();
		}
		toMenu();
		press(DOWN, FIRE); // continue at level 2, no payment this run
		while (!until(screen()._state == GameScreen.GAME_PLAYING || screen()._state == GameScreen.GAME_SMS)) {
		}
		frames(5);
		assertEquals(2, screen()._curLevel);
		assertEquals("no prompt after a restart", GameScreen.GAME_PLAYING, screen()._state);
	}

	@Test
	public void doorFadesAndMovesThePlayerAndTheSpringThrowsHim() {
		BaiZhanTang b = play();
		at(205, FEET);
		press(UP);
		assertEquals("the screen fades", Scene.SCENE_STATE_ENTERDOOR, Scene._state);
		while (!until(b._x >> 10 == 480)) { // through the door, the screen still fading back
		}
		assertEquals(Scene.SCENE_STATE_ENTERDOOR, Scene._state);
		int[] n = { 0 };
		Actor[] a = screen()._scene.getActiveInsts(n);
		for (int i = 0; i < n[0]; i++)
			for (int j = 0; j < i; j++)
				assertNotSame("each actor is listed once", a[i], a[j]);
		frames(20);
		assertEquals("to the door's target x 480", 480, b._x >> 10);
		assertEquals(Scene.SCENE_STATE_NORMAL, Scene._state);
		at(580, FEET);
		hold(RIGHT, 3);
		int top = FEET;
		for (int i = 0; i < 20; i++) {
			frames(1);
			top = Math.min(top, b._y >> 10);
		}
		assertTrue("the spring throws him up high: " + top, top < 180);
		assertTrue("and far right", (b._x >> 10) > 740 && b._onGround);
	}

	@Test
	public void poleBouncesAndSlidingWayRidesTheRailUntilTheJumpDown() {
		BaiZhanTang b = play();
		at(850, FEET);
		hold(RIGHT, 6); // into the spring pole
		frames(8);
		assertTrue("on the pole", b._onSpringPole);
		assertNull("the pole prop is taken", actor(7));
		int top = FEET;
		for (int i = 0; i < 15; i++) {
			frames(1);
			top = Math.min(top, b._y >> 10);
		}
		assertTrue("it bounces", top < 250);
		hold(RIGHT, 40); // bounce right into the jump-down captor
		assertFalse(b._onSpringPole);
		assertTrue((b._x >> 10) > 950 && b._onGround);

		at(1150, FEET);
		hold(RIGHT, 6); // onto the sliding way
		frames(4);
		assertTrue("on the sliding way", b._onSlidingway);
		boolean rail = false;
		for (int i = 0; i < 60 && b._onSlidingway; i++) {
			frames(1);
			rail |= b._onPasspath && (b._x >> 10) > 1340 && (b._y >> 10) < FEET - 4;
		}
		assertTrue("the pass point hops him onto the rail, which carries him", rail);
		assertFalse("the jump-down captor ends the ride", b._onSlidingway);
		assertTrue((b._x >> 10) >= 1700);
	}

	@Test
	public void boardsCarrySagFallAndBlowUp() {
		BaiZhanTang b = play();
		at(2088, 200); // above the chain's fourth board
		frames(16); // lands hard, the chain springs and settles
		Actor board = actor(4);
		assertSame("he lands on the chain", board, b._platform);
		assertTrue("it sags under him", (board._y >> 10) > 276);
		hold(RIGHT, 16);
		assertEquals("the chain carries him across", FEET, b._y >> 10);
		assertTrue((b._x >> 10) >= 2208);

		at(2262, FEET); // on the falling board
		frames(6);
		assertTrue("it falls", (actor(8)._y >> 10) > 276);
		frames(6);
		assertNull("it is gone once down", actor(8));

		at(2640, FEET);
		board = actor(12);
		at(board._x >> 10, 250); // onto the auto board
		frames(3);
		assertSame(board, b._platform);
		int bx = board._x, x = b._x;
		frames(10);
		assertTrue("it moves", board._x - bx > 20 << 10);
		assertEquals("and carries him", board._x - bx, b._x - x);

		at(2860, FEET);
		board = actor(13);
		Actor bomb = find(Actor.ACTOR_BOMB);
		assertNotNull("the bomb board carries a bomb", bomb);
		assertEquals(board._x, bomb._x);
		at(board._x >> 10, 250); // onto the bomb
		frames(3);
		assertFalse("it blows up", bomb._active);
		assertTrue("and hurts him", b._hp < 10);
	}

	@Test
	public void liDivesOpenTheTriggerBoardAndMosPigsStampede() {
		BaiZhanTang b = play();
		at(2452, FEET);
		press(FIRE); // call Li
		Actor li = find(Actor.ACTOR_LIDAZUI);
		assertNotNull("Li comes", li);
		Actor board = actor(10);
		frames(20);
		assertTrue("his dive opens the board", (board._y >> 10) > 280);
		frames(40);
		assertEquals("which comes back", 272, board._y >> 10);
		assertFalse("Li has gone", li._active);

		at(3155, FEET);
		press(FIRE); // call Mo
		Actor mo = find(Actor.ACTOR_MOXIAOBEI);
		assertNotNull("Mo comes", mo);
		assertTrue(mo._x > b._x && screen().isCameraLocked());
		frames(15);
		assertTrue("her pigs stampede", count(Actor.ACTOR_PIG) >= 3);
		while (!until(!screen().isCameraLocked())) {
		}
		assertNull("the last pig gone frees the camera", find(Actor.ACTOR_PIG));
	}

	@Test
	public void screenLockHoldsUntilItsActorIsGoneAndThePassLeadsToLevel3() {
		BaiZhanTang b = play();
		at(3280, FEET);
		hold(RIGHT, 5); // into the lock-screen captor
		assertTrue(screen().isCameraLocked());
		frames(5);
		assertTrue("the thief is still there", screen().isCameraLocked());
		actor(11).disLife();
		frames(2);
		assertFalse(screen().isCameraLocked());

		at(3690, FEET);
		hold(RIGHT, 3); // into the pass captor
		waitState(GameScreen.GAME_PASS_LEVEL);
		assertEquals("level 3 is stored", 3, Function.readRecord(Function.R_LEVEL));
		frames(32);
		press(LEFT_SOFT, LEFT_SOFT); // the tally, then the score tip
		waitState(GameScreen.GAME_PLAYING);
		assertEquals(3, screen()._curLevel);
	}
}
