package com.valmera.iunit.base.core.model;

/**
 * IUnit Variable extends an AbstractIUnitItem, it represents a Procedure parameter or a Mocked Variable.
 *
 */
public class IUnitVariable extends AbstractIUnitItem {
	
	/**
	 * Index 0 is returned only for type "I" and index 1 for every other type, so the order of this
	 * array matters.
	 */
	private final static String[] TYPE_LABELS = {"GET", "SET"};
	/**
	 * Index 0 is returned only for action "F" and index 1 for every other action.
	 */
	private final static String[] ACTION_LABELS = {"FIRST", "LAST"};

	private String name = "";
	private String labelName = "";
	private IUnitProcedure parentProcedure;
	private String dataType = "";
	/**
	 * These defaults are used when nothing is set: *SOURCE view, input type and First duplicate
	 * action.
	 */
	private String viewType = "*SOURCE";
	private String variableType = "I";
	private String variableDupAction = "F";
	private String variableValue = "";
	private String actualValue = ""; //Actual value before execution, used for the report
	private String returnedAttribute = "";
	private int varLength = 0;
	private int decimalNumber = 0;
	private int stmtNumber = 0;
	
	private boolean mockVariable = false;
	private boolean createFlag = false;

	private String[] statements;

	/**
	 * Create a new IUnit Variable. Procedure parameter set to null.
	 */
	public IUnitVariable() {
		// With no parent procedure, the repository is null and the identifier is 0.
		super(null, 0);
	}
	
	/**
	 * Create a new IUnit Variable with a parent Procedure.
	 * @param parentProcedure The parent Procedure.
	 */
	public IUnitVariable(IUnitProcedure parentProcedure) {
		// parentProcedure must not be null, because its repository is read first.
		super(parentProcedure.getParentRepository(), 0);
		setParentProcedure(parentProcedure);
	}


	// GETTER and SETTER
	/**
	 * Set the Variable name.
	 * @param name The Variable name. 
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the Variable name.
	 * @return The Variable name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Get The Variable label name used for Iunit/C Programs Link.
	 * @return The parameter label.
	 */
	public String getLabelName() {
		return labelName;
	}

	/**
	 * Set The Variable label with name, used for Iunit/C Programs Link.
	 * @param labelName The parameter label.
	 */
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	/**
	 * Get the Variable parent Procedure.
	 * @return The Variable parent Procedure.
	 */
	public IUnitProcedure getParentProcedure() {
		return parentProcedure;
	}

	/**
	 * Set the Variable parent Procedure.
	 * @param parentProcedure The Variable parent Procedure.
	 */
	public void setParentProcedure(IUnitProcedure parentProcedure) {
		this.parentProcedure = parentProcedure;
	}

	/**
	 * Get the Variable Data Type.
	 * @return The Variable Data Type.
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * Set the Variable Data Type.
	 * @param dataType the Variable Data Type.
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	/**
	 * Get the Variable view type (*SOURCE, *BINARY).
	 * @return The Variable view type.
	 */
	public String getViewType() {
		// The view type is upper-cased both when set and when read, so "*binary" is stored and
		// returned as "*BINARY". setViewType(null) throws NullPointerException.
		return viewType.toUpperCase();
	}

	/**
	 * Set the Variable view type (*SOURCE, *BINARY).
	 * @param viewType The Variable view type.
	 */
	public void setViewType(String viewType) {
		this.viewType = viewType.toUpperCase();
	}
	
	/**
	 * Get the Variable variable Type:
	 * I=input, O=output, B=InputOutput
	 * @return The Variable type.
	 */
	public String getVariableType() {
		return variableType;
	}
	
	/**
	 * Get the Variable label correspond to the GET, SET data content.
	 * GET when the variable type is I, SET otherwise.
	 * @return GET or SET.
	 */
	public String getVariableTypeLabel() {
		// Only an exact "I" gives GET. "O", "B", a lowercase "i" and null all give SET.
		return ("I".equals(variableType)?TYPE_LABELS[0]:TYPE_LABELS[1]);
	}

	/**
	 * Set the Variable variable Type:
	 * I=input, O=output, B=InputOutput
	 * @param variableType The Variable type.
	 */
	public void setVariableType(String variableType) {
		this.variableType = variableType;
	}
	
	/**
	 * Get the Variable variable Duplicate Action Type:
	 * F=First, L=Last
	 * @return The Variable Duplicate Action type.
	 */
	public String getVariableDupAction() {
		return variableDupAction;
	}
	
	/**
	 * Get the Variable label correspond to the action First, Last.
	 * FIRST when the Duplicate Action is F, LAST otherwise.
	 * @return FIRST or LAST.
	 */
	public String getVariableDupActionLabel() {
		// Only an exact "F" gives FIRST. "L" and any other value, including null, give LAST.
		return ("F".equals(variableDupAction)?ACTION_LABELS[0]:ACTION_LABELS[1]);
	}

	/**
	 * Set the Variable Duplicate Action type:
	 * F=First, L=Last
	 * @param variableDupAction The Variable Duplicate Action type.
	 */
	public void setVariableDupAction(String variableDupAction) {
		this.variableDupAction = variableDupAction;
	}

	/**
	 * Get the Variable assigned value. If not assigned, the default value correspond to an empty String.
	 * @return The Variable value.
	 */
	public String getVariableValue() {
		return variableValue;
	}

