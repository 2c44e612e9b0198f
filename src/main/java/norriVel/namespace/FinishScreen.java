/*
 * Shows the result of a finished quiz, read as counts of right and wrong answers from the
 * database, and records it. Each first creation adds a History row of type 'o'. A passing score
 * also lets the user save a named 't' row, after which the screen closes. The message text built
 * in onCreate is posted to Facebook through FacebookConnector, which logs in first when no session
 * is valid. Network work runs on worker threads and reports back through mFacebookHandler.
 */
package norriVel.namespace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.util.Date;

public class FinishScreen extends Activity {
	private static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";
	private static final String FACEBOOK_PERMISSION = "publish_stream";
	private static final String TAG = "FacebookSample";
	/**
	 * Replaced in onCreate with the result text that postMessage sends.
	 */
	private static String MSG = "Facebook App Development Test - ";
	private FacebookConnector facebookConnector;
	private TextView loginStatus;
	/**
	 * Built at field time with this Activity as context, and opened only in onCreate and in the
	 * save listener.
	 */
	DBAdapter db = new DBAdapter(this);
	/**
	 * timp is the total number of seconds from the intent extra; rezultat and gresite are the
	 * counts read in onCreate and reused by the save listener.
	 */
	int timp=0;
	int rezultat=0;
	int gresite=0;
	
	
	
