/*
 * Keeps a test class's mock data on disk and in step with the host. It writes and reads
 * per-test-case XML files in the mock folder, fetches local copies of source members, mocked
 * programs and mocked procedures through FTPUtils, uploads the mocked procedure module, and
 * removes these copies. Every path comes from the compilation unit of the shared testClass, which
 * createTestCaseModelFromXML replaces. saveDependencies must run before saveMockedDependencies,
 * which returns false while the XML file is absent. Procedure sources land in a temporary folder
 * that saveMockedDependencies promotes to <ClassName>_PRC and deleteTempMockedSource discards;
 * failures go to MessageManager instead of being thrown.
 */
package com.valmera.iunit.base.core.ui.project.mock;

import com.valmera.ae.core.utils.XMLUtils;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.iunit.base.core.connectors.logger.BasicConnectorLogger;
import com.valmera.iunit.base.core.model.IUnitObject;
import com.valmera.iunit.base.core.model.IUnitProcedureDependency;
import com.valmera.iunit.base.core.model.IUnitProgramDependency;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.ui.project.IUnitTestClass;
import com.valmera.iunit.base.core.ui.project.util.IUnitProjectUtils;
import com.valmera.iunit.base.core.ui.utils.XMLUtility;
import com.valmera.iunit.base.core.utils.FTPUtils;
import com.valmera.iunit.base.core.xml.manager.mock.MockDependencyXMLContentParser;
import com.valmera.iunit.base.core.xml.manager.mock.MockDependencyXMLContentProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.MessageFormat;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;

public class IUnitMockCapabilityProvider {

	/**
	 * Supplies the compilation unit from which every method derives its folders, and performs the
	 * refreshes and deletions; no method checks it for null, so the constructor argument must be
	 * non-null.
	 */
	private IUnitTestClass testClass = null;
	
	public IUnitMockCapabilityProvider(IUnitTestClass pClass) {
		testClass = pClass;
	}

	/**
	 * Writes the dependency lists of pTestCase into <testCaseName>.xml in the mock folder, e.g. a
	 * test case named T1 uses T1.xml. A new file gets a whole document, while an existing one is
	 * passed to updateXmlDocument with just the files, programs and procedures nodes named.
	 */
	public void saveDependencies(IUnitTestCase pTestCase) {
		try {
			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			IFolder mockFolder = IUnitProjectUtils.getMockFolder(iCompilationUnit);
			
			IFile mockDependenciesFile = mockFolder.getFile(pTestCase.getName() + ".xml");

			MockDependencyXMLContentProvider xmlcontentProvider = new MockDependencyXMLContentProvider(pTestCase);

			if (!mockDependenciesFile.exists()) {
				// The empty file is created through the workspace first so the resource exists,
				// and XMLUtils then writes the document straight to its OS path.
				ByteArrayInputStream inputStream = new ByteArrayInputStream(new byte[] {});
				mockDependenciesFile.create(inputStream, true, null);
				XMLUtils.createXmlDocument(mockDependenciesFile.getLocation().toOSString(), xmlcontentProvider);
			} else {
				String[] nodeToUpdate = new String[] { "files", "programs", "procedures" };
				XMLUtility.updateXmlDocument(mockDependenciesFile.getLocation().toOSString(),
						xmlcontentProvider, nodeToUpdate);
			}
			// Both branches write through the file-system path, so this refresh lets the workspace
			// see the new content.
			testClass.refreshFile(mockDependenciesFile);
			
			
		} catch (Exception err) {
			MessageManager.addException(err);
		}
	}

