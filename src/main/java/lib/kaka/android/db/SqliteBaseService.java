/*
 * Base class for SQLite access. Subclasses supply the database path and may override onCreate and
 * onUpgrade, which a lazily built SQLiteOpenHelper forwards to. The synchronized convenience
 * methods open a database, delegate to an overload that takes an open SQLiteDatabase, wrap
 * failures in SystemException and close the database in finally. The overloads that take a
 * database leave opening and closing to the caller, so they can be used inside an
 * executeInTransaction block. Rows are turned into objects by RowMapper subclasses. A bundled
 * database can also be copied from assets to a databases folder on external storage.
 */
package lib.kaka.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lib.kaka.android.lang.SystemException;

public abstract class SqliteBaseService {

	/**
	 * last_insert_rowid is per connection, so this must run on the same open database as the
	 * insert; that is why getLastInertRowId takes the db.
	 */
	protected static final String GET_LAST_INSERT_ROWID_SQL = "select last_insert_rowid()";
	private SqliteHelper dbHelper;
	private Context context;
	/**
	 * Read only when the helper is first created, so setDatabaseVersion must be called before the
	 * first query or execute.
	 */
	private int databaseVersion = 1;

	public SqliteBaseService(Context context) {
		this.context = context;
	}

	public void setDatabaseVersion(int version) {
		databaseVersion = version;
	}

	protected <T> T get(String sql, RowMapper<T> mapper) {
		return get(sql, null, mapper);
	}

	protected <T> T get(SQLiteDatabase db, String sql, RowMapper<T> mapper) {
		return get(db, sql, null, mapper);
	}
	
	/**
	 * synchronized serializes calls on this instance, so one open/close cycle finishes before the
	 * next begins.
	 */
	protected synchronized <T> T get(String sql, String params[], RowMapper<T> mapper) {

		SQLiteDatabase db = getSQLiteDatabase(false);
		try {
			return get(db, sql, params, mapper);
		} catch (Exception e) {
			throw new SystemException(e);
		} finally {
			db.close();
		}
	}

	/**
	 * Maps only the first row, always with index 0, and returns null when there are no rows;
	 * further rows are ignored.
	 */
	protected <T> T get(SQLiteDatabase db, String sql, String params[], RowMapper<T> mapper) {
		Cursor cursor = db.rawQuery(sql, params);
		T result = null;
		try {
			if (cursor.moveToNext()) {
				result = mapper.mapRow(cursor, 0);
			}
		} finally {
			cursor.close();
		}
		return result;
	}
	
	protected synchronized int getIntResult(String sql, String[] params, int defaultValue, RowMapper<Integer> mapper){
		SQLiteDatabase db = getSQLiteDatabase(false);
		try{
			return getIntResult(db, sql, params, defaultValue, mapper);
		} catch (Exception e){
			throw new SystemException(e);
		} finally{
			db.close();
		}
	}
	
	/**
	 * Returns defaultValue when there is no row or the mapper yields null, e.g. a mapper returning
	 * null for an empty SUM gives defaultValue; mapper exceptions become SystemException.
	 */
	protected int getIntResult(SQLiteDatabase db, String sql, String[] params, int defaultValue, RowMapper<Integer> mapper){
		Cursor cursor = db.rawQuery(sql, params);
		Integer result = null;
		try{
			if (cursor.moveToNext()) {
				result = mapper.mapRow(cursor, 0);
			} 
			if (result!=null){
				defaultValue = result;
			}
		}catch(Exception e){
			throw new SystemException(e);
		} finally{
			if (cursor!=null){
				cursor.close();
			}
		}
		return defaultValue;
	}

	protected <T> List<T> query(String sql, RowMapper<T> mapper) {
		return query(sql, null, mapper);
	}

