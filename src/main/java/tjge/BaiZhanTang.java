/*
 * Runs the player hero: each frame ai calls actHandler, which moves the current action along as a
 * state machine, and then keyHandler, which turns the current key into walking, jumping, attacks,
 * friend calls or fire charging. Positions and speeds are fixed-point values with 1024 units per
 * pixel, and an action id OR'ed with Integer.MIN_VALUE selects the left-facing variant. Three
 * movement modes share the same handlers through _propState: normal ground, a spring pole that
 * keeps bouncing the hero, and a sliding way or board that keeps the hero running. Engine
 * callbacks such as onLand, onFall, the wall hooks, process and notify feed landings, hits and
 * damage back into that state. paintInfo draws the health, timer and fire-charge display, and the
 * script hooks let level scripts move the hero, call friends, start fire mode or pass the level.
 */
package tjge;

import javax.microedition.lcdui.Graphics;

public final class BaiZhanTang extends MainActor {

    /**
     * Action ids, compared against _action and passed to changeAction. No constant uses 5, 29 or
     * 31.
     */
    public final static int C_ACT_WAIT = 0;
    public final static int C_ACT_WALK = 1;

    public final static int C_ACT_ATTACK_1 = 2;

    public final static int C_ACT_ATTACK_2 = 3;

    public final static int C_ACT_ATTACK_3 = 4;
    private final static int C_ACT_JUMP_1 = 6;
    private final static int C_ACT_JUMP_2 = 7;
    private final static int C_ACT_JUMP_3 = 8;
    private final static int C_ACT_POWER = 9;
    private final static int C_ACT_POINT_1 = 10;

    private final static int C_ACT_POINT_2 = 11;

    private final static int C_ACT_JINK_OUT = 12;
    private final static int C_ACT_JINK_IN = 13;

    public final static int C_ACT_SMILE = 14;

    private final static int C_ACT_SLIDE = 15;

    private final static int C_ACT_HURT = 16;
    private final static int C_ACT_FALL = 17;

    public final static int C_ACT_LIE = 18;

    private final static int C_ACT_HELP = 19;

    public final static int C_ACT_AIR_ATTACK = 20;

    public final static int C_ACT_WAIT2 = 21;
    private final static int C_ACT_HELP_WANZHUKUANGBENG = 22;
    public final static int C_ACT_JUMP_TURN = 23;
    private final static int C_ACT_WAIT_SLIDINGWAY = 24;
    private final static int C_ACT_RUN_SLIDINGWAY = 25;
    private final static int C_ACT_JUMP_SLIDINGWAY = 26;
    private final static int C_ACT_JUMPTOP_SLIDINGWAY = 27;
    private final static int C_ACT_ONGROUND_SLIDINGWAY = 28;
    private final static int C_ACT_HURT_SLIDINGWAY = 30;
    private final static int C_ACT_TRAMPLE_SLIDINGWAY = 32;
    private final static int C_ACT_SLIDE_SLIDINGWAY = 33;
    private final static int C_ACT_JUMP_SPRINGPOLE = 34;
    private final static int C_ACT_JUMPTOP_SPRINGPOLE = 35;
    private final static int C_ACT_HURT_SPRINGPOLE = 36;
    /**
     * Speeds use the same 1024-per-pixel units as _x and _y, so 0x2000 is 8 << 10. Negative
     * vertical values point upward: jumps start with them, and onFall treats a negative _dy as
     * rising.
     */
    private final static int C_WALK_VX = 0x2000;
    private final static int C_JUMP_VX = 0x1000;
    private final static int C_JUMP_VY = (-0x2800);
    private final static int C_SPRINGJUMP_VX = 0xc00;
    private final static int C_SPRINGJUMP_VY = (-0x2800);
    private final static int C_JUMP_SLIDINGWAY_VX = 0x2800;
    private final static int C_JUMP_SLIDINGWAY_VY = (-0x3000);
    private final static int C_JINK_VX = 0x2800;
    private final static int C_FALL_VX = 0x1000;
    private final static int C_FALL_VY = (-0x2000);
    private final static int C_SLIDE_VX = 0x3000;
    private final static int C_SLIDE_VY = 0x3000;
    /**
     * C_JUMP_TURN_VY is negated by jumpupTurn, so it launches upward.
     */
    private final static int C_JUMP_TURN_VY = 0x1800;
    private final static int C_WALK_SLIDINGWAY_VX = 0x3000;
    private final static int C_BACK_SLIDINGWAY_VX = 0x3000;
    private final static int C_BACK_SLIDINGWAY_VY = 0x2000;
    private final static int C_SPRINGPOLE_VX = 1400;
    private final static int C_BOARD_JUMP_VX = 1800;
    /**
     * Positive here. jumpupSpringPole and the JUMPTOP_SPRINGPOLE case negate it to bounce upward,
     * while jumpDirSpringPole uses it as given, which drives the hero downward.
     */
    private final static int C_SPRINGPOLE_VY = (0x2800);
    private final static int C_SPRINGPOLE_BIG_VX = (0x1000);
    private final static int C_SPRINGPOLE_BIG_VY = (0x4800);
    private final static int C_SPRINGPOLE_AX = 250;
    private final static int C_MIN_FIRE_POWER = 0;
    /**
     * The fire charge starts at C_MIN_FIRE_POWER. onKeyFire releases it on its own once it passes
     * C_MAX_FIRE_POWER, and paintInfo scales the charge bar between the same bounds.
     */
    private final static int C_MAX_FIRE_POWER = 18;
    /**
     * Frames the outward dash lasts before actHandler starts the return with jinkin, unless a wall
     * ends it earlier.
     */
    private final static int C_MAX_JINK_CNT = 8;
    /**
     * Values of _jumpPropState. jumpupTurn sets JUMPUP, which the isJumpTurnOn... queries test.
     * jumpDownSlidingway sets JUMPDOWN, and only then does JUMP_TURN end in a wait after landing.
     */
    private final static int C_JUMPUP_PROP = 0;
    private final static int C_JUMPDOWN_PROP = 1;

    /**
     * Public flags read by other actors and by this class to pick sliding or spring-pole
     * behaviour. They are set together with _propState in some places but not all:
     * jumpDirSpringPole sets only _onSpringPole.
     */
    public boolean _onSlidingway;
    public boolean _onSpringPole;
    private int _jumpPropState;
    /**
     * _propState selects the rules for actHandler, hurt, idle, onLand and getHurtMode. init sets
     * it to SLIDING in board mode, jumpupSlidingway sets SLIDING, setOnJumpSpringPole sets SPRING,
     * and jumpDownSlidingway sets NORMAL.
     */
    private int _propState = 0;
    /**
     * Direction picked for the next spring bounce or board jump. The walk and diagonal jump keys
     * write it. idle resets it to NORMAL at the top of each bounce, and setOnJumpSpringPole resets
     * it on arrival.
     */
    private int _propJumpState = 0;
    /**
     * Set by springJump and cleared by the next onLand outside board mode. While set, the
     * spring-pole actions hold _vx at _jumpVx, and wall hits on the sliding way are ignored.
     */
    private boolean _autoJump = false;

    private final static int C_PROP_STATE_NORMAL = 0x0;
    private final static int C_PROP_STATE_ON_SPRING = 0x1;
    private final static int C_PROP_STATE_ON_SLIDING = 0x2;

    private final static int C_PROP_SPRING_JUMP_NORMAL = 0x0;
    private final static int C_PROP_SPRING_JUMP_LEFT = 0x1;
    private final static int C_PROP_SPRING_JUMP_RIGHT = 0x2;
    private final static int C_PROP_SPRING_JUMP_LEFT_UP = 0x3;
    private final static int C_PROP_SPRING_JUMP_RIGHT_UP = 0x4;

    public final static int C_CAPTOR_TIME = 50;
    public final static int C_CLOCK_TIME = 60;
    public final static int C_CAPTOR_RESET_RANGE = 40;
    public final static int C_SHOWBUTTON_TIME = 10;

    /**
     * Vertical speed from the previous idle call, used to detect the apex of a spring bounce where
     * _vy changes sign.
     */
    private int _preVY;
    /**
     * While true, keyHandler skips normal controls and only charges and releases fire through
     * onKeyFire. The fire comes from _bigFire.
     */
    public boolean _onFire;
    /**
     * Countdown state. _totalTime is in seconds, and _curTime is the System.currentTimeMillis mark
     * of the last decrement in paintInfo.
     */
    private boolean _onTimer;
    private int _totalTime;
    private long _curTime;
    /**
     * Cooldown after a release, counted in onKeyFire calls, not in time.
     */
    private int _nextOnFireTime;
    private EnemyThrow _bigFire;
    private int _firePower;
    /**
     * Two-part combo latch. _nextAttackKey records that A was pressed during an attack step and
     * which step it asks for. _nextAttackAct records, through process, that the step landed a hit
     * and which step it unlocks. attackHandler chains to the next step only when both hold the
     * same value.
     */
    private int _nextAttackAct;
    private int _nextAttackKey;
    private int _jumpVx;
    /**
     * Counts up during JINK_OUT and POINT_2, then counts back down in JINK_IN, so the return dash
     * lasts as many frames as the outward one.
     */
    private int _jinkCnt;
    private int _submergenceCnt;
    /**
     * Cleared by usePoint and set by process when the dash touches an actor. That turns JINK_OUT
     * into POINT_2 on the next frame.
     */
    private boolean _isPointAllowHit;
    /**
     * Allows one air attack per jump started from a wait. attackToEnemy uses it up.
     */
    private boolean _isAllowJumpAttack;
    /**
     * Set by process when a jump touches an actor, and cleared every frame by jumpHandler. It lets
     * jumpToUp and the side jumps use the taller 4/3 jump speed.
     */
    private boolean _isAllowJumpOnThings;
    private boolean _isAllowJumpAgain;
    private boolean _canPoint = true;
    /**
     * Lasts one frame. notifyCanEnterDoor sets it and the end of ai clears it, so a door must
     * notify again every frame the hero should be able to enter.
     */
    private boolean _canEnterDoor;
    private int _enterDoorX;
    private int _enterDoorY;
    private int _enterDoorFlip;
    /**
     * Shared counter: the LIE action counts frames with it, and paintInfo uses it to space out
     * board-mode scripts.
     */
    private int _timeTick;
    private int _passTime;
    /**
     * Keeps the enemy's hurt mode only when it is C_HURT_MO_PIG, so the HURT action then ends in
     * LIE instead of a wait.
     */
    private int _hurtMode;
    /**
     * Board mode, chosen in init from set[7]. It changes solidity, steering and landing behaviour.
     */
    private boolean _onBoard;
    public boolean _questionState;
    /**
     * Keeps the timer expiry in paintInfo from calling gamePassLevel more than once.
     */
    private boolean _levelPassed;
    /**
     * Raised by collideLeftWall or collideRightWall and consumed by actHandler on the next frame,
     * which bounces the hero back off the wall.
     */
    private boolean _slidingCollideRightWall;
    private boolean _slidingCollideLeftWall;
    /**
     * Friend that KEY_A calls while a call tip is showing. tipCallFriend and the script hook set
     * it.
     */
    private int _friendType;
    /**
     * Captor the scene switches on after a friend call. _captorTicks counts down in ai and
     * switches it off again when it reaches zero.
     */
    private int _curCaptor;
    private int _captorTicks;
    /**
     * tipCallFriend sets _tipCallFriend, and the end of ai clears it. The copy in
     * _saveTipCallFriend is made just before, so draw can still show the button.
     */
    boolean _tipCallFriend;
    boolean _saveTipCallFriend;

