/*
 * Wraps a SQLite database that ships as an app asset: createDataBase opens through the helper so
 * the file exists, then overwrites it with the asset copy, and checkDataBase tells whether a
 * read-write file is already there. open() stores a handle in the db field that every insert,
 * update, count, delete and list method uses, so it must run before them, and close() releases it.
 * RandomizeChestionare deals Questions rows into quizzes of 26 and getChestionar reads one quiz
 * back. Answers go to Chestionar for scoring, while History, CodRutier and Drepturi hold results,
 * articles and menu rights.
 */
package norriVel.namespace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DBAdapter extends SQLiteOpenHelper {
	/**
	 * Joined with DB_NAME in checkDataBase, copyDataBase, open and the cleanup in createDataBase,
	 * so all four act on the same file.
	 */
	private static String DB_PATH = "/data/data/norriVel.namespace/databases/";
	private static String DB_NAME = "ibg_scoala";
	/**
	 * Set by open() and null until then, so calling any query or insert method first throws a
	 * NullPointerException.
	 */
	private SQLiteDatabase db;
	private final Context myContext;
	private final int fullApp=0;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DBAdapter(Context context) {

		// Version 1 with empty onCreate and onUpgrade: the schema comes entirely from the copied
		// asset, not from SQL run here.
		super(context,DB_NAME, null, 1);
		this.myContext = context;   
	}


	/**
	 * Creeaza o baza de date goala in sistemul de executie si o suprascrie cu baza de date existenta
	 * */
	public void createDataBase() throws IOException{
		//se apeleaza metoda getReadableDatabase
		//pentru a crea o baza de date libera
		this.getReadableDatabase();

		// A failed copy removes the empty or partial file, so a later start copies again, and the
		// caller gets the exception.
		try {
			//se copiaza baza de date existenta
			copyDataBase();
		} catch (IOException e) {
			// The copy overwrites the file the helper just created, so a failure can leave it
			// empty or partial.
			Log.e("exc",e.getMessage());
			new File(DB_PATH + DB_NAME).delete();
			throw e;
		}
	}

	/**
	 * Verifica daca baza de date exista
	 * @return true in caz de succes, false in caz contrar
	 */
	public boolean checkDataBase(){
		SQLiteDatabase checkDB = null; //initializare cu null pentru a evita eroarea NullPointRefException

		try{
			String myPath = DB_PATH + DB_NAME;
			// Any failure to open read-write, not only a missing file, is logged and reported as
			// false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

		}catch(Exception e){
			//baza de date nu exista
			Log.e("exc","Baza de date nu exista");
		}

		// The handle is only a probe, so it is closed at once.
		if(checkDB != null){
			checkDB.close(); //daca baza de date exista, se inchide
		}

		return checkDB != null ? true : false; //retur true sau false
	}

	/**
	 * Copiaza baza de date din folder-ul assets in site-ul default corespunzator
	 * unei aplicatii create
	 * */
	private void copyDataBase() throws IOException{

		//deschidere fisier locale ca si stream de intrare 
		InputStream myInput = myContext.getAssets().open(DB_NAME);

		//calea la baza de date falsa (cea noua creeata, goala)
		String outFileName = DB_PATH + DB_NAME;

		//  fisier gol pe care sa scrie baza de date [noua creeata] pe ea
		OutputStream myOutput = new FileOutputStream(outFileName);

		//transfer biti de la baza de date existenta pe cea goala
		byte[] buffer = new byte[1024];
		int length;
		try {
			// read returns -1 at end of stream, which ends the loop. Each chunk of up to 1024
			// bytes is written with its real length, so a short last read writes no stale buffer
			// bytes. Example: a 2500-byte asset is written as 1024, 1024 and 452 bytes.
			while ((length = myInput.read(buffer))>0){
				myOutput.write(buffer, 0, length);
			}

			//salvare fisier nou creeat
			myOutput.flush();
		} finally {
			// Runs on success and on failure, so both streams are closed even when a read or write
			// throws, and the exception still reaches createDataBase.
			myOutput.close();
			myInput.close();
		}
	}

	public void open() throws SQLException{

		//deschidere baza de date
		String myPath = DB_PATH + DB_NAME;
		// Opens the path directly rather than through the helper, so this handle is separate from
		// the one getReadableDatabase gives; close() shuts both.
		db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

	}

	@Override
	public synchronized void close() {

		// The null check covers close() called without a prior open().
		if(db != null)
			db.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}



	/**
	 * Stores one answer for a question; getNrRaspCorect and getNrRaspGresit later compare Raspuns
	 * to Corect. Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
	 */
	public long insertRaspuns(int idQuestion, String Raspuns, String Corect) {
		ContentValues values = new ContentValues();
		values.put("id_question", idQuestion);
		values.put("Raspuns", Raspuns);
		values.put("Corect", Corect);

		return db.insert("Chestionar", null, values);
	}

	/**
	 * Type marks the row kind: FinishScreen writes 'o' for each finished quiz under the name
	 * Anonim and 't' when a name is saved, and the count and list methods filter on those letters.
	 */
	public long insertHistory(String nume, int rezultat, int timp, String data, String tip) {
		ContentValues values = new ContentValues();
		values.put("Name", nume);
		values.put("Result", rezultat);
		values.put("Minutes", timp);
		values.put("Data", data);
		values.put("Type", tip);

		return db.insert("History", null, values);
	}

	public long insertCodRutier(String categ, String articol) {
		ContentValues values = new ContentValues();
		values.put("Categ", categ);
		values.put("Articol", articol);

		return db.insert("CodRutier", null, values);
	}

	public long insertDrepturi(String Meniu, String Drept) {
		ContentValues values = new ContentValues();
		values.put("Meniu", Meniu);
		values.put("Drept", Drept);

		return db.insert("Drepturi", null, values);
	}

	/**
	 * Sets the quiz number of the Questions row whose _id equals id and returns the number of rows
	 * changed, which is 0 when no row matches.
	 */
	public long updateQuestion(String id, int chest)
	{
		ContentValues cvalues = new ContentValues();
		cvalues.put("Chestionar", chest); 


		long rs= db.update("Questions", cvalues,"_id=?", new String[] {id});
		return rs;
	}

	public int getNrQuestions()
	{
		int contor=0;
		// COUNT(Question) skips rows whose Question is NULL.
		Cursor cursor = db.rawQuery("SELECT COUNT(Question) FROM Questions", null);

		if (cursor.moveToFirst()){
			contor = cursor.getInt(0);
		} 
		cursor.close();
		return contor;
	}



	public int getMax()
	{
		// Aggregate queries always give exactly one row, so moveToFirst succeeds even on an empty
		// table.
		Cursor cursor = db.rawQuery("SELECT max(_id) FROM Questions", null);
		cursor.moveToFirst();
		int id = cursor.getInt(0);
		cursor.close();
		return id;
	}

	public int getMin()
	{
		Cursor cursor = db.rawQuery("SELECT Min(_id) FROM Questions", null);
		cursor.moveToFirst();
		int id = cursor.getInt(0);
		cursor.close();
		return id;
	}

	public int getNrRaspCorect()
	{
		// Counts rows where the stored answer equals the correct one; FinishScreen uses this count
		// as the score.
		Cursor cursor = db.rawQuery("SELECT count(_id) FROM Chestionar where Raspuns=Corect", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public int getNrRaspGresit()
	{
		// Counterpart of getNrRaspCorect. Rows where either column is NULL match neither
		// comparison, so the two counts can add up to less than the row count.
		Cursor cursor = db.rawQuery("SELECT count(_id) FROM Chestionar where Raspuns!=Corect", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public void deleteQuestions()
	{
		db.execSQL("delete from Questions");
	}

	public void deleteDrepturi()
	{
		db.execSQL("delete from Drepturi");
	}

	public void deleteCodRutier()
	{
		db.execSQL("delete from CodRutier");
	}

	public void deleteRaspChestionar()
	{
		// Clears all stored answers, which resets both counts used for scoring.
		db.execSQL("delete from Chestionar");
	}

	public void deleteIndicatoare()
	{
		db.execSQL("delete from Indicatoare");	
	}

	public int getCountHistoryTop()
	{
		// 't' rows are those saved with a name from FinishScreen.
		Cursor cursor = db.rawQuery("SELECT count(_id) FROM History where Type='t'", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public int getCountHistoryOrder()
	{
		Cursor cursor = db.rawQuery("SELECT count(_id) FROM History where Type='o'", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public int getCountHistory()
	{
		Cursor cursor = db.rawQuery("SELECT count(_id) FROM History", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public int getCountDrepturi()
	{
		Cursor cursor = db.rawQuery("SELECT count(_id) FROM Drepturi", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public int getCountCodRutier(String categ)
	{
		// The category is bound as a parameter, so any text is matched literally.
		Cursor cursor = db.rawQuery("SELECT count(_id) FROM CodRutier where Categ=?", new String[] {categ});
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public String[][] getHistoryTop()
	{
		// The array is sized by a separate count with the same filter and filled in cursor order,
		// highest Result first. An empty table gives a zero-length array. Each row holds Name,
		// Result and Minutes as text.
		int nrRows=this.getCountHistoryTop();
		String[][] results = new String[nrRows][3];
		int contor=0;
		Cursor cursor = db.rawQuery("SELECT Name,Result,Minutes FROM History where Type='t' order by Result desc", null);
		if (cursor.moveToFirst()) {	
			results[contor][0] = cursor.getString(0);
			results[contor][1] = cursor.getString(1);
			results[contor][2] = cursor.getString(2);
			contor++;
			while (cursor.moveToNext()) {
				results[contor][0] = cursor.getString(0);
				results[contor][1] = cursor.getString(1);
				results[contor][2] = cursor.getString(2);
				contor++;
			}
		} 
		cursor.close();
		return results;
	}

	public String[][] getHistoryOrder()
	{
		int nrRows=this.getCountHistoryOrder();
		String[][] results = new String[nrRows][3];
		int contor=0;
		// Data holds a formatted date string, so this sort follows text order, not time order.
		Cursor cursor = db.rawQuery("SELECT Data,Result,Minutes FROM History where Type='o' order by Data desc", null);
		if (cursor.moveToFirst()) {	
			results[contor][0] = cursor.getString(0);
			results[contor][1] = cursor.getString(1);
			results[contor][2] = cursor.getString(2);
			contor++;
			while (cursor.moveToNext()) {
				results[contor][0] = cursor.getString(0);
				results[contor][1] = cursor.getString(1);
				results[contor][2] = cursor.getString(2);
				contor++;
			}
		} 
		cursor.close();
		return results;
	}

	public String[][] getHistory()
	{
		int nrRows=this.getCountHistory();
		// Six columns per row, in select order: _id, Name, Result, Minutes, Data, Type.
		String[][] results = new String[nrRows][6];
		int contor=0;
		Cursor cursor = db.rawQuery("SELECT _id,Name,Result,Minutes,Data,Type FROM History", null);
		if (cursor.moveToFirst()) {	
			results[contor][0] = cursor.getString(0);
			results[contor][1] = cursor.getString(1);
			results[contor][2] = cursor.getString(2);
			results[contor][3] = cursor.getString(3);
			results[contor][4] = cursor.getString(4);
			results[contor][5] = cursor.getString(5);
			contor++;
			while (cursor.moveToNext()) {
				results[contor][0] = cursor.getString(0);
				results[contor][1] = cursor.getString(1);
				results[contor][2] = cursor.getString(2);
				results[contor][3] = cursor.getString(3);
				results[contor][4] = cursor.getString(4);
				results[contor][5] = cursor.getString(5);
				contor++;
			}
		} 
		cursor.close();
		return results;
	}

	public String[][] getDrepturi()
	{
		int nrRows=this.getCountDrepturi();
		String[][] results = new String[nrRows][2];
		int contor=0;
		Cursor cursor = db.rawQuery("SELECT Meniu,Drept FROM Drepturi", null);
		if (cursor.moveToFirst()) {	
			results[contor][0] = cursor.getString(0);
			results[contor][1] = cursor.getString(1);
			contor++;
			while (cursor.moveToNext()) {
				results[contor][0] = cursor.getString(0);
				results[contor][1] = cursor.getString(1);
				contor++;
			}
		} 
		cursor.close();
		return results;
	}

	public void deleteHistory(String tip)
	{
		// Deletes only rows of the given type, such as 't' or 'o'.
		db.execSQL("delete from History where Type=?", new Object[] {tip});
	}


	public void RandomizeChestionare()
	{
		// Gathers every question id, shuffles them, then numbers the quizzes in blocks of 26.
		String[] IDs = new String[this.getNrQuestions()];
		int contor=0;
		int nrRows=this.getNrQuestions();
		Cursor cursor = db.rawQuery("SELECT _id FROM Questions", null);
		if (cursor.moveToFirst()) {	
			IDs[contor]=cursor.getString(0);
			while (cursor.moveToNext()) {
				contor++;
				IDs[contor]=cursor.getString(0);
			}
		}
		cursor.close();
		// Arrays.asList is backed by IDs, so shuffling the list reorders the array itself; toArray
		// then copies the same order back.
		List<String> shuffleIDs = Arrays.asList(IDs);
		Collections.shuffle(shuffleIDs);
		Collections.shuffle(shuffleIDs);
		shuffleIDs.toArray(IDs);
		contor=0;
		// fiecare grup de 26 de intrebari formeaza un chestionar
		for(int i=0; i<nrRows; i++)
		{
			// contor rises at i = 0, 26, 52 and so on, so each block of 26 shuffled ids gets the
			// next quiz number, starting at 1. Example: 60 questions give quiz 1 to ids 0–25, quiz
			// 2 to ids 26–51 and quiz 3 to the last 8.
			if(i%26==0)
			{
				contor++;				
			}
			// One update statement is run per question.
			this.updateQuestion(IDs[i], contor);
		}
	}

	public String[][] getChestionar(int chest)
	{
		// Room for 27 questions of 8 columns: Question, Rasp1, Rasp2, Rasp3, Corect, picture, _id
		// and explic. Rows beyond those found stay null.
		String[][] results = new String[27][8];
		int contor=0;
		Cursor cursor = db.rawQuery("SELECT Question,Rasp1,Rasp2,Rasp3,Corect,picture,_id,explic FROM Questions WHERE Chestionar = '"+chest+"'", null);
		if (cursor.moveToFirst()) {	
			results[contor][0] = cursor.getString(0);
			results[contor][1] = cursor.getString(1);
			results[contor][2] = cursor.getString(2);
			results[contor][3] = cursor.getString(3);
			results[contor][4] = cursor.getString(4);
			results[contor][5] = cursor.getString(5);
			results[contor][6] = cursor.getString(6);
			results[contor][7] = cursor.getString(7);
			// moveToNext runs before the bound check and contor is raised inside the loop, so
			// filling stops after index 26, at most 27 rows.
			while (cursor.moveToNext()&&contor<26) {
				contor++;
				results[contor][0] = cursor.getString(0);
				results[contor][1] = cursor.getString(1);
				results[contor][2] = cursor.getString(2);
				results[contor][3] = cursor.getString(3);
				results[contor][4] = cursor.getString(4);
				results[contor][5] = cursor.getString(5);
				results[contor][6] = cursor.getString(6);	
				results[contor][7] = cursor.getString(7);
			}
		} 
		cursor.close();
		return results;
	}


	public int VerificaIntrebari()
	{
		int count=0;
		// COUNT(*) yields one row, so moveToNext lands on it.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Questions where Chestionar =''", null);
		cursor.moveToNext(); 
		count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public int VerificaCodRutier()
	{
		int count=0;
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM CodRutier", null);
		cursor.moveToNext(); 
		count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public String[] getCodRutier(String categ)
	{
		int nrRows=this.getCountCodRutier(categ);
		// Holds the articles of one category in _id order, sized by getCountCodRutier with the
		// same filter.
		String[] results = new String[nrRows];
		int contor=0;
		Cursor cursor = db.rawQuery("SELECT Articol FROM CodRutier where Categ=? order by _id", new String[] {categ});
		if (cursor.moveToFirst()) {	
			results[contor] = cursor.getString(0);
			contor++;
			while (cursor.moveToNext()) {
				results[contor] = cursor.getString(0);
				contor++;
			}
		} 
		cursor.close();
		return results;
	}

	public String VerificaDrepturi(String Meniu)
	{
		// "0" is returned when no row exists for the menu; when there are several rows, only the
		// first is read.
		String drept="0";
		Cursor cursor = db.rawQuery("SELECT Drept FROM Drepturi where Meniu=?", new String[] {Meniu});
		if (cursor.moveToFirst()) {	
			drept = cursor.getString(0);
		} 
		return drept;
	}

	
	
	
}
