/*
 * Runs the per-frame behaviour, hit reactions and collision overrides for thief and pig enemies on
 * top of Human. Each frame, step() freezes or releases the actor, then ai() sends thieves to
 * aiThief and every other type to aiPig, or sends team enemies to aiTurnMode; each is a state
 * machine keyed on _action that calls changeAction. Hits come in through notify(), which passes
 * them to thiefCollide or pigCollide; these turn the attacker's hurt mode into damage, knockback,
 * a freeze or a replacement actor. Many states share the single counter _thiefTimeTick, so each
 * state resets it to 0 before it starts counting.
 */
package tjge;

import javax.microedition.lcdui.Graphics;

/**
 * Code branches on _type: ACTOR_THIEF and ACTOR_THIEF_SCUTE take the thief paths, and every other
 * type takes the pig paths in init and ai.
 */
public class EnemyMind extends Human
{
	/**
	 * 记录敌人当前的几个状态
	 * _initx 敌人起始位置的x坐标
	 * _isStop 表示敌人是否处于停顿状态：如偷糕点的小偷、小猪胖
	 * _isFly 表示敌人是否是正在飞行状态
	 */
	private int  _initx;
	/**
	 * While set, stepThief skips Human.step and counts _thiefTimeTick up to STOP_TIME; the
	 * sunflower hit sets it.
	 */
	private boolean _isStop = false;
	/**
	 * Hits of kind 21 clear this. In the fall states a false value ends the fall on the next AI
	 * frame.
	 */
	private boolean _isFly = true;
	/**
	 * 是小猪、偷面包小偷报警的重要标志
	 */
	private int _alarmDistanceX, _alarmDistanceY;
	/**
	 * aiThief and aiPig recompute this each frame from the focus actor's distance; while it is
	 * set, thiefCollide ignores enemy throw and enemy normal hits.
	 */
	private boolean _isAlarming = false;
	/**
	 * Counted in frames by stepThief; draw shows (STOP_TIME - tick) / 10, so a tick of 35 displays
	 * 6.
	 */
	private static final int STOP_TIME = 100;
	
	/**
	 * 偷糕点小偷的特殊状态变量
	 * _changeCake：死后变成糕点状态
	 */
	private boolean _changeCake = false;
	
	/**
	 * Thief action indexes passed to changeAction; throughout this class, ORing in 0x80000000 goes
	 * with leftward motion.
	 */
	private static final int C_ACT_THIEF_WAIT 		= 0;
	private static final int C_ACT_THIEF_WALK 		= 1;//走
	private static final int C_ACT_THIEF_ATTACK 	= 2;//攻击
	private static final int C_ACT_THIEF_HURT 		= 3;//伤害
	private static final int C_ACT_THIEF_FALL 		= 4;//下落
	private static final int C_ACT_THIEF_DIE 		= 5;//头晕脑胀躺地上一会儿
	private static final int C_ACT_THIEF_SCUTE 		= 6;//用甲壳当盾牌, 所以有这个动作
	/**
	 * 小偷处于停顿状态时，变量记录简单计时作用
	 */
	private int _thiefTimeTick = 0;
	/**
	 * 偷面包小偷和汉堡小偷的变量
	 * _onFall：表示正在下落状态
	 * _isRetaliate：表示是否设置了敌人作为被攻击者
	 * _isPatrol：指可不可以巡逻
	 */
	private boolean _onFall = false;
	/**
	 * Set together with _retaliateActor by a C_HURT_ENEMY_THROW hit (kind 12), so the thief walks
	 * toward whoever threw.
	 */
	private boolean _isRetaliate = false;
	/**
	 * Cleared when data[7] is 0 or after a board fall lands; when it is false, thiefNormalWalk
	 * returns the thief to _initx instead of patrolling.
	 */
	private boolean _isPatrol = true;
	/**
	 * 对于巾帼超市里扔炸彈的强盗
	 */
	private int _attackDistance = 40;// 攻击距离
	/**
	 * Comes from data[10]; such a thief stays in wait and fires the EnemyThrow actor whose id is
	 * data[10].
	 */
	private boolean _isArtillerist = false;

	
	//还能被踩板弹起的次数
	private int _boardJumpNum;
	
	/**
	 * Resolved lazily in the attack state from _bigGunID and cached once found.
	 */
	private int _bigGunID;
	private EnemyThrow _actorBigGun;
	/**
	 * Patrol bounds in position units, computed in init from data[7].
	 */
	private int _leftRange, _rightRange;
	/**
	 * 偷面包小偷 
	 * 和汉堡小偷，可能攻击的对象是主人公
	 * 也可能是被主人公攻击的对象，则攻击目标为当前的被攻击者
	 */
	private Actor _retaliateActor = null;
	/**
	 * The actor walkToEnemy is currently chasing; null means no target.
	 */
	private Actor _curRetaliateActor = null;
	/**
	 * 超级攻击
	 */
	/** 为true时，不考虑敌人的攻击类型，只是向主人公攻击 */
	private boolean _superAttack = false;

	/** 小猪胖动作的状态描述 */
	// 等待
	private static final int C_ACT_PIG_WAIT			= 0;
	// 跑动、滚动（左跑、右跑）
	private static final int C_ACT_PIG_RUN			= 1;
	// 跳起1
	private static final int C_ACT_PIG_JUMP_1		= 2;
	// 跳起2
	private static final int C_ACT_PIG_JUMP_2		= 3;
	// 受伤1
	private static final int C_ACT_PIG_HURT_1		= 4;
	// 受伤2
	private static final int C_ACT_PIG_HURT_2		= 5;
	// 下落
	private static final int C_ACT_PIG_FALL			= 6;
	// 死亡
	private static final int C_ACT_PIG_DIE			= 7;
	// 小猪胖快速跑
	private static final int C_ACT_PIG_RUN_FAST = 8;
	
	/**
	 * 小猪胖的速度及跳动速度
	 */
	// 滚动
	private static final int C_PIG_RUN_VX = 8192;
	// 跳起
	private static final int C_PIG_JUMP_VX = 8192;
	/**
	 * Same scale as positions (8192 = 8 << 10); a negative vy is upward, as the thief knockback
	 * shows.
	 */
	private static final int C_PIG_JUMP_VY = -12288;
	/**
	 * 是小猪胖的时候，自动跟着自己的小公猪
	 */
	private int _followPigInx;
	/**
	 * _followPigInx is -1 after init, -2 once the pig starts following by proximity, or the index
	 * given to initPig.
	 */
	private MainFriend _moxiaobei;

	/**
	 * Half-width of the random wander area around _initx; 0 disables wandering.
	 */
	private int _pigMoveRange;
	private int _pigTimeTick = 0;
	/**
	 * Target x picked in the pig wait state; the run state stops near it.
	 */
	private int _pigMovePosition;

	/**
	 * 偷糕点的强盗转身点
	 */
	public static final int C_THIEF_TURN_RIGHT_FLOOR1 = 0;
	/**
	 * Stage values of _turns compared in aiTurnMode; _turn holds a y in pixels for each stage.
	 */
	public static final int C_THIEF_TURN_LEFT_FLOOR2 = 1;
	public static final int C_THIEF_TURN_RIGHT_FLOOR3 = 2;
	
	/**
	 * 5 << 10, the rightward speed a pig takes when it starts following.
	 */
	public static final int C_FOLLOW_SPEED = 5120;
	
	/**
	 * Latched on the first water contact; aiThief removes the thief after the shared tick passes
	 * 8.
	 */
	private boolean _triggerWater = false;
	/**
	 * Stored by the right-wall jump and put back into _vx on every jump frame by
	 * aiFollowMoXiaoBeiPig.
	 */
	private int _jumpVx;

