package tjgen;

import static tjgen.Levels.GROUND;

/**
 * Level 6, the duel: Bai beats a dog (on this level a beaten dog vanishes at once) and walks to
 * the duel spot, and comes back to his start when he loses a life. Script 2 lets the boss (36)
 * fire a warning shot and squat until it bursts, registers the boss (call function 3) and gives
 * Bai the cannon (call function 5 with the kind-2 gun). The two then take turns; the boss fires
 * its kind-0 gun. Four hits beat the boss, whose death submits script 3, which passes the level.
 * The map is 720 px wide (the camera stays in sectors 0 and 1, whose actor lists both hold the
 * guns and the boss), the ground top at y 272.
 */
final class Level6 {
	static Levels.Level make() {
		Levels.Level l = new Levels.Level(45).ground(0, 44, GROUND);

		l.actor(0, 40, GROUND, 0, 0); // 0 Bai at x 40
		l.actor(36, 540, GROUND, 0x80, 3); // 1 boss x 540, faces left, gun 3
		l.actor(31, 300, GROUND, 0, 2); // 2 Bai's cannon x 300, kind 2
		l.actor(31, 510, GROUND, 0x80, 0); // 3 the boss's gun x 510, kind 0
		l.actor(8, 130, GROUND, 0x80, 0); // 4 dog x 130
		for (int k = 0; k < 3; k++)
			l.actor(17, 170 + 20 * k, GROUND - 8, 0); // 5-7 coins x 170..210

		// The boss's shots take the camera's focus, and Scene.triggerCaptor needs a MainActor
		// there: no captor may wait untriggered under them. So the dialogs span all the way
		// (Bai starts in the first, and cannot jump the second), and there is no save point.
		l.captorAt(4, 0, 120, GROUND, l.script(new Levels.Script() // x 0..120
				.speak(-24, "姬无命就在前面等着我。")
				.speak(25, "老白小心，那条狗中了魔王病！打倒它，它就会消失。")));
		l.captorAt(4, 170, 265, GROUND, l.script(new Levels.Script() // x 170..265
				.speak(-24, "姬无命，出来吧！")));
		l.captorAt(4, 270, 280, GROUND, l.script(new Levels.Script() // the duel, x 270..280
				.keys(false).ai(1, true).ai(3, true)
				.speak(-28, "盗圣，敢不敢跟我比比炮法？")
				.call(1, 0, 0, 0).action(1, 0x8003).hold(30) // a warning shot; squat until it bursts
				.speak(24, "比就比！按住确定键蓄力，松开就开炮。")
				.call(1, 3, 0, 0).call(0, 5, 2, 0).keys(true))); // register the boss, the cannon
		l.script(new Levels.Script() // 3: the boss is beaten
				.speak(-28, "盗圣果然名不虚传，我认输……")
				.call(0, 3, 0, 0));

		l.type(0, 1, 0).type(4, 0, 1).type(25, 0, 2); // Bai, Mo (his call), sprays
		l.type(8, 1, 0).type(13, 0, 1).type(20, 0, 3); // the dog, its cake and bones
		l.type(36, 1, 0).type(31, 2, 0).type(16, 0, 2).type(17, 3, 0); // boss, guns, shots, coins
		return l;
	}
}
