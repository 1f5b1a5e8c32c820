/*
 * Base sprite for the game world. Position, displacement, velocity and acceleration are fixed
 * point with 10 fraction bits, so pixel = value >> 10. The current action word selects an
 * Animation action and its bounding box and drives frame stepping and drawing. createActor picks a
 * subclass from the type code, then init(param) and activate(scene, id) must run before anything
 * that touches _scene, _gs or _bk. Each frame, step integrates motion, the check* methods probe
 * the background's physical tiles through checkLineSolid, and triggerFeedback/checkTraversing test
 * overlap against the scene's active instances using the _relation and _ownKind bit masks.
 */
package tjge;

import javax.microedition.lcdui.Graphics;

public class Actor {

	public boolean _active; // 是否已激活

	public boolean _visible;// 实例当前是否在可视范围之内

	public boolean _onWater;// 是否浸在水中

	public boolean _onGround; // 是否在地面上
	
	public boolean _onPreGround;//当前帧之前是否在地面上

	protected int _type; // 实例类型

	/**
	 * Draw treats 0 as always visible; any other value counts down once per draw call and the
	 * sprite shows only on odd remaining counts.
	 */
	protected int _flicker; // 闪烁状态(0:闪烁结束, 其他:闪烁状态剩余时间)

	protected int _actionNum; // 动作数量

	/**
	 * Full action word: the low 16 bits are the action index, bit 31 is the horizontal flip and
	 * bit 30 the vertical flip.
	 */
	protected int _curAction; // 当前动作

	protected int _action; // 当前动作编号(不带翻转标志)

	protected int _flipFlag; // 当前翻转标志
	
	protected boolean _isFlip;//当前是否翻转

	/**
	 * Set by nextFrame when the frame index runs past the last frame; cleared again by
	 * changeAction.
	 */
	private boolean _actionEnd; // 循环动作是否一轮播放结束

	protected boolean _loopAction; // 是否是循环动作

	protected int _curFrame; // 当前帧序号(正动作序号)

	protected short _actFrmNum; // 动作帧总数

	protected int _l; // 包围盒左边界

	protected int _r; // 包围盒右边界

	protected int _t; // 包围盒上边界

	protected int _b; // 包围盒下边界

	protected int _al; // 攻击包围盒左边界

	protected int _ar; // 攻击包围盒右边界

	protected int _at; // 攻击包围盒上边界

	protected int _ab; // 攻击包围盒下边界

	public int _id; // 实例id

	public int _x; // 当前坐标点x(小数点后乘1024)

	public int _y; // 当前坐标点y

	/**
	 * The wall, ground and ceiling checks read _dx/_dy as the pending move and rewrite them so the
	 * body stops at a tile edge.
	 */
	public int _dx; // 当前x位移值（小数点后乘1024）

	public int _dy; // 当前y位移值（小数点后乘1024）

	public int _vx; // 当前x速度值（小数点后乘1024）

	public int _vy; // 当前y速度值（小数点后乘1024）

	public int _ax; // x加速度(小数点后乘1024)

	public int _ay; // y加速度(小数点后乘1024)

	/**
	 * step applies this cap only while _ax pushes in the same direction, so a larger velocity set
	 * directly is not cut back.
	 */
	public int _fx; // x方向最终速度(小数点后乘1024)

	public int _fy; // y方向最终速度(小数点后乘1024)

	/**
	 * checkGround and checkCeiling copy this into _ay whenever the actor is found airborne.
	 */
	protected int _gravity; // 重力加速度

	public int _palNo; // 皮肤号

	/**
	 * _toff and _boff trim the top and bottom rows out of the wall probes, so floor or ceiling
	 * tiles touching the box edge do not read as wall.
	 */
	protected int _toff; // 与砖块的上相对纵向偏移坐标数值

	protected int _boff; // 与砖块的下相对纵向偏移坐标数值

	/**
	 * Starts at a per-instance multiple of C_SEQUENCE_INTERVAL and grows by one on every
	 * changeAction, so other actors can tell a new action from a repeated one.
	 */
	private int _ownSequence; // 归属序列号

	/**
	 * Last sequence value seen from another actor by checkSequence.
	 */
	private int _opponentSequence; // 对手序列号

	/**
	 * Bit mask of C_AIM_* kinds this actor reacts to; triggerFeedback skips any actor whose
	 * _ownKind shares no bit with it.
	 */
	public int _relation; // 与自己产生相互作用的类型集合

	public int _ownKind; // 自己的类型

	protected int _priority; // 实例绘制优先度

	protected int _state; // 机器状态

	protected boolean _onPasspoint; // 是否落入传送点

	protected int _curPasspointFlip; // 当前经过的传送点翻转标志

	protected int _curPasspointPathId;

	protected boolean _onPasspath; // 是否着陆在路径上(在脚底判断而不是在整个包围盒判断)
	
	protected boolean _curPasspathFlip;// 当前着陆路径是否翻转

	protected int _curPasspathTxpos;// 当前着陆路径传送点的x坐标值

	protected int _curPasspathTypos;// 当前着陆路径传送点的y坐标值

