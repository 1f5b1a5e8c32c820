/*
 * Draws sprites from a 4-bit indexed bitmap with ARGB4444 palettes through Nokia DirectGraphics.
 * load reads each sprite's palette bank and rectangle, the palettes, the image size, and then the
 * packed pixels, two per byte with the high nibble first. draw expands one sprite's rows through
 * the chosen palette into the static _sptTile buffer shared by all instances. It then blits that
 * buffer with a flip and rotation transform.
 */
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
	 * A sprite's width times height must fit in 6400 entries. A larger one overruns the buffer,
	 * and draw catches the exception and prints it.
	 */
	private static final int C_TILESIZE = 80 * 80;

	private byte[] _sprPal, _img;
	private short[][] _palette;
	private static short[] _sptTile = new short[C_TILESIZE];

	private SptSetPixels() {
	}

	public void draw(Graphics g, int x, int y, int s, int palette, int p) {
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
			// Each sprite uses a 16-colour bank of the given palette, and _sprPal picks the bank.
			int pal = _sprPal[s] << 4;

			// two 4-bit pixels per byte; handle odd start and end columns
			int oddStart = _x[s] % 2 == 1 ? 1 : 0;
			// Example with x=3 and w=5: oddStart=1, oddEnd=0, width becomes 3 and xx=1. A row is
			// the low nibble of byte 1, then bytes 2 and 3, giving pixels 3 to 7.
			int oddEnd = (_w[s] - _x[s] % 2) % 2 == 1 ? 1 : 0;
			int width = _w[s] / 2;
			int xx = _x[s] / 2;

			if (oddStart != 0 && oddEnd == 0)
				width++;

			// _imgw holds bytes per row here, since load halved it, so byte i*_imgw+xx is the
			// sprite's first byte in row i.
			for (int i = _y[s]; i < _y[s] + _h[s]; i++) {
				int j;
				if (oddStart != 0) {
					// An odd start column is the low nibble of byte xx, so the byte loop then
					// starts at j=1.
					_sptTile[ps++] = _palette[palette][pal + (_img[i * _imgw + xx] & 0x0F)];
					j = 1;
				} else
					j = 0;
				for (; j < width; j++) {
					_sptTile[ps++] = _palette[palette][pal + ((_img[i * _imgw + j + xx] >> 4) & 0x0F)];
					_sptTile[ps++] = _palette[palette][pal + (_img[i * _imgw + j + xx] & 0x0F)];
				}
				// An odd last column is the high nibble of the next byte after the loop.
				if (oddEnd != 0)
					_sptTile[ps++] = _palette[palette][pal + ((_img[i * _imgw + j + xx] >> 4) & 0x0F)];
			}

			int w = _w[s], h = _h[s];

			// The Nokia rotation constants are used directly; only 90 and 270 swap the destination
			// box.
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
			// The scan length and size are the unrotated sprite size, matching how rows were
			// packed into _sptTile; the transform rotates them on output.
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
		SptSetPixels set = new SptSetPixels();

		try {
			set._sptNum = Function.readShort(is);
			set._x = new short[set._sptNum];
			set._y = new short[set._sptNum];
			set._w = new short[set._sptNum];
			set._h = new short[set._sptNum];
			set._sprPal = new byte[set._sptNum];

			for (int i = 0; i < set._sptNum; i++) {
				set._sprPal[i] = Function.readByte(is);
				set._x[i] = Function.readShort(is);
				set._y[i] = Function.readShort(is);
				set._w[i] = Function.readByte(is);
				if (set._w[i] < 0)
					set._w[i] += 256;

				set._h[i] = Function.readByte(is);
				if (set._h[i] < 0)
					set._h[i] += 256;
			}

			set._paletteNum = Function.readByte(is);
			byte palLen = Function.readByte(is);

			// Each palette has palLen banks of 16 colours, e.g. palLen 3 gives 48 entries.
			set._palette = new short[set._paletteNum][palLen << 4];

			for (int i = 0; i < set._paletteNum; i++) {
				for (int j = 0; j < palLen << 4; j++)
					set._palette[i][j] = Function.readShort(is);
			}

			set._imgw = Function.readShort(is);
			set._imgh = Function.readShort(is);

			// Rectangles are clamped while _imgw is still in pixels, before it is halved below.
			for (int i = 0; i < set._sptNum; i++) {
				int right = set._x[i] + set._w[i];
				int bottom = set._y[i] + set._h[i];
				if (right > set._imgw) {
					set._w[i] = (short) (set._imgw - set._x[i]);
				}
				if (bottom > set._imgh) {
					set._h[i] = (short) (set._imgh - set._y[i]);
				}
			}

			// From here _imgw counts bytes per row, e.g. 100 pixels become 50 bytes, and integer
			// division drops the half byte of an odd width.
			set._imgw /= 2;
			set._img = new byte[set._imgw * set._imgh];
			// A short stream makes readFully throw, and the catch below returns null.
			new DataInputStream(is).readFully(set._img);
			is.close();

			return set;
		} catch (Exception e) {
			System.out.println("Exception: load pixels spt error: id = " + index + " " + e);
			return null;
		}
	}
}
