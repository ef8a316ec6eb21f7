// Stand-in for the outside module com._1c.dmf.model, which no registry serves.
module com._1c.dmf.model {
	exports com._1c.dmf.model;
}
