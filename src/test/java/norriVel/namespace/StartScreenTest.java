/*
 * Checks the first-run copy of the database, that a later start keeps it, and that each menu
 * button opens its screen.
 */
package norriVel.namespace;

import static norriVel.namespace.Aplicatie.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void firstStartCopiesDatabaseAndLaterStartKeepsIt() {
		porneste();
		// The shipped database holds 303 questions.
		assertEquals("303", valoare("select count(*) from Questions"));
		executa("insert into History (Name, Result, Minutes, Data, Type) values (?, ?, ?, ?, ?)", "Ion", 24, 300, "azi", "t");

		// A second start without porneste() leaves the file in place, so no copy runs and the
		// inserted History row survives.
		Robolectric.buildActivity(StartScreen.class).setup();
		assertEquals("Ion", valoare("select Name from History where Type = ?", "t"));
	}

	@Test
	public void eachButtonOpensItsScreen() {
		StartScreen start = porneste();
		start.findViewById(R.id.butChestionar).performClick();
		// Each click queues one intent, and urmatorul() takes them off in click order.
		urmatorul(start, ChestionarScreen.class);
		start.findViewById(R.id.butCodRutier).performClick();
		urmatorul(start, TeorieScreen.class);
		start.findViewById(R.id.butResults).performClick();
		urmatorul(start, ResultsScreen.class);
	}
}
