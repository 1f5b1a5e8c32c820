package tjgen;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes every data pack the game reads from /res into the folder given as the argument. Art is a
 * blank placeholder: each image is one flat colour. Layouts are the ones the game's loaders read.
 */
public final class Gen {
	/** Little-endian writer. */
	public static final class Out extends ByteArrayOutputStream {
		public Out b(int v) {
			write(v);
			return this;
		}

		public Out s(int v) {
			return b(v).b(v >> 8);
		}

		public Out i(int v) {
			return s(v).s(v >> 16);
		}

		public Out bytes(byte[] a) {
			write(a, 0, a.length);
			return this;
		}

		/** UTF-16LE characters. */
		public Out chars(String t) {
			for (int k = 0; k < t.length(); k++)
				s(t.charAt(k));
			return this;
		}
	}

	/** Pack: entry count + 1, offsets from the end of that header (the last is the end), data. */
	public static byte[] pack(List<byte[]> entries) {
		Out o = new Out();
		o.i(entries.size() + 1);
		int off = 0;
		for (byte[] e : entries) {
			o.i(off);
			off += e.length;
		}
		o.i(off);
		for (byte[] e : entries)
			o.bytes(e);
		return o.toByteArray();
	}

	public static byte[] png(int w, int h, int rgb) {
		BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++)
				img.setRGB(x, y, rgb);
		return png(img);
	}

	public static byte[] png(BufferedImage img) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", o);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return o.toByteArray();
	}

	// ------------------------------ sprite sets ------------------------------
	static final byte[][] _sets = new byte[45][];
	static final byte[][] _setPngs = new byte[45][];

	/**
	 * An image sprite set (t.bin layout of SptSetImage): sprites of the given sizes side by side in
	 * one flat image. sizes holds w, h pairs.
	 */
	static void set(int index, int rgb, int... sizes) {
		Out o = new Out();
		o.b(2).b(index).s(sizes.length / 2);
		int x = 0, h = 1;
		for (int k = 0; k < sizes.length; k += 2) {
			o.s(x).s(0).b(sizes[k]).b(sizes[k + 1]);
			x += sizes[k];
			h = Math.max(h, sizes[k + 1]);
		}
		o.b(1);
		_sets[index] = o.toByteArray();
		_setPngs[index] = png(x, h, rgb);
	}

	/** count sprites of one size. */
	static int[] same(int count, int w, int h) {
		int[] a = new int[count * 2];
		for (int k = 0; k < a.length; k += 2) {
			a[k] = w;
			a[k + 1] = h;
		}
		return a;
	}

	static int[] join(int[]... parts) {
		int n = 0;
		for (int[] p : parts)
			n += p.length;
		int[] a = new int[n];
		n = 0;
		for (int[] p : parts) {
			System.arraycopy(p, 0, a, n, p.length);
			n += p.length;
		}
		return a;
	}

	static void screenSets() {
		// 31 panel: HUD 0, dialog corners 1-4, 5-7, arrow 8, frame 9-17, digits 18-27, 28, timer
		// 29, faces 30/31, 32, 33, red digits 34-43, bar 44
		set(31, 0x806040, join(new int[] { 240, 36 }, same(4, 12, 12), same(3, 8, 8), new int[] { 12, 12 },
				same(9, 12, 12), same(10, 8, 10), new int[] { 8, 10, 40, 16 }, same(2, 24, 24), same(2, 8, 10),
				same(10, 8, 10), new int[] { 90, 10 }));
		// 36 loading: frame 0-4, level numerals 5-13
		set(36, 0x604020, join(new int[] { 30, 30, 30, 30, 30, 10, 30, 30, 30, 30 }, same(9, 30, 30)));
		// 37 menu: items 0-6, labels 7-13, cursor 14, bar 15-17, 18, label 19
		set(37, 0xC0A060, join(same(7, 24, 24), same(7, 40, 12), new int[] { 28, 28, 20, 24, 20, 24, 20, 24, 8, 8,
				40, 12 }));
		// 41 character pictures
		set(41, 0x70A0D0, same(4, 80, 120));
		// 24-30 portraits
		for (int k = 24; k <= 30; k++)
			set(k, 0x400000 + k * 0x1020, 40, 40);
		// 10 percent and money marks
		set(10, 0xE0C000, same(8, 10, 10));
	}

	// ------------------------------ animations ------------------------------
	static final byte[][] _anims = new byte[45][];
	static int _freeSet = 0;
	static final int C_MARK_SET = 44;

	static int nextSet() {
		while (_sets[_freeSet] != null || _freeSet == 38 || _freeSet == C_MARK_SET)
			_freeSet++;
		return _freeSet;
	}

	/**
	 * An animation record (Animation.load layout) for type: actions actions with the box l, t, r,
	 * b and frames frames each; over holds overrides as {action, frames, l, t, r, b} (a box of all
	 * zeros keeps the default box). Each frame draws its box in the type's flat colour and a small
	 * mark at its front, so the facing shows. extraSets are also loaded with the animation.
	 */
	static void anim(int type, int rgb, int actions, int l, int t, int r, int b, int frames, int[][] over,
			int... extraSets) {
		int[][] box = new int[actions][];
		int[] frm = new int[actions];
		for (int a = 0; a < actions; a++) {
			box[a] = new int[] { l, t, r, b };
			frm[a] = frames;
		}
		for (int[] o : over) {
			frm[o[0]] = o[1];
			if (o[2] != 0 || o[3] != 0 || o[4] != 0 || o[5] != 0)
				box[o[0]] = new int[] { o[2], o[3], o[4], o[5] };
		}
		// one sprite per distinct box size
		List<int[]> sizes = new ArrayList<int[]>();
		int[] spr = new int[actions];
		int vl = 0, vt = 0, vr = 0, vb = 0;
		for (int a = 0; a < actions; a++) {
			int w = Math.max(box[a][2] - box[a][0], 1), h = Math.max(box[a][3] - box[a][1], 1);
			int k = 0;
			while (k < sizes.size() && (sizes.get(k)[0] != w || sizes.get(k)[1] != h))
				k++;
			if (k == sizes.size())
				sizes.add(new int[] { w, h });
			spr[a] = k;
			vl = Math.min(vl, box[a][0]);
			vt = Math.min(vt, box[a][1]);
			vr = Math.max(vr, box[a][2]);
			vb = Math.max(vb, box[a][3]);
		}
		int setIdx = nextSet();
		int[] flat = new int[sizes.size() * 2];
		for (int k = 0; k < sizes.size(); k++) {
			flat[k * 2] = sizes.get(k)[0];
			flat[k * 2 + 1] = sizes.get(k)[1];
		}
		set(setIdx, rgb, flat);

		Out o = new Out();
		o.b(2 + extraSets.length).b(setIdx).b(C_MARK_SET);
		for (int s : extraSets)
			o.b(s);
		o.b(1).s(vl).s(vt).s(vr).s(vb).b(actions);
		for (int a = 0; a < actions; a++) {
			o.s(box[a][0]).s(box[a][1]).s(box[a][2]).s(box[a][3]).b(frm[a]);
			int mx = Math.max(box[a][2] - 4, box[a][0]);
			for (int f = 0; f < frm[a]; f++)
				o.b(2).b(0).s(spr[a]).s(box[a][0]).s(box[a][1]).b(1).s(0).s(mx).s(box[a][1]);
		}
		_anims[type] = o.toByteArray();
	}

	static final int[][] NONE = new int[0][];

	static void anims() {
		// dark front mark shared by every animation
		set(C_MARK_SET, 0x202020, 4, 4);
		// 0 BaiZhanTang: 37 actions; attacks reach 30 px forward
		anim(0, 0x2040E0, 37, -8, -48, 8, 0, 4, new int[][] { { 2, 3, -8, -48, 30, 0 }, { 3, 3, -8, -48, 30, 0 },
				{ 4, 4, -8, -48, 30, 0 }, { 20, 3, -8, -48, 30, 0 } });
		anim(2, 0xE04080, 3, -8, -44, 8, 0, 4, new int[][] { { 2, 4, -8, -44, 30, 0 } }); // Guo
		anim(3, 0xA06020, 4, -10, -44, 10, 0, 4, NONE); // Li
		anim(4, 0xE080E0, 5, -6, -36, 6, 0, 4, NONE); // Mo
		anim(5, 0xF0A0A0, 9, -12, -24, 12, 0, 4, NONE); // pig
		anim(6, 0xC02020, 6, -8, -44, 8, 0, 4, new int[][] { { 2, 12, -8, -44, 36, 0 } }); // thief: the blow reaches its 40 px attack distance
		anim(7, 0x802020, 7, -8, -44, 8, 0, 4, new int[][] { { 2, 12, -8, -44, 36, 0 } }); // shell thief
		anim(8, 0x906030, 7, -12, -20, 12, 0, 4, NONE); // dog
		anim(9, 0xF0F0F0, 6, -12, -20, 12, 0, 4, NONE); // hen
		anim(10, 0x303030, 3, -8, -44, 8, 0, 4, NONE); // black man
		anim(11, 0xFF6000, 2, -8, -40, 8, 0, 4, NONE); // burning man
		anim(12, 0xD0A070, 2, -8, -40, 8, 0, 4, NONE); // human cake
		anim(13, 0xB08050, 1, -10, -10, 10, 0, 4, NONE); // dog cake
		anim(14, 0xE0B0B0, 1, -10, -10, 10, 0, 4, NONE); // pig cake
		anim(15, 0x60C060, 4, -16, -32, 16, 0, 4, NONE); // prop
		anim(16, 0x101010, 1, -6, -12, 6, 0, 4, NONE); // bomb
		anim(17, 0xFFD700, 1, -6, -12, 6, 0, 4, NONE); // coin
		anim(18, 0x40A040, 1, -8, -16, 8, 0, 4, NONE); // food bag
		anim(20, 0xF0F0D0, 1, -6, -6, 6, 0, 4, NONE); // bone
		anim(21, 0xFFFFE0, 3, -4, -8, 4, 0, 4, NONE); // egg
		anim(23, 0xA0A0A0, 1, -8, -8, 8, 0, 4, NONE); // dust
		anim(25, 0x80C0FF, 1, -8, -8, 8, 0, 4, NONE); // spray
		anim(27, 0x8B5A2B, 5, -24, -8, 24, 8, 1, NONE); // board: 16 px tall around y (riders stand 2 px below it) so any fall lands
		anim(29, 0xB07040, 3, -8, -20, 8, 0, 4, NONE); // flagon
		anim(30, 0xFFFF80, 5, -10, -20, 10, 0, 4, NONE, 10); // flash view (also loads set 10)
		anim(31, 0x505050, 2, -16, -24, 16, 0, 4, NONE); // gun
		anim(35, 0x4080A0, 4, -8, -44, 8, 0, 4, NONE); // plain actor
		anim(36, 0x600060, 6, -12, -56, 12, 0, 4, new int[][] { { 2, 5, 0, 0, 0, 0 } }); // boss
		anim(42, 0xC0C0FF, 1, -8, -16, 8, 0, 4, NONE); // sprint
		anim(43, 0xFF80C0, 1, -8, -16, 8, 0, 4, NONE); // flower
		anim(44, 0x00C0C0, 1, -12, -24, 12, 0, 4, NONE); // hint button
	}

	// ------------------------------ texts and sounds ------------------------------
	/** Function.loadSpecialText layout; lines are split on "\r\n". */
	static byte[] text(int pageLines, int x, int y, int pitch, String... lines) {
		StringBuilder t = new StringBuilder();
		for (int k = 0; k < lines.length; k++)
			t.append(k > 0 ? "\r\n" : "").append(lines[k]);
		return new Out().s(lines.length).b(pageLines).b(x).b(y).b(pitch).s(t.length() * 2).chars(t.toString())
				.toByteArray();
	}

	/** A one-track MIDI file playing one note. */
	static byte[] midi(int note) {
		byte[] track = { 0, (byte) 0x90, (byte) note, 100, 96, (byte) 0x80, (byte) note, 0, 0, (byte) 0xFF, 0x2F, 0 };
		return new Out().bytes("MThd".getBytes()).bytes(new byte[] { 0, 0, 0, 6, 0, 0, 0, 1, 0, 96 })
				.bytes("MTrk".getBytes()).bytes(new byte[] { 0, 0, 0, (byte) track.length }).bytes(track).toByteArray();
	}

	static void write(File dir, String name, byte[] data) throws IOException {
		FileOutputStream f = new FileOutputStream(new File(dir, name));
		f.write(data);
		f.close();
	}

	static List<byte[]> list(byte[][] a, byte[] empty) {
		List<byte[]> l = new ArrayList<byte[]>();
		for (byte[] e : a)
			l.add(e != null ? e : empty);
		return l;
	}

	public static void main(String[] args) throws IOException {
		File dir = new File(args[0]);
		dir.mkdirs();
		screenSets();
		anims();
		Levels.build();
		_setPngs[38] = png(120, 60, 0xF0E0C0); // logo
		write(dir, "t.bin", pack(list(_sets, new byte[1])));
		write(dir, "apng.bin", pack(list(_setPngs, png(1, 1, 0))));
		write(dir, "a.bin", pack(list(_anims, new byte[1])));
		write(dir, "koon.png", png(240, 320, 0xFFFFFF));

		List<byte[]> sounds = new ArrayList<byte[]>();
		for (int k = 0; k < 9; k++)
			sounds.add(midi(60 + k * 2));
		write(dir, "sound.bin", pack(sounds));

		List<byte[]> texts = new ArrayList<byte[]>();
		texts.add(text(10, 16, 50, 20, "操作说明", "4/左: 向左走", "6/右: 向右走", "2/上: 跳", "8/下: 点穴", "5/确定: 攻击",
				"1: 左跳  3: 右跳", "0: 呼叫郭芙蓉", "#: 呼叫李大嘴", "*: 呼叫莫小贝", "7: 进食", "9: 使用道具", "左软键: 暂停菜单"));
		texts.add(text(10, 16, 50, 20, "关于", "横版动作游戏", "MIDP 2.0"));
		write(dir, "string.bin", pack(texts));

		List<byte[]> patterns = new ArrayList<byte[]>();
		for (int k = 0; k < 16; k++) {
			StringBuilder p = new StringBuilder();
			for (int c = 0; c < 40; c++)
				p.append(c < 10 ? '0' : (c + 2 * k) % 15 == 7 ? '1' : (c + k) % 5 == 0 ? '2' : '0'); // 2 bombs, 6 coins
			patterns.add(p.toString().getBytes());
		}
		write(dir, "explosion.bin", pack(patterns));

		write(dir, "s.bin", pack(Levels._scenes));
		write(dir, "m.bin", pack(Levels._maps));
		write(dir, "p.bin", pack(Levels._patterns));
		write(dir, "fpng.bin", pack(Levels._tiles));
		write(dir, "bpng.bin", pack(Levels._backs));
	}
}
