package tjgen;

import static tjgen.Levels.GROUND;

/**
 * Level 9, the money rain (camera fixed at the left): Bai runs on the board (byte 7 = 21) while
 * the boss, off screen at the right, fires his two cannons (guns of kind 3) in turn; each shot
 * bursts above the screen into the next /res/explosion.bin pattern of coins and bombs. After 16
 * patterns Bai's HUD submits script 1, which ends the level. Script 0 is the opening dialog.
 */
final class Level9 {
	static Levels.Level make() {
		Levels.Level l = new Levels.Level(30).ground(0, 29, GROUND);
		l.actor(0, 200, GROUND, 24, 21); // 0 Bai on the board at x 200, right of the rain
		l.actor(36, 440, GROUND, 0x80, 2, 3); // 1 boss at x 440, guns 2 and 3
		l.actor(31, 300, GROUND, 0x80, 3); // 2, 3 cannons at x 300 and 380
		l.actor(31, 380, GROUND, 0x80, 3);
		l.captorAt(4, 190, 210, GROUND, l.script(new Levels.Script()
				.speak(28, "天气预报：金钱雨，局部有炸弹！左右键接钱躲炸弹。")));
		l.script(new Levels.Script().speak(-24, "发财了！").call(0, 3, 0, 0));
		l.type(0, 1, 0).type(4, 0, 1).type(25, 0, 2).type(36, 1, 0).type(31, 2, 0);
		l.type(16, 0, 12).type(17, 0, 14);
		return l;
	}
}