	public EnemyMind(int type, Animation ani) {
		super(type, ani);
		// Marks this actor as an enemy for the relation checks other actors make.
		_ownKind = C_AIM_ENEMY;
	}

	/**
	 * Reads level bytes 7, 8 and 10 after Human.init has set the position, so _initx is the spawn
	 * x. It also clears turn mode, so data-placed enemies use their own state machines.
	 */
	protected boolean init(byte data[]) 
	{
		super.init(data);
		_initx = _x;
		_turn = null;
		_isTurnMode = false;
		if (_type == ACTOR_THIEF || _type == ACTOR_THIEF_SCUTE)
		{
			_triggerWater = false;
			_superAttack = false;
			_changeCake = false;
			// data[8] is in 8 px units: 5 gives 5 << 13 = 40960, which is 40 px. The default 10 <<
			// 10 times 16 gives 160 px.
			if (data[8] != 0) 
			{
				_alarmDistanceX = data[8];
				_alarmDistanceX <<= 13;
			}
			else
			{
				_alarmDistanceX = 10 << 10;
				_alarmDistanceX *= 16;
			}
			_alarmDistanceY = 20 << 10;
			_isArtillerist = false;
			// An artillerist widens both alarm distances to 400 px. With the tick starting at 13,
			// the first shot comes on the eleventh alarmed wait frame instead of the
			// twenty-fourth.
			if (data[10] != 0) 
			{
				_alarmDistanceX = 400 << 10;
				_alarmDistanceY = 400 << 10;
				_isArtillerist = true;
				_thiefTimeTick = 13;
				_bigGunID = data[10];
				_actorBigGun = null;
			}
			// data[7] = 3 gives bounds of _initx ± (24 - 4) px, which is ±20 px; a 0 turns
			// patrolling off.
			if (data[7] == 0)
				_isPatrol = false;
			else 
			{
				_leftRange = data[7];
				_leftRange = _initx - (_leftRange << 13) + (1 << 12);
				_rightRange = data[7];
				_rightRange = _initx + (_rightRange << 13) - (1 << 12);
			}
			_relation = 3;
			_hp = 17;
			// boardSpring and onFall depend on this count of bounces.
			_boardJumpNum = 2;
		} 
		else 
		{
			// Pig wander half-range, also in 8 px units per data unit.
			if (data[7] != 0) 
			{
				_pigMoveRange = data[7];
				_pigMoveRange <<= 13;
			}
			else
				_pigMoveRange = 0;

			if (data[8] != 0) 
			{
				_alarmDistanceX = data[8];
				_alarmDistanceX <<= 13;
			} 
			else 
			{
				// Default pig alarm distance is 100 px horizontally; vertically it is 20 px, as
				// for thieves.
				_alarmDistanceX = 100 << 10;
			}
			_alarmDistanceY = 20 << 10;
			_relation = 3;
			_hp = 6;
			// -1 lets aiFollowMoXiaoBeiPig start following when the focus actor comes near.
			_followPigInx = -1;
			_boff = 4;
		}
		return true;
	}

	/**
	 * 放入场景初始化
	 * 
	 * @param x
	 * @param y
	 */
	public void initPig(int action, int x, int y, MainFriend mxb,int index) 
	{
		int vx = C_PIG_RUN_VX;
		if((action & 0x80000000) != 0)
			vx = -vx;
		_moxiaobei = mxb;
		_followPigInx = index;
		init((byte) 0, action, x, y, vx, 0);
	}

	/**
	 * Starts a team enemy 5 px beyond the right map edge on row turn[1], moving left. Because
	 * _turns starts at 1, aiTurnMode walks it left across that row, then right along turn[2], and
	 * takes a life if it leaves the right side. turn must therefore have at least three entries.
	 */
	public void initTeamEnemy(int type, int []turn) 
	{
		_hp = 1;
		_turns = 1;
		_turn = turn;
		_isTurnMode = true;
		// The addition binds before the shift, so this is (map width + 5) << 10.
		int x = _bk.getMapWidth() + 5 << 10;
		int y = turn[_turns] << 10;
		if (type == ACTOR_THIEF)
			init((byte) 0, C_ACT_THIEF_WALK | 0x80000000, x, y, -1500, 0);
		else if (type == ACTOR_PIG)
			init((byte) 0, C_ACT_PIG_RUN | 0x80000000, x, y, -2000, 0);
	}

	/**
	 * Runs once per frame before physics. Team enemies follow aiTurnMode, and a pig at the end of
	 * HURT_2 is removed. A plain thief also calls notify on a focus actor of type ACTOR_HEN when
	 * they overlap.
	 */
	public void ai() 
	{
		if (_isTurnMode)
		{
			if(_type==ACTOR_PIG&&_action==C_ACT_PIG_HURT_2&&isActionEnd())
			{
				disLife();
			}
			aiTurnMode();
		} 
		else if (_type == ACTOR_THIEF_SCUTE) 
		{
			aiThief();
			// The warning is checked only in standing, walking, attack and shell states, not while
			// hurt, falling or dying.
			if (_action == C_ACT_THIEF_WAIT||
					_action == C_ACT_THIEF_WALK||
						_action == C_ACT_THIEF_ATTACK||_action==C_ACT_THIEF_SCUTE) 
			{
				Actor mainActor = _scene.getFocusActor();
				// A type-7 thief warns the player when the player is grounded (not on a slide or
				// spring pole), has the opposite _isFlip and overlaps an 80 px strip on the
				// thief's facing side.
				if (mainActor._type == ACTOR_BAIZHANTANG&&_isFlip != mainActor._isFlip) 
				{
					BaiZhanTang actor = (BaiZhanTang) mainActor;
					if(actor._onGround&&!actor._onSlidingway&&!actor._onSpringPole)
					{
						int t, b, l, r;
						t = (_y >> 10) + _t;
						b = (_y >> 10) + _b;
						if (_isFlip) 
						{
							l = (_x >> 10) - 80;
							r = _x >> 10;
						} 
						else 
						{
							l = _x >> 10;
							r = (_x >> 10) + 80;
						}

						if (actor.collide(l, t, r, b))
						{
							// The 80 px box is in screen pixels: _x >> 10 drops the 10 fractional
							// bits.
							actor.tipCallFriend(5, -1);
						}
					}
				}
			}
		} 
		else if(_type==ACTOR_THIEF)
		{
			aiThief();
			Actor actor = _scene.getFocusActor();
			if(actor._type==ACTOR_HEN&&collide(actor))
			{
				actor.notify(this);
			}
		}
		else
		{
			aiPig();
		}
	}

