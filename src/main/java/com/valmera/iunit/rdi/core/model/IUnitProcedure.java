/*
 * Models one procedure of a tested object: its name, order, return-value description and parameter
 * list, plus positional test values for those parameters. The return value lives in scalar fields
 * and is also exposed as a parameter: getReturnParameter copies the fields into a cached
 * parameter, and updateReturnParameter copies edits back and recomputes returnableValue, so edits
 * must pass through that pair in order. Parameter discovery and expansion are handed to the
 * RepositoryConnector singleton. Values move in and out either as "::"-separated strings matched
 * to parameters by position or as JSON built by IUnitJSONParser.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.utils.IUnitJSONParser;

public class IUnitProcedure extends AbstractIUnitItem {
	
	private String name;
	private int sequenceNumber;
	private int returnedLength = 0;
	private int returnedDecimalPosition = 0;
	private String returnedDataType = "";
	private String returnedValue = "";
	private int returnedArrayDim = 0;
	/**
	 * Set by updateReturnParameter to "Y" for a returnable value, "D" for a "DS" return and "N"
	 * otherwise; addReturnParameters acts only on "Y".
	 */
	private String returnableValue = "N";
	/**
	 * Null after the no-argument constructor; getParameters creates it on first use.
	 */
	private IUnitParameters parameters;
	/**
	 * Cached view of the return fields, created by getReturnParameter or supplied through
	 * setReturnParameter.
	 */
	private IUnitParameter returnParameter;
	private IUnitObject parentObject;
	private IUnitTestCase parentTestCase;
	
	
	/**
	 * Requires a parent object, whose repository is used; the parameter list is created owned by
	 * this procedure.
	 */
	public IUnitProcedure(int pIdentifier, IUnitObject pParentObject, String pName) {
		super(pParentObject.getParentRepository(), pIdentifier);
		this.name = pName;
		this.parentObject = pParentObject;
		this.parameters = new IUnitParameters(this);
	}
	
	/**
	 * Leaves the parent object and parameter list null.
	 */
	public IUnitProcedure() {
		super(null, 0);
	}
	
	/**
	 * Starts with identifier -1; duplicate overwrites it with the source's identifier.
	 */
	public IUnitProcedure(IUnitObject pParentObject) {
		super(pParentObject.getParentRepository(), -1);
		this.parentObject = pParentObject;
		this.parameters = new IUnitParameters(this);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public IUnitObject getParentObject() {
		return parentObject;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * Counts as a function when it returns a positive length or a "DS", "D" or "T" type; type "D"
	 * with length 0 is a function, type "A" with length 0 is not.
	 */
	public boolean isFunction() {
		if (this.returnedLength > 0 || "DS".equals(this.returnedDataType) || "D".equals(this.returnedDataType) || "T".equals(this.returnedDataType))
			return true;
		return false;
	}

	public String getReturnedDataType() {
		return returnedDataType;
	}
	
	public int getReturnedLength() {
		return returnedLength;
	}
	
	public int getReturnedDecimalPosition() {
		return returnedDecimalPosition;
	}

	public void setReturnedLength(int returnedLength) {
		this.returnedLength = returnedLength;
	}

	public void setReturnedDecimalPosition(int returnedDecimalPosition) {
		this.returnedDecimalPosition = returnedDecimalPosition;
	}

	public void setReturnedDataType(String returnedDataType) {
		this.returnedDataType = returnedDataType;
	}

	public IUnitParameters getParameters() {
		if (this.parameters == null) {
			this.parameters = new IUnitParameters();
			this.parameters.setParentProcedure(this);
		}
		return parameters;
	}

	public void setParameters(IUnitParameters parameters) {
		this.parameters = parameters;
	}

	public void setParentObject(IUnitObject parentObject) {
		this.parentObject = parentObject;
	}

	/**
	 * With a null newParentObject the clone stays under the original's parent. The identifier is
	 * set after construction because the constructor used assigns -1, and the parameters are
	 * duplicated with the clone as their owner.
	 */
	public IUnitProcedure duplicate(IUnitObject newParentObject) {
		IUnitProcedure clone;
		if(newParentObject != null) {
			clone = new IUnitProcedure(newParentObject);
		} else {
			clone = new IUnitProcedure(this.getParentObject());
		}
		
		clone.setIdentifier(this.getIdentifier());
		clone.setName(this.getName());
		clone.setSequenceNumber(this.getSequenceNumber());
		clone.setReturnedLength(this.getReturnedLength());
		clone.setReturnedDecimalPosition(this.getReturnedDecimalPosition());
		clone.setReturnedDataType(this.getReturnedDataType());
		clone.setReturnedValue(this.getReturnedValue());
		clone.setReturnableValue(this.getReturnableValue());
		clone.setReturnedArrayDim(this.getReturnedArrayDim());
		clone.setParameters(this.getParameters().duplicate(clone));
		
		return clone;
	}

	public boolean discoverParameters() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.procedureDiscoverParameters(this);
	}

	public void addReturnParameters() {
		// Only "Y" adds the parameter here; a "DS" return is marked "D" and adds none.
		if ("Y".equals(this.returnableValue)){
			// Numbers one past the current highest: parameters numbered 1 to 3 with sequences 1 to
			// 3 give 4 and 4.
			int[] seqArr = getSequences();
			
			IUnitParameter parameter = new IUnitParameter(this);
			parameter.setName("Returned Value");
			parameter.setNumber(seqArr[0]);	
			parameter.setParameterSequence(seqArr[1]);
			parameter.setArrayDim(this.returnedArrayDim);
			parameter.setSubFieldnumber(1);
			parameter.setDataType(this.returnedDataType);
			parameter.setDataLength(this.returnedLength);
			parameter.setDecimalNumber(this.returnedDecimalPosition);
			parameter.setParentDataStructureName("");
			parameter.setLikeDSName("");
			parameter.setSubFieldType("");
			// An array return gets an array data-structure parameter built by the connector.
			if (this.returnedArrayDim > 0){
				parameter.setArrayParameter(RepositoryConnector.getInstance().createArrayDSStructure(parameter, null));
			} 
			this.getParameters().add(parameter);
		}
	}

	public boolean expandParameters() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.procedureExpandParameters(this);
	}
	
	/**
	 * Builds a type label from the return fields, or an empty string when not a function. Type "P"
	 * with length 7 and 2 decimals gives "P(7,2)", type "A" with length 10 gives "A(10)", and a
	 * dimension of 5 appends "{Dim : 5}".
	 */
	public String getFormattedType(){
		if (isFunction()){
			StringBuilder formattedtype = new StringBuilder();
			formattedtype.append(this.returnedDataType);
			formattedtype.append("(").append(this.returnedLength);
			// Decimals are appended only for types whose code is found in this letter string.
			if ("SPBIUYF".indexOf(this.returnedDataType)>-1) {
				formattedtype.append(",").append(this.returnedDecimalPosition);
			}
			formattedtype.append(")");
			
			if (returnedArrayDim>0)
				formattedtype.append("{Dim : ").append(this.returnedArrayDim).append("}");
			return formattedtype.toString();
		}else {
			return "";
		}
	}
	
	/**
	 * Each call overwrites the cached parameter from the scalar fields, so changes made to it are
	 * lost unless updateReturnParameter runs before the next call.
	 */
	public IUnitParameter getReturnParameter() {
		if (this.returnParameter == null) 
			returnParameter =  new IUnitParameter(this);
			
		returnParameter.setName("Returned Value");
		returnParameter.setDataLength(this.returnedLength);
		returnParameter.setDataType(this.returnedDataType);
		returnParameter.setDecimalNumber(this.returnedDecimalPosition);
		returnParameter.setArrayDim(returnedArrayDim);
		returnParameter.setSubFieldnumber(1);
		returnParameter.setReturnParameter(true);
		
		return returnParameter;
	}
	
	/**
	 * Copies the return parameter's values back into the fields; does nothing until
	 * getReturnParameter or setReturnParameter has supplied one.
	 */
	public void updateReturnParameter() {
		if (returnParameter!=null) {
			this.returnedLength = returnParameter.getDataLength();
			this.returnedDataType = returnParameter.getDataType();	
			this.returnedDecimalPosition = returnParameter.getDecimalNumber();
			this.returnedArrayDim = returnParameter.getArrayDim();
			
			// Types "D", "T", "Z" and "DS", or any positive length, make the value returnable: "A"
			// with length 10 yields "Y", "DS" yields "D", and "A" with length 0 yields "N".
			if (this.returnedDataType.equals("D") || this.returnedDataType.equals("T") || this.returnedDataType.equals("Z") 
					|| this.returnedDataType.equals("DS")|| (this.returnedLength >0)) {
				this.returnableValue = "DS".equals(this.returnedDataType)?"D":"Y";
			}else {
				this.returnableValue = "N";
			}
			
			// The "NO_RETURN_VALUE" marker is cleared only after returnableValue is decided, so
			// with length 0 it ends as "N" with an empty type.
			if (this.returnedDataType.equals("NO_RETURN_VALUE"))
				this.returnedDataType = "";
		}
	}

	public void setReturnParameter(IUnitParameter returnParameter) {
		this.returnParameter = returnParameter;
	}

	/**
	 * The parameter list is emptied in place, so any other holder of the same IUnitParameters sees
	 * it empty too.
	 */
	public void reset() {
		this.name = "";
		this.sequenceNumber = 0;
		this.returnedLength = 0 ;
		this.returnedDataType = "";
		this.returnedDecimalPosition = 0;
		this.getParameters().clear();
	}
	

	@Override
	public String getIconID() {
		return "PROCEDURE";
	}

	@Override
	public String getLabel() {
		return null;
	}

	public String getReturnedValue() {
		return returnedValue;
	}

	public void setReturnedValue(String returnedValue) {
		this.returnedValue = returnedValue;
	}
	
	public String formatInputParameterValues() {
		return IUnitJSONParser.createJSONStructure(parameters, false);
	}
	
	/**
	 * Splits on "::" and assigns values to parameters by position; nothing changes when the string
	 * is null or empty or holds fewer values than parameters. With two parameters, "a::b::c" sets
	 * a and b and returns c, while "a::b" clears the returned value. String.split drops trailing
	 * empty strings, so "a::b::" also yields only two values.
	 */
	public void assignOutParameterValues(String rawOutputValue) {
		if (rawOutputValue != null && !rawOutputValue.isEmpty()) {
			String[] values = rawOutputValue.split("::");
			if (values.length >= getParameters().count()) {
				for (int i = 0 ; i < parameters.count() ; i++ ) {
					String value = values[i];
					IUnitParameter parameter = this.parameters.get(i);
					parameter.setOuputValueAsString(value);
				}
				// An extra trailing value holds the procedure's returned value
				if (values.length > parameters.count()) {
					returnedValue = values[values.length-1];
				}else {
					returnedValue = "";
				}
			}
		}
	}
	
	/**
	 * Same positional split as assignOutParameterValues, but sets input values and has no
	 * returned-value slot; extra values are ignored.
	 */
	public void assignInputParameterValues(String rawInputValue) {
		if (rawInputValue != null && !rawInputValue.isEmpty()) {
			String[] values = rawInputValue.split("::");
			if (values.length >= getParameters().count()) {
				for (int i = 0 ; i < parameters.count() ; i++ ) {
					String value = values[i];
					IUnitParameter parameter = this.parameters.get(i);
					parameter.setInputValueAsString(value);
				}
			}
		}
	}
	
	/**
	 * Inputs are assigned before outputs.
	 */
	public void assigParameterValues(String rawInputValues, String rawOutputValues) {
		assignInputParameterValues(rawInputValues);
		assignOutParameterValues(rawOutputValues);
	}

	public String formatOutputParameterValues() {
		return IUnitJSONParser.createJSONStructure(parameters, true);
	}
	
	public int getReturnedArrayDim() {
		return returnedArrayDim;
	}
	public void setReturnedArrayDim(int returnedArrayDim) {
		this.returnedArrayDim = returnedArrayDim;
	}
	public String getReturnableValue() {
		return returnableValue;
	}
	public void setReturnableValue(String returnableValue) {
		this.returnableValue = returnableValue;
	}
	public IUnitTestCase getParentTestCase() {
		return parentTestCase;
	}
	public void setParentTestCase(IUnitTestCase parentTestCase) {
		this.parentTestCase = parentTestCase;
	}
	
	/**
	 * Compares name, return type, length, decimals, dimension and the number of parameters;
	 * parameter contents, identifier and returned values are not compared.
	 */
	public boolean checkEquals(Object object) {
		if (this == object) {
			return true;
		}
		if ((object == null) || (this.getClass() != object.getClass())) {
			return false;
		}
		IUnitProcedure procedure = (IUnitProcedure) object;
		if (!this.name.equals(procedure.name) || !this.returnedDataType.equals(procedure.returnedDataType) ||
				this.returnedLength != procedure.returnedLength || this.returnedDecimalPosition != procedure.returnedDecimalPosition ||
				this.returnedArrayDim != procedure.returnedArrayDim || this.parameters.count() != procedure.parameters.count()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the next free parameter number and parameter sequence as {number, sequence}, each
	 * one above the highest found. The two maxima are tracked separately, and an empty list gives
	 * {1, 1}.
	 */
	public int[] getSequences() {
		if (this.getParameters().count() > 0){
			int inputSeq = this.parameters.get(0).getNumber();
			int parameterSeq = this.parameters.get(0).getParameterSequence();
			for( int i = 0; i < this.parameters.count();i++){
				IUnitParameter parameter = this.parameters.get(i);
				if (inputSeq<parameter.getNumber()){
					inputSeq = parameter.getNumber();
				}
				if (parameterSeq<parameter.getParameterSequence()){
					parameterSeq = parameter.getParameterSequence();
				}
			}
			return new int[] {inputSeq+1,parameterSeq+1};
		}
		return new int[] {1,1};
	}

}
