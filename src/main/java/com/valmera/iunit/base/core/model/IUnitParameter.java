package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.base.core.connectors.RepositoryResult;
import com.valmera.iunit.base.core.utils.IUnitJSONParser;
import com.valmera.iunit.base.core.utils.IUnitStringUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.json.bind.annotation.JsonbTransient;

import org.apache.commons.lang3.StringUtils;

/**
 * This is the basic class which defines an IUnit procedure parameter.
 * A IUnit procedure parameter belongs to a procedure.
 */
public class IUnitParameter extends AbstractIUnitItem {
	
	/**
	 * SimpleDateFormat is not thread-safe, and each parameter keeps its own instances. "HH" is the
	 * 24-hour field, so 14:05:00 gives "14.05.00". Milliseconds are followed by three zeros to give
	 * six digits, so 123 ms gives "123000".
	 */
	private SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS'000'");
	private SimpleDateFormat time=  new SimpleDateFormat("HH.mm.ss");
	private SimpleDateFormat date=  new SimpleDateFormat("yyyy-MM-dd");
	private static final String KEY_POSTFIX = "_Key.xml";
	public static final String SUBFIELDTYPE_STANDALONE = "SA";
	public static final String SUBFIELDTYPE_SUBFIELD = "SF";
	public static final String SUBFIELDTYPE_DATASTRUCTURE = "DS";
	  
	/**
	 * Parameter type value of a normal parameter.
	 */
	public static final int PARMTYPE_NORMAL = 0;
	
	/**
	 * Parameter type value of a return parameter.
	 */
	public static final int PARMTYPE_RETURN = 1;
	
	/**Constant for update mode.**/
	public static final String UPDATEMODE_INPUT = "I";
	/**Constant for update mode.**/
	public static final String UPDATEMODE_OUPUT = "O";
	/**Constant for update mode.**/
	public static final String UPDATEMODE_INPUTOUPUT = "I/O";
	
	public static final String DB_RECORD_KEY_PREFIX = "DB_Record_Key_";
	public static final String DB_DYNAMICKEY_PREFIX = "DB_DynamicKey_";
	public static final String DB_KEY_FILE = "db_records/";

	public static final String OPT_DEFAULT = "IBMi Default Value";
	public static final String OPT_NONE = "*NONE";
	public static final String OPT_OMIT = "*OMIT";
	public static final String OPT_NO_PASS = "*NOPASS";
	public static final String NO_PASS_VALUE = "**NOPASS**";
	public static final String OMIT_VALUE = "**OMIT**";
	public static final String DFT_VALUE  = "**DFT**";
	
    /**
     *  Type of the parameter (normal or return).
     */
    private int parameterType = PARMTYPE_NORMAL;
    
    /**
     *  Name of the parameter.
     */
    private String name="";

    /**
     *  Data Type of the parameter.
     */
    private String dataType="";

    /**
     *  Keywords of the parameter.
     */
    private String keywords;
    
    /**
     *  Date format
     */
    private String dateFormat;
    
    /**
     *  Length of the data.
     */
    private int dataLength=0;
    
    /**
     *  Number of decimal in the case the 
     *  data are structured this way.
     */
    private int decimalNumber=0;

    /**
     *  array dimension of the parameter.
     */
    private int arrayDim=0;
    

    /**
     *  Flags to check if the array parameters are created
     */
    private boolean arrayParamCreationFlag=false;

    /**
     *  Parameters of the array elements.
     */
    private IUnitParameters arrayParameter;

    private IUnitResult arrayResult;
 
    /**
     *  Key of the array.
     */
    private String arrayKey;

    /**
     *  In the case it is a data structure.
     *  The name of the Data Structure.
     */
    private String parentDataStructureName="";

    
    /**
     *  Name of the data structure this one is defined like.
     */
    private String likeDSName="";

    /**
     *  In the case it is a data structure.
     *  the length of it.
     */
    private int dataStructureLength;

    
    /**
     *  In the case it is a data structure.
     *  this is its identifier.
     */
    private int dataStructureIdentifier;

    /**
     *  In the case it is a data structure.
     *  this is the count of subfield.
     */
    private int dataStructureFieldCount=0;
      
    /**
     *  Whether the parent data structure is an array.
     */
    private boolean parentDataStructureArray;
      
    /**
     *  In the case it is a parameter.
     *  this is updateMode of it.
     */
    private String updateMode;

    /**
     *  The procedure this parameter belongs to.
     */
    private IUnitProcedure parentProcedure;
    