	protected synchronized <T> List<T> query(String sql, String[] params, RowMapper<T> mapper) {
		SQLiteDatabase db = getSQLiteDatabase(false);
		try {
			return query(db, sql, params, mapper);
		} catch (Exception e) {
			throw new SystemException(e);
		} finally {
			db.close();
		}
	}

	/**
	 * The index passed to the mapper counts rows from 0 in cursor order; no rows gives an empty
	 * list, never null.
	 */
	protected <T> List<T> query(SQLiteDatabase db, String sql, String[] params, RowMapper<T> mapper) {
		List<T> results = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, params);
		int index = 0;
		try {
			while (cursor.moveToNext()) {
				results.add(mapper.mapRow(cursor, index++));
			}
		} catch (Exception e) {
			throw new SystemException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return results;
	}


	/**
	 * Asks for a writable database; getSQLiteDatabase falls back to getReadableDatabase if
	 * getWritableDatabase throws.
	 */
	protected synchronized void execute(String sql, String ... params) {
		SQLiteDatabase db = getSQLiteDatabase(true);
		try {
			execute(db, sql, params);
		} catch (Exception e) {
			throw new SystemException(e);
		} finally {
			db.close();
		}
	}
	
	/**
	 * Runs on the caller's connection and neither catches nor closes, so failures propagate to the
	 * enclosing block or transaction.
	 */
	protected synchronized void execute(SQLiteDatabase db, String sql, String ... params) {
		db.execSQL(sql, params);
	}
	
	/**
	 * A null block does nothing. The transaction is marked successful only if the block returns
	 * normally; otherwise endTransaction rolls it back and the exception is rethrown as
	 * SystemException. The database is closed after the transaction ends.
	 */
	protected synchronized void executeInTransaction(TransactionBlock block){
		if (block!=null){
			SQLiteDatabase db = getSQLiteDatabase(true);
			db.beginTransaction();
			try{
				block.doInTransaction(db);
				db.setTransactionSuccessful();
			}catch (Exception e){
				throw new SystemException(e);
			} finally{
				db.endTransaction();
				db.close();
			}
		}
	}
	
	protected String copyDatabaseFromAssetsToSystemFolder(String dbInAssets){
		return copyDatabaseFromAssetsToSystemFolder(dbInAssets, dbInAssets);
	}
	
