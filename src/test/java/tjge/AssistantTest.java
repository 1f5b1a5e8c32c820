package tjge;

import static org.junit.Assert.*;
import static tjge.Play.*;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Assistant's coins, food bag and effects on level 0 (gen/tjgen/Level0.java: coins 1-5 at
 * x 240..360, food bag 6 at x 420, the thief at x 560). Props: Level2Test; falling coins: Level789Test.
 */
@RunWith(Play.class)
public class AssistantTest {
	static Actor find(int type) {
		for (int i = 0; i < Scene._activeInsts.length; i++)
			if (Scene._activeInsts[i] != null && Scene._activeInsts[i]._type == type)
				return Scene._activeInsts[i];
		return null;
	}

	@Test
	public void coinsPayFoodHealsAndTheHurtFlashGoes() {
		toMenu();
		press(FIRE);
		waitState(GameScreen.GAME_PLAYING);
		Scene s = screen()._scene;
		BaiZhanTang bai = (BaiZhanTang) s.getMainActor();
		assertEquals("the level's coins are counted", 7, Scene._totalMoney);
		bai._x = 225 << 10;
		screen().initCamera();
		bai._hp = 4;
		hold(RIGHT, 27); // walks over the coins and the food bag
		assertEquals("each coin pays 1", 5, MainActor._moneyNum);
		for (int id = 1; id <= 6; id++)
			assertNull("what he took is gone", s.getActiveActor(id));
		assertEquals("the food bag heals 3 HP", 7, bai._hp);

		screen().keyPressed(RIGHT); // on to the thief, who hits him
		while (!until(bai._hp < 7)) {
		}
		screen().keyReleased(RIGHT);
		Actor flash = find(Actor.ACTOR_FLASH_VIEW);
		assertNotNull("a hurt flash shows", flash);
		while (!until(!flash._active)) { // and goes once played
		}
	}
}