    /**
     *  Sequence of the parameter in th procedure.
     */
    private int parameterSequence;
    
 
    /**
     *  Number of the parameter.
     */
    private int number;

    /**
     * Subfield number to identify the data structure.
     */
    private int subFieldnumber;
    
    /**
     * Subfield type to check if it is DS, stand alone, or a subfield.
     */
    private String subFieldType;

	/**
     *  value of the input as a string.
     */
    private String inputValueAsString="";
    

	/**
     *  value of the output as a string.
     */
    private String ouputValueAsString="";
    
	/**
     *  value of the comparison as a string.
     */
    private String compValueAsString="*EQ";

	/**
     *  value of the input method
     */
    private String inputMethod="Enter Inline";
    
	/**
     *  value of the output method
     */
    private String outputMethod="Enter Inline";

    /**
     *  value of the operator
     */
    private String operator="*EQ";
    
		/**
     *  input object.
     */
    private Object input=null;
    
    
    private String fieldAction="R";
    private String fieldMode="";
    private String fieldLibName="";
    private String fieldfileName="";	
    private String whereClause;
    private int fileRecordNum;
    
    private int inKey;
    private String inKeyData = "";
    private int outKey;
    private String outKeyData = "";
    private boolean inParameter;
    private int paramIndex;
    private String paramOption = OPT_NONE;
    private String returnedParamOption = OPT_NONE;
    private String qualName = "";
    private String fileType = "";
    private boolean startNoParam;
    private boolean returnParameter;
    private boolean emptyFile;
    
    private IUnitParameterFields fields = null;
    
    private IUnitJSONParser jsonParser;
      
    public IUnitParameter(){
        super(null, 0);
    }
    
    /**
     * The repository is taken from the procedure, which is also stored as the parent procedure.
     * The identifier is 0.
     */
    public IUnitParameter(IUnitProcedure parentProcedure){
        super(parentProcedure.getParentRepository(), 0);
        this.parentProcedure = parentProcedure;
    }


	/*
	 * Simple Constructor.
	 * 
	 * @param name
	 * @param parentProcedure
	 */
	public IUnitParameter(int identifier, IUnitProcedure parentProcedure, String name) {
		// The repository is read from the procedure before the name and parent are set, so
		// parentProcedure must not be null.
		super(parentProcedure.getParentRepository(), identifier);
		this.name = name;
		this.parentProcedure = parentProcedure;
	}
    
    public String getName(){
        return this.name;
    }

	public void setName(final String parName){
	    this.name =parName;
	}
	
 
    /**
     * @return the parentProcedure
     */
    @JsonbTransient
    public IUnitProcedure getParentProcedure() {
        return parentProcedure;
    }

    
    /**
     * @param parentProcedure the parentProcedure to set
     */
    public void setParentProcedure(IUnitProcedure parentProcedure) {
        this.parentProcedure = parentProcedure;
    }

	/**
	 * @return the parameterType
	 */
	public int getParameterType() {
		return parameterType;
	}

	
	/**
	 * @param parameterType the parameterType to set
	 */
	public void setParameterType(int parameterType) {
		this.parameterType = parameterType;
	}

	/**
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}

	
	/**
	 * @param number the number to set
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}

	
	/**
	 * @param dataType the dataType to set
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return the dataLength
	 */
	public int getDataLength() {
		return dataLength;
	}

	
	/**
	 * @param dataLength the dataLength to set
	 */
	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	/**
	 * @return the decimalNumber
	 */
	public int getDecimalNumber() {
		return decimalNumber;
	}

	
	/**
	 * @param decimalNumber the decimalNumber to set
	 */
	public void setDecimalNumber(int decimalNumber) {
		this.decimalNumber = decimalNumber;
	}


	 
	/**
	 * @return the identifier of the data structure
	 */
	public int getDataStructureIdentifier() {
		return dataStructureIdentifier;
	}
	
	 
	/**
	 * @param dataStructureIdentifier the identifier of the data structure
	 */
	public void setDataStructureIdentifier(final int dataStructureIdentifier) {
		this.dataStructureIdentifier = dataStructureIdentifier;
	}

	 
	/**
	 * @return the count of subfields of the data structure
	 */
	public int getDataStructureFieldCount() {
		return dataStructureFieldCount;
	}
	
	 
	/**
	 * @param dataStructureFieldCount the count of subfields of the data structure
	 */
	public void setDataStructureFieldCount(final int dataStructureFieldCount) {
		this.dataStructureFieldCount = dataStructureFieldCount;
	}

	
	/**
	 * @return the update mode of the parameter
	 */
	public String getUpdateMode() {
		return updateMode;
	}

	
	/**
	 * Set the update mode of the parameter.
	 * @param updateMode
	 */
	public void setUpdateMode(final String updateMode) {
		this.updateMode = updateMode;
	}

