// Stand-in for the outside module com._1c.dmf.source, which no registry serves.
module com._1c.dmf.source {
	exports com._1c.dmf.source;
	exports com._1c.dmf.source.expression;
}
