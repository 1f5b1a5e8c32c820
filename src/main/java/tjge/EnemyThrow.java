/*
 * Runs three enemy kinds from one class by branching on _type: a gun that fires pooled bullets, a
 * dog that throws pooled bones and reacts to hits, and a black human that rolls or falls toward
 * the focus actor. init reads the spawn bytes into per-type ranges, hit points and shot settings.
 * step runs per-frame contact checks before handing over to Human, and ai advances each kind's
 * action state machine. notify sends incoming hits to dogCollide or collideBlackHuman, which set
 * velocities, hp and actions that ai reads on later frames. fire arms the gun from outside, and
 * the gun spawns its shot on frame 3 of the fire action.
 */
package tjge;

/*
 定义了一些可以进行打击判定的怪物。注意一点的是，这些可以产生打击判定的怪物均可以被打击。
1.电影模式场景中的黑人士兵
  怪物ID号：10
2.患蜂皇病的狗
  怪物ID号：8
3.比较厉害的波式
  怪物ID号：31
*/
public class EnemyThrow extends Human {
	private final static int C_ACT_BIG_GUN_WAIT = 0;
	private final static int C_ACT_BIG_GUN_FIRE = 1;

	private final static int C_ACT_BLACK_HUMAN_WALK = 0;
	private final static int C_ACT_BLACK_HUMAN_ROLL = 1;
	private final static int C_ACT_BLACK_HUMAN_FALL = 2;

	/**
	 * _BulletFrame is the flight time in frames that getVX and getVY divide by. It is 20 by
	 * default, 12 for the soldier, and drops to 5 once the dog sees a hen as main actor, where it
	 * stays until the next init.
	 */
	private int _alarmDistanceX, _alarmDistanceY, _BulletFrame = 20;

	private boolean _isAlarming;

    //dog action state
	private final static int C_ACT_DOG_WAIT = 0;
	private final static int C_ACT_DOG_CRY = 1;
	private final static int C_ACT_DOG_ATTACK = 2;
	private final static int C_ACT_DOG_HURT = 3;
	private final static int C_ACT_DOG_FALL = 4;
	private final static int C_ACT_DOG_DIE = 5;
	private final static int C_ACT_DOG_HURT_BLACK = 6;
	/**
	 * This counter is shared by stepDog and every dog action in aiDog. Each transition resets it
	 * so that the next state counts from zero.
	 */
	private int _dogTimeTick = 0;
	private int _boneTimeTick = 0;
	private boolean _canBone = false;
	/**
	 * _isStop is set by a process-30 hit in dogCollide, and it freezes the dog in stepDog. _isFly
	 * lets the fall action last up to 9 calls instead of ending at once.
	 */
	private boolean _isStop, _isFly;
	
	/**
	 * These are offsets of the bullet spawn point from the gun's position. The x offset is
	 * subtracted instead of added when _isFlip is set.
	 */
	private final static int C_FIRE_OFF_X = 15360;
	private final static int C_FIRE_OFF_Y = 35840;

	// bigGun
	private boolean _canFire = false;  
	private int _fireValue = 0;
	private int _fireType = 2, _fireAngle = 0;
	/**
	 * This bounds the random extra speed added to both components of a type-0 gun shot when
	 * _fireType is 2.
	 */
	private final static int C_RANDOM_X = 0x1770;
	private final static int C_RANDOM_Y = 0x3000; 
	/**
	 * This comes from spawn byte 7 and picks the shot case in aiBigGun.
	 */
	public int _bigGunType;
	public MainActor _boss = null;
	public boolean _isBossDog;

	/**
	 * fire sets this only when the boss is ACTOR_BAIZHANTANG, and it is cleared after the shot on
	 * frame 3.
	 */
	private boolean _controlBigGun = false;

	public final static int C_BORN_X = 0;
	public final static int C_BORN_Y = 20;

	public EnemyThrow(int type, Animation ai) {
		super(type, ai);
		_ownKind = C_AIM_ENEMY;
	}

