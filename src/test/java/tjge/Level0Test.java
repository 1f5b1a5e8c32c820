/*
 * End-to-end tests of level 0, driven through Play's key presses, frame stepping and
 * until/waitState loops. The helpers reach into the live game: Scene._activeInsts by level id, the
 * focus actor, and the camera and x fields, which are fixed point with 10 fraction bits. Most
 * tests start a new game with toLevel0, move Bai with place, and wait for a game counter (HP,
 * lives, kills, money) to change. One test runs twice around restart() to check the save on the
 * second run.
 */
package tjge;

import static org.junit.Assert.*;
import static tjge.Play.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Level 0 and the play cycle. Bai starts at x 40; coins 240..360, food bag 420, thief 560
 * (id 7), save 640..660, pig 760 (8), water 880..911, shell thief 1120 (10), dog 1320 (11), lock
 * 1250..1500, black man 1600 (12), call Guo 1820, flagon 1850 (13), pass 2280 (gen Level0).
 */
@RunWith(Play.class)
public class Level0Test {
	/**
	 * A new game from the menu is one FIRE. The loading bar check must run after waitState, when
	 * loading is done.
	 */
	static BaiZhanTang toLevel0() {
		toMenu();
		press(FIRE);
		waitState(GameScreen.GAME_PLAYING);
		assertTrue("the loading bar filled", Scene._loading >= 58);
		return bai();
	}

	/**
	 * The focus actor is read again on each call, so after a lost life the tests use bai() rather
	 * than a reference they held before.
	 */
	static BaiZhanTang bai() {
		return (BaiZhanTang) screen()._scene.getFocusActor();
	}

	/**
	 * Indexed by the level's instance id; the slot is null once that actor is removed, as the food
	 * bag check (id 6) relies on.
	 */
	static Actor inst(int id) {
		return Scene._activeInsts[id];
	}

	/** Puts Bai at x facing right (left if flip) with the camera 100 px behind him. */
	static void place(int x, int flip) {
		BaiZhanTang b = bai();
		// Fixed point: x 650 becomes 650 << 10 = 665600, and >> 10 reads 650 back.
		b._x = x << 10;
		b._vx = 0;
		b.changeAction(flip);
		// Moving the camera with him keeps the spot on screen, and frames(2) lets the game settle
		// there.
		screen()._camx = (x - 100) << 10;
		frames(2);
	}

	/** Attacks enemy id from dx px until the kill count passes kills. */
	static void beat(int id, int dx, int kills) {
		// Loops until the kill count passes kills. He is moved next to the enemy only while
		// waiting and more than 36 px away, so an attack in progress is not cut off.
		while (!until(MainActor._enemyNum > kills)) {
			Actor e = inst(id);
			BaiZhanTang b = bai();
			if (Math.abs(e._x - b._x) > 36 << 10 && b._action == BaiZhanTang.C_ACT_WAIT)
				place((e._x >> 10) - dx, 0);
			// HP is refilled before each blow so he cannot die while fighting.
			b._hp = 10;
			press(FIRE);
		}
	}

	static int pixel(int x, int y) {
		// Only the HUD is painted, onto a fresh 240x320 image; the alpha byte is masked off before
		// comparing colours.
		Image img = Image.createImage(240, 320);
		bai().paintInfo(img.getGraphics());
		int[] px = new int[1];
		img.getRGB(px, 0, 1, x, y, 1, 1);
		return px[0] & 0xFFFFFF;
	}

	@Test
	public void newGameLoadsLevel0AndOverASaveAsksFirst() {
		toLevel0();
		assertEquals(0, Scene._id);
		Scene.writeRecord(3, 5, 2);
		press(LEFT_SOFT, DOWN, DOWN, DOWN, FIRE); // pause: main menu
		press(FIRE);
		assertEquals("overwrite?", GameScreen.GAME_RECORD, screen()._state);
		press(RIGHT_SOFT);
		assertEquals(GameScreen.GAME_MENU, screen()._state);
		assertEquals(3, Function.readRecord(Function.R_LEVEL));
		press(FIRE, LEFT_SOFT); // yes
		assertEquals(0, Function.readRecord(Function.R_LEVEL));
		waitState(GameScreen.GAME_PLAYING);
		assertEquals(0, screen()._curLevel);
	}

