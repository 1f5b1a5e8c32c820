package tjgen;

/**
 * Level 7, the quiz (Scene SCENE_STATE_ANSWER): Bai (byte 7 = 26) against the boss (id 1), the
 * hostess (35, id 2) reacting, and the cannon (gun, id 5) that fires when Bai wins a round. Scripts
 * 0 and 1 hold the 21 questions and their answers (four choices split by '@'); the right choice of
 * question k is Scene._questionAnswer[k]. Script 2 (won: level 9 next) and 3 (lost: level 8 next)
 * end the level. The ground top is at y 224; the camera is fixed at the left edge.
 */
final class Level7 {
	/** Scene._questionAnswer, plus the unused 21st entry. */
	static final int[] RIGHT = { 2, 4, 3, 3, 4, 4, 3, 3, 4, 3, 3, 1, 4, 4, 4, 4, 4, 1, 3, 4, 1 };

	static Levels.Level make() {
		Levels.Level l = new Levels.Level(15).ground(0, 14, 224);
		l.actor(0, 50, 224, 0, 26); // 0 Bai in the quiz
		l.actor(36, 190, 224, 0x80, -1); // 1 boss, no AI of its own
		l.actor(35, 120, 224, 0); // 2 hostess
		l.actor(35, 100, 224, 0); // 3, 4 onlookers
		l.actor(35, 140, 224, 0x80);
		l.actor(31, 20, 224, 0, 0); // 5 cannon
		Levels.Script q = new Levels.Script(), a = new Levels.Script();
		for (int k = 0; k < RIGHT.length; k++) {
			int x = k + 2, y = k % 7 + 1, sum = x + y;
			q.speak(30, "第" + (k + 1) + "题：" + x + "加" + y + "等于几？");
			StringBuilder c = new StringBuilder();
			for (int n = 1; n <= 4; n++)
				c.append(n > 1 ? "@" : "").append(n).append(".").append(sum + n - RIGHT[k]);
			a.speak(30, c.toString());
		}
		l.script(q);
		l.script(a);
		l.script(new Levels.Script().speak(-24, "答对了这么多，我赢了！").call(0, 8, 0, 0));
		l.script(new Levels.Script().speak(28, "哈哈，你输了！去守镇子吧。").call(0, 8, 0, 0));
		l.type(0, 1, 0).type(36, 1, 0).type(35, 3, 0).type(31, 1, 0).type(16, 0, 2);
		return l;
	}
}