	/**
	 * Byte 7 means something different for each type: the boss flag for the dog and the shot kind
	 * for the gun. The soldier branch does not read it.
	 */
	protected boolean init(byte b[]) {
		_BulletFrame = 20;//保存敌人发射子弹的帧值

		super.init(b);

		if (_type == ACTOR_DOG) { // 患魔王病的动物
			_hp = 12;
			_alarmDistanceX = 122880;
			_alarmDistanceY = 122880;
			//is boss dog
			if(b[7] != 0) {
			    _isBossDog = true;
			}
			else {
			    _isBossDog = false;
			}
			}
		else if(_type == ACTOR_BIG_GUN) {  //可以发射波式射击的枪
			_alarmDistanceX = 512000;
			_alarmDistanceY = 512000;
			_ownKind = C_AIM_DISPLAY;

			_canFire = false;  
			_controlBigGun = false;
			
			_bigGunType = b[7];   // 发射子弹种类（普通or菱形）
			// Byte 8 is read only when the array has at least 9 bytes. Otherwise _fireAngle keeps
			// its earlier value, which starts at 0.
			if(b.length - 1 >=  8) {
			    _fireAngle = b[8];
			    }
			}
		else { // red dress soldier
			_BulletFrame = 12;
			_hp = 6;
			_alarmDistanceX = 122880;
			_alarmDistanceY = 256000;
			_relation = 1;
		}
		return true;
	}

	public void step() {
	    if(_type == ACTOR_BIG_GUN) {
		checkTraversing();
	    }
	    else if (_type == ACTOR_DOG) {
			// A dead dog stops checking contact, and super.step is skipped for as long as stepDog
			// reports the dog stopped.
			if (_hp > 0)
				checkCollideMainActor();

			if (stepDog())
				return;
		} else if (_type == ACTOR_BLACKHUMAN) {
			// A dynamic black human that is falling loses its gravity each step.
			if (isDynamicActor() && _action == C_ACT_BLACK_HUMAN_FALL)
				_gravity = 0;

			if (_hp > 0) {
				checkCollideMainActor();
			}
		} 
		super.step();
	}

	/**
	 * While moving, _canBone becomes true every 12 steps, on its own bone counter. While stopped,
	 * it shares _dogTimeTick with aiDog, returns true for 50 steps and then clears _isStop.
	 */
	private boolean stepDog() {
		if (!_isStop) {
			if (_boneTimeTick++ > 10) { // cake count
				_canBone = true;
				_boneTimeTick = 0;
			}
		} else {
			if (_dogTimeTick++ < 50)
				return true;

			_dogTimeTick = 0;
			_isStop = false;
		}
		return false;
	}

	public void ai() {
	    if(_type == ACTOR_BIG_GUN) {
		aiBigGun();
		}
	    else if (_type == ACTOR_DOG) {
			aiDog();
		} else if (_type == ACTOR_BLACKHUMAN) {
			// Static black humans run the full state machine. Dynamic ones only check the
			// life-loss and out-of-map conditions while rolling, or while walking in turn mode.
			if (!isDynamicActor()) {
				aiBlackHuman();
			} else if (_action == C_ACT_BLACK_HUMAN_ROLL
					|| _isTurnMode && _action == C_ACT_BLACK_HUMAN_WALK) {
				if (_isTurnMode) {
					// Positions are shifted right by 10 before being compared with scene width. A
					// turn-mode walker that lands past the right edge costs the player a life.
					if (_onGround && _action == C_ACT_BLACK_HUMAN_WALK
							&& (_x >> 10) > _scene.getWidth())
						_scene.gameLoseLife();
				} else
					triggerFeedback();

				// Leaving the map on the left, right or bottom removes the actor before anything
				// else runs this frame.
				if (_x < 0 || ((_x >> 10) > _bk.getMapWidth())
						|| ((_y >> 10) > _bk.getMapHeight())) {
					disLife();
					return;
				}
			} else if (_action == C_ACT_BLACK_HUMAN_FALL && !_visible) {
				disLife();
			}
		}
	}

