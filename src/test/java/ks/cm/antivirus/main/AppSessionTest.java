/*
 * Checks that AppSession counts nested begin and end calls. Listeners hear start only when the
 * count leaves zero and end only when it returns to zero, and GlobalPref's idle flag follows the
 * same count. Two begins and then two ends must give [start, end]. The listener is removed in
 * finally because AppSession is one shared instance that outlives this test.
 */
package ks.cm.antivirus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.AppTestBase;

import org.junit.Test;

public class AppSessionTest extends AppTestBase {

	@Test
	public void listenersHearOnlyTheStepsBetweenZeroAndOne() {
		final List<String> heard = new ArrayList<String>();
		AppSession.SessionListener listener = new AppSession.SessionListener() {
			public void onSessionStart() {
				heard.add("start");
			}

			public void onSessionEnd() {
				heard.add("end");
			}
		};
		AppSession session = AppSession.getInstance();
		session.addListener(listener);
		try {
			session.beginSession();
			session.beginSession();
			assertFalse(GlobalPref.getInstance().isAppIdle());
			session.endSession();
			assertEquals(1, heard.size());
			session.endSession();
			assertTrue(GlobalPref.getInstance().isAppIdle());
			assertEquals("[start, end]", heard.toString());
		} finally {
			session.removeListener(listener);
		}
	}
}
