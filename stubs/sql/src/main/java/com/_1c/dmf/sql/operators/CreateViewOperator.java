// Stand-in for the outside module com._1c.dmf.sql, which no registry serves.
package com._1c.dmf.sql.operators;

/**
 * Creation of a view.
 */
public class CreateViewOperator {}
