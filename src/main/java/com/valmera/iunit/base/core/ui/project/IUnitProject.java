package com.valmera.iunit.base.core.ui.project;

import com.valmera.ae.core.utils.XMLUtils;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.ConnectionCcsid;
import com.valmera.core.connection.ConnectionInstance;
import com.valmera.core.connection.ConnectionLanguage;
import com.valmera.core.connection.Instance;
import com.valmera.iunit.base.core.IUnitConnection;
import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.junit.project.model.DatabaseConfigModel;
import com.valmera.iunit.base.core.model.IUnitObject;
import com.valmera.iunit.base.core.model.IUnitParameter;
import com.valmera.iunit.base.core.model.IUnitParameters;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitStep;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestCases;
import com.valmera.iunit.base.core.model.IUnitTestSuite;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.ui.project.managers.DatabaseConfigXMLContentParser;
import com.valmera.iunit.base.core.ui.project.managers.DatabaseConfigXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.managers.TestSuiteXMLContentParser;
import com.valmera.iunit.base.core.ui.project.testcases.model.TestCaseAdditionalInfo;
import com.valmera.iunit.base.core.ui.project.util.IUnitProjectUtils;
import com.valmera.iunit.base.core.ui.project.util.IUnitProjectXMLUtils;
import com.valmera.iunit.base.core.ui.utils.XMLUtility;
import com.valmera.iunit.base.core.utils.IUnitKeyStore;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseXMLContentParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.xml.sax.SAXException;

/**
 * Its a Object over IProject provided for ease of use and understandable methods.<br>
 * So developer can use methods written in this class to perform operation on iUnit project without having detailed knowledge about java and Eclipse APIs.
 * <br>
 * See Also: {@link IProject}, {@link IUnitProjectUtils}.<br>
 * Responsible for creating a new iUnit project through Eclipse workbench, updating configuration in particular iUnit project, checking existence of project, etc.
 */
public class IUnitProject {

	/**
	 * Any object IUnitProjectUtils.getIProject accepts. Most methods resolve the project from it
	 * on every call, so reassigning it switches the project they act on.
	 */
	private Object object;
	private IPackageFragment iPackageFragment;
	/**
	 * Set before createProject to have the report folder created and recorded in the config. It is
	 * cleared when the coverage object is missing.
	 */
	private String codeCovReportPath;
	public static final String JAVA_EXT=".java";
	public static final String XML_EXT=".xml";

	/**
	 * Constructor
	 * */
	public IUnitProject() {
	}

	/**
	 * Constructor, just sets object value.
	 * @param object : Object -  instance the project is read from.
	 */
	public IUnitProject(Object object) {
		this.object = object;
	}

	/**
	 * It creates a new Project in given workspace.<br>
	 * It creates the project structure like:
	 * <ul>
	 * <li>config: Project configuration information.</li>
	 * <li>lib: Contains required jar files for particular project.</li>
	 * <li>resources: Resources/test data for particular project.</li>
	 * <li>src: Test suites and test cases.</li>
	 * <li>testcases: XML files of the test cases.</li>
	 * </ul>
	 * and copies the build.xml file to the project.
	 * @param projectName : Name of the project.
	 * @param projectModel : {@link Repository} Details from iUnit repository.
	 * @param connectionSelected : Whether the configuration file and the key must be created.
	 * @param workSpace : {@link IWorkspace}
	 * 
	 */
	public void createProject(String projectName, Repository projectModel,
			boolean connectionSelected, IWorkspace workSpace, URL bundleURL) {
		try{
			IWorkspaceRoot root = workSpace.getRoot();
			IProject project1 = root.getProject(projectName.trim());

			// An existing project with the same trimmed name is deleted together with its content
			// (force true) before the new one is created.
			if (project1.exists() ) {
			     project1.delete(true, null);
			}
		    // This path is relative to the process working directory. Every file and subfolder
		    // under it is removed, but the folder itself is kept.
		    String str="./workspace/.metadata/.plugins/org.eclipse.core.resources/.projects/" + projectName.trim();

            File folderObjectTemp = new File(str);

            deleteSubfolders(folderObjectTemp);
			
			project1.create(null);
			
			project1.open(null);
			
			IProjectDescription description = project1.getDescription();
			// The nature id must equal the one tested in isIUnitProject, getQualifiedProjects and
			// loadLocalTestCaseForExternalObject, or the project will not be recognised later. The
			// Java nature must be set before JavaCore.create is used.
			description.setNatureIds(new String[]{JavaCore.NATURE_ID, "com.valmera.iunit.base.core.ui.iunitproject"});
			project1.setDescription(description, null);
			
			IJavaProject javaProject = JavaCore.create(project1);
			
			IFolder binFolder = IUnitProjectUtils.createFolder(project1,"bin");
			 javaProject.setOutputLocation(binFolder.getFullPath(), null);

			 IUnitProjectUtils.createFolder(project1,"src");
			 IUnitProjectUtils.createFolder(project1,"config");
			 IUnitProjectUtils.createFolder(project1,"resources");
			 IUnitProjectUtils.createFolder(project1,"testcases");
			 IUnitProjectUtils.createFolder(project1,"lib");
			 IUnitProjectUtils.createFolder(project1,"generated_sources");
			 IUnitProjectUtils.createFolder(project1,"db_records");
			 
		     createAntBuildFile(project1, projectName, bundleURL);
		     
			// The code coverage folder is handled before the config file on purpose.
			// createCodeCovIFSDir sets codeCovReportPath to null when the coverage object is
			// missing, and createConfigFile must then receive null instead of the unusable path.
			if(connectionSelected){
				
				// Path of folder on IFS where code coverage report is to be stored.
				if(codeCovReportPath!=null && !"".equals(codeCovReportPath)){
					//create the folder on IFS
				    createCodeCovIFSDir(projectModel.getConnector());
					
				}
			
				
				// CodeCoverage Location store in config/database_config.xml file.

				if (projectModel != null){
					IUnitProjectUtils.createConfigFile(project1, projectModel, codeCovReportPath);
				}
				
				// Saving the encrypted key code
				storeKey(project1);
				
			}
			
			/** adding required jars to lib folder */
			String[] jarNames = new String[] {"junit.jar", "org.hamcrest.core.jar",
					"iunit.utilities.jar", "java-json.jar", "jsonassert-1.5.0.jar"};
			// The jars must be copied into lib before the classpath is built, because
			// addMembersOfFolderToClasspath only picks up jars already present in that folder. The
			// classpath order is JRE container, then src, then each lib jar. The final
			// refreshLocal is needed because build.xml and .iunitcodeckey are written through
			// java.io, outside the workspace API.
			addJarFile(jarNames, project1, bundleURL);
			List<IClasspathEntry> entries = createClassPathEntries(javaProject.getPackageFragmentRoot(project1.getFolder("src")));
			addMembersOfFolderToClasspath("lib", javaProject, entries);
			javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), null);
		
