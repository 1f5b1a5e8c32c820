/*
 * Drives three helper characters from one class, choosing behaviour by _type. Guo Furong enters
 * sideways from beyond the camera, stops at a target x near the focus actor, attacks and leaves.
 * Li Dazui drops from above the camera, opens any bridge board it touches and flies away. Mo
 * Xiaobei either runs in spawning pigs (call mode) or runs under the player's keys (chase mode).
 * agreeAndHelp sets the start position and speed; each tick ai advances a per-type state machine,
 * and the landing, falling and wall callbacks adjust motion. Positions use 10 fractional bits, so
 * x >> 10 is a pixel column.
 */
package tjge;

import javax.microedition.lcdui.Graphics;

public final class MainFriend extends MainActor
{
    // Guo Furong actions
    private static final int C_ACT_GUOFURONG_JINK_OUT = 0;
    private static final int C_ACT_GUOFURONG_JINK_IN = 1;
    private static final int C_ACT_GUOFURONG_ATTACK = 2;

    // Guo Furong states
    private static final int C_STATE_GUOFURONG_OUT = 0;
    private static final int C_STATE_GUOFURONG_ATTACK = 1;
    private static final int C_STATE_GUOFURONG_BACK = 2;
    private static final int C_STATE_GUOFURONG_FAIL = 3;

    /**
     * Fixed point: 12 * 1024 is 12 pixels in the units of _x.
     */
    private static final int C_GUOFURONG_VX = 12 * 1024;
    
    /**
     * Fixed-point x where Guo Furong stops to attack. return_GuofurongHelp sets it from getTarget
     * before the base init runs.
     */
    private int _superAttackXpos;    
    
    // Li Dazui actions
    private static final int C_ACT_LIDAZUI_JINK_OUT = 0;
    private static final int C_ACT_LIDAZUI_JINK_IN = 1;
    private static final int C_ACT_LIDAZUI_ATTACK = 2;
    private static final int C_ACT_LIDAZUI_FAIL = 3;

    // Li Dazui states
    private static final int C_STATE_LIDAZUI_OUT = 0;
    private static final int C_STATE_LIDAZUI_ATTACK = 1;
    private static final int C_STATE_LIDAZUI_BACK = 2;
    private static final int C_STATE_LIDAZUI_FAIL = 3;

    private static final int C_LIDAZUI_VX = 14 * 1024;
    private static final int C_LIDAZUI_VY = 14 * 1024;
    
    /**
     * Set by process() while _state is 0, which is also the Li Dazui out state. Each tick in that
     * state it chooses between attack and fail.
     */
    private boolean _isSuperAttackSuccess;

    // Mo Xiaobei actions
    private static final int C_ACT_MOXIAOBEI_WAIT = 0;
    private static final int C_ACT_MOXIAOBEI_RUN = 1;
    private static final int C_ACT_MOXIAOBEI_JUMP = 2;
    private static final int C_ACT_MOXIAOBEI_JUMP_TOP = 3;
    private static final int C_ACT_MOXIAOBEI_JUMP_DOWN = 4;

    // Mo Xiaobei speeds
    public static final int C_MOXIAOBEI_RUN_VX = 8 * 1024;
    public static final int C_MOXIAOBEI_JUMP_VX = 8 * 1024;
    public static final int C_MOXIAOBEI_LEFT_VX  = 5 * 1024;
    public static final int C_MOXIAOBEI_RIGHT_VX = 10 * 1024;
    public static final int C_MOXIAOBEI_BACK_VX = 8 * 1024;
    public static final int C_MOXIAOBEI_BACK_VY = -5 * 1024;
    public static final int C_MOXIAOBEI_JUMP_VY = -12 * 1024;
    
    /**
     * init reads the mode from data[7]; return_MoxiaobeiHelp then forces CALL.
     */
    public static final int C_MOXIAOBEI_MODE_CALL = 0;
    public static final int C_MOXIAOBEI_MODE_CHASE = 1;
    public static final int C_MOXIAOBEI_MODE_WAIT = 3;

    /**
     * Static, so every instance shares one count. return_MoxiaobeiHelp resets it, and each spawned
     * pig receives the incremented value.
     */
    private static int _followPigCnt = 0;