    /**
     * Friend types stored in _friendType. callFriendHelpMe also uses them as indexes into
     * C_MAIN_ID.
     */
    public final static int C_LI_RESUME_BOARD = 0x0;
    public final static int C_GOU_FLAGON_STATIC = 0x1;
    public final static int C_GOU_FLAGON_MOVE = 0x2;
    public final static int C_GOU_BOARD_BOMB = 0x3;
    public final static int C_MO_PIG = 0x4;
    public final static int C_BAI_STOP = 0x5;
    /**
     * Last actor fetched by callFriendHelpMe, kept whether or not it agreed to help.
     */
    MainActor _friend = null;

    /**
     * Type codes passed to collidePasspoint. JUMPDOWN clears the path flags, WALKTO and JUMPUP
     * steer the hero, and LINKTO gets no extra handling here.
     */
    private final static int C_COLLIDE_PASSPOINT_JUMPUP = 0;
    private final static int C_COLLIDE_PASSPOINT_JUMPDOWN = 1;
    private final static int C_COLLIDE_PASSPOINT_LINKTO = 2;
    private final static int C_COLLIDE_PASSPOINT_WALKTO = 3;

    /**
     * Script ids handled by startScriptCallFunction. endScriptCallFunction reports when each one
     * has finished.
     */
    private final static int C_SCRIPT_USE_POINT = 0;
    private final static int C_SCRIPT_CALL_GUOFURONG = 1;
    private final static int C_SCRIPT_CALL_LIDAZUI = 2;
    private final static int C_SCRIPT_PASS_LEVEL = 3;
    private final static int C_SCRIPT_CALL_MOXIAOBEI = 4;
    private final static int C_SCRIPT_USE_FIRE = 5;
    private final static int C_SCRIPT_REGISTERACTOR = 6;
    private final static int C_SCRIPT_USE_FIRE2 = 7;
    private final static int C_SCRIPT_ANSWER = 8;

    /**
     * Marks the hero as the main actor with relation 10. The remaining state is set by init.
     */
    public BaiZhanTang(int type, Animation anim) {
        super(type, anim);
        _ownKind = C_AIM_MAIN;
        _relation = 10;
    }

    /**
     * set[7] picks the level mode. Any positive value allows the point skill, 21 selects board
     * mode, and 26 selects question mode. Board mode prepares EnemyThing explosion data and starts
     * in sliding state. Any other value frees that data and starts in normal state.
     */
    protected boolean init(byte[] set) {
        _nextOnFireTime = 0;
        _captorTicks = 0;
        _totalHp = 10;
        _hp = _totalHp;
        _canPoint = set[7] > 0;
        _onBoard = set[7] == 21;
        _questionState = set[7] == 26;
        if (_onBoard) {
            _propState = C_PROP_STATE_ON_SLIDING;
            _onSlidingway = true;
            _passTime = 0;
            EnemyThing.initExplosionData();
        } else {
            EnemyThing.disposeData();
            _propState = C_PROP_STATE_NORMAL;
            _onSlidingway = false;
        }

        _isAllowJumpOnThings = false;
        _onSpringPole = false;
        _canEnterDoor = false;
        _onFire = false;
        _submergenceCnt = 0;
        // _boff, _hurtMode, _timeTick, the wall flags and _levelPassed are assigned after
        // super.init, so they hold these values when init returns whatever the base class set.
        super.init(set);
        _boff = C_W_OFF;
        _hurtMode = C_HURT_NO_ATTACK;
        _timeTick = 0;
        _slidingCollideRightWall = false;
        _slidingCollideLeftWall = false;
        _levelPassed = false;
        return true;
    }

    /**
     * While the scene is paused, only the animation advances: super.step, and with it the physics,
     * is skipped, which keeps the hero frozen during the point pose.
     */
    public void step() {
        if (Scene._pause) {
            nextFrame();
        } else {
            super.step();
        }

        // With a locked camera, the body box is clamped inside the camera's horizontal span. The
        // dash and point actions are left out so they can cross the screen edge, and timer mode is
        // left out as well.
        if (_gs.isLockCamera() && !_onTimer && (Scene._state == Scene.SCENE_STATE_NORMAL) && _action != C_ACT_JINK_IN
                && _action != C_ACT_JINK_OUT && _action != C_ACT_POINT_2) {
            // _l and _r are pixel offsets of the body edges from _x, shifted into fixed-point so
            // they compare directly with _camx and _camw.
            int leftX = _x + (_l << 10);
            int rightX = _x + (_r << 10);
            int camX = _gs._camx;
            int camW = _gs._camw;
            if (leftX < camX) {
                _x = camX - (_l << 10);
            } else if (rightX > (camW + camX)) {
                _x = camX + camW - (_r << 10);
            }
        }
    }

    /**
     * actHandler has to run before keyHandler: it finishes or changes the current action first, so
     * the key is judged against the action that will actually play this frame.
     */
    public void ai() {
        actHandler();
        keyHandler();
        // Switches the captor off after C_CAPTOR_TIME frames. With 50, the 50th ai after a call
        // turns it off.
        if (_captorTicks > 0) {
            if (--_captorTicks == 0)
                _scene.setCaptor(_curCaptor, false);
        }
        // These one-frame flags are cleared at the end, so notifyCanEnterDoor and tipCallFriend
        // must be called before ai in a frame for keyHandler to see them.
        _canEnterDoor = false;
        _saveTipCallFriend = _tipCallFriend;
        _tipCallFriend = false;
    }