	/**
	 * Bounds are -5 px and scene width + 5 px. Each crossing moves to the next row's y, reverses
	 * _vx and turns the walk or run animation to match. Walls are never checked in turn mode, so
	 * the actor can leave the map.
	 */
	protected void aiTurnMode() 
	{
		int x = _x >> 10;
		int leftX = -5;
		int rightX = _scene.getWidth() + 5;
		if (_turns == C_THIEF_TURN_RIGHT_FLOOR1)
		{
			if (x > rightX) 
			{
				_turns++;
				_y = _turn[_turns] << 10;
				_vx = -_vx;
				if(_type==ACTOR_THIEF)
				{
					changeAction(C_ACT_THIEF_WALK | 0x80000000);
				}
				else if(_type==ACTOR_PIG)
				{
					changeAction(C_ACT_PIG_RUN | 0x80000000);
				}
			}
		} 
		else if (_turns == C_THIEF_TURN_LEFT_FLOOR2) 
		{
			if (x < leftX) 
			{
				_turns++;
				_y = _turn[_turns] << 10;
				_vx = -_vx;
				if(_type==ACTOR_THIEF)
				{
					changeAction(C_ACT_THIEF_WALK);
				}
				else if(_type==ACTOR_PIG)
				{
					changeAction(C_ACT_PIG_RUN);
				}
			}
		} 
		else if (_turns == C_THIEF_TURN_RIGHT_FLOOR3) 
		{
			if (x > rightX) 
			{
				_scene.gameLoseLife();
			}
		}
	}
	private void aiThief()
	{
		// Leaving the top (_y < 0) removes the thief at once. Water contact only latches
		// _triggerWater; removal follows once the shared tick passes 8.
		if(_y<0)
		{
			disLife();
		}
		else if(_triggerWater && _thiefTimeTick++>8) 
		{
			_thiefTimeTick = 0;
			disLife();
		}
		else if(_onWater)
		{
			_triggerWater = true;
		}
		// Counts on the shared tick from whatever value it holds when the cake hit lands; once it
		// passes 2, the thief is removed and a cake actor spawned at its spot.
		if(_changeCake)
		{
			if(_thiefTimeTick++>2)
			{
				_thiefTimeTick = 0;
				disLife();
				changeCake(_type);
			}
		}
		// A frozen thief still runs the water and cake checks above but skips the state machine.
		if(_isStop)
			return ;
		Actor mainActor = _scene.getFocusActor();

		// The focus actor counts as left when its x is equal too.
		boolean isLeft = true;
		if (mainActor._x > _x)
			isLeft = false;
		if ((Math.abs(mainActor._x - _x) < _alarmDistanceX) && (Math.abs(mainActor._y - _y) < _alarmDistanceY))
			_isAlarming = true;
		else
			_isAlarming = false;
		switch (_action) 
		{
		// When not alarmed, a patrolling thief starts walking, and a thief holding a retaliation
		// target heads toward it. When alarmed, an artillerist stands and attacks each time the
		// tick passes 22. Any other thief drops retaliation and chases the focus actor.
		case C_ACT_THIEF_WAIT:
			if (!_isAlarming)
			{
				if(!_isRetaliate)
				{
					if(_isPatrol)
						changeAction(C_ACT_THIEF_WALK|_flipFlag);
					break ;
				}
				// _retaliateActor is non-null here because thiefCollide sets it together with
				// _isRetaliate.
				_curRetaliateActor = _retaliateActor;
				_action = C_ACT_THIEF_WALK;
				if(_curRetaliateActor._x < _x)
					changeAction(C_ACT_THIEF_WALK | 0x80000000);
				else
					changeAction(C_ACT_THIEF_WALK);
				break;
			}
			if(_isArtillerist)
			{
				if(_thiefTimeTick++>22)
				{
					_thiefTimeTick = 0;
					changeAction(C_ACT_THIEF_ATTACK|_flipFlag);
				}
				break ;
			}
			_isRetaliate = false;
			_curRetaliateActor = mainActor;
			_action = C_ACT_THIEF_WALK;
			if (isLeft)
				changeAction(C_ACT_THIEF_WALK | 0x80000000);
			else
				changeAction(C_ACT_THIEF_WALK);
			break;
		// Not alarmed: patrol or return home, or keep chasing the retaliation target. Alarmed: the
		// focus actor always becomes the target.
		case C_ACT_THIEF_WALK:
			if (!_isAlarming)
			{
				if(!_isRetaliate)
				{
					_curRetaliateActor = null;
					thiefNormalWalk();
					break ;
				}
				if (_curRetaliateActor != null) 
				{
					walkToEnemy(_curRetaliateActor);
				}
				else
				{
					_isRetaliate =false;
				}
			} 
			else 
			{
				if (_isRetaliate) 
				{
					_curRetaliateActor = mainActor;
					_retaliateActor = null;
					_isRetaliate = false;
				}
				_curRetaliateActor = mainActor;
				walkToEnemy(_curRetaliateActor);
			}
			break;
		case C_ACT_THIEF_ATTACK:
		{
			// At the end of the animation, an artillerist goes back to waiting and facing left;
			// other thieves wait if they have no target or resume the chase.
			if (isActionEnd()) 
			{
				if(_isArtillerist)
				{
					changeAction(C_ACT_THIEF_WAIT | 0x80000000);
					break;
				}
				if (_curRetaliateActor == null) 
				{
					changeAction(0|_flipFlag);
				} else 
				{
					walkToEnemy(_curRetaliateActor);
				}
				break;
			}
			//攻击动作的第9到11帧产生攻击判定
			if (_curFrame == 9 || _curFrame == 10
					|| _curFrame == 11) 
			{
				// The artillerist fires the gun on frame 9 and returns to wait. If no active gun
				// is found, it breaks on frame 9 but reaches triggerFeedback on frames 10 and 11.
				if(_isArtillerist&& _curFrame == 9)
				{
					if(_actorBigGun==null)
						_actorBigGun = (EnemyThrow) _scene.getActiveActor(_bigGunID);
					if(_actorBigGun!=null&&_actorBigGun._active)
					{
						_actorBigGun.fire(0, 0, null);
						changeAction(0|_flipFlag);
					}
					break;
				}
				triggerFeedback();
			}
		}
		break;
		case C_ACT_THIEF_HURT:
			// The follow-up animation faces the focus actor: die if _hp has reached 0, the shell
			// pose for shell thieves, otherwise wait.
			if (isActionEnd())
			{
				if (isLeft) 
				{
					if(_hp <= 0)
						changeAction(C_ACT_THIEF_DIE | 0x80000000);
					else	
					{
						if(_type==ACTOR_THIEF_SCUTE)
							changeAction(C_ACT_THIEF_SCUTE | 0x80000000);
						else
							changeAction(C_ACT_THIEF_WAIT | 0x80000000);
					}
				}
				else
				{	if(_hp <= 0)
						changeAction(C_ACT_THIEF_DIE);
					else	
					{
						if(_type==ACTOR_THIEF_SCUTE)
							changeAction(C_ACT_THIEF_SCUTE);
						else
							changeAction(C_ACT_THIEF_WAIT);
					}
				}
			}
				
			break;
		case C_ACT_THIEF_FALL:
			// While rising faster than 5120 units, the fall state does nothing.
			if (_vy < -5120)
				return;
			// _onFall is set only by onFall after the board bounces are used up; this branch just
			// waits for ground, then stops patrolling.
			if (_onFall)
			{
				if (_onGround) 
				{
					_onFall= false;
					_isPatrol = false;
					_thiefTimeTick = 0;
					if(_hp<=0)
						changeAction(C_ACT_THIEF_DIE|_flipFlag);
					else
						changeAction(0|_flipFlag);
				}
				return ;
			}
			boolean changeStatus = true;
			Actor nowActor = null;
			if (!_isFly)
				changeStatus = false;
			// If triggerFeedback returns an actor, the fall continues only when that actor lies
			// left of the thief with _isFlip set, or right of it with _isFlip clear.
			nowActor = triggerFeedback(0);
			if (nowActor != null) 
			{
				changeStatus = false;
				if ((nowActor._x < _x && _isFlip)
						|| (nowActor._x > _x && !_isFlip))
					changeStatus = true;
			}
			
			if(_superAttack) 
			{
				changeStatus = true;
			}
			
			// The tick goes 0 to 8, so a knockback fall lasts at most 9 AI frames after the rising
			// phase.
			if (_thiefTimeTick++ >= 8) 
			{
				_thiefTimeTick = 0;
				changeStatus = false;
			}
			if (!changeStatus || _vx == 0) 
			{
				_vx = 0;
				_thiefTimeTick = 0;
				changeAction(C_ACT_THIEF_DIE|_flipFlag);
			}
				
			// Shakes only on the first frame on ground: _onPreGround false and _onGround true.
			if (!_onPreGround && _onGround) 
			{
				_gs.vibrateCamera(2); // 翻滚完屏幕抖一下
			}
			break;
		case C_ACT_THIEF_DIE:
			// The die delay counts only grounded frames; on the landing frame the thief stops and
			// the camera shakes.
			if(!_onGround)
				return ;
			if(!_onPreGround)
			{
				_vx = 0;
				_gs.vibrateCamera(2);
			}
			// After the tick passes 5, roughly the seventh grounded frame, a thief with _hp at 0
			// or below is removed, releasing its platform. Otherwise it recovers and super attack
			// ends.
			if(_thiefTimeTick++>5)
			{
				_thiefTimeTick = 0;
				if(_hp<=0)
				{
					if(_platform!=null)//释放板子
						_platform.releasePlatform();
					disLife();
				}
				else
				{
					_superAttack = false;
					changeAction(0|_flipFlag);
					break;
				}
			}
			break;
		case C_ACT_THIEF_SCUTE:
			// Hurt enters this state with the tick at 0 (mode 1 resets it), so the shell is held
			// for about 52 frames before waiting again.
			if(_thiefTimeTick++>50)
			{
				_thiefTimeTick = 0;
				changeAction(0|_flipFlag);
			}
			break ;
		}
	}