	/**
	 * Uses the same file as saveDependencies, but with the provider in mocked mode and the mocked*
	 * nodes. It returns false without writing when the file does not exist yet, and true only
	 * after the XML update and any procedure folder move succeed.
	 */
	public boolean saveMockedDependencies(IUnitTestCase pTestCase) {
		boolean success = false;
		try {
			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			IFolder mockFolder = IUnitProjectUtils.getMockFolder(iCompilationUnit);

			IFile mockDependenciesFile = mockFolder.getFile(pTestCase.getName() + ".xml");

			MockDependencyXMLContentProvider xmlcontentProvider = new MockDependencyXMLContentProvider(pTestCase, true);

			if (mockDependenciesFile.exists()) {
				String[] nodeToUpdate = new String[] { "mockedFiles", "mockedPrograms", "mockedProcedures" };
				XMLUtility.updateXmlDocument(mockDependenciesFile.getLocation().toOSString(),
						xmlcontentProvider, nodeToUpdate);
			} else {
				return false;
			}
			testClass.refreshFile(mockDependenciesFile);
			
			// copying the temporary procedure folder and naming it <ClassName>_PRC
			IFolder tempMockedPrcFolder = IUnitProjectUtils.getMockedPrcTempFolder(iCompilationUnit);
			// Moves the temporary procedure folder to a sibling named after the class plus _PRC,
			// e.g. <parent>/temp becomes <parent>/CalcTest_PRC for CalcTest.java.
			if (tempMockedPrcFolder.exists()) { 
				IFolder mockedPrcFolder = IUnitProjectUtils.getMockedPrcFolder(iCompilationUnit);
				// An earlier permanent folder is removed first, since IResource.copy fails when
				// the destination already exists.
				if (mockedPrcFolder.exists()) {
					testClass.deleteIFolder(mockedPrcFolder);
				}
				String pClassName = iCompilationUnit.getElementName();
				// getElementName includes the .java extension, so five characters are cut:
				// "CalcTest.java" leaves "CalcTest".
				pClassName = pClassName.substring(0, pClassName.length() - 5);
				pClassName = pClassName + "_PRC";

				IPath newMockFldPath = tempMockedPrcFolder.getFullPath().removeLastSegments(1).append(pClassName);
				// Copy followed by delete acts as a move; the temporary folder is gone afterwards,
				// so a later call finds nothing to move.
				tempMockedPrcFolder.copy(newMockFldPath, true, null);
				tempMockedPrcFolder.delete(true, null);
			}
			success = true;
		} catch (Exception err) {
			MessageManager.addException(err);
			return false;
		}
		return success;
	}
	
	/**
	 * Discards downloaded procedure sources that saveMockedDependencies never promoted, and does
	 * nothing when the temporary folder is absent.
	 */
	public void deleteTempMockedSource() {
		try {
			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			IFolder tempMockedPrcFolder = IUnitProjectUtils.getMockedPrcTempFolder(iCompilationUnit);
			if (tempMockedPrcFolder.exists()) {
				testClass.deleteIFolder(tempMockedPrcFolder);
			}			
		} catch (Exception err) {
			MessageManager.addException(err);
		}

	}

	/**
	 * Fills pTestCase from its <testCaseName>.xml through a parser built around that same test
	 * case object.
	 */
	public void loadMockDependencies(IUnitTestCase pTestCase) {
		try {
			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			IFolder mockFolder = IUnitProjectUtils.getMockFolder(iCompilationUnit);

			if (mockFolder != null) {
				IFile mockDependenciesFile = mockFolder.getFile(pTestCase.getName() + ".xml");
				MockDependencyXMLContentParser xmlContentParser = new MockDependencyXMLContentParser(pTestCase);
				XMLUtils.loadXmlDocument(mockDependenciesFile.getLocation().toOSString(), xmlContentParser, true);
			}

		} catch (Exception err) {
			MessageManager.addException(err);
		}
	}

