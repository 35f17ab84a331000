/*
 * Keeps a test suite's XML description and its generated Java class in step; the compilation unit
 * handle is the state shared by every method. Creating writes the XML into a test-suite subfolder
 * of the package, then generates the class with the XML's project-relative path embedded in it.
 * Updating rewrites the XML, renames the class and drops the old files when the name changed, then
 * regenerates the type. Loading parses the XML back into a suite. Deleting removes the XML, the
 * "_actual.xml" file in the resources subfolder and the class.
 */
package com.valmera.iunit.base.core.ui.project;

import com.valmera.ae.core.utils.XMLUtils;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestCases;
import com.valmera.iunit.base.core.model.IUnitTestSuite;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.ui.project.managers.TestSuiteXMLContentParser;
import com.valmera.iunit.base.core.ui.project.managers.TestSuiteXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.util.IUnitProjectUtils;
import com.valmera.iunit.base.core.ui.project.util.IUnitProjectXMLUtils;
import com.valmera.iunit.base.core.ui.project.util.IUnitTestSuiteCodeGenerator;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.text.edits.TextEdit;

public class IUnitTestSuiteClass {
	/**
	 * Set from the selection in the constructor and replaced by create and rename; every other
	 * method reads it, so they need it non-null.
	 */
	private ICompilationUnit compilationUnit;
	/**
	 * Cache that getSelectedPkgFragment overwrites whenever compilationUnit is set, so a value
	 * given to the setter only lasts while there is no compilation unit.
	 */
	private IPackageFragment selectedPkgFragment;

	public IUnitTestSuiteClass(Object selectedObject) {
		compilationUnit = IUnitProjectUtils.getCompilationUnit(selectedObject);
	}

	/**
	 * Returns false, without touching the XML, when a class of the normalized name already exists,
	 * e.g. " my suite" becomes "Mysuite" and is checked as "Mysuite.java"; the subfolder is
	 * created before this check.
	 */
	public boolean createIUnitTestSuiteClass(IUnitTestSuite testSuite, IPackageFragment selectedPkgFragment) {
		try {
			String className = capitalizeClassName(testSuite.getName().trim());
			IProject project = IUnitProjectUtils.getIProject(selectedPkgFragment);
			IFolder subFolder = IUnitProjectUtils.createTestSuiteSubFolder(project, selectedPkgFragment.getElementName());

			if (selectedPkgFragment.getCompilationUnit(className + ".java").exists()) {
				return false;
			}
			String testSuitXMLFilePath = className + ".xml";
			// Gets an empty file if none exists; XMLUtils then writes the real content through the
			// OS path, outside the workspace API.
			IFile testSuiteFile = createIFile(subFolder, testSuitXMLFilePath);
			testSuite.setName(className);
			TestSuiteXMLContentProvider provider = new TestSuiteXMLContentProvider(testSuite);
			XMLUtils.createXmlDocument(testSuiteFile.getLocation().toOSString(), provider);
			String xmlFilePath = testSuiteFile.getProjectRelativePath().toOSString();
			// The refresh lets the workspace see the bytes XMLUtils wrote directly to disk.
			refreshFolder(subFolder);

			compilationUnit = selectedPkgFragment.getCompilationUnit(className + ".java");

			// Create the class file
			createSource(testSuite.getTestCases(), selectedPkgFragment, className, xmlFilePath);
			return true;
		} catch (Exception err) {
			// Also reached when createSource rethrows its failure unchecked, so any step's error
			// is reported at level 4 and yields false.
			MessageManager.addException(err, 4);
			return false;
		}
	}

	public boolean updateIUnitTestSuiteClass(IUnitTestSuite testSuite) {
		try {
			String className = capitalizeClassName(testSuite.getName().trim());
			// The package comes from the current compilation unit, not from the setter.
			IPackageFragment selectedPackage = getSelectedPkgFragment();

			IProject project = IUnitProjectUtils.getIProject(selectedPackage);
			IFolder subFolder = IUnitProjectUtils.createTestSuiteSubFolder(project, selectedPackage.getElementName());
			String testSuitXMLFilePath = className + ".xml";
			// Plain getFile rather than createIFile, since XMLUtils writes by OS path whether or
			// not the workspace file exists.
			IFile testSuiteFile = subFolder.getFile(testSuitXMLFilePath);
			testSuite.setName(className);

			// E.g. "Mysuite.java" gives "Mysuite" for comparison with the new name.
			String cName = compilationUnit.getElementName().replace(".java", "").trim();
			// Case-sensitive, so a change only in letter case is treated as a rename.
			if (!className.equals(cName)) {
				if (selectedPackage.getCompilationUnit(className + ".java").exists()) {
					return false;
				}
				// Removes the old XML and "_actual.xml" and repoints compilationUnit to the
				// renamed unit; the XML below is then written under the new name.
				renameTestSuiteResources(testSuite);
			}
			TestSuiteXMLContentProvider provider = new TestSuiteXMLContentProvider(testSuite);
			XMLUtils.createXmlDocument(testSuiteFile.getLocation().toOSString(), provider);
			String xmlFilePath = testSuiteFile.getProjectRelativePath().toOSString();
			refreshFolder(subFolder);

			// Works on the unit that renameTestSuiteResources may just have repointed.
			updateSource(testSuite.getTestCases(), className, xmlFilePath);
			return true;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return false;
		}
	}