	private void aiBlackHuman() {
		Actor fo = _scene.getFocusActor();

		// The alarm box is checked on each axis separately. For example, a soldier alarms when the
		// focus is within 122880 horizontally and 256000 vertically.
		if (Math.abs(fo._x - _x) < _alarmDistanceX
				&& Math.abs(fo._y - _y) < _alarmDistanceY) {
			_isAlarming = true;
		} else {
			_isAlarming = false;
		}

		if (_action == C_ACT_BLACK_HUMAN_WALK) {
			if (_isAlarming) {
				if (fo._type == ACTOR_MOXIAOBEI) {
					// Against ACTOR_MOXIAOBEI it uses a fixed hop to the left. Against others it
					// aims using getVX and getVY, for example 102400 to the right with
					// _BulletFrame 12 gives vx 102400/22 = 4654.
					_vx = -6144;
					_vy = -3096;
					_gravity = 3096;
				} else {
					_gravity = 1000;
					_ay = _gravity;
					_vy = getVY(fo._x, fo._y);
					_vx = getVX(fo._x, fo._y);
				}
				changeAction(C_ACT_BLACK_HUMAN_ROLL);
			}
		} else if (_action == C_ACT_BLACK_HUMAN_ROLL) {
			if (collide(fo)) {
				fo.notify(this);
			}
			if (fo._type != ACTOR_MOXIAOBEI) {
				// Once downward speed passes 3072 the roll becomes a straight fall.
				if (_vy > 3072) {
					_vx = 0;
					_gravity = 3072;
					changeAction(C_ACT_BLACK_HUMAN_FALL);
				}
			} else if (_onGround) {
				_vy = -5120;
			}
		} else if (_action == C_ACT_BLACK_HUMAN_FALL) {
			if (_onGround)
				if (_hp < 0) {
					disLife();
				} else
					changeAction(Integer.MIN_VALUE);
		}
	}

	private void aiDog() {
		Actor fo = _scene.getFocusActor();

		boolean isLeft = true;

		// isLeft stays true when the focus is at or left of the dog.
		if (fo._x > _x)
			isLeft = false;

		if (Math.abs(fo._x - _x) < _alarmDistanceX
				&& Math.abs(fo._y - _y) < _alarmDistanceY) {
			_isAlarming = true;
		} else {
			_isAlarming = false;
		}

		switch (_action) {
		case C_ACT_DOG_WAIT:
			if (_isAlarming) {
				_dogTimeTick = 0;
				if (isLeft)
					changeAction(C_ACT_DOG_ATTACK | Integer.MIN_VALUE);
				else {
					changeAction(C_ACT_DOG_ATTACK);
				}
			}
			// This test also runs in the call that switched to attack, but the tick was just
			// reset, so it cannot fire then. While not alarmed, it switches to crying on the 31st
			// call.
			if (_dogTimeTick++ >= 30) {
				_dogTimeTick = 0;
				changeAction(C_ACT_DOG_CRY | _flipFlag);
			}
			break;
		case C_ACT_DOG_CRY:
			if (isActionEnd()) {
				// The tick enters at 0, so the first call after the animation ends sees 0 and the
				// second sees 1. The dog goes back to waiting on that second call.
				if (_dogTimeTick++ % 2 == 1) {
					_dogTimeTick = 0;
					changeAction(C_ACT_DOG_WAIT |_flipFlag);
				}
			}
			break;
		case C_ACT_DOG_ATTACK:
			if (!_isAlarming) {
				_dogTimeTick = 0;
				changeAction(C_ACT_DOG_WAIT |_flipFlag);
			}
			// These two checks turn the attacking dog to face the focus again whenever it moves to
			// the other side.
			if (!isLeft && _isFlip)
				changeAction(C_ACT_DOG_ATTACK);
			if (isLeft && !_isFlip)
				changeAction(C_ACT_DOG_ATTACK | Integer.MIN_VALUE);
			// stepDog raises _canBone every 12 moving steps, so the dog throws at that rate while
			// attacking.
			if (_canBone) {
				_canBone = false;

				EnemyThing bone = (EnemyThing) _scene.fetchActorFromPool(
						ACTOR_BONE, -1);
				if(_scene.getMainActor()._type == ACTOR_HEN) {
				    _BulletFrame = 5;
				}    
				int vx = getVX(fo._x, fo._y);
				int vy = getVY(fo._x, fo._y);
				// Aimed velocities are kept only against ACTOR_BAIZHANTANG. Every other focus gets
				// the fixed lob of -8192, -14336.
				if (fo._type != ACTOR_BAIZHANTANG) {
					vx = -8192;
					vy = -14336;
				}
				if (bone != null)
					bone.init(vx, vy, _x, _y, this);
			}
			break;
		case C_ACT_DOG_HURT:
			// The hurt pose lasts 11 calls.
			if (_dogTimeTick++ >= 10) {
				_dogTimeTick = 0;
				changeAction(C_ACT_DOG_WAIT | _flipFlag);
			}
			break;
		case C_ACT_DOG_FALL:
			boolean isFlyAction = true;
			if (!_isFly)
				isFlyAction = false;
			// The tick is incremented before _position is tested. The fall ends after 9 calls,
			// when _position becomes non-zero, or at once if the dog is not flying.
			if (_dogTimeTick++ >= 8 || _position != 0) {
				_dogTimeTick = 0;
				isFlyAction = false;
			}
			if (!isFlyAction){
			    _vx = 0;
				changeAction(C_ACT_DOG_DIE | _flipFlag);
				}
			break;
		case C_ACT_DOG_DIE:
			// Dying waits 26 calls, or ends at once when _gs._curLevel is 6. A dog with hp left
			// then revives into waiting.
			if (_dogTimeTick++ >= 25 || _gs._curLevel == 6) {
				_dogTimeTick = 0;
				if (_hp > 0) {
					changeAction(C_ACT_DOG_WAIT | _flipFlag);
				} else {
					disLife();
				}
			}
			break;
		case C_ACT_DOG_HURT_BLACK:
			if(isActionEnd()) {
				if(_hp <= 0) {
					disLife();
				}
				else {
					changeAction(C_ACT_DOG_DIE | _flipFlag);
				}
			}
			break;
		}
	}