	/** 动作编号定义 **/
	// 白展堂
	public static final int ACTOR_BAIZHANTANG = 0;
	// 郭芙蓉
	public static final int ACTOR_GUOFURONG = 2;
	// 李大嘴
	public static final int ACTOR_LIDAZUI = 3;
	// 莫小贝
	public static final int ACTOR_MOXIAOBEI = 4;
	// 猪
	public static final int ACTOR_PIG = 5;
	// 小偷
	public static final int ACTOR_THIEF = 6;
	// 小偷(龟壳)
	public static final int ACTOR_THIEF_SCUTE = 7;
	// 狗
	public static final int ACTOR_DOG = 8;
	// 鸡
	public static final int ACTOR_HEN = 9;
	// 男人
	public static final int ACTOR_BLACKHUMAN = 10;
	// 被烧的人
	public static final int ACTOR_BURNHUMAN = 11;
	//人饼
	public static final int ACTOR_HUMANCAKE = 12;
	// 狗饼
	public static final int ACTOR_DOG_CAKE = 13;
	// 猪饼
	public static final int ACTOR_PIG_CAKE = 14;
	// 道具
	public static final int ACTOR_PROP = 15;
	// 炸弹
	public static final int ACTOR_BOMB = 16;
	// 金币
	public static final int ACTOR_COIN = 17;
	// 饭盒
	public static final int ACTOR_BAG_FOOD = 18;
	// 骨头
	public static final int ACTOR_BONE = 20;
	// 下蛋或扔蛋(被打后落下鸟蛋或是攻击者投出鸟蛋)
	public static final int ACTOR_EGG = 21;
	// 尘埃
	public static final int ACTOR_DUST = 23;
	// 桩
	public static final int ACTOR_STUB = 24;
	// 喷雾
	public static final int ACTOR_SPRAY = 25;
	// 平板(轨迹平台)
	public static final int ACTOR_BRIDGE_BOARD = 27;
	// 酒坛
	public static final int ACTOR_FLAGON = 29;
	// 光效(精灵消失/出现时)
	public static final int ACTOR_FLASH_VIEW = 30;
	// 大炮
	public static final int ACTOR_BIG_GUN = 31;
	// 邢捕头
	public static final int ACTOR_XIN_BU_TOU = 32;
	// 吕秀才
	public static final int ACTOR_LV_XIU_CAI = 34;
	// 佟湘玉
	public static final int ACTOR_TONG_XIANG_YU = 35;
	// Boss
	public static final int ACTOR_BOSS = 36;
	// 被烧的鸡
	public static final int ACTOR_BURN_HEN = 39;
	// 被烧的猪
	public static final int ACTOR_BURN_PIG = 40;
	// 被烧的狗
	public static final int ACTOR_BURN_DOG = 41;
	//冲刺
	public static final int ACTOR_SPRINT = 42;
	//花瓶
	public static final int ACTOR_FLOWER = 43;
	// 床单(被打后扔出)
	public static final int ACTOR_BUTTOM = 44;

	/**
	 * Indexed by type code, 45 entries covering 0 through ACTOR_BUTTOM (44); the constructor reads
	 * it with _type, so a larger type code throws.
	 */
	public static final int[] ACTOR_PRIORITY = { 20, 40, 21, 21, 21, 17, 17,
			17, 17, 17,17, 17, 17, 17, 17, 25, 25, 25, 25, 25, 25,
			25, 19, 25, 15, 23, 17, 15, 22, 26, 30,16, 16, 16, 16,
			16,16, 22, 22, 10, 17,17, 17,30,30};

	/** 受伤模式编号定义 **/
	public static final int C_HURT_NO_ATTACK = -1;// 无攻击
	public static final int C_HURT_BAI_NORMAL = 0;// 正常
	public static final int C_HURT_BAI_TICK_OUT = 1;// 白展堂挑出时
	public static final int C_HURT_BAI_BREAK_OUT_1 = 2;// 白展堂破阵1
	public static final int C_HURT_BAI_BREAK_OUT_2 = 3;// 白展堂破阵2
	public static final int C_HURT_BAI_BREAK_OUT_3 = 4;// 白展堂破阵3
	public static final int C_HURT_BAI_SUN_FLOWER = 5;// 向日葵捡到后
	public static final int C_HURT_GUO_MOUNTAIN = 6;// 郭芙蓉山字形出招
	public static final int C_HURT_LI_TOP_DOWN = 7;// 李大嘴俯冲
	public static final int C_HURT_MO_PIG = 8;// 莫小贝变猪后的攻击
	public static final int C_HURT_ENEMY_BUMP = 9;// 普通敌人相撞时
	public static final int C_HURT_ENEMY_THROW = 10;// 投掷敌人(如狗, 普通人)
	public static final int C_HURT_ENEMY_NORMAL = 11;// 普通状态
	public static final int C_HURT_EXPLOSION = 12;// 爆炸
	public static final int C_HURT_BOSS_THROW = 13;// Boss投掷
	public static final int C_HURT_CANNON = 14;// Boss大炮
	public static final int C_HURT_PIG_RUN = 15;// 猪奔跑
	public static final int C_HURT_BLACKMAN_KICK = 16;// 黑人踢
	public static final int C_HURT_FLAGON = 17;// 扔酒坛
	public static final int C_HURT_EGG = 18;// 扔鸟蛋

	public static final int C_COLLIDE_BAIZHANTANG = 19;
	
	//----------------------------------------------------------------------------------
	// 对应以上枚举值：C_HURT_NO_ATTACK,  -1
	// C_HURT_BAI_NORMAL,                 0
	// C_HURT_BAI_TICK_OUT,               1
	// C_HURT_BAI_BREAK_OUT_1,            2
	// C_HURT_BAI_BREAK_OUT_2,            3
	// C_HURT_BAI_BREAK_OUT_3,            4
	// C_HURT_BAI_SUN_FLOWER，            5
	// C_HURT_GUO_MOUNTAIN，              6
	// C_HURT_LI_TOP_DOWN,                7
	// C_HURT_MO_PIG,                     8
	// C_HURT_ENEMY_BUMP,                 9
	// C_HURT_ENEMY_THROW,                10
	// C_HURT_ENEMY_NORMAL,               11
	// C_HURT_EXPLOSION,                  12
	// C_HURT_BOSS_THROW,                 13
	// C_HURT_CANNON,                     14
	// C_HURT_PIG_RUN,                    15
	// C_HURT_BLACKMAN_KICK,              16
	// C_HURT_FLAGON,                     17
	// C_HURT_EGG,                        18
	// C_COLLIDE_BAIZHANTANG              19
	//----------------------------------------------------------------------------------

	public final static int[] C_HURT_HP = {//攻击时HP伤害值, 按受伤模式编号索引。
			3, 3, 2, 2, 2, 4, 40, 40, 3,
			1, 1, 1, 6, 6, 6, 2,
			3, 3, 3,  0};

