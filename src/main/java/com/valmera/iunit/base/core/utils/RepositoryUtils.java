/*
 * Finds a parameter's parent entry in a parameter list from its dotted qualified name, and builds
 * nested parameter lists that mirror array data structures. Both lookups share one rule: the last
 * dotted segment is the parent's name, and the remaining segments must match the parent's own
 * qualified name; when no segments remain, that name is "**BEGIN". createArrayDSStructure uses the
 * lookup without a sequence filter, together with the array test, to walk up through array
 * parents. It then appends a copy of the given parameter to the holder's array list, which it
 * changes in place and returns.
 */
package com.valmera.iunit.base.core.utils;

import com.valmera.iunit.base.core.model.IUnitParameter;
import com.valmera.iunit.base.core.model.IUnitParameters;

/**
 * Utils for repository parsing and generation
 *
 */
public class RepositoryUtils {
	
	/**
	 * Returns parent dataStructure IUnitParameter.
	 *
	 * 
	 * @param qualName
	 * @return IUnitParameter
	 */
	public static IUnitParameter getParentDataStructure(IUnitParameters parameters,String qualName,int inputSequence) {
		// Example: "DS1.DSN2" gives the parent name "DSN2" and the prefix "DS1", while "DS1" alone
		// gives the prefix "**BEGIN". An empty qualName splits into one empty segment, so the name
		// is "" and the prefix is "**BEGIN".
		String[] subStrings = qualName.split("\\.");
		String parentDS = subStrings[subStrings.length-1];
		qualName = "";
		for (int j=0; j < subStrings.length-1 ; j++) {
			if (qualName.equals("")) {
				qualName = subStrings[j];
			} else {
				qualName = qualName + "." + subStrings[j];
			}
		}
		// A single-segment path is looked up among entries whose qualified name is "**BEGIN".
		if (qualName.equals("")) {
			qualName = "**BEGIN";
		}
		// A linear scan that returns the first hit. The prefix is compared ignoring case, but the
		// name is compared with case, and the number must equal inputSequence. It returns null
		// when nothing matches.
		for (int i = 0; i < parameters.getList().size(); i++) {
			IUnitParameter parameter = parameters.get(i);
			if (parameter.getQualName().equalsIgnoreCase(qualName) && parameter.getNumber()==inputSequence) {
				if (parentDS.equals(parameter.getName())) {
					return parameter;
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses the same path split and scan as getParentDataStructure but has no sequence filter. When
	 * a name appears under several parameter numbers, the first one in list order wins.
	 */
	public static IUnitParameter getParentParameters(IUnitParameters parameters,String qualName) {
		String[] subStrings = qualName.split("\\.");
		String parentDS = subStrings[subStrings.length-1];
		qualName = "";
		for (int j=0; j < subStrings.length-1 ; j++) {
			if (qualName.equals("")) {
				qualName = subStrings[j];
			} else {
				qualName = qualName + "." + subStrings[j];
			}
		}
		if (qualName.equals("")) {
			qualName = "**BEGIN";
		}
		for (int i = 0; i < parameters.getList().size(); i++) {
			IUnitParameter parameter = parameters.get(i);
			if (parameter.getQualName().equalsIgnoreCase(qualName)) {
				if (parentDS.equals(parameter.getName())) {
					return parameter;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns true if the parameter is an array or belongs to an array data structure.
	 * 
	 * @param tempIUnit
	 *            Parent dataStructure of the input IUnit
	 * @return true if the parameter is part of an array structure
	 */
	public static boolean isParentDataStructureArray(IUnitParameter tempIUnit) {
		// True when the entry has an array dimension of its own or is flagged as lying inside an
		// array structure.
		if (tempIUnit.isParentDataStructureArray() || tempIUnit.getArrayDim() > 0) {
			return true;
		}
		return false;
	}
 
	
	/**
	 * This method checks if the parent DS is of the form below. (**START,DSN1,1;DSN2,1)
	 * If the parent datastructure (say DS_2) is an array then a structure is created with
	 * all the parent datastructures as below.
	 * 
	 * DS_1EXT
	 * 	DS_1EXT(ARR_DIM)
	 *     DSN1(ARR_DIM)
	 *       DSN2(ARR_DIM)				
	 * 
	 * @param tempIUnit
	 */
	public static IUnitParameters createArrayDSStructure(IUnitParameter unitParameter, IUnitParameter tempIUnit) {
		
		// Stays null when tempIUnit has no array list and unitParameter is not an array.
		IUnitParameters parameters = null;
		
		if (tempIUnit != null && tempIUnit.getArrayParameter() != null) {
			// The holder's own list is extended in place, so anyone holding tempIUnit sees the new
			// entry.
			parameters = tempIUnit.getArrayParameter();
			IUnitParameter parentParameter = getParentParameters(parameters,unitParameter.getQualName());
			
			// Climbs while the parent is array-related, is not top-level, and is not the list's
			// first entry, compared as qualName_name ignoring case. Each pass recurses into the
			// parent's array list, then moves up one level by looking up the parent's own path.
			while (parentParameter != null && isParentDataStructureArray(parentParameter) 
					&& !"**BEGIN".equals(parentParameter.getQualName())
					&& !(parameters.get(0).getQualName() + "_" + parameters.get(0).getName()).
						equalsIgnoreCase(parentParameter.getQualName() + "_" + parentParameter.getName())) { 
				
				createArrayDSStructure(unitParameter, parentParameter);
				parentParameter = getParentParameters(parameters,parentParameter.getQualName());
					//parent parent structure needs to be created.
			}
			// Looked up again because the climb may have moved parentParameter upward or set it to
			// null.
			parentParameter = getParentParameters(parameters,unitParameter.getQualName());
			// When the parent is not in the list, the level and array flag default to 1 and false,
			// so the copy lands at level 2.
			int level = 1;
			boolean arrayFlag = false;
			if (parentParameter!=null) {
				level = parentParameter.getLevel();
				arrayFlag = (parentParameter.getArrayDim() > 0);				
			} 
			IUnitParameter nextParameter = new IUnitParameter();
			nextParameter.setName(unitParameter.getName());
			nextParameter.setDataType(unitParameter.getDataType());
			nextParameter.setDataLength(unitParameter.getDataLength());
			nextParameter.setDecimalNumber(unitParameter.getDecimalNumber());
			nextParameter.setSubFieldType(unitParameter.getSubFieldType());
			nextParameter.setParameterSequence(unitParameter.getParameterSequence());
			nextParameter.setNumber(unitParameter.getNumber());
			nextParameter.setSubFieldnumber(unitParameter.getSubFieldnumber());
			nextParameter.setArrayDim(unitParameter.getArrayDim());
			nextParameter.setDateFormat(unitParameter.getDateFormat());
			nextParameter.setLikeDSName(unitParameter.getLikeDSName());
			nextParameter.setKeywords(unitParameter.getKeywords());
			nextParameter.setQualName(unitParameter.getQualName());
			nextParameter.setParentDataStructureArray(arrayFlag);
			nextParameter.setParentDataStructureName(unitParameter.getParentDataStructureName());
			// Sits one level deeper than its parent; for example, a parent at level 3 gives 4.
			nextParameter.setLevel(level + 1);
			// An array field gets its own one-entry list holding a level-1 copy, so its elements
			// nest beneath it.
			if (unitParameter.getArrayDim() > 0){
				IUnitParameter lastParameter = new IUnitParameter();
				lastParameter.setName(unitParameter.getName());
				lastParameter.setDataType(unitParameter.getDataType());
				lastParameter.setDataLength(unitParameter.getDataLength());
				lastParameter.setDecimalNumber(unitParameter.getDecimalNumber());
				lastParameter.setSubFieldType(unitParameter.getSubFieldType());
				lastParameter.setParameterSequence(unitParameter.getParameterSequence());
				lastParameter.setNumber(unitParameter.getNumber());
				lastParameter.setSubFieldnumber(unitParameter.getSubFieldnumber());
				lastParameter.setArrayDim(unitParameter.getArrayDim());
				lastParameter.setLikeDSName(unitParameter.getLikeDSName());
				lastParameter.setDateFormat(unitParameter.getDateFormat());
				lastParameter.setKeywords(unitParameter.getKeywords());
				lastParameter.setParentDataStructureArray(arrayFlag);
				lastParameter.setQualName(unitParameter.getQualName());
				lastParameter.setParentDataStructureName(unitParameter.getParentDataStructureName());
				lastParameter.setLevel(1);
				
				IUnitParameters tempParameters = new IUnitParameters();
				tempParameters.add(lastParameter);
				nextParameter.setArrayParameter(tempParameters);
			}
			parameters.add(nextParameter);	
		} else {
			// With no holder list, only an array parameter yields a result: a fresh list
			// containing a level-1 copy.
			if (unitParameter.getArrayDim() > 0){
				parameters = new IUnitParameters();
					IUnitParameter lastParameter = new IUnitParameter();
					lastParameter.setName(unitParameter.getName());
					lastParameter.setDataType(unitParameter.getDataType());
					lastParameter.setDataLength(unitParameter.getDataLength());
					lastParameter.setDecimalNumber(unitParameter.getDecimalNumber());
					lastParameter.setSubFieldType(unitParameter.getSubFieldType());
					lastParameter.setParameterSequence(unitParameter.getParameterSequence());
					lastParameter.setNumber(unitParameter.getNumber());
					lastParameter.setSubFieldnumber(unitParameter.getSubFieldnumber());
					lastParameter.setArrayDim(unitParameter.getArrayDim());
					lastParameter.setLikeDSName(unitParameter.getLikeDSName());
					lastParameter.setDateFormat(unitParameter.getDateFormat());
					lastParameter.setKeywords(unitParameter.getKeywords());
					lastParameter.setParentDataStructureArray(false);
					lastParameter.setParentDataStructureName(unitParameter.getParentDataStructureName());
					lastParameter.setLevel(1);
					lastParameter.setQualName(unitParameter.getQualName());
					// The copy's array list is the same list that contains it, so following
					// arrayParameter from this copy leads back to the same list.
					lastParameter.setArrayParameter(parameters);
					parameters.add(lastParameter);	
			}
		}
		return parameters;
	}

}
