/*
 * Opens a local SQLite database and, on its first open, builds it by running the statements of a
 * bundled SQL asset. Every getter goes through one helper that returns a single column as text.
 * Gateway rows are read unfiltered, SubCategory rows by GatewayID and SubCategory2 rows by
 * SubCatID, each sorted by ID, so lists from one level line up index by index.
 */
package com.CYRAVIO.PaymentGateway;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's database of gateways, made on first use from assets/gateways.sql. Gateway holds the
 * main list, SubCategory the entries of a gateway and SubCategory2 the entries of a SubCategory.
 * Every getter of one level returns its rows in ID order, so the activities' parallel arrays match.
 */
public class MyDataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "PaymentGateway.db";
	private static final int DATABASE_VERSION = 1;
	private static final String SCHEMA_ASSET = "gateways.sql";

	/**
	 * Kept for reading the asset, because onCreate runs on the first getReadableDatabase or
	 * getWritableDatabase call, not in the constructor.
	 */
	private final Context context;

	public MyDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Splits on a semicolon followed by optional whitespace and then a line break or the end
		// of input, so a semicolon inside a line stays in its statement; each piece goes to
		// execSQL alone, since execSQL runs one statement.
		try (InputStream in = context.getAssets().open(SCHEMA_ASSET);
				Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";\\s*(\\n|$)")) {
			while (statements.hasNext()) {
				db.execSQL(statements.next());
			}
		} catch (IOException e) {
			// A missing or unreadable asset surfaces from the first database open rather than
			// being swallowed.
			throw new IllegalStateException("Cannot read " + SCHEMA_ASSET, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<String> getTitle() {
		return column("SELECT Title FROM Gateway ORDER BY ID");
	}

	/**
	 * IDs come back as text in the same order as getTitle, so index i of both lists is one row.
	 */
	public List<String> getGatewayLogo() {
		return column("SELECT ID FROM Gateway ORDER BY ID");
	}

	public List<String> getSubCat() {
		return column("SELECT SubCat FROM Gateway ORDER BY ID");
	}

	public List<String> getURLMain() {
		return column("SELECT URL FROM Gateway ORDER BY ID");
	}

	public void updateIsUsed(int id) {
		// The id is bound as an argument; repeating the call leaves the flag at 1, and an id with
		// no row changes nothing.
		getWritableDatabase().execSQL("UPDATE Gateway SET IsUsed = 1 WHERE ID = ?",
				new Object[] { id });
	}

	public List<String> getSubCatList(int gatewayID) {
		return column("SELECT Title FROM SubCategory WHERE GatewayID = ? ORDER BY ID", gatewayID);
	}

	public List<String> getSubCatID(int gatewayID) {
		return column("SELECT ID FROM SubCategory WHERE GatewayID = ? ORDER BY ID", gatewayID);
	}

	public List<String> getSubCat(int gatewayID) {
		return column("SELECT SubCat FROM SubCategory WHERE GatewayID = ? ORDER BY ID", gatewayID);
	}

	public List<String> getSubCatURL(int gatewayID) {
		return column("SELECT URL FROM SubCategory WHERE GatewayID = ? ORDER BY ID", gatewayID);
	}

	public List<String> getSubCatList2(int subCatID) {
		return column("SELECT Title FROM SubCategory2 WHERE SubCatID = ? ORDER BY ID", subCatID);
	}

	public List<String> getSubCatURL2(int subCatID) {
		return column("SELECT URL FROM SubCategory2 WHERE SubCatID = ? ORDER BY ID", subCatID);
	}

	/** The first column of every row that the query returns, as text. */
	private List<String> column(String sql, int... args) {
		// rawQuery takes placeholder values as strings; with no arguments the array is empty,
		// which suits queries with no placeholder.
		String[] selectionArgs = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			selectionArgs[i] = String.valueOf(args[i]);
		}
		List<String> values = new ArrayList<String>();
		try (Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs)) {
			while (cursor.moveToNext()) {
				// Integer columns such as ID are read as text here; a query matching nothing
				// yields an empty list.
				values.add(cursor.getString(0));
			}
		}
		return values;
	}
}
