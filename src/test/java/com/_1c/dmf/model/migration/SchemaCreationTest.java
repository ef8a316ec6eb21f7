/*
 * Checks the schema creation part of a migration step: new tables, changed tables and views, the
 * factory overloads that build each set alone, and emptiness. A new table compares by name, by its
 * columns in order and by its optional clustered index. A clustered index compares by name,
 * uniqueness and columns. A new table with a null clustered index reports that it has none. The
 * whole part counts as non-empty when any one of its three sets has an entry.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.SchemaCreation.ChangedTable.changedTable;
import static com._1c.dmf.model.migration.SchemaCreation.NewTable.ClusteredIndex.clusteredIndex;
import static com._1c.dmf.model.migration.SchemaCreation.NewTable.newTable;
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.dmf.sql.SqlIdentifier;
import com._1c.dmf.sql.operators.Column;
import com._1c.dmf.sql.operators.CreateViewOperator;
import com.google.common.collect.ImmutableList;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

class SchemaCreationTest {

	private final SqlIdentifier name = sqlIdentifier("orders");
	/**
	 * The tests build Column lists from these same two instances, so only their count and order
	 * vary between tables.
	 */
	private final Column first = new Column();
	private final Column second = new Column();
	/**
	 * A unique clustered index named pk on the single column id, shared by the tables below.
	 */
	private final SchemaCreation.NewTable.ClusteredIndex index =
		clusteredIndex(sqlIdentifier("pk"), true, ImmutableList.of(sqlIdentifier("id")));

	@Test
	void schemaCreationHoldsTablesChangesAndViews() {
		SchemaCreation.NewTable indexed = newTable(name, List.of(first, second), index);
		// A null clustered index makes hasClusteredIndex false.
		SchemaCreation.NewTable plain = newTable(sqlIdentifier("audit"), List.of(first), null);
		SchemaCreation.ChangedTable changed = changedTable(name, List.of(second));
		CreateViewOperator view = new CreateViewOperator();

		assertTrue(indexed.hasClusteredIndex());
		assertFalse(plain.hasClusteredIndex());
		// A new table prints as its name alone.
		assertEquals("orders", indexed.toString());
		assertEquals(List.of(second), changed.getNewColumns());

		// The NewTable varargs overload fills only the new tables and leaves changed tables and
		// views empty.
		SchemaCreation tables = SchemaCreation.schemaCreation(indexed, plain);
		assertEquals(Set.of(indexed, plain), tables.getNewTables());
		assertTrue(tables.getChangedTables().isEmpty() && tables.getViews().isEmpty());
		// Similar single-kind overloads exist for ChangedTable and CreateViewOperator.
		assertEquals(Set.of(changed), SchemaCreation.schemaCreation(changed).getChangedTables());
		assertEquals(Set.of(view), SchemaCreation.schemaCreation(view).getViews());

		// The three-set factory keeps each set in its own role.
		SchemaCreation all = SchemaCreation.schemaCreation(Set.of(plain), Set.of(changed), Set.of(view));
		assertEquals(Set.of(plain), all.getNewTables());
		assertEquals(Set.of(changed), all.getChangedTables());
		assertEquals(Set.of(view), all.getViews());

		assertFalse(tables.isEmpty());
		assertFalse(SchemaCreation.schemaCreation(changed).isEmpty());
		assertFalse(SchemaCreation.schemaCreation(view).isEmpty());
		// Schema creation is empty only when all three sets are empty, while any single kind makes
		// it non-empty, as the asserts above show.
		assertTrue(SchemaCreation.schemaCreation(Set.of(), Set.of(), Set.of()).isEmpty());
	}

	@Test
	void newTablesAreEqualByNameColumnsInOrderAndClusteredIndex() {
		SchemaCreation.NewTable table = newTable(name, List.of(first, second), index);
		// An equal clustered index built from fresh identifiers makes an equal table.
		assertEquals(table, newTable(sqlIdentifier("orders"), List.of(first, second),
			clusteredIndex(sqlIdentifier("pk"), true, ImmutableList.of(sqlIdentifier("id")))));
		assertEquals(table.hashCode(), newTable(name, List.of(first, second), index).hashCode());
		// Two tables without clustered indexes compare equal, so null is handled on both sides.
		assertEquals(newTable(name, List.of(first), null), newTable(name, List.of(first), null));

		assertNotEquals(table, newTable(sqlIdentifier("other"), List.of(first, second), index));
		// Swapping the column order breaks equality, so columns are compared in order.
		assertNotEquals(table, newTable(name, List.of(second, first), index));
		// Dropping the clustered index breaks equality even when everything else matches.
		assertNotEquals(table, newTable(name, List.of(first, second), null));
		// The uniqueness flag alone separates two otherwise equal clustered indexes.
		assertNotEquals(table, newTable(name, List.of(first, second),
			clusteredIndex(sqlIdentifier("pk"), false, ImmutableList.of(sqlIdentifier("id")))));
	}
}
