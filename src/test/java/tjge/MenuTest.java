package tjge;

import static org.junit.Assert.*;
import static tjge.Play.*;

import koonsky.SNS.koonskySNSCenter;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The main menu. Items 0 new game, 1 continue, 2 sound, 3 help in the left column,
 * 4 about, 5 more games, 6 exit in the right one; left and right move between the columns.
 */
@RunWith(Play.class)
public class MenuTest {
	@Test
	public void soundSettingIsStoredAndShownByThePauseMenu() {
		toMenu(); // sound off
		press(DOWN, DOWN, FIRE);
		assertEquals(GameScreen.GAME_SOUND, screen()._state);
		press(DOWN, LEFT_SOFT); // second row: on
		assertEquals(GameScreen.GAME_MENU, screen()._state);
		press(DOWN, DOWN, FIRE, UP, RIGHT_SOFT); // off, then back without storing
		assertEquals(GameScreen.GAME_MENU, screen()._state);
		press(FIRE); // new game
		waitState(GameScreen.GAME_PLAYING);
		press(LEFT_SOFT);
		assertEquals(GameScreen.GAME_INNER_MENU, screen()._state);
		assertEquals("the pause menu reads sound on", 1, Function.readRecord(Function.R_SOUND));
	}

	@Test
	public void pauseMenuOpensOnItsFirstRow() {
		toMenu();
		press(FIRE); // new game
		waitState(GameScreen.GAME_PLAYING);
		press(LEFT_SOFT, DOWN, DOWN, DOWN, FIRE); // pause, last row: the main menu
		assertEquals(GameScreen.GAME_MENU, screen()._state);
		press(FIRE);
		waitState(GameScreen.GAME_PLAYING);
		press(LEFT_SOFT, FIRE); // pause, first row: back to the game
		assertEquals(GameScreen.GAME_PLAYING, screen()._state);
	}

	@Test
	public void helpAndAboutPageWithLeftSoftAndGoBackWithRight() {
		toMenu();
		GameScreen s = screen();
		press(DOWN, DOWN, DOWN, FIRE);
		assertEquals(GameScreen.GAME_HELP, s._state);
		assertTrue("help is longer than a page", Function._lines > Function._pageLines);
		press(LEFT_SOFT);
		assertEquals(Function._pageLines, s._loadProcess);
		press(LEFT_SOFT); // after the last page, the first
		assertEquals(0, s._loadProcess);
		press(RIGHT_SOFT);
		assertEquals(GameScreen.GAME_MENU, s._state);
		press(UP, UP, UP, RIGHT, FIRE);
		assertEquals(GameScreen.GAME_ABOUT, s._state);
		press(LEFT_SOFT); // one page only
		assertEquals(0, s._loadProcess);
		press(RIGHT_SOFT);
		assertEquals(GameScreen.GAME_MENU, s._state);
	}

	@Test
	public void moreGamesCallsTheCommunityAndTheMenuComesBack() {
		toMenu();
		press(RIGHT, DOWN, FIRE);
		assertEquals(1, koonskySNSCenter.calls);
		assertEquals(GameScreen.GAME_MENU, screen()._state);
		assertSame(screen(), midlet._display.getCurrent());
	}

	@Test
	public void continueWithoutSaveShowsNoRecordThenTheMenu() {
		toMenu();
		press(DOWN, FIRE);
		assertEquals(GameScreen.GAME_RECORD2, screen()._state);
		press(LEFT_SOFT);
		assertEquals(GameScreen.GAME_MENU, screen()._state);
	}

	@Test
	public void exitEndsTheMIDlet() {
		toMenu();
		press(RIGHT, DOWN, DOWN, FIRE);
		assertTrue(ended());
	}
}
