package tjgen;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The levels' packs: s.bin scenes, m.bin pattern maps, p.bin patterns, fpng.bin tile sets and
 * bpng.bin backgrounds (entry 2 is the menu picture).
 *
 * <p>Adding a level: write gen/tjgen/LevelN.java (N = 0..9) with {@code static Level make()} that
 * builds a {@link Level} (see Level0). build() finds it by name; a level without a class gets a
 * plain placeholder (walk right to a pass captor).
 *
 * <pre>
 * Record layouts (little-endian; x, y are map pixels, the feet for actors; y grows down)
 * s.bin entry (Scene.load):
 *   short sectorW, short sectorH; byte backType (2 adds two bytes); byte unused; byte m.bin index
 *   byte typeCount, per type: type, staticCount, spareCount (pool size = the sum)
 *   byte captorCount, per captor: byte extraLen, kind, type, short x, y, cl, ct, cr, cb,
 *        al, at, ar, ab (the trigger box: the focus actor's box must touch it), extra bytes E0..
 *   byte passpathCount, per path: byte extraLen, kind, captor1, captor2, E0 (1: just on), ..
 *   byte actorCount, per static actor: byte extraLen, type, short x, short y,
 *        action (0x80 face left, 0x40 flip up), skin, extra bytes from offset 7
 *   per sector: byte n, captor ids; per sector: byte n, passpath ids; byte n, global actor ids;
 *   per sector: byte n, actor ids (sorted; the ids live while the camera's left-top is there);
 *   byte hasScripts, short count, per script: short length, bytes.
 * Actor extra bytes (offset 7 on): Bai 0: [7] mode (0 plain, 21 on the board, 26 quiz);
 *   friends 2-4: [7] mode (Mo 1 = chase); pig 5: [7] wander range, [8] alarm distance (8 px
 *   units; [7] is used only when [8] != 0); thieves 6/7: [7] patrol range (8 px units, 0 stands),
 *   [8] alarm distance (8 px, 0 = 160 px), [9] unused, [10] gun id (artillerist, else 0);
 *   dog 8: [7] boss dog; black man 10: none; gun 31: [7] kind, [8] angle (optional); hen 9:
 *   [7], [8] patrol x, y (8 px); flagon 29: [7] 0 trigger, -1 breaks on thieves, -2 spawner,
 *   [8] spawn direction (0 right); board 27: [7] fashion, [8] move fashion, [9] distance (8 px);
 *   boss 36: [7], [8] gun ids; coins 17, food 18, props 15 (action picks the prop): none.
 * Captor kinds and extras: 2 save (x, y respawn; E0 1 = face left), 3 pass, 4 script (E0 id),
 *   5 jump down, 6 door (E0, E1 target, E2 direction), 7 lock (E0 n, E1.. actor ids; the trigger
 *   box, its left pulled 30 px, is the camera box), 9 spring (E0-E2), 10 pass point (E0-E2),
 *   11 enemy born (E0 n, E1.. rows in tiles), 12 call friend (E0 kind: 0 Li board, 1-3 Guo,
 *   4 Mo, 5 point; E1 1 = player must face left), 13/14 black man start/end (E0 hundreds,
 *   E1 rest of x, also y), 15 lock screen (x, y; E0 actor id), 16 show button (E0 number).
 * Script commands: opcode then 2-byte operands; see {@link Script}.
 * m.bin (version 1): ver, p.bin index, patternW, patternH (tiles), short mapW, mapH (patterns),
 *   pattern ids (-1 none). p.bin (version 0): ver, image index (fpng and bpng), short sheetW,
 *   sheetH (tiles), tileW, tileH, tile ids (-1 none), phyW, phyH, then per physics row: 0 empty or
 *   2, count, (value, run) pairs. Values: 1 solid, 2 up-solid, 5 water, 9 death, 10 border.
 * </pre>
 */
final class Levels {
	static final List<byte[]> _scenes = new ArrayList<byte[]>();
	static final List<byte[]> _maps = new ArrayList<byte[]>();
	static final List<byte[]> _patterns = new ArrayList<byte[]>();
	static final List<byte[]> _tiles = new ArrayList<byte[]>();
	static final List<byte[]> _backs = new ArrayList<byte[]>();

	static final int TILE = 16;
	/** Map height in tiles (320 px); the ground is usually at GROUND. */
	static final int ROWS = 20;
	static final int GROUND = 272;

	/** Tile ids in the tile set, by physics value. */
	static final int[] TILE_RGB = { 0x40A040, 0x8B5A2B, 0xC09050, 0x3060E0, 0xE02020, 0x606060 };

	static void build() {
		// image 0: tile set and level background; bpng 1 spare, bpng 2 the menu picture
		_tiles.add(tileSet());
		_backs.add(Gen.png(240, 320, 0x87CEEB));
		_backs.add(Gen.png(240, 320, 0x87CEEB));
		_backs.add(Gen.png(240, 320, 0xF0E0C0));
		for (int k = 0; k < 10; k++) {
			Level l = null;
			try {
				l = (Level) Class.forName("tjgen.Level" + k).getDeclaredMethod("make").invoke(null);
			} catch (ClassNotFoundException e) {
				l = placeholder(k);
			} catch (Exception e) {
				throw new RuntimeException("level " + k, e);
			}
			_scenes.add(l.scene());
		}
	}

	/** Flat ground, Bai, a coin and a pass captor. */
	static Level placeholder(int index) {
		Level l = new Level(60).ground(0, 59, GROUND);
		l.actor(0, 40, GROUND, 0, 0);
		l.actor(17, 200, GROUND - 8, 0);
		l.captor(3, 880, GROUND, 860, GROUND - 48, 900, GROUND);
		l.type(0, 1, 0).type(4, 0, 1).type(25, 0, 2).type(5, 0, 10).type(17, 1, 0);
		return l;
	}

	static byte[] tileSet() {
		BufferedImage img = new BufferedImage(TILE * TILE_RGB.length, TILE, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < TILE; y++)
				img.setRGB(x, y, TILE_RGB[x / TILE]);
		return Gen.png(img);
	}

	/** A level: map (physics per 16 px cell), types, actors, captors, paths, scripts. */
	static final class Level {
		final int _cols;
		final byte[][] _phy; // [col][row]
		int _sectorW = 240;
		int _image = 0;
		final List<int[]> _types = new ArrayList<int[]>();
		final List<byte[]> _actors = new ArrayList<byte[]>();
		final List<byte[]> _captors = new ArrayList<byte[]>();
		final List<byte[]> _paths = new ArrayList<byte[]>();
		final List<Integer> _globals = new ArrayList<Integer>();
		final List<byte[]> _scripts = new ArrayList<byte[]>();

		final int _rows;

		/** An empty map cols tiles wide (width = cols * 16 px, a multiple of the sector width). */
		Level(int cols) {
			this(cols, ROWS);
		}

		/** An empty map cols by rows tiles. */
		Level(int cols, int rows) {
			_cols = cols;
			_rows = rows;
			_phy = new byte[cols][rows];
			_globals.add(0);
		}

		/** Physics value v in tile columns c0..c1 and pixel rows y0..y1 (inclusive). */
		Level fill(int c0, int c1, int y0, int y1, int v) {
			for (int c = c0; c <= c1; c++)
				for (int r = y0 / TILE; r <= Math.min(y1 / TILE, _rows - 1); r++)
					_phy[c][r] = (byte) v;
			return this;
		}

		/** Solid ground from pixel row top down to the map bottom in columns c0..c1. */
		Level ground(int c0, int c1, int top) {
			return fill(c0, c1, top, _rows * TILE - 1, 1);
		}

		/** A pit in columns c0..c1: empty above the water surface, water below it. */
		Level water(int c0, int c1, int surface) {
			fill(c0, c1, 0, _rows * TILE - 1, 0);
			return fill(c0, c1, surface, _rows * TILE - 1, 5);
		}

		/** A one-tile up-solid ledge (stand on it, jump up through it). */
		Level ledge(int c0, int c1, int top) {
			return fill(c0, c1, top, top, 2);
		}

		/** Pool of type: statics placed in the level plus spare dynamic ones. */
		Level type(int type, int statics, int spares) {
			_types.add(new int[] { type, statics, spares });
			return this;
		}

		/** Extra global (always live) actor id; static id 0 is global already. */
		Level global(int id) {
			_globals.add(id);
			return this;
		}

		/** A static actor; act is the action byte (0x80 = face left). Returns its id. */
		int actor(int type, int x, int y, int act, int... extra) {
			Gen.Out o = new Gen.Out();
			o.b(extra.length).b(type).s(x).s(y).b(act).b(0);
			for (int e : extra)
				o.b(e);
			_actors.add(o.toByteArray());
			return _actors.size() - 1;
		}

		/** A captor at (x, y) with the trigger box l, t, r, b (map pixels). Returns its id. */
		int captor(int kind, int x, int y, int l, int t, int r, int b, int... extra) {
			Gen.Out o = new Gen.Out();
			o.b(extra.length).b(kind).b(0).s(x).s(y).s(l).s(t).s(r).s(b).s(l).s(t).s(r).s(b);
			for (int e : extra)
				o.b(e);
			_captors.add(o.toByteArray());
			return _captors.size() - 1;
		}

		/** A captor whose box spans x0..x1 and the 48 px above ground level y. */
		int captorAt(int kind, int x0, int x1, int y, int... extra) {
			return captor(kind, (x0 + x1) / 2, y, x0, y - 48, x1, y, extra);
		}

		/** A pass path between two captors (their x, y are the ends). Returns its id. */
		int passpath(int kind, int captor1, int captor2, int... extra) {
			Gen.Out o = new Gen.Out();
			o.b(extra.length).b(kind).b(captor1).b(captor2);
			for (int e : extra)
				o.b(e);
			_paths.add(o.toByteArray());
			return _paths.size() - 1;
		}

		/** Adds a script; returns its id (the script captor's E0). */
		int script(Script s) {
			_scripts.add(s.toByteArray());
			return _scripts.size() - 1;
		}

		int x(byte[] rec, int off) {
			return (rec[off] & 0xff) | rec[off + 1] << 8;
		}

		/** Writes m.bin/p.bin entries and returns the s.bin entry. */
		byte[] scene() {
			int mapIndex = writeMap();
			int width = _cols * TILE, height = _rows * TILE;
			int sectors = width / _sectorW;
			Gen.Out o = new Gen.Out();
			o.s(_sectorW).s(height).b(0).b(0).b(mapIndex);
			o.b(_types.size());
			for (int[] t : _types)
				o.b(t[0]).b(t[1]).b(t[2]);
			o.b(_captors.size());
			for (byte[] c : _captors)
				o.bytes(c);
			o.b(_paths.size());
			for (byte[] p : _paths)
				o.bytes(p);
			o.b(_actors.size());
			for (byte[] a : _actors)
				o.bytes(a);
			// captors and paths: those whose box meets the view from any camera spot in the sector
			for (int s = 0; s < sectors; s++) {
				List<Integer> ids = new ArrayList<Integer>();
				for (int k = 0; k < _captors.size(); k++)
					if (meets(s, x(_captors.get(k), 15), x(_captors.get(k), 19), 16))
						ids.add(k);
				list(o, ids);
			}
			for (int s = 0; s < sectors; s++) {
				List<Integer> ids = new ArrayList<Integer>();
				for (int k = 0; k < _paths.size(); k++) {
					byte[] p = _paths.get(k);
					int a = x(_captors.get(p[2]), 3), b = x(_captors.get(p[3]), 3);
					if (meets(s, Math.min(a, b), Math.max(a, b), 16))
						ids.add(k);
				}
				list(o, ids);
			}
			list(o, _globals);
			// actors: those within 64 px of the view
			for (int s = 0; s < sectors; s++) {
				List<Integer> ids = new ArrayList<Integer>();
				for (int k = 0; k < _actors.size(); k++)
					if (!_globals.contains(k) && meets(s, x(_actors.get(k), 2), x(_actors.get(k), 2), 64))
						ids.add(k);
				list(o, ids);
			}
			if (_scripts.isEmpty())
				o.b(0);
			else {
				o.b(1).s(_scripts.size());
				for (byte[] sc : _scripts)
					o.s(sc.length).bytes(sc);
			}
			return o.toByteArray();
		}

		boolean meets(int sector, int x0, int x1, int margin) {
			return x1 >= sector * _sectorW - margin && x0 <= (sector + 1) * _sectorW + 240 + margin;
		}

		static void list(Gen.Out o, List<Integer> ids) {
			o.b(ids.size());
			for (int id : ids)
				o.b(id);
		}

		/** Each distinct tile column is one pattern 1 x _rows tiles; returns the m.bin index. */
		int writeMap() {
			List<String> kinds = new ArrayList<String>();
			byte[] ids = new byte[_cols];
			for (int c = 0; c < _cols; c++) {
				String k = new String(_phy[c], java.nio.charset.StandardCharsets.ISO_8859_1);
				if (!kinds.contains(k))
					kinds.add(k);
				ids[c] = (byte) kinds.indexOf(k);
			}
			int n = kinds.size();
			Gen.Out p = new Gen.Out();
			p.b(0).b(_image).s(n).s(_rows).b(TILE).b(TILE);
			for (int r = 0; r < _rows; r++)
				for (int k = 0; k < n; k++) {
					byte[] col = kinds.get(k).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
					p.b(tile(col, r));
				}
			p.b(TILE).b(TILE);
			for (int r = 0; r < _rows; r++) {
				List<int[]> runs = new ArrayList<int[]>();
				for (int k = 0; k < n; k++) {
					int v = kinds.get(k).charAt(r);
					if (!runs.isEmpty() && runs.get(runs.size() - 1)[0] == v && runs.get(runs.size() - 1)[1] < 255)
						runs.get(runs.size() - 1)[1]++;
					else
						runs.add(new int[] { v, 1 });
				}
				if (runs.size() == 1 && runs.get(0)[0] == 0)
					p.b(0);
				else {
					p.b(2).b(runs.size());
					for (int[] run : runs)
						p.b(run[0]).b(run[1]);
				}
			}
			_patterns.add(p.toByteArray());
			Gen.Out m = new Gen.Out();
			m.b(1).b(_patterns.size() - 1).b(1).b(_rows).s(_cols).s(1).bytes(ids);
			_maps.add(m.toByteArray());
			return _maps.size() - 1;
		}

		/** Tile shown for a cell: grass on top of ground, earth below, then by value. */
		static int tile(byte[] col, int r) {
			switch (col[r]) {
			case 1:
				return r > 0 && col[r - 1] == 1 ? 1 : 0;
			case 2:
				return 2;
			case 5:
				return 3;
			case 9:
				return 4;
			case 10:
				return 5;
			default:
				return -1;
			}
		}
	}

	/** A script: commands with 2-byte operands (Scene.parseScript). */
	static final class Script {
		final Gen.Out _o = new Gen.Out();

		Script op(int code, int... operands) {
			_o.b(code);
			for (int v : operands)
				_o.s(v);
			return this;
		}

		byte[] toByteArray() {
			return _o.toByteArray();
		}

		/** Dialog line; speaker 24..30 (portrait set, name), negative = portrait on the right. */
		Script speak(int speaker, String text) {
			op(7, speaker, text.length() * 2);
			_o.chars(text);
			return this;
		}

		Script syncBegin() {
			return op(0);
		}

		Script syncEnd() {
			return op(1);
		}

		Script lockCamera(int x, int y) {
			return op(2, x, y);
		}

		Script unlockCamera() {
			return op(3);
		}

		Script moveCamera(int x, int y) {
			return op(4, x, y);
		}

		Script move(int actor, int x, int y) {
			return op(6, actor, x, y);
		}

		/** act: action, 0x8000 = face left. */
		Script action(int actor, int act) {
			return op(8, actor, act);
		}

		Script hold(int ticks) {
			return op(11, ticks);
		}

		Script remove(int actor) {
			return op(15, actor);
		}

		/** actor.startScriptCallFunction(func, p0, p1). */
		Script call(int actor, int func, int p0, int p1) {
			return op(16, actor, func, p0, p1);
		}

		Script behavior(int actor, int behavior, int p0, int p1) {
			return op(17, actor, behavior, p0, p1);
		}

		Script keys(boolean on) {
			return op(on ? 18 : 19);
		}

		Script ai(int actor, boolean on) {
			return op(on ? 22 : 23, actor);
		}
	}
}