	/**
	 * Only bits 31 and 30 are used as flip flags by the code below.
	 */
	public final static int C_FLIP_MASK = 0xf0000000;

	public final static int C_ON_MASK = 0x00ff0000;

	public final static int C_ACT_MASK = 0x0000ffff;

	/**
	 * Spawn records hold 7 fixed bytes (type, 2-byte x, 2-byte y, action, skin); subclass data
	 * starts at C_PARAM_0.
	 */
	public final static byte C_FIXED_PARAM_SIZE = 7;

	public final static byte C_PARAM_TYPE_OFFSET = 0; // 实例类型 8bit

	public final static byte C_PARAM_XPOS_OFFSET = 1; // x坐标 16bit

	public final static byte C_PARAM_YPOS_OFFSET = 3; // y坐标 16bit

	public final static byte C_PARAM_ACT_OFFSET = 5; // 动作号 8bit

	public final static byte C_PARAM_SKIN_OFFSET = 6; // 风格 8bit

	public final static byte C_PARAM_0 = 7; // 数据0

	public final static byte C_PARAM_1 = 8; // 数据1

	public final static byte C_PARAM_2 = 9; // 数据2

	public final static byte C_PARAM_3 = 10; // 数据3

	public final static byte C_PARAM_4 = 11; // 数据4

	public final static int C_AIM_DISPLAY = 0;// 显示对象

	public final static int C_AIM_MAIN = 1; // 主人公

	public final static int C_AIM_ENEMY = 2; // 敌人

	public final static int C_AIM_THINGS = 4; // 需要逻辑处理的一些道具等

	public final static int C_AIM_PLATFORM = 8; // 游戏平台(移动)

	public final static int C_BOX_COLLISION = 0;// 碰撞包围盒

	public final static int C_BOX_ATTACK = 1;// 攻击包围盒

	public static final int C_FRACTION_BITS = 10; // 小数点部分数值

	public static final int C_GRAVITY = 0xC00; // 重力加速度值（小数点后乘1024）

	public static final int C_FINAL_VY = 0x3C00;// 普通y轴最高速度值(小数点后乘1024)

	public static final int C_FINAL_VX = 0x3C00;// 普通x轴最高速度值(小数点后乘1024)

	/**
	 * Gives each instance its own block of sequence numbers, so two actors do not share a value
	 * until one has changed action this many times.
	 */
	private static final int C_SEQUENCE_INTERVAL = 1000000;// 序列号间隔

	private static int _sequence = 0;// 序号 自增用

	protected int _preAction;// 前一个状态

	protected Animation _anim;// 动画类

	protected GameScreen _gs;// GameScreen 对象。

	protected Scene _scene;// Scene对象。

	protected TiledBackground _bk;// 背景

	protected final static int C_MAX_ACT_RANGE_NUM = 10; // 同一个动作的最大碰撞切换数量。

	public boolean _deviceReady = false;//设备就绪状态

	/**
	 * The Animation must be non-null and _type a valid ACTOR_PRIORITY index; the actor stays
	 * inactive until activate.
	 */
	public Actor(int type, Animation anim) {
		_type = type;
		_anim = anim;
		_actionNum = _anim.getActionNum();
		_active = false;
		_priority = ACTOR_PRIORITY[_type];
		fetchOwnSequence();
	}

	/**
	 * Types with no case here, such as ACTOR_STUB or ACTOR_XIN_BU_TOU, become a plain Actor with
	 * empty ai and feedback hooks.
	 */
	public static final Actor createActor(int type, Animation anim) {
		switch (type) {

		// --精灵---//
		case ACTOR_BAIZHANTANG:
			return new BaiZhanTang(type, anim);

			// --以下是主精灵---//
		case ACTOR_GUOFURONG:
		case ACTOR_LIDAZUI:
		case ACTOR_MOXIAOBEI:
			return new MainFriend(type, anim);
			// --以上是主精灵---//

			// --以下是敌对精灵---//
		case ACTOR_PIG:
		case ACTOR_THIEF:
		case ACTOR_THIEF_SCUTE:
			return new EnemyMind(type, anim);
		case ACTOR_DOG:
		case ACTOR_BLACKHUMAN:
		case ACTOR_BIG_GUN:
			return new EnemyThrow(type, anim);
			// --以上是敌对精灵---//

			// --以下是特殊敌对精灵---//
		case ACTOR_HEN:
			return new Hen(type, anim);
			// --以上是特殊敌对精灵---//

			// --以下是辅助敌对精灵---//
		case ACTOR_BURNHUMAN:
		case ACTOR_HUMANCAKE:
		case ACTOR_DOG_CAKE:
		case ACTOR_PIG_CAKE:
		case ACTOR_BOMB:
		case ACTOR_BONE:
		case ACTOR_EGG:	
		case ACTOR_FLOWER:
			return new EnemyThing(type, anim);
			// --以上是辅助敌对精灵---//

			// --以下是辅助物品精灵---//
		case ACTOR_PROP:
		case ACTOR_COIN:
		case ACTOR_BAG_FOOD:
		case ACTOR_DUST:
		case ACTOR_SPRAY:
		case ACTOR_FLASH_VIEW:
		case ACTOR_SPRINT:	
			return new Assistant(type, anim);
		case ACTOR_FLAGON:
			return new Flagon(type, anim);
			// --以上是辅助物品精灵---//

			// --以下是平台精灵---//
		case ACTOR_BRIDGE_BOARD:
			return new BridgeBoard(type, anim);
			// --以上是平台精灵---//

			// --以下是BOSS精灵---//
		case ACTOR_BOSS:
			return new Boss(type, anim);
			// --以上是BOSS精灵---//

		default:
			return new Actor(type, anim);
		}
	}

