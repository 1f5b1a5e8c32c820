/*
 * Runs the objects that enemies, bosses and the player throw or leave behind: bombs, bones and
 * eggs, plus short-lived debris such as cakes, burnt figures and flowers. init sets each object's
 * starting speed and gravity from its type and its EnemyThrow thrower. step then moves it each
 * tick in fixed point, where shifting right by 10 gives pixels, and handles lifetimes, walls and
 * ground. ai handles hits, leaving the scene and the behaviour of each bomb kind. A static pattern
 * table, loaded once by initExplosionData and released by disposeData, is shared by every
 * instance; _rankCnt picks the next pattern to use.
 */
package tjge;

public class EnemyThing extends Actor{

    public static final int C_BOSS_THROW = 0;// 000 0  boss's weapon 
    public static final int C_ENEMY_THROW = 1;// 001 4  enemy's weapon
    public static final int C_BAI_THROW_TO_BOSS = 2;// 010 8   bai throw weapon to boss
    public static final int C_BONUS_BOMB = 3;// 011 C   bomb for bonus
    public static final int C_BAI_THROW_TO_ENEMY = 4;// 100 0   bai throw weapon to enemy
    public static final int C_BRIDGE_BOMB = 5; // 101 4  bomb of bridge in 4 boss

    /**
     * Shared by all instances; each explosion() call uses the next pattern, and initExplosionData
     * resets it to 0.
     */
    public static int _rankCnt;
    private boolean _onLand;
    private boolean _isEggBroken;
    private boolean _bombTrigger;
    private boolean _isBossBomb;
    private int _timeTick;
    private int _bombKind;
    private Actor _thrower;
    /**
     * Sixteen rows of 40 cells read from the explosion resource; a cell of 1 drops a bomb and a
     * cell of 2 drops a coin.
     */
    private static byte[][] _rank;

    public EnemyThing(int type, Animation anim) {
        super(type, anim);
        _ownKind = C_AIM_THINGS;
        _relation = 3;
    }

    /**
     * Values left from an earlier use are reset first, because actors are taken from a pool. Bomb
     * and bone cast thrower to EnemyThrow, so for those types it must be one. An egg only gets
     * position and gravity here, with no speed or visibility, and its _ay is set later in step.
     */
    protected void init(int defaultVX, int defaultVY, int tx, int ty, Actor thrower) {
        _timeTick = 0;
        _bombTrigger = false;
        _relation = 3;
        switch (_type) {
            case ACTOR_BOMB:
                _isBossBomb = true;
                EnemyThrow gun = (EnemyThrow) thrower;
                _visible = true;
                _x = tx;
                _y = ty;
                _onLand = false;
                _thrower = thrower;
                // Only C_ENEMY_THROW clears _isBossBomb, so every other kind counts as a boss bomb
                // in dealBomb. C_BAI_THROW_TO_ENEMY and unknown gun types keep the gravity and _ay
                // they already had.
                switch (gun._bigGunType) {
                    case C_BOSS_THROW:
                        _bombKind = C_BOSS_THROW;
                        _vx = defaultVX;
                        _vy = defaultVY;
                        _gravity = 0x0fa0;
                        _ay = _gravity;
                        break;
                    case C_ENEMY_THROW:
                        _isBossBomb = false;
                        _bombKind = C_ENEMY_THROW;
                        _vx = defaultVX;
                        _vy = defaultVY;
                        _gravity = 0x0400;
                        _ay = _gravity;
                        break;
                    case C_BAI_THROW_TO_BOSS:
                        _bombKind = C_BAI_THROW_TO_BOSS;
                        _vx = defaultVX;
                        _vy = defaultVY;
                        _gravity = 0x0C18;
                        _ay = _gravity;
                        break;
                    case C_BONUS_BOMB:
                        _bombKind = C_BONUS_BOMB;
                        // The bonus bomb ignores the given speed: -3072 and -10240 here, which
                        // become -6144 and -20480 after doubling below.
                        _vx = -(6 << 9);
                        _vy = -(20 << 9);
                        _gravity = 0x01F4;
                        _ay = _gravity;
                        break;
                    case C_BAI_THROW_TO_ENEMY:
                        _vx = defaultVX;
                        _vx += 1000;
                        _vy = defaultVY;
                        _bombKind = C_BAI_THROW_TO_ENEMY;
                        break;
                    default:
                        break;
                }
                // Every bomb kind, the default case included, leaves with twice the speed set
                // above.
                _vx = 2 * _vx;
                _vy = 2 * _vy;
                break;

            case ACTOR_BONE:
                EnemyThrow dog = (EnemyThrow) thrower;
                _visible = true;
                _x = tx;
                _y = ty;
                _onLand = false;
                _thrower = thrower;
                if (dog._isBossDog) {
                    _vx = defaultVX;
                    _vy = defaultVY;
                    _gravity = 2000;
                    _ay = _gravity;
                } else {
                    _vx = defaultVX;
                    _vy = defaultVY;
                    _gravity = 2000;
                    _ay = _gravity;
                }
                break;

            case ACTOR_EGG:
                _x = tx;
                _y = ty;
                _onLand = false;
                _gravity = 6000;
                _thrower = thrower;
                _isEggBroken = false;
                break;
            default:
                break;
        }
    }

