package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;
import com.valmera.iunit.rdi.core.utils.IUnitJSONParser;
import com.valmera.iunit.rdi.core.utils.IUnitStringUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * Class to represent the IBM i Program parameter (this class also manages the
 * DS parameter)
 */
public class IUnitParameter extends AbstractIUnitItem{

	// define the format for each data type
	private SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS'000'");
	/**
	 * The formatters are per instance and SimpleDateFormat is not thread-safe, so one parameter
	 * must not format from several threads at once.
	 */
	private SimpleDateFormat time = new SimpleDateFormat("HH.mm.ss");
	private SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
	private static final String KEY_POSTFIX = "_Key.xml";
	
	// parameter sub field type
	public static final String SUBFIELDTYPE_STANDALONE = "SA";
	public static final String SUBFIELDTYPE_SUBFIELD = "SF";
	public static final String SUBFIELDTYPE_DATASTRUCTURE = "DS";
	
	// Parameter type constants
	public static final int PARMTYPE_NORMAL = 0;
	public static final int PARMTYPE_RETURN = 1;

	// parameter Update mode constants
	public static final String UPDATEMODE_INPUT = "I";
	public static final String UPDATEMODE_OUPUT = "O";
	public static final String UPDATEMODE_INPUTOUPUT = "I/O";
	
	public static final String DB_RECORD_KEY_PREFIX = "DB_Record_Key_";
	public static final String DB_KEY_FILE = "db_records/";
	
	// parameter values Done from GUI
	public static final String OPT_DEFAULT 		= "IBMi Default Value";
	public static final String OPT_NONE 		= "*NONE";
	public static final String OPT_OMIT 		= "*OMIT";
	public static final String OPT_NO_PASS 		= "*NOPASS";
	
	// parameter values sent to GW
	public static final String NO_PASS_VALUE 	= "**NOPASS**";
	public static final String OMIT_VALUE 		= "**OMIT**";
	public static final String DFT_VALUE 		= "**DFT**";
	
	private int parameterType = PARMTYPE_NORMAL;						// if the parameter is a return - used in case of RPGILE functions
	private int parameterSequence;										// sequence number of parameter in program - used while running the program
	private String name = "";
	private int number; 												// internal parameter number
	private String dataType = "";
	private int dataLength = 0;
	private int decimalNumber = 0;
	private int subFieldnumber; 								// if Parameter belongs to DS then this will give Sub field number
	private String subFieldType; 									// standalone, subfield, datastructure
	private String keywords;
	private int arrayDim=0; 										// array dimension
	private boolean arrayParamCreationFlag = false;
	private IUnitParameters arrayParameter;
	private IUnitResult arrayResult;								// this has the array input and out put results
	private String arrayKey;
	private String parentDataStructureName ="";
	private String likeDSName="";
	private int dataStructureLength;									// if parameter belongs to DS Then this gives the DS length
	private int dataStructureIdentifier;
	private int dataStructureFieldCount=0; 
	private boolean parentDataStructureArray;
	private String updateMode;
	private IUnitProcedure parentProcedure;	// the procedure this parameter belongs to
	private String inputValueAsString="";
	private String ouputValueAsString="";
	private String inputMethod = "Enter Inline";							// field to store the parameter input method -- To GUI
	private String outputMethod = "Enter Inline";							// field to store the parameter output method -- To GUI
	private Object input=null;
	
	private String fieldAction = "R";			//Values as: R - Random,  S - Sequential, D - Direct(Not supported in Web service), O - Output
	private String fieldMode = "";				//Value as:  O - Read Only  or (Blank) - Columnar
	private String fieldLibName = "";			//Library name 
	private String fieldfileName = "";			//File name 
	private IUnitParameterFields fields = null;
	
	private int inKey;
	private String inKeyData="";
	private int outKey;
	private String outKeyData ="";	
	
	//flag is added to identify whether this parameter came from input JSON file or not
	private boolean inParameter;
	
	// parameter index
	private int paramIndex;
	
