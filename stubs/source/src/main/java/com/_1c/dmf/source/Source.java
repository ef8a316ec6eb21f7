// Stand-in for the outside module com._1c.dmf.source, which no registry serves.
package com._1c.dmf.source;

/**
 * Source of data.
 */
public class Source {}