    /**
     * Displacement for this tick is taken before acceleration is added, so a change in speed only
     * shows in the next tick. Each speed is capped at plus or minus _fx or _fy, but only on the
     * side its acceleration pushes toward.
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
        switch (_type) {

            case ACTOR_BURNHUMAN:
                // Post-increment makes this fire on the seventh call. The return skips wall,
                // ground and movement handling, so a burnt figure never moves.
                if (_timeTick++ > 5) {
                    disLife();
                }
                return;

            case ACTOR_HUMANCAKE:
                // Fires on the 62nd call, after _timeTick has counted 0 to 61. The object keeps
                // moving until then.
                if (_timeTick++ > 60) {
                    _timeTick = 0;
                    disLife();
                }
                break;
            case ACTOR_DOG_CAKE:
                if (_timeTick++ > 60) {
                    _timeTick = 0;
                    disLife();
                }
                break;
            case ACTOR_PIG_CAKE:
                if (_timeTick++ > 60) {
                    _timeTick = 0;
                    disLife();
                }
                break;
            case ACTOR_BOMB:
                // A bridge bomb in the dynamic state is held in place, because returning skips
                // movement. A non-dynamic bomb only checks for a hit on the focus actor and never
                // moves.
                if (isDynamicActor()) {
                    if (_bombKind == C_BRIDGE_BOMB) {//stop
                        return;
                    }
                } else {
                    if (stepBomb()) {
                        disLife();
                        flashView(_x, _y, 0);
                    }
                    return;
                }
                break;

            case ACTOR_BONE:
                triggerFeedback();
                break;
            case ACTOR_EGG:
                // Speed is reset to _gravity each tick, so after the first tick the egg falls a
                // steady 6000 units, about 6 px, per tick instead of speeding up. Once broken, it
                // stays still. There is no break here, so control falls into the default case.
                _vy = _ay = _gravity;
                if (_isEggBroken) {
                    _vy = 0;
                    _dy = 0;
                    return;
                }
            default:
                break;
            case ACTOR_FLOWER:
                if (isActionEnd()) {
                    disLife();
                }
                break;
        }

        // The right wall is checked only when the left wall is not hit.
        if (checkLeftWall()) {
            collideLeftWall();
        } else {
            if (checkRightWall()) {
                collideRightWall();
            }
        }
        if (checkGround()) {
            onLand();
        } else {
            _onLand = false;
        }
        // onLand zeroes the speed, but _dx and _dy were taken earlier, so the last movement still
        // applies in this tick.
        _x += _dx;
        _y += _dy;
    }

    /* ship collide weapon when do under UFO */
    private boolean stepBomb() {
        // The result is true when the focus actor was hit and notified; callers then remove the
        // bomb.
        Actor focus = _scene.getFocusActor();

        if (collide(focus)) {
            Actor mainActor = (MainActor) focus;

            // Against type 0, a collision only counts within 15360 units, 15 px, either side of
            // the actor's x. Any other type counts every collision.
            if (mainActor._type == 0) {//ship
                int startX = focus._x - 15360;
                int endX = focus._x + 15360;
                if (_x > startX && _x < endX) {
                    mainActor.notify(this);
                    return true;
                } else {
                    return false;
                }
            } else {
                mainActor.notify(this);
                return true;
            }
        }
        return false;
    }

