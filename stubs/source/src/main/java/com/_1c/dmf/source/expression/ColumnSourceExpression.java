// Stand-in for the outside module com._1c.dmf.source, which no registry serves.
package com._1c.dmf.source.expression;

/**
 * Expression that gives a column's value from a source.
 */
public class ColumnSourceExpression {}
