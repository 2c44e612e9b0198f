/*
 * Runs a timed multiple-choice quiz, and the label on the single next button decides what each
 * press does. While it reads "START", a press opens a quiz picker; "Validare" grades the current
 * selection; any other label shows the next question or ends the run. Picking a quiz loads its
 * rows into chestionar from DBAdapter and starts a 30-minute countdown. contor always points one
 * past the question on screen, so grading and the explanation read row contor-1. The run ends on
 * timeout, on too many mistakes in sim mode, or after the last question, and each of these opens
 * FinishScreen with the tick count in "timp".
 */
package norriVel.namespace;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ChestionarScreen extends Activity {
		 
	ImageView img;
	TextView tv;
	MyCounter timer;
	CheckBox cbSim;
	TextView txtCorect;
	TextView txtGresit;
	TextView butExplic;
	Button nextButton;
	CheckBox rbRasp1;
	CheckBox rbRasp2;
	CheckBox rbRasp3;
	Point p;
	
	/**
	 * Built with this activity as its context; each use below opens the adapter before its calls
	 * and closes it afterwards.
	 */
	DBAdapter db = new DBAdapter(this);
	/**
	 * Each row is one question, and the code here reads these columns: 0 question, 1-3 answer
	 * texts, 4 correct letters such as "AC", 5 drawable name, 6 numeric question id, 7 explanation
	 * or "-". The array is replaced wholesale by getChestionar when a quiz is picked.
	 */
	String[][] chestionar = new String[27][8];
	/**
	 * Index of the next row to show; after AfisareIntrebare it equals the shown index plus one.
	 */
	int contor = 0;
	int nrCorect = 0;
	int nrGresit = 0;
	/**
	 * Incremented once per timer tick, so it counts roughly the seconds spent, and is passed to
	 * FinishScreen.
	 */
	int timp = 0;
	/**
	 * Drawable name of the shown question's image; empty or "c0" disables the zoom popup.
	 */
	String imagineForPop = "";
	int nrChestionare = 0;
	/**
	 * SelectChestionar lists this many quizzes, numbered from 1.
	 */
	int maxChestionare = 11;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chest_view);

		 	rbRasp1 = (CheckBox) findViewById(R.id.checkRaspA);
		 	rbRasp2 = (CheckBox) findViewById(R.id.checkRaspB);
		 	rbRasp3 = (CheckBox) findViewById(R.id.checkRaspC);
		 	cbSim = (CheckBox) findViewById(R.id.cbSimulare1);
		 	nextButton = (Button) findViewById(R.id.butNext);
		 	txtCorect = (TextView) findViewById(R.id.txtCorect);
		 	txtGresit = (TextView) findViewById(R.id.txtGresit);
		 	img = (ImageView) findViewById(R.id.imageView1);
		 	butExplic = (TextView) findViewById(R.id.butExplic);
		 	img.setOnClickListener(imgTouchListener);
		 
		 tv = (TextView) findViewById(R.id.vTimer);
		 // 1800000 ms is 30 minutes, ticking every 1000 ms; the timer is only started once a quiz
		 // is chosen in SelectChestionar.
		 timer = new MyCounter(1800000, 1000);
		 
		 nextButton.setOnClickListener(butNEXTQuestionListener);
		 butExplic.setOnClickListener(butExplicListener);
		 
		 // Runs the data check before anything else, which may prompt to load the quizzes or close
		 // the screen.
		 VerificaDate();
		
	}
	
	private OnClickListener butExplicListener = new OnClickListener() {
		public void onClick(View v) {
			Context context = getApplicationContext();
			// The button only becomes visible in ValidareRaspuns, after AfisareIntrebare has
			// raised contor to at least 1, so contor-1 is the question on screen.
			CharSequence text = chestionar[contor-1][7];
			int duration = Toast.LENGTH_LONG;

			Toast toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	};
	
	
	
	
	private OnClickListener imgTouchListener = new OnClickListener() {
		public void onClick(View v) {
			
		
			// Only opens the popup when the current question has a real image name.
			if (!imagineForPop.equals("") && !imagineForPop.equals("c0")) {
			// custom dialog
				final Dialog dialog = new Dialog(ChestionarScreen.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawableResource(R.color.white);
				dialog.setContentView(R.layout.popup_view);
				dialog.setCancelable(true);
			 
				ImageView img = (ImageView) dialog.findViewById(R.id.ImageView01);
				// Resolves the stored name to a drawable id through getImageId; tapping the
				// enlarged image dismisses the dialog.
				img.setImageResource(getImageId(getBaseContext(), imagineForPop));
			 
				img.setOnClickListener(new OnClickListener() {
					 
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			 
				dialog.show();
			}
		}
	};
	
	
	
	
	
	
	 /**
	  * Countdown that updates the remaining-time label each second and ends the quiz when it runs
	  * out.
	  */
	 public class MyCounter extends CountDownTimer{
		  public MyCounter(long millisInFuture, long countDownInterval) {
			   super(millisInFuture, countDownInterval);
			  }
			 
			@Override
			public void onFinish() {
				
				// Time is up: this mirrors the other two exits in the next-button handler and
				// hands the tick count to FinishScreen.
				db.close();
				
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), FinishScreen.class);
				Bundle b = new Bundle();
				b.putInt("timp", timp);
				intent.putExtras(b);
				startActivity(intent);
				timer.cancel();
			    finish();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Splits the remaining time into minutes and seconds; for example 65000 ms gives
				// minute 1 and secunde 5, shown as "1:05" thanks to the zero padding.
				long minute = millisUntilFinished/1000/60 ;
	            long secunde = millisUntilFinished/1000%60 ;
	            // Counts ticks actually received rather than deriving time from
	            // millisUntilFinished.
	            timp++;
	            String zeroSec = "";
	            
	            if (secunde < 10) {
	            	zeroSec = "0";
	            }
	            
				tv.setText("Timp ramas : " + minute + ":" + zeroSec+ secunde);
				System.out.println("Timer  : " + millisUntilFinished/1000);
			}
			 
	 }
	 // confirm answer, if ok shows explication, if not navigate
	 private OnClickListener butNEXTQuestionListener = new OnClickListener() {
			public void onClick(View v) {
				// "START" means no quiz is loaded yet, so the press opens the picker instead of
				// touching the database.
				if (nextButton.getText().toString().equals("START")) {
					SelectChestionar();
				} else {
				db.open();
				
				//Validare raspuns
				if (nextButton.getText().toString().equals("Validare"))
				{
					ValidareRaspuns();
				}
				else
				// daca e ultima intrebare merge la finish, sau in cazul simularii, sau afiseaza urmatoarea intrebare
				{
					// Questions go up to index 25: after the 26th is shown contor is 26, and the
					// next press ends the test.
					if (contor < 26) {	
						// simulare test grila
						// conditia de inchidere a simularii din numar de gresite
						if (nrGresit > 4 && cbSim.isChecked())
						{
							db.close();
							Intent intent = new Intent();
							intent.setClass(getApplicationContext(), FinishScreen.class);
							Bundle b = new Bundle();
							b.putInt("timp", timp);
							intent.putExtras(b);
							startActivity(intent);
							timer.cancel();
						    finish();	
						}
						else {
							// Afisare intrebare
							AfisareIntrebare();
						}
					} else {// terminare test
						
						
						db.close();
						
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), FinishScreen.class);
						Bundle b = new Bundle();
						b.putInt("timp", timp);
						intent.putExtras(b);
						startActivity(intent);
						timer.cancel();
					    finish();
					    
					}
					//schimbare text buton
					nextButton.setText("Validare");
				}

				db.close();
				}
			}

		};
		
		public void AfisareIntrebare() {
			
			try {
				// afisare intrebare
				TextView tvIntreb = (TextView) findViewById(R.id.vIntrebare);
				// Numbers questions from 1, so contor 0 shows "1. ".
				tvIntreb.setText(contor + 1 + ". " + chestionar[contor][0]); 
				// The explanation stays hidden until the answer is validated.
				butExplic.setVisibility(View.INVISIBLE);
				rbRasp1.setText(chestionar[contor][1]);		
				rbRasp2.setText(chestionar[contor][2]);
				rbRasp3.setText(chestionar[contor][3]);
				// debifare raspunsuri
				rbRasp1.setChecked(false);
				rbRasp2.setChecked(false);
				rbRasp3.setChecked(false);
				// activare butoane
				rbRasp1.setEnabled(true);
				rbRasp2.setEnabled(true);
				rbRasp3.setEnabled(true);
				//coloram de la nou
				rbRasp1.setTextColor(getResources().getColor(R.color.violet));
				rbRasp2.setTextColor(getResources().getColor(R.color.violet));
				rbRasp3.setTextColor(getResources().getColor(R.color.violet));
				txtCorect.setTextColor(getResources().getColor(R.color.violet));
				txtGresit.setTextColor(getResources().getColor(R.color.violet));							
								
				// afisare imagine vedere naturala
				Context context = getApplicationContext();
			    img.setImageResource(getImageId(context, chestionar[contor][5]));
			    // Kept so the image listener can open the same picture enlarged.
			    imagineForPop = chestionar[contor][5];
				
			    // move to the next one
							
				contor++;
				//schimbare text buton
				nextButton.setText("Validare");
			
		    }
			catch (Exception ex) {
				// Any failure while filling the views is reported in a toast together with
				// db.getMax and db.getMin.
				Context context = getApplicationContext();
				CharSequence text = ex.getMessage() + "\n" + db.getMax() + " - " + db.getMin();
				int duration = Toast.LENGTH_LONG;

				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
		    	}

			db.close();
		}

		public void ValidareRaspuns () {
			//verificare raspuns corect (daca are explicatii, facem vizibil butonul EXPLIC)
			if (chestionar[contor-1][7].equals("-"))
			{
				butExplic.setVisibility(View.INVISIBLE);
			}
			else 
			{
				butExplic.setVisibility(View.VISIBLE);	
			}
			String raspuns = "";
			String raspCorect = chestionar[contor-1][4];
			// Throws NumberFormatException if column 6 is not an integer.
			Integer idIntreb = Integer.parseInt(chestionar[contor-1][6]);
			
			// validare rapspuns din grila
			
			if (rbRasp1.isChecked()) {
				// Letters are appended in A, B, C order, so ticking boxes 1 and 3 gives "AC". The
				// later equals check is exact: a partial or extra selection counts as wrong, and
				// selecting nothing gives "".
				raspuns = "A";
			}
			if (rbRasp2.isChecked()) {
				raspuns = raspuns + "B";
			}			
			if (rbRasp3.isChecked()) {
				raspuns = raspuns + "C";
			}		
			
			// inserare raspuns
			db.insertRaspuns(idIntreb, raspuns, raspCorect);
			
			// verificare raspuns
			if (raspuns.equals(raspCorect)) {
				// calculare raspunsuri corecte
				nrCorect++;
				// schimbare culoare raspuns
				txtCorect.setTextColor(getResources().getColor(R.color.green));
			} else {
				// calculare raspunsuri gresite
				nrGresit++;
				txtGresit.setTextColor(getResources().getColor(R.color.red));
			}
			txtCorect.setText("Corect : " + nrCorect);
			txtGresit.setText("Gresit : " + nrGresit);
			
			// desactivare butoane raspunsuri
			rbRasp1.setEnabled(false);
			rbRasp2.setEnabled(false);
			rbRasp3.setEnabled(false);
			
			// The label change moves the next press from grading to advancing.
			nextButton.setText("Next");
			
			// marcare raspunsuri check = red , corecte = green
			
			if (raspuns.contains("A")) {
				if (raspCorect.contains("A")) {
					rbRasp1.setTextColor(getResources().getColor(R.color.green));
				} else {
					rbRasp1.setTextColor(getResources().getColor(R.color.red));
				}
			}

			if (raspuns.contains("B")) {
				if (raspCorect.contains("B")) {
					rbRasp2.setTextColor(getResources().getColor(R.color.green));
				} else {
					rbRasp2.setTextColor(getResources().getColor(R.color.red));
				}
			}


			if (raspuns.contains("C")) {
				if (raspCorect.contains("C")) {
					rbRasp3.setTextColor(getResources().getColor(R.color.green));
				} else {
					rbRasp3.setTextColor(getResources().getColor(R.color.red));
				}
			}

			// Then every correct answer is painted green, so correct options the user missed are
			// revealed too.
			if (raspCorect.contains("A")) {
				rbRasp1.setTextColor(getResources().getColor(R.color.green));
			}
			if (raspCorect.contains("B")) {
				rbRasp2.setTextColor(getResources().getColor(R.color.green));
			}
			if (raspCorect.contains("C")) {
				rbRasp3.setTextColor(getResources().getColor(R.color.green));
			}
			
			
			
		}

	public void SelectChestionar() {
		// setup the alert builder
		List<String> listItems = new ArrayList<String>();
		
		// With the count equal to the maximum, the picker shows "Chestionar 1" to "Chestionar 11".
		nrChestionare = maxChestionare;
		
		for (int i=0; i<nrChestionare; i++) {
			listItems.add("Chestionar " + (i + 1));
		}
		
		if (nrChestionare < maxChestionare) {
			listItems.add("Mai multe...");
		}
		
        final CharSequence[] items = listItems.toArray(new CharSequence[listItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Chestionare ");
        builder.setItems(items, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int item) {
        	  // Index nrChestionare would be the extra "Mai multe..." entry; any other index loads
        	  // that quiz, shifted to 1-based, so item 0 loads quiz 1.
        	  if (item != nrChestionare) // contor incepe de la 0
        	  {
        		  db.open();
        		  chestionar = db.getChestionar(item +1); // contor incepe de la 1
        		  db.close();
        		  
        		  //pornim timer-ul
        		  timer.start();
        		  
        		// afisare prima intrebare
        		  AfisareIntrebare();
        		  
        		  // ascundere caseta de test grila
        		  cbSim.setVisibility(View.INVISIBLE);
        		  
        		  butExplic.setVisibility(View.INVISIBLE);
        		  
        		  Toast.makeText(getApplicationContext(), 
        				  "- Puteti face zoom pe imagine," + System.getProperty("line.separator") +
        				  "dand un click pe ea. " + System.getProperty("line.separator") +
        				  "- Atunci cand apare butonul Explicatii, puteti obtine informatii despre intrebare.", 
        			        Toast.LENGTH_LONG).show();	
        		  
        	  }
        	  else {
        		  // The extra entry offers two buttons: the positive one opens MarketScreen, the
        		  // negative one opens a web page in the browser.
        		  DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        		        @Override
        		        public void onClick(DialogInterface dialog, int which) {
        		            switch (which){
        		            case DialogInterface.BUTTON_POSITIVE:
        		                //Yes button clicked
        		            	// go to the market screen
        		            	Intent intent = new Intent();
        		            	intent.setClass(getApplicationContext(), MarketScreen.class);
        		            	startActivity(intent);   	
        		                break;
        		            case DialogInterface.BUTTON_NEGATIVE:
        		                //No button clicked
        		            	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://downloads.example/p/descarca-pro.html"));
        		            	startActivity(browserIntent);
        		                break;
        		            }
        		        }
        		    };

        		    AlertDialog.Builder builder = new AlertDialog.Builder(ChestionarScreen.this);
        		    builder.setMessage("Poti obtine mai multe chestionare, descarcand o aplicatie (advertisement), sau cumparand varianta full din SlideMe Market. Ce alegi?").setPositiveButton("Descarc", dialogClickListener)
        		        .setNegativeButton("Cumpar", dialogClickListener).show();
        		   
        	  }
          }
        }).show();
        
        // show() returns at once, so deleteRaspChestionar runs when the picker appears, not after
        // a choice is made.
        db.open();
        db.deleteRaspChestionar();
        db.close();
	}
	
	/**
	 * Asks the database for a value and branches on it: above 5 it prompts to load the quizzes, 1
	 * to 5 it shows a toast about reloading from the menu, and 0 it does nothing.
	 */
	public void VerificaDate() {
		
		db.open();
		int verif = db.VerificaIntrebari();
		db.close();
		
		
		if (verif > 5) {
			
			  DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        		        @Override
	        		        public void onClick(DialogInterface dialog, int which) {
	        		            switch (which){
	        		            case DialogInterface.BUTTON_POSITIVE:
	        		                //Yes button clicked
	        		            	// insert questions
	        		            	db.open();
	    	        				// Accepting runs RandomizeChestionare; refusing closes the
	    	        				// screen.
	    	        				db.RandomizeChestionare();
	    	        				db.close();
	        		            	
	        		            	break;
	        		            case DialogInterface.BUTTON_NEGATIVE:
	        		                //No button clicked
	        		            	finish();
	        		                break;
	        		            }
	        		        }
	        		    };
	        		    

	        		    AlertDialog.Builder builder = new AlertDialog.Builder(ChestionarScreen.this);
	        		    builder.setMessage("Aplicatia incarca chestionarele pentru prima data. Dureaza cateva secunde.")
	        		    		.setPositiveButton("Accept", dialogClickListener)
	        		    		.setNegativeButton("Renunt", dialogClickListener).show();

			}
			else if (verif != 0){
				Toast.makeText(getApplicationContext(), 
  				  		"Trebuie sa reincarci chestionarele folosind butonul Menu", 
        			    Toast.LENGTH_LONG).show();	
			}
		
	}
			
	
	/**
	 * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no resource
	 * matches.
	 */
	public static int getImageId(Context context, String imageName) {
	    return context.getResources().getIdentifier("drawable/" + imageName, null, context.getPackageName());
	} 
	

	// Menu setup -------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.load_chest, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		
		switch (item.getItemId()) {

			case R.id.menRand:
				
				// insert questions
				db.open();
				// The menu entry runs the same RandomizeChestionare call as the first-load prompt.
				db.RandomizeChestionare();
				db.close();
				
			    
				break;
			
			default:
				break;
		}

		// Reports every item as handled, including unknown ones.
		return true;

	}
	@Override
	public void onBackPressed() {
	    Log.d("CDA", "onBackPressed Called");
	    
	    // Before a quiz starts the screen closes at once; afterwards a confirmation is required,
	    // and only "Da." cancels the timer and closes.
	    if (nextButton.getText().equals("START")) 
	    {
	    	finish();
	    }
	    else
	    {
	    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            switch (which){
	            case DialogInterface.BUTTON_POSITIVE:
	                //Yes button clicked
	            	timer.cancel();
        		    finish();
	                break;

	            case DialogInterface.BUTTON_NEGATIVE:
	                //No button clicked
	                break;
	            }
	        }
	    };

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("Esti sigur ca vrei sa termini acest chestionar?").setPositiveButton("Da.", dialogClickListener)
	        .setNegativeButton("Nu.", dialogClickListener).show();
 
	    }
	}
}
