/**
 * Exports the migration model package; modules reading it also read its four dependencies.
 */
module com._1c.dmf.model.migration {
	requires transitive com.google.common;
	requires transitive com._1c.dmf.sql;
	requires transitive com._1c.dmf.source;
	requires transitive com._1c.dmf.model;

	exports com._1c.dmf.model.migration;
}
