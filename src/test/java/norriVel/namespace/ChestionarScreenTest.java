/*
 * Drives the quiz screen from the start menu through its whole life. It covers the first-use
 * dialog that deals questions into quizzes, the list of quizzes, answering and validating,
 * explanations and picture zoom. It also covers the three ways a quiz ends (26 questions, five
 * wrong answers in simulation, the 30-minute timer) and the back key. Answers are set on the
 * screen's checkboxes, and state is read from the screen's fields and from the database.
 */
package norriVel.namespace;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static norriVel.namespace.Aplicatie.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChestionarScreenTest {

	static ChestionarScreen deschide(StartScreen start) {
		start.findViewById(R.id.butChestionar).performClick();
		return urmatorul(start, ChestionarScreen.class);
	}

	/** Opens the quiz screen, accepts the first-use load and picks the list's entry item. */
	static ChestionarScreen chestionar(int item, boolean simulare) {
		ChestionarScreen c = deschide(porneste());
		apasa(BUTTON_POSITIVE);
		c.cbSim.setChecked(simulare);
		c.nextButton.performClick();
		// List entries are zero-based, so item 0 opens quiz 1 and item 2 opens quiz 3.
		shadowOf(dialog()).clickOnItem(item);
		return c;
	}

	/**
	 * Ticks exactly the options whose letters appear in litere and presses the button once, which
	 * validates the current question; an empty string leaves all three unticked.
	 */
	static void raspunde(ChestionarScreen c, String litere) {
		c.rbRasp1.setChecked(litere.contains("A"));
		c.rbRasp2.setChecked(litere.contains("B"));
		c.rbRasp3.setChecked(litere.contains("C"));
		c.nextButton.performClick();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void firstUseOffersToLoadQuizzesAndAcceptDealsThemIn26s() {
		ChestionarScreen c = deschide(porneste());
		assertEquals("Renunt", dialog().getButton(BUTTON_NEGATIVE).getText().toString());
		apasa(BUTTON_POSITIVE);

		// The 303 shipped questions split into 11 full quizzes of 26 (286) plus 17 left over in
		// quiz 12, so none stays unassigned.
		assertEquals("0", valoare("select count(*) from Questions where Chestionar = ''"));
		assertEquals("26", valoare("select count(*) from Questions where Chestionar = ?", "11"));
		assertEquals("17", valoare("select count(*) from Questions where Chestionar = ?", "12"));
		assertFalse(c.isFinishing());
	}

	@Test
	public void renuntClosesTheScreen() {
		ChestionarScreen c = deschide(porneste());
		apasa(BUTTON_NEGATIVE);
		assertTrue(c.isFinishing());
	}

	@Test
	public void fewUnassignedQuestionsOnlyShowTheHintAndTheMenuReloads() {
		StartScreen start = porneste();
		// Assigns every question with an id above 3 to quiz 1, so only those up to id 3 stay
		// unassigned and opening the screen must skip the load dialog.
		executa("update Questions set Chestionar = ? where _id > ?", "1", 3);
		ChestionarScreen c = deschide(start);
		assertNull(dialog());
		assertEquals("Trebuie sa reincarci chestionarele folosind butonul Menu", ShadowToast.getTextOfLatestToast());

		// The menu's reload deals all questions again and overrides the manual assignment, so quiz
		// 1 ends up with exactly 26.
		meniu(c, R.id.menRand);
		assertEquals("0", valoare("select count(*) from Questions where Chestionar = ''"));
		assertEquals("26", valoare("select count(*) from Questions where Chestionar = ?", "1"));
	}

	@Test
	public void startListsElevenQuizzesAndPickingOneShowsItsFirstQuestion() {
		ChestionarScreen c = deschide(porneste());
		apasa(BUTTON_POSITIVE);
		// A leftover stored answer, which starting a new quiz must wipe from the Chestionar table.
		executa("insert into Chestionar (id_question, Raspuns, Corect) values (?, ?, ?)", 1, "A", "B");
		c.nextButton.performClick();

		CharSequence[] items = shadowOf(dialog()).getItems();
		// Quiz 12, with only 17 questions, is not offered: the list stops at Chestionar 11.
		assertEquals(11, items.length);
		assertEquals("Chestionar 11", items[10].toString());
		assertEquals("0", valoare("select count(*) from Chestionar"));
		assertEquals(View.INVISIBLE, c.butExplic.getVisibility());

		shadowOf(dialog()).clickOnItem(2);
		assertEquals(View.INVISIBLE, c.butExplic.getVisibility());
		assertEquals("1. " + valoare("select Question from Questions where Chestionar = ?", "3"), text(c.findViewById(R.id.vIntrebare)));
		assertEquals(valoare("select Rasp1 from Questions where Chestionar = ?", "3"), c.rbRasp1.getText().toString());
		assertEquals("Validare", c.nextButton.getText().toString());
		// The countdown starts at 30:00, so after 3 seconds it reads 29:57.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Timp ramas : 29:57", c.tv.getText().toString());
	}

	@Test
	public void validareCountsAndColoursRightAndWrongAnswers() {
		ChestionarScreen c = chestionar(0, false);
		// Column 4 of a chestionar row holds the correct letters, and column 6 holds the question
		// id stored as id_question.
		String corect = c.chestionar[0][4];
		raspunde(c, corect);

		assertEquals(corect, valoare("select Raspuns from Chestionar where id_question = ?", c.chestionar[0][6]));
		assertEquals("Corect : 1", c.txtCorect.getText().toString());
		assertEquals(c.getColor(R.color.green), c.txtCorect.getCurrentTextColor());
		assertFalse(c.rbRasp1.isEnabled() || c.rbRasp2.isEnabled() || c.rbRasp3.isEnabled());
		assertEquals("Next", c.nextButton.getText().toString());

		// Answers correctly, and moves past, every question whose correct answer is all three
		// letters, since no single letter lies outside that answer.
		do {
			c.nextButton.performClick();
			// contor is the 1-based number of the question on screen, hence the -1.
			corect = c.chestionar[c.contor - 1][4];
			if (corect.length() == 3) raspunde(c, corect);
		} while (corect.length() == 3);
		// Picks one letter outside the correct set: AB gives C, AC gives B, and B or C gives A.
		String gresit = corect.contains("A") ? (corect.contains("B") ? "C" : "B") : "A";
		raspunde(c, gresit);

		assertEquals("Gresit : 1", c.txtGresit.getText().toString());
		assertEquals(c.getColor(R.color.red), c.txtGresit.getCurrentTextColor());
		CheckBox[] boxes = { c.rbRasp1, c.rbRasp2, c.rbRasp3 };
		for (int i = 0; i < 3; i++) {
			String litera = "ABC".substring(i, i + 1);
			// Correct letters must be green, the wrong pick red and the remaining option violet;
			// for example, correct A with pick B gives green, red, violet.
			int culoare = corect.contains(litera) ? R.color.green : gresit.equals(litera) ? R.color.red : R.color.violet;
			assertEquals(litera, c.getColor(culoare), boxes[i].getCurrentTextColor());
		}
		assertEquals(gresit, valoare("select Raspuns from Chestionar where id_question = ?", c.chestionar[c.contor - 1][6]));
	}

	@Test
	public void explanationButtonShowsTheQuestionsExplanation() {
		ChestionarScreen c = chestionar(0, false);
		raspunde(c, "");
		String explic = valoare("select explic from Questions where _id = ?", c.chestionar[0][6]);
		// The button is hidden when the stored explanation is a single dash and shown otherwise.
		assertEquals(explic.equals("-") ? View.INVISIBLE : View.VISIBLE, c.butExplic.getVisibility());
		c.butExplic.performClick();
		assertEquals(explic, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clickOnAPictureOpensTheZoomPopupButNotForC0() {
		StartScreen start = porneste();
		// Even ids get picture c2 and odd ids c0, so the quiz mixes both kinds.
		executa("update Questions set picture = case when _id % 2 = 0 then 'c2' else 'c0' end");
		ChestionarScreen c = deschide(start);
		apasa(BUTTON_POSITIVE);
		c.nextButton.performClick();
		shadowOf(dialog()).clickOnItem(0);

		boolean[] vazute = new boolean[2];
		// Steps through the questions until one of each kind has been clicked.
		while (!(vazute[0] && vazute[1])) {
			Dialog inainte = ShadowDialog.getLatestDialog();
			c.img.performClick();
			boolean cuPoza = c.chestionar[c.contor - 1][5].equals("c2");
			Dialog popup = ShadowDialog.getLatestDialog();
			// A new dialog must appear only for c2; for c0 the latest dialog stays the same
			// object.
			assertEquals(cuPoza, popup != inainte);
			if (cuPoza) {
				ImageView zoom = (ImageView) popup.findViewById(R.id.ImageView01);
				assertEquals(R.drawable.c2, shadowOf(zoom.getDrawable()).getCreatedFromResId());
				// Clicking the zoomed image dismisses the popup.
				zoom.performClick();
				assertFalse(popup.isShowing());
			}
			vazute[cuPoza ? 1 : 0] = true;
			raspunde(c, "");
			c.nextButton.performClick();
		}
	}

	@Test
	public void the26thNextOpensFinishScreenWithTheElapsedSeconds() {
		ChestionarScreen c = chestionar(0, false);
		// Seven seconds pass before answering, so the elapsed time handed to FinishScreen must be
		// at least 7.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
		for (int i = 0; i < 26; i++) {
			raspunde(c, c.chestionar[i][4]);
			// FinishScreen must not open before the 26th press of Next.
			assertNull(shadowOf(c).peekNextStartedActivity());
			c.nextButton.performClick();
		}
		Intent finish = shadowOf(c).getNextStartedActivity();
		assertEquals(FinishScreen.class.getName(), finish.getComponent().getClassName());
		// The timp extra carries the screen's timp field unchanged; -1 would mean the extra is
		// absent.
		assertEquals(c.timp, finish.getIntExtra("timp", -1));
		assertTrue(c.timp >= 7);
		assertTrue(c.isFinishing());
	}

	@Test
	public void simulationEndsTheQuizAtTheFifthWrongAnswer() {
		// Item 1 is quiz 2, run in simulation mode.
		ChestionarScreen c = chestionar(1, true);
		for (int i = 0; i < 5; i++) {
			assertNull(shadowOf(c).peekNextStartedActivity());
			// Each empty answer is expected to count as wrong, so the fifth ends the quiz with
			// contor at 5.
			raspunde(c, "");
			c.nextButton.performClick();
		}
		assertEquals(FinishScreen.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertEquals(5, c.contor);
		assertTrue(c.isFinishing());
	}

	@Test
	public void timerRunningOutOpensFinishScreen() {
		ChestionarScreen c = chestionar(0, false);
		// 29 minutes are not enough; one more minute and a second crosses the 30-minute limit.
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(29));
		assertNull(shadowOf(c).peekNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
		assertEquals(FinishScreen.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertTrue(c.isFinishing());
	}

	@Test
	public void backLeavesAtOnceBeforeStartAndAsksDuringAQuiz() {
		ChestionarScreen c = deschide(porneste());
		apasa(BUTTON_POSITIVE);
		// Before a quiz is picked, back closes the screen without asking.
		c.onBackPressed();
		assertTrue(c.isFinishing());

		c = chestionar(0, false);
		c.onBackPressed();
		assertFalse(c.isFinishing());
		assertEquals("Esti sigur ca vrei sa termini acest chestionar?", shadowOf(dialog()).getMessage().toString());
		apasa(BUTTON_POSITIVE);
		assertTrue(c.isFinishing());
	}
}
