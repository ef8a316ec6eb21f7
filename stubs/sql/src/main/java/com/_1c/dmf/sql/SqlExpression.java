// Stand-in for the outside module com._1c.dmf.sql, which no registry serves.
package com._1c.dmf.sql;

/**
 * An SQL expression.
 */
public class SqlExpression {}
