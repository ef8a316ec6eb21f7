package com._1c.dmf.model.migration;

import com._1c.dmf.sql.DbObjectType;
import com._1c.dmf.sql.SqlIdentifier;
import com.e1c.annotations.Nullable;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Part of migration model that contains rename operations and clustered index changes.
 *
 * @see Clear
 */
public class Commit {

	/**
	 * Both lists are immutable copies taken in commit(); callers cannot change them afterwards.
	 */
	private final ImmutableList<RenameOperation> renameOperations;
	private final ImmutableList<ClusteredIndexChanges> changedClusteredIndexes;

	public static Commit commit(
		List<RenameOperation> renameOperations,
		List<ClusteredIndexChanges> clusteredIndexChanges
	) {
		// copyOf rejects a null list or a null element with NullPointerException before the checks
		// below run.
		return new Commit(
			ImmutableList.copyOf(renameOperations),
			ImmutableList.copyOf(clusteredIndexChanges)
		);
	}

	private Commit(
		ImmutableList<RenameOperation> renameOperations,
		ImmutableList<ClusteredIndexChanges> clusteredIndexChanges
	) {
		Preconditions.checkNotNull(renameOperations, "renameOperations must not be null");
		Preconditions.checkNotNull(clusteredIndexChanges, "clusteredIndexChanges must not be null");
		this.renameOperations = renameOperations;
		this.changedClusteredIndexes = clusteredIndexChanges;
	}

	/**
	 * @return list of all rename operations in this migration
	 */
	public ImmutableList<RenameOperation> getRenameOperations() {
		return renameOperations;
	}

	/**
	 * @return list of clustered changes in indexes.
	 */
	public ImmutableList<ClusteredIndexChanges> getChangedClusteredIndexes() {
		return changedClusteredIndexes;
	}

	/**
	 * @return {@code true} if this commit has no operations.
	 */
	public boolean isEmpty() {
		// Empty only when there are neither renames nor clustered index changes.
		return renameOperations.isEmpty() && changedClusteredIndexes.isEmpty();
	}

	/**
	 * Represents single object that needs to be renamed.
	 */
	public static class RenameOperation {

		/**
		 * Determines type of an object that is renamed.
		 */
		private final DbObjectType dbType;
		private final SqlIdentifier parentName;
		private final SqlIdentifier oldName;
		private final SqlIdentifier newName;

		/**
		 * Method for creating new {@code RenameOperation} for table rename.
		 *
		 * @param oldName must not be null
		 * @param newName must not be null
		 * @return instance of {@code RenameOperation} for table rename
		 */
		public static RenameOperation renameTable(SqlIdentifier oldName, SqlIdentifier newName) {
			// Table renames never carry a parent name.
			return new RenameOperation(DbObjectType.TABLE, null, oldName, newName);
		}

		/**
		 * Method for creating new {@code RenameOperation} for column rename.
		 *
		 * @param tableName column table name
		 * @param oldName   must not be null
		 * @param newName   must not be null
		 * @return instance of {@code RenameOperation} for column rename
		 */
		public static RenameOperation renameColumn(
			SqlIdentifier tableName, SqlIdentifier oldName, SqlIdentifier newName
		) {
			return new RenameOperation(DbObjectType.COLUMN, tableName, oldName, newName);
		}

		/**
		 * Method for creating new {@code RenameOperation} for index rename.
		 *
		 * @param tableName index table name
		 * @param oldName   must not be null
		 * @param newName   must not be null
		 * @return instance of {@code RenameOperation} for index rename
		 */
		public static RenameOperation renameIndex(
			SqlIdentifier tableName, SqlIdentifier oldName, SqlIdentifier newName
		) {
			return new RenameOperation(DbObjectType.INDEX, tableName, oldName, newName);
		}

		/**
		 * General form. parentName may be null for any type; nothing ties its presence to dbType.
		 */
		public static RenameOperation rename(DbObjectType dbType, @Nullable SqlIdentifier parentName, SqlIdentifier oldName, SqlIdentifier newName) {
			return new RenameOperation(dbType, parentName, oldName, newName);
		}

