package com.valmera.iunit.junit.model;

import com.valmera.iunit.base.core.utils.IUnitJSONComparator;
import com.valmera.iunit.junit.xml.ConfigurationContentXMLParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Resolves a test case's files inside the project folder, runs it on the server, and keeps the
 * pass flag and trace from the last evaluation.
 */
public class ResourceManager {
	private static final String SOURCE_FOLDER = "src";
	private static final String RESOURCE_FOLDER = "resources";
	private static final String TEST_CASES_FOLDER = "testcases";
	private static final String CONFIG_FOLDER = "config";
	private static final String MOCK_TEST_CASES_FOLDER = "mockTestCases";
	private static final String GENERATED_SOURCES_FOLDER = "generated_sources";

	private static final String INPUT_FILE_SUFFIX = "_input.xml";
	private static final String EXPECTED_FILE_SUFFIX = "_expected.xml";
	private static final String COMPARE_FILE_SUFFIX = "_compare.xml";
	private static final String ACTUAL_FILE_SUFFIX = "_actual.xml";
	private static final String TRACE_FILE_SUFFIX = "_trace.xml";
	private static final String ERROR_PROJECT = "An Error Occured while generating IProject";
	
	private final String filename;
	private String packageName;
	private final String projectUrl;
	
	private String server;
	private String instance;
	private int errorCode;
	private String errorMessage;
	private boolean isPass;
	private List<String> traceList = new ArrayList<String>();
	private String resultProject;

	/**
	 * @param filename
	 * @param inputXMLFilePath
	 */
	public ResourceManager(String filename, String inputXMLFilePath) {
		super();
		// Keeps only the text after the last dot, e.g. "a.b.Test" gives "Test"; with no dot the
		// whole name is kept.
		this.filename = getFileName(filename);
		this.projectUrl = getProjectUrl(inputXMLFilePath);
		this.packageName = getPackageName(inputXMLFilePath );
		this.getConfiguration();
	}

	/**
	 * This Method is used to Get the part of the name after the last dot.
	 * @return
	 */
	private String getFileName(String filename) {
		int lastDotIndex = filename.lastIndexOf('.');
		return filename.substring(lastDotIndex + 1);
	}

	/**
	 * This Method is used to Get project's Path from complete Path.
	 * @return
	 */
	private String getProjectUrl(String inputXMLFilePath) {
		File projectFile = new File(inputXMLFilePath);
		String absolutePath = projectFile.getAbsolutePath();
		// The absolute path must contain the folder "testcases" between the platform's separators;
		// otherwise the index is -1 and substring throws.
		int index = absolutePath.indexOf(File.separator + TEST_CASES_FOLDER + File.separator);
		return absolutePath.substring(0, index);
	}
	
	/**
	 * This Method is used to Get Project's name from complete Path.
	 * @return
	 */
	public String getProjectName() {
		// Last path segment, e.g. "C:\ws\Proj" gives "Proj".
		return projectUrl.substring(projectUrl.lastIndexOf(File.separator) + 1);
	}

	/**
	 * This Method is used to constructs the file path based on the parameters passed to it.
	 * @param folder The folder in which the file is located.
	 * @param parts The parts of the file path.
	 * @return The constructed file path, or an empty string if the file does not exist.
	 */
	private String constructFilePath(String folder, String... parts) {
		File filePath;

		// Config files sit directly under config; other folders are nested by package, with dots
		// turned into slashes only under src.
		if (folder.equalsIgnoreCase(CONFIG_FOLDER)) {
			filePath = new File(projectUrl, folder + "/" + String.join("/", parts));	
		} else {
			filePath = new File(projectUrl,
							folder + "/" + (folder.equalsIgnoreCase(SOURCE_FOLDER) ? packageName.replace(".", "/") : packageName) + "/" + String.join("/", parts));
		}
		if (filePath.exists()) {
			return filePath.getPath();
		}
		// An empty string, not null, marks a missing file, so callers still get a map entry for
		// it.
		return "";
	}

