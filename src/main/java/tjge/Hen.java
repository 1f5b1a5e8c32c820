/*
 * Runs one of two hen behaviours, chosen by _id. Hen 0 is the player's flyer: 40 hp, no gravity,
 * steered by keys, kept inside a vertical band under the camera, and moved through Human.step so
 * it hits walls and ground. Any other id is an enemy that moves through stepHen with no wall or
 * ground checks. It also acts as a Platform: when a Human stands on it, notifyFloatPlatform sets a
 * flag, ai plays hurt and then attack, and one egg is laid until releasePlatform clears the flags.
 * notify and the wall hooks take away hp, and the fall and die actions follow from that.
 */
package tjge;

import javax.microedition.lcdui.Graphics;

public class Hen extends MainActor implements Platform
{

	//模型动作标识
	private static final int C_ACT_HEN_FLYING             = 0;
	private static final int C_ACT_HEN_ATTACK             = 1;
	private static final int C_ACT_HEN_HURT               = 2;
	private static final int C_ACT_HEN_FALL_DOWN          = 3;
	private static final int C_ACT_HEN_DIE                = 4;
	private static final int C_ACT_HEN_HURT_BLACK = 5;
	//移动速度，巡逻距离X，巡逻距离Y
	private static final int FLY_SPEED    = 6;
	/**
	 * Read from the level data but not used by any method here.
	 */
	private int          _patrolDistanceX;
	private int          _patrolDistanceY;
	//是否被玩家站立
	private boolean      _hasBeenStoodOn;
	//是否生下蛋
	public boolean       _egged;
	
	//类构造函数
	public Hen(int id, Animation anim)
	{
		super(id, anim);
		// Enemy hens replace this with C_AIM_ENEMY in init.
		_ownKind = C_AIM_MAIN;
	}

	protected boolean init(byte[] data)
	{
		super.init(data);
		//第一个角色状态
		if(_id == 0)
		{
			_totalHp = 40;
			_hp = _totalHp;
			_gravity = 0;  
			//开启固定移动
			_gs._fixedMove = true;  
		}
		else
		{
			//第二个角色状态
			_gravity = 3000;
			_ownKind = C_AIM_ENEMY;
			//产生的第二个角色的巡逻距离将从文件中按字节读取
			_patrolDistanceX = data[7];
			_patrolDistanceX <<= 13;
			_patrolDistanceY = data[8];
			_patrolDistanceY <<= 13;
			_hp = 400;
		}
		return true;
	}

	public void step()
	{
		//如果是第一个角色的状态
		if(_id == 0)
		{
			if(_hp > 0)
			{
				//将角色的纵向位置限制在屏幕范围内
				int top    = (_y + _vy >> 10) + _t;
				int bottom = (_y + _vy >> 10) + _b;
				int yDownLimit = (_gs._camy >> 10) + 70;
				int yUpLimit   = (_gs._camy >> 10) + 320;
				if(top < yDownLimit)
				{
					// Sets _y so that top equals yDownLimit once _vy is added. For example camy 0
					// and _t = -20 give (_y + _vy) >> 10 = 90.
					_y = (yDownLimit - _t << 10) - _vy;
				}
				else if(bottom > yUpLimit)
				{
					_y = (yUpLimit - _b << 10) -_vy;
				}
			}
			// Human.step, where wall hits call collideLeftWall and collideRightWall below.
			super.step();
		}
		else
		{
			stepHen();
		}
	}

	private void stepHen()
	{
		//切换motion帧
		nextFrame();
		//更新速度和当前位置
		_dx = _vx;
		_dy = _vy;
		_vx += _ax;
		// The speed is capped at ±_fx only in the direction the acceleration pushes.
		if(_ax > 0 && _vx > _fx)
		{
			_vx = _fx;
		}
		if(_ax < 0 && _vx < -_fx)
		{
			_vx = -_fx;
		}
		_vy += _ay;
		if(_ay > 0 && _vy > _fy)
		{
			_vy = _fy;
		}
		if(_ay < 0 && _vy < -_fy)
		{
			_vy = -_fy;
		}
		//更新自己当前坐标
		_x += _dx;
		_y +=_dy;
	}

