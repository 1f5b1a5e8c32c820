package tjge;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Animation, loaded by the game's global load from /res/a.bin. */
@RunWith(Play.class)
public class AnimationTest {
	static int pixel(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0] & 0xFFFFFF;
	}

	@Test
	public void globalAnimationHasItsBoxesFramesAndDrawsFacingEitherWay() {
		Play.toMenu();
		Animation guo = Animation.getAnimation(Actor.ACTOR_GUOFURONG);
		assertTrue(Animation.isGlobal(Actor.ACTOR_GUOFURONG));
		assertEquals(3, guo.getActionNum());
		assertEquals(-44, guo._t[0]);
		assertEquals(30, guo._r[2]);
		assertEquals(4, guo.getActFrmNum(2));
		assertEquals("the index equal to the action count is safe", 0, guo.getActFrmNum(3));

		Image img = Image.createImage(240, 320);
		Graphics g = img.getGraphics();
		int back = pixel(img, 0, 0);
		// the dark mark sits at the front of the head: right of x facing right, left when flipped
		guo.draw(g, 60, 100, 0, 0, 0);
		guo.draw(g, 160, 100, 0x80000000, 0, 0);
		assertEquals(0x202020, pixel(img, 66, 58));
		assertEquals(0x202020, pixel(img, 153, 58));
		assertTrue(pixel(img, 53, 58) != 0x202020 && pixel(img, 53, 58) != back);
		assertTrue(pixel(img, 166, 58) != 0x202020 && pixel(img, 166, 58) != back);
		guo.draw(g, 200, 300, 3, 0, 0);
	}
}
