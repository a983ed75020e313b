/*
 * Gives the app read and write access to a prebuilt SQLite file of abbreviations that ships as an
 * asset. The asset is copied into the app's databases folder, then opened through
 * SQLiteOpenHelper. Most methods are a search/count pair for one category, matching the
 * administration column of TABLE_ZALVALIO; a separate personal table supports count, max id,
 * insert, update and delete. The order that works is: construct, then copyDataBase, then open, and
 * only then update_acro or supprime_acro. Search and count methods get their own handle from the
 * helper. Every query overwrites the shared mcursor field, and every count overwrites icount.
 */
package com.zalvalio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CustomersDbAdapter extends SQLiteOpenHelper {
	/**
	 * Static, so every instance shares it and the most recently built adapter's context wins.
	 * copyDataBase needs it to reach the assets.
	 */
	private static Context myContext;
	/**
	 * Only open assigns this field, and update_acro and supprime_acro write through it. The search
	 * and count methods declare a local mDb that hides it, so calling them does not set it.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Holds the result of the latest count or max-id query; each of those methods overwrites it
	 * before returning it.
	 */
	int icount;

	/**
	 * This fixed path is under the package's own name, com.zalvalio. copyDataBase and open both
	 * build the file path from it, so it must stay in step with APPLICATION_ID.
	 */
	public static final String DATABASE_PATH = "/data/data/com.zalvalio/databases/";

	/**
	 * Used both as the helper's database name and as the asset name that copyDataBase reads, so
	 * the asset and the on-disk file share one name.
	 */
	private static final String DATABASE_NAME = "zalvalio.db";

	private static final String TABLE_ZALVALIO = "TABLE_ZALVALIO";

	private static final String TABLE_ZALVALIO_PERSO = "TABLE_ZALVALIO_PERSO";

	/**
	 * Raising this above the version stored in the existing file makes the helper call onUpgrade
	 * the next time a database is requested, and that copies the asset again.
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * Android's CursorAdapter requires a column with exactly this name.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_ADMINISTRATION = "administration";
	public static final String KEY_ABREVIATION = "abreviation";
	public static final String KEY_SIGNIFICATION = "signification";
	public static final String KEY_EXPLICATION = "explication";
	public static final String KEY_UNICODE = "unicode";

	/**
	 * Refers to the cursor from the latest query. Cursors returned by the search methods belong to
	 * the caller, who must close them; the next query replaces this reference but does not close
	 * the old cursor.
	 */
	Cursor mcursor;

	public CustomersDbAdapter(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Kept in the static field so the static copyDataBase can open assets without a Context
		// parameter.
		myContext = context;
	}

	/**
	 * Creates nothing. Every query expects TABLE_ZALVALIO and TABLE_ZALVALIO_PERSO to exist already
	 * in the file, which copyDataBase takes from the assets.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * This method is static but reads myContext, which only the constructor sets, so an adapter
	 * must be built before it runs. It overwrites the file at DATABASE_PATH + DATABASE_NAME with
	 * the zalvalio.db asset.
	 */
	public static void copyDataBase() throws IOException {
		// Throws IOException if no asset of that name is packaged, before any output file is
		// created.
		InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
		OutputStream myOutput = new FileOutputStream(DATABASE_PATH
				+ DATABASE_NAME);
		// The asset is copied in chunks of at most 2024 bytes. For a 5000-byte asset the loop
		// writes 2024, 2024 and then 952 bytes, and stops when read reports the end of the stream.
		byte[] buffer = new byte[2024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * The file must already exist at DATABASE_PATH + DATABASE_NAME, so copyDataBase has to run
	 * first; otherwise openDatabase throws an SQLiteException.
	 */
	public void open() throws SQLException {
		String myPath = DATABASE_PATH + DATABASE_NAME;

		// This first open only checks that the copied file can be opened read-write. The handle is
		// closed at once so the helper can manage the connection itself.
		mDb = SQLiteDatabase.openDatabase(myPath, null,
				SQLiteDatabase.OPEN_READWRITE);
		mDb.close();
		try {
			// Asking the helper for the database runs its version check, which can call onUpgrade.
			// The handle kept in mDb is the one that later update and delete calls use.
			mDb = this.getReadableDatabase();
		} catch (SQLiteException ex) {
			mDb = this.getReadableDatabase();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Copying replaces the whole file, so any rows added to the personal table are replaced by
		// the asset's contents. An IOException is only printed, and the upgrade goes on with
		// whatever file is left.
		if (newVersion > oldVersion) {
			Log.v("Database Upgrade", "Database version higher than old.");
			try {
				copyDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns EDUC rows of TABLE_ZALVALIO whose abbreviation matches the caller's LIKE pattern,
	 * sorted by abbreviation. The category and the pattern are passed as bound arguments, so
	 * neither is pasted into the SQL text.
	 */
	public Cursor searchtitre_education(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		// The pattern keeps SQLite's wildcards. For example, "AB%" matches every abbreviation that
		// starts with AB, and "%" matches all rows of the category.
		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "EDUC", titre_recherche });

		if (mcursor != null) {
			// On an empty result moveToFirst returns false and no row is current, so callers need
			// to check getCount or the move result before reading columns.
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	/**
	 * count(*) always yields exactly one row, so moveToFirst succeeds and column 0 holds the
	 * number of EDUC rows, or 0 if there are none.
	 */
	public int total_acro_educ() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb
				.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
						+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
						new String[] { "EDUC" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	/**
	 * Same query shape as searchtitre_education, restricted to the EMPLOI category.
	 */
	public Cursor searchtitre_emploi(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "EMPLOI", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	/**
	 * Counts rows tagged EMPLOI; the cursor is closed before the value is returned.
	 */
	public int total_acro_emploi() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb
				.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
						+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
						new String[] { "EMPLOI" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	/**
	 * Same search, restricted to rows whose administration is IMP.
	 */
	public Cursor searchtitre_impots(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "IMP", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	public int total_acro_impots() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb
				.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
						+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
						new String[] { "IMP" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	public Cursor searchtitre_divers(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "DIVER", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	public int total_acro_divers() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb
				.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
						+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
						new String[] { "DIVER" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	/**
	 * Same search, restricted to the INFORMATIQUE category.
	 */
	public Cursor searchtitre_informatique(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "INFORMATIQUE", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	public int total_acro_informatique() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb
				.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
						+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
						new String[] { "INFORMATIQUE" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	public Cursor searchtitre_international(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "INTERNATIONAL", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	public int total_acro_international() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb
				.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
						+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
						new String[] { "INTERNATIONAL" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	/**
	 * Same search, restricted to the SMS category.
	 */
	public Cursor searchtitre_sms(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "SMS", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	public int total_acro_sms() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
				new String[] { "SMS" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	public Cursor searchtitre_smiley(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "SMILEY", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	public int total_acro_smiley() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
				new String[] { "SMILEY" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	/**
	 * Same search, restricted to the GAMERS category.
	 */
	public Cursor searchtitre_gamers(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "GAMERS", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	public int total_acro_gamers() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
				new String[] { "GAMERS" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	public Cursor searchtitre_sante(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "SANTE", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	public int total_acro_SANTE() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		// SQLite's LIKE ignores ASCII case by default, so "sante" here matches the same rows as
		// the "SANTE" used by searchtitre_sante.
		mcursor = mDb.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
				new String[] { "sante" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	public Cursor searchtitre_police(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "POLICE", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	public int total_acro_police() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
				new String[] { "POLICE" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	/**
	 * Same search, restricted to the SPORT category.
	 */
	public Cursor searchtitre_sport(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
				+ KEY_ABREVIATION + " LIKE ?) ORDER BY " + KEY_ABREVIATION,
				new String[] { "SPORT", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	public int total_acro_sport() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ADMINISTRATION + " LIKE ?) ",
				new String[] { "SPORT" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	/**
	 * Searches TABLE_ZALVALIO across all categories. PERSO entries live in TABLE_ZALVALIO_PERSO and
	 * are not included.
	 */
	public Cursor searchtitre_total_liste(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("select" + " * FROM " + TABLE_ZALVALIO
				+ " where (" + KEY_ABREVIATION + " LIKE ?) ORDER BY "
				+ KEY_ABREVIATION, new String[] { titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	/**
	 * Counts every row of TABLE_ZALVALIO whatever its category, leaving out the personal table.
	 */
	public int total_BASE() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("SELECT count(*)" + " FROM " + TABLE_ZALVALIO,
				null);
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	/**
	 * Reads TABLE_ZALVALIO_PERSO rather than TABLE_ZALVALIO, counting only rows tagged "PERSO".
	 */
	public int total_acro_perso() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb.rawQuery("SELECT count(*)" + " FROM "
				+ TABLE_ZALVALIO_PERSO + " where (" + KEY_ADMINISTRATION
				+ " LIKE ?) ", new String[] { "PERSO" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	/**
	 * Returns the largest _id among PERSO rows of the personal table, stored in icount like the
	 * counts.
	 */
	public int get_last_id_perso() {
		SQLiteDatabase mDb = this.getReadableDatabase();

		// MAX over no rows yields a single row holding NULL, so moveToFirst still succeeds when
		// the personal table has no PERSO rows.
		mcursor = mDb.rawQuery("select MAX(_id)" + " FROM "
				+ TABLE_ZALVALIO_PERSO
				+ " where (" + KEY_ADMINISTRATION
				+ " LIKE ?) ", new String[] { "PERSO" });
		mcursor.moveToFirst();
		icount = mcursor.getInt(0);

		// returns the count

		mcursor.close();

		return icount;
	}

	/**
	 * Inserts into the personal table with a caller-chosen _id, always tagged "PERSO" so that the
	 * PERSO counts and searches find it. A separate writable handle is taken from the helper.
	 */
	public long createlexique_perso(int id, String abreviation,
			String signification, String explication) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, id);
		initialValues.put(KEY_ADMINISTRATION, "PERSO");
		initialValues.put(KEY_ABREVIATION, abreviation);
		initialValues.put(KEY_SIGNIFICATION, signification);
		initialValues.put(KEY_EXPLICATION, explication);

		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert(TABLE_ZALVALIO_PERSO, null, initialValues);
	}

	/**
	 * Same LIKE search as the category methods, but over TABLE_ZALVALIO_PERSO and only rows tagged
	 * PERSO.
	 */
	public Cursor searchtitre_perso(String titre_recherche) {
		SQLiteDatabase mDb = this.getReadableDatabase();

		mcursor = mDb
				.rawQuery("select" + " * FROM " + TABLE_ZALVALIO_PERSO
						+ " where (" + KEY_ADMINISTRATION + " LIKE ?) and  ("
						+ KEY_ABREVIATION + " LIKE ?) ORDER BY "
						+ KEY_ABREVIATION,
						new String[] { "PERSO", titre_recherche });

		if (mcursor != null) {
			mcursor.moveToFirst();
		}

		return mcursor;
	}

	/**
	 * Rewrites all editable columns of the row with that _id and puts back the "PERSO" tag. It
	 * uses the mDb field, so open must have run first.
	 */
	public long update_acro(int rowId, String acronym, String signification,
			String explication) {
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_ADMINISTRATION, "PERSO");
		initialValues.put(KEY_ABREVIATION, acronym);
		initialValues.put(KEY_SIGNIFICATION, signification);
		initialValues.put(KEY_EXPLICATION, explication);
		// rowId is an int, so concatenating it into the WHERE clause needs no quoting. The result
		// is the number of rows changed, 0 when no row has that id, widened to long.
		return mDb.update(TABLE_ZALVALIO_PERSO, initialValues, KEY_ID + " = "
				+ rowId, null);

	}

	/**
	 * Deletes the personal row with that _id through the handle set by open and returns how many
	 * rows were removed, 0 if the id is absent.
	 */
	public int supprime_acro(int rowId) {
		return mDb.delete(TABLE_ZALVALIO_PERSO, KEY_ID + "=" + rowId, null);
	}

}
