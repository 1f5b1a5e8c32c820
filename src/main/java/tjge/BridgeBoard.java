/*
 * Platform boards with five behaviours, chosen by data[7] into _fashion; ai() decides the motion
 * each frame and step() applies it. C_SPRINT boards at consecutive actor ids form one sagging
 * bridge. The first of them to run ai() after a reset fills the shared static array, then the
 * static aiBridgeArray and setNormalBoard set each board's target height from which boards have
 * riders, as recorded by notifyFloatPlatform and releasePlatform. C_FALL boards drop once the
 * focus stands on them and pass the drop to neighbouring ids. C_TRIGGER boards sink on openTheDoor
 * and return, or slide once stepped on. C_AUTO and C_BOMB boards shuttle over _distance.
 */
package tjge;

public class BridgeBoard extends Actor implements Platform {

    /**
     * Values of _fashion, read from data[7].
     */
    public static final int C_SPRINT = 0;
    public static final int C_FALL = 1;
    public static final int C_TRIGGER = 2;
    public static final int C_AUTO = 3;
    public static final int C_BOMB = 4;

    /**
     * Spread passed to the ramp builders; BRIDGE_MOVE_DISTANCE, 4092, is one step of sag depth.
     */
    private static final int C_BRIDGE_OFF_VALUE = 2046;
    private static final int BRIDGE_MOVE_DISTANCE = C_BRIDGE_OFF_VALUE * 2;
    /**
     * Values of _moveFashion for C_AUTO, C_BOMB and C_TRIGGER boards. C_RESUME shares the value 1
     * with C_LEFT and is only read for C_TRIGGER.
     */
    private static final int C_LEFT = 1;
    private static final int C_RIGHT = 2;
    private static final int C_DOWN = 4;
    private static final int C_RESUME = 1;
    /**
     * Positions carry DPS fraction bits; C_ONE is one whole unit, and onFloor shifts by DPS to
     * compare in whole units.
     */
    private static final int DPS = Actor.C_FRACTION_BITS;
    private static final int C_ONE = 1 << DPS;

    /**
     * The static bridge state below is one set shared by every C_SPRINT board.
     */
    public static boolean _bridgeArrayinited = false;
    private static final int C_BRIDGE_BOARD_TIMING = 2;
    /**
     * These sizes name constants declared further down; as compile-time constants, they are
     * already set when these initializers run.
     */
    public static BridgeBoard[] _bridgeBoardArray = new BridgeBoard[BridgeBoard.C_ARRAY_MAX_NUM];
    private static final int C_ARRAY_MAX_NUM = 30;
    public static int[] _standHumanId = new int[BridgeBoard.C_BRIDGE_STAND_HUMAN_MAX_NUM];
    private static final int C_BRIDGE_STAND_HUMAN_MAX_NUM = 5;
    public static int _bridgeArrayNum = 0;
    public static boolean _bridgeArrayCalled = false;
    public static int _standHumanNum = 0;
    /**
     * Index into _bridgeBoardArray, -1 after a reset. setBoardSpring uses it as an index, so it
     * must be valid whenever _bridgeMoveState is 1 or 2.
     */
    public static int _jumpDownId = -1;
    public static int _jumpDownSpeed = 0;
    public static final int C_JUMP_DOWN_GATE = 5 * C_ONE;
    /**
     * State of aiBridgeArray: 0 is the normal layout, and 1 to 3 run a spring sequence that ends
     * back at 0.
     */
    public static int _bridgeMoveState = 0;
    public static boolean _isMoveEnd = true;
    public static int _firstBridgeID = 0;
    static int _boardArrayState = 0;
    private int _initx;
    private int _inity;
    private EnemyThing _bridgeBomb = null;
    public int _boardState = 0;
    public int _bridgeTargetPosition;
    private int _bridgeTargetPositionX;
    /**
     * Deepest sag from the rest y for this board, set by initBridgeBoard from its place in the
     * row.
     */
    public int _bridgeMoveDownMaxValue;
    public boolean _hasBeenStoodOn = false;
    /**
     * _y before the current step, so onFloor can see how far the board just moved.
     */
    public int _prePositionY = 0;
    /**
     * Static, so a single idle counter serves the whole bridge.
     */
    private static byte _bridgeTimeTick;
    public int _fashion;
    public Actor _standActor = null;
    private int _moveFashion;
    boolean _isNotified = false;
    private int _timeTick;
    /**
     * Travel range: data[9] shifted left 13; as a signed byte, it can be negative.
     */
    private int _distance;
    public boolean _isDrop;
    /**
     * Last frame's _visible, so a bomb is fetched only on the frame the board becomes visible.
     */
    private boolean _preVisible;
    private int _bridgeMoveSpeed;

