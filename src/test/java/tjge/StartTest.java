package tjge;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/** From the start to the main menu. */
@RunWith(Play.class)
public class StartTest {
	@Test
	public void startsThroughSplashLogoAndLoadingToTheMenu() {
		GameScreen s = Play.screen();
		Play.frames(1); // the first paint starts the splash's clock
		assertEquals(GameScreen.GAME_TITLE, s._state);
		long start = (Long) Level789Test.get(s, "_stime");
		Play.waitState(GameScreen.GAME_LOGO);
		assertTrue("the splash stays for 1.7 s", System.currentTimeMillis() - start > 1700);
		Play.waitState(GameScreen.GAME_LOADGLOBAL);
		Play.waitState(GameScreen.GAME_TIP_SOUND);
		assertEquals("the loading bar is full", 15, Scene._loading);
		Play.press(Play.LEFT_SOFT); // play sound: yes
		assertEquals(GameScreen.GAME_MENU, s._state);
		assertEquals(1, Function.readRecord(Function.R_SOUND));
		Play.press(Play.DOWN, Play.FIRE); // the cursor moves to "continue"
		assertEquals(GameScreen.GAME_RECORD2, s._state);
	}

	@Test
	public void noToThePromptStoresSoundOff() {
		Play.toMenu();
		assertEquals(0, Function.readRecord(Function.R_SOUND));
	}
}
