package tjge;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 *		Sprite图像类
 * 
 */
public final class SptSetImage extends SptSet {
	/**
	 * MIDP Sprite transform values, with a row per rotation and a column per flip. Column bit 0 is
	 * the X flip and bit 1 is the Y flip, so column 3 is both.
	 */
	public static final int[][] FLAG = {
		/* rotate 0 */ { 0, 2, 1, 3 },
		/* rotate 90 */ { 5, 4, 7, 6 },
		/* rotate 180 */ { 3, 1, 2, 0 },
		/* rotate 270 */ { 6, 7, 4, 5 },
	};

	public static final int C_TILEID_BIT = 0xFFF;
	public static final int C_FLIP_FLAGS = (0x3 << 14);
	public static final int C_XFLIP_FLAG = (0x1 << 15);
	public static final int C_YFLIP_FLAG = (0x1 << 14);

	public static final int C_ROTATE_FLAGS = (0x3 << 12);
	public static final int C_ROTATE_90 = (0x1 << 12);
	public static final int C_ROTATE_180 = (0x2 << 12);
	public static final int C_ROTATE_270 = (0x3 << 12);

	public static final int C_FLAG_ROTATE_0 = 0;
	public static final int C_FLAG_ROTATE_90 = 1;
	public static final int C_FLAG_ROTATE_180 = 2;
	public static final int C_FLAG_ROTATE_270 = 3;

	private short _imgIdx;
	private Image[] _imgs;

	private SptSetImage() {
	}

	public void draw(Graphics g, int x, int y, int s, int f, int p) {
		try {
			int trans = 0;
			int org = 0;
			// org gets bit 0 for the X flip and bit 1 for the Y flip, matching the FLAG columns.
			if ((((s >> 31) & 1) ^ ((s >> 15) & 1)) != 0)
				org = 1;
			if ((((s >> 30) & 1) ^ ((s >> 14) & 1)) != 0)
				org = org > 0 ? 3 : 2;

			int orgTileIdx = s;
			s &= C_TILEID_BIT;

			int w = _w[s], h = _h[s];

			// tile rotation runs opposite to the MIDP transform rotation
			switch (orgTileIdx & C_ROTATE_FLAGS) {
				// Quarter turns swap width and height so the clip and the flip offset use the
				// drawn size.
				case C_ROTATE_90:
					w = _h[s];
					h = _w[s];
					trans = FLAG[C_FLAG_ROTATE_270][org];
					break;

				case C_ROTATE_180:
					w = _w[s];
					h = _h[s];
					trans = FLAG[C_FLAG_ROTATE_180][org];
					break;

				case C_ROTATE_270:
					w = _h[s];
					h = _w[s];
					trans = FLAG[C_FLAG_ROTATE_90][org];
					break;

				default:
					w = _w[s];
					h = _h[s];
					trans = FLAG[C_FLAG_ROTATE_0][org];
					break;
			}

			if ((orgTileIdx & C_FLIP_X) != 0) {
				x -= w;
			}

			if ((orgTileIdx & C_FLIP_Y) != 0) {
				y -= h;
			}

			int a = _imgs[0].getWidth();
			int b = _imgs[0].getHeight();

			// Trims the stored size so the source region stays inside image 0. The trim persists
			// for later draws.
			if (_x[s] + _w[s] > a)
				_w[s] = (short) (a - _x[s]);
			if (_y[s] + _h[s] > b)
				_h[s] = (short) (b - _y[s]);

			g.setClip(x, y, w, h);
			g.drawRegion(_imgs[0], (int) _x[s], (int) _y[s], (int) _w[s], (int) _h[s],
			 trans, (int) x, (int) y, Graphics.TOP | Graphics.LEFT);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("aaa");
		}
	}

	public void dispose() {
		_x = null;
		_y = null;
		_w = null;
		_h = null;
		for (int i = 0; i < _imgs.length; i++)
			_imgs[i] = null;

		_imgs = null;
	}

	protected static SptSet load(InputStream is, int index) {
		SptSetImage obj = new SptSetImage();

		try {
			obj._imgIdx = Function.readByte(is);
			obj._sptNum = Function.readShort(is);
			obj._x = new short[obj._sptNum];
			obj._y = new short[obj._sptNum];
			obj._w = new short[obj._sptNum];
			obj._h = new short[obj._sptNum];

			for (int i = 0; i < obj._sptNum; i++) {
				obj._x[i] = Function.readShort(is);
				obj._y[i] = Function.readShort(is);
				// Width and height are unsigned bytes from 0 to 255.
				obj._w[i] = Function.readByte(is);
				if (obj._w[i] < 0)
					obj._w[i] += 256;

				obj._h[i] = Function.readByte(is);
				if (obj._h[i] < 0)
					obj._h[i] += 256;
			}

			obj._paletteNum = Function.readByte(is);

			short offset = 0;
			short clen = 0;
			byte[] chunk = null;
			obj._imgs = new Image[obj._paletteNum];

			if (obj._paletteNum > 1) {
				offset = Function.readShort(is);
				clen = Function.readShort(is);
			}

			// All palettes share one encoded image. Each later palette patches clen bytes at
			// offset in the same buffer, so the patches build on one another, and each state is
			// decoded into its own Image.
			byte[] apng = Function.readDataFile("/res/apng.bin", index);

			for (int i = 0; i < obj._paletteNum; i++) {
				if (i > 0) {
					if (chunk == null)
						chunk = new byte[clen];
					new DataInputStream(is).readFully(chunk);
					System.arraycopy(chunk, 0, apng, offset, clen);
				}
				obj._imgs[i] = Image.createImage(apng, 0, apng.length);
			}
			apng = null;
			chunk = null;
			is.close();

			// With a palette count of 0, _imgs[0] throws here and load returns null.
			obj._imgw = obj._imgs[0].getWidth();
			obj._imgh = obj._imgs[0].getHeight();
			return obj;
		} catch (Exception e) {
			return null;
		}
	}
}
