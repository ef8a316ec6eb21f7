// Stand-in for the outside module com._1c.dmf.sql, which no registry serves.
module com._1c.dmf.sql {
	requires transitive com.e1c.annotations;

	exports com._1c.dmf.sql;
	exports com._1c.dmf.sql.operators;
}