		/**
		 * parentName is not checked, unlike the type and both names.
		 */
		private RenameOperation(DbObjectType dbType, @Nullable SqlIdentifier parentName, SqlIdentifier oldName, SqlIdentifier newName) {
			Preconditions.checkNotNull(dbType, "dbType must not be null");
			Preconditions.checkNotNull(oldName, "oldName must not be null");
			Preconditions.checkNotNull(newName, "newName must not be null");
			this.dbType = dbType;
			this.parentName = parentName;
			this.oldName = oldName;
			this.newName = newName;
		}

		public DbObjectType getDbObjectType() {
			return dbType;
		}

		public SqlIdentifier getOldName() {
			return oldName;
		}

		public SqlIdentifier getNewName() {
			return newName;
		}

		/**
		 * @return name of renamed object tables, that is table name for columns or indices rename operations or {@code null} for tables rename operations
		 */
		@Nullable
		public SqlIdentifier getParentName() {
			return parentName;
		}

		@Override
		public String toString() {
			// Gives "(type) parent.old -> new"; the "parent." part is left out when there is no
			// parent.
			return "(" + dbType + ") " + (parentName != null ? parentName + "." : "") + oldName + " -> " + newName;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof RenameOperation))
				return false;

			RenameOperation that = (RenameOperation) o;

			if (dbType != that.dbType)
				return false;
			// Null-safe: a missing parent equals only another missing parent.
			if (parentName != null ? !parentName.equals(that.parentName) : that.parentName != null)
				return false;
			if (!oldName.equals(that.oldName))
				return false;
			return newName.equals(that.newName);
		}

		@Override
		public int hashCode() {
			// Hashes the same four fields as equals, in the same order; keep them in sync.
			int result = dbType.hashCode();
			result = 31 * result + (parentName != null ? parentName.hashCode() : 0);
			result = 31 * result + oldName.hashCode();
			result = 31 * result + newName.hashCode();
			return result;
		}
	}

	/**
	 * Information about changes that is made to the clustered index of the one table.
	 */
	public static class ClusteredIndexChanges {

		private final NewIndex oldClusteredIndex;
		private final NewIndex newClusteredIndex;

		/**
		 * oldClusteredIndex may be null; the constructor accepts it.
		 */
		public static ClusteredIndexChanges clusteredIndexChanges(
			NewIndex oldClusteredIndex,
			NewIndex newClusteredIndex
		) {
			return new ClusteredIndexChanges(oldClusteredIndex, newClusteredIndex);
		}

		private ClusteredIndexChanges(
			@Nullable NewIndex oldClusteredIndex,
			NewIndex newClusteredIndex
		) {

			// Must run first, because the next check's message reads
			// newClusteredIndex.getTableName().
			Preconditions.checkNotNull(newClusteredIndex, "newClusteredIndex must not be null");
			// Old and new index must sit on the same table, compared with equals. The message
			// arguments are built even when the check passes. "null" stands in for a missing old
			// index.
			Preconditions.checkArgument(oldClusteredIndex == null ||
						  oldClusteredIndex.getTableName().equals(newClusteredIndex.getTableName()),
				"newClusteredIndex (on table %s) and oldClusteredIndex (on table %s) must be defined on same table",
				newClusteredIndex.getTableName(),
				oldClusteredIndex != null ? oldClusteredIndex.getTableName() : "null"
			);

			this.oldClusteredIndex = oldClusteredIndex;
			this.newClusteredIndex = newClusteredIndex;
		}

		@Nullable
		public NewIndex getOldIndex() {
			return oldClusteredIndex;
		}

		public NewIndex getNewIndex() {
			return newClusteredIndex;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof ClusteredIndexChanges))
				return false;

			ClusteredIndexChanges that = (ClusteredIndexChanges) o;

			// Null-safe: two changes with no old index are equal when their new indexes are equal.
			if (oldClusteredIndex != null ?
					!oldClusteredIndex.equals(that.oldClusteredIndex) :
					that.oldClusteredIndex != null)
				return false;
			return newClusteredIndex.equals(that.newClusteredIndex);
		}

		@Override
		public int hashCode() {
			// A missing old index hashes as 0, matching the null handling in equals.
			int result = oldClusteredIndex != null ? oldClusteredIndex.hashCode() : 0;
			result = 31 * result + newClusteredIndex.hashCode();
			return result;
		}
	}
}
