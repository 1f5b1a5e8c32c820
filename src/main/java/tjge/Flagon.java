/*
 * Runs a breakable object whose mode comes from spawn byte 7. In C_THIEF mode, a thief, hen, pig
 * or black human that triggers it is removed, the object breaks, and the main actor gets food. In
 * C_ACTIVE mode, once script call 0 sets _triggered, it launches pooled copies sideways on a
 * timer. In its wait action it only checks contact with the main actor. While moving,
 * checkFlagonHit breaks it on the first target it strikes. notify lets a bomb break it, or lets
 * ACTOR_GUOFURONG knock it into a short flight that ends broken, and a broken one is removed when
 * its animation ends.
 */
package tjge;

/**
 *怪物ID号：29
 * 此对象可以被标志触发思想
 * 但也可以是分支怪主动发射的子弹对象
 * 也可以作为一个终端我方返回(6)和跳返回(6)的触发对象
 * 既红、绿配置分支
 * 红配置0：由博士脚本触发
 * 红配置-1：由终端巴乔触发
 * 绿配置：-2：由分支怪物主动发出
 *
 */
public class Flagon extends Human {
	/**
	 * This counts calls during a knocked flight before breaking.
	 */
	private int _flagonTimeTick = 0;

	public int _flagonMode, _flagonDirection;
	
	public final int C_ACT_FLAGON_WAIT = 0;
	public final int C_ACT_FLAGON_MOVING = 1;
	public final int C_ACT_FLAGON_BROKEN = 2;
	
	/**
	 * These are the mode values read from byte 7. Byte 8 picks the launch direction in C_ACTIVE
	 * mode.
	 */
	public final static int C_ACTIVE = -2;
	public final static int C_THIEF = -1;
	public final static int C_TRIGGER = 0; 
	
	public boolean _flyBreak;
	
	/**
	 * Both fields are reset in each init, so a reused pooled object starts idle.
	 */
	boolean _triggered = false;
	int _timeTick = 0;

	public Flagon(int type, Animation ai) {
		super(type, ai);
		_ownKind = C_AIM_ENEMY;
	}

	protected boolean init(byte b[]) {
		boolean rtn = super.init(b);
		_flagonTimeTick = 0;
		_relation = 3;
		_flagonMode = b[7];
		_flagonDirection = b[8];
		_boff = 5;
		_triggered = false;
		_flyBreak = false;
		_timeTick = 0;
		
		return rtn;
	}
	
	/**
	 * Resets a pooled flagon to a spawn point. _flagonMode and the action are left unchanged.
	 */
	public void init(int x, int y) {
		_x = x;
		_y = y;
		
		_flyBreak = false;
		
		_boff = 5;
		_triggered = false;
		_timeTick = 0;
		
		_relation = 3;	
	}		

	public void step() {
		// Physics runs only while moving or broken.
		if (_action != C_ACT_FLAGON_WAIT)
			super.step();
	}