    /**
     * Mode checks come first, then the action switch. A wall bounce on the sliding way returns
     * early, so the action switch is skipped on that frame.
     */
    public void actHandler() {
        // On the sliding way, triggerFeedback runs every frame, so the moving hero affects what it
        // touches. The wall flags then reverse the run: a left wall sends the hero right with _vx
        // +0x3000 and _vy -0x2000, upward.
        if (_propState == C_PROP_STATE_ON_SLIDING) {
            triggerFeedback();
            if (_slidingCollideLeftWall) {
                _vx = C_BACK_SLIDINGWAY_VX;
                _vy = -C_BACK_SLIDINGWAY_VY;
                _jumpVx = _vx;
                changeAction(C_ACT_JUMP_SLIDINGWAY
                        | _flipFlag);
                _slidingCollideLeftWall = false;
                return;
            } else if (_slidingCollideRightWall) {
                _vx = -C_BACK_SLIDINGWAY_VX;
                _vy = -C_BACK_SLIDINGWAY_VY;
                _jumpVx = _vx;
                changeAction(C_ACT_JUMP_SLIDINGWAY
                        | _flipFlag);
                _slidingCollideRightWall = false;
                return;
            }
        } else if (_propState == C_PROP_STATE_ON_SPRING) {
            if (_vy > 0) {
                triggerFeedback();
            }
        }

        // The hero is put into LIE once it stands on ground for two frames in a row with no health
        // left. The HURT action is left to finish first.
        if (_onPreGround && _onGround && _hp <= 0 && _action != C_ACT_HURT) {
            _vx = 0;
            _vy = 0;
            changeAction(C_ACT_LIE
                    | _flipFlag);
        }

        switch (_action) {
            case C_ACT_WAIT:
            case C_ACT_WALK:
                break;
            case C_ACT_ATTACK_1:
            case C_ACT_ATTACK_2:
            case C_ACT_ATTACK_3:
                attackHandler();
                break;
            case C_ACT_JUMP_1:
            case C_ACT_JUMP_2:
            case C_ACT_JUMP_3:
                jumpHandler();
                break;
            // The point sequence runs POWER, then POINT_1, then the outward dash JINK_OUT, which
            // may become POINT_2 on a hit, then the return JINK_IN, and finally a wait. keys and
            // damage are blocked throughout by canPressKey and enableHurt.
            case C_ACT_POWER:
                if (this.isActionEnd())
                    changeAction(C_ACT_POINT_1
                            | _flipFlag);
                break;
            // At the end of the pose the dash starts, and the pause set up by usePoint is lifted.
            case C_ACT_POINT_1:
                if (this.isActionEnd()) {
                    jinkout();
                    _scene.unPauseScreen();
                }
                break;
            // In fire mode, POINT_2 only plays its animation once and returns to a wait. Otherwise
            // it keeps counting the dash frames and triggering contacts until the count passes
            // C_MAX_JINK_CNT.
            case C_ACT_POINT_2:
                if (_onFire && this.isActionEnd()) {
                    changeAction(C_ACT_WAIT
                            | _flipFlag);
                    return;
                }
                _jinkCnt++;
                if (_jinkCnt > C_MAX_JINK_CNT) {
                    jinkin();
                } else {
                    triggerFeedback();
                }
                break;
            // A hit recorded by process switches to POINT_2. Otherwise, after more than 8 frames
            // (the 9th increment), jinkin reverses the dash.
            case C_ACT_JINK_OUT:
                _jinkCnt++;
                if (_isPointAllowHit) {
                    changeAction(C_ACT_POINT_2
                            | _flipFlag);
                } else {
                    if (_jinkCnt > C_MAX_JINK_CNT) {
                        jinkin();
                    } else {
                        triggerFeedback();
                    }
                }
                break;
            // Counts back down to zero, then stops, waits and clears the key buffer, so keys
            // pressed during the sequence are not replayed.
            case C_ACT_JINK_IN:
                _jinkCnt--;
                if (_jinkCnt <= 0) {
                    _vx = 0;
                    towait(_flipFlag);
                    _gs.resetKeyBuff();
                }
                break;
            case C_ACT_SMILE:
                if (this.isActionEnd())
                    _scene.gamePassLevel();
                break;
            case C_ACT_SLIDE:
                break;
            // Horizontal motion is cancelled each frame while hurt. At the end of the animation
            // the hurt repeats in water, ends in LIE for a pig hit, becomes a death fall at zero
            // health, or becomes a sideways fall in the air.
            case C_ACT_HURT:
                _vx = 0;
                if (this.isActionEnd()) {
                    // Each repeat in water counts once. The 4th end of the hurt animation makes
                    // the count 4, which passes 3, and a life is lost.
                    if (_onWater) {
                        _submergenceCnt++;
                        changeAction(C_ACT_HURT | _flipFlag);
                        if (_submergenceCnt > 3)
                            _scene.gameLoseLife();
                    } else if (_onGround) {
                        if (_hurtMode == C_HURT_MO_PIG) {
                            changeAction(C_ACT_LIE
                                    | _flipFlag);
                            _hurtMode = C_HURT_NO_ATTACK;
                            return;
                        }
                        // A death sets _vy to C_FALL_VY, which is negative, so the hero hops up
                        // and backward from its facing, since _vx is negated when flipped.
                        if (_hp <= 0) {
                            _vx = C_FALL_VX;
                            _vy = C_FALL_VY;
                            if (_isFlip)
                                _vx = -_vx;
                            changeAction(C_ACT_FALL
                                    | _flipFlag);
                            Function.playSound(GameMIDlet.C_SOUND_DIE_MAIN, 1);
                        } else {
                            towait(_flipFlag);
                        }
                    } else {
                        _vx = C_FALL_VX;
                        _vy = 0;
                        if (_isFlip)
                            _vx = -_vx;
                        changeAction(C_ACT_FALL
                                | _flipFlag);
                    }
                }
                break;
            // FALL only ends on ground after its animation. Then it lies if dead or waits
            // otherwise.
            case C_ACT_FALL:
                if (this.isActionEnd() && _onGround) {
                    _vx = 0;
                    if (_hp <= 0) {
                        changeAction(C_ACT_LIE
                                | _flipFlag);
                    } else {
                        towait(_flipFlag);
                    }
                }
                break;
            // LIE lasts 21 frames, because the counter is checked after incrementing. Then the
            // hero stands up if health remains, or a life is lost.
            case C_ACT_LIE:
                _vx = 0;
                _timeTick++;
                if (_timeTick > 20) {
                    _timeTick = 0;
                    if (_hp > 0) {
                        towait(_flipFlag);
                    } else {
                        _scene.gameLoseLife();
                    }
                }
                break;
            case C_ACT_HELP:
            case C_ACT_HELP_WANZHUKUANGBENG:
                if (isActionEnd()) {
                    towait(_flipFlag);
                }
                break;
            // When the air attack ends, the jump pose follows the speed: falling faster than 5120
            // (5 << 10) gives JUMP_3, any other downward or zero speed gives JUMP_2. While still
            // rising, the action is left unchanged. Hits start from frame 1.
            case C_ACT_AIR_ATTACK:
                if (this.isActionEnd()) {
                    if (_vy > 5120) {
                        changeAction(C_ACT_JUMP_3
                                | _flipFlag);
                    } else {
                        if (_vy >= 0) {
                            changeAction(C_ACT_JUMP_2
                                    | _flipFlag);
                        }
                    }
                } else {
                    if (_curFrame > 0) {
                        triggerFeedback();
                    }
                }
                break;
            // Ends only after a jumpDownSlidingway landing. A JUMPUP turn is instead finished by
            // the sliding-way or spring-pole code through the isJumpTurnOn... queries.
            case C_ACT_JUMP_TURN:
                if (_onGround && isActionEnd() && _jumpPropState == C_JUMPDOWN_PROP) {
                    // jump from springPole to slidingway;
                    towait(_flipFlag);
                }
                break;
            case C_ACT_WAIT_SLIDINGWAY:
                break;
            case C_ACT_RUN_SLIDINGWAY:
                break;
            // Switches to the top pose once the jump stops rising, then falls through so both
            // sliding-way jump actions keep _vx at the launch speed, which fixes the horizontal
            // course in the air.
            case C_ACT_JUMP_SLIDINGWAY:
                if (_vy >= 0) {
                    changeAction(C_ACT_JUMPTOP_SLIDINGWAY
                            | _flipFlag);
                }
            case C_ACT_JUMPTOP_SLIDINGWAY:
                _vx = _jumpVx;
                break;
            case C_ACT_ONGROUND_SLIDINGWAY:
                break;
            case C_ACT_HURT_SLIDINGWAY:
                if (isActionEnd()) {
                    changeAction(C_ACT_WAIT_SLIDINGWAY
                            | _flipFlag);
                }
                break;
            case C_ACT_SLIDE_SLIDINGWAY:
                break;
            // After each landing animation on the pole, jumpupSpringPole launches the next bounce.
            // An automatic spring jump keeps the launch _vx every frame.
            case C_ACT_JUMP_SPRINGPOLE:
                if (_onGround && isActionEnd()) {
                    jumpupSpringPole();
                }
                if (_autoJump) {
                    _vx = _jumpVx;
                }
                break;
            // With _autoJump the direction cannot change. Otherwise, on the frame after leaving
            // the ground, the launch is set again from _propJumpState, so a direction key pressed
            // during the landing still counts.
            case C_ACT_JUMPTOP_SPRINGPOLE:
                if (_autoJump) {
                    _vx = _jumpVx;
                    return;
                }

                if (_onPreGround) {
                    switch (_propJumpState) {
                        case C_PROP_SPRING_JUMP_NORMAL:
                            _vx = 0;
                            _vy = -C_SPRINGPOLE_VY;
                            break;
                        case C_PROP_SPRING_JUMP_LEFT:
                            _vx = -C_SPRINGPOLE_VX;
                            _vy = -C_SPRINGPOLE_VY;
                            break;
                        case C_PROP_SPRING_JUMP_RIGHT:
                            _vx = C_SPRINGPOLE_VX;
                            _vy = -C_SPRINGPOLE_VY;
                            break;
                        case C_PROP_SPRING_JUMP_LEFT_UP:
                            _vx = -C_SPRINGPOLE_BIG_VX;
                            _vy = -C_SPRINGPOLE_BIG_VY;
                            break;
                        case C_PROP_SPRING_JUMP_RIGHT_UP:
                            _vx = C_SPRINGPOLE_BIG_VX;
                            _vy = -C_SPRINGPOLE_BIG_VY;
                            break;
                    }
                }
                // Landing again returns to the landing animation and plays the spring sound, which
                // makes the bounce cycle repeat.
                if (_onGround) {
                    changeAction(C_ACT_JUMP_SPRINGPOLE
                            | _flipFlag);
                    Function.playSound(GameMIDlet.C_SOUND_ON_SPRING, 1);
                }
                break;
            // A hurt on the pole resumes the bounce in the air pose.
            case C_ACT_HURT_SPRINGPOLE:
                if (isActionEnd()) {
                    changeAction(C_ACT_JUMPTOP_SPRINGPOLE
                            | _flipFlag);
                }
                break;
        }
    }

    /**
     * canPressKey filters out locked actions first. Fire mode takes all input and only reacts
     * while the timer runs or the camera is stable.
     */
    public void keyHandler() {
        if (!canPressKey()) {
            return;
        }
        int key = _gs.getCurKey();
        if (_onFire) {
            if (_onTimer || _gs.isStableCamera())
                onKeyFire(key);
            return;
        }

        // Each key checks the special modes in a fixed order: the sliding-way slide, board on
        // ground, spring pole, then the normal walk or jump. The first match returns, so later
        // modes never see the key.
        switch (key) {
            case GameScreen.KEY_WALK_LEFT:
                if (_action == C_ACT_SLIDE_SLIDINGWAY)
                    return;
                // On the board, left steers at a fixed 0x3000 in the left-facing
                // JUMPTOP_SLIDINGWAY pose. _curAction is compared including the flip bit, so the
                // action restarts only when the id or facing changes.
                if (_onBoard && _onGround) {
                    if (_curAction != (C_ACT_JUMPTOP_SLIDINGWAY | Integer.MIN_VALUE))
                        changeAction(C_ACT_JUMPTOP_SLIDINGWAY | Integer.MIN_VALUE
                        );
                    _vx = -C_WALK_SLIDINGWAY_VX;
                    return;
                }
                // On the spring pole, the key only chooses the direction of the next bounce.
                // Standing on a platform stores it too, and boardSpring reads it.
                if (_propState == C_PROP_STATE_ON_SPRING) {
                    _propJumpState = C_PROP_SPRING_JUMP_LEFT;
                    return;
                }

                if (_platform != null)
                    _propJumpState = C_PROP_SPRING_JUMP_LEFT;
                walkingToLeft();
                break;
            case GameScreen.KEY_WALK_RIGHT:
                if (_action == C_ACT_SLIDE_SLIDINGWAY)
                    return;
                if (_onBoard && _onGround) {
                    if (_curAction != C_ACT_JUMPTOP_SLIDINGWAY)
                        changeAction(C_ACT_JUMPTOP_SLIDINGWAY
                        );
                    _vx = C_WALK_SLIDINGWAY_VX;
                    return;
                }
                if (_propState == C_PROP_STATE_ON_SPRING) {
                    _propJumpState = C_PROP_SPRING_JUMP_RIGHT;
                    return;
                }

                if (_platform != null)
                    _propJumpState = C_PROP_SPRING_JUMP_RIGHT;
                walkingToRight();
                break;
            // On a passpath, up jumps forward at walking speed in the facing direction. In sliding
            // state it uses -9192 as the vertical speed, otherwise C_JUMP_SLIDINGWAY_VY. It then
            // leaves the path.
            case GameScreen.KEY_JUMP_UP:
                if (_onPasspath) {
                    if (_isFlip) {
                        jumping(-C_WALK_VX,
                                _propState == C_PROP_STATE_ON_SLIDING ? -9192
                                        : C_JUMP_SLIDINGWAY_VY, _flipFlag);
                    } else {
                        jumping(C_WALK_VX,
                                _propState == C_PROP_STATE_ON_SLIDING ? -9192
                                        : C_JUMP_SLIDINGWAY_VY, _flipFlag);
                    }
                    _onPasspath = false;
                    return;
                }

                // On a sliding way or board, up jumps straight from ground, keeping the current
                // running speed. The up key does nothing while on the pole.
                if (_onSlidingway || _onBoard) {
                    if (_onGround)
                        jumping(_vx, C_JUMP_VY, _flipFlag);
                    return;
                }
                if (_onSpringPole)
                    break;
                // A door notified this frame takes priority over jumping.
                if (_canEnterDoor) {
                    _scene.switchToEnterDoor();
                    break;
                }
                jumpToUp();
                break;
            // While a call tip shows, A calls the stored friend. Otherwise it attacks.
            case GameScreen.KEY_A:
                if (_action == C_ACT_SLIDE_SLIDINGWAY)
                    return;
                // Each friend type is called through the constant before it: GOU_FLAGON_MOVE
                // fetches with GOU_FLAGON_STATIC, and GOU_BOARD_BOMB with GOU_FLAGON_MOVE.
                // LI_RESUME_BOARD uses the point skill instead, and MO_PIG asks the pool actor
                // directly.
                if (_tipCallFriend) {
                    switch (_friendType) {
                        case C_LI_RESUME_BOARD:
                            usePoint();
                            break;
                        case C_GOU_FLAGON_MOVE:
                            callFriendHelpMe(C_GOU_FLAGON_STATIC);
                            break;
                        case C_GOU_BOARD_BOMB:
                            callFriendHelpMe(C_GOU_FLAGON_MOVE);
                            break;
                        case C_MO_PIG:
                            MainActor pig = (MainActor) _scene
                                    .fetchActorFromPool(C_MAIN_ID[C_NAME_MOXIAOBEI], -1);
                            if (pig != null) {
                                pig.agreeAndHelp();
                            }
                            break;
                    }

                    // The captor switches on whether or not the call succeeded, and ai switches it
                    // off after C_CAPTOR_TIME frames.
                    _captorTicks = C_CAPTOR_TIME;
                    _scene.setCaptor(_curCaptor, true);
                } else {
                    attackToEnemy();
                }
                break;
            // On the sliding way or board, a diagonal jump launches at 0x2800 left and 0x3000 up
            // from ground. The board version always faces left. On the pole, the key only picks
            // the bigger left-up bounce.
            case GameScreen.KEY_JUMP_LEFT:
                if (_action == C_ACT_SLIDE_SLIDINGWAY)
                    return;
                if (_onSlidingway || _onBoard) {
                    if (_onGround) {
                        if (_onBoard) {
                            jumping(-C_JUMP_SLIDINGWAY_VX,
                                    C_JUMP_SLIDINGWAY_VY, Integer.MIN_VALUE);
                            return;
                        }
                        jumping(-C_JUMP_SLIDINGWAY_VX,
                                C_JUMP_SLIDINGWAY_VY, _flipFlag);
                    }
                    return;
                }
                if (_onSpringPole) {
                    _propJumpState = C_PROP_SPRING_JUMP_LEFT_UP;
                    return;
                }
                jumpToLeft();
                break;
            // Mirror of the left jump: the board version always faces right (flip 0), and on the
            // pole the key picks the right-up bounce.
            case GameScreen.KEY_JUMP_RIGHT:
                if (_action == C_ACT_SLIDE_SLIDINGWAY)
                    return;

                if (_onSlidingway || _onBoard) {
                    if (_onGround) {
                        if (_onBoard) {
                            jumping(C_JUMP_SLIDINGWAY_VX,
                                    C_JUMP_SLIDINGWAY_VY, 0);
                            return;
                        }
                        jumping(C_JUMP_SLIDINGWAY_VX,
                                C_JUMP_SLIDINGWAY_VY, _flipFlag);
                    }
                    return;
                }
                if (_onSpringPole) {
                    _propJumpState = C_PROP_SPRING_JUMP_RIGHT_UP;
                    return;
                }
                jumpToRight();
                break;
            // No key, or an unmapped one, goes to idle, which also does the per-frame spring-pole
            // bookkeeping.
            default:
                idle();
                break;
        }
    }

