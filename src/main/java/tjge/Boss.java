/*
 * A boss enemy that fires guns named by ids from its spawn data and reacts to bomb hits, run each
 * frame by ai() as a switch over the current action. init reads the first gun id from data[7] and
 * an optional second one from data[8]. While waiting, the boss fires the first gun when it is the
 * scene's focus, and otherwise alternates between the two guns; both paths share _timeTick. The
 * FIRE action calls the gun held in _loadId with the current _fireType. Scripts can force a first
 * or second fire, a jump-out move, and the registration that ai() requests once _hp reaches zero.
 */
package tjge;


public class Boss extends MainActor {

    /**
     * Script numbers handled by startScriptCallFunction and endScriptCallFunction; ai() submits
     * C_SCRIPT_BOSS_REGISTER itself.
     */
    private static final int C_SCRIPT_BOSS_FIRE = 0;
    private static final int C_SCRIPT_BOSS_JUMPOUT = 1;
    private static final int C_SCRIPT_BOSS_FIRE2 = 2;
    private static final int C_SCRIPT_BOSS_REGISTER = 3;
    /**
     * Values of _action; ai() adds _flipFlag to them when it changes action.
     */
    private static final int C_ACT_BOSS_WAIT = 0;
    private static final int C_ACT_BOSS_FIRE = 2;
    private static final int C_ACT_BOSS_SQUAT = 3;
    private static final int C_ACT_BOSS_DEFIANT = 4;
    private static final int C_ACT_BOSS_DIE = 5;
    /**
     * Values of _fireType passed to the gun's fire call; init and the end of a scripted fire
     * restore C_BOSS_NORMAL_FIRE.
     */
    public static final int C_BOSS_FIRST_FIRE = 0;
    public static final int C_BOSS_SECOND_FIRE = 1;
    public static final int C_BOSS_NORMAL_FIRE = 2;
    private int _bossTimeTick = 0;
    private int _BigGunID;
    private int _BigGunID2;
    /**
     * Id of the gun that the next FIRE action triggers.
     */
    private int _loadId;
    private int _timeTick;
    private int _fireType;

    public Boss(int type, Animation anim) {
        super(type, anim);
        _ownKind = C_AIM_ENEMY;
    }

    protected boolean init(byte[] data) {
        boolean r = super.init(data);
        _hitTheTarget = false;
        // data[7] is read only when the array has at least eight bytes; a negative byte value
        // leaves ai() doing nothing.
        if (data.length - 1 >= 7) {
            _BigGunID = data[7];
        }
        // A ninth byte enables the second gun and starts _timeTick at 30, so a boss that is not
        // the focus fires its first alternating shot on the twelfth waiting frame instead of the
        // forty-second. A zero byte also leaves the second gun off.
        if (data.length - 1 >= 8) {
            _BigGunID2 = data[8];
            _timeTick = 30;
        } else
            _BigGunID2 = 0;
        _fireType = C_BOSS_NORMAL_FIRE;
        _hp = 20;
        return r;
    }

