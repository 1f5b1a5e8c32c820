/*
 * Runs the game's SMS purchase prompts and its stage timer. upDate switches on the shared static
 * _state to handlers that read one key from GameScreen, and draw or the public draw methods paint
 * the matching screen. A purchase begins with start, which saves GameScreen's state and sets it to
 * 25. Then setState with initTip or starGamePoint lays out the text. Confirming records _curSend
 * and sets _state to -1, where a sending notice shows until NotifyWMAResult picks a success or
 * failure state from _curSend and the result flag. end restores the saved GameScreen state, and
 * stage scores are kept as a running total in record 1 of the fee store.
 */
package tjge;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SmsUi {
	/**
	 * Static but assigned by every constructor call, so the most recently built SmsUi decides
	 * which screen all instances use.
	 */
	private static GameScreen gameScreen;

	/**
	 * Static and shared; upDate and draw both switch on it, and -1 means a message is being sent.
	 */
	public static int _state;
	
	/**
	 * Incremented on each confirmed level or game-point purchase and copied into
	 * GameScreen.data[6] before record 1 is saved; as a byte it wraps to -128 after 127.
	 */
	public byte _sendNumlevel;
	/**
	 * Values stored in _state; TIP_BUY_GAME_POINT is also stored in _curSend by processGamePoint1
	 * and matched by NotifyWMAResult.
	 */
	public final static int 
	TIP_BUY_LIFE_PASS_LEVEL		= 0,
	TIP_UP_SCORE				= 1,
	Tip_BUY_LEVEL				= 10,
	TIP_BUY_LIFE_SUCCESS		= 3,
	TIP_BUY_LEVEL_SUCCESS		= 4,
	TIP_BUY_LIFE_FAIL			= 6,
	TIP_BUY_LEVEL_FAIL			= 7,
	TIP_MORE_GAME				= 9,
	TIP_BUY_GAME_POINT_SUCCESS	= 101,
	TIP_BUY_GAME_POINT_FAIL		= 102,
	
	
	TIP_BUY_GAME_POINT			=200;
	
	
	
	private DrawString _drawString;
	private String tipString;
	private String leftButtonString;
	private String rightButtonString;
	int firstColor=0x000000,secondColor=0xefefd8;
	private int stageScore;
	private int allScore;
	private Image moreGameImage;
	
	public static Random random = new Random();
	private int lastState = -1;
	/**
	 * Names the purchase the outstanding message belongs to, and NotifyWMAResult reads it to
	 * choose the follow-up prompt.
	 */
	private static int _curSend = -1;
	
	public final static int 
	SEND_NONE			= -1,
	SEND_BUY_LIFE1		= 0,
	SEND_BUY_LIFE2		= 1,
	SEND_UP_SCORE1		= 2,
	SEND_UP_SCORE2		= 3,
	SEND_BUY_LEVEL1		= 4,
	SEND_BUY_LEVEL2		= 5;
	public static int _sendType;
	private boolean feeSuccess;
	private boolean canRecordSuccessInfo;
	private int gameState;
	private String feeSuccessString;
	private String feeFailedString;
	
	/**
	 * Index 8 is the failure text that NotifyWMAResult uses for every failed send, while indices
	 * 1, 2 and 6 are its success texts.
	 */
	public static final String tipText[] = {
		"    尊敬的用户,很遗憾游戏主角生命数已为0,点击“确定”短信点播参与快乐竞技，获送原地复活继续战斗!信息费2元/条，（共需发送1条，共2元，不含通信费）客服电话010-55501000。",
		"    祝贺您已成功复活，现在可以继续游戏，祝您好运！",
		"    你现在可以体验下一关的精彩内容了，祝您好运！",
		"    选择‘上传积分’，您的成绩可以参加排名，即可赢得每月或年度玩家俱乐部大奖哦；选择‘继续’，您就可以进入下一关了,精彩内容等着您，试试吧!需支付信息费2元，需发送1条短信，2元/次（不含通信费），合计2元。客服电话010-55502000，是否确定？",
		"    祝贺您，您在江湖侠客龙虎榜上排名将会发到您的手机中！",
		"    别气馁，您距离成功只有一步之遥，您可以选择原地复活继续挑战。角色复活需支付信息费2元，需发送1条短信，2元/次（不含通信费），合计2元。客服电话010-55502000，是否确定？",
		"    您的角色已经复活，现在可以继续游戏，努力拚搏吧！",
		"    向侠士致敬！您的成绩已经作为武林传奇在江湖中广为流传，您在江湖侠客龙虎榜上排名将会发到您的手机中！",
		"    发送失败！",
		"    下一关内容更加精彩，定能带给您全新的游戏感觉！续关需支付信息费2元，需发送1条短信，2元/次（不含通信费），合计2元。客服电话010-55502000，是否确定？",
		"    发送您的成绩积分，参加排名，即可赢得每月及年度玩家俱乐部大奖。上传积分短信每条壹元，不含通讯费。",
	};	
	private final String ADDRESS[] = {
			"http://3g.sina.com.cn/game/w/downspec.php?id=101876&from=602525",
			"http://3g.sina.com.cn/game/w/downspec.php?id=101715&from=602525",
			"http://3g.sina.com.cn/game/w/downspec.php?id=101882&from=602525",
		};
	private final String moreGameString[] = {
		"美丽野蛮的空姐突然闯入你的生活！",
		"神勇的盟军突击队员用鲜血捍卫正义与和平！",
		"楚香帅深入大沙漠激战最阴险的女人。",
		};
	public String FeePointString1 = "尊敬的用户，点击“确定”短信点播参与快乐竞技，获送开通全部关卡体验更多精彩。信息费2元/条，（共需发送1条，共2元，不含通信费）客服电话010-55501000。";
	public String FeePointString2 = "尊敬的用户,很遗憾游戏主角生命数已为0,点击“确定”短信点播参与快乐竞技，获送原地复活继续战斗!信息费2元/条，（共需发送1条，共2元，不含通信费）客服电话010-55501000。";
	private long curtime;
	private long startMillis;
	private long nowMillis;
	private boolean is_stop;
	private int state;
	public final int RUN =1;
	public final int STOP =2;
	public final int PAUSE =3;
	/**
	 * Both boxes are indexed through the x, y, w and h fields below (0 to 3); box2 is the text
	 * area inset inside box1.
	 */
	public int[] box1=new int[4];
	public int[] box2=new int[4];
	private int x=0;
	private int y=1;
	private int w=2;
	private int h=3;
	/**
	 * Inset of box2 from box1: 20 px on the left and right, 10 px at the top.
	 */
	int offsetX=20;
	int offsetY=10;
	private int _prices;
	private int _num1;
	private int _num2;
	/**
	 * Leaves the timer stopped at zero, so getCurTime reports 0 until it is started.
	 */
	public SmsUi(GameScreen gameScreen)
	{
		this._drawString = new DrawString();
		this.gameScreen = gameScreen;
		initTime();
	}

	public void upDate() {
		switch (_state) {
		// For 180 and 280 the handler is chosen by GameScreen.buytype: 0 selects the life
		// purchase, 200 the level purchase, and any other value does nothing.
		case 180:
			switch (GameScreen.buytype) {
			case 0:
				processBuyLifeSuccess();
				break;
		
			case 200:
				processBuylevelSuccess();
				break;
			}
			break;
	
		case 280:
			switch (GameScreen.buytype) {
			case 0:
				processBuyLifeFail();
				break;
			
			case 200:
				processBuyLevelFail();
				break;
			}
	
			break;
		case TIP_UP_SCORE:
			processTipUpScore();
			break;
		case Tip_BUY_LEVEL:
			processBuyLevel();
			break;
		case TIP_BUY_GAME_POINT:
			processGamePoint1();
			break;
		}
	}

	/**
	 * Key 262144 marks a SEND_BUY_LIFE1 send and moves to the sending state; 524288 restores the
	 * saved screen state, opens menu item 0 and clears buffered keys.
	 */
	private void processTipBuyLifePassLevel() {
		switch (this.gameScreen.consumeKey()) {
		case 262144:
			SmsUi._curSend = SmsUi.SEND_BUY_LIFE1;
			SmsUi._state = -1;
			break;
		case 524288:
			end();
			gameScreen.initMenuItem(0);
			gameScreen.resetKeyBuff();
			break;
		}
	}
	private void processTipUpScore() {
		switch (gameScreen.consumeKey()) {
		case 262144:
			gameScreen.nextLevel(GameScreen.graphics);
			break;
		}
	}

	private void processBuyLifeUpScore() {
		switch (gameScreen.consumeKey()) {
		case 262144:
			SmsUi._curSend = SmsUi.SEND_BUY_LIFE1;
			SmsUi._state = -1;
			break;
		}
	}

	/**
	 * Draws a full 240x320 result screen on every update, then acts only when key 262144 arrives.
	 */
	private void processBuyLifeSuccess() {
		this.gameScreen._graphics.setColor(0xffffff);
		this.gameScreen._graphics.fillRect(0, 0, 240, 320);
		this.gameScreen._graphics.setColor(0x000000);
		this.gameScreen._graphics.drawString("发送成功", 120, 160, Graphics.TOP
				| Graphics.HCENTER);
		this.gameScreen._graphics.drawString("确定", 0, 320, Graphics.BOTTOM
				| Graphics.LEFT);
		
		switch (this.gameScreen.consumeKey()) {
		case 262144:
			// end runs first so that the explicit _state assignments below override the restored
			// state.
			end();
			gameScreen.isLifeTip = 0;
			// The record is loaded fresh and written back whole, so only byte 5 changes.
			byte[]data = gameScreen._feeRMS.loadDataFromRMS(1);
			data[5] = 0;
			gameScreen._feeRMS.saveDataToRMS(data, 1);
			// A pending buylife flag is consumed and leads to state 3; otherwise play resumes in
			// state 23.
			if (gameScreen.buylife) {
				gameScreen.buylife = false;
				gameScreen._state = 3;
			} else {
				gameScreen._state = 23;
			}
			break;
		}
	}

	/**
	 * On confirm the saved state is restored, then overridden: _loadProcess restarts at 0 and
	 * GameScreen goes to state 18.
	 */
	private void processBuyLifeFail() {
		this.gameScreen._graphics.setColor(0xffffff);
		this.gameScreen._graphics.fillRect(0, 0, 240, 320);
		this.gameScreen._graphics.setColor(0x000000);
		this.gameScreen._graphics.drawString("发送失败", 120, 160, Graphics.TOP
				| Graphics.HCENTER);
		this.gameScreen._graphics.drawString("确定", 0, 320, Graphics.BOTTOM
				| Graphics.LEFT);
		switch (this.gameScreen.consumeKey()) {
		case 262144:
			end();
			this.gameScreen._loadProcess = 0;
			this.gameScreen._state = 18;
			gameScreen.resetKeyBuff();
			break;
		}
	}

	public void processBuylevelSuccess() {
		this.gameScreen._graphics.setColor(0xffffff);
		this.gameScreen._graphics.fillRect(0, 0, 240, 320);
		this.gameScreen._graphics.setColor(0x000000);
		this.gameScreen._graphics.drawString("发送成功", 120, 160, Graphics.TOP
				| Graphics.HCENTER);
		this.gameScreen._graphics.drawString("确定", 0, 320, Graphics.BOTTOM
				| Graphics.LEFT);
	
		switch (this.gameScreen.consumeKey()) {
		case 262144:		
			_sendNumlevel++;
			end();
			// Saves the shared GameScreen.data array, not a freshly loaded copy, so its other
			// bytes are written as they stand.
			GameScreen.data[6] = _sendNumlevel;
			this.gameScreen._feeRMS.saveDataToRMS(GameScreen.data, 1);
			if (gameScreen.buylevel) {
				gameScreen.buylevel = false;
				gameScreen._state = 3;
			} else {
				gameScreen.setGamePlaying();
			}
			break;
		}
	}

	/**
	 * Key 262144 marks a SEND_BUY_LEVEL1 send and moves to the sending state; 524288 restores the
	 * saved state and opens menu item 0.
	 */
	private void processBuyLevel() {
		switch (this.gameScreen.consumeKey()) {
		case 262144:
			_curSend = SmsUi.SEND_BUY_LEVEL1;
			_state = -1;
			break;
		case 524288:
			end();
			gameScreen.initMenuItem(0);
			break;
		}

	}

	private void processBuyLevelFail() {
		this.gameScreen._graphics.setColor(0xffffff);
		this.gameScreen._graphics.fillRect(0, 0, 240, 320);
		this.gameScreen._graphics.setColor(0x000000);
		this.gameScreen._graphics.drawString("发送失败", 120, 160, Graphics.TOP
				| Graphics.HCENTER);
		this.gameScreen._graphics.drawString("确定", 0, 320, Graphics.BOTTOM
				| Graphics.LEFT);
		switch (this.gameScreen.consumeKey()) {
		case 262144:
			gameScreen.initMenuItem(0);
			break;
		}
	}

	/**
	 * A failed SEND_UP_SCORE2 send leads to the reload in state 18, like a failed life purchase;
	 * any other send moves to the next level.
	 */
	private void processUpScoreFail() {
		switch (this.gameScreen.consumeKey()) {
		case 262144:
			if (_curSend == SmsUi.SEND_UP_SCORE2) {
				end();
				this.gameScreen._loadProcess = 0;
				this.gameScreen._state = 18;
				gameScreen.resetKeyBuff();
			} else {
				end();
				gameScreen.nextLevel(GameScreen.graphics);
			}
			break;
		}
	}

	/**
	 * Acts only when the finished send was not SEND_UP_SCORE2, restoring the saved state and
	 * advancing to the next level.
	 */
	private void processupScoreSuccess() {
		switch (this.gameScreen.consumeKey()) {
		case 262144:
			if (_curSend != SmsUi.SEND_UP_SCORE2) {
				end();
				if (_curSend != SmsUi.SEND_UP_SCORE2) {
					gameScreen.nextLevel(GameScreen.graphics);
				} else {
					start();
					setState(TIP_BUY_LIFE_PASS_LEVEL);
					initTip(tipText[0], "本关复活", "返回");
				}
			}
			break;
		}
	}

	/**
	 * Only the score tip and the sending notice are drawn here; the result screens of upDate paint
	 * themselves, and the game-point screens use the public draw methods.
	 */
	public void draw(Graphics g) {
		switch (_state) {
		case TIP_UP_SCORE:
			drawTip(g);
			break;
		case -1:
			drawGameSend(g);
			break;
		}
	}

	private void drawTip(Graphics g) {
		Font f = g.getFont();
		f.charWidth('汉');
		gameScreen.drawLoadBackGround(g, null, null);
		// Each label is right-aligned and its value left-aligned at x = 120, so they meet at the
		// screen centre; the second row sits one font height plus 2 px lower.
		Function.draw3DString(g, "本关积分：", 240/2, 15, Graphics.TOP | Graphics.RIGHT, firstColor, secondColor);
		Function.draw3DString(g, "" + stageScore, 240/2, 15,
				Graphics.TOP | Graphics.LEFT,firstColor, secondColor);
		Function.draw3DString(g, "累计积分：", 240 / 2, 15 + f.getHeight()
				+ 2, Graphics.TOP | Graphics.RIGHT, firstColor, secondColor);
		Function.draw3DString(g, "" + allScore, 240/2, 15+f.getHeight()+2, Graphics.TOP | Graphics.LEFT, firstColor, secondColor);

		if (tipString != null) {
			this._drawString.drawText(g,gameScreen.getCurKey(), g.getColor());
		}
		if (leftButtonString != null) {
			Function.draw3DString(g, leftButtonString, 8, 320
					- 20, Graphics.BOTTOM | Graphics.LEFT,
					firstColor, secondColor);
		}

		if (rightButtonString != null) {
			Function.draw3DString(g, rightButtonString, 240 - 8,
					320 - 20,
					Graphics.BOTTOM | Graphics.RIGHT, firstColor, secondColor);
		}
	}

	/**
	 * Lays out the tip text from the width of one CJK character w. For example, with w = 12 and a
	 * font height of 14 the box starts at (18, 85) and is 204 wide and 320 - 56 - 18 - 5 = 241
	 * high.
	 */
	public void initTip(String tipString, String leftButtonString,
			String rightButtonString) {
		if (_drawString == null) {
			_drawString = new DrawString();
		}

		int w = GameScreen.graphics.getFont().charWidth('汉');
		this.tipString = tipString;
		// Only prints a layout figure to the console; the drawing is unaffected.
		System.out.println(320 - 2 * GameScreen.graphics.getFont().getHeight()
				- w - w / 2);
		_drawString.initDrawText(
				w + w / 2,
				320 / 4 + 5,
				240 - 3 * w,
				320 - 4 * GameScreen.graphics.getFont().getHeight() - w - w / 2
						- 5, tipString, this.gameScreen._font);
		this.leftButtonString = leftButtonString;
		this.rightButtonString = rightButtonString;
	}

	/**
	 * Wraps text by adding one character at a time and drawing the line once it exceeds width, so
	 * a line includes the character that overflowed. With width 30 and 12 px characters, the third
	 * character gives 36 > 30 and three characters are drawn. The last character always flushes
	 * the remainder, and an empty string draws nothing.
	 */
	private void drawRectString(Graphics g, String str, int x, int y,
			int width, boolean isDraw) {
		Font f = g.getFont();
		int len = str.length();
		String s = "";
		int dh = 0;
		for (int i = 0; i < len; i++) {
			s = s + str.substring(i, i + 1);

			if (f.stringWidth(s) > width || i == len - 1) {
				if (isDraw) {
					Function.draw3DString(g, s, x, y
							+ dh * (f.getHeight() + 2), Graphics.LEFT
							| Graphics.TOP, firstColor, secondColor);
				} else {
					g.drawString(s, x,
							y + dh * (f.getHeight() + 2), Graphics.LEFT
									| Graphics.TOP);
				}

				dh++;
				s = "";
			}

		}
	}

	/**
	 * Calling it again before end would save 25 itself, and end would then restore 25.
	 */
	public void start() {
		lastState = this.gameScreen._state;
		this.gameScreen._state = 25;
	}

	public void setState(int state) {
		_state = state;
	}

	/**
	 * Returns early when nothing is saved, so a second call leaves GameScreen's state unchanged.
	 */
	public void end() {
		if (lastState == -1) {
			return;
		}
		this.gameScreen._state = lastState;
		lastState = -1;
	}

	/**
	 * Maps the finished send and its result to the next prompt; _curSend values without a case
	 * leave _state unchanged. Successful life purchases also set MainActor._lifeNum to 0.
	 */
	public void NotifyWMAResult(String text2, String text3, String text4,
			boolean result) {

		switch (_curSend) {
		case SEND_BUY_LIFE1:
			if (result) {
				SmsUi.this.initTip(tipText[1], "确定", null);
				MainActor._lifeNum = 0;
				_state = TIP_BUY_LIFE_SUCCESS;
			} else {
				SmsUi.this.initTip(tipText[8], "确定", null);
				_state = TIP_BUY_LIFE_FAIL;
			}
			break;
		case SEND_BUY_LIFE2:
			if (result) {
				SmsUi.this.initTip(tipText[6], "确定", null);
				MainActor._lifeNum = 0;
				_state = TIP_BUY_LIFE_SUCCESS;
			} else {
				SmsUi.this.initTip(tipText[8], "确定", null);
				_state = TIP_BUY_LIFE_FAIL;
			}
			break;
		case SEND_BUY_LEVEL1:
			if (result) {

				this.initTip(tipText[2], "确定", null);
				 _state=TIP_BUY_LEVEL_SUCCESS;
			} else {
				this.initTip(tipText[8], "确定", null);
				_state = TIP_BUY_LEVEL_FAIL;

			}
			break;
		// No tip text is set here, because the game-point result screens draw fixed strings.
		case TIP_BUY_GAME_POINT:
			if (result) {
				_state = TIP_BUY_GAME_POINT_SUCCESS;
			} else {
				_state = TIP_BUY_GAME_POINT_FAIL;
			}
			break;
		}
	}

	/**
	 * Full 10000 points up to 120 s, then 200 fewer per whole 10 s beyond, never below 2800. For
	 * example, 185 s gives 65 / 10 = 6 steps, so 8800; 480 s gives 36 steps, so 2800, and longer
	 * times stay at 2800.
	 */
	public static int getScore(int second) {
		if (second <= 120) {
			return 10000;
		} else {
			int score = 10000 - ((second - 120) / 10) * 200;
			if (score < 2800) {
				return 2800;
			}
			return score;
		}
	}

	// Little-endian; the most significant byte keeps its sign
	public static int readInt(byte[] b, int offset, int length) {
		// Reads from the highest index down, shifting left 8 each time. For example, bytes 0x10,
		// 0x27, 0x00, 0x00 give 0x00002710 = 10000.
		int r = 0;
		boolean topByte = true;
		for (int i = length - 1; i >= 0; i--) {
			r <<= 8;
			if (topByte) {
				topByte = false;
				r |= b[offset + i];
			} else {
				r |= 0xff & b[offset + i];
			}
		}
		return r;
	}

	/**
	 * Converts elapsed milliseconds to whole seconds for getScore, then adds the result to the
	 * total in bytes 1 to 4 of record 1.
	 */
	public void countTimeEnd() {
		stageScore = getScore((int) getCurTime() / 1000);
		// 自动保存积分
		byte[] data = gameScreen._feeRMS.loadDataFromRMS(1);
		allScore = readInt(data, 1, 4);
		allScore += stageScore;
		int i = 1;
		// Written low byte first, matching the order readInt expects.
		data[i] = (byte) (allScore & 0xFF);
		i++;
		data[i] = (byte) (allScore >>> 8 & 0xFF);
		i++;
		data[i] = (byte) (allScore >>> 16 & 0xFF);
		i++;
		data[i] = (byte) (allScore >>> 24 & 0xFF);
		i++;
		gameScreen._feeRMS.saveDataToRMS(data, 1);
	}

	public void loadSaves() {
		byte[] data = gameScreen._feeRMS.loadDataFromRMS(1);
		allScore = readInt(data, 1, 4);
	}

	/**
	 * Zeroes bytes 1 to 5: the four-byte total and byte 5, which processBuyLifeSuccess also
	 * clears.
	 */
	public void clearSaves() {
		byte[] data = gameScreen._feeRMS.loadDataFromRMS(1);
		int i = 1;
		data[i] = 0;
		i++;
		data[i] = (byte) 0;
		i++;
		data[i] = (byte) 0;
		i++;
		data[i] = (byte) 0;
		i++;
		data[i] = (byte) 0;
		gameScreen._feeRMS.saveDataToRMS(data, 1);
	}

	public void initTime() {
		curtime = 0;
		is_stop = true;
	}

	/**
	 * While the timer is stopped, the next getCurTime reports this value.
	 */
	public void setTime(long t) {
		curtime = t;
	}

	/**
	 * While stopped, startMillis is moved to now - curtime, so the returned value stays frozen.
	 * While running, it is the time since startMillis.
	 */
	public long getCurTime() {
		nowMillis = System.currentTimeMillis();
		if (is_stop) {
			startMillis = nowMillis - curtime;
		}
		curtime = nowMillis - startMillis;
		return curtime;
	}

	/**
	 * From a stop, this only clears the flag, and counting continues from the startMillis set by
	 * the last getCurTime call. If the timer is already running, startMillis moves to now and
	 * elapsed time starts again from zero.
	 */
	public void startTime() {
		if (is_stop) {
			is_stop = false;
		} else {
			is_stop = false;
			state = RUN;
			startMillis = System.currentTimeMillis();
		}
	}

	/**
	 * Unlike startTime, always resets to zero and runs, whatever the previous state.
	 */
	public void restartTime() {
		is_stop = false;
		state = RUN;
		startMillis = nowMillis = System.currentTimeMillis();
		curtime = 0;
	}

	/**
	 * Freezes the elapsed time in curtime, so later getCurTime calls return it until the timer
	 * runs again.
	 */
	public void stopTime() {
		curtime = getCurTime();
		is_stop = true;
		state = PAUSE;
	}

	/**
	 * Stays 0 until startTime's running branch, restartTime or stopTime sets it.
	 */
	public int getCurState() {
		return state;
	}

	/**
	 * The scene is painted first so that the panel, text and the two labels 5 px inside box1's
	 * bottom corners are drawn over it.
	 */
	public void drawGamePoint(Graphics g) {
		gameScreen._scene.paint(g);
		drawGamePointBk(g);
		_drawString.drawText(g, gameScreen.getCurKey(),_textColor);
		Function.draw3DString(g, "继续", box1[x] + 5, box1[y] + box1[h] - 5,
				Graphics.BOTTOM | Graphics.LEFT, 0xFF33594E,0xFF7FEDCD);
		Function.draw3DString(g, "返回", box1[x] + box1[w] - 5,
				box1[y] + box1[h] - 5, Graphics.BOTTOM | Graphics.RIGHT,
				0xFF33594E,0xFF7FEDCD);
	}

	public void drawGamePointBk(Graphics g) {
		// Resets the clip to the full screen so that a narrower clip left by earlier drawing
		// cannot cut the panel.
		g.setClip(0, 0, 240, 320);
		// setColor uses only the low 24 bits, so the leading FF of these colours has no effect.
		fillRect(g, box1[x], box1[y], box1[w], box1[h], 0xFF002222);
	}

	public void fillRect(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}

	/**
	 * Confirming stores TIP_BUY_GAME_POINT in _curSend, the value NotifyWMAResult matches; 524288
	 * restores the saved state and returns to the menu.
	 */
	public void processGamePoint1() {
		switch (gameScreen.consumeKey()) {
		case 262144:
			_curSend = TIP_BUY_GAME_POINT;
			_state = -1;
			break;
		case 524288:
			end();
			gameScreen.returnToMenu();
			break;
		}
	}

	private int _textColor;

	/**
	 * start must run before setState so that GameScreen's state is saved before the prompt takes
	 * over; the layout is for a 240x320 screen.
	 */
	public void starGamePoint(String tipString, Font font, int r) {
		this.start();
		this.setState(TIP_BUY_GAME_POINT);
		this.initGmaePointDraw(240, 320, tipString, font);
		_textColor = r;
	}

	/**
	 * For example, width 240, height 320 and a font height of 16 give box1 = (0, 0, 240, 320) and
	 * box2 = (20, 10, 200, 294), leaving one font height at the bottom for the labels.
	 */
	public void initGmaePointDraw(int width, int height, String tipString, Font font) {
		box1[x] = 0;
		box1[y] = 0;
		box1[w] = width;
		box1[h] = height - box1[y];
		box2[x] = box1[x] + offsetX;
		box2[y] = box1[y] + offsetY;
		box2[w] = box1[w] - offsetX * 2;
		box2[h] = box1[h] - (font.getHeight() + offsetY);
		_drawString.initDrawText(box2[x], box2[y], box2[w], box2[h], tipString,
				this.gameScreen._font);
	}

	/**
	 * Counts the purchase the same way as processBuylevelSuccess and saves GameScreen.data to
	 * record 1.
	 */
	public void processBuyGamePointSuccess() {
		switch (gameScreen.consumeKey()) {
		case 262144:
			_sendNumlevel++;
			end();
			gameScreen.setGamePlaying();
			GameScreen.data[6] = _sendNumlevel;
			gameScreen._feeRMS.saveDataToRMS(GameScreen.data, 1);
			break;
		}
	}

	/**
	 * Confirming reopens the game-point offer with FeePointString1 in yellow.
	 */
	public void processBuyGamePointFail() {
		switch (gameScreen.consumeKey()) {
		case 262144:
			this.starGamePoint(FeePointString1, this.gameScreen._font, 0xffff00);
			break;
		}
	}

	public void drawBuyGamePointSuccess(Graphics g) {
		gameScreen._scene.paint(g);
		drawGamePointBk(g);
		g.setColor(_textColor);
		// The second line is placed 20 px below the first.
		g.drawString("发送成功，游戏关卡", box2[x], box2[y], Graphics.LEFT
				| Graphics.TOP);
		g.drawString("开启。", box2[x], box2[y] + 20, Graphics.LEFT
				| Graphics.TOP);
		Function.draw3DString(g, "确定", box1[x] + 5, box1[y] + box1[h] - 5,
				Graphics.BOTTOM | Graphics.LEFT,0xFF33594E,0xFF7FEDCD);
	}

	public void drawBuyGamePointFail(Graphics g) {
		gameScreen._scene.paint(g);
		drawGamePointBk(g);
		g.setColor(_textColor);
		g.drawString("发送失败", box2[x], box2[y], Graphics.LEFT | Graphics.TOP);
		Function.draw3DString(g, "确定", box1[x] + 5, box1[y] + box1[h] - 5,
				Graphics.BOTTOM | Graphics.LEFT, 0xFF33594E,0xFF7FEDCD);

	}

	/**
	 * Draws only the panel, with no scene behind it.
	 */
	public void drawGameContinueSuccess(Graphics g) {
		drawGamePointBk(g);
		g.setColor(0xFF7FEDCD);
		g.drawString("发送成功", box2[x], box2[y], Graphics.LEFT | Graphics.TOP);
		Function.draw3DString(g, "确定", box1[x] + 5, box1[y] + box1[h] - 5,
				Graphics.BOTTOM | Graphics.LEFT,0xFF33594E,0xFF7FEDCD);
	}

	public void drawGameContinueFail(Graphics g) {
		drawGamePointBk(g);
		g.setColor(0xFF7FEDCD);
		g.drawString("发送失败", box2[x], box2[y], Graphics.LEFT | Graphics.TOP);
		Function.draw3DString(g, "确定", box1[x] + 5, box1[y] + box1[h] - 5,
				Graphics.BOTTOM | Graphics.LEFT, 0xFF33594E,0xFF7FEDCD);

	}

	/**
	 * Shown while _state is -1, until NotifyWMAResult sets a result state.
	 */
	public void drawGameSend(Graphics g) {

		drawGamePointBk(g);
		g.setColor(0xFF7FEDCD);
		g.drawString("发送中", box2[x], box2[y], Graphics.LEFT | Graphics.TOP);
	}

	public void setCurSend(int type) {
		_curSend = type;

	}

	/**
	 * The body is empty, so calls have no effect.
	 */
	public void receivedContent(int len, String cmdDataForm_ServiceType) {

	}

}
