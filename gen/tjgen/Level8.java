package tjgen;

import static tjgen.Levels.GROUND;

/**
 * Level 8, holding out (camera fixed at x 50): Bai stands by the cannon (gun kind 4, its shots
 * fly left at the runners) on the ground at the right; a script captor gives him the cannon and a
 * 60 s timer (call function 7), and an enemy-born captor sends runners along the ledge at y 192
 * to the left edge and back along the ground to the right edge, where each costs a life. The level
 * passes when the timer runs out. The map is 320 px wide.
 */
final class Level8 {
	static Levels.Level make() {
		Levels.Level l = new Levels.Level(20).ground(0, 19, GROUND).ledge(0, 19, 192);
		l._sectorW = 160;
		l.actor(0, 264, GROUND, 0x80, 0); // 0 Bai at x 264, facing left
		int gun = l.actor(31, 236, GROUND, 0x80, 4); // 1 cannon at x 236
		l.captorAt(4, 250, 280, GROUND, l.script(new Levels.Script()
				.speak(-24, "土匪来了！按住5蓄力开炮，守住镇子，坚持到时间结束！").call(0, 7, gun, 60)));
		l.captorAt(11, 250, 280, GROUND, 3, 0, 12, 17); // runners: ledge row 12, then ground row 17
		l.type(0, 1, 0).type(4, 0, 1).type(25, 0, 2).type(31, 1, 0).type(16, 0, 4);
		l.type(5, 0, 3).type(6, 0, 3).type(10, 0, 3).type(11, 0, 3).type(12, 0, 2).type(14, 0, 3);
		return l;
	}
}
