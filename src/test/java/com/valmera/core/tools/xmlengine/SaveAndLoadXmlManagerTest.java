/*
 * Saves xref rules, analysis configurations and dependent-file patterns through one
 * SaveAndLoadXmlManager and reads them back with a second manager on the same folder. The test
 * relies on each load method handing back the manager's own collection, so items added to it are
 * what the matching save writes. On reload it checks field values and also object identity: a
 * rule's parent and a configuration's rules must be the very rule objects the second manager
 * loaded, so references are rebuilt from identifiers. The helpers build fully filled rules and
 * accesses and compare them field by field.
 */
package com.valmera.core.tools.xmlengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.core.model.Application;
import com.valmera.core.model.xmlengines.AnalysisConfiguration;
import com.valmera.core.model.xmlengines.ConfigurationModel;
import com.valmera.core.model.xmlengines.DependentFilesPattern;
import com.valmera.core.model.xmlengines.ReferenceAccess;
import com.valmera.core.model.xmlengines.ReferencesAccessRule;
import com.valmera.core.model.xmlengines.SpecificPattern;
import com.valmera.core.model.xmlengines.collections.ReferencesAccessRules;
import com.valmera.core.model.xmlengines.collections.SpecificPatterns;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The xref rules, configurations and dependent-file patterns saved to their
 * files and loaded back.
 */
class SaveAndLoadXmlManagerTest {

	@Test
	void whatIsSavedIsLoadedBackEqual(@TempDir Path folder) {
		SaveAndLoadXmlManager manager = new SaveAndLoadXmlManager(folder.toString());
		// In an empty folder this is expected to be an empty collection that the manager keeps and
		// saves later.
		ReferencesAccessRules rules = manager.loadRules();
		ReferencesAccessRule parent = rule(1, null);
		// The child points at the parent object; on reload the link must come back as a reference
		// to the loaded parent.
		ReferencesAccessRule child = rule(2, parent);
		rules.add(parent);
		rules.add(child);

		AnalysisConfiguration analysis = new AnalysisConfiguration();
		analysis.setIdentifier(7);
		analysis.setName("Sales");
		analysis.setDescription("Sales xref");
		analysis.setComment("nightly");
		analysis.setApplication(new Application("SALES"));
		// A separate collection holding only the child, so the configuration refers to rule 2
		// without owning the rule list.
		ReferencesAccessRules used = new ReferencesAccessRules();
		used.add(child);
		analysis.setReferenceAccessRules(used);
		// Identifier 7 matches the configuration identifier that rule gives every rule.
		manager.loadConfigurations().add(analysis);

		DependentFilesPattern pattern = new DependentFilesPattern();
		pattern.setIdentifier(3);
		pattern.setPattern("*.inc");
		pattern.setIFSDirectory("/src/include");
		// 2 is the child rule's identifier.
		pattern.setAccessRulesIdentifier(2);
		manager.loadDependentFilesPatterns().add(pattern);

		// Saved twice: a second save writes everything again.
		for (int i = 0; i < 2; i++) {
			manager.saveRules();
			manager.saveConfigurations();
			manager.saveDependentFilesPattern();
		}

		SaveAndLoadXmlManager loaded = new SaveAndLoadXmlManager(folder.toString());
		// A new manager means nothing can come from the first one's memory; only the files count.
		ReferencesAccessRules loadedRules = loaded.loadRules();
		assertEquals(2, loadedRules.count());
		// get works by identifier: 1 is the parent and 2 the child.
		assertRule(parent, loadedRules.get(1));
		assertRule(child, loadedRules.get(2));
		// assertSame, not assertEquals: the parent must resolve to the loaded instance.
		assertSame(loadedRules.get(1), loadedRules.get(2).getRuleParent());

		assertEquals(1, loaded.loadConfigurations().count());
		ConfigurationModel configuration = (ConfigurationModel) loaded.loadConfigurations().items(0);
		assertTrue(configuration instanceof AnalysisConfiguration);
		// The application comes back by its code.
		assertEquals("SALES", ((AnalysisConfiguration) configuration).getApplication().getCode());
		assertEquals(Arrays.asList(7, "Sales", "Sales xref", "nightly"), Arrays.asList(configuration.getIdentifier(),
				configuration.getName(), configuration.getDescription(), configuration.getComment()));
		assertEquals(1, configuration.getReferenceAccessRules().count());
		// The configuration's rule must be the one in loadedRules, so configurations are loaded
		// against the rules of the same manager.
		assertSame(loadedRules.get(2), configuration.getReferenceAccessRules().items(0));

		DependentFilesPattern loadedPattern = (DependentFilesPattern) loaded.loadDependentFilesPatterns().items(0);
		assertEquals(Arrays.asList(3, "*.inc", "/src/include", 2), Arrays.asList(loadedPattern.getIdentifier(),
				loadedPattern.getPattern(), loadedPattern.getIFSDirectory(), loadedPattern.getAccessRulesIdentifier()));
	}