    public void ai() {
        if (_BigGunID < 0) return;
        switch (_action) {
            case C_ACT_BOSS_WAIT:
                if (_hitTheTarget) {
                    changeAction(C_ACT_BOSS_DEFIANT | _flipFlag);
                    break;
                }
                // The && runs _timeTick++ only while the boss is the focus, and the shot then
                // comes on the 22nd such frame.
                if (_scene.getFocusActor()._id == _id && _timeTick++ > 20) {
                    _timeTick = 0;
                    _loadId = _BigGunID;
                    changeAction(C_ACT_BOSS_FIRE | _flipFlag);
                } else if (_BigGunID2 != 0 && EnemyThing._rankCnt < 16) {
                    if (_timeTick++ > 40) {
                        _timeTick = 0;
                        if (_loadId == _BigGunID) {
                            _loadId = _BigGunID2;
                            changeAction(Integer.MIN_VALUE | C_ACT_BOSS_FIRE);
                        } else {
                            _loadId = _BigGunID;
                            changeAction(Integer.MIN_VALUE | C_ACT_BOSS_FIRE);
                        }
                    }
                }
                break;
            case C_ACT_BOSS_FIRE:
                // The gun is looked up on frame 4 and only while _x is positive; an id with no
                // active actor gives null, and nothing fires.
                if (_curFrame == 4 && _x > 0) {
                    _isBombExplosion = false;
                    EnemyThrow gun = (EnemyThrow) _scene.getActiveActor(_loadId);
                    if (gun != null) gun.fire(_fireType, 0, this);
                }
                if (isActionEnd()) changeAction(C_ACT_BOSS_WAIT | _flipFlag);
                break;
            case C_ACT_BOSS_SQUAT:
                // Squat holds until _isBombExplosion is set, then four more frames pass before
                // waiting again.
                if (_isBombExplosion) {
                    if (++_bossTimeTick > 3) {
                        _bossTimeTick = 0;
                        changeAction(C_ACT_BOSS_WAIT | _flipFlag);
                    }
                }
                break;
            case C_ACT_BOSS_DEFIANT:
                if (isActionEnd()) {
                    _hitTheTarget = false;
                    changeAction(C_ACT_BOSS_WAIT | _flipFlag);
                }
                break;
            case C_ACT_BOSS_DIE:
                // With _hp left, this is a hit reaction lasting 12 frames; at zero or below, the
                // register script is submitted on every frame spent here.
                if (_hp > 0) {
                    if (_timeTick++ > 10) {
                        changeAction(C_ACT_BOSS_WAIT | _flipFlag);
                        _timeTick = 0;
                    }
                } else _scene.submitScript(C_SCRIPT_BOSS_REGISTER);
                break;
            default:
                break;
        }
    }

    public boolean notify(Actor a) {
        // Only bomb actors hurt the boss. Each hit switches to the die action, whose ai branch
        // chooses recovery or death.
        if (a._type == ACTOR_BOMB) {
            _hp -= a.getHurtHp(C_HURT_EXPLOSION);
            changeAction(C_ACT_BOSS_DIE | _flipFlag);
        }
        return false;
    }

    protected void startScriptCallFunction(int script, int targetId, int bundle) {
        switch (script) {
            case C_SCRIPT_BOSS_FIRE:
                _loadId = _BigGunID;
                changeAction(Integer.MIN_VALUE | C_ACT_BOSS_FIRE);
                _fireType = C_BOSS_FIRST_FIRE;
                break;
            case C_SCRIPT_BOSS_JUMPOUT:
                changeAction(bundle);
                _vx = 8192;
                _vy = -8192;
                break;
            case C_SCRIPT_BOSS_FIRE2:
                _loadId = _BigGunID;
                changeAction(C_ACT_BOSS_FIRE | _flipFlag);
                _fireType = C_BOSS_SECOND_FIRE;
                break;
            case C_SCRIPT_BOSS_REGISTER:
                _scene.registerActor(this, Scene.C_REGISTER_FIREFOCUS_JIWUMING);
                changeAction(Integer.MIN_VALUE);
                break;
        }
    }

    protected boolean endScriptCallFunction(int script, int targetId, int bundle) {
        switch (script) {
            case C_SCRIPT_BOSS_FIRE:
            case C_SCRIPT_BOSS_FIRE2:
                // A fire script ends only after the fire animation finishes; until then, false is
                // returned.
                if (_type == ACTOR_BOSS && isActionEnd()) {
                    changeAction(C_ACT_BOSS_WAIT | _flipFlag);
                    _fireType = C_BOSS_NORMAL_FIRE;
                    return true;
                }
                break;
            case C_SCRIPT_BOSS_JUMPOUT:
                // On every call, the target actor is placed at a fixed offset from the boss, and
                // the script ends once the boss is not visible.
                _vx = 10240;
                _vy = -1024;
                Actor target = _scene.getActiveActor(targetId);
                target._x = _x - 10240;
                target._y = _y + 5120;
                return  !_visible;
            case C_SCRIPT_BOSS_REGISTER:
                _timeTick = 0;
                return true;
        }
        return false;
    }

    public void stop() {
        // Unlike the other action changes, this one omits _flipFlag.
        changeAction(C_ACT_BOSS_WAIT);
    }

    protected boolean checkGround() {
        return true;
    }
}
