package tjgen;

import static tjgen.Levels.GROUND;

/**
 * Level 0, the free first level: Bai's basics, pickups, the five enemy kinds, the flagon Guo
 * kicks, and the save, script, show-button, lock and pass captors, with a water pit. The map is
 * 2400 px wide, the ground top at y 272. x positions (px) are listed in the comments.
 */
final class Level0 {
	static Levels.Level make() {
		Levels.Level l = new Levels.Level(150).ground(0, 149, GROUND);
		l.water(55, 56, GROUND + 16); // water pit x 880..911, jump it with key 3

		l.actor(0, 40, GROUND, 0, 0); // 0 Bai at x 40
		for (int k = 0; k < 5; k++)
			l.actor(17, 240 + 30 * k, GROUND - 8, 0); // 1-5 coins x 240..360
		l.actor(18, 420, GROUND, 0); // 6 food bag x 420
		l.actor(6, 560, GROUND, 0x80, 6, 0, 0, 0); // 7 thief x 560, patrols +-44 px
		l.actor(5, 760, GROUND, 0x80, 6, 0); // 8 pig x 760, wanders +-48 px, alarm at the default 100 px
		l.actor(17, 1000, GROUND - 8, 0); // 9 coin x 1000
		l.actor(7, 1120, GROUND, 0x80, 0, 0, 0, 0); // 10 shell thief x 1120, faces left
		int dog = l.actor(8, 1320, GROUND, 0x80, 0); // 11 dog x 1320
		l.actor(10, 1600, GROUND, 0x80); // 12 black man x 1600
		l.actor(29, 1850, GROUND, 0, 0, 0); // 13 flagon x 1850
		l.actor(17, 2100, GROUND - 8, 0); // 14 coin x 2100

		l.captorAt(16, 100, 140, GROUND, 2); // show button, x 100..140
		l.captorAt(4, 170, 180, GROUND, l.script(new Levels.Script() // dialog, x 170..180
				.speak(-24, "这条小路今天怎么这么安静？")
				.speak(25, "老白小心！前面有小偷。按5攻击，连按三下是连招；按2跳，按1、3向左右跳。")));
		l.captorAt(2, 640, 660, GROUND, 0); // save point x 640..660, respawn at x 650
		// lock x 1250..1500 until the dog is gone (a beaten black man flies off but stays live)
		l.captor(7, 1375, GROUND, 1250, 0, 1500, 320, 1, dog);
		l.captorAt(12, 1820, 1822, GROUND, 1, 0); // call Guo facing right, x 1820..1822
		l.captorAt(3, 2280, 2320, GROUND); // pass x 2280..2320

		l.type(0, 1, 0).type(4, 0, 1).type(25, 0, 2); // Bai, Mo (his call), sprays
		l.type(5, 1, 3).type(6, 1, 1).type(7, 1, 0).type(8, 1, 0).type(10, 1, 1); // enemies
		l.type(11, 0, 2).type(13, 0, 2).type(14, 0, 2).type(20, 0, 3); // what enemies leave
		l.type(17, 7, 0).type(18, 1, 0).type(29, 1, 2);
		return l;
	}
}