	/**
	 * force is false, so creation fails if className.java already exists. Failures are rethrown
	 * unchecked.
	 */
	void createSource(IUnitTestCases testCases, IPackageFragment selectedPkgFragment, String className, String xmlFilePath) {
		try {
			String packageName = selectedPkgFragment.getElementName();
			String content = IUnitTestSuiteCodeGenerator.createClassBody(className, testCases);
			// The generator supplies the class body; the package declaration is added afterwards,
			// and only for a named package.
			compilationUnit = selectedPkgFragment.createCompilationUnit(className + ".java", content, false, null);
			if (packageName != null && !"".equals(packageName)) {
				compilationUnit.createPackageDeclaration(packageName, null);
			}
			// The first type is taken as the generated class; imports, then the field and
			// before/after methods, are added before formatting.
			IType type = compilationUnit.getTypes()[0];
			addImportStatements(compilationUnit);
			testSuiteSource(type, xmlFilePath);

			formatSourceCode(compilationUnit);
		} catch (Exception err) {
			throw new IllegalStateException(err);
		}
	}

	public void updateSource(IUnitTestCases testCases, String className, String xmlFilePath) {
		try {
			// Only the first type is replaced, so the package declaration and imports already in
			// the file stay. Errors here are reported, not thrown, so the caller still returns
			// true.
			compilationUnit.getTypes()[0].delete(true, null);
			String content = IUnitTestSuiteCodeGenerator.createClassBody(className, testCases);
			IType newType = compilationUnit.createType(content, null, true, null);
			testSuiteSource(newType, xmlFilePath);
			formatSourceCode(compilationUnit);
		} catch (Exception err) {
			MessageManager.addException(err);
		}
	}

	/**
	 * Example: for "Old.java" renamed to "New", it deletes "Old.xml" from the test-suite folder
	 * and "Old_actual.xml" from the resources folder, then renames the unit to "New.java".
	 */
	public void renameTestSuiteResources(IUnitTestSuite testSuite) throws CoreException {
		String className = compilationUnit.getElementName();
		String newClassName = capitalizeClassName(testSuite.getName());
		IFolder testSuiteFolder = IUnitProjectUtils.getTestSuiteSubFolder(compilationUnit);
		IFolder resSubFolder = IUnitProjectUtils.getResourcesSubFolder(compilationUnit);

		if (testSuiteFolder.exists()) {
			String xmlFileName = className.replace(".java", ".xml");
			IFile testSuiteFile = testSuiteFolder.getFile(xmlFileName);
			testSuiteFile.delete(true, null);
		}
		if (resSubFolder.exists()) {
			refreshFolder(resSubFolder);
			String fileName = className.replace(".java", "_actual.xml");
			IFile resFile = resSubFolder.getFile(fileName);
			resFile.delete(true, null);
		}
		newClassName = newClassName + ".java";
		// The old handle still names "Old.java", so a handle for the new name is looked up next.
		compilationUnit.rename(newClassName, true, null);

		// Dropping the file segment leaves the package folder's path, which maps back to the
		// package fragment.
		IPath path = compilationUnit.getPath().removeLastSegments(1);
		IPackageFragment packageFragment = compilationUnit.getJavaProject().findPackageFragment(path);
		compilationUnit = packageFragment.getCompilationUnit(newClassName);

	}

	/**
	 * The first failing import is reported and ends the loop, so the imports after it are not
	 * added.
	 */
	void addImportStatements(ICompilationUnit compilationUnit) {
		try {
			List<String> importList = IUnitTestSuiteCodeGenerator.createImports();
			for (String importStatement : importList) {
				compilationUnit.createImport(importStatement, null, null);
			}
		} catch (Exception err) {
			MessageManager.addException(err);
		}
	}