	/**
	 * Created with the Activity on its thread, so Runnables posted from worker threads run there
	 * and can touch views.
	 */
	private final Handler mFacebookHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_view);
		facebookConnector = new FacebookConnector(FACEBOOK_APPID, this,getApplicationContext(),new String[] {FACEBOOK_PERMISSION});
		loginStatus = (TextView) findViewById(R.id.txtFBLoginStatus);
		TextView txtRezultat = (TextView)findViewById(R.id.txtRezultat);
		TextView txtRezDescription = (TextView)findViewById(R.id.txtRezDescription);
		ImageView imgView=(ImageView)findViewById(R.id.imgView);
		TextView laSalvare = (TextView)findViewById(R.id.laSalvare);
		Button butSave = (Button)findViewById(R.id.butSave);
		ImageButton butShare = (ImageButton)findViewById(R.id.butShare);
		Button butBack = (Button)findViewById(R.id.butGoToMenu);
		
		
		butSave.setOnClickListener(butSaveNumeListener);
		butBack.setOnClickListener(butBackListener);
		butShare.setOnClickListener(butShareListener);
		EditText txtNume = (EditText)findViewById(R.id.txtNumePers);
		Bundle b = getIntent().getExtras();
		// A missing extra defaults to 0.
		timp = b.getInt("timp", 0);
		// Example: timp 135 gives 2 minutes and 15 seconds.
		long minute=timp/60;
		long secunde=timp%60;
		db.open();
		rezultat=db.getNrRaspCorect();
		gresite=db.getNrRaspGresit();
		// Fewer than 22 correct answers is a fail: 21 fails and 22 passes.
		if(rezultat<22)
		{
			MSG="Am realizat doar "+rezultat+" puncte pe un chestionar in aplicatia Android Scoala Auto. Am gresit "+gresite+" intrebari.";
			txtRezultat.setText(R.string.pierdut);
			txtRezDescription.setText("Ai gresit "+gresite+" intrebari. Ai realizat doar "+rezultat+" puncte");
			// Uses the singular word for exactly one point.
			if(rezultat==1)
			{
			txtRezDescription.setText("Ai gresit "+gresite+" intrebari. Ai realizat doar "+rezultat+" punct");
			}
			imgView.setImageResource(R.drawable.cancel);
			// A failed result cannot be saved under a name.
			butSave.setVisibility(View.INVISIBLE);
			txtNume.setVisibility(View.INVISIBLE);
			laSalvare.setVisibility(View.INVISIBLE);
			
		}
		else
		{
			MSG="Am realizat "+rezultat+" de puncte in "+minute+ " minute si "+secunde+" secunde la un chestionar in aplicatia Android Scoala Auto.";
			txtRezultat.setText(R.string.reusit);
			txtRezDescription.setText("Ai realizat "+rezultat+ " puncte in "+minute+ " minute si "+secunde+ " secunde." );
		}
		db.close();
		db.open();
		String data = DateFormat.getDateTimeInstance().format(new Date());
		// Only the first creation adds the History row of type "o"; a re-creation (such as a
		// rotation) comes with savedInstanceState and adds none.
		if (savedInstanceState == null)
			db.insertHistory("Anonim", rezultat, timp, data,"o");
		db.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.share_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		/* Handle item selection */
		switch (item.getItemId()) {
		case R.id.menShare:
			postMessage();
			break;
		case R.id.menClear:
			clearCredentials();
			updateLoginStatus();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Passes the login result back so that a Facebook login started by postMessage can
		  // finish.
		  facebookConnector.getFacebook().authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the shown session state each time the screen returns, for example after a
		// login.
		updateLoginStatus();
	}

	public void updateLoginStatus() {
		loginStatus.setText("Logged into Facebook : " + facebookConnector.getFacebook().isSessionValid());
	}

	private String getFacebookMsg() {
		return MSG;
	}

	
	
	/**
	 * Post a message on the wall
	 */
	public void postMessage() {
		// With a valid session the post goes out at once. Otherwise a listener posts after login
		// succeeds, and a failed login posts nothing.
		if (facebookConnector.getFacebook().isSessionValid()) {
			postMessageInThread();
		} else {
			SessionEvents.AuthListener listener = new SessionEvents.AuthListener() {
				public void onAuthSucceed() {
					postMessageInThread();
				}
				public void onAuthFail(String error) {
				}
			};
			SessionEvents.addAuthListener(listener);
			facebookConnector.login();
		}
	}

	/**
	 * Post a message on the wall in a thread
	 */
	private void postMessageInThread() {
		// The post runs off the main thread. The confirmation toast goes back through
		// mFacebookHandler, and any exception is only logged.
		Thread t = new Thread() {
			public void run() {
				try {
					facebookConnector.postMessageOnWall(getFacebookMsg());
					mFacebookHandler.post(mUpdateFacebookNotification);
				} catch (Exception ex) {
					Log.e(TAG, "Error sending msg", ex);
				}
			}
		};
		t.start();
	}

	private void clearCredentials() {
		// Logout makes network calls, so it runs on its own thread. When it ends, the status is
		// shown again through mFacebookHandler.
		Thread t = new Thread() {
			public void run() {
				try {
					facebookConnector.getFacebook().logout(getApplicationContext());
					mFacebookHandler.post(new Runnable() {
						public void run() {
							updateLoginStatus();
						}
					});
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * Reachable only on a pass, since the button is hidden otherwise. Adds a 't' row with the
	 * typed name, the same score and the same time, then closes the screen. On any exception the
	 * message is shown and the screen stays open.
	 */
	private View.OnClickListener butSaveNumeListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
			   		         	
	         	db.open();
	         	EditText txtNume = (EditText)findViewById(R.id.txtNumePers);
	         	String nume=txtNume.getText().toString();
	         	String data = DateFormat.getDateTimeInstance().format(new Date());
	         	db.insertHistory(nume, rezultat, timp, data,"t");
	         	db.close();
	         	Context context = getApplicationContext();
	         	CharSequence text = "Salvare reustia!";
	         	int duration = Toast.LENGTH_SHORT;
	         	Toast toast = Toast.makeText(context, text, duration);
	         	toast.show();
	         	finish();
			}
	         catch (Exception exc)
		        {
		        	Context context = getApplicationContext();
		        	CharSequence text = exc.getMessage();
		        	int duration = Toast.LENGTH_LONG;
		        	Toast toast = Toast.makeText(context, text, duration);
		        	toast.show();	    
		        }
		
		}
	};	
	
	
	private View.OnClickListener butBackListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
			
		
		}
	};
	
	/**
	 * Takes the same path as the Share menu item.
	 */
	private View.OnClickListener butShareListener = new View.OnClickListener() {
		public void onClick(View v) {
			postMessage();
			
		
		}
	};
	
	
	
	/**
	 * Runs on the main thread through mFacebookHandler after a successful post.
	 */
	final Runnable mUpdateFacebookNotification = new Runnable() {
		public void run() {
    		Toast.makeText(getBaseContext(), 
				"Facebook updated !",
				Toast.LENGTH_LONG).show();
    	}
	};
	
	
}
