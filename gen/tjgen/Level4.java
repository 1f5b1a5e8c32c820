package tjgen;

import static tjgen.Levels.GROUND;

/**
 * Level 4: the player flies the hen (static id 0; up/down steer, the camera drifts right) past
 * two hovering flagons, a pillar, a thief on the ground and an artillerist with a missile gun, to
 * a pass captor as tall as the map. Flying with the feet at y 145..170 clears them all and takes
 * the coins. The map is 960 px wide, the ground top at y 272. x positions (px) are listed in the
 * comments.
 */
final class Level4 {
	static Levels.Level make() {
		Levels.Level l = new Levels.Level(60).ground(0, 59, GROUND);
		l.fill(25, 26, 208, GROUND, 1); // pillar x 400..431 up to y 208: fly above it

		l.actor(9, 40, 180, 0, 0, 0); // 0 the player hen at x 40, y 180
		l.actor(29, 240, 195, 0, 0, 0); // 1 flagon in the hen's way (y 175..195), x 240
		l.actor(29, 340, 120, 0, 0, 0); // 2 flagon higher up (y 100..120), x 340
		l.actor(6, 520, GROUND, 0x80, 4, 0, 0, 0); // 3 thief x 520, patrols +-28 px
		l.actor(31, 700, GROUND, 0x80, 1); // 4 missile gun (kind 1) x 700
		l.actor(6, 740, GROUND, 0x80, 0, 0, 0, 4); // 5 artillerist thief x 740, fires gun 4
		for (int k = 0; k < 4; k++)
			l.actor(17, 140 + 220 * k, 170, 0); // 6-9 coins in the hen's way (y 158..170), x 140..800

		l.captor(3, 880, GROUND, 860, 0, 900, 320); // pass: the whole height, x 860..900

		l.type(9, 1, 0).type(29, 2, 0).type(6, 2, 0).type(31, 1, 0).type(17, 4, 0); // hen, flagons, thieves, gun, coins
		l.type(11, 0, 2).type(14, 0, 2).type(16, 0, 4); // what thieves leave, missiles
		return l;
	}
}