	// option of the parameter (*NONE, *OMIT, *NOPASS, default value)
	private String paramOption = OPT_NONE;	

	// returnedParamOption field is used for RPGILE Return type
	private String returnedParamOption = OPT_NONE;
	
	// This flag deals with '*NOPASS' parameter
	private boolean startNoParam = false;
	
	//For storing the direction of parameter whether it is
	//return type or in or out.
	private boolean returnParameter = false;

	
	/**
	 * Constructor.
	 */
	public IUnitParameter() {
		super(null, 0);
	}
	
	
	/**
	 * Named constructor
	 * @param parentProcedure
	 */
	public IUnitParameter (IUnitProcedure parentProcedure) {
		// The repository is taken from parentProcedure, which is also kept as the parent procedure
		// that setKeyIndex depends on.
		super(parentProcedure.getParentRepository(), 0);
		this.parentProcedure = parentProcedure;
	}
	
	/**
	 * Constructor with parameters
	 * @param parentProcedure
	 */
	public IUnitParameter (int identifier, IUnitProcedure parentProcedure, String name) {
		super(parentProcedure.getParentRepository(), identifier);
		
		this.name = name;
		this.parentProcedure = parentProcedure;
	}
	
	
	/**
	 * Gets the name of the parameter
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the name of parameter
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the procedure it belongs to
	 */
	public IUnitProcedure getParentProcedure() {
		return parentProcedure;
	}

	/**
	 * Set the procedure it belongs to
	 */
	public void setParentProcedure(IUnitProcedure parentProcedure) {
		this.parentProcedure = parentProcedure;
	}

	/**
	 * Gets the parameter type
	 */
	public int getParameterType() {
		return parameterType;
	}

	/**
	 * Set the parameter type
	 */
	public void setParameterType(int parameterType) {
		this.parameterType = parameterType;
	}
	
	/**
	 * Gets the number
	 * @return the parameter number
	 */
	public int getNumber() {
		return number;
	}


	/**
	 * Sets the number
	 * @param number the parameter number
	 */
	public void setNumber(int number) {
		this.number = number;
	}


	/**
	 * Gets the datatype
	 * @return the datatype
	 */
	public String getDataType() {
		return dataType;
	}


	/**
	 * Sets the datatype
	 * @param dataType the parameter datatype
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}


	/**
	 * Gets the length
	 * @return the parameter length
	 */
	public int getDataLength() {
		return dataLength;
	}


