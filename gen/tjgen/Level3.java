package tjgen;

import static tjgen.Levels.GROUND;

/**
 * Level 3: black men rolling in between the start and end captors (x 160..490), runners from an
 * enemy-born captor (x 600) that cross the map and cost a life if one gets back out on the right,
 * and two hens hovering as steps up to a high ledge (y 192, x 800..1135) where the pass is. A
 * thief stands among the black men: the tally needs a static enemy. The map is 1440 px wide, the
 * ground top at y 272. x positions (px) are listed in the comments.
 */
final class Level3 {
	static Levels.Level make() {
		Levels.Level l = new Levels.Level(90).ground(0, 89, GROUND);
		l.ledge(50, 70, 192); // the high ledge x 800..1135, above a normal jump

		l.actor(0, 40, GROUND, 0, 0); // 0 Bai at x 40
		l.actor(9, 760, 256, 0, 0, 0); // 1 hen A: jump onto it from the ground at x ~736
		l.actor(9, 786, 228, 0, 0, 0); // 2 hen B: jump onto it from hen A
		l.actor(18, 420, GROUND, 0); // 3 food bag x 420
		for (int k = 0; k < 3; k++)
			l.actor(17, 900 + 40 * k, 184, 0); // 4-6 coins on the ledge
		l.actor(6, 300, GROUND, 0x80, 0, 5, 0, 0); // 7 thief x 300, stands, alarmed within 40 px

		l.captorAt(13, 160, 170, GROUND, 5, 20, 240); // black men born at x 520, y 240
		l.captorAt(14, 480, 490, GROUND); // no more black men
		l.captorAt(2, 550, 570, GROUND, 0); // save point, respawn at x 560
		l.captorAt(11, 600, 610, GROUND, 3, 17, 17, 17); // runners on the ground row (y 272)
		l.captorAt(3, 1040, 1080, 192); // pass on the ledge

		l.type(0, 1, 0).type(4, 0, 1).type(25, 0, 2); // Bai, Mo (his call), sprays
		l.type(9, 2, 0).type(5, 0, 3).type(6, 1, 3).type(10, 0, 8); // hens, runners, black men
		l.type(11, 0, 2).type(14, 0, 3).type(17, 3, 0).type(18, 1, 0); // what enemies leave, pickups
		return l;
	}
}