	/**
	 * This Method is used to constructs and map the file path to resource path based on their file types.
	 * @return A map where the keys represent the file types, and the values represent the file paths.
	 */
	public Map<String, String> getFilesPath() {
		// Insertion order is kept, so iteration follows the order of the puts below.
		Map<String, String> filesPath = new LinkedHashMap<>();

		filesPath.put("xmlFile", constructFilePath(TEST_CASES_FOLDER, filename + ".xml"));
		filesPath.put("javaFile", constructFilePath(SOURCE_FOLDER, filename + ".java"));
		filesPath.put("mockFile", constructFilePath(MOCK_TEST_CASES_FOLDER, filename + ".xml"));
		filesPath.put("inputFile", constructFilePath(RESOURCE_FOLDER, filename + INPUT_FILE_SUFFIX));
		filesPath.put("outputFile", constructFilePath(RESOURCE_FOLDER, filename + EXPECTED_FILE_SUFFIX));
		filesPath.put("compareFile", constructFilePath(RESOURCE_FOLDER, filename + COMPARE_FILE_SUFFIX));
		filesPath.put("actualFile", constructFilePath(RESOURCE_FOLDER, filename + ACTUAL_FILE_SUFFIX));
		filesPath.put("traceFile", constructFilePath(RESOURCE_FOLDER, filename + TRACE_FILE_SUFFIX));
		filesPath.put("configFile", constructFilePath(CONFIG_FOLDER,"database_config.xml"));
		
		// A missing folder yields the path "", whose listFiles returns null, so no entry is added.
		File mockFolder = new File(constructFilePath(MOCK_TEST_CASES_FOLDER, filename.toUpperCase().trim() + "_PRC"));
		if (mockFolder != null) {
			File[] mockFiles= mockFolder.listFiles();
			// At least two files are needed; the first listed is taken as the mock and the second
			// as the original, so the result depends on listFiles order, which the platform does
			// not fix.
			if (mockFiles != null && mockFiles.length > 1) {
				filesPath.put("mockRPGFile", constructFilePath(MOCK_TEST_CASES_FOLDER, filename.toUpperCase().trim() + "_PRC" + File.separator + mockFiles[0].getName()));
				filesPath.put("orgRPGFile", constructFilePath(MOCK_TEST_CASES_FOLDER, filename.toUpperCase().trim() + "_PRC" + File.separator + mockFiles[1].getName()));
			}
		}
		
		mockFolder = new File(constructFilePath(MOCK_TEST_CASES_FOLDER, filename.toUpperCase().trim()));
		if (mockFolder != null) {
			File[] mockFiles= mockFolder.listFiles();
			if (mockFiles != null) {	
				for (int i = 0; i < mockFiles.length; i++) {
					// Keys are indexed from zero, e.g. "mockPGMFile[0]", "mockPGMFile[1]".
					filesPath.put("mockPGMFile[" + i + "]", constructFilePath(MOCK_TEST_CASES_FOLDER, filename.toUpperCase().trim() + File.separator + mockFiles[i].getName()));
				}
			}
		}

		File generatedSourcesFolder = new File(constructFilePath(GENERATED_SOURCES_FOLDER, filename.toUpperCase().trim() + "_VAR"));
		if (generatedSourcesFolder != null) {
			File[] tagFile= generatedSourcesFolder.listFiles();
			if (tagFile != null && tagFile.length > 0) {
				filesPath.put("tagFile", constructFilePath(GENERATED_SOURCES_FOLDER, filename.toUpperCase().trim() + "_VAR" + File.separator + tagFile[0].getName()));
			}
		}
		
		return filesPath;
	}
	
	
	/**
	 * This Method is used to extract package Name from absolute path.
	 * @return package Name
	 */
	public String getPackageName(String inputXMLFilePath) {
	    // Needs at least two '/' characters, e.g. "testcases/com/acme/T.xml" gives "com/acme";
	    // backslash paths give "".
	    long count = inputXMLFilePath.chars().filter(ch -> ch == '/').count();

	    if (count > 1) {
	        int startIndex = inputXMLFilePath.indexOf("testcases/") + "testcases/".length();
	        int endIndex = inputXMLFilePath.lastIndexOf("/");
	        return startIndex <= endIndex ? inputXMLFilePath.substring(startIndex, endIndex) : "";
	    } else {
	        return "";
	    }
	}

	/**
	 * This Method is used to get configuration
	 * @return the configuration parsed from config/database_config.xml of the project.
	 */
	private Configuration getConfiguration() {
		return ConfigurationContentXMLParser.parse(projectUrl + File.separator + CONFIG_FOLDER + "/database_config.xml");
		 
	}
	
