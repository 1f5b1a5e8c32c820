package tjgen;

import static tjgen.Levels.GROUND;

/**
 * Level 1, the chase: Mo (static id 0, byte 7 = 1 chase mode, action 1 RUN) runs right by
 * herself over a 1920 px map. One-tile walls (jump them or be knocked back), gaps and a water
 * pit (jump them or lose a life), coins, a save point, and the pass captor before the map-end
 * halt (x + 80 > 1920). Thieves stand in her way: running into one knocks it flying (her hurt
 * mode 8), so the tally has kills to count. The pass parade draws ten free pigs from pool 5.
 */
final class Level1 {
	static Levels.Level make() {
		Levels.Level l = new Levels.Level(120).ground(0, 119, GROUND);
		l.ground(20, 20, GROUND - 16); // wall x 320..335
		l.fill(32, 34, 0, 319, 0); // gap x 512..559
		l.water(50, 52, GROUND + 16); // water pit x 800..847
		l.ground(66, 66, GROUND - 16); // wall x 1056..1071
		l.fill(80, 82, 0, 319, 0); // gap x 1280..1327
		l.ground(95, 95, GROUND - 16); // wall x 1520..1535

		l.actor(4, 40, GROUND, 1, 1); // 0 Mo at x 40, running, chase mode
		for (int k = 0; k < 6; k++)
			l.actor(17, 160 + 200 * k, GROUND - 8, 0); // 1-6 coins x 160..1160
		l.actor(6, 700, GROUND, 0x80, 0, 0, 0, 0); // 7 thief x 700, stands facing left
		l.actor(6, 1440, GROUND, 0x80, 0, 0, 0, 0); // 8 thief x 1440

		l.captorAt(2, 940, 960, GROUND, 0); // save point x 940..960, respawn at x 950
		l.captorAt(3, 1760, 1800, GROUND); // pass x 1760..1800

		l.type(4, 1, 0).type(5, 0, 10).type(25, 0, 6).type(17, 6, 0); // Mo, parade pigs, sprays, coins
		l.type(6, 2, 0).type(11, 0, 1).type(14, 0, 2); // thieves (Mo knocks them flying), what they leave
		return l;
	}
}