	// 初始化精灵---//
	protected boolean init(byte[] param) {
		// Pixel coordinates from the record are shifted into fixed point, so x = 100 becomes
		// 102400.
		_x = (Function.readInt(param, C_PARAM_XPOS_OFFSET, 2) << Actor.C_FRACTION_BITS);
		_y = (Function.readInt(param, C_PARAM_YPOS_OFFSET, 2) << Actor.C_FRACTION_BITS);
		_palNo = param[C_PARAM_SKIN_OFFSET];
		// Action byte layout: low 6 bits are the index, bit 7 maps to the horizontal flip bit and
		// bit 6 to the vertical one; 0x83 gives action 3 flipped horizontally, 0x80000003.
		int action = param[C_PARAM_ACT_OFFSET] & 0x3f;
		if ((param[C_PARAM_ACT_OFFSET] & 0x80) != 0)
			action |= 0x80000000;
		if ((param[C_PARAM_ACT_OFFSET] & 0x40) != 0)
			action |= 0x40000000;
		// Run before the motion reset so the bounding box, frame count and sequence match the
		// spawn action.
		changeAction(action);
		_dy = 0;
		_dx = 0;
		_vy = 0;
		_vx = 0;
		_ay = 0;
		_ax = 0;
		_boff = _toff = 2;
		_fx = Actor.C_FINAL_VX;
		_fy = Actor.C_FINAL_VY;
		_flicker = 0;
		// Assumed grounded until the first checkGround says otherwise; _onPreGround copies it so
		// no landing transition appears on the first frame.
		_onGround = true;
		_onPreGround = _onGround;
		_loopAction = true;
		_onWater = false; 
		_onPasspath = false;
		_gravity = C_GRAVITY;
		_deviceReady = false;
		return true;
	}

	// 在游戏中初始化精灵---//
	protected final void init() {
		_x = 0;
		_y = 0;
		_palNo = 0;
		_dy = 0;
		_dx = 0;
		_vy = 0;
		_vx = 0;
		_ay = 0;
		_ax = 0;
		_boff = _toff = 2;
		_fx = Actor.C_FINAL_VX;
		_fy = Actor.C_FINAL_VY;
		_flicker = 0;
		_onGround = true;
		_loopAction = true;
		_onWater = false; 
		_onPasspath = false;
		_gravity = C_GRAVITY;
		changeAction(0);
	}

	/**
	 * x and y are already fixed point here and are stored without shifting.
	 */
	protected final void init(int state, int action, int x, int y) {
		init();
		_state = state;
		_x = x;
		_y = y;
		changeAction(action);
	}

	protected final void init(int state, int action, int x, int y, int vx, int vy) {
		init(state, action, x, y);
		_vx = vx;
		_vy = vy;
	}

	// 激活在场景中添加新实例 //
	public final Actor activate( Scene scene, int id) {
		_id = id;
		_active = true;
		_scene = scene;
		_gs = scene.getScreen();
		_bk = scene.getBackground();
		return this;
	}

	// 设移去活动用实例
	public void disActive() {
		_scene.disActiveInst(_id);
	}

	// 让该实例消失
	public final void disLife() {
		// Inactive actors are ignored, so calling this twice in a row is harmless until the actor
		// is reactivated.
		if (!_active) {
			return;
		}
		_scene.disLifeInst(_id);
	}

	// 改变精灵动作
	public final void changeAction(int action) {
		// _preAction always receives the old word, even when the new index is rejected below.
		_preAction = _curAction;
		 _curAction = action;
		int actionSup = action & C_ACT_MASK;
		// An index above the action count returns after _curAction is stored, leaving box, frame
		// and sequence as they were.
		if( actionSup < 0 || actionSup > _anim.getActionNum() ){
			return ;
		}
		if ((_curAction & 0x80000000) == 0) {

			_l = _anim._l[actionSup];
			_r = _anim._r[actionSup];

		} else {

			// Horizontal flip mirrors the box around x: l = -8, r = 12 becomes l = -12, r = 8.
			_l = -_anim._r[actionSup];
			_r = -_anim._l[actionSup];
		}
		if ((_curAction & 0x40000000) == 0) {
			_t = _anim._t[actionSup];
			_b = _anim._b[actionSup];
		} else {
			// Vertical flip mirrors top and bottom the same way around y.
			_t = -_anim._b[actionSup];
			_b = -_anim._t[actionSup];
		}
		_actFrmNum = _anim.getActFrmNum(actionSup);
		_curFrame = 0;
		_actionEnd = false;
		_action = actionSup;
		_flipFlag = _curAction & C_FLIP_MASK;
		_isFlip = (_curAction & C_FLIP_MASK) != 0;
		// Bumping the sequence lets checkSequence in other actors see this action change once.
		ownSequenceAdd();
	}

	/**
	 * With 4 frames, stepping from frame 3 goes to 0 for a looping action or stays on 3 otherwise;
	 * both paths set _actionEnd.
	 */
	public final void nextFrame() {
		++_curFrame;
		if (_curFrame >= _actFrmNum) {
			if (_loopAction) {
				_curFrame = 0;
			} else {
				_curFrame--;
			}
			_actionEnd = true;
		}
	}

	public final boolean isActionEnd() {
		return _actionEnd;
	}

	/**
	 * Displacement uses the velocity from before this frame's acceleration; e.g. _vx = 15000, _ax
	 * = 1024, _fx = 15360 gives _dx = 15000 and _vx clamped from 16024 to 15360.
	 */
	public void step() {
		nextFrame();
		_dx = _vx;
		_dy = _vy;
		_vx += _ax;
		if (_ax > 0 && _vx > _fx) {
			_vx = _fx;
		}
		if (_ax < 0 && _vx < -_fx) {
			_vx = -_fx;
		}
		_vy += _ay;

		if (_ay > 0 && _vy > _fy) {
			_vy = _fy;
		}
		if (_ay < 0 && _vy < -_fy) {
			_vy = -_fy;
		}

		_x += _dx;
		_y += _dy;
	}

	public void ai() {

	}

