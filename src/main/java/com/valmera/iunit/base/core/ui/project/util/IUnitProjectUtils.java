/*
 * Maps Eclipse workspace elements to their project and to a fixed folder layout inside it, and
 * finds or creates those folders and the database config file. Most folder helpers take a
 * compilation unit and resolve its project through getIProject. They then use the unit's first
 * package declaration as a subfolder name under a fixed root such as testcases, resources,
 * generated_sources, db_records, testsuites or mockTestCases, falling back to the root itself in
 * the default package. Some helpers only look a folder up and return null when it is missing,
 * while others create it on demand. Methods wrapped in try blocks log any exception through
 * MessageManager and return null, false or a partial list instead of throwing.
 */
package com.valmera.iunit.base.core.ui.project.util;

import com.valmera.ae.core.utils.XMLUtils;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.ui.project.managers.DatabaseConfigXMLContentProvider;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;

public class IUnitProjectUtils {
	
	public static final String SRC_FOLDER 				= "src";
	public static final String BIN_FOLDER 				= "bin";
	public static final String LIB_FOLDER 				= "lib";
	public static final String CONFIG_FOLDER 			= "config";
	public static final String RESOURCES_FOLDER 		= "resources";
	public static final String TESTCASE_FOLDER 			= "testcases";
	public static final String GENERATED_SRC 			= "generated_sources";
	public static final String DB_RECORDS 				= "db_records";
	public static final String TESTSUITE_FOLDER 		= "testsuites";
	public static final String MOCK_FOLDER 				= "mockTestCases";
	
	/**
	 * Path relative to the project root; the config, context-menu, config-path and code-coverage
	 * helpers all resolve it with getFile on the selected project.
	 */
	public static final String DB_CONFIG_FILE 			= "config/database_config.xml";
	
	
	public static final String ROOT_FOLDER 				= "root";
	public static final String BUILD_FILE 				= "build.xml";
	public static final String UTIL_JAR_FILE 			= "iunit.utilities.jar";
	public static final String DEFAULT_PKG 				= "(default package)";

	private IUnitProjectUtils() {		
	}	
	