	@Test
	public void hudWalkJumpComboAndTheCameraFollows() {
		BaiZhanTang b = toLevel0();
		// x 187, y 12 lies inside the HP bar: green at full HP, some other colour at 5.
		assertEquals("full HP bar", 0x00FF00, pixel(67 + 120, 12));
		b._hp = 5;
		assertTrue(0x00FF00 != pixel(67 + 120, 12));
		int x = b._x, cx = screen()._camx;
		hold(RIGHT, 12);
		assertTrue("walks", b._x - x > 40 << 10);
		assertTrue("the camera follows", screen()._camx > cx);
		frames(2);
		press(UP);
		assertFalse("jumps", b._onGround);
		while (!until(b._onGround)) {
		}
		place(1280, 0); // the dog: the combo goes on while the blows land
		int top = 0;
		// top keeps the highest action reached. The loop stops once ATTACK_3 shows, or after 12
		// taps.
		for (int i = 0; i < 12 && top < BaiZhanTang.C_ACT_ATTACK_3; i++) {
			screen().keyPressed(FIRE);
			frames(1);
			screen().keyReleased(FIRE);
			top = Math.max(top, b._action);
		}
		assertEquals(BaiZhanTang.C_ACT_ATTACK_3, top);
	}

	@Test
	public void coinsRaiseTheMoneyFoodHealsAndThePigWanders() {
		BaiZhanTang b = toLevel0();
		place(225, 0);
		b._hp = 4;
		hold(RIGHT, 32);
		assertEquals(5, MainActor._moneyNum);
		assertEquals("food heals 3", 7, b._hp);
		assertNull(inst(6));
		place(650, 0); // the pig wanders in its range
		int x = inst(8)._x;
		frames(12);
		assertTrue(inst(8)._x != x);
	}

	@Test
	public void theFourFightBackAndAreBeatenAndKillsCount() {
		BaiZhanTang b = toLevel0();
		int[] ids = { 7, 8, 11, 12 }, xs = { 560, 760, 1320, 1600 };
		for (int k = 0; k < 4; k++) {
			// First he is placed 70 px before the enemy's level x, then 36 px before where it now
			// stands, since it may have moved.
			place(xs[k] - 70, 0);
			place((inst(ids[k])._x >> 10) - 36, 0);
			b._hp = 10;
			while (!until(b._hp < 10)) {
			}
			// Passing k as the kill count means beat returns once the count reaches k + 1.
			beat(ids[k], 30, k);
			assertEquals(k + 1, MainActor._enemyNum);
		}
	}

	@Test
	public void shellThiefHintAndEnterUseThePointMoveGuoKicksTheFlagon() {
		BaiZhanTang b = toLevel0();
		place(1070, 0);
		place((inst(10)._x >> 10) - 36, 0);
		while (!until(b._hp < 10)) { // it fights back too
		}
		frames(5);
		// 50 px away he faces the thief, and only then does the hint flag show.
		place((inst(10)._x >> 10) - 50, 0); // facing it, as it faces left
		frames(1);
		assertTrue("the hint", b._saveTipCallFriend);
		press(FIRE);
		assertEquals("the point move", 9, b._action); // POWER
		while (!until(inst(10)._action == 3)) { // stunned (HURT)
		}
		beat(10, 30, 0);
		place(1821, 0);
		assertTrue(b._saveTipCallFriend);
		press(FIRE);
		while (!until(inst(13) == null)) {
		}
		// Only the shell thief was beaten in this test, so the count is 1.
		assertEquals(1, MainActor._enemyNum);
	}

	@Test
	public void dialogPagesSavePointLockAndTutorialButton() {
		BaiZhanTang b = toLevel0();
		place(110, 0);
		assertTrue("the button shows", Scene._captorShowButton);
		press(UP);
		assertFalse("and hides on its key", Scene._captorShowButton);
		while (!until(b._onGround)) {
		}
		place(160, 0);
		hold(RIGHT, 3);
		assertTrue("the dialog", Scene._speaking);
		String w = Scene._speakWords;
		press(FIRE);
		assertNotSame(w, Scene._speakWords);
		for (int i = 0; i < 5 && Scene._speaking; i++)
			press(RIGHT_SOFT); // pages
		assertFalse(Scene._speaking);
		frames(2);
		assertEquals(Scene.SCENE_STATE_NORMAL, Scene._state);
		place(650, 0); // save point
		MainActor._lifeNum = 1;
		b._hp = 0;
		// With one life and 0 HP he loses a life; the revive should put him back at the save
		// point, 650.
		while (!until(MainActor._lifeNum == 0)) {
		}
		frames(2);
		assertEquals("back at the save point", 650, bai()._x >> 10);
		place(1400, 0); // the lock holds the camera until the dog is gone
		hold(RIGHT, 10);
		assertTrue(screen().isCameraLocked());
		// The camera's left edge stops at 1500 - 240 = 1260, so its 240 px view ends at the lock's
		// right edge.
		assertEquals(1500 - 240, screen()._camx >> 10);
		screen()._scene.disLifeInst(11);
		hold(RIGHT, 5);
		assertTrue("let go", screen()._camx >> 10 > 1500 - 240);
	}

