/*
 * Runs on a prebuilt database shipped in assets. On construction it resolves the target file in
 * the external databases folder and copies the asset there only if no file exists yet, so an
 * existing copy keeps its data. getDatabasePath then points the base helper at that file.
 */
package lib.kaka.android.db;

import android.content.Context;

import java.io.File;

public abstract class SqliteWithTemplateDbService extends SqliteBaseService {

	private File databaseFile;

	public SqliteWithTemplateDbService( Context context ) {
		this(context, true);
	}

	/**
	 * With initDatabase false, databaseFile stays null until checkAndInitDatabase runs, and
	 * getDatabasePath throws NullPointerException before then.
	 */
	public SqliteWithTemplateDbService( Context context, boolean initDatabase ) {
		super(context);
		if (initDatabase){
			checkAndInitDatabase( context );
		}
	}

	protected void checkAndInitDatabase(Context context){
		this.initDatabaseFile( context );
		if ( !databaseFile.exists() ) {
			this.copyDatabaseFromAssetsToSystemFolder(getDbNameInAssets(), getDbNameInSystemDatabaseFolder());
		}
	}

	protected String getDbNameInSystemDatabaseFolder(){
		return getDbNameInAssets();
	}

	protected abstract String getDbNameInAssets();

	@Override
	protected String getDatabasePath(){
		return databaseFile.getAbsolutePath();
	}

	private void initDatabaseFile( Context context ) {
		if ( this.databaseFile == null ) {
			File folder = getSystemDatabaseFolder( context, true );
			databaseFile = new File( folder, getDbNameInSystemDatabaseFolder() );
		}
	}
}
