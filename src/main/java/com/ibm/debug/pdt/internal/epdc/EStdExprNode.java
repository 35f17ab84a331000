package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class defines a standard Expression Tree node.
 * In addition to the IEExprNode functions, this class also defines the following
 * functions:
 * void setIndexRange(int iIndexBase, int iCount): Sets a range of values for
 * an array node that is being expanded or collapsed.  Should only be used with
 * array element nodes.
 * int getBaseIndex(): Returns the base index of the array being expanded or
 * collpased.  Should only be used with array element nodes.
 * bool isNodeUpdated(): Returns TRUE if this node or any of its ancestors have
 * been updated.
 * bool isNodeReplaced(): Returns TRUE if this node has been replaced.
 */
public class EStdExprNode extends EStdExprNodeBase
{
	/**
	 * Shared empty results, so getActions and getAttributes never return null.
	 */
	private static final EStdAction[] EMPTYACTIONS = new EStdAction[0];
	private static final EStdProperty[] EMPTYPROPERTIES = new EStdProperty[0];

	// _flags bits

	private static final byte FORCE_EXPANSION = 0x01;
	private static final byte READ_ONLY = 0x02;
	private static final byte REPLACE_NODE = 0x04;
	private static final byte UPDATE_NODE = 0x08;
	/**
	 * When set, _extChgFlags is meaningful; see isValueChanged.
	 */
	private static final byte EXTENDED_CHANGE_FLAGS = 0x10;
	private static final byte UNLIMITED_RANGE = 0x20;

	// _extChgFlags bits
	private static final byte VALUE_CHANGED = 0x01;

	private int _index;
	private int _numChildren;
	private int _origNumChildren;
	private String _name;
	private int _offsetValue;
	private String _value;
	private String _type;
	private int _currentRep;
	private int _baseIndex;
	private int _origBaseIndex;
	private int _offsetReps;
	private int _numReps;
	private int _representations[];
	private static final int EMPTYREPS[] = EStdExprNode.EMPTYINTARRAY;
	private int _numActions;
	private int _offsetActionList;
	private EStdAction _actions[];
	private int _numAttributes;
	private int _offsetAttributes;
	private EStdProperty[] _attributes;
	private byte _flags;
	private byte _extChgFlags;
	private int _valueMaxLength;

	/**
	 * @param byteBuffer the byte buffer
	 * @param inputStream the InputStream
	 * @param session the EPDC engine session
	 * @throws IOException 
	 */
	public EStdExprNode(byte[] byteBuffer, DataInputStream inputStream, EPDC_EngineSession session) throws IOException
	{
		// Reads the fixed header in wire order. Name and type are decoded now; value, reps,
		// actions and attributes keep only offsets and are decoded lazily from the byte buffer.
		super(byteBuffer, inputStream, session);

		_nodeID = inputStream.readInt();
		_flags = inputStream.readByte();
		_extChgFlags = inputStream.readByte();
		// Two padding bytes after the two flag bytes.
		inputStream.skipBytes(2);
		_parentID = inputStream.readInt();
		_index = inputStream.readInt();
		_numChildren = inputStream.readInt();
		// Originals are kept so setIndexRange can clamp a requested range against them.
		_origNumChildren = _numChildren;
		_baseIndex = inputStream.readInt();
		_origBaseIndex = _baseIndex;

		int offset = 0;
		// A zero offset gives an empty string, never null.
		if ((offset = inputStream.readInt()) != 0)
		{
			_name = new EStdString(new OffsetDataInputStream(byteBuffer, offset), session).toString();
		}
		else
		{
			_name = "";
		}
		_offsetValue = inputStream.readInt();
		_valueMaxLength = inputStream.readInt();

		if ((offset = inputStream.readInt()) != 0)
		{
			_type = new EStdString(new OffsetDataInputStream(byteBuffer, offset), session).toString();
		}
		else
		{
			_type = "";
		}

		_languageID = inputStream.readInt();
		// Unsigned shorts, so these counts and indexes range from 0 to 65535.
		_typeIndex = inputStream.readUnsignedShort();
		_numReps = inputStream.readUnsignedShort();
		_currentRep = inputStream.readUnsignedShort();

		_offsetReps = inputStream.readInt();
		// With no reps, the empty array is set now so getReps never reads the buffer. Otherwise
		// the field stays null until the first getReps call.
		if (_numReps == 0 || _offsetReps == 0)
		{
			_representations = EMPTYREPS;
		}
		_numActions = inputStream.readUnsignedShort();

		_offsetActionList = inputStream.readInt();

		_numAttributes = inputStream.readUnsignedShort();
		_offsetAttributes = inputStream.readInt();
		// Skips the rest of the fixed header so the stream ends past this node.
		inputStream.skipBytes(32);
	}

