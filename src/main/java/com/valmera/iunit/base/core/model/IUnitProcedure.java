package com.valmera.iunit.base.core.model;

import com.valmera.iunit.base.core.utils.IUnitJSONParser;
import com.valmera.iunit.base.core.utils.RepositoryUtils;

import javax.json.bind.annotation.JsonbTransient;

/**
 * Extension of object to store details about procedure.
 */
public class IUnitProcedure extends AbstractIUnitItem
{

	/**
	 * Name of Procedure.
	 * 
	 */
	private String name;

	/**
	 * Sequence Number of the record.
	 */
	private int sequenceNumber;

	/**
	 * Returned Length..
	 */
	private int returnedLength = 0;

	/**
	 * Returned decimal Position..
	 */
	private int returnedDecimalPosition = 0;

	/**
	 * Returned Value DataType.
	 */
	private String returnedDataType = ""; //$NON-NLS-1$

	/**
	 * Returned Value (As String).
	 */
	private String returnedValue = ""; //$NON-NLS-1$

	/**
	 * Returned Array dimension.
	 */
	private int returnedArrayDim = 0;

	/**
	 * Date Format.
	 */
	private String dateFormat = ""; //$NON-NLS-1$

	/**
	 * Keywords.
	 */
	private String keywords = ""; //$NON-NLS-1$

	/**
	 * Bindable module attribute.
	 */
	private String bindModAttr = ""; //$NON-NLS-1$

	/**
	 * Bindable module Id.
	 */
	private int bindModId = 0;

	/**
	 * Returned Value Flag - Y=Yes, N=No. D=Has Data Structure.
	 */
	private String returnableValue = "N"; //$NON-NLS-1$

	/**
	 * Collection of Parameters..
	 */
	private IUnitParameters parameters;

	/**
	 * Returned parameter..
	 */
	private IUnitParameter returnParameter;

	/**
	 * Parent object for procedure.
	 */
	private IUnitObject parentObject;

	/**
	 * Parent Test case of procedure / mock procedure.
	 */
	@JsonbTransient
	private IUnitTestCase parentTestCase;

	/**
	 * JSON parser to assign procedure parameters according to JSON expression.
	 */
	@JsonbTransient
	private IUnitJSONParser jsonParser;

	/**
	 * Binds the procedure to its parent object and repository and gives it an empty parameter
	 * collection owned by this procedure; parentObject must not be null.
	 */
	public IUnitProcedure(int identifier, IUnitObject parentObject, String name)
	{
		super(parentObject.getParentRepository(), identifier);

		this.name = name;
		this.parentObject = parentObject;
		parameters = new IUnitParameters(this);
	}

	/**
	 * Leaves repository, parent and parameters unset; parameters stays null until getParameters or
	 * setParameters is called.
	 */
	public IUnitProcedure()
	{
		super(null, 0);
	}