    /**
     * Counts calls to fetchFollowPig; a pig is requested on every fourth call.
     */
    private int _followTicks;
    /**
     * The birth point is Mo Xiaobei's own entry point, saved in return_MoxiaobeiHelp.
     */
    private int _followPigBornXpos;
    private int _followPigBornYpos;

    /**
     * Horizontal speed captured at takeoff or knockback. moxiaobei_actHandler reapplies it
     * throughout the jump phases.
     */
    private int _jumpVx;    
    private int _mode;
    /**
     * Set on a wall knockback and cleared on the next landing.
     */
    boolean _onBack;
    
    public MainFriend(int type, Animation anim) {
        super(type, anim);
        switch (_type)
        {
            case ACTOR_GUOFURONG: // Guo Furong
                _relation = 6;
                break;
            case ACTOR_LIDAZUI: // Li Dazui
                _relation = 2;
                break;
            case ACTOR_MOXIAOBEI: // Mo Xiaobei
                _boff = 10;
                _relation = 3;
                _onBack = false;
                break;
        }
    }

    /**
     * data must hold at least 8 bytes because the mode is read from index 7. Every friend starts
     * with 10 hp.
     */
    protected boolean init(byte[] data)
    {
        super.init(data);
        _totalHp = 10;

        _hp = _totalHp;
        _mode = data[7];
        _ownKind = C_AIM_MAIN;
        _visible = true;
        return true;
    }

    public void step()
    {
        if (_type == ACTOR_MOXIAOBEI) 
        {
            // stop before running off the right edge of the map
            if (((_x >> 10) + 80) > _bk.getMapWidth())
            {
                if (_action != C_ACT_MOXIAOBEI_WAIT)
                    changeAction(C_ACT_MOXIAOBEI_WAIT);
                _vx = 0;
            }
        }

        super.step();
    }
    
    public void ai()
    {
        if (_type == ACTOR_GUOFURONG)
            ai_guofurong();
        else if(_type == ACTOR_LIDAZUI)
            ai_lidazui();
        else if(_type == ACTOR_MOXIAOBEI)
            ai_moxiaobei();
    }

    private void ai_guofurong()
    {
        switch(_state)
        {
            case C_STATE_GUOFURONG_OUT:           

                // Snaps to the target when the remaining distance is less than one step. For
                // example, with |vx| = 12288, being 5000 units away snaps and fires, while 13000
                // units away keeps moving.
                if (Math.abs(_x - _superAttackXpos) < Math.abs(_vx))
                {
                    _x = _superAttackXpos;
                    _vx = 0;
                    guofurong_fire();
                }
                break;
            case C_STATE_GUOFURONG_ATTACK:
                // Feedback keeps firing each tick until the attack animation finishes.
                if (isActionEnd())
                    guofurong_back();
                else
                    triggerFeedback();
                break;
            case C_STATE_GUOFURONG_BACK:
                // Once the actor has gone out of view, its action is reset and it is removed.
                if (!_visible)
                {
                    changeAction(0);
                    disLife();
                }
                break;
            case C_STATE_GUOFURONG_FAIL:
                if (isActionEnd())
                    guofurong_back();
                break;
        }
    }

    private void ai_lidazui()
    {

        // The camera shakes whenever Li Dazui stands on ground and no shake is already running.
        if (_onGround && !_gs.isVibrateCamera())
        {
            _gs.vibrateCamera();
        }
        switch(_state)
        {
            case C_STATE_LIDAZUI_OUT:
                triggerFeedback();
                checkBoard();
                // A hit reported through process() turns the drop into an attack. Landing without
                // a hit turns it into a fail.
                if (_isSuperAttackSuccess)
                    lidazui_fire();
                else if(_onGround)
                    lidazui_fail();
                break;
            case C_STATE_LIDAZUI_ATTACK:
                triggerFeedback();
                checkBoard();
                
                // The attack finishes only when the actor has landed and the animation has ended.
                if ( (_onGround && isActionEnd()) )
                {
                    Function.playSound(GameMIDlet.C_SOUND_HIT_ENEMY, 1);
                    lidazui_back();
                }
                break;
            case C_STATE_LIDAZUI_BACK:
                if (!_visible)
                {
                    disLife();
                }
                else
                    _vy = -C_LIDAZUI_VY;
                break;
            case C_STATE_LIDAZUI_FAIL:
                if (isActionEnd())
                    lidazui_back();
                break;
        }
    }