	private void aiBigGun() {
		Actor fo = _scene.getFocusActor();

		// The gun waits until fire() sets either flag.
		if (_action == C_ACT_BIG_GUN_WAIT) {
			if (_controlBigGun) {
				changeAction(C_ACT_BIG_GUN_FIRE | _flipFlag);

			} else if (_canFire) {
				changeAction(C_ACT_BIG_GUN_FIRE | _flipFlag);
			}
		} else if (_action == C_ACT_BIG_GUN_FIRE) {
			if (_curFrame == 3) {
				Function.playSound(GameMIDlet.C_SOUND_HIT_ENEMY, 1);
				EnemyThing bullet = (EnemyThing) _scene.fetchActorFromPool(ACTOR_BOMB, -1);
				// Aimed velocities are used by case 3, and by case 0 when _fireType is not 0, 1 or
				// 2.
				int vx = getVX(fo._x, fo._y);
				int vy = getVY(fo._x, fo._y);
				// _isFlip only mirrors the spawn point. The velocities are used as computed. No
				// shot is made when the pool returns no bullet.
				if (bullet != null)
				switch (_bigGunType) {
				case 0:
					if (_fireType == 2) {
						vx = -(0x1B58 + Function.Random(C_RANDOM_X));
						vy = -(0x3000 + Function.Random(C_RANDOM_X));
					} else if (_fireType == 0) {
						vx = -0x1000;
						vy = -0x2800;
					} else if (_fireType == 1) {
						vx = -0x1C00;
						vy = -0x2c00;
					}
					if (_isFlip) {
						bullet.init(vx, vy, _x - C_FIRE_OFF_X,
								_y - C_FIRE_OFF_Y, this);
					} else {
						bullet.init(vx, vy, _x + C_FIRE_OFF_X,
								_y - C_FIRE_OFF_Y, this);
					}
					// Type 0 and type 2 shots become the camera focus.
					_scene.setFocusActor(bullet);
					_gs.unlockCamera();
					break;
				case 1: //导弹
				    int bulletVx, bulletVy;
				    if(_fireAngle == 0) {
					bulletVx = -0x400;
					bulletVy = -0x1000;
				    }
				    else if(_fireAngle == 1) {
					bulletVx = -0x400;
					bulletVy = -0x1400;
				    }
				    else {
					bulletVx = -0x400;
					bulletVy = -0x1800;
				    }
				    if (_isFlip) {
					bullet.init(bulletVx, bulletVy, _x - C_FIRE_OFF_X,_y - C_FIRE_OFF_Y, this);
				    } else {
					bullet.init(bulletVx, bulletVy, _x + C_FIRE_OFF_X,_y - C_FIRE_OFF_Y, this);
				    }
				    break;
				case 2: //巴乔的护身朱砂子弹
				    // Unary minus binds before the shift, so a _fireValue of 5 gives (-5) << 10 =
				    // -5120.
				    int protectBulletVy = -_fireValue << 10;
				    int protectBulletVx = 8192;
				    if(_isFlip) {
					bullet.init(protectBulletVx,protectBulletVy, _x - C_FIRE_OFF_X, _y - C_FIRE_OFF_Y, this);
				    }
				    else {
					bullet.init(protectBulletVx,  protectBulletVy,  _x + C_FIRE_OFF_X, _y - C_FIRE_OFF_Y, this);
				    }
				    _scene.setFocusActor(bullet);
				    _gs.unlockCamera();
				    break;
				case 3:
				    if (_isFlip) {
					bullet.init(vx, vy, _x - C_FIRE_OFF_X,
							_y - C_FIRE_OFF_Y, this);
				       } else {
					bullet.init(vx, vy, _x + C_FIRE_OFF_X,
							_y - C_FIRE_OFF_Y, this);
				    }
				    break;
				case 4: //4节头目的蜂蜜炸弹
				    int honeyVy = -6144;
				    // For example, a _fireValue of 2 gives (-2 - 3) * 400 = -2000.
				    int honeyVx = (-_fireValue - 3) * 400;				  
				    if(_isFlip) {
					bullet.init(honeyVx, honeyVy, _x - C_FIRE_OFF_X, _y - C_FIRE_OFF_Y, this);
				    }
				    else {
					bullet.init(honeyVx, honeyVy, _x + C_FIRE_OFF_X, _y - C_FIRE_OFF_Y, this);
				    }
				    break;
				default:
				    break;
				}
				// Both arming flags are cleared once frame 3 is reached, so WAIT will not re-enter
				// FIRE until fire() is called again.
				_canFire = false;
				_controlBigGun = false;
			}
			if (isActionEnd()) {
				changeAction(C_ACT_BIG_GUN_WAIT | _flipFlag);
			}
		}
		// A type-1 gun also hurts the focus actor on contact every frame.
		if (_bigGunType == 1) {
			if (collide(fo)) {
				fo.notify(this);
			}
		}

	}

