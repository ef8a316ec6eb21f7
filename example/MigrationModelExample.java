/*
 * Builds one migration step with all eight parts filled and a name, then reads each part back
 * through the model's getters and prints it. The parts are built in the order the model factory
 * takes them: precondition control, schema creation, data transfer, index creation, control, data
 * modification, commit and clear. Printing follows the same order. Two helpers handle the repeated
 * shapes: printControl for both control parts and describe for each NewIndex. Identifiers made
 * once at the top are reused across parts. SqlIdentifier compares by name, so a later
 * sqlIdentifier call with the same text stands for the same database object.
 */
import static com._1c.dmf.sql.SqlIdentifier.sqlIdentifier;

import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.model.migration.Clear;
import com._1c.dmf.model.migration.Commit;
import com._1c.dmf.model.migration.Control;
import com._1c.dmf.model.migration.DataModification;
import com._1c.dmf.model.migration.DataTransfer;
import com._1c.dmf.model.migration.IndexCreation;
import com._1c.dmf.model.migration.MigrationModel;
import com._1c.dmf.model.migration.NewIndex;
import com._1c.dmf.model.migration.ResultMapping;
import com._1c.dmf.model.migration.SchemaCreation;
import com._1c.dmf.source.Source;
import com._1c.dmf.source.expression.ColumnSourceExpression;
import com._1c.dmf.sql.SqlExpression;
import com._1c.dmf.sql.SqlIdentifier;
import com._1c.dmf.sql.SqlQuery;
import com._1c.dmf.sql.SqlType;
import com._1c.dmf.sql.TableSource;
import com._1c.dmf.sql.operators.Column;
import com._1c.dmf.sql.operators.CreateViewOperator;
import com._1c.dmf.sql.operators.TableReference;
import com.google.common.collect.ImmutableList;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds a migration step with every part filled and prints each part as the model hands it back.
 * Run it with: mvn -q compile exec:exec
 */
public class MigrationModelExample {