    /**
     * Scans the scene's active actors; the count comes back through a one-element array. Only the
     * first active bridge board it overlaps is opened.
     */
    private void checkBoard()
    {
        int[] count = new int[1];
        Actor[] insts = _scene.getActiveInsts(count);

        for (int i = 0; i < count[0]; ++i)
        {
            Actor inst = insts[i];

            if (inst._active && inst._type == ACTOR_BRIDGE_BOARD &&
                collide(inst))
            {
                ((BridgeBoard)inst).openTheDoor();
                return;
            }
        }
    }

    private void ai_moxiaobei()
    {
        // The jump-phase handler runs first every tick, whatever the mode.
        moxiaobei_actHandler();
        if (_mode == C_MOXIAOBEI_MODE_CALL)
        {
            triggerFeedback();
            // When flipped, it spawns pigs while x is right of the camera's left edge; otherwise
            // while x is left of the right edge. Past that edge, it removes itself once invisible.
            if (_isFlip)
            {
                if (_x > _gs._camx)
                {
                    fetchFollowPig();
                }
                else if(!_visible)
                {
                    disLife();
                }
            }
            else
            {
                if (_x < _gs._camx + _gs._camw )
                {
                    fetchFollowPig();
                }
                else if(!_visible)
                {
                    disLife();
                }
            }
        }
        else if (_mode == C_MOXIAOBEI_MODE_WAIT)
        {
        }
        else
        {
            // Chase mode: key input is read only when canPressKey allows it.
            if (canPressKey())
            {
                moxiaobei_keyHandler();
            }
        }
    }

    private void moxiaobei_keyHandler()
    {
        // Keys are ignored while airborne.
        if (!_onGround)
            return;
        int key = _gs.getCurKey();

        if (_mode == C_MOXIAOBEI_MODE_CHASE && _onGround)
        {
            // A jump uses a fixed speed and saves it in _jumpVx so the air phases keep it.
            if ((key == GameScreen.KEY_JUMP_UP || key == GameScreen.KEY_JUMP_RIGHT) )
            {
                _vx = C_MOXIAOBEI_JUMP_VX;
                _vy = C_MOXIAOBEI_JUMP_VY;
                _jumpVx = _vx;
                changeAction(C_ACT_MOXIAOBEI_JUMP | _flipFlag);
                _loopAction = false;
            }
            else if (_action == C_ACT_MOXIAOBEI_RUN)
            {
                // While running, left slows to 5 * 1024 and right speeds up to 10 * 1024. With no
                // key it returns to 8 * 1024. All three values are positive.
                if(key == GameScreen.KEY_LEFT)
                {
                    _vx = C_MOXIAOBEI_LEFT_VX;
                }
                else if(key == GameScreen.KEY_RIGHT)
                {
                    _vx = C_MOXIAOBEI_RIGHT_VX;
                }
                else
                {
                    _vx = C_MOXIAOBEI_RUN_VX;
                }
            }
        }
    }

    // advances the jump animation phases and keeps the jump speed
    private void moxiaobei_actHandler()
    {
        triggerFeedback();
        if ( _action == C_ACT_MOXIAOBEI_JUMP)
        {
            // JUMP moves to JUMP_TOP when its animation ends.
            if (isActionEnd())
            {
                changeAction(C_ACT_MOXIAOBEI_JUMP_TOP | _flipFlag);
                _loopAction = false;
            }
            _vx = _jumpVx;
        }
        else if (_action == C_ACT_MOXIAOBEI_JUMP_TOP)
        {
            // JUMP_TOP moves to JUMP_DOWN once vy turns positive, meaning the rise has stopped,
            // since the jump starts with a negative vy.
            if (_vy > 0)
            {
                changeAction(C_ACT_MOXIAOBEI_JUMP_DOWN | _flipFlag);
                _loopAction = false;
            }
            _vx = _jumpVx;
        }
        else if (_action == C_ACT_MOXIAOBEI_JUMP_DOWN)
            _vx = _jumpVx;
            
    }
    