	/**
	 * 小猪胖跟随摩小北的控制函数
	 * 
	 * @param actor
	 *            主人公
	 */
	private boolean aiFollowMoXiaoBeiPig(Actor actor) 
	{
		// Returns false for any other focus type, so aiPig runs its normal state machine; for
		// ACTOR_MOXIAOBEI it always returns true and the machine is skipped.
		if(actor._type!=ACTOR_MOXIAOBEI)
			return false;
		if(_action==C_ACT_PIG_JUMP_1||_action==C_ACT_PIG_JUMP_2)
			_vx = _jumpVx;
		int moxiaobeiX = ((MainFriend)actor)._x >> 10;
		int selfX = _x >> 10;
		if(_followPigInx==-1)
		{//摩小北靠近时，开始自动跟随
			// The gap is not an absolute value, so a pig already left of Mo Xiaobei also starts
			// following.
			if(selfX-moxiaobeiX<60)
			{
				_vx = C_FOLLOW_SPEED;
				_followPigInx = -2;
				changeAction(C_ACT_PIG_RUN);
			}
		}
		else
		{
			// The tick grows on every call, whatever the action, so once it is past 20 any frame
			// spent running ends at once and resets it.
			if((_pigTimeTick++>20&&_action==C_ACT_PIG_RUN))
			{
				_pigTimeTick = 0;//时间一到，如果原走状态就等待
				_vx = 0;
				changeAction(C_ACT_PIG_WAIT|_flipFlag);
			}
		}
		
		return true;
	}
	/**
	 * 小猪胖行动控制函数
	 */
	private void aiPig() 
	{
		if(_isStop)
			return ;
		// 还没开始跟着走
		if(_followPigInx<0)
		{
			Actor mainActor = _scene.getFocusActor();
			if(aiFollowMoXiaoBeiPig(mainActor))
			{
				return ;
			}
			boolean isLeft = true;
			if (mainActor._x > _x)
				isLeft = false;
			if ((Math.abs(mainActor._x - _x) < _alarmDistanceX)
					&& (Math.abs(mainActor._y - _y) < _alarmDistanceY)) 
			{
				_isAlarming = true;
			} else {
				_isAlarming = false;
			}
			switch (_action) 
			{
			case C_ACT_PIG_WAIT:
				// Decisions are made only at the end of the animation. An alarmed pig charges
				// toward the focus actor at 6144.
				if(isActionEnd())
				{
					if (_isAlarming) 
					{
						if (isLeft) 
						{
							_vx = -6144;
							changeAction(C_ACT_PIG_RUN_FAST | 0x80000000);
						} 
						else 
						{
							_vx = 6144;
							changeAction(C_ACT_PIG_RUN_FAST);
						}
					} 
					else 
					{
						if(_pigMoveRange!=0)
						{
							// With a range of 16384 (data[7] = 2), the target is _initx - 16 px
							// plus Function.Random(32768).
							_pigMovePosition = _initx -_pigMoveRange + Function.Random(_pigMoveRange << 1);
						
							if (_x > _pigMovePosition)
							{
								_vx = -3072; // 向左走
								changeAction(C_ACT_PIG_RUN | 0x80000000);
							} 
							else 
							{
								_vx = 3072; // 向右走
								changeAction(C_ACT_PIG_RUN);
							}
						}
					}
				}
				break;
			case C_ACT_PIG_RUN:
				if(_isAlarming)
				{
					if (isLeft) 
					{
						_vx = -6144;
						changeAction(C_ACT_PIG_RUN_FAST | 0x80000000);
					} 
					else 
					{
						_vx = 6144;
						changeAction(C_ACT_PIG_RUN_FAST);
					}
				}
				else
				{
					// Stops at the end of the animation when within 10240 (10 px) of the target,
					// or once at least the range away from _initx. With a range of 0 the second
					// test always holds.
					if(isActionEnd()&&((Math.abs(_x - _pigMovePosition) <= 10240)||(Math.abs(_x - _initx) >= (_pigMoveRange)))) 
					{
						_vx = 0;
						changeAction(C_ACT_PIG_WAIT|_flipFlag);
					}
				}
				break;
			case C_ACT_PIG_HURT_1:
				if (isActionEnd()) 
				{
					if(_hp>0)
					{
						changeAction(C_ACT_PIG_WAIT|_flipFlag);
						break ;
					}
					changeAction(C_ACT_PIG_DIE|_flipFlag);
				}
				break;
			case C_ACT_PIG_HURT_2:
				if (isActionEnd()) 
				{
					if(_hp<=0)
					{
						disLife();
						break ;
					}
					changeAction(C_ACT_PIG_WAIT|_flipFlag);
				}
				break;
			case C_ACT_PIG_FALL:
				// The pig knockback ends after 9 frames, at a wall (where _position is no longer
				// AT_MIDDLE) or at once if _isFly is false, and goes to HURT_1.
				boolean changeStatus = true;
				if (!_isFly)
					changeStatus = false;
				if(_pigTimeTick++>=8||_position!=AT_MIDDLE) 
				{
					_pigTimeTick = 0;
					changeStatus = false;
				}
				if (!changeStatus) 
				{
					_vx = 0;
					changeAction(C_ACT_PIG_HURT_1|_flipFlag);
				}
				break;
			case C_ACT_PIG_DIE:
				if (isActionEnd()) 
				{
					if(_hp>0)
					{
						changeAction(C_ACT_PIG_WAIT|_flipFlag);
						break ;
					}
					else
						disLife();
				}
				break;
			case C_ACT_PIG_RUN_FAST:
				// A facing actor in a non-normal hurt mode stops the charge. A normal one reverses
				// the pig when that actor is behind it relative to its motion and facing away from
				// it.
				Actor faceActor = triggerFeedback(0);
				if(faceActor!=null)
				{
					int type = faceActor.getHurtMode();
					if (type != C_HURT_BAI_NORMAL&&type != C_HURT_ENEMY_NORMAL)
					{
						_vx = 0;
						changeAction(C_ACT_PIG_WAIT|_flipFlag);
					}
					else
					{
						if (faceActor._x < _x && !faceActor._isFlip && _vx < 0)
						{
							_vx *= -1;
							changeAction(C_ACT_PIG_RUN_FAST);
							break;
						} 
						else if (faceActor._x > _x && faceActor._isFlip && _vx > 0) 
						{
							_vx *= -1;
							changeAction(C_ACT_PIG_RUN_FAST | 0x80000000);
							break;
						}
					}
				}
				// step resets _position to AT_MIDDLE before each physics step, so here it reflects
				// the wall collisions of the last frame.
				if(_position!=AT_MIDDLE) 
				{
					_vx = 0;
					changeAction(C_ACT_PIG_WAIT|_flipFlag);
				}
				break;
			}
		}
		else
		{//小猪跟着摩小北跑，出去到可见范围时，去掉摩小北对应的相机锁
			// Removes the pig once it is off-screen beyond the camera edge it runs toward; the
			// camera unlocks only when its index equals the owner's current follow count.
			if (!_visible)
			{
				boolean unlock = false;
				if(_isFlip)
				{
					if(_x<_gs._camx)
					{
						disLife();
						unlock = true;
					}
				}
				else
				{
					if(_x>_gs._camx+_gs._camw)
					{
						disLife();
						unlock = true;
					}
				}
				if(unlock)
				{
					int nowPigCnt = _moxiaobei.getFollowPigCnt();
					if(_followPigInx==nowPigCnt)
					{
						_gs.unlockCamera();
					}
				}
			}
		}
	}

