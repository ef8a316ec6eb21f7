package com._1c.dmf.model.migration;

/**
 * Part of migration model for data modification; currently always empty.
 */
public class DataModification {

	public static DataModification dataModification() {
		return new DataModification();
	}

	/**
	 * Always true, so this part never makes a MigrationModel non-empty.
	 */
	public boolean isEmpty() {
		return true;
	}
}