    private void fetchFollowPig()
    {
        // Ticks 4, 8, 12 and so on request a pig. If the pool returns null, that slot is skipped
        // but still counted.
        if ( ((++_followTicks) % 4) != 0) return;
        EnemyMind pig = (EnemyMind)_scene.fetchActorFromPool(ACTOR_PIG, -1);
        if (pig != null)
        {
            // The first pig spawned after a reset receives count 1.
            pig.initPig(_flipFlag | 1, _followPigBornXpos, _followPigBornYpos, this, ++_followPigCnt);
        }
    }
    
    public int getFollowPigCnt()
    {
        return _followPigCnt;
    }
    
    private void guofurong_fire()
    {
        _state = C_STATE_GUOFURONG_ATTACK;
        Function.playSound(GameMIDlet.C_SOUND_HIT_ENEMY, 1);
        changeAction(C_ACT_GUOFURONG_ATTACK | _flipFlag);
    }

    private void guofurong_back()
    {
        _state = C_STATE_GUOFURONG_BACK;
        // The sign of the exit speed depends on _isFlip.
        _vx = (_isFlip) ? C_GUOFURONG_VX : -C_GUOFURONG_VX;
        changeAction(C_ACT_GUOFURONG_JINK_IN | _flipFlag);
    }

    private void lidazui_fire()
    {
        _state = C_STATE_LIDAZUI_ATTACK;
        changeAction(C_ACT_LIDAZUI_ATTACK | _flipFlag);
    }

    private void lidazui_fail()
    {
        _state = C_STATE_LIDAZUI_FAIL;
        changeAction(C_ACT_LIDAZUI_FAIL | _flipFlag);
    }

    private void lidazui_back()
    {
        _state = C_STATE_LIDAZUI_BACK;
        // Leaves upward and sideways at 14 * 1024 on each axis.
        _vy = -C_LIDAZUI_VY;
        _vx = (_isFlip) ? C_LIDAZUI_VX : -C_LIDAZUI_VX;
        changeAction(C_ACT_LIDAZUI_JINK_IN | _flipFlag);
    }

    /**
     * Dispatches by type. Any other type returns false.
     */
    protected boolean agreeAndHelp()
    {
        switch (_type)
        {
            case ACTOR_GUOFURONG:
                return return_GuofurongHelp();
            case ACTOR_LIDAZUI:
                return return_LidazuiHelp();
            case ACTOR_MOXIAOBEI:
                return return_MoxiaobeiHelp();
        }

        return false;
    }

    private boolean return_GuofurongHelp()
    {
        Actor tang = (BaiZhanTang)_scene.getFocusActor();
        int x;
        int y;
        int vx;
        int flag;

        // Starts 16 pixels beyond the camera's left edge moving right. When the focus actor is
        // flipped, it starts 16 pixels past the right edge moving left instead. It flies at the
        // focus actor's height.
        x = _gs._camx - (1024*16);

        vx = C_GUOFURONG_VX;
        flag = 0;

        y = tang._y;
        flag |= (tang._flipFlag);

        if (tang._isFlip)
        {
            x = _gs._camx + _gs._camw + (1024*16);
            vx = -C_GUOFURONG_VX;
        }
        _superAttackXpos = getTarget();   
        init(0,flag, x, y, vx, 0);
        return true;
    }

    /**
     * Works in pixels. The start row is 6 pixels above the camera top. The search begins 20 pixels
     * from the focus actor and steps one pixel at a time toward it.
     */
    private boolean return_LidazuiHelp()
    {
        Actor tang = (BaiZhanTang)_scene.getFocusActor();
        int x = tang._x >> 10;
        int y = (_gs._camy >> 10) - 6;
        int end = x;
        int index;

        if (tang._isFlip)
        {
            x -= 20;
            index = 1;
        }
        else
        {
            x += 20;
            index = -1;
        }

        // scan toward the player for an air or ladder block
        int pb;
        for (; x != end; x += index)
        {
            pb = _bk.getPhyBlock(x, y);

            // For example, with the focus actor at pixel 300 and not flipped, the columns 320 down
            // to 301 are tested. If none match, x reaches 300 and the call fails.
            if (pb == 0 || pb == 10)
            {
                break;
            }
        }

        if (x != end)
        {
            // The found column is converted back to fixed point, and the actor falls from there at
            // C_LIDAZUI_VY.
            init(0, tang._flipFlag, x << 10, y << 10, 0, C_LIDAZUI_VY);
            _isSuperAttackSuccess = false;
            return true;
        }
        else
        {
            disLife();
            return false;
        }
    }

