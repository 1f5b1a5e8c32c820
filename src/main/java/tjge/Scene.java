/*
 * Loads one level from a binary resource, then runs it frame by frame: update() and paint() branch
 * on the static _state, and a byte-code script interpreter and a quiz mode take over control while
 * they are active. Level data (sector lists, captor trigger boxes, passpath line segments, actor
 * init records and scripts) is held in static arrays that load() fills and dispose() clears.
 * Actors come from per-type pools made by createActorPool(). fetchActorFromPool() puts them into
 * _activeInsts slots, and updateSector() adds and removes them as the camera moves between
 * sectors. Each update rebuilds the compacted _insts list, and painting sorts that list and draws
 * it, so paint() must follow an update().
 */
package tjge;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class Scene {

	//captor
	public static final int C_CAPTOR_FIXED_PARAM_SIZE = 22;
	public static final int C_CAPTOR_PARAM_KIND_OFFSET = 0;
	public static final int C_CAPTOR_PARAM_TYPE_OFFSET = 1;
	public static final int C_CAPTOR_PARAM_X_OFFSET = 2;
	public static final int C_CAPTOR_PARAM_Y_OFFSET = 4;
	public static final int C_CAPTOR_PARAM_CL_OFFSET = 6;
	public static final int C_CAPTOR_PARAM_CT_OFFSET = 8;
	public static final int C_CAPTOR_PARAM_CR_OFFSET = 10;
	public static final int C_CAPTOR_PARAM_CB_OFFSET = 12;
	public static final int C_CAPTOR_PARAM_AL_OFFSET = 14;
	public static final int C_CAPTOR_PARAM_AT_OFFSET = 16;
	public static final int C_CAPTOR_PARAM_AR_OFFSET = 18;
	public static final int C_CAPTOR_PARAM_AB_OFFSET = 20;
	public static final int C_CAPTOR_PARAM_E0_OFFSET = 22;
	public static final int C_CAPTOR_PARAM_E1_OFFSET = 23;
	public static final int C_CAPTOR_PARAM_E2_OFFSET = 24;
	public static final int C_CAPTOR_PARAM_E3_OFFSET = 24;

	//passpath
	public static final int C_PASSPATH_FIXED_PARAM_SIZE = 3;
	public static final int C_PASSPATH_PARAM_KIND_OFFSET = 0;
	public static final int C_PASSPATH_PARAM_CAPTOR1_OFFSET = 1;
	public static final int C_PASSPATH_PARAM_CAPTOR2_OFFSET = 2;
	public static final int C_PASSPATH_PARAM_E0_OFFSET = 3;
	public static final int C_PASSPATH_PARAM_E1_OFFSET = 4;
	public static final int C_PASSPATH_PARAM_E2_OFFSET = 5;
	public static final int C_PASSPATH_PARAM_E3_OFFSET = 6;
	public static final int C_PASSPATH_PARAM_E4_OFFSET = 7;
	public static final int C_PASSPATH_PARAM_E5_OFFSET = 8;
	public static final int C_PASSPATH_PARAM_E6_OFFSET = 9;
	public static final int C_PASSPATH_PARAM_E7_OFFSET = 10;

	//scene state
	public static final int SCENE_STATE_NORMAL = 0;
	public static final int SCENE_STATE_NEW_SCRIPT = 1;
	public static final int SCENE_STATE_SCRIPTING = 2;
	public static final int SCENE_STATE_END_SCRIPT = 3;
	public static final int SCENE_STATE_INTERFACE = 4;
	public static final int SCENE_STATE_ENTERDOOR = 5;
	public static final int SCENE_STATE_ANSWER=6;
	public static final int SCENE_STATE_PASSLEVEL=7;

	//script
	public static final int SCPT_SYNC_BEGIN = 0;
	public static final int SCPT_SYNC_END = 1;
	public static final int SCPT_LOCK_CAMERA = 2;
	public static final int SCPT_UNLOCK_CAMERA = 3;
	public static final int SCPT_MOVE_CAMERA = 4;

	public static final int SCPT_ACTOR_MOVE = 6;
	public static final int SCPT_ACTOR_SPEAK = 7;
	public static final int SCPT_ACTOR_ACTION = 8;

	public static final int SCPT_HOLD_ON = 11;
	public static final int SCPT_ACTOR_REMOVE = 15;
	public static final int SCPT_CALL_FUNCTION = 16;
	public static final int SCPT_ACTOR_BEHAVIOR = 17;
	public static final int SCPT_ENABLE_PRESS_KEY = 18;
	public static final int SCPT_UNABLE_PRESS_KEY = 19;
	public static final int SCPT_IF = 20;
	public static final int SCPT_IFELSE = 21;
	public static final int SCPT_ENABLE_AI = 22;
	public static final int SCPT_UNABLE_AI = 23;

	/**
	 * C_MAX_SECTOR_ACTOR_NUM sizes the _newIds scratch buffer used on a sector change.
	 * C_MAX_DYNAMIC_NUM is the number of extra _activeInsts slots after the static actors, and
	 * plus one it also sizes the 21-entry question tables.
	 */
	public static final int C_MAX_SECTOR_ACTOR_NUM = 50;
	public static final int C_MAX_DYNAMIC_NUM =20;

	public static final int C_SOUND_ENTER_GAME = 0;
	public static final int C_SOUND_ENTER_EAT = 1;
	public static final int C_SOUND_HIT_ENEMY = 2;
	public static final int C_SOUND_FLY_ENEMY = 3;
	public static final int C_SOUND_SPRING_ON_GROUND = 4;
	public static final int C_SOUND_HURT_MAIN = 5;
	public static final int C_SOUND_DIE_MAIN = 6;
	public static final int C_SOUND_BURST = 7;
	public static final int C_SOUND_GUN = 8;

	/**
	 * Reusable actors, indexed by actor type. An actor whose _active flag is false counts as free.
	 * Pools are created once by createActorPool() and survive dispose() when Animation.isGlobal()
	 * reports the type as global.
	 */
	private static Actor[][] _actorPool = new Actor[46][];
	/**
	 * One flag per static actor instance. disLifeInst() sets it, and fetchActorFromPool() then
	 * refuses to bring that instance back. startup() clears all of them.
	 */
	private static boolean[] _actorInstInited;
	/**
	 * A captor whose flag is true is skipped by checkCaptor(). Most kinds set it when they fire,
	 * and setCaptor() can set or clear it from outside.
	 */
	private static boolean[] _captorInstTriggered;
	/**
	 * Slots 0.._staticActorNum-1 hold static instances at their instance id, and later slots hold
	 * dynamic actors. Slot 0 is the main actor. _insts is the compacted, non-null copy rebuilt
	 * every update; paintActor() reorders it in place.
	 */
	public static Actor[] _activeInsts;
	private static Actor[] _insts;
	private static byte[] _newIds = new byte[C_MAX_SECTOR_ACTOR_NUM];
	/**
	 * Per loaded type: [0] is the actor type id and [1] is the pool size, read as the sum of two
	 * count bytes in the file.
	 */
	private static int[][] _typesLoad = new int[46][2];

	private static byte[][] _captorInitData;
	private static byte[][] _passpathInitData;
	private static byte[][] _actorInitData;

	private int _sectorNum;
	private int _sectorWidth;  // sector width in pixel
	private int _sectorHeight; // sector height in pixel
	private int _curSector;

	/**
	 * These hold one byte list per sector, indexed row * columns + column. A sector with an empty
	 * list stays null. Ids are read as unsigned by adding 256 when the byte is negative.
	 */
	private static byte[][] _sectorCaptorId; // captor ids of each sector
	private static byte[][] _sectorPasspathId;
	private static byte[][] _sectorActorId; // actor ids of each sector

	
	private static int _globalActorNum;
	private static int _activeNum;

	private static int _types = 0;
	public static int _id = -1;
	
	public static int _staticActorNum;
	public static int _state;
	public static int _passlevelCnt;
	
	/**
	 * Instance ids that startup() fetches on every start, whatever sector the camera is in.
	 */
	private static byte[] _globalActorId;

	/**
	 * Scratch endpoints for paintPasspath(). There are five rows, so a sector may list at most
	 * five passpaths.
	 */
	private static int[][] _drawline = new int[5][4];
	private static int _lines;

	public static boolean _pause;
	/**
	 * While _pause is set, only the up to four slots pushed here are collected, updated and drawn.
	 */
	private static int[] _idsPause = new int[4];
	private static int _idInx;

	/**
	 * Set by an ENEMY_BORN captor. While _bEnemyNum > 0, produceEnemy() spawns an enemy whenever
	 * the interval counter reaches a multiple of the seed, and _bEnemyBorder holds borders in
	 * pixels.
	 */
	public static int _bEnemyNum;
	public static int _bEnemyProduceInterval;
	public static int _bEnemyProduceSeed;
	public static int[] _bEnemyBorder;

	private static int _fadeIn; // 0: fade out, >0: fade in;
	/**
	 * Counts down by 2 from 15 after the fade-in ends; reaching below 1 returns the scene to
	 * NORMAL.
	 */
	private static int _fadeOut;

	/**
	 * _holdTicks counts frames for a HOLD_ON instruction. _speakId selects the speaker name and
	 * portrait, and _speaking turns the dialog drawing on in paint().
	 */
	public static int _holdTicks;
	public static int _speakId;
	public static String _speakWords;
	public static int _speakTicks;
	public static boolean _speaking;
	public static boolean _enablePressKey;

	/**
	 * _script[i] is one byte program. _curScript is -1 when no script runs, and _scriptPoint is
	 * the read cursor. _syncScriptPoints records the opcode offsets of the instructions started in
	 * the current step, so that checkScriptEnd() can ask each one whether it has finished.
	 */
	private byte[][] _script;
	private int _syncScriptNum;
	private boolean _hasSyncScript;
	private int[] _syncScriptPoints ;
	private int _curScript;
	private int _scriptPoint;

	/**
	 * The number of valid entries in _scriptEnableActorId, which holds at most ten ids.
	 */
	private int _scriptEnableActors;
	private static int[] _scriptEnableActorId = new int[10];
	public static final int C_MAX_SYNC_SCRIPT_NUM = 10;

	//场景 相关变量
	private GameScreen _gs;
	private TiledBackground _bk;
	private Actor _focus;

	/**
	 * Checkpoint data. startup(false) and SAVE captors write it, and startup(true) restores it
	 * after the player loses a life. Positions use the same fixed-point scale as actor _x/_y,
	 * shifted left by 10 bits.
	 */
	public int _resetLifeXpos;
	public int _resetLifeYpos;
	public boolean _resetLifeFlip;
	public int _resetMoney;
	public int _resetEnemy;
	/**
	 * Counted in load() from the actor records: _totalEnemy is the number of enemy types and
	 * _totalMoney the number of coins. countMoney() and countEnemy() use them.
	 */
	public static int _totalMoney;	
	public static int _totalEnemy;
	
	private static final int C_SPT_PANEL = 31;
	private static final int C_SPT_CHARACTER = 41;
	
	//信息栏显示的资源指针
	public static SptSet _panel;
	public static SptSet _character;
	
	//短信接口
	public static SmsUi smsUi;
	boolean _activeBlackMan = false;
	
	/**
	 * Two registered actors indexed by the C_REGISTER_FIREFOCUS constants; setBossFocus() makes
	 * index 1 the camera focus.
	 */
	private static Actor[] _fireActors = new Actor[2];
	
	public static final int C_REGISTER_FIREFOCUS_BAIZHANTANG = 0;
	public static final int C_REGISTER_FIREFOCUS_JIWUMING = 1;

	/**
	 * Only the background is re-initialised; startup(true) calls this before it restores the
	 * checkpoint.
	 */
	public void reset() {
		_bk.init();
	}

	/**
	 * Instances are only made by load(), which fills in the background, the screen and the level
	 * data after this constructor sets up the script state.
	 */
	private Scene() {
		_curScript = -1;
		_syncScriptNum = 0;
		_syncScriptPoints = new int[C_MAX_SYNC_SCRIPT_NUM];
	}

	public void setFocusActor(Actor actor) {
		_focus = actor;
	}

	public final Actor getFocusActor() {
		return _focus;
	}
	
	public void registerActor(Actor actor,int num){
		_fireActors[num] = actor;
	}
	
	public void setBossFocus() {
		setFocusActor(_fireActors[C_REGISTER_FIREFOCUS_JIWUMING]);
	}

	public final int getWidth() {
		return _bk.getMapWidth();
	}

	public final int getHeight() {
		return _bk.getMapHeight();
	}
	
	public final GameScreen getScreen(){
		return _gs;
	}
	
	public final TiledBackground getBackground(){
		return _bk;
	}

	public final byte[] getActorInitData(int id) {
		return _actorInitData[id];
	}

	/**
	 * Out-parameter style: the count goes into inst_num[0] and the shared _insts array is
	 * returned. Entries at or beyond that count may hold stale references.
	 */
	public final Actor[] getActiveInsts(int[] inst_num) {
		inst_num[0] = _activeNum;
		return _insts;
	}

	public final Actor getMainActor() {
		return _activeInsts[0];
	}

	/**
	 * A linear search of the list collected by the last update, so an actor that is active now but
	 * not yet collected is not found. Matches on the actor's own _id.
	 */
	public Actor getActiveActor(int id) {
		for(int i = 0; i < _activeNum; ++i) {
			if(_insts[i] != null) {
				if(_insts[i]._id == id)	return _insts[i];
			}
		}

		return null;
	}

	/**
	 * Resolves the passpath's first captor index and writes that captor's x and y into pos[0] and
	 * pos[1]. These are in the same pixel units as actor positions shifted right by 10.
	 */
	private void getPasspathCaptor1(int passpath_id, int[] pos) {
		int captor_id = Function.readInt(_passpathInitData[passpath_id], C_PASSPATH_PARAM_CAPTOR1_OFFSET, 1);
		pos[0] = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_X_OFFSET, 2);
		pos[1] = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_Y_OFFSET, 2);
	}

	private void getPasspathCaptor2(int passpath_id, int[] pos) {
		int captor_id = Function.readInt(_passpathInitData[passpath_id], C_PASSPATH_PARAM_CAPTOR2_OFFSET, 1);
		pos[0] = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_X_OFFSET, 2);
		pos[1] = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_Y_OFFSET, 2);
	}
	
	/**
	 * _onPasspoint is cleared first, so it can only reflect captors checked in this frame.
	 */
	private final void updateCaptors() {
		getFocusActor()._onPasspoint = false;

		if(_sectorCaptorId[_curSector] == null)	return;

		for(int i = 0; i < _sectorCaptorId[_curSector].length; ++i) {
			checkCaptor(_sectorCaptorId[_curSector][i]);
		}
	}

	/**
	 * Passpaths are only tested while the focus is airborne; a grounded focus just has _onPasspath
	 * cleared.
	 */
	private final void updatePasspaths() {
		Actor focus = getFocusActor();
		focus._onPasspath = false;

		if(focus._onGround) {
			return;
		}

		if(_sectorPasspathId[_curSector] == null)	return;

		for(int i = 0; i < _sectorPasspathId[_curSector].length; ++i) {
			checkPasspath(_sectorPasspathId[_curSector][i]);
		}
	}

	/**
	 * Rebuilds _insts from _activeInsts, spawns timed enemies, runs step() and ai() on each active
	 * actor, and then may produce border enemies.
	 */
	private final void updateActors() {		
		// collect active actors
		_activeNum = 0;
		// When paused, only the slots pushed by pushActorIdPause() are collected, so every other
		// actor freezes and is not drawn.
		if(_pause) {
			for(int i = 0; i < _idInx; ++i) {
				if(_activeInsts[_idsPause[i]] != null) {
					_insts[_activeNum++] =_activeInsts[_idsPause[i]];
				}
			}
		} else {
			for(int i = 0; i < _activeInsts.length; ++i) {
				if(_activeInsts[i] != null) {
					_insts[_activeNum++] = _activeInsts[i];
				}
			}
		}

		if(BridgeBoard._bridgeArrayinited) BridgeBoard.aiBridgeArray();
		if(_activeBlackMan )
		{
			// Post-increment: the old value is compared, so a spawn happens when _timeTick reaches
			// 21, that is once every 22 calls. Spawned actors start at the stored birth point
			// converted to fixed-point and move left at -6000.
			if(_timeTick++>C_BORN_INTERVAL)
			{
				_timeTick=0;
				EnemyThrow blackMan = (EnemyThrow)fetchActorFromPool(Actor.ACTOR_BLACKHUMAN,-1);
				if(blackMan!=null) {
					blackMan.changeAction(1);
					blackMan._relation =1;
					blackMan._ownKind = Actor.C_AIM_ENEMY;
					blackMan._x =_bornX<<10;
					blackMan._y =_bornY<<10;
					blackMan._vx = -6000;		
				}
			}
		}

		// step() always runs during a script, but ai() only runs for actors the script enabled or
		// for dynamic actors, so static actors do not act on their own while a cutscene plays.
		if(_state == SCENE_STATE_NEW_SCRIPT || _state == SCENE_STATE_SCRIPTING
				|| _state == SCENE_STATE_END_SCRIPT) {
			// update actors in scripting state
			for(int i = 0; i < _activeNum; ++i) {
				if(_insts[i]._active) {
					// script will disactive actor, so active state may change
					_insts[i].step();
					if(isScriptEnableActorAI(_insts[i]) || _insts[i].isDynamicActor())
						_insts[i].ai();
				}
			}
		} else {
			// update actor in normal state
			for(int i = 0; i < _activeNum; ++i) {
				if(_insts[i]._active) {
					_insts[i].step();
					_insts[i].ai();
				}
			}
		}

		// Border enemies are only produced in the normal state, so scripts and door fades pause
		// the spawning.
		if(_bEnemyNum > 0 && _state == SCENE_STATE_NORMAL) produceEnemy();
	}

	/**
	 * With seed 40, a spawn happens when the counter value is a multiple of 40. After a spawn the
	 * counter restarts at 1, so the next one comes 39 calls later. The counter starts at 0 after
	 * the captor fires, so the first call spawns at once. Function.Random(4) picks the kind: 2
	 * gives a pig, 3 a thrower and any other value a thief. A null from the pool means the pool is
	 * exhausted and that spawn is skipped.
	 */
	private final void produceEnemy() {
		if(_bEnemyProduceInterval++ % _bEnemyProduceSeed != 0)	return;

		_bEnemyProduceInterval = 1;
		_bEnemyProduceSeed =30+Function.Random(20);
		int kind =Function.Random(4);
		
		if(kind ==2){
			EnemyMind mr =(EnemyMind) fetchActorFromPool(Actor.ACTOR_PIG, -1);
			if(mr!=null) mr.initTeamEnemy(6,_bEnemyBorder);
		}else if(kind ==3){
			EnemyThrow et =(EnemyThrow)fetchActorFromPool(Actor.ACTOR_BLACKHUMAN,-1);
			if(et !=null){
				et.initTeamEnemy();
			}
			
		}else{
			EnemyMind mr =(EnemyMind) fetchActorFromPool(Actor.ACTOR_THIEF, -1);
			if(mr!=null) mr.initTeamEnemy(5,_bEnemyBorder);
		}
	}

	private final void updateZone() {
		_gs.updateCamera();
		updateSector();
	}

	/**
	 * Fade-in counts 1, 3, …, 15. Past 14 the focus passes through the door, fade-out starts at 15
	 * and _insts is rebuilt so the frame draws the current slots. Fade-out then falls 15, 13, …,
	 * -1, which takes eight calls before NORMAL returns.
	 */
	private final void updateFade() {
		if(_fadeIn > 0) {
			_fadeIn += 2;

			if(_fadeIn > 14) {
				_fadeIn = 0;
				_fadeOut = 15;
				((BaiZhanTang)getFocusActor()).enterDoor();
				_activeNum = 0;
				for(int i = 0; i < _activeInsts.length; ++i) {
					if(_activeInsts[i] != null) {
						_insts[_activeNum++] = _activeInsts[i];
					}
				}
			}
		} else {
			_fadeOut -= 2;

			if(_fadeOut < 1) {
				_fadeOut = 0;
				_state = SCENE_STATE_NORMAL;
			}
		}
	}
	
	public final void update() {
		if(_passLevelFlower )_state =SCENE_STATE_PASSLEVEL;
		// A captor-shown button hides after its 40-tick countdown, or as soon as the player
		// presses KEY_3 for button 3 or KEY_2 for button 2.
		if(_captorShowButton)
		{
			_onceTicks--;
			int key =_gs.getCurKey();
			boolean isflip=(key==GameScreen.KEY_3);
			boolean isAttack =(key ==GameScreen.KEY_2);
			if((_onceTicks<0||(isflip&&_shownum==3)||(isAttack&&_shownum==2)))
			{
				_captorShowButton =false;
		
			}
		}
		// The script cases have no break, so after scripting() they fall through into the normal
		// update of captors, passpaths, actors and the camera.
		switch(_state) {
		case SCENE_STATE_NEW_SCRIPT:
		case SCENE_STATE_SCRIPTING:
		case SCENE_STATE_END_SCRIPT:
			scripting();
		case SCENE_STATE_NORMAL:
			try {
				updateCaptors();
				updatePasspaths();
				updateActors();
				updateZone();
			} catch(Exception e) {
				// A failure in one frame's update is printed and swallowed, so the loop keeps
				// running with whatever state that frame left.
				System.out.println(" Exception: Scene update err: step = " + e);
			}

			break;
		case SCENE_STATE_ENTERDOOR:
			updateFade();
			updateZone();
			break;
		case SCENE_STATE_ANSWER:
			questionUpdate();
			break;
		case SCENE_STATE_PASSLEVEL:
		{
			questionUpdate();
			_passlevelCnt++;
			if(_passlevelCnt>_passLevelTick)
			{
				_passLevelFlower=false;
				_gs.setPassLevelParameter();
				// The saved next level is _id+1, but level 8 keeps 8 and level 9 keeps 9 because
				// 10 is pulled back. The record is only written when GameScreen._canRewrite allows
				// it.
				int nextLevel =_id+1;
				if(nextLevel >9)nextLevel--;
				if(_id ==8)nextLevel =8;
				if(GameScreen._canRewrite)	writeRecord(nextLevel,MainActor._moneyNum,MainActor._enemyNum);
	

			}
			else
			{
				Actor focus =getFocusActor();
				showflower();
				if(_fetchPig){
					// In level 1, every eighth tick of the celebration a pig enters 40 pixels left
					// of the camera (40960 >> 10) at the focus height, moving right.
					if(_passlevelCnt%8==0){
						Actor pig =fetchActorFromPool(Actor.ACTOR_PIG, -1);
						if(pig!=null) {
							pig.init(0,1,_gs._camx-40960,focus._y);
							pig._vx =8192;
						}
						
					}
				}
			}
		}
			break;
		}
	}
	
	/**
	 * Stores the level, the money and the enemy count in record slots 1, 2 and 6, then saves the
	 * record set.
	 */
	public static void writeRecord(int nextLevel,int money,int enemy)
	{
		Function.writeRecord(1,nextLevel);
		Function.writeRecord(2,money);
		Function.writeRecord(6,enemy);
		Function.saveGameRecord();
	}
	
	public void setAnswerState()
	{
		_state =SCENE_STATE_ANSWER;
	}
	
	/**
	 * Rebuilds _insts and runs step() only, so actors keep animating during the quiz and the
	 * pass-level celebration but none of them runs ai().
	 */
	private void questionUpdate()
	{
		{
			// collect active actors
			_activeNum = 0;
			for(int i = 0; i < _activeInsts.length; ++i) {
				if(_activeInsts[i] != null) {
					_insts[_activeNum++] = _activeInsts[i];
				}
			}
			for(int i = 0; i < _activeNum; ++i) {
				if(_insts[i]._active) {
					_insts[i].step();
				}
			}
		}

	}
	
	private void showButton(Graphics g)
	{
		if(_captorShowButton||_scriptShowButton)
		{
			_gs.drawButton(g, _ux, _uy,_shownum );
		}
	}
	
	
	/**
	 * Paused frames clear the 240x320 screen to black and draw only the actors collected from the
	 * pause list. No map, panel or dialog is drawn.
	 */
	public final void paint(Graphics g) {
		if(_pause) {
			Function.fillScreen(g, 0, 0, 240, 320, 0x0);
			paintActor(g);
			return;
		}
		paintMap(g);

		switch(_state) {
		case SCENE_STATE_NORMAL:
		case SCENE_STATE_PASSLEVEL:
			paintActor(g);

			paintInfo(g);
			showButton(g);
			_panel.draw(g, 0, 305, 8);
			break;
		case SCENE_STATE_NEW_SCRIPT:
		case SCENE_STATE_SCRIPTING:
		case SCENE_STATE_END_SCRIPT:
			paintActor(g);

			if(_speaking) {
				drawDialogBox(g);
				drawDialogWords(g);
				drawDialogPicture(g);
			}

			paintInfo(g);
			
			showButton(g);
			break;
		case SCENE_STATE_ENTERDOOR:
			paintActor(g);

			paintInfo(g);

			paintFade(g);
			break;
		case SCENE_STATE_ANSWER:
			questionPrint(g);
			break;	
		default:
			break;
		}
	}
	/**
	 * Draws the quiz and also advances it, moving through C_QUESTION, C_GET_ANSWER, C_CHOOSE,
	 * C_SHOW_CHOOSE and C_RESULT, then back to C_QUESTION. Because all of its timers are counted
	 * here, the quiz only moves forward while it is being painted.
	 */
	private void questionPrint(Graphics g)
	{
		paintActor(g);
		
	
		switch(_answerState)
		{
			case C_QUESTION:
			{
				// Before each new question the quiz checks whether either side has run out of hp;
				// if so it hands control to a script.
				if(isPassLevel())return;

				drawDialogBox(g);
				// _questionStart is a one-shot flag: the question is picked on the first frame of
				// this state, and C_SHOW_CHOOSE sets the flag again so that C_RESULT runs
				// initResult() once.
				if(_questionStart)
				{
					startQuestion();
					_questionStart =false;	
				}
				if(_curQuestion==null)
				{
					System.out.println("_curIndex"+_curIndex);
				}
				drawAnswerWord(g,_curQuestion,0,false);
				_speakId=0;
				drawDialogPicture(g);
				// Every 31 ticks the text scrolls by two lines until the drawing call reports
				// through _endWords that the last line is shown; then the answer window opens.
				if(_timeTick++>C_QUESTION_SECOND)
				{
					_timeTick=0;
					if(!_endWords)
					{
						_startLine+=2;
						return;
					}
					else
					{
						_startLine=0;
						_answerState =C_GET_ANSWER;
					}
				}
			}
			break;
			case C_GET_ANSWER: // get Answer times
			{
				_timeTick++;
				_gs.drawButton(g, 40, 100, 5);
				_gs.drawTimeLine(g, 48,60, _timeTick, C_BUTTON_SECOND, true);
				// After half of C_BUTTON_SECOND (25 ticks), the boss may answer early on any tick
				// where Function.Random(15) returns 0. After 50 ticks the boss always answers. Key
				// code 16 gives the answer to the player instead.
				if(_timeTick>C_BUTTON_SECOND*0.5&&Function.Random(15) ==0)
				{
					_bossAnswer =true;
					_answerState =C_CHOOSE;
					_timeTick=0;
				}
				if(_timeTick>C_BUTTON_SECOND)
				{
					_bossAnswer =true;
					_answerState =C_CHOOSE;
					_timeTick=0;
				}
				int key =_gs.getCurKey();
				if(key ==GameScreen.KEY_A)
				{
					_bossAnswer =false;
					_answerState =C_CHOOSE;
					_timeTick=0;
				}
			}
			break;
			case C_CHOOSE: //answer process
			{
				_timeTick++;
				// After 31 ticks the boss commits. Half the time, decided by Function.Random(2),
				// it takes Function.Random(4)+1 as a guess; otherwise it takes the correct key
				// from _questionAnswer.
				if(_bossAnswer)
				{
					_speakId=28;
					if(_timeTick>C_QUESTION_SHOW_SECOND)
					{
						if(Function.Random(2)==0)
							_answerKey = Function.Random(4)+1;
						else
							_answerKey =_questionAnswer[_curIndex];
						_timeTick=0;
						_answerState =C_SHOW_CHOOSE;
					}
				}
				else
				{
					_speakId=-24;
					// The player sees a countdown of 5 - _timeTick/10, which falls from 5 to 0
					// over the 50-tick limit.
					Function.drawNumber(g, 63, 110, 5-_timeTick/10, false, true);
					if(_timeTick>C_QUESTION_SHOW_BAI)
					{
						_answerKey =0;
						_timeTick=0;
						_answerState =C_SHOW_CHOOSE;
					}
					int key =_gs.getCurKey();
					switch(key)
					{
						case GameScreen.KEY_4:
							_answerKey =4;
							break;
						case GameScreen.KEY_2:
							_answerKey =2;
							break;
						case GameScreen.KEY_1:
							_answerKey =1;
							break;
						case GameScreen.KEY_3:
							_answerKey =3;
							break;
						// 5 means that no answer key was pressed this frame, so the state only
						// moves on when one of KEY_1 to KEY_4 arrives.
						default:
							_answerKey =5;
					}
					if(_answerKey!=5)
					{
						_timeTick=0;
						_answerState =C_SHOW_CHOOSE;
					}
				}
				drawDialogBox(g);	
				if(_curAnswer==null)
					System.out.println("_curIndex"+_curIndex);
				drawAnswerWord(g,_curAnswer,0,true);
				drawDialogPicture(g);
			}
			break;
			case C_SHOW_CHOOSE:
			{			
				if(_bossAnswer)
					_speakId=28;
				else
					_speakId=-24;
				drawDialogBox(g);
				drawAnswerWord(g,_curAnswer,_answerKey,true);
				drawDialogPicture(g);	
				// The chosen answer stays highlighted for 11 ticks before the result is worked
				// out.
				if(_timeTick++>C_QUESTION_SHOW_SHOW)
				{
					_timeTick=0;
					_questionStart =true;
					_answerState =C_RESULT;
				}			
			}
			break;
			case C_RESULT:
			{
				_timeTick++;
				if(_questionStart)
				{
					initResult();
					_questionStart=false;
				}
				if(_victory)showflower();
				// After the 50-tick result animation, the next question starts with its text
				// scrolled back to the top.
				if(resultEnd())
				{
					_endWords =true;
					_startLine = 0;
					_answerState = C_QUESTION;
					_questionStart = true;
				}
			}
			break;
			default:
				break;
		}
		paintInfo(g);
	}
	/**
	 * On every sixth game tick, one flower from the pool is placed at a random offset of up to 160
	 * pixels from the camera corner, and the burst sound plays. The offsets are shifted left by 10
	 * to match the fixed-point camera.
	 */
	private void showflower()
	{
		if(_gs._ticks%6==0)
		{
			Actor flower =fetchActorFromPool(Actor.ACTOR_FLOWER,-1);
			if(flower == null) return;
			Function.playSound(C_SOUND_BURST, 1);
			flower.init();
			flower._x = Function.Random(160) << 10;
			flower._x += _gs._camx;
			flower._y = Function.Random(160) << 10;
			flower._y += _gs._camy;
		}
	}
	/**
	 * Script 3 plays when the player's hp is gone and script 2 when the boss's hp is gone;
	 * _questionVictory records which one it was.
	 */
	private boolean isPassLevel()
	{
		if(_baizhantang._hp <= 0)
		{
			_gs._questionVictory = false;
			submitScript(3);
			return true;
		}
		if(_boss._hp<=0)
		{
			_gs._questionVictory = true;
			submitScript(2);
			return true;
		}
		return false;
	}
	/**
	 * The gun returns to action 0 once its action ends after tick 10. At tick 51 every quiz actor
	 * returns to its idle action and the result ends.
	 */
	private boolean resultEnd()
	{
		if(_timeTick>10&&_bigGun.isActionEnd())
		{
			_bigGun.changeAction(0);
		}
		if(_timeTick>50)
		{
			_timeTick=0; 
			_baizhantang.changeAction(0);
			_tongxiangyu.changeAction(3);
			_boss.changeAction(0);
			return true;
		}
		return false;
	}
	/**
	 * Answering the boss's question wrongly counts as a win for the player, and answering it right
	 * counts as a loss. Either way the loser loses 3 hp.
	 */
	private void initResult()
	{
		_victory =false;
		if(_bossAnswer)
		{
			if(_questionAnswer[_curIndex]!=_answerKey)
				_victory =true;
		}
		else
		{
			if(_questionAnswer[_curIndex]==_answerKey)
				_victory =true;
		}
		if(_victory)
		{
			_baizhantang.changeAction(14);
			_tongxiangyu.changeAction(2);
			_bigGun.changeAction(1);
			_boss.changeAction(3);
			_boss._hp -=3;
		}
		else
		{
			// -2147483644 equals Integer.MIN_VALUE | 4: action 4 with the same high bit that
			// startup() sets for a flipped action.
			_boss.changeAction(-2147483644);
			_tongxiangyu.changeAction(1);
			_baizhantang._hp -=3;
			_baizhantang.changeAction(18);
		}
	}
	/**
	 * Swap-remove draw without repeats: with 20 left, a pick at position 7 takes _index[7], moves
	 * _index[19] into position 7 and shrinks the count to 19. Question and answer text are decoded
	 * from scripts 0 and 1 at the offsets built by initQuestion().
	 */
	public void startQuestion()
	{
		int result =Function.Random(_questionNum);
		_curIndex =_index[result];
		_index[result] = _index[ _questionNum-1];
		_questionNum--;
		_curQuestion=actorSpeak(30,_script[0],_questionArr[_curIndex],_questionLength[_curIndex]);
		_curAnswer=actorSpeak(30,_script[1],_answerArr[_curIndex],_answerLength[_curIndex]);
	}
	
	private final void paintMap(Graphics g) {
		_bk.drawToGraphics(g);

		if(_sectorPasspathId[_curSector] != null)	paintPasspath(g);
	}

	/**
	 * Each passpath is drawn as four one-pixel lines from one pixel above to two pixels below the
	 * segment, in three colours, to look thick. Endpoints are moved into screen space using the
	 * camera, and vertical positions also remove the map's C_MAP_OFF_Y offset.
	 */
	private final void paintPasspath(Graphics g) {
		_lines = 0;
		int[] pos = {0, 0};

		for(int i = 0; i < _sectorPasspathId[_curSector].length; ++i) {
			byte passpath_id = _sectorPasspathId[_curSector][i];

			getPasspathCaptor1(passpath_id, pos);
			_drawline[_lines][0] = pos[0];
			_drawline[_lines][1] = pos[1];
			getPasspathCaptor2(passpath_id, pos);
			_drawline[_lines][2] = pos[0];
			_drawline[_lines][3] = pos[1];

			++_lines;
		}

		int camx = _gs._camx >> 10;
		int camy = (_gs._camy >> 10) - TiledBackground.C_MAP_OFF_Y;
		int x0, y0, x1, y1;
		g.setClip(0, 0, 240, 320);

		for(int i = 0; i < _lines; ++i) {
			x0 = _drawline[i][0] - camx;
			y0 = _drawline[i][1] - camy;
			x1 = _drawline[i][2] - camx;
			y1 = _drawline[i][3] - camy;

			g.setColor(246, 184, 0);
			g.drawLine(x0, y0, x1, y1);
			g.setColor(200, 112, 0);
			g.drawLine(x0, y0 - 1, x1, y1 - 1);
			g.setColor(83, 46, 0);
			g.drawLine(x0, y0 + 1, x1, y1 + 1);
			g.setColor(83, 46, 0);
			g.drawLine(x0, y0 + 2, x1, y1 + 2);
		}
	}

	/**
	 * Sorting by ascending _priority before drawing puts lower-priority actors underneath. Camera
	 * values are shifted right by 10 to give pixel offsets.
	 */
	private final void paintActor(Graphics g) {
		sort(_insts, _activeNum);
		int out_x = _gs._camx >> 10;
		int out_y = _gs._camy >> 10;

		for(int i = 0; i < _activeNum; ++i) {
			_insts[i].draw(g, out_x, out_y);
		}
	}

	private final void paintInfo(Graphics g) {
		getMainActor().paintInfo(g);
	}

	/**
	 * The current fade level of 1 to 15 is scaled by a left shift of 12 before it is handed to
	 * Function.initFade().
	 */
	private final void paintFade(Graphics g) {
		short v = (short)(_fadeIn > 0 ? _fadeIn : _fadeOut);
		Function.initFade((short)(v << 12));
		Function.drawFade(g, 0, 0, 240, 320);
	}

	/**
	 * Starts the door transition. update() then runs only the fade and camera, and paint()
	 * overlays the fade.
	 */
	public final void switchToEnterDoor() {
		_fadeIn = 1;
		_fadeOut = 0;
		_state = SCENE_STATE_ENTERDOOR;
	}
	
	/**
	 * Takes one life and writes 1 into byte 5 of RMS record 1. With lives left (the count is still
	 * 0 or more), it switches GameScreen._state. Otherwise it opens smsUi with its first tip text,
	 * sets GameScreen.pay and clears buffered keys.
	 */
	public final void gameLoseLife()
	{
		MainActor._lifeNum--;
	
		byte[] data = GameScreen._feeRMS.loadDataFromRMS(1);
		data[5] = 1;
		GameScreen._feeRMS.saveDataToRMS(data, 1);
		if(MainActor._lifeNum >= 0 )
		{
			_gs._state = 23;
			return;
		}
		smsUi.start();
		GameScreen.pay = true;
		smsUi.setState(0);
		smsUi.initTip(SmsUi.tipText[0], "继续", "返回");
	
		_gs.resetKeyBuff();

	}
	
	
	
	/**
	 * Only sets the flag and stops the static actors; the next update() turns the flag into
	 * SCENE_STATE_PASSLEVEL, which runs the timed celebration.
	 */
	public final void gamePassLevel( )
	{
		_passLevelFlower =true;
		_passlevelCnt=0;
		for(int i=0; i< _staticActorNum; ++i){
			if(_activeInsts[i] != null){
				_activeInsts[i].stop();
			}
		}
	}
	
	
	/**
	 * Integer percentage of the coins collected. For example, 45 of 50 gives 90 and the third
	 * text. _totalMoney must be non-zero, which means the level has to contain coins.
	 */
	public String countMoney(){
		String result;
		int percent = MainActor._moneyNum * 100 / _totalMoney;
		if(percent >=96){
			result = resultText[0];//"嗜财如命";
		}else if(percent >=91 && percent <=95){
			result = resultText[1];//"铢锱必计";
		}else if(percent >= 86 && percent <=90){
			result = resultText[2];//"爱财有道";
		}else if(percent >=81 && percent <= 85){
			result = resultText[3];//"仗义疏财";
		}else{
			result = resultText[4];//"视金钱如粪土";
		}
		
		
		return result;
	}
	public String countEnemy()
	{
		
		// With 10 enemies in total and _enemyNum at 8 the count is 2, which picks resultText[7].
		// Counts of 0 or less pick index 5, and counts above 3 pick index 9.
		int killCnt = _totalEnemy-MainActor._enemyNum;
		if(killCnt <=0) return resultText[5];// "冷血嗜杀";
		String result="";
		switch(killCnt ){
			case 1:
				result = resultText[6];//"心狠手辣";
				break;
			case 2:
				result = resultText[7];// "铁石心肠";
				break;
			case 3:
				result = resultText[8]; //"宅心仁厚";
				break;
			default:
				result = resultText[9];// "悲天悯人";
				break;
		}
		return result;
	}
	
	/**
	 * Must run before pushActorIdPause(), which fills at most four slots starting from index 0.
	 */
	public void pauseScreen() {
		_pause = true;
		_idInx = 0;
	}

	public void pushActorIdPause(int id) {
		_idsPause[_idInx++] = id;
	}

	public void unPauseScreen() {
		_pause = false;
	}

	/**
	 * Restarts the level without reloading it. All pool actors become inactive, all flags and
	 * slots are cleared, and the global actors and the camera sector's actors are fetched again.
	 * With isReset the focus goes back to the checkpoint; otherwise the current position becomes
	 * the checkpoint. Some level ids use fixed camera placements, and a quiz level is set up when
	 * the focus is BaiZhanTang in its question state.
	 */
	public final void startup(boolean isReset) {
		try{
		for(int i = 0; i < _actorPool.length; ++i) {
			for(int j = 0; _actorPool[i] != null && j < _actorPool[i].length; ++j) {
				_actorPool[i][j]._active = false;
			}
		}

		for(int i = 0; i < _actorInstInited.length; ++i) {
			_actorInstInited[i] = false;
		}

		for(int i = 0; i < _captorInstTriggered.length; ++i) {
			_captorInstTriggered[i] = false;
		}

		for(int i = 0; i < _activeInsts.length; ++i) {
			_activeInsts[i] = null;
		}

		for(int i = 0; i < _insts.length; ++i) {
			_insts[i] = null;
		}

		_bEnemyNum = 0;
		_bEnemyBorder = null;
		_gs._fixedMove = false; 

		// fetch global actors
		for(int i = 0; i < _globalActorId.length; ++i) {
			fetchActorFromPool(-1, _globalActorId[i]);
		}

		// Slot 0 has to be filled by one of the global actors here, because the focus,
		// getMainActor() and paintInfo() all read that slot.
		setFocusActor(_activeInsts[0]);

		if(isReset) {
			reset();

			Actor focus = getFocusActor();
			focus._x = _resetLifeXpos;
			focus._y = _resetLifeYpos;
			// The flip state travels in the sign bit of the action value, so a flipped idle action
			// is Integer.MIN_VALUE | 0.
			int isflip =(_resetLifeFlip?Integer.MIN_VALUE:0);
			focus.changeAction(0|isflip);
			focus._flicker = 10;
			MainActor._moneyNum = _resetMoney;
			MainActor._enemyNum = _resetEnemy;
		}
		else {
			_resetLifeXpos = getFocusActor()._x;
			_resetLifeYpos = getFocusActor()._y;
			_resetLifeFlip = getFocusActor()._isFlip;
			_resetMoney = 0;
			_resetEnemy = 0;
			MainActor._moneyNum = 0;
			MainActor._enemyNum=0;
		}

		_gs.initCamera();

		// in level 5, lock camera
		if(_id == 5) {
			int x = 0;
			int y = TiledBackground.C_MAP_OFF_Y + 64;
			int xy_max_x = _bk.getMapWidth();
			int xy_max_y = _bk.getMapHeight();
			_gs._camy = y << 10;
			_gs.lockCamera(x, y, xy_max_x, xy_max_y);
		}else if(_id ==7)
		{
			_gs._camx = 0;
			_gs._camy = ((_bk.getMapHeight() - 320 + TiledBackground.C_MAP_OFF_Y)-20) << 10 ;
			_gs.lockCamera();
		}else if(_id ==8)
		{
			_gs._camx = 51200;
			_gs._camy = (186+TiledBackground.C_MAP_OFF_Y) << 10 ;
			_gs.lockCamera();
		}else if(_id ==9)
		{
			_gs._camx = 13312;
			_gs._camy = (70+TiledBackground.C_MAP_OFF_Y) << 10 ;
			_gs.lockCamera();
		}

		int x = _gs._camx >> 10;
		int y = _gs._camy >> 10;
		
		_bk.setPositionInMap(x, y);

		if(_id ==8)
			_bk.setPositionInMap(0,40);

		// Row-major sector index. For example, with 240x320 sectors, a 960-pixel map width and the
		// camera at (500, 100): row 0 times 4 columns, plus column 2, gives sector 2.
		int sector= (y / _sectorHeight) * (_bk.getMapWidth() / _sectorWidth) + (x / _sectorWidth);
		for(int i = 0; _sectorActorId[sector] != null && i < _sectorActorId[sector].length; ++i) {
			fetchActorFromPool(-1, _sectorActorId[sector][i]);
		}

		_curSector = sector;
		_speaking = false;

		_pause = false;
		_enablePressKey = true;
		_state = SCENE_STATE_NORMAL;
		_activeBlackMan = false;
		
		_captorShowButton = false;
		_scriptShowButton = false;
		
		_passLevelFlower = false;
		// In a quiz level the quiz starts at once. The 20-entry draw order is reset, and the
		// actors with ids 0, 1, 2 and 5 become the player, the boss, the second speaker and the
		// gun. questionUpdate() runs first so that getActiveActor() can find them in _insts.
		if(getFocusActor()._type == Actor.ACTOR_BAIZHANTANG &&  
				((BaiZhanTang)getFocusActor())._questionState )
		{
			_state = SCENE_STATE_ANSWER;
			initQuestion();
			_questionNum = 20;
			_questionStart = true;
			_startLine=0;
			for(int i=0; i<20; ++i)
				_index[i] = (byte)i;
			questionUpdate();
			_baizhantang =(BaiZhanTang) getActiveActor(0);
			_boss = (Boss)getActiveActor(1);
			_tongxiangyu =  getActiveActor(2);
			_bigGun =(EnemyThrow)getActiveActor(5);
			_bk.setPositionInMap(0,30 );
		}
		_gs._camvx = 0;
		// Level 1 celebrates for 80 ticks and sends pigs; other levels celebrate for 30 ticks.
		if(_gs._curLevel ==1)
		{
			_passLevelTick = 80;
			_fetchPig =true;
		}
		else
		{
			_passLevelTick = 30;
			_fetchPig =false;
		}
		}catch(Exception e){
			System.out.println("error on startup:"+e);
		}
	}

	/**
	 * Walks both sectors' id lists in ascending order, treating bytes as unsigned, so each list
	 * must be sorted. An id only in the old list is deactivated, an id only in the new list is
	 * fetched, and shared ids are left alone. Example: old {3, 5, 8} and new {5, 9} deactivate 3
	 * and 8, keep 5 and fetch 9.
	 */
	public final void updateSector() {
		int x = _gs._camx >> 10;
		int y = _gs._camy >> 10;

		_bk.setPositionInMap(x, y);

		int new_sector= (y / _sectorHeight) * (_bk.getMapWidth() / _sectorWidth) + (x / _sectorWidth);
		if(new_sector == _curSector)	return;

		int i = 0;
		int j = 0;
		int k = 0;

		while(_sectorActorId[_curSector] != null && _sectorActorId[new_sector] != null
				&& i < _sectorActorId[_curSector].length && j < _sectorActorId[new_sector].length) {
			int id0 = _sectorActorId[_curSector][i];
			int id1 = _sectorActorId[new_sector][j];
			if(id0 < 0)	id0 += 256;
			if(id1 < 0)	id1 += 256;

			if(id0 < id1) {
				if(_activeInsts[id0] != null) _activeInsts[id0].disActive();
				++i;
			} else if(id0 > id1) {
				_newIds[k++] = _sectorActorId[new_sector][j++];
			} else {
				++i;
				++j;
			}
		}

		while(_sectorActorId[_curSector] != null && i < _sectorActorId[_curSector].length) {
			int id0 = _sectorActorId[_curSector][i++];
			if(id0 < 0)	id0 += 256;
			if(_activeInsts[id0] != null) _activeInsts[id0].disActive();
		}

		// The ids left over in the new sector are queued for fetching, except zero entries, which
		// this tail loop skips.
		while(_sectorActorId[new_sector] != null && j < _sectorActorId[new_sector].length) {
			if(_sectorActorId[new_sector][j] != 0)	_newIds[k++] = _sectorActorId[new_sector][j];
			++j;
		}

		for(i = 0; i < k; ++i) {
			int id = _newIds[i];
			if(id < 0)	id += 256;
			fetchActorFromPool(-1, id);
		}

		_curSector = new_sector;
	}

	/**
	 * The trigger box is the captor's AL/AT/AR/AB rectangle. Captors that have already fired are
	 * skipped before any data is read.
	 */
	private final void checkCaptor(byte captor_id) {
		if(_captorInstTriggered[captor_id])	return;
		
		int left, top, right, bottom;
		left = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_AL_OFFSET, 2);
		top = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_AT_OFFSET, 2);
		right = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_AR_OFFSET, 2);
		bottom = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_AB_OFFSET, 2);

		Actor focus = getFocusActor();
		if(_gs._curLevel ==2 && GameScreen.data[6] <1)
		{	
			String speakWord ="尊敬的用户，点击“确定”短信点播参与快乐竞技，获送开通全部关卡体验更多精彩。信息费2元/条，（共需发送1条，共2元，不含通信费）客服电话010-55550100。";
			GameScreen.pay = true;
			smsUi.starGamePoint(speakWord, GameScreen._font, 0xffff00);		
		}
		if(focus.collide(left, top, right, bottom)) {
			triggerCaptor(captor_id);
		}
	}

	/**
	 * Decides whether the airborne focus lands on a passpath. The sensitive band is ±8 pixels
	 * around a vertical or horizontal segment. For a sloped segment, y is interpolated at the
	 * focus x: from (100, 200) to (200, 150) at x = 140, the offset is 40 * -50 / 100 = -20,
	 * giving y 180 and a band from 172 to 188. Outside the bounding box the band stays zero-sized
	 * and nothing happens.
	 */
	private final void checkPasspath(byte passpath_id) {
		Actor focus = getFocusActor();

		if(!focus.canCheckPasspath())	return;

		int[] captor1 = {0, 0};
		int[] captor2 = {0, 0};

		getPasspathCaptor1(passpath_id, captor1);
		getPasspathCaptor2(passpath_id, captor2);

		int just_on = Function.readInt(_passpathInitData[passpath_id], C_PASSPATH_PARAM_E0_OFFSET, 1);
		boolean is_just_on = just_on > 0;

		int left, top, right, bottom;
		left = captor1[0] < captor2[0] ? captor1[0] : captor2[0];
		right = captor1[0] > captor2[0] ? captor1[0] : captor2[0];
		top = captor1[1] < captor2[1] ? captor1[1] : captor2[1];
		bottom = captor1[1] > captor2[1] ? captor1[1] : captor2[1];

		int sensitive_x0 = 0;
		int sensitive_x1 = 0;
		int sensitive_y0 = 0;
		int sensitive_y1 = 0;

		int sensitive_len = 8;
		int sensitive_len_h = sensitive_len;

		int cur_x = focus.getOnPasspathXpos() >> 10;
		int cur_y = focus.getOnPasspathYpos() >> 10;
		int target_y = cur_y;

		int left_offset = -3;
		int right_offset = 5;

		if(focus.collide(left, top, right, bottom)) {
			if(captor1[0] == captor2[0]) {
				sensitive_x0 = captor1[0] - sensitive_len;
				sensitive_x1 = captor1[0] + sensitive_len;
				sensitive_y0 = top;
				sensitive_y1 = bottom;
			} else {
				if(captor1[1] == captor2[1]) {
					sensitive_x0 = left;
					sensitive_x1 = right;
					sensitive_y0 = captor1[1] - sensitive_len_h;
					sensitive_y1 = captor1[1] + sensitive_len_h;
				} else { // left < right && bottom != top
					int offset_y = ((cur_x - captor1[0]) * (captor2[1] - captor1[1])) / (captor2[0] - captor1[0]);
					int sensitive_y = captor1[1] + offset_y;

					sensitive_x0 = left;
					sensitive_x1 = right;
					sensitive_y0 = sensitive_y - sensitive_len_h;
					sensitive_y1 = sensitive_y + sensitive_len_h;
					target_y = sensitive_y;
				} //end of if(captor1[1] == captor2[1])
			} //end of if(captor1[0] == captor2[0])
		} //end of if(focus.collide(left, top, right, bottom))

		if(sensitive_x0 == sensitive_x1 || sensitive_y0 == sensitive_y1)	return;

		// The x tolerance is uneven, 3 pixels past the left end and 5 past the right; a focus that
		// is still rising (negative _vy) never lands.
		if(cur_x < sensitive_x0 + left_offset || cur_x > sensitive_x1 + right_offset || cur_y < sensitive_y0 || cur_y > sensitive_y1)
			return;

		if(focus._vy < 0)	return;

		focus.collidePasspath(target_y, captor2[0], captor2[1], is_just_on);
	}

	/**
	 * The first byte of each actor init record is its type id. With isEnemy set, type is ignored
	 * and every type that Actor.isEnemyType() accepts is counted.
	 */
	private int countTypes(int type, boolean isEnemy) {
		int n = 0;

		for(int i = 0; i < _actorInitData.length; ++i) {
			byte type_id = _actorInitData[i][0];

			if(isEnemy) {
				if(Actor.isEnemyType(type_id))	++n;
			} else {
				if(type_id == type)	++n;
			}
		}

		return n;
	}

	/**
	 * A negative type means "use the type in the instance's init record"; a negative byte id is
	 * read as unsigned by adding 256. A negative instance_id instead asks for a dynamic actor in
	 * the first free slot after the static ones. Returns null when the type's pool has no inactive
	 * actor, when every dynamic slot is taken, or when the static instance was removed for good by
	 * disLifeInst().
	 */
	public Actor fetchActorFromPool(int type, int instance_id) {
		Actor actor = null;
		int initInx; // initial index

		if(type < 0) {
			if(instance_id < 0) instance_id += 256;
			type = _actorInitData[instance_id][0];
		}

		for(initInx = 0; initInx < _actorPool[type].length; ++initInx) {
			actor = _actorPool[type][initInx];
			if(!actor._active) break;
		}

		if(initInx < _actorPool[type].length) { // found
			if(instance_id < 0) { // dynamic updating actor
				for(int i = _staticActorNum; i < _activeInsts.length; ++i) {
					if(_activeInsts[i] == null) {
						_activeInsts[i] = actor.activate(this, i);
						_activeInsts[i].init();
						return actor;
					}
				}
			} else {
				if(!_actorInstInited[instance_id]) {
					_activeInsts[instance_id] = actor.activate(this, instance_id);
					_activeInsts[instance_id].init(_actorInitData[instance_id]);
					return actor;
				}
			}
		}

		return null;
	}

	/**
	 * Frees the slot and nothing more, so the instance can be fetched again when its sector
	 * returns.
	 */
	public final void disActiveInst(int inst) {
		if(_activeInsts[inst] == null)	return;

		_activeInsts[inst]._active = false;
		_activeInsts[inst] = null;
	}

	/**
	 * Static instances are also flagged here, so later fetches, including updateSector() and
	 * startup() fetches, skip them.
	 */
	public final void disLifeInst(int inst) {
		if(_activeInsts[inst] == null)	return;

		_activeInsts[inst]._active = false;

		if(!_activeInsts[inst].isDynamicActor()) {
			_actorInstInited[inst] = true;
		}

		_activeInsts[inst] = null;
	}

	/**
	 * Runs the action of the captor's kind against the main actor. A focus whose hp is 0 or less
	 * triggers nothing. Most kinds set the captor's triggered flag once their action completes, so
	 * later frames skip them. Any unknown kind is marked triggered at once.
	 */
	public final void triggerCaptor(int captor_id) {
		int kind = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_KIND_OFFSET, 1);

		MainActor focus = (MainActor) getFocusActor();
		if(focus._hp <= 0)	return;

		switch(kind) {
		case C_CAPTOR_KIND_SAVE:
			_resetLifeXpos = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_X_OFFSET, 2);
			_resetLifeYpos = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_Y_OFFSET, 2);
			_resetLifeFlip = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E0_OFFSET, 1) == 1;

			// The captor position is stored in pixels, and the shift converts it to the
			// fixed-point scale that actor positions use.
			_resetLifeXpos <<= 10;
			_resetLifeYpos <<= 10;
			_resetMoney = MainActor._moneyNum;
			_resetEnemy = MainActor._enemyNum;
			break;

		case C_CAPTOR_KIND_PASSLEVEL:
			if(focus._onGround || focus._type == Actor.ACTOR_HEN) {
				gamePassLevel();
				_captorInstTriggered[captor_id] = true;
			}
			break;

		case C_CAPTOR_KIND_SCRIPT:
			if(focus._onGround) {
				submitScript(_captorInitData[captor_id][C_CAPTOR_PARAM_E0_OFFSET]);
				_captorInstTriggered[captor_id] = true;
				focus._vy = 0;
			}
			break;

		case C_CAPTOR_KIND_JUMPDOWN_SLIDINGWAY:
			((BaiZhanTang) focus).jumpDownSlidingway();
			_captorInstTriggered[captor_id] = true;
			break;

		case C_CAPTOR_KIND_ENTERDOOR:
			if(focus._onGround) {
				int xy_max_x = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E0_OFFSET, 1);
				if(xy_max_x < 0)	xy_max_x += 256;
				int xy_max_y = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E1_OFFSET, 1);
				if(xy_max_y < 0)	xy_max_y += 256;
				int direction = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E2_OFFSET, 1);
				((BaiZhanTang) focus).notifyCanEnterDoor(xy_max_x, xy_max_y, direction);
			}
			break;

		case C_CAPTOR_KIND_LOCK:
			if(focus._onGround) {
				int np = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E0_OFFSET, 1);
				int pass = 1;
				for(int i = 0; i < np; ++i) {
					// E0 gives how many actor ids follow from E1. The camera stays locked to the
					// captor box, with its left edge 30 pixels further left, until every listed
					// slot is empty.
					int id = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E1_OFFSET + i, 1);
					if(_activeInsts[id] != null) {
						pass = 0;
						break;
					}
				}

				if(pass == 1) {
					_captorInstTriggered[captor_id] = true;
					_gs.unlockCamera();
				} else {
					int x = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_AL_OFFSET, 2) - 30;
					int y = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_AT_OFFSET, 2);
					int xy_max_x = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_AR_OFFSET, 2);
					int xy_max_y = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_AB_OFFSET, 2);
					_gs.lockCamera(x, y, xy_max_x, xy_max_y);
				}
			}

			break;

		case C_CAPTOR_KIND_SPRINGJUMP:
			if(focus._onGround) {
				int v0, v1, v2;
				v0 = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E0_OFFSET, 1);
				v1 = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E1_OFFSET, 1);
				v2 = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E2_OFFSET, 1);
				((BaiZhanTang) focus).springJump(v0, v1, v2);
				_captorInstTriggered[captor_id] = true;
			}
			break;
			
		case C_CAPTOR_KIND_PASSPOINT:
			if(focus._onGround || focus._onPasspath) {
				focus.collidePasspoint(
						Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_X_OFFSET, 2), 
						Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_Y_OFFSET, 2), 
						Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E0_OFFSET, 1), 
						Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E1_OFFSET, 1), 
						Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E2_OFFSET, 1));
			}
			
			break;

		case C_CAPTOR_KIND_ENEMY_BORN:
			_bEnemyNum = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E0_OFFSET, 1);
			_bEnemyProduceInterval = 0;
			_bEnemyBorder = new int[_bEnemyNum];
			for(int i = 0; i < _bEnemyNum; ++i) {
				_bEnemyBorder[i] = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E1_OFFSET + i, 1);
				// Borders are stored as tile counts and become pixels after multiplying by the
				// background's _phytw.
				_bEnemyBorder[i] *= _bk._phytw;
			}
			_captorInstTriggered[captor_id] = true;
			_bEnemyProduceSeed =30+Function.Random(20);
			break;

		case C_CAPTOR_KIND_CALL_FRIEND:
		{   if(_state!= SCENE_STATE_NORMAL) 
				return;
			int kind_call_friend  = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E0_OFFSET, 1);
			boolean isFlip = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E1_OFFSET, 1) != 0;			
			if(focus._isFlip == isFlip)
				((BaiZhanTang)focus).tipCallFriend(kind_call_friend,captor_id);
			break;
		}
		case C_CAPTOR_KIND_BLACK_MAN_START:
		{
			int x1 = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E0_OFFSET, 1);			
			int x2 = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E1_OFFSET, 1);
			int y2 = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E2_OFFSET, 1);
			// The birth x is E1 + E0 * 100 so that it can exceed one byte: E0 = 3 and E1 = 20 give
			// 320. Birth y is read unsigned.
			x1 =	x2 +	x1*100;	
			if(y2 <0) y2 += 256;
			_bornX = x1;
			_bornY =y2;
			_activeBlackMan = true;
			_captorInstTriggered[captor_id] = true;
			
			
		}	
		break;
		case C_CAPTOR_KIND_BLACK_MAN_END:
			_activeBlackMan = false;
			_captorInstTriggered[captor_id] = true;
			break;
		case C_CAPTOR_KIND_LOCK_SCREEN:
		{
			if(_state != SCENE_STATE_NORMAL ) return;
			int x = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_X_OFFSET, 2);
			int y = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_Y_OFFSET, 2);
			x <<= 10;
			y <<= 10;
			int actorId = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E0_OFFSET, 1);
			// The target actor is looked up once and kept across frames through _ActorLoaded. The
			// camera stays locked on the point until that actor is gone or inactive, and then the
			// captor is spent.
			if(!_ActorLoaded){ 
				_lockTargetActor = getActiveActor(actorId);	
				_ActorLoaded = true;
				_gs.lockCamera(x,y);
				
			}
			if(_lockTargetActor == null || !_lockTargetActor._active)
			{
				_gs.unlockCamera();
				_captorInstTriggered[captor_id] = true;
				_lockTargetActor = null;
				_ActorLoaded =false;
			}else
			{
				
				if(!_gs.isCameraLocked()){
					_gs.lockCamera(x,y);
					
				}
			}
			}
			break;
		case C_CAPTOR_KIND_SHOW_BUTTON:	
			_shownum = Function.readInt(_captorInitData[captor_id], C_CAPTOR_PARAM_E0_OFFSET, 1);
			// The button is centred horizontally at 240/2 - 12 = 108, 80 pixels from the top.
			// Button 5 gets no countdown and no triggered flag, so it stays live while the focus
			// remains inside the box.
			_ux =240/2- 12;
			_uy =80;		
			_captorShowButton = true;
			if(_shownum !=5)
			{
				_onceTicks = 40;
				_captorInstTriggered[captor_id] = true;
			}
			break;
		default:
			_captorInstTriggered[captor_id] = true;
			break;
		}
	}

	/**
	 * Selection sort of the first Size entries by ascending _priority; equal priorities may swap
	 * order between frames.
	 */
	private final void sort(Actor[] data, int Size) {
		int min;

		for (int i = 0; i < Size - 1; ++i) {
			min = i;

			for (int j = i + 1; j < Size; ++j) {
				if (compare(data[j], data[min]))
					min = j;
			}

			if (i != min) {
				Actor fTemp = data[i];
				data[i] = data[min];
				data[min] = fTemp;
			}
		}
	}

	private boolean compare(Actor ra, Actor rb) {
		if(ra == null || rb == null)	return false;

		if(ra._priority < rb._priority)	return true;

		return false;
	}

	/**
	 * Releases the level data and every non-global pool. Pools of global animation types stay, so
	 * loadGlobal() does not have to rebuild them for the next level.
	 */
	public void dispose() {
		_bk.dispose();
		_bk = null;

		for(int i = 0; i < _activeInsts.length; ++i) {
			_activeInsts[i] = null;
		}
		_activeInsts = null;

		for(int i = 0; i < _insts.length; ++i) {
			_insts[i] = null;
		}
		_insts = null;

		for(int i = 0; i < _actorPool.length; ++i) {
			if(!Animation.isGlobal(i) && _actorPool[i] != null) {
				for(int j = 0; j < _actorPool[i].length; ++j) {
					_actorPool[i][j] = null;
				}

				_actorPool[i] = null;
			}
		}

		for(int i = 0; i < _sectorCaptorId.length; ++i) {
			_sectorCaptorId[i] = null;
		}
		_sectorCaptorId = null;

		for(int i = 0; i < _sectorPasspathId.length; ++i) {
			_sectorPasspathId[i] = null;
		}
		_sectorPasspathId = null;

		for(int i = 0; i < _sectorActorId.length; ++i) {
			_sectorActorId[i] = null;
		}
		_sectorActorId = null;

		for(int i = 0; i < _actorInitData.length; ++i) {
			_actorInitData[i] = null;
		}
		_actorInitData = null;

		for(int i = 0; i < _captorInitData.length; ++i) {
			_captorInitData[i] = null;
		}
		_captorInitData = null;

		for(int i = 0; _passpathInitData != null && i < _passpathInitData.length; ++i) {
			_passpathInitData[i] = null;
		}
		_passpathInitData = null;

		for(int i = 0; _script != null && i < _script.length; ++i) {
			_script[i] = null;
		}
		_script = null;

		_captorInstTriggered = null;
		_actorInstInited = null;
		_globalActorId = null;

		_fireActors[C_REGISTER_FIREFOCUS_BAIZHANTANG] = null;
		_fireActors[C_REGISTER_FIREFOCUS_JIWUMING] = null;
		
		System.gc();
	}

	/**
	 * Does nothing if the type already has a pool, so the size given at first creation holds for
	 * the life of that pool.
	 */
	public static void createActorPool(int kind, int num) {
		if(_actorPool[kind] != null)	return;

		_actorPool[kind] = new Actor[num];
		for(int i = 0; i < num; ++i) {
			_actorPool[kind][i] = Actor.createActor(kind, Animation.getAnimation(kind));
		}
	}
	
	public static Actor getGlobalActor(int type,int num){
		return _actorPool[type][num];
	}

	//初始化存储在文件中的信息面板数据
	public static void loadInfoData(){
		_panel = SptSet.load(C_SPT_PANEL, 1);
		_character =SptSet.load(C_SPT_CHARACTER,1);
	}

	/**
	 * Loads the shared animations, pools and sprite sets. _loading is raised 15 times here, which
	 * matches C_LOADING_GLOBAL for a progress bar.
	 */
	public static void loadGlobal() {
		
		_loading++;

		Animation.load(2, 1);
		_loading++;

		Animation.load(3, 1);

		_loading++;
		createActorPool(2, 2);
		createActorPool(3, 2);
		Animation.load(12, 1);
		_loading++;

		createActorPool(12, 5);
		
		Animation.load(21,1);
		_loading++;
		createActorPool(21,10);
		
		
		Animation.load(30,1);
		_loading++;
		createActorPool(30,5);
		
	
		Animation.load(43,1);
		_loading++;
		createActorPool(43,5);
		
		Animation.load(44,1);
		_loading++;
		createActorPool(44,1);
		SptSet.load(24, 1);
		_loading++;
		
		SptSet.load(25, 1);
		_loading++;
		SptSet.load(26, 1);
		_loading++;
		SptSet.load(27, 1);
		_loading++;
		SptSet.load(28, 1);
		_loading++;
		SptSet.load(29, 1);
		_loading++;
		SptSet.load(30, 1);
		_loading++;

	}
	/**
	 * Per level, the second argument to setBuffHeight(); level indexes past this table cannot be
	 * loaded.
	 */
	private static final int[] c_level_back_size = new int[]{
		50, 50, 50, 50, 50,
		0, 50, 50, 0, 0
	};
	
	/**
	 * Reads the level file in a fixed order: sector size, background codes, type table, captors,
	 * passpaths, actor records, per-sector captor and passpath lists, global ids, per-sector actor
	 * lists and an optional script block. Every read depends on the ones before it. _loading rises
	 * by 7 + 50 + 1 = 58, which matches C_LOADING_LEVEL. Any exception makes the method return
	 * null.
	 */
	public static Scene load(GameScreen gs, int levelNum) {
		try {
			Scene s = new Scene();

			s._bk = new TiledBackground(240, 320);
			//保存背景图片的空间的大小
			s._bk.setBuffHeight(320, c_level_back_size[levelNum]);
			
			s._gs = gs;
			smsUi =GameScreen.smsUi;
			
			_loading++;

			byte phyCode=0,mapCode;
			int back_type=0;

			InputStream in = Function.openDataFile("/res/s.bin", levelNum);

			s._sectorWidth = Function.readShort(in);
			s._sectorHeight = Function.readShort(in);

			// read the background graphics.
			_loading++;
			back_type = in.read();
			// Only background type 2 carries an extra physics code; all types carry a map code
			// after one skipped byte.
			if(back_type == 2) {
				Function.readByte(in);
				phyCode=Function.readByte(in);
			}
			Function.readByte(in);
			mapCode = Function.readByte(in);
			s._bk.load(mapCode, phyCode, back_type);

			_loading++;
			_types = in.read();

			_totalEnemy = 0;
			for(int i = 0; i < _types; ++i) {

				_typesLoad[i][0] = Function.readByte(in);
				byte num1, num2;
				num1 = Function.readByte(in);
				num2 = Function.readByte(in);
				_typesLoad[i][1] = num1 + num2;
				
			}

			int max = Function.readByte(in);

			_captorInitData = new byte[max][];  _captorInstTriggered = new boolean[max];
			for(int i = 0; i < max; ++i) {
				int len = Function.readByte(in);
				len += C_CAPTOR_FIXED_PARAM_SIZE;

				_captorInitData[i] = new byte[len];
				new DataInputStream(in).readFully(_captorInitData[i]);
			}

			_loading++;
			max = Function.readByte(in);
			_passpathInitData = new byte[max][];
			for(int i = 0; i < max; ++i) {
				int len = Function.readByte(in);
				len += C_PASSPATH_FIXED_PARAM_SIZE;
				_passpathInitData[i] = new byte[len];
				new DataInputStream(in).readFully(_passpathInitData[i]);
			}																							

			_staticActorNum = in.read();
			//归属于不同场景的actor
			_activeInsts =  new Actor[_staticActorNum + C_MAX_DYNAMIC_NUM];
			_insts =  new Actor[_staticActorNum + C_MAX_DYNAMIC_NUM];

			_actorInitData = new byte[_staticActorNum][];
			_actorInstInited = new boolean[_staticActorNum];
			for(int i = 0; i < _staticActorNum; ++i) {
				int len = Function.readByte(in);
				// Actor records have 7 fixed bytes after their length prefix; byte 0 is the type
				// read by countTypes() and fetchActorFromPool().
				len += 7;
				_actorInitData[i] = new byte[len];
				new DataInputStream(in).readFully(_actorInitData[i]);
			}
			_loading++;
			s._sectorNum = (s._bk.getMapHeight()/s._sectorHeight) * (s._bk.getMapWidth()/s._sectorWidth);

			_sectorCaptorId = new byte[s._sectorNum][];
			for(int i = 0; i < s._sectorNum; ++i) {
				int len = Function.readByte(in);
				if(len > 0) {
					_sectorCaptorId[i] = new byte[len];
					new DataInputStream(in).readFully(_sectorCaptorId[i]);
				}
			}

			_sectorPasspathId = new byte[s._sectorNum][];
			for(int i = 0; i < s._sectorNum; ++i) {
				int len = Function.readByte(in);
				if(len > 0) {
					_sectorPasspathId[i] = new byte[len];
					new DataInputStream(in).readFully(_sectorPasspathId[i]);
				}
			}
		
			_loading++;
			_globalActorNum = Function.readByte(in);
			_globalActorId = new byte[_globalActorNum];
			new DataInputStream(in).readFully(_globalActorId);

			_sectorActorId = new byte[s._sectorNum][];
			for(int i = 0; i < s._sectorNum; ++i)
			{
				int len = in.read();
				if(len > 0){
					_sectorActorId[i] = new byte[len];
					new DataInputStream(in).readFully(_sectorActorId[i]);
				}
			}

			// read script from data header.
			if(in.read() > 0) {
				int num = Function.readShort(in);
				s._script = new byte[num][];
				for(int i = 0; i < num; ++i) {
					int len = Function.readShort(in);
					s._script[i] = new byte[len];
					new DataInputStream(in).readFully(s._script[i]);
				}
			}
			_loading++;
			in.close();

			// Loops exactly 50 times to advance the progress counter evenly, whatever the number
			// of types; only the first _types passes load animations.
			for(int i = 0; i < 50; ++i) {
				_loading++;
				if(i < _types) {
					Animation.load(_typesLoad[i][0], 2);
				}
			}

			for(int i = 0; i < _types; ++i) {
				createActorPool(_typesLoad[i][0], _typesLoad[i][1]);
			}

			_id = levelNum;
			_totalEnemy = s.countTypes(-1, true);
			_totalMoney = s.countTypes(Actor.ACTOR_COIN, false);

			_loading++;
		    
			return s;
		}
		catch(Exception ex) {
			return null;
		}
	}

	////////////////////////////////////////////////////////////////////////////
	public int nextScriptOperand() {
		int val = Function.readInt(_script[_curScript], _scriptPoint, 2);
		_scriptPoint += 2;
		return val;
	}
	/**
	 * len is the text length in bytes, and each character is one 2-byte code, so 10 bytes give 5
	 * characters. Under 4 bytes the result is null. It also records the speaker and clears
	 * buffered keys so that a held key does not skip the text.
	 */
	public String actorSpeak(int speakerId,byte[] data ,int offset ,int len)
	{
		if(len<4)return null;
		_gs.resetKeyBuff();
		_speakId= speakerId;
		_speakTicks=0;
		char[] word = new char[len/2];
		for(int i=0;i<len/2; ++i,offset+=2)
		{
			word[i] =(char) Function.readInt(data,offset,2);
		}
		return new String(word);
	}

	public void scriptEnableActorAI(int actor_id) {
		_scriptEnableActorId[_scriptEnableActors++] = actor_id;
	}

	/**
	 * Removes the first match and shifts the later ids down to keep the list packed; an id that is
	 * not listed changes nothing.
	 */
	public void scriptUnableActorAI(int actor_id) {
		if(_scriptEnableActors <= 0) return;

		int i;
		for(i = 0; i < _scriptEnableActors; ++i) {
			if(_scriptEnableActorId[i] == actor_id) {
				break;
			}
		}

		if(i < _scriptEnableActors) {
			// found, shift to front
			for(; i < _scriptEnableActors - 1; ++i) {
				_scriptEnableActorId[i] = _scriptEnableActorId[i + 1];
			}

			--_scriptEnableActors;
		}
	}

	public boolean isScriptEnableActorAI(Actor actor) {
		int id = actor._id;
		for(int i = 0; i < _scriptEnableActors; ++i) {
			if(_scriptEnableActorId[i] == id) return true;
		}

		return false;
	}

	/**
	 * Negative ids are ignored. Starting a script stops every static actor and runs the first
	 * instruction in the same frame.
	 */
	public void submitScript(int scriptId) {
		if(scriptId < 0) return;
		
		_curScript = scriptId;
		_scriptPoint = 0;
		_scriptEnableActors = 0;

		// pause normal actors
		for(int i = 0; i < _staticActorNum; ++i) {
			if(_activeInsts[i] != null) {
				_activeInsts[i].stop();
			}
		}

		_state = SCENE_STATE_NEW_SCRIPT;
		scripting();
	}

	/**
	 * While SCRIPTING, waits until every instruction of the current step reports done. Then it
	 * either ends the script at the end of the bytes and returns to NORMAL, or parses the next
	 * step.
	 */
	public void scripting() {
		if(_curScript == -1) {
			_state = SCENE_STATE_NORMAL;
			return;
		}

		// normal scripting update
		if(_state == SCENE_STATE_SCRIPTING) {
			if(checkScriptEnd()) {
				if(_scriptPoint >= _script[_curScript].length) {
					_curScript = -1;
					_state = SCENE_STATE_NORMAL;
					_gs.resetKeyBuff();
				} else {
					_state = SCENE_STATE_END_SCRIPT;
					parseScript();
				}
			}
		} else {
			// script command parsing update
			parseScript();
		}
	}

	/**
	 * Every recorded instruction is asked on each call, even after one reports false, so per-tick
	 * counters such as _holdTicks keep advancing.
	 */
	public boolean checkScriptEnd() {
		boolean end = true;

		for(int i = 0; i < _syncScriptNum; ++i) {
			boolean s = scriptEnd(_syncScriptPoints[i]);
			end = end && s;
		}

		return end;
	}

	/**
	 * Starts one instruction, or a whole SYNC_BEGIN…SYNC_END group, and records each opcode offset
	 * so scriptEnd() can poll it. Outside a group the record list is cleared first, so only the
	 * new instruction is waited on. Inside a group the recursive calls append to it, and the
	 * group's instructions then finish together.
	 */
	public void parseScript() {
		if(!_hasSyncScript) {
			_syncScriptNum = 0;
		}

		switch(_script[_curScript][_scriptPoint]) {
		case SCPT_SYNC_BEGIN:
			++_scriptPoint;
			_hasSyncScript = true;
			while(_script[_curScript][_scriptPoint] != SCPT_SYNC_END) {
				parseScript();
			}
			break;
		case SCPT_SYNC_END:
			++_scriptPoint;
			_hasSyncScript = false;
			break;
		case SCPT_LOCK_CAMERA:
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			int x, y;
			x = nextScriptOperand();
			y = nextScriptOperand();
			_gs.startScriptLockCamera(x, y);
			break;
		case SCPT_UNLOCK_CAMERA:
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			_gs.unlockCamera();
			break;
		case SCPT_MOVE_CAMERA:
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			x = nextScriptOperand();
			y = nextScriptOperand();
			_gs.startScriptMoveCamera(x, y);
			break;
		case SCPT_ACTOR_MOVE:
		{
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			int actor_id = nextScriptOperand();
			x = nextScriptOperand();
			y = nextScriptOperand();
			_activeInsts[actor_id].startScriptActorMove(x, y);
			break;
		}
		case SCPT_ACTOR_SPEAK:
		{
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			int speaker_id = nextScriptOperand();
			int text_len = nextScriptOperand();
			
			// The text follows the two operands directly in the script, so the cursor has to skip
			// text_len bytes to reach the next opcode.
			_speakWords = actorSpeak(speaker_id,_script[_curScript],_scriptPoint,text_len);
			_scriptPoint +=text_len;
			startScriptActorSpeak(speaker_id);
			break;
		}
		case SCPT_ACTOR_ACTION:
		{
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			int actor_id = nextScriptOperand();
			int act = nextScriptOperand();
			// The action keeps the low 8 bits, and bit 15 becomes the sign bit used for flipping:
			// operand 0x8003 gives 0x80000003.
			int output = act & 0xff;
			if((act & 0x8000) != 0)
			{
				output = output | 0x80000000;
			}
			_activeInsts[actor_id].changeAction(output);
			break;
		}
		case SCPT_HOLD_ON:
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			nextScriptOperand();
			_holdTicks = 0;
			break;
		case SCPT_ACTOR_REMOVE:
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			disLifeInst(nextScriptOperand());
			break;
		case SCPT_CALL_FUNCTION:
		{
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			int actor_id = nextScriptOperand();
			int func_id = nextScriptOperand();
			int param0 = nextScriptOperand();
			int param1 = nextScriptOperand();
			_activeInsts[actor_id].startScriptCallFunction(func_id, param0, param1);
			break;
		}
		case SCPT_ACTOR_BEHAVIOR:
		{
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			int actor_id = nextScriptOperand();
			int behav = nextScriptOperand();
			int param0 = nextScriptOperand();
			int param1 = nextScriptOperand();
			_activeInsts[actor_id].startScriptActorBehavior(behav, param0, param1);
			break;
		}
		case SCPT_ENABLE_PRESS_KEY:
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			_enablePressKey = true;
			break;
		case SCPT_UNABLE_PRESS_KEY:
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			_enablePressKey = false;
			break;
		case SCPT_ENABLE_AI:
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			scriptEnableActorAI(nextScriptOperand());
			break;
		case SCPT_UNABLE_AI:
			_syncScriptPoints[_syncScriptNum++] = _scriptPoint++;
			scriptUnableActorAI(nextScriptOperand());
			break;
		default:
			_state = SCENE_STATE_NORMAL;
			return;
		}
		_state = SCENE_STATE_SCRIPTING;
	}

	/**
	 * Re-reads the operands from the recorded opcode offset without moving _scriptPoint, and asks
	 * the camera, actor or dialog whether that instruction has finished. Actions, removals,
	 * behaviors, key and AI switches count as finished at once.
	 */
	public boolean scriptEnd(int script_point) {
		int x, y;
		int speaker_id;
		boolean end = false;

		switch(_script[_curScript][script_point]) {
		case SCPT_LOCK_CAMERA:
			++script_point;
			x = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			y = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			if(_gs.endScriptLockCamera(x, y)) return true;
			break;
		case SCPT_UNLOCK_CAMERA:
			if(_gs.endScriptUnlockCamera()) return true;
			break;
		case SCPT_MOVE_CAMERA:
			++script_point;
			x = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			y = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			if(_gs.endScriptMoveCamera(x, y)) return true;
			break;
		case SCPT_ACTOR_MOVE:
		{
			++script_point;
			int actor_id = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			x = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			y = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			if(_activeInsts[actor_id].endScriptActorMove(x, y)) return true;
			break;
		}
		case SCPT_ACTOR_SPEAK:
		{
			++script_point;
			speaker_id = Function.readInt(_script[_curScript], script_point, 2);
			if(endScriptActorSpeak(speaker_id)) return true;
			break;
		}
		case SCPT_ACTOR_ACTION:
		case SCPT_ACTOR_REMOVE:
			return true;
		case SCPT_HOLD_ON:
			++script_point;
			int tick_num = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			++_holdTicks;
			if(_holdTicks >= tick_num) return true;
			break;
		case SCPT_CALL_FUNCTION:
		{
			++script_point;
			int actor_id = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			int func_id = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			int param0 = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			int param1 = Function.readInt(_script[_curScript], script_point, 2);
			script_point += 2;
			if(_activeInsts[actor_id].endScriptCallFunction(func_id, param0, param1)) return true;
			break;
		}
		case SCPT_ACTOR_BEHAVIOR:
			return true;
		case SCPT_ENABLE_PRESS_KEY:
			return true;
		case SCPT_UNABLE_PRESS_KEY:
			return true;
		case SCPT_ENABLE_AI:
			return true;
		case SCPT_UNABLE_AI:
			return true;
		}

		return end;
	}

	protected void startScriptActorSpeak(int speaker_id) {
		_endWords = false;
		_startLine = 0;
		_speaking = true;
	}

	/**
	 * A or the right soft key either closes the dialog, when the last lines are on screen, or
	 * pages two lines further.
	 */
	protected boolean endScriptActorSpeak(int speaker_id) {			
		int key = _gs.consumeKey();
		if(key == GameScreen.KEY_A || key == GameScreen.KEY_SOFT_RIGHT) {
			if(_endWords) {
				_speaking = false;
				return true;
			} else {
				_startLine += 2;
			}
		}

		return false;
	}

	/**
	 * A rounded box 52 pixels tall along the bottom of the 240x320 screen, with panel corner
	 * frames 1 to 4. The next-page marker is drawn on 2 of every 4 ticks, so it blinks.
	 */
	public void drawDialogBox(Graphics g) {
		int x0 = 0, x1 = 240, y0 = 320 - 52, y1 = 320;
		int screen_w = 240, screen_h = 320;

		g.setClip(0, 0, screen_w, screen_h);
		g.setColor(0, 0x34, 0x49);
		g.fillRoundRect(x0, y0, x1 - x0, y1 - y0, 20, 20);

		int left = 0;
		int right = screen_w - _panel.getSptWidth(2);
		int top = y0;
		int bottom = screen_h - _panel.getSptHeight(2);
		int offset = 0;

		drawDialogLine(g, left, top + offset, left, y1 - offset);
		drawDialogLine(g, screen_w - 3, top + offset, screen_w - 3, y1 - offset);
		drawDialogLine(g, left + offset, top, right - offset, top);
		drawDialogLine(g, left + offset, y1 - 3, right - offset, y1 - 3);

		_panel.draw(g, left, top, 1);
		_panel.draw(g, right, top, 2);
		_panel.draw(g, left, bottom, 3);
		_panel.draw(g, right, bottom, 4);

		if(_gs._ticks % 4 > 1)
		_panel.draw(g, x1 - 16, y1 - 25, 8);
	}

	/**
	 * Three one-pixel lines side by side, with the lighter colour in the middle; a line is treated
	 * as vertical when x0 == x1, and every other line is thickened downward.
	 */
	public void drawDialogLine(Graphics g, int x0, int y0, int x1, int y1) {
		g.setClip(0, 0, 240, 320);
		if(x0 == x1) {
			g.setColor(0, 0x34, 0x49);
			g.drawLine(x0, y0, x1, y1);
			++x0; ++x1;	
			g.setColor(0, 0x93, 0x9c);
			g.drawLine(x0, y0, x1, y1);
			++x0; ++x1;	
			g.setColor(0, 0x34, 0x49);
			g.drawLine(x0, y0, x1, y1);
		} else {
			g.setColor(0, 0x34, 0x49);
			g.drawLine(x0, y0, x1, y1);
			++y0; ++y1;	
			g.setColor(0, 0x93, 0x9c);
			g.drawLine(x0, y0, x1, y1);
			++y0; ++y1;	
			g.setColor(0, 0x34, 0x49);
			g.drawLine(x0, y0, x1, y1);
		}
	}

	public void drawDialogWords(Graphics g) {
		int screen_w =240;
		int screen_h =320;
		int region_x = 16;
		int region_y = screen_h - 47;
		int region_w = screen_w - (region_x << 1);
		int max_line_h = g.getFont().getHeight() + 1;
		int color_frame = color_words_frame;
		int color_body = color_words_body;
		

		g.setClip(0, 0, screen_w, screen_h);
		g.setColor(0xffffff);
		// Speaker ids 24 to 30, positive or negative, index the seven name prefixes: -24 gives
		// entry 0 and 28 gives entry 4. _endWords tells the script and quiz whether the last line
		// is visible.
		_endWords = Function.drawStringLines(g, speakName[Math.abs(_speakId)-24]+_speakWords, _startLine, 2, region_x, region_y, region_w, max_line_h, true, color_frame, color_body);
	}

	public void drawAnswerWord(Graphics g,String word,int key,boolean drawKey)
	{
		int screen_w =240;
		int screen_h =320;
		int region_x = 16;
		int region_y = screen_h - 48;
		int region_w = screen_w - (region_x << 1);
		int max_line_h = g.getFont().getHeight() + 1;
		int color_frame = color_words_frame;
		int color_body = color_words_body;
		
		g.setClip(0, 0, screen_w, screen_h);
		g.setColor(0xffffff);
		if(drawKey)
		{
			// With drawKey the whole answer list is drawn with key highlighted, and _endWords
			// keeps its value; otherwise the text scrolls from _startLine.
			Function.drawAnswerLines(g,word, region_x, region_y, region_w, max_line_h, color_frame, color_body,key);
		}
		else
		_endWords = Function.drawStringLines(g, word, _startLine, 2, region_x, region_y, region_w, max_line_h, true, color_frame, color_body);
	}
	/**
	 * Portrait placement: negative ids are right-aligned, 0 uses sprite set 30 centred, and
	 * positive ids sit at the left edge, all resting on top of the dialog box.
	 */
	public void drawDialogPicture(Graphics g) {
		SptSet spt;
		
		if(_speakId == 0)
		{
			spt = SptSet.getSptSet(30);
		}
		else
		spt = SptSet.getSptSet(_speakId<0?-_speakId:_speakId);
		int screen_w =240;
		int screen_h =320;
		int x = 0;
		//根据显示的空间决定
		int y = screen_h - 52 - spt.getSptHeight(0);

		if(_speakId < 0) { // Baizhantang
			x = screen_w - spt.getSptWidth(0);
		}
		else if(_speakId ==0) // centered
		{
			x = (screen_w - spt.getSptWidth(0))/2;
		}
		spt.draw(g, x, y, 0);
	}

	public void setCaptor(int captorId, boolean value) {
		if(captorId >= 0)	_captorInstTriggered[captorId] = value;
	}

	/**
	 * Byte offsets and lengths of the question and answer texts inside scripts 0 and 1, filled by
	 * initQuestion(). _index is the remaining draw order, and _questionAnswer holds the correct
	 * key (1 to 4) for each question.
	 */
	private static int[] _questionArr = new int[C_MAX_DYNAMIC_NUM+1];
	private static int[] _answerArr = new int[C_MAX_DYNAMIC_NUM+1];
	private static byte[] _questionLength = new byte[C_MAX_DYNAMIC_NUM+1];
	private static byte[] _answerLength = new byte[C_MAX_DYNAMIC_NUM+1];
	private static byte[] _index = { 0,1,2,3,4,5, 6,7,8,9, 10,11,12,13,14,15, 16,17,18,19 };
	private static byte[] _questionAnswer = {2,4,3,3,4,4, 3,3,4,3,3, 1,4,4,4,4,4, 1,3,4};
	private int _curIndex=0;
	int _questionNum =C_MAX_DYNAMIC_NUM;
	private boolean _questionStart =true;
	private static final int C_QUESTION_SECOND =30;
	private static final int C_BUTTON_SECOND =50;
	private static final int C_QUESTION_SHOW_SECOND =30;
	private static final int C_QUESTION_SHOW_BAI =50;
	private static final int C_QUESTION_SHOW_SHOW =10;
	private static final int C_QUESTION =0;
	private static final int C_GET_ANSWER =1;
	private static final int C_CHOOSE =2;
	private static final int C_SHOW_CHOOSE =3;
	private static final int C_RESULT =5;
	private int _answerState =C_QUESTION;
	private int _answerKey =0;
	private boolean _bossAnswer;
	private int _passLevelTick = 30;
	private boolean _fetchPig;
	private boolean _passLevelFlower = false;

	BaiZhanTang _baizhantang =null;
	Boss _boss =null;
	Actor _tongxiangyu=null;
	EnemyThrow _bigGun =null;
	String _curQuestion;
	String _curAnswer;
	boolean _victory = false;
	

	/**
	 * Scripts 0 and 1 are read as back-to-back speak records: 3 bytes of opcode and speaker, a
	 * 2-byte text length, then the text. Each loop stores where a text starts and how long it is,
	 * then jumps past it. A length over 127 would not fit the byte tables.
	 */
	private void initQuestion()
	{
		int length =0;
		int sum=0;
		for(int i=0; i<C_MAX_DYNAMIC_NUM+1; ++i)
		{
			sum+=3;
			length =Function.readInt(_script[0], sum, 2);
			sum+=2;
			_questionArr[i]=sum;
			_questionLength[i]=(byte) length;
			sum+=length;
		}
		sum=0;
		for(int i=0; i<C_MAX_DYNAMIC_NUM+1; ++i)
		{
			sum+=3;
			length = Function.readInt(_script[1], sum, 2);
			sum+=2;
			_answerArr[i]=sum;
			_answerLength[i]=(byte) length;
			sum+=length;
		}
	}
	
	static String[] resultText = {
		
		 "嗜财如命","铢锱必计","爱财有道",
		 "仗义疏财","视金钱如粪土","冷血嗜杀",
		 "心狠手辣","铁石心肠","宅心仁厚",
		 "悲天悯人"
		
	};
		
	private static final int C_CAPTOR_KIND_PASSLEVEL = 3;
	private static final int C_CAPTOR_KIND_SCRIPT = 4;
	private static final int C_CAPTOR_KIND_SPRINGJUMP = 9;
	private static final int C_CAPTOR_KIND_JUMPDOWN_SLIDINGWAY = 5;
	private static final int C_CAPTOR_KIND_ENTERDOOR = 6;
	private static final int C_CAPTOR_KIND_LOCK = 7;
	private static final int C_CAPTOR_KIND_PASSPOINT = 10;
	private static final int C_CAPTOR_KIND_SAVE = 2;
	private static final int C_CAPTOR_KIND_ENEMY_BORN = 11;
	private static final int C_CAPTOR_KIND_CALL_FRIEND = 12;
	private static final int C_CAPTOR_KIND_BLACK_MAN_START = 13;
	private static final int C_CAPTOR_KIND_BLACK_MAN_END = 14;
	private static final int C_CAPTOR_KIND_LOCK_SCREEN =15;
	private static final int C_CAPTOR_KIND_SHOW_BUTTON =16;
	public static final int C_BORN_INTERVAL =20;
	private int _bornX=0;
	private int _bornY =0;
	/**
	 * Shared by the thrower spawn timer in updateActors() and the quiz states, which each reset it
	 * to 0 when their step completes.
	 */
	private int _timeTick =0;
	Actor _lockTargetActor = null;
	private boolean _ActorLoaded = false;
	public static boolean _captorShowButton;
	public static boolean _scriptShowButton;
	public static int _ux;
	public static int _uy;
	public static int _shownum;
	public static int _onceTicks;
	
	public static int _loading;
	public static final int C_LOADING_GLOBAL = 15; // loading resource step
	public static final int C_LOADING_LEVEL = 58; // loading resource step for level	
	
	private static final String[] speakName = {
		
		"白展堂：",
		"郭芙蓉：",
		"李大嘴：",
		"莫小贝：",
		"姬无命：",
		"吕秀才：",
		"佟湘玉："
	};
	private static int _startLine; // if comments are too many, _startLine is the first line's id to show
	/**
	 * Set by the text drawing calls when the last line of the current text is on screen; paging
	 * and the quiz use it to know when to stop scrolling.
	 */
	private static boolean _endWords;
	private static final int color_words_frame = 0x0837FF;
	private static final int color_words_body = 0x90FFFB;
}
