/*
 * Checks how a control check is built and read back. Each item holds its static info, a list of
 * columns, a required source and an optional result mapping. The test expects the item's column
 * list to be fixed at build time, and a Control built from a set of items to hand them back as a
 * list.
 */
package com._1c.dmf.model.migration;

import static com._1c.dmf.model.migration.Control.ControlItem.controlItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com._1c.dmf.model.ControlStaticInfo;
import com._1c.dmf.source.Source;
import com._1c.dmf.source.expression.ColumnSourceExpression;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class ControlTest {

	@Test
	void controlHoldsItemsWithTheirColumnsSourceAndMapping() {
		ColumnSourceExpression column = new ColumnSourceExpression();
		// A mutable list, so the test can change it after the item is built.
		List<ColumnSourceExpression> columns = new ArrayList<>(List.of(column));
		Source source = new Source();
		ResultMapping mapping = new ResultMapping() {};
		Control.ControlItem mapped = controlItem(new ControlStaticInfo(), columns, source, mapping);
		// This column is added after construction, and the next assertion expects the item not to
		// see it.
		columns.add(new ColumnSourceExpression());

		assertEquals(List.of(column), mapped.getControlColumns());
		assertSame(source, mapped.getControlSource());
		assertSame(mapping, mapped.getResultMapping());
		// A null result mapping is allowed and is read back as null.
		assertNull(controlItem(new ControlStaticInfo(), columns, source, null).getResultMapping());

		Control control = Control.control(Set.of(mapped));
		// The items go in as a Set and come back as a List; one item makes the order unambiguous.
		assertEquals(List.of(mapped), control.getControlItems());
		assertFalse(control.isEmpty());
		assertTrue(Control.control(Set.of()).isEmpty());
	}

	@Test
	void itemWithoutSourceIsRejected() {
		// A null source is expected to be rejected with NullPointerException, while a null result
		// mapping is accepted.
		assertThrows(NullPointerException.class,
			() -> controlItem(new ControlStaticInfo(), List.of(), null, null));
	}
}