	/**
     * Does it belong to a procedure or to a 
     * datas tructure.
	 * @return
	 */
	public boolean belongToDatastructure(){
	    // True exactly when dataLength is 0.
	    if (this.dataLength==0){
		  return true;
	  }else{
		  return false;
	  }
	}

    /**
     * @return the subFieldnumber
     */
    public int getSubFieldnumber() {
        return subFieldnumber;
    }

    
    /**
     * @param subFieldnumber the subFieldnumber to set
     */
    public void setSubFieldnumber(int subFieldnumber) {
        this.subFieldnumber = subFieldnumber;
    }

    
    /**
     * @return the subFieldType
     */
    public String getSubFieldType() {
        return subFieldType;
    }

    
    /**
     * @param subFieldType the subFieldType to set
     */
    public void setSubFieldType(String subFieldType) {
        this.subFieldType = subFieldType;
    }
    
    /**
     * @return the keywords
     */
    public String getKeywords() {
        return keywords;
    }

    
    /**
     * @param keywords the keywords to set
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
    
    /**
     * Created on first use with this parameter's logger, then kept.
     */
    private IUnitJSONParser getJsonParser() {
        if(this.jsonParser == null){
            this.jsonParser = new IUnitJSONParser(this.getLogger());
        }
        return this.jsonParser;
    }
	
	/**
	 * This method deliver the formated
	 * parameter type.
	 * @return String
	 */
	public String getFormattedType() {
	  StringBuilder formattedtype = new StringBuilder();

	  // dataType must not be null. A blank type, or a subfield type of "DS", is shown as "DS".
	  if(dataType.trim().length()==0 ||
	          (subFieldType!=null && subFieldType.equals(IUnitParameter.SUBFIELDTYPE_DATASTRUCTURE))){
          formattedtype.append("DS");
	  }else{
          formattedtype.append(dataType);
	  }
	  formattedtype.append("(");

	  formattedtype.append(dataLength);
	  
	  // The decimal count is added for the type letters in this string; an empty dataType (shown
	  // as DS) gets none. For example, length 12 gives "DS(12)". "P" with 7 and 2 gives "P(7,2)",
	  // and "A" with 10 gives "A(10)".
	  if(!dataType.isEmpty() && "SPBIUYF".indexOf(dataType)>-1){
		  formattedtype.append(",");
		  formattedtype.append(decimalNumber);
	  }
	  formattedtype.append(")");
	  return formattedtype.toString();
	}


	 
	/**
	 * This method transfer the characteristics of 
	 * the parameter to another one.
	 * @param clone
	 */
	public void assignTo(IUnitParameter clone) {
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
		clone.setDataStructureIdentifier(dataStructureIdentifier);
                clone.setParentDataStructureName(parentDataStructureName);
                clone.setLikeDSName(likeDSName);
                clone.setQualName(qualName);
		clone.setDateFormat(dateFormat);
		clone.setDataStructureLength(dataStructureLength);
		clone.setDataStructureIdentifier(dataStructureIdentifier);
		clone.setDataStructureFieldCount(dataStructureFieldCount);
		clone.setKeywords(keywords);
		clone.setInKey(inKey);
		clone.setOutKey(outKey);
		clone.setInKeyData(inKeyData);
		clone.setOutKeyData(outKeyData);
		clone.setInParameter(inParameter);
		clone.setInputMethod(inputMethod);
		clone.setOutputMethod(outputMethod);
		clone.setCompValueAsString(compValueAsString);
		clone.setOperator(operator);
		clone.setParameterType(parameterType);
		clone.setParamIndex(paramIndex);
		clone.setParamOption(paramOption);
		clone.setStartNoParam(startNoParam);
		clone.setLevel(level);
		clone.setArrayDim(arrayDim);
		clone.setArrayKey(arrayKey);
		clone.setArrayParameter(arrayParameter);
		clone.setArrayParametersCreationFlag(arrayParamCreationFlag);
		clone.setParentDataStructureArray(parentDataStructureArray);
	}

