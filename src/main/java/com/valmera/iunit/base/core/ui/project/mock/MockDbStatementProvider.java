/*
 * Builds host command and SQL strings that isolate a file dependency for a test. Step 1 duplicates
 * the file into QTEMP without data, step 2 inserts a row, and step 3 overrides the file to the
 * QTEMP copy at job scope. The post-step removes that override. Callers ask for each step by
 * number; nothing here runs the statements or enforces their order.
 */
package com.valmera.iunit.base.core.ui.project.mock;

import com.valmera.iunit.base.core.model.IUnitField;
import com.valmera.iunit.base.core.model.IUnitFields;
import com.valmera.iunit.base.core.model.IUnitFileDependency;

public class MockDbStatementProvider {

	/**
	 * %1$s is the object name and %2$s its library; PRE_STEP_3 uses the file name for both the
	 * file and its QTEMP target.
	 */
	static final String PRE_STEP_1 = "CRTDUPOBJ OBJ(%1$s) FROMLIB(%2$s) OBJTYPE(*FILE) TOLIB(QTEMP) DATA(*NO)";
	static final String PRE_STEP_3 = "OVRDBF FILE(%1$s) TOFILE(QTEMP/%1$s) OVRSCOPE(*JOB)";
	static final String POST_STEP = "DLTOVR FILE(%1$s) LVL(*JOB)";
		
	/**
	 * Returns the statement to run for the given pre-step number.
	 * @param stepNumber
	 * @param fileDependency
	 * @return the statement, or an empty string for an unknown step
	 */
	public String getPreStep(int stepNumber, IUnitFileDependency fileDependency) {
		switch (stepNumber) {
			case 1:
				// A null or empty physical file name yields one duplicate command. Otherwise two
				// lines, PF then LF, copy the physical file and the named file from the same
				// library.
				if (fileDependency.getPhysicalFileName() == null || fileDependency.getPhysicalFileName().equals("")) {
					return String.format(PRE_STEP_1, fileDependency.getFileName(), fileDependency.getFileLibrary());
				} else {
					String stmt = String.format("PF : " + PRE_STEP_1, fileDependency.getPhysicalFileName(), fileDependency.getFileLibrary()) + "\n" +
							"LF : " + String.format(PRE_STEP_1, fileDependency.getFileName(), fileDependency.getFileLibrary());
					return stmt;
				}
			case 2:
				return getPreStep(fileDependency);
			case 3:
				return String.format(PRE_STEP_3, fileDependency.getFileName());
			default: 
				break;
		}
		return "";
	}
	
	private String getPreStep(IUnitFileDependency fileDependency){
		// A mocked dependency returns its stored query unchanged instead of a generated one.
		if(fileDependency.isMocked()) return fileDependency.getMockedQuery();
		
		// For a logical file, the row is inserted into its physical file.
		String fileName = fileDependency.isLogicalFile() ? fileDependency.getPhysicalFileName() : fileDependency.getFileName();
		StringBuilder query = new StringBuilder();

		query.append("INSERT INTO QTEMP.").append(fileName).append(" (");
		IUnitFields fields = fileDependency.getFields();

		StringBuilder fldValues = new StringBuilder(" VALUES(");
		// Columns and values are appended in step, so the nth value belongs to the nth column. For
		// example, field A with a type in the numeric list and field B of any other type in CUST
		// give INSERT INTO QTEMP.CUST (A, B) VALUES(0, '').
		for(int i=0;i < fields.count() ; i++){
			// Constructing SQL Statement
			IUnitField field = fields.get(i);
			if(i > 0){
				query.append(", ");
				fldValues.append(", ");
			}
			query.append(field.getName());

			if("SPBIUYF".indexOf(field.getDataType())>=0){//For numeric types
				fldValues.append("0");
			}else if("DTLZ".indexOf(field.getDataType())>=0){//use the column default
				fldValues.append("DEFAULT");
			}else{//empty string for other types
				fldValues.append("''");
			}
		}
		query.append(")");
		query.append(fldValues);
		query.append(")");
		return query.toString();
	}

	public String getPostStep(String fileName) {
		return String.format(POST_STEP, fileName);
	}
}
