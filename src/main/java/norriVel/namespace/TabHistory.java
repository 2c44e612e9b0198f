/*
 * Lists past results as a three-column table of date, points and time, built once when the
 * activity is created. The adapter is opened for the two reads and is closed only after the whole
 * loop. Each history row is read as [0] date text, [1] points text and [2] a duration in whole
 * seconds, which is shown as minutes:seconds. A bold header row comes first, and every row uses
 * the border drawable as its background.
 */
package norriVel.namespace;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class TabHistory extends Activity {
    DBAdapter db;
	String[][] history;
	int contor = 0;
	int total = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DBAdapter(getApplicationContext());
		db.open();
		history = db.getHistoryOrder();
		// The loop is bounded by this count rather than by history.length, so getHistoryOrder must
		// return at least this many rows.
		int total = db.getCountHistoryOrder();
		TableLayout table = new TableLayout(this);      
		table.setStretchAllColumns(true);
		setContentView(table);
		
		//Antetul tabelei
		TableRow trAntet = new TableRow(this);
		// Header ids 95 to 98 stay below 100, where the data-row ids begin.
		trAntet.setId(95);
		trAntet.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
		LayoutParams.WRAP_CONTENT));
		//aplicare decor border
		trAntet.setBackgroundResource(R.layout.border);//border
		//Afisarea propriu-zisa
    	TextView tvNumeAntet = new TextView(this);
    	tvNumeAntet.setId(96);
        tvNumeAntet.setGravity(Gravity.CENTER);
        tvNumeAntet.setTextColor(Color.BLACK);
        tvNumeAntet.setTypeface(null,Typeface.BOLD);
        tvNumeAntet.setText("Data"); 
        
        trAntet.addView(tvNumeAntet);
        
        TextView tvPuncteAntet = new TextView(this);
        tvPuncteAntet.setId(97);
        tvPuncteAntet.setGravity(Gravity.CENTER);
        
        tvPuncteAntet.setTextColor(Color.BLACK);
        tvPuncteAntet.setTypeface(null,Typeface.BOLD);
        tvPuncteAntet.setText("Puncte"); 
        trAntet.addView(tvPuncteAntet);
        
        TextView tvTimpAntet = new TextView(this);
        tvTimpAntet.setId(98);
        tvTimpAntet.setGravity(Gravity.CENTER);
        tvTimpAntet.setTextColor(Color.BLACK);
        tvTimpAntet.setTypeface(null,Typeface.BOLD);
        tvTimpAntet.setText("Timp"); 
        trAntet.addView(tvTimpAntet);
        
        // Added before the loop so the header is the first row of the table.
        table.addView(trAntet, new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		for (contor = 0; contor < total; contor++) {
			TableRow tr = new TableRow(this);
			tr.setId(100 + contor);
			tr.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			tr.setBackgroundResource(R.layout.border);//border
			
			//DATA
			TextView tvNume1 = new TextView(this);
			tvNume1.setId(120 + contor);
	        tvNume1.setGravity(Gravity.CENTER);
			// Date and points are shown exactly as stored, centred in their stretched columns.
			tvNume1.setText(history[contor][0]);
			tvNume1.setTextColor(Color.BLACK);
			tr.addView(tvNume1);
			
			//Nr. Puncte
			TextView tvPuncte = new TextView(this);
			tvPuncte.setId(140 + contor);
			tvPuncte.setGravity(Gravity.CENTER);
			tvPuncte.setText(history[contor][1]);
			tvPuncte.setTextColor(Color.BLACK);
			tr.addView(tvPuncte);
			
			//TIMP
			long minute = Integer.parseInt(history[contor][2]) / 60;
			long secunde = Integer.parseInt(history[contor][2]) % 60;

			TextView tvTimp = new TextView(this);
			tvTimp.setGravity(Gravity.CENTER);
			tvTimp.setId(160 + contor);
			tvTimp.setText(minute + ":" + secunde);
			tvTimp.setTextColor(Color.BLACK);
			tr.addView(tvTimp);

			table.addView(tr, new TableLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
    	db.close();
	}
}
