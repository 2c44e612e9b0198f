/*
 * Checks the two results tabs by writing History rows directly and reading the tables the tab
 * activities build. It also calls DBAdapter's insert, query and delete methods against the
 * database copied on the first run. Rows of type o belong to the history tab and rows of type t to
 * the top.
 */
package norriVel.namespace;

import static norriVel.namespace.Aplicatie.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultsScreenTest {

	static void rezultat(String nume, int puncte, int secunde, String data, String tip) {
		// Minutes receives the time in seconds, which the tabs show as minutes:seconds.
		executa("insert into History (Name, Result, Minutes, Data, Type) values (?, ?, ?, ?, ?)", nume, puncte, secunde, data, tip);
	}

	/** The rows of a results tab, opened from the start screen, each as its cells' texts. */
	static String[] randuri(StartScreen start, String tag, Class<? extends Activity> cls) {
		start.findViewById(R.id.butResults).performClick();
		Activity a = tab(urmatorul(start, ResultsScreen.class), tag, cls);
		// The tab activity's content is taken to be a single TableLayout whose children are the
		// rows, header first.
		TableLayout table = (TableLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		String[] randuri = new String[table.getChildCount()];
		for (int i = 0; i < randuri.length; i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			// Every row, header included, must have a background set.
			assertNotNull(row.getBackground());
			randuri[i] = "";
			for (int j = 0; j < row.getChildCount(); j++) {
				// Cells are joined with single spaces, so a row reads like Ana 25 1:1.
				randuri[i] += (j > 0 ? " " : "") + ((TextView) row.getChildAt(j)).getText();
			}
		}
		return randuri;
	}

	@Test
	public void tabsShowOnlyTheirHeaderWithNoRows() {
		StartScreen start = porneste();
		assertArrayEquals(new String[] { "Data Puncte Timp" }, randuri(start, "Istoric", TabHistory.class));
		assertArrayEquals(new String[] { "Nume Puncte Timp" }, randuri(start, "Top", TabTop.class));
	}

	@Test
	public void historyListsFinishedQuizzesByDateDescending() {
		StartScreen start = porneste();
		rezultat("Anonim", 20, 59, "2026-01-02 10:00", "o");
		rezultat("Anonim", 23, 125, "2026-03-01 09:00", "o");
		rezultat("Ion", 26, 100, "2026-02-01 09:00", "t");

		// Only type o rows appear, newest first; 125 seconds shows as 2:5 and 59 as 0:59, without
		// zero padding.
		assertArrayEquals(new String[] { "Data Puncte Timp", "2026-03-01 09:00 23 2:5", "2026-01-02 10:00 20 0:59" },
				randuri(start, "Istoric", TabHistory.class));
	}

	@Test
	public void topListsSavedResultsHighestFirst() {
		StartScreen start = porneste();
		rezultat("Ion", 19, 300, "2026-01-02 10:00", "t");
		rezultat("Ana", 25, 61, "2026-01-01 10:00", "t");
		rezultat("Anonim", 26, 100, "2026-02-01 09:00", "o");

		// Only type t rows appear, most points first: 61 seconds gives 1:1 and 300 gives 5:0.
		assertArrayEquals(new String[] { "Nume Puncte Timp", "Ana 25 1:1", "Ion 19 5:0" }, randuri(start, "Top", TabTop.class));
	}

	@Test
	public void codRutierAndDrepturiCallsWorkOnTheShippedSchema() {
		porneste();
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.insertCodRutier("x1", "primul");
		db.insertCodRutier("x1", "al doilea");
		// Two entries under the same key both come back, in the order inserted.
		assertEquals(Arrays.asList("primul", "al doilea"), Arrays.asList(db.getCodRutier("x1")));
		assertEquals(82, db.VerificaCodRutier());

		// VerificaDrepturi returns the string 0 for a name with no row, and the stored value once
		// one is inserted.
		assertEquals("0", db.VerificaDrepturi("Teorie"));
		db.insertDrepturi("Teorie", "1");
		assertEquals("1", db.VerificaDrepturi("Teorie"));
		assertArrayEquals(new String[][] { { "Teorie", "1" } }, db.getDrepturi());
		db.close();
	}

	@Test
	public void historyAndDeleteCallsWorkOnTheShippedSchema() {
		porneste();
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.insertHistory("Ion", 24, 90, "azi", "t");
		db.insertHistory("Anonim", 20, 80, "azi", "o");
		db.insertRaspuns(1, "A", "A");
		db.deleteHistory("o");
		String[][] history = db.getHistory();
		assertEquals(1, history.length);
		// Only the type t row survives deleteHistory with o; element 0 of each row is skipped, so
		// the compared part is name, points, seconds, date and type.
		assertEquals(Arrays.asList("Ion", "24", "90", "azi", "t"), Arrays.asList(history[0]).subList(1, 6));

		db.deleteQuestions();
		db.deleteCodRutier();
		db.deleteDrepturi();
		db.deleteRaspChestionar();
		db.deleteIndicatoare();
		db.close();
		// The counts are read through a new connection after close(), so the deletes must already
		// be written.
		for (String tabel : new String[] { "Questions", "CodRutier", "Drepturi", "Chestionar", "Indicatoare" }) {
			assertEquals(tabel, "0", valoare("select count(*) from " + tabel));
		}
	}
}
