/*
 * Provides a city database that ships in the app's assets and is copied byte for byte into the
 * databases directory, rather than built by SQL. createDataBase copies only when the file is
 * absent, while createDb always replaces it. Both first create an empty file with
 * openOrCreateDatabase and then overwrite it with the asset. onCreate and onUpgrade do nothing, so
 * all tables and rows come from the copied file.
 */
package cn.net.dalnemex.cpzshandset.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CityDBHelper extends SQLiteOpenHelper {

	private final Context myContext;
	private static String DB_NAME = "city.db";
	private static String ASSETS_NAME = "city.db";
	/**
	 * The copy code and the boolean constructor both use this absolute location, so a copied file
	 * is the same one the helper later opens.
	 */
	private static String DB_PATH = "/data/data/cn.net.dalnemex.cpzshandset/databases/";
	/**
	 * Together with ASSETS_SUFFIX_END, this bounds the inclusive part range 101 to 103: three
	 * asset files.
	 */
	private static final int ASSETS_SUFFIX_BEGIN = 101;
	private static final int ASSETS_SUFFIX_END = 103;

	private static final int DB_VERSION = 5;
	private SQLiteDatabase myDataBase = null;

	public CityDBHelper(Context context, String name) {
		this(context, name, DB_VERSION);
	}

	public CityDBHelper(Context context, boolean init) {
		// Passes the full path as the name, so the helper opens that exact file rather than a name
		// under the default directory.
		this(context, DB_PATH + DB_NAME);
		// enableWriteAheadLogging exists from API 11 (Honeycomb). Opening creates an empty file
		// when none exists, and createDataBase skips the copy once a file exists. So the copy has
		// to run before a helper is built with init true.
		if (init && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			SQLiteDatabase db = this.getWritableDatabase();
			db.enableWriteAheadLogging();
		}
	}

	public CityDBHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public CityDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, null, version);
		this.myContext = context;
	}

	/**
	 * 创建一个空数据库，这样我们才可以通过复写替换
	 * */
	public void createDataBase() throws IOException {
		boolean dbExist = checkDataBase();
		if (dbExist) {
			// 数据库已经存在
		} else {
			try {
				File dbDir = new File(DB_PATH);
				if (!dbDir.exists()) {
					dbDir.mkdirs();
				}
				File dbFile = new File(DB_PATH + DB_NAME);
				if (dbFile.exists()) {
					dbFile.delete();
				}
				// Creating and closing an empty database first makes sure the file exists before
				// copyDataBase writes the asset bytes into it.
				SQLiteDatabase.openOrCreateDatabase(dbFile, null).close();
				// 复制assets中的数据库文件到系统中
				copyDataBase();
			} catch (IOException e) {
				// IOException is rethrown as java.lang.Error, which catch (Exception) blocks in
				// callers do not catch.
				throw new Error("数据库创建失败");
			}
		}
	}

	/**
	 * Repeats createDataBase's copy branch without the existence check. Any existing city
	 * database, including rows written to it since, is replaced by the asset copy.
	 */
	public void createDb() {
		try {
			File dbDir = new File(DB_PATH);
			if (!dbDir.exists()) {
				dbDir.mkdirs();
			}
			File dbFile = new File(DB_PATH + DB_NAME);
			if (dbFile.exists()) {
				dbFile.delete();
			}
			SQLiteDatabase.openOrCreateDatabase(dbFile, null).close();
			// 复制assets中的数据库文件到系统中
			copyDataBase();
		} catch (IOException e) {
			throw new Error("数据库创建失败");
		}
	}

	/**
	 * Deletes the -shm and -wal side files whether or not the main file exists, so a leftover log
	 * is not paired with a freshly copied file. Then it reports whether the main file is present.
	 */
	private boolean checkDataBase() {

		String path = DB_PATH + DB_NAME;
		File file = myContext.getDatabasePath(path);

		String shmPath = DB_PATH + DB_NAME + "-shm";
		File shmFile = myContext.getDatabasePath(shmPath);
		String walPath = DB_PATH + DB_NAME + "-wal";
		File walFile = myContext.getDatabasePath(walPath);

		if (shmFile.exists()) {
			shmFile.delete();
		}

		if (walFile.exists()) {
			walFile.delete();
		}

		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 复制assets中数据库文件到系统中
	 * */
	private void copyDataBase() throws IOException {
		InputStream myInput = myContext.getAssets().open(ASSETS_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop. Each pass writes only the bytes
		// actually read, so a final partial buffer is not padded.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * 将assets中分段存放的数据库文件依次复制到系统中
	 * 
	 * @throws IOException
	 */
	@SuppressWarnings("unused")
	private void copyBigDataBase() throws IOException {
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		InputStream myInput;
		// With BEGIN 101 and END 103, the loop appends city.db.101, city.db.102 and city.db.103 in
		// that order into one output file. The parts must therefore be numbered in file order.
		for (int i = ASSETS_SUFFIX_BEGIN; i < ASSETS_SUFFIX_END + 1; i++) {
			myInput = myContext.getAssets().open(ASSETS_NAME + "." + i);
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myInput.close();
		}
		myOutput.close();
	}

	@Override
	public synchronized void close() {
		// myDataBase is closed first, then the framework closes its own cached database.
		if (myDataBase != null) {
			myDataBase.close();
		}
		super.close();
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
