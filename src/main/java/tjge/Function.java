/*
 * Gathers static helpers for a mobile game: random numbers, little-endian decoding, reading
 * segments out of packed resource files, drawing text, numbers and fades, playing sounds, and
 * keeping a small save buffer in a record store. Resource files start with a segment count and a
 * table of 4-byte offsets, which openDataFile and readDataFile walk before loadPng, loadString,
 * loadSpecialText and createSound use the bytes. Save data lives in the shared _database array:
 * createGameDatabase must create it before readRecord or writeRecord, and manageRecordDoc moves it
 * to and from the first record of the store. playSound, stopSound and isPlaySound share _lastId to
 * track the one player last started.
 */
package tjge;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class Function {
	// 随机数
	private static Random rand = null;
	// 读取一个字节数据的缓冲数据
	private static byte[] onebyte = new byte[1];
	// 读取两个字节数据的缓冲数据
	private static byte[] twobytes = new byte[2];
	// 读取四个字节数据的缓冲数据
	private static byte[] fourbytes = new byte[4];

	// 在像素数据数组中定义一块数据空间
	private static final int C_PIXELS_SIZE = 1760;
	// 保存像素数据的数组
	private static short[] pixels = new short[C_PIXELS_SIZE];

	/**
	 * Layout values filled in by loadSpecialText from its segment header; every one but _lines
	 * comes from a single signed byte, so each lies in -128..127.
	 */
	static int _lines, _pageLines, _xOffset, _yOffset, _pitchLine; // 特殊字体的格式
	// 游戏音乐
	private static Player[] _sounds;
	private static int _size = 0;
	/**
	 * Index of the player last started by playSound, or -1 before any; isPlaySound and stopSound
	 * only ever look at this player.
	 */
	private static int _lastId = -1;
	// 游戏数据库
	public static final byte R_MAX_NUM = 10;
	// 存音效
	public static final byte R_SOUND = 0;
	public static final byte R_LEVEL = 1;
	// 2~5共占4个空间
	public static final byte R_MONEY = 2;
	// 存敌人信息
	public static final byte R_ENEMY = 6;// 6~9共占4个空间

	public static final int C_OPERATOR_READ = 0;
	public static final int C_OPERATOR_WRITE = 1;
	public static final int C_OPERATOR_CLEAR = 2;
	/**
	 * Ten-byte save buffer laid out by the R_ offsets; a read from the record store replaces the
	 * whole array with the stored bytes.
	 */
	private static byte[] _database; // 游戏数据
	// 整个游戏又要保存的数据记录
	private static int _databaseSize = 0; // 数据长度

	// -------------------------------
	static {
		rand = new Random();
		// Seeded once, when the class loads.
		rand.setSeed(System.currentTimeMillis());
	}

	// 取一个0至模数间的整型随机数
	public static int Random(int mod) {
		int k;
		k = rand.nextInt();
		// The result is the remainder of the absolute value, so it lies in 0..mod-1 for a positive
		// mod; e.g. nextInt -17 with mod 5 gives 17 % 5 = 2. A mod of zero throws
		// ArithmeticException.
		if (k < 0)
			k = -k;
		k %= mod;
		return k;
	}
	/**
	 * 读取一个字节数据
	 * 
	 * @param is
	 * @throws IOException
	 */
	public static byte readByte(InputStream is) throws IOException {
		is.read(onebyte);
		return onebyte[0];
	}

	/**
	 * 读取二个字节数据
	 * 
	 * @param is
	 * @throws IOException
	 * 
	 */
	public static short readShort(InputStream is) throws IOException {
		new DataInputStream(is).readFully(twobytes);
		// Low byte first, and the high byte keeps its sign: bytes {0x10, 0xFF} give 0xFF10, which
		// is -240.
		return (short) (twobytes[1] << 8 | (twobytes[0]) & 0xff);
	}

	/**
	 * 从数据输入流中读一个四字节整型数据
	 * 
	 * @param is
	 *            数据输入流
	 * @return
	 * @throws IOException
	 */
	public static int readInt(InputStream is) throws IOException {
		new DataInputStream(is).readFully(fourbytes);
		return readInt(fourbytes, 0, 4);
	}

	// 从字节数组的start处读取count个字节(低位在前)的整型数据
	public static int readInt(byte[] b, int start, int count) {
		int num = 0;
		// Bytes are taken from the last one back, shifting left each time, so the value is
		// little-endian: {0x34, 0x12} with count 2 gives 0x12 then 0x1234.
		for (int i = (count - 1); i >= 0; i--) {
			num <<= 8;
			// The top byte is not masked and so sign-extends; with count 1 the result is a signed
			// byte, -128..127.
			if (i == count - 1) {
				num |= b[i + start];
			} else {
				num |= ((b[i + start]) & 0xff);
			}
		}
		return num;
	}

	/**
	 * 从资源文件fileName中读出图片下标为png_index的图片
	 * 
	 * @param fileName
	 * @param png_index
	 * @return
	 */
	public static Image loadPng(String fileName, int png_index) {

		// The segment's bytes are decoded by Image.createImage; the raw array is dropped and gc is
		// asked for before the image is returned.
		Image img = null;
		// 读取文件的指定字段
		byte[] data = Function.readDataFile(fileName, png_index);
		// 将数据转换为图片
		img = Image.createImage(data, 0, data.length);
		data = null;
		// 释放地址空间
		System.gc();
		return img;
	}

	/**
	 * 从资源文件fileName中读出下标为str_index的字符串
	 * 
	 * @param fileName
	 * @param str_index
	 * @return
	 */
	public static String loadString(String fileName, int str_index) {
		// 定义需要读取的字符
		String text = null;
		// 读取文件指定字段
		byte[] data = Function.readDataFile(fileName, str_index);
		// 读取数据转换为字符数组
		char[] chars = new char[data.length / 2 - 1];
		// 循环字符转换
		for (int i = 1; i < data.length / 2; i++) {
			// 转换字符
			chars[i - 1] = (char) Function.readInt(data, i * 2, 2);
		}
		// 释放地址空间
		data = null;
		// 转换为字符串
		text = new String(chars);
		// 释放地址空间
		chars = null;
		// 释放地址空间
		System.gc();
		// The text was decoded from the segment after its first two bytes, two bytes per char with
		// the low byte first, so a 10-byte segment gives 4 chars.
		return text;
	}

	public static String loadSpecialText(String filename, int posIndex) {
		String text = null;
		byte[] buf = readDataFile(filename, posIndex);
		if (buf != null) {
			// Header: bytes 0-1 line count, then one byte each for page lines, x offset, y offset
			// and line pitch, then bytes 6-7 for the text length in bytes.
			_lines = readInt(buf, 0, 2);
			_pageLines = readInt(buf, 2, 1);
			_xOffset = readInt(buf, 3, 1);
			_yOffset = readInt(buf, 4, 1);
			_pitchLine = readInt(buf, 5, 1);
			// A length field of 20 bytes gives 10 chars, read from byte 8 onward.
			int len = readInt(buf, 6, 2) / 2;
			char[] txt = new char[len];
			for (int i = 0; i < len; i++) {
				txt[i] = (char) (readInt(buf, i * 2 + 8, 2));
			}
			buf = null;
			text = new String(txt);
			txt = null;
			System.gc();
		}
		// Null when the segment cannot be read, and the layout fields then keep their earlier
		// values.
		return text;
	}

	// gif/png/wav,bin
	/**
	 * 打开数据文件,并定位到指定段的开始位置
	 * 
	 * @param filename
	 * @param e_index
	 * @return
	 */
	static InputStream openDataFile(String filename, int e_index) {
		// Returns the resource stream left at the start of segment e_index, for readers such as
		// Manager.createPlayer; the caller owns and closes it. Any exception gives null.
		int fileStart = 0;// 起始位置
		int fileCount = 0;

		InputStream is = null;
			try {
			is = filename.getClass().getResourceAsStream(filename);

			new DataInputStream(is).readFully(fourbytes);
			// After the count come fileCount 4-byte offsets; all are read, even past the wanted
			// one, so the stream ends up just after the table.
			fileCount = readInt(fourbytes, 0, 4);
			// 读取每个段的起始位置
			for (int i = 0; i < fileCount; i++) {
					new DataInputStream(is).readFully(fourbytes);
				if (i == e_index) {
					fileStart = readInt(fourbytes, 0, 4);
				}
			}
			
			// Offsets count from the end of the table, since the stream is already past it when
			// skip runs.
			is.skip(fileStart);
			return is;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 读取数据文件中指定段的数据
	 * 
	 * @param filename
	 * @param e_index
	 * @return
	 */
	static byte[] readDataFile(String filename, int e_index) {

		// Segment length is the next entry's offset minus this one's: with offsets 0, 100 and 250,
		// index 1 starts 100 bytes after the table and is 150 bytes long. Any exception gives
		// null.
		int fileLength = 0;
		int fileStart = 0;// 起始位置
		byte[] buf = null;
		InputStream is = null;
		try {
			is = filename.getClass().getResourceAsStream(filename);
			// 读取文件个数和位置
			int fileCount = 0;
			new DataInputStream(is).readFully(fourbytes);

			fileCount = readInt(fourbytes, 0, 4);// 文件个数

			// 读取每个段的起始位置,由下一段的起始位置算出长度
			for (int i = 0; i < fileCount; i++) {
				new DataInputStream(is).readFully(fourbytes);
				if (i == e_index) {
					fileStart = readInt(fourbytes, 0, 4);
				} else if (i == e_index + 1) {
					// Only set when a following entry exists; it relies on fileStart having been
					// read on the previous pass.
					fileLength = readInt(fourbytes, 0, 4) - fileStart;
				}
			}

			// 跳过以前长度
			is.skip(fileStart);

			// readFully blocks until the whole segment is read, or throws, which leads to the null
			// return.
			buf = new byte[fileLength];
			new DataInputStream(is).readFully(buf);
			is.close();
			return buf;
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * 绘制以回车换行分隔的多行字符串
	 * 
	 * @param g
	 *            图形上下文
	 * @param str
	 *            要绘制的字符串
	 * @param first
	 *            要绘制的第一行
	 * @param count
	 *            绘制行数
	 * @param x
	 *            x坐标值
	 * @param y
	 *            y坐标值
	 * @param lineHeight
	 *            行高
	 * @param anchor
	 *            锚点
	 * @return 如果绘制结束返回true,如果没有绘制结束返回false.
	 */
	public static boolean drawString(Graphics g, String str, int first,
			int count, int x, int y, int lineHeight, int anchor) {
		// Lines before first are skipped and count caps the lines drawn. For "A\r\nB\r\nC" with
		// first 1 and count 1, only "B" is drawn, count falls to 0 while pos is 4, and false is
		// returned.
		int pos = 0;
		int head = 0;
		do {
			pos = str.indexOf('\r', head);
			if (--first < 0) {
				count--;
				if (pos == -1) {
					g.drawString(str.substring(head), x, y, anchor);
				} else {
					g.drawString(str.substring(head, pos), x, y, anchor);
				}
				y += lineHeight;
			}
			// Each break is taken as two chars, a '\r' and the char after it.
			head = pos + 2; // 去除回车换行符
		} while (pos >= 0 && count > 0);

		// True only when the last line, the one with no '\r' after it, was reached.
		return pos < 0; // 未达末尾返回false
	}

	/**
	 * 绘制具有指定长度的字符串,以达到自动换行的效果.
	 * 
	 * @param g
	 *            图形上下文
	 * @param str
	 *            要绘制的字符串
	 * @param first
	 *            要绘制的第一行
	 * @param count
	 *            绘制行数
	 * @param x
	 *            x坐标值
	 * @param y
	 *            y坐标值
	 * @param width
	 *            限定宽度
	 * @param lineHeight
	 *            行高
	 * @param isPack
	 *            为true时绘制普通字符串,否则绘制带边框的字符串
	 * @return 如果绘制结束返回true,如果没有绘制结束返回false.
	 */
	public static boolean drawStringLines(Graphics g, String str, int first,
			int count, int x, int y, int width, int lineHeight, boolean isPack,
			int borderColor, int fillColor) {

		// The string is split into lines by measuring widths with the current font; lines before
		// first are measured but not drawn, so a later page starts where the earlier ones left
		// off.
		int lineCount = 0; // 已绘制行数
		int head = 0; // 开始绘制位置
		int rear = str.length();
		while (head < rear && count > 0) {
			int currx = x;
			int boundsIndex;
			// Each line takes the longest run whose width stays below width, and at least one
			// character. The character that reaches the limit starts the next line.
			for (boundsIndex = head + 1; boundsIndex <= rear; boundsIndex++) {
				// The x terms cancel, so this is a test of the substring's width against width
				// alone.
				if (boundsIndex - head > 1 && x + g.getFont().substringWidth(str, head, boundsIndex - head) >= x + width) {
					// 如果越界，则减1，返回
					boundsIndex--;
					break;
				}
			}
			if (boundsIndex > rear)
				boundsIndex = rear;

			lineCount++;
			if (lineCount > first) {
				if (isPack) {
					g.drawSubstring(str, head, boundsIndex - head, x, y, Graphics.LEFT | Graphics.TOP);
				} else {
					draw3DString(g, str.substring(head, boundsIndex), x, y, Graphics.LEFT | Graphics.TOP, borderColor, fillColor);
				}
				y += lineHeight;
				count--;

			}
			head = boundsIndex;
		}
		// True once every char has been placed on some line, drawn or skipped.
		return head >= rear;
	}

	/**
	 * 绘画答案组
	 * 
	 * @param g
	 * @param str
	 * @param x
	 * @param y
	 * @param width
	 * @param lineHeight
	 * @param selectColor
	 * @param borderColor
	 * @param solveFlag
	 * @return
	 */
	public static boolean drawAnswerLines(Graphics g, String str, int x, int y,
			int width, int lineHeight, int selectColor, int borderColor,
			int solveFlag) {
		// 解析字符串中的四个答案
		String ans[] = new String[4];
		// The string is cut at each '@' into up to four answers, laid out as a 2x2 grid.
		int ansIndex = 0; // 判断是解析哪一个答案
		int tempHead = 0; // 提取一个答案的开头标记
		// The second column starts at half the width and the second row one lineHeight down.
		int xBegin = x + width / 2;
		int yBegin = y + lineHeight;
		int length = str.length();
		// 解析字符串，以'@'分隔提取答案
		for (int i = 0; i < length; i++) {
			if ('@' == str.charAt(i)) {
				ans[ansIndex++] = str.substring(tempHead, i);
				tempHead = i + 1;
			}
		}
		ans[ansIndex++] = str.substring(tempHead, length);
		// 绘制字符
		for (int i = 1; i < 5; i++) {
			// The answer whose 1-based number equals solveFlag gets selectColor; any other value
			// leaves all four in borderColor.
			if (solveFlag == i) {
				g.setColor(selectColor);
			} else {
				g.setColor(borderColor);
			}

			switch (i) {
			case 1:
				// Anchor 0 is handled by MIDP as TOP | LEFT.
				g.drawString(ans[i - 1], x, y, 0);
				break;
			case 2:
				g.drawString(ans[i - 1], xBegin, y, 0);
				break;
			case 3:
				g.drawString(ans[i - 1], x, yBegin, 0);
				break;
			case 4:
				g.drawString(ans[i - 1], xBegin, yBegin, 0);
				break;
			}
		}
		return true;
	}

	public static void draw3DString(Graphics g, String str, int x, int y,
			int anchor, int borderColor, int fillColor) {

		// Eight copies offset by one pixel in each direction make an outline; the fill-colour copy
		// comes last so it covers their middle.
		g.setColor(borderColor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x - 1, y - 1, anchor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x - 1, y + 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.drawString(str, x + 1, y + 1, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x + 1, y - 1, anchor);
		g.setColor(fillColor);
		g.drawString(str, x, y, anchor);
	}

	/**
	 * 绘制数值，用来绘制分数，游戏内游戏币等
	 * 
	 * @param g
	 *            绘图上下文
	 * @param xEnd
	 *            忽略越界，显然xEnd要大于MyScreen.SCREEN_WIDTH 当然你本意就是在屏幕外绘制是另当别论。
	 * @param y
	 *            中心坐标
	 * @param value
	 *            要绘制的数值不超过最大负荷5位数
	 * @param fill
	 *            只有一位数时是否在前面补一个0
	 * @param Red
	 *            是否使用红色
	 * @return
	 */
	public static int drawNumber(Graphics g, int xEnd, int y, int value,
			boolean fill, boolean Red) {
		// Digits come from frames Subscript+0 to Subscript+9 of sprite set 31: 18-27 normally,
		// 34-43 for red.
		SptSet spt = SptSet.getSptSet(31);
		int Subscript = 0;
		if (Red)
			Subscript = 34;
		else
			Subscript = 18;

		if (value < 0) {
			value = 0;
		}
		// Digits are drawn from the lowest up, each one placed left of the one before. At most
		// five are drawn, so 123456 shows as 23456; negative values show as 0.
		int i = 0;
		do {
			int j = value % 10;
			value /= 10;
			xEnd -= (spt.getSptWidth(j + Subscript) + 1);
			spt.draw(g, xEnd, y, j + Subscript);
			if (value == 0) {
				// With fill, a single digit gets a leading zero: 7 is drawn as 07.
				if (fill && i < 1) { // 只有一位数时在前面补一个0
					xEnd -= (spt.getSptWidth(0 + Subscript) + 1);
					spt.draw(g, xEnd, y, 0 + Subscript);
				}
				break;
			}
		} while (++i < 5);
		// The left edge of the last digit drawn, so more can be drawn to its left.
		return xEnd;
	}

	/**
	 * 填充指定区域
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param color
	 */
	public static void fillScreen(Graphics g, int x, int y, int width,
			int height, int color) {
		// The clip stays set to this rectangle for later drawing on g.
		g.setClip(x, y, width, height);
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public static void drawEffectLightBar(Graphics g, int x, int y, int w, int h, int colors[]) {
		if (w == 0 || h == 0)
			return;
		// The clip is reset to the full 240x320 screen. Array colors needs at least h colours, one
		// per row.
		g.setClip(0, 0, GameScreen.C_CAMERA_W, GameScreen.C_CAMERA_H);
		for (int i = 0; i < h; i++) {
			g.setColor(colors[i]);
			g.drawLine(x, y + i, x + w, y + i);
		}

	}

	/**
	 * 框架
	 * 
	 * @param g
	 * @param isupLeft
	 * @param isupRight
	 */
	public static void drawFrame(Graphics g, boolean isupLeft,
			boolean isupRight) {
		Function.fillScreen(g, 0, 0, GameScreen.C_CAMERA_W, GameScreen.C_CAMERA_H, 0x000000);

		g.setColor(0xffffff);
		if (isupLeft) {
			g.drawString("下一页", 3, 318, Graphics.LEFT | Graphics.BOTTOM);
		}
		if (isupRight) {
			g.drawString("返回", 237, 318, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

	// 渐现方式量
	public static void initFade(short alpha) {
		// Each entry is a full ARGB 4444 pixel, so alpha carries colour as well as transparency.
		for (int i = 0; i < C_PIXELS_SIZE; i++)
			pixels[i] = alpha;
	}

	// 绘制渐现方式
	public static void drawFade(Graphics g, int x, int y, int width, int height) {

		g.setClip(x, y, width, height);
		// As many whole rows of width as fit in the buffer: width 240 gives 7 rows, so a height of
		// 20 is drawn as strips of 7, 7 and 6. width must not exceed C_PIXELS_SIZE, or stripRows
		// is 0 and i never advances.
		int stripRows = pixels.length / width;
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		for (int i = y; i < y + height; i = i + stripRows) {
			if (i + stripRows > y + height)
				stripRows = y + height - i;
			// Each strip starts at offset 0 with scan length width, so every strip draws the same
			// buffer content.
			dg.drawPixels(pixels, true, 0, width, x, i, width, stripRows, 0,
					DirectGraphics.TYPE_USHORT_4444_ARGB);
		}
	}

	// ---------------------------声音操作---------------------------------------
	public static void createSound(int size) {
		// The size argument is not used; nine players are built, one per segment 0-8 of the sound
		// file, each realized and set to volume 60.
		_size = 9;
		_sounds = new Player[_size];
		_lastId = -1;

		try {
			for (int i = 0; i < _size; i++) {
				InputStream is = openDataFile(GameMIDlet.C_BIN_SOUND, i);
				_sounds[i] = Manager.createPlayer(is, "audio/midi");
				_sounds[i].realize();

				VolumeControl volume = (VolumeControl) _sounds[i]
						.getControl("VolumeControl");
				if (volume != null) {
					volume.setLevel(60);
				}
			}
		} catch (Exception ex) {
			// An exception stops the loop, so players after the failing one stay null.
			System.out.println(" Function.createSoud err : " + ex);
		}
	}

	// 播放音乐
	public static void playSound(int index, int count) {
			try {
				// 判断是否有声音
				if (Function.readRecord(Function.R_SOUND) == 0) {
					return;
				}

			// A sound only starts when the last started one is not playing, so it is never cut off
			// by a new one.
			if (!isPlaySound()) {
				_sounds[index].setLoopCount(count);
				_sounds[index].start();
				_lastId = index;

			}
		} catch (MediaException e) {
			System.out.println("play sound err: " + e);
		} 
	}

	// 停止播放
	public static void stopSound() {
		try {
			if (isPlaySound()) {
				_sounds[_lastId].stop();
			}
		} catch (Exception e) {
		}
	}

	// 是否正在播放音乐
	public static boolean isPlaySound() {
		// Reports only on the player last started, not on the other players.
		return _lastId >= 0 && _sounds[_lastId].getState() == Player.STARTED;
	}

	// ---------------------------记录管理操作---------------------------------
	/**
	 * 初始化记录数据,在开始时，最先初始化一次。创建默认的参数跟数据库文档有点区别
	 */
	public static void createGameDatabase() {
		// 计算需要保存的数据总长度
		_databaseSize = R_MAX_NUM;
		_database = new byte[_databaseSize];
		// Sound is on by default; every other field starts at 0.
		_database[R_SOUND] = 0x1;
	}

	/**
	 * 读取档
	 */
	public static void loadGameRecord() {
		manageRecordDoc(C_OPERATOR_READ);
	}

	/**
	 * 保存档
	 */
	public static void saveGameRecord() {
		manageRecordDoc(C_OPERATOR_WRITE);
	}

	/**
	 * 清除档
	 */
	public static void clearGameRecord() {
		manageRecordDoc(C_OPERATOR_CLEAR);
	}

	/**
	 * 读取数据
	 * 
	 * @param id
	 * @return
	 */
	public static final int readRecord(int id) {
		switch (id) {
		case R_SOUND:
			// Sound and level are single signed bytes; money and enemy data are 4-byte
			// little-endian ints.
			return readInt(_database, R_SOUND, 1);
		case R_LEVEL:
			return readInt(_database, R_LEVEL, 1);
		case R_MONEY:
			return readInt(_database, R_MONEY, 4);
		case R_ENEMY:
			return readInt(_database, R_ENEMY, 4);
		}
		// Any id that does not start a field returns 0.
		return 0;
	}

	/**
	 * 写入要保存的数据
	 * 
	 * @param key
	 *            写入该数据的ID
	 * @param value
	 *            写入的数据值
	 */
	public static void writeRecord(int key, int value) {
		switch (key) {
		case R_SOUND:
			// Only the low byte is kept, so writing 200 reads back as -56.
			_database[R_SOUND] = (byte) value;
			break;
		case R_LEVEL:
			_database[R_LEVEL] = (byte) value;
			break;
		case R_MONEY:
			// Low byte first, matching readInt for the read back.
			_database[R_MONEY] = (byte) (0xff & value);
			_database[R_MONEY + 1] = (byte) ((value >>> 8) & 0xff);
			_database[R_MONEY + 2] = (byte) ((value >>> 16) & 0xff);
			_database[R_MONEY + 3] = (byte) ((value >>> 24) & 0xff);
			break;
		case R_ENEMY:
			_database[R_ENEMY] = (byte) (0xff & value);
			_database[R_ENEMY + 1] = (byte) ((value >>> 8) & 0xff);
			_database[R_ENEMY + 2] = (byte) ((value >>> 16) & 0xff);
			_database[R_ENEMY + 3] = (byte) ((value >>> 24) & 0xff);
			break;
		}
	}

	/**
	 * 管理记录数据
	 * 
	 * @param type
	 *            C_OPERATOR_READ=读,C_OPERATOR_WRITE=写,C_OPERATOR_CLEAR=清除
	 */
	private static void manageRecordDoc(int type) {
		try {
			// Clearing zeroes every field but the sound flag and then writes, so the sound setting
			// survives.
			if (type == C_OPERATOR_CLEAR) {
				for (int i = 0; i < _databaseSize; i++) {
					if (i != R_SOUND) _database[i] = 0;
				}
				type = C_OPERATOR_WRITE;
			}
			// The store is created on first use.
			RecordStore rs = RecordStore
					.openRecordStore("WULINWAIZHUAN1.0", true);

			RecordEnumeration re = rs.enumerateRecords(null, null, false);

			// Only the first record the enumeration returns is used, and the whole buffer goes in
			// it.
			if (re.hasNextElement()) {
				int recordId = re.nextRecordId();
				if (type == C_OPERATOR_READ) {
					_database = rs.getRecord(recordId);
				} else if (type == C_OPERATOR_WRITE) {
					rs.setRecord(recordId, _database, 0, _databaseSize);
				}
			} else {
				// With no record yet, any operation, a read too, stores the current buffer. Any
				// exception is dropped, and on a read _database then keeps its old content.
				rs.addRecord(_database, 0, _databaseSize);
			}
			re.destroy();
			rs.closeRecordStore();
			re = null;
			rs = null;
		} catch (Exception e) {

		}
	}

}