	/**
	 * Always returns a freshly created, empty folder: an existing folder of the same name is first
	 * deleted with force, taking its contents with it. Returns null after logging if the delete or
	 * the create fails.
	 */
	public static IFolder createFolder(IProject selectedProject, String folderName) {
		try {
			IFolder iFolder = selectedProject.getFolder(folderName);	
			if (iFolder.exists()) {
				iFolder.delete(true, null);
			}
			iFolder.create(false, true, null);		
			return iFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}	
	
	/**
	 * Creates the config file empty, then has XMLUtils write the XML supplied by
	 * DatabaseConfigXMLContentProvider to that file's file-system location. The config folder must
	 * already exist for create to succeed. Any failure, including a file that already exists, is
	 * logged and the method returns normally, so callers get no signal.
	 */
	public static void createConfigFile(IProject selectedProject, Repository selectedPrefix, String codeCoverageLocation) {
		try {
			
			IFile databaseConfigIFile = selectedProject.getFile(DB_CONFIG_FILE);
			
			// The workspace file is created empty so that getLocation resolves to a real file for
			// XMLUtils to fill.
			ByteArrayInputStream content = new ByteArrayInputStream(new byte[0]);
			databaseConfigIFile.create(content, true, null);
			
			DatabaseConfigXMLContentProvider configXMLContentProvider = new DatabaseConfigXMLContentProvider(selectedPrefix, codeCoverageLocation);
			
			XMLUtils.createXmlDocument(databaseConfigIFile.getLocation().toOSString(), configXMLContentProvider);
						
		} catch (Exception err) {
			MessageManager.addException(err, 4);
		}
	}	
	
	/**
	 * Collects the upper-cased names of open projects that carry the Java nature. Closed projects
	 * are skipped before hasNature is called, since a closed project's natures cannot be queried.
	 * If an exception interrupts the loop, the names gathered so far are still returned.
	 */
	public static List<String> listJavaProjects() {
		List<String> iunitProjectList = new ArrayList<String>();
		try {			
			IWorkspaceRoot myWorkspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
			IProject[] projectsToCheck = myWorkspaceRoot.getProjects();
			for (IProject project : projectsToCheck) {
				if (!project.isOpen()) continue;
				boolean isJavaProj = project.hasNature(JavaCore.NATURE_ID);
				if (!isJavaProj) continue;
				
				iunitProjectList.add(project.getName().toUpperCase());
			}
		} catch (Exception err) {
			MessageManager.addException(err, 4);
		}		
		
		return iunitProjectList;
	}

	/**
	 * Returns 0 when the tree object maps to no project or the project has no database config
	 * file; otherwise IUnitProjectXMLUtils reads the index from that file.
	 */
	public static int getProjectContextMenu(Object treeObject) {
		IProject selectedProject = getIProject(treeObject);
		if (selectedProject == null) return 0;
		
		IFile databaseConfigIFile = selectedProject.getFile(DB_CONFIG_FILE);
		if (databaseConfigIFile.exists()) {
			return IUnitProjectXMLUtils.getContextMenuIndex(databaseConfigIFile.getLocation().toOSString());
		}		
		
		return 0;
	}	
	
	/**
	 * True only when the element resolves to a compilation unit whose input and expected XML files
	 * both exist; a null unit gives false.
	 */
	public static boolean getClassContextMenu(Object treeObject) {
		ICompilationUnit icu = getCompilationUnit(treeObject);
		return isExpectedResultPresent(icu);
	}	

	/**
	 * Resolves Java projects, plain projects, compilation units and package fragments to their
	 * IProject; any other object, including null, yields null.
	 */
	public static IProject getIProject(Object treeObject) {
		if (treeObject instanceof IJavaProject ) {
			IJavaProject selectedProject = (IJavaProject) treeObject;			
			return selectedProject.getProject();
		} if (treeObject instanceof IProject ) {
			return (IProject) treeObject;			
		} else if (treeObject instanceof ICompilationUnit) {
			ICompilationUnit selectedProject = (ICompilationUnit) treeObject;
			return selectedProject.getJavaProject().getProject();
		} else if (treeObject instanceof IPackageFragment) {
			IPackageFragment selectedProject = (IPackageFragment) treeObject;
			return selectedProject.getJavaProject().getProject();
		}
		return null;
	}
	
	/**
	 * A workspace file with a java extension, matched case-insensitively, is wrapped with
	 * JavaCore.createCompilationUnitFrom, and a type yields its declaring unit. A unit is returned
	 * as is, and other files, other objects and null give null.
	 */
	public static ICompilationUnit getCompilationUnit(Object treeObject) {
		if (treeObject instanceof IFile) {
			IFile iFile = (IFile) treeObject;
			if ("java".equalsIgnoreCase(iFile.getFileExtension())) {
				return JavaCore.createCompilationUnitFrom(iFile);
			}
		} else if (treeObject instanceof ICompilationUnit) {
			return (ICompilationUnit) treeObject;							
		} else if (treeObject instanceof IType) {
			IType iType = (IType)treeObject;
			return iType.getCompilationUnit();
		}	
		return null;
	}	

	/**
	 * Returns the absolute file-system path of the config file, or null when there is no project
	 * or no config file; getCodeCoveragePath returns an empty string for the same cases instead.
	 */
	public static String getDatabaseConfigFilePath(Object treeObject) {
		IProject selectedProject = getIProject(treeObject);
		if (selectedProject == null) return null;
		
		IFile databaseConfigFile = selectedProject.getFile(DB_CONFIG_FILE);
		if (databaseConfigFile.exists()) {
			return databaseConfigFile.getLocation().toOSString();
		}
		
		return null;
	}	
	
	/**
	 * Requires both <Name>_input.xml and <Name>_expected.xml under resources/<package>, or
	 * directly under resources in the default package. For FooTest.java in package com.x this
	 * checks resources/com.x/FooTest_input.xml and resources/com.x/FooTest_expected.xml. The
	 * dotted package name is a single folder name, not nested folders.
	 */
	static boolean isExpectedResultPresent(ICompilationUnit compilationUnit) {
		try {
			
			if (compilationUnit == null) return false;	
			
			IProject selectedProject = getIProject(compilationUnit);			
			if (selectedProject == null) return false;
			
			IFolder resourcesFolder = selectedProject.getFolder(IUnitProjectUtils.RESOURCES_FOLDER);
			IFolder testCaseFolder = null;
			if (compilationUnit.getPackageDeclarations().length > 0) {			
				String testCasePackageName = compilationUnit.getPackageDeclarations()[0].getElementName();
				testCaseFolder = resourcesFolder.getFolder(testCasePackageName);
			} else {
				testCaseFolder = resourcesFolder;
			}
			
			if (!testCaseFolder.exists()) return false;
			
			String fileName = compilationUnit.getElementName();
			String inputXMLFile = fileName.replace(".java", "_input.xml");
			String expectedXMLFile = fileName.replace(".java", "_expected.xml");
			
			if (!testCaseFolder.getFile(inputXMLFile).exists()) return false;
			if (!testCaseFolder.getFile(expectedXMLFile).exists()) return false;
			
			return true;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return false;
		}
	}

	/**
	 * Lookup only: nothing is created. The default package returns the testcases root without
	 * checking that it exists, while a missing package folder returns null.
	 */
	public static IFolder getTestCaseSubFolder(ICompilationUnit icu) {
		try {
			IProject selectedProject = getIProject(icu);
			if (selectedProject == null) return null;
			IFolder testCasesFolder = selectedProject.getFolder(IUnitProjectUtils.TESTCASE_FOLDER);
			
			if (icu.getPackageDeclarations().length <= 0) {			
				return testCasesFolder;
			}
			
			String businessFunction = icu.getPackageDeclarations()[0].getElementName();
			IFolder businessFolder = testCasesFolder.getFolder(businessFunction);
			if (!businessFolder.exists()) return null;
			
			return businessFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}		
	
	/**
	 * Same lookup by an explicit package name; an empty name selects the testcases root, and a
	 * null name fails at length() and is logged, returning null.
	 */
	public static IFolder getTestCaseSubFolder(IProject iProject, String businessFunction) {
		try {
			IFolder testCasesFolder = iProject.getFolder(IUnitProjectUtils.TESTCASE_FOLDER);
			
			if (businessFunction.length() <= 0) {			
				return testCasesFolder;
			}
			
			IFolder businessFolder = testCasesFolder.getFolder(businessFunction);
			if (!businessFolder.exists()) return null;
			
			return businessFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}		
	
	
	/**
	 * Unlike the testcases lookup, a missing resources/<package> folder is created here. The
	 * resources root itself is not created, so when it is absent the subfolder create fails and
	 * null is returned.
	 */
	public static IFolder getResourcesSubFolder(ICompilationUnit icu) {
		try {
			IProject selectedProject = getIProject(icu);
			if (selectedProject == null) return null;
			IFolder resourcesFolder = selectedProject.getFolder(IUnitProjectUtils.RESOURCES_FOLDER);
			
			if (icu.getPackageDeclarations().length <= 0) {			
				return resourcesFolder;
			}
			
			String businessFunction = icu.getPackageDeclarations()[0].getElementName();
			IFolder businessFolder = resourcesFolder.getFolder(businessFunction);
			if (!businessFolder.exists()) {
				businessFolder.create(false, true, null);
			}
			
			return businessFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}	

	/**
	 * The one-argument form builds the plain class folder rather than the _VAR one.
	 */
	public static IFolder createGenerateSourceFolder(ICompilationUnit icu) {
		return createGenerateSourceFolder(icu, false);
	}	
	
	/**
	 * Ensures generated_sources/<package>/<Class> exists, or <Class>_VAR when varToSave is true,
	 * creating the package and class folders as needed. The class name is the unit name minus its
	 * last five characters, so FooTest.java gives FooTest or FooTest_VAR. The generated_sources
	 * root itself is never created here.
	 */
	public static IFolder createGenerateSourceFolder(ICompilationUnit icu, boolean varToSave) {
		try {
			IProject selectedProject = getIProject(icu);
			if (selectedProject == null) return null;
			IFolder generatedSrcFolder = selectedProject.getFolder(IUnitProjectUtils.GENERATED_SRC);
			
			IFolder businessFolder = null; 
			if (icu.getPackageDeclarations().length > 0) {	
				String businessFunction = icu.getPackageDeclarations()[0].getElementName();
				businessFolder = generatedSrcFolder.getFolder(businessFunction);
				if (!businessFolder.exists()) {
					businessFolder.create(false, true, null);
				}
			} else {
				businessFolder = generatedSrcFolder;
			}
			
			IFolder classFolder = null;
			
			String businessClass = icu.getElementName();
			if (varToSave) {
				businessClass = businessClass.substring(0, businessClass.length()-5) + "_VAR";
				classFolder = businessFolder.getFolder(businessClass);
				if (!classFolder.exists()) {
					classFolder.create(false, true, null);
				}
			} else {
				businessClass = businessClass.substring(0, businessClass.length()-5);
				classFolder = businessFolder.getFolder(businessClass);
				if (!classFolder.exists()) {
					classFolder.create(false, true, null);
				}
			}
			
			return classFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}	
	
	public static IFolder getGenerateSourceFolder(ICompilationUnit icu) {
		return getGenerateSourceFolder(icu, false);
	}	
	
	/**
	 * Read-only counterpart of createGenerateSourceFolder: it builds the same path but returns
	 * null as soon as the package folder or the chosen class folder, plain or _VAR, is missing.
	 */
	public static IFolder getGenerateSourceFolder(ICompilationUnit icu, boolean varFolder) {
		try {
			IProject selectedProject = getIProject(icu);
			if (selectedProject == null) return null;
			IFolder generatedSrcFolder = selectedProject.getFolder(IUnitProjectUtils.GENERATED_SRC);
			
			IFolder businessFolder = null; 
			if (icu.getPackageDeclarations().length > 0) {	
				String businessFunction = icu.getPackageDeclarations()[0].getElementName();
				businessFolder = generatedSrcFolder.getFolder(businessFunction);
			} else {
				businessFolder = generatedSrcFolder;
			}
			
			if (!businessFolder.exists()) return null;
			
			String businessClass = icu.getElementName();
			businessClass = businessClass.substring(0, businessClass.length()-5);
			
			if (varFolder) {
				IFolder varFolderName = businessFolder.getFolder(businessClass + "_VAR");
				if (varFolderName.exists()) {
					return varFolderName;
				} else {
					return null;
				}
			}
			
			IFolder classFolderName = businessFolder.getFolder(businessClass);
			if (!classFolderName.exists()) {
				return null;
			}
			
			return classFolderName;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}		
	
	/**
	 * Returns db_records/<package>, creating the package folder when it is missing; the default
	 * package returns the db_records root unchecked.
	 */
	public static IFolder getDBSubFolder(ICompilationUnit icu) {
		try {
			IProject selectedProject = getIProject(icu);
			if (selectedProject == null) return null;
			IFolder dbRecordsFolder = selectedProject.getFolder(IUnitProjectUtils.DB_RECORDS);
			
			if (icu.getPackageDeclarations().length <= 0) {			
				return dbRecordsFolder;
			}
			
			String businessFunction = icu.getPackageDeclarations()[0].getElementName();
			IFolder businessFolder = dbRecordsFolder.getFolder(businessFunction);
			if (!businessFolder.exists()) {
				businessFolder.create(false, true, null);
			}
			
			return businessFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}	
	
	/**
	 * Unlike the other helpers, this one also creates the testsuites root, then the package folder
	 * named by businessFunction; an empty name returns the root.
	 */
	public static IFolder createTestSuiteSubFolder(IProject iProject, String businessFunction) {
		try {
			IFolder testSuitesFolder = iProject.getFolder(IUnitProjectUtils.TESTSUITE_FOLDER);
			if (!testSuitesFolder.exists()) {
				testSuitesFolder.create(false, true, null);
			}			
			
			if (businessFunction.length() <= 0) {			
				return testSuitesFolder;
			}
			
			IFolder businessFolder = testSuitesFolder.getFolder(businessFunction);
			if (businessFolder.exists()) return businessFolder;
			
			businessFolder.create(false, true, null);
			return businessFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}	
	
	/**
	 * Lookup counterpart for a compilation unit: creates nothing, and returns null when
	 * testsuites/<package> does not exist.
	 */
	public static IFolder getTestSuiteSubFolder(ICompilationUnit icu) {
		try {
			IProject selectedProject = getIProject(icu);
			if (selectedProject == null) return null;
			IFolder testSuitesFolder = selectedProject.getFolder(IUnitProjectUtils.TESTSUITE_FOLDER);
			
			if (icu.getPackageDeclarations().length <= 0) {			
				return testSuitesFolder;
			}
			
			String businessFunction = icu.getPackageDeclarations()[0].getElementName();
			IFolder businessFolder = testSuitesFolder.getFolder(businessFunction);
			if (!businessFolder.exists()) return null;
			
			return businessFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}	
	
	/**
	 * The one-argument form creates the package folder when it is missing.
	 */
	public static IFolder getMockFolder(ICompilationUnit icu) {
		return getMockFolder(icu, true);
	}	
	
	/**
	 * Refreshes the whole project from disk first, so exists() reflects folders changed outside
	 * Eclipse, then ensures the mockTestCases root exists. With a package, the package folder is
	 * created only when createFolder is true. Otherwise its handle is returned even if the folder
	 * does not exist, so callers must check exists().
	 */
	public static IFolder getMockFolder(ICompilationUnit icu, boolean createFolder) {
		try {
			IProject selectedProject = getIProject(icu);
			if (selectedProject == null) return null;
			
			selectedProject.refreshLocal(IResource.DEPTH_INFINITE, null);

			IFolder mockTestCasesFolder = selectedProject.getFolder(IUnitProjectUtils.MOCK_FOLDER);
			if (!mockTestCasesFolder.exists()) {
				mockTestCasesFolder.create(false, true, null);
			}			
			
			if (icu.getPackageDeclarations().length > 0) {	
				
				String businessFunction = icu.getPackageDeclarations()[0].getElementName();
				IFolder businessFolder = mockTestCasesFolder.getFolder(businessFunction);
				
				if (businessFolder.exists() || !createFolder) {
					return businessFolder;
				}
				
				businessFolder.create(false, true, null);			
				return businessFolder;
				
			} 
			
			return mockTestCasesFolder;
			
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}	
	
	public static IFolder getMockedPgmFolder(ICompilationUnit icu) {
		return getMockedPgmFolder(icu, false);
	}
	
	/**
	 * Builds mockTestCases/<package>/<Class>, for example mockTestCases/com.x/FooTest for
	 * FooTest.java. It goes through the one-argument getMockFolder, so the root and package folder
	 * are created whatever createFolder says. createFolder only decides whether the class folder
	 * is created.
	 */
	public static IFolder getMockedPgmFolder(ICompilationUnit icu, boolean createFolder) {
		try {
			IFolder envFolder = getMockFolder(icu);
			
			String businessTestCase = icu.getElementName();
			businessTestCase = businessTestCase.substring(0, businessTestCase.length()-5);
	
			if (envFolder == null) {
				return null;
			}
			
			IFolder testCaseFolder = envFolder.getFolder(businessTestCase);
			
			if (testCaseFolder.exists() || !createFolder) {
				return testCaseFolder;
			}
			
			testCaseFolder.create(false, true, null);			
			
			return testCaseFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}	

	public static IFolder getMockedPrcTempFolder(ICompilationUnit icu) {
		return getMockedPrcTempFolder(icu, false);
	}	
	
	/**
	 * Same pattern as getMockedPgmFolder, but the class folder carries a _PRCTEMP suffix, as in
	 * FooTest_PRCTEMP.
	 */
	public static IFolder getMockedPrcTempFolder(ICompilationUnit icu, boolean createFolder) {
		try {
			IFolder envFolder = getMockFolder(icu);
			
			String businessTestCase = icu.getElementName();
			businessTestCase = businessTestCase.substring(0, businessTestCase.length()-5) + "_PRCTEMP" ;
	
			if (envFolder == null) {
				return null;
			}
			
			IFolder testCaseFolder = envFolder.getFolder(businessTestCase);
			
			if (testCaseFolder.exists() || !createFolder) {
				return testCaseFolder;
			}
			
			testCaseFolder.create(false, true, null);			
			
			return testCaseFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}

	public static IFolder getMockedPrcFolder(ICompilationUnit icu) {
		return getMockedPrcFolder(icu, false);
	}	
	
	/**
	 * Same pattern with a _PRC suffix, as in FooTest_PRC.
	 */
	public static IFolder getMockedPrcFolder(ICompilationUnit icu, boolean createFolder) {
		try {
			IFolder envFolder = getMockFolder(icu);
			
			String businessTestCase = icu.getElementName();
			businessTestCase = businessTestCase.substring(0, businessTestCase.length()-5) + "_PRC" ;
	
			if (envFolder == null) {
				return null;
			}
			
			IFolder testCaseFolder = envFolder.getFolder(businessTestCase);
			
			if (testCaseFolder.exists() || !createFolder) {
				return testCaseFolder;
			}
			
			testCaseFolder.create(false, true, null);			
			
			return testCaseFolder;
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return null;
		}
	}	

	/**
	 * Returns an empty string, never null, when there is no project or no config file; otherwise
	 * IUnitProjectXMLUtils reads the path from the config file.
	 */
	public static String getCodeCoveragePath(Object treeObject) {
		IProject selectedProject = getIProject(treeObject);
		if (selectedProject == null) return "";
		
		IFile databaseConfigIFile = selectedProject.getFile(DB_CONFIG_FILE);
		if (databaseConfigIFile.exists()) {
			return IUnitProjectXMLUtils.readCodeCovPath(databaseConfigIFile.getLocation().toOSString());
		}		
		
		return "";
	}	

}
