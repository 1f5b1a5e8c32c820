package tjge;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * An actor type's actions, read from one record of /res/a.bin. The static tables cache one
 * Animation per type, with SptSet's load modes: 1 is global and kept, 2 belongs to the level.
 * Record: set count and set indexes, skin count, visual bounds, action count; per action the box
 * (l, t, r, b), frame count and per frame its parts (set slot, sprite, dx, dy). Numbers are
 * little-endian shorts, counts are bytes.
 */
public final class Animation {
	public static final int C_MAX_ANIMATION = 46;

	protected static Animation[] _anims = new Animation[C_MAX_ANIMATION];
	protected static int[] _loaded = new int[C_MAX_ANIMATION];

	// 碰撞包围盒, one more than the actions so that index getActionNum() is safe
	public short[] _l, _t, _r, _b;
	// 显示范围
	public short _vl, _vt, _vr, _vb;

	private int[] _setIdx;
	private SptSet[] _sets;
	private int _skinNum;
	private int _actionNum;
	private short[] _frmNum;
	// [action][frame][part * 4]: set slot, sprite, dx, dy
	private short[][][] _parts;

	private Animation() {
	}

	public static Animation getAnimation(int type) {
		return _anims[type];
	}

	public static boolean isGlobal(int type) {
		return _loaded[type] == 1;
	}

	public static void resetLoadState() {
		for (int i = 0; i < _loaded.length; i++)
			if (_loaded[i] != 1)
				_loaded[i] = 0;
		SptSet.resetLoadState();
	}

	public static void disposeLocal() {
		for (int i = 0; i < _loaded.length; i++)
			if (_loaded[i] == 0)
				_anims[i] = null;
		SptSet.disposeLocal();
	}

	public static Animation load(int type, int mode) {
		Animation anim = _anims[type];
		try {
			if (anim == null) {
				InputStream is = Function.openDataFile(GameMIDlet.C_BIN_ANI, type);
				anim = new Animation();
				int[] sets = new int[Function.readByte(is)];
				for (int i = 0; i < sets.length; i++)
					sets[i] = Function.readByte(is);
				anim._skinNum = Function.readByte(is);
				anim._vl = Function.readShort(is);
				anim._vt = Function.readShort(is);
				anim._vr = Function.readShort(is);
				anim._vb = Function.readShort(is);
				int num = anim._actionNum = Function.readByte(is);
				anim._l = new short[num + 1];
				anim._t = new short[num + 1];
				anim._r = new short[num + 1];
				anim._b = new short[num + 1];
				anim._frmNum = new short[num + 1];
				anim._parts = new short[num + 1][0][];
				for (int a = 0; a < num; a++) {
					anim._l[a] = Function.readShort(is);
					anim._t[a] = Function.readShort(is);
					anim._r[a] = Function.readShort(is);
					anim._b[a] = Function.readShort(is);
					anim._frmNum[a] = Function.readByte(is);
					anim._parts[a] = new short[anim._frmNum[a]][];
					for (int f = 0; f < anim._frmNum[a]; f++) {
						short[] p = anim._parts[a][f] = new short[Function.readByte(is) * 4];
						for (int i = 0; i < p.length; i++)
							p[i] = i % 4 == 0 ? Function.readByte(is) : Function.readShort(is);
					}
				}
				is.close();
				anim._setIdx = sets;
				anim._sets = new SptSet[sets.length];
				_anims[type] = anim;
			}
			if (_loaded[type] != 1)
				_loaded[type] = mode;
			for (int i = 0; i < anim._setIdx.length; i++)
				anim._sets[i] = SptSet.load(anim._setIdx[i], mode);
		} catch (Exception e) {
			return null;
		}
		return anim;
	}

	public int getActionNum() {
		return _actionNum;
	}

	public short getActFrmNum(int action) {
		return _frmNum[action];
	}

	public int getSkinNum() {
		return _skinNum;
	}

	/**
	 * Draws frame of the action at (x, y), the actor's feet. Bits 31 and 30 of action flip the
	 * frame: each part's offset is mirrored and SptSet moves the part by its drawn size.
	 */
	public void draw(Graphics g, int x, int y, int action, int frame, int pal) {
		int act = action & 0xffff;
		if (act >= _actionNum || frame < 0 || frame >= _frmNum[act])
			return;
		int flip = action & (SptSet.C_FLIP_X | SptSet.C_FLIP_Y);
		short[] p = _parts[act][frame];
		for (int i = 0; i < p.length; i += 4) {
			SptSet set = _sets[p[i]];
			if (set == null)
				continue;
			int px = (flip & SptSet.C_FLIP_X) != 0 ? x - p[i + 2] : x + p[i + 2];
			int py = (flip & SptSet.C_FLIP_Y) != 0 ? y - p[i + 3] : y + p[i + 3];
			set.draw(g, px, py, (p[i + 1] & 0xffff) | flip, pal, 0);
		}
	}
}
