/*
 * Checks that IndexCreation removes duplicate indexes by NewIndex equality, not by object
 * identity, and that NewIndex equality covers all four parts. NewIndex compares its table, its
 * name, its uniqueness flag and its column list in order. Changing any one of these gives an
 * unequal index.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.dmf.sql.SqlIdentifier;
import com.google.common.collect.ImmutableList;
import org.junit.jupiter.api.Test;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

class IndexCreationTest {

	private final SqlIdentifier table = sqlIdentifier("orders");
	private final SqlIdentifier id = sqlIdentifier("id");
	private final SqlIdentifier date = sqlIdentifier("date");

	@Test
	void equalIndexesCollapseIntoOne() {
		// An identity set holds both equal instances, so only IndexCreation can collapse them.
		Set<NewIndex> indexes = Collections.newSetFromMap(new IdentityHashMap<>());
		// The table identifier comes from the field here, and from a fresh sqlIdentifier("orders")
		// on the next line.
		indexes.add(NewIndex.newIndex(table, sqlIdentifier("i"), true, ImmutableList.of(id, date)));
		// This index is a distinct object but equal to the first under NewIndex.equals, so the
		// identity set holds two entries.
		indexes.add(NewIndex.newIndex(sqlIdentifier("orders"), sqlIdentifier("i"), true, ImmutableList.of(id, date)));

		IndexCreation creation = IndexCreation.indexCreation(indexes);
		// IndexCreation is expected to reduce the two equal indexes to one.
		assertEquals(1, creation.getNewIndexes().size());
		assertFalse(creation.isEmpty());
		assertTrue(IndexCreation.indexCreation(Set.of()).isEmpty());
	}

	@Test
	void indexesDifferingInAnyPartAreNotEqual() {
		NewIndex index = NewIndex.newIndex(table, sqlIdentifier("i"), true, ImmutableList.of(id, date));
		// Each candidate differs from index in exactly one part: the table, the name, uniqueness,
		// and finally the column order, (date, id) instead of (id, date).
		List.of(
			NewIndex.newIndex(sqlIdentifier("other"), sqlIdentifier("i"), true, ImmutableList.of(id, date)),
			NewIndex.newIndex(table, sqlIdentifier("j"), true, ImmutableList.of(id, date)),
			NewIndex.newIndex(table, sqlIdentifier("i"), false, ImmutableList.of(id, date)),
			NewIndex.newIndex(table, sqlIdentifier("i"), true, ImmutableList.of(date, id))
		).forEach(other -> assertNotEquals(index, other));
	}
}
