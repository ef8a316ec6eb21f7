package com._1c.dmf.model.migration;

import com._1c.dmf.source.Source;
import com._1c.dmf.source.expression.ColumnSourceExpression;
import com._1c.dmf.sql.SqlExpression;
import com._1c.dmf.sql.SqlIdentifier;
import com._1c.dmf.sql.SqlQuery;
import com._1c.dmf.sql.SqlType;
import com._1c.dmf.sql.TableSource;
import com._1c.dmf.sql.operators.TableReference;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Part of migration model that describes how data is transferred into tables.
 */
public class DataTransfer {

	/**
	 * @param tableTransfers data transfer for all source tables
	 * @return instance of {@code DataTransfer} initialized with specified parameters
	 */
	public static DataTransfer dataTransfer(
		List<TableTransfer> tableTransfers
	) {
		// copyOf rejects a null list or null elements with NullPointerException.
		return new DataTransfer(ImmutableList.copyOf(tableTransfers));
	}

	/**
	 * @param targetColumnName name of target column
	 * @param columnType       type of corresponding column
	 * @param transfer         source of transferred data
	 * @param <T>              type of column transfer
	 * @return instance of {@code ColumnTransfer} initialized with specified parameters
	 * @see ColumnSourceExpression
	 */
	public static <T> ColumnTransfer<T> columnTransfer(
		SqlIdentifier targetColumnName, SqlType columnType, T transfer
	) {
		// The type of transfer is not constrained; the constructor only requires all three
		// arguments to be non-null.
		return new ColumnTransfer<>(targetColumnName, columnType, transfer);
	}

	/**
	 * @param tableName             name of target table which data is transferred to
	 * @param source                source to copy data from
	 * @param columnTransfers collection of column transfers
	 * @return instance of {@code TransferWithServerProcessing} initialized with specified parameters
	 * @see ColumnSourceExpression
	 */
	public static TransferWithServerProcessing transferWithServerProcessing(
		SqlIdentifier tableName, Source source, List<ColumnTransfer<ColumnSourceExpression>> columnTransfers
	) {
		// Column transfers are copied, so later changes to the caller's list do not reach this
		// transfer.
		return new TransferWithServerProcessing(
			tableName, source, ImmutableList.copyOf(columnTransfers));
	}

	/**
	 * @param tableReference   reference to the target table
	 * @param tableSource      source table to copy data from
	 * @param columnTransfers collection of column transfers
	 * @return instance of {@code IntraTableTransfer} initialized with specified parameters
	 */
	public static IntraTableTransfer intraTableTransfer(
		TableReference tableReference,
		TableSource tableSource,
		List<ColumnTransfer<SqlExpression>> columnTransfers
	) {
		return new IntraTableTransfer(
			tableReference, tableSource, ImmutableList.copyOf(columnTransfers));
	}

	/**
	 * @param tableName target table name
	 * @param source    query that returns data to be put into the table
	 * @param columns   columns for inserting these values in specified table
	 * @return instance of {@link InDatabaseTransfer} initialized with specified parameters
	 */
	public static InDatabaseTransfer inDatabaseTransfer(
		SqlIdentifier tableName, SqlQuery source, List<SqlIdentifier> columns
	) {
		return new InDatabaseTransfer(tableName, source, ImmutableList.copyOf(columns));
	}

	/**
	 * Immutable list, although the getter declares List; mutating calls on it throw
	 * UnsupportedOperationException.
	 */
	private final ImmutableList<TableTransfer> tableTransfers;

	private DataTransfer(
		ImmutableList<TableTransfer> tableTransfers
	) {
		Preconditions.checkNotNull(tableTransfers, "tableTransfers must not be null");
		this.tableTransfers = tableTransfers;
	}

	/**
	 * @return list of data transfer for all source tables
	 */
	public List<TableTransfer> getTableTransfers() {
		// The caller gets the same immutable list on every call, not a copy.
		return tableTransfers;
	}

	/**
	 * @return {@code true} if this transfer has no operations
	 */
	public boolean isEmpty() {
		return tableTransfers.isEmpty();
	}

	/**
	 * Transfer of data into a single target column.
	 *
	 * @param <T> type of source used for columns
	 */
	public static class ColumnTransfer<T> {

		private final SqlIdentifier targetColumnName;
		private final SqlType targetColumnType;
		private final T transfer;

