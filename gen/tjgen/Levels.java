package tjgen;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels' packs: s.bin scenes, m.bin pattern maps, p.bin patterns, fpng.bin tile sets and
 * bpng.bin backgrounds (entry 2 is the menu picture).
 */
final class Levels {
	static final List<byte[]> _scenes = new ArrayList<byte[]>();
	static final List<byte[]> _maps = new ArrayList<byte[]>();
	static final List<byte[]> _patterns = new ArrayList<byte[]>();
	static final List<byte[]> _tiles = new ArrayList<byte[]>();
	static final List<byte[]> _backs = new ArrayList<byte[]>();

	static void build() {
		for (int k = 0; k < 10; k++)
			_scenes.add(new byte[1]);
		_maps.add(new byte[1]);
		_patterns.add(new byte[1]);
		_tiles.add(Gen.png(16, 16, 0x808080));
		for (int k = 0; k < 3; k++)
			_backs.add(Gen.png(240, 320, 0x87CEEB));
	}
}