	/*
	 * 
	 * 对象被攻击通知
	 */
	public boolean notify(Actor a) {
		// Bones never damage the dog.
		if (a._type == ACTOR_BONE && _type == ACTOR_DOG)
			return false;

		if (checkRelation(a.getRelation()) && checkSequence(a)) {
			int hpBefore = _hp;
			if (_type == ACTOR_DOG) {
				if (a._type == ACTOR_BONE)	return false;	
				dogCollide(a);
			} else if (_type == ACTOR_BLACKHUMAN) {
				if(a._type == ACTOR_EGG)	return false;		
				collideBlackHuman(a);
			}
			// A kill is counted only on the hit that takes hp from positive to zero or below, and
			// only for static actors.
			if (_hp <= 0 && hpBefore > 0 && (!isDynamicActor()))
				MainActor._enemyNum++;
			return true;
		}

		return false;
	}

	private boolean collideBlackHuman(Actor a) {
		int ah = a.getHurtMode();
		// Four hurt modes knock the soldier out at once with a fixed arc. An egg subtracts its
		// C_HURT_HP value and stops a roll. Other modes change nothing but still return true.
		if (ah != C_HURT_NO_ATTACK) {
			int ahp = Actor.C_HURT_HP[ah];
			
			switch(ah) {
			case C_HURT_BAI_NORMAL:
			case C_HURT_LI_TOP_DOWN:
			case C_HURT_MO_PIG:
			case C_HURT_EXPLOSION:
			{
		 	                flashView(_x, _y, 2);
			            changeAction(C_ACT_BLACK_HUMAN_FALL);
		        	    _hp = 0;
		            	    _vx = 12288;
		                    _vy = -18432;
				    _gravity = 200;
				    break;
			}
			case C_HURT_EGG:
			{		
			    _hp -= ahp;
				flashView(_x, _y, 2);
				if (_action == C_ACT_BLACK_HUMAN_ROLL) {
					_vx = _vy = 0;
					_gravity = 3072;
					changeAction(C_ACT_BLACK_HUMAN_FALL);
				}	
				break;
			}
			}
			return true;
		}
		return false;
	}

