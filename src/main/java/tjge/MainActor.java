/*
 * Base for main characters. Static fields hold money, enemy and life counts shared by every
 * instance. Key control is allowed only while this actor has the scene's focus and key presses are
 * enabled. The class also applies coin and food pickups, draws a face with the life count, and
 * spawns spray across the body width.
 */
package tjge;

import javax.microedition.lcdui.Graphics;

//主角类
public abstract class MainActor extends Human
{

	public int _totalHp;
	public static final int C_MAX_MAINACTOR_NUM    =4;
	
	public static final int C_NAME_BAIZHANTANG      =0;
	public static final int C_NAME_GUOFURONG        =1;
	public static final int C_NAME_LIDAZUI          =2;
	public static final int C_NAME_MOXIAOBEI        =3;
	protected static final int[] C_MAIN_ID={0, 2, 3, 4};	
	//生命值颜色，攻击值颜色
	protected static final int[] HpColors    =  {65280, 47872, 30464};
	protected static final int[] PeColors    =  {16776960, 12303104, 7829248};
	public static int _moneyNum;
	public static int _enemyNum;
	public static int _lifeNum;
		
	protected boolean  _hitTheTarget;
	protected boolean  _isBombExplosion;
	/**
	 * This hides Human._hp, so MainActor code and its subclasses read this field.
	 */
	public int     _hp;
	
	/**
	 * 构造函数
	 */
	protected MainActor(int type, Animation anim)
	{
		super(type, anim);
	}
	
	/**
	 * 检查当前状态是否可以对按键状态进行控制
	 * @return 
	 */
	protected final boolean canControlBehavior()
	{
		return _scene.getFocusActor() == this
				&& Scene._enablePressKey;
	}

	/**
	 * 按键操作
	 */
	protected void keyHandler()
	{
	}

	/**
	 * 角色执行动作，默认为空
	 */
	protected void actHandler()
	{
	}
	
	//是否能按键
	protected boolean canPressKey()
	{
		return canControlBehavior();
	}
	
	//是否有响应
	protected boolean agreeAndHelp()
	{
		return true;
	}

	//是否命中目标
	public void hitTheTarget()
	{
		_hitTheTarget = true;
	}
	//爆炸
	public void bombExplosion()
	{
		_isBombExplosion = true;
	}
	
	//获得道具：金币或hp
	public void bonus(int attribute, int value)
	{
		// Other attribute values are ignored. Hp is capped at _totalHp.
		if(attribute == ACTOR_COIN)//增加的是金币的数量
		{
			_moneyNum += value;
			Function.playSound(GameMIDlet.C_SOUND_EAT_COIN, 1);
		}
		else
		if(attribute == ACTOR_BAG_FOOD)//增加的是hp，每次3滴血
		{
			_hp += 3;
			if(_hp > _totalHp)
			{
				_hp = _totalHp;
			}
		}
	}
	
	//画脸贴座标
	public final static void paintFace(Graphics g, int faceIndex, int x, int y)
	{
		// Centres the sprite on (x, y) by moving back half its width and height.
		int faceCX = x - Scene._panel.getSptWidth(faceIndex) / 2;
		int faceCY = y - Scene._panel.getSptHeight(faceIndex) / 2;
		Scene._panel.draw(g, faceCX, faceCY, faceIndex);
		// The life count is drawn at a fixed spot, whatever x and y are.
		Function.drawNumber(g, 82, 30, _lifeNum, false, false);
	}
	
	//产生喷雾
	protected void produceSpray()
	{
		int startX = _x + (_l << 10);
		int endX   = _x + (_r << 10);
		// One spray every 4 pixels from the left edge to the right edge; _l = -8 and _r = 8 give
		// five sprays, and when the pool gives null that spray is skipped.
		for(; startX <= endX; startX += 4 * 1024){
			Assistant spray = (Assistant)_scene.fetchActorFromPool(ACTOR_SPRAY, -1);
			if(spray != null){
				spray.init(0, 0, startX, _y);
			}
		}
	}
}