    private boolean _isTriggered;
    public static final int C_MOVE_SPEED = C_ONE * 3;
    public static final int C_WAIT_TIME = 20;
    public static final int C_BACK_SPEED = 6000;
    public static final int C_STAY_TIME = 60;
    private boolean _triggerBoardMove = false;

    public BridgeBoard(int id, Animation d) {
        super(id, d);
    }

    protected boolean init(byte[] data) {
        boolean r = super.init(data);
        _fashion = data[7];
        _moveFashion = data[8];
        _distance = data[9];
        _distance = _distance << 13;
        _isDrop = false;
        _isNotified = false;
        _timeTick = 0;

        // Targets start at the placed position, so a sprint board rests until the bridge logic
        // moves it.
        _bridgeTargetPosition = _y;
        _bridgeTargetPositionX = _x;
        _boardState = 0;
        _hasBeenStoodOn = false;
        _prePositionY = 0;
        _standActor = null;
        _initx = _x;
        _inity = _y;
        // Each sprint board's init clears the shared bridge state, so the next sprint ai()
        // rebuilds the array.
        if (_fashion == C_SPRINT) bridgeArrayReset();
        // Only resume trigger boards start with _deviceReady set; openTheDoor clears it, and
        // aiResumeBoard sets it again on return.
        if (_fashion == C_TRIGGER && _moveFashion == C_RESUME)
            _deviceReady = true;
        else
            _deviceReady = false;
        _triggerBoardMove = false;
        return r;
    }

    static void bridgeArrayReset() {
        // _standHumanNum, _bridgeTimeTick and the array entries are kept, but _bridgeArrayNum 0
        // empties every loop over the array until it is rebuilt.
        _bridgeArrayinited = false;
        _bridgeArrayNum = 0;
        _bridgeArrayCalled = false;
        _jumpDownId = -1;
        _jumpDownSpeed = 0;
        _bridgeMoveState = 0;
        _boardArrayState = 0;
    }

    private void initBridgeBoard() {
        // Walks down from this id while the previous id is an active board, at most 30 steps, to
        // find the row's first id. It then collects up to 30 consecutive board ids from there,
        // each cast to BridgeBoard.
        _firstBridgeID = _id;
        Actor a = null;
        for (int i = 0; i < C_ARRAY_MAX_NUM; i++) {
            a = _scene.getActiveActor(_firstBridgeID - 1);
            if (a == null || !a.isBoard()) break;
            _firstBridgeID--;
        }
        _bridgeArrayNum = 0;
        for (int i = _firstBridgeID; i < _firstBridgeID + C_ARRAY_MAX_NUM; i++) {
            a = _scene.getActiveActor(i);
            if (a == null || !a.isBoard()) break;
            _bridgeBoardArray[_bridgeArrayNum++] = (BridgeBoard) a;
        }
        // Sag depth grows one step per board from each end and is capped at four steps. Six boards
        // get 4092, 8184, 12276, 12276, 8184, 4092, and the middle of a ten-board row gets 16368.
        for (int i = 0; i < _bridgeArrayNum; i++) {
            int steps = i + 1, fromBack = _bridgeArrayNum - i;
            if (steps > fromBack) steps = fromBack;
            if (steps > C_BRIDGE_BOARD_TIMING + 2) steps = C_BRIDGE_BOARD_TIMING + 2;
            _bridgeBoardArray[i]._bridgeMoveDownMaxValue = steps * BRIDGE_MOVE_DISTANCE;
        }
        _bridgeArrayinited = true;
    }