    /**
     * @return the dataStructureLength
     */
    public int getDataStructureLength() {
        return dataStructureLength;
    }

    
    /**
     * @param dataStructureLength the dataStructureLength to set
     */
    public void setDataStructureLength(int dataStructureLength) {
        this.dataStructureLength = dataStructureLength;
    }


    @Override
    public IUnitParameter duplicate() {
      IUnitParameter clone = new IUnitParameter();
      this.assignTo(clone);
      return clone;
    }


    @Override
    public String getIconID() {
      return "SEQUENCE";
    }


    @Override
    public String getLabel() {
      return null;
    }


    /**
     * @return the inputValueAsString
     */
    public String getInputValueAsString() {
        return inputValueAsString;
    }

    
    /**
     * @param inputValueAsString the inputValueAsString to set
     */
    public void setInputValueAsString(String inputValueAsString) {
        this.inputValueAsString = inputValueAsString;
    }

    
    /**
     * @return the ouputValueAsString
     */
    public String getOuputValueAsString() {
        return ouputValueAsString;
    }

    
    /**
     * @param ouputValueAsString the ouputValueAsString to set
     */
    public void setOuputValueAsString(String ouputValueAsString) {
        this.ouputValueAsString = ouputValueAsString;
    }
    
    /**
     * @return the parentDataStructureName
     */
    public String getParentDataStructureName() {
        return parentDataStructureName;
    }

    
    /**
     * @param parentDataStructureName the parentDataStructureName to set
     */
    public void setParentDataStructureName(String parentDataStructureName) {
        this.parentDataStructureName = parentDataStructureName;
    }

    
    /**
     * @return the arrayDim
     */
    public int getArrayDim() {
        return arrayDim;
    }

    
    /**
     * @param arrayDim the arrayDim to set
     */
    public void setArrayDim(int arrayDim) {
        this.arrayDim = arrayDim;
    }


	/**
	 * Returns "" for an empty value and for any type not listed. Type letters are compared
	 * without case.
	 */
	public String getFormattedParameterValue(String valueAsString) {
	    if(!"".equals(valueAsString)){
            if(dataType.equalsIgnoreCase("A")){
                return StringTools.quotedString(valueAsString);
            }else if(dataType.equalsIgnoreCase("D")){
                // Date.valueOf accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException for
                // anything else. T and Z values are parsed with Time.valueOf and Timestamp.valueOf.
                Date d= Date.valueOf(valueAsString);
                return date.format(d);
            }else if(dataType.equalsIgnoreCase("T")){
                Time t= Time.valueOf(valueAsString);
                return time.format(t);
            }else if(dataType.equalsIgnoreCase("Z")){
                Timestamp ts= Timestamp.valueOf(valueAsString);
                return timeStamp.format(ts);
            }else if(dataType.equalsIgnoreCase("P")){
                return valueAsString;
            }else if(dataType.equalsIgnoreCase("S")){
                return valueAsString;
            }else if(dataType.equalsIgnoreCase("I")){
                return valueAsString;
            }else if(dataType.equalsIgnoreCase("B")){
                return valueAsString;
            }else if(dataType.equalsIgnoreCase("U") || dataType.equalsIgnoreCase("Y") || dataType.equalsIgnoreCase("F")){
                return valueAsString;
            }
	    }
	    return "";
	}

    /**
     * @return the arrayParameter
     */
    public IUnitParameters getArrayParameter() {
        return arrayParameter;
    }

    
    /**
     * @param arrayParameter the arrayParameter to set
     */
    public void setArrayParameter(IUnitParameters arrayParameter) {
        this.arrayParameter = arrayParameter;
    }
    

    /**
     * @return the arrayParamCreationFlag
     */
    public boolean isArrayParametersCreated() {
        return arrayParamCreationFlag;
    }

    
    /**
     * @param arrayParamCreationFlag the arrayParamCreationFlag to set
     */
    public void setArrayParametersCreationFlag(boolean arrayParamCreationFlag) {
        this.arrayParamCreationFlag = arrayParamCreationFlag;
    }

    
    

    /**
     * @return the parentDataStructureArray
     */
    public boolean isParentDataStructureArray() {
        return parentDataStructureArray;
    }

    
    /**
     * @param parentDataStructureArray the parentDataStructureArray to set
     */
    public void setParentDataStructureArray(boolean parentDataStructureArray) {
        this.parentDataStructureArray = parentDataStructureArray;
    }

    
    