	/**
	 * Overwrites any existing file of that name and returns the absolute path of the copy. The
	 * explicit closes flush on success, and the quiet closes in finally release the streams if the
	 * copy fails.
	 */
	protected String copyDatabaseFromAssetsToSystemFolder(String dbInAssets, String dbInSystem){
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getAssets().open(dbInAssets) ;
			File systemFolder = getSystemDatabaseFolder(context, true);
			if (!systemFolder.exists()){
				systemFolder.mkdir();
			}
			File targetFile = new File(systemFolder, dbInSystem);
			os = new FileOutputStream(targetFile);		
			IOUtils.copy(is, os);
			is.close();
			os.close();
			return targetFile.getAbsolutePath();
		} catch (IOException e) {
			throw new SystemException(e);
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(os);
		}
	}
	
	protected File getSystemDatabaseFolder(Context context, boolean createIfNotExists){
        // Example: package com.example.app with external storage at /storage/emulated/0 gives
        // /storage/emulated/0/Android/data/com.example.app/databases/.
        String folder = String.format("%s/Android/data/%s/databases/", Environment.getExternalStorageDirectory().getAbsolutePath(), context.getPackageName());
        File folderFile = new File(folder);
        if (createIfNotExists && !folderFile.exists()) {
        	folderFile.mkdirs();
		}
        return folderFile;
	}

	public abstract static class RowMapper<T> {
		public abstract T mapRow(Cursor cursor, int index);

		protected String getString(Cursor cursor, String column) {
			// getColumnIndex returns -1 for a column missing from the result set, so column names
			// must match the query's select list.
			String result = cursor.getString(cursor.getColumnIndex(column));
			// The literal text "null" in any letter case reads back as Java null, the same as an
			// SQL NULL.
			return result != null && result.equalsIgnoreCase("null") ? null : result;
		}

		protected int getInt(Cursor cursor, String column) {
			return cursor.getInt(cursor.getColumnIndex(column));
		}

		protected boolean getBoolean(Cursor cursor, String column) {
			// SQLite has no boolean type; any nonzero integer reads as true.
			return cursor.getInt(cursor.getColumnIndex(column)) != 0;
		}

		protected float getFloat(Cursor cursor, String column) {
			return cursor.getFloat(cursor.getColumnIndex(column));
		}

		protected double getDouble(Cursor cursor, String column) {
			return cursor.getDouble(cursor.getColumnIndex(column));
		}

		protected long getLong(Cursor cursor, String column) {
			return cursor.getLong(cursor.getColumnIndex(column));
		}

		protected short getShort(Cursor cursor, String column) {
			return cursor.getShort(cursor.getColumnIndex(column));
		}

	}
	
	public interface TransactionBlock {

		void doInTransaction(SQLiteDatabase db);
						
	}

	public void onCreate(SQLiteDatabase db) {
		// do nothing here, if you have something do, please override it.
	}
	
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
		// do nothing here, if you have something do, please override it.
	}

	protected abstract String getDatabasePath();

	/**
	 * The helper is built once with the path and version current at that moment. Read calls use
	 * getReadableDatabase; write calls try getWritableDatabase first.
	 */
	private SQLiteDatabase getSQLiteDatabase( boolean mayUpgrade ) {
		if ( dbHelper == null ) {
			dbHelper = new SqliteHelper( this, this.context, getDatabasePath(), null, databaseVersion );
		}
		SQLiteDatabase db;
		if ( !mayUpgrade ) {
			db = dbHelper.getReadableDatabase();
		} else {
			try {
				db = dbHelper.getWritableDatabase();
			} catch ( Exception e ) {
				db = dbHelper.getReadableDatabase();
			}
		}
		return db;
	}

	protected int getLastInertRowId(SQLiteDatabase db){
		// select last_insert_rowid() always returns one row, so get never returns null here and
		// the unboxing is safe from that case.
		return get(db, GET_LAST_INSERT_ROWID_SQL, new SingleIntegerValueRowMaper(this)).intValue();
	}

	/**
	 * Reads the first column as an int whatever its name, for single-value queries such as counts
	 * or last_insert_rowid.
	 */
	public class SingleIntegerValueRowMaper extends RowMapper<Integer> {
		final SqliteBaseService service;
		public SingleIntegerValueRowMaper(SqliteBaseService service) {
			this.service = service;
		}

		@Override
		public Integer mapRow(Cursor cursor, int index) {
			return cursor.getInt(0);
		}
	}
	
	/**
	 * Forwards the open helper's callbacks to the service hooks: SQLiteOpenHelper calls onCreate
	 * for a database with no schema version and onUpgrade when the stored version is lower than
	 * databaseVersion.
	 */
	private class SqliteHelper extends SQLiteOpenHelper {
		final SqliteBaseService service;

		public SqliteHelper(SqliteBaseService service, Context context, String name, CursorFactory factory, int version) {
			super(context, name, factory, version);
			this.service = service;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			service.onCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			service.onUpgrade(db, oldVersion, newVersion);
		}

	}

	/**
	 * Forwards create and upgrade callbacks to the service in the same way as SqliteHelper.
	 */
	private class DelegatingHelper extends SQLiteOpenHelper {
		
		final SqliteBaseService service;
		public DelegatingHelper( SqliteBaseService service, Context context, String name, CursorFactory factory, int version ) {
			super( context, name, factory, version );
			this.service = service;
		}

		@Override
		public void onCreate( SQLiteDatabase db ) {
			service.onCreate( db );
		}

		@Override
		public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion ) {
			service.onUpgrade( db, oldVersion, newVersion );
		}

	}
}
