// Stand-in for the koonsky community / more-games screen (not served by any registry): it shows
// nothing and hands the screen straight back; it only counts its calls.
package koonsky.SNS;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public class koonskySNSCenter {
	public static int calls;

	public static void showkoonskySNS(MIDlet midlet, Canvas screen, String game, int kind, String gameId,
			boolean passed) {
		calls++;
	}
}