    private boolean return_MoxiaobeiHelp()
    {
        BaiZhanTang tang = (BaiZhanTang)_scene.getFocusActor();

        int x, vx, y;
        int flag = 1;
        // The start point is 40 pixels beyond either camera edge. A left start runs right; a right
        // start sets the high flag bit and runs left.
        int left = _gs._camx - (1024*40);
        int right = _gs._camx + _gs._camw + (1024*40);

        if (tang._isFlip)
        {
            x = left;
            vx = C_MOXIAOBEI_RUN_VX;
        }
        else
        {
            x = right;
            flag |= 0x80000000;
            vx = -C_MOXIAOBEI_RUN_VX;
        }

        y = getTarget();

        // A negative y means no ground was found under the start column. The actor removes itself
        // but still returns true.
        if (y < 0)
        {
            disLife();
            return true;
        }

        init(0,flag, x, y, vx, 0);
        //记得重置随从人物数量
        _gs.lockCamera();
        _followTicks = 0;
        _followPigCnt = 0;
        _followPigBornXpos = x;
        _followPigBornYpos = y;
        _mode = C_MOXIAOBEI_MODE_CALL;
        return true;
    }

    /**
     * Returns a fixed-point x for Guo Furong and a fixed-point y for Mo Xiaobei; any other type
     * gets 0.
     */
    private int getTarget()
    {
        switch (_type)
        {
            case ACTOR_GUOFURONG:
                return guofurong_getTarget();
            case ACTOR_MOXIAOBEI:
                return moxiaobei_getTarget();
        }
        return 0;
    }
    
    private int moxiaobei_getTarget()
    {
        Actor tang = (BaiZhanTang)_scene.getFocusActor();

        int x = _gs._camx >> 10;
        int left = x - 40;
        int right = ((_gs._camx + _gs._camw) >> 10) + 40;
        // Probes the same column return_MoxiaobeiHelp starts from, 40 pixels beyond the camera
        // edge on the focus actor's side.
        int end = (tang._isFlip)?left:right;   
        int y = _gs._camy >> 10;
        
        // keep the probe inside the map
        if (end < 0)
        {
            end = 0;
        }
        else if(end > _bk.getMapWidth())
        {         
            end = _bk.getMapWidth() - 1;
        }
        
        if (y < 0)
        {
            y = 0;
        }
        else if(y > _bk.getMapHeight())
        {         
            y = _bk.getMapHeight() - 1;
        }
       
        int x2;
        x2 = end;
        int y2 = y + 320;
        int[] ret = {1, 0};

        // Searches down 320 pixels from the camera top. The value left in ret[0] is the result,
        // returned in fixed point; -1 means nothing solid was hit.
        if (checkLineSolid(x2, y, x2, y2, 0, 1, ret))
            return ret[0] << 10;
       
        return -1;
    }

    private int guofurong_getTarget()
    {
        Actor tang = (BaiZhanTang)_scene.getFocusActor();
        // Probes horizontally 2 pixels below the focus actor's y. It runs from 16 pixels on one
        // side toward the actor's own column.
        int y_start = (tang._y >> 10) + 2;
        int y_end = y_start;
        int x_start;
        int x_end; 
        int x_index;
        x_end = tang._x >> 10;

        if (tang._isFlip)
        {
            x_start = x_end - 16;
            x_index = 1;
        }
        else
        {
            x_start = x_end + 16;
            x_index = -1;
        }

        int[] ret = {1, 0};

        // If nothing solid is hit, the target is the focus actor's own column.
        if (!checkLineSolid(x_start, y_start, x_end, y_end, x_index, 0, ret))
            ret[0] = x_end;

        return ret[0] << 10;
    }