	/**
	 * Sets the lengths
	 * @param dataLength  the parameter length
	 */
	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}


	/**
	 * Gets the decimalNum
	 * @return the parameter decimalNum
	 */
	public int getDecimalNumber() {
		return decimalNumber;
	}


	/**
	 * Sets the decimalNum
	 * @param decimalNumber the parameter decimalNum
	 */
	public void setDecimalNumber(int decimalNumber) {
		this.decimalNumber = decimalNumber;
	}
	
	
	/**
	 * Gets the identifier (DS)
	 * @return the identifier
	 */
	public int getDataStructureIdentifier() {
		return dataStructureIdentifier;
	}


	/**
	 * Sets the identifier (DS)
	 * @param dataStructureIdentifier the identifier
	 */
	public void setDataStructureIdentifier(int dataStructureIdentifier) {
		this.dataStructureIdentifier = dataStructureIdentifier;
	}


	/**
	 * Gets the structure count (DS)
	 * @return the structure count
	 */
	public int getDataStructureFieldCount() {
		return dataStructureFieldCount;
	}

	/**
	 * Sets the structure count (DS)
	 * @param dataStructureFieldCount  the structure count
	 */
	public void setDataStructureFieldCount(int dataStructureFieldCount) {
		this.dataStructureFieldCount = dataStructureFieldCount;
	}

	/**
	 * Get parameter mode
	 * @return the field mode
	 */
	public String getUpdateMode() {
		return updateMode;
	}
	
	/**
	 * Set parameter mode
	 * @param updateMode the update mode
	 */
	public void setUpdateMode(String updateMode) {
		this.updateMode = updateMode;
	}
	
	
	/**
	 * Checks whether this parameter belongs to a data structure
	 * @return true if this parameter belongs to data struct
	 */
	public boolean belongToDatastructure(){
		// Decided only by length: any parameter with dataLength 0 counts as belonging to a data
		// structure.
		if(dataLength==0){
			return true;
		}else{
			return false;
		}
	}

	
	/**
	 * Gets the Field number (DS)
	 * @return fieldNum the Field number
	 */
	public int getSubFieldnumber() {
		return subFieldnumber;
	}


	/**
	 * Sets the Field number (DS)
	 * @param subFieldnumber  the field number
	 */
	public void setSubFieldnumber(int subFieldnumber) {
		this.subFieldnumber = subFieldnumber;
	}


	/**
	 * Gets the field type
	 * @return fieldType the field type
	 */
	public String getSubFieldType() {
		return subFieldType;
	}


	/**
	 * Sets the field type
	 * @param subFieldType the field type
	 */
	public void setSubFieldType(String subFieldType) {
		this.subFieldType = subFieldType;
	}


	/**
	 * Gets the keyword for the parameter
	 */
	public String getKeywords() {
		return keywords;
	}


	/**
	 * Sets the keyword for the parameter
	 */
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	
	/**
	 * Returns the formatted string of the Type (based on type, size, decimals)
	 */
	public String getFormattedType() {
		StringBuilder formattedtype = new StringBuilder();
		// Shown as DS when the data type is blank or the subfield type is DS. dataType must be
		// non-null.
		if ((this.dataType.trim().length() == 0) || (this.subFieldType != null && this.subFieldType.equals(SUBFIELDTYPE_DATASTRUCTURE))) {
			formattedtype.append(SUBFIELDTYPE_DATASTRUCTURE);
		} else {
			formattedtype.append(this.dataType);
		}
		formattedtype.append("(").append(this.dataLength);
		// Numeric types also show decimals, e.g. "P" length 7 with 2 decimals gives "P(7,2)", and
		// "A" length 10 gives "A(10)".
		if (!this.dataType.isEmpty() && "SPBIUYF".indexOf(this.dataType) > -1) {
			formattedtype.append(",").append(this.decimalNumber);
		}
		formattedtype.append(")");
		return formattedtype.toString();
	}
	
	/**
	 * This method assign a clone to it self, used to duplicate a parameter
	 */
	public void assignTo(IUnitParameter clone) {
		// Copies the definition and key data. The clone shares the same arrayParameter list
		// object. Values, input, update mode, arrayParamValues, file fields and
		// returnedParamOption are not copied, so the clone keeps its defaults for them.
		clone.setParentProcedure(parentProcedure);
		clone.setParentRepository(parentRepository);
		clone.setIdentifier(identifier);
		
		clone.setName(name);
		clone.setDataLength(dataLength);
		clone.setDecimalNumber(decimalNumber);
		clone.setDataType(dataType);
		clone.setDecimalNumber(decimalNumber);
		clone.setParameterSequence(parameterSequence);
		clone.setNumber(number);
		clone.setSubFieldnumber(subFieldnumber);
		clone.setSubFieldType(subFieldType);
		clone.setReturnParameter(returnParameter);
		clone.setDataStructureIdentifier(this.dataStructureIdentifier);
		clone.setParentDataStructureName(parentDataStructureName);
		clone.setLikeDSName(this.likeDSName);
		clone.setDataStructureLength(this.dataStructureLength);
		clone.setDataStructureIdentifier(this.dataStructureIdentifier);
		clone.setDataStructureFieldCount(this.dataStructureFieldCount);
		
		clone.setKeywords(keywords);
		clone.setInKey(inKey);
		clone.setOutKey(outKey);
		clone.setInKeyData(inKeyData);
		clone.setOutKeyData(outKeyData);
		clone.setInParameter(inParameter);
		clone.setInputMethod(inputMethod);
		clone.setOutputMethod(outputMethod);
		clone.setParameterType(parameterType);
		clone.setParamIndex(paramIndex);
		clone.setParamOption(paramOption);
		clone.setStartNoParam(startNoParam);
		clone.setLevel(level);
		
		// For Array Parameter
		clone.setArrayDim(arrayDim);
		clone.setArrayKey(arrayKey);
		clone.setArrayParameter(arrayParameter);
		clone.setArrayParametersCreationFlag(arrayParamCreationFlag);
		clone.setParentDataStructureArray(parentDataStructureArray);
	}
	
	
	/**
	 * Gets the dataStructureLength
	 * @return dataStructureLength
	 */
	public int getDataStructureLength() {
		return dataStructureLength;
	}


	/**
	 * Sets the dataStructureLength
	 */
	public void setDataStructureLength(int dataStructureLength) {
		this.dataStructureLength = dataStructureLength;
	}

	/**
	 *Used to duplicate the object or field.
	 */
	@Override
	public IUnitParameter duplicate() {		
		// The no-arg constructor leaves repository and procedure unset. assignTo fills them from
		// this parameter.
		IUnitParameter clone = new IUnitParameter();
		assignTo(clone);
		return clone;
	}

	@Override
	public String getIconID() {
		return "SEQUENCE"; //$NON-NLS-1$
	}

	@Override
	public String getLabel() {
		return null;
	}
	
	
	/**
	 * Gets the inputVAlue as string
	 * @return string
	 */
	public String getInputValueAsString() {
		return inputValueAsString;
	}

	
	/**
	 * Sets the input Value as string
	 */
	public void setInputValueAsString(String inputValueAsString) {
		this.inputValueAsString = inputValueAsString;
	}


	
	/**
	 * Gets the output VAlue as string
	 * @return string
	 */
	public String getOuputValueAsString() {
		return ouputValueAsString;
	}

	
	/**
	 * Set the output value of the parameter
	 */
	public void setOuputValueAsString(String ouputValueAsString) {
		this.ouputValueAsString = ouputValueAsString;
	}


	/**
	 *Used to get the name of the parent datastructure 
	 *which may be normal datastructure or array datastructure
	 */
	public String getParentDataStructureName() {
		return parentDataStructureName;
	}

	
	/**
	 *Used to set the name of the parent datastructure 
	 *which may be normal datastructure or array datastructure
	 */
	public void setParentDataStructureName(String parentDataStructureName) {
		this.parentDataStructureName = parentDataStructureName;
	}
	
	/**
	 *Used to Get the array dimension 
	 */
	public int getArrayDim() {
		return arrayDim;
	}
	
	
	/**
	 *Used to set the array dimension 
	 */
	public void setArrayDim(int arrayDim) {
		this.arrayDim = arrayDim;
	}
	
	
	/**
	 * A public method to get the formatted value of the
	 * parameter having value
	 * @param valueAsString
	 */
	public String getFormattedParameterValue(String valueAsString)
	{		
		if(!"".equals(valueAsString)){				////Checks  any  value is present or not
			if(this.dataType.equalsIgnoreCase("A")){
				// STRING FIELD
				return StringTools.quotedString(valueAsString);
			}else if(this.dataType.equalsIgnoreCase("D")){
				// Date.valueOf accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException
				// otherwise. The T and Z branches parse with Time.valueOf and Timestamp.valueOf.
				Date d = Date.valueOf(valueAsString);
				return date.format(d);
			}else if(this.dataType.equalsIgnoreCase("T")){
				Time d = Time.valueOf(valueAsString);
				return time.format(d);
			}else if(this.dataType.equalsIgnoreCase("Z")){
				Timestamp d = Timestamp.valueOf(valueAsString);
				return timeStamp.format(d);
			}else if(this.dataType.equalsIgnoreCase("P")){
				return valueAsString;
			}else if(this.dataType.equalsIgnoreCase("S")){
				return valueAsString;
			}else if(this.dataType.equalsIgnoreCase("I")){
				return valueAsString;
			}else if(this.dataType.equalsIgnoreCase("B")){
				return valueAsString;
			}else if(this.dataType.equalsIgnoreCase("U") || this.dataType.equalsIgnoreCase("Y") || this.dataType.equalsIgnoreCase("F")){
				return valueAsString;
			}else
				return "";
		}else{
			return "";
		}
	}

	
	public IUnitParameters getArrayParameter() {
		return arrayParameter;
	}


	public void setArrayParameter(IUnitParameters arrayParameter) {
		this.arrayParameter = arrayParameter;
	}


	public boolean isArrayParametersCreated() {
		return arrayParamCreationFlag;
	}


	public void setArrayParametersCreationFlag(boolean arrayParamCreationFlag) {
		this.arrayParamCreationFlag = arrayParamCreationFlag;
	}

	public boolean isParentDataStructureArray() {
		return parentDataStructureArray;
	}
	
	public void setParentDataStructureArray(boolean parentDataStructureArray) {
		this.parentDataStructureArray = parentDataStructureArray;
	}

	public int getParameterSequence() {
		return parameterSequence;
	}

	public void setParameterSequence(int parameterSequence) {
		this.parameterSequence = parameterSequence;
	}


	public String getLikeDSName() {
		return likeDSName;
	}


	public void setLikeDSName(String likeDSName) {
		this.likeDSName = likeDSName;
	}


	public String getInputMethod() {
		return inputMethod;
	}


	public void setInputMethod(String inputMethod) {
		this.inputMethod = inputMethod;
	}


	public Object getInput() {
		return input;
	}


	public void setInput(Object input) {
		this.input = input;
	}


	public String getOutputMethod() {
		return outputMethod;
	}


	public void setOutputMethod(String outputMethod) {
		this.outputMethod = outputMethod;
	}


	public String getFieldAction() {
		return fieldAction;
	}


	public void setFieldAction(String fieldAction) {
		this.fieldAction = fieldAction;
	}


	public String getFieldMode() {
		return fieldMode;
	}


	public void setFieldMode(String fieldMode) {
		this.fieldMode = fieldMode;
	}


	public String getFieldLibName() {
		return fieldLibName;
	}


	public void setFieldLibName(String fieldLibName) {
		this.fieldLibName = fieldLibName;
	}


	public String getFieldfileName() {
		return fieldfileName;
	}


	public void setFieldfileName(String fieldfileName) {
		this.fieldfileName = fieldfileName;
	}
	
	/**
	 * Created on first access, so callers never get null unless setFields(null) was called after.
	 */
	public IUnitParameterFields getFields(){
		if(fields == null){
			fields = new IUnitParameterFields();
		}
		return fields;
	}

	public void setFields(IUnitParameterFields fields) {
		this.fields = fields;
	}


	/**
	 * Returns only the postfix. Callers put the rest of the file name in front of it.
	 */
	public String getKeyFile() {
		return KEY_POSTFIX;
	}


	public int getInKey() {
		return inKey;
	}


	public void setInKey(int inKey) {
		this.inKey = inKey;
	}


	public String getInKeyData() {
		return inKeyData;
	}


	public void setInKeyData(String inKeyData) {
		this.inKeyData = inKeyData;
	}


	public int getOutKey() {
		return outKey;
	}


	public void setOutKey(int outKey) {
		this.outKey = outKey;
	}


	public String getOutKeyData() {
		return outKeyData;
	}


	public void setOutKeyData(String outKeyData) {
		this.outKeyData = outKeyData;
	}


	public boolean isInParameter() {
		return inParameter;
	}


	public void setInParameter(boolean inParameter) {
		this.inParameter = inParameter;
	}
	
	
	public RepositoryResult discoverFields() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.parameterDiscoverFields(this);
	}
	
	public String getFieldValue(String fieldName){
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.parameterFieldValue(this.getFieldfileName(), fieldName);
	}


	public void setKeyValue() {
		RepositoryConnector connector = RepositoryConnector.getInstance();
		connector.parameterKeyValue(this);
	}


	public void setKeyIndex() {
		// Needs a parent procedure. The counter lives on the procedure's parameter list and is
		// shared by its parameters, so keys are numbered in call order. For example, counter 4
		// gives this parameter key 5, as in-key or out-key depending on inParameter.
		IUnitParameters parameters = this.getParentProcedure().getParameters();
		parameters.setKeyIndex(parameters.getKeyIndex()+1);
		
		if(this.isInParameter()){
			this.setInKey(parameters.getKeyIndex());
		} else {
			this.setOutKey(parameters.getKeyIndex());
		}
	}

	public IUnitResult getArrayParamValues() {
		return arrayResult;
	}

	public void setArrayParamValues(IUnitResult arrayResult) {
		this.arrayResult = arrayResult;
	}

	public String getArrayKey() {
		return arrayKey;
	}

	public void setArrayKey(String arrayKey) {
		this.arrayKey = arrayKey;
	}


	@Override
	public int getLevel() {
		return level;
	}
	
	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Checks the equality of Two Parameters
	 */
	public boolean checkEquals(Object object) {
		// Compares only name, data type (or both being DS), length, decimals and array dimension.
		// This is not equals(), so collections do not use it. this.subFieldType must be non-null,
		// and so must the other parameter's when this one is DS.
		if (this == object)
			   return true;
	     if ((object == null) || (getClass() != object.getClass()))
	    	 return false;
	     
	     
	     IUnitParameter parameter = (IUnitParameter)object;
	     
	     if(this.name.equals(parameter.name) && (((this.subFieldType.equals(SUBFIELDTYPE_DATASTRUCTURE) && parameter.subFieldType.equals(SUBFIELDTYPE_DATASTRUCTURE))) ||
	    		 this.dataType.equals(parameter.dataType)) && 
	    		 this.dataLength == parameter.dataLength &&
	    		 this.decimalNumber == parameter.decimalNumber && 
	    		 this.arrayDim == parameter.arrayDim){
	    		return true;
	     }else{
	    	return false;
	     }
     
	}

	public int getParamIndex() {
		return paramIndex;
	}

	public void setParamIndex(int paramIndex) {
		this.paramIndex = paramIndex;
	}

	public String getParamOption() {
		return paramOption;
	}

	public void setParamOption(String paramOption) {
		this.paramOption = paramOption;
	}

	public boolean isStartNoParam() {
		return startNoParam;
	}

	public void setStartNoParam(boolean startNoParam) {
		this.startNoParam = startNoParam;
	}

	public String getReturnedParamOption() {
		return returnedParamOption;
	}

	public void setReturnedParamOption(String returnedParamOption) {
		this.returnedParamOption = returnedParamOption;
	}

	public boolean isReturnParameter() {
		return returnParameter;
	}

	public void setReturnParameter(boolean returnParameter) {
		this.returnParameter = returnParameter;
	}
	
	/**
	 * In this method the input parameters are created for the Array Datastructure in the form of JSON
	 * @param isMainStruct true when building an inner array (the stored array key is used as main key)
	 * @param isStructParam
	 * @return
	 */
	public IUnitParameters createArrayInputStructure(boolean isMainStruct, boolean isStructParam){
		return createArrayInputStructure(this,isMainStruct, isStructParam);
	}
	
	/**
	 * In this method the input parameters are created for the Array Datastructure in the form of JSON
	 * @param parameter
	 * @param isMainStruct true when building an inner array (the stored array key is used as main key)
	 * @param isStructParam
	 * @return
	 */
	public IUnitParameters createArrayInputStructure(IUnitParameter parameter , boolean isMainStruct, boolean isStructParam){
	
		// Expands the array only once. The first call replaces this parameter's arrayParameter
		// (the subfield template list) with the expanded list of dim × subfield-count entries and
		// sets the flag. Later calls return that expanded list and never read the template again.
		if(!parameter.isArrayParametersCreated()){
			IUnitParameters arrayParameters = parameter.getArrayParameter();
			IUnitParameters arrayInput = new IUnitParameters();
			IUnitResult baseResult = parameter.getArrayParamValues();
			
			int dim = parameter.getArrayDim();
			for (int i = 0; i < dim; i++) {
				// Key of element i. With isMainStruct it is the stored array key. Otherwise it is
				// built from the subfield number, the parent DS and the name, e.g. subfield 3,
				// parent "DS1", i=2 gives "3.DS1.<name>[2]".
				String mainKey = isMainStruct?parameter.getArrayKey():parameter.getSubFieldnumber()+"."+parameter.getParentDataStructureName()+"."+IUnitStringUtils.getParameterName(parameter.getName())+"["+i+"]";
				for (int j = 0; j < arrayParameters.count(); j++) {
					IUnitParameter inputPar = arrayParameters.get(j);
					IUnitParameter param = new IUnitParameter();
					
					String keyParamName = IUnitStringUtils.getParameterName(inputPar.getName());
					String displayParamName = inputPar.getName();
					
					
					// Only the first subfield of each element carries the "[i]" index, so each
					// element appears once as a header in the list.
					if(j == 0){
						keyParamName = keyParamName+ "[" + i +"]" ; //$NON-NLS-1$ //$NON-NLS-2$
						displayParamName = displayParamName+ "[" + i +"]" ; //$NON-NLS-1$ //$NON-NLS-2$
					}
					
					
					// Subfield key before the index and name are added, e.g. subfield 1 of "DS1"
					// gives "1.DS1". With an array parent in loop 2 it becomes "1.DS1[2]", and
					// line 924 then gives "1.DS1[2].<name>".
					String key = inputPar.getSubFieldnumber()+"." + inputPar.getParentDataStructureName(); //$NON-NLS-1$
					key = getKeyName(isMainStruct, key, mainKey, inputPar.isParentDataStructureArray(),i );
					
					key = key +"."+keyParamName; //$NON-NLS-1$
					
					
					displayParamName = getName(displayParamName, inputPar.getArrayDim(), j );
										
					setInitialParamValues(param, inputPar, j, displayParamName, arrayParameters.count());
					setRawStringValues(baseResult,param,mainKey,key, inputPar.getArrayDim(), i,isStructParam);
					arrayInput.add(param);
				}
			}
			
			// From here on getArrayParameter holds the expanded entries, not the template
			// subfields.
			parameter.setArrayParameter(arrayInput);
			parameter.setArrayParametersCreationFlag(true);
		}
		
		return parameter.getArrayParameter();
	}
	
	private String getName(String name, int arrDim, int loopIndex){
		// The " {Dim : n}" suffix marks a nested array and is added only when j > 0.
		// setRawStringValues looks for this exact text to decide whether to recurse, so both
		// strings must stay identical.
		if(arrDim > 0 && loopIndex!= 0){
			return name+" {Dim : " + arrDim+"}"; //$NON-NLS-1$ //$NON-NLS-2$
		}else{
			return name;
		}
	}
	
	private String getKeyName(boolean isMainStruct, String key, String mainKey, boolean isparentDataStructureArray, int loopIndex){
		if(isMainStruct && isparentDataStructureArray){
			// index between the last brackets of the main key
			String index = mainKey.substring(mainKey.lastIndexOf('[')+1, mainKey.length()-1);
			 return    key +"[" + index +"]";		 //$NON-NLS-1$ //$NON-NLS-2$
			
		}else if(isparentDataStructureArray){
			key +="[" + loopIndex +"]";
		}
		
		return  key;
	}
	
	
	
	private void setRawStringValues(IUnitResult baseResult,IUnitParameter param,String mainKey,String key, int arrDim, int loopIndex,boolean isStructParam){
		

		if(baseResult != null){
			// Values are looked up as array elements by key. For a struct parameter, when key
			// equals mainKey the whole JSON value of mainKey is taken instead.
			boolean subField = true;
			if (isStructParam) {
				subField = !mainKey.equals(key); 	
			}
			// getValue can yield null from getJsonValue, and defaultString turns that into "", so
			// the stored values are never null here.
			param.setInputValueAsString(StringUtils.defaultString((getValue(baseResult.getInputString(mainKey), key, subField))));
			param.setOuputValueAsString(StringUtils.defaultString(getValue(baseResult.getOutputString(mainKey), key, subField)));
		}
		
		
		if(arrDim > 0){
			param.setArrayKey(mainKey);
			// Nested entries keep a reference to the same result object, so their later expansion
			// reads the same JSON.
			param.setArrayParamValues(baseResult);
			// Only entries named by getName with the Dim marker get their values from the raw JSON
			// and are expanded further. The first subfield of an element never carries the marker.
			if(param.getName().contains(" {Dim : ")){ //$NON-NLS-1$
				if(baseResult != null ){
					String inputValue = getArrayJsonValue(true, baseResult.getRawInputString(), param, loopIndex); 
					String outputValue = getArrayJsonValue(false, baseResult.getRawOutputString(), param, loopIndex);
					
					param.setInputValueAsString(inputValue);
					param.setOuputValueAsString(outputValue);
				}
				
				if(isStructParam){
					// Recursion with isMainStruct true makes the nested elements use the array key
					// set at line 979. The nested param got its template list from inputPar at
					// line 1019, and that list is replaced by its own expansion.
					createArrayInputStructure(param,true, isStructParam);					
				}
			}
		}
	}
	
	
	private String getArrayJsonValue(boolean input, String rawInputString, IUnitParameter param, int index){
		if(input){
			// Input values of a nested array are read only when the subfield number is 0.
			// Otherwise input is "". Output values are always read.
			return param.getSubFieldnumber() == 0 ? IUnitJSONParser.readJSONArrayValue(rawInputString, param, index) : "";
		}else{
			return IUnitJSONParser.readJSONArrayValue(rawInputString, param,index);
		}
	}
	
	private void setInitialParamValues(IUnitParameter param,IUnitParameter inputPar, int index, String name, int arrParamCount){
		
		// A single-subfield array is flattened: its copy gets dimension 0, so setRawStringValues
		// skips the nested-array branch for it.
		int arrDim = arrParamCount > 1 ? inputPar.getArrayDim() : 0;
		
		param.setName(name);
		param.setDataType(inputPar.getDataType());
		param.setDataLength(inputPar.getDataLength());
		param.setDecimalNumber(inputPar.getDecimalNumber());
		param.setSubFieldType(inputPar.getSubFieldType());
		param.setParameterSequence(inputPar.getParameterSequence());
		param.setNumber(inputPar.getNumber());
		param.setSubFieldnumber(inputPar.getSubFieldnumber());
		param.setArrayDim(arrDim);
		param.setArrayParameter(inputPar.getArrayParameter());
		// For the first subfield, the copy counts as having an array parent when the source itself
		// is an array. The other subfields inherit the source's flag.
		param.setParentDataStructureArray(index == 0 ? inputPar.getArrayDim() > 0 :inputPar.isParentDataStructureArray()) ;
		param.setParentDataStructureName(inputPar.getParentDataStructureName());
		param.setLevel(inputPar.getLevel());
		
		
	}
	
	
	/**
	 * When arrayParamFlag is true, key selects one element of the object's array elements. When it
	 * is false, the object's own value is returned and key is ignored.
	 */
	public String getValue(IUnitJSONObject jsonObject, String key, boolean arrayParamFlag){
		
		if(arrayParamFlag){
			// A null object or a key missing from the array elements gives "" rather than null.
			return jsonObject != null && jsonObject.getArrElement().get(key) != null ? ((IUnitJSONObject) jsonObject.getArrElement().get(key)).getJsonValue() : "";
		}else{
			return jsonObject != null? jsonObject.getJsonValue() : "";
		}
	}
}
