package tjge;

/**
 * Items and short effects, selected by _type: prop 15, coin 17, food bag 18, dust 23, spray 25,
 * flash view 30 and sprint 42. A prop's action picks what it is: C_ACT_PROP_SPRING_POLE or
 * C_ACT_PROP_SLIDINGWAY.
 */
public class Assistant extends Actor {

	public static final int C_ACT_PROP_SPRING_POLE = 0;// 弹簧杆

	public static final int C_ACT_PROP_SLIDINGWAY = 1;// 滑板

	public Assistant(int type, Animation anim) {
		super(type, anim);
	}

	// 光效初始化(Actor.flashView)
	protected void init(int state, int action, int x, int y, Actor owner) {
		init(state, action, x, y);
	}

	public void ai() {
		switch (_type) {
		case ACTOR_PROP:
			aiProp();
			break;
		case ACTOR_COIN:
			// Coins from EnemyThing.explosion() fall without landing; below the map they are
			// removed. Otherwise a coin is picked up like the food bag.
			if ((_y >> C_FRACTION_BITS) > _scene.getHeight()) {
				disLife();
				return;
			}
		case ACTOR_BAG_FOOD:
			MainActor mainActor = (MainActor) _scene.getMainActor();
			if (collide(mainActor)) {
				mainActor.bonus(_type, 1);
				disLife();
			}
			break;
		case ACTOR_DUST:
		case ACTOR_SPRAY:
		case ACTOR_FLASH_VIEW:
			// 动作播放完后消失
			if (isActionEnd()) {
				disLife();
			}
			break;
		}
	}

	/**
	 * Bai standing or walking into a prop jumps toward it (jumpupTurn). Falling onto a sliding way
	 * mounts it; landing from that jump mounts a spring pole. The prop is then carried by Bai's
	 * own actions, so it is removed until the level restarts. Getting off is the jump-down captor's
	 * job (jumpDownSlidingway).
	 */
	private void aiProp() {
		Actor player = _scene.getMainActor();
		if (player._type != ACTOR_BAIZHANTANG || !collide(player)) {
			return;
		}
		BaiZhanTang bai = (BaiZhanTang) player;
		if (_action == C_ACT_PROP_SLIDINGWAY) {
			if (bai.isJumpTurnOnSlidingway(this)) {
				bai.jumpupSlidingway(_flipFlag);
				disLife();
				return;
			}
		} else if (bai.isJumpTurnOnSpringPole()) {
			bai.setOnJumpSpringPole();
			disLife();
			return;
		}
		if (bai._onGround && bai.canJumpOnProp()) {
			bai.jumpupTurn(_x, _y);
		}
	}
}
