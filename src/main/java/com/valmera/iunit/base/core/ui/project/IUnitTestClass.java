/*
 * Creates, updates, renames and deletes one generated test class in an Eclipse project, along with
 * the XML and resource files that hold its test case data. An instance is built either from a test
 * case model plus a project, for creation, or from a selected element that is resolved to a
 * compilation unit, for work on an existing class. Most methods start from the compilationUnit
 * field, find sibling folders through IUnitProjectUtils, and name each file by replacing ".java"
 * in the class file name with a suffix. Creation writes the test case XML, merges the shared
 * cross-reference and bound object files, generates the source through IUnitCodeGenerator and
 * appends the class to list files in the project root. Updates, renames and deletes then work on
 * that same set of files. Most methods catch every exception, report it to MessageManager and
 * return false or null instead of throwing.
 */
package com.valmera.iunit.base.core.ui.project;

import com.valmera.ae.core.utils.XMLUtils;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.connectors.logger.BasicConnectorLogger;
import com.valmera.iunit.base.core.model.IUnitBoundModuleDetails;
import com.valmera.iunit.base.core.model.IUnitObject;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitResults;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestCaseXRefDetails;
import com.valmera.iunit.base.core.model.IUnitTestCases;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.ui.project.mock.IUnitMockCapabilityProvider;
import com.valmera.iunit.base.core.ui.project.result.managers.TestCaseCompareXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.result.managers.TestCaseExpectedXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.result.managers.TestCaseInputXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.result.managers.TestCaseResultXMLContentParser;
import com.valmera.iunit.base.core.ui.project.result.managers.TestCaseTraceVariableXMLContentParser;
import com.valmera.iunit.base.core.ui.project.result.managers.TestCaseTraceVariableXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.util.IUnitCodeGenerator;
import com.valmera.iunit.base.core.ui.project.util.IUnitProjectUtils;
import com.valmera.iunit.base.core.ui.project.util.IUnitProjectXMLUtils;
import com.valmera.iunit.base.core.ui.utils.XMLUtility;
import com.valmera.iunit.base.core.utils.FTPUtils;
import com.valmera.iunit.base.core.utils.IUnitJSONParser;
import com.valmera.iunit.base.core.xml.manager.testcases.BoundObjectInformationXMLContentParser;
import com.valmera.iunit.base.core.xml.manager.testcases.BoundObjectInformationXMLContentProvider;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseParameterKeyXMLContentParser;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseParameterKeyXMLContentProvider;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseXMLContentParser;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseXMLContentProvider;
import com.valmera.iunit.base.core.xml.manager.testcases.XRefInformationXMLContentParser;
import com.valmera.iunit.base.core.xml.manager.testcases.XRefInformationXMLContentProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.text.edits.TextEdit;
import org.xml.sax.SAXException;

/**
 * State is shared between calls: createSource, updateModifiedIUnitTestClass, renameResources and
 * setCompilationUnit all replace compilationUnit, so every later call on the same instance works
 * on the new unit.
 */
public class IUnitTestClass {
		
	/**
	 * Creation option codes; renameMockFiles and connectOnEdit compare getTestCreationOption()
	 * with the literals 1 and 3, which equal USING_REPOSITORY and USING_UDF_PRC.
	 */
	final static public int USING_REPOSITORY = 1;
	final static public int USING_FREE_STYLE = 2;
	final static public int USING_UDF_PRC = 3;
	
	/**
	 * Each suffix replaces ".java" in the class file name, e.g. MyTest.java gives
	 * MyTest_input.xml, MyTest_expected.xml and MyTest_compare.xml in the resources subfolder, and
	 * MyTest_Key.xml in the db subfolder.
	 */
	public static final String INPUT_POSTFIX = "_input.xml";
	public static final String TRACE_POSTFIX="_trace.xml";
	public static final String EXPECTED_POSTFIX = "_expected.xml";
	public static final String COMPARE_POSTFIX = "_compare.xml";
	public static final String ACTUAL_POSTFIX = "_actual.xml";
	public static final String KEY_POSTFIX = "_Key.xml";

	/**
	 * Only the first constructor sets testCase and iUnitProject; getIUnitProject rebuilds
	 * iUnitProject from compilationUnit when it is null.
	 */
	protected IUnitTestCase testCase;
	protected IUnitProject iUnitProject; 
	/**
	 * The generated class that most methods work on; it is null after the first constructor until
	 * createSource assigns the newly created unit.
	 */
	protected ICompilationUnit compilationUnit;
	/**
	 * Created in both constructors with this instance, so it exists even when the other fields are
	 * null.
	 */
	private IUnitMockCapabilityProvider mockProvider;
	 
	/**
	 * Used to create a new class; compilationUnit stays null until createIUnitTestCaseClass
	 * reaches createSource.
	 */
	public IUnitTestClass(IUnitTestCase testCase, IUnitProject iUnitProject)
	{
		this.testCase = testCase;
		this.iUnitProject = iUnitProject;
		mockProvider = new IUnitMockCapabilityProvider(this);
	}
	
	/**
	 * Used for an existing class; testCase and iUnitProject stay null, so the project must come
	 * from getIUnitProject.
	 */
	public IUnitTestClass(Object pObject)
	{
		this.compilationUnit = IUnitProjectUtils.getCompilationUnit(pObject);
		mockProvider = new IUnitMockCapabilityProvider(this);
	}
	
	/**
	 * Creates the class without writing stored keys or results.
	 */
	public boolean createIUnitTestCaseClass()
	{
		return createIUnitTestCaseClass(false);
	}
	
	/**
	 * Steps run in this order: test case XML, cross-reference file, bound object file, Java
	 * source, auto build, optional synchronisation of stored keys and results, then the list file
	 * entries. If any step throws, the exception is reported and false is returned, and files
	 * written before the failure stay in place.
	 */
	public boolean createIUnitTestCaseClass(boolean syncTestCaseState)
	{
		try {
					
			// The XML provider takes a collection, so the single test case is wrapped in one that
			// has the repository as parent.
			IUnitTestCases testcases = new IUnitTestCases(testCase.getParentRepository());
			testcases.add(testCase);
					
			// The cleaned, capitalised name is written back into the model so that the XML, the
			// class and the list entries share it, e.g. " my test " becomes "Mytest".
			String className = capitalizeClassName(testCase.getName().trim());
			testCase.setName(className);
			IProject selectedProject = iUnitProject.getProject();
			IPackageFragment selectedPkgFragment = iUnitProject.getSelectedPackage();
			// The label "(default package)" is stored for the empty package name;
			// addTestCaseinVersionFile and getIUnitTestClass turn it back into no package.
			String packageName = "(default package)";
			if (!"".equals(selectedPkgFragment.getElementName()))
				packageName = selectedPkgFragment.getElementName();
			testCase.setPackageName(packageName);
			IFolder testCaseFolder = selectedProject.getFolder("testcases");
			// Test case XML goes under testcases/<package name>; the subfolder is created when
			// absent, without force and as a local resource.
			IFolder subFolder = testCaseFolder.getFolder(selectedPkgFragment.getElementName());
			
			if (!subFolder.exists())
				subFolder.create(false, true, null);
			
			String filePath = className + ".xml";
			// createIFile creates an empty workspace file when needed so that the XML writer has a
			// location to write to.
			IFile file = createIFile(subFolder, filePath);
			
			TestCaseXMLContentProvider manager = new TestCaseXMLContentProvider(testcases, false);
			// The document is written straight to the file system path, so the folder is refreshed
			// afterwards to bring the workspace view in line.
			XMLUtils.createXmlDocument(file.getLocation().toOSString(), manager);
	        //refresh the folder 
			refreshFolder(subFolder);
			
				            
			// xRefDetails.xml is one file shared by all test cases of the project. When it is
			// missing it is created and gets a new document for this test case; otherwise it is
			// parsed and only its "objects" node is rewritten.
			IFolder dbFolder = selectedProject.getFolder("db_records");
	        IFile xRefDetailsFile = dbFolder.getFile("xRefDetails.xml");
	        if(!xRefDetailsFile.exists()){
				// The empty file must exist in the workspace before its location can be passed to
				// the writer.
				ByteArrayInputStream stream = new ByteArrayInputStream(new byte[0]);
				xRefDetailsFile.create(stream, true, null);
		        
				XRefInformationXMLContentProvider xRefManager = new XRefInformationXMLContentProvider(testCase);
				XMLUtils.createXmlDocument(xRefDetailsFile.getLocation().toOSString(), xRefManager);
	
	        }else{            
	            // The parsed details go into the provider together with this test case and the
	            // flag false; deleteTestCaseFromXrefDetails builds the same provider with true.
	            IUnitTestCaseXRefDetails xRefDetails = new IUnitTestCaseXRefDetails();
	            XRefInformationXMLContentParser xRefParse = new XRefInformationXMLContentParser(xRefDetails);
	            XMLUtils.loadXmlDocument(xRefDetailsFile.getLocation().toOSString(), xRefParse,true);
	            XRefInformationXMLContentProvider xRefManager = new XRefInformationXMLContentProvider(testCase,xRefDetails,false);
	            String[] nodeToUpdate = {"objects"};
	            XMLUtility.updateXmlDocument(xRefDetailsFile.getLocation().toOSString(),xRefManager,nodeToUpdate);
	        }
	        
	        // Same create-or-merge handling for boundObjectDetails.xml, keyed on the parent
	        // object.
	        addBoundModuleinXMLFile(selectedProject);
			// The project-relative path of the XML is handed to the generator, so the generated
			// fields refer to this data file.
			String xmlFilePath = file.getProjectRelativePath().toOSString();
			createSource(className, xmlFilePath);
			
			// Runs an auto build after the source is written and before the optional sync step.
			selectedProject.build(IncrementalProjectBuilder.AUTO_BUILD, null);
			// When syncing, stored DB keys go to the key file, and when the base result has raw
			// input, updateIUnitTestCaseClass writes the stored strings to the resource XMLs and
			// regenerates the methods. Both depend on compilationUnit, which createSource has just
			// set.
			if (syncTestCaseState)
				{
				if(testCase.getDbKeys().size()>0)
					{
						checkOutKeyFile(testCase);
					}
					if (!"".equals(testCase.getBaseResult().getRawInputString()))
				updateIUnitTestCaseClass(testCase, false,true,true);
				}
			// The list entry is added last, once the class exists, and the final refresh picks up
			// the files written by the sync step.
			addTestCaseinVersionFile(selectedProject);
			refreshFolder(subFolder);

		}catch(Exception err)
		{
			MessageManager.addException(err);
			return false;
		}
		return true;
	}

