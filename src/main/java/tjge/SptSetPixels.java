package tjge;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * 
 *		Sprite像素类
 * 
 */
public final class SptSetPixels extends SptSet {
	/**
	 * This scratch buffer is shared by all sets, so a sprite's w*h must stay within 80*80 = 6400,
	 * and draws must not overlap.
	 */
	private static final int C_TILESIZE = 80 * 80;

	private byte[] _sprPal, _img;
	private short[][] _palette;
	private static short[] _sptTile = new short[C_TILESIZE];

	private SptSetPixels() {
	}

	public void draw(Graphics g, int x, int y, int s, int f, int p) {
		try {
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			int trans = 0;
			if ((((s >> 31) & 1) ^ ((s >> 15) & 1)) != 0)
				trans |= DirectGraphics.FLIP_HORIZONTAL;
			if ((((s >> 30) & 1) ^ ((s >> 14) & 1)) != 0)
				trans |= DirectGraphics.FLIP_VERTICAL;

			int orgTileIdx = s;
			s &= C_TILEID_BIT;
			int ps = 0;
			// Each sprite uses a 16-colour bank of palette f, and _sprPal picks the bank.
			int pal = _sprPal[s] << 4;

			// two 4-bit pixels per byte; handle odd start and end columns
			int r = _x[s] % 2 == 1 ? 1 : 0;
			// Example with x=3 and w=5: r=1, len=0, width becomes 3 and xx=1. A row is the low
			// nibble of byte 1, then bytes 2 and 3, giving pixels 3 to 7.
			int len = (_w[s] - _x[s] % 2) % 2 == 1 ? 1 : 0;
			int width = _w[s] / 2;
			int xx = _x[s] / 2;

			if (r != 0 && len == 0)
				width++;

			for (int i = _y[s]; i < _y[s] + _h[s]; i++) {
				int j;
				if (r != 0) {
					// The left pixel of a byte is its high nibble, so an odd start uses only the
					// low one.
					_sptTile[ps++] = _palette[f][pal + (_img[i * _imgw + xx] & 0x0F)];
					j = 1;
				} else
					j = 0;
				for (; j < width; j++) {
					_sptTile[ps++] = _palette[f][pal + ((_img[i * _imgw + j + xx] >> 4) & 0x0F)];
					_sptTile[ps++] = _palette[f][pal + (_img[i * _imgw + j + xx] & 0x0F)];
				}
				if (len != 0)
					_sptTile[ps++] = _palette[f][pal + ((_img[i * _imgw + j + xx] >> 4) & 0x0F)];
			}

			int w = _w[s], h = _h[s];

			switch (orgTileIdx & C_ROTATE_FLAGS) {
				case C_ROTATE_90:
					trans |= DirectGraphics.ROTATE_90;
					w = _h[s];
					h = _w[s];
					break;

				case C_ROTATE_180:
					trans |= DirectGraphics.ROTATE_180;
					break;

				case C_ROTATE_270:
					trans |= DirectGraphics.ROTATE_270;
					w = _h[s];
					h = _w[s];
					break;

				default:
					break;
			}

			if ((orgTileIdx & C_FLIP_X) != 0) {
				x -= w;
			}

			if ((orgTileIdx & C_FLIP_Y) != 0) {
				y -= h;
			}

			g.setClip(x, y, w, h);
			// The tile holds rows of _w[s] pixels in 4444 ARGB.
			dg.drawPixels(_sptTile, true, 0, _w[s], x, y, _w[s], _h[s], trans, DirectGraphics.TYPE_USHORT_4444_ARGB);
		} catch (Exception e) {
			System.out.println("Exception: draw Pixels Spt Err: " + e);
		}
	}

	public void dispose() {
		_x = null;
		_y = null;
		_w = null;
		_h = null;
		_sprPal = null;
		_img = null;
		for (int i = 0; i < _paletteNum; i++)
			_palette[i] = null;
		_palette = null;
	}

	public static SptSet load(InputStream is, int index) {
		SptSetPixels obj = new SptSetPixels();

		try {
			obj._sptNum = Function.readShort(is);
			obj._x = new short[obj._sptNum];
			obj._y = new short[obj._sptNum];
			obj._w = new short[obj._sptNum];
			obj._h = new short[obj._sptNum];
			obj._sprPal = new byte[obj._sptNum];

			for (int i = 0; i < obj._sptNum; i++) {
				obj._sprPal[i] = Function.readByte(is);
				obj._x[i] = Function.readShort(is);
				obj._y[i] = Function.readShort(is);
				obj._w[i] = Function.readByte(is);
				if (obj._w[i] < 0)
					obj._w[i] += 256;

				obj._h[i] = Function.readByte(is);
				if (obj._h[i] < 0)
					obj._h[i] += 256;
			}

			obj._paletteNum = Function.readByte(is);
			byte palLen = Function.readByte(is);

			obj._palette = new short[obj._paletteNum][palLen << 4];

			for (int i = 0; i < obj._paletteNum; i++) {
				for (int j = 0; j < palLen << 4; j++)
					obj._palette[i][j] = Function.readShort(is);
			}

			obj._imgw = Function.readShort(is);
			obj._imgh = Function.readShort(is);

			// Clamping works in pixel width, so it must run before _imgw is halved.
			for (int i = 0; i < obj._sptNum; i++) {
				int tmpx = obj._x[i] + obj._w[i];
				int tmpy = obj._y[i] + obj._h[i];
				if (tmpx > obj._imgw) {
					obj._w[i] = (short) (obj._imgw - obj._x[i]);
				}
				if (tmpy > obj._imgh) {
					obj._h[i] = (short) (obj._imgh - obj._y[i]);
				}
			}

			// From here on _imgw counts bytes per row, at two pixels per byte, and draw uses it
			// for row offsets.
			obj._imgw /= 2;
			obj._img = new byte[obj._imgw * obj._imgh];
			new DataInputStream(is).readFully(obj._img);
			is.close();

			return obj;
		} catch (Exception e) {
			System.out.println("Exception: load pixels spt error: id = " + index + " " + e);
			return null;
		}
	}
}
