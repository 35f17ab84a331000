package com.valmera.iunit.rdi.core.model;

import com.valmera.iunit.rdi.core.Activator;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A test suite of a repository, holding its test cases, execution counters and the result id of
 * its last execution. All persistence goes through RepositoryConnector.
 */
public class IUnitTestSuite extends AbstractIUnitItem {
  private String name = null;
  private boolean successfull = true;
  private IUnitTestCases testCases = null;
  private Date executionDate;
  /**
   * readLogFile and getCodeCovReportList treat -1 as "no execution known".
   */
  private int resultId = -1; //Default for nothing executed 
  private int testCount = 0;
  private int failCount = 0;
  private IUnitTestSuites executions = null;
  private String packageName;
  private AbstractIUnitItem additionalInfo; //Additional infos needed
  

  /**
   * @param parentRepository
   */
  public IUnitTestSuite(final Repository parentRepository, final int identifier) {
    super(parentRepository, identifier);
    // Built here so load(), readLogFile() and getCodeCovReportList() can clear it without a null
    // check.
    testCases = new IUnitTestCases( this );
  }
  
  /**
   * @param parentRepository
   */
  public IUnitTestSuite( final Repository parentRepository ) {
    this(parentRepository, -1);
    this.parentRepository = parentRepository;
  }

  public void setName( final String name ) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
  
  public IUnitTestCases getTestCases() {
    return testCases;
  }

  public void setTestCases( final IUnitTestCases testCases ) {
    this.testCases = testCases;
  }

  /**
   * Wrapper method for all the steps to create the test suite on the i.
   * 
   * @return
   */
  public boolean create() {
    // Order is identifier, then suite record, then test case links. Links are saved only if the
    // record was created. On a later failure, the new identifier stays set on this object.
    boolean success = false;
    final RepositoryConnector connector = RepositoryConnector.getInstance();
    final int newId = connector.testSuiteGetNewIdentifier( parentRepository ) ;
    if( newId != -1 ){
      this.setIdentifier( newId ) ;
      if( connector.testSuiteCreate(this) ) {
        success = connector.testSuiteSaveTestCases(this);
      } 
    }
    return success;
  }

  /**
   * Reads the suite from the i, retrieves the test cases and adds them to the list
   * 
   * @return
   */
  public boolean load() {
    boolean success = false;
    final RepositoryConnector connector = RepositoryConnector.getInstance();
    if( connector.testSuiteRead( this ) ) {
      // Cleared only after a successful read, so a failed read keeps the previously loaded test
      // cases.
      testCases.clear();
      success = connector.testSuiteLoadTestCases(this);
    } 
    return success;
  }

  /**
   * Loads all previous executions for the current test suite
   * 
   * @return
   */
  public boolean loadAllExecutions() {
    final RepositoryConnector connector = RepositoryConnector.getInstance();
    return connector.testSuiteLoadExecutions( this );
  }
  
  /**
   * Delete test suite, then remove its links to test cases
   * 
   * @return
   */
  public boolean delete() {
    boolean success = false;
    final RepositoryConnector connector = RepositoryConnector.getInstance();
    // Links are removed only when the suite delete succeeded. False is returned if either step
    // fails.
    if( connector.testSuiteDelete(this) ){
      success = connector.testSuiteRemoveTestCases(this);
    } 
    return success;
  } 

  /**
   * Update test suite (remove test cases of the test suite and save them again)
   * 
   * @return
   */
  public boolean update() {
    boolean success = false;
    final RepositoryConnector connector = RepositoryConnector.getInstance();
    if( connector.testSuiteUpdate(this) ){
      // Links are replaced by removing them all and saving the current list. If the save fails
      // after the removal, the suite is left with no links.
      success = connector.testSuiteRemoveTestCases(this);
      if( success ){
        success = connector.testSuiteSaveTestCases(this);
      }
    } 
    return success;
  }

  /**
   * Launches a test suite execution on the IBM i
   * 
   * @return
   */
  public RepositoryResult execute() {
    RepositoryResult success;
    final RepositoryConnector connector = RepositoryConnector.getInstance();
    success = connector.testSuiteExecute(this);
    return success;
  }

  /**
   * Get item label.
   * 
   * @return
   */
  @Override
  public String getLabel() {
    return null;
  }

