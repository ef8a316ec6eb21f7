/*
 * Checks the deletion list of a migration step. Each factory records a kind, an optional parent
 * and a name, and the list prints and compares by those three parts. The test also checks that a
 * Clear with no deletions reports itself empty.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.Clear.DeletedObject.deletedColumn;
import static com._1c.dmf.model.migration.Clear.DeletedObject.deletedConstraint;
import static com._1c.dmf.model.migration.Clear.DeletedObject.deletedIndex;
import static com._1c.dmf.model.migration.Clear.DeletedObject.deletedTable;
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.dmf.sql.SqlIdentifier;
import org.junit.jupiter.api.Test;

import java.util.List;

class ClearTest {

	private final SqlIdentifier table = sqlIdentifier("orders");
	private final SqlIdentifier child = sqlIdentifier("date");

	@Test
	void clearHoldsDeletedObjectsOfEachKind() {
		// Each object kind is built from the same two identifiers, so only the kind tells them
		// apart.
		Clear clear = Clear.clear(deletedTable(table), deletedColumn(table, child),
			deletedConstraint(table, child), deletedIndex(table, child));

		// The expected text is "(KIND) parent.name", or "(KIND) name" when there is no parent.
		// Objects keep the order they were passed in.
		assertEquals(
			List.of("(TABLE) orders", "(COLUMN) orders.date", "(CONSTRAINT) orders.date", "(INDEX) orders.date"),
			clear.getDeletedObjects().stream().map(Object::toString).toList());
		// A deleted table is the only kind built without a parent, so its parent is null.
		assertNull(clear.getDeletedObjects().get(0).getParentName());
		assertFalse(clear.isEmpty());
		// Clear also accepts a List, and an empty one gives an empty step.
		assertTrue(Clear.clear(List.of()).isEmpty());
	}

	@Test
	void deletedObjectsAreEqualByTypeParentAndName() {
		// Fresh identifiers with the same text are equal, so equality does not depend on reusing
		// instances.
		assertEquals(deletedIndex(table, child), deletedIndex(sqlIdentifier("orders"), sqlIdentifier("date")));
		assertEquals(deletedIndex(table, child).hashCode(), deletedIndex(table, child).hashCode());
		assertEquals(deletedTable(table), deletedTable(sqlIdentifier("orders")));

		assertNotEquals(deletedIndex(table, child), deletedColumn(table, child));
		assertNotEquals(deletedIndex(table, child), deletedIndex(sqlIdentifier("other"), child));
		assertNotEquals(deletedIndex(table, child), deletedIndex(table, sqlIdentifier("other")));
		// Swapping parent and name breaks equality, so the two slots are compared by position.
		assertNotEquals(deletedIndex(table, child), deletedIndex(child, table));
	}
}
