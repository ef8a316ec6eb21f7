package com._1c.dmf.model.migration;

import com._1c.dmf.sql.SqlIdentifier;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * Index of a table that a migration step creates.
 *
 * @see IndexCreation
 */
public class NewIndex {

	private final SqlIdentifier tableName;
	private final SqlIdentifier name;
	private final boolean isUnique;
	/**
	 * Columns of the index, in index order.
	 */
	private final ImmutableList<SqlIdentifier> columns;

	/**
	 * @param tableName name of the table the index is defined on
	 * @param indexName name of the index
	 * @param isUnique  whether the index is unique
	 * @param columns   columns of the index, in index order
	 * @return instance of {@code NewIndex} initialized with specified parameters
	 */
	public static NewIndex newIndex(
		SqlIdentifier tableName, SqlIdentifier indexName, boolean isUnique, ImmutableList<SqlIdentifier> columns
	) {
		return new NewIndex(tableName, indexName, isUnique, columns);
	}

	private NewIndex(
		SqlIdentifier tableName, SqlIdentifier indexName, boolean isUnique, ImmutableList<SqlIdentifier> columns
	) {
		Preconditions.checkNotNull(tableName, "tableName must not be null");
		Preconditions.checkNotNull(indexName, "indexName must not be null");
		Preconditions.checkNotNull(columns, "columns must not be null");
		this.tableName = tableName;
		this.name = indexName;
		this.isUnique = isUnique;
		this.columns = columns;
	}

	/**
	 * @return name of the table the index is defined on
	 */
	public SqlIdentifier getTableName() {
		return tableName;
	}

	/**
	 * @return name of the index
	 */
	public SqlIdentifier getName() {
		return name;
	}

	/**
	 * @return {@code true} if the index is unique
	 */
	public boolean isUnique() {
		return isUnique;
	}

	/**
	 * @return columns of the index, in index order
	 */
	public ImmutableList<SqlIdentifier> getColumns() {
		return columns;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof NewIndex))
			return false;

		NewIndex that = (NewIndex) o;

		// Columns are compared in order, as in SchemaCreation.NewTable.ClusteredIndex.
		return isUnique == that.isUnique && tableName.equals(that.tableName) && name.equals(that.name) &&
			   columns.equals(that.columns);
	}

	@Override
	public int hashCode() {
		int result = tableName.hashCode();
		result = 31 * result + name.hashCode();
		result = 31 * result + (isUnique ? 1 : 0);
		result = 31 * result + columns.hashCode();
		return result;
	}
}