	/**
	 * Downloads the parent object's source member as <member>.RPGLE into the generated source
	 * folder. It returns false when the test case has source member detail off, when the download
	 * fails, or on an exception.
	 */
	public boolean displaySourceMember(IUnitTestCase pTestCase) {
		try {
			if (pTestCase.getSourceMemberDetail() == false) {
				return false;
			}

			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			
			IFolder mbrFolder = IUnitProjectUtils.createGenerateSourceFolder(iCompilationUnit, true);
			IUnitObject pUnitObject = pTestCase.getParentObject();
			String memberName = pUnitObject.getSourceMbrName() + ".RPGLE";
			StringBuilder localPath = new StringBuilder();
			localPath.append(mbrFolder.getLocation().toOSString());
			localPath.append(File.separator).append(memberName);

			// The parent object gets the test case's connector before the download uses it.
			pUnitObject.setConnector(pTestCase.getConnector());
			IFile mockSMfile = mbrFolder.getFile(memberName);

			FTPUtils download = new FTPUtils(pTestCase.getConnector().getLogger(), pTestCase.getConnector().getConnection());

			// An existing local copy is reused, so only the first call per member contacts the
			// host.
			if (!mockSMfile.exists()) { // retrieving the member through a file override
				if (!download.downloadFileUsingOvrdbfCommand(pUnitObject, localPath.toString())) {
					return false;
				}
			}

			testClass.refreshFolder(mbrFolder);
			return true;
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return false;
	}

	/**
	 * Fetches the mocked program source as <name>.RPGLE into the mocked program folder and records
	 * its project-relative path on the dependency.
	 */
	public boolean displayDependentProgram(IUnitProgramDependency programDependency) {
		String userjob = "";

		try {
			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			String programName = programDependency.getMockedProgramName() + ".RPGLE";
			IFolder mbrFolder = IUnitProjectUtils.getMockedPgmFolder(iCompilationUnit, true);
			IFile mockedPgmFile = mbrFolder.getFile(programName);

			if (!mockedPgmFile.exists()) {
				String mockServiceQ = MessageFormat.format(IUnitTestCase.MOCK_FILE_PATH,
						programDependency.getMockedProgramName() + ".MBR");
				String ftpServQfilepath = "/home/ArcadiUnit/" + userjob + "_"
						+ programDependency.getMockedProgramName() + ".MBR";

				StringBuilder localPath = new StringBuilder(mbrFolder.getLocation().toOSString());
				localPath.append(File.separator).append(programName);

				IUnitTestCase testCase = programDependency.getTestCase();

				FTPUtils download = new FTPUtils(new BasicConnectorLogger(), programDependency.getConnector().getConnection());
				// The member is first copied from the mock service path to an IFS file, then
				// downloaded. If the copy returns false, no download is tried and the method still
				// refreshes and returns true.
				if (testCase.copyQtempMember(mockServiceQ, ftpServQfilepath)) {
					if (!download.downloadFile(ftpServQfilepath, localPath.toString())) {
						return false;
					}
				}
			}

			testClass.refreshFolder(mbrFolder);

			// The path is set both when the file was just downloaded and when it already existed.
			programDependency.setMockedProgramPath(mockedPgmFile.getProjectRelativePath().toOSString());

			return true;
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return false;
	}

	/**
	 * Retrieves a procedure source named prcSPMbr plus fileExtension, e.g. PRC1 and .RPGLE give
	 * PRC1.RPGLE. Only an unmocked dependency triggers a download; for a mocked one the method
	 * just refreshes the folder.
	 */
	public boolean displayMockedProcedure(IUnitProcedureDependency mockDuplicateProcedureObject, String prcSPMbr, String fileExtension) {
		String userjob = "";

		try {
			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			String programName = prcSPMbr + fileExtension;
			// The temporary folder is preferred, and the permanent procedure folder is the
			// fallback when the temporary one does not exist.
			IFolder mbrFolder = IUnitProjectUtils.getMockedPrcTempFolder(iCompilationUnit, !mockDuplicateProcedureObject.isMocked());
			if (!mbrFolder.exists()) {
				mbrFolder = IUnitProjectUtils.getMockedPrcFolder(iCompilationUnit);
			}
			IFile mockedPrcFile = mbrFolder.getFile(programName);

			if (!mockDuplicateProcedureObject.isMocked()) {
				String mockServiceQ = MessageFormat.format(IUnitTestCase.MOCK_FILE_PATH, prcSPMbr + ".MBR");
				String ftpServQfilepath = "/home/ArcadiUnit/" + userjob + "_" + prcSPMbr + ".MBR";

				StringBuilder localPath = new StringBuilder(mbrFolder.getLocation().toOSString()).append(File.separator);
				localPath.append(programName);
				
				// Set mocked source path relative to mock folder
				String mockPrcRelativePath = IUnitProjectUtils.getMockedPrcFolder(iCompilationUnit).getProjectRelativePath().toString();
				// The recorded path names the permanent procedure folder, not the temporary one
				// being filled, and ends with a separator.
				mockDuplicateProcedureObject.setMockedSourcePath(mockPrcRelativePath + File.separator);

				FTPUtils download = new FTPUtils(new BasicConnectorLogger(), mockDuplicateProcedureObject.getConnector().getConnection());

				if (mockDuplicateProcedureObject.getTestCase().copyQtempMember(mockServiceQ, ftpServQfilepath)) {
					if (!download.downloadFile(ftpServQfilepath, localPath.toString())) {
						return false;
					}
				}
			}
			
			testClass.refreshFolder(mbrFolder);

			return true;
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return false;
	}

	/**
	 * Uploads the local mocked procedure source member.
	 * @param procedureDependencyObject
	 * @return boolean
	 */
	public boolean uploadMockedProcedure(IUnitProcedureDependency procedureDependencyObject) {		

		try {
			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			// The uploaded member is always MOCKMDL.RPGLE, whatever the dependency; the dependency
			// only supplies the test case that performs the upload.
			String programName = "MOCKMDL" + ".RPGLE";

			IFolder mbrFolder = IUnitProjectUtils.getMockedPrcTempFolder(iCompilationUnit);
			
			// Same lookup order as displayMockedProcedure: the temporary folder first, then the
			// permanent one.
			if (!mbrFolder.exists()) {
				mbrFolder = IUnitProjectUtils.getMockedPrcFolder(iCompilationUnit);
			}

			IFile mockFile = mbrFolder.getFile(programName);

			// With no local file there is nothing to upload, so the method returns false without
			// raising an error.
			if (!mockFile.exists()) {
				return false;
			}
			
			String localPath = mockFile.getLocation().toOSString();			
			
			return procedureDependencyObject.getTestCase().uploadMockedSource("MOCKMDL", localPath);			

		} catch (Exception err) {
			MessageManager.addException(err);
			return false;
		}		
	}

	/**
	 * Rebuilds a test case from a generated variant folder. It derives the test class and its
	 * testcases XML path from the folder path, points testClass at that class, and reads the XML.
	 * It returns null for a null folder, a missing XML file or any error.
	 */
	public IUnitTestCase createTestCaseModelFromXML(IFolder pFolder) {

		if (pFolder == null) {
			return null;
		}

		try {
			
			String fullFolderPath = pFolder.getFullPath().toOSString();

			// Adding 18 skips "generated_sources" (17 characters) and its separator. With "/" as
			// separator, /P/generated_sources/com/acme/CalcTest_VAR1 gives com/acme/CalcTest_VAR1,
			// package part com/acme and class CalcTest.
			String simpleName = fullFolderPath.substring(fullFolderPath.indexOf("generated_sources" + File.separator) + 18); //NON-NLS-1$			
			String packageName = simpleName.lastIndexOf(File.separator) > 0 ? simpleName.substring(0, simpleName.lastIndexOf(File.separator)) : "";
			String className = simpleName.substring(simpleName.lastIndexOf(File.separator) + 1);
			
			// The folder name must contain _VAR; otherwise substring throws and the catch returns
			// null.
			className = className.substring(0, className.lastIndexOf("_VAR"));

			IProject currentProject = pFolder.getProject();			
			IPackageFragmentRoot srcFolder = (IPackageFragmentRoot) JavaCore.create(currentProject).getPackageFragmentRoot(currentProject.getFolder("src"));

			IPackageFragment pkgFragment = srcFolder.getPackageFragment(packageName);

			// This changes the shared compilation unit, so every later call on this provider works
			// on the derived class.
			testClass.setCompilationUnit(pkgFragment.getCompilationUnit(className + ".java"));
			
			// Continuing the example, generated_sources/com/acme/CalcTest_VAR1 becomes
			// generated_sources/com/acme/CalcTest.xml and then testcases/com/acme/CalcTest.xml.
			String testCasePath = fullFolderPath.substring(fullFolderPath.indexOf("generated_sources"));
			testCasePath = testCasePath.substring(0, testCasePath.lastIndexOf("_VAR")) + ".xml";
			
			IFile testCaseFile = currentProject.getFile(testCasePath.replaceFirst("generated_sources", "testcases"));
			
			if (!testCaseFile.exists()) {
				return null;
			}
			
			String filePath = testCaseFile.getLocation().toOSString();
			return testClass.readTestCaseXMLFile(filePath, false, null);
			
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return null;
	}
	
	/**
	 * Deleting sourcemember that is tagged in test case after navigating to valid mock variant.
	 * The generated source folder created for the member gets deleted.
	 * @param pTestCase
	 * @return success
	 */
	public boolean deleteTaggedSourceMember(IUnitTestCase pTestCase) {
		try {
			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			
			IFolder mbrFolder = IUnitProjectUtils.createGenerateSourceFolder(iCompilationUnit, true);
			IUnitObject pUnitObject = pTestCase.getParentObject();
			String memberName = pUnitObject.getSourceMbrName() + ".RPGLE";
			StringBuilder localPath = new StringBuilder();
			localPath.append(mbrFolder.getLocation().toOSString());
			localPath.append(File.separator).append(memberName);

			IFile mockSMfile = mbrFolder.getFile(memberName);

			// The file and then its folder are deleted only when the member file exists; otherwise
			// nothing changes and true is still returned.
			if (mockSMfile.exists()) {
				mockSMfile.delete(true, null);
				mbrFolder.delete(true, null);
			}
			return true;
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return false;
	}
	
	/**
	 * Deleting mocked program and sub folder after navigating to valid mock variant.
	 * @param programDependency
	 * @return success
	 */
	public boolean deleteMockedProgram(IUnitProgramDependency programDependency) {
		try {
			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			String programName = programDependency.getMockedProgramName() + ".RPGLE";
			IFolder mbrFolder = IUnitProjectUtils.getMockedPgmFolder(iCompilationUnit);
			IFile mockedPgmFile = mbrFolder.getFile(programName);

			// Same pattern: the mocked program folder is removed only together with an existing
			// program file.
			if (mockedPgmFile.exists()) {
				testClass.deleteIFile(mockedPgmFile);
				testClass.deleteIFolder(mbrFolder);
			}
			return true;
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return false;
	}

	/**
	 * Deleting mocked procedure created  after navigating to valid mock variant.
	 * @return success
	 */
	public boolean deleteMockedProcedure() {
		try {
			ICompilationUnit iCompilationUnit = testClass.getCompilationUnit();
			
			// Deleting originally mocked procedure if has
			IFolder mbrFolder = IUnitProjectUtils.getMockedPrcFolder(iCompilationUnit);

			// The whole permanent procedure folder is deleted, not single files, so all mocked
			// procedure sources kept in it go at once.
			testClass.deleteIFolder(mbrFolder);
			return true;
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return false;
	}
}