	private static ReferencesAccessRule rule(int id, ReferencesAccessRule parent) {
		ReferencesAccessRule rule = new ReferencesAccessRule();
		rule.setIdentifier(id);
		rule.setName("Rule " + id);
		rule.setDescription("Calls of rule " + id);
		rule.setComment("c" + id);
		// The level follows the depth: 0 for the root rule, 1 for its child.
		rule.setLevel(parent == null ? 0 : 1);
		rule.setType(1);
		rule.setConfigurationIdentifier(7);
		rule.setPattern("*.rpgle");
		rule.setIFSDirectory("/src");
		rule.setRuleParent(parent);
		// Source and target take the rule ID as engine identifier, so rules 1 and 2 differ there
		// too.
		rule.setSource(access(id, "//call/@pgm"));
		rule.setTarget(access(id, "//program/@name"));
		// Only the target gets a treatment; assertRule checks that the source's stays null after
		// reload.
		rule.getTarget().setTreatment("UPPER");
		rule.getTarget().setTreatmentKeyword("name");
		// The parent lists child 2 and the child lists none; the ArrayList wrap gives a resizable
		// copy.
		rule.setChildren(new ArrayList<Integer>(parent == null ? Arrays.asList(2) : Arrays.<Integer>asList()));
		SpecificPatterns patterns = new SpecificPatterns();
		patterns.add(new SpecificPattern("ORD*", "orders"));
		rule.setPatterns(patterns);
		return rule;
	}

	private static ReferenceAccess access(int engine, String xPath) {
		ReferenceAccess access = new ReferenceAccess();
		access.setEngineIdentifier(engine);
		access.setXPath(xPath);
		// The key path is the value path plus /key, e.g. //call/@pgm/key.
		access.setKeyXPath(xPath + "/key");
		access.setKeyTreatment("TRIM");
		access.setKeyTreatmentKeyword("key");
		return access;
	}

	private static void assertRule(ReferencesAccessRule expected, ReferencesAccessRule actual) {
		// Comparing lists reports every differing field at once instead of stopping at the first.
		assertEquals(Arrays.asList(expected.getIdentifier(), expected.getName(), expected.getDescription(), expected.getComment(),
				expected.getLevel(), expected.getType(), expected.getConfigurationIdentifier(), expected.getPattern(),
				expected.getIFSDirectory(), expected.getChildren()),
				Arrays.asList(actual.getIdentifier(), actual.getName(), actual.getDescription(), actual.getComment(),
						actual.getLevel(), actual.getType(), actual.getConfigurationIdentifier(), actual.getPattern(),
						actual.getIFSDirectory(), actual.getChildren()));
		// Each pair holds the expected and the loaded access, first for the source, then for the
		// target.
		for (ReferenceAccess[] pair : new ReferenceAccess[][] { { expected.getSource(), actual.getSource() },
				{ expected.getTarget(), actual.getTarget() } }) {
			assertEquals(Arrays.asList(pair[0].getXPath(), pair[0].getKeyXPath(), pair[0].getEngineIdentifier(),
					pair[0].getKeyTreatment(), pair[0].getKeyTreatmentKeyword()),
					Arrays.asList(pair[1].getXPath(), pair[1].getKeyXPath(), pair[1].getEngineIdentifier(),
							pair[1].getKeyTreatment(), pair[1].getKeyTreatmentKeyword()));
		}
		// The treatment stays out of the shared field list because only the target has one.
		assertEquals("UPPER", actual.getTarget().getTreatment());
		assertNull(actual.getSource().getTreatment());
		SpecificPattern pattern = (SpecificPattern) actual.getPatterns().items(0);
		assertEquals(Arrays.asList("ORD*", "orders"), Arrays.asList(pattern.getPattern(), pattern.getValue()));
	}
}