	/**
	 * This method gets actual result based on input JSON.
	 * @param inputXMLFilePath path of the test case XML file.
	 * @param testCaseName test case name.
	 * @param input input JSON.
	 * @param expectedResult Expected result JSON.
	 * @param compareJson Compare JSON.
	 * @param runIndex 
	 * @return Actual result JSON.
	 */
	public String getActualResult(String inputXMLFilePath,String testCaseName, String input, String expectedResult, String compareJson, int runIndex) {
		String packageName = getPackageName(inputXMLFilePath);
		String extractTestCaseName = getTestCaseName(testCaseName);
		
		String apiUrl = Configuration.getUrl() + IUnitAPIEntity.testCaseProject+IUnitAPIEntity.projectNameQueryParam+
				getProjectName()+
				IUnitAPIEntity.packageNameQueryParam+packageName;
		IUnitAPIMethodHandler apiClient = new IUnitAPIMethodHandler(apiUrl);
		resultProject = apiClient.sendPOSTRequest(getFilesPath());
		
		// The returned marker string is what processActualResult recognises as a project error.
		if(resultProject == null || resultProject.isEmpty()) {
			return ERROR_PROJECT;
		}
		
		// The test case id in the URL is always 1.
		apiUrl = Configuration.getUrl() + IUnitAPIEntity.testCase+1+IUnitAPIEntity.testCaseExecute+
				IUnitAPIEntity.projectNameQueryParam+resultProject+
				IUnitAPIEntity.testCaseNameQueryParam+extractTestCaseName;
		
		String jsonString= IUnitAPIEntity.getJSONBody(input, expectedResult, compareJson, runIndex);
		apiClient = new IUnitAPIMethodHandler(apiUrl);
		String actualJson = apiClient.sendPUTRequest(jsonString);
		
		// The actual file is downloaded only when execution returned some output.
		if (!actualJson.isEmpty()) {
			apiUrl = Configuration.getUrl() + IUnitAPIEntity.testCase + "filedownload"
					+ IUnitAPIEntity.projectNameQueryParam + resultProject +
					IUnitAPIEntity.testCaseNameQueryParam + extractTestCaseName;
			
			apiClient = new IUnitAPIMethodHandler(apiUrl);
			// The test case name may hold a '/', so the file can land in a subfolder of resources.
			String path = projectUrl + File.separator + RESOURCE_FOLDER + File.separator + extractTestCaseName + ACTUAL_FILE_SUFFIX;
			apiClient.getDownloadRequest(path);
		}
		
		// Object Deletion
		apiUrl = Configuration.getUrl() + IUnitAPIEntity.junit + IUnitAPIEntity.deleteProject+IUnitAPIEntity.projectNameQueryParam+
		resultProject;
		apiClient = new IUnitAPIMethodHandler(apiUrl);
		apiClient.deleteRequest();	
		
		return actualJson;
	}

	
	
	
	/**
	 * Retrieves the actual variables result from the specified API endpoint.
	 *
	 * @return The actual variables result as a String retrieved from the API response.
	 */
	public String getActualVariablesResult() {

		// Construct the API URL based on configuration, test case variables, and parameters
		String apiUrl = Configuration.getUrl() + IUnitAPIEntity.testCase + 1 + IUnitAPIEntity.testCaseVariable +
				IUnitAPIEntity.projectNameQueryParam + resultProject;

		// Create an instance of IUnitAPIMethodHandler with the constructed API URL
		IUnitAPIMethodHandler apiClient = new IUnitAPIMethodHandler(apiUrl);

		// Send a GET request to retrieve variables and return the result
		return apiClient.sendGetRequestForVariables();
	}

	
	
	
	
	
	/**
	 * This Method is used to change Test Case name to be passed in API.
	 * @param testCaseName
	 * @return String- replaced path from test case name.
	 */
	private String getTestCaseName(String testCaseName) {
	    String testCaseSubstring = null;
	    // Only the last dot becomes '/', e.g. "a.b.c" gives "a.b/c".
	    int lastIndex = testCaseName.lastIndexOf(".");
	    if (lastIndex != -1) {
	        StringBuilder stringBuilder = new StringBuilder(testCaseName);
	        stringBuilder.setCharAt(lastIndex, '/');
	        testCaseSubstring = stringBuilder.toString();
	    }
	    return testCaseSubstring == null ? testCaseName : testCaseSubstring;
	}

	
	/**
	 * This Method is used to check iUnit server connection.
	 * @return true if the server and instance match the project configuration.
	 */
	public boolean isValidConnection() {
		String apiUrl = Configuration.getUrl() + IUnitAPIEntity.serverConfig;
		IUnitAPIMethodHandler apiClient = new IUnitAPIMethodHandler(apiUrl);
		JSONObject result = apiClient.sendGetRequest();
		if (result != null) {
			// Any errorcode means failure; the code is kept so getErrorMessage can report 403 as
			// bad credentials.
			if (result.has("errorcode")) {
				this.errorCode = result.getInt("errorcode");
				return false;
			} else {
				this.server = result.getString("ibmi.server");
				this.instance = result.getString("arcad.instance");
				// Case-insensitive match; the configured server name and instance must be set, or
				// this throws.
				if (Configuration.getServerName().equalsIgnoreCase(server) && Configuration.getInstance().equalsIgnoreCase(instance)) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * This Method is used to return error message.
	 * @return
	 */
	public String getErrorMessage() {
		if (this.errorCode == 403) {
			return "Invalid AFS Username and Password";
		} else {
			return "The server connection is not valid for Server " + this.server + " and Instance " + this.instance +
					". Please configure the server as per Project Server "+ Configuration.getServerName() + " and Instance " + Configuration.getInstance() + ".";
		}
	}
	
	
	/**
	 * This Method is used to evaluate the actual result and set the pass flag.
	 */
	public void processActualResult(String actualResult, String expectedResult, String compareJson, boolean isFailureAssertion, boolean isErrorAssertion) {
		String operator[]= {"*EQ", "*GE", "*GT", "*LE", "*LT", "*NE"};
		// Empty output or output starting with "Error" in any case counts as an error, which
		// passes only under an error assertion.
		if(actualResult.trim().equalsIgnoreCase("") || actualResult.regionMatches(true, 0, "Error", 0, 5)) {
			this.isPass = false;
			if(isErrorAssertion) {
				this.isPass = true;

			}else {
				this.isPass = false;

			}
		}
		else {
			// The message is set here and the run is marked as failed.
			if(ERROR_PROJECT.equalsIgnoreCase(actualResult)) {
				this.errorMessage = ERROR_PROJECT;
				this.isPass = false;
			}
			else {
				if(isErrorAssertion) {
					this.isPass = false;
				}else {
					 // The pass flag is reset first, so if the compare JSON holds no operator
					 // it is false before the inversion below.
					 this.isPass = false;
					 List<String> opList = Arrays.asList(operator);
					  for (int i = 0; i < opList.size(); i++) {
						// The first operator found triggers one full comparison; an empty trace
						// means pass.
						if(compareJson.contains(opList.get(i))) {
							 traceList = IUnitJSONComparator.compareJson(expectedResult, actualResult, compareJson);
								if (traceList.isEmpty()) {
									this.isPass = true;
								}
								break;
						}
					  }
					  // A failure assertion inverts the comparison outcome
					  if(!this.isPass && isFailureAssertion) {
						this.isPass = true;
					  }
					  else if(this.isPass && isFailureAssertion){
						this.isPass = false;
					  }

				}
			
			}
			}
		}
		
		/**
		 * This Method is used to return error message.
		 * @return
		 */
		public String getMessage() {	
			return this.errorMessage;
		}
		
		/**
		 * This Method is used to return trace message.
		 * @return
		 */
		public String getTraceMessage() {

		// Entries are joined by newlines, and the text so far is trimmed before each append, so
		// only the last entry keeps trailing whitespace.
		String message="";
		for(int i=0;i<traceList.size();i++) {

		if(message.isEmpty()) {
		message=traceList.get(i);
		}else {
		message=message.trim()+"\n"+traceList.get(i);
		}
		}
		return message;
		}
	
	
		/**
		 * This Method is used to check pass and fail flag.
		 * @return true if pass, false otherwise.
		 */
		public boolean isPass() {
			return this.isPass;
		}
}