	public void ai()
	{
		//第一个角色的动作
		if(_id == 0)
		{
			keyHandler();
			actionHandler();
		}
		else
		{
			//第二个角色动作
			switch(_action)
			{
				//飞动动作
				case C_ACT_HEN_FLYING:
				// _egged keeps a hen from laying more than once while it is stood on.
				// releasePlatform clears it.
				if(_hasBeenStoodOn && !_egged)//如果角色被玩家站立了，则切换状态
				{
					// Standing on the hen starts hurt, then attack, so it lays an egg under the
					// rider.
					changeAction(C_ACT_HEN_HURT | _flipFlag);
				}
				break;
				//攻击动作
				case C_ACT_HEN_ATTACK://如果攻击动作结束，则就产生一个JiDan角色
				if(isActionEnd())
				{
					bornEgg();
					_egged = true;
					changeAction(C_ACT_HEN_FLYING | _flipFlag);
				}
				break;
				//疼痛动作
				case C_ACT_HEN_HURT:
				if(isActionEnd())
				{
					if(_hasBeenStoodOn)
					{
						// While still stood on, the hen goes on to attack and lay the egg.
						changeAction(C_ACT_HEN_ATTACK | _flipFlag);
					}
					else if(_hp <= 0)
					{
						_vx = 0;
						// A dead enemy stops moving sideways and drops at 3000 per frame until
						// checkGround ends the fall.
						_vy = 3000;
						changeAction(C_ACT_HEN_FALL_DOWN | _flipFlag);
					}
					else
					{
						changeAction(C_ACT_HEN_FLYING | _flipFlag);
					}
				}
				break;
				//黑色的疼痛动作
				case C_ACT_HEN_HURT_BLACK:
				if(isActionEnd())
				{
					if(_hp <= 0)
					{
						_vx = 0;
						_vy = 3000;
						changeAction(C_ACT_HEN_FALL_DOWN | _flipFlag);
					}
					else
					{
						changeAction(C_ACT_HEN_FLYING | _flipFlag);
					}
				}
				break;
				//掉落动作
				case C_ACT_HEN_FALL_DOWN:
				if(checkGround())//如果检查到当前水平面是地边，则改变当前对象的状态为死亡
				{
					changeAction(C_ACT_HEN_DIE | _flipFlag);
				}
				break;
				//死亡动作
				case C_ACT_HEN_DIE:   
				if(isActionEnd())
				{
					// Enemy hens leave the scene; hen 0 calls gameLoseLife in actionHandler
					// instead.
					disLife();
				}
				break;
			}
		}
	}
	
	//攻击行为
	private void bornEgg()
	{
		// A null means the pool gave no egg, and then nothing is laid.
		EnemyThing eggToLand = (EnemyThing)_scene.fetchActorFromPool(ACTOR_EGG, -1);//从对象池取出一个鸡蛋
		if(eggToLand != null)
		{
			if(_isFlip)//产生的JiDan是哪个方向
			{
				// A flipped hen drops the egg 10 pixels to its right, an unflipped one 10 pixels
				// to its left, and both 6000 units lower.
				eggToLand.init(9, 0, _x + 10 * 1024, _y + 6000, this); 
			}
			else//产生的JiDan是哪个方向
			{
				eggToLand.init(9, 0, _x - 10 * 1024, _y + 6000, this);
			}
		}
	}

	//动作状态
	private void actionHandler()
	{
		switch(_action)
		{
			//攻击状态,如果动作结束，则产生一个鸡蛋
			case C_ACT_HEN_ATTACK:
			if(isActionEnd())
			{
				// Hen 0 does not set _egged, so it lays an egg on every attack.
				bornEgg();
				changeAction(C_ACT_HEN_FLYING | _flipFlag);
			}			
			break;
			
			case C_ACT_HEN_HURT://疼痛动作
			case C_ACT_HEN_HURT_BLACK://疼痛动作黑色的效果
			if(isActionEnd())
			{
				if(_hp <= 0)
				{
					changeAction(C_ACT_HEN_FALL_DOWN | _flipFlag);
				}
				else
				{
					changeAction(C_ACT_HEN_FLYING | _flipFlag);
				}
			}
			break;
			
			case C_ACT_HEN_FALL_DOWN: //掉落状态
			//如果发现地面，则改变他的状态为死亡
			if(checkGround())
			{
				changeAction(C_ACT_HEN_DIE | _flipFlag);
			}
			break;
			
			case C_ACT_HEN_DIE:   //死亡状态
			if(isActionEnd())
			{
				_scene.gameLoseLife();
			}
			break;
		}
	}

	private void checkHurtDrop()
	{
		// A dead hen falls at 6000 per frame and clears _fixedMove; a live one only stops moving
		// vertically.
		if(_hp <= 0)
		{
			_vx = 0;
			_vy = 6000;
			_gs._fixedMove = false;
		}
		else
		{
			_vy = 0;
		}
	}

	//按键处理
	protected void keyHandler()
	{
		if(_action != C_ACT_HEN_FLYING)
		{
			return;
		}
		int key = _gs.getCurKey();
		//如果上键，则角色向上移动
		if(key == GameScreen.KEY_UP)
		{
			// For hen 0 _gravity is 0, so this is -6144; the up and down branches keep the current
			// _vx.
			_vy = -FLY_SPEED * 1024 + _gravity;					
		}
		//否则。如果是下键，则角色状态向下移动
		else if(key== GameScreen.KEY_DOWN)
		{
			_vy = FLY_SPEED * 1024;
		}
		else//没有上下按键，角色水平飞行
		{
			// With no vertical key the hen flies right at 5120 per frame and holds its height.
			_vx = 5 * 1024;
			_vy = 0;
		}
	}

