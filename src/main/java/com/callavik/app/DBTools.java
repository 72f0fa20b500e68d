package com.callavik.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps map data in mapdata.db with four tables. Every insert supplies its own entry_id from an
 * in-memory counter instead of letting SQLite assign one.
 */
public class DBTools extends SQLiteOpenHelper {

	private static final String TAGNULL = "[NULL]";
	private static final String DBTAG = "[DB Tools]";
	// have different increment variables for different tables
	private int nodeInsertIndex = 1; // holds the register(entry_id) in
										// database
	private int wayInsertIndex = 1;
	private int validHighwayInsertIndex = 1;
	private int singleWayIdIndex=1;

	public DBTools(Context applicationcontext) {
		super(applicationcontext, "mapdata.db", null, 1);
	}

	/**
	 * Runs only when mapdata.db does not exist yet. The column order here fixes the cursor indexes
	 * used by the readers below.
	 */
	@Override
	// createTable query
	public void onCreate(SQLiteDatabase database) {
		String queryNodes = "CREATE TABLE nodes ( entry_id INTEGER PRIMARY KEY, node_id INTEGER, latitude REAL, longitude REAL)";
		String queryWays = "CREATE TABLE ways ( entry_id INTEGER PRIMARY KEY, way_id INTEGER, node_a INTEGER, node_b INTEGER)";
		String queryHighwayNodes = "CREATE TABLE valid_highway_nodes ( entry_id INTEGER PRIMARY KEY, valid_highway_id INTEGER, valid_node INTEGER)";
		String querySingleWays = "CREATE TABLE single_ways ( entry_id INTEGER PRIMARY KEY, way_id INTEGER)";

		database.execSQL(queryNodes);
		database.execSQL(queryWays);
		database.execSQL(queryHighwayNodes);
		database.execSQL(querySingleWays);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// the counters go on after the rows that an earlier DBTools left in mapdata.db
	@Override
	public void onOpen(SQLiteDatabase db) {
		nodeInsertIndex = Math.max(nodeInsertIndex, (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(entry_id), 0) + 1 FROM nodes", null));
		wayInsertIndex = Math.max(wayInsertIndex, (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(entry_id), 0) + 1 FROM ways", null));
		validHighwayInsertIndex = Math.max(validHighwayInsertIndex, (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(entry_id), 0) + 1 FROM valid_highway_nodes", null));
		singleWayIdIndex = Math.max(singleWayIdIndex, (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(entry_id), 0) + 1 FROM single_ways", null));
	}

	// delete all data from all tables
	public void deleteAllData() {
		// Empties the tables but keeps them, and leaves the insert counters as they are.
		System.out.println("in deleteAllData()");
		SQLiteDatabase db = this.getWritableDatabase();
		String query1 = "delete from nodes";
		String query2 = "delete from ways";
		String query3 = "delete from valid_highway_nodes";
		String query4 = "delete from single_ways";
		db.execSQL(query1);
		db.execSQL(query2);
		db.execSQL(query3);
		db.execSQL(query4);
	}

	// Inserting one node in table nodes
	/**
	 * This method inserts a node into the nodes table.
	 * 
	 * @param node_id
	 *            id of the node that is to be inserted.
	 * @param latitude
	 *            latitude of the node.
	 * @param longitude
	 *            longitude of the node.
	 */
	public void insertNode(long node_id, double latitude, double longitude) {

		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		// entry_id is the primary key, so a value already in the table makes insert return -1
		// without throwing. Each time mapdata.db is opened, the counters move past the highest
		// entry_id already stored, and deleteAllData does not reset them.
		values.put("entry_id", nodeInsertIndex);
		values.put("node_id", node_id);
		values.put("latitude", latitude);
		values.put("longitude", longitude);

		database.insert("nodes", null, values);

		nodeInsertIndex++;

		// The connection is closed after every single insert and reopened by the next call.
		database.close();

	}

	public void deleteNode(String node_id) {

		SQLiteDatabase db = this.getWritableDatabase();
		String deleteQuery = "DELETE FROM  nodes where node_id=?";
		db.execSQL(deleteQuery, new Object[] { node_id });

	}

	public ArrayList<Long> getAllValidHighwayNodes() {
		ArrayList<Long> validNodeIds = new ArrayList<Long>();
		String selectQuery = "SELECT valid_node FROM valid_highway_nodes";

		SQLiteDatabase database = this.getWritableDatabase();
		Cursor cursor = database.rawQuery(selectQuery, null);

		// Move to first row
		if (cursor.moveToFirst()) {
			do {
				// Returns an empty list when the table is empty.
				validNodeIds.add(cursor.getLong(0));

			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();

		return validNodeIds;
	}

	// fetch node info based on column name(node_id - entry_id) and value
	public HashMap<String, String> getNodeInfo(String searchId, long value) {
		HashMap<String, String> nodeValues = new HashMap<String, String>();
		SQLiteDatabase database = this.getReadableDatabase();
		// searchId goes into the query text as a column name, so it must be one of the nodes
		// columns, such as node_id or entry_id.
		String selectQuery = "SELECT * FROM nodes where " + searchId + "='" + value + "'";
		Cursor cursor = database.rawQuery(selectQuery, null);

		// Move to first row
		if (cursor.moveToFirst()) {
			// When several rows match, each overwrites the same keys, so only the last row is
			// returned. No match gives an empty map.
			do {
				nodeValues.put("entry_id", cursor.getString(0));
				nodeValues.put("node_id", cursor.getString(1));
				nodeValues.put("latitude", cursor.getString(2));
				nodeValues.put("longitude", cursor.getString(3));

			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return nodeValues;

	}

	// insert ways into the ways table

	public void insertWayArrayList(ArrayList<Integer> wayIdAl, ArrayList<Long> wayIdSeries, ArrayList<Long> nodeA, ArrayList<Long> nodeB) {

		// Only wayIdAl's size is used; its values are never stored. wayIdSeries, nodeA and nodeB
		// must each hold at least that many elements, or get(i) throws partway through. Rows
		// already inserted stay, since each insert commits on its own.
		int sizeofInputArrays = wayIdAl.size();
		// get writable database
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		for (int i = 0; i < sizeofInputArrays; i++) {

			values.put("entry_id", wayInsertIndex);
			values.put("way_id", wayIdSeries.get(i));
			values.put("node_a", nodeA.get(i));
			values.put("node_b", nodeB.get(i));

			database.insert("ways", null, values);

			// Clearing lets one ContentValues be reused for every row.
			values.clear();

			wayInsertIndex++;

		}

		database.close();

	}

	public void insertValidHighwayNodes(ArrayList<Long> validHighwayIds, ArrayList<Long> validNodes) {
		
		// validNodes must be at least as long as validHighwayIds, because pairs are matched by
		// index.
		int size=validHighwayIds.size();

		// get writable database
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		for (int i = 0; i < size; i++) {

			values.put("entry_id", validHighwayInsertIndex);
			values.put("valid_highway_id", validHighwayIds.get(i));
			values.put("valid_node", validNodes.get(i));

			database.insert("valid_highway_nodes", null, values);

			values.clear();

			validHighwayInsertIndex++;

		}

		database.close();

	}

	
	public void insertSingleWayId(long wayId)
	{
		// get writable database
		SQLiteDatabase database = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		
		values.put("entry_id", singleWayIdIndex);
		values.put("way_id", wayId);
			

		database.insert("single_ways", null, values);

		values.clear();

		singleWayIdIndex++;

		

		database.close();
		
	}
	
	
	
public long getValidNodeId(long value) {
		
		// Stays 0 when no row has this valid_node. With several matches the last one wins.
		long correspondingWayId=0;
		SQLiteDatabase database = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM valid_highway_nodes where valid_node='" + value + "'";
		Cursor cursor = database.rawQuery(selectQuery, null);

		// Move to first row
		if (cursor.moveToFirst()) {
			do {
				
				correspondingWayId=cursor.getLong(1);
			

			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();
		return correspondingWayId;

	}




// fetch all ways
public ArrayList<HashMap<String, String>> getAllWays() {
	ArrayList<HashMap<String, String>> list_of_ways = new ArrayList<HashMap<String, String>>();
	// Select All Query
	String selectQuery = "SELECT * FROM ways";

	SQLiteDatabase database = this.getWritableDatabase();
	Cursor cursor = database.rawQuery(selectQuery, null);

	// Move to first row
	if (cursor.moveToFirst()) {
		do {
			// Each row needs a new map, since every map is kept in the list.
			HashMap<String, String> wayValues = new HashMap<String, String>();
			wayValues.put("entry_id", cursor.getString(0));
			wayValues.put("way_id", cursor.getString(1));
			wayValues.put("node_a", cursor.getString(2));
			wayValues.put("node_b", cursor.getString(3));

			// add way to list of ways
			list_of_ways.add(wayValues);
		} while (cursor.moveToNext());
	}
	
	cursor.close();
	database.close();
	return list_of_ways;
}

}