	/**
	 * Keeps db_records/boundObjectDetails.xml in step with this test case's parent object: creates
	 * the file and writes it when absent, otherwise parses the current details and rewrites only
	 * the "objects" node through a provider built from both. Exceptions reach
	 * createIUnitTestCaseClass.
	 */
	private void addBoundModuleinXMLFile(IProject selectedProject) throws CoreException, ParserConfigurationException, TransformerException, IOException, SAXException {
		IFolder dbFolder = selectedProject.getFolder("db_records");
		IFile boundModuleDetailsFile = dbFolder.getFile("boundObjectDetails.xml");
		if(!boundModuleDetailsFile.exists()){
			ByteArrayInputStream stream = new ByteArrayInputStream(new byte[0]);
			boundModuleDetailsFile.create(stream, true, null);
        
			BoundObjectInformationXMLContentProvider xRefManager = new BoundObjectInformationXMLContentProvider(testCase.getParentObject());
			XMLUtils.createXmlDocument(boundModuleDetailsFile.getLocation().toOSString(), xRefManager);

		}else{            
			IUnitBoundModuleDetails boundModuleDetails = new IUnitBoundModuleDetails();
			BoundObjectInformationXMLContentParser boundParser = new BoundObjectInformationXMLContentParser(boundModuleDetails);
			XMLUtils.loadXmlDocument(boundModuleDetailsFile.getLocation().toOSString(), boundParser,true);
			BoundObjectInformationXMLContentProvider xRefManager = new BoundObjectInformationXMLContentProvider(testCase.getParentObject(),boundModuleDetails);
            String[] nodeToUpdate = {"objects"};
            XMLUtility.updateXmlDocument(boundModuleDetailsFile.getLocation().toOSString(),xRefManager,nodeToUpdate);
        }
	}


