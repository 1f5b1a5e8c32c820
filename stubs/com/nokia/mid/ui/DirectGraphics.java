// Stand-in for the Nokia UI API's DirectGraphics (not served by any registry): drawPixels for
// 4444 ARGB pixels, with their alpha, flips and rotations, drawn through MIDP Graphics.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Widens each 4444 nibble to eight bits (times 17, so 0xF gives 255) and draws the pixels through
 * one MIDP transform; this stub ignores format and offers only drawPixels, unlike Nokia's
 * DirectGraphics interface.
 */
public class DirectGraphics {
	public static final int FLIP_HORIZONTAL = 0x2000;
	public static final int FLIP_VERTICAL = 0x4000;
	public static final int ROTATE_90 = 90;
	public static final int ROTATE_180 = 180;
	public static final int ROTATE_270 = 270;
	public static final int TYPE_USHORT_4444_ARGB = 4444;

	private final Graphics _g;

	DirectGraphics(Graphics g) {
		_g = g;
	}

	public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width,
			int height, int manipulation, int format) {
		if (width <= 0 || height <= 0)
			return;
		int[] argb = new int[width * height];
		for (int j = 0; j < height; j++)
			for (int i = 0; i < width; i++) {
				int p = pixels[offset + j * scanlength + i];
				int a = transparency ? (p >> 12) & 0xF : 0xF;
				argb[j * width + i] = (a * 17) << 24 | ((p >> 8) & 0xF) * 17 << 16 | ((p >> 4) & 0xF) * 17 << 8
						| (p & 0xF) * 17;
			}
		Image img = Image.createRGBImage(argb, width, height, true);
		// Nokia rotates counter-clockwise, then flips; MIDP's transforms are clockwise.
		int rot = manipulation % 360;
		boolean fx = (manipulation & FLIP_HORIZONTAL) != 0;
		boolean fy = (manipulation & FLIP_VERTICAL) != 0;
		if (fx && fy) {
			fx = fy = false;
			rot = (rot + 180) % 360;
		}
		int t;
		if (rot == ROTATE_90)
			t = fx ? Sprite.TRANS_MIRROR_ROT90 : fy ? Sprite.TRANS_MIRROR_ROT270 : Sprite.TRANS_ROT270;
		else if (rot == ROTATE_180)
			t = fx ? Sprite.TRANS_MIRROR_ROT180 : fy ? Sprite.TRANS_MIRROR : Sprite.TRANS_ROT180;
		else if (rot == ROTATE_270)
			t = fx ? Sprite.TRANS_MIRROR_ROT270 : fy ? Sprite.TRANS_MIRROR_ROT90 : Sprite.TRANS_ROT90;
		else
			t = fx ? Sprite.TRANS_MIRROR : fy ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE;
		_g.drawRegion(img, 0, 0, width, height, t, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
