// Stand-in for the outside module com._1c.dmf.sql, which no registry serves.
package com._1c.dmf.sql;

import java.util.Objects;

/**
 * Name of a database object, equal to another with the same name.
 */
public final class SqlIdentifier {

	private final String name;

	/**
	 * @param name must not be null
	 * @return identifier with the given name
	 */
	public static SqlIdentifier sqlIdentifier(String name) {
		return new SqlIdentifier(Objects.requireNonNull(name, "name must not be null"));
	}

	private SqlIdentifier(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SqlIdentifier && name.equals(((SqlIdentifier) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}
}
