package tjgen;

import static tjgen.Levels.GROUND;

/**
 * Level 2, behind the unlock: Bai with the devices. The map is 3840 px wide, the ground top at
 * y 272; pits are 32 px deep (solid at y 304) unless said otherwise. x positions (px) are listed
 * in the comments; each device has room of its own so it can be tried alone.
 */
final class Level2 {
	static Levels.Level make() {
		Levels.Level l = new Levels.Level(240).ground(0, 239, GROUND);
		l.fill(120, 137, GROUND, 319, 0).fill(120, 137, 304, 319, 5); // chain pit x 1920..2207, water at 304
		l.fill(141, 143, GROUND, 303, 0); // fall board pit x 2256..2303
		l.fill(155, 157, GROUND, 303, 0); // trigger board pit x 2480..2527
		l.fill(165, 174, GROUND, 303, 0); // auto board pit x 2640..2799
		l.fill(180, 189, GROUND, 303, 0); // bomb board pit x 2880..3039

		l.actor(0, 40, GROUND, 0, 0); // 0 Bai at x 40
		for (int k = 0; k < 6; k++)
			l.actor(27, 1944 + 48 * k, GROUND, 0, 0, 0, 0); // 1-6 sprung chain x 1944..2184
		l.actor(15, 900, GROUND, 0); // 7 spring pole x 900
		l.actor(27, 2280, GROUND, 0, 1, 0, 0); // 8 falling board x 2280
		l.actor(15, 1200, GROUND, 1); // 9 sliding way x 1200
		l.actor(27, 2504, GROUND, 0, 2, 1, 4); // 10 trigger board x 2504, sinks 32 px when opened
		int thief = l.actor(6, 3440, GROUND, 0x80, 0, 0, 0, 0); // 11 thief x 3440, stands
		l.actor(27, 2664, GROUND, 0, 3, 2, 14); // 12 auto board x 2664..2776
		l.actor(27, 2904, GROUND, 0, 4, 2, 14); // 13 bomb board x 2904..3016
		l.actor(17, 520, GROUND - 8, 0); // 14, 15 coins x 520, 550 (the tally needs money)
		l.actor(17, 550, GROUND - 8, 0);

		l.captorAt(2, 60, 80, GROUND, 0); // save point x 60..80
		l.captorAt(6, 200, 216, GROUND, 15, 8, 0); // door x 200..216 to x 480, y 256
		l.captorAt(9, 600, 616, GROUND, 2, 3, 0); // spring x 600..616 throws right
		l.captorAt(5, 950, 966, GROUND); // jump down from the pole, x 950..966
		int start = l.captor(10, 1330, GROUND - 22, 1320, GROUND - 48, 1340, GROUND, 0, 0, 0); // hop up
		int end = l.captor(10, 1530, GROUND - 6, 1520, GROUND - 48, 1540, GROUND, 0, 0, 1); // drop
		l.passpath(0, start, end, 0); // rail x 1330..1530 sloping down to the ground
		l.captorAt(5, 1700, 1716, GROUND); // jump down from the sliding way, x 1700..1716
		l.captorAt(12, 2456, 2460, GROUND, 0, 0); // call Li facing right, x 2456..2460
		l.captorAt(12, 3150, 3160, GROUND, 4, 0); // call Mo facing right, x 3150..3160
		l.captor(15, 3240, 0, 3300, GROUND - 48, 3320, GROUND, thief); // lock screen x 3300..3320
		l.captorAt(3, 3700, 3740, GROUND); // pass x 3700..3740

		l.type(0, 1, 0).type(4, 0, 1).type(25, 0, 4).type(5, 0, 8); // Bai, Mo and her pigs, sprays
		l.type(15, 2, 0).type(27, 10, 0).type(16, 0, 2); // props, boards, bombs
		l.type(6, 1, 0).type(11, 0, 1).type(14, 0, 2).type(17, 2, 0); // thief and what it leaves, coins
		return l;
	}
}
