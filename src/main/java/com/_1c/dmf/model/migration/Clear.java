package com._1c.dmf.model.migration;

import com._1c.dmf.sql.DbObjectType;
import com._1c.dmf.sql.SqlIdentifier;
import com.e1c.annotations.Nullable;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Part of migration model that contains database objects to be deleted.
 *
 * @see Control
 */
public class Clear {

	/**
	 * Always an immutable copy made by the factories, so later changes to the caller's list do not
	 * show here.
	 */
	private final ImmutableList<DeletedObject> deletedObjects;

	/**
	 * Copying rejects a null array or any null element with NullPointerException.
	 */
	public static Clear clear(DeletedObject... deletedObjects) {
		return clear(ImmutableList.copyOf(deletedObjects));
	}

	public static Clear clear(List<DeletedObject> deletedObjects) {
		return new Clear(ImmutableList.copyOf(deletedObjects));
	}

	private Clear(ImmutableList<DeletedObject> deletedObjects) {
		Preconditions.checkNotNull(deletedObjects, "deletedObjects must not be null");
		this.deletedObjects = deletedObjects;
	}

	/**
	 * @return list of deleted objects
	 */
	public ImmutableList<DeletedObject> getDeletedObjects() {
		return deletedObjects;
	}

	/**
	 * @return {@code true} if this clear has no operations
	 */
	public boolean isEmpty() {
		return deletedObjects.isEmpty();
	}

	/**
	 * Represents single deleted database object.
	 *
	 * @see Control
	 */
	public static class DeletedObject {

		/**
		 * Type of a deleted object.
		 */
		private final DbObjectType dbType;
		/**
		 * Name of a deleted object.
		 */
		private final SqlIdentifier name;
		/**
		 * Name of object's parent, if object have one.
		 */
		private final SqlIdentifier parentName;

		/**
		 * Method for creating new {@code DeletedObject} for deleted table.
		 *
		 * @param name must not be null
		 * @return instance of {@code DeletedObject} for deleted table
		 */
		public static DeletedObject deletedTable(SqlIdentifier name) {
			return new DeletedObject(DbObjectType.TABLE, name);
		}

		/**
		 * Method for creating new {@code DeletedObject} for deleted constraint of a table.
		 *
		 * @param tableName      must not be null
		 * @param constraintName must not be null
		 * @return instance of {@code DeletedObject} for deleted constraint
		 * @see #deletedTable(SqlIdentifier)
		 */
		public static DeletedObject deletedConstraint(
			SqlIdentifier tableName, SqlIdentifier constraintName
		) {
			return new DeletedObject(DbObjectType.CONSTRAINT, tableName, constraintName);
		}

		/**
		 * Method for creating new {@code DeletedObject} for deleted column of a table.
		 *
		 * @param tableName  must not be null
		 * @param columnName must not be null
		 * @return instance of {@code DeletedObject} for deleted column
		 * @see #deletedTable(SqlIdentifier)
		 */
		public static DeletedObject deletedColumn(
			SqlIdentifier tableName, SqlIdentifier columnName
		) {
			return new DeletedObject(DbObjectType.COLUMN, tableName, columnName);
		}

		/**
		 * Method for creating new {@code DeletedObject} for deleted index of a table.
		 *
		 * @param tableName must not be null
		 * @param indexName must not be null
		 * @return instance of {@code DeletedObject} for deleted index
		 * @see #deletedTable(SqlIdentifier)
		 */
		public static DeletedObject deletedIndex(SqlIdentifier tableName, SqlIdentifier indexName) {
			return new DeletedObject(DbObjectType.INDEX, tableName, indexName);
		}

		/**
		 * Parent comes before name, so factories pass (tableName, childName) in this order. Only
		 * dbType and name are checked. parentName stays null for tables.
		 */
		private DeletedObject(DbObjectType dbType, @Nullable SqlIdentifier parentName, SqlIdentifier name) {
			Preconditions.checkNotNull(dbType, "dbType must not be null");
			Preconditions.checkNotNull(name, "name must not be null");
			this.dbType = dbType;
			this.name = name;

			this.parentName = parentName;
		}

		private DeletedObject(DbObjectType dbType, SqlIdentifier name) {
			this(dbType, null, name);
		}

		/**
		 * @return type of deleted object
		 */
		public DbObjectType getDbType() {
			return dbType;
		}

		/**
		 * Name of object itself, that is table name, column name etc.
		 *
		 * @return name of object itself, depending on type of object either table name, column name or index name etc
		 */
		public SqlIdentifier getName() {
			return name;
		}

		/**
		 * Name of parent object, that is table for indices and columns and constraints etc.
		 *
		 * @return name of parent object or {@code null} if object have none
		 */
		@Nullable
		public SqlIdentifier getParentName() {
			return parentName;
		}

		@Override
		public String toString() {
			// Gives "(type) parent.name"; the "parent." part is left out when there is no parent.
			return "(" + dbType + ") " + (parentName != null ? parentName + "." : "") + name;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof DeletedObject))
				return false;

			DeletedObject that = (DeletedObject) o;

			// Types are compared with != (by identity), not with equals.
			if (dbType != that.dbType)
				return false;
			if (!name.equals(that.name))
				return false;
			// Null-safe: two deletions with no parent are equal when type and name match.
			return parentName != null ? parentName.equals(that.parentName) : that.parentName == null;
		}

		@Override
		public int hashCode() {
			// Uses the same three fields as equals, with 0 for a missing parent; keep both in
			// sync.
			int result = dbType.hashCode();
			result = 31 * result + name.hashCode();
			result = 31 * result + (parentName != null ? parentName.hashCode() : 0);
			return result;
		}
	}
}