	/**
	 * 通知自己的类型和hp改变
	 */
	public boolean notify(Actor other)
	{
		// No damage is taken during a hurt action or after death, which stops the same hit from
		// counting twice.
		if((_action == C_ACT_HEN_HURT_BLACK
				|| _action == C_ACT_HEN_HURT) 
				|| _hp <= 0) 
		{
			return false;
		}
		if(other._type == ACTOR_BOMB)
		{
			// Bomb damage comes from the table, indexed by the bomb's hurt mode.
			_hp -= Actor.C_HURT_HP[other.getHurtMode()];
			changeAction(C_ACT_HEN_HURT_BLACK | _flipFlag);
			checkHurtDrop();
			return true;
		}
		else
		if(other._type == ACTOR_BIG_GUN
				|| other._type == ACTOR_THIEF
				|| other._type == ACTOR_THIEF_SCUTE
				|| other._type == ACTOR_FLAGON)
		{
			// These hits deal explosion damage and then reach the final return false.
			_hp -= Actor.C_HURT_HP[C_HURT_EXPLOSION];
			changeAction(C_ACT_HEN_HURT | _flipFlag);
			checkHurtDrop();
		}
		else
		if(other._type == ACTOR_BLACKHUMAN)
		{
			// This hit plays the hurt action without lowering hp.
			changeAction(C_ACT_HEN_HURT | _flipFlag);
			checkHurtDrop();
			return true;
		}
		return false;
	}

	/**
	 * 得到当前y方向的位置
	 */
	public int getYDirLocation(int i)
	{
		// The argument is ignored; the camera's y is returned.
		return _gs._camy;
	}

	/**
	 * 绘制生命条
	 */
	public void paintInfo(Graphics g)
	{
		g.setClip(0, 0, 240, 320);
		final int BAR_START_X = 5;
		final int BAR_START_Y = 4;
		final int BAR_LENGTH = 37 * 3;//111
		final int BAR_HEIGHT = 3;
		// For example hp 20 of 40 gives 20 * 111 / 40 = 55 pixels.
		int currentBarLength = _hp * BAR_LENGTH / _totalHp;
		Scene._panel.draw(g, BAR_START_X - 3, BAR_START_Y - 3, 44);
		if(_hp > 0)
		{
			Function.drawEffectLightBar(g, BAR_START_X, BAR_START_Y, currentBarLength, BAR_HEIGHT, MainActor.HpColors);
		}
	}

	/**
	 * 判断给定的单位是否站在本平台上
	 */
	public boolean onFloor(Actor user)
	{
		// Box and user position are in pixels; the test takes the user's origin x and bottom edge
		// after this frame's move.
		int boxLeftX = _l + (_x >> 10);
		int boxRightX = _r +(_x >> 10);
		int boxTopY = _t + (_y >> 10);
		int boxBottomY = _b + (_y >> 10);
		int leftX = user._x + user._dx >> 10;
		int btmY = (user._y + user._dy >> 10)+ user._b;
		if(leftX >= boxLeftX 
			&& leftX <= boxRightX
			&& btmY >= boxTopY
			&& btmY <= boxBottomY)
		{
			return true;
		}
		return false;
	}

	public boolean isFloatPlatform()
	{
		return false;
	}

	
	public void notifyFloatPlatform(Actor other)
	{
		// Set on every frame a rider is found on the hen; ai reads it in the flying action.
		_hasBeenStoodOn = true;
	}

	public int getID()
	{
		return _id;
	}

	public void releasePlatform()
	{
		_egged = false;
		_hasBeenStoodOn = false;
		// Playing hurt after the rider leaves returns the hen to flying once the hurt action ends.
		changeAction(C_ACT_HEN_HURT | _flipFlag);
	}

	/**
	 * 调整站在平台上的角色的参数
	 */
	public void getParameter(int[] param)
	{
		// param follows Human.onPlatform: x, y, dx, dy, vx, vy, ax, ay.
		param[3] = 0;
		param[5] = 0;
		//得到平台的top坐标
		param[1] = _y + _t * 1024 / 2;
		//角色的位移加上平台的速度
		param[2] += _vx;
		// The rider is carried by the hen's velocity: dx gains _vx, dy becomes _vy, and vy is 0.
		param[3] += _vy;
	}
	
	public boolean isDrop()
	{
		return false;
	}
	
	public boolean isBoard()
	{
		return false;
	}
	
	public int getFashion()
	{
		return -1;
	}
	
	public int getVX()
	{
		return _vx;
	}
	
	public int getVY()
	{
		return _vy;
	}

	//以下两个函数处理碰到墙时的情况：hp清零并掉落
	protected void collideLeftWall()
	{
		if(_hp <= 0)
		{
			return;
		}
		// Any wall hit kills hen 0 at once; checkHurtDrop then starts the fall.
		_hp = 0;
		changeAction(C_ACT_HEN_HURT | _flipFlag);
		checkHurtDrop();
	}
	
	protected void collideRightWall()
	{
		if(_hp <= 0)
		{
			return;
		}
		_hp = 0;
		changeAction(C_ACT_HEN_HURT | _flipFlag);
		checkHurtDrop();
	}
}
