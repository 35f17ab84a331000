/*
 * Builds a small cross-reference graph from one call query and checks how nodes, links and
 * listener notices follow additions and removals. The anonymous query answers ORDPGM with a fresh
 * ORDSUB node each time it runs, so the test shows the graph tying that result to the ORDSUB node
 * it already holds instead of adding another. The link listener records each change as its action
 * code and the link label.
 */
package com.valmera.core.model.xref.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.valmera.core.model.Component;
import com.valmera.core.model.Version;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.AbstractXRefEntity;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.link.impl.XRefCallLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * An xref graph built by a query: nodes added one by one are linked to the
 * nodes already there, whatever object the query returns for them.
 */
class XRefGraphQueryTest {

	@Test
	void addedNodesAreLinkedAndRemovedNodesUnlinked() {
		Version version = new Version("SALES", "01", "V1.2");
		XRefQueryLevel level = new XRefQueryLevel(version.getEnvironment(), "V1.2");
		// ORDPGM calls ORDSUB: the query returns a new node of ORDSUB each time it runs.
		AbstractXRefQuery calls = new AbstractXRefQuery(level, new XRefParameters()) {
			@Override
			protected boolean execute(AbstractXRefEntity source, XRefResults results) {
				// The cast holds because the test only adds XRefComponent nodes.
				Component component = ((XRefComponent) source).getLinkedComponent();
				if (component.getName().equals("ORDPGM")) {
					XRefComponent called = new XRefComponent(new Component(version, "ORDSUB", "RPGLE", "*PGM"));
					results.addItem(new XRefResult(called, new XRefCallLink(source, called)));
				}
				return true;
			}
		};
		List<String> changes = new ArrayList<String>();
		AbstractXRefGraphQuery graph = new AbstractXRefGraphQuery(level) {
		};
		graph.addQuery(calls);
		graph.addLinkListener((link, action) -> changes.add(action + " " + link.getLabel()));

		XRefComponent program = new XRefComponent(new Component(version, "ORDPGM", "RPGLE", "*PGM"));
		XRefComponent subprogram = new XRefComponent(new Component(version, "ORDSUB", "RPGLE", "*PGM"));
		graph.addEntity(program);
		graph.addEntity(subprogram);
		// A second node for the same ORDSUB component is expected to be merged, leaving two
		// entities.
		graph.addEntity(new XRefComponent(new Component(version, "ORDSUB", "RPGLE", "*PGM")));

		assertEquals(2, graph.getEntities().count());
		// Only one link, ORDPGM to ORDSUB, exists: the query gives nothing for ORDSUB as a source.
		assertEquals(1, graph.getLinks().count());
		XRefResults from = graph.fromResults(program);
		assertEquals(1, from.count());
		// The link points at the node added first, not at the new node the query built.
		assertSame(subprogram, ((XRefResult) from.items(0)).getTargetEntity());
		// Registering the query through addQuery gives one parameter list, whose parent is that
		// query.
		assertEquals(1, graph.parameterListCount());
		assertSame(calls, graph.parameterListAt(0).getParentQuery());

		graph.removeEntity(subprogram);
		assertEquals(0, graph.getLinks().count());
		// Action 0 is recorded when the link is made, and 2 when removing its target takes it
		// away.
		assertEquals(Arrays.asList("0 ORDPGM (RPGLE) -> ORDSUB (RPGLE)", "2 ORDPGM (RPGLE) -> ORDSUB (RPGLE)"), changes);
	}
}