	/**
	 * Unnamed procedure with identifier -1; duplicate overwrites the identifier afterwards.
	 */
	public IUnitProcedure(IUnitObject parentObject)
	{
		super(parentObject.getParentRepository(), -1);

		this.parentObject = parentObject;
		parameters = new IUnitParameters(this);
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public IUnitObject getParentObject()
	{
		return parentObject;
	}

	public int getSequenceNumber()
	{
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * Method to return flag for identifying procedure is having returnable value or not.
	 * 
	 * @return True/False, based on procedure returnable flag.
	 */
	public boolean isFunction()
	{
		// A positive length alone makes it a function, and types DS, D and T count even at length
		// 0; for example type A with length 0 is not a function.
		return ((returnedLength > 0) || ("DS".equals(returnedDataType)) || ("D".equals(returnedDataType)) || ("T".equals(returnedDataType)));//$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
	}

	/**
	 * Get the JSON Parser.
	 * 
	 * @return JSON Parser.
	 */
	private IUnitJSONParser getJsonParser()
	{
		if (jsonParser == null)
		{
			// Created on first use with this item's logger; the field is excluded from JSON, so it
			// is rebuilt after deserialization.
			jsonParser = new IUnitJSONParser(getLogger());
		}
		return jsonParser;
	}

	/**
	 * Get the Returned Data Type.
	 * 
	 * @return Returned Data Type.
	 */
	public String getReturnedDataType()
	{
		return returnedDataType;
	}

	/**
	 * Get the Returned Length.
	 * 
	 * @return Returned Length.
	 */
	public int getReturnedLength()
	{
		return returnedLength;
	}

	/**
	 * Get the Returned Decimal Position.
	 * 
	 * @return Returned decimal Position.
	 */
	public int getReturnedDecimalPosition()
	{
		return returnedDecimalPosition;
	}

	/**
	 * Sets the Returned Length.
	 * 
	 * @param returnedLength
	 *            of return parameter.
	 */
	public void setReturnedLength(int returnedLength)
	{
		this.returnedLength = returnedLength;
	}

	/**
	 * Sets the Returned Decimal Position.
	 * 
	 * @param returnedDecimalPosition
	 *            of return parameter.
	 */
	public void setReturnedDecimalPosition(int returnedDecimalPosition)
	{
		this.returnedDecimalPosition = returnedDecimalPosition;
	}

	/**
	 * Sets the Returned Data Type.
	 * 
	 * @param returnedDataType
	 *            of return parameter.
	 */
	public void setReturnedDataType(String returnedDataType)
	{
		this.returnedDataType = returnedDataType;
	}

	/**
	 * Get the collection of Parameters.
	 * 
	 * @return collection of Parameters.
	 */
	public IUnitParameters getParameters()
	{
		if (parameters == null)
		{
			// Lazily created for procedures built without a parent, so the owner link is set
			// explicitly.
			parameters = new IUnitParameters();
			parameters.setParentProcedure(this);
		}
		return parameters;
	}

	/**
	 * Sets the collection of Parameters.
	 * 
	 * @param parameters
	 *            collection of Parameters.
	 */
	public void setParameters(IUnitParameters parameters)
	{
		this.parameters = parameters;
	}

	/**
	 * Sets Parent object of procedure.
	 * 
	 * @param parentObject
	 */
	public void setParentObject(IUnitObject parentObject)
	{
		this.parentObject = parentObject;
	}

	/**
	 * Duplicate current procedure and all it's related parameters.
	 * 
	 * @param object
	 * @return procedure
	 */
	public IUnitProcedure duplicate(IUnitObject object)
	{
		IUnitProcedure procedure;
		if (object == null)
		{
			// With no target object the copy stays under this procedure's parent object.
			procedure = new IUnitProcedure(getParentObject());
		}
		else
		{
			procedure = new IUnitProcedure(object);
		}
		// The copy keeps this procedure's identifier; date format, keywords, bindable module
		// fields, return parameter and parent test case are not copied.
		procedure.setIdentifier(getIdentifier());
		procedure.setName(getName());
		procedure.setSequenceNumber(getSequenceNumber());
		procedure.setReturnedLength(getReturnedLength());
		procedure.setReturnedDecimalPosition(getReturnedDecimalPosition());
		procedure.setReturnedDataType(getReturnedDataType());
		procedure.setReturnedValue(getReturnedValue());
		procedure.setReturnableValue(getReturnableValue());
		procedure.setReturnedArrayDim(getReturnedArrayDim());
		// Replaces the empty collection the constructor created with copies owned by the new
		// procedure.
		procedure.setParameters(getParameters().duplicate(procedure));
		return procedure;
	}

	/**
	 * Discover procedure parameters.
	 */
	public boolean discoverParameters()
	{
		return getConnector().procedureDiscoverParameters(this);
	}

	/**
	 * Add return parameters to list.
	 */
	public void addReturnParameters()
	{
		// Only flag Y adds a parameter; D and N add nothing.
		if ("Y".equals(returnableValue))
		{
			// Places the returned value after every existing parameter, e.g. highest number 3 and
			// highest sequence 5 give number 4 and sequence 6.
			int[] seqArr = getSequences();

			IUnitParameter parameter = new IUnitParameter(this);
			parameter.setName("Returned Value"); //$NON-NLS-1$
			parameter.setNumber(seqArr[0]);
			parameter.setParameterSequence(seqArr[1]);
			parameter.setArrayDim(returnedArrayDim); // Array dim.
			parameter.setSubFieldnumber(1);
			parameter.setDataType(returnedDataType);
			parameter.setDataLength(returnedLength);
			parameter.setDecimalNumber(returnedDecimalPosition);
			parameter.setParentDataStructureName(""); //$NON-NLS-1$
			parameter.setLikeDSName(""); //$NON-NLS-1$
			parameter.setDateFormat(dateFormat);
			parameter.setKeywords(keywords);
			parameter.setSubFieldType("");
			// An array structure is built only for a positive dimension.
			if (returnedArrayDim > 0)
			{
				parameter.setArrayParameter(RepositoryUtils.createArrayDSStructure(parameter, null));
			}
			// Each call appends another parameter, so calling twice adds two returned-value
			// entries.
			getParameters().add(parameter);
		}
	}

	/**
	 * Expand parameters while execution.
	 * 
	 * @return execution result.
	 */
	public boolean expandParameters()
	{
		return getConnector().procedureExpandParameters(this);
	}

	/**
	 * Show the procedure type format.
	 * 
	 * @return formatted procedure type
	 */
	public String getFormattedType()
	{
		if (isFunction())
		{
			StringBuilder formattedtype = new StringBuilder();
			formattedtype.append(returnedDataType);
			formattedtype.append("(").append(returnedLength); //$NON-NLS-1$
			// Single-letter types in this set get a decimal part, e.g. P, length 7, decimals 2
			// gives P(7,2); DS does not match, and an empty type does since indexOf of an empty
			// string is 0.
			if ("SPBIUYF".indexOf(returnedDataType) > -1) //$NON-NLS-1$
			{
				formattedtype.append(",").append(returnedDecimalPosition); //$NON-NLS-1$
			}
			formattedtype.append(")"); //$NON-NLS-1$
			// For example A, length 10, dimension 3 gives A(10){Dim : 3}.
			if (returnedArrayDim > 0)
			{
				formattedtype.append("{Dim : ").append(returnedArrayDim).append("}");
			}
			return formattedtype.toString();
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Getter for Return parameter.
	 * 
	 * @return Return Parameter.
	 */
	public IUnitParameter getReturnParameter()
	{
		// Created once, then refreshed from the returned fields on every call, so edits to it are
		// lost unless updateReturnParameter runs before the next call.
		if (returnParameter == null)
		{
			returnParameter = new IUnitParameter(this);
		}
		returnParameter.setName("Returned Value");
		returnParameter.setDataLength(returnedLength);
		returnParameter.setDataType(returnedDataType);
		returnParameter.setDecimalNumber(returnedDecimalPosition);
		returnParameter.setArrayDim(returnedArrayDim);
		returnParameter.setSubFieldType("");
		returnParameter.setSubFieldnumber(1);
		returnParameter.setReturnParameter(true);
		returnParameter.setParentProcedure(this);
		return returnParameter;
	}

	/**
	 * Update existing return parameter.
	 */
	public void updateReturnParameter()
	{
		// Copies the return parameter back into the returned fields; does nothing if no return
		// parameter was ever created or set.
		if (returnParameter != null)
		{
			returnedLength = returnParameter.getDataLength();
			returnedDataType = returnParameter.getDataType();
			returnedDecimalPosition = returnParameter.getDecimalNumber();
			returnedArrayDim = returnParameter.getArrayDim();

			// Z counts as returnable here although isFunction does not test it; the data type must
			// not be null.
			if (returnedDataType.equals("D") || returnedDataType.equals("T") || returnedDataType.equals("Z")
				|| returnedDataType.equals("DS") || returnedLength > 0)
			{
				returnableValue = "DS".equals(returnedDataType) ? "D" : "Y";//$NON-NLS-1$
			}
			else
			{
				returnableValue = "N";//$NON-NLS-1$
			}

			// Cleared only after the flag is computed, so this marker with length 0 leaves the
			// flag N.
			if (returnedDataType.equals("NO_RETURN_VALUE"))
			{
				returnedDataType = "";
			}
		}
	}

	/**
	 * Setter for return parameter.
	 * 
	 * @param returnParameter
	 *            for the procedure.
	 */
	public void setReturnParameter(IUnitParameter returnParameter)
	{
		this.returnParameter = returnParameter;
	}

	/**
	 * To refresh the details of procedure.
	 */
	public void reset()
	{
		// Array dimension, returnable flag, returned value, date format and keywords are kept.
		name = ""; //$NON-NLS-1$
		sequenceNumber = 0;
		returnedLength = 0;
		returnedDataType = ""; //$NON-NLS-1$
		returnedDecimalPosition = 0;
		getParameters().clear();
	}

	@Override
	public String getIconID()
	{
		return "PROCEDURE";
	}

	@Override
	public String getLabel()
	{
		return null;
	}

	public String getReturnedValue()
	{
		return returnedValue;
	}

	public void setReturnedValue(String returnedValue)
	{
		this.returnedValue = returnedValue;
	}

	public String formatInputParameterValues()
	{
		return getJsonParser().createJSONStructure(this.parameters, false, false);
	}

	public String formatCompOutputParameterValues()
	{
		return getJsonParser().createJSONStructure(this.parameters, true, true);
	}

	/**
	 * Assign the output parameter values.
	 * 
	 * @param rawOutputValue
	 */
	public void assignOutParameterValues(String rawOutputValue)
	{
		// Values are matched to parameters by position; fewer values than parameters assigns
		// nothing.
		if (rawOutputValue == null || rawOutputValue.isEmpty())
		{
			return;
		}
		// split drops trailing empty values, so "a::" with two parameters yields one value and is
		// ignored.
		String[] values = rawOutputValue.split("::");
		if (values.length >= getParameters().count())
		{
			for (int i = 0; i < parameters.count(); i++)
			{
				String value = values[i];
				IUnitParameter parameter = parameters.get(i);
				parameter.setOuputValueAsString(value);
			}
			// A value beyond the parameter count becomes the returned value, e.g. two parameters
			// and "1::2::9" give 9.
			if (values.length > parameters.count())
			{
				this.returnedValue = values[values.length - 1];
			}
			else
			{
				this.returnedValue = "";
			}
		}
	}

	/**
	 * Assign the input parameter values.
	 * 
	 * @param rawInputValue
	 */
	public void assignInputParameterValues(String rawInputValue)
	{
		if (rawInputValue == null || rawInputValue.isEmpty())
		{
			return;
		}
		String[] values = rawInputValue.split("::");
		if (values.length >= getParameters().count())
		{
			for (int i = 0; i < parameters.count(); i++)
			{
				String value = values[i];
				IUnitParameter parameter = parameters.get(i);
				parameter.setInputValueAsString(value);
			}
		}
	}

	/**
	 * Assign the comparison parameter values.
	 * 
	 * @param rawCompValue
	 */
	public void assignCompParameterValues(String rawCompValue)
	{
		if (rawCompValue == null || rawCompValue.isEmpty())
		{
			return;
		}
		String[] values = rawCompValue.split("::");
		if (values.length >= getParameters().count())
		{
			for (int i = 0; i < parameters.count(); i++)
			{
				String value = values[i];
				IUnitParameter parameter = parameters.get(i);
				parameter.setCompValueAsString(value);
			}
		}
	}

	/**
	 * Do assign all parameter values.
	 * 
	 * @param rawInputValues
	 * @param rawOutputValues
	 * @param rawCompValues
	 */
	public void assigParameterValues(String rawInputValues, String rawOutputValues, String rawCompValues)
	{
		// Each part is handled independently; a null or empty part leaves those values untouched.
		assignInputParameterValues(rawInputValues);
		assignOutParameterValues(rawOutputValues);
		assignCompParameterValues(rawCompValues);
	}

	/**
	 * Format the output parameter values.
	 */
	public String formatOutputParameterValues()
	{
		return getJsonParser().createJSONStructure(this.parameters, true, false);
	}

	/**
	 * Get the Returned Array Dimention.
	 * 
	 * @return Returned Array Dimention.
	 */
	public int getReturnedArrayDim()
	{
		return returnedArrayDim;
	}

	/**
	 * Setter for Returned Array Dimention.
	 * 
	 * @param returnedArrayDim
	 */
	public void setReturnedArrayDim(int returnedArrayDim)
	{
		this.returnedArrayDim = returnedArrayDim;
	}

	/**
	 * Get Returned Value.
	 * 
	 * @return Y=Yes, N=No. D=Has Data Structure.
	 */
	public String getReturnableValue()
	{
		return returnableValue;
	}

	/**
	 * Setter for Returned Value..
	 * 
	 * @param returnableValue
	 *            Y=Yes, N=No. D=Has Data Structure.
	 */
	public void setReturnableValue(String returnableValue)
	{
		this.returnableValue = returnableValue;
	}

	/**
	 * Getter for Parent test case.
	 * 
	 * @return Parent test case.
	 */
	public IUnitTestCase getParentTestCase()
	{
		return parentTestCase;
	}

	/**
	 * Setter for parent test case.
	 * 
	 * @param parentTestCase
	 *            Parent test case.
	 */
	public void setParentTestCase(IUnitTestCase parentTestCase)
	{
		this.parentTestCase = parentTestCase;
	}

	/**
	 * Validate attributes of procedure and its parameter and return equality value.
	 * 
	 * @param object
	 * @return true/false based equality of procedure.
	 */
	public boolean checkEquals(Object object)
	{
		// Compares name, returned type, length, decimals, array dimension and parameter count
		// only, not parameter contents or returned value; name must not be null.
		if (this == object)
		{
			return true;
		}
		if (object == null || getClass() != object.getClass())
		{
			return false;
		}
		IUnitProcedure procedure = (IUnitProcedure) object;
		if (!name.equals(procedure.name) || !returnedDataType.equals(procedure.returnedDataType)
			|| returnedLength != procedure.returnedLength || returnedDecimalPosition != procedure.returnedDecimalPosition
			|| returnedArrayDim != procedure.returnedArrayDim || parameters.count() != procedure.parameters.count())
		{
			return false;
		}
		return true;
	}

	/**
	 * Get the sequence value of input and parameter.<br/>
	 * <br/>
	 * [0] - Input sequence.<br/>
	 * [1] - Parameter sequence.<br/>
	 * 
	 * @return Array of int values of input and parameter sequence.
	 */
	public int[] getSequences()
	{
		// Each result is that maximum plus one, computed separately; e.g. numbers 1, 3, 2 with
		// sequences 4, 5, 6 give {4, 7}; an empty list gives {1, 1}.
		if (getParameters().count() > 0)
		{
			int inputSeq = parameters.get(0).getNumber();
			int parameterSeq = parameters.get(0).getParameterSequence();
			for (int i = 0; i < parameters.count(); i++)
			{
				IUnitParameter parameter = parameters.get(i);
				if (inputSeq < parameter.getNumber())
				{
					inputSeq = parameter.getNumber();
				}
				if (parameterSeq < parameter.getParameterSequence())
				{
					parameterSeq = parameter.getParameterSequence();
				}
			}
			return new int[] { inputSeq + 1, parameterSeq + 1 };
		}
		return new int[] { 1, 1 };
	}

	/**
	 * Getter for date format.
	 * 
	 * @return date format.
	 */
	public String getDateFormat()
	{
		return dateFormat;
	}

	/**
	 * Setter for date format.
	 * 
	 * @param dateFormat
	 *            for date return parameter.
	 */
	public void setDateFormat(String dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	/**
	 * Getter for keywords.
	 * 
	 * @return keywords.
	 */
	public String getKeywords()
	{
		return keywords;
	}

	/**
	 * Setter for keywords.
	 * 
	 * @param keywords
	 */
	public void setKeywords(String keywords)
	{
		this.keywords = keywords;
	}

	/**
	 * Getter for Bindable module attribute.
	 * 
	 * @return Bindable module attribute.
	 */
	public String getBindModAttr()
	{
		return bindModAttr;
	}

	/**
	 * Setter for Bindable module attribute.
	 * 
	 * @param bindModAttr
	 *            Bindable module attribute.
	 */
	public void setBindModAttr(String bindModAttr)
	{
		this.bindModAttr = bindModAttr;
	}

	/**
	 * Getter for module Id.
	 * 
	 * @return module Id.
	 */
	public int getBindModId()
	{
		return bindModId;
	}

	/**
	 * Setter for module Id.
	 * 
	 * @param bindModId
	 */
	public void setBindModId(int bindModId)
	{
		this.bindModId = bindModId;
	}
}