		/**
		 * Package-private; create instances through columnTransfer().
		 */
		ColumnTransfer(
			SqlIdentifier targetColumnName, SqlType targetColumnType, T transfer
		) {
			Preconditions.checkNotNull(targetColumnName, "targetColumnName must not be null");
			Preconditions.checkNotNull(targetColumnType, "targetColumnType must not be null");
			Preconditions.checkNotNull(transfer, "transfer must not be null");

			this.targetColumnName = targetColumnName;
			this.targetColumnType = targetColumnType;
			this.transfer = transfer;
		}

		/**
		 * @return name of target table's column which is being transferred to
		 */
		public SqlIdentifier getTargetColumnName() {
			return targetColumnName;
		}

		/**
		 * @return type of target table's column
		 */
		public SqlType getTargetColumnType() {
			return targetColumnType;
		}

		public T getTransfer() {
			return transfer;
		}
	}

	/**
	 * Details of how single table contents is transferred.
	 */
	public abstract static class TableTransfer {

		private final SqlIdentifier tableName;

		/**
		 * Every subclass passes through here, so getTableName() is never null.
		 */
		protected TableTransfer(SqlIdentifier tableName) {
			Preconditions.checkNotNull(tableName, "tableName must not be null");
			this.tableName = tableName;
		}

		public SqlIdentifier getTableName() {
			return tableName;
		}

		@Override
		public String toString() {
			// Subclasses override this with their own prefix; the output names only the table.
			return "Transfer for " + tableName;
		}
	}

	/**
	 * Transfer from a {@link Source} with processing on the server side.
	 */
	public static class TransferWithServerProcessing extends TableTransfer {

		private final Source source;

		private final ImmutableList<ColumnTransfer<ColumnSourceExpression>> columnTransfers;

		TransferWithServerProcessing(
			SqlIdentifier tableName,
			Source source,
			ImmutableList<ColumnTransfer<ColumnSourceExpression>> columnTransfers
		) {
			super(tableName);

			Preconditions.checkNotNull(tableName, "tableName must not be null");
			Preconditions.checkNotNull(columnTransfers, "columnTransfers must not be null");

			this.source = source;
			this.columnTransfers = columnTransfers;
		}

		public Source getSource() {
			return source;
		}

		public ImmutableList<ColumnTransfer<ColumnSourceExpression>> getColumnTransfers() {
			return columnTransfers;
		}

		@Override
		public String toString() {
			return "Transfer with server processing for " + getTableName();
		}
	}

	/**
	 * Transfer of data into a table using SQL expressions over a table source.
	 */
	public static class IntraTableTransfer extends TableTransfer {

		private final TableReference tableReference;
		private final TableSource tableSource;

		private final ImmutableList<ColumnTransfer<SqlExpression>> columnTransfers;

		IntraTableTransfer(
			TableReference tableReference, TableSource tableSource,
			ImmutableList<ColumnTransfer<SqlExpression>> columnTransfers
		) {
			// The table name is read from the reference before any check, so a null tableReference
			// fails here with a plain NullPointerException.
			super(tableReference.getTableName());
			Preconditions.checkNotNull(tableSource, "tableSource must not be null");
			Preconditions.checkNotNull(columnTransfers, "columnTransfers must not be null");

			// The reference is kept next to the name taken from it, and both stay available.
			this.tableReference = tableReference;
			this.tableSource = tableSource;
			this.columnTransfers = columnTransfers;
		}

		public TableReference getTableReference() {
			return tableReference;
		}

		public TableSource getTableSource() {
			return tableSource;
		}

		public ImmutableList<ColumnTransfer<SqlExpression>> getColumnTransfers() {
			return columnTransfers;
		}

		@Override
		public String toString() {
			return "Intra table transfer for " + getTableName();
		}
	}

	/**
	 * Transfer of data inside the database from a query into the given columns.
	 */
	public static class InDatabaseTransfer extends TableTransfer {

		private final SqlQuery source;

		private final ImmutableList<SqlIdentifier> columns;

		InDatabaseTransfer(
			SqlIdentifier tableName,
			SqlQuery source,
			ImmutableList<SqlIdentifier> columns
		) {
			// The superclass rejects a null tableName before source and columns are checked.
			super(tableName);
			Preconditions.checkNotNull(source, "source must not be null");
			Preconditions.checkNotNull(columns, "columns must not be null");

			this.source = source;
			this.columns = columns;
		}

		public SqlQuery getSource() {
			return source;
		}

		public ImmutableList<SqlIdentifier> getColumns() {
			return columns;
		}

		@Override
		public String toString() {
			return "In database transfer for " + getTableName();
		}
	}
}
