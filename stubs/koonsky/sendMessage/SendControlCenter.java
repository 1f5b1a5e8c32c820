// Stand-in for the koonsky SMS billing library (not served by any registry). No message is ever
// sent: every payment answers unpaid.
package koonsky.sendMessage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public class SendControlCenter {
	protected SendControlCenter() {
	}

	public static SendControlCenter getInstance(MIDlet midlet, String gameId) {
		return new SendControlCenter();
	}

	public void InitInfo() {
	}

	public boolean koonskyPayCenter(Canvas screen, String item, String count, int kind, int leftKey, int rightKey) {
		return false;
	}
}
