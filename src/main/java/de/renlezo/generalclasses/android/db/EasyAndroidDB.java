package de.renlezo.generalclasses.android.db;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.EasyXML;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Wraps an SQLiteOpenHelper. Each helper method asks it for a database and reads only what it
 * needs from the cursor. The cursor or compiled statement is closed in a finally block, so it is
 * released on failure too. createDB is static and builds the schema from an XML raw resource.
 */
public class EasyAndroidDB {

	private static final String XML_ROOT_NODE_NAME = "initDB";
	private static final String VERSION_ATTRIBUTE_NAME = "version";
	private SQLiteOpenHelper db;
	
	public EasyAndroidDB(SQLiteOpenHelper db) throws Exception {
		// Checked once here, so the other methods use db without a null check.
		if (db == null) {
			throw new Exception("db may not be null");
		}
		this.db = db;
	}

	/**
	 * Reads the "statement" children of the single "initDB" root of the raw resource into creator
	 * statements. Throws if the resource cannot be opened or parsed, or if its version is not "1".
	 */
	private static List<EasyAndroidDBCreatorStatement> readDBCreatorStatements(Resources resources, int resourceId) throws Exception {
		List<EasyAndroidDBCreatorStatement> ret = new ArrayList<EasyAndroidDBCreatorStatement>();

		InputStream inputStream;
		try {
			inputStream = resources.openRawResource(resourceId);
		} catch (Exception ex) {
			throw new Exception("Could not open ressorce with id " + resourceId, ex);
		}

		Document doc;
		try {
			try {
				doc = EasyXML.getXMLDocument(inputStream);
			} catch (Exception ex) {
				throw new Exception("Could not read document.", ex);
			}
		} finally {
			// The stream is closed whether or not parsing succeeds. It is closed after the
			// document is built, so the parsed document must not need the stream afterwards.
			if (inputStream != null) {
				inputStream.close();
			}
		}

		Node rootStatement = EasyXML.getSingleNode(doc, XML_ROOT_NODE_NAME);

		// Only the exact text "1" is accepted. Any other version value fails the whole resource
		// before a single statement is read.
		if (!"1".equals(EasyXML.getAttribute(rootStatement, VERSION_ATTRIBUTE_NAME))) {
			throw new Exception("Unknown version: " + EasyXML.getAttribute(rootStatement, VERSION_ATTRIBUTE_NAME));
		}
		// Statements keep document order. That order decides which statements run first within
		// each pass of createDB.
		for(Node node : EasyXML.getAllNodes(rootStatement, "statement")) {
			ret.add(EasyAndroidDBCreatorStatement.createFromXMLNode(node));
		}
		
		return ret;
	}

	/**
	 * Runs every statement from the resource exactly once, each only after all the names it
	 * depends on have been created. resources is checked up front because the resource must be
	 * opened before anything else happens.
	 */
	public static void createDB(SQLiteDatabase db, Resources resources, int resourceId) throws Exception {
		if (resources == null) {
			throw new Exception("Passed argument resources is null");
		}
		List<EasyAndroidDBCreatorStatement> allStatements = readDBCreatorStatements(resources, resourceId);
		Set<String> alreadyCreatedTables = new TreeSet<String>();
		// Runs passes over all statements until every name is in alreadyCreatedTables. A name is
		// added as soon as its statement runs, so a statement can depend on one executed earlier
		// in the same pass. Example: list order C, B, A, where B needs A and C needs B. Pass one
		// runs only A, pass two runs B, and pass three runs C. In the order A, B, C all three run
		// in the first pass.
		while (allStatements.size() > alreadyCreatedTables.size()){
			int cntStatementsExecuted = 0;
			for(EasyAndroidDBCreatorStatement dbStatement : allStatements){
				if (alreadyCreatedTables.contains(dbStatement.getName())) {
					continue;
				}
				if (dbStatement.dependenciesOk(alreadyCreatedTables)){
					try {
						// Statements already executed in this or earlier passes stay applied when
						// a later one fails. Nothing is undone here.
						executeStatement(dbStatement, db);
					} catch (Exception ex) {
						throw new Exception("Could not execute statetment '" + dbStatement + "'", ex);
					}

					// Recorded only after all of the statement's commands succeeded, so a failing
					// statement never counts as created.
					alreadyCreatedTables.add(dbStatement.getName());
					cntStatementsExecuted++;
				}
			}
			
			// A pass that runs nothing means every remaining statement waits on a name that is
			// never added, for example through a cycle or a dependency no statement provides.
			// Throwing here stops the while loop from repeating the same pass forever. The message
			// lists all statements, not only the open ones.
			if (cntStatementsExecuted == 0){
				throw new Exception("Could not execute all statements due to dependencies. Open statements: " + EasyUtil.toString(allStatements, "\n - ", "", ""));
			}
		}
	}