	/**
	 * @return the name of a node.
	 */
	public String getName()
	{

		return _name;
	}

	/**
	 * @return the type of a node.
	 */
	public String getType()
	{

		return _type;
	}

	/**
	 * 
	 * @return the node's index within its parent
	 */
	public int getChildNum()
	{

		return _index;
	}

	// Other API	

	/**
	 * Get the available representations
	 * @return an array of available representation that are available for display.
	 */

	public int[] getReps()
	{
		// Decoded once and cached; a read failure discards any entries already read.
		if (_representations == null)
		{
			OffsetDataInputStream input = new OffsetDataInputStream(getByteBuffer(), _offsetReps);
			_representations = new int[_numReps];
			try
			{
				for (int i = 0; i < _representations.length; ++i)
				{
					_representations[i] = input.readUnsignedShort();
				}
			}
			catch (IOException e)
			{
				// If the stream data can't be accessed,
				// then it won't be made available
				_representations = EMPTYREPS;
			}
			// A close failure is ignored because the data has already been read.
			try
			{
				input.close();
			}
			catch (IOException e)
			{
			}
		}
		return _representations;
	}

	/**
	 * Get expression node actions
	 * @return the actions that this expression node supports
	 */
	public EStdAction[] getActions()
	{
		if (_actions != null)
		{
			return _actions;
		}

		// A zero offset gives an empty array even if _numActions is nonzero, so getNumActions can
		// differ from getActions().length.
		if (_offsetActionList == 0)
		{
			return _actions = EMPTYACTIONS;
		}

		OffsetDataInputStream actionLoc = new OffsetDataInputStream(getByteBuffer(), _offsetActionList);
		// On a read failure the whole array is replaced, so partial results are never returned.
		_actions = new EStdAction[_numActions];
		try
		{
			for (int i = 0; i < _numActions; ++i)
			{
				_actions[i] = new EStdAction(getByteBuffer(), actionLoc, getEPDCEngineSession());
			}
		}
		catch (IOException e)
		{
			// If the stream data can't be accessed,
			// then it won't be made available
			_actions = EMPTYACTIONS;
		}
		return _actions;
	}

	public int getNumActions()
	{
		return _numActions;
	}

	/**
	 @return the attributes of this node.
	 */
	public EStdProperty[] getAttributes()
	{
		if (_attributes != null)
		{
			return _attributes;
		}

		// As with actions, a zero offset yields an empty array regardless of _numAttributes.
		if (_offsetAttributes == 0)
		{
			return _attributes = EMPTYPROPERTIES;
		}

		OffsetDataInputStream input = new OffsetDataInputStream(getByteBuffer(), _offsetAttributes);
		_attributes = new EStdProperty[_numAttributes];
		try
		{
			for (int i = 0; i < _numAttributes; ++i)
			{
				_attributes[i] = new EStdProperty(getByteBuffer(), input, getEPDCEngineSession());
			}
		}
		catch (IOException e)
		{
			// The properties won't be made available
			_attributes = EMPTYPROPERTIES;
		}
		return _attributes;
	}

	/**
	 @return the value of an Expression Node as a String, or an empty string
	 if there is none.
	 */
	public String getValueString()
	{

		if (_value != null)
		{
			return _value;
		}
		// Set before decoding so a missing value or a failed read caches "" and is not retried.
		_value = "";
		if (_offsetValue != 0)
		{
			try
			{
				// The value is read as an EExtString, unlike name and type.
				_value = new EExtString(
						new OffsetDataInputStream(getByteBuffer(), _offsetValue), getEPDCEngineSession()).toString();
			}
			catch (IOException e)
			{
			}

		}

		return _value;
	}