    public void ai() {
        // Pixel coordinates. Leaving the scene is tested only to the left, right and bottom, never
        // above the top.
        int sx = (_x >> 10);
        int sy = (_y >> 10);
        int sceneWidth = _scene.getWidth();
        int sceneHeight = _scene.getHeight();
        Actor ac;
        switch (_type) {
            case ACTOR_BOMB:
                if (isDynamicActor()) {
                    EnemyThrow gun = (EnemyThrow) _thrower;
                    // disBombLife does not end this method, so the switch for the bomb kind still
                    // runs in the same tick.
                    if (sx < 0 || sx > sceneWidth || sy > sceneHeight) {
                        disBombLife(gun);
                    }
                    switch (_bombKind) {
                        case C_BOSS_THROW:
                            ac = triggerFeedback(0);
                            // Shares _timeTick with the _bombTrigger countdown below. After 22
                            // ticks the camera returns to the main actor and the bomb is removed.
                            if (_timeTick++ > 20) {
                                _timeTick = 0;
                                _scene.setFocusActor(_scene.getMainActor());
                                disLife();
                            }
                            if (ac != null) {
                                // On hitting a flagon it only flashes and returns, which also
                                // skips the trigger countdown.
                                if (ac._type == ACTOR_FLAGON) {
                                    flashView(_x, _y, 0);
                                    return;
                                }
                            }
                            Actor mainActor = _scene.getMainActor();
                            if (collide(mainActor)) {
                                mainActor.notify(this);
                                gun._boss.hitTheTarget();
                                gun._boss.bombExplosion();
                                disBombLife(gun);
                            }
                            break;
                        case C_ENEMY_THROW://bullet
                            Actor aim = _scene.getMainActor();
                            if (collide(aim)) {
                                aim.notify(this);
                                disBombLife(gun);
                            }
                            break;
                        case C_BAI_THROW_TO_BOSS:
                            if (triggerFeedback()) {
                                disBombLife(gun);
                            }
                            break;
                        case C_BONUS_BOMB:
                            // Explodes once the bomb is more than 10 px above the camera's top
                            // edge. The return skips the trigger countdown.
                            if (_y + (10 << 10) < _gs._camy) {
                                explosion();
                                disBombLife(gun);
                            }
                            return;
                        case C_BAI_THROW_TO_ENEMY:
                            if (triggerFeedback()) {
                                disBombLife(gun);
                            }
                            break;
                        case C_BRIDGE_BOMB:
                            if (stepBomb()) {
                                disLife();
                                flashView(_x, _y, 0);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Armed by notify. The pre-increment makes the explosion happen when the counter
                // passes 2, normally on the third tick after arming.
                if (_bombTrigger) {
                    if (++_timeTick > 2) {
                        _timeTick = 0;
                        _bombTrigger = false;
                        disLife();
                        flashView(_x, _y, 0);
                    }
                }
                break;
            case ACTOR_BONE:
                // A bone is removed when it reaches a solid point or comes to a stop.
                if (checkPointSolid(sx, sy) || (_vx == 0 && _vy == 0)) {
                    disLife();
                }
                if (sx < 0 || sx > sceneWidth || sy > sceneHeight) {
                    disLife();
                }
                break;
            case ACTOR_EGG:
                aiEgg(sx, sy, sceneWidth, sceneHeight);
                break;
            default:
                break;
        }
    }

    /**
     * Rows are read only once; later calls just reset the counter. Each stored byte has 48
     * subtracted, which turns ASCII digits into 0 to 9. Each record must be at least 40 bytes
     * long. Any exception stops loading without notice, and rows not yet read stay all zero.
     */
    public static void initExplosionData() {
        try {
            _rankCnt = 0;
            if (_rank != null) {
                return;
            }

            _rank = new byte[16][40];

            int len = _rank.length;
            int cnt = _rank[0].length;

            // file data is stored as ASCII digits
            int s=48;
            int i=0;
            int j=0;
                for(i=0;i<len;i++){
                    byte[] record = Function.readDataFile("/res/explosion.bin", i);
                    j=0;
                    int k=0;
                    while(j<cnt){
                        _rank[i][j] = (byte) (record[k]-s);
                        j++;
                        k++;
                    }
                }
        } catch (Exception e) {
        }
    }

    /**
     * Clearing the table makes the next initExplosionData call read the file again.
     */
    public static void disposeData() {
        if (_rank == null) {
            return;
        }
        for (int i = 0; i < _rank.length; i++) {
            _rank[i] = null;
        }
        _rank = null;
    }

    /**
     * Needs initExplosionData to have run, because _rank is used without a null check. After 16
     * calls the patterns run out and nothing more is spawned.
     */
    private void explosion() {
        int lx;
        int ly;
        int unit = 1 << 10;

        int patternIndex = _rankCnt++;
        int i;
        if (patternIndex >= _rank.length) {
            return;
        }
        byte[] rank = _rank[patternIndex];
        int width = (35 << 10);
        int height = (26 << 10);
        // cells are laid out in rows of 5 above the camera
        int startX = _gs._camx + 20 * unit;
        // The 40 cells form 8 rows of 5. Rows are 26 px apart, so the grid starts 208 px above the
        // camera and ends at its top edge. For example, cell 12 is column 2, row 2: x is
        // camx+20+70 px, and y is camy-208+52, which is camy-156 px.
        int startY = _gs._camy - (height * 8);
        for (i = 0; i < rank.length; i++) {
            lx = startX + (i % 5) * width;
            ly = startY + (i / 5) * height;
            int cell = rank[i];
            if (cell == 1) {//big bomb
                // Pooled bombs and coins fall straight down at a constant 6 px per tick. The zero
                // acceleration and the _fy cap both keep that speed, and init is not called.
                EnemyThing bomb = (EnemyThing) _scene.fetchActorFromPool(ACTOR_BOMB, -1);
                if (bomb != null) {
                    bomb._bombKind = C_ENEMY_THROW;
                    bomb._x = lx;
                    bomb._y = ly;
                    bomb._vy = 6144;
                    bomb._vx = 0;
                    bomb._ay = 0;
                    bomb._gravity = 0;
                    bomb._fy = 6144;
                }
            } else {
                if (cell == 2) {//coin
                    Actor coin = _scene.fetchActorFromPool(ACTOR_COIN, -1);
                    if (coin != null) {
                        coin._x = lx;
                        coin._y = ly;
                        coin._vy = 6144;
                        coin._vx = 0;
                        coin._ay = 0;
                        coin._gravity = 0;
                        coin._fy = 6144;
                    }
                }
            }
        }
    }

    /**
     * Removal when leaving the scene does not return, so the action logic below still runs in the
     * same tick.
     */
    private void aiEgg(int tx, int ty, int sceneWidth, int sceneHeight) {
        if (tx < 0 || tx > sceneWidth || ty > sceneHeight) {
            disLife();
        }
        boolean hit;
        Actor ac;
        if (_action == 0) {
            hit = false;
            ac = triggerFeedback(0);
            if (ac != null) {
                // The egg passes through the actor that threw it.
                if (ac == _thrower) {
                    return;
                }
                hit = true;
            }
            if (_onLand || hit) {
                // Action 0 is flight, 1 is breaking and 2 is the last animation. The egg is
                // removed when that last animation ends.
                _isEggBroken = true;
                changeAction(1);
            }
        } else {
            if (_action == 1) {
                if (isActionEnd()) {
                    changeAction(2);
                }
            } else {
                if (isActionEnd()) {
                    disLife();
                }
            }
        }
    }

    /**
     * Landing stops the object. A bomb explodes on landing.
     */
    private void onLand() {
        _vx = 0;
        _vy = 0;
        _onLand = true;
        if (_type == ACTOR_BOMB) {
            dealBomb();
        }
    }

    /**
     * Explodes the bomb: it flashes, tells the owning boss if there is one, moves the camera focus
     * for the boss-related kinds and removes the bomb.
     */
    private void dealBomb() {
        flashView(_x, _y, 0);
        if (_isBossBomb && ((EnemyThrow) _thrower)._boss != null) {
            ((EnemyThrow) _thrower)._boss.bombExplosion();
        }
        if (_bombKind == C_BAI_THROW_TO_BOSS) {
            _scene.setBossFocus();
        }
        if (_bombKind == C_BOSS_THROW) {
            _scene.setFocusActor(_scene.getMainActor());
        }
        disLife();
    }

    /**
     * For types other than bomb, touching a wall changes nothing; the object keeps moving.
     */
    private void collideRightWall() {
        if (_type == ACTOR_BOMB) {
            dealBomb();
        }
    }

    private void collideLeftWall() {
        if (_type == ACTOR_BOMB) {
            dealBomb();
        }
    }

    /**
     * Reacts only to a hit from ACTOR_GUOFURONG that passes the relation and sequence checks, and
     * only when this object is a bomb. The bomb is knocked 12 px per tick sideways, to the left if
     * the hitter is flipped, and slightly upward, then armed to explode a few ticks later through
     * ai. Always returns false.
     */
    public boolean notify(Actor ac) {
        if (checkRelation(ac.getRelation()) && checkSequence(ac)) {
            if (ac._type == ACTOR_GUOFURONG) {

                if (_type == ACTOR_BOMB) {
                    if (ac._isFlip) {
                        _bombTrigger = true;
                        _vx = -12288;
                        _vy = -2046;
                    } else {
                        _bombTrigger = true;
                        _vy = -2046;
                        _vx = 12288;
                    }
                }
            }
        }
        return false;
    }

    public Actor getThrower() {
        return _thrower;
    }

    /**
     * boss is dereferenced for kinds 0, 2 and 3, so for those kinds the thrower needs a non-null
     * _boss. The bonus kind returns early, so it shows no flash. Unknown kinds are not removed but
     * still flash.
     */
    private void disBombLife(EnemyThrow boss) {
        switch (_bombKind) {
            case C_BOSS_THROW:
                boss._boss.bombExplosion();
                _scene.setFocusActor(_scene.getMainActor());
                disLife();
                break;
            case C_ENEMY_THROW:
                disLife();
                break;
            case C_BAI_THROW_TO_BOSS:
                boss._boss.bombExplosion();
                _scene.setBossFocus();
                disLife();
                break;
            case C_BONUS_BOMB:
                disLife();
                boss._boss.bombExplosion();
                return;
            case C_BAI_THROW_TO_ENEMY:
                disLife();
                break;
            default:
                break;
        }
        flashView(_x, _y, 0);
    }

    /**
     * Eggs, bones and bombs each have their own hurt mode; every other type deals no damage.
     */
    public int getHurtMode() {
        if (_type == ACTOR_EGG) {
            return C_HURT_EGG;
        } else {
            if (_type == ACTOR_BONE) {
                return C_HURT_ENEMY_NORMAL;
            } else if (_type == ACTOR_BOMB) {
                return C_HURT_EXPLOSION;
            } else {
                return C_HURT_NO_ATTACK;
            }
        }
    }

    /**
     * Human cakes also rest on tile type 2; every other type treats only tile type 1 as solid.
     */
    protected boolean issolid(int tileType) {
        switch (_type) {
            case ACTOR_HUMANCAKE:
                return (tileType == 1) || (tileType == 2);
            default:
                return tileType == 1;
        }
    }

    /**
     * Centres a box of the given width on _x.
     */
    public int getXDirLocation(int width) {
        return _x - width / 2;
    }

    public int getYDirLocation(int height) {
        // Puts the top of the box two thirds of its height above _y. For example, height 30 gives
        // _y-20.
        return _y - (height << 1) / 3;
    }

    public void setBombKind(int kind) {
        _bombKind = kind;
    }
}