    public void step() {
        _prePositionY = _y;
        if (_fashion == C_SPRINT) {
            // A sprint board moves toward _bridgeTargetPosition by at most _bridgeMoveSpeed per
            // frame and lands exactly on it, setting _vy to 0, which aiBridgeArray reads as
            // finished. With a speed of 0, the board stays put and also reports _vy 0.
            if (_bridgeTargetPosition > _y) {
                if (_bridgeTargetPosition - _y <= _bridgeMoveSpeed) {
                    _dy = _bridgeTargetPosition - _y;
                    _vy = 0;
                } else {
                    _vy = _bridgeMoveSpeed;
                    _dy = _vy;
                }
            } else {
                if (_y - _bridgeTargetPosition <= _bridgeMoveSpeed) {
                    _dy = _bridgeTargetPosition - _y;
                    _vy = 0;
                } else {
                    _vy = -_bridgeMoveSpeed;
                    _dy = _vy;
                }
            }
        } else if (_fashion == C_BOMB ||
                _fashion == C_TRIGGER ||
                _fashion == C_AUTO ||
                _fashion == C_FALL) {
            // The other behaviours apply the velocity their ai routine set.
            _dx = _vx;
            _dy = _vy;
        }
        _x += _dx;
        _y += _dy;
    }

    public void ai() {
        // An exception from any behaviour is printed, and the frame carries on.
        try {
            switch (_fashion) {
                case C_SPRINT:
                    // Only the first sprint board to run after a reset builds the shared array.
                    if (!_bridgeArrayinited) initBridgeBoard();
                    break;
                case C_FALL:
                    stableBoard();
                    break;
                case C_TRIGGER:
                    if (_moveFashion == C_RESUME) aiResumeBoard();
                    else aiTriggerBoard();
                    break;
                case C_AUTO:
                    aiAutoBoard();
                    break;
                case C_BOMB:
                    aiBombBridge();
                    break;
            }
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    private void aiResumeBoard() {
        if (_isTriggered) {
            // Past its travel range, the board stops and counts. On the 21st frame there, it lifts
            // a colliding main actor of type 0 by 8200, clears that actor's _onGround, and heads
            // back at C_BACK_SPEED.
            if (_y > _inity + _distance) {
                _vy = 0;
                _timeTick++;
            }
            if (_timeTick > C_WAIT_TIME) {
                Actor m = _scene.getMainActor();
                if (m._type == 0 && collide(m)) {
                    m._y -= 8200;
                    m._onGround = false;
                }
                _timeTick = 0;
                _vy = -C_BACK_SPEED;
            }
            // Once above its rest y, it snaps to _inity and can be triggered again.
            if (_y < _inity) {
                _deviceReady = true;
                _timeTick = 0;
                _vy = 0;
                _isTriggered = false;
                _y = _inity;
            }
        }
    }

    private void aiAutoBoard() {
        // Other _moveFashion values leave the velocity unchanged.
        if (_moveFashion == C_DOWN)
            downMoveBoard();
        else if (_moveFashion == C_LEFT)
            leftMoveBoard();
        else if (_moveFashion == C_RIGHT)
            rightMoveBoard();
    }

    private void aiBombBridge() {
        // A bomb that has gone inactive is dropped, and a live one is pinned to the board's
        // position every frame. A new bomb is fetched only when the board becomes visible, so a
        // null fetch is not retried until the board next appears.
        if (_bridgeBomb != null && !_bridgeBomb._active)
            _bridgeBomb = null;
        if (_bridgeBomb != null) {
            _bridgeBomb._x = _x;
            _bridgeBomb._y = _y;
        } else if (!_preVisible && _visible) {
            _bridgeBomb = (EnemyThing) _scene.fetchActorFromPool(ACTOR_BOMB, -1);
            if (_bridgeBomb != null)
                _bridgeBomb.setBombKind(EnemyThing.C_BRIDGE_BOMB);
        }
        _preVisible = _visible;
        // After handling the bomb, the board shuttles like a C_AUTO board.
        aiAutoBoard();
    }

    private void aiTriggerBoard() {
        if (!_triggerBoardMove) {
            MainActor a = (MainActor) _scene.getFocusActor();
            // Once the focus actor stands on the board and its x plus 4096 passes the board's x,
            // the board latches into moving at 3096 toward _initx plus _distance.
            if (onFloor(a) && a._x + 4096 > _x) {
                _bridgeTargetPositionX = _distance + _initx;
                _vx = 3096;
                _triggerBoardMove = true;
            }
        } else {
            // Only C_RIGHT boards check for the target; within 3096 of it, they snap onto it and
            // stop.
            if (_moveFashion == C_RIGHT) {
                if (_bridgeTargetPositionX - _x < 3096) {
                    _x = _bridgeTargetPositionX;
                    _vx = 0;
                }
            }
        }
    }

    public void setBridgeMoveSpeed(int rhythm) {
        // rhythm is ignored. The speed is two thirds of the remaining distance, so a move takes
        // two frames: at 12276 away, the speed is 8184, and the remaining 4092 then falls within
        // the speed and the board lands. Call this after setting the target.
        _bridgeMoveSpeed = (Math.abs(_bridgeTargetPosition - _y) * 2) / 3;
    }

    public void setBridgeTargetPosition(int targetDistance) {
        // The target is an offset from the rest y, not from the current y.
        _bridgeTargetPosition = _inity + targetDistance;
    }

    private void stableBoard() {
        Actor focus = _scene.getFocusActor();
        // From the third frame after a drop starts, the board keeps notifying the ids one above
        // and one below until both exist. It falls at 5 C_ONE per frame and is removed with
        // disLife once checkGround holds. At a row's end, one neighbour is missing, so
        // notification repeats every frame.
        if (_isDrop) {
            if (++_timeTick > 2) {
                if (!_isNotified) {
                    boolean nextFound = false, prevFound = false;
                    Actor a = _scene.getActiveActor(_id + 1);
                    if (a != null) {
                        a.notifyID(this);
                        nextFound = true;
                    }
                    a = _scene.getActiveActor(_id - 1);
                    if (a != null) {
                        a.notifyID(this);
                        prevFound = true;
                    }
                    if (prevFound && nextFound)
                        _isNotified = true;
                }
                _vy = 5 * C_ONE;
                if (checkGround()) {
                    disLife();
                }
            }
        } else if (onFloor(focus)) {
            _isDrop = true;
        }
    }

    private void downMoveBoard() {
        // Shuttles between _inity and _inity plus _distance at 3 C_ONE, starting toward larger y
        // when stopped.
        if (_vy == 0) {
            _vy = C_ONE * 3;
        }
        if (_y < _inity) {
            _vy = C_ONE * 3;
        }
        if (_y > _inity + _distance) {
            _vy = -C_ONE * 3;
        }
    }

    private void leftMoveBoard() {
        // Shuttles between _initx minus _distance and _initx; at the far end, only C_BOMB boards
        // wait instead of turning at once.
        if (_vx == 0) {
            _vx = -C_ONE * 3;
        }
        if (_x > _initx) {
            _vx = -C_ONE * 3;
        }
        if (_x < _initx - _distance) {
            // A bomb board waits here with _deviceReady true only while its bomb is active.
            // _timeTick++ > C_STAY_TIME is first true on the 62nd frame; the board is then nudged
            // one C_ONE back into range and set moving the other way.
            if (_fashion == C_BOMB) {
                if (_bridgeBomb != null && _bridgeBomb._active) {
                    _deviceReady = true;
                } else {
                    _deviceReady = false;
                }
                if (_timeTick++ > C_STAY_TIME) {
                    _deviceReady = false;
                    _timeTick = 0;
                    _x += C_ONE;
                    _vx = C_ONE * 3;
                } else {
                    _vx = 0;
                }
            } else {
                _vx = C_ONE * 3;
            }
        }
    }

    private void rightMoveBoard() {
        if (_vx == 0) {
            _vx = C_ONE * 3;
        }
        if (_x < _initx) {
            if (_fashion == C_BOMB) {
                if (_bridgeBomb != null && _bridgeBomb._active) {
                    _deviceReady = true;
                } else {
                    _deviceReady = false;
                }
                // Same end wait as leftMoveBoard, here at the _initx end.
                if (_timeTick++ > C_STAY_TIME) {
                    _deviceReady = false;
                    _timeTick = 0;
                    _x += C_ONE;
                    _vx = C_ONE * 3;
                } else {
                    _vx = 0;
                }
            } else {
                _vx = C_ONE * 3;
            }

        }
        // This end reverses at once, with no wait.
        if (_x > _initx + _distance) {
            _vx = -C_ONE * 3;
        }
    }

    public void getParameter(int[] value) {
        // Fills a rider's array: entries 7 and 5 are cleared, _vx is added to entry 2, and entry 1
        // gets the floor. Entry 3 gets this frame's vertical move, computed for a sprint board
        // exactly as step does.
        value[7] = 0;
        value[5] = 0;
        value[2] += _vx;
        value[1] = getFloor();
        if (_fashion == C_SPRINT) {
            if (_bridgeTargetPosition > _y) {

                if (_bridgeTargetPosition - _y <= _bridgeMoveSpeed) {
                    value[3] = _bridgeTargetPosition - _y;
                } else {
                    value[3] = _bridgeMoveSpeed;
                }
            } else {
                if (_y - _bridgeTargetPosition <= _bridgeMoveSpeed) {
                    value[3] = _bridgeTargetPosition - _y;
                } else {
                    value[3] = -_bridgeMoveSpeed;
                }
            }
        } else {
            value[3] = _vy;
        }
    }

    protected final int getFloor() {
        return _y + 2048;
    }

    public static void aiBridgeArray() {
        // _isMoveEnd holds only when every board in the row has _vy 0, and states 1 to 3 advance
        // only then.
        _isMoveEnd = true;
        for (int i = 0; i < _bridgeArrayNum; i++) {
            if (_bridgeBoardArray[i]._vy != 0) {
                _isMoveEnd = false;
                break;
            }
        }
        switch (_bridgeMoveState) {
            case 0:
                setNormalBoard(_isMoveEnd);
                break;
            case 1:
                // From state 1, the row sags with part of the jump speed taken off (s -2), then
                // with part added (s 1), then returns to the normal layout.
                if (_isMoveEnd) {
                    _bridgeMoveState = 2;
                    setBoardSpring(-2);
                }
                break;
            case 2:
                if (_isMoveEnd) {
                    _bridgeMoveState = 3;
                    setBoardSpring(1);
                }
                break;
            case 3:
                if (_isMoveEnd) {
                    _bridgeMoveState = 0;
                    setNormalBoard(_isMoveEnd);
                }
                break;
        }
    }

    static void springHuman(int id) {
        // Passes _jumpDownSpeed to boardSpring of every actor standing on a board, except the
        // actor with the given id.
        for (int i = 0; i < _bridgeArrayNum; i++) {
            if (_bridgeBoardArray[i]._standActor != null && _bridgeBoardArray[i]._hasBeenStoodOn &&
                    id != _bridgeBoardArray[i]._standActor._id) {
                _bridgeBoardArray[i]._standActor.boardSpring(_jumpDownSpeed);
            }
        }
    }

    static void setBoardSpring(int s) {
        // Depth is the jump board's sag plus _jumpDownSpeed times s over 3: a sag of 12276 with
        // speed 3000 gives 10276 for s -2 and 13276 for s 1.
        int d = _bridgeBoardArray[_jumpDownId]._bridgeMoveDownMaxValue + _jumpDownSpeed * s / 3;
        setFrontBoard(_jumpDownId, d, C_BRIDGE_OFF_VALUE);
        setBackBoard(_jumpDownId, d, C_BRIDGE_OFF_VALUE);
    }

    static void setNormalBoard(boolean over) {
        _standHumanNum = 0;
        int index = 0;
        for (int i = 0; i < _bridgeArrayNum; i++) {
            // Standing board indices are collected in ascending order, the first five only, as
            // _standHumanId holds five.
            if (_bridgeBoardArray[i]._hasBeenStoodOn && _standHumanNum < C_BRIDGE_STAND_HUMAN_MAX_NUM) {
                _standHumanNum++;
                _standHumanId[index++] = i;
            }
        }
        // With no riders, every sixteenth call sends all boards back to rest at a third of their
        // distance per frame. On the other calls, once all boards have stopped, each aims at the
        // mirror of its offset about rest at a fifth of the gap per frame: 3000 below rest becomes
        // a target 3000 above, moving 1200 a frame.
        if (_standHumanNum == 0 && _bridgeMoveState == 0) {
            if (_bridgeTimeTick++ >= 15) {
                _bridgeTimeTick = 0;
                for (int i = 0; i < _bridgeArrayNum; i++) {
                    _bridgeBoardArray[i]._bridgeTargetPosition = _bridgeBoardArray[i]._inity;
                    _bridgeBoardArray[i]._bridgeMoveSpeed = Math.abs(_bridgeBoardArray[i]._bridgeTargetPosition - _bridgeBoardArray[i]._y) / 3;
                }
            } else {
                int i = 0;
                if (over) {
                    for (i = 0; i < _bridgeArrayNum; i++) {
                        int d = _bridgeBoardArray[i]._y - _bridgeBoardArray[i]._inity;
                        _bridgeBoardArray[i].setBridgeTargetPosition(-d);
                        _bridgeBoardArray[i]._bridgeMoveSpeed =
                                Math.abs(_bridgeBoardArray[i]._bridgeTargetPosition - _bridgeBoardArray[i]._y) / (C_BRIDGE_BOARD_TIMING + 3);
                    }
                }
            }
        } else if (_standHumanNum % 2 == 1) {
            int max = _bridgeBoardArray[_standHumanId[_standHumanNum / 2]]._bridgeMoveDownMaxValue;
            setFrontBoard(_standHumanId[_standHumanNum / 2], max, C_BRIDGE_OFF_VALUE);
            setBackBoard(_standHumanId[_standHumanNum / 2], max, C_BRIDGE_OFF_VALUE);
        } else {
            // With an even count, the two middle riders are used: the front ramp ends at the lower
            // index, the back ramp starts at the higher, and setMiddleBoard fills the boards
            // between them.
            int max = _bridgeBoardArray[_standHumanId[_standHumanNum / 2 - 1]]._bridgeMoveDownMaxValue;
            setFrontBoard(_standHumanId[_standHumanNum / 2 - 1], max, C_BRIDGE_OFF_VALUE);

            max = _bridgeBoardArray[_standHumanId[_standHumanNum / 2]]._bridgeMoveDownMaxValue;
            setBackBoard(_standHumanId[_standHumanNum / 2], max, C_BRIDGE_OFF_VALUE);
            if (_standHumanId[_standHumanNum / 2 - 1] != _standHumanId[_standHumanNum / 2])
                setMiddleBoard(_standHumanId[_standHumanNum / 2 - 1], _standHumanId[_standHumanNum / 2]);
        }
    }

    static void setFrontBoard(int pivot, int depth, int spread) {
        // A linear ramp from the front end to depth at index pivot: pivot 2 and depth 12276 give
        // 4092, 8184, 12276. Past index 4, spread/(pivot+1) per board is added with the ramp's
        // sign. pivot must be at least 0.
        int step = depth / (pivot + 1);
        int extra = 0;
        if (pivot > 4) extra = spread / (pivot + 1);
        if (step < 0) extra = -extra;
        for (int i = pivot; i >= 0; i--) {
            _bridgeBoardArray[i].setBridgeTargetPosition(step * (i + 1) + i * extra);
            _bridgeBoardArray[i].setBridgeMoveSpeed(3);
        }
    }

    static void setMiddleBoard(int frontId, int backId) {
        int d, a, n = 1;
        d = _bridgeBoardArray[frontId]._bridgeTargetPosition - _bridgeBoardArray[backId]._bridgeTargetPosition;
        // Boards between frontId and backId get evenly spaced targets, starting from the smaller
        // end offset. With equal rest y, offsets 8184 and 12276 at frontId 1 and backId 4 give a =
        // 1364, so board 2 gets 9548 and board 3 gets 10912. backId must exceed frontId.
        a = Math.abs(d) / (backId - frontId);
        int t = Math.min(_bridgeBoardArray[frontId]._bridgeTargetPosition - _bridgeBoardArray[frontId]._inity,
                _bridgeBoardArray[backId]._bridgeTargetPosition - _bridgeBoardArray[backId]._inity);
        if (d < 0) {
            for (int i = frontId + 1; i < backId; i++) {
                _bridgeBoardArray[i].setBridgeTargetPosition(t + n * a);
                _bridgeBoardArray[i].setBridgeMoveSpeed(3);
                n++;
            }
        } else {
            for (int i = backId - 1; i > frontId; i--) {
                _bridgeBoardArray[i].setBridgeTargetPosition(t + n * a);
                _bridgeBoardArray[i].setBridgeMoveSpeed(3);
                n++;
            }
        }
    }

    static void setBackBoard(int pivot, int depth, int spread) {
        // The mirror of setFrontBoard from pivot to the last board: six boards, pivot 3 and depth
        // 12276 give 12276, 8184, 4092. pivot must be below _bridgeArrayNum. Called after
        // setFrontBoard, so its target for board pivot wins.
        int step = depth / (_bridgeArrayNum - pivot);
        int extra = 0;
        if (_bridgeArrayNum - pivot > 5) extra = spread / (_bridgeArrayNum - pivot);
        if (step < 0) extra = -extra;
        for (int i = pivot; i < _bridgeArrayNum; i++) {
            _bridgeBoardArray[i].setBridgeTargetPosition(step * (_bridgeArrayNum - i) + (_bridgeArrayNum - i - 1) * extra);
            _bridgeBoardArray[i].setBridgeMoveSpeed(3);
        }
    }

    public void notifyID(Actor a) {
        // Only a bridge board passing its drop on starts this board falling, which lets a fall
        // spread along a row.
        if (a._type == ACTOR_BRIDGE_BOARD) {
            _isDrop = true;
        }
    }

    public void openTheDoor() {
        // Only resume trigger boards respond; aiResumeBoard runs the rest of the sink and return.
        if (_fashion == C_TRIGGER && _moveFashion == C_RESUME) {
            _vy = C_MOVE_SPEED;
            _isTriggered = true;
            _deviceReady = false;
        }
    }

    public void notifyFloatPlatform(Actor a) {
        // The recorded rider is what setNormalBoard and springHuman read.
        _hasBeenStoodOn = true;
        _standActor = a;
    }

    public boolean onFloor(Actor user) {
        // A board falling after a drop supports nobody. user must be a Human.
        if (_isDrop && _vy > 0) return false;
        Human m = (Human) user;
        // Box edges in whole units, from the offsets _l, _r, _t and _b plus the position shifted
        // down by DPS.
        int l = _l + (_x >> DPS), r = _r + (_x >> DPS), t = _t + (_y >> DPS), b = _b + (_y >> DPS);
        // If the user already rides this board and the board's id is below the user's, the band
        // widens by this frame's board move: a negative move extends b, and a positive one moves t
        // back.
        if (m._platform != null && m._platform.getID() == _id && _id < m._id) {
            int dy = _y - _prePositionY;
            if (dy < 0) b -= dy >> DPS;
            else t -= dy >> DPS;
        }
        // The shift binds looser than +, so the test point is the user's next x, and its next y
        // plus its _b, in whole units; all four edges are inclusive.
        int px = user._x + user._dx >> DPS, py = (user._y + user._dy >> DPS) + user._b;
        if (px >= l && px <= r && py >= t && py <= b) return true;
        return false;
    }

    public boolean isBoard() {
        return true;
    }

    public void releasePlatform() {
        _hasBeenStoodOn = false;
        _standActor = null;
    }

    public boolean isDrop() {
        return _isDrop;
    }

    public int getFashion() {
        return _fashion;
    }

    public int getVX() {
        return _vx;
    }

    public int getVY() {
        return _vy;
    }

    public int getID() {
        return _id;
    }
}