	public void draw(Graphics g, int cx, int cy) {

		// Short-circuit means _flicker is decremented only when nonzero; starting at 4 it draws at
		// 3, skips at 2, draws at 1, skips at 0, then draws every frame.
		if (_flicker == 0 || --_flicker > 0 && ((_flicker & 1) != 0)) {
			// 忽略屏幕之外的实例
			int lx = (_x >> C_FRACTION_BITS) - cx;
			// Convert to camera-relative pixels, shifted down by the map's screen offset.
			int ly = (_y >> C_FRACTION_BITS) - cy+ TiledBackground.C_MAP_OFF_Y; //坐标加上开始出现的屏幕坐标偏移位置。
			int flipX = _curAction & 0x80000000;
			int flipY = _curAction & 0x40000000;
			int anim_l;
			int anim_r;
			int anim_t;
			int anim_b;

			// Culling uses the animation's whole-visual bounds, mirrored for flips like the
			// collision box.
			if (flipX != 0) {
				anim_l = -_anim._vr;
				anim_r = -_anim._vl;

			} else {
				anim_l = _anim._vl;
				anim_r = _anim._vr;

			}
			// Off-screen sprites mark _visible false and skip drawing, but their frame and motion
			// still advance in step.
			if (lx + anim_r < 0 || lx + anim_l > GameScreen.C_CAMERA_W) {
				_visible = false;
				return;
			}
			if (flipY != 0) {
				anim_t = -_anim._vb;
				anim_b = -_anim._vt;

			} else {
				anim_t = _anim._vt;
				anim_b = _anim._vb;

			}
			// The top limit is the map offset, not 0, so sprites above the map area are culled.
			if (ly + anim_b < TiledBackground.C_MAP_OFF_Y
					|| ly + anim_t > GameScreen.C_CAMERA_H) {
				_visible = false;
				return;
			}
			_visible = true;
			_anim.draw(g, lx, ly, _curAction, _curFrame, _palNo);
		}
	}

	/**
	 * A zero-width or zero-height box on either side never collides; the edge tests are inclusive,
	 * so boxes that only touch still count.
	 */
	public final boolean collide(int l, int t, int r, int b) {
		if (_l == _r || _t == _b || l == r || t == b)
			return false;
		int sl = (_x >> C_FRACTION_BITS) + _l;
		int sr = (_x >> C_FRACTION_BITS) + _r;
		int st = (_y >> C_FRACTION_BITS) + _t;
		int sb = (_y >> C_FRACTION_BITS) + _b;

		if (sr >= l && sl <= r && sb >= t && st <= b) {
			return true;
		}
		return false;
	}

	// 以另一个动画值为基准判断是否发生碰撞
	protected final boolean collideAction(Actor a, int action) {
		int actionAct = action & C_ACT_MASK;
		int l;
		int r;
		int t;
		int b;
		if ((action & 0x80000000) == 0) {
			l = _anim._l[actionAct];
			r = _anim._r[actionAct];
		} else {

			l = -_anim._r[actionAct];
			r = -_anim._l[actionAct];
		}
		if ((action & 0x40000000) == 0) {
			t = _anim._t[actionAct];
			b = _anim._b[actionAct];
		} else {
			t = -_anim._b[actionAct];
			b = -_anim._t[actionAct];
		}
		if (l == r || t == b) {
			return false;
		}
		l += (_x >> C_FRACTION_BITS);
		r += (_x >> C_FRACTION_BITS);
		t += (_y >> C_FRACTION_BITS);
		b += (_y >> C_FRACTION_BITS);

		return a.collide(l, t, r, b);
	}

	protected final boolean collide(Actor a) {

		return collideAction(a, _curAction);

	}

	// 是否为可站立的平台
	protected boolean isPlatform() {
		// Hens count as standable platforms as well as bridge boards.
		return _type == ACTOR_BRIDGE_BOARD || _type == ACTOR_HEN;
	}

	protected boolean isBoard() {
		return _type == ACTOR_BRIDGE_BOARD;
	}

	// 判断是否能与目标进行相互作用
	protected final boolean checkRelation(int relation) {
		return (_ownKind & relation) != 0;
	}

	protected final void setRelation(int relation) {
		_relation = relation;
	}

	/**
	 * Actors with ids from Scene._staticActorNum upward were created at run time.
	 */
	protected final boolean isDynamicActor() {
		return _id >= Scene._staticActorNum;//判断是否是动态创建的精灵实例
	}
	//按朝向计算偏移后的x坐标
	public int getXDirLocation(int x_diff){
		// Integer scaling truncates toward zero; x_diff = 30 subtracts 20 when flipped and 6
		// otherwise.
		if( _isFlip ){
			return _x - x_diff * 2 / 3;
		}
		else{
			return _x - x_diff / 5;
		}
	}

	public int getYDirLocation(int y_diff){
		// y_diff = 40 subtracts 30.
		return _y - y_diff * 3 / 4;
	}
	
	// 向SCENEA动态传递一个ACTOR引用类型
	public boolean process(Actor a) {
		return false;
	}

	// 传递外部一个识别码(由外部指定), 要求返回是否关注该识别码
	public boolean notify(Actor a) {
		return false;
	}

	/**
	 * Default attack mode; subclasses that attack differently return another C_HURT_* index.
	 */
	public int getHurtMode() {
		return C_HURT_BAI_NORMAL;
	}

	protected int getBodyLeft() {
		return _l;
	}

	protected int getBodyRight() {
		return _r;
	}

	protected void traverseUnable(Actor a) {

	}

	// 取得攻击伤害
	public final int getHurtHp(int mode) {
		// C_HURT_NO_ATTACK and other negative modes give 0 damage; valid indexes run 0 to 19.
		if (mode < 0) {
			return 0;
		}
		return C_HURT_HP[mode];
	}

	/**
	 * Only tile value 1 is solid here; subclasses can override this and isupsolid to widen that.
	 */
	protected boolean issolid(int s) {
		return s == 1;
	}

	protected boolean isupsolid(int s) {
		return s == 1;
	}