	/**
	 * Appends "<package path>/<Class>.java" to list files in the project root, each holding one
	 * "TestCases=" line of comma-separated entries. One file is used when the repository's linked
	 * version is "*NONE", three when the repository is an incremental node, and two otherwise.
	 */
	private void addTestCaseinVersionFile(IProject selectedProject) throws IOException {
		String projectPath = selectedProject.getLocation().toOSString() + File.separator;
		
	  Repository repository = testCase.getParentRepository();
	  // The repository is read before its linked version and incremental flag are checked.
	  repository.read();
		String[] fileNameArray;
		if(repository.getLinkedVersion().trim().equalsIgnoreCase("*NONE"))
		   fileNameArray = new String[] { "TestCasesJenkins" };
		else
		{if(repository.isIncrementalNode())
			fileNameArray = new String[] {"TestCasesJenkins","TestCasesJenkins_V","TestCasesJenkins_N"};
		 else
			fileNameArray = new String[] {"TestCasesJenkins","TestCasesJenkins_V"};
		}
		for (String fileName : fileNameArray) {
			
			File testCasesJenkins = new File(projectPath + fileName);
			// A missing file is seeded with the bare prefix so that the check below treats it as
			// empty.
			if (!testCasesJenkins.exists()) {
				try (FileWriter writer = new FileWriter(testCasesJenkins)) {
					writer.write("TestCases=");
				}
			}
			
			String fileContent;
			try (BufferedReader bufferedReader = new BufferedReader(new FileReader(testCasesJenkins))) {
				StringBuilder contentBuilder = new StringBuilder();
				String line;
				// Lines are joined without a separator, so the content is handled as one line.
				while ((line = bufferedReader.readLine()) != null) {
					contentBuilder.append(line);
				}
				fileContent = contentBuilder.toString();
			}
			
			// Package dots become slashes, e.g. package a.b and class MyTest give a/b/MyTest.java;
			// the default package gives MyTest.java.
			String packageName = testCase.getPackageName().equalsIgnoreCase("(default package)") ? ""
					: testCase.getPackageName() + "/";
			packageName = packageName.replace(".", "/");
			String newEntry = packageName + testCase.getName() + ".java";
			
			// The first entry follows "=" directly and later ones get a leading comma, e.g.
			// "TestCases=a/X.java" becomes "TestCases=a/X.java,a/Y.java". Existing entries are not
			// checked, so adding a class twice lists it twice.
			if (fileContent.equals("TestCases=")) {
				fileContent += newEntry;
			} else {
				fileContent += "," + newEntry;
			}
			
			// The whole content is written back, replacing the file.
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(testCasesJenkins))) {
				writer.write(fileContent);
			}
		}
		// A failed refresh is only printed, so it does not make the creation fail.
		try {
			refreshProject(selectedProject);
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the unit from the generated class body without force, so an existing file with that
	 * name makes createCompilationUnit throw, which is caught below. It then adds the package
	 * declaration, imports, fields, constructor and parameter function, and formats the unit. The
	 * new unit is stored in compilationUnit first because getPrefixPath reads it.
	 */
	void createSource(String className, String xmlFilePath) {
		try {
			IPackageFragment selectedPkgFragment = iUnitProject.getSelectedPackage();
			String packageName = selectedPkgFragment.getElementName();
			
			String content = IUnitCodeGenerator.createClassBody(className);
			compilationUnit = selectedPkgFragment.createCompilationUnit(className + ".java", content, false, null);
			
			// No package declaration is added for the default package, whose element name is
			// empty.
			if (packageName != null && !"".equals(packageName))
				compilationUnit.createPackageDeclaration(packageName, null);
			
			addImportStatements(compilationUnit);
			
						
			String constructorContent = IUnitCodeGenerator.createConstructor(className);
			
			// Members are added to the first top-level type of the new unit.
			IType type = compilationUnit.getTypes()[0];
			
			// Fields are added before the constructor; createMethod and createField with a null
			// sibling append at the end of the type, so members keep this order.
			addClassFields(type, xmlFilePath);
			
			type.createMethod(constructorContent, null, true, null);
			
			// create Parameter function
			String pathPrefix = getPrefixPath();
			// The prefix is the package name and class name, e.g. a.b/MyTest; see getPrefixPath.
			String paramFunctionContent = IUnitCodeGenerator.createParameterFunction(pathPrefix);
			type.createMethod(paramFunctionContent, null, true, null);
			
			// Formatting comes last so that every added member is formatted in one pass.
			formatSourceCode(compilationUnit);
		}catch(Exception err)
		{
				MessageManager.addException(err);
		}	
	}
	
	/**
	 * Adds each import returned by the generator in order; a failure skips the remaining imports
	 * and is only reported.
	 */
	protected void addImportStatements(ICompilationUnit compilationUnit) {
		 
		 try {
			 List<String> importList = IUnitCodeGenerator.createImports();
			 
			 for (String importStatement : importList) {
				 compilationUnit.createImport(importStatement, null, null );
			 }
		 } catch(Exception err)
			{
				MessageManager.addException(err);
		}	
	}
	
	/**
	 * Adds each generated field at the end of the type in list order; xmlFilePath is handed to the
	 * generator that builds the declarations.
	 */
	void addClassFields(IType type, String xmlFilePath){
		try {
			
			List<String> fieldList = IUnitCodeGenerator.createClassFields(xmlFilePath);
			
			for (String field: fieldList) {
				type.createField(field, null, true, null);
			}
		} catch(Exception err)
		{
				MessageManager.addException(err);
		}	
		
	}

	/**
	 * Turns the unit into a working copy, applies the formatter edit, reconciles and commits to
	 * the file. When the formatter returns null or an edit with no children, nothing is committed.
	 * The finally block discards the working copy in every case, balancing becomeWorkingCopy, even
	 * after an exception.
	 */
	@SuppressWarnings("rawtypes")
	protected void formatSourceCode(ICompilationUnit compilationUnit)
	{
		try {
			compilationUnit.becomeWorkingCopy(new NullProgressMonitor());
			// With a null options map the formatter takes JavaCore's current options.
			CodeFormatter formatter = ToolFactory.createCodeFormatter(null);
			ISourceRange range = compilationUnit.getSourceRange();
			// The unit's full source range, indentation level 0 and a null line separator format
			// the whole file with the formatter's default separator.
			TextEdit formatEdit = formatter.format(CodeFormatter.K_COMPILATION_UNIT, compilationUnit.getSource(), range.getOffset(), range.getLength(), 0, null);
			if (formatEdit != null && formatEdit.hasChildren()) {
				compilationUnit.applyTextEdit(formatEdit, new NullProgressMonitor());
				compilationUnit.reconcile(ICompilationUnit.NO_AST, false, null, new NullProgressMonitor());
				compilationUnit.commitWorkingCopy(true, new NullProgressMonitor());
			}
		} catch(Exception err)
		{
				MessageManager.addException(err);
		}	
		finally {
			try {
				compilationUnit.discardWorkingCopy();
			} catch (JavaModelException err) {
				MessageManager.addException(err);
			}
		}
	}
	
	/**
	 * Loads the model in normal mode; see the two-argument overload.
	 */
	public IUnitTestCase createTestCaseModelFromXML(RepositoryConnector connector)
	{
		return createTestCaseModelFromXML(false,connector);
	}
	
	/**
	 * Finds the XML next to the class, e.g. MyTest.java maps to MyTest.xml in the test case
	 * subfolder. Returns null when the folder or file is missing or loading fails.
	 */
	public IUnitTestCase createTestCaseModelFromXML(boolean editTestCase,RepositoryConnector connector)
	{
		try {
						
			String classFileName = compilationUnit.getElementName();
			String xmlFileName = classFileName.replace(".java", ".xml");
			IFolder subFolder = IUnitProjectUtils.getTestCaseSubFolder(compilationUnit);
			if (subFolder != null &&
				subFolder.getFile(xmlFileName).exists())
			{	
				String xmlFile = subFolder.getFile(xmlFileName).getLocation().toOSString();
				return readTestCaseXMLFile(xmlFile,editTestCase,connector);
			}
		}
		catch(Exception err)
		{
			MessageManager.addException(err);
		}
		return null;
	}

	
	/**
	 * Parses a test case XML into a new Repository bound to connector and returns the one test
	 * case it holds, with its identifier set to 1. editTestCase selects the parser built with "I".
	 * Any failure is reported and gives null.
	 */
	public IUnitTestCase readTestCaseXMLFile(String xmlFile,boolean editTestCase,RepositoryConnector connector)
	{
		try {
		Repository repository = new Repository();
		repository.setConnector(connector);
		TestCaseXMLContentParser manager;
		if(editTestCase)
			manager = new TestCaseXMLContentParser(repository,false,"I");
		else
			manager = new TestCaseXMLContentParser(repository,false);
		XMLUtils.loadXmlDocument(xmlFile, manager, true);
		repository.getTestCase().setIdentifier(1);
		return repository.getTestCase();
		}catch(Exception err)
		{
			MessageManager.addException(err);
			return null;
		}
	}
	
	/**
	 * The first test case only locates the class by name and package; the second supplies the
	 * variables, parameters and results that are written. Stored result strings are used and the
	 * resource XMLs are written before the key file is recreated.
	 */
	public void updateModifiedIUnitTestClass(IUnitTestCase iUnitLocalTestCase,IUnitTestCase iUnitTestCase)
	{
		this.compilationUnit = getIUnitTestClass(iUnitLocalTestCase);
		// Passing iUnitTestCase:This Test Case includes variables,parameters & Results.
		updateIUnitTestCaseClass(iUnitTestCase, false,true,true);
		checkOutKeyFile(iUnitTestCase);
	}
	
	/**
	 * Any non-empty sync status is switched to "C" and an empty one stays empty. The JSON is
	 * generated from the parameters, not taken from stored strings, and the resource XMLs are
	 * always written.
	 */
	public void updateIUnitTestCaseClass(IUnitTestCase testCase,boolean changeExpectedResult)
	{
		if(!"".equals(testCase.getSyncStatus()))
			testCase.setSyncStatus("C");
		updateIUnitTestCaseClass(testCase,changeExpectedResult,false,true);
	}
	
	/**
	 * Stored strings are used and the resource XMLs are written only when copyExpRes is set;
	 * otherwise only the test case XML and the source change.
	 */
	public void copyTestCase(IUnitTestCase testCase,boolean copyExpRes) 
	{
		updateIUnitTestCaseClass(testCase,false,copyExpRes,copyExpRes);
	}
	
	/**
	 * Builds input, output and compare JSON from the parent procedure's parameters, or takes the
	 * stored strings when syncing. It records them and the key path in the test case XML,
	 * optionally writes the three resource XMLs, then regenerates either only the test function or
	 * every method. When the procedure has no parameters, nothing happens.
	 */
	public void updateIUnitTestCaseClass(IUnitTestCase testCase,boolean changeExpectedResult,boolean syncTestCaseState,boolean copyExpRes) 
	{
		try {
			String className = compilationUnit.getElementName();
			String xmlFileName = className.replace(".java", ".xml");
			IFolder subFolder = IUnitProjectUtils.getTestCaseSubFolder(compilationUnit);
			IFolder dbSubFolder = IUnitProjectUtils.getDBSubFolder(compilationUnit);
			if(testCase.getParentProcedure().getParameters().count() > 0)
			{
				IUnitJSONParser jsonParser = new IUnitJSONParser(new BasicConnectorLogger());
				// The flag pairs pick the three forms: false,false for input, true,false for
				// output and true,true for the compare form.
				String  inputJSON = jsonParser.createJSONStructure(testCase.getParentProcedure().getParameters(), false,false);
				String outputJSON = jsonParser.createJSONStructure(testCase.getParentProcedure().getParameters(), true,false);
				String compOutputJSON = jsonParser.createJSONStructure(testCase.getParentProcedure().getParameters(), true,true);
				
				
				// When synchronizing, the stored result strings take precedence over the generated structures.
				if (syncTestCaseState) {
				 inputJSON = testCase.getBaseResult().getRawInputString();
				 outputJSON = testCase.getBaseResult().getRawOutputString();
				 compOutputJSON = testCase.getBaseResult().getRawCompOutputString();
				}
				
				// The key file name replaces ".java" with the key file suffix of the first
				// parameter, which is why at least one parameter is needed here.
				String dbFileName = className.replace(".java", testCase.getParentProcedure().getParameters().get(0).getKeyFile());
				// Stays empty unless the test case XML exists and one of the JSON strings contains
				// the DB record key marker; an empty value stored below clears any earlier key
				// path.
				String dbfilePath = "";
				if (null != subFolder && 
					subFolder.getFile(xmlFileName).exists())
				{	
					String xmlFilePath = subFolder.getFile(xmlFileName).getLocation().toOSString();
					if(inputJSON.contains("DB_Record_Key_") || outputJSON.contains("DB_Record_Key_"))
						dbfilePath = dbSubFolder.getProjectRelativePath().toOSString() + "\\" + dbFileName;
					IUnitProjectXMLUtils.updateTestCaseDetails(testCase, xmlFilePath, inputJSON, outputJSON, compOutputJSON,dbfilePath);
				}
				testCase.setDbKeyPath(dbfilePath);
				IFolder resSubFolder = IUnitProjectUtils.getResourcesSubFolder(compilationUnit);
				String inputXMLFilePath = className.replace(".java",INPUT_POSTFIX);
				String outputXMLFilePath = className.replace(".java",EXPECTED_POSTFIX);
				String compXMLFilePath = className.replace(".java",COMPARE_POSTFIX);
				// Without copyExpRes, the input, expected and compare files keep their previous
				// content.
				if(copyExpRes)
				{
					//write input XML
					IFile inputFile = createIFile(resSubFolder, inputXMLFilePath);
					
					TestCaseInputXMLContentProvider inputManager = new TestCaseInputXMLContentProvider(inputJSON);
					XMLUtils.createXmlDocument(inputFile.getLocation().toOSString(), inputManager);
					
					//write expected XML
					IFile expectedFile = createIFile(resSubFolder, outputXMLFilePath);
					
					TestCaseExpectedXMLContentProvider expectedManager = new TestCaseExpectedXMLContentProvider(outputJSON);
					XMLUtils.createXmlDocument(expectedFile.getLocation().toOSString(), expectedManager);
					
					//write compare Expected XML
					IFile compareFile = createIFile(resSubFolder, compXMLFilePath);
					
					TestCaseCompareXMLContentProvider compareManager = new TestCaseCompareXMLContentProvider(compOutputJSON);
					XMLUtils.createXmlDocument(compareFile.getLocation().toOSString(), compareManager);
				}
			
					
					//refresh the folder
				refreshFolder(resSubFolder);
				
				// With changeExpectedResult, the generated source file is removed and only the
				// Test method is replaced; otherwise updateSource deletes and rebuilds every
				// method.
				if (changeExpectedResult)
				{
					deleteGeneratedSource(testCase);
					updateTestFunction(testCase);
				}
				else
					updateSource(testCase);
				
			}
		}catch(Exception err)
		{
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Regenerates every method without replacing the input file field.
	 */
	public void updateSource(IUnitTestCase testCase)
	{
		updateSource(testCase,false);
	}
	
	/**
	 * Deletes every method of every type, then adds the constructor, parameter function and test
	 * function to the first type. The variable count decides whether the expected and actual
	 * variable fields exist. With isTestCaseFieldUpdRqd, the inputXMLFilePath field is replaced by
	 * one built from the test case's file path, which the rename path needs.
	 */
	public void updateSource(IUnitTestCase testCase,boolean isTestCaseFieldUpdRqd)
	{
		try {
			IType[] types = compilationUnit.getTypes();
			for(int i=0;i < types.length;i++)
			{
				IMethod[] methods = types[i].getMethods();
				for(int j=0; j < methods.length;j++)
				{
					methods[j].delete(true, null);
				}
			}
			IUnitResults results = testCase.getExecutionResults();	
			int variableCount = 0;
			// The count comes from the last result whose variables are non-null, not a sum, e.g.
			// results with 2, null and 3 variables give 3; with no such result it stays 0.
			for(int i=0;i < results.count(); i++){
				if(results.get(i).getVariables()!=null)
					variableCount = results.get(i).getVariables().count();
			}		
			IType type = compilationUnit.getTypes()[0];
			IField variableField =  type.getField("expectedVariableValues");
			IField variableField1=  type.getField("actualVariableValues");			
			// Both fields are added together when the expected one is missing and removed together
			// when it exists, so checking the first field stands for the pair.
			if (variableCount>0){		
				if(!variableField.exists())
				{
					String variableValueCode = IUnitCodeGenerator.getVariableValuesField();
					type.createField(variableValueCode, null, true, null);
					String variableValueCode1 = IUnitCodeGenerator.getActualVariableValuesField();
					type.createField(variableValueCode1, null, true, null);
				}
			}else{
				if(variableField.exists()){
					variableField.delete(true, null);
					variableField1.delete(true, null);
				}				
			}
			String className = compilationUnit.getElementName();
			String cName = className.replace(".java", "").trim();
			
			// Constructor Code			
			String constructorCode = IUnitCodeGenerator.createConstructor(cName,variableCount);
			
			// The constructor is built with the same count, so it matches the fields just added or
			// removed.
			type.createMethod(constructorCode, null, true, null);
			
			// create Parameter function
			String pathPrefix = getPrefixPath();
			String paramFunctionContent = IUnitCodeGenerator.createParameterFunction(pathPrefix);
			type.createMethod(paramFunctionContent, null, true, null);
			
			// Test Function Code			
			String newTestFunctionCode = IUnitCodeGenerator.getTestFunctionCode(testCase,variableCount);
			
			type.createMethod(newTestFunctionCode, null, true, null);
			
			// Set only after a rename, when the test case file path has changed.
			IField field = type.getField("inputXMLFilePath");
			
			if (isTestCaseFieldUpdRqd && field.exists()) {
				field.delete(true, null);
				IField inputField = type.getField("input");
				String inputFileCode = IUnitCodeGenerator.getUpdatedInputFileCode(testCase.getTestCaseFilePath());
				// Using the input field as sibling inserts the new field just before it; a null
				// sibling appends it at the end of the type.
				type.createField(inputFileCode, inputField.exists()? inputField : null, true, null);
			}
					
			formatSourceCode(compilationUnit);
		}catch(Exception err)
		{
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Returns true when the method carries none of the Parameters, BeforeClass, Before, Test,
	 * After or AfterClass annotations, looked up by simple name; any plain method without them
	 * also counts.
	 */
	public boolean isConstructor(IMethod method) {
		
		IAnnotation paramAnnotation = method.getAnnotation("Parameters");
		IAnnotation beforeClassAnnotation = method.getAnnotation("BeforeClass");
		IAnnotation beforeAnnotation = method.getAnnotation("Before");
		IAnnotation testAnnotation = method.getAnnotation("Test");
		IAnnotation afterAnnotation = method.getAnnotation("After");
		IAnnotation afterClassAnnotation = method.getAnnotation("AfterClass");
		 
		if (!paramAnnotation.exists() && !beforeClassAnnotation.exists() && !beforeAnnotation.exists() && !testAnnotation.exists()
			&& !afterAnnotation.exists() && !afterClassAnnotation.exists() ) {
			return true;
		} 
		
		return false;
	}
	
	/**
	 * Removes every method annotated Test in every type and keeps the others with their code. The
	 * new test function goes into the first type, before the last method annotated After that was
	 * found, or at the end when there is none. Afterwards the generated source is downloaded in
	 * mode "J" unless the test case is set for a fail case.
	 */
	public void updateTestFunction(IUnitTestCase testCase)
	{
		try {
			IMethod afterMethod = null;
			IType[] types = compilationUnit.getTypes();
			for(int i=0;i < types.length;i++)
			{
				IMethod[] methods = types[i].getMethods();
				for(int j=0; j < methods.length;j++)
				{
					IAnnotation afterAnnotation = methods[j].getAnnotation("After");
					IAnnotation testAnnotation = methods[j].getAnnotation("Test");
					if (afterAnnotation.exists()) {
						afterMethod = methods[j];
					}
					if (testAnnotation.exists()) {
						methods[j].delete(true, null);
					}
				}
			}
				
			// Test Function Code					
			String newTestFunctionCode = IUnitCodeGenerator.getTestFunctionCode(testCase, 0);
			
			compilationUnit.getTypes()[0].createMethod(newTestFunctionCode, afterMethod, true, null);
			
			formatSourceCode(compilationUnit);
			
			if(!testCase.isSetForFailCase())
				downloadGeneratedTestSource(testCase, "J");

		}catch(Exception err)
		{
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Saves edited details. A changed name renames every resource and regenerates the source with
	 * the input file field replaced; otherwise only the source is regenerated. The test case XML
	 * is then rewritten, with sync status "S" switched to "C". Returns true also when the XML
	 * folder or file is missing, and false only on an exception.
	 */
	public boolean updateTestCaseDetails(IUnitTestCase testCase)
	{
		try {
			String className = compilationUnit.getElementName();
			String cName = className.replace(".java", "").trim();
			// The comparison ignores case, so mytest becoming MyTest counts as no rename and moves
			// no files.
			if (!cName.equalsIgnoreCase(testCase.getName()))
			 {
				
				
				// className becomes the new file name, e.g. NewName.java, so the XML lookup below
				// finds the renamed file.
				className = renameResources(testCase,className);
				updateSource(testCase,true);
			}
			else
				updateSource(testCase);
			IFolder testCaseSubFolder = IUnitProjectUtils.getTestCaseSubFolder(compilationUnit);
			String xmlFilePath = className.replace(".java", ".xml");
			if(testCaseSubFolder == null)
				return true;
			IFile testCaseXMLFile = testCaseSubFolder.getFile(xmlFilePath);
			if(!testCaseXMLFile.exists())
			  return true;
			if ("S".equals(testCase.getSyncStatus())) {
				testCase.setSyncStatus("C");
			}
			String xmlFile = testCaseSubFolder.getFile(xmlFilePath).getLocation().toOSString();
			// The flag true is passed to the provider as copyPreReq.
			updateTestCaseFile(testCase, xmlFile,true);
			
			//refresh the folder
			refreshFolder(testCaseSubFolder);
					
			return true;
			
		}catch (Exception err)
		{
			MessageManager.addException(err);
			return false;
		}
	}
	/**
	 * Moves everything tied to className to the capitalised test case name: resource files, test
	 * case XML, key file, generated source folder, variable and mock files, then the class itself.
	 * Each move copies and then deletes the original. Returns the new file name, or the old one
	 * when a step throws, and steps done before the failure stay done.
	 */
	public String renameResources(IUnitTestCase testCase,String className)
	{
		try {
			
			// Cleaned the same way as at creation, e.g. "new name" gives "Newname".
			String newClassName = capitalizeClassName(testCase.getName());
			
			// All folders are resolved while compilationUnit still names the old class; the unit
			// is renamed only at the end.
			IFolder resSubFolder = IUnitProjectUtils.getResourcesSubFolder(compilationUnit);
				
						
			renameResourceFiles(resSubFolder,className,newClassName);
			
			IFolder testCaseSubFolder = IUnitProjectUtils.getTestCaseSubFolder(compilationUnit);
			String testCaseFileName = className.replace(".java", ".xml");
			IFile testCaseFile = testCaseSubFolder.getFile(testCaseFileName);
			if(testCaseFile.exists())
			{
				IPath newTestFilePath = testCaseFile.getFullPath().removeLastSegments(1).append(newClassName + ".xml");
				testCaseFile.copy(newTestFilePath, true, null);
				testCaseFile.delete(true, null);
				IFile newTestFile = testCaseSubFolder.getFile(newClassName + ".xml");
				// The model's file path is updated so the input field regenerated by updateSource
				// points at the renamed XML.
				testCase.setTestCaseFilePath(newTestFile.getProjectRelativePath().toOSString());
			}
			
			IFolder dbRecordFolder = IUnitProjectUtils.getDBSubFolder(compilationUnit);
			// The key file is looked up only when there are parameters, since its suffix comes
			// from the first one.
			if(testCase.getParentProcedure().getParameters().count() > 0)
			{
			String dbFileName = className.replace(".java", testCase.getParentProcedure().getParameters().get(0).getKeyFile());
			IFile dbFile = dbRecordFolder.getFile(dbFileName);
			if(dbFile.exists())
			{
				String newDbFileName = newClassName + testCase.getParentProcedure().getParameters().get(0).getKeyFile();
				IPath newDbFilePath = dbFile.getFullPath().removeLastSegments(1).append(newDbFileName);
				dbFile.copy(newDbFilePath, true, null);
				dbFile.delete(true, null);
				IFile newDbFile = dbRecordFolder.getFile(newDbFileName);
				testCase.setDbKeyPath(newDbFile.getProjectRelativePath().toOSString());
			}
			}
			
			IFolder genSrcFolder = IUnitProjectUtils.getGenerateSourceFolder(compilationUnit);
			if (genSrcFolder != null &&
				genSrcFolder.exists()) {
				// The generated source folder gets the new class name under the same parent.
				IPath newGenSrcFldPath = genSrcFolder.getFullPath().removeLastSegments(1).append(newClassName);
				genSrcFolder.copy(newGenSrcFldPath, true, null);
				genSrcFolder.delete(true, null);				
			}
			
			renameTagVariableFiles(testCase,newClassName);
			
			renameMockFiles(testCase,className,newClassName);
			
			newClassName = newClassName + ".java";
			// Renamed with force; the old handle then names a unit that no longer exists, so the
			// unit is looked up again under the new name in the same package and stored in the
			// field.
			compilationUnit.rename(newClassName, true, null);
			
			IPath path = compilationUnit.getPath().removeLastSegments(1);
			IPackageFragment packageFragment = compilationUnit.getJavaProject().findPackageFragment(path);
			compilationUnit = packageFragment.getCompilationUnit(newClassName);
			className = newClassName;
			refreshFolder(testCaseSubFolder);
			refreshFolder(resSubFolder);
		}catch(Exception err)
		{
			MessageManager.addException(err);
		}
		return className;
	}

	/**
	 * Input, expected, compare and trace files move to the new name. Actual results and the log are deleted rather
	 * than carried over.
	 */
	private void renameResourceFiles(IFolder resSubFolder,String className,String newClassName) throws CoreException {
		// Each existing file is copied with force to the new name in the same folder, then the
		// original is deleted.
		String inputFileName = className.replace(".java", IUnitTestClass.INPUT_POSTFIX);
		IFile inputFile = resSubFolder.getFile(inputFileName);
		if(inputFile.exists())
		{
			IPath newInputPath = inputFile.getFullPath().removeLastSegments(1).append(newClassName + INPUT_POSTFIX);
			inputFile.copy(newInputPath, true, null);
			inputFile.delete(true, null);
		}
		String expectedFileName = className.replace(".java", EXPECTED_POSTFIX);
		IFile expectedFile = resSubFolder.getFile(expectedFileName);
		if(expectedFile.exists())
		{
			IPath newExpectedPath = expectedFile.getFullPath().removeLastSegments(1).append(newClassName + EXPECTED_POSTFIX);
			expectedFile.copy(newExpectedPath, true, null);
			expectedFile.delete(true, null);
		}
		String compareFileName = className.replace(".java", COMPARE_POSTFIX);
		IFile compareFile = resSubFolder.getFile(compareFileName);
		if(compareFile.exists())
		{
			IPath newComparePath = compareFile.getFullPath().removeLastSegments(1).append(newClassName + COMPARE_POSTFIX);
			compareFile.copy(newComparePath, true, null);
			compareFile.delete(true, null);
		}
		String traceFileName = className.replace(".java", TRACE_POSTFIX);
		IFile traceFile = resSubFolder.getFile(traceFileName);
		if(traceFile.exists())
		{
			IPath newTracePath = traceFile.getFullPath().removeLastSegments(1).append(newClassName + TRACE_POSTFIX);
			traceFile.copy(newTracePath, true, null);
			traceFile.delete(true, null);
		}
		String actualFileName = className.replace(".java", ACTUAL_POSTFIX);
		IFile actualFile = resSubFolder.getFile(actualFileName);
		if(actualFile.exists())
		{
			actualFile.delete(true, null);
		}
		String logFileName = className.replace(".java", ".log");
		IFile logFile = resSubFolder.getFile(logFileName);
		if(logFile.exists())
		{
			logFile.delete(true, null);
		}

	}
	
	/**
	 * Only for test cases with mock variables: the variable source folder is moved to
	 * <newClassName>_VAR in the same parent.
	 */
	private void renameTagVariableFiles(IUnitTestCase testCase, String newClassName) throws CoreException {
		if(testCase.isMockVariableExist()) {
			
			IFolder genVarSrcFolder = IUnitProjectUtils.getGenerateSourceFolder(compilationUnit,true);
			if (genVarSrcFolder != null && genVarSrcFolder.exists()) {
				IPath newGenSrcFldPath = genVarSrcFolder.getFullPath().removeLastSegments(1).append(newClassName+"_VAR");
				genVarSrcFolder.copy(newGenSrcFldPath, true, null);
				genVarSrcFolder.delete(true, null);

			}
		}
	}
		
	/**
	 * Only for creation options 1 and 3: the mock XML is renamed, the mocked program folder is
	 * moved to the new class name and the mocked procedure folder to <newClassName>_PRC. All of
	 * them are resolved from compilationUnit, which still names the old class here.
	 */
	private void renameMockFiles(IUnitTestCase testCase,String className, String newClassName) throws CoreException {
		if (testCase.getTestCreationOption() == 1
				|| testCase.getTestCreationOption() == 3) {
			IFolder mockFolder = IUnitProjectUtils.getMockFolder(compilationUnit, false);
			if (mockFolder != null) {
				// Mock folder is available
				String mockFileName = className.replace(".java", ".xml");
				IFile mockFile = mockFolder.getFile(mockFileName);
				if (mockFile.exists()) {
					IPath newTestFilePath = mockFile.getFullPath().removeLastSegments(1).append(newClassName + ".xml");
					mockFile.copy(newTestFilePath, true, null);
					mockFile.delete(true, null);
				}
			}
			IFolder mockPgmFolder = IUnitProjectUtils.getMockedPgmFolder(compilationUnit);
			if (mockPgmFolder != null && mockPgmFolder.exists()) {
				IPath newMockFldPath = mockPgmFolder.getFullPath().removeLastSegments(1).append(newClassName);
				mockPgmFolder.copy(newMockFldPath, true, null);
				mockPgmFolder.delete(true, null);				
			}
			IFolder mockPrcFolder = IUnitProjectUtils.getMockedPrcFolder(compilationUnit);
			if (mockPrcFolder != null && mockPrcFolder.exists()) {
				IPath newMockFldPath = mockPrcFolder.getFullPath().removeLastSegments(1).append(newClassName+"_PRC");
				mockPrcFolder.copy(newMockFldPath, true, null);
				mockPrcFolder.delete(true, null);				
			}
		}
	}

	/**
	 * Rewrites the whole test case XML from the model, wrapped in a one-item collection;
	 * copyPreReq is passed on to the provider.
	 */
	public void updateTestCaseFile(IUnitTestCase testCase, String xmlFile,boolean copyPreReq)
	{
		try {
			
			IUnitTestCases testCases = new IUnitTestCases(testCase.getParentRepository());
			testCases.add(testCase);
			TestCaseXMLContentProvider manager = new TestCaseXMLContentProvider(testCases, false, copyPreReq);
			XMLUtils.createXmlDocument(xmlFile, manager);
		}catch(Exception err)
		{
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Generates without opening the result.
	 */
	public void downloadGeneratedTestSource(IUnitTestCase testCase, String expectedMode)
	{
		downloadGeneratedTestSource(testCase, expectedMode,false);
	}
	
	/**
	 * Deletes the old generated file, makes sure the generate source folder exists and asks the
	 * test case to write the source there in expectedMode. Returns false when generation gives no
	 * name or anything throws.
	 */
	public boolean downloadGeneratedTestSource(IUnitTestCase testCase, String expectedMode, boolean showInLpex)
	{	
		try {
			// Delete the Generated Source if it exists.
			deleteGeneratedSource(testCase);
			
			IFolder subFolder = IUnitProjectUtils.createGenerateSourceFolder(compilationUnit);			
			String genSrcName = testCase.generateTestSource(subFolder.getLocation().toOSString(), expectedMode);
			// A null name means nothing was produced, and the folder created above is left in
			// place.
			if (genSrcName == null)
				return false;

			//refresh the folder
			refreshFolder(subFolder);			
			subFolder.getFullPath().toOSString().substring(1);
			if(showInLpex)
				{
				 IFile rpgleFile = subFolder.getFile(genSrcName.toUpperCase() + ".RPGLE");
				 rpgleFile.exists();
				}
		}
		catch(Exception err)
		{
			MessageManager.addException(err);
			return false;
		}
		return true;
	}
	
	/**
	 * Removes X<parent object name>.RPGLE from the generated source folder, e.g. object PGM1 gives
	 * XPGM1.RPGLE; a missing folder or file is not an error.
	 */
	public void deleteGeneratedSource(IUnitTestCase testCase)
	{
		try {
			IFolder subFolder = IUnitProjectUtils.getGenerateSourceFolder(compilationUnit);
			if (subFolder != null )
			{
				IFile genFile = subFolder.getFile( "X" + testCase.getParentObject().getName() + ".RPGLE");
				if(genFile.exists())
					genFile.delete(true, null);
			}
		}catch(Exception err)
		{
			MessageManager.addException(err);
		}
	}

	/**
	 * Builds the project wrapper lazily from compilationUnit for instances made with the second
	 * constructor and caches it in the field.
	 */
	public IUnitProject getIUnitProject() {
		if(iUnitProject == null)
		{
			IProject project = IUnitProjectUtils.getIProject(compilationUnit);
			iUnitProject = new IUnitProject(project);
		}
		return iUnitProject;
	}
	
	/**
	 * Returns the file, creating it empty when missing, so that writers working on its file system
	 * location have a workspace resource to refresh. Returns null after reporting when creation
	 * fails.
	 */
	IFile createIFile(IFolder folder,String fileName)
	{
		try {
			IFile file = folder.getFile(fileName);
			if(!file.exists())
			{
				ByteArrayInputStream stream = new ByteArrayInputStream(new byte[0]);
					file.create(stream, true, null);
			}
			return file;
		}
		catch(Exception err)
		{
			MessageManager.addException(err);
		}
		return null;
	}
	
	/**
	 * Builds the handle for testCase under src: "(default package)" maps to the default package,
	 * and ".java" is added unless the name already ends with it, e.g. MyTest in a.b gives
	 * src/a/b/MyTest.java. The handle can name a unit that does not exist yet.
	 */
	public ICompilationUnit getIUnitTestClass(IUnitTestCase testCase) {
		IProject project = iUnitProject.getProject();
		IJavaProject javaProject = JavaCore.create(project);
		IFolder sourceFolder = project.getFolder("src");
		IPackageFragmentRoot srcRoot = javaProject.getPackageFragmentRoot(sourceFolder);
		String packageName = "(default package)".equals(testCase.getPackageName()) ? "" : testCase.getPackageName();
		IPackageFragment packageFragment = srcRoot.getPackageFragment(packageName);
		String unitName = testCase.getName().endsWith(".java") ? testCase.getName() : testCase.getName() + ".java";
		ICompilationUnit compilationUnit = packageFragment.getCompilationUnit(unitName);
		return compilationUnit;
	}
	
	/**
	 * Returns "<package>/<Class>" from the unit's first package declaration with the dots kept,
	 * e.g. a.b and MyTest give "a.b/MyTest"; the default package gives just "MyTest".
	 */
	protected String getPrefixPath() throws JavaModelException {
		String pathPrefix = "";
		if (compilationUnit.getPackageDeclarations().length > 0) {			
			String packageName = compilationUnit.getPackageDeclarations()[0].getElementName();
			if (packageName != null && !"".equals(packageName)) {
				pathPrefix = packageName + "/";					
			}
		}
		String className = compilationUnit.getElementName().replace(".java", "");
		pathPrefix += className;
		return pathPrefix.trim();
	}
	
	/**
	 * Cleans the name with getValidName and upper-cases its first character, e.g. "my-test 1"
	 * gives "mytest1" and then "Mytest1".
	 */
	static String capitalizeClassName(String className) {
		className = getValidName(className);
		return className.substring(0,1).toUpperCase() + className.substring(1);
	}
	
	/**
	 * Strips all whitespace, drops every character outside [a-zA-Z0-9_], then prefixes "T" when
	 * the result starts with a digit. For example, "12 my test" becomes "12mytest" and then
	 * "T12mytest". The name must still be non-empty once those characters are removed, because
	 * charAt(0) throws on an empty string.
	 */
	static String getValidName(String name) {
		name = name.replaceAll("\\s+", "");
		name = name.replaceAll("[^a-zA-Z0-9_]", "");
		if (Character.isDigit(name.charAt(0))) {
			name = "T" + name;
		}
		return name;
	}	
	
	/**
	 * Refreshes the folder and everything below it, so files written through java.io or file
	 * system paths become visible in the workspace.
	 */
	public void refreshFolder(IFolder folder) throws CoreException
	{
		folder.refreshLocal(IResource.DEPTH_INFINITE, null);
	}
	
	/**
	 * Refreshes the file and any children, for the same reason as refreshFolder.
	 */
	public void refreshFile(IFile file) throws CoreException
	{
		file.refreshLocal(IResource.DEPTH_INFINITE, null);
	}
	
	/**
	 * Refreshes the whole project tree, used after the list files in the root are written.
	 */
	public void refreshProject(IProject project) throws CoreException
	{
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
	}
	
	/**
	 * Recreates <Class>_Key.xml in the db subfolder from the test case's keys: an existing file is
	 * deleted first, the provider writes a new document at the same location, and the folder is
	 * refreshed so the workspace sees it.
	 */
	public void checkOutKeyFile(IUnitTestCase testCase)
	{
		try {
			String className = compilationUnit.getElementName();
			String xmlFileName = className.replace(".java", KEY_POSTFIX);
			IFolder dbSubFolder = IUnitProjectUtils.getDBSubFolder(compilationUnit);
			// The handle stays valid after delete, so the new document is written to the same
			// path.
			IFile dbFile = dbSubFolder.getFile(xmlFileName);
			if(dbFile.exists())
				dbFile.delete(true, null);
			TestCaseParameterKeyXMLContentProvider provider = new TestCaseParameterKeyXMLContentProvider(testCase);
			XMLUtils.createXmlDocument(dbFile.getLocation().toOSString(), provider);
			refreshFolder(dbSubFolder);
		}
		catch(Exception err)
		{
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Returns the key index stored in the key file for paramIndex, or 1 when the class has no key
	 * file yet.
	 */
	public int getMaxKeyIndex(int paramIndex)
	{
		String className = compilationUnit.getElementName();
		String xmlFileName = className.replace(".java", KEY_POSTFIX);
		IFolder dbSubFolder = IUnitProjectUtils.getDBSubFolder(compilationUnit);
		IFile dbFile = dbSubFolder.getFile(xmlFileName);
		if (dbFile.exists())
		{
			return IUnitProjectXMLUtils.getKeyIndex(dbFile.getLocation().toOSString(), paramIndex);
		}
		return 1;
	}
	
	/**
	 * Writes every execution result into the input, expected and compare files, plus a key file
	 * when DB keys are used, and records the first result's strings and the key path in the test
	 * case XML. With no results, those files and the XML fields are removed instead. The source is
	 * regenerated even when the procedure has no parameters. Returns false on any exception.
	 */
	public boolean createMultipleExpResult(IUnitTestCase testCase)
	{
		try {
						
			String className = compilationUnit.getElementName();
			String xmlFileName = className.replace(".java", ".xml");
			IFolder subFolder = IUnitProjectUtils.getTestCaseSubFolder(compilationUnit);
			IFolder dbSubFolder = IUnitProjectUtils.getDBSubFolder(compilationUnit);
			IUnitResults expectedResults = testCase.getExecutionResults();
			
			if (testCase.getParentProcedure().getParameters().count() > 0)
			{
				IFolder resSubFolder = IUnitProjectUtils.getResourcesSubFolder(compilationUnit);
				String inputXMLFilePath = className.replace(".java", INPUT_POSTFIX);
				String outputXMLFilePath = className.replace(".java", EXPECTED_POSTFIX);
				String compareXMLFilePath = className.replace(".java", COMPARE_POSTFIX);
				String dbXMLFileName = className.replace(".java", KEY_POSTFIX);
				// Computed before the branch because both the update and deleteFiles need the XML
				// location.
				String xmlFilePath = subFolder.getFile(xmlFileName).getLocation().toOSString();

				if(expectedResults.count() > 0)
				{
					//write input XML
					IFile inputFile = createIFile(resSubFolder, inputXMLFilePath);
					TestCaseInputXMLContentProvider inputManager = new TestCaseInputXMLContentProvider(expectedResults);
					XMLUtils.createXmlDocument(inputFile.getLocation().toOSString(), inputManager);
										
					//Write expected XML
					IFile expectedFile = createIFile(resSubFolder, outputXMLFilePath);
					TestCaseExpectedXMLContentProvider expectedManager = new TestCaseExpectedXMLContentProvider(expectedResults);
					XMLUtils.createXmlDocument(expectedFile.getLocation().toOSString(), expectedManager);
					
					//Write compare Expected XML
					IFile compareFile = createIFile(resSubFolder, compareXMLFilePath);
					TestCaseCompareXMLContentProvider compareManager = new TestCaseCompareXMLContentProvider(expectedResults);
					XMLUtils.createXmlDocument(compareFile.getLocation().toOSString(), compareManager);
					
					String dbfilePath = "";
					if (testCase.isDbKeyUsed()) {
						//Write the parameter key XML
						IFile dbFile = createIFile(dbSubFolder, dbXMLFileName);
						TestCaseParameterKeyXMLContentProvider keyManager = new TestCaseParameterKeyXMLContentProvider(expectedResults);
						XMLUtils.createXmlDocument(dbFile.getLocation().toOSString(), keyManager);
						// The key path is kept project-relative, like the path stored in
						// updateIUnitTestCaseClass.
						dbfilePath = dbSubFolder.getProjectRelativePath().toOSString()+ "\\" + dbXMLFileName;
						// The test case keeps only the first result's keys.
						testCase.setDbKeys(expectedResults.get(0).getDbKeys());
					}

					if (subFolder.getFile(xmlFileName).exists())		
					{
						String inputJSON = expectedResults.get(0).getRawInputString();
						String outputJSON = expectedResults.get(0).getRawOutputString();
						String compareJSON = expectedResults.get(0).getRawCompOutputString();	
						IUnitProjectXMLUtils.updateTestCaseDetails(testCase, xmlFilePath,inputJSON,outputJSON,compareJSON,dbfilePath);
					}		

					// Stays empty when DB keys are not used, which clears any earlier key path.
					testCase.setDbKeyPath(dbfilePath);
				}
				else
					deleteFiles(resSubFolder, dbSubFolder, className, xmlFilePath);
						
				
					//refresh the folder
				refreshFolder(resSubFolder);
				refreshFolder(dbSubFolder);
			}
			updateSource(testCase);
		
		}
		catch(Exception err)
		{
			MessageManager.addException(err);
			return false;
		}
		return true;
	}
	
	
	/**
	 * Writes the trace variables of every execution result to <Class>_trace.xml in the resources
	 * subfolder, creating the file when needed. Returns false only on a parser or transformer
	 * error, which is printed rather than reported.
	 */
	public boolean createMultipleTraceVariableResults(IUnitTestCase testCase,int updateNode)
	{
		String className = compilationUnit.getElementName();
		
		IFolder resSubFolder = IUnitProjectUtils.getResourcesSubFolder(compilationUnit);
		String inputXMLFilePath = className.replace(".java", IUnitTestClass.TRACE_POSTFIX);
		//write input XML
		IFile inputFile = createIFile(resSubFolder, inputXMLFilePath);				
		IUnitResults results = testCase.getExecutionResults();		
		
		TestCaseTraceVariableXMLContentProvider inputManager = new TestCaseTraceVariableXMLContentProvider(results);
		try {
			XMLUtils.createXmlDocument(inputFile.getLocation().toOSString(), inputManager);
		}
		catch(ParserConfigurationException | TransformerException e)
		{
			e.printStackTrace();			
			return false;
		}
		return true;
	}
	
	/**
	 * Deletes the input, expected, compare and key files where they exist, then strips the related
	 * fields from the test case XML at xmlFilePath.
	 */
	private void deleteFiles(IFolder resSubFolder, IFolder dbSubFolder, String className, String xmlFilePath) throws CoreException {
		String inputXMLFilePath = className.replace(".java", INPUT_POSTFIX);
		String outputXMLFilePath = className.replace(".java", EXPECTED_POSTFIX);
		String compareXMLFilePath = className.replace(".java", COMPARE_POSTFIX);
		String dbXMLFileName = className.replace(".java", KEY_POSTFIX);
		IFile inputFile = resSubFolder.getFile(inputXMLFilePath);
		if (inputFile.exists())
		{
			inputFile.delete(true, null);
		}
		IFile expectedFile = resSubFolder.getFile(outputXMLFilePath);
		if (expectedFile.exists())
		{
			expectedFile.delete(true, null);
		}
		IFile compareFile = resSubFolder.getFile(compareXMLFilePath);
		if (compareFile.exists())
		{
			compareFile.delete(true, null);
		}
		
		IFile dbFile = dbSubFolder.getFile(dbXMLFileName);
		if(dbFile.exists())
			dbFile.delete(true, null);
		
		IUnitProjectXMLUtils.removeFields(xmlFilePath);
	}
	
	/**
	 * Rebuilds execution results from the resource files, only when the input, expected and
	 * compare files all exist. Each input entry becomes one result with identifier i+1, paired by
	 * position with the compare and expected entries, the trace entries for index i and the keys
	 * for index i. Results are appended to the test case's existing list.
	 */
	public void readExpectedResults(IUnitTestCase testCase)
	{
		try {
			String className = compilationUnit.getElementName();
			IFolder dbSubFolder = IUnitProjectUtils.getDBSubFolder(compilationUnit);
			IFolder resSubFolder = IUnitProjectUtils.getResourcesSubFolder(compilationUnit);
			String inputXMLFilePath = className.replace(".java", INPUT_POSTFIX);
			String outputXMLFilePath = className.replace(".java", EXPECTED_POSTFIX);
			String compareXMLFilePath = className.replace(".java", COMPARE_POSTFIX);
			String dbXMLFileName = className.replace(".java", KEY_POSTFIX);
			String traceXMLFilePath = className.replace(".java", IUnitTestClass.TRACE_POSTFIX);
			IFile inputFile = resSubFolder.getFile(inputXMLFilePath);
			IFile expectedFile = resSubFolder.getFile(outputXMLFilePath);
			IFile compareFile = resSubFolder.getFile(compareXMLFilePath);
			IFile traceFile = resSubFolder.getFile(traceXMLFilePath);
			if(inputFile.exists() && expectedFile.exists() && compareFile.exists())
			{
				List<String> inputList = new ArrayList<>();
				TestCaseResultXMLContentParser parser = new TestCaseResultXMLContentParser(inputList);
				XMLUtils.loadXmlDocument(inputFile.getLocation().toOSString(), parser, true);
				List<String> expectedList = new ArrayList<>();
				parser = new TestCaseResultXMLContentParser(expectedList);
				XMLUtils.loadXmlDocument(expectedFile.getLocation().toOSString(), parser, true);
				List<String> compareList = new ArrayList<>();
				parser = new TestCaseResultXMLContentParser(compareList);
				XMLUtils.loadXmlDocument(compareFile.getLocation().toOSString(), parser, true); 
				Map<Integer, Map<Integer, String>> expectedKeyMap = new HashMap<>();
				Map<String,String> expectedVariable = new HashMap<>();
				IFile dbFile = dbSubFolder.getFile(dbXMLFileName);
				if (dbFile.exists())
				{
					TestCaseParameterKeyXMLContentParser dbKeyParser = new TestCaseParameterKeyXMLContentParser(expectedKeyMap);
					XMLUtils.loadXmlDocument(dbFile.getLocation().toOSString(), dbKeyParser, true);
				}
				
					
				// The input list sets the count. A shorter expected list leaves the extra outputs
				// null, e.g. 3 inputs and 2 expected entries leave the third output null.
				// compareList.get(i) needs at least as many compare entries as inputs; with fewer
				// it throws, the exception is caught below and the results added so far stay.
				for (int i=0;i<inputList.size();i++)
				{
					IUnitResult result = new IUnitResult(testCase);
					result.setConnector(testCase.getConnector());
					result.setIdentifier(i+1);
					result.setRawInputString(inputList.get(i));
					result.setRawCompOutputString(compareList.get(i));
					result.setRawOutputString(i<expectedList.size()?expectedList.get(i):null);
					
					 if(traceFile.exists())
					 {
						 // The trace file is parsed again for each result, and i selects that
						 // result's entries.
						 TestCaseTraceVariableXMLContentParser traceParser = new TestCaseTraceVariableXMLContentParser(result,i);
						  XMLUtils.loadXmlDocument(traceFile.getLocation().toOSString(), traceParser, true);
					 }
					
					// Keys are looked up by zero-based result index; an index missing from the map
					// gives null keys.
					if(expectedKeyMap.size() > 0)
						result.setDbKeys(expectedKeyMap.get(i));
					
					testCase.getExecutionResults().add(result);
				}
				
			}

		}catch(Exception err)
		{
			MessageManager.addException(err);
		}
	}
		
	/**
	 * Deletes the test case XML, the key file, the generated source and variable source folders,
	 * the resource files and the mock files, then closes and deletes the class. All folders are
	 * resolved first, while compilationUnit still exists. Each folder is refreshed before deletion
	 * so files written outside the workspace are included. List entries and cross-reference data
	 * are removed by separate methods.
	 */
	public void deleteTestCase()
	{
		try {
			String className = compilationUnit.getElementName();
			IFolder testSubFolder = IUnitProjectUtils.getTestCaseSubFolder(compilationUnit);
			IFolder resSubFolder = IUnitProjectUtils.getResourcesSubFolder(compilationUnit);
			IFolder dbSubFolder = IUnitProjectUtils.getDBSubFolder(compilationUnit);
			IFolder genSrcFolder = IUnitProjectUtils.getGenerateSourceFolder(compilationUnit);
			IFolder genVarSrcFolder = IUnitProjectUtils.getGenerateSourceFolder(compilationUnit,true);
			IFolder mockFolder = IUnitProjectUtils.getMockFolder(compilationUnit,false);
									
			if (testSubFolder != null && testSubFolder.exists())
			{
				refreshFolder(testSubFolder);
				String xmlFileName = className.replace(".java", ".xml");
				IFile testFile = testSubFolder.getFile(xmlFileName);
				if(testFile.exists())
					testFile.delete(true, null);
			}
			
			if (dbSubFolder != null && dbSubFolder.exists())
			{
				refreshFolder(dbSubFolder);
			    String dbFileName = className.replace(".java", KEY_POSTFIX);
				IFile dbFile = dbSubFolder.getFile(dbFileName);
				if(dbFile.exists())
					dbFile.delete(true, null);
			}

			if (genSrcFolder != null && genSrcFolder.exists())
			{
				refreshFolder(genSrcFolder);
			    genSrcFolder.delete(true, null);
			}
			if (genVarSrcFolder!=null &&
				genVarSrcFolder.exists()) {
				refreshFolder(genVarSrcFolder);
			    genVarSrcFolder.delete(true, null);
			}
			deleteResourceFiles(resSubFolder, className);
			deleteMockFiles(mockFolder,className);
			
			if (compilationUnit.isOpen()) {
				compilationUnit.close();
			}
			// Force delete goes ahead even when the file is out of sync with the file system.
			compilationUnit.delete(true, null);
			
				
		}catch(Exception err)
		{
			MessageManager.addException(err);
		}
		
	}
	
	/**
	 * Removes the entry for this class, e.g. a/b/MyTest.java, from each of the three list files in
	 * the project root that exists. Unlike addTestCaseinVersionFile, all three names are checked
	 * whatever the repository settings. Read and write failures are only printed.
	 */
	public void removeTestCaseFromTestCasesJenkinsFile() {
		String testCaseToRemove = compilationUnit.getElementName();
		String packageName = compilationUnit.getParent().getElementName();
		// Package dots become slashes so the entry matches what addTestCaseinVersionFile wrote;
		// the default package adds no prefix.
		packageName = packageName.equalsIgnoreCase("") ? "": packageName.replace(".", "/") + "/";
		testCaseToRemove = packageName + testCaseToRemove;
		
		String[] fileNameArray = new String[] { "TestCasesJenkins" ,"TestCasesJenkins_V", "TestCasesJenkins_N" };
		
		for (String fileName : fileNameArray) {
			File file = new File(compilationUnit.getResource().getProject().getLocation().toOSString()+ File.separator + fileName);
			if (!file.exists())
				continue;
			
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(compilationUnit.getResource().getProject().getLocation()
						.toOSString() + File.separator + fileName));
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
			}
			StringBuilder fileContent = new StringBuilder();
			String line;
	        try {
		        while ((line = reader.readLine()) != null) {
		            // Each line gets "\n" back, so the patterns below can anchor an entry on the
		            // line end.
		            fileContent.append(line).append("\n");
		        }
		        reader.close();
	        } catch(IOException e) {
	        	e.printStackTrace();
	        }
	        
	        String fileData = fileContent.toString();
	        // "entry," is removed first and ",entry" second, so a first or middle entry takes its
	        // own comma with it. The bare replace covers a sole entry. For example,
	        // "TestCases=a/X.java,a/Y.java" minus a/X.java gives "TestCases=a/Y.java", and a sole
	        // entry leaves "TestCases=". The "\n" added while reading is ignored when the file is
	        // read back, so that result still counts as empty.
	        // Only whole entries, bounded by "=", "," or the line end, are matched.
	        String entryPattern = Pattern.quote(testCaseToRemove);
	        fileData = fileData.replaceAll("(?<=[=,])" + entryPattern + ",", "").
	                   replaceAll("," + entryPattern + "(?=\\n|$)", "").
	                   replaceAll("(?<==)" + entryPattern + "(?=\\n|$)", "");
	        
	        BufferedWriter writer = null;
	        try {
	        	writer = new BufferedWriter(new FileWriter(compilationUnit.getResource().getProject().getLocation()
						.toOSString() + File.separator + fileName));
				writer.write(fileData);
				writer.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Parses db_records/xRefDetails.xml and rewrites its "objects" node through a provider built
	 * with true from the parsed details and this test case. Does nothing when the file is missing;
	 * a parse failure is printed and the update still runs on whatever was read.
	 */
	public void deleteTestCaseFromXrefDetails(IUnitTestCase testCase) {
		IFolder dbFolder = compilationUnit.getResource().getProject().getFolder("db_records");
        IFile xRefDetailsFile = dbFolder.getFile("xRefDetails.xml");
        if(xRefDetailsFile.exists()){
        	IUnitTestCaseXRefDetails xRefDetails = new IUnitTestCaseXRefDetails();
        	XRefInformationXMLContentParser xRefParse = new XRefInformationXMLContentParser(xRefDetails);
        	try {
				XMLUtils.loadXmlDocument(xRefDetailsFile.getLocation().toOSString(), xRefParse,true);
			} catch (IOException | ParserConfigurationException | SAXException e) {
				e.printStackTrace();
			}
        	XRefInformationXMLContentProvider xRefManager = new XRefInformationXMLContentProvider(testCase,xRefDetails,true);
            String[] nodeToUpdate = {"objects"};
            XMLUtility.updateXmlDocument(xRefDetailsFile.getLocation().toOSString(),xRefManager,nodeToUpdate);
        }
	}
	
	/**
	 * Deletes the input, expected, compare, actual and log files for the class from the resources
	 * subfolder, after a refresh; a null or missing folder and missing files are skipped.
	 */
	public void deleteResourceFiles(IFolder resSubFolder, String className) throws CoreException
	{
		if (resSubFolder != null &&
			resSubFolder.exists())
		{
			refreshFolder(resSubFolder);
			String fileName = className.replace(".java", IUnitTestClass.INPUT_POSTFIX);
			IFile resFile = resSubFolder.getFile(fileName);
			if(resFile.exists())
				resFile.delete(true, null);
			
			fileName = className.replace(".java", IUnitTestClass.EXPECTED_POSTFIX);
			resFile = resSubFolder.getFile(fileName);
			if(resFile.exists())
				resFile.delete(true, null);
			fileName = className.replace(".java", IUnitTestClass.COMPARE_POSTFIX);
			resFile = resSubFolder.getFile(fileName);
			if(resFile.exists())
				resFile.delete(true, null);
			
			fileName = className.replace(".java", IUnitTestClass.ACTUAL_POSTFIX);
			resFile = resSubFolder.getFile(fileName);
			if(resFile.exists())
				resFile.delete(true, null);
			
			fileName = className.replace(".java", ".log");
			resFile = resSubFolder.getFile(fileName);
			if(resFile.exists())
				resFile.delete(true, null);
		}
	}
	
	/**
	 * Deletes the class's mock XML and the mocked program and procedure folders, but only when the
	 * mock folder itself exists. The two subfolders are resolved from compilationUnit, so the
	 * class must not have been deleted yet, which deleteTestCase keeps by calling this before
	 * deleting the unit.
	 */
	public void deleteMockFiles(IFolder mockFolder, String className) throws CoreException {
		if (mockFolder != null
			&&	mockFolder.exists()) {
			
			// Delete test case mock XML File
			String mockFileName = className.replace(".java", ".xml");
			IFile mockFile = mockFolder.getFile(mockFileName);
			if (mockFile.exists()) {
				mockFile.delete(true, null);
			}
			
			// Delete mock program folder
			IFolder mockPgmFolder = IUnitProjectUtils.getMockedPgmFolder(compilationUnit);
			if (mockPgmFolder != null 
				&& mockPgmFolder.exists()) {
				refreshFolder(mockPgmFolder);
				mockPgmFolder.delete(true, null);
			}		
			
			// Delete mock procedure folder
			IFolder mockPrcFolder = IUnitProjectUtils.getMockedPrcFolder(compilationUnit);
			if (mockPrcFolder != null 
				&& mockPrcFolder.exists()) {
				refreshFolder(mockPrcFolder);
				mockPrcFolder.delete(true, null);
			}		
			
		}
		
	}	
	
	/**
	 * Writes the test case's variables into its XML when that file exists and refreshes the
	 * folder; returns false only on an exception.
	 */
	public boolean updateVariables(IUnitTestCase testCase) {
		try
		{				
			String className = compilationUnit.getElementName();
			String testFileName = className.replace(".java", ".xml");
			IFolder subFolder = IUnitProjectUtils.getTestCaseSubFolder(compilationUnit);
			IFile testCaseFile = subFolder.getFile(testFileName);
			if (testCaseFile.exists())
			{
				String xmlFilePath = testCaseFile.getLocation().toOSString();
				IUnitProjectXMLUtils.updateVariables(xmlFilePath, testCase);
			}
			refreshFolder(subFolder);
		}catch(Exception err)
		{
			MessageManager.addException(err);
			return false;
		}
		return true;
	}
	
	/**
	 * Has the test case copy the parent object's member from the remote mock path to a fixed IFS
	 * path, then downloads it by FTP into the generated source folder as <member>.RPGLE. Returns
	 * false when the copy succeeds and the download fails, or on an exception. When
	 * copyQtempMember returns false, no download is attempted and true is returned.
	 */
	public boolean displaySourceMember(IUnitTestCase testCase) 
	{
		try {			
			// Create the generated source folder if needed.
			IFolder subFolder = IUnitProjectUtils.createGenerateSourceFolder(compilationUnit);			
			IUnitObject parentObject = testCase.getParentObject();
			
			//Create local source file container (use the source member name with RPGLE extension)
			String memberName = parentObject.getName();
			// MOCK_FILE_PATH is used as a MessageFormat pattern whose single argument is
			// <member>.MBR.
			String remotePath = MessageFormat.format(IUnitTestCase .MOCK_FILE_PATH , memberName+".MBR");
			String ifsPath = "/home/ArcadiUnit/" +memberName+".MBR";
			memberName = memberName+".RPGLE";
			StringBuilder localPath = new StringBuilder();
			localPath.append(subFolder.getLocation().toOSString());
			localPath.append(File.separator).append(memberName);
			FTPUtils ftpUtils = new FTPUtils(new BasicConnectorLogger(), testCase.getConnector().getConnection());
			if (testCase.copyQtempMember(remotePath,ifsPath) && !ftpUtils.downloadFile(ifsPath,localPath.toString()))
				return false;
			//refresh the folder
			refreshFolder(subFolder);
			subFolder.getFile(memberName);			
		}
		catch(Exception err)
		{
			MessageManager.addException(err);
			return false;
		}
		return true;
	}
	
	/**
	 * Initialises the mock source file, passing the object name only in update mode, and in update
	 * mode uploads the local source first. It then generates the source with "K" and creates the
	 * class or, in update mode, updates its details. The source member is shown only when every
	 * step succeeds; any false step ends the method without reporting.
	 */
	public void generateFreeStyleTestCase(IUnitTestCase testCase, String objectName, boolean updateMode)
	{		
		if (testCase.initializeMockSrcFile(updateMode?objectName.trim() : null)) {
			boolean uploaded = true;
			if (updateMode) {
				uploaded = uploadGeneratedSource(testCase);
			}
			if (!uploaded)
				return;
			// Without updateMode, createIUnitTestCaseClass runs; with it, updateTestCaseDetails
			// runs. Both need the constructor that sets testCase and iUnitProject or a
			// compilationUnit, respectively.
			if (testCase.generateSource("K") && 
				(!updateMode ? createIUnitTestCaseClass() : updateMode && updateTestCaseDetails(testCase)) ) 
			{
				displaySourceMember(testCase);
			}
		}
	}
	
	/**
	 * Uploads <object>.RPGLE from the generated source folder to the IFS path by FTP, then has the
	 * test case copy it to the remote mock member. Returns true only when both steps succeed.
	 * Exceptions are not caught here and reach the caller.
	 */
	public boolean uploadGeneratedSource(IUnitTestCase testCase)
	{
		IFolder subFolder = IUnitProjectUtils.getGenerateSourceFolder(compilationUnit);
		IUnitObject parentObject = testCase.getParentObject();
		String memberName = parentObject.getName()+".RPGLE";
		StringBuilder localPath = new StringBuilder();
		localPath.append(subFolder.getLocation().toOSString());
		localPath.append("/").append(memberName);
		String remotePath = MessageFormat.format(IUnitTestCase.MOCK_FILE_PATH ,parentObject.getName()+".MBR");
		String ifsPath = "/home/ArcadiUnit/" + parentObject.getName()+".MBR";		
		FTPUtils ftpUtils = new FTPUtils(new BasicConnectorLogger(), testCase.getConnector().getConnection());
		
		if (ftpUtils.uploadFile(localPath.toString(),ifsPath)) {
			if (testCase.copyMockedMember(ifsPath,remotePath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creation options 1 and 3 need a server connection, opened through the project; every other
	 * option returns true without connecting.
	 */
	public boolean connectOnEdit(IUnitTestCase testCase) {
		if (testCase.getTestCreationOption() == 1 
		|| testCase.getTestCreationOption() == 3) {
			return iUnitProject.connectServer();
		}
		return true;
	}

	public ICompilationUnit getCompilationUnit() {
		return compilationUnit;
	}

	public void setCompilationUnit(ICompilationUnit compilationUnit) {
		this.compilationUnit = compilationUnit;
	}
	
	public IUnitMockCapabilityProvider getMockProvider() {
		return mockProvider;
	}
	
	/**
	 * True when the first top-level type has at least one method annotated Test; false when there
	 * is none or the unit cannot be read, in which case the exception is also reported.
	 */
	public boolean isTestCaseReady() {
			IType[] types;
			try {
				types = compilationUnit.getTypes();
			
				IMethod[] methods = types[0].getMethods();
			
				for(int j=0; j < methods.length;j++)
				{						
					IAnnotation testAnnotation = methods[j].getAnnotation("Test");										
					if (testAnnotation.exists() )	
						return true;												
				}
				return false;
			} catch (Exception err) {
				
				MessageManager.addException(err);
			}
			return false;	
	}
	
	/**
	 * Deletes with force, also when the file is out of sync with the file system.
	 */
	public void deleteIFile(IFile file) throws CoreException
	{
		file.delete(true, new NullProgressMonitor());
	}
	
	/**
	 * Deletes the folder and its contents with force.
	 */
	public void deleteIFolder(IFolder folder) throws CoreException
	{
		folder.delete(true, new NullProgressMonitor());
	}

}
