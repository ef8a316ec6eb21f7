/*
 * Checks how a whole migration step reports emptiness, hands back its parts, applies a default
 * name and rejects null parts. Each part is built empty as a shared constant, and the tests swap
 * in one non-empty part at a time. The eight-argument factory gives an empty name, and the
 * nine-argument one keeps the given name. A null part fails with a message that names the
 * parameter.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static com._1c.dmf.model.migration.MigrationModel.migrationModel;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.source.Source;
import com._1c.dmf.sql.SqlQuery;
import com.google.common.collect.ImmutableList;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

class MigrationModelTest {

	/**
	 * Every empty part is built through its own factory with no items, so each one should report
	 * isEmpty.
	 */
	private static final SchemaCreation NO_SCHEMA = SchemaCreation.schemaCreation(Set.of(), Set.of(), Set.of());
	private static final DataTransfer NO_TRANSFER = DataTransfer.dataTransfer(List.of());
	private static final IndexCreation NO_INDEXES = IndexCreation.indexCreation(Set.of());
	private static final Commit NO_COMMIT = Commit.commit(List.of(), List.of());
	/**
	 * The varargs factory called with no arguments gives a Clear with no deletions.
	 */
	private static final Clear NO_CLEAR = Clear.clear();
	/**
	 * The same data modification is used in every model below, so it never decides the emptiness
	 * result.
	 */
	private static final DataModification MODIFICATION = DataModification.dataModification();

	private final Control noControl = Control.control(Set.of());
	/**
	 * One item with no columns and no result mapping is enough to make a control non-empty.
	 */
	private final Control oneCheck = Control.control(Set.of(Control.ControlItem.controlItem(
		new ControlStaticInfo(), List.of(), new Source(), null)));

	@Test
	void stepIsEmptyOnlyWhenEveryPartIsEmpty() {
		// Without a name argument the name defaults to the empty string, as the next assertion but
		// one checks.
		MigrationModel empty = migrationModel(noControl, NO_SCHEMA, NO_TRANSFER, NO_INDEXES, noControl,
			MODIFICATION, NO_COMMIT, NO_CLEAR);
		assertTrue(empty.isEmpty());
		assertEquals("", empty.getMigrationName());

		SchemaCreation schema = SchemaCreation.schemaCreation(
			SchemaCreation.NewTable.newTable(sqlIdentifier("t"), List.of(), null));
		DataTransfer transfer = DataTransfer.dataTransfer(List.of(
			DataTransfer.inDatabaseTransfer(sqlIdentifier("t"), new SqlQuery(), List.of())));
		IndexCreation indexes = IndexCreation.indexCreation(Set.of(
			NewIndex.newIndex(sqlIdentifier("t"), sqlIdentifier("i"), false, ImmutableList.of())));
		Commit commit = Commit.commit(
			List.of(Commit.RenameOperation.renameTable(sqlIdentifier("a"), sqlIdentifier("b"))), List.of());
		Clear clear = Clear.clear(Clear.DeletedObject.deletedTable(sqlIdentifier("t")));
		// Seven models follow the factory's parameter order: precondition control, schema,
		// transfer, indexes, control, commit and clear. Each model has exactly one non-empty part.
		List<MigrationModel> withOneItem = List.of(
			migrationModel(oneCheck, NO_SCHEMA, NO_TRANSFER, NO_INDEXES, noControl, MODIFICATION, NO_COMMIT, NO_CLEAR),
			migrationModel(noControl, schema, NO_TRANSFER, NO_INDEXES, noControl, MODIFICATION, NO_COMMIT, NO_CLEAR),
			migrationModel(noControl, NO_SCHEMA, transfer, NO_INDEXES, noControl, MODIFICATION, NO_COMMIT, NO_CLEAR),
			migrationModel(noControl, NO_SCHEMA, NO_TRANSFER, indexes, noControl, MODIFICATION, NO_COMMIT, NO_CLEAR),
			migrationModel(noControl, NO_SCHEMA, NO_TRANSFER, NO_INDEXES, oneCheck, MODIFICATION, NO_COMMIT, NO_CLEAR),
			migrationModel(noControl, NO_SCHEMA, NO_TRANSFER, NO_INDEXES, noControl, MODIFICATION, commit, NO_CLEAR),
			migrationModel(noControl, NO_SCHEMA, NO_TRANSFER, NO_INDEXES, noControl, MODIFICATION, NO_COMMIT, clear)
		);
		// Any single non-empty part, in any position, is expected to make the step non-empty.
		withOneItem.forEach(model -> assertFalse(model.isEmpty()));
	}

	@Test
	void namedStepHandsBackItsPartsInPlace() {
		MigrationModel model = migrationModel(oneCheck, NO_SCHEMA, NO_TRANSFER, NO_INDEXES, noControl,
			MODIFICATION, NO_COMMIT, NO_CLEAR, "step 1");
		assertEquals("step 1", model.getMigrationName());
		// assertSame expects the step to return the very Control objects it was given, not copies.
		assertSame(oneCheck, model.getPreconditionControl());
		// noControl goes in as both the precondition and the post-transfer control. Reading it
		// back as getControl shows the two slots are filled from the matching parameters.
		assertSame(noControl, model.getControl());
	}

	@Test
	void nullPartIsRejected() {
		NullPointerException e = assertThrows(NullPointerException.class, () -> migrationModel(
			noControl, NO_SCHEMA, NO_TRANSFER, NO_INDEXES, noControl, MODIFICATION, NO_COMMIT, null));
		// The message names the parameter, here clear, the eighth and last part.
		assertEquals("clear must not be null", e.getMessage());
	}
}
