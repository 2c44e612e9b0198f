/*
 * Checks the result screen shown after a quiz. Each test feeds it answers written straight into
 * the Chestionar table, with the elapsed seconds as the timp extra. It covers the pass mark of 22
 * correct answers, the wording and picture of each outcome, and the History row written once per
 * quiz. It also covers saving a named result to the top, Facebook sharing and sign-out, and the
 * menu button.
 */
package norriVel.namespace;

import static android.os.Looper.getMainLooper;
import static norriVel.namespace.Aplicatie.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FinishScreenTest {

	/** Stores the quiz's answers and opens FinishScreen with the "timp" extra, as ChestionarScreen does. */
	static ActivityController<FinishScreen> termina(int corecte, int gresite, int timp) {
		porneste();
		for (int i = 0; i < corecte + gresite; i++) {
			// The first corecte rows store A against correct A and the rest store B against A; for
			// example, termina(22, 4, 125) writes 22 right and 4 wrong rows with id_question 1 to
			// 26.
			executa("insert into Chestionar (id_question, Raspuns, Corect) values (?, ?, ?)", i + 1, i < corecte ? "A" : "B", "A");
		}
		Bundle b = new Bundle();
		b.putInt("timp", timp);
		return Robolectric.buildActivity(FinishScreen.class, new Intent().putExtras(b)).setup();
	}

	static String text(FinishScreen f, int id) {
		return ((TextView) f.findViewById(id)).getText().toString();
	}

	static void asteapta(BooleanSupplier conditie) throws InterruptedException {
		// Polls up to 500 times 10 ms, about five seconds, idling the main looper each time so
		// results posted back from other threads reach the views.
		for (int i = 0; i < 500 && !conditie.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(conditie.getAsBoolean());
	}

	static int imagine(FinishScreen f) {
		return shadowOf(((ImageView) f.findViewById(R.id.imgView)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void twentyTwoRightAnswersPassWithPointsAndTime() {
		ActivityController<FinishScreen> controller = termina(22, 4, 125);
		FinishScreen f = controller.get();
		assertEquals(f.getString(R.string.reusit), text(f, R.id.txtRezultat));
		// 125 seconds is written as 2 minutes and 5 seconds.
		assertEquals("Ai realizat 22 puncte in 2 minute si 5 secunde.", text(f, R.id.txtRezDescription));
		assertEquals(R.drawable.accept, imagine(f));
		assertEquals(View.VISIBLE, f.findViewById(R.id.butSave).getVisibility());
		assertEquals("1", valoare("select count(*) from History where Type = ?", "o"));
		// The Minutes column holds the time in seconds, here 125.
		assertEquals("22", valoare("select Result from History where Minutes = ?", "125"));

		// Recreating the activity must not write a second History row.
		controller.recreate();
		assertEquals("1", valoare("select count(*) from History where Type = ?", "o"));
	}

	@Test
	public void fewerThan22FailWithWrongCountAndHideTheSaveRow() {
		// One right answer uses the singular punct; below, 21 uses the plural puncte and still
		// fails, so 22 is the lowest pass.
		FinishScreen f = termina(1, 25, 300).get();
		assertEquals(f.getString(R.string.pierdut), text(f, R.id.txtRezultat));
		assertEquals("Ai gresit 25 intrebari. Ai realizat doar 1 punct", text(f, R.id.txtRezDescription));
		assertEquals(R.drawable.cancel, imagine(f));
		for (int id : new int[] { R.id.butSave, R.id.txtNumePers, R.id.laSalvare }) {
			assertEquals(View.INVISIBLE, f.findViewById(id).getVisibility());
		}
		// A failed quiz is still recorded in History as type o.
		assertEquals("1", valoare("select count(*) from History where Type = ?", "o"));

		// termina() calls porneste() again, which replaces the database, so the earlier rows are
		// gone.
		f = termina(21, 5, 300).get();
		assertEquals("Ai gresit 5 intrebari. Ai realizat doar 21 puncte", text(f, R.id.txtRezDescription));
	}

	@Test
	public void saveStoresTheNameInTheTopAndCloses() {
		FinishScreen f = termina(24, 2, 600).get();
		((EditText) f.findViewById(R.id.txtNumePers)).setText("Maria");
		f.findViewById(R.id.butSave).performClick();

		// Saving adds a row of type t with the typed name, the points and the seconds.
		assertEquals("Maria|24|600", valoare("select Name || '|' || Result || '|' || Minutes from History where Type = ?", "t"));
		assertEquals("Salvare reustia!", ShadowToast.getTextOfLatestToast());
		assertTrue(f.isFinishing());
	}

	@Test
	public void shareButtonSignsInAndPostsTheResult() throws Exception {
		FinishScreen f = termina(24, 2, 600).get();
		f.findViewById(R.id.butShare).performClick();

		asteapta(() -> "Facebook updated !".equals(ShadowToast.getTextOfLatestToast()));
		// The first message logged under the tag Facebook describes the request: the me/feed path
		// and the text built from 24 points and 600 seconds, that is 10 minutes and 0 seconds.
		String post = ShadowLog.getLogsForTag("Facebook").get(0).msg;
		assertTrue(post, post.contains("me/feed") && post.contains("Am realizat 24 de puncte in 10 minute si 0 secunde"));
	}

	@Test
	public void shareMenuPostsAndClearMenuSignsOut() throws Exception {
		ActivityController<FinishScreen> controller = termina(10, 16, 900);
		FinishScreen f = controller.get();
		meniu(f, R.id.menShare);
		asteapta(() -> "Facebook updated !".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowLog.getLogsForTag("Facebook").get(0).msg.contains("Am realizat doar 10 puncte"));
		// Pausing and resuming makes the screen refresh the login status label read next.
		controller.pause().resume();
		assertEquals("Logged into Facebook : true", text(f, R.id.txtFBLoginStatus));

		meniu(f, R.id.menClear);
		// Sign-out completes later, so each poll pauses and resumes again before reading the
		// label.
		asteapta(() -> {
			controller.pause().resume();
			return text(f, R.id.txtFBLoginStatus).equals("Logged into Facebook : false");
		});
	}

	@Test
	public void menuButtonClosesTheScreen() {
		FinishScreen f = termina(22, 4, 60).get();
		f.findViewById(R.id.butGoToMenu).performClick();
		assertTrue(f.isFinishing());
	}
}