	public void step() 
	{
		// Contact with the main actor is checked before the freeze test, so a frozen enemy can
		// still touch the player.
		if( _hp > 0)
			checkCollideMainActor();
		if(!stepThief())
			return ;
		// Cleared each frame so that the wall callbacks during super.step leave a fresh value for
		// the next ai.
		_position = AT_MIDDLE;
		super.step();
	}
	/**
	 * Returns false while frozen so that physics is skipped. The freeze lasts 100 frames (tick 0
	 * to 99). If _hp reaches 0 meanwhile, the freeze ends at once and thieves switch to die; pigs
	 * just unfreeze.
	 */
	private boolean stepThief()
	{
		if (_isStop) 
		{
			if (_thiefTimeTick++ < STOP_TIME)
			{
				if(_hp<=0)
				{
					_thiefTimeTick = 0;
					_isStop = false;
					if(_type == ACTOR_THIEF||_type==ACTOR_THIEF_SCUTE)
						changeAction(C_ACT_THIEF_DIE|_flipFlag);
				}
				return false;
			}
			else 
			{
				_thiefTimeTick = 0;
				_isStop = false;
			}
		}
		return true;
	}
	/**
	 * Without patrol, the thief walks at 3072 back toward _initx and waits once within 3100 units.
	 * changeAction is called only when the flip or the action differs.
	 */
	private void thiefNormalWalk()
	{
		if (!_isPatrol) 
		{
			// 当小偷在一定范围的时候认为不动
			if(Math.abs((_initx - _x)) < 3100) 
			{
				_vx = 0;
				changeAction(C_ACT_THIEF_WAIT);
			} 
			else if (_initx < _x) 
			{
				_vx = -3072; // 向左走
				if (!_isFlip || _action != C_ACT_THIEF_WALK)
					changeAction(C_ACT_THIEF_WALK | 0x80000000);
			}
			else 
			{
				_vx = 3072; // 向右走
				if (_isFlip || _action != C_ACT_THIEF_WALK)
					changeAction(C_ACT_THIEF_WALK);
			}
		} 
		else 
		{
			// Any speed below 10, including every leftward one, is replaced by ±3072 chosen from
			// _isFlip.
			if (_vx < 10)
			{
				if (_isFlip)
					_vx = -3072;
				else
					_vx = 3072;
			}
			if (!_isFlip)
			{
				if (_x > _rightRange) 
				{
					_vx = -3072;
					changeAction(C_ACT_THIEF_WALK | 0x80000000);
				}
			} 
			else
			{
				if (_x < _leftRange) 
				{
					_vx = 3072;
					changeAction(C_ACT_THIEF_WALK);
				}
			}

		}
	}
	/**
	 * Callers always pass _curRetaliateActor. The thief attacks when within _attackDistance px
	 * (40) horizontally and less than 10 px vertically; otherwise it walks toward the target.
	 */
	private void walkToEnemy(Actor actor) 
	{
		boolean isLeft = true;
		if (actor._x > _x) 
			isLeft = false;
		
		if (Math.abs(_x - _curRetaliateActor._x) <= (_attackDistance << 10)
				&& Math.abs(_y - _curRetaliateActor._y) < 10 << 10) 
		{
			_vx = 0;
			if(isLeft)
				changeAction(C_ACT_THIEF_ATTACK | 0x80000000);
			else
				changeAction(C_ACT_THIEF_ATTACK);
		} 
		else 
		{
			if (isLeft) 
			{
				_vx = -3072;
				if (!_isFlip || _action != C_ACT_THIEF_WALK)
					changeAction(C_ACT_THIEF_WALK | 0x80000000);
			} 
			else 
			{
				_vx = 3072;
				if (_isFlip || _action != C_ACT_THIEF_WALK)
					changeAction(C_ACT_THIEF_WALK);
			}
		}
	}
	/**
	 * Reached when a hit comes from the side the shell faces. Mountain, top-down and Mo pig hits
	 * still damage the thief and knock it away at 5120. Sunflower hits freeze it. Every other type
	 * only flashes, with no damage.
	 */
	private void thiefWithScute(int type,boolean isLeft) 
	{
		flashView(_x, _y - (20 << 10), 3);
		if(type==C_HURT_GUO_MOUNTAIN||type==C_HURT_LI_TOP_DOWN||type==C_HURT_MO_PIG)
		{
			_isFly = true;
			_hp -= getHurtHp(type);
			if(isLeft)
			{
				_vx = 5120;
				changeAction(C_ACT_THIEF_FALL | 0x80000000);
			}
			else
			{
				_vx = -5120;
				changeAction(C_ACT_THIEF_FALL);
			}
		}
		else if(type==C_HURT_BAI_SUN_FLOWER)
		{
			changeAction(C_ACT_THIEF_HURT | _flipFlag);
			_vx = 0;
			_vy = 0;
			_isStop = true;
			_thiefTimeTick = 0;
		}
	}
	/*************************************************************************************************
	 * 
	 * 攻击与被攻击函数
	 * 
	 *************************************************************************************************/
	/**
	 * 获得各种敌人的不同子类碰撞状态，防止由于动作帧的差异而带来的碰撞类型差异
	 * 
	 * @return 各种敌人的子类碰撞状态，如果为-1，则表示不需要判断
	 */
	public int getHurtMode() 
	{
		// Thieves hurt others only while attacking or being knocked flying; the pig hurts while
		// charging or flying. Every other state returns C_HURT_NO_ATTACK.
		if (_type == ACTOR_THIEF || _type == ACTOR_THIEF_SCUTE) 
		{
			if (_action == C_ACT_THIEF_ATTACK)
				return C_HURT_ENEMY_NORMAL;
			if(_action ==C_ACT_THIEF_FALL)
				return C_HURT_ENEMY_BUMP;
		} 
		else if (_type == ACTOR_PIG) 
		{
			if (_action == C_ACT_PIG_RUN_FAST)
				return C_HURT_PIG_RUN;
			if (_action == C_ACT_PIG_FALL)
				return C_HURT_ENEMY_BUMP;
		}
		return C_HURT_NO_ATTACK;
	}
	/*********************************************************************************************************
	 *
	 * 碰撞函数区
	 * 
	 *********************************************************************************************************/
	protected boolean checkLeftWall() 
	{
		if (_type == ACTOR_PIG)
			return Pig_CheckLeftWall();
		// Team enemies in turn mode report no walls.
		if (!_isTurnMode)
			return super.checkLeftWall();
		return false;
	}

