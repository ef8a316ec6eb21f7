/*
 * Holds an ordered, immutable list of checks of the database state, each a ControlItem that
 * bundles static check info, the columns it uses, the source of the checked data and an optional
 * result mapping. Static factories copy their inputs into immutable lists before the private
 * constructors reject null required parts, so built objects never change afterwards.
 */
package com._1c.dmf.model.migration;

import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.source.Source;
import com._1c.dmf.source.expression.ColumnSourceExpression;
import com.e1c.annotations.Nullable;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Set;

/**
 * Part of migration model that contains checks of the database state.
 *
 * @see Commit
 */
public class Control {

	private final ImmutableList<ControlItem> controlItems;

	/**
	 * Item order follows the set's iteration order; ImmutableList.copyOf throws on a null set or
	 * null elements, and an empty set gives a Control whose isEmpty returns true.
	 */
	public static Control control(Set<ControlItem> controls) {
		return new Control(ImmutableList.copyOf(controls));
	}

	private Control(ImmutableList<ControlItem> controlItems) {
		Preconditions.checkNotNull(controlItems, "controlItems must not be null");
		this.controlItems = controlItems;
	}

	public ImmutableList<ControlItem> getControlItems() {
		return controlItems;
	}

	public boolean isEmpty() {
		return controlItems.isEmpty();
	}

	/**
	 * Single check of the database state.
	 */
	public static class ControlItem {

		/**
		 * Static information about the check.
		 */
		private final ControlStaticInfo controlStaticInfo;
		/**
		 * Columns that are used in the check.
		 */
		private final ImmutableList<ColumnSourceExpression> controlColumns;
		/**
		 * Source of the checked data.
		 */
		private final Source controlSource;
		/**
		 * Nullable mapping of the check result.
		 */
		private final ResultMapping resultMapping;

		/**
		 * Copies the column list so later changes to the caller's list do not reach this item;
		 * only resultMapping may be null.
		 */
		public static ControlItem controlItem(
			ControlStaticInfo controlStaticInfo,
			List<ColumnSourceExpression> controlColumns,
			Source controlSource,
			@Nullable ResultMapping resultMapping
		) {
			return new ControlItem(
				controlStaticInfo,
				ImmutableList.copyOf(controlColumns),
				controlSource,
				resultMapping
			);
		}

		private ControlItem(
			ControlStaticInfo controlStaticInfo,
			ImmutableList<ColumnSourceExpression> controlColumns,
			Source controlSource,
			@Nullable ResultMapping resultMapping
		) {
			Preconditions.checkNotNull(controlStaticInfo, "controlStaticInfo must not be null");
			Preconditions.checkNotNull(controlColumns, "controlColumns must not be null");
			Preconditions.checkNotNull(controlSource, "controlSource must not be null");

			this.controlStaticInfo = controlStaticInfo;
			this.controlColumns = controlColumns;
			this.controlSource = controlSource;
			this.resultMapping = resultMapping;
		}

		public ControlStaticInfo getControlStaticInfo() {
			return controlStaticInfo;
		}

		public ImmutableList<ColumnSourceExpression> getControlColumns() {
			return controlColumns;
		}

		public Source getControlSource() {
			return controlSource;
		}

		/**
		 * Returns null when the item was built without a result mapping, so callers must check for
		 * it.
		 */
		public ResultMapping getResultMapping() {
			return resultMapping;
		}
	}
}