    /**
     * @return the parameterSequence
     */
    public int getParameterSequence() {
        return parameterSequence;
    }

    
    /**
     * @param parameterSequence the parameterSequence to set
     */
    public void setParameterSequence(int parameterSequence) {
        this.parameterSequence = parameterSequence;
    }

    
    public String getLikeDSName(){
        return likeDSName;
    }
    
    public void setLikeDSName(String likeDSName){
        this.likeDSName = likeDSName;
    }


    /**
     * @return the inputMethod
     */
    public String getInputMethod() {
      return inputMethod;
    }


    
    /**
     * @param inputMethod the inputMethod to set
     */
    public void setInputMethod(String inputMethod) {
      this.inputMethod = inputMethod;
    }


    public Object getInput() {
      return input;
    }


    public void setInput(Object input) {
        this.input = input;
    }


    /**
     * @return the outputMethod
     */
    public String getOutputMethod() {
      return outputMethod;
    }

    
    /**
     * @param outputMethod the outputMethod to set
     */
    public void setOutputMethod(String outputMethod) {
      this.outputMethod = outputMethod;
    }

    
    public String getFieldAction(){
        return fieldAction;
    }
    
    public void setFieldAction(String fieldAction){
        this.fieldAction = fieldAction;
    }
    
    public String getFieldMode(){
        return fieldMode;
    }
    
    public void setFieldMode(String fieldMode){
        this.fieldMode = fieldMode;
    }
    
    public String getFieldLibName(){
        return fieldLibName;
    }
    
    public void setFieldLibName(String fieldLibName){
        this.fieldLibName = fieldLibName;
    }

    public String getFieldfileName(){
        return fieldfileName;
    }
    
    public void setFieldfileName(String fieldfileName){
        this.fieldfileName = fieldfileName;
    }

    /**
     * Created on first access, so this getter never returns null.
     */
    public IUnitParameterFields getFields(){
        if(this.fields == null){
            this.fields = new IUnitParameterFields();
        }
        return this.fields;
    }
    
    public void setFields(IUnitParameterFields fields){
        this.fields = fields;
    }
    
    /**
     * Every parameter returns the same suffix; it does not depend on the parameter name.
     */
    public String getKeyFile(){
        return KEY_POSTFIX;
    }
    
    public int getInKey(){
        return inKey;
    }
    
    public void setInKey(int key){
        this.inKey = key;
    }

    public String getInKeyData(){
        return inKeyData;
    }
    
    public void setInKeyData(String keyData){
        this.inKeyData = keyData;
    }

    public int getOutKey(){
        return outKey;
    }
    
    public void setOutKey(int key){
        this.outKey = key;
    }

    public String getOutKeyData(){
        return outKeyData;
    }
    
    public void setOutKeyData(String keyData){
        this.outKeyData = keyData;
    }
    
    public boolean isInParameter(){
        return inParameter;
    }
    
    public void setInParameter(boolean inParameter){
        this.inParameter = inParameter;
    }
    
    public RepositoryResult discoverFields(){
        return getConnector().parameterDiscoverFields(this);
    }
    
    public String getFieldValue(String fieldName, String dataType, int decPos){
        return getConnector().parameterFieldValue(getFieldfileName(), fieldName, dataType, decPos);
    }

    public void setKeyValue(){
        getConnector().parameterKeyValue(this);
    }
    
    /**
     * Takes the next index from the counter shared by all parameters of the parent procedure,
     * incrementing first. With the counter at 4, the parameter gets 5 and the counter stays at 5.
     * Each call uses up an index, which goes to inKey or outKey depending on isInParameter. A
     * parent procedure must be set.
     */
    public void setKeyIndex() {
        IUnitParameters parameters = getParentProcedure().getParameters();
        //increment key
        parameters.setKeyIndex(parameters.getKeyIndex() + 1);
        
        if(isInParameter()){
            setInKey(parameters.getKeyIndex());
        } else {
            setOutKey(parameters.getKeyIndex());
        }
    }
    
    
    public IUnitResult getArrayParamValues() {
      return arrayResult;
    }

    public void setArrayParamValues(IUnitResult arrayResult) {
      this.arrayResult = arrayResult;
    }

    
    /**
     * @return the arrayKey
     */
    public String getArrayKey() {
      return arrayKey;
    }

    
    /**
     * @param arrayKey the arrayKey to set
     */
    public void setArrayKey(String arrayKey) {
      this.arrayKey = arrayKey;
    }
    
    @Override
    public int getLevel(){
        return level;
    }
    
