/*
 * Builds one transfer of each kind, puts them into a DataTransfer, and checks the kind and table
 * that each one prints, the order they are kept in, and the columns each holds. Server processing
 * takes a target name and a Source. Intra-table takes a TableReference and a TableSource.
 * In-database takes a target name, an SqlQuery and bare column names.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.DataTransfer.columnTransfer;
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.dmf.source.Source;
import com._1c.dmf.source.expression.ColumnSourceExpression;
import com._1c.dmf.sql.SqlExpression;
import com._1c.dmf.sql.SqlIdentifier;
import com._1c.dmf.sql.SqlQuery;
import com._1c.dmf.sql.SqlType;
import com._1c.dmf.sql.TableSource;
import com._1c.dmf.sql.operators.TableReference;
import org.junit.jupiter.api.Test;

import java.util.List;

class DataTransferTest {

	@Test
	void transferOfEachKindNamesItsTable() {
		SqlIdentifier column = sqlIdentifier("date");
		// ColumnTransfer is typed by the value expression. Server processing uses
		// ColumnSourceExpression, and intra-table uses SqlExpression on the next line.
		DataTransfer.ColumnTransfer<ColumnSourceExpression> fromSource =
			columnTransfer(column, new SqlType(), new ColumnSourceExpression());
		DataTransfer.ColumnTransfer<SqlExpression> fromExpression =
			columnTransfer(column, new SqlType(), new SqlExpression());
		DataTransfer.TransferWithServerProcessing server =
			DataTransfer.transferWithServerProcessing(sqlIdentifier("payments"), new Source(), List.of(fromSource));
		DataTransfer.IntraTableTransfer intra = DataTransfer.intraTableTransfer(
			new TableReference(sqlIdentifier("orders")), new TableSource(), List.of(fromExpression));
		DataTransfer.InDatabaseTransfer inDatabase =
			DataTransfer.inDatabaseTransfer(sqlIdentifier("audit"), new SqlQuery(), List.of(column));

		DataTransfer transfer = DataTransfer.dataTransfer(List.of(server, intra, inDatabase));
		// The expected text is "<kind> for <table>". The order matches the list given to
		// dataTransfer.
		assertEquals(List.of(
				"Transfer with server processing for payments",
				"Intra table transfer for orders",
				"In database transfer for audit"),
			transfer.getTableTransfers().stream().map(Object::toString).toList());
		// The table name comes from the TableReference built on "orders".
		assertEquals(sqlIdentifier("orders"), intra.getTableName());
		assertEquals(List.of(fromSource), server.getColumnTransfers());
		assertEquals(List.of(fromExpression), intra.getColumnTransfers());
		// An in-database transfer keeps plain identifiers, not ColumnTransfer objects.
		assertEquals(List.of(column), inDatabase.getColumns());
		assertFalse(transfer.isEmpty());
		// An empty transfer list gives an empty DataTransfer.
		assertTrue(DataTransfer.dataTransfer(List.of()).isEmpty());
	}
}