	protected boolean checkRightWall() 
	{
		if (_type == ACTOR_PIG)
			return Pig_CheckRightWall();
		if (!_isTurnMode)
			return super.checkRightWall();
		return false;
	}

	protected void collideLeftWall() 
	{
		// Thieves only record the left wall, while the right wall goes to the Human handling for
		// every non-pig type.
		if (_type == ACTOR_PIG) 
			Pig_CollideLeftWall();
		else if(_type==ACTOR_THIEF||_type==ACTOR_THIEF_SCUTE)
			_position = AT_LEFT_WALL;
		else 
			super.collideLeftWall();
	}

	protected void collideRightWall() 
	{
		if (_type == ACTOR_PIG) 
			Pig_CollideRightWall();
		else if(_type==ACTOR_THIEF||_type==ACTOR_THIEF_SCUTE)
			super.collideRightWall();
		else
			super.collideRightWall();
	}

	protected void onLand()
	{
		if (_type == ACTOR_PIG) 
			Pig_OnLand();
		else 
			super.onLand();
	}

	protected void onFall() 
	{
		if (_type == ACTOR_PIG)
			Pig_OnFall();
		else if(_type==ACTOR_THIEF||_type==ACTOR_THIEF_SCUTE)
		{
			// Falls are ignored while bounces remain (count of 0 or more); once it is negative,
			// the thief drops into the board-fall state with _onFall set.
			if(_boardJumpNum>=0)
				return ;
			_onFall = true;
			_vx = 0;
			changeAction(C_ACT_THIEF_FALL|_flipFlag);
		}
		else 
			super.onFall();
	}

	private final boolean Pig_CheckLeftWall() 
	{
		// Following pigs probe a 20 px tile line starting 20 px past rx + _l at height ry + _t,
		// only when grounded and not moving right; tiles {1, 0} are passed to checkLineSolid.
		if (_followPigInx > 0 || (_followPigInx == -2)) 
		{
			if (_dx > 0 || !_onGround)
				return false;
			int rx = _x >> 10;
			int ry = _y >> 10;
			int tiles[] = { 1, 0 };
			int x, y;
			x = rx + _l - 20;
			y = ry + _t;
			return checkLineSolid(x, y, x - 20, y, -1, 0, tiles);
		} 
		else 
			return super.checkLeftWall();
	}

	private final boolean Pig_CheckRightWall() 
	{
		if (_followPigInx > 0 || (_followPigInx == -2)) 
		{
			if (_dx < 0 || !_onGround)
				return false;
			int rx = _x >> 10;
			int ry = _y >> 10;
			int tiles[] = { 1, 0 };
			int x, y;
			x = rx + _r + 20;
			y = ry + _t;
			return checkLineSolid(x, y, x + 20, y, 1, 0, tiles);
		} 
		else 
			return super.checkRightWall();

	}

	private final void Pig_CollideLeftWall() 
	{
		// Only pigs given a positive index jump off a left wall; -2 and non-following pigs just
		// record the wall.
		if (_followPigInx > 0) 
		{
			_vx = -C_PIG_JUMP_VX;
			_vy = C_PIG_JUMP_VY;
			_dy = _vy;
			changeAction(C_ACT_PIG_JUMP_1 | _flipFlag);
		} 
		else 
			_position = AT_LEFT_WALL;
	}

	// 跟随时碰到右墙就跳起
	private final void Pig_CollideRightWall() 
	{
		// The jump speed is saved in _jumpVx so that aiFollowMoXiaoBeiPig can keep it during the
		// jump actions. _dy is set too, so the jump applies this frame.
		if (_followPigInx > 0 || (_followPigInx == -2)) 
		{
			_vx = C_PIG_JUMP_VX;
			_jumpVx = _vx;
			_vy = C_PIG_JUMP_VY;
			_dy = _vy;
			changeAction(C_ACT_PIG_JUMP_1);
		} 
		else 
			_position = AT_RIGHT_WALL;
	}

	private final void Pig_OnLand() 
	{
		if ((_followPigInx > 0) || (_followPigInx == -2)) 
		{
			// Acts only on the first grounded frame, restarting the run at 8192 in the direction
			// _isFlip gives.
			if (_onPreGround)
				return;
			if(_isFlip)
				_vx = -C_PIG_RUN_VX;
			else
				_vx = C_PIG_RUN_VX;
			changeAction(C_ACT_PIG_RUN | _flipFlag);
		} 
	}

	private final void Pig_OnFall() 
	{
		if ((_followPigInx > 0) || (_followPigInx == -2)) 
		{
			// Switches to the second jump pose once vertical speed stops being upward.
			if (_vy >= 0) 
				changeAction(C_ACT_PIG_JUMP_2|_flipFlag);
		} 
	}

	/*********************************************************************************************************
	 *
	 * 被攻击区
	 * 
	 *********************************************************************************************************/
	public boolean notify(Actor actor) 
	{
		// Dead thieves and pigs ignore hits, and pigs following by proximity (-2) take none. A
		// kill adds to MainActor._enemyNum once, on the hit that takes _hp from above 0 to 0 or
		// below, for non-dynamic actors. Only thieves can return false after the checks pass.
		if (checkRelation(actor.getRelation()) && checkSequence(actor)) 
		{
			int originHP = _hp;
			boolean statusChange = true;
			if (_type == ACTOR_THIEF_SCUTE||_type == ACTOR_THIEF) 
			{
				if (_hp <= 0) 
					return false;
				else 
				{
					if(!thiefCollide(actor))
						statusChange = false;
				}
			} 
			else if (_type == ACTOR_PIG) 
			{
				if (_hp <= 0) 
					return false;
				if (_followPigInx != -2)
					pigCollide(actor);
			}
			if (_hp <= 0 && originHP > 0 && !isDynamicActor())
				MainActor._enemyNum++;
			return statusChange;
		} 
		else 
			return false;
	}