	/**
	 * checkLineSolid passes blocks[0] as upflag, so callers seeding touch_block[0] with 1 (walls,
	 * ceiling) get isupsolid and 0 (ground) gets issolid.
	 */
	protected boolean checkSolid(int value, int upflag) {
		if (upflag == 0) {
			return issolid(value);
		} else {
			return isupsolid(value);
		}
	}

	protected void submergence() {// 落水后的处理

	}

	/**
	 * Default passpath position is simply the actor's own fixed-point position.
	 */
	protected int getOnPasspathXpos() {

		return _x;
	}

	protected int getOnPasspathYpos() {

		return _y;
	}

	protected void setOnPasspathYpos(int ypos) {

		// ypos is in pixels and is shifted into fixed point.
		_y = ypos << Actor.C_FRACTION_BITS;
	}

	public final boolean isCollidePasspoint() {

		return _onPasspoint;
	}

	/**
	 * Stores the tile origin in fixed point and snaps y to the contact row via the overridable
	 * setter.
	 */
	protected final void collidePasspath(int contact_ypos, int tilex, int tiley,
			boolean flip) {

		_onPasspath = true;
		_curPasspathFlip = flip;
		_curPasspathTxpos = tilex << Actor.C_FRACTION_BITS;
		_curPasspathTypos = tiley << Actor.C_FRACTION_BITS;

		setOnPasspathYpos(contact_ypos);// 更新Actor在传送带时的位置.
	
	}

	/**
	 * Only the path id and flip flag are stored; the coordinates and passpoint id are not kept.
	 */
	protected void collidePasspoint(int x, int y, int pathID, int flipFlag, int passpointID) {
		// 记录当前相交的传送点
		_onPasspoint = true;
		_curPasspointPathId = pathID;
		_curPasspointFlip = flipFlag;
		
	}

	public boolean canCheckPasspath() {

		return false;
	}

	// 查看是否存在与自己相互作用的类型, 如有, 则自己通知对方，并由对方选择是否由自己处理
	// 返回是否发生碰撞
	protected boolean triggerFeedback() {

		// 激活实例数量(输出)
		int[] idx = { 0 };

		// Reports any overlap at all, even with actors that decline the notification.
		boolean collided = false;
		// 遍历所有激活过的实例
		Actor as[] = _scene.getActiveInsts(idx);
		for (int i = 0; i < idx[0]; i++) {
			Actor a = as[i];
			if (!a._active || a == this || (_relation & a._ownKind) == 0) {
				continue;
			}
			if (this.collide(a)) {

				collided = true;
				// Stops scanning only when the other actor accepts via notify and process then
				// returns false; otherwise later actors are still checked.
				if (a.notify(this) && !process(a)) {
					return collided;
				}

			}
		}
		return collided;
	}

	// 查看是否存在与自己相互作用的类型, 如有, 则自己通知对方，并由对方选择是否由自己处理
	// 返回是相交的物品;
	public Actor triggerFeedback(int attackDir) {

		// 激活实例数量(输出)
		int[] idx = { 0 };
		int movePos = -1;// 移动路径上最先碰到的物体
		// 遍历所有激活过的实例
		Actor as[] = _scene.getActiveInsts(idx);
		for (int i = 0; i < idx[0]; ++i) {
			Actor a = as[i];
			if (!a._active || a._type == this._type
					|| (_relation & a._ownKind) == 0) {
				continue;
			}

			// 只处理移动方向前方的物体
			if (this._vx < 0 && a._x > this._x) {
				continue;
			}
			if (this._vx > 0 && a._x < this._x) {
				continue;
			}

			if (this.collide(a)) {
				if (movePos == -1) {
					movePos = i;
				}
				if (a.notify(this) && !process(a)) {
					break;
				}
			}
		}
		if (movePos >= 0) {
			return as[movePos];
		}
		return null;
	}

	/**
	 * Calls traverseUnable for every overlapping active actor, ignoring _relation.
	 */
	protected final void checkTraversing() {

		// 激活实例数量(输出)
		int[] idx = { 0 };

		// 遍历所有激活过的实例
		Actor as[] = _scene.getActiveInsts(idx);
		for (int i = 0; i < idx[0]; i++) {
			Actor a = as[i];
			if (!a._active || a == this) {
				continue;
			}
			if (this.collide(a)) {
				traverseUnable(a);
			}
		}
	}

	/**
	 * Each construction claims the next block of C_SEQUENCE_INTERVAL values from the shared
	 * counter.
	 */
	private final void fetchOwnSequence() {
		_ownSequence = _sequence;
		_sequence += C_SEQUENCE_INTERVAL;
	}

	// 将自身序列号递增
	private final void ownSequenceAdd() {
		_ownSequence++;
	}

	private final int getOwnSequence() {
		return _ownSequence;
	}

	/**
	 * True the first time a given sequence value of a is seen: once after each of a's action
	 * changes, or when a different actor is checked.
	 */
	protected final boolean checkSequence(Actor a) {

		int opn = a.getOwnSequence();
		if (opn != _opponentSequence) {
			_opponentSequence = opn;
			return true;
		}
		return false;
	}

	// 自己拥有的关联类型
	public int getRelation() {
		return _relation;
	}

	// 设置风格
	protected final void setSkin(int skinno) {
		int skins = _anim.getSkinNum();
		if (skinno < skins) {
			_palNo = skinno;
		} else {
			_palNo = skins - 1;
		}

	}

	// 计算是否以设定速度到达目标点
	protected final boolean gotoTargetPoint(int x, int y, int tx, int ty,
			int vx, int vy) {
		int dx = Math.abs(tx - x);
		int dy = Math.abs(ty - y);

		vx = (vx < 0) ? -vx : vx;
		vy = (vy < 0) ? -vy : vy;
		if (dx > dy) {
			// Arrival is reported when the remaining distance on the long axis is less than one
			// step; velocity is left unchanged in that case.
			if (dx < vx) {
				return true;
			}
			_vx = (tx > x) ? vx : -(vx);
			_vy = vy * dy / dx;
			_vy = (ty < y) ? -(_vy) : _vy;
		} else {
			if (dy < vy) {
				return true;
			}
			_vy = (ty > y) ? vy : -(vy);
			_vx = vx * dx / dy;
			_vx = (tx < x) ? -(_vx) : _vx;
		}
		return false;
	}