	private void dogCollide(Actor a) {
		int ah = a.getHurtMode();
		int ahp = getHurtHp(ah);
		// tens digit: kind of reaction, units digit: its variant
		int process = 11;

		boolean isLeft = true;
		if (a._x > _x)
			isLeft = false;

		switch (ah) {
		case C_HURT_NO_ATTACK:
			return;
		case C_HURT_BAI_TICK_OUT:
		case C_HURT_GUO_MOUNTAIN:
			process = 20;
			break;
		case C_HURT_BAI_SUN_FLOWER:
			process = 30;
			break;
		case C_HURT_LI_TOP_DOWN:
			// A top-down hit is ignored while the dog is dying and rising faster than 3096.
			// Otherwise the dog is removed, a cake is dropped, and the hit still falls through to
			// the process-11 reaction.
			if (_action == C_ACT_DOG_DIE && _vy < -3096)
				return;
			disLife();
			changeCake(_type);
			break;
		case C_HURT_MO_PIG:
			flashView(_x, _y, 2);
			changeAction(C_ACT_DOG_FALL | Integer.MIN_VALUE);
			_gravity = 1000;
			_vx = 12288;
			_vy = -18432;
			_hp = 0;
			return;
		case C_HURT_ENEMY_BUMP:
			// A bump costs exactly 1 hp and uses the non-flying fall, variant 1.
			ahp = 1;
			process = 21;
			break;
		case C_HURT_ENEMY_THROW:
		case C_HURT_ENEMY_NORMAL:
			// Enemy throws and hits do nothing while the dog is alarmed. Otherwise they cost 0 hp
			// but still play the hurt reaction.
			if (_isAlarming)
				return;
			ahp = 0;
			break;
		case C_HURT_EXPLOSION:
		case C_HURT_BOSS_THROW:
		case C_HURT_CANNON:
			process = 40;
		}

		_hp -= ahp;

		if (process / 10 == 1) {
			_vx = 0;
			if (_isStop) {
				_isStop = false;
				_dogTimeTick = 0;
			}
			if (_hp <= 0)
				changeAction(C_ACT_DOG_DIE | _flipFlag);
			else {
				if (isLeft)
					changeAction(C_ACT_DOG_HURT | Integer.MIN_VALUE);
				else
					changeAction(C_ACT_DOG_HURT);
			}
		}

		else if (process / 10 == 2) {
			// Any new hit clears a stop that is in progress.
			if (_isStop) {
				_isStop = false;
				_dogTimeTick = 0;
			}
			if (_action == C_ACT_DOG_DIE || _action == C_ACT_DOG_FALL)
				return;

			// Code 21 gives a fall that ends at once. Code 20 gives one that can last up to 9
			// calls.
			if (process % 10 == 1)
				_isFly = false;
			else
				_isFly = true;

			_dogTimeTick = 0;

			// The dog is knocked away from the attacker, so an attacker on its right sends it left
			// at -6144.
			if (isLeft) {
				_vx = 6144;
				changeAction(C_ACT_DOG_FALL | Integer.MIN_VALUE);
			} else {
				_vx = -6144;
				changeAction(C_ACT_DOG_FALL);
			}
		}

		else if (process / 10 == 3) {
			// Code 30 only stops the dog, and stepDog then holds it for 50 steps.
			_vx = 0;
			_dogTimeTick = 0;
			_isStop = true;
		} else if (process / 10 == 4) {
			if (_isStop) {
				_isStop = false;
				_dogTimeTick = 0;
			}
			if (_action == C_ACT_DOG_DIE)
				return;

			_vx = 0;
			_vy = 0;
			changeAction(C_ACT_DOG_HURT_BLACK | _flipFlag);
		}
	}