    /**
     * Holding A raises _firePower by one per accepted call. Releasing fires the charge built so
     * far. Passing 18 fires at once with power 19. Either release sets a 20-call cooldown: the
     * next 19 calls return early, and the 20th decrements to zero and is accepted again.
     */
    private void onKeyFire(int key) {
        if (--_nextOnFireTime > 0)
            return;
        if (key == GameScreen.KEY_A) {
            _firePower++;
            if (_firePower > C_MAX_FIRE_POWER) {
                changeAction(C_ACT_ATTACK_1
                        | _flipFlag);
                _bigFire.fire(2, _firePower, this);
                _firePower = 0;
                _nextOnFireTime = 20;
            }
        } else {
            // Releasing with nothing charged does nothing, so an idle frame never fires.
            if (_firePower > 0) {
                changeAction(C_ACT_ATTACK_1
                        | _flipFlag);
                _bigFire.fire(2, _firePower, this);
                _firePower = 0;
                _nextOnFireTime = 20;
            }
        }
    }

    /**
     * No attacks on the sliding way or the spring pole. On ground, A either starts the combo or
     * queues the next step. In the air, it starts at most one air attack per jump.
     */
    private void attackToEnemy() {
        if (_onSlidingway) {
            return;
        }

        if (_onSpringPole) {
            return;
        }
        if (_onGround) {
            _canPoint = false;
            if (_canPoint)
            {
                _gs._keyInterval++;
                if (_gs._keyInterval > 4)
                    usePoint();
                return;
            }
            switch (_action) {
                case C_ACT_WAIT:
                    shakingDishcloth();
                    break;
                // Pressing during ATTACK_1 asks for ATTACK_2. The key is consumed so it does not
                // repeat next frame. attackHandler then chains the step only if process also
                // reports a hit.
                case C_ACT_ATTACK_1:
                    _nextAttackKey = C_ACT_ATTACK_2;
                    _gs.resetCurKey();
                    return;
                case C_ACT_ATTACK_2:
                    _nextAttackKey = C_ACT_ATTACK_3;
                    _gs.resetCurKey();
                    return;
                // The third step ends the combo: both latches point back to a wait.
                case C_ACT_ATTACK_3:
                    _nextAttackKey = C_ACT_WAIT;
                    _nextAttackAct = C_ACT_WAIT;
                    return;
                // A during any other ground action, such as walking, cancels into a wait.
                default:
                    _nextAttackKey = C_ACT_WAIT;
                    _nextAttackAct = C_ACT_WAIT;
                    towait(_flipFlag);
                    return;
            }
        } else {
            if (_isAllowJumpAttack) {
                changeAction(C_ACT_AIR_ATTACK
                        | _flipFlag);
                _isAllowJumpAttack = false;
            }

        }
    }

    /**
     * A jump starts from a ground wait, which also arms one air attack, or as a repeat jump when
     * one is allowed and the hero touched something. Touching gives the taller speed: C_JUMP_VY *
     * 4 / 3 = -40960 / 3, truncated to -13653.
     */
    private void jumpToUp() {
        boolean ret = false;

        if (iswait()) {
            ret = true;
            _isAllowJumpAttack = true;
            _isAllowJumpAgain = false;
        } else if (_isAllowJumpAgain) {
            ret = _isAllowJumpOnThings;
            if (ret)
                _isAllowJumpAgain = false;
        }
        if (ret) {
            jumping(0, _isAllowJumpOnThings ? C_JUMP_VY * 4
                    / 3 : C_JUMP_VY, _flipFlag);
        }
    }

    /**
     * Same rules as jumpToUp, but the hero must already face left. If it faces right on ground,
     * the first press only turns it, and a second press jumps left at 0x1000.
     */
    private void jumpToLeft() {
        boolean ret = false;
        if (_isFlip) {
            if (iswait()) {
                ret = true;
                _isAllowJumpAttack = true;
                _isAllowJumpAgain = false;
            } else if (_isAllowJumpAgain) {
                ret = _isAllowJumpOnThings;
                if (ret)
                    _isAllowJumpAgain = false;
            }
        } else if (_onGround) {
            towait(Integer.MIN_VALUE);
        }

        if (ret) {
            jumping(-C_JUMP_VX, _isAllowJumpOnThings ? C_JUMP_VY * 4
                    / 3 : C_JUMP_VY, Integer.MIN_VALUE);
        }
    }

    /**
     * Mirror of jumpToLeft: facing right is required, and a press while facing left on ground only
     * turns the hero.
     */
    private void jumpToRight() {
        boolean ret = false;
        if (!_isFlip) {
            if (iswait()) {
                ret = true;
                _isAllowJumpAttack = true;
                _isAllowJumpAgain = false;
            } else if (_isAllowJumpAgain) {
                ret = _isAllowJumpOnThings;
                if (ret)
                    _isAllowJumpAgain = false;
            }
        } else if (_onGround) {
            towait(0);
        }

        if (ret) {
            jumping(C_JUMP_VX, _isAllowJumpOnThings ? C_JUMP_VY * 4
                    / 3 : C_JUMP_VY, 0);
        }
    }

    /**
     * Central launch used by every jump. x and y become _vx and _vy, _ay is reset, and _jumpVx
     * keeps x so the jump handlers can hold the horizontal course. The action is chosen by the
     * current mode, not by the caller.
     */
    public void jumping(int x, int y, int flip) {
        // A platform adds its motion. Fashion 0 adds half its speed and only when it moves up:
        // platform vy -2048 gives y += -1024. Other fashions add two thirds of both components.
        if (_platform != null) {
            int tvx = _platform.getVX();
            int tvy = _platform.getVY();
            if (_platform.getFashion() == 0) {
                if (tvy < 0)
                    y += tvy / 2;
            } else {
                x += 2 * tvx / 3;
                y += 2 * tvy / 3;
            }
        }

        _vx = x;
        _vy = y;
        _ay = 0;
        _jumpVx = x;

        if (_onSlidingway) {
            changeAction(C_ACT_JUMP_SLIDINGWAY
                    | flip);
        } else if (_onSpringPole) {
            changeAction(C_ACT_JUMPTOP_SPRINGPOLE
                    | flip);
        } else {
            changeAction(C_ACT_JUMP_1
                    | flip);
        }
    }

    /**
     * Ignored on the sliding way. On the pole it starts a leftward bounce from ground. Otherwise
     * walking needs a ground wait: facing left starts WALK at -0x2000, and facing right only turns
     * the hero, so reversing takes two presses.
     */
    private void walkingToLeft() {
        if (_onSlidingway)
            return;
        if (_onSpringPole) {
            if (_onGround)
                jumpDirSpringPole(Integer.MIN_VALUE);
        } else {
            if (iswait()) {
                if (_isFlip) {
                    if (_action != C_ACT_WALK) {
                        changeAction(C_ACT_WALK | Integer.MIN_VALUE
                        );
                        _vx = -C_WALK_VX;
                    }
                } else {
                    towait(Integer.MIN_VALUE);
                }
            }
        }
    }

    /**
     * Mirror of walkingToLeft, walking at +0x2000 and turning with flip 0.
     */
    private void walkingToRight() {
        if (_onSlidingway)
            return;

        if (_onSpringPole) {
            if (_onGround)
                jumpDirSpringPole(0);
        } else {
            if (iswait()) {
                if (!_isFlip) {
                    if (_action != C_ACT_WALK) {
                        changeAction(C_ACT_WALK);
                        _vx = C_WALK_VX;
                    }
                } else {
                    towait(0);
                }
            }
        }
    }

    /**
     * Starts the point skill from ground. The scene is paused, and only this actor and the flash
     * shown 20 pixels (20480) above it are pushed as exceptions, so they keep animating. Movement
     * stops and the key state is cleared so the press is not repeated.
     */
    private void usePoint() {
        if (_onGround) {
            changeAction(C_ACT_POWER
                    | _flipFlag);
            Actor po = flashView(_x, _y - 20480,
                    4);
            _scene.pauseScreen();

            _scene.pushActorIdPause(_id);
            _scene.pushActorIdPause(po._id);

            _vx = 0;
            _ax = 0;
            _isPointAllowHit = false;
            _gs._keyInterval = 0;
            _gs.resetCurKey();
        }
    }