	/**
	 * Runs only when moving left or standing still, stepping leftward from the current left-edge
	 * tile column to the destination column.
	 */
	protected boolean checkLeftWall() {
		if (_dx > 0)
			return false;
		int struck = 0;// 是否有撞到
		int touch_block[] = { 1, 0 };
		int l = getBodyLeft();
		int new_block; // 该精灵被撞击后坐标坐落的hit那列像素
		int block_w = _bk._phytw;
		int block_h = _bk._phyth;
		int start_x = ((_x >> C_FRACTION_BITS) + l) / block_w * block_w;
		int start_y;
		int end_x = ((_x + _dx >> C_FRACTION_BITS) + l) / block_w * block_w;
		int end_y;
		// First pass probes rows at the destination y to detect a hit at all.
		start_y = ((_y + _dy >> C_FRACTION_BITS) + _t + _toff) / block_h * block_h;
		end_y = ((_y + _dy >> C_FRACTION_BITS) + _b - _boff) / block_h * block_h;
		for (int y = start_y; y <= end_y; y += block_h) {
			if (checkLineSolid(start_x, y, end_x, y, -block_w, 0, touch_block)) {
				struck = 1;
				break;
			}
		}
		if (struck != 0) {
			// Second pass repeats at the current y to find the wall to align with; if only the
			// destination rows hit, nothing is changed and false is returned.
			start_y = ((_y >> C_FRACTION_BITS) + _t + _toff) / block_h * block_h;
			end_y = ((_y >> C_FRACTION_BITS) + _b - _boff) / block_h * block_h;
			// 将精灵摆在墙的边缘
			for (int y = start_y; y <= end_y; y += block_h) {
				if (checkLineSolid(start_x, y, end_x, y, -block_w, 0,
						touch_block)) {
					// The wall tile starts at touch_block[0], so adding one tile width puts the
					// left edge on its right side: with 16-pixel tiles a hit at 16 puts the edge
					// at 32.
					new_block = touch_block[0] + block_w;
					_vx = 0;
					_dx = (new_block << C_FRACTION_BITS)
							- (_x + (l << C_FRACTION_BITS));
					return true;
				}
			}
		}
		return false;
	}

	protected boolean checkRightWall() {
		if (_dx < 0)
			return false;
		int struck = 0;// 是否有撞到
		int touch_block[] = { 1, 0 };
		int r = getBodyRight();
		int new_block;// 该精灵被撞击后坐标坐落的hit那列像素
		int block_w = _bk._phytw;
		int block_h = _bk._phyth;
		int start_x = ((_x >> C_FRACTION_BITS) + r) / block_w * block_w;
		int start_y;
		int end_x = ((_x + _dx >> C_FRACTION_BITS) + r) / block_w * block_w;
		int end_y;
		start_y = ((_y + _dy >> C_FRACTION_BITS) + _t + _toff) / block_h * block_h;
		end_y = ((_y + _dy >> C_FRACTION_BITS) + _b - _boff) / block_h * block_h;
		for (int y = start_y; y <= end_y; y += block_h) {
			if (checkLineSolid(start_x, y, end_x, y, block_w, 0, touch_block)) {
				struck = 1;
				break;
			}
		}
		if (struck != 0) {
			start_y = ((_y >> C_FRACTION_BITS) + _t + _toff) / block_h * block_h;
			end_y = ((_y >> C_FRACTION_BITS) + _b - _boff) / block_h * block_h;
			// 将精灵摆在墙的边缘
			for (int y = start_y; y <= end_y; y += block_h) {
				if (checkLineSolid(start_x, y, end_x, y, block_w, 0, touch_block)) {
					// Minus one leaves the right edge on the last free pixel before the wall tile.
					new_block = touch_block[0] - 1;
					_vx = 0;
					_dx = (new_block << C_FRACTION_BITS)
							- (_x + (r << C_FRACTION_BITS));
					return true;
				}
			}
		}
		return false;
	}

	protected boolean checkGround() {
		_onWater = false;
		// Moving upward always counts as airborne and applies gravity without probing.
		if (_dy < 0) {
			_onPreGround = _onGround;
			_onGround = false;
			_ay = _gravity;
			return false;
		}
		int touch_block[] = { 0, 0 };
		int l = getBodyLeft();
		int r = getBodyRight();
		int new_block;// 着地后脚底所在的像素行
		int block_w = _bk._phytw;
		int block_h = _bk._phyth;
		int start_x;
		int start_y;
		int end_x;
		int end_y;
		// 计算检测线
		start_x = ((_x + _dx >> C_FRACTION_BITS) + l + 2) / block_w
				* block_w;
		end_x = ((_x + _dx >> C_FRACTION_BITS) + r - 2) / block_w
				* block_w;
		start_y = ((_y >> C_FRACTION_BITS) + _b) / block_h * block_h;
		end_y = ((_y + _dy >> C_FRACTION_BITS) + _b) / block_h * block_h;
		// Saved before the scan so callers can compare this frame's result with the previous one.
		_onPreGround = _onGround;
		for (int x = start_x; x <= end_x; x += block_w) {
			if (checkLineSolid(x, start_y, x, end_y, 0, block_h, touch_block)) {

				// Tile value 5 marks water: submergence runs and the actor then falls through as
				// airborne.
				if (touch_block[1] == 5) {
					_onWater = true;
					submergence();
					break;
				}
				// 起点已在实体内时, 向上两格重新检测, 实体在起点之上则忽略该列
				if (start_y == touch_block[0]
						&& checkLineSolid(x, start_y - block_h * 2, x, end_y, 0,
								block_h, touch_block)
						&& touch_block[0] < start_y) {
					continue;
				}
				// Feet land one pixel below the tile top: with 16-pixel tiles, feet at 40 falling
				// 10 hit row 48 and move to 49.
				new_block = touch_block[0] + 1;
				_ay = 0;
				_vy = 0;
				_dy = (new_block << C_FRACTION_BITS)
						- (_y + (_b << C_FRACTION_BITS));
				_onGround = true;

				return true;

			}
		}
		_ay = _gravity;
		_onGround = false;

		return false;
	}