	private static void executeStatement(EasyAndroidDBCreatorStatement dbStatement, SQLiteDatabase db) throws Exception {
		// The commands of one statement run in the given order. The first failing command stops
		// the rest, and the commands before it stay executed.
		for(String sqlCommand : dbStatement.getStatements()){
			try {
				db.execSQL(sqlCommand);
			} catch (Exception ex) {
				throw new Exception("Could not execute SQL >>" + sqlCommand + "<<", ex);
			}
		}
	}

	/**
	 * Asks the helper on every call. This class keeps no database reference of its own.
	 */
	public SQLiteDatabase getReadableDatabase() {
		return db.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDatabase() {
		return db.getWritableDatabase();
	}

	/**
	 * Binds <code>value</code> at index <code>param1</code> of <code>statement</code> if not null. Else it gets a null value <br>
	 * Note that the index starts with 1!
	 */
	public void bindLongOrNull(SQLiteStatement statement, int param1, Long value) throws Exception{
		if (value == null){
			statement.bindNull(param1);
		} else{
			statement.bindLong(param1, value);
		}
	}

	/**
	 * Binds <code>value</code> at index <code>param1</code> of <code>statement</code> if not null. Else it gets a null value <br>
	 * Note that the index starts with 1!
	 */
	public void bindLongOrNull(SQLiteStatement statement, int param1, Integer value) throws Exception{
		if (value == null){
			statement.bindNull(param1);
		} else{
			// Unboxes the Integer and widens it to long. Every int value fits in a long, so
			// nothing is lost.
			statement.bindLong(param1, (long)(int)value);
		}
	}

	/**
	 * Binds <code>value</code> at index <code>param1</code> of <code>statement</code><br>
	 * Note that the index starts with 1!
	 */
	public void bindLong(SQLiteStatement statement, int param1, long value) throws Exception{
		statement.bindLong(param1, value);
	}

	/**
	 * Gets the value of the given column in the current row of the cursor as Long. Returns null if the value is SQL NULL
	 */
	public Long getLongOrNull(Cursor cursor, int columnNumberOnNextValue) throws Exception{
		// Checked first because Cursor.getLong cannot return null for an SQL NULL.
		if (cursor.isNull(columnNumberOnNextValue)){
			return null;
		}else{
			return cursor.getLong(columnNumberOnNextValue);
		}
	}

	/**
	 * Executes a query with or without parameters and returns the value in the first row in column 0 as double. Returns <code>null</code> if there is no row or the value in SQL is null.
	 * Note that the handling of parameters is not ensured if mQuery contains more than one wildcard. Try to use {@link #getSingleStringQueryValue(String, String)} in this case 
	 * @throws Exception 
	 */
	public Double getSingleDoubleQueryValue(String query, final long param1Long) throws Exception {
		Double ret = null;

		Cursor c = null;
		try {
			try {
				// rawQuery takes only String arguments, so the long is passed as its decimal text.
				// For example, 42 becomes "42".
				c = this.getReadableDatabase().rawQuery(query, new String[] { "" + param1Long });

				// Only the first row is read and any further rows are ignored. moveToFirst is
				// false for an empty result, so ret then stays null.
				if ((c.moveToFirst()) && (!c.isNull(0))) {
					ret = c.getDouble(0);
				}
			} catch (Exception ex) {
				throw new Exception("Could not execute query >>" + query + "<<, param1 = " + param1Long, ex);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * Executes a query with or without parameters and returns the value in the first row in column 0 as String. Returns <code>null</code> if there is no row or the value in SQL is null.
	 * Note that the handling of parameters is not ensured if mQuery contains more than one wildcard. Try to use {@link #getSingleStringQueryValue(String, String)} in this case 
	 * @throws Exception 
	 */
	public String getSingleStringQueryValue(String query, final long param1Long) throws Exception {
		String ret = null;

		Cursor c = null;
		try {
			try {
				c = this.getReadableDatabase().rawQuery(query, new String[] { "" + param1Long });

				if ((c.moveToFirst()) && (!c.isNull(0))) {
					ret = c.getString(0);
				}
			} catch (Exception ex) {
				throw new Exception("Could not execute query >>" + query + "<<, param1 = " + param1Long, ex);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * Executes a query with or without parameters and returns the value in the first row in column 0 as String. Returns <code>null</code> if there is no row or the value in SQL is null.
	 * Note that the handling of parameters is not ensured if mQuery contains more than one wildcard. Try to use {@link #getSingleStringQueryValue(String, String)} in this case 
	 * @throws Exception 
	 */
	public String getSingleStringQueryValue(String query, final String param1) throws Exception {
		String ret = null;

		Cursor c = null;
		try {
			try {
				// param1 is handed to rawQuery as given, without conversion.
				c = this.getReadableDatabase().rawQuery(query, new String[] { param1 });

				if ((c.moveToFirst()) && (!c.isNull(0))) {
					ret = c.getString(0);
				}
			} catch (Exception ex) {
				throw new Exception("Could not execute query >>" + query + "<<, param1 = " + param1, ex);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * Executes a query with or without parameters and returns the value in the first row in column 0 as String. Returns <code>null</code> if there is no row or the value in SQL is null.
	 * @throws Exception 
	 */
	public String getSingleStringQueryValue(String query, final String param1, final String param2) throws Exception {

		String ret = null;

		Cursor c = null;
		try {
			try {
				// param1 fills the first ? of query and param2 the second.
				c = this.getReadableDatabase().rawQuery(query, new String[] { param1, param2 });

				if ((c.moveToFirst()) && (!c.isNull(0))) {
					ret = c.getString(0);
				}
			} catch (Exception ex) {
				throw new Exception("Could not execute query >>" + query + "<<, param1 = >>" + param1 + "<<, param2 = >>" + param2 + "<<", ex);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * Executes a query with or without parameters and returns the values in the all rows as long in column 0.<br>
	 * Returns an empty list if there is no row.
	 * Note that the handling of parameters is not ensured if mQuery contains more than one wildcard. 
	 * @throws Exception 
	 */
	public List<Long> getLongListQueryValue(String query, final long param1Long) throws Exception {
		// Assigned before any path can return. Callers get an empty list, never null, when there
		// is no row; every failure throws instead.
		ArrayList<Long> ret = null;
		Cursor cursor = null;
		try {
			try {
				cursor = this.getReadableDatabase().rawQuery(query, new String[] { "" + param1Long });

				ret = new ArrayList<Long>();
				// If column 0 of the first row is NULL, the list stays empty even when later rows
				// hold values. NULLs in later rows are not checked before getLong.
				if ((cursor.moveToFirst()) && (!cursor.isNull(0))) {
					do{
						ret.add(cursor.getLong(0));
					} while(cursor.moveToNext());
				}
			} catch (Exception ex) {
				throw new Exception("Could not execute query >>" + query + "<<, param1 = " + param1Long, ex);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Executes a query without any  parameters and returns the values in the all rows as long in column 0.<br>
	 * Returns an empty list if there is no row.
	 * @throws Exception 
	 */
	public List<Long> getLongListQueryValue(String query) throws Exception {
		Cursor cursor = null;
		try {
			try {
				cursor = this.getReadableDatabase().rawQuery(query, new String[] {});

				List<Long> ret = new ArrayList<Long>();
				// Same rule as the overload with a parameter: a NULL in the first row leaves the
				// list empty, whatever follows.
				if ((cursor.moveToFirst()) && (!cursor.isNull(0))) {
					do{
						ret.add(cursor.getLong(0));
					} while(cursor.moveToNext());
				}
				// Returned inside the try, so the finally still closes the cursor before the list
				// reaches the caller.
				return ret;
			} catch (Exception ex) {
				throw new Exception("Could not execute query >>" + query + "<<", ex);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Executes a query with or without parameters and returns the value in the first row in column 0 as Long. Returns <code>null</code> if there is no row or the value in SQL is null.
	 * Note that the handling of parameters is not ensured if mQuery contains more than one wildcard. Try to use {@link #getSingleStringQueryValue(String, String)} in this case 
	 * @throws Exception 
	 */
	public Long getSingleLongQueryValue(String query, final long param1Long) throws Exception {
		Long ret = null;

		Cursor c = null;
		try {
			try {
				// Only the first row is read. An empty result or a NULL in column 0 leaves ret
				// null.
				c = this.getReadableDatabase().rawQuery(query, new String[] { "" + param1Long });

				if ((c.moveToFirst()) && (!c.isNull(0))) {
					ret = c.getLong(0);
				}
			} catch (Exception ex) {
				throw new Exception("Could not execute query >>" + query + "<<, param1 = " + param1Long, ex);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}
	/**
	 * Executes a query with or without parameters and returns the value in the first row in column 0 as Long. Returns <code>null</code> if there is no row or the value in SQL is null.
	 * Note that the handling of parameters is not ensured if mQuery contains more than one wildcard. | 
	 * This method can be used if the parameter is nullable. 
	 * @throws Exception 
	 */
	public Long getSingleLongQueryValue(String query, final String param1) throws Exception {
		Long ret = null;

		Cursor c = null;
		try {
			try {
				// ""+param1 turns a null param1 into the four-letter text "null". That text is
				// bound as a string, not as SQL NULL.
				c = this.getReadableDatabase().rawQuery(query, new String[] { "" + param1 });

				if ((c.moveToFirst()) && (!c.isNull(0))) {
					ret = c.getLong(0);
				}
			} catch (Exception ex) {
				throw new Exception("Could not execute query >>" + query + "<<, param1 = >>" + param1 + "<<", ex);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * Executes a query with or without parameters and returns the value in the first row in column 0 as Long. Returns <code>null</code> if there is no row or the value in SQL is null.
	 * @throws Exception 
	 */
	public Long getSingleLongQueryValue(String query, final int param1, final String param2Nullable) throws Exception {
		Long ret = null;

		Cursor c = null;
		try {
			try {
				// param1 is passed as its decimal text and param2Nullable as given, a null being
				// bound as SQL NULL. Together they fill the first and second ? of query.
				c = this.getReadableDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
					@Override
					public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery sqlQuery) {
						sqlQuery.bindString(1, "" + param1);
						if (param2Nullable == null) {
							sqlQuery.bindNull(2);
						} else {
							sqlQuery.bindString(2, param2Nullable);
						}
						return new SQLiteCursor(masterQuery, editTable, sqlQuery);
					}
				}, query, null, null);

				if ((c.moveToFirst()) && (!c.isNull(0))) {
					ret = c.getLong(0);
				}
			} catch (Exception ex) {
				throw new Exception("Could not execute query >>" + query + "<<, param1 = >>" + param1 + "<<, param2 = >>" + param2Nullable + "<<", ex);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * Executes a query without any parameters an returns the value in the first row in column 0 as Long. Returns <code>null</code> if there is no row or the value in SQL is null.
	 */
	public Long getSingleLongQueryValue(String query) throws Exception {
		Long ret = null;

		Cursor c = null;
		try {
			try {
				// The empty argument array suits a query with no ? placeholders.
				c = this.getReadableDatabase().rawQuery(query, new String[] {});

				if ((c.moveToFirst()) && (!c.isNull(0))) {
					ret = c.getLong(0);
				}
			} catch (Exception ex) {
				throw new Exception("Could not execute query >>" + query + "<<", ex);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, double param1, final long param2, final int param3) throws Exception {
		// A new statement is compiled on every call and closed in the finally block, so nothing
		// stays open between calls. Bind indexes start at 1 and follow the order of the ?
		// placeholders in query.
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				// param1 is bound as a floating point value. The other two are bound as integers.
				statement.bindDouble(1, param1);
				statement.bindLong(2, param2);
				statement.bindLong(3, param3);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2 + ", param3 = " + param3, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters  ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final int param1, final long param2, final int param3) throws Exception {
		// Three int arguments fit this overload and the (long, int, int) one equally well. Such a
		// call does not compile without a cast that picks one.
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1);
				statement.bindLong(2, param2);
				statement.bindLong(3, param3);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2 + ", param3 = " + param3, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1, final int param2, final int param3) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1);
				statement.bindLong(2, param2);
				statement.bindLong(3, param3);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2 + ", param3 = " + param3, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1, final long param2, final long param3, double param4) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1);
				statement.bindLong(2, param2);
				statement.bindLong(3, param3);
				// Only the fourth value is bound as floating point. The first three are bound as
				// integers.
				statement.bindDouble(4, param4);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2 + ", param3 = " + param3 + ", param4 = " + param4, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1, final long param2, final long param3) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1);
				statement.bindLong(2, param2);
				statement.bindLong(3, param3);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2 + ", param3 = " + param3, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1, final long param2, final long param3, long param4) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1);
				statement.bindLong(2, param2);
				statement.bindLong(3, param3);
				statement.bindLong(4, param4);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2 + ", param3 = " + param3 + ", param4 = " + param4, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1, double param2, final long param3, int param4) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1);
				// Position 2 is the floating point value. Positions 1, 3 and 4 are bound as
				// integers.
				statement.bindDouble(2, param2);
				statement.bindLong(3, param3);
				statement.bindLong(4, param4);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2 + ", param3 = " + param3 + ", param4 = " + param4, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1, final long param2, double param3, long param4) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1);
				statement.bindLong(2, param2);
				// Position 3 is the floating point value. Positions 1, 2 and 4 are bound as
				// integers.
				statement.bindDouble(3, param3);
				statement.bindLong(4, param4);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2 + ", param3 = " + param3 + ", param4 = " + param4, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(final String query) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				// Runs query as it is, with nothing bound. It must therefore contain no ?
				// placeholders.
				statement = getWritableDatabase().compileStatement(query);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<", ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1, double param2) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1);
				statement.bindDouble(2, param2);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1Long) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1Long);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1Long, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final String param1String) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				// bindString is called directly here. Unlike the overloads that go through
				// bindStringOrNull, a null param1String is not turned into SQL NULL.
				statement.bindString(1, param1String);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = '" + param1String + "'", ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1, final Double param2, final Double param3) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1);
				// A null Double is bound as SQL NULL, which a plain double parameter could not
				// express.
				if (param2 == null) {
					statement.bindNull(2);
				} else {
					statement.bindDouble(2, param2);
				}
				if (param3 == null) {
					statement.bindNull(3);
				} else {
					statement.bindDouble(3, param3);
				}
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2 + ", param3 = " + param3, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures.
	 * This method is allowed to have null as value for params. So param2 should have data type Double (and not double) to be nullable .
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1, final Double param2, final String param3) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1);
				if (param2 == null) {
					statement.bindNull(2);
				} else {
					statement.bindDouble(2, param2);
				}
				// A null param3 is bound as SQL NULL rather than as text.
				if (param3 == null) {
					statement.bindNull(3);
				} else {
					statement.bindString(3, param3);
				}
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2 + ", param3 = '" + param3 + "'", ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, double param1, long param2) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindDouble(1, param1);
				statement.bindLong(2, param2);
				statement.execute();
			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1 + ", param2 = " + param2, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1Long, final long param2Long) throws Exception {
		// Two int or long arguments select this overload rather than (double, long) or (long,
		// double), because it is the most specific of the three.
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1Long);
				statement.bindLong(2, param2Long);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1Long + ", param2 = " + param2Long, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * binds the value to <code>param_number</code> if not <code>null</code>. If it is <code>null</code> <code>bindNull</code> is called.
	 * If you use param values with null you can not user {@link #executeUpdate(String, double, long, int)}. You need to set one param (the one which could be null)to the signature data type as Long because 
	 * long/double/int etc could not be null. <br>
	 * Note that the index starts with 1!
	 */
	public void bindStringOrNull(SQLiteStatement statement, int param_number, String value){
		if (value == null){
			statement.bindNull(param_number);
		}else{
			statement.bindString(param_number, value);
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final long param1Long, final String param2String) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				statement.bindLong(1, param1Long);
				// param2String may be null and is then bound as SQL NULL. param1Long is always
				// bound as a number.
				bindStringOrNull(statement, 2, param2String);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1Long + ", param2 = '" + param2String + "'", ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures
	 * This method is allowed to have null as value for param values. 
	 */
	public void executeUpdate(String query, final String param1String, final String param2String) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				// Either string may be null. Each null is bound as SQL NULL on its own.
				bindStringOrNull(statement, 1, param1String);
				bindStringOrNull(statement, 2, param2String);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = '" + param1String + "', param2 = '" + param2String + "'", ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures 
	 * @throws Exception 
	 */
	public void executeUpdate(String query, final String param1String, final long param2Long) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				// A null param1String becomes SQL NULL. param2Long is always bound as a number.
				bindStringOrNull(statement, 1, param1String);
				statement.bindLong(2, param2Long);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = " + param1String + ", param2 = " + param2Long, ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * Executes a statement. If the statement is an update statement (including insert) the method has to be called within a transaction by adding only one 
	 * statement to the transaction.<br>
	 * Note that you need this special method where the number of parameters ({@link #executeUpdate(String, double, long, int)}) to have unified signatures
	 * This method is allowed to have null as value for param values. 
	 */
	public void executeUpdate(String query, final String param1, final String param2, final String param3) throws Exception {
		SQLiteStatement statement = null;
		try {
			try {
				statement = this.getWritableDatabase().compileStatement(query);

				// Any of the three strings may be null and is then bound as SQL NULL.
				bindStringOrNull(statement, 1, param1);
				bindStringOrNull(statement, 2, param2);
				bindStringOrNull(statement, 3, param3);
				statement.execute();

			} catch (Exception ex) {
				throw new Exception("Could not execute update >>" + query + "<<, param1 = '" + param1 + "', param2 = '" + param2 + "', param3 = '" + param3 + "'", ex);
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}
	}

	/**
	 * get method with a specific name shortens the name. So you do not have to write <code>cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_NAME_TIMESTAMP))</code>
	 * @throws Exception 
	 */
	public long getLong(Cursor cursor, String columnName) throws Exception{
		// getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no column of
		// that name, so a misspelled name fails here rather than reading a wrong column.
		return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
	}

	/**
	 * get method with a specific name shortens the name. So you do not have to write <code>cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_PRIO_NUMBER))</code>
	 * @throws Exception 
	 */
	public int getInt(Cursor cursor, String columnName) throws Exception{
		// The column is looked up by name on every call, in the same way as getLong.
		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
	}

	/**
	 * get method with a specific name shortens the name. So you do not have to write <code>cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_PRIO_NUMBER))</code>
	 * @throws Exception 
	 */
	public String getString(Cursor cursor, String columnName) throws Exception{
		return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
	}
	
}