    /**
     * Only Mo Xiaobei collides with side walls; the others pass through.
     */
    protected boolean checkLeftWall()
    {
        if (_type == ACTOR_MOXIAOBEI)
        {
            return super.checkLeftWall();
        }
        else
        {
            return false;
        }
    }


    protected boolean checkRightWall()
    {
        if (_type == ACTOR_MOXIAOBEI)
        {
            return super.checkRightWall();
        }
        else
        {
            return false;
        }
    }

    /**
     * Guo Furong ignores ground, so it stays at its entry height.
     */
    protected boolean checkGround()
    {
        if (_type == ACTOR_GUOFURONG)
            return false;
        else
            return super.checkGround();
    }

    protected boolean checkCeiling()
    {
        return false;
    }

    /**
     * On ground, Mo Xiaobei stops in the left-facing wait pose. Wait mode ignores the hit.
     */
    protected void collideLeftWall()
    {
        if (_mode == C_MOXIAOBEI_MODE_WAIT)
            return;

        if (_type == ACTOR_MOXIAOBEI)
        {
            if ( _onGround)
            {
                changeAction(0x80000000 | C_ACT_MOXIAOBEI_WAIT);
            }
        }
    }

    protected void collideRightWall()
    {
        if (_mode == C_MOXIAOBEI_MODE_WAIT)
            return;

        if (_type == ACTOR_MOXIAOBEI)
        {
            if (_onGround)
            {
                if (_mode == C_MOXIAOBEI_MODE_CHASE)
                {
                    // Each hit costs 2 of 10 hp, so the fifth hit loses a life. Earlier hits knock
                    // it back and up, and the speed is also copied into _dx and _dy.
                    _hp -= 2;
                    if (_hp <= 0)
                        _scene.gameLoseLife();
                    else
                    {
                        // knocked back by the wall
                        _onBack = true;
                        _vx = -C_MOXIAOBEI_BACK_VX;
                        _jumpVx = _vx;
                        _dx = _vx;
                        _vy = C_MOXIAOBEI_BACK_VY;
                        _dy = _vy;
                    }
                }
                else if (_mode == C_MOXIAOBEI_MODE_CALL)
                {
                    // In call mode, hitting a wall removes the actor.
                    disLife();
                }
            }
               
        }
    }

    /**
     * Any type other than the first two is handled as Mo Xiaobei.
     */
    protected void onLand()
    {
        if (_type == ACTOR_GUOFURONG)
            guofurong_onLand();
        else if (_type == ACTOR_LIDAZUI)
            lidazui_onLand();
        else
            moxiaobei_onLand();
    }

    protected void onFall()
    {
        if (_type == ACTOR_GUOFURONG)
            guofurong_onFall();
        else if(_type == ACTOR_LIDAZUI)
            lidazui_onFall();
        else
            moxiaobei_onFall();
    }

    private void moxiaobei_onLand()
    {
        _onBack = false;
        // The run restart below is skipped when _onPreGround is set.
        if (_onPreGround)
            return;
        if (_mode == C_MOXIAOBEI_MODE_CHASE)
        {
            // Chase mode resumes at run speed, with the sign set by _isFlip.
            _vx = (_isFlip) ?-C_MOXIAOBEI_RUN_VX: C_MOXIAOBEI_RUN_VX;
            if (_action != C_ACT_MOXIAOBEI_RUN)
            {
                changeAction(C_ACT_MOXIAOBEI_RUN | _flipFlag);
                _loopAction = true;
            }
        }

    }

    private void moxiaobei_onFall()
    {
        if (_mode == C_MOXIAOBEI_MODE_CHASE)
        {
            // Falling out of view in chase mode loses a life.
            if ( !_visible )
            {
                _scene.gameLoseLife();
            }
            else if (_onPreGround)
            {
                // The current vx is saved so the jump handler keeps it through the fall.
                _jumpVx = _vx;
                changeAction(C_ACT_MOXIAOBEI_JUMP | _flipFlag);
                _loopAction = false;
            }
            if (_onWater)
                produceSpray( );
        }
    }

    /**
     * Li Dazui stops vertically on landing. Clearing _ay while falling keeps its drop speed
     * constant.
     */
    private void lidazui_onLand()
    {
        _vy = 0;
        _ay = 0;
    }