	protected boolean checkCeiling() {
		// Runs only when not moving down, scanning upward from the head row.
		if (_dy > 0)
			return false;
		int touch_block[] = { 1, 0 };
		int new_block;// 该精灵被撞击后坐标坐落的hit那列像素
		int block_w = _bk._phytw;
		int block_h = _bk._phyth;
		int start_x;
		int start_y;
		int end_x;
		int end_y;
		start_x = ((_x + _dx >> C_FRACTION_BITS) + _l + 2) / block_w * block_w;
		end_x = ((_x + _dx >> C_FRACTION_BITS) + _r - 2) / block_w * block_w;
		start_y = ((_y >> C_FRACTION_BITS) + _t) / block_h * block_h;
		end_y = ((_y + _dy >> C_FRACTION_BITS) + _t) / block_h * block_h;
		for (int x = start_x; x <= end_x; x += block_w) {
			if (checkLineSolid(x, start_y, x, end_y, 0, -block_h, touch_block)) {

				// Places the head one pixel below the bottom of the ceiling tile.
				new_block = touch_block[0] + block_h + 1;
				_vy = 0;
				// Uses the C_GRAVITY constant, not this actor's _gravity.
				_ay = C_GRAVITY;
				_dy = (new_block << C_FRACTION_BITS)
						- (_y + (_t << C_FRACTION_BITS));
				return true;
			}
		}
		// Sets _ay to _gravity even when no ceiling is hit, so calling this after checkGround on a
		// frame with _dy of 0 replaces the 0 that checkGround set.
		_ay = _gravity;
		return false;
	}

	// 判断一条线上是否存在地图上的实体砖块，所得坐标和砖块值放入blocks输出阵列
	protected final boolean checkLineSolid(int startx, int starty, int endx,
			int endy, int stepx, int stepy, int[] blocks) {
		int tile;
		int x, y;
		// 水平
		if (stepx != 0) {
			y = starty;
			if (stepx < 0) {
				// x轴由大往小推进
				for (x = startx; x >= endx; x += stepx) {
					tile = _bk.getPhyBlock(x, y);// 此点的地板值
					if (checkSolid(tile, blocks[0])) {
						blocks[0] = x;
						blocks[1] = tile;
						return true;
					}
				}

			} else {// x轴由小往大推进
				for (x = startx; (x <= endx); x += stepx) {
					tile = _bk.getPhyBlock(x, y);// 此点的地板值
					if (checkSolid(tile, blocks[0])) {
						blocks[0] = x;
						blocks[1] = tile;
						return true;
					}
				}// endfor
			}
		} else {
			x = startx;
			if (stepy < 0) {
				// y轴由大往小推进
				for (y = starty; y >= endy; y += stepy) {
					tile = _bk.getPhyBlock(x, y);
					if (checkSolid(tile, blocks[0])) {
						blocks[0] = y;
						blocks[1] = tile;
						return true;
					}
				}

			} else {// y轴由小往大推进
				for (y = starty; (y <= endy); y += stepy) {
					tile = _bk.getPhyBlock(x, y);
					if (checkSolid(tile, blocks[0])) {
						blocks[0] = y;
						blocks[1] = tile;
						return true;
					}
				}// endfor
			}
		}
		return false;
	}

	// 判断一坐标点是否为地图上的实体砖块
	protected final boolean checkPointSolid(int x, int y) {
		int tile = _bk.getPhyBlock(x, y);// 此点的地板值
		if (tile == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when the pool has no free flash actor; the effect plays once because looping is
	 * off, and action 0 also plays the blast sound.
	 */
	public final Actor flashView(int x, int y, int action) {
		Assistant actor = (Assistant) _scene.fetchActorFromPool( ACTOR_FLASH_VIEW, -1);
		if (actor != null) {
			actor.init(0, action, x, y, this);
			actor._loopAction = false;
			if (action == 0) {
				Function.playSound(GameMIDlet.C_SOUND_BLAST, 1);
			}
		}
		return actor;
	}

	public void notifyID(Actor user) {

	}

	protected void startScriptActorMove(int x, int y) {

	}

	protected boolean endScriptActorMove(int x, int y) {
		return true;
	}

	/**
	 * Speeds are in pixels and shifted into fixed point; a negative action such as -3 becomes
	 * action 3 with the horizontal flip bit, 0x80000003.
	 */
	protected void startScriptActorBehavior(int action, int vx, int vy) {
		_vx = vx << Actor.C_FRACTION_BITS;
		_vy = vy << Actor.C_FRACTION_BITS;
		if( action < 0 ){//动作为负时取反并加上水平翻转标志
			action = -action;
			action |= 0x80000000;
		}
		changeAction(action);
	}

	protected boolean endScriptActorBehavior(int action, int vx, int vy) {
		return true;
	}

	protected void startScriptCallFunction(int functionValue, int speed,
			int time) {

	}

	protected boolean endScriptCallFunction(int functionValue, int speed, int time) {
		return true;
	}

	protected void stop() {

	}

	protected void boardSpring(int force) {

	}
	
	public void paintInfo(Graphics g){
		
	}
	
	/**
	 * Only these five types count; hens, bosses and thrown objects do not.
	 */
	public static boolean isEnemyType(int type){
		
		return type == Actor.ACTOR_PIG ||
				type == Actor.ACTOR_THIEF ||
				type == Actor.ACTOR_THIEF_SCUTE ||
				type == Actor.ACTOR_DOG ||
				type == Actor.ACTOR_BLACKHUMAN;
		
	}
}