	/**
	 * Set the Variable new assigned value.
	 * @param variableValue The Variable new assigned value.
	 */
	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
	}
	
	public String getActualValue() {
		return actualValue;
	}

	public void setActualValue(String actualValue) {
		this.actualValue = actualValue;
	}

	public int getStmtNumber() {
		return stmtNumber;
	}
	
	/**
	 * Get the Code coverage option. When the instrumentation is done, 
	 * here is returned the Variable parameter name corresponding to a specific attribute.
	 * @return The Code coverage instrumentation option.
	 */
	public String getReturnedAttribute() {
		return returnedAttribute;
	}

	/**
	 * Set the Code coverage option. When the instrumentation is done, 
	 * here is returned the Variable parameter name corresponding to a specific attribute.
	 * @param returnedAttribute The Code coverage instrumentation option.
	 */
	public void setReturnedAttribute(String returnedAttribute) {
		this.returnedAttribute = returnedAttribute;
	}
	
	/**
	 * Set the parameter number statement when it's a Linkage call.
	 * @param stmtNumber The parameter number statement.
	 */
	public void setStmtNumber(int stmtNumber) {
		this.stmtNumber = stmtNumber;
	}

	/**
	 * Get the Variable parameter length.
	 * @return The Variable parameter length.
	 */
	public int getVarLength() {
		return varLength;
	}

	/**
	 * Set the Variable parameter length.
	 * @param varLength The Variable parameter length.
	 */
	public void setVarLength(int varLength) {
		this.varLength = varLength;
	}

	/**
	 * Get the Variable parameter decimal number.
	 * @return The Variable parameter decimal number.
	 */
	public int getDecimalNumber() {
		return decimalNumber;
	}

	/**
	 * Set the Variable parameter decimal number.
	 * @param decimalNumber The Variable parameter decimal number.
	 */
	public void setDecimalNumber(int decimalNumber) {
		this.decimalNumber = decimalNumber;
	}

	/**
	 * Get the mock configuration. Allow to declare if the Procedure variable
	 * is mocked or not.
	 * @return true if Variable is mocked.
	 */
	public boolean isMockVariable() {
		return mockVariable;
	}

	/**
	 * Set the mock configuration. Allow to declare if the Procedure variable
	 * is mocked or not.
	 * @param mockVariable the mockVariable to set
	 */
	public void setMockVariable(boolean mockVariable) {
		this.mockVariable = mockVariable;
	}
	
	public String[] getStatements() {
		return statements;
	}

	public void setStatements(String[] statements) {
		this.statements = statements;
	}
	
	public boolean isCreateFlag() {
		return createFlag;
	}

	public void setCreateFlag(boolean createFlag) {
		this.createFlag = createFlag;
	}

	public static String[] getTypeLabels() {
		return TYPE_LABELS;
	}

	public static String[] getActionLabels() {
		return ACTION_LABELS;
	}

	/**
	 * Two variables match when they have the same exact class and the same case-sensitive name. A
	 * subclass never matches. This is not equals(), so collections ignore it. A null name on this
	 * variable throws.
	 */
	public boolean checkEquals(Object object){
		if (this == object){
			return true;
		}
		if ((object == null) || (getClass() != object.getClass())){
			return false;
		}
		IUnitVariable var = (IUnitVariable) object;
		return (name.equals(var.name));
	}
	
	/**
	 * Builds "type(length)" or "type(length,decimals)". For example, "P" with length 7 and 2
	 * decimals gives "P(7,2)", and "A" with length 10 gives "A(10)".
	 */
	public String getFormattedType() {
		StringBuilder formattedtype = new StringBuilder();
		formattedtype.append(dataType);
		formattedtype.append("(").append(varLength);
		//if DataType accepts decimal number
		if ("SPBIUYF".indexOf(dataType) > -1){
			formattedtype.append(",").append(decimalNumber);
		}
		formattedtype.append(")");		
		return formattedtype.toString();
	}
	
	/**
	 * Allow to duplicate an IUnit Variable instance.
	 * @return The IUnit Variable duplicated instance.
	 */
	@Override
	public IUnitVariable duplicate(){
		// Only the definition is copied. The value, actual value, returned attribute, statements,
		// create flag and identifier keep their defaults. The clone has a null repository but
		// shares the same parent procedure object.
		IUnitVariable clone = new IUnitVariable();
		
		clone.setName(getName());
		clone.setLabelName(getLabelName());
		clone.setDataType(getDataType());
		clone.setViewType(getViewType());
		clone.setVariableType(getVariableType());
		clone.setVariableDupAction(getVariableDupAction());
		
		clone.setVarLength(getVarLength());
		clone.setDecimalNumber(getDecimalNumber());
		clone.setStmtNumber(getStmtNumber());
		
		clone.setMockVariable(isMockVariable());
		clone.setParentProcedure(parentProcedure);
		return clone;
	}

	/**
	 * Assign type of the current instance of IUnitVariable to the clone.
	 * @param clone The IUnit Variable instance receiving the values.
	 */
	public void assignTo(IUnitVariable clone){
		// Unlike duplicate(), this also copies repository and identifier onto an existing
		// instance. Values, statements, returned attribute and create flag are still not copied.
		clone.setParentRepository(parentRepository);
		clone.setParentProcedure(parentProcedure);
		clone.setIdentifier(identifier);
		clone.setName(name);
		clone.setLabelName(labelName);
		clone.setViewType(viewType);
		clone.setVariableType(variableType);
		clone.setVariableDupAction(variableDupAction);
		clone.setDataType(dataType);
		clone.setDecimalNumber(decimalNumber);
		clone.setVarLength(varLength);
		clone.setStmtNumber(stmtNumber);
		clone.setMockVariable(mockVariable);
	}

}
