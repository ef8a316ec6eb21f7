package com._1c.dmf.model.migration;

import java.io.Serializable;

/**
 * Describes how the result of a control check is mapped.
 */
public abstract class ResultMapping implements Serializable {}