	@Test
	public void hpZeroOrWaterCostALifeThenReviveUnpaidSendFailedGameOver() {
		BaiZhanTang b = toLevel0();
		MainActor._lifeNum = 1;
		place(700, 0); // the pig charges
		b._hp = 1;
		boolean fell = false;
		while (!until(MainActor._lifeNum == 0))
			fell |= b._action == 17;
		assertTrue("beaten, he falls before he lies", fell);
		frames(2);
		assertEquals(GameScreen.GAME_PLAYING, screen()._state);
		assertEquals(10, bai()._hp);
		place(896, 0); // over the water
		while (!until(bai()._onWater)) {
		}
		int t = screen()._ticks;
		// With no lives left, the count goes below 0 and the game leaves GAME_PLAYING.
		while (!until(MainActor._lifeNum < 0)) {
		}
		assertTrue("four hurt plays in the water", screen()._ticks - t >= 15);
		frames(1);
		assertEquals("the revive prompt", GameScreen.GAME_SMS, screen()._state);
		assertEquals("its billing answers unpaid", GameScreen.PAYFAIL, SmsUi._state);
		press(LEFT_SOFT); // "send failed": ok
		assertEquals("game over", GameScreen.GAME_LOSE_GAME, screen()._state);
		press(LEFT_SOFT);
		assertEquals(GameScreen.GAME_MENU, screen()._state);
	}

	@Test
	public void passTallyAFullRatingAddsALifeScoreScreenLevel1SavedAndContinued() {
		// On the run after restart(), "continue" must load the saved level 1.
		if (restarts == 1) {
			toMenu();
			press(DOWN, FIRE); // continue
			waitState(GameScreen.GAME_PLAYING);
			assertEquals(1, Scene._id);
			return;
		}
		toLevel0();
		place(2250, 0);
		// Full money with 3 kills gives the money bonus but not the kill bonus, so lives go from 8
		// to 9.
		MainActor._lifeNum = 8;
		MainActor._moneyNum = Scene._totalMoney;
		MainActor._enemyNum = 3;
		hold(RIGHT, 8);
		waitState(GameScreen.GAME_PASS_LEVEL);
		assertEquals("the level reached", 1, Function.readRecord(Function.R_LEVEL));
		assertEquals(Scene._totalMoney, Function.readRecord(Function.R_MONEY));
		assertEquals(3, Function.readRecord(Function.R_ENEMY));
		frames(32);
		assertTrue(screen()._lifeMoneyAdded);
		assertFalse(screen()._lifeEnemyAdded);
		assertEquals(9, MainActor._lifeNum);
		press(LEFT_SOFT); // the tally's "continue"
		assertEquals("the score screen", 1, SmsUi._state);
		press(LEFT_SOFT);
		while (!until(screen()._state != GameScreen.GAME_LOADLEVEL)) {
		}
		assertEquals("level 1 is loaded", 1, Scene._id);
		restart();
	}

	@Test
	public void leftSoftKeyPausesContinueSoundHelpMainMenuAndHidingPauses() {
		BaiZhanTang b = toLevel0();
		press(LEFT_SOFT);
		assertEquals(GameScreen.GAME_INNER_MENU, screen()._state);
		int x = b._x;
		frames(3);
		assertEquals("paused", x, b._x);
		press(FIRE);
		assertEquals(GameScreen.GAME_PLAYING, screen()._state);
		press(LEFT_SOFT, DOWN, FIRE); // sound on
		assertEquals(1, Function.readRecord(Function.R_SOUND));
		press(FIRE);
		assertEquals(0, Function.readRecord(Function.R_SOUND));
		press(DOWN, FIRE);
		assertEquals(GameScreen.GAME_HELP, screen()._state);
		press(RIGHT_SOFT);
		assertEquals(GameScreen.GAME_INNER_MENU, screen()._state);
		press(UP, UP, FIRE);
		screen().hideNotify();
		assertEquals("leaving the screen pauses", GameScreen.GAME_INNER_MENU, screen()._state);
		press(DOWN, DOWN, DOWN, FIRE);
		assertEquals(GameScreen.GAME_MENU, screen()._state);
	}

	@Test
	public void aStunAfterABrokenStunLastsItsFullTime() {
		BaiZhanTang b = toLevel0();
		place(600, 0);
		Human pig = (Human) inst(8);
		pig._hp = 40; // lives through the blows
		// Action 11 is a stunning blow; notify makes the pig react to Bai's current action.
		b.changeAction(11); // the point move's blow stuns
		pig.notify(b);
		frames(30);
		b.changeAction(BaiZhanTang.C_ACT_ATTACK_3); // knocked flying: the stun breaks
		pig.notify(b);
		frames(3);
		b.changeAction(11);
		pig.notify(b);
		b.changeAction(BaiZhanTang.C_ACT_WAIT);
		// If the pig's frame is unchanged 75 frames later, the second stun still holds it.
		int f = pig._curFrame;
		frames(75);
		assertEquals("still stunned", f, pig._curFrame);
	}
}