	public void writeEPDC(DataOutputStream output) throws IOException
	{

		EPDC_DumpUtils.NameVal FlagConstants[] = new EPDC_DumpUtils.NameVal[] {
		new EPDC_DumpUtils.NameVal(FORCE_EXPANSION, "FORCE_EXPANSION"), //$NON-NLS-1$
				new EPDC_DumpUtils.NameVal(READ_ONLY, "READ_ONLY"), //$NON-NLS-1$
				new EPDC_DumpUtils.NameVal(REPLACE_NODE, "REPLACE_NODE"), //$NON-NLS-1$
				new EPDC_DumpUtils.NameVal(UPDATE_NODE, "UPDATE_NODE"), //$NON-NLS-1$
				new EPDC_DumpUtils.NameVal(EXTENDED_CHANGE_FLAGS, "EXTENDED_CHANGE_FLAGS"), //$NON-NLS-1$
				new EPDC_DumpUtils.NameVal(UNLIMITED_RANGE, "UNLIMITED_RANGE"), //$NON-NLS-1$
		};

		EPDC_DumpUtils.NameVal ExtFlagConstants[] = new EPDC_DumpUtils.NameVal[] {
		new EPDC_DumpUtils.NameVal(VALUE_CHANGED, "VALUE_CHANGED"), //$NON-NLS-1$
		};

		EPDC_EngineSession engineSession = getEPDCEngineSession();
		EPDC_DumpUtils.writeVariable(output, "NodeID", getId()); // $NON-NLS-1$
		EPDC_DumpUtils.writeFlagDetails(output, "Flags", _flags, FlagConstants); // $NON-NLS-1$
		EPDC_DumpUtils.writeFlagDetails(output, "Extended Change Flags", _extChgFlags, ExtFlagConstants); // $NON-NLS-1$

		EPDC_DumpUtils.writeVariable(output, "ParentNode", getParentID()); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "NodeIndex", _index); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "NumChildren", getNumChildren()); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "BaseIndex", getBaseIndex()); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "NodeName", getName()); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "NodeValue", getValueString()); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "ValueLength", _valueMaxLength); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "NodeType", getType()); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "LangID", _languageID); // $NON-NLS-1$

		EPDC_DumpUtils.writeVariable(output, "RepType", _typeIndex); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "NumReps", getReps().length); // $NON-NLS-1$

		EPDC_DumpUtils.writeVariable(output, "CurrentRep", getCurrentRep()); // $NON-NLS-1$

		if (getReps().length > 0)
		{
			EPDC_DumpUtils.beginStructure(output, "AvailableReps"); // $NON-NLS-1$
			for (int n = 0; n < getReps().length; n++)
			{
				int irep = getReps()[n];

				EPDC_DumpUtils.writeVariable(
						output,
						"Index[" + n + "]", irep + " (" + engineSession.getRepNames()[getReps()[n]] + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			EPDC_DumpUtils.endStructure(output);
		}
		EPDC_DumpUtils.writeVariable(output, "NumActions", _numActions); // $NON-NLS-1$
		if (_numActions > 0)
		{
			EPDC_DumpUtils.beginStructure(output, "Actions");// $NON-NLS-1$
			// Guarded by _numActions, but loops over getActions(), which may be empty after a zero
			// offset or read failure.
			for (int n = 0; n < getActions().length; n++)
			{
				getActions()[n].writeEPDC(output);
			}
			EPDC_DumpUtils.endStructure(output);
		}
		EPDC_DumpUtils.writeVariable(output, "NumProperties", _numAttributes); // $NON-NLS-1$

		if (_numAttributes > 0)
		{
			EPDC_DumpUtils.beginStructure(output, "Properties"); // $NON-NLS-1$
			for (int n = 0; n < getAttributes().length; n++)
			{
				getAttributes()[n].writeEPDC(output);
			}
			EPDC_DumpUtils.endStructure(output);
		}

	}

	public boolean isNodeReplaced()
	{
		if ((_flags & REPLACE_NODE) != 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Tests if the node or one of its ancestors has been updated
	 * @return true if the node or one of it's ancestor has been updated
	 */
	public boolean isNodeUpdated()
	{
		if ((_flags & UPDATE_NODE) != 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Tests if the node is read-only
	 * @return true if the node is read-only
	 */
	public boolean isReadOnly()
	{
		if ((_flags & READ_ONLY) != 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Tests if the array node can display all elements from its parent array or array element node.
	 * @return true if this node can display all elements from its parent, false otherwise.
	 */
	public boolean isUnlimitedRange()
	{
		if ((_flags & UNLIMITED_RANGE) != 0)
		{
			return true;
		}
		return false;
	}

	// The number of children represent the number of displayable
	// elements of an array.  An unlimited array range can display
	// an unrestricted number of array elements from the parent node
	// at this time.  For all other cases the number of children is the
	// min of the range requested by the base and the _numChildren.  This means
	// if a regular range is displayed for 10 children, 1-10 and then subset is set
	// requesting the range from 5-8, only 5-8 is visible.

	public int getNumChildren()
	{
		return _numChildren;
	}

	/**
	 * @return the original number of children.  Use isUnlimitedRange() before using this count to
	 * determine if all elements can be displayed.
	 */
	public int getOrigNumChildren()
	{
		return _origNumChildren;
	}

	/*  Test to determine if this node has an array of children
	 *  @return TRUE if is composite and can be expanded
	 */
	public boolean hasChildren()
	{
		// Uses the current count, which setIndexRange may have narrowed or set to 0.
		if (_numChildren > 0)
			return true;

		return false;
	}

	/**
	 * Returns the rep type index for this node.  The rep type index identifies which of
	 * all available of reps this current node is displaying.
	 */
	public int getCurrentRep()
	{

		return _currentRep;
	}

	/**
	 * Returns the base index for this node.
	 */
	public int getBaseIndex()
	{

		return _baseIndex;
	}

	public int getOrigBaseIndex()
	{
		return _origBaseIndex;
	}

	/**
	 * Sets a range of indices to be viewed for array elements.
	 * @param	baseIndex           The initial index that the client is viewing
	 * @param	numChildren         The number of items beginning with baseIndex
	 *                              that the client would like to view.
	 */
	public void setIndexRange(int baseIndex, int numChildren)
	{
		_baseIndex = baseIndex;
		_numChildren = numChildren;

		// A negative request is clamped to 0 before any other adjustment.
		if (_numChildren < 0)
		{
			_numChildren = 0;
		}
		/*
		* An unlimited range is not clamped to the original range.
		*/
		if (isUnlimitedRange())
		{
			// Base and count are taken as given; only the negative-count clamp above applies.
			return;
		}

		// check the non-expanded range
		if (_baseIndex < _origBaseIndex || _baseIndex >= _origBaseIndex + _origNumChildren)
		{
			_numChildren -= _origBaseIndex - _baseIndex;
			if (_numChildren < 0)
			{
				_numChildren = 0;
			}
			_baseIndex = _origBaseIndex;
		}

		// Trims the end to the original end. With original base 0 and 10 children, (8, 5) gives
		// count 2.
		if (_baseIndex + _numChildren > _origBaseIndex + _origNumChildren)
		{
			_numChildren = _origNumChildren - (_baseIndex - _origBaseIndex);
		}
		return;
	}

	public boolean isValueChanged()
	{
		// When extended flags are present they decide alone, and UPDATE_NODE is not consulted.
		if ((_flags & EXTENDED_CHANGE_FLAGS) != 0)
		{
			if ((_extChgFlags & VALUE_CHANGED) != 0)
			{
				return true;
			}
			return false;
		}
		// if the extended flags aren't set
		// use the node update flag to determine a change
		return isNodeUpdated();
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC#getDescription()
	 */
	public String getDescription()
	{
		return "Expression Node (310+)"; //$NON-NLS-1$
	}
}