	/**
	 * Every printed line depends only on what the model's getters hand back, so the output shows
	 * whether each part survived construction unchanged.
	 */
	public static void main(String[] args) {
		// These four identifiers name the tables and columns shared by several parts below, such
		// as "orders" in the schema change, the indexes, the renames and the deletions.
		SqlIdentifier orders = sqlIdentifier("orders");
		SqlIdentifier customers = sqlIdentifier("customers");
		SqlIdentifier id = sqlIdentifier("id");
		SqlIdentifier date = sqlIdentifier("date");

		// Set.of fails with IllegalArgumentException on duplicate elements, and its iteration
		// order is unspecified, so the two items may print in either order. One item has a null
		// result mapping and the other has an empty anonymous ResultMapping, so printControl
		// reports false for one and true for the other.
		Control preconditionControl = Control.control(Set.of(
			Control.ControlItem.controlItem(
				new ControlStaticInfo(), List.of(new ColumnSourceExpression()), new Source(), null),
			Control.ControlItem.controlItem(
				new ControlStaticInfo(), List.of(), new Source(), new ResultMapping() {})));

		// Two new tables, one with a unique clustered index on id and one with null for the
		// clustered index, plus two changed tables and two views. The null is what makes the
		// printout say "none" for audit.
		SchemaCreation schemaCreation = SchemaCreation.schemaCreation(
			Set.of(
				SchemaCreation.NewTable.newTable(sqlIdentifier("payments"), List.of(new Column(), new Column()),
					SchemaCreation.NewTable.ClusteredIndex.clusteredIndex(
						sqlIdentifier("payments_pk"), true, ImmutableList.of(id))),
				SchemaCreation.NewTable.newTable(sqlIdentifier("audit"), List.of(new Column()), null)),
			Set.of(
				SchemaCreation.ChangedTable.changedTable(orders, List.of(new Column())),
				SchemaCreation.ChangedTable.changedTable(customers, List.of(new Column(), new Column()))),
			Set.of(new CreateViewOperator(), new CreateViewOperator()));

		// One transfer of each of the three kinds, kept in a List so they print in this order.
		// Server processing and intra-table transfers carry typed column transfers, while the
		// in-database transfer carries only plain column names.
		DataTransfer dataTransfer = DataTransfer.dataTransfer(List.of(
			DataTransfer.transferWithServerProcessing(sqlIdentifier("payments"), new Source(), List.of(
				DataTransfer.columnTransfer(id, new SqlType(), new ColumnSourceExpression()))),
			DataTransfer.intraTableTransfer(new TableReference(orders), new TableSource(), List.of(
				DataTransfer.columnTransfer(date, new SqlType(), new SqlExpression()))),
			DataTransfer.inDatabaseTransfer(sqlIdentifier("audit"), new SqlQuery(), List.of(id, date))));

		// LinkedHashSet keeps insertion order, so the set handed to IndexCreation iterates
		// orders_by_date first and customers_id second.
		Set<NewIndex> indexes = new LinkedHashSet<>();
		// Column order counts in NewIndex equality, so (date, id) here is a different index from
		// (id, date).
		indexes.add(NewIndex.newIndex(orders, sqlIdentifier("orders_by_date"), false, ImmutableList.of(date, id)));
		indexes.add(NewIndex.newIndex(customers, sqlIdentifier("customers_id"), true, ImmutableList.of(id)));
		IndexCreation indexCreation = IndexCreation.indexCreation(indexes);

		// The post-transfer check has two items with null result mappings, so printControl prints
		// false for both.
		Control control = Control.control(Set.of(
			Control.ControlItem.controlItem(new ControlStaticInfo(),
				List.of(new ColumnSourceExpression(), new ColumnSourceExpression()), new Source(), null),
			Control.ControlItem.controlItem(
				new ControlStaticInfo(), List.of(new ColumnSourceExpression()), new Source(), null)));

		// Each ClusteredIndexChanges pair stays on one table, as the factory requires. The first
		// pair swaps orders_pk for orders_date_pk on orders. The second pair has no old index, so
		// null is passed for it.
		Commit commit = Commit.commit(
			List.of(
				Commit.RenameOperation.renameTable(sqlIdentifier("orders_new"), orders),
				Commit.RenameOperation.renameColumn(orders, sqlIdentifier("created"), date),
				Commit.RenameOperation.renameIndex(customers, sqlIdentifier("cust_idx"), sqlIdentifier("customers_id"))),
			List.of(
				Commit.ClusteredIndexChanges.clusteredIndexChanges(
					NewIndex.newIndex(orders, sqlIdentifier("orders_pk"), true, ImmutableList.of(id)),
					NewIndex.newIndex(orders, sqlIdentifier("orders_date_pk"), false, ImmutableList.of(date))),
				Commit.ClusteredIndexChanges.clusteredIndexChanges(
					null, NewIndex.newIndex(customers, sqlIdentifier("customers_pk"), true, ImmutableList.of(id)))));

		// One deletion of each of the four object kinds, passed as varargs. A deleted table has no
		// parent, while the others name their table first and then the object.
		Clear clear = Clear.clear(
			Clear.DeletedObject.deletedTable(sqlIdentifier("orders_old")),
			Clear.DeletedObject.deletedColumn(customers, sqlIdentifier("phone")),
			Clear.DeletedObject.deletedConstraint(orders, sqlIdentifier("orders_fk")),
			Clear.DeletedObject.deletedIndex(customers, sqlIdentifier("customers_phone")));

		// The nine-argument factory sets the migration name. The eight-argument form gives an
		// empty name.
		MigrationModel model = MigrationModel.migrationModel(preconditionControl, schemaCreation, dataTransfer,
			indexCreation, control, DataModification.dataModification(), commit, clear, "orders split");

		// The precondition control was built with one mapped item and one unmapped item, so its
		// listing shows one true and one false.
		printControl("Precondition control", model.getPreconditionControl());
		SchemaCreation schema = model.getSchemaCreation();
		System.out.println("Schema creation (empty: " + schema.isEmpty() + ")");
		// The ternary guards getClusteredIndex, because audit was built with a null clustered
		// index and hasClusteredIndex reports false for it. A table's toString is its name.
		schema.getNewTables().forEach(table -> System.out.println("  new table " + table + ", "
			+ table.getColumns().size() + " columns, clustered index: "
			+ (table.hasClusteredIndex() ? table.getClusteredIndex().getName() : "none")));
		// Expected counts are 1 new column for orders and 2 for customers.
		schema.getChangedTables().forEach(table -> System.out.println("  changed table " + table.getTableName()
			+ ", " + table.getNewColumns().size() + " new columns"));
		System.out.println("  views: " + schema.getViews().size());
		System.out.println("Data transfer (empty: " + model.getDataTransfer().isEmpty() + ")");
		model.getDataTransfer().getTableTransfers().forEach(transfer -> System.out.println("  " + transfer));
		System.out.println("Index creation (empty: " + model.getIndexCreation().isEmpty() + ")");
		// Expected output is "orders.orders_by_date [date, id]" and "customers.customers_id unique
		// [id]".
		model.getIndexCreation().getNewIndexes().forEach(index -> System.out.println("  " + describe(index)));
		printControl("Control", model.getControl());
		System.out.println("Data modification (empty: " + model.getDataModification().isEmpty() + ")");
		System.out.println("Commit (empty: " + model.getCommit().isEmpty() + ")");
		model.getCommit().getRenameOperations().forEach(rename -> System.out.println("  " + rename));
		// The second change has a null old index, and describe would throw NullPointerException on
		// it, so null is printed as "none" instead.
		model.getCommit().getChangedClusteredIndexes().forEach(change -> System.out.println("  clustered index "
			+ (change.getOldIndex() == null ? "none" : describe(change.getOldIndex())) + " => "
			+ describe(change.getNewIndex())));
		System.out.println("Clear (empty: " + model.getClear().isEmpty() + ")");
		model.getClear().getDeletedObjects().forEach(deleted -> System.out.println("  " + deleted));
		// The tests expect isEmpty to be false as soon as any part holds an item, and most parts
		// here hold several.
		System.out.println("Migration '" + model.getMigrationName() + "' (empty: " + model.isEmpty() + ")");
	}

	/**
	 * Shared by both control parts. Prints the emptiness flag, then one line per item with its
	 * column count and whether a result mapping is present.
	 */
	private static void printControl(String title, Control control) {
		System.out.println(title + " (empty: " + control.isEmpty() + ")");
		control.getControlItems().forEach(item -> System.out.println("  check of "
			+ item.getControlColumns().size() + " columns, result mapping: "
			+ (item.getResultMapping() != null)));
	}

	/**
	 * Formats an index as table.name, then " unique " or a single space, then the column list. For
	 * example, orders, orders_pk, unique and [id] give "orders.orders_pk unique [id]".
	 */
	private static String describe(NewIndex index) {
		return index.getTableName() + "." + index.getName() + (index.isUnique() ? " unique " : " ")
			+ index.getColumns();
	}
}
