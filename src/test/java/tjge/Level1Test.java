package tjge;

import static org.junit.Assert.*;
import static tjge.Play.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Level 1, the chase. Mo runs right by herself; one-tile walls at x 320, 1056, 1520,
 * gaps at 512 and 1280, water at 800, thieves at 700 and 1440, the pass at 1760 (gen Level1).
 */
@RunWith(Play.class)
public class Level1Test {
	/** The saved level and "continue", as the menu does it. */
	static MainFriend toLevel1() {
		toMenu();
		Scene.writeRecord(1, 0, 0);
		press(DOWN, FIRE);
		waitState(GameScreen.GAME_PLAYING);
		assertEquals(1, screen()._curLevel);
		return (MainFriend) screen()._scene.getFocusActor();
	}

	/** Puts Mo at x with the camera 40 px behind her. */
	static void place(MainFriend mo, int x) {
		mo._x = x << 10;
		screen()._camx = (x - 40) << 10;
	}

	@Test
	public void moRunsBySelfLeftSlowsRightSpeedsUpOr3JumpsAndHerHudShows() {
		MainFriend mo = toLevel1();
		assertSame(mo, screen()._scene.getMainActor());
		int x = mo._x;
		frames(3);
		assertTrue("runs with no key", mo._x - x >= 2 * MainFriend.C_MOXIAOBEI_RUN_VX);
		assertEquals(1, mo._action);
		screen().keyPressed(LEFT);
		frames(2);
		assertEquals(MainFriend.C_MOXIAOBEI_LEFT_VX, mo._vx);
		screen().keyReleased(LEFT);
		screen().keyPressed(RIGHT);
		frames(2);
		assertEquals(MainFriend.C_MOXIAOBEI_RIGHT_VX, mo._vx);
		screen().keyReleased(RIGHT);
		press(UP);
		assertFalse("up jumps", mo._onGround);
		while (!until(mo._onGround)) {
		}
		frames(1);
		press(51); // key 3
		assertFalse("3 jumps", mo._onGround);
		// her HUD: the HP bar 128 px long at full HP, shorter after a knock
		Image img = Image.createImage(240, 320);
		mo.paintInfo(img.getGraphics());
		int[] px = new int[1];
		img.getRGB(px, 0, 1, 67 + 120, 12, 1, 1);
		assertEquals(0x00FF00, px[0] & 0xFFFFFF);
		mo._hp = 6;
		mo.paintInfo(img.getGraphics());
		img.getRGB(px, 0, 1, 67 + 120, 12, 1, 1);
		assertTrue(0x00FF00 != (px[0] & 0xFFFFFF));
	}

	@Test
	public void wallsCostHpAndKnockBackHpZeroOrAFallCostsALife() {
		MainFriend mo = toLevel1();
		MainActor._lifeNum = 1;
		place(mo, 290); // the wall at 320
		while (!until(mo._hp < 10)) {
		}
		assertEquals(8, mo._hp);
		assertTrue("knocked back", mo._vx < 0 && !mo._onGround);
		mo._hp = 2;
		while (!until(MainActor._lifeNum == 0)) {
		}
		frames(2);
		assertEquals(GameScreen.GAME_PLAYING, screen()._state);
		mo = (MainFriend) screen()._scene.getFocusActor();
		assertEquals("back at the start", 40, mo._x >> 10);
		assertEquals(10, mo._hp);
		press(UP); // she waits for a jump, then runs on
		frames(12);
		assertEquals(1, mo._action);
		place(mo, 530); // over the gap at 512
		while (!until(MainActor._lifeNum < 0)) {
		}
		frames(1);
		assertEquals("the revive prompt", GameScreen.GAME_SMS, screen()._state);
		assertEquals("its billing answers unpaid", GameScreen.PAYFAIL, SmsUi._state);
	}

	@Test
	public void passParadeTallyScoreScreenThenLevel2Loads() {
		MainFriend mo = toLevel1();
		place(mo, 1700);
		while (!until(Scene._state == Scene.SCENE_STATE_PASSLEVEL)) {
		}
		assertEquals(0, mo._vx);
		waitState(GameScreen.GAME_PASS_LEVEL);
		int pigs = 0;
		for (int i = 0; i < Scene._activeInsts.length; i++)
			if (Scene._activeInsts[i] != null && Scene._activeInsts[i]._type == Actor.ACTOR_PIG)
				pigs++;
		assertEquals("the pig parade", 10, pigs);
		assertEquals(2, Function.readRecord(Function.R_LEVEL));
		frames(32);
		press(LEFT_SOFT); // the tally's "continue"
		assertEquals(GameScreen.GAME_SMS, screen()._state);
		assertEquals("the score screen", 1, SmsUi._state);
		press(LEFT_SOFT);
		assertEquals(2, screen()._curLevel);
		while (!until(screen()._state != GameScreen.GAME_LOADLEVEL)) {
		}
		assertEquals("level 2 is loaded", 2, Scene._id);
	}

	@Test
	public void pauseAndResume() {
		MainFriend mo = toLevel1();
		press(LEFT_SOFT);
		assertEquals(GameScreen.GAME_INNER_MENU, screen()._state);
		int x = mo._x;
		frames(5);
		assertEquals("paused", x, mo._x);
		press(FIRE); // first row: back to the game
		assertEquals(GameScreen.GAME_PLAYING, screen()._state);
		frames(3);
		assertTrue("runs on", mo._x > x);
	}
}