    private void lidazui_onFall()
    {
        _ay = 0;
    }

    private void guofurong_onLand()
    {
        _vy = 0;
        _ay = 0;
    }

    /**
     * Both callbacks zero vertical motion, so Guo Furong flies level.
     */
    private void guofurong_onFall()
    {
        _vy = 0;
        _ay = 0;
    }
    
    public void paintInfo( Graphics g )
    {           
        Scene._panel.draw(g, 0, 0, 0);
        
        MainActor.paintFace(g, 31,49, 30);
        
        g.setClip(0, 0, 240, 320);

        // The bar is 128 pixels at full hp. For example, 6 of 10 hp gives 6 * 128 / 10 = 76.
        Function.drawEffectLightBar(g, 67, 12,  _hp * 128 / _totalHp,3,HpColors);
        
        SptSet coinSet = SptSet.getSptSet(10);
        coinSet.draw(g,115, 25, 2);
        coinSet.draw(g,133, 30, 6);
        
        Function.drawNumber(g, 163, 28, MainActor._moneyNum, true, false);
    }

    /**
     * Always returns true. It only records a hit while _state is 0.
     */
    public boolean process(Actor em)
    {
        if (_state == C_STATE_GUOFURONG_OUT)
            _isSuperAttackSuccess = true;

        return true;
    }

    public int getHurtMode()
    {
        switch(_type)
        {
            case ACTOR_GUOFURONG:
                return C_HURT_GUO_MOUNTAIN;
            case ACTOR_LIDAZUI:
                return C_HURT_LI_TOP_DOWN;
            case ACTOR_MOXIAOBEI:
                // Mo Xiaobei plays the hit sound on every call. It deals the top-down hurt only
                // while falling in the JUMP_DOWN phase.
                Function.playSound(GameMIDlet.C_SOUND_HIT_ENEMY, 1);
                return (_action == C_ACT_MOXIAOBEI_JUMP_DOWN && _vy > 0) ? C_HURT_LI_TOP_DOWN : C_HURT_MO_PIG;
        }
        return C_HURT_NO_ATTACK;
    }

    /**
     * Block types 1, 2 and 5 block movement, but only type 1 supports from above.
     */
    protected boolean issolid(int phyBlockType)
    {
        if(phyBlockType == 1 || 
            phyBlockType == 2 || phyBlockType == 5 )
        {
            return true;
        }

        return false;
    }

    protected boolean isupsolid(int phyBlockType)
    {
        if (phyBlockType == 1)
            return true;

        return false;
    }

    /**
     * Only the x destination matters. The actor runs at run speed, and the high flag bit selects
     * the left-facing run.
     */
    protected void startScriptActorMove(int desPixelX, int desPixelY)
    {
        if ((_x >> 10) < desPixelX)
        {
            _vx = C_MOXIAOBEI_RUN_VX;
            changeAction(C_ACT_MOXIAOBEI_RUN);
            _loopAction = true;
        }
        else
        {
            _vx = -C_MOXIAOBEI_RUN_VX;
            changeAction(0x80000000 | C_ACT_MOXIAOBEI_RUN);
            _loopAction = true;
        }
    }

    protected boolean endScriptActorMove(int desPixelX, int desPixelY)
    {
        // Arrival counts within 8 pixels. For example, pixel 195 with a destination of 200 gives a
        // difference of 5, so the actor snaps to 200 and waits.
        if (Math.abs((_x >> 10) - desPixelX) < 8)
        {
            _x = desPixelX << 10;
            _vx = 0;
            changeAction(_flipFlag | C_ACT_MOXIAOBEI_WAIT);
            return true;
        }

        return false;
    }

    protected void startScriptCallFunction(int entryIndex, int paramX, int paramY)
    {
        // Only entry index 0 has an effect: it passes the level.
        if (entryIndex == C_SCRIPT_PASS_LEVEL)
            _scene.gamePassLevel();

    }

    private static final int C_SCRIPT_PASS_LEVEL = 0;

    /**
     * Halts horizontal motion and switches to action 0, keeping the current facing.
     */
    public void stop()
    {
        _vx = 0;
        changeAction(_flipFlag | 0);
    }
}