	public void ai() {
		if (_flagonMode == C_THIEF) {
			Actor triggeredActor = triggerFeedback(C_TRIGGER);
			
			if(triggeredActor != null &&	(triggeredActor._type == ACTOR_THIEF || triggeredActor._type == ACTOR_HEN || triggeredActor._type == ACTOR_PIG || triggeredActor._type == ACTOR_BLACKHUMAN)) {
			    triggeredActor.disLife();
			    changeAction(C_ACT_FLAGON_BROKEN);
			    
			    ((MainActor)_scene.getMainActor()).bonus(ACTOR_BAG_FOOD, 1);
			}
		
			// In thief mode, the broken animation ends by removing the object.
			if(_action == C_ACT_FLAGON_BROKEN && isActionEnd()) {
			    disLife();
			}

			return;
		}
		else if(_flagonMode == C_ACTIVE) {
			if(_visible && _triggered) {
				// With _timeTick starting at 10, the first launch comes after 7 calls and each
				// later one after 17.
				if(_timeTick++ > 0x0f) {
					_timeTick = 0;
				
					Flagon flagon = (Flagon)_scene.fetchActorFromPool(ACTOR_FLAGON, -1);

					flagon.changeAction(C_ACT_FLAGON_MOVING);
					flagon.init(_x, _y);
				
					// _flagonDirection 0 sends it right, and any other value sends it left.
					if(_flagonDirection == 0) {
					    flagon._vx = 6000;
					}
					else {
					    flagon._vx = -6000;
					}	
				}
			}
		}
		
		
		
		if(_action == C_ACT_FLAGON_WAIT) {
			checkCollideMainActor();
			
			Actor mainActor = _scene.getMainActor();			
			if(mainActor._type == ACTOR_HEN && collide(mainActor)) {		
				mainActor.notify(this);
			}
		
			return ;
		}
		else if(_action == C_ACT_FLAGON_MOVING) {
    	            // A knocked flagon breaks on the fourth call without testing hits.
    	            if(_flyBreak) {
			if(_flagonTimeTick++ > 0x02) {
				_flagonTimeTick = 0;
			    	changeAction(C_ACT_FLAGON_BROKEN);	
			    }
			    return ;
		    	}
			
			Actor hitActor = checkFlagonHit();
			// Other flagons do not break a moving one.
			if(hitActor != null && hitActor._type != ACTOR_FLAGON) {
			
				_flagonTimeTick = 0;
				_vx = 0;

				changeAction(C_ACT_FLAGON_BROKEN);
				// Clearing the loop flag lets the broken animation reach its end so that removal
				// can happen.
				_loopAction = false;
			}
		}
		else if(isActionEnd()) {
		    	// Any other action, which in practice is the broken one, is removed when it
		    	// finishes.
		    	disLife();
		}
	}

	public int getHurtMode() {
		return C_HURT_FLAGON;
	}

	public boolean notify(Actor active) {
		if(active._type == ACTOR_BOMB) {
			_loopAction = false;
			changeAction(C_ACT_FLAGON_BROKEN);
		}
		else if(active._type == ACTOR_GUOFURONG) {
		    _gravity = 0;
		    _flyBreak = true;
		    changeAction(C_ACT_FLAGON_MOVING);
		    if(active._isFlip) {
		        _vx = -15360;
		        _vy = -5120;
		    }
		    else {
		        _vx = 15360;
		        _vy = -1024;
		    }
		    
		    return true;
		}

		return false;
	}
	
	public Actor checkFlagonHit(){
	    int hitIndex = -1;
		int[] activeSum = {0};
		Actor[] activeActors = _scene.getActiveInsts(activeSum);

		for(int i = 0 ; i < activeSum[0]; i++) {
			Actor acti = activeActors[i];
			
			// A target must share a bit of _relation with its _ownKind, and it must lie ahead in
			// the direction of travel or at the same x.
			if(acti._active && acti != this && (_relation & acti._ownKind) != 0) {
				if((_vx >= 0 || acti._x <= _x) &&
				   (_vx <= 0 || acti._x >= _x)) {
					if(collide(acti)) {					
						//特例判断	
						if(acti._type == ACTOR_BAIZHANTANG) {
							// An ACTOR_BAIZHANTANG counts as hit only within 15360 of its centre.
							int shieldWidth = 15360;
							int leftShield = acti._x - shieldWidth;
							int rightShield = acti._x + shieldWidth;
							if((_x < leftShield) || (_x > rightShield))
								continue;
						}
						
						// The first collider is returned. Scanning stops once a target accepts the
						// notify and process returns false.
						if(hitIndex == -1)
							hitIndex = i;
					    if(acti.notify(this) && !process(acti))
						    break;
					}
				}
			}
		}

		if(hitIndex >= 0)
		    return activeActors[hitIndex];
		
		return null;
	}
	
	protected void startScriptCallFunction(int num, int p0, int p1) {
	    // Script call 0 starts the C_ACTIVE launches and preloads the timer.
	    if(num == 0) {
		_timeTick = 10;
		_triggered = true;
	    }
	}

	protected boolean endScriptCallFunction(int num, int p0, int p1) {
	   // Call 0 reports finished at once. Other calls return false.
	   if(num == 0)
	       return true;
	   
	    return false;
	}
}