  /**
   * Get item icon.
   * 
   * @return
   */	
  @Override
  public String getIconID() {
    return "RULE_SET";
  }

  /**
   * @return the successfull
   */
  public boolean isSuccessfull() {
    return successfull;
  }

  /**
   * @param successfull the successfull to set
   */
  public void setSuccessfull(final boolean successfull) {
    this.successfull = successfull;
  }

  /**
   * Reads the log file of the last execution of the test suite.
   * 
   * @return
   */
  public String readLogFile() {
    String strFile;
    final RepositoryConnector rc = RepositoryConnector.getInstance();
    
    //Load all test cases of the test suite (retrieve the result id)
    this.getTestCases().clear();
    rc.testSuiteGetResultID(this);
    rc.testSuiteLoadTestCases(this); 
    
    if(  this.getResultId() != -1 ) {
      if( !this.getTestCases().getList().isEmpty() ) {
        //Retreive the result of the last test case of the test suite
        final IUnitResult result = ((IUnitTestCase) this.getTestCases().getList().get( this.getTestCases().getList().size()-1)).getLastResult();
        result.setSuiteId( this.getIdentifier() );
        //We make sure to read the result to make requests with suite and submit id from the i
        result.setIdentifier(this.getResultId());
        result.read();
        if (this.parentRepository.isLocationExist()) {
          strFile = rc.readLogFile(this.parentRepository.getIfsLocation().trim() + result.getLogFile());
        } else {
          strFile = Activator.getResourceString("repository.msg.ifs.location.notset");
        }
      } else {
        strFile = Activator.getResourceString("testsuite.action.log.notestcase.msg");
      }
    } else {
      strFile = Activator.getResourceString("testsuite.action.log.nosuite.exec.msg");
    }
    return strFile;
  }
  
  /**
   * Returns the codecov report paths
   * 
   * @return
   */
  public List<String> getCodeCovReportList() {
    final RepositoryConnector rc = RepositoryConnector.getInstance();
    
    //Load all test cases of the test suite (retrieve the result id)
    this.getTestCases().clear();
    rc.testSuiteGetResultID( this );
    rc.testSuiteLoadTestCases( this ); 
    
    // Retrieve the complete path to the codecov reports for all the tested programs
    final List<String> reportPathList = new ArrayList<String>();

    // Returns an empty list when there is no execution or no test case. Otherwise it holds one
    // path per test case in list order, with the report name appended to the trimmed coverage
    // path.
    if( this.getResultId() != -1 && testCases.count() > 0) {
      final String ifsPath = this.parentRepository.getCodeCovIFSPath().trim();
      String codeCovPath, codeCovReport;
      IUnitResult result;
      for(int i = 0; i < testCases.count(); i++ ) {
        //Retreive the result of the last execution of the test case
        result = testCases.get(i).getLastResult();
        result.setSuiteId( this.getIdentifier() );
        //We make sure to read the result to make requests with suite and submit id from the i
        result.setIdentifier(this.getResultId());
        result.read();
        
        codeCovReport = result.getCodeCovReportName();
        codeCovPath = ifsPath + codeCovReport;
        
        reportPathList.add(codeCovPath);
      }
    }
    return reportPathList;
  }
  
  public Date getExecutionDate() {
    return executionDate;
  }
  
  
  public void setExecutionDate(final Date executionDate) {
    this.executionDate = executionDate;
  }

  
  public int getResultId() {
    return resultId;
  }
  
  
  public void setResultId(final int resultId) {
    this.resultId = resultId;
  }

  
  public int getFailCount() {
    return failCount;
  }
  

  public void setFailCount(final int failCount) {
    this.failCount = failCount;
  }


  public int getTestCount() {
    return testCount;
  }
  

  public void setTestCount(final int testCount) {
    this.testCount = testCount;
  }

  
  public IUnitTestSuites getExecutions() {
    return executions;
  }
  

  public void setExecutions(final IUnitTestSuites executions) {
    this.executions = executions;
  }
  
  
  public String getPackageName() {
    return packageName;
  }
  

  public void setPackageName(final String packageName) {
    this.packageName = packageName;
  }
  
  
  public AbstractIUnitItem getAdditionalInfo() {
    return additionalInfo;
  }
  
  
  public void setAdditionalInfo(final AbstractIUnitItem additionalInfo) {
    this.additionalInfo = additionalInfo;
  }
}
