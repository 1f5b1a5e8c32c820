/*
 * Draws sprites as rectangles cut from a decoded PNG with MIDP drawRegion, mapping the tile word's
 * rotation and flip bits to a transform through FLAG. load reads each sprite's rectangle, then
 * builds one Image per palette. For each later palette it copies a chunk from the stream over the
 * base PNG bytes at a fixed offset before decoding. draw cuts from the first image.
 */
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
	 * Rows are tile rotations and columns are flip index (0 none, 1 X, 2 Y, 3 both). Values are
	 * MIDP Sprite transform codes, e.g. row 0 gives none, mirror, mirror-rot180 (a vertical flip)
	 * and rot180.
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

	public void draw(Graphics g, int x, int y, int s, int palette, int p) {
		try {
			int trans = 0;
			int flip = 0;
			// flip gets bit 0 for the X flip and bit 1 for the Y flip, matching the FLAG columns.
			if ((((s >> 31) & 1) ^ ((s >> 15) & 1)) != 0)
				flip = 1;
			if ((((s >> 30) & 1) ^ ((s >> 14) & 1)) != 0)
				flip = flip > 0 ? 3 : 2;

			int orgTileIdx = s;
			s &= C_TILEID_BIT;

			int w = _w[s], h = _h[s];

			// tile rotation runs opposite to the MIDP transform rotation
			switch (orgTileIdx & C_ROTATE_FLAGS) {
				case C_ROTATE_90:
					w = _h[s];
					h = _w[s];
					trans = FLAG[C_FLAG_ROTATE_270][flip];
					break;

				case C_ROTATE_180:
					w = _w[s];
					h = _h[s];
					trans = FLAG[C_FLAG_ROTATE_180][flip];
					break;

				case C_ROTATE_270:
					w = _h[s];
					h = _w[s];
					trans = FLAG[C_FLAG_ROTATE_90][flip];
					break;

				default:
					w = _w[s];
					h = _h[s];
					trans = FLAG[C_FLAG_ROTATE_0][flip];
					break;
			}

			// The X flip moves the origin left by the drawn width, so the sprite ends at x instead
			// of starting there.
			if ((orgTileIdx & C_FLIP_X) != 0) {
				x -= w;
			}

			if ((orgTileIdx & C_FLIP_Y) != 0) {
				y -= h;
			}

			int imgW = _imgs[0].getWidth();
			int imgH = _imgs[0].getHeight();

			// This clamps the stored size in place, so the smaller width or height stays for later
			// draws.
			if (_x[s] + _w[s] > imgW)
				_w[s] = (short) (imgW - _x[s]);
			if (_y[s] + _h[s] > imgH)
				_h[s] = (short) (imgH - _y[s]);

			// The clip bounds the drawn area to the rotated destination box.
			g.setClip(x, y, w, h);
			g.drawRegion(_imgs[0], _x[s], _y[s], _w[s], _h[s],
			 trans, x, y, Graphics.TOP | Graphics.LEFT);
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
		SptSetImage set = new SptSetImage();

		try {
			set._imgIdx = Function.readByte(is);
			set._sptNum = Function.readShort(is);
			set._x = new short[set._sptNum];
			set._y = new short[set._sptNum];
			set._w = new short[set._sptNum];
			set._h = new short[set._sptNum];

			for (int i = 0; i < set._sptNum; i++) {
				set._x[i] = Function.readShort(is);
				set._y[i] = Function.readShort(is);
				set._w[i] = Function.readByte(is);
				// Bytes arrive signed, so adding 256 gives 0..255; e.g. -56 becomes 200.
				if (set._w[i] < 0)
					set._w[i] += 256;

				set._h[i] = Function.readByte(is);
				if (set._h[i] < 0)
					set._h[i] += 256;
			}

			set._paletteNum = Function.readByte(is);

			short offset = 0;
			short clen = 0;
			byte[] chunk = null;
			set._imgs = new Image[set._paletteNum];

			// The patch offset and length are stored only when there is more than one palette.
			if (set._paletteNum > 1) {
				offset = Function.readShort(is);
				clen = Function.readShort(is);
			}

			byte[] apng = Function.readDataFile("/res/apng.bin", index);

			for (int i = 0; i < set._paletteNum; i++) {
				if (i > 0) {
					if (chunk == null)
						chunk = new byte[clen];
					new DataInputStream(is).readFully(chunk);
					// apng is patched cumulatively, so each image is the base PNG with the latest
					// chunk laid over the same region.
					System.arraycopy(chunk, 0, apng, offset, clen);
				}
				set._imgs[i] = Image.createImage(apng, 0, apng.length);
			}
			apng = null;
			chunk = null;
			is.close();

			// Image size is taken from the first decoded image.
			set._imgw = set._imgs[0].getWidth();
			set._imgh = set._imgs[0].getHeight();
			return set;
		} catch (Exception e) {
			return null;
		}
	}
}
