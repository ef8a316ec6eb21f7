package com._1c.dmf.model.migration;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Part of migration model that contains indexes to be created.
 */
public class IndexCreation {

	/**
	 * Duplicates under NewIndex.equals collapse into one entry. ImmutableSet keeps first-seen
	 * iteration order.
	 */
	private final ImmutableSet<NewIndex> newIndexes;

	public static IndexCreation indexCreation(Set<NewIndex> indexes) {
		// Null set or null elements are rejected by copyOf with NullPointerException.
		return new IndexCreation(ImmutableSet.copyOf(indexes));
	}

	private IndexCreation(ImmutableSet<NewIndex> indexes) {
		Preconditions.checkNotNull(indexes, "indexes must not be null");
		newIndexes = indexes;
	}

	/**
	 * @return all new indexes in this migration step
	 */
	public ImmutableSet<NewIndex> getNewIndexes() {
		return newIndexes;
	}

	/**
	 * @return {@code true} if this indexCreation has no operations
	 */
	public boolean isEmpty() {
		return newIndexes.isEmpty();
	}
}
