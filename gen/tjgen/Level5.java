package tjgen;

import static tjgen.Levels.GROUND;

/**
 * Level 5, the bombing (full screen; Scene.startup holds the camera in a band): Bai walks right
 * under two artillerist thieves. Each stands by its gun (byte 10 names it) and fires it on frame 9
 * of its attack: the first a gun of kind 1 (missiles), the second a gun of kind 4 (honey bombs).
 * The map is 960 px wide, the ground top at y 272; x positions (px) are in the comments.
 */
final class Level5 {
	static Levels.Level make() {
		Levels.Level l = new Levels.Level(60, 24).ground(0, 59, GROUND); // 384 px tall: the camera band starts at y 64

		l.actor(0, 40, GROUND, 0, 0); // 0 Bai at x 40
		l.actor(31, 390, GROUND, 0x80, 1, 2); // 1 missile gun x 390, faces left, steep angle
		l.actor(6, 420, GROUND, 0x80, 0, 0, 0, 1); // 2 artillerist x 420 with gun 1
		l.actor(31, 690, GROUND, 0x80, 4); // 3 honey-bomb gun x 690, faces left
		l.actor(6, 720, GROUND, 0x80, 0, 0, 0, 3); // 4 artillerist x 720 with gun 3
		for (int k = 0; k < 3; k++)
			l.actor(17, 200 + 300 * k, GROUND - 8, 0); // 5-7 coins x 200, 500, 800

		l.captorAt(4, 80, 90, GROUND, l.script(new Levels.Script() // dialog, x 80..90
				.speak(-24, "镇上怎么炮声隆隆？")
				.speak(25, "老白小心！小偷架起了大炮，看准炮弹落下的空当再冲过去。")));
		l.captorAt(3, 900, 940, GROUND); // pass x 900..940

		l.type(0, 1, 0).type(4, 0, 1).type(25, 0, 2); // Bai, Mo (his call), sprays
		l.type(6, 2, 0).type(11, 0, 2).type(14, 0, 2); // artillerists and what they leave
		l.type(31, 2, 0).type(16, 0, 4).type(17, 3, 0); // guns, their shots, coins
		return l;
	}
}