    /**
     * Returns false in the air, when no actor of that type is in the pool, or when it refuses. On
     * success, the help pose is chosen by the friend type, and draw shows the matching banner
     * while it plays.
     */
    private boolean callFriendHelpMe(int friendType) {
        if (!_onGround)
            return false;
        _friend = (MainActor) _scene
                .fetchActorFromPool(C_MAIN_ID[friendType], -1);
        if (_friend != null && _friend.agreeAndHelp()) {
            switch (friendType) {
                case C_GOU_FLAGON_STATIC:
                case C_GOU_FLAGON_MOVE:
                    changeAction(C_ACT_HELP
                            | _flipFlag);
                    break;
                case C_GOU_BOARD_BOMB:
                    changeAction(C_ACT_HELP_WANZHUKUANGBENG
                            | _flipFlag);
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Dash outward in the facing direction at 10 << 10, with the frame count reset.
     */
    private void jinkout() {
        _jinkCnt = 0;
        _vx = C_JINK_VX;
        changeAction(C_ACT_JINK_OUT
                | _flipFlag);
        if (_isFlip)
            _vx = -_vx;
    }

    /**
     * The return dash goes opposite to the facing, so the hero comes back the way it went without
     * turning round.
     */
    private void jinkin() {
        _vx = C_JINK_VX;
        changeAction(C_ACT_JINK_IN
                | _flipFlag);
        if (!_isFlip)
            _vx = -_vx;
    }

    /**
     * Runs on frames with no key. On the board it only stops on ground. On the spring pole, the
     * stored bounce direction resets to NORMAL when _vy crosses from rising to falling, so a
     * direction key affects one bounce.
     */
    protected void idle() {
        if (_onBoard && _onGround) {
            _vx = 0;
            return;
        }
        if (_propState == C_PROP_STATE_ON_SPRING) {
            if (!_onGround) {
                if (_preVY <= 0 && _vy >= 0)
                    _propJumpState = C_PROP_SPRING_JUMP_NORMAL;
                if (_action == C_ACT_JUMPTOP_SPRINGPOLE)
                    _ax = 0;
            }
            _preVY = _vy;
        }
        // Releasing the key ends a walk at once. Otherwise a positive _gs._keyInterval left from
        // an earlier press starts the first attack step if no attack is running.
        if (_action == C_ACT_WALK) {
            towait(_flipFlag);
        } else {
            if (_gs._keyInterval > 0) {
                if (!isAttack())
                    shakingDishcloth();
            }
        }
    }

    /**
     * Always starts ATTACK_1 and consumes the pending key. The return value is always true.
     */
    private boolean shakingDishcloth() {
        changeAction(C_ACT_ATTACK_1
                | _flipFlag);
        _gs._keyInterval = 0;
        _gs.resetCurKey();
        return true;
    }

    /**
     * At the end of a step the combo either chains or ends: ATTACK_3 always ends, and ATTACK_1 or
     * 2 chains only if the queued key and the hit latch agree. During a step, contacts fire from
     * frame 1 in ATTACK_1, from every frame in ATTACK_2, and from frame 2 in ATTACK_3.
     */
    private void attackHandler() {
        if (this.isActionEnd()) {
            if (_action == C_ACT_ATTACK_3) {
                attackEnd();
            } else if (_nextAttackKey > 0) {
                if (_nextAttackKey == _nextAttackAct) {
                    if (_action == _nextAttackAct) {
                        attackEnd();
                    }
                    changeAction(_nextAttackAct | _flipFlag);
                } else {
                    attackEnd();
                }
            } else {
                attackEnd();
            }
        } else {
            switch (_action) {
                case C_ACT_ATTACK_1:
                    if (_curFrame > 0) {
                        triggerToEnemy();
                    }
                    break;
                case C_ACT_ATTACK_2:
                    triggerToEnemy();
                    break;
                case C_ACT_ATTACK_3:
                    if (_curFrame > 1) {
                        triggerToEnemy();
                    }
                    break;
            }
        }
    }

    /**
     * Clears both combo latches. It goes back to a wait only on ground, so a combo ending in the
     * air is left for landing to settle.
     */
    private void attackEnd() {
        _nextAttackAct = 0;
        _nextAttackKey = 0;
        if (_onGround)
            towait(_flipFlag);
    }

    /**
     * Clearing the touch flag every frame means the taller jump is only available right after
     * process reported contact. JUMP_1 moves to JUMP_2 at the apex, and JUMP_2 to JUMP_3 when
     * falling faster than 5120.
     */
    private void jumpHandler() {
        _isAllowJumpOnThings = false;
        if (_action == C_ACT_JUMP_1) {
            if (_vy >= 0) {
                changeAction(C_ACT_JUMP_2
                        | _flipFlag);
            }
            _vx = _jumpVx;
        } else if (_action == C_ACT_JUMP_2) {
            if (_vy > 5120) {
                changeAction(C_ACT_JUMP_3
                        | _flipFlag);
            }
            _vx = _jumpVx;
        }
    }

    /**
     * Stops all horizontal motion as well as changing the action. flip is OR'ed in, so 0 faces
     * right and Integer.MIN_VALUE faces left.
     */
    private void towait(int flip) {
        _vx = 0;
        _ax = 0;
        changeAction(C_ACT_WAIT | flip);
    }

    /**
     * Both wait variants count, but only on ground. Most walk and jump starts rely on this test.
     */
    private boolean iswait() {
        return _onGround
                && (_action == C_ACT_WAIT || _action == C_ACT_WAIT2);
    }

    public boolean isJump() {
        return _action == C_ACT_JUMP_1 || _action == C_ACT_JUMP_2
                || _action == C_ACT_JUMP_3;
    }

    /**
     * Air attacks count as attacks, which keeps the hero invulnerable during them through
     * enableHurt.
     */
    public boolean isAttack() {
        return _action == C_ACT_ATTACK_1 || _action == C_ACT_ATTACK_2
                || _action == C_ACT_ATTACK_3 || _action == C_ACT_AIR_ATTACK;
    }

    /**
     * Damage comes from getHurtHp for the attacker's hurt mode. The hurt action matches the
     * current mode, a flash appears 25 pixels (25600) above the hero, and health can go to zero or
     * below. The actions handle death afterward.
     */
    private void hurt(Actor enemy) {
        int hurtMode = enemy.getHurtMode();
        int damage = getHurtHp(hurtMode);
        if (_propState == C_PROP_STATE_ON_SPRING) {
            changeAction(C_ACT_HURT_SPRINGPOLE
                    | _flipFlag);
        } else if (_propState == C_PROP_STATE_ON_SLIDING) {
            changeAction(C_ACT_HURT_SLIDINGWAY
                    | _flipFlag);
        } else {
            changeAction(C_ACT_HURT | _flipFlag);
        }
        flashView(_x, _y - 25600, 1);
        _hp -= damage;
        if (hurtMode == C_HURT_MO_PIG)
            _hurtMode = hurtMode;
        Function.playSound(GameMIDlet.C_SOUND_HURT_MAIN, 1);
    }

    /**
     * Only from ground. A positive flip means left; zero or negative, including Integer.MIN_VALUE,
     * means right. tvxType must be 0 to 4 and tvyType 0 to 5 to index the tables: type 2 and 3
     * give 9 << 10 across and -18 << 10 and -22 << 10 up.
     */
    public void springJump(int tvxType, int tvyType, int flip) {

        if (_onGround) {
            _autoJump = true;
            if (flip > 0) {
                jumping(-SPRING_JUMP_VX[tvxType], SPRING_JUMP_VY[tvyType],
                        Integer.MIN_VALUE);
            } else {
                jumping(SPRING_JUMP_VX[tvxType], SPRING_JUMP_VY[tvyType], 0);
            }

        }
    }

    /**
     * Door tiles are converted to fixed-point pixels as (door * tile size * 2) << 10, since
     * multiplication binds before the shift. The door is stored only while standing on ground, and
     * ai clears the permission each frame.
     */
    public void notifyCanEnterDoor(int doorX, int doorY, int doorFlip) {
        if (_onGround) {
            _canEnterDoor = true;
            _enterDoorX = doorX * _bk._phytw * 2 << 10;
            _enterDoorY = doorY * _bk._phyth * 2 << 10;
            _enterDoorFlip = doorFlip;
        }
    }

    /**
     * Moves the hero to the stored door spot facing the door's side, then rebuilds the background
     * and camera around the new position.
     */
    public void enterDoor() {
        _x = _enterDoorX;
        _y = _enterDoorY;
        changeAction(C_ACT_WAIT | (_enterDoorFlip == 1 ? Integer.MIN_VALUE : 0));
        _bk.init();
        _gs.initCamera();
    }

    /**
     * The hero cannot be hurt while attacking, dead, hurt, lying or in any part of the point
     * sequence.
     */
    private boolean enableHurt() {
        if (isAttack()
                || (_hp <= 0)
                || (_action == C_ACT_HURT)
                || (_action == C_ACT_LIE)
                || (_action == C_ACT_POINT_1)
                || (_action == C_ACT_POINT_2)
                || (_action == C_ACT_POWER)
                || (_action == C_ACT_JINK_OUT)
                || (_action == C_ACT_JINK_IN)) {
            return false;
        }
        return true;
    }

    /**
     * Enemy bodies only block the hero while walking or jumping.
     */
    private boolean unableCollide() {
        return _action != C_ACT_WALK && _action != C_ACT_JUMP_1
                && _action != C_ACT_JUMP_2 && _action != C_ACT_JUMP_3;
    }

    /**
     * uoff is cut to two thirds and made positive. An enemy whose origin is more pixels below than
     * that does not block: uoff -45 gives 30, so an enemy 40 pixels lower is ignored. Otherwise
     * the hero is put 1 pixel outside the enemy's box on its own side and stopped.
     */
    public void collideEnemy(Actor e, int l, int uoff, int r, int doff) {
        if (this.unableCollide())
            return;

        uoff = uoff * 2 / 3;
        if (uoff < 0)
            uoff = -uoff;
        if (((e._y - _y) >> 10) > uoff) {
            return;
        }

        int el = e._x + (l << 10);
        int er = e._x + (r << 10);
        if (_x < e._x) {
            _x = el - (_r + 1 << 10);
        } else {
            _x = er - (_l - 1 << 10);
        }
        _dx = 0;
        _vx = 0;
    }

    /**
     * The hero hops up at 0x1800 toward moveX, covering a fifth of the pixel gap per unit of
     * speed: from x 100 to x 160, the gap is 60 and _vx becomes 12 << 10. Below a 5-pixel gap, _vx
     * is left as it was.
     */
    public void jumpupTurn(int moveX, int moveY) {
        changeAction(C_ACT_JUMP_TURN
                | _flipFlag);
        _vy = -C_JUMP_TURN_VY;

        int targetX = moveX >> 10;
        int curX = _x >> 10;
        int off = Math.abs(curX - targetX);
        if ((off / 5) > 0) {
            if (targetX > curX) {
                _vx = (off / 5) << 10;
            } else {
                _vx = -(off / 5) << 10;
            }
        }
        _jumpPropState = C_JUMPUP_PROP;
    }

    /**
     * Puts the hero on the sliding way in its wait pose, already moving at 0x3000 in the given
     * direction (0 for right).
     */
    public void jumpupSlidingway(int flip) {
        _onSlidingway = true;
        _propState = C_PROP_STATE_ON_SLIDING;
        changeAction(C_ACT_WAIT_SLIDINGWAY
                | flip);
        if (flip == 0) {
            _vx = C_WALK_SLIDINGWAY_VX;
        } else {
            _vx = -C_WALK_SLIDINGWAY_VX;
        }
    }

    /**
     * Leaves both prop modes and plays JUMP_TURN marked as a downward jump. actHandler ends it
     * with a wait after landing.
     */
    public void jumpDownSlidingway() {
        _onSlidingway = false;
        _onSpringPole = false;
        _propState = C_PROP_STATE_NORMAL;
        _jumpPropState = C_JUMPDOWN_PROP;
        changeAction(C_ACT_JUMP_TURN
                | _flipFlag);
    }

    /**
     * True while an upward turn jump is falling and touching the given actor, the moment a sliding
     * way can take over the hero.
     */
    public boolean isJumpTurnOnSlidingway(Assistant on) {
        return this.collide(on) && _action == C_ACT_JUMP_TURN
                && _jumpPropState == C_JUMPUP_PROP && _vy > 0;
    }

    /**
     * Launches the next bounce from _propJumpState. Plain bounces go straight up, sideways ones
     * drift 1400 units, and diagonal ones go higher with 0x1000 across. During an automatic jump
     * the chosen _vx is kept in _jumpVx so the air pose holds it.
     */
    public void jumpupSpringPole() {
        switch (_propJumpState) {
            case C_PROP_SPRING_JUMP_NORMAL:
                changeAction(C_ACT_JUMPTOP_SPRINGPOLE | _flipFlag);
                _vx = 0;
                _vy = -C_SPRINGPOLE_VY;
                break;
            case C_PROP_SPRING_JUMP_LEFT:
                changeAction(C_ACT_JUMPTOP_SPRINGPOLE | Integer.MIN_VALUE);
                _vx = -C_SPRINGPOLE_VX;
                _vy = -C_SPRINGPOLE_VY;
                break;
            case C_PROP_SPRING_JUMP_RIGHT:
                changeAction(C_ACT_JUMPTOP_SPRINGPOLE);
                _vx = C_SPRINGPOLE_VX;
                _vy = -C_SPRINGPOLE_VY;
                break;
            case C_PROP_SPRING_JUMP_LEFT_UP:
                changeAction(C_ACT_JUMPTOP_SPRINGPOLE | Integer.MIN_VALUE);
                _vx = -C_SPRINGPOLE_BIG_VX;
                _vy = -C_SPRINGPOLE_BIG_VY;
                break;
            case C_PROP_SPRING_JUMP_RIGHT_UP:
                changeAction(C_ACT_JUMPTOP_SPRINGPOLE);
                _vx = C_SPRINGPOLE_BIG_VX;
                _vy = -C_SPRINGPOLE_BIG_VY;
                break;
        }
        if (_autoJump)
            _jumpVx = _vx;
    }

    /**
     * Entry to spring-pole mode: the bounce direction is reset and the landing animation starts
     * the cycle.
     */
    public void setOnJumpSpringPole() {
        _propJumpState = C_PROP_SPRING_JUMP_NORMAL;
        _onSpringPole = true;
        _propState = C_PROP_STATE_ON_SPRING;
        changeAction(C_ACT_JUMP_SPRINGPOLE
                | _flipFlag);
        Function.playSound(GameMIDlet.C_SOUND_ON_SPRING, 1);
    }

    /**
     * Sends the hero into the bounce pose moving downward at 0x2800, sideways by 1400 to the side
     * given by flip (0 for right).
     */
    public void jumpDirSpringPole(int flip) {
        _onSpringPole = true;
        changeAction(C_ACT_JUMPTOP_SPRINGPOLE
                | flip);
        if (flip == 0) {
            _vx = C_SPRINGPOLE_VX;
        } else {
            _vx = -C_SPRINGPOLE_VX;
        }
        _vy = C_SPRINGPOLE_VY;
    }

    /**
     * True when an upward turn jump has come back down onto ground, the moment the spring pole can
     * take over the hero.
     */
    public boolean isJumpTurnOnSpringPole() {

        return _onGround && _action == C_ACT_JUMP_TURN
                && _jumpPropState == C_JUMPUP_PROP;
    }

    /**
     * Keys are refused while the base class refuses them, during the listed locked actions
     * (including JUMP_1 but not the later jump poses), and while touching a passpoint. A
     * sliding-way slide on a passpath returns true at once, which skips the passpoint test.
     */
    protected boolean canPressKey() {
        boolean ret = super.canPressKey();
        if (ret) {
            switch (_action) {
                case C_ACT_JUMP_1:
                case C_ACT_POWER:
                case C_ACT_POINT_1:
                case C_ACT_POINT_2:
                case C_ACT_JINK_OUT:
                case C_ACT_JINK_IN:
                case C_ACT_SMILE:
                case C_ACT_HURT:
                case C_ACT_FALL:
                case C_ACT_LIE:
                case C_ACT_HELP:
                case C_ACT_HELP_WANZHUKUANGBENG:
                case C_ACT_JUMP_TURN:
                case C_ACT_JUMP_SLIDINGWAY:
                case C_ACT_HURT_SLIDINGWAY:
                case C_ACT_TRAMPLE_SLIDINGWAY:
                case C_ACT_HURT_SPRINGPOLE:
                    ret = false;
                    break;
                case C_ACT_SLIDE_SLIDINGWAY:
                    if (_onPasspath) {
                        return true;
                    }
                    break;
            }
        }
        if (ret) {
            ret = !isCollidePasspoint();
        }
        return ret;
    }

    /**
     * On the sliding way, a wall only raises the bounce flag when on ground and not in an
     * automatic jump. A wall also cuts the outward dash short.
     */
    protected void collideLeftWall() {
        if (_onGround && _propState == C_PROP_STATE_ON_SLIDING && !_autoJump) {
            _slidingCollideLeftWall = true;
        }
        if (_action == C_ACT_JINK_OUT) {
            jinkin();
        }
    }

    protected void collideRightWall() {
        if (_onGround && _propState == C_PROP_STATE_ON_SLIDING && !_autoJump) {
            _slidingCollideRightWall = true;
        }
        if (_action == C_ACT_JINK_OUT) {
            jinkin();
        }
    }

    /**
     * In board mode, a fresh landing only switches to the running pose, and _autoJump is left as
     * it was. Everywhere else, landing ends an automatic jump.
     */
    protected void onLand() {
        if (_onBoard) {
            if (!_onPreGround) {
                changeAction(C_ACT_RUN_SLIDINGWAY | _flipFlag);
            }
            return;
        }
        _autoJump = false;
        // On normal ground, hurt, fall, lie, the return dash and the turn jump finish themselves,
        // so landing does not interrupt them. Other actions become a wait only on the first frame
        // of ground contact.
        switch (_propState) {
            case C_PROP_STATE_NORMAL:
                switch (_action) {
                    case C_ACT_HURT:
                    case C_ACT_FALL:
                    case C_ACT_LIE:
                    case C_ACT_JINK_IN:
                    case C_ACT_JUMP_TURN:
                        return;
                }
                if (!_onPreGround)
                    towait(_flipFlag);
                break;
            case C_PROP_STATE_ON_SLIDING:
                slidingwayOnLand();
                break;
        }
    }

    /**
     * Once the hero is on ground, any platform it was riding is released and dropped.
     */
    protected void onGround() {
        if (_platform != null) {
            _platform.releasePlatform();
            _platform = null;
        }
    }

    /**
     * On the first frame of ground contact on the sliding way, the hero resumes running at 0x3000
     * in its facing direction.
     */
    protected void slidingwayOnLand() {
        if (!_onPreGround) {
            changeAction(C_ACT_RUN_SLIDINGWAY | _flipFlag);
            if (_isFlip) {
                _vx = -C_WALK_SLIDINGWAY_VX;
            } else {
                _vx = C_WALK_SLIDINGWAY_VX;
            }
        }
    }

    /**
     * Falling below the map while invisible loses a life, but only when the scene's focus actor
     * has this actor's type. Rising motion (_dy < 0) is ignored.
     */
    protected void onFall() {
        if (!_visible && (_y >> 10) > _bk.getMapHeight()) {
            if (_scene.getFocusActor()._type != _type)
                return;
            _scene.gameLoseLife();
            return;
        }
        if (_dy < 0) {
            return;
        }
        if (_onSlidingway) {
            slidingwayOnFall();
        } else if (_onSpringPole) {

        } else {
            // ATTACK_1 finishes before the fall starts. Jumps already handle the air. The outward
            // dash turns back and then also falls. Hurt and fall only splash in water.
            switch (_action) {
                case C_ACT_ATTACK_1:
                    if (this.isActionEnd()) {
                        _vx = 0;

                        _vy = 3072;
                        _jumpVx = 0;
                        changeAction(C_ACT_JUMP_1
                                | _flipFlag);
                    }
                    return;
                case C_ACT_JUMP_1:
                case C_ACT_JUMP_2:
                case C_ACT_JUMP_3:
                case C_ACT_JUMP_TURN:
                    return;
                case C_ACT_JINK_OUT:
                    jinkin();
                    break;
                case C_ACT_HURT:
                case C_ACT_FALL:
                    if (_onWater) {
                        produceSpray();
                    }
                    return;
            }

            // Walking off a ledge: on the first airborne frame the hero drops straight down in
            // JUMP_1, starting at 3 << 10 with no drift.
            if (_onPreGround) {
                _vx = 0;
                _vy = 3072;
                _jumpVx = 0;
                changeAction(C_ACT_JUMP_1
                        | _flipFlag);
            }
        }
    }

    /**
     * On the sliding way, leaving ground gives the same 3 << 10 drop without horizontal motion, in
     * its own pose.
     */
    protected void slidingwayOnFall() {
        if (_onPreGround) {
            _vx = 0;
            _vy = 3072;
            changeAction(C_ACT_ONGROUND_SLIDINGWAY
                    | _flipFlag);
        }
    }

    /**
     * Levels below 8 show the face, the HP bar and the money count. Level 9 shows a smaller HP bar
     * in its own panel, and level 8 draws neither. HP width is _hp * 128 / _totalHp: 7 of 10 gives
     * 896 / 10 = 89 pixels.
     */
    public void paintInfo(Graphics g) {
        g.setClip(0, 0, GameScreen.C_CAMERA_W, GameScreen.C_CAMERA_H);
        if (_gs._curLevel < 8) {
            Scene._panel.draw(g, 0, 0, 0);
            MainActor.paintFace(g, 30, 48,
                    30);

            if (_hp > 0) {
                Function.drawEffectLightBar(g, 67, 12,
                        (_hp * 128 / _totalHp), 3, HpColors);
            }

            SptSet num = SptSet.getSptSet(10);
            num.draw(g, 115, 25, 2);
            num.draw(g, 133, 30,
                    6);

            Function.drawNumber(g, 163, 28, MainActor._moneyNum, true,
                    false);
        } else {
            // The level 9 bar starts 3 pixels inside the panel, and its full length is the panel
            // sprite width less 7.
            if (_gs._curLevel == 9) {
                int left = 1;
                int top = 1;
                Scene._panel.draw(g, left + C_HP_X_OFF, top + C_HP_Y_OFF, 44);
                if (_hp > 0) {
                    left += 3;
                    top += 3;
                    Function
                            .drawEffectLightBar(
                                    g,
                                    left + C_HP_X_OFF,
                                    top + C_HP_Y_OFF,
                                    (_hp * (Scene._panel.getSptWidth(44) - 7) / _totalHp),
                                    3, HpColors);
                }
            }
        }
        if (Scene._state == Scene.SCENE_STATE_NORMAL) {

            // The countdown loses one second per paint once at least 1000 ms have passed since the
            // last decrement. _curTime then jumps to now, so a longer gap still counts as one
            // second. The level passes once on ground after it goes below zero: a 30-second timer
            // passes after the 31st decrement.
            if (_onTimer) {
                long curTime = System.currentTimeMillis();
                int dt = (int) ((curTime - _curTime) / 1000);
                if (dt > 0) {
                    _totalTime--;
                    _curTime = curTime;
                }
                if (_totalTime < 0) {
                    _totalTime = 0;
                    if (_onGround) {
                        if (!_levelPassed) {
                            _levelPassed = true;
                            _scene.gamePassLevel();
                        }
                    }
                }
                // The timer display moves up 12 pixels per level above 8: y 26 at level 8 and 14
                // at level 9.
                Scene._panel.draw(g, 28, 26 - (_gs._curLevel - 8) * 12,
                        29);
                Function.drawNumber(g, 73, 30 - (_gs._curLevel - 8) * 12,
                        _totalTime, false, false);
            } else {
                // In board mode with a rank count of 16 or more, _passTime must pass 50 first,
                // which happens on the 52nd such paint. _timeTick then lets every 51st paint
                // submit script 1. The paints in between return early and skip the fire bar.
                if (_onBoard && EnemyThing._rankCnt >= 16
                        && _passTime++ > 50) {
                    if (EnemyThing._rankCnt >= 16) {
                        if (_timeTick++ < 50)
                            return;
                        _timeTick = 0;
                    }
                    _scene.submitScript(1);
                }
            }
        }

        // The fire charge bar sits at a different spot on level 6.
        if (_onFire) {
            if (_gs._curLevel == 6) {
                _gs.drawTimeLine(g, 48, 52, (_firePower - C_MIN_FIRE_POWER),
                        C_MAX_FIRE_POWER, false);
            } else {
                _gs.drawTimeLine(g, 24, 11, (_firePower - C_MIN_FIRE_POWER),
                        C_MAX_FIRE_POWER, false);
            }
        }
    }

    /**
     * Called for each actor the hero's attack or body reaches. On the sliding way, contact in the
     * ground poses costs 2 health, and a contact at zero health throws the hero off the sliding
     * way. Outside a jump or hurt, it is shown hurt and true is returned. In every other case the
     * result is false.
     */
    public boolean process(Actor e) {
        if (_propState == C_PROP_STATE_ON_SLIDING) {
            if (_action == C_ACT_TRAMPLE_SLIDINGWAY
                    || _action == C_ACT_WAIT_SLIDINGWAY
                    || _action == C_ACT_ONGROUND_SLIDINGWAY
                    || _action == C_ACT_RUN_SLIDINGWAY
                    || _action == C_ACT_WAIT_SLIDINGWAY) {
                _hp -= 2;
            }
            if (_hp <= 0) {
                jumpDownSlidingway();
                return false;
            }
            if (_action != C_ACT_JUMP_SLIDINGWAY && _action != C_ACT_JUMPTOP_SLIDINGWAY && _action != C_ACT_HURT_SLIDINGWAY) {
                changeAction(C_ACT_HURT_SLIDINGWAY
                        | _flipFlag);
                return true;
            }
        }
        // A landed combo step unlocks the next step for attackHandler and pushes the hero 4 pixels
        // (4096) forward. ATTACK_3 closes the chain.
        switch (_action) {
            case C_ACT_ATTACK_1:
                _nextAttackAct = C_ACT_ATTACK_2;
                if (_isFlip)
                    _x -= 4096;
                else
                    _x += 4096;
                Function.playSound(GameMIDlet.C_SOUND_HIT_ENEMY, 1);
                break;
            case C_ACT_ATTACK_2:
                _nextAttackAct = C_ACT_ATTACK_3;
                if (_isFlip)
                    _x -= 4096;
                else
                    _x += 4096;
                Function.playSound(GameMIDlet.C_SOUND_HIT_ENEMY, 1);
                break;
            case C_ACT_ATTACK_3:
                _nextAttackAct = C_ACT_WAIT;
                Function.playSound(GameMIDlet.C_SOUND_HIT_ENEMY, 1);
                break;
            // Touching something mid-jump allows the taller jump next.
            case C_ACT_JUMP_1:
            case C_ACT_JUMP_2:
            case C_ACT_JUMP_3:
                _isAllowJumpOnThings = true;
                break;
            // A dash that touches an actor turns into the POINT_2 attack.
            case C_ACT_JINK_OUT:
                _isPointAllowHit = true;
                break;
        }

        return false;
    }

    /**
     * Called when an actor reaches the hero. A flagon hurts even while enableHurt refuses damage.
     * Otherwise damage needs enableHurt, matching relation and sequence, and an attacker type from
     * the listed kinds. True is returned only when that last branch hurts the hero.
     */
    public boolean notify(Actor e) {
        if (e._type == ACTOR_FLAGON) {
            hurt(e);
        }
        if (!enableHurt()) {
            return false;
        }

        if (checkRelation(e.getRelation()) && checkSequence(e)) {
            switch (e._type) {
                case ACTOR_MOXIAOBEI:
                case ACTOR_PIG:
                case ACTOR_THIEF:
                case ACTOR_THIEF_SCUTE:
                case ACTOR_HEN:
                case ACTOR_BLACKHUMAN:
                case ACTOR_BURNHUMAN:
                case ACTOR_HUMANCAKE:
                case ACTOR_PROP:
                case ACTOR_BOMB:
                case ACTOR_BONE:
                case ACTOR_EGG:
                case ACTOR_FLAGON:
                    hurt(e);
                    return true;
            }
        }
        return false;
    }

    /**
     * Sinking sets health to zero and drops the hero at 4 << 10. The HURT action then repeats in
     * water until a life is lost.
     */
    protected void submergence() {
        _vy = 4096;
        _ay = 0;
        _hp = 0;
        if (_action != C_ACT_HURT)
            changeAction(C_ACT_HURT | _flipFlag);
    }

    /**
     * The passpath anchor sits 8 pixels ahead of the facing side and 47 pixels above _y. On the
     * sliding way there is no offset.
     */
    protected int getOnPasspathXpos() {
        int offs = 0;
        if (_onSlidingway) {
            offs = 0;
        } else {
            offs = 8;
        }
        if (_isFlip)
            return _x + (-offs << 10);
        return _x + (offs << 10);
    }

    protected int getOnPasspathYpos() {
        int offs = 0;
        if (_onSlidingway) {
            offs = 0;
        } else {
            offs = -47;
        }
        return _y + (offs << 10);
    }

    /**
     * v is in pixels and the offset is removed before shifting: with offset -47, v 200 gives _y =
     * 247 << 10.
     */
    protected void setOnPasspathYpos(int v) {
        int offs = 0;
        if (_onSlidingway) {
            offs = 0;
        } else {
            offs = -47;
        }
        _y = v - offs << 10;
    }

    /**
     * flip is true when dy > 0 and makes the hero face left. JUMPDOWN clears the passpath flag, or
     * the passpoint flag if no path was active.
     */
    protected void collidePasspoint(int tileX, int tileY, int dx, int dy,
                                    int type) {
        super.collidePasspoint(tileX, tileY, dx, dy, type);
        boolean flip = dy > 0;
        if (type == C_COLLIDE_PASSPOINT_JUMPDOWN) {
            if (_onPasspath)
                _onPasspath = false;
            else
                _onPasspoint = false;
        } else {

            switch (type) {
                case C_COLLIDE_PASSPOINT_WALKTO:
                case C_COLLIDE_PASSPOINT_JUMPUP:
                    // Only on ground. On the sliding way the hero jumps toward the tile at two
                    // thirds of C_JUMP_VX: 4096 / 3 * 2 = 2730. Elsewhere it turns toward it and
                    // walks.
                    if (_onGround) {
                        if (_onSlidingway) {
                            int mapXpos = _x >> 10;
                            // More than 10 pixels from the tile, the hero walks toward it instead
                            // of jumping.
                            if (Math.abs(tileX - mapXpos) > 10) {
                                if (flip && mapXpos > tileX) {
                                    walkingToLeft();
                                    return;
                                } else if (mapXpos < tileX) {
                                    walkingToRight();
                                    return;
                                }
                            }
                            _isFlip = flip;
                            if (flip) {
                                jumping(-C_JUMP_VX / 3 * 2, C_JUMP_VY,
                                        Integer.MIN_VALUE);
                            } else {
                                jumping(C_JUMP_VX / 3 * 2, C_JUMP_VY, 0);
                            }
                        } else {
                            _isFlip = flip;
                            if (flip) {
                                walkingToLeft();
                            } else {
                                walkingToRight();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * gotoTargetPoint moves the anchor toward the current path target at 0x3000 on both axes.
     * While it returns false, the slide pose is set to the path's facing, and it changes only when
     * the pose or facing differs, so the animation is not restarted every frame.
     */
    protected void onPasspath() {
        if (gotoTargetPoint(getOnPasspathXpos(), getOnPasspathYpos(),
                _curPasspathTxpos, _curPasspathTypos,
                C_WALK_SLIDINGWAY_VX, C_WALK_SLIDINGWAY_VX)) {
            return;
        } else {
            if (_onSlidingway) {
                if (_action != C_ACT_SLIDE_SLIDINGWAY || _isFlip != _curPasspathFlip)
                    changeAction(C_ACT_SLIDE_SLIDINGWAY
                            | (_curPasspathFlip ? Integer.MIN_VALUE : 0));
            } else {
                if (_action != C_ACT_SLIDE || _isFlip != _curPasspathFlip)
                    changeAction(C_ACT_SLIDE
                            | (_curPasspathFlip ? Integer.MIN_VALUE : 0));
            }
        }
    }

    protected void traverseUnable(Actor ta) {
        if (_x < ta._x) {
            // The actor is put beside the other actor's box on its own side, with a 2 px gap, and
            // stopped.
            _x = ta._x + (ta._l << 10) - (_r + 2 << 10);
        } else {
            // On the far side, the hero is put past the other actor's right edge with the same 2
            // pixel gap.
            _x = ta._x + (ta._r << 10) - (_l - 2 << 10);
        }
        _vx = 0;
    }

    /**
     * Hurt mode given to actors the hero touches. The spring pole overrides everything with 7.
     * Combo steps, air attack, POINT_2 and the dash have their own modes. Any other sliding action
     * gives 6, and the rest give no attack.
     */
    public int getHurtMode() {
        if (_propState == C_PROP_STATE_ON_SPRING) {
            return 7;
        }
        switch (_action) {
            case C_ACT_ATTACK_1:
            case C_ACT_ATTACK_2:
                return C_HURT_BAI_NORMAL;
            case C_ACT_ATTACK_3:
            case C_ACT_AIR_ATTACK:
                return C_HURT_BAI_TICK_OUT;
            case C_ACT_POINT_2:
                return C_HURT_BAI_SUN_FLOWER;
            case C_ACT_JINK_OUT:
                return C_COLLIDE_BAIZHANTANG;
            default:
                if (_propState == C_PROP_STATE_ON_SLIDING) {
                    return 6;
                }
        }
        return C_HURT_NO_ATTACK;
    }

    /**
     * During the point and dash actions, the camera target is the current camera position, so the
     * view stays still while the hero dashes.
     */
    public int getXDirLocation(int leftRightDir) {
        switch (_action) {
            case C_ACT_POINT_1:
            case C_ACT_POINT_2:
            case C_ACT_JINK_OUT:
            case C_ACT_JINK_IN:
                return _gs._camx;
            default:
                return super.getXDirLocation(leftRightDir);
        }
    }

    public int getYDirLocation(int upDownDir) {
        if (_action == C_ACT_POINT_1
                || _action == C_ACT_POINT_2
                || _action == C_ACT_JINK_OUT
                || _action == C_ACT_JINK_IN) {
            return _gs._camy;
        }
        // In timer mode the vertical follow is damped to a third of upDownDir.
        if (_onTimer)
            return _y - upDownDir / 3;
        return super.getYDirLocation(upDownDir);
    }

    /**
     * Board mode treats only tile value 1 as solid. Otherwise 1, 2, 5 and 10 are solid.
     */
    protected boolean issolid(int lit) {
        if (_onBoard)
            return lit == 1;
        else
            return lit == 1
                    || lit == 2
                    || lit == 10
                    || lit == 5;
    }

    /**
     * Tile values solid from above, used for landing on one-way tiles.
     */
    protected boolean isupsolid(int lit) {
        return lit == 1
                || lit == 10;
    }

    /**
     * The hero faces the target first, with plain WAIT for right and Integer.MIN_VALUE alone for
     * left. The walk call that follows then sees a matching facing and starts walking at once
     * instead of only turning.
     */
    protected void startScriptActorMove(int mx, int my) {
        int cX = _x >> 10;
        if (cX < mx) {
            changeAction(C_ACT_WAIT);
        } else if (cX > mx) {
            changeAction(Integer.MIN_VALUE);
        }
        if (cX < mx) {
            walkingToRight();
        } else if (cX > mx) {
            walkingToLeft();
        }
    }

    /**
     * Ends the scripted move after 600 checks on the shared GameScreen counter, or when within 8
     * pixels of mx. In the second case the hero snaps to mx and idle stops the walk.
     */
    protected boolean endScriptActorMove(int mx, int my) {
        if (GameScreen._safeTimeTick++ > 600) {
            GameScreen._safeTimeTick = 0;
            return true;
        }
        if (Math.abs((_x >> 10) - mx) < 8) {
            _x = mx << 10;
            idle();
            return true;
        }
        return false;
    }

    /**
     * Runs a script action. The friend calls set _friendType and use the same constant offset as
     * KEY_A. USE_FIRE enters fire mode and registers the hero as fire focus.
     */
    protected void startScriptCallFunction(int script, int actorId,
                                           int timer) {
        switch (script) {
            case C_SCRIPT_USE_POINT:
                _friendType = C_LI_RESUME_BOARD;
                usePoint();
                _canPoint = true;// 重要
                break;
            case C_SCRIPT_CALL_GUOFURONG:
                _friendType = C_GOU_FLAGON_MOVE;
                callFriendHelpMe(C_GOU_FLAGON_STATIC);
                break;
            case C_SCRIPT_CALL_LIDAZUI:
                _friendType = C_GOU_BOARD_BOMB;
                callFriendHelpMe(C_GOU_FLAGON_MOVE);
                break;
            case C_SCRIPT_PASS_LEVEL:
                _scene.gamePassLevel();
                break;
            case C_SCRIPT_CALL_MOXIAOBEI:
                _friendType = C_MO_PIG;
                MainActor pig = (MainActor) _scene.fetchActorFromPool(
                        C_MAIN_ID[C_NAME_MOXIAOBEI], -1);
                if (pig != null) {
                    pig.agreeAndHelp();
                }
                break;
            case C_SCRIPT_USE_FIRE:
                _onFire = true;
                _firePower = C_MIN_FIRE_POWER;
                // actorId is the id of the active actor used as the fire thrower. USE_FIRE2
                // also starts the countdown of timer units shown by paintInfo.
                _bigFire = (EnemyThrow) _scene.getActiveActor(actorId);
                _scene.registerActor(this, Scene.C_REGISTER_FIREFOCUS_BAIZHANTANG);
                break;
            case C_SCRIPT_REGISTERACTOR:
                _scene.registerActor(this, Scene.C_REGISTER_FIREFOCUS_BAIZHANTANG);
                break;
            // USE_FIRE2 also starts the countdown of timer seconds and does not register the hero.
            case C_SCRIPT_USE_FIRE2:
                _onFire = true;
                _firePower = C_MIN_FIRE_POWER;
                _bigFire = (EnemyThrow) _scene.getActiveActor(actorId);
                _onTimer = true;
                _totalTime = timer;
                _curTime = System.currentTimeMillis();
                break;
            case C_SCRIPT_ANSWER:
                _scene.gamePassLevel();
                break;
        }
    }

    /**
     * The point script counts as finished only when the hero is back in a ground wait after the
     * whole point sequence. Every other known script finishes at once, and unknown ids return
     * false.
     */
    protected boolean endScriptCallFunction(int script, int actorId, int timer) {
        switch (script) {
            case C_SCRIPT_USE_POINT:
                return iswait();
            case C_SCRIPT_CALL_GUOFURONG:
            case C_SCRIPT_CALL_LIDAZUI:
            case C_SCRIPT_PASS_LEVEL:
            case C_SCRIPT_CALL_MOXIAOBEI:
            case C_SCRIPT_USE_FIRE:
            case C_SCRIPT_REGISTERACTOR:
            case C_SCRIPT_USE_FIRE2:
            case C_SCRIPT_ANSWER:
                return true;
        }
        return false;
    }

    /**
     * Stops the hero and drops buffered keys, so nothing queued runs after the stop.
     */
    protected void stop() {
        towait(_flipFlag);
        _gs.resetKeyBuff();
    }

    /**
     * Landing on a board falling faster than 5 << 10, with fashion 0, sets the shared BridgeBoard
     * state to spring this human with speed 10240. When no platform is found, any held platform is
     * released, though the field keeps its value.
     */
    protected boolean checkPlatform() {
        if (super.checkPlatform()) {
            if (_vy > 5120 && _platform.isBoard()) {
                if (_platform.getFashion() == 0) {
                    BridgeBoard._bridgeMoveState = 1;
                    BridgeBoard._jumpDownId = _platform.getID()
                            - BridgeBoard._firstBridgeID;
                    BridgeBoard._jumpDownSpeed = -C_JUMP_VY;
                    BridgeBoard.setBoardSpring(3);
                    BridgeBoard.springHuman(_id);
                }
            }
            return true;
        } else {
            if (_platform != null)
                _platform.releasePlatform();
            return false;
        }
    }

    /**
     * Launches the hero off a springing board at 14 << 10 upward. Sideways motion of 1800 comes
     * from the last walk key stored while standing on the platform.
     */
    protected void boardSpring(int direct) {
        jumping(3, 3, 3);
        if (_propJumpState == C_PROP_SPRING_JUMP_LEFT) {
            jumping(-C_BOARD_JUMP_VX, -14336, Integer.MIN_VALUE);
        } else if (_propJumpState == C_PROP_SPRING_JUMP_RIGHT) {
            jumping(C_BOARD_JUMP_VX, -14336, 0);
        } else {
            jumping(0, -14336, _flipFlag);
        }
    }

    /**
     * Speed tables indexed by springJump. VX has 5 entries and VY has 6, and an index past either
     * end throws.
     */
    private static final int[] SPRING_JUMP_VX = {
            3072, 3072, 9216,
            9216, 12288};
    private static final int[] SPRING_JUMP_VY = {-10240, -10240,
            -18432, -22528, -25600,
            -30720,};
    /**
     * C_W_OFF is copied into _boff by init. C_HP_X_OFF and C_HP_Y_OFF place the level 9 HP panel.
     */
    public final static int C_W_OFF = 10;
    public final static int C_HP_OFF = 128;
    public final static int C_HP_X_OFF = 23;
    public final static int C_HP_Y_OFF = 10;

    /**
     * Ignored on the sliding way or spring pole. Otherwise it arms the call tip for this frame and
     * maps the caller's type: 0 to board bomb, 1 to 3 to flagon, 4 to pig, 5 to point. Other
     * values keep the previous _friendType.
     */
    public void tipCallFriend(int friendType, int captor) {
        if (_onSlidingway || _onSpringPole)
            return;
        _curCaptor = captor;
        _tipCallFriend = true;
        switch (friendType) {
            case 0:
                _friendType = C_GOU_BOARD_BOMB;
                break;
            case 1:
            case 2:
            case 3:
                _friendType = C_GOU_FLAGON_MOVE;
                break;
            case 4:
                _friendType = C_MO_PIG;
                break;
            case 5:
                _friendType = C_LI_RESUME_BOARD;
                break;
        }
    }

    /**
     * After the actor itself, the call button is drawn 6 pixels right of _x and 60 pixels above
     * _y, shifted by the map offset, using the saved tip flag from the last ai.
     */
    public void draw(Graphics g, int camx, int camy) {
        super.draw(g, camx, camy);
        int xPos = (_x >> 10) - camx + 6;
        int yPos = (_y >> 10) - camy - 60 + TiledBackground.C_MAP_OFF_Y;
        if (_saveTipCallFriend)
            _gs.drawButton(g, xPos, yPos, 5);

        // The power and help poses show a character banner centred horizontally at y 80. The help
        // banner picks sprite 2 for the flagon friend and 3 otherwise, and centres both by the
        // width of sprite 2.
        if (_action == C_ACT_POWER) {
            Scene._character.draw(g,
                    (GameScreen.C_CAMERA_W - Scene._character.getSptWidth(0)) / 2, 80, 0);
        } else if (_action == C_ACT_HELP) {
            Scene._character.draw(g,
                    (GameScreen.C_CAMERA_W - Scene._character.getSptWidth(2)) / 2, 80,
                    _friendType == C_GOU_FLAGON_MOVE ? 2 : 3);
        }

        else if (_action == C_ACT_HELP_WANZHUKUANGBENG) {
            Scene._character.draw(g,
                    (GameScreen.C_CAMERA_W - Scene._character.getSptWidth(2)) / 2, 80, 1);
        }
    }

    /**
     * Props only take the hero on from a wait, a walk or a turn jump.
     */
    public boolean canJumpOnProp() {
        return _action == C_ACT_WAIT
                || _action == C_ACT_WAIT2
                || _action == C_ACT_WALK
                || _action == C_ACT_JUMP_TURN;
    }

    /**
     * While attacking, the body box is taken from frame 0 of the animation and mirrored when
     * flipped: the left edge is the negated right edge. Otherwise the actor's own _l and _r are
     * used.
     */
    protected int getBodyLeft() {
        if (isAttack()) {
            if (_isFlip) {
                return -_anim._r[0];
            }
            return _anim._l[0];
        }
        return _l;
    }

    protected int getBodyRight() {
        if (isAttack()) {
            if (_isFlip) {
                return -_anim._l[0];
            }
            return _anim._r[0];
        }
        return _r;
    }

    /**
     * No passpath checks while in spring-pole state.
     */
    public boolean canCheckPasspath() {
        if (_propState == C_PROP_STATE_ON_SPRING)
            return false;
        return true;
    }
}