	private void changeCake(int type) {
		// Only a dog drops a cake. It appears at the dog's position if the pool has one free.
		if (type == ACTOR_DOG) {
			Actor cake = _scene.fetchActorFromPool(
					ACTOR_DOG_CAKE, -1);
			if (cake != null) {
				cake._x = _x;
				cake._y = _y;
			}
		}
	}

	private int getVY(int dstX, int dstY) {
		// This is a ballistic estimate: the vertical offset minus n(n-1)*1000 is spread over n
		// frames, or over n+5 when _y exceeds dstY by more than 40960. With n = 12 and equal
		// heights it gives -132000 / 12 = -11000.
		if (_y - dstY > 40960)
			return (dstY - _y - _BulletFrame * (_BulletFrame - 1)
					* 2000 / 2)
					/ (_BulletFrame + 5);
		else
			return (dstY - _y - _BulletFrame * (_BulletFrame - 1)
					* 2000 / 2)
					/ (_BulletFrame);
	}

	private int getVX(int dstX, int dstY) {
		// This spreads the horizontal offset over _BulletFrame + 10 frames.
		return (dstX - _x) / (_BulletFrame + 10);
	}

	public int getHurtMode() {
		// Only a black human, or a dog in its fall action, hurts what it touches.
		if (_type == ACTOR_BLACKHUMAN)
			return C_HURT_ENEMY_BUMP;
		if(_type == ACTOR_DOG && _action == C_ACT_DOG_FALL) {
		    return C_HURT_ENEMY_BUMP;
		}
		return C_HURT_NO_ATTACK;
	}

	///////////////////////////////////////////////
	public void fire(int fireType, int fireValue, MainActor boss) {
		// fireType and fireValue shape the type-0, type-2 and type-4 shots in aiBigGun. This arms
		// the gun for one shot on its next ai call while waiting.
		_canFire = true;
		_fireType = fireType;
		_fireValue = fireValue;
		
		_boss = boss;
		if(_boss != null && _boss._type == ACTOR_BAIZHANTANG) {
		    _controlBigGun = true;
		    }
	}

	///////////////////////////////////////////////
	protected boolean issolid(int tile) {
		// In turn mode the soldier also treats tile 2 as solid. The gun treats every tile as
		// solid.
		if (_type == ACTOR_BLACKHUMAN) {
			if (_isTurnMode)
				return tile == 1 || tile == 2;
			else
				return tile == 1;
		}
		else if(_type == ACTOR_BIG_GUN) {
		    return true;
		}

		return (tile == 1) || (tile == 2);
	}

	protected void stop() {
		// Action 0 is the wait or walk action for every kind here.
		_vx = 0;
		changeAction(C_ACT_DOG_WAIT | _flipFlag);
	}

	/*
	 * 两者碰撞反馈
	 */
	public boolean process(Actor a) {
		// A dynamic black human is bounced into a fall, keeping its direction at a fixed speed of
		// 8192. It always returns false.
		if (_type == ACTOR_BLACKHUMAN && isDynamicActor()) {
		    changeAction(C_ACT_BLACK_HUMAN_FALL);
			if (_vx > 0)
				_vx = 8192;
			else
				_vx = -8192;
			_vy = -18432;
		}
		return false;
	}

	public void initTeamEnemy() {
		// Turn-mode soldiers spawn at C_BORN_X and C_BORN_Y already rolling right, and they use
		// relation 3.
		init();
		_x = C_BORN_X;
		_y = C_BORN_Y;
		_vx = 5000;
		_isTurnMode = true;
		_ownKind = C_AIM_ENEMY;
		_relation = 3;
		changeAction(C_ACT_BLACK_HUMAN_ROLL);
	}

	public void onGround() {
		if (_isTurnMode) {
			// The switch to walking happens only on the first grounded step after being airborne.
			if (!_onPreGround) {
				_vx = 1500;
				changeAction(C_ACT_BLACK_HUMAN_WALK);
			}
		}
	}
}