			// Refreshing the project.
			project1.refreshLocal(IResource.DEPTH_INFINITE, null);
		} 
		catch (Exception err){
			MessageManager.addException(err);
		}

	}
	
	/**
	 * Despite the name, files at every level are deleted too. Only the folder passed in survives.
	 * A missing folder or a plain file only prints a message.
	 */
	public  static void deleteSubfolders(File folder) {
	    if (folder.exists() && folder.isDirectory()) {
	        File[] files = folder.listFiles();
	        if (files != null) {
	            for (File file : files) {
	                if (file.isDirectory()) {
	                    // Recursion comes first because File.delete cannot remove a directory that
	                    // still has content.
	                    deleteSubfolders(file);
	                }
	                // The boolean result is ignored. An entry that cannot be deleted stays, and
	                // the loop goes on with the next one.
	                file.delete();
	            }
	        }
	    } else {
	        System.err.println("Folder does not exist or is not a directory.");
	    }
	}
	
	/**
	 * Writes .iunitcodeckey at the project root and overwrites any earlier file. The content is
	 * the "sk" bytes immediately followed by the "iv" bytes, with no separator or length prefix,
	 * so a reader must know both lengths to split them.
	 */
	private void storeKey(IProject project2) {
		IUnitKeyStore keyStore;
			try {
				keyStore = new IUnitKeyStore();
				Map<String,byte[]> keyMap = keyStore.getEncryptedKey();
			    // The file is written through java.io on the local location. The workspace only
			    // sees it after a refresh, as in createProject and
			    // updateIUnitProjectConfiguration.
			    File certificate = new File(project2.getFile(".iunitcodeckey").getLocation().toOSString());
				 try (FileOutputStream keyOutputStream = new FileOutputStream(certificate)){
					 
					 	byte[] key = keyMap.get("sk");
					 	byte[] ivKey = keyMap.get("iv");
					 
		                keyOutputStream.write(key, 0, key.length);
		                keyOutputStream.write(ivKey, 0, ivKey.length);
		                 
		            } 
			} catch (Exception e) {
				MessageManager.addException(e);
			} 
	}
	
	/**
	 * It creates the project through createProject.<br>
	 * If the repository has a linked version and the project already exists in workspace then
	 * the project name is provided by the repository connector.
	 * <ul>
	 * <li>Calls: {@link IUnitProject#createProject(String, Repository, boolean, IWorkspace, URL)}</li>
	 * </ul>
	 * @param projectName : Name of the project.
	 * @param selectedRepository : {@link Repository} details from iUnit server.
	 * @param workspace : {@link IWorkspace}
	 * @return boolean
	 */
	public boolean checkProjectExistenceAndCreate(String projectName, Repository selectedRepository, IWorkspace workspace, URL bundleURL){
		/** execution status flag */
		boolean status = false;

		// Reading Workspace
		IWorkspaceRoot root = workspace.getRoot();

		// Assigning repository folder name
		if(!"*NONE".equals(selectedRepository.getLinkedVersion().trim()) && 	root.getProject(projectName).exists()){
			// A project name that is already taken is replaced by one from the repository
			// connector, but only when the repository is linked to a version other than "*NONE".
			// Otherwise createProject deletes and recreates the existing project.
			RepositoryConnector connector = RepositoryConnector.getInstance();
			projectName = connector.repositoryProjectName(selectedRepository, projectName);
		}

		// Creating project with base name  
		createProject(projectName, selectedRepository, true, workspace, bundleURL);
		
		// retaining from memory reference for newly created project
		object = root.getProject(projectName);

		// Always true. Failures inside createProject are only reported through MessageManager.
		status = true;
		return status;
	}

	/**
	 * Adds jar files from the bundle to project lib folder.
	 * @param jarFileNames : Array of jar files names.
	 */
	public void addJarFile(String jarFileNames[], IProject project, URL bundleURL){
		// One try covers the whole loop, so the first jar that fails stops the remaining ones.
		// create with force false fails when the file already exists.
		try {
			for (String jarFileName : jarFileNames) { 
				String toFilePath = "lib/" + jarFileName;

				URL jarFileURL= new URL(bundleURL, jarFileName);
				// Open the input stream
				InputStream inputStream = jarFileURL.openConnection().getInputStream();
				// Create the resource in the project
				IFile file = project.getFile(toFilePath);
				file.create(inputStream, false, null);

			}

		}catch(Exception err){
			MessageManager.addException(err);
		}
	}

	/**
	 * It adds jar files of a particular folder of project to the classpath
	 * @param javaProject
	 * @return
	 */
	public   List<IClasspathEntry>  addMembersOfFolderToClasspath(String path,IJavaProject javaProject,List<IClasspathEntry>entries){
		/* get folder */
		try{
			// Only direct members with the lowercase extension "jar" are added, and subfolders are
			// not searched. The given list is changed and returned.
			IFolder folder = javaProject.getProject().getFolder(path);

			/* get folder members and add them to classpath */
			if(folder != null && folder.exists()  ){
				IResource[]  members = folder.members();
				for(IResource res :members ){
					if(res.getFileExtension() != null && res.getFileExtension().equals("jar") && res.exists()){
						//add to class path
						IClasspathEntry libEntry = JavaCore.newLibraryEntry(
								res.getFullPath(),
								null, null, false);

						entries.add(libEntry);
					}
				}
			}
		} 
		catch (Exception err){
			MessageManager.addException(err);
		}             
		return entries;
	} 

	/**
	 * Creates class path entries
	 * @param packageFragmentRoot
	 * @return
	 */
	public List<IClasspathEntry> createClassPathEntries(IPackageFragmentRoot packageFragmentRoot){
		List<IClasspathEntry> entries = new ArrayList<>();		
		entries.add(JavaRuntime.getDefaultJREContainerEntry());
		/** creating src  entry */
		IClasspathEntry sourceEntry = JavaCore.newSourceEntry(packageFragmentRoot.getPath());
		entries.add(sourceEntry);

		return entries;
	}

	/**
	 * Copy build_template.xml file from the bundle to build.xml in project, replacing the template name with the project name.
	 * @param projectName : Name of the project.
	 */
	void createAntBuildFile(IProject project1, String projectName, URL bundleURL){
		// The template is first created through the workspace and then rewritten in place through
		// java.io. Every "iUnitDemo" becomes the project name, and line endings become the
		// platform separator.
		try {
			String toFilePath = "build.xml";
			String buildXmlFileName = "build_template.xml";
			URL	buildXmlFileURL= new URL(bundleURL, buildXmlFileName);
			// Open the input stream
			InputStream inputStream = buildXmlFileURL.openConnection().getInputStream();
			
			IFile file = project1.getFile(toFilePath);
			file.create(inputStream, false, null);
			
			StringBuilder fileContent = new StringBuilder();
		    try (BufferedReader reader = new BufferedReader(new FileReader(file.getLocation().toOSString()))) {
		        String line;
		        while ((line = reader.readLine()) != null) {
		            fileContent.append(line).append(System.lineSeparator());
		        }
		    }
		    
		    try (FileWriter writer = new FileWriter(file.getLocation().toOSString())) {
		        String content = fileContent.toString().replace("iUnitDemo", projectName);
		        writer.write(content);
		    }
			
		} catch (Exception e) {
			MessageManager.addException(e);
		}
	}
	
	/** 
	 * bindings for operations
	 */
	public boolean updateIUnitProjectConfiguration(Repository repository, int contextMenuIndex){

		// Returns false when no project can be resolved from object or when any step fails.
		try{
			// Reading Project from selected object
			IProject project = IUnitProjectUtils.getIProject(object);

			// If project doesn't exists return false
			if (project == null){ 
				return false;
			}

			// Getting config file.
			IFile databaseConfigFile = project.getFile("config/database_config.xml");

			// If contextMenuIndex is one, Simply update project details in database_config.xml.
			if(contextMenuIndex == 1){
				
				if(isExternalLibraryAdded()) {
					boolean returnValue = true;
					if(returnValue) {
						readExternalLibraries(repository,true);
					}
					else
					{
						removeExternalLibraries();
					}
				}
				
				
				// Index 1 updates only the repository details in the existing config file. Any
				// other index writes new content from the repository and stores the key again.
				IUnitProjectXMLUtils.updateRepositoryDetails(databaseConfigFile.getLocation().toOSString(), repository);
			
			}else{ 	
				
				// Creates the config file content with new version details.
				ByteArrayInputStream source = new ByteArrayInputStream(new byte[0]);
				databaseConfigFile.create(source, true , null);
				
				DatabaseConfigXMLContentProvider configXMLContentProvider = new DatabaseConfigXMLContentProvider(repository);
				XMLUtils.createXmlDocument(databaseConfigFile.getLocation().toOSString(), configXMLContentProvider);
				storeKey(project);
				
			}

			// Refreshing the project
			project.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
			return true;
		}
		catch(Exception err){
			MessageManager.addException(err);
		}
		return false;
	}


	/**
	 * It provides the values defined in configuration file corresponding to project.
	 * <ul>
	 * <li>Calls:{@link DatabaseConfigXMLContentParser}</li>
	 * </ul>
	 * See Also: {@link DatabaseConfigModel}
	 * @return {@link DatabaseConfigModel} Model containing values defined in configuration file.
	 */
	public DatabaseConfigModel getDatabaseConfigModel() {

		// Never null. On a parse failure the model holds whatever was read before the error.
		DatabaseConfigModel configModel = new DatabaseConfigModel();

		try{

			String databaseConfigFilePath = IUnitProjectUtils.getDatabaseConfigFilePath(object);

			DatabaseConfigXMLContentParser configXMLContentParser = new DatabaseConfigXMLContentParser(configModel);
			XMLUtils.loadXmlDocument(databaseConfigFilePath, configXMLContentParser, true);

		}catch(IOException | ParserConfigurationException | SAXException err){
			MessageManager.addException(err);
		}
		return configModel;
	}

	/**
	 * It makes a connection for current project with values defined inside configuration file(host, username, password).<br>
	 * Returns whether the connection is valid.
	 */
	public boolean makeConnectionFromConfigFile(){

		// Reading Project
		IProject project = IUnitProjectUtils.getIProject(object);

		if (project == null){ 
			return false;
		}

		// Build model reading configuration for project
		DatabaseConfigModel configModel = getDatabaseConfigModel();
		
		// Reading the host from configuration file.
		String host= configModel.getServerName();
		String username=configModel.getUserName();
		String password = configModel.getPassword();
		String iasp = configModel.getIAsp();
		String ccsid = configModel.getCcsid();
		String language = configModel.getLanguageLibrary();
		boolean useSSL = configModel.isUseSSL();
		Instance instance = configModel.getInstance();

		try{

			// A null or empty language library means a plain IUnitConnection. Otherwise an
			// ArcadConnection is opened, and the repository found on the server is written back to
			// the config file.
			if(language==null || "".equals(language)) {
				
				IUnitConnection.createConnection(host, username, password, iasp, ccsid, useSSL);
			
			}else {
				
				ArcadConnection.remoteArcadConnection(host, username, password, new ConnectionInstance(instance),
						  new ConnectionCcsid(ccsid), new ConnectionLanguage(language), true, "M", useSSL);
				
				RepositoryConnector connector = RepositoryConnector.getInstance();
				Repository repository = getRepositoryFromProject();
				boolean find = connector.repositoryFind(repository, false);
				if(find) {
					updateRepository(repository);
				}
			}
			
		}catch(Exception err){
			MessageManager.addException(err, IStatus.ERROR);
		}

		// The result is the global connection state, whichever branch ran and even after an
		// exception.
		return ArcadConnection.isValid();
	}

	/**
	 * If connected, it checks whether the operation can proceed with the configuration of the project.
	 * (Note: If you are not connected then it will return false)
	 * @return boolean
	 */
	public boolean showAlreadyConnectDialog(){

		if( ArcadConnection.isValid() ){

			if(isConfigFileExist()){			
				if(connectOrProceedOperation()==1){
					return true;
				}
			}else{
				// If user has right click on project and not connected to any host.
				if( disconnectAndProceedOperation()==1){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * It compares the connected host with the host of the configuration file.
	 * @return int : -1 as no connection is required.
	 */
	public int connectToDiffServer(){

		// Reading Project
		IProject project = IUnitProjectUtils.getIProject(object);

		if (project!=null){

			// Build model reading configuration for project
			DatabaseConfigModel configModel = getDatabaseConfigModel();
			
			// Act if server is connected
			if(ArcadConnection.isValid()){
				
				String connectedHost = ArcadConnection.getServerName();
				
				if (connectedHost == null) {
					connectedHost = IUnitConnection.getLoginSystemName();
				}
				
				// Reading the host from configuration file.
				String hostFromConfigFile=configModel.getServerName();
				
				// Compare both hosts(config and connected)
				hostFromConfigFile.equalsIgnoreCase(connectedHost);
			}
		}
		return -1;
	}

	/**
	 * It call method to get decision whether we make a connection with configuration details present in selected project or not.
	 * <ul>
	 * <li>Calls: {@link IUnitProject#connectToDiffServer()}, {@link IUnitProject#makeConnectionFromConfigFile()}
	 * </ul>
	 * @return boolean
	 */
	public boolean connectServer(){

		// Checking whether there is configuration file present or not
		boolean isConfigFileExist = isConfigFileExist();
		// No config file means no connection attempt. A result of -1 counts as success without
		// connecting, and 0 triggers a new connection.
		if(!isConfigFileExist){
			return false;
		}

		// returning value -1 for no connection and 0 for making connection
		int isConnectToDiffServer = connectToDiffServer();
		if (isConnectToDiffServer == 0){
			return	makeConnectionFromConfigFile();
		}else if (isConnectToDiffServer == -1){
			return true;
		}
		return false;
	}


	/**
	 * It compares the connected host and connection kind with the configuration file of the project.<br>
	 * If they differ, the decision is taken by {@link IUnitProject#confirmation(String, DatabaseConfigModel)}.
	 * @return int
	 */
	public int connectOrProceedOperation(){

		// Reading Project
		IProject project = IUnitProjectUtils.getIProject(object);

		if (project!=null){

			// Build model reading configuration for project
			DatabaseConfigModel configModel = getDatabaseConfigModel();

			// When the connection reports no server name, the login system name is compared
			// instead.
			String connectedHost = ArcadConnection.getServerName();
			
			if (connectedHost == null) {
				connectedHost = IUnitConnection.getLoginSystemName();
			}
			
			// Reading the host from configuration file.
			String hostFromConfigFile=configModel.getServerName();
			
			// Compare both hosts(config and connected)
			boolean isConnectedHostConfigHost = hostFromConfigFile.equalsIgnoreCase(connectedHost);
			if(!isConnectedHostConfigHost){
				return confirmation(connectedHost, configModel);
			}
			// && binds tighter than ||. Confirmation is asked when the connection kind does not
			// fit the config: a non-IUnitConnection with no language library, or an
			// IUnitConnection with one.
			if( ! (ArcadConnection.getDefault() instanceof IUnitConnection) && configModel.getLanguageLibrary() == null || 
					(ArcadConnection.getDefault() instanceof IUnitConnection) && configModel.getLanguageLibrary() != null )
			{
				return confirmation(connectedHost, configModel);
			}
		}
		return 0;
	}

	private int confirmation(String connectedHost, DatabaseConfigModel configModel) {
		return 0;
	}

	/**
	 * It decides whether to proceed with the operation.
	 * @return int It returns 0 to proceed.
	 */
	public int disconnectAndProceedOperation(){

		int returnValue = 0;

		return returnValue;
	}

	/**
	 * It returns the selected project.
	 * <ul>
	 * <li>Calls: {@link IUnitProjectUtils#getIProject(Object)}</li>
	 * </ul>
	 * @return IProject
	 */
	public IProject getProject(){
		return IUnitProjectUtils.getIProject(object);
	}


	/**
	 * It returns package list of source (src) folder.
	 * @return List<IPackageFragment> : List of packages from source folder of iUnit Project.
	 */
	public List<IPackageFragment> listIUnitPackages(){
		IProject project = IUnitProjectUtils.getIProject(object);
		return listIUnitPackages(project);
	}

	/**
	 * It returns package list of source (src) folder.
	 * @param project IProject.
	 * @return List<IPackageFragment> : List of packages from source folder of iUnit Project.
	 */
	public List<IPackageFragment> listIUnitPackages(IProject project){

		List<IPackageFragment> iunitPackageList = new ArrayList<>();

		try {
			IJavaProject javaProject = JavaCore.create(project);
			IPackageFragment[] packages = javaProject.getPackageFragments();

			for (IPackageFragment myPackage : packages) {

				int kind = myPackage.getKind();
				// Only source fragments are kept, so packages inside the lib jars are excluded.
				// Any failure returns the packages gathered so far.
				if (kind == IPackageFragmentRoot.K_SOURCE) {
					iunitPackageList.add(myPackage);
				}
			}

		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return iunitPackageList;
	}


	/**
	 * Retrieving Repository Details From iUnit Project Configuration File.
	 * @return {@link Repository} : selected object detail (repository name).
	 */
	public Repository getRepositoryFromProject(){
		
		// Never null. A config without a repository yields a blank Repository.
		DatabaseConfigModel configModel = getDatabaseConfigModel();
		if(configModel.getRepository()!=null){
			return configModel.getRepository();
		}else{
			return new Repository();
		}
	}

	/**
	 * It returns Package Fragment object available in class.
	 * @return IPackageFragment
	 */
	public IPackageFragment getSelectedPackage(){
		return iPackageFragment;
	}

	/**
	 * It sets Selected package information.
	 * @param iPackageFragment : {@link IPackageFragment}
	 */
	public void setSelectedPackage(IPackageFragment iPackageFragment){
		this.iPackageFragment=iPackageFragment;
	}

	/**
	 * It creates a new package for given project package.
	 * <ul>
	 * <li>Calls: {@link IUnitProject#getProject()}, {@link IPackageFragmentRoot#createPackageFragment(String, boolean, org.eclipse.core.runtime.IProgressMonitor)}</li>
	 * </ul>
	 * @param packageName : Name of the package to create.
	 */
	public void createPackage(String packageName){
		try { 
			IProject project= getProject();

			IJavaProject javaProject = JavaCore.create(project);
			IFolder sourceFolder = project.getFolder("src");
			IPackageFragmentRoot srcRoot = javaProject.getPackageFragmentRoot(sourceFolder);
			// The selected package is set whether or not it already existed. A missing package is
			// created with force true.
			iPackageFragment = srcRoot.getPackageFragment(packageName);

			if (!iPackageFragment.exists()) {
				iPackageFragment= srcRoot.createPackageFragment(packageName, true, null);
			}
		} catch (Exception err) {
			MessageManager.addException(err);
		}
	}

	/**
	 * It returns the classes available in selected package
	 * <ul>
	 * <li>Calls: {@link IUnitProject#getClassesInsideSelectedPackage(IPackageFragment, boolean)}</li>
	 * </ul>
	 * @return List<String> : List Of classes inside test case package(Eg. testB02, testB03)
	 */
	public List<String> getClassesInsideSelectedPackage () {
		// Get Compilation Unit
		return getClassesInsideSelectedPackage(getSelectedPackage(), true);
	}
	
	/**
	 * It returns the classes available in given package
	 * <ul>
	 * <li>Calls: {@link IUnitProject#getQualifiedClassName(ICompilationUnit, boolean)}.</li>
	 * </ul>
	 * @return List<String> : List Of classes inside test case package(Eg. testB02, testB03).
	 */
	public List<String> getClassesInsideSelectedPackage (IPackageFragment selectedPackgFrgment, boolean converToUpperCase) {
		List<String> iUnitClassesList = new ArrayList<>();

		try {
			if(selectedPackgFrgment != null) {
				ICompilationUnit[] compList = selectedPackgFrgment.getCompilationUnits();
				
				for (ICompilationUnit element : compList) {				
					String className = getQualifiedClassName(element, converToUpperCase);
					iUnitClassesList.add(className);
				}
			}
		} catch (Exception err) {
			
			MessageManager.addException(err);
		}
		
		return iUnitClassesList;
	}

	/**
	 * Method to get the precise class name while converting to upper case if requires
	 * @param 	compilationUnit
	 * @param 	convertToUpperCase
	 * @return	String className 
	 */
	public String getQualifiedClassName(ICompilationUnit compilationUnit, boolean convertToUpperCase) {
		// Example: "testB02_1.java" with convertToUpperCase gives "TESTB02" (the suffix after the
		// last underscore is cut, then ".JAVA" is stripped). Without uppercase the name is
		// returned unchanged as "testB02_1.java": ".java" never matches ".JAVA", so the extension
		// is kept. Callers that pass false depend on it still ending in ".java". An underscore at
		// index 0 does not count.
		String className = compilationUnit.getElementName();
		if (className.lastIndexOf('_')>0) {
			className = convertToUpperCase ? className.substring(0, className.lastIndexOf('_')).toUpperCase() : className;
		}
		className = convertToUpperCase ? className.toUpperCase() : className;
		if (className.endsWith(JAVA_EXT.toUpperCase())) {
			return className.substring(0, className.indexOf(JAVA_EXT.toUpperCase()));
		}else{
			return className;
		}
	}

	/**
	 * Here we are reading the test case xml of each class and adding test cases to repository in selected package.
	 * @param 	newRepository
	 * @return	void {@link #createTestCaseModelFromXML(String, Repository)} 
	 */
	public void getClassesInsideSelectedPackage(Repository newRepository) {
		
		// The repository gets a fresh, empty test case list before filling. The loop index is used
		// as the identifier, so classes without XML leave gaps in the numbering.
		IUnitTestCases iUnitTestCases = new IUnitTestCases(newRepository);
		newRepository.setTestCases(iUnitTestCases);
		List<String> classesList = getClassesInsideSelectedPackage(getSelectedPackage(), false);
		for (int i = 0; i < classesList.size(); i++) {
			String testcasesFileName = classesList.get(i);			
			IUnitTestCase testcase = createTestCaseModelFromXML(testcasesFileName, newRepository);
			if (testcase != null) {
				testcase.setIdentifier(i);
				testcase.setPackageName(getPackageName(getSelectedPackage()));
				newRepository.getTestCases().add(testcase);
			}
		}
	}	

	/**
	 * It reads test case details like(test case description, reference to parent(Objects), parameter list, base results, variable list) and creates {@link IUnitTestCase} instance.
	 * @param classFileName : Name of java file whose xml/result files need  to read(Eg. testB02)
	 * @param repository Repository object
	 * @return {@link IUnitTestCase} : Test Case instance.
	 */
	public IUnitTestCase createTestCaseModelFromXML(String classFileName, Repository repository){
		// iPackageFragment must be set first, through setSelectedPackage or createPackage. Its
		// name selects the testcases subfolder.
		try{
			
			// Expects a name that still ends in ".java", as produced with convertToUpperCase
			// false. An uppercased name has no extension to replace.
			classFileName = classFileName.replace(JAVA_EXT, XML_EXT); 
			
			IProject project = getProject();
			IFolder testCaseSubFolder = IUnitProjectUtils.getTestCaseSubFolder(project, iPackageFragment.getElementName());
			
			if(testCaseSubFolder != null  && testCaseSubFolder.getFile(classFileName).exists()){
				
				String testCaseFilePath = testCaseSubFolder.getFile(classFileName).getLocation().toOSString();
				
				TestCaseXMLContentParser parser = new TestCaseXMLContentParser(repository,false);
				XMLUtils.loadXmlDocument(testCaseFilePath, parser, true);
				IUnitTestCase testCase = repository.getTestCase();

				// The stored path is relative to the project, unlike checkTestCaseSyncStatus,
				// which stores an absolute OS path.
				testCase.setTestCaseFilePath(testCaseSubFolder.getFile(classFileName).getProjectRelativePath().toOSString());
				
				return testCase;
			}
		}
		catch (Exception err){
			MessageManager.addException(err);
		}
		return null;
	}	

	/**
	 * It checks whether the selected project is iUnit Project or not.
	 * @return boolean
	 */
	public boolean isIUnitProject() {
		// A failure of the nature check, as on a closed project, counts as not an iUnit project.
		try {
			IProject iUnitProject = getProject();
			if (!iUnitProject.hasNature("com.valmera.iunit.base.core.ui.iunitproject")) {
				return false;
			}
		} catch (Exception err) {
			MessageManager.addException(err);
			return false;
		}
		return true;
	}

	/**
	 * It checks whether database configuration file exists or no in selected project.
	 * <ul>
	 * <li>Calls: {@link IUnitProject#isIUnitProject()}, {@link IUnitProjectUtils#getDatabaseConfigFilePath(Object)}</li>
	 * </ul>
	 * @return boolean
	 */
	public boolean isConfigFileExist() {
		try {

			if(!isIUnitProject()){
				return false;
			}

			String path = IUnitProjectUtils.getDatabaseConfigFilePath(object);
			// The answer depends only on a path being returned. The file itself is not checked for
			// existence here.
			if(path==null){
				return false;
			}

		} catch (Exception err) {
			MessageManager.addException(err);
			return false;
		}
		return true;
	}

	/**
	 * It loads the values from the actual, input and expected value files available in project resource folder.<br>
	 * After fetching values it updates these value to the result and its parent test case.
	 * <ul>
	 * <li>Calls: {@link IUnitProject#getProject()}, {@link #refreshFolder(IFolder)}, {@link IUnitProjectXMLUtils#getActualValueFromXML(String, String)}, {@link IUnitProjectXMLUtils#getValueFromXML(String, String)}</li>
	 * </ul>
	 * @param testcaseName
	 * @param paramNo
	 */
	public void readTestExecutionValues(IUnitResult result, String testcaseName, String paramNo){

		try{

			IProject project = getProject();
			IFolder resTestCaseFolder = project.getFolder("resources");
			IFolder testcasesFolder = project.getFolder("testcases");

			String className = testcaseName;
			// Refresh first so that result files written outside the workspace API pass the exists
			// checks below.
			refreshFolder(resTestCaseFolder);
			// A dotted name is split at the last dot. Example: "a.b.TestX" looks in resources/a.b
			// and testcases/a.b for files of "TestX". A name with no dot, or with a dot only at
			// index 0, uses the root folders.
			if(testcaseName.lastIndexOf('.')>0){
				String packageValue = testcaseName.substring(0,testcaseName.lastIndexOf('.'));
				className = testcaseName.substring(testcaseName.lastIndexOf('.')+1);
				resTestCaseFolder = resTestCaseFolder.getFolder(packageValue);
				testcasesFolder = testcasesFolder.getFolder(packageValue);
			}

			// All values start as empty strings, so the result never gets null even when the files
			// are missing.
			String actVal = "";
			String inpVal = "";
			String outVal = "";
			String variableValues = "";
			// Getting Actual and Return value
			if( resTestCaseFolder.exists() && paramNo!=null){

				// Only the single character at index 1 is taken. Example: a value such as "P3"
				// gives "3", which selects inputValue_3 and expectedValue_3. paramNo must be at
				// least 2 characters long.
				String requiredParamNo = paramNo.substring(1, 2);

				String actualValueFileName = className+"_actual.xml";

				IFile actualValueFile = resTestCaseFolder.getFile(actualValueFileName);

				if(actualValueFile.exists()){

					String actualValueFilePath = actualValueFile.getLocation().toOSString();

					// Index 0 holds the variable values and index 1 the actual value. The
					// variables are later set on the parent test case.
					String actualTestCaseValue[] = IUnitProjectXMLUtils.getActualValueFromXML(actualValueFilePath,requiredParamNo);

					// Actual Result Value
					variableValues = actualTestCaseValue[0];
					actVal = actualTestCaseValue[1];
				}

				// Getting input value
				String inputValueFileName = className+"_input.xml";

				// Reading input value file 
				IFile inputValueFile = resTestCaseFolder.getFile(inputValueFileName);

				if(inputValueFile.exists()){
					String elementName ="inputValue_"+requiredParamNo;
					inpVal = IUnitProjectXMLUtils.getValueFromXML(inputValueFile.getLocation().toOSString(),elementName);
				}


				// Getting Expected Value.
				String expectedValueFileName = className+"_expected.xml";

				// Reading expected value file 
				IFile expectedValueFile = resTestCaseFolder.getFile(expectedValueFileName);

				if(expectedValueFile.exists()){
					String elementName ="expectedValue_"+requiredParamNo;
					outVal = IUnitProjectXMLUtils.getValueFromXML(expectedValueFile.getLocation().toOSString(),elementName);
				}
			}


			// The parent test case is set only when the test case XML exists. The raw strings
			// below are set on the result in every case.
			if(testcasesFolder.exists() && testcasesFolder.getFile(className+".xml").exists()){

				IFile testcaseXMLFile = testcasesFolder.getFile(className+".xml");
				IUnitTestCase testcase;

				// Updating Input and Expected Value
				Repository repository = new Repository();
				TestCaseXMLContentParser parser = new TestCaseXMLContentParser(repository,false);
				XMLUtils.loadXmlDocument(testcaseXMLFile.getLocation().toOSString(), parser, true);
				testcase=repository.getTestCase();

				testcase.getBaseResult().setRawInputString(inpVal);
				testcase.getBaseResult().setRawOutputString(outVal);
				testcase.getVariables().setActualVariableJson(variableValues, null);
				result.setParentTestCase(testcase);
			}
		
			result.setRawInputString(inpVal);
			result.setRawExpectedString(outVal);
			result.setRawOutputString(actVal);
	
		}catch (Exception err){
			MessageManager.addException(err);
		}
	}

	/**
	 * It checks the code coverage report of test case for a particular parameter number.
	 * @param className : Classname/TestCase name.
	 * @param coParamNo : Parameter number. 
	 * @return boolean
	 */
	public boolean showTestCaseCodeCoverage(String className, String coParamNo, String paramIndex){
		
		try{
	
			IProject project = getProject();
			
			IFolder resTestCaseFolder = project.getFolder("resources");
			IFolder testcasesFolder = project.getFolder("testcases");

			String classnameOrg = className;
			refreshFolder(resTestCaseFolder);
			if(className.lastIndexOf('.')>0){
				
				String packageValue = className.substring(0,className.lastIndexOf('.'));
				classnameOrg = className.substring(className.lastIndexOf('.')+1);
				
				testcasesFolder = testcasesFolder.getFolder(packageValue);
				
				resTestCaseFolder = resTestCaseFolder.getFolder(packageValue);
			}
			
			String actualValueFileName = classnameOrg+"_actual.xml";

			IFile actualValueFile = resTestCaseFolder.getFile(actualValueFileName);

			// checking whether actual value file exists or not. If so then read code coverage from that file.
			if(resTestCaseFolder.exists() && actualValueFile.exists()){
				
				// Checking for variable added or not.
				
				boolean isVariableAdded = isVariableAdded(testcasesFolder,classnameOrg);
				// When the test case uses variables, this returns true before any coverage path is
				// read.
				if(isVariableAdded){
					return true;
				}
				

				String actualValueFilePath = actualValueFile.getLocation().toOSString();
				
				boolean isCodeCovReportExist = false;
				
				// code coverage report for particular parameter number.
				if(coParamNo != null){
					
					// Same one-character parameter number as in readTestExecutionValues.
					String requiredParamNo = coParamNo.substring(1, 2);
					String codeCovReportPath = IUnitProjectXMLUtils.getCodeCovFilePathFromXML(actualValueFilePath,requiredParamNo);
					
					String className1 = classnameOrg;
					
					if(paramIndex != null)	{
						className1 = classnameOrg +"_" +paramIndex;
					}else
					{
						className1 = classnameOrg +coParamNo;
					} 
					
					if(codeCovReportPath!=null){
						if(!"".equals(codeCovReportPath)){
							isCodeCovReportExist=true;
						}
					}else{
						return false;
					}
					return isCodeCovReportExist;
				}else{
					// With no parameter number, the answer is true whenever the actual value file
					// exists.
					IUnitProjectXMLUtils.getCodeCovFilePathListFromXML(actualValueFilePath);
					return true;
				}
			}

		}catch (Exception err){
			MessageManager.addException(err);			
		}
		return false;
	}

	/**
	 * It checks whether variable is added to input values or not.
	 * @param testcasesFolder : IFolder
	 * @param classnameOrg : String
	 * @return boolean
	 */
	public boolean isVariableAdded(IFolder testcasesFolder,String classnameOrg){
		String testcaseFileName = classnameOrg+".xml";

		// False when the folder or the test case file is missing.
		if(testcasesFolder.exists()){

			IFile testcaseFile = testcasesFolder.getFile(testcaseFileName);

			if(testcaseFile.exists()){
				boolean isVarAddedInTestcase = IUnitProjectXMLUtils.isVariableAdded(testcaseFile.getLocation().toOSString());

				if(isVarAddedInTestcase){
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * It reads the testcase job log.
	 * @param className : Classname/TestCase name.
	 */
	public void showTestCaseJobLog(String className){


		try{

			IProject project = getProject();
			IFolder resTestCaseFolder = project.getFolder("resources");

			String classnameOrg = className;
			refreshFolder(resTestCaseFolder);
			if(className.lastIndexOf('.')>0){

				String packageValue = className.substring(0,className.lastIndexOf('.'));
				classnameOrg = className.substring(className.lastIndexOf('.')+1);
				IFolder resourceFolder = project.getFolder("resources");
				if(resourceFolder.exists()){
					resTestCaseFolder = resourceFolder.getFolder(packageValue);
				}
			}
			
			if(resTestCaseFolder.exists()){
				String jobLogFileName =  classnameOrg+".log";
				IFile jobLogFile = resTestCaseFolder.getFile(jobLogFileName);

				if(jobLogFile.exists()){
					try (BufferedReader br = new BufferedReader(new FileReader(jobLogFile.getLocation().toOSString()))) {

						StringBuilder sb = new StringBuilder();
						String line;
						while ((line = br.readLine()) != null) {
							sb.append(line);
							sb.append(System.getProperty("line.separator"));
						}

					}catch(Exception err){
						MessageManager.addException(err);
					}
				}
			}
		}catch (Exception err){
			MessageManager.addException(err);
		}
	}

	/**
	 * It fetches the local test cases that are not synchronized with the repository, grouped by package.
	 * @param parentRepository : Parent repository of the test case.
	 * @return IUnitTestCases
	 */
	public IUnitTestCases fetchLocalTestCases(Repository parentRepository){

		try{
			// Load repository test case without values.
			parentRepository.loadFilteredTestCases(null);
			// loadFilteredTestCases fills the repository's own list, which is then cleared for
			// reuse. The clone keeps the loaded cases so deletion checks can still see them.
			IUnitTestCases originalRepositoryTestCases = (IUnitTestCases) parentRepository.getTestCases().clone();
			parentRepository.getTestCases().clear();

			IUnitTestCases workspaceTestCasesList = new IUnitTestCases(parentRepository);

			IProject project = getProject();
			IFolder testcasesFolder = project.getFolder("testcases");
			IFolder testcaseSubFolder = project.getFolder("testcases");
			String packageName;

			List<IPackageFragment> packageList = listIUnitPackages();

			for (int i = 0; i < packageList.size(); i++) {
				IPackageFragment packageFragment = packageList.get(i);
				packageName = getPackageName(packageFragment);
				if(!"".equals(packageFragment.getElementName())){
					testcaseSubFolder = testcasesFolder.getFolder(packageName);
				}

				// Adding new package test case
				boolean isNew = true;
				// The package entry (level 1) is added to the result only when its first
				// qualifying class is found, so packages with nothing to list never appear. Each
				// class (level 2) is added both under its package and flat in the result, right
				// after the package entry.
				IUnitTestCase packageTestCase = new IUnitTestCase(parentRepository);
				packageTestCase.setName(packageName);
				packageTestCase.setLevel(1);
				List<String> classNameList = getClassesInsideSelectedPackage(packageFragment, false);

				for (int j = 0; j < classNameList.size(); j++) {

					String className = classNameList.get(j);
					IUnitTestCase classTestCase = new IUnitTestCase(parentRepository);
					boolean isSynchronized = checkTestCaseSyncStatus(testcaseSubFolder, className, classTestCase, originalRepositoryTestCases);

					if(isSynchronized){

						// Adding new package to list on first record.
						if(isNew){
							workspaceTestCasesList.add(packageTestCase);
							isNew = false;
						}

						// Adding value to objects.
						classTestCase.setName(className);
						classTestCase.setLevel(2);
						packageTestCase.getJunitTestCases().add(classTestCase);

						// Adding new test case to list.
						workspaceTestCasesList.add(classTestCase);
					}
				}
			}

			return workspaceTestCasesList;

		}catch(Exception err){
			MessageManager.addException(err);
		}
		return null;
	}

	/**
	 * It fetches all local test cases whose parent object matches the selected object name, type and library.
	 * @param parentRepository : Parent repository of the test case.
	 * @param connectedRepository : Object Repository.
	 * @return IUnitTestCases
	 */
	public IUnitTestCases fetchLocalTestCases(Repository parentRepository, Repository connectedRepository){

		try{

			IUnitTestCases workspaceTestCasesList = new IUnitTestCases(parentRepository);

			IProject project = getProject();
			IFolder testcasesFolder = project.getFolder("testcases");
			IFolder testcaseSubFolder = project.getFolder("testcases");
			String packageName;

			List<IPackageFragment> packageList = listIUnitPackages();

			for (int i = 0; i < packageList.size(); i++) {

				IPackageFragment packageFragment = packageList.get(i);
				packageName = getPackageName(packageFragment);

				// This method compares with getPackageName's "(default package)" label. The
				// sibling methods compare the raw element name with "". In every case the
				// subfolder is named by the full dotted package name as one segment, not one
				// folder per segment.
				if(!"(default package)".equals(packageName)){
					testcaseSubFolder = testcasesFolder.getFolder(packageName);
				}

				ICompilationUnit[] compList = packageFragment.getCompilationUnits();

				for (ICompilationUnit element : compList) {

					String className = getQualifiedClassName(element, false);
					String testCaseFileName = className.replace(JAVA_EXT, XML_EXT);					
					IUnitTestCase testCase = readTestCaseXMLFile(testcaseSubFolder.getFile(testCaseFileName), parentRepository);

					// Only cases with an empty sync status qualify. The parent object must also
					// match the selected object on name, library and type, the same test as
					// isQualifiedTestCase.
					if(testCase != null && "".equals(testCase.getSyncStatus())){
						IUnitObject parentObject = testCase.getParentObject();
						IUnitObject selectObj = connectedRepository.getSelectedObject();

						if(parentObject != null  &&  parentObject.getName().equals(selectObj.getName()) && parentObject.getObjectLibrary().equals(selectObj.getObjectLibrary())
								&& parentObject.getObjectType().equals(selectObj.getObjectType())){

							IUnitTestClass testClass = new IUnitTestClass(element);
							testCase.setAdditionalInfo(new TestCaseAdditionalInfo(testClass));
							testCase.setName(testCase.getName());
							testCase.setProjectName(project.getName());
							testCase.setPackageName(packageName);

							workspaceTestCasesList.add(testCase);
						}
					}
				}
			}

			return workspaceTestCasesList;

		}catch(Exception err){
			MessageManager.addException(err);
		}
		return null;
	}

	/**
	 * It fetches the repository test cases not available locally, grouped under an imported tests package.
	 * @param parentRepository Repository object
	 * @return {@link IUnitTestCases}
	 */
	public IUnitTestCases fetchRepositoryTestCases(Repository parentRepository){

		// Load repository test case without values.
		parentRepository.loadFilteredTestCases(null);
		// This is the list loaded into the repository now. findQualifiedTestCases replaces the
		// repository's list with a new one, so after that call this variable no longer equals
		// parentRepository.getTestCases().
		IUnitTestCases repositoryTestCasesList = parentRepository.getTestCases();

		IProject project = getProject();
		IFolder testcasesFolder = project.getFolder("testcases");
		IFolder testcaseSubFolder = project.getFolder("testcases");

		List<IPackageFragment> packageList = listIUnitPackages();
		List<Integer> localIdentifierList = new ArrayList<>();

		for (int i = 0; i < packageList.size(); i++) {
			IPackageFragment packageFragment = packageList.get(i);

			if(!"".equals(packageFragment.getElementName())){
				testcaseSubFolder = testcasesFolder.getFolder(packageFragment.getElementName());
			}

			List<String> classNameList = getClassesInsideSelectedPackage(packageFragment, false);

			for (String className : classNameList) {

				String testCaseFileName = className.replace(JAVA_EXT, XML_EXT);

				if(testcaseSubFolder.exists() && testcaseSubFolder.getFile(testCaseFileName).exists()){
					String testCaseFilePath = testcaseSubFolder.getFile(testCaseFileName).getLocation().toOSString();

					int identifier = IUnitProjectXMLUtils.getTestCaseIdentifier(testCaseFilePath);
					// Local identifiers are collected only for cases still present in the
					// repository. Repository cases whose identifier is not collected are offered
					// for import.
					if(!isTestCaseDeleted(repositoryTestCasesList, className, identifier)){
						localIdentifierList.add(IUnitProjectXMLUtils.getTestCaseIdentifier(testCaseFilePath));
					}
				}
			}
		}

		// Getting Qualified test cases (test cases whose identifier is not found in local will be consider for import test case list).
		findQualifiedTestCases(repositoryTestCasesList, localIdentifierList);

		// If test cases are found then create a package like test cases.
		if(parentRepository.getTestCases().count() > 0){
			// The package entry is inserted at index 0 of the qualified list. Example: repository
			// "DEMO" gives "demo.repository.imported.tests".
			IUnitTestCase packageTestCase = new IUnitTestCase(parentRepository);
			// Setting package test case name repositoryName.repository.imported.tests
			String packageName = parentRepository.getName().toLowerCase()+".repository.imported.tests";
			packageTestCase.setName(packageName);
			packageTestCase.setLevel(1);
			packageTestCase.setJunitTestCases((IUnitTestCases) parentRepository.getTestCases().clone());
			parentRepository.getTestCases().insert(0, packageTestCase);
		}

		return parentRepository.getTestCases();
	}

	/**
	 * It finds qualified test cases from the list to consider for use in Eclipse.
	 * @param repositoryTestCasesList {@link IUnitTestCases} : Repository model.
	 * @param localIdentifierList List<Integer>
	 */
	private static void findQualifiedTestCases(IUnitTestCases repositoryTestCasesList, List<Integer> localIdentifierList) {

		// Duplicate identifiers are matched with List.contains, so a repository case is excluded
		// if any local file carries its identifier. Only qualifying cases are fully read (readAll
		// and base result), which keeps the others unloaded.
		IUnitTestCases qualifiedTestCaseList = new IUnitTestCases(repositoryTestCasesList.getParentRepository());

		for (int i = 0; i < repositoryTestCasesList.count(); i++) {
			IUnitTestCase testCase = repositoryTestCasesList.get(i);
			if(!localIdentifierList.contains(testCase.getIdentifier())){
				qualifiedTestCaseList.add(testCase);
			}
		}

		for (int i = 0; i < qualifiedTestCaseList.count(); i++) {
			IUnitTestCase testCase = qualifiedTestCaseList.get(i);
			testCase.readAll();
			testCase.getBaseResult().read();
			testCase.setLevel(2);
		}
		// Replaces the parent repository's test case list, so the caller must read it from the
		// repository again.
		repositoryTestCasesList.getParentRepository().setTestCases(qualifiedTestCaseList);
	}

	/**
	 * It fetches the local test cases modified compared to the linked repository test cases.
	 * <ul>
	 * <li>Calls: {@link IUnitProject#isModified(IUnitTestCase, IUnitTestCase)}, {@link IUnitProject#checkTestCaseSyncStatus(IFolder, String, IUnitTestCase)}. 
	 * </ul>
	 * @param parentRepository Repository model.
	 * @param storageTestCases Linked repository test cases by identifier.
	 * @return IUnitTestCases : List if test cases that are modified.
	 */
	public IUnitTestCases fetchModifiedTestCases(Repository parentRepository, Map<Integer, IUnitTestCase> storageTestCases){

		try{

			// Load repository test case without values.
			parentRepository.loadFilteredTestCases(null);
			// Same pattern as fetchLocalTestCases: the clone keeps the loaded list for the
			// deletion check after the repository list is cleared.
			IUnitTestCases repositoryTestCasesList = (IUnitTestCases) parentRepository.getTestCases().clone();

			// Clearing list
			parentRepository.getTestCases().clear();

			IProject project = getProject();

			IFolder testcasesFolder = project.getFolder("testcases");
			IFolder testcaseSubFolder = project.getFolder("testcases");

			List<Integer> testCaseIdentifierList = parentRepository.getTestCasesList();

			IUnitTestCases modifiedTestCasesList = new IUnitTestCases(parentRepository);
			String packageName;
			List<IPackageFragment> packageList = listIUnitPackages();

			for (int i = 0; i < packageList.size(); i++) {
				IPackageFragment packageFragment = packageList.get(i);
				packageName = getPackageName(packageFragment);

				if(!"".equals(packageFragment.getElementName())){
					testcaseSubFolder = testcasesFolder.getFolder(packageName);
				}

				// Adding new package test case
				boolean isNew = true;
				IUnitTestCase packageTestCase = new IUnitTestCase(parentRepository);
				packageTestCase.setName(packageName);
				packageTestCase.setLevel(1);

				List<String> classNameList = getClassesInsideSelectedPackage(packageFragment, false);

				for (int j = 0; j < classNameList.size(); j++) {

					String className = classNameList.get(j);
					IUnitTestCase classTestCase = new IUnitTestCase(parentRepository);

					boolean isSynchronized = checkTestCaseSyncStatus(testcaseSubFolder, className, classTestCase);

					// A candidate must be marked synchronized (or have no file), have an
					// identifier known to the repository, and not be deleted there. Only then is
					// its content compared.
					if(isSynchronized && testCaseIdentifierList.contains(classTestCase.getIdentifier())
							&& !isTestCaseDeleted(repositoryTestCasesList, className, classTestCase.getIdentifier())){

						// Checking whether it is modified or not.
						boolean isModified = isModified(classTestCase, storageTestCases.get(classTestCase.getIdentifier()));
						if(isModified){

							// Adding new package to list on first record.
							if(isNew){
								modifiedTestCasesList.add(packageTestCase);
								isNew = false;
							}

							classTestCase.setName(className);
							classTestCase.setLevel(2);
							classTestCase.setPackageName(packageTestCase.getName());
							// "C" is the status that isModified treats as modified without any
							// comparison.
							classTestCase.setSyncStatus("C");

							// Adding value to objects.
							packageTestCase.getJunitTestCases().add(classTestCase);

							// Adding new test case to list.
							modifiedTestCasesList.add(classTestCase);
						}
					}
				}
			}
			return modifiedTestCasesList;

		}catch(Exception err){
			MessageManager.addException(err);
		}
		return null;
	}


	/**
	 * It checks whether test case is modified or not made any changes to them.
	 * @param fileTestCase Test Case file test case model.
	 * @param repositoryTestCase Repository test case model.
	 * @return
	 */
	private boolean isModified(IUnitTestCase fileTestCase, IUnitTestCase repositoryTestCase) {

		// A "C" sync status short-circuits, so the XML comparison only runs for other statuses.
		Repository repository = fileTestCase.getParentRepository();
		if("C".equals(fileTestCase.getSyncStatus()) || 
				checkTestCaseRepStatus(repository, fileTestCase, repositoryTestCase)){	
			return true;
		}
		return false;
	}

	/**
	 * It fetches test cases those were linked to repository when import was done.
	 * @param parentRepository Repository model.
	 * @return
	 */
	public Map<Integer, IUnitTestCase> fetchLinkedTestCases(Repository parentRepository){

		// Load repository test case without values.
		parentRepository.loadFilteredTestCases(null);
		// Each case is fully read, including its base result, because checkTestCaseRepStatus
		// compares parameters and steps that a filtered load does not hold.
		IUnitTestCases repositoryTestCasesList = parentRepository.getTestCases();

		// Loading base results for each test case.
		for (int i = 0; i < repositoryTestCasesList.count(); i++) {
			repositoryTestCasesList.get(i).readAll();
			repositoryTestCasesList.get(i).getBaseResult().read();
			repositoryTestCasesList.get(i).setLevel(2);
		}

		// Creation of map test case identifier and TestCase.
		return createLinkedTestCaseMap(repositoryTestCasesList);
	}

	/**
	 * It checks whether test case is modified or not made any changes to them.
	 * @param repository Repository model.
	 * @param fileTestCase Test Case file test case model.
	 * @param repositoryTestCase Repository test case model.
	 * @return boolean 
	 */
	public boolean checkTestCaseRepStatus(Repository repository, IUnitTestCase fileTestCase, IUnitTestCase repositoryTestCase){
		// The file is parsed again in "I" mode into repository.getTestCase(). That replaces the
		// repository's current test case.
		try{	

			// Updated Status For repository test case.
			TestCaseXMLContentParser xmlParser = new TestCaseXMLContentParser(repository,false,"I");
			XMLUtils.loadXmlDocument(fileTestCase.getTestCaseFilePath(), xmlParser, true);
			IUnitTestCase fTestCase = repository.getTestCase();

			// The repository case name is capitalized in place first, so that the comparison
			// matches the capitalized local class name. This changes the passed model.
			repositoryTestCase.setName(IUnitTestClass.capitalizeClassName(repositoryTestCase.getName()));

			// Checking for equals operation.
			if(!fTestCase.checkEquals(repositoryTestCase)){
				return true;
			}

			// Parameter FieldValidation
			IUnitParameters parametersOfFileTestCase = fTestCase.getParentProcedure().getParameters();
			// Parameters are compared by position, so the repository procedure must list them in
			// the same order. "Returned Value" and its indexed forms such as "Returned Value[1]"
			// are skipped.
			for (int i = 0; i < parametersOfFileTestCase.count(); i++) {
				IUnitParameter fTestCaseParam = parametersOfFileTestCase.get(i);

				// If parameter name is return then don't consider for checking equals operations.
				if("Returned Value".equals(fTestCaseParam.getName()) || fTestCaseParam.getName().contains("Returned Value[")){
					continue;
				}
				// The index comes from the file's parameter list, so a difference in order counts
				// as a modification.
				IUnitParameter repositoryTestCaseParam = repositoryTestCase.getParentProcedure().getParameters().get(i);
				if(!fTestCaseParam.checkEquals(repositoryTestCaseParam)){
					return true;
				}
			}

			// BeforeSteps FieldValidation
			for (int i = 0; i<fileTestCase.getBeforeSteps().count(); i++) 
			{
				IUnitStep fTestCaseBeforeSteps = fileTestCase.getBeforeSteps().get(i);
				if(!fTestCaseBeforeSteps.checkEquals(repositoryTestCase.getBeforeSteps().get(i))){
					return true;
				}
			}

			// AfterSteps FieldValidation
			for (int i = 0; i<fileTestCase.getAfterSteps().count(); i++) 
			{
				IUnitStep fTestCaseAfterSteps = fileTestCase.getAfterSteps().get(i);
				if(!fTestCaseAfterSteps.checkEquals(repositoryTestCase.getAfterSteps().get(i))){
					return true;
				}
			}

			return false;


		}catch(Exception err){
			MessageManager.addException(err);
			// Any failure during the comparison, including a missing repository case, is reported
			// as modified. This errs toward listing the case.
			return true;
		}
	}

	/**
	 * It creates map of test case identifier and test case model.
	 * @param repositoryTestCasesList
	 * @return
	 */
	public Map<Integer, IUnitTestCase> createLinkedTestCaseMap(IUnitTestCases repositoryTestCasesList){

		Map<Integer, IUnitTestCase> linkedMap = new HashMap<>();
		for (int i = 0; i < repositoryTestCasesList.count(); i++) {
			IUnitTestCase testCase = repositoryTestCasesList.get(i);
			// If two cases share an identifier, the later one in the list replaces the earlier
			// one.
			linkedMap.put(testCase.getIdentifier(), testCase);
		}
		return linkedMap;
	}

	/**
	 * It checks the synchronization status of the local test cases and the valid identifier present.
	 * <ul>
	 * <li>Calls: {@link IUnitProject#checkTestCaseSyncStatus(IFolder, String, IUnitTestCase)}, {@link IUnitProject#isTestCaseDeleted( IUnitTestCases, String, int)}
	 * </ul>
	 * @param localTestCaseFolder
	 * @param className
	 * @param iUnitTestCase
	 * @param repositoryTestCasesList
	 * @return
	 */
	public boolean checkTestCaseSyncStatus(IFolder localTestCaseFolder, String className,  IUnitTestCase iUnitTestCase, IUnitTestCases repositoryTestCasesList){

		// Checking status for adding to new local test case.
		boolean isSynchronized = !checkTestCaseSyncStatus(localTestCaseFolder, className, iUnitTestCase);
		// This variant returns true when the case should be listed as local. That happens when its
		// XML file exists and is reported unsynchronized, or when it is marked synchronized but
		// its name is gone from the repository list. In the second case the identifier is reset to
		// 0, so it is handled as a new test case.
		if(!isSynchronized){
			if(isTestCaseDeleted(repositoryTestCasesList, className, iUnitTestCase.getIdentifier())){
				iUnitTestCase.setIdentifier(0);
				isSynchronized = true;
			}
		}
		return isSynchronized;
	}

	/**
	 * It checks the synchronization status of the local test case file.
	 * Returns true if the test case file doesn't exist.
	 * @param localTestCaseFolder
	 * @param className
	 * @param 	iUnitTestCase
	 * @return	boolean
	 */
	public boolean checkTestCaseSyncStatus(IFolder localTestCaseFolder, String className,  IUnitTestCase iUnitTestCase){

		// Returns true when the XML file is missing, so a class without a test case file counts as
		// synchronized here. When the file exists, its absolute OS path is stored on the model
		// before the sync check reads it.
		boolean isSynchronized = true;

		String testCaseFileName = className.replace(".java", ".xml");

		if(localTestCaseFolder.exists() && localTestCaseFolder.getFile(testCaseFileName).exists()){

			String testCaseFilePath = localTestCaseFolder.getFile(testCaseFileName).getLocation().toOSString();
			
			iUnitTestCase.setTestCaseFilePath(testCaseFilePath);

			isSynchronized = IUnitProjectXMLUtils.isTestCaseSynchronized(testCaseFilePath, iUnitTestCase);
		}
		return isSynchronized;
	}

	/**
	 * It checks whether that test case had deleted from repository or no.
	 * @param identifier
	 * @param repositoryTestCasesList
	 * @param className
	 * @return boolean
	 */
	public boolean isTestCaseDeleted(IUnitTestCases repositoryTestCasesList, String className, int identifier){

		// A test case with an identifier is deleted when its name is not found in the repository list.
		boolean isTestCaseDeleted = false;

		// The class name must contain ".java". Otherwise indexOf returns -1 and substring throws.
		// Names from getClassesInsideSelectedPackage with convertToUpperCase false keep the
		// extension, so they meet this. Example: "testB02.java" is looked up as "testB02".
		String className1 = className.substring(0, className.indexOf(".java"));

		// A test case with identifier 0 or below is never reported as deleted, whatever the
		// repository list holds.
		if(identifier > 0){
			int index = repositoryTestCasesList.getIndexByName(className1);
			if(index < 0){
				isTestCaseDeleted = true;
			}
		}
		return isTestCaseDeleted;
	}

	/**
	 * It updates test case attributes on test cases those are been commit or import to eclipse environment from repository.
	 * <ul>
	 * <li>calls: {@link IUnitProject#getProject()}, {@link IUnitProjectXMLUtils#addTestCaseSyncAttributes(String, IUnitTestCase)}</li>
	 * </ul>
	 * @param testCaseFilePath File path of tes case.
	 * @param iUnitTestCase Test case model.
	 */
	public void updateTestCaseAttributes(String testCaseFilePath, IUnitTestCase iUnitTestCase){

		try{
			IProject project = getProject();

			// Updating test case properties.
			IUnitProjectXMLUtils.addTestCaseSyncAttributes(testCaseFilePath, iUnitTestCase);
			// Refreshing test case file.
			IFile testCaseFile = project.getFile(testCaseFilePath);
			testCaseFile.refreshLocal(IResource.DEPTH_INFINITE, null);

		}catch(Exception err){
			MessageManager.addException(err);
		}
	}


	/**
	 * It creates the IFS folder with path specified in database_config.xml.<br>
	 * If mentioned folder is missing in ifs directory.
	 * @param codeCovLocation String
	 * @param connector {@link RepositoryConnector}
	 * @return boolean : true if created successfully.
	 */
	public boolean createCodeCovIFSDir(String codeCovLocation, RepositoryConnector connector){
		// The stored path is replaced before the check, so a missing coverage object clears the
		// value just passed in.
		codeCovReportPath=codeCovLocation;
		return createCodeCovIFSDir(connector);
	}

	/**
	 * It creates the IFS folder with path specified in database_config.xml.<br>
	 * If mentioned folder is missing in ifs directory.
	 * @param connector {@link RepositoryConnector}
	 * @return boolean : true if created successfully.
	 */
	public boolean createCodeCovIFSDir(RepositoryConnector connector){

		// When the coverage object is absent, the path is cleared and false is returned.
		// createProject then records no coverage path in the config.
		if(	connector.isCodeCovObjectExists()){

			return connector.createIfsFolder(codeCovReportPath);

		}else{
			// If the code coverage object doesn't exist,
			// don't keep the code coverage report path in the database_config.xml.
			codeCovReportPath=null;
		}
		return false;
	}

	/**
	 * Refreshes the folder
	 * @param folder
	 * @throws CoreException
	 */
	public void refreshFolder(IFolder folder) throws CoreException {
		folder.refreshLocal(IResource.DEPTH_INFINITE, null);
	}

	/**
	 * Refreshes the file
	 * @param file
	 * @throws CoreException
	 */
	void refreshFile(IFile file) throws CoreException {
		file.refreshLocal(IResource.DEPTH_INFINITE, null);
	}

	/**
	 * Getter for code coverage report path
	 * @return String
	 */
	public String getCodeCovReportLocation(){
		return codeCovReportPath;
	}

	/**
	 * Setter for code coverage report location
	 * @param codeCovReportLocation String
	 */
	public void setCodeCovReportLocation(String codeCovReportLocation){
		this.codeCovReportPath=codeCovReportLocation;
	}


	/**
	 * Rewrites only the "repository" part of the config file. Always returns true.
	 */
	public boolean updateRepository(Repository repository) {
		
		DatabaseConfigXMLContentProvider configXMLContentProvider = new DatabaseConfigXMLContentProvider(repository);
		
		XMLUtility.updateXmlDocument(IUnitProjectUtils.getDatabaseConfigFilePath(object), configXMLContentProvider, "repository");
		
		return true;
	}


	/**
	 * True only for an iUnit project whose config has a non-empty code coverage path.
	 */
	public boolean codeCoverageSelected() {

		// Reading Project selectedProject
		IProject project = IUnitProjectUtils.getIProject(object);

		if (project!=null && isConfigFileExist()){

			// Build model reading configuration for selectedProject
			DatabaseConfigModel configModel = getDatabaseConfigModel();

			String codeCoveragePath = configModel.getCodeCovPath();
			if(codeCoveragePath!=null && codeCoveragePath.length() > 0){
				return true;
			}
			return false;
		}

		return false;
	}


	/**
	 * Creates a repository named after the current selected project.
	 * @return
	 */
	public Repository getLocalProjectRepository() {
		
		IProject project = getProject();
		// Only the name is set, and it is taken from the current project.
		Repository localRepository = new Repository();
		localRepository.setName(project.getName());		
		return localRepository;
	}

	
	public void readExternalLibraries(Repository repo) {
		readExternalLibraries(repo,false);
	}
	
	
	public void readExternalLibraries(Repository repo, boolean delLibNode) {
		// Reading Project selectedProject
		IProject project = IUnitProjectUtils.getIProject(object);

		IFile databaseConfigFile = project.getFile("config/database_config.xml");

		// If database_config file exists, retrieve information
		if (databaseConfigFile.exists()){

			IUnitProjectXMLUtils.readExternalLibraries(databaseConfigFile.getLocation().toOSString(),repo,delLibNode);
			
		}
		
	}
	
	public boolean saveExternalLibraries(Repository repo) {
		try {
			IProject project = IUnitProjectUtils.getIProject(object);

			IFile databaseConfigFile = project.getFile("config/database_config.xml");

			// If config file doesn't exists return false
			if (!databaseConfigFile.exists()){ 
				
				return false;
			}
			
			boolean val =  IUnitProjectXMLUtils.addExternalLibraries(databaseConfigFile.getLocation().toOSString(),repo);

			// Refreshing the config file
			databaseConfigFile.refreshLocal(IResource.DEPTH_INFINITE, null);
			
			return val;
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return false;
		
	}
	
	public boolean isExternalLibraryAdded() {
		
		IProject project = IUnitProjectUtils.getIProject(object);
		IFile databaseConfigFile = project.getFile("config/database_config.xml");
		if (databaseConfigFile.exists()){
		
			return  IUnitProjectXMLUtils.isExtLibAdded(databaseConfigFile.getLocation().toOSString());
			
		}
		return false;
	}
	
	public void removeExternalLibraries() {
		
		IProject project = IUnitProjectUtils.getIProject(object);
		IFile databaseConfigFile = project.getFile("config/database_config.xml");
		if (databaseConfigFile.exists()){
		
			  IUnitProjectXMLUtils.removeExtLibNode(databaseConfigFile.getLocation().toOSString());
			
		}
	}
	
	
	
	/**
	 * The key is stored again only when the config file exists. Library sync runs either way.
	 */
	public boolean updateProjectConfiguration(DatabaseConfigModel configModel, boolean syncLib, URL bundleURL) {
	
		try{
			// Reading Project selectedProject
			IProject project = IUnitProjectUtils.getIProject(object);

			IFile databaseConfigFile = project.getFile("config/database_config.xml");

			// If database_config file exists, update database_config.xml with user provided details on UI.
			if (databaseConfigFile.exists()){

				IUnitProjectXMLUtils.updateProjectConfigXml(databaseConfigFile.getLocation().toOSString(), configModel);

				// Refreshing database_config.xml file
				refreshFile(databaseConfigFile);
				
				// Saving the encrypted key code
				storeKey(project);
			}

			if(syncLib) {
			String toFilePath = "lib" + File.separator + "iunit.utilities.jar";
			IFile jarFile = project.getFile(toFilePath);
			// The old jar must be removed because addJarFile creates without force and fails on an
			// existing file. The refresh in between lets the workspace register the deletion.
			jarFile.delete(true, null);
			
			IFolder libFolder = project.getFolder("lib");
			refreshFolder(libFolder);
			addJarFile(new String[] {"iunit.utilities.jar"}, project, bundleURL);
			}
			
			return true;
		}catch(Exception err){
			MessageManager.addException(err);
		}
		return false;
	}

	
	public void loadLocalTestCaseForExternalObject(Repository selectedRepository) {
		
		try {

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		// Get all projects in the workspace
		IProject[] projects = root.getProjects();
		// Loop over all projects
		
		selectedRepository.getLocalTestCases().clear();
		
		
		for (IProject project : projects) {
			// The object field is reassigned for each workspace project. After this method
			// returns, this instance points at the last project iterated, not the one it pointed
			// at before the call.
			object = project;
			// isOpen is tested first so that hasNature, which fails on a closed project, is only
			// reached for open ones.
			if(project.isOpen() && project.hasNature("com.valmera.iunit.base.core.ui.iunitproject")) {
				
				if(isConfigFileExist()){			
					// Reading database configuration file
					
					DatabaseConfigModel configModel = getDatabaseConfigModel();
					Repository parentObjectRepo = configModel.getRepository();
					
					if(parentObjectRepo != null && parentObjectRepo.getSelectedVersionRepository() != null) {
						parentObjectRepo = parentObjectRepo.getSelectedVersionRepository();
					}
					
					// A project without a repository in its config gets a new blank Repository
					// added on every pass. A known repository is added only when its identifier is
					// not yet in the list.
					if(parentObjectRepo == null) {
						parentObjectRepo = new Repository();
						selectedRepository.getRepositories().add(parentObjectRepo);
					}else {
						int index = selectedRepository.getRepositories().getIndexByID(parentObjectRepo.getIdentifier());
						if(index == -1) {
							selectedRepository.getRepositories().add(parentObjectRepo);
						}
					}
					
					// Fetching local test cases.
					IUnitTestCases localProjectTestCases = fetchLocalTestCases(parentObjectRepo, selectedRepository);
					
					selectedRepository.getLocalTestCases().getList().addAll(localProjectTestCases.getList());
				}
			
			}
		}
		} catch (CoreException err) {
			MessageManager.addException(err);
		}
		
	}
	
	/**
	 * This function load all package and all testcases from testcases folders
	 * without applying any filter 
	 * @param selectedRepository
	 */
	
	public void loadAllTestCases(Repository selectedRepository) {
		
			// Getting Project
			IProject project = getProject();

			IFolder testcasesFolder = project.getFolder("testcases");
			IFolder testcaseSubFolder = project.getFolder("testcases");
			String packageName;
			// Identifiers are numbered from 1 across all packages and assigned again on every
			// load, so they are positions rather than stored identifiers.
			int identifier = 1;
			selectedRepository.getTestCases().clear();
			List<IPackageFragment> packageList = listIUnitPackages();
			for (int i = 0; i < packageList.size(); i++) {
				IPackageFragment packageFragment = packageList.get(i);
				packageName = getPackageName(packageFragment);
				if(!"".equals(packageFragment.getElementName())){
					testcaseSubFolder = testcasesFolder.getFolder(packageName);
				}

				// Each package has its own try, so one failing package does not stop the others.
				try {
					
					if(packageFragment != null) {
						ICompilationUnit[] compList = packageFragment.getCompilationUnits();
						for (ICompilationUnit element : compList) {				
							String className = element.getElementName();
							// The raw element name is used here, so "X_1.java" looks for
							// "X_1.xml", unlike getQualifiedClassName with uppercase.
							String testCaseFileName = className.replace(".java", ".xml");					
							IUnitTestCase testCase = readTestCaseXMLFile(testcaseSubFolder.getFile(testCaseFileName), selectedRepository);
							if(testCase != null){
								
								IUnitTestClass testClass = new IUnitTestClass(element);
								testCase.setAdditionalInfo(new TestCaseAdditionalInfo(testClass));
								testCase.setPackageName(packageName);
								testCase.setIdentifier(identifier++);
								selectedRepository.getTestCases().add(testCase);
							}
						}
					}
				} catch (Exception err) {
					MessageManager.addException(err);
				}
			}		
	
			
	}
	
	/**
	 * This function load all package and all testsuites from testsuites folders
	 * without applying any filter 
	 * @param selectedRepository
	 */
	
	public void loadAllTestSuites(Repository selectedRepository) {
		
		// Getting Project
		IProject project = getProject();

		// Test suites come from a "testsuites" folder, organised by package like "testcases".
		IFolder testcasesFolder = project.getFolder("testsuites");
		IFolder testcaseSubFolder = project.getFolder("testsuites");
		String packageName;
		int identifier = 1;
		selectedRepository.getTestSuites().clear();
		List<IPackageFragment> packageList = listIUnitPackages();
		for (int i = 0; i < packageList.size(); i++) {
			IPackageFragment packageFragment = packageList.get(i);
			packageName = getPackageName(packageFragment);
			if(!"".equals(packageFragment.getElementName())){
				testcaseSubFolder = testcasesFolder.getFolder(packageName);
			}

			try {
				
				ICompilationUnit[] compList = packageFragment.getCompilationUnits();
				for (ICompilationUnit element : compList) {				
					String className = element.getElementName();
					String testCaseFileName = className.replace(".java", ".xml");					
					IFile testSuiteFile = testcaseSubFolder.getFile(testCaseFileName);
					if( testSuiteFile.exists() ) {
					IUnitTestSuite testSuite = readTestSuiteXMLFile(testSuiteFile, selectedRepository);
						if(testSuite != null){
							
							IUnitTestSuiteClass testSuiteSuiteClass = new IUnitTestSuiteClass(element);
							testSuite.setIdentifier(identifier++);
							testSuite.setPackageName(packageName);
							testSuite.setAdditionalInfo(new TestCaseAdditionalInfo(testSuiteSuiteClass));
							selectedRepository.getTestSuites().add(testSuite);
						}
					}
				}
			} catch (Exception err) {
				MessageManager.addException(err);
			}
		}		

		
}
	
	/**
	 * A fresh Repository is used so that parsing does not replace the test case of a caller's
	 * repository.
	 */
	public IUnitTestCase readTestCaseXMLFile(IFile testCaseXMLFileToRead) {
		
		return readTestCaseXMLFile(testCaseXMLFileToRead, new Repository());
	}
	
	/**
	 * Returns null when the file is missing or cannot be parsed. Otherwise it returns the test
	 * case the parser placed in the given repository.
	 */
	public IUnitTestCase readTestCaseXMLFile(IFile testCaseXMLFileToRead, Repository repository) {
		
		try {
			if (testCaseXMLFileToRead.exists()) {
				String xmlFilePath = testCaseXMLFileToRead.getLocation().toOSString();
				TestCaseXMLContentParser parser = new TestCaseXMLContentParser(repository, false);
				XMLUtils.loadXmlDocument(xmlFilePath, parser, true);			
				return repository.getTestCase();
			}
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return null;
	}
	
	/**
	 * Returns null when the file is missing or cannot be parsed.
	 */
	public IUnitTestSuite readTestSuiteXMLFile(IFile testSuiteXMLFileToRead, Repository repository) {
 	
		try {
			if (testSuiteXMLFileToRead.exists()) {
				String xmlFilePath = testSuiteXMLFileToRead.getLocation().toOSString();
				IUnitTestSuite testSuite = new IUnitTestSuite(repository);
				TestSuiteXMLContentParser parser = new TestSuiteXMLContentParser(testSuite);
				XMLUtils.loadXmlDocument(xmlFilePath, parser, true);			
				return testSuite;
			}
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		return null;
	}

	
	public List<IProject> getQualifiedProjects() throws CoreException{
		List<IProject> qualifiedProjectList = new ArrayList<>();
		
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject[] projects = root.getProjects();
		for (int i = 0; i < projects.length; i++) { 
			IProject project = projects[i];
			// isOpen is checked first, so hasNature is never called on a closed project.
			if(project.isOpen() && project.hasNature("com.valmera.iunit.base.core.ui.iunitproject")) {
				qualifiedProjectList.add(project);
			}
		}
		return qualifiedProjectList;
	}
	
	public List<IPackageFragment> getQualifiedPackages(IJavaProject javaProject) throws CoreException{
		
		List<IPackageFragment> iUnitPackageList = new ArrayList<>();
		IPackageFragment[] packages = javaProject.getPackageFragments();

		for (IPackageFragment myPackage : packages) {
			if(myPackage != null) {
				int kind = myPackage.getKind();
				if (kind == IPackageFragmentRoot.K_SOURCE) {
					iUnitPackageList.add(myPackage);
				}
			}
		}
		return iUnitPackageList;
	}
	
	/**
	 * Qualifies only with an empty sync status and a parent object equal to the selected one on
	 * name, library and type.
	 */
	public boolean isQualifiedTestCase(IFile xmlFileToRead, IUnitObject selectedObject) {
		
		IUnitTestCase returnedTestcase = readTestCaseXMLFile(xmlFileToRead);
		
		if(returnedTestcase != null && "".equals(returnedTestcase.getSyncStatus())){
			
			// Checking parent object is selected object or not.
			IUnitObject parentObject = returnedTestcase.getParentObject();
				
			if(parentObject != null && parentObject.getName().equals(selectedObject.getName()) && parentObject.getObjectLibrary().equals(selectedObject.getObjectLibrary())
					&& parentObject.getObjectType().equals(selectedObject.getObjectType())){
				return true;
			}
		}
		return false;
	}
	
	public String getName() {
		return getProject().getName();
	}
	
	/**
	 * Return the package name
	 * Default package for empty package name
	 * @param packageFragment
	 * @return String package name
	 */
	public static String getPackageName(IPackageFragment packageFragment) {
		// An empty element name is the default package. Example: "" gives "(default package)", and
		// "com.x" gives "com.x".
		String packageName = "(default package)";
  		if(!"".equals(packageFragment.getElementName())){
			packageName = packageFragment.getElementName();
		}
  		return packageName;
	}
	
}
