// Stand-in for the outside module com._1c.dmf.sql, which no registry serves.
package com._1c.dmf.sql.operators;

import com._1c.dmf.sql.SqlIdentifier;

import java.util.Objects;

/**
 * Reference to a table by its name.
 */
public class TableReference {

	private final SqlIdentifier tableName;

	/**
	 * @param tableName must not be null
	 */
	public TableReference(SqlIdentifier tableName) {
		this.tableName = Objects.requireNonNull(tableName, "tableName must not be null");
	}

	public SqlIdentifier getTableName() {
		return tableName;
	}
}