	/**
	 * 小偷被玩家或动态物体攻击
	 */
	private boolean thiefCollide(Actor actor) 
	{
		int type = actor.getHurtMode();
		// A BaiZhanTang on the spring pole hits only if collideAction(actor, 0) holds or the hit
		// is the mountain type. For other attackers, a thief turning into a cake ignores all hits.
		if(actor._type==ACTOR_BAIZHANTANG)
		{//奶油小子弹要跳起来时不打小偷，可以踩着攻击小偷
			if(((BaiZhanTang)actor)._onSpringPole)
			{
				if(!collideAction(actor, 0)&&type!=C_HURT_GUO_MOUNTAIN)
				{//跳起的时候，脚部碰撞不相交的不进行攻击判断
					return false;
				}
			}
		}
		else if(_changeCake)//如果变成了蛋糕，就不打了呗
		{
			return false;
		}
		// A mountain hit starts super attack, during which later hits while falling or dying are
		// ignored.
		if (!_superAttack)
		{
			if (type == C_HURT_GUO_MOUNTAIN)
			{
				_thiefTimeTick = 0;
				_superAttack = true;
			} 
			else 
			{
				_superAttack = false;
			}
		} 
		else 
		{
			if (_action == C_ACT_THIEF_FALL || _action == C_ACT_THIEF_DIE) 
			{
				return false;
			}
		}
		int hp = getHurtHp(type);
		// kind packs the reaction. The tens digit picks the response: 1 flinch, 2 knocked flying,
		// 3 stunned in place, 4 replaced by a burnt body. The ones digit modifies it: 12 makes
		// the attacker the thief's target, and 21 clears _isFly. The default 10 is a plain flinch.
		int kind = 10;
		boolean isLeft = true;
		if (actor._x > _x)
			isLeft = false;
		// A shell thief ignores an attacker that is left with _isFlip set or right with it clear;
		// if the shell faces the attacker, thiefWithScute handles the hit.
		if (_action == C_ACT_THIEF_SCUTE && isLeft && actor._isFlip
				|| (_action == C_ACT_THIEF_SCUTE && !isLeft && !actor._isFlip))
			return false;
		if (_action == C_ACT_THIEF_SCUTE&& ((isLeft && _isFlip) || (!isLeft && !_isFlip)))
		{
			thiefWithScute(type, isLeft);
			return true;
		}
		switch (type) 
		{
		case C_HURT_NO_ATTACK:
			return false;
		case C_HURT_BAI_TICK_OUT:
		case C_HURT_GUO_MOUNTAIN:
		case C_HURT_BLACKMAN_KICK:
			kind = 20;
			break;
		case C_HURT_BAI_SUN_FLOWER:
			kind = 30;
			break;
		case C_HURT_ENEMY_BUMP:
		case C_HURT_FLAGON:
			kind = 21;
			break;
		case C_HURT_ENEMY_THROW:
			if(_isAlarming)
				return false;
			kind = 12;
			break;
		case C_HURT_ENEMY_NORMAL:
			if(_isAlarming)
				return false;
			break;
		case C_HURT_EXPLOSION:
		case C_HURT_BOSS_THROW:
		case C_HURT_CANNON:
			kind = 40;
			break;
		case C_HURT_PIG_RUN:
			// A charging pig knocks the thief away only when the pig is right of it with _isFlip
			// set, or left of it with _isFlip clear.
			if ((actor._x > _x && actor._isFlip)||(actor._x < _x && !actor._isFlip)) 
			{
				kind =21;
				break;
			}
			return false;
		case C_HURT_LI_TOP_DOWN:
		{
			// Ignored while the thief is rising faster than 3096 during a fall; otherwise the
			// thief becomes a cake that aiThief spawns later.
			if (_action == C_ACT_THIEF_FALL&& _vy < -3096)
				return false;
			if(_platform!=null)
				_platform.releasePlatform();
			flashView(_x,_y,2);
			_changeCake = true;
			return true;
		}
		case C_HURT_MO_PIG:
			flashView(_x,_y,2);
			changeAction(C_ACT_THIEF_FALL | 0x80000000);
			// Launches right at 12288 and up at 18432 with gravity 100. _hp is zeroed directly and
			// the method returns before the normal damage below.
			_gravity = 100;
			_vx = 12 * 1024;
			_vy = -18 * 1024;
			_hp = 0;
			return true;
		case C_COLLIDE_BAIZHANTANG:
			return true;
		}
		// Damage applies to every kind that reaches here; mode 3 and the mode 1 default put it
		// back.
		_hp -= hp;
		int mode = kind / 10;
		if (mode == 1)
		{
			// Only a kind 12 hit sets a retaliation target, and only when not alarmed and not
			// already retaliating.
			if (kind % 10 == 2 && !_isAlarming && !_isRetaliate) 
			{
				_retaliateActor = actor;
				_isRetaliate = true;
			}
			_vx = 0;
			switch (_action)
			{
			case C_ACT_THIEF_ATTACK:
			case C_ACT_THIEF_HURT:
			case C_ACT_THIEF_FALL:
			case C_ACT_THIEF_SCUTE:
			case C_ACT_THIEF_WALK:
			case C_ACT_THIEF_WAIT:
			{
				flashView(_x, _y - (20 << 10), 1);
				if (_isStop) 
				{
					return true;
				} 
				else 
				{
					_thiefTimeTick = 0;
					if (isLeft) 
					{
						// Pushes the thief 3 px up and 3 px away from the attacker before the
						// flinch animation.
						_y -= 3 << 10;
						_x += 3 << 10;
						changeAction(C_ACT_THIEF_HURT | 0x80000000);
					} 
					else 
					{
						_y -= 3 << 10;
						_x -= 3 << 10;
						changeAction(C_ACT_THIEF_HURT);
					}
				}
			}
				break;
			default:
				// For action values outside the seven thief actions, the hit is undone; it counts
				// only for a BaiZhanTang in action 3.
				_hp += hp;
				if(actor._action==3&&actor._type==ACTOR_BAIZHANTANG)
					return true;
				return false;
			}
		}
		else if (mode == 2)
		{
			// Knocking away a frozen thief kills it outright.
			if (_isStop) {
				_hp = 0;
			}
			if(kind%10 ==1)
				_isFly = false;
			else
				_isFly = true;
			flashView(_x, _y - (20 << 10), 2);
			_vy = -1024 << 3;// 向上飞一次
			if (isLeft) 
			{
				// With an attacker moving at 2048 from the left, _vx becomes 10240, so the thief
				// flies away from the attacker.
				_vx = actor._vx + 8192;
				changeAction(C_ACT_THIEF_FALL | 0x80000000);
			} 
			else 
			{
				_vx = actor._vx - 8192;
				changeAction(C_ACT_THIEF_FALL);
			}
		} 
		else if (mode == 3) 
		{
			changeAction(C_ACT_THIEF_HURT | _flipFlag);
			_vx = 0;
			_vy = 0;
			_isStop = true;
			_thiefTimeTick = 0;
			// A sunflower hit freezes the thief without lasting damage.
			_hp += hp;
		}
		else if(mode==4)
		{
			if(_platform!=null)
				_platform.releasePlatform();
			// The burnt body spawns 15 px above the thief; shell thieves use its action 1.
			EnemyThing burnt = (EnemyThing)_scene.fetchActorFromPool(ACTOR_BURNHUMAN,-1);
			burnt._x = _x;
			burnt._y = _y - (15 << 10);
			if(_type==ACTOR_THIEF_SCUTE)
				burnt.changeAction(1);
			disLife();
			return true;
		}
		return true;
	}
	/**
	 * Thieves spawn a ACTOR_HUMANCAKE (action 0, or 1 for shell thieves) with the current flip;
	 * pigs spawn a ACTOR_PIG_CAKE at their position.
	 */
	private void changeCake(int type)
	{
		if(type == ACTOR_THIEF)
		{
			Actor cake = (EnemyThing) _scene.fetchActorFromPool( ACTOR_HUMANCAKE, -1);
			cake._x = _x;
			cake._y = _y;
			cake.changeAction(0|_flipFlag);
		}
		else if(_type == ACTOR_THIEF_SCUTE)
		{
			Actor cake = (EnemyThing) _scene.fetchActorFromPool( ACTOR_HUMANCAKE, -1);
			cake._x = _x;
			cake._y = _y;
			cake.changeAction(1|_flipFlag);
		}
		else if(_type == ACTOR_PIG)
		{
			Actor cake = (EnemyThing) _scene.fetchActorFromPool( ACTOR_PIG_CAKE, -1);
			cake._x = _x;
			cake._y = _y;
		}
	}
	/**
	 * 小猪胖被摩小北或动态物体攻击
	 */
	private void pigCollide(Actor actor) 
	{
		// Mo Xiaobei never hurts the pig. The default kind 11 is a flinch, or death once _hp
		// reaches 0.
		if(actor._type==ACTOR_MOXIAOBEI)
			return ;
		int type = actor.getHurtMode();
		if (!_superAttack)
		{
			if (type == C_HURT_GUO_MOUNTAIN)
			{
				_thiefTimeTick = 0;
				_superAttack = true;
			} 
			else 
			{
				_superAttack = false;
			}
		} 
		else 
		{
			if (_action == C_ACT_PIG_FALL || _action == C_ACT_PIG_DIE) 
			{
				return;
			}
		}
		int hp = getHurtHp(type);
		int kind = 11;
		boolean isLeft = true;
		if (actor._x > _x)
			isLeft = false;
		// A BaiZhanTang attacker is ignored when it is left of the pig with _isFlip set, or right
		// with it clear.
		if ((isLeft && actor._isFlip) || (!isLeft && !actor._isFlip))
		{
			if(actor._type==ACTOR_BAIZHANTANG)
				return ;
		}
		switch (type) 
		{
		case C_HURT_BAI_TICK_OUT:
		case C_HURT_GUO_MOUNTAIN:
		case C_HURT_MO_PIG:
			kind = 20;
			break;
		case C_HURT_BAI_SUN_FLOWER:
			kind = 30;
			break;
		case C_HURT_ENEMY_BUMP:
			kind = 21;
			break;
		case C_HURT_NO_ATTACK:
			return;
		case C_HURT_EXPLOSION:
		case C_HURT_BOSS_THROW:
		case C_HURT_CANNON:
			kind =40;
			break;
		case C_COLLIDE_BAIZHANTANG:
			return;
		case C_HURT_LI_TOP_DOWN:
			if(_platform!=null)
				_platform.releasePlatform();
			disLife();
			changeCake(_type);
			break;
		}
		_hp -= hp;

		// Unlike thieves, a frozen pig keeps the sunflower damage.
		if (kind / 10 == 3) 
		{
			_vx = 0;
			_thiefTimeTick = 0;
			_isStop = true;
		} 
		else if (kind / 10 == 1) 
		{
			if(_hp<=0)
			{
				changeAction(C_ACT_PIG_DIE | _flipFlag);
				return ;
			}
			flashView(_x, _y -  (10 << 10), 1);
			_vx =0;
			if(isLeft)
				changeAction(C_ACT_PIG_HURT_1 | 0x80000000);
			else
				changeAction(C_ACT_PIG_HURT_1);
		}
		else if (kind / 10 == 2)
		{
			if (_isStop) 
			{
				_isStop = false;
				_thiefTimeTick = 0;
			}
			if(kind%10 ==1)
				_isFly = false;
			else
				_isFly = true;
			_pigTimeTick = 0;
			flashView(_x, _y -  (10 << 10), 2);
			if (isLeft)
			{
				// Knocked away at 6144 from the attacker's side, with the 8-frame fall timer
				// restarted.
				_vx = 6144;
				changeAction(C_ACT_PIG_FALL | 0x80000000);
			}
			else 
			{
				_vx = -6144;
				changeAction(C_ACT_PIG_FALL);
			}
		}
		else if (kind / 10 == 4) 
		{
			if(_isStop)
			{
				_isStop = false;
				_thiefTimeTick = 0;
			}
			// Blast hits on a pig already dying keep the damage but do not change its action.
			if(_action == C_ACT_PIG_DIE)
				return ;
			_vx = 0;
			_vy = 0;
			changeAction(C_ACT_PIG_HURT_2 | _flipFlag);
		}
	}

