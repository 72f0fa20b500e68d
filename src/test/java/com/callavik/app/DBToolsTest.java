/*
 * Tests DBTools against the SQLite store of a Robolectric application, and the assertions rely on
 * each test starting with empty tables. Each test writes rows through the insert methods, then
 * reads them back through the getters or directly with SQL. insertWayArrayList and
 * insertValidHighwayNodes take parallel lists, and index i across them forms row i. The last test
 * shows that two DBTools built on the same application share one set of tables.
 */
package com.callavik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBToolsTest {

	private final DBTools db = new DBTools(RuntimeEnvironment.getApplication());

	/**
	 * Puts exactly one row into each of the four tables that assertRowsInEachTable counts, so the
	 * expected total goes up by one per call.
	 */
	private static void insertARowInEachTable(DBTools tools) {
		tools.insertNode(1, 0, 0);
		tools.insertWayArrayList(new ArrayList<Integer>(Arrays.asList(0)), new ArrayList<Long>(Arrays.asList(1L)),
				new ArrayList<Long>(Arrays.asList(1L)), new ArrayList<Long>(Arrays.asList(2L)));
		tools.insertValidHighwayNodes(new ArrayList<Long>(Arrays.asList(1L)), new ArrayList<Long>(Arrays.asList(1L)));
		tools.insertSingleWayId(42);
	}

	/**
	 * Counts the rows in each table through a fresh readable database and names the failing table
	 * in the assertion message.
	 */
	private void assertRowsInEachTable(long rows) {
		for (String table : new String[] { "nodes", "ways", "valid_highway_nodes", "single_ways" })
			assertEquals(table, rows, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table));
	}

	@Test
	public void nodesAreFoundByEitherIdAndDeleted() {
		db.insertNode(100, 1.5, 2.5);
		db.insertNode(200, 3.5, 4.5);

		HashMap<String, String> node = db.getNodeInfo("node_id", 200);
		assertEquals("2", node.get("entry_id"));
		assertEquals("200", node.get("node_id"));
		assertEquals("3.5", node.get("latitude"));
		assertEquals("4.5", node.get("longitude"));
		// The first insert gets entry_id 1, so looking up node 100 by either column must return
		// the same map.
		assertEquals(db.getNodeInfo("node_id", 100), db.getNodeInfo("entry_id", 1));
		assertTrue(db.getNodeInfo("node_id", 300).isEmpty());

		// Deleting node 100 leaves node 200 at entry_id 2, which shows that entry ids are not
		// renumbered after a delete.
		db.deleteNode("100");
		assertTrue(db.getNodeInfo("node_id", 100).isEmpty());
		assertEquals("200", db.getNodeInfo("entry_id", 2).get("node_id"));
	}

	@Test
	public void waysComeBackInOrder() {
		db.insertWayArrayList(new ArrayList<Integer>(Arrays.asList(0, 0)), new ArrayList<Long>(Arrays.asList(7L, 8L)),
				new ArrayList<Long>(Arrays.asList(10L, 20L)), new ArrayList<Long>(Arrays.asList(11L, 21L)));

		ArrayList<HashMap<String, String>> ways = db.getAllWays();
		assertEquals(2, ways.size());
		for (int i = 0; i < 2; i++) {
			HashMap<String, String> way = ways.get(i);
			assertEquals(String.valueOf(i + 1), way.get("entry_id"));
			assertEquals(String.valueOf(7 + i), way.get("way_id"));
			// For i = 0 this expects node_a "10" and node_b "11". For i = 1 it expects "20" and
			// "21".
			assertEquals(String.valueOf(10 * (i + 1)), way.get("node_a"));
			assertEquals(String.valueOf(10 * (i + 1) + 1), way.get("node_b"));
		}
	}

	@Test
	public void validNodesMapToTheirHighway() {
		db.insertValidHighwayNodes(new ArrayList<Long>(Arrays.asList(5L, 6L)), new ArrayList<Long>(Arrays.asList(50L, 60L)));

		assertEquals(Arrays.asList(50L, 60L), db.getAllValidHighwayNodes());
		// The lookup goes by the second list and returns the matching value from the first list,
		// so 60 gives 6. An unknown value such as 70 gives 0.
		assertEquals(6, db.getValidNodeId(60));
		assertEquals(0, db.getValidNodeId(70));
	}

	@Test
	public void singleWaysAreStoredAndAllTablesCleared() {
		insertARowInEachTable(db);

		SQLiteDatabase database = db.getReadableDatabase();
		// Reads single_ways with raw SQL. The only row should have entry_id 1 and the way_id 42
		// from insertARowInEachTable.
		Cursor cursor = database.rawQuery("SELECT entry_id, way_id FROM single_ways", null);
		assertTrue(cursor.moveToFirst());
		assertEquals(1, cursor.getLong(0));
		assertEquals(42, cursor.getLong(1));
		assertEquals(1, cursor.getCount());
		cursor.close();

		db.deleteAllData();
		assertRowsInEachTable(0);
	}

	@Test
	public void aNewDBToolsAddsToTheRowsAlreadyStored() {
		insertARowInEachTable(db);
		// The second DBTools writes into the tables the first one already filled, so each table
		// ends up with 2 rows.
		insertARowInEachTable(new DBTools(RuntimeEnvironment.getApplication()));
		assertRowsInEachTable(2);
	}
}
