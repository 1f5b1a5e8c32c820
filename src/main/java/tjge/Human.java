/*
 * Base for characters that move each frame through step. step adds acceleration to velocity, then
 * lets hooks react to walls, ground, a platform, a path, the ceiling or a free fall. Only one of
 * the last five runs, in that order of priority. The Platform the character stands on is saved in
 * _platform and released when the character moves up, steps off, moves to another platform or is
 * deactivated. Helpers send hit notices to enemies and report box collisions to the main actor.
 */
package tjge;

/**
 * 角色类是抽象类，是MainActor的父类
 */
abstract class Human extends Actor
{

	protected static final int AT_MIDDLE    = 0;	
	protected static final int AT_LEFT_WALL = 1;  
	protected static final int AT_RIGHT_WALL = 2; 
	
	//生命值，平台，位置，质量，转身的次数
	public int          _hp;
	public Platform     _platform;
	protected int       _position;
	public int          _mass = 50;
	protected int          _turns;
	protected int[]     _turn;
	//角色是否可以转身
	protected boolean   _isTurnMode;
	
	//构造函数
	protected Human(int type, Animation anim)
	{
		super(type, anim);
	}

	protected boolean init(byte[] data)
	{
		//平台设置为空，调用父类的初始化工作
		_platform = null;
		return super.init(data);
	}

	//每帧的移动操作
	public void step()
	{	
		//切换motion帧
		nextFrame();
		//更新角色的动态特征
		_dx = _vx;
		_dy = _vy;
		_vx += _ax;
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
		//检查是否碰到左右侧的墙，则执行相应的操作
		if(checkLeftWall())//碰到左端
		{
			// Both wall checks run before the ground checks, so a wall hook can change velocity or
			// state before landing is tested.
			collideLeftWall();
		}
		if(checkRightWall())//碰到右端
		{
			collideRightWall();
		}
		//遇到地面
		if(checkGround())
		{
			onGround();
			onLand();
		}
		else//站在平台上
		if(checkPlatform())
		{
			onPlatform();
			onLand();
		}
		else//沿路径移动
		if(_onPasspath)
		{
			onPasspath();
			// Taken again after onPasspath, so velocity set by the hook applies in this frame.
			_dx = _vx;
			_dy = _vy;
		}
		else//检查是否碰到了顶端
		if(checkCeiling())
		{
			onDrop();
		}
		else//正常下坠
		{
			onFall();
		}
		//更新角色坐标
		_x += _dx;
		_y += _dy;
	}
	
	//在地边的情况
	protected void onGround() {}
	//碰到左端
	protected void collideLeftWall()
	{}
	//碰到右端
	protected void collideRightWall()
	{}
	//落地
	protected void onLand(){}
	//下落
	protected void onFall(){}
	//碰到顶端
	protected void onDrop(){}
	//沿路径移动
	protected void onPasspath(){}
	
	/**
	 * 检测角色是否站在某个平台上
	 */
	protected boolean checkPlatform()
	{
		// A character moving up is never on a platform, so any saved platform is released at once.
		if(_dy < 0)//角色正在向上移动
		{
			if(_platform != null)//如果保存的有平台信息，则释放
			{
				_platform.releasePlatform();
				_platform = null;
			}
			return false;
		}
		int[] instnum = {0};
		//取得活动的instances
		Actor[] actors = _scene.getActiveInsts(instnum);
		// The first active platform whose onFloor accepts this character wins; it is notified on
		// every frame the character stands on it.
		for(int i=0; i<instnum[0]; ++i)
		{
			Actor other = actors[i];
			//找到属性为平台的角色
			if(other._active 
					&& other != this 
					&& other.isPlatform())
			{
				Platform platform = (Platform)other;
				//如果站在该平台上，通知平台并保存平台
				if(platform.onFloor(this))
				{
					//如果之前站在另一个平台上，则释放之前的平台
					if(_platform != null 
							&& platform.getID() != _platform.getID())
					{
						_platform.releasePlatform();
					}
					platform.notifyFloatPlatform(this);
					_platform = platform;
					return true;
				}
			}
		}//来这里说明没有站在任何平台上，这时如果角色还有平台的保存信息，则需要释放掉
		if(_platform != null)
		{
			_platform.releasePlatform();
			_platform = null;
		}
		return false;
	}
	
	/**站在平台上时，角色的属性值按照当前平台提供的参数来处理**/
	protected void onPlatform()
	{
		// Only x, y, dx, dy and vy are copied back; changes the platform makes to vx, ax or ay are
		// dropped.
		int[] param = {_x, _y, _dx, _dy, _vx, _vy, _ax, _ay};
		_platform.getParameter(param);
		_x = param[0];
		_y = param[1];
		_dx = param[2];
		_dy = param[3];
		_vy = param[5];
		_onGround = true;
	}
	
	//如果有碰撞信息发生，则通知前方的敌对对象
	protected boolean triggerToEnemy()
	{
		int[] instnum  = {0};
		boolean trigger = false;
		Actor[] actors = _scene.getActiveInsts(instnum);
		for(int i=0; i<instnum[0]; ++i)
		{
			Actor other = actors[i];
			if(other._active    
					&& other != this 
					&& (_relation & other._ownKind) != 0//关系位与操作
					&& (other._x <= _x || !_isFlip)
					&& (other._x >= _x || _isFlip)
					&& collide(other))
			{
				trigger = true;
				if(other.notify(this))
				{
					// process runs only if the target accepts the hit, but trigger is true for any
					// collision.
					process(other);
				}
			}
		}
		return trigger;
	}
	
	/**
	 * 是否与主角发生碰撞
	 */
	protected final void checkCollideMainActor()
	{
		Actor player = _scene.getFocusActor();
		//如果是主角，则判断是否与其碰撞
		if(player._type == ACTOR_BAIZHANTANG 
			&& collideAction(player, 0 | _flipFlag))
		{
			// Frame 0's box from the animation, which is mirrored below to match the current
			// action's flip bits.
			int left   = _anim._l[0];
			int right  = _anim._r[0];
			int top    = _anim._t[0];
			int bottom = _anim._b[0];
			if((_curAction & 0x80000000) != 0)
			{
				int oldLeft = left;
				// Bit 31 flips horizontally; for example l = -10 and r = 6 become l = -6 and r =
				// 10.
				left = -right;
				right = -oldLeft;
			}
			if((_curAction & 0x40000000) != 0)
			{
				int oldTop = top;
				// Bit 30 flips vertically in the same way.
				top = -bottom;
				bottom = -oldTop;
			}
			((BaiZhanTang)player).collideEnemy(this, left, top, right, bottom);
		}
	}

	//失活时释放平台
	public void disActive()
	{
		if(_platform != null)
		{
			_platform.releasePlatform();
		}	
		super.disActive();
	}
}