	/**
	 * Recomputes the package from the compilation unit's path on each call.
	 */
	public IPackageFragment getSelectedPkgFragment() {
		if (compilationUnit != null) {
			try {
				IJavaProject javaProject = compilationUnit.getJavaProject();
				IPath path = compilationUnit.getPath().removeLastSegments(1);
				selectedPkgFragment = javaProject.findPackageFragment(path);
			} catch (JavaModelException err) {
				MessageManager.addException(err);
			}
		}
		return selectedPkgFragment;
	}

	public void setSelectedPkgFragment(IPackageFragment selectedPkgFragment) {
		this.selectedPkgFragment = selectedPkgFragment;
	}

	/**
	 * Builds a new project wrapper on every call, with its selected package set to the one just
	 * computed.
	 */
	public IUnitProject getIUnitProject() {
		IUnitProject iUnitProject = new IUnitProject(getSelectedPkgFragment().getJavaProject());
		iUnitProject.setSelectedPackage(selectedPkgFragment);
		return iUnitProject;
	}

	public ICompilationUnit getCompilationUnit() {
		return compilationUnit;
	}

	/**
	 * Returns a suite parsed from the XML named after the class in a fresh Repository, or null
	 * when the folder or the file is missing or parsing fails.
	 */
	public IUnitTestSuite getTestSuiteFromXML() {
		try {
			String classFileName = compilationUnit.getElementName();
			String xmlFileName = classFileName.replace(".java", ".xml");
			IFolder subFolder = IUnitProjectUtils.getTestSuiteSubFolder(compilationUnit);

			if (subFolder != null) {
				if (subFolder.getFile(xmlFileName).exists()) {
					String xmlFile = subFolder.getFile(xmlFileName).getLocation().toOSString();
					IUnitTestSuite testSuite = new IUnitTestSuite(new Repository());
					TestSuiteXMLContentParser parser = new TestSuiteXMLContentParser(testSuite);
					XMLUtils.loadXmlDocument(xmlFile, parser, true);
					return testSuite;
				} else
					return null;
			} else
				return null;
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return null;
	}

	public void loadTestCasesOfTestSuite(IUnitTestSuite testSuite) {
		try {
			// Cleared first so that reloading does not append duplicate test cases.
			testSuite.getTestCases().clear();
			String classFileName = compilationUnit.getElementName();
			String xmlFileName = classFileName.replace(".java", ".xml");
			// Label used when the unit has no package declaration or its name is empty.
			String packageName = "(default package)";
			if (compilationUnit.getPackageDeclarations().length > 0) {
				if (!"".equals(compilationUnit.getPackageDeclarations()[0].getElementName())) {
					packageName = compilationUnit.getPackageDeclarations()[0].getElementName();
				}
			}
			IFolder subFolder = IUnitProjectUtils.getTestSuiteSubFolder(compilationUnit);

			if (subFolder != null && subFolder.getFile(xmlFileName).exists()) {
				String xmlFile = subFolder.getFile(xmlFileName).getLocation().toOSString();
				TestSuiteXMLContentParser parser = new TestSuiteXMLContentParser(testSuite);
				XMLUtils.loadXmlDocument(xmlFile, parser, true);
				for (int i = 0; i < testSuite.getTestCases().count(); i++) {
					IUnitTestCase testCase = testSuite.getTestCases().get(i);
					IProject project = compilationUnit.getJavaProject().getProject();
					// Test case file paths are project-relative. A case whose file is missing
					// keeps only the XML's data and gets no package name.
					IFile testCaseFile = project.getFile(testCase.getTestCaseFilePath());
					if (testCaseFile.exists()) {
						IUnitProjectXMLUtils.readTestCaseDetails(testCaseFile.getLocation().toOSString(), testCase);
						testCase.setPackageName(packageName);
					}

				}
			}
		} catch (Exception err) {
			MessageManager.addException(err);
		}
	}

	/**
	 * Field first, then the before-class and after-class methods, each added at the end of the
	 * type and replacing any existing one.
	 */
	void testSuiteSource(IType type, String xmlFilePath) {
		try {
			String field = IUnitTestSuiteCodeGenerator.createClassFields(xmlFilePath);
			String beforeContent = IUnitTestSuiteCodeGenerator.getBeforeClassFunctionCode();
			String afterContent = IUnitTestSuiteCodeGenerator.getAfterClassFunctionCode();
			type.createField(field, null, true, null);
			type.createMethod(beforeContent, null, true, null);
			type.createMethod(afterContent, null, true, null);

		} catch (Exception err) {
			MessageManager.addException(err);
		}
	}

	void formatSourceCode(ICompilationUnit compilationUnit) {
		try {
			// The formatter's edit is applied to a working copy, and only committed when it holds
			// changes.
			compilationUnit.becomeWorkingCopy(new NullProgressMonitor());
			CodeFormatter formatter = ToolFactory.createCodeFormatter(null);
			ISourceRange range = compilationUnit.getSourceRange();
			// Zero because the whole unit is formatted from the top level.
			int indentationLevel = 0;
			TextEdit formatEdit = formatter.format(CodeFormatter.K_COMPILATION_UNIT, compilationUnit.getSource(), range.getOffset(), range.getLength(), indentationLevel,
					null);
			// An edit with no children means the source is already formatted, so nothing is
			// applied or committed.
			if (formatEdit != null && formatEdit.hasChildren()) {
				compilationUnit.applyTextEdit(formatEdit, new NullProgressMonitor());
				compilationUnit.reconcile(ICompilationUnit.NO_AST, false, null, new NullProgressMonitor());
				compilationUnit.commitWorkingCopy(true, new NullProgressMonitor());
			}
		} catch (Exception err) {
			MessageManager.addException(err);
		} finally {
			try {
				// Runs whether or not formatting succeeded, balancing becomeWorkingCopy.
				compilationUnit.discardWorkingCopy();
			} catch (JavaModelException err) {
				MessageManager.addException(err);
			}
		}
	}

	/**
	 * Each file is deleted only if it exists, so a suite with missing XML or results still has its
	 * class removed; the unit is closed before deletion.
	 */
	public void deleteTestSuite() {
		try {
			String className = compilationUnit.getElementName();
			IFolder testSuiteFolder = IUnitProjectUtils.getTestSuiteSubFolder(compilationUnit);
			IFolder resSubFolder = IUnitProjectUtils.getResourcesSubFolder(compilationUnit);

			if (testSuiteFolder != null && testSuiteFolder.exists()) {
				refreshFolder(testSuiteFolder);
				String xmlFileName = className.replace(".java", ".xml");
				IFile testSuiteFile = testSuiteFolder.getFile(xmlFileName);
				if (testSuiteFile.exists())
					testSuiteFile.delete(true, null);
			}
			if (resSubFolder != null && resSubFolder.exists()) {
				refreshFolder(resSubFolder);
				String fileName = className.replace(".java", "_actual.xml");
				IFile resFile = resSubFolder.getFile(fileName);
				if (resFile.exists())
					resFile.delete(true, null);
			}
			if (compilationUnit.isOpen()) {
				compilationUnit.close();
			}
			compilationUnit.delete(true, null);
		} catch (Exception err) {
			MessageManager.addException(err);
		}
	}

	/**
	 * An existing file is returned untouched; on failure the error is reported and null is
	 * returned.
	 */
	IFile createIFile(IFolder folder, String fileName) {
		try {
			IFile file = folder.getFile(fileName);
			if (!file.exists()) {
				ByteArrayInputStream stream = new ByteArrayInputStream(new byte[0]);
				file.create(stream, true, null);
			}
			return file;
		} catch (Exception err) {
			MessageManager.addException(err);
			return null;
		}
	}

	/**
	 * E.g. "my test" becomes "mytest" and then "Mytest"; a name already starting with "T" after
	 * the digit rule is unchanged here.
	 */
	String capitalizeClassName(String className) {
		className = getValidName(className);
		return className.substring(0, 1).toUpperCase() + className.substring(1);
	}

	/**
	 * Digits are checked after removing whitespace and other characters, e.g. "1 my-test" becomes
	 * "1mytest", then "T1mytest".
	 */
	String getValidName(String name) {
		// Only ASCII letters, digits and underscores remain, e.g. "Été suite" becomes "tsuite". An
		// input with none of these becomes empty, and charAt(0) then throws.
		name = name.replaceAll("\\s+", "").replaceAll("[^a-zA-Z0-9_]", "");
		if (Character.isDigit(name.charAt(0))) {
			name = "T" + name;
		}
		return name;
	}

	void refreshFolder(IFolder folder) throws CoreException {
		// Infinite depth picks up every file written to disk under the folder, not just its direct
		// children.
		folder.refreshLocal(IResource.DEPTH_INFINITE, null);
	}
}
