/*
 * Shows one chapter of the road code as a single-column table of text rows read through DBAdapter,
 * and lets the options menu switch chapter or highlight a search word. onCreate builds an empty
 * TableLayout and fills it with chapter "1". Both LoadCodRutier overloads open the adapter, fetch
 * the entries and their count, close it, then empty and rebuild the table. The chosen chapter is
 * kept in categorie, so a later search reloads that same chapter with its matching entries
 * coloured red.
 */
package norriVel.namespace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

//COD RUTIER
public class TabCodRutier extends Activity {
	/**
	 * Entries of the chapter last loaded; replaced on every load.
	 */
	String[] codRutier;
	DBAdapter db;
	TableLayout table;
	int contor = 0;
	int total = 0;
	/**
	 * Chapter id of the current view, as the string passed to DBAdapter; it starts at "1" to match
	 * what onCreate loads and is changed only by the chapter dialog, so a search stays on the
	 * chosen chapter.
	 */
	String categorie = "1";//Cat 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DBAdapter(getApplicationContext());
		
		// The table is kept in a field because each load empties and refills this same view
		// instead of creating a new one.
		table = new TableLayout(this);
		table.setStretchAllColumns(true);
		setContentView(table);
		
		LoadCodRutier("1");
	}
	
	//Incarca categoria exacta 
	public void LoadCodRutier(String cat) {
		// The adapter is open only for the two reads and is closed before any view work. The loop
		// below reads codRutier[contor] up to the returned count, so the array must hold at least
		// that many entries.
		db.open();
		codRutier = db.getCodRutier(cat);
		int total = db.getCountCodRutier(cat);
		int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels; //SC

		db.close();
		
		table.removeAllViews();//Se golesete panza 
		
		for (contor = 0; contor < total; contor++) {//parcurgerea intregului cap de cod
			TableRow tr = new TableRow(this);
			tr.setId(100 + contor);
			tr.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			TextView tvNume1 = new TextView(this);
			tvNume1.setId(120 + contor);
			// Caps the text at the screen width minus 50 pixels so long articles wrap over several
			// lines instead of widening the column; on a 480-pixel-wide screen the text is at most
			// 430 pixels wide.
			tvNume1.setMaxWidth(width - 50); //50 de pixeli background
			tvNume1.setSingleLine(false);
			tvNume1.setGravity(Gravity.LEFT);
			tvNume1.setText(codRutier[contor] + System.getProperty("line.separator"));
			tvNume1.setTextColor(Color.BLACK);
			//Formatarile bold/normal
			if (codRutier[contor].contains("!B!")) {
				tvNume1.setTypeface(null, Typeface.BOLD);
				// The substring drops the first three characters, which removes the marker when it
				// leads the entry: "!B!Capitolul I" is shown in bold as "Capitolul I".
				tvNume1.setText(codRutier[contor].substring(3) + System.getProperty("line.separator"));
			}
			tr.addView(tvNume1);
			table.addView(tr, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	//Incarca categoria exacta si evidentiaza positia lui "search"
	public void LoadCodRutier(String cat, String search) {
		// Same load as the one-argument overload, plus a count of matching entries in gasite that
		// chooses the toast shown at the end.
		db.open();
		codRutier = db.getCodRutier(cat);
		int total = db.getCountCodRutier(cat);
		int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels; //SC
		int gasite = 0;
		db.close();
		
		table.removeAllViews();//Se golesete panza 
		
		for (contor = 0; contor < total; contor++) {//parcurgerea intregului cap de cod
			TableRow tr = new TableRow(this);
			tr.setId(100 + contor);
			tr.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			

			TextView tvNume1 = new TextView(this);
			tvNume1.setId(120 + contor);
			tvNume1.setMaxWidth(width - 50); //50 de pixeli background
			tvNume1.setSingleLine(false);
			tvNume1.setGravity(Gravity.LEFT);
			tvNume1.setText(codRutier[contor]
					+ System.getProperty("line.separator"));
			// The entry is lowercased while search is expected to be lowercase already, as
			// SearchCodRutier supplies it. An empty search never matches, so every row stays black
			// and the toast reports no results.
			if(codRutier[contor].toLowerCase().contains(search) && !search.equals("")){
				tvNume1.setTextColor(Color.RED);
				gasite ++;
			}
			else
				tvNume1.setTextColor(Color.BLACK);
			// Bold handling runs after the colour is set, so a heading that matches is shown both
			// red and bold.
			if (codRutier[contor].contains("!B!")) {
				tvNume1.setTypeface(null, Typeface.BOLD);
				tvNume1.setText(codRutier[contor].substring(3) + System.getProperty("line.separator"));
			}
			
			tr.addView(tvNume1);
			table.addView(tr, new TableLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		Context context = getApplicationContext();
		// The message is chosen from gasite: this default for 0, the plural text above 1, the
		// singular text for exactly 1. For example, 3 matches gives "Au fost gasite 3 rezultate."
		// followed by the note about red highlighting.
		CharSequence text = "Nu a fost gasit nici un rezultat.";
		if(gasite>1)
			text = "Au fost gasite "+gasite+" rezultate." + System.getProperty("line.separator")
					+ " Acestea au fost evidentiate in codul rutier in culoarea rosie.";
		else
			if(gasite == 1)
			text = "A fost gasit un singur rezultat." + System.getProperty("line.separator")
					+ " Acesta a fost evidentiat in codul rutier in culoarea rosie.";
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, text, duration);
        toast.show();
		
	}

	public void SelectCategorie() {
		// A dialog position maps to chapter id position+1, so these 14 labels must keep the order
		// of the ids stored in the database. "Cap 5.1" at position 4 loads chapter "5", and the
		// last label, "Cap 10", loads "14".
		final CharSequence[] items = { "Cap 1 - Dispozitii generale",
				"Cap 2 - Vehicule", "Cap 3 - Conducatorii de vehicule",
				"Cap 4 - Semnalizarea rutiera",
				"Cap 5.1 - Reguli de circulatie generale",
				"Cap 5.2 - Reguli pentru circulatia vehiculelor",
				"Cap 5.3 - Reguli pentru alti participanti la trafic",
				"Cap 5.4 - Autostrazi & Accidente",
				"Cap 5.5 - Circulatia in trafic international",
				"Cap 6 - Infractiuni si pedepse",
				"Cap 7 - Raspunderea contraventionala",
				"Cap 8 - Cai de atac impotriva procesului verbal",
				"Cap 9 - Ministere si autoritati", "Cap 10 - Dispozitii finale" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Categorie ");
				builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				db.open();
				db.close();
				String cat = String.valueOf(item + 1);
				// Stored before loading, so a following search reloads this chapter.
				categorie = cat;
				LoadCodRutier(cat);
			}
		}).show();
	}
	
	public void SearchCodRutier(){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Cautare cuvant");
		alert.setMessage("Vor fi evidentiate in rosu toate articolele din cod care contin cuvantul ales.");

		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		  // The input is lowercased here because LoadCodRutier compares it only against lowercased
		  // entries.
		  String value = input.getText().toString().toLowerCase();
		  LoadCodRutier(categorie,value);
		  }
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		  public void onClick(DialogInterface dialog, int whichButton) {
		    // Canceled.
		  }
		});

		alert.show();
		
	}

	// ////////////////////////////////////////////////////////////////////Suprascriem metoda userului de menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater xmlMenu = getMenuInflater();
		xmlMenu.inflate(R.menu.cod_rutier_menu, menu);

		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Each menu item opens one of the two dialogs, and that dialog then triggers the reload
		// itself. True is returned for every item, handled or not.
		switch (item.getItemId()) {

		case R.id.menAlegCateg:
			SelectCategorie();
			break;
		case R.id.menCautareCod:
			SearchCodRutier();
			break;

		default:
			break;

		}
		return (true);
	}

}
