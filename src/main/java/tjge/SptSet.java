/*
 * Keeps the sprite sets in a static table of 45 slots, each with a load state, and returns a
 * slot's cached set or loads it from the data file. load reads a type byte and hands the rest of
 * the stream to the pixel or image subclass, then records the caller's load state. A state of 1 is
 * kept by setLoad and resetLoadState, and disposeLocal frees only slots whose state is 0, so
 * state-1 sets outlive a reset. Subclasses do the drawing by overriding the six-argument draw.
 */
package tjge;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public abstract class SptSet {
	/**
	 * A tile word holds the tile id in its low 12 bits, the flip flags in bits 14 and 15 and the
	 * rotation in bits 12 and 13.
	 */
	public static final int C_TILEID_BIT = 0xFFF;
	public static final int C_FLIP_FLAGS = (0x3 << 14);
	public static final int C_XFLIP_FLAG = (0x1 << 15);
	public static final int C_YFLIP_FLAG = (0x1 << 14);

	public static final int C_ROTATE_FLAGS = (0x3 << 12);
	public static final int C_ROTATE_90 = (0x1 << 12);
	public static final int C_ROTATE_180 = (0x2 << 12);
	public static final int C_ROTATE_270 = (0x3 << 12);

	/**
	 * Subclass draw XORs these top bits with bits 15 and 14, so setting both cancels the flip;
	 * they also shift the draw origin left or up.
	 */
	public static final int C_FLIP_X = (1 << 31);
	public static final int C_FLIP_Y = (1 << 30);

	public static final int C_TYPE_SPRITE_IMAGE = 2;
	public static final int C_TYPE_SPRITE_PIXEL = 4;

	public static final int C_MAX_SPRITE_SET = 45;

	protected short[] _x, _y, _w, _h;
	protected short _sptNum;
	protected int _paletteNum;
	protected int _imgw, _imgh;

	protected static int _axf, _sxf, _ayf, _syf;
	protected static SptSet[] _sets = new SptSet[C_MAX_SPRITE_SET];
	protected static int[] _loaded = new int[C_MAX_SPRITE_SET];

	protected SptSet() {
	}

	public void dispose() {
	}

	public final void empty(int index) {
		_sets[index].dispose();
		_sets[index] = null;
		_loaded[index] = 0;
	}

	public final int getSptWidth(int idx) {
		return _w[idx];
	}

	public final int getSptHeight(int idx) {
		return _h[idx];
	}

	public final int getPaletteNum() {
		return _paletteNum;
	}

	public static final SptSet getSptSet(int index) {
		return _sets[index];
	}

	public static final void setLoad(int idx, int loadParam) {
		// A slot in state 1 keeps it, so a later load with another value cannot demote it.
		if (_loaded[idx] != 1)
			_loaded[idx] = loadParam;
	}

	public static final void resetLoadState() {
		for (int i = 0; i < _loaded.length; i++)
			if (_loaded[i] != 1)
				_loaded[i] = 0;
	}

	public static final void disposeLocal() {
		for (int i = 0; i < _loaded.length; i++) {
			// A slot with state 0 that is still empty is skipped.
			if (_loaded[i] == 0 && _sets[i] != null) {
				_sets[i].dispose();
				_sets[i] = null;
			}
		}
	}

	public void draw(Graphics g, int x, int y, int s) {
		// Draws with palette 0 and p 0.
		draw(g, x, y, s, 0, 0);
	}

	public void draw(Graphics g, int x, int y, int s, int palette, int p, int col, int row) {
	}

	public void draw(Graphics g, int x, int y, int s, int palette, int p) {
	}

	public static SptSet load(int index, int loadParam) {
		if (_sets[index] != null) {
			setLoad(index, loadParam);
			return _sets[index];
		}
		try {
			InputStream is = Function.openDataFile("/res/t.bin", index);
			byte type = Function.readByte(is);

			// The pixel bit is tested first, so a type byte with both bits set loads as pixels.
			// With neither bit the slot stays null, but its load state is still recorded.
			if ((type & C_TYPE_SPRITE_PIXEL) != 0)
				_sets[index] = SptSetPixels.load(is, index);
			else if ((type & C_TYPE_SPRITE_IMAGE) != 0)
				_sets[index] = SptSetImage.load(is, index);
			else
				is.close();

			_loaded[index] = loadParam;
			return _sets[index];
		} catch (Exception e) {
			// On failure the slot's load state is left as it was.
			return null;
		}
	}
}