    @Override
    public void setLevel(int i){
        level = i;
    }

    /**
     * Compares the definition only: name, data type, length, decimals and dimension. When both are
     * "DS" structures the data type is ignored. Level, values and identifier are not compared.
     * This parameter's subFieldType must be non-null, and so must the other's when this one is
     * "DS".
     */
    public boolean checkEquals(Object obj) {
      if (this == obj)
          return true;
      if (obj == null || getClass() != obj.getClass())
          return false;

      IUnitParameter that = (IUnitParameter) obj;
      //TODO Need to include parameter level for checking as well
      if(name.equals(that.name) && 
              (((subFieldType.equals(SUBFIELDTYPE_DATASTRUCTURE)) && (that.subFieldType.equals(SUBFIELDTYPE_DATASTRUCTURE))) || (dataType.equals(that.dataType))) &&
              dataLength == that.dataLength &&
              decimalNumber == that.decimalNumber &&
              arrayDim == that.arrayDim){
          return true;
      }
      return false;
    }

    public int getParamIndex() {
        return paramIndex;
    }
    
    public void setParamIndex(int value) {
        this.paramIndex = value;
    }

    public String getParamOption() {
        return paramOption;
    }
    
    public void setParamOption(String value) {
        this.paramOption = value;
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
    
    public void setReturnedParamOption(String value) {
        this.returnedParamOption = value;
    }
    
    public boolean isReturnParameter() {
        return returnParameter;
    }
    
    public void setReturnParameter(boolean returnParameter) {
        this.returnParameter = returnParameter;
    }
  
  /**
   * Expands this parameter itself; see the overload below.
   */
  public IUnitParameters createArrayInputStructure(boolean innerArray,
      boolean structAll, List<String> paramNameList, List<String> parentNameList, List<Integer> indexList) {
  
    return createArrayInputStructure(this, innerArray, structAll, paramNameList, parentNameList, indexList);
  }

  public boolean isEmptyFile() {
    return emptyFile;
  }
  
  public void setEmptyFile(boolean emptyFile) {
    this.emptyFile = emptyFile;
  }

  /**
   * Expands an array parameter into one child per element and per member definition, and does it
   * once. After the first call the creation flag is set, and later calls return the stored list
   * unchanged, even with other arguments. The three lists run in parallel (name, qualified name,
   * index) and describe the enclosing structures. The index is -1 for a structure that is not an
   * array. The lists are changed in place and shared with nested calls.
   */
  public IUnitParameters createArrayInputStructure(IUnitParameter parameter, boolean innerArray,
      boolean structAll,
      List<String> paramNameList,
      List<String> parentNameList,
      List<Integer> indexList) {
    
    if (!parameter.isArrayParametersCreated()) {
      IUnitParameters arrayParameters = parameter.getArrayParameter();
      IUnitParameters arrayInput = new IUnitParameters();
      IUnitResult baseResult = parameter.getArrayParamValues();
      int dim = parameter.getArrayDim();
      String mainKey , key;
      String displayParamName;
      for (int i = 0; i < dim; i++){ //start from 0 like in procedure
        if(!innerArray){
            // This is the key of the element, stored as arrayKey on its children. Example:
            // subfield number 3, parent DS1 and element 2 give "3.DS1.<name>[2]", where <name> is
            // what getParameterName returns for this parameter's name. Nested calls (innerArray
            // true) reuse the key already stored on the parameter.
            mainKey = parameter.getSubFieldnumber() + "." +
                parameter.getParentDataStructureName() + "." +
                IUnitStringUtils.getParameterName(parameter.getName()) + "[" + i + "]";
        } else {
            mainKey = parameter.getArrayKey();
        }
        boolean ignoreParam = false;
        for (int j = 0; j < arrayParameters.count(); j++) {
          key = "";
          IUnitParameter inputPar = arrayParameters.get(j);
          // ignoreParam is set only after a member has passed this check, so the member that
          // starts a nested array is itself kept.
          if(ignoreParam && !inputPar.getQualName().equals(parameter.getQualName())){
              String parameterName;
              // Strips the " {Dim : n}" tag added by getName, so the base name can be compared
              // with the parent structure name of the subfields.
              if(parameter.getName().contains("{Dim")){
                  parameterName = parameter.getName().substring(0, parameter.getName().indexOf('{')).trim();
              }else{
                  parameterName = parameter.getName();
              }
              // Only subfields of this data structure are kept.
              if(!inputPar.getSubFieldType().equalsIgnoreCase(IUnitParameter.SUBFIELDTYPE_SUBFIELD)
                      || !inputPar.getParentDataStructureName().equalsIgnoreCase(parameterName)){
                  continue;
              }
          }
          // Once a later member with another qualified name has its own dimension, that member is
          // still kept. The members after it are filtered by the check above, because they belong
          // to the nested array, which is expanded by its own call.
          if(!inputPar.getQualName().equals(parameter.getQualName())
        		  && inputPar.getArrayDim()>0 && j>0){
        	  ignoreParam = true;
          }
          // On the second and later elements of a data structure array, the entries pushed for the
          // previous element are removed. Removal runs from the position of the first member's
          // qualified name to the end. That name must already be in parentNameList, which happens
          // when i is 0. If indexOf returns -1, the loop reaches remove(-1) and throws.
          if(j==0 && parameter.getSubFieldType().equals(IUnitParameter.SUBFIELDTYPE_DATASTRUCTURE)){
              if(i>0){
                  int s = parentNameList.indexOf(inputPar.getQualName());
                  for(int k=paramNameList.size() -1; k>=s; k--){
                      paramNameList.remove(k);
                      parentNameList.remove(k);
                      indexList.remove(k);
                  }
              }
          }
          // If first parameter is DS.
          if(j == 0 && inputPar.getSubFieldType().equals(IUnitParameter.SUBFIELDTYPE_DATASTRUCTURE)){
            paramNameList.add(inputPar.getName());
            parentNameList.add(inputPar.getQualName());
            indexList.add(i);
            // If DS is not in Array
          }else if(inputPar.getSubFieldType().equals(IUnitParameter.SUBFIELDTYPE_DATASTRUCTURE) &&
                  inputPar.getArrayDim() == 0){
              paramNameList.add(inputPar.getName());
              parentNameList.add(inputPar.getQualName());
              indexList.add(-1);
          }
          IUnitParameter param = new IUnitParameter();
          String keyParamName;
          keyParamName = IUnitStringUtils.getParameterName(inputPar.getName());
          displayParamName = inputPar.getName();
          // Only the first member of each element gets the element index in its name. For example,
          // "ARR" becomes "ARR[2]".
          if(j==0){
              keyParamName = keyParamName + "[" + i + "]";
              displayParamName = displayParamName + "[" + i + "]";
          }
          // Builds the path of enclosing structures. Example: subfield number 3, with lists DS1 at
          // index 2 then SUB at -1, gives "3..DS1[2].SUB". A plain subfield FLD then makes
          // "3..DS1[2].SUB.FLD". With its own dimension, at element 4 it makes
          // "3..DS1[2].SUB.FLD[4]".
          for(int k=0; k<paramNameList.size(); k++){
              // key is reset to "" for every member, so the first list entry starts the path with
              // the subfield number and a double dot.
              if(key.equals("")){
            	  if(indexList.get(k) == -1){
            		  key = parameter.getSubFieldnumber() + ".." + paramNameList.get(k);
            	  }else{
            		  key = parameter.getSubFieldnumber() + ".." + paramNameList.get(k)
            				  + "[" + indexList.get(k) + "]";
            	  }
              }else{
            	  if(indexList.get(k) == -1){
            		  key = key + "." + paramNameList.get(k);
            	  }else{
            		  key = key + "." + paramNameList.get(k)
            				  + "[" + indexList.get(k) + "]";
            	  }
              }
          }
          // If Parameter is SF Type
          if(inputPar.getSubFieldType().equals(IUnitParameter.SUBFIELDTYPE_SUBFIELD)){
        	  if(inputPar.getArrayDim()>0){
        		  key = key + "." + inputPar.getName() + "[" + i + "]";
        	  } else{
                  key = key + "." + inputPar.getName();
        	  }
          }
            displayParamName = getName(displayParamName, inputPar.getArrayDim(), j);
            setInitialParamValues(param, inputPar, j, displayParamName, arrayParameters.count());
            setRawStringValues(baseResult, param, mainKey, key, inputPar.getArrayDim(), i, structAll, paramNameList, parentNameList, indexList);            
          arrayInput.add(param);
        }
      }
      // From here on, arrayParameter holds the expanded children instead of the member definitions
      // read above.
      parameter.setArrayParameter(arrayInput);
      parameter.setArrayParametersCreationFlag(true);
    }
    return parameter.getArrayParameter();
  }

  /**
   * Tags members that carry their own dimension, except the first one. Example: "FLD" with
   * dimension 5 and loopIndex 1 gives "FLD {Dim : 5}". setRawStringValues and
   * createArrayInputStructure look for this exact text, so the format must stay in step with them.
   */
  private String getName(String name, int arrDim, int loopIndex) {
      if(arrDim>0 && loopIndex != 0){
          return name + " {Dim : " + arrDim + "}";
      }else{
          return name;
      }
  }

  /**
   * Loads the stored input, output and comparison strings of the element by its key. A null result
   * leaves the defaults ("" and "*EQ"), and a missing key gives "" through defaultString. Tagged
   * members instead take their values from the raw JSON at loopIndex. With structAll, they are
   * also expanded recursively using the same lists.
   */
  private void setRawStringValues(IUnitResult baseResult, IUnitParameter param, String mainKey, String key, int arrDim, int loopIndex, boolean structAll, List<String> paramNameList, List<String> parentNameList, List<Integer> indexList) {
    if (baseResult != null) {
        param.setInputValueAsString(
                StringUtils.defaultString(
                        baseResult.getInputString(key)));
        param.setOuputValueAsString(
                StringUtils.defaultString(
                        baseResult.getOutputString(key)));
        param.setCompValueAsString(
                StringUtils.defaultString(
                        baseResult.getCompString(key)));
    }
    if(arrDim>0){
        param.setArrayKey(mainKey);
        param.setArrayParamValues(baseResult);
        // Only members tagged by getName, which are never the first member, get JSON values and a
        // nested expansion.
        if (param.getName().contains(" {Dim : ")){
            if(baseResult != null){
                String inputValue = getArrayJsonValue(true, baseResult.getRawInputString(), param, loopIndex);
                String outputValue = getArrayJsonValue(false, baseResult.getRawOutputString(), param, loopIndex);
                String compValue = getArrayJsonValue(false, baseResult.getRawCompOutputString(), param, loopIndex);
                param.setInputValueAsString(inputValue);
                param.setOuputValueAsString(outputValue);
                param.setCompValueAsString(compValue);
            }
            if(structAll){
                createArrayInputStructure(param, true, structAll,
                        paramNameList, parentNameList, indexList);
            }
        }
    }
}

private String getArrayJsonValue(boolean input, String rawInputString, IUnitParameter param, int index){
    if(input){
        // Input values are read only when the subfield number is 0; otherwise the input is "".
        // Output and comparison values are always read.
        return param.getSubFieldnumber() == 0 ? getJsonParser().readJSONArrayValue(rawInputString, param, index) : "";
    }else{
        return getJsonParser().readJSONArrayValue(rawInputString, param, index);
    }
}

  private void setInitialParamValues(IUnitParameter param,
		  IUnitParameter inputPar, int index, String name, int arrParamCount) {
    // A dimension is kept only when the array has more than one member definition. With a single
    // definition the child gets 0 and is never expanded further.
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
    param.setQualName(inputPar.getQualName());
    param.setArrayParameter(inputPar.getArrayParameter());
    // The first member is marked as inside an array structure when it has a dimension itself. The
    // other members take the flag from their definition.
    param.setParentDataStructureArray(index==0 ? (inputPar.getArrayDim()>0) : inputPar.isParentDataStructureArray());
    param.setParentDataStructureName(inputPar.getParentDataStructureName());
    param.setLevel(inputPar.getLevel());
  }
  
  public String getQualName(){
	  return qualName;
  }
  
  public void setQualName(String qualName){
	  this.qualName = qualName;
  }
  
  public String getWhereClause(){
      return this.whereClause;
  }
  
  public void setWhereClause(String whereClause){
      this.whereClause = whereClause;
  }
  
  public int getFileRecordNum(){
      return this.fileRecordNum;
  }
  
  public void setFileRecordNum(int fileRecordNum){
      this.fileRecordNum = fileRecordNum;
  }
  
  public String getDateFormat() {
      return dateFormat;
  }
  
  public void setDateFormat(String dateFormat)  {
      this.dateFormat = dateFormat;
  }
  
  public String getFileType() {
      return this.fileType;
  }
  
  public void setFileType(String fileType){
      this.fileType = fileType;
  }
  
  public String getOperator() {
      return operator;
  }

  public void setOperator(String operator) {
      this.operator = operator;
  }


  public String getCompValueAsString() {
      return compValueAsString;
  }

  
  public void setCompValueAsString(String compValueAsString) {
      this.compValueAsString = compValueAsString;
  }
}
