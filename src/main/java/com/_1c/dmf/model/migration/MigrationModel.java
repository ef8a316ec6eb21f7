package com._1c.dmf.model.migration;

import com.google.common.base.Preconditions;

/**
 * Model of a migration step, consisting of its parts in order of execution.
 *
 * @see Control
 */
public class MigrationModel {

	/**
	 * Declared in the execution order that the class comment describes.
	 */
	private final Control preconditionControl;
	private final SchemaCreation schemaCreation;
	private final DataTransfer dataTransfer;
	private final IndexCreation indexCreation;
	private final Control control;
	private final DataModification dataModification;
	private final Commit commit;
	private final Clear clear;
	/**
	 * Not null-checked. The eight-argument factory supplies an empty string.
	 */
	private final String migrationName;

	public static MigrationModel migrationModel(
		Control preconditionControl,
		SchemaCreation schemaCreation,
		DataTransfer dataTransfer,
		IndexCreation indexCreation,
		Control control,
		DataModification dataModification,
		Commit commit,
		Clear clear,
		String migrationName
	) {
		return new MigrationModel(
			preconditionControl,
			schemaCreation,
			dataTransfer,
			indexCreation,
			control,
			dataModification,
			commit,
			clear,
			migrationName
		);
	}

	public static MigrationModel migrationModel(
		Control preconditionControl,
		SchemaCreation schemaCreation,
		DataTransfer dataTransfer,
		IndexCreation indexCreation,
		Control control,
		DataModification dataModification,
		Commit commit,
		Clear clear
	) {
		// Without a name, the empty string is used.
		return migrationModel(
			preconditionControl,
			schemaCreation,
			dataTransfer,
			indexCreation,
			control,
			dataModification,
			commit,
			clear,
			""
		);
	}

	/**
	 * Creates new migration model with specified parameters
	 *
	 * @param preconditionControl checks executed before the migration.
	 * @param schemaCreation      new schema objects.
	 * @param dataTransfer        data transfer into tables.
	 * @param indexCreation       new indexes.
	 * @param control             checks executed after the migration.
	 * @param dataModification    data modification.
	 * @param commit              rename operations and clustered index changes.
	 * @param clear               objects to be deleted.
	 * @param migrationName       name of the migration.
	 */
	private MigrationModel(
		Control preconditionControl,
		SchemaCreation schemaCreation,
		DataTransfer dataTransfer,
		IndexCreation indexCreation,
		Control control,
		DataModification dataModification,
		Commit commit,
		Clear clear,
		String migrationName
	) {
		// Every part is required. An absent part must be passed as an empty instance, such as a
		// Control with no items.
		Preconditions.checkNotNull(preconditionControl, "preconditionControl must not be null");
		Preconditions.checkNotNull(schemaCreation, "schemaCreation must not be null");
		Preconditions.checkNotNull(dataTransfer, "dataTransfer must not be null");
		Preconditions.checkNotNull(indexCreation, "indexCreation must not be null");
		Preconditions.checkNotNull(control, "control must not be null");
		Preconditions.checkNotNull(dataModification, "dataModification must not be null");
		Preconditions.checkNotNull(commit, "commit must not be null");
		Preconditions.checkNotNull(clear, "clear must not be null");
		this.preconditionControl = preconditionControl;
		this.schemaCreation = schemaCreation;
		this.dataTransfer = dataTransfer;
		this.indexCreation = indexCreation;
		this.control = control;
		this.dataModification = dataModification;
		this.commit = commit;
		this.clear = clear;
		// migrationName is stored unchecked, so null passed to the nine-argument factory stays
		// null.
		this.migrationName = migrationName;
	}

	/**
	 * @return checks executed before the migration.
	 */
	public Control getPreconditionControl() {
		return preconditionControl;
	}

	/**
	 * @return new schema objects.
	 */
	public SchemaCreation getSchemaCreation() {
		return schemaCreation;
	}

	/**
	 * @return data transfer into tables.
	 */
	public DataTransfer getDataTransfer() {
		return dataTransfer;
	}

	/**
	 * @return new indexes.
	 */
	public IndexCreation getIndexCreation() {
		return indexCreation;
	}

	/**
	 * @return checks executed after the migration.
	 */
	public Control getControl() {
		return control;
	}

	/**
	 * @return data modification.
	 */
	public DataModification getDataModification() {
		return dataModification;
	}

	/**
	 * @return rename operations and clustered index changes.
	 */
	public Commit getCommit() {
		return commit;
	}

	/**
	 * @return objects to be deleted.
	 */
	public Clear getClear() {
		return clear;
	}

	/**
	 * @return string that identifies this migration step
	 */
	public String getMigrationName() {
		// May be null if the nine-argument factory was given null.
		return migrationName;
	}

	/**
	 * @return {@code true} if this migration step has no operations
	 */
	public boolean isEmpty() {
		// True only when all eight parts report empty. The name is ignored, and DataModification
		// always counts as empty.
		return preconditionControl.isEmpty() &&
			   schemaCreation.isEmpty() &&
			   dataTransfer.isEmpty() &&
			   indexCreation.isEmpty() &&
			   control.isEmpty() &&
			   dataModification.isEmpty() &&
			   commit.isEmpty() &&
			   clear.isEmpty();
	}
}
