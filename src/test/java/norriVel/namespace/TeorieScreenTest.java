/*
 * Checks the theory screen reached through the road-code button: its two tabs, and the question
 * groups and road-code chapters chosen from each tab's options menu. It also checks the search
 * that paints matching rows red. Rows are read as the first TextView of each TableRow in the tab's
 * table.
 */
package norriVel.namespace;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static norriVel.namespace.Aplicatie.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeorieScreenTest {
	/**
	 * Row texts end with the platform line separator, so expected headings append it.
	 */
	static final String NL = System.getProperty("line.separator");

	static TeorieScreen teorie() {
		StartScreen start = porneste();
		start.findViewById(R.id.butCodRutier).performClick();
		return urmatorul(start, TeorieScreen.class);
	}

	static TextView rand(TableLayout table, int i) {
		return (TextView) ((TableRow) table.getChildAt(i)).getChildAt(0);
	}

	static int rosii(TableLayout table) {
		int rosii = 0;
		for (int i = 0; i < table.getChildCount(); i++) {
			// Only rows whose first cell is exactly Color.RED count as matches.
			if (rand(table, i).getCurrentTextColor() == Color.RED) rosii++;
		}
		return rosii;
	}

	static void cauta(TabCodRutier t, String cuvant) {
		meniu(t, R.id.menCautareCod);
		((EditText) shadowOf(dialog()).getView()).setText(cuvant);
		apasa(BUTTON_POSITIVE);
	}

	@Test
	public void teorieHoldsQuestionAndRoadCodeTabsAndShowsItsHint() {
		TeorieScreen teorie = teorie();
		tab(teorie, "Intrebari", TabIntrebari.class);
		tab(teorie, "Cod Rutier", TabCodRutier.class);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Puteti alege categoria codului rutier"));
	}

	@Test
	public void intrebariShowsGroupOneAndTheMenuLoadsAnother() {
		TabIntrebari t = tab(teorie(), "Intrebari", TabIntrebari.class);
		assertEquals(4, t.table.getChildCount());
		assertEquals("Intrebari generale" + NL, rand(t.table, 0).getText().toString());
		// The heading row is bold and the rows after it are not.
		assertEquals(Typeface.BOLD, rand(t.table, 0).getTypeface().getStyle());
		assertNotEquals(Typeface.BOLD, rand(t.table, 1).getTypeface().getStyle());

		meniu(t, R.id.menSelectIntreb);
		// Six groups are offered; item 2 loads the group headed Depasirea.
		assertEquals(6, shadowOf(dialog()).getItems().length);
		shadowOf(dialog()).clickOnItem(2);
		assertEquals(4, t.table.getChildCount());
		assertEquals("Depasirea" + NL, rand(t.table, 0).getText().toString());
	}

	@Test
	public void codRutierShowsChapterOneAndTheMenuLoadsAnother() {
		TabCodRutier t = tab(teorie(), "Cod Rutier", TabCodRutier.class);
		assertEquals("Capitolul 1 - Dispozitii generale" + NL, rand(t.table, 0).getText().toString());

		meniu(t, R.id.menAlegCateg);
		assertEquals(14, shadowOf(dialog()).getItems().length);
		// Item 9 of the 14 entries loads chapter 6, with four rows.
		shadowOf(dialog()).clickOnItem(9);
		assertEquals(4, t.table.getChildCount());
		assertEquals("Capitolul 6 - Infractiuni si pedepse" + NL, rand(t.table, 0).getText().toString());
	}

	@Test
	public void searchPaintsTheChosenChaptersMatchesRedWhateverTheCase() {
		TabCodRutier t = tab(teorie(), "Cod Rutier", TabCodRutier.class);
		meniu(t, R.id.menAlegCateg);
		shadowOf(dialog()).clickOnItem(9);

		// The uppercase word still finds three rows, so matching ignores case, and the message
		// uses the plural form.
		cauta(t, "INFRACTIUNE");
		assertEquals(3, rosii(t.table));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Au fost gasite 3 rezultate."));
		// A new search clears the earlier red, so 3 red rows become 1, with the singular message.
		cauta(t, "Refuzul");
		assertEquals(1, rosii(t.table));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("A fost gasit un singur rezultat."));
		cauta(t, "autostrada");
		assertEquals(0, rosii(t.table));
		assertEquals("Nu a fost gasit nici un rezultat.", ShadowToast.getTextOfLatestToast());
		// An empty word paints nothing and leaves the four rows in place.
		cauta(t, "");
		assertEquals(0, rosii(t.table));
		assertEquals(4, t.table.getChildCount());
	}
}
