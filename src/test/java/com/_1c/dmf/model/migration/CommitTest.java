/*
 * Checks the commit phase of a migration step: renames of tables, columns and indexes, and pairs
 * of old and new clustered indexes. Renames print and compare by kind, parent, old name and new
 * name. The convenience factories match the general rename factory, and a table rename uses a null
 * parent. A clustered index change may lack an old index, but both indexes must sit on the same
 * table. A commit counts as empty only when both of its lists are empty.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.Commit.ClusteredIndexChanges.clusteredIndexChanges;
import static com._1c.dmf.model.migration.Commit.RenameOperation.rename;
import static com._1c.dmf.model.migration.Commit.RenameOperation.renameColumn;
import static com._1c.dmf.model.migration.Commit.RenameOperation.renameIndex;
import static com._1c.dmf.model.migration.Commit.RenameOperation.renameTable;
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.dmf.sql.DbObjectType;
import com._1c.dmf.sql.SqlIdentifier;
import com.google.common.collect.ImmutableList;
import org.junit.jupiter.api.Test;

import java.util.List;

class CommitTest {

	private final SqlIdentifier table = sqlIdentifier("orders");
	private final SqlIdentifier oldName = sqlIdentifier("created");
	private final SqlIdentifier newName = sqlIdentifier("date");

	/**
	 * The two indexes share the table, the name "pk" and uniqueness, and differ only in their
	 * single column, created versus date.
	 */
	private final NewIndex oldIndex = NewIndex.newIndex(table, sqlIdentifier("pk"), true, ImmutableList.of(oldName));
	private final NewIndex newIndex = NewIndex.newIndex(table, sqlIdentifier("pk"), true, ImmutableList.of(newName));

	@Test
	void renamesPrintTypeParentAndBothNames() {
		// A table rename prints no parent, while the other kinds print "parent.old -> new".
		assertEquals("(TABLE) created -> date", renameTable(oldName, newName).toString());
		assertEquals("(COLUMN) orders.created -> date", renameColumn(table, oldName, newName).toString());
		assertEquals("(INDEX) orders.created -> date", renameIndex(table, oldName, newName).toString());
	}

	@Test
	void renamesAreEqualByTypeParentAndBothNames() {
		Commit.RenameOperation column = renameColumn(table, oldName, newName);
		// Fresh identifiers with the same text are equal, so the general factory reproduces the
		// convenience one.
		assertEquals(column, rename(DbObjectType.COLUMN, sqlIdentifier("orders"), oldName, sqlIdentifier("date")));
		assertEquals(column.hashCode(), rename(DbObjectType.COLUMN, table, oldName, newName).hashCode());
		// renameTable is expected to equal a rename of kind TABLE with a null parent.
		assertEquals(renameTable(oldName, newName), rename(DbObjectType.TABLE, null, oldName, newName));

		assertNotEquals(column, renameIndex(table, oldName, newName));
		// A null parent is not equal to the orders parent, so the parent counts even when it is
		// missing.
		assertNotEquals(column, rename(DbObjectType.COLUMN, null, oldName, newName));
		// Changing only the old name, or only the new name on the next line, makes the renames
		// unequal.
		assertNotEquals(column, renameColumn(table, newName, newName));
		assertNotEquals(column, renameColumn(table, oldName, oldName));
	}

	@Test
	void clusteredIndexChangesStayOnOneTable() {
		Commit.ClusteredIndexChanges change = clusteredIndexChanges(oldIndex, newIndex);
		// assertSame expects the change to keep the very index objects it was given.
		assertSame(oldIndex, change.getOldIndex());
		assertSame(newIndex, change.getNewIndex());
		assertEquals(change, clusteredIndexChanges(oldIndex, newIndex));
		// A missing old index makes the change unequal to one that has the old index.
		assertNotEquals(change, clusteredIndexChanges(null, newIndex));
		assertNull(clusteredIndexChanges(null, newIndex).getOldIndex());

		NewIndex elsewhere = NewIndex.newIndex(sqlIdentifier("customers"), sqlIdentifier("pk"), true,
			ImmutableList.of(newName));
		// The old index is on customers and the new one is on orders, so the factory throws.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
			() -> clusteredIndexChanges(elsewhere, newIndex));
		// The message names the new index's table first, then the old index's table.
		assertEquals("newClusteredIndex (on table orders) and oldClusteredIndex (on table customers) "
			+ "must be defined on same table", e.getMessage());
	}

	@Test
	void commitIsEmptyOnlyWithoutRenamesAndChanges() {
		// A single rename or a single clustered index change, checked on the next two lines, is
		// enough to make a commit non-empty.
		assertTrue(Commit.commit(List.of(), List.of()).isEmpty());
		assertFalse(Commit.commit(List.of(renameTable(oldName, newName)), List.of()).isEmpty());
		assertFalse(Commit.commit(List.of(), List.of(clusteredIndexChanges(null, newIndex))).isEmpty());
	}
}