	protected boolean issolid(int id) 
	{
		// 小偷小猪不去碰管子

		if (id == 1 || id == 2
				|| id == 5)
			return true;
		return false;
	}

	/**
	 * 不可穿越，可以靠近
	 * 
	 * @param actor
	 */
	protected void traverseUnable(Actor actor) 
	{
		// Left of the blocker, x becomes the blocker's x plus its _l offset minus this actor's _r
		// offset and 2 px more; on the other side it mirrors this with _r and _l. Then _vx is
		// zeroed.
		if (_x < actor._x)
			_x = actor._x + (actor._l << 10) - ((_r + 2) << 10);
		else
			_x = actor._x + (actor._r << 10) - ((_l - 2) << 10);
		_vx = 0;
	}

	protected void stop() 
	{
		_thiefTimeTick = 0;
		_pigTimeTick = 0;
		_vx = 0;
		// Only a living actor goes back to action 0, the wait pose.
		if(_hp > 0)
			changeAction(0|_flipFlag);
	}

	protected void startScriptActorMove(int tox, int toy) 
	{
		// tox is in pixels and compared with _x >> 10; the walk speed is 6144 toward it.
		if (tox < _x >> 10) 
		{
			_vx = -6144; // 向左走
			changeAction(C_ACT_THIEF_WALK | 0x80000000);
		}
		else
		{
			_vx = 6144; // 向右走
			changeAction(C_ACT_THIEF_WALK);
		}
	}

	protected boolean endScriptActorMove(int tox, int toy) 
	{
		// GameScreen._safeTimeTick is a shared static counter: after 601 calls the move ends
		// anyway. It is reset only when it expires.
		if (GameScreen._safeTimeTick++ > 600) 
		{
			GameScreen._safeTimeTick = 0;
			return true;
		}
		// Arrival within 8 px snaps x to tox exactly and stops.
		if (Math.abs((_x >> 10) - tox) < 8) 
		{
			_x = tox << 10;
			stop();
			return true;
		} 
		else 
		{
			return false;
		}
	}

	protected boolean checkPlatform() 
	{
		if (super.checkPlatform()) 
		{
			// With bounces used up (count below 0), the thief no longer stands on boards.
			if (_boardJumpNum < 0) 
			{
				_platform.releasePlatform();//弹跳次数用完，释放板子
				return false;
			}
			// Landing faster than 5120 on a board whose fashion is 0 sets the BridgeBoard static
			// spring state and passes this actor's _id to springHuman.
			if (_vy > 5 * 1024)
			{
				if (_platform.isBoard() &&_platform.getFashion() == 0)
				{
					BridgeBoard._bridgeMoveState = 1;
					BridgeBoard._jumpDownId = _platform.getID() - BridgeBoard._firstBridgeID;
					BridgeBoard._jumpDownSpeed = 10 * 1024;
					BridgeBoard.setBoardSpring(3);
					BridgeBoard.springHuman(_id);
				}
			}
			return true;
		} 
		else 
		{
			if (_platform != null)
				_platform.releasePlatform();
			return false;
		}
	}

	protected void boardSpring(int type) 
	{
		// Starting from 2, the first bounce leaves 1 (speed -14336), and the second leaves 0
		// (-14336, counted as a kill). The third leaves -1 (-12288), after which onFall and
		// checkPlatform treat the bounces as used up.
		_boardJumpNum--;
		if (_boardJumpNum == 0)
			MainActor._enemyNum++;
		if (_boardJumpNum == 2) 
		{
			// Reached only from a count of 3: -4096 << 2 = -16384.
			_vy = -4 * 1024;
			_vy = _vy << 2;
		} 
		else if (_boardJumpNum == 1 || _boardJumpNum == 0) 
		{
			_vy = -14 * 1024;
		} 
		else 
		{
			_vy = -12 * 1024;
		}
	}

	public void draw(Graphics g, int cx, int cy) 
	{
		super.draw(g, cx, cy);
		if (_isStop) 
		{
			// Integer division: a tick of 0 shows 10 and a tick of 95 shows 0. The number is drawn
			// 6 px right and 50 px above the actor, shifted by C_MAP_OFF_Y.
			int count = STOP_TIME;
			count -= _thiefTimeTick;
			count /= 10;
			Function.drawNumber(g, (_x >> 10) - cx + 6,
					(_y >> 10) - cy - 50+TiledBackground.C_MAP_OFF_Y,
					count, false, false);
		}
	}

}
