// Stand-in for the outside module com._1c.dmf.model, which no registry serves.
package com._1c.dmf.model;

/**
 * Static information about a check.
 */
public class ControlStaticInfo {}
