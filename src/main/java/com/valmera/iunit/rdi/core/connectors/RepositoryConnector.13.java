package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.model.IUnitDebugSource;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.Repository;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Runs repository queries and license checks against an IBM i system, through the parent's JDBC
 * connection and through AS400 program calls.
 */
public class RepositoryConnector extends ArcadConnector {
    
    /**
     * Fetch all debug views associated to the module selected. Method requires the execution of a remote stored procedure.
     * @param testCase parameter for this operation
     * @return true if at least one debug view was found
     */
    public boolean testCaseFetchDebugViews(IUnitTestCase testCase ) { 
    
        // With no JDBC connection the method returns false before the debug view list is cleared,
        // so that list keeps whatever it held.
        Connection connection = getParent().getConnection().getConnection();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        boolean boReturn = false;
        
        if(connection == null) { return boReturn; }

        try {
            
            // Builds a 30-character key of three 10-character fields: object name, object type and
            // library, in that order.
            StringBuilder fixedData = new StringBuilder();            
            fixedData.append(StringTools.pad(testCase.getParentObject().getName(), 10));
            fixedData.append(StringTools.pad(testCase.getParentObject().getObjectType(), 10));
            fixedData.append(StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10));            
            
            // The key goes into the repository description before that repository is passed to
            // operation "J" below.
            testCase.getParentRepository().setDescription( fixedData.toString() );
             
            testCase.getDebugViews().clear();            
            // QTEMP belongs to the current job, so earlier rows in this work file stay until
            // cleared. Clearing them before operation "J" keeps rows from a previous call out of
            // the results.
            clearQTEMPTableRecords("AARIWRKF18");
            
            RepositoryResult result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), "J");

            if (result.succeeded()) {
               
                String sql = "";                
                sql = "SELECT DISTINCT VTX_CVIEW FROM QTEMP.AARIWRKF18" +
                      " WHERE VTX_JMOD = ? ORDER BY VTX_CVIEW";

                // Views come back in descending order of VTX_CVIEW.
                sql += " DESC";
                
                statement = connection.prepareStatement(sql);
                statement.setString(1, testCase.getParentObject().getSourceModule());
                resultSet = statement.executeQuery();
                
                while (resultSet.next()) {
                    
                    String sourceViewID = nullString( resultSet.getString("VTX_CVIEW") ).toUpperCase();

                    testCase.getDebugViews().add( sourceViewID );
                    boReturn = true;                    
                }
            } 
            
        } catch (Exception err) {
            // After an exception the method returns false, but views added before the failure stay
            // in the list.
            MessageManager.addException(err, 4);            
                        
        } finally {
        	// Only the statement and result set are closed; the connection is not closed here.
        	closeSqlObjects(resultSet);
        	closeSqlObjects(statement);
        } 
        
        return boReturn;
    }    

    
    
    /**
     * Fetch all debug views source associated to the module selected. Method requires the execution of a remote stored procedure.
     * @param testCase parameter for this operation
     * @return true if at least one source line was found
     */
    public boolean testCaseFetchDebugSource(IUnitTestCase testCase ) { 
    
        Connection connection = getParent().getConnection().getConnection();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        boolean boReturn = false;
        
        if(connection == null) { return boReturn; }

        try {
            
            StringBuilder fixedData = new StringBuilder();            
            fixedData.append(StringTools.pad(testCase.getParentObject().getName(), 10));
            fixedData.append(StringTools.pad(testCase.getParentObject().getObjectType(), 10));
            fixedData.append(StringTools.pad(testCase.getParentObject().getObjectLibrary(), 10));            
            
            testCase.getParentRepository().setDescription( fixedData.toString() );
             
            // Same clearing and the same "J" operation as the views fetch, so both methods read a
            // freshly filled QTEMP.AARIWRKF18.
            clearQTEMPTableRecords("AARIWRKF18");
            
            testCase.getDebugSourceList().clear();            
            RepositoryResult result = executeRepositoryOperationAsSQL(testCase.getParentRepository(), "J");

            if (result.succeeded()) {
                
                String sql = "";                
                sql = "SELECT DISTINCT VTX_JOBJ, VTX_JOLIB, VTX_JMOD, VTX_COBTP, VTX_CVIEW, " + 
                      "VTX_NSTMT, VTX_CSRC FROM QTEMP.AARIWRKF18" +
                      " WHERE VTX_CVIEW = ? AND VTX_JMOD = ? ORDER BY VTX_NSTMT";
                
                statement = connection.prepareStatement(sql);
                // The view must match a VTX_CVIEW value as stored. testCaseFetchDebugViews
                // upper-cases the values it collects.
                statement.setString(1, testCase.getDebugSourceView());
                statement.setString(2, testCase.getParentObject().getSourceModule());
                resultSet = statement.executeQuery();
                
                // One IUnitDebugSource is added per row, in VTX_NSTMT order. A failure partway
                // through leaves the rows read so far in the list.
                while (resultSet.next()) {
                    
                    String sourceObject = nullString( resultSet.getString("VTX_JOBJ") );
                    String sourceLibrary = nullString( resultSet.getString("VTX_JOLIB")) ;
                    String sourceModule = nullString( resultSet.getString("VTX_JMOD") );
                    String sourceType = nullString( resultSet.getString("VTX_COBTP") );
                    String sourceViewID = nullString( resultSet.getString("VTX_CVIEW") );
                    String sourceLineNumber = nullString( resultSet.getString("VTX_NSTMT") );
                    String sourceLine = nullString( resultSet.getString("VTX_CSRC") );

                    IUnitDebugSource iUnitDebugSource = new IUnitDebugSource(testCase);
                    
                    iUnitDebugSource.setObjectName(sourceObject);
                    iUnitDebugSource.setObjectLib(sourceLibrary);
                    iUnitDebugSource.setObjectMod(sourceModule);
                    iUnitDebugSource.setObjectType(sourceType);
                    iUnitDebugSource.setSourceViewType(sourceViewID);
                    iUnitDebugSource.setSourceLineNumber(sourceLineNumber);
                    iUnitDebugSource.setSourceLine(sourceLine);
                    
                    testCase.getDebugSourceList().add( iUnitDebugSource );    
                    boReturn = true;                    
                }
            } 
            
        } catch (Exception err) {
            MessageManager.addException(err, 4);            
                        
        } finally {
        	closeSqlObjects(resultSet);
        	closeSqlObjects(statement);
        } 
        
        return boReturn;
    }    
                
   /** 
    * Populate the iUnit objects list for the given Repository. The list is loaded from
    * the AARIOBJF1 objects table.
    * @param mainRepository the current repository object
    */
    public void rseSelectObjects(Repository mainRepository) {
         
         PreparedStatement statement = null;
         ResultSet resultSet = null;
         
         Connection connection = getParent().getConnection().getConnection();
         if (connection == null) return;
         
         try {

             String objName = mainRepository.getSelectedObject().getName() ;
             String objLibrary = mainRepository.getSelectedObject().getObjectLibrary();
             String objType = mainRepository.getSelectedObject().getObjectType();
             
             String sql = "SELECT DISTINCT OBJ_COBTP, OBJ_IOBJID, OBJ_IMBRID, " +
                          "OBJ_JOBJ, SMB_CSRCT, OBJ_CTXT, " +
                          "OBJ_COBAT, OBJ_JSLIB, OBJ_JSRCF, OBJ_JOLIB, " +                                         
                          "RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER " +                                      
                          "FROM AARIOBJF1 " +                                        
                          "INNER JOIN AARIRPOF1 ON OBJ_IREPID = RPO_IREPID " +
                          "LEFT OUTER JOIN AARISMBF1 ON OBJ_IREPID = SMB_IREPID " +
                          "AND OBJ_IMBRID = SMB_IMBRID AND OBJ_JOBJ = ? " + 
                          "AND OBJ_JOLIB = ? AND OBJ_COBTP = ? " +
                          "ORDER BY OBJ_JOBJ " ;
            
             statement = connection.prepareStatement(sql);
             statement.setString(1, objName);
             statement.setString(2, objLibrary);
             statement.setString(3, objType);
             resultSet = statement.executeQuery();
             
            while (resultSet.next()) {
                 
            	int objectId = resultSet.getInt("OBJ_IOBJID") ;
            	int linkedMemberId = resultSet.getInt("OBJ_IMBRID") ;
            	String linkedMemberSourceType = nullString(resultSet.getString("SMB_CSRCT")) ;
            	String objectName = nullString(resultSet.getString("OBJ_JOBJ")) ;
            	String objectType = nullString(resultSet.getString("OBJ_COBTP")) ;
            	String attribute = nullString(resultSet.getString("OBJ_COBAT")) ;
            	String description = nullString(resultSet.getString("OBJ_CTXT")) ;
            	 
            	// Library, source file and ASP names are passed through the CCSID 37 conversion
            	// along with their column names; the other text columns are read as they are.
            	String sourceLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JSLIB", resultSet.getString("OBJ_JSLIB") )) ;                                    
            	String sourceFile = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JSRCF", resultSet.getString("OBJ_JSRCF"))) ;
            	String objectLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JOLIB", resultSet.getString("OBJ_JOLIB"))) ;
            	 
            	int repoId = resultSet.getInt("RPO_IREPID") ;
            	String repoName = resultSet.getString("RPO_CREPNM") ;            	
            	String repoDescription = resultSet.getString("RPO_CRTXT") ;
            	String repoVersion = resultSet.getString("RPO_CVER") ;

            	String aspName = nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM",resultSet.getString("RPO_JASPNM"))) ;
            	
            	Repository repository = null;
            	// Reuses a repository already in the list with the same ID, so several objects in
            	// one repository share one Repository instance.
            	int index = mainRepository.getRepositories().getIndexByID(repoId);
            	if (index == -1) {
            		repository = new Repository();
            		repository.setIdentifier(repoId);
            		repository.setName(repoName);
            		repository.setDescription(repoDescription);
            		repository.setLinkedVersion(repoVersion);
            		repository.setAspName(aspName);
            		mainRepository.getRepositories().add(repository);
            	}
            	else {
            		repository = mainRepository.getRepositories().get(index);
            	}
           	 
            	IUnitObject object = new IUnitObject(repository, objectId, objectName, description, attribute, objectType);
            	object.setObjectLibrary(objectLibrary);
            	object.setSourceLibrary(sourceLibrary);
            	object.setSourceFile(sourceFile);
            	
            	object.getLinkedMember().setIdentifier(linkedMemberId);
            	object.getLinkedMember().setSourceType(linkedMemberSourceType);
            	repository.getObjects().add(object);
                
            } 
             
         } catch (Exception err) {
            MessageManager.addException(err, 4);                         
         } finally {
        	closeSqlObjects(resultSet);
        	closeSqlObjects(statement);
         }
    
     } 
    
    /**
     * Returns the catalog for the given ASP group, taken from the first matching row only. Returns
     * null when there is no connection, no match, or an error.
     */
    public String fetchCatalogName(AS400JDBCConnection connection, String iAspName) {
        PreparedStatement statement = null;
        ResultSet resultSet = null;        
        
        if(connection == null) { return null; }
        
        try {
            
            String sql = "SELECT CATALOG_NAME FROM QSYS2.SYSCATALOGS WHERE CATALOG_ASPGRP = ?";

            statement = connection.prepareStatement(sql);
            statement.setString(1, iAspName);
            resultSet = statement.executeQuery();

            if (resultSet.next()) { 
                
                String catalogName = resultSet.getString("CATALOG_NAME");
                return nullString(catalogName);
                
            } else return null; 

        } catch (Exception err) {
            MessageManager.addException(err, 4);           
            return null; 
            
        } finally { 
        	closeSqlObjects(resultSet); 
        	closeSqlObjects(statement);
        } 
    }

    /**
     * Calls the license engine at most once per calendar day, as long as it succeeds. The date of
     * the last success is kept in the LICCURDATE property under repository identifier 0.
     */
    public boolean validateLicense() {

        AS400 iSeries = getConnection();
        
        // Without an AS400 connection the check fails without calling the engine.
        if (!iSeries.isConnected()) { return false; }        
        
        try {
            
            Repository repository = new Repository();
            repository.setIdentifier(0);
           
            String licCurDate = repositoryPropertyRead(repository, "LICCURDATE");
            
            // yyyyMMdd: a validation on 5 March 2024 is stored as "20240305".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

            // A null value means the property record does not exist yet, so it is inserted. An
            // empty value means the record exists, so it is updated.
            if ((licCurDate == null) || (licCurDate.isEmpty())) {
                
                // It's the first time we try to read / check the license.                
                RepositoryResult result = callLicenseEngine("V");
                
                if (result.succeeded()) {                    
                    String fullDate = dateFormat.format(new Date());
                    insertOrUpdateLicenseProperty(repository, fullDate, (licCurDate == null));
                }                       
               
                // When validation fails, nothing is written, so the next call tries the engine
                // again.
                return result.succeeded();                
            }

            // The value is trimmed before parsing. A value that cannot be parsed throws, the
            // exception is logged, and the method returns false.
            Date storedDate = dateFormat.parse(licCurDate.trim());
            Date currentDate = new Date();

            // The license was already validated today: no need to call the license validation engine again.
            if (dateFormat.format(storedDate).equals(dateFormat.format(currentDate))) { return true; }

            if (storedDate.compareTo(currentDate) == 0 ) { return false; }            

            // The stored date is not today's: validate the license again.
            RepositoryResult result = callLicenseEngine("V");

            if (result.succeeded()) {                
                String fullDate = dateFormat.format(currentDate);
                insertOrUpdateLicenseProperty(repository, fullDate, false);
            }            
            
            return result.succeeded();
            
        } catch (Exception ex) { MessageManager.addException(ex); }
        
        return false; 
        
    }

    /**
     * Choose insert only when the LICCURDATE record is absent. Otherwise the update path is the
     * one to use.
     */
    public void insertOrUpdateLicenseProperty(Repository repository, String licCurDate, boolean insert ) {
        
        // If is the first time we call the method we do an insert (since the record LICCURDATE didn't exist)
        if (insert) { repositoryPropertyInsert(repository, "LICCURDATE", licCurDate); }
        else { repositoryPropertyUpdate(repository, "LICCURDATE", licCurDate); }
        
    }  

    public RepositoryResult callLicenseEngine(String optionCode) {
        // Without a key, an empty string is sent in the 1024-long key parameter.
        return callLicenseEngine(optionCode, "");
    }
	
    public RepositoryResult callLicenseEngine(String optionCode, String key) {
        
        // Starts as failed. If run() returns false, the result stays failed with no message and no
        // error type.
        RepositoryResult result = new RepositoryResult( false );
        
        AS400 iSeries = getConnection();

        if (!iSeries.isConnected()) { 
            // Error type 1: not connected. Error type 2 is set below when the call throws.
            result.setErrorType(1);
            return result; 
        }        
                    
        try {
            ProgramParameter[] parameters = new ProgramParameter[3];
            
            // Parameter 0 is input only and holds the one-character option code, for example "V"
            // for validation.
            parameters[0] = new ProgramParameter( UnicodeConverter.stringToUnicodeByteArray(optionCode, 1) );
            // The key parameter also receives output; its returned data becomes the returned
            // message.
            parameters[1] = new ProgramParameter( UnicodeConverter.stringToUnicodeByteArray(key, 1024), 1024);
            // Three-long response field. After trimming, only "OK" counts as success.
            parameters[2] = new ProgramParameter( UnicodeConverter.stringToUnicodeByteArray("", 3), 3);            

            // *LIBL resolves AARI055G1 through the job's library list, so the job must have the
            // right library in that list.
            String programPath = QSYSObjectPathName.toPath("*LIBL", "AARI055G1", "PGM");
            ProgramCall programCall = new ProgramCall(iSeries, programPath, parameters);
                       
            if (programCall.run()) {
                
                String returnedMessage = UnicodeConverter.unicodeByteArrayToString( parameters[1].getOutputData() );
                String returnedResponse = UnicodeConverter.unicodeByteArrayToString( parameters[2].getOutputData() );
                
                result.setReturnedMessage(returnedMessage.trim());                 
                result.setErrorMessage(returnedResponse.trim());
                result.setExecutionStatus( ("OK".equals(returnedResponse.trim())) );
            }
            
        } catch (Exception ex) {
            result.setExecutionStatus(false);
            result.setErrorType(2);
            result.setErrorMessage(ex.getMessage());            
        } 
        
        return result;
    }    
    
}
