/*
 * Converts test parameters into a JSON document and reads such documents back into flat key/value
 * lists. createJSONStructure resets two static flags and starts the recursive createJson.
 * createJson walks a flat IUnitParameters list, finds each data structure's children by qualified
 * name, hands arrays to handleDSArrayJson, handleInnerDSArray and handleArrayJson, and writes
 * through a JsonGeneratorModel whose builder holds the text. Scalar text comes from the two
 * getJSONValue methods, which pick input, output or comparison values and normalize numbers. On
 * the reading side, readJSON, readJSONArrayValue and readVariableValuesJSON parse with
 * json-simple. iterateJsonObjects flattens nested objects into MappingTestCaseValues keyed by
 * dotted paths, and getJSONArrayValue searches for one named value; the static flags and the
 * static parentList are shared by every instance and every call.
 */
package com.valmera.iunit.base.core.utils;

import com.valmera.iunit.base.core.connectors.logger.AbstractConnectorLogger;
import com.valmera.iunit.base.core.model.IUnitParameter;
import com.valmera.iunit.base.core.model.IUnitParameters;
import com.valmera.iunit.base.core.model.IUnitVariable;
import com.valmera.iunit.base.core.model.IUnitVariables;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Instance methods catch failures, log them through the connector logger and return null or an
 * empty string. The static JSON-building methods catch nothing, so a number parsing error in
 * getJSONValue reaches the caller of createJSONStructure or createVariableValuesJSON.
 */
@SuppressWarnings("rawtypes")
public class IUnitJSONParser {
    /**
     * Input or output method value that marks a parameter whose data is loaded from a database.
     * Such a data structure is written as a single value without its subfields, and
     * isDataBaseEntry follows parent chains up to this value.
     */
    private static final String OPTION_TWO = "Load from DB";
    /**
     * Key of the wrapper object that holds entries numbered 0 when createJson writes both sides;
     * readJSON and readJSONArrayValue look for it to separate output from input.
     */
    private static final String OUTPUT_LABEL = "AIUN_OUTPUT";
    /**
     * Key of the wrapper object that holds entries with a positive number when both sides are
     * written.
     */
    private static final String INPUT_LABEL = "INPUT";
    /**
     * Passed to createJson as iParamNumber it selects root mode, because positions passed by
     * recursive calls are one-based (index + 1). In iterateJsonObjects it becomes the leading "0"
     * of every input key.
     */
    public static final int INPUT = 0;
    /**
     * Leading "1" of the keys readJSON produces for the output section.
     */
    public static final int OUTPUT = 1;
    /**
     * Path stack of enclosing data-structure names used by iterateJsonObjects; readJSON replaces
     * it with a fresh list on each call.
     */
    private static List<String> parentList;
    /**
     * True while createJson has an AIUN_OUTPUT wrapper object open, and cleared when that object
     * is closed. The field is static and public, so the state carries across every recursive call
     * and every instance until createJSONStructure resets it.
     */
    public static boolean endoutputobject = false;
    /**
     * True while an INPUT wrapper object is open; it is reset and shared in the same way as
     * endoutputobject.
     */
    public static boolean endinputobject = false;
    /**
     * Receives every exception caught by the instance read methods, always at level 4.
     */
    private AbstractConnectorLogger logger;
    
    /**
     * Creates the IUnitJSONParser object
     *
     * @param logger connector logger
     */
    public IUnitJSONParser(AbstractConnectorLogger logger) {
        this.logger = logger;
    }

    /**
     * Creates JSON structure from IUnit Parameters
     *
     * @param parameters list of IUnit Parameters
     * @param bFlag boolean flag to add output parameters
     * @param charValue boolean flag to use the comparison values
     *
     * @return JSON structure in String format
     */
    public String createJSONStructure (IUnitParameters parameters,
            boolean bFlag, boolean charValue) {
        StringBuilder stringBuffer = new StringBuilder();
        JsonGeneratorModel jsonModal = new JsonGeneratorModel();
        // Both wrapper flags must start false. A flag left set by an earlier run would make
        // createJson close a wrapper it never opened, or skip opening one.
        endoutputobject = false;
        endinputobject = false;
        // INPUT (0) puts createJson in root mode, and bFlag becomes iterateAllParamFlag. With
        // bFlag false, entries that isOutputParams flags as output are left out, and no INPUT or
        // AIUN_OUTPUT wrappers are written.
        createJson(parameters,INPUT,"", jsonModal, bFlag,false, charValue);
        // The generated text lives in the model's builder; createJson's own return value is the
        // same text.
        stringBuffer  = jsonModal.builder;
        return stringBuffer.toString();
    }

    /**
     * Creates JSON String from IUnit Parameters.
     * 
     * @param parameters
     *            list of IUnit Parameters
     * @param iParamNumber
     *            parameter number
     * @param rcvQualName
     *            qualified name of parent DS
     * @param jsonModal
     *            JSON generator model
     * @param iterateAllParamFlag
     *            boolean flag to check if all parameters need to be taken
     * @param listparamflag
     *            boolean flag to check if parameter is part of a list ( nested DS)
     * @param charValue
     *            boolean flag to use the comparison values
     * @return json string
     */
    public static String createJson(IUnitParameters parameters,
            int iParamNumber, String rcvQualName,final JsonGeneratorModel jsonModal,
            boolean iterateAllParamFlag,boolean listparamflag , boolean charValue ) {
        // Non-root calls receive a one-based position, so iIndex is the zero-based list index. In
        // root mode it is -1 and is not used.
        int iIndex = iParamNumber - 1;
        IUnitParameter inputparam;
        boolean isOutputParam = false;
        // Root mode opens the outer object and lets only top-level entries start recursion:
        // standalone arrays (SA) and data structures whose qualified name is **BEGIN. Subfields
        // are reached later from their parent DS by qualified name. In list mode every entry
        // qualifies, but the loop stops after the first one.
        if (iParamNumber == 0) {
            jsonModal.beginObj();
            for (int iArrCounter = 0; iArrCounter < parameters.count(); iArrCounter++) {
                IUnitParameter subparam = parameters.get(iArrCounter);
                // An open INPUT wrapper is closed just before the first entry numbered 0, so
                // entries numbered 0 (which open AIUN_OUTPUT) do not land inside it.
                if ( endinputobject && subparam.getNumber() == 0){
                    jsonModal.endObj();
                    endinputobject = false;
                }
                if ("SA".equals(subparam.getSubFieldType())
                        || ("DS".equals(subparam.getSubFieldType()) && subparam
                                .getQualName().equals("**BEGIN"))|| listparamflag ) {
                    // Passes a one-based position and an empty parent name, so the callee works
                    // out the qualified name from the entry itself.
                    createJson(parameters,iArrCounter + 1,"", jsonModal, iterateAllParamFlag,listparamflag ,charValue);
                    if (listparamflag ){
                      break;
                    }
                  
                }
                // An open AIUN_OUTPUT wrapper is closed after the last entry, or after any
                // top-level DS has been written.
                if (endoutputobject && ((iArrCounter == parameters.count() - 1) || (subparam.getQualName().equals("**BEGIN")))) {
                    jsonModal.endObj();
                    endoutputobject = false;        
                }
            }
            // Closes an INPUT wrapper still open when the list ends, then the root object. In a
            // run started with bFlag false neither flag is ever set, so only the root is closed.
            if (endinputobject){
                jsonModal.endObj();
                endinputobject = false;
            }
            jsonModal.endObj();
            return jsonModal.builder.toString();
        }
        
        inputparam = parameters.get(iIndex);
        // When only inputs are written, entries that isOutputParams reports as output are dropped
        // and nothing is written for them. When both sides are written, every entry goes through.
        isOutputParam = isOutputParams(inputparam, iterateAllParamFlag);
        if(!iterateAllParamFlag && isOutputParam) {
            return jsonModal.builder.toString();
        }
        // Returned Value is written under the key aiun_RtnxxVar, also inside indexed names:
        // "Returned Value[2]" becomes "aiun_RtnxxVar[2]".
        String ParameterName=inputparam.getName(); 
        if (ParameterName.equals("Returned Value")) {
            ParameterName="aiun_RtnxxVar";
        }else if (ParameterName.contains("Returned Value[")) {
            ParameterName=ParameterName.replace("Returned Value","aiun_RtnxxVar" );
      }
        
        // Wrappers open lazily, on the first entry of each kind, and only when both sides are
        // written and the call is not inside an array element. Number 0 opens AIUN_OUTPUT and any
        // positive number opens INPUT; the flags stop a wrapper from opening twice while it is
        // open.
        if (inputparam.getNumber() == 0 && !endoutputobject && !listparamflag && iterateAllParamFlag) {
            jsonModal.beginObj(OUTPUT_LABEL);
            endoutputobject = true;
        }else if (inputparam.getNumber() > 0 && !endinputobject && !listparamflag && iterateAllParamFlag ) {
            jsonModal.beginObj(INPUT_LABEL);
            endinputobject = true;
        }
        
        if ("DS".equals(inputparam.getSubFieldType())) {
            // An omitted or unpassed DS is written as one scalar placeholder rather than an
            // object. Here getJSONValue returns **NOPASS** or **OMIT**, unless comparison values
            // are requested.
            if (inputparam.getParamOption().equals("*NOPASS")
                    || inputparam.getParamOption().equals("*OMIT")) {
                String strValue = getJSONValue(inputparam, iterateAllParamFlag, charValue);
                if (charValue) {
                    jsonModal.addChar(ParameterName, strValue);
                } else {
                    // Type test by indexOf: any of S, P, B, I, U, Y or F is written as a number.
                    // An empty type code also matches, because indexOf("") is 0.
                    if (("SPBIUYF").indexOf(inputparam.getDataType()) >= 0) {
                        jsonModal.addNum(ParameterName, strValue); 
                    } else {
                        // An empty value of type D, T, L or Z becomes the **DFT** marker. Type N
                        // is written as a boolean, and everything else as a string.
                        if (strValue.equalsIgnoreCase("") && ("DTLZ").indexOf(inputparam.getDataType()) >= 0) {
                            jsonModal.addChar(ParameterName, "**DFT**"); 
                        } else if (inputparam.getDataType().equalsIgnoreCase("N")){
                            jsonModal.addBool(ParameterName, strValue); 
                        } else {
                            jsonModal.addChar(ParameterName, strValue); 
                        }
                    }                 
                }
                return jsonModal.builder.toString();
            }
            // A DS loaded from the database is written as a single value string, and its subfields
            // are not visited. The input method decides when only inputs are written; the output
            // method decides when both sides are written.
            if ((inputparam.getInputMethod().equals(OPTION_TWO) && !iterateAllParamFlag)
                    || (inputparam.getOutputMethod().equals(OPTION_TWO) && iterateAllParamFlag)) {           
                String strValue = getJSONValue(inputparam, iterateAllParamFlag, charValue);
                jsonModal.addChar(ParameterName, strValue);
                return jsonModal.builder.toString();
            }
           
            IUnitParameter param = null;
            // Builds the qualified name that this DS's subfields carry. A top-level DS CUST
            // (qualName **BEGIN) uses its own name, CUST. A nested ADDR reached from CUST gets
            // rcvQualName plus its name, CUST.ADDR. Without a passed parent, the entry's own
            // qualName plus its name is used.
            String qualName = inputparam.getQualName();
            if (qualName.equals("**BEGIN")) {
                qualName = inputparam.getName();
            }else {
                if(!rcvQualName.equals("")){ 
                    qualName=rcvQualName.trim()+"."+inputparam.getName();
                }else{
                    qualName=inputparam.getQualName()+"."+inputparam.getName();
                }
            }
            // A dimensioned DS is written by the array handlers instead of as one object.
            if( inputparam.getArrayDim() > 0) {
                handleDSArrayJson(inputparam, iterateAllParamFlag, jsonModal ,charValue);
            }else {
            jsonModal.beginObj(inputparam.getName());
            // Scans every later entry, not just adjacent ones, and recurses into each entry whose
            // qualified name matches. It passes qualName down, so nested structures extend the
            // dotted path.
            for (int i = iIndex + 1; i < parameters
                    .count(); i++) {
                param = (IUnitParameter) parameters.get(i);
               
                if (param.getQualName().equals(qualName)) {
                   
                    createJson(parameters,i + 1,qualName, jsonModal, iterateAllParamFlag,listparamflag ,charValue);
                }
            }
           // In list mode the object is left open. The array handlers count such DS entries and
           // close them at element boundaries.
           if (!listparamflag ) { 
            jsonModal.endObj();
           }
           }
        } else if ("SF".equals(inputparam.getSubFieldType()) || "SA".equals(inputparam.getSubFieldType())) {
            // Omitted, unpassed or IBMi Default Value fields and standalone arrays are always
            // written as strings, whatever their type.
            if (inputparam.getParamOption().equals("*NOPASS")
                    || inputparam.getParamOption().equals("*OMIT") || inputparam.getInputMethod().equals("IBMi Default Value")) {
                String strValue = getJSONValue(inputparam, iterateAllParamFlag, charValue);
                jsonModal.addChar(ParameterName, strValue); 
                return jsonModal.builder.toString();
            }
            // Arrays are keyed by the name without its " {Dim : " suffix, e.g. "CODES {Dim : 5}"
            // becomes "CODES".
            if (inputparam.getArrayDim() > 0) {
                String ParamName = inputparam.getName();
                if (inputparam.getName().contains(" {Dim : ")) {
                    ParamName = inputparam.getName().substring(0, inputparam.getName().indexOf(" {Dim : "));
                }
                jsonModal.beginArr(ParamName);
                handleArrayJson(inputparam, iterateAllParamFlag, jsonModal ,charValue);
                jsonModal.endArr();
            } else{
                // The scalar path follows the same type rules as the DS placeholder above; with
                // charValue every value is written as a string.
                String strValue = getJSONValue(inputparam, iterateAllParamFlag,
                        charValue);
                if (charValue) {
                    jsonModal.addChar(ParameterName, strValue);
                } else {
                    if (("SPBIUYF").indexOf(inputparam.getDataType()) >= 0) {
                        jsonModal.addNum(ParameterName, strValue); 
                    } else {
                        if (strValue.equalsIgnoreCase("") && ("DTLZ").indexOf(inputparam.getDataType()) >= 0) {
                            jsonModal.addChar(ParameterName, "**DFT**"); 
                        } else if (inputparam.getDataType().equalsIgnoreCase("N")){
                            jsonModal.addBool(ParameterName, strValue); 
                        } else {
                            jsonModal.addChar(ParameterName, strValue); 
                        }
                    }  
                }                       
            }
             
        }
        // Entries of any other subfield type write nothing. Recursive callers ignore this return
        // value and read the builder directly.
        return jsonModal.builder.toString();
    }

    /**
     * An entry counts as output when its subfield number is 1, it belongs to a procedure, and its
     * parent DS is not loaded from the database. isDataBaseEntry is asked about the input side
     * when only inputs are written, and about the output side otherwise.
     */
    private static boolean isOutputParams(IUnitParameter inputparam, boolean iterateAllParamFlag) {
        String dsName = inputparam.getParentDataStructureName();
        if (inputparam.getSubFieldnumber() == 1 && inputparam.getParentProcedure() != null
                && !isDataBaseEntry(inputparam
                    .getParentProcedure().getParameters(), dsName, !iterateAllParamFlag)) {
            return true;
        }
        return false;
    }

    /**
     * Appends ", " only when the buffer ends in a quote, a closing brace, a closing bracket or a
     * digit, that is, after a finished value; right after the opening "{" nothing is added. The
     * buffer must not be empty: there lastIndexOf returns -1, which equals length - 1, so the
     * first test is true.
     */
    private void addCommaSeperator(StringBuilder stringBuffer) {
        if (stringBuffer.lastIndexOf("\"") == (stringBuffer.length() - 1)
                || stringBuffer.lastIndexOf("}") == (stringBuffer.length() - 1)
                || stringBuffer.lastIndexOf("]") == (stringBuffer.length() - 1)
                || Character.isDigit(stringBuffer.charAt(stringBuffer.length() - 1))) {
            stringBuffer.append(", ");
        }
    }

    /**
     * Writes a dimensioned DS as a JSON array named without its dimension suffix. When element
     * parameters were created, arrParams holds every element's entries flattened. iARCounter
     * counts down through one element, and startDSArray opens an element object when the countdown
     * is full; otherwise handleInnerDSArray writes the elements.
     */
    private static void handleDSArrayJson(IUnitParameter inputparam, boolean iterateAllParamFlag,
            final JsonGeneratorModel jsonModal , boolean charValue) {
        int iARCounter = 0;
        String ParamName = inputparam.getName();
        if (inputparam.getName().contains(" {Dim : ")) {
            ParamName = inputparam.getName().substring(0, inputparam.getName().indexOf(" {Dim : "));
        }
        jsonModal.beginArr(ParamName);
        int iObjCounter = 0;
        boolean contSkip = false;
        IUnitParameters arrParams = inputparam.getArrayParameter();
        if (inputparam.isArrayParametersCreated()
                && inputparam.getArrayDim() > 0) {
            // Example: dim 3 and 12 entries give initCnt 4, so entries 0-3, 4-7 and 8-11 form the
            // three elements. Integer division drops any remainder.
            int initCnt =  arrParams.count() / inputparam.getArrayDim();
            iARCounter = initCnt;
            for (int iArrCounter = 0; iArrCounter < arrParams.count(); iArrCounter++) {
                IUnitParameter subparam = arrParams.get(iArrCounter);
                // After an entry whose name carries a dimension suffix, the following entries are
                // skipped. The skipping stops when the index equals initCnt, or half of it does
                // (indexes 8 and 9 for initCnt 4), or when the entry's parent DS name or qualified
                // name matches this array. Skipped entries still count down, so element objects
                // still close in step.
                if (contSkip) {
                    if (! (iArrCounter == initCnt || (iArrCounter / 2) == initCnt) &&
                         !subparam.getParentDataStructureName().equalsIgnoreCase(ParamName) && 
                        !subparam.getQualName().equals(inputparam.getQualName())) {
                        iARCounter--;
                        // The end-of-element closing is repeated here because the continue
                        // bypasses the closing code below.
                        if (iARCounter == 0) {
                            while (iObjCounter > 0) {
                                jsonModal.endObj();
                                iObjCounter--;
                            }
                            iARCounter = arrParams.count() / inputparam.getArrayDim();
                            initCnt = iARCounter; 
                        }
                        continue;
                    }
                }
                contSkip = false;
                if (subparam.getName().contains(" {Dim : ")) {
                    // contSkip is recomputed for every entry that is not skipped.
                    contSkip = true;
                }
                // iObjCounter counts DS entries without a dimension suffix; it is the number of
                // endObj calls made when the element ends. That also closes the objects createJson
                // leaves open in list mode.
                if ("DS".equals(subparam.getSubFieldType())
                        && !(subparam.getName().contains(" {Dim : "))) {            
                    iObjCounter++;
                }
                startDSArray(arrParams.count(),iARCounter, inputparam.getArrayDim(), jsonModal);
                // The entry is written only if isJsonNeeded allows it. It is wrapped in a
                // one-entry list and passed as position 1 in list mode, so createJson writes just
                // this entry, with no wrappers and no closing of a DS object.
                if(isJsonNeeded(subparam, inputparam.getName())) {
                  IUnitParameters newParams = new  IUnitParameters();
                  newParams.add(subparam);
                  createJson(newParams, 1, "", jsonModal, iterateAllParamFlag, true , charValue);
                }
                iARCounter--;
                // When the countdown reaches zero the element is finished: the counted objects are
                // closed and the countdown restarts at the number of entries per element.
                if (iARCounter == 0) {
                    while (iObjCounter > 0) {
                        jsonModal.endObj();
                        iObjCounter--;
                    }
                    iARCounter = arrParams.count() / inputparam.getArrayDim();
                    initCnt = iARCounter; 
                }
            }
        } else {
            handleInnerDSArray(inputparam, iterateAllParamFlag, jsonModal ,charValue);
        }
        jsonModal.endArr();
    }

    /**
     * Filters out entries that stand for the array itself. Names are compared with any [index] cut
     * off and the dimension suffix removed from the array name, so ORD[2] is not written for "ORD
     * {Dim : 3}". An entry whose parent DS is an array must also name this array as its parent.
     */
    private static boolean isJsonNeeded(IUnitParameter subparam,
            String DSName) {
      
        String actualName = getActualName(subparam);
        if (subparam.isParentDataStructureArray()) {
            if (!actualName.equals(removeDimFromName(DSName))  && removeDimFromName(DSName).equals(subparam.getParentDataStructureName())) {
                return true;
            }
            return false;
        }else {
            if (!actualName.equals(removeDimFromName(DSName))) {
                return true;
            }
            return false;
        }    
    }

    /**
     * When the name contains "{Dim", cuts at the first '{' and trims, so "ORD {Dim : 3}" becomes
     * "ORD". Other names are returned unchanged.
     */
    private static String removeDimFromName(String DSname) {
        if (DSname.contains("{Dim")) {
            DSname = DSname.substring(0, DSname.indexOf('{')).trim();
        }
        return DSname;
    }

    /**
     * Opens an element object only when the countdown equals the entries per element, that is, at
     * the first entry of each element. arraydimCount must be nonzero, which the caller's dim > 0
     * check ensures.
     */
    private static void startDSArray(int arParamCount, int iARCounter,int arraydimCount,JsonGeneratorModel jsonModal) {
        if ((iARCounter) == (arParamCount / arraydimCount)) {
            jsonModal.beginObj();
        }
    }

    /**
     * Returns the name up to the first '[', so "ORD[2]" gives "ORD"; names without a bracket come
     * back whole.
     */
    private static String getActualName(IUnitParameter subparam) {
        String DSName = subparam.getName();
        if (DSName.contains("[")) {
            DSName = subparam.getName().substring(0, subparam.getName().indexOf('['));  
        }
        return DSName;
    }

    /**
     * Used when element parameters were not created. The same arrParams are written for each of
     * the dim elements, so all elements carry identical content, and nothing is written when
     * arrParams is null. Each element opens an object and writes, in list mode, the entries whose
     * parent DS is this array, skipping the array's own entry.
     */
    private static void handleInnerDSArray(IUnitParameter inputparam, boolean iterateAllParamFlag,
            final JsonGeneratorModel jsonModal ,boolean charValue) {
        int iObjCounter;
        IUnitParameters arrParams = inputparam.getArrayParameter();
        if (arrParams == null) {
            return;
        }
        for (int k = 0; k < inputparam.getArrayDim(); k++) {
            iObjCounter = 0;
            jsonModal.beginObj();
            for (int iArrCounter = 0; iArrCounter < arrParams.count(); iArrCounter++) {
                IUnitParameter subparam = arrParams.get(iArrCounter);
                String DSName = subparam.getName();
                if (DSName.equals(inputparam.getName())) {
                    continue;
                }
                if (subparam.getParentDataStructureName().equals(inputparam.getName())) {
                    iObjCounter++;
                    IUnitParameters newParams = new  IUnitParameters();
                    newParams.add(subparam);
                    createJson(newParams, 1, "", jsonModal, iterateAllParamFlag, true , charValue);
                }
            }
            // Closing count: one written entry closes one object, n > 1 entries close n - 1, and
            // none closes nothing. For example, 3 entries give 2 endObj calls.
            if (iObjCounter == 1) {
                jsonModal.endObj();
                iObjCounter--;
            }
            while (iObjCounter > 1) {              
                jsonModal.endObj();
                iObjCounter--;
            }
        }
    }

    /**
     * Writes unnamed values into the array that createJson opened. When element parameters were
     * created, each element entry is written once; otherwise the arrParams list is written dim
     * times over. The number, string or boolean choice uses the array's own data type, not the
     * element's.
     */
    private static void handleArrayJson(IUnitParameter inputparam, boolean iterateAllParamFlag,
            final JsonGeneratorModel jsonModal , boolean charValue) {
        String strValue;
        IUnitParameters arrParams = inputparam.getArrayParameter();
        if (inputparam.isArrayParametersCreated() ) {
            for (int iArrCounter = 0; iArrCounter < arrParams.count(); iArrCounter++) {
                IUnitParameter subparam = arrParams.get(iArrCounter);
                strValue = getJSONValue(subparam, iterateAllParamFlag, charValue);
                if (charValue) {
                    jsonModal.addChar(strValue);
                } else {
                    if (("SPBIUYF").indexOf(inputparam.getDataType()) >= 0 ) {
                        jsonModal.addNum(strValue); 
                    } else {
                        if (strValue.equalsIgnoreCase("") && ("DTLZ").indexOf(inputparam.getDataType()) >= 0) {
                            jsonModal.addChar("**DFT**"); 
                        } else if (inputparam.getDataType().equalsIgnoreCase("N")){
                            jsonModal.addBool(strValue); 
                        } else {
                            jsonModal.addChar(strValue); 
                        }
                    }
                }
            }
        } else {
            for (int k = 0; k < inputparam.getArrayDim(); k++) {
                for (int iArrCounter = 0; iArrCounter < arrParams.count(); iArrCounter++) {
                    IUnitParameter subparam = arrParams.get(iArrCounter);
                    strValue = getJSONValue(subparam, iterateAllParamFlag, charValue);
                    if (charValue) {
                        jsonModal.addChar(strValue);
                    } else {
                        if (("SPBIUYF").indexOf(inputparam.getDataType()) >= 0) {
                            jsonModal.addNum(strValue); 
                        } else {
                            if (strValue.equalsIgnoreCase("") && ("DTLZ").indexOf(inputparam.getDataType()) >= 0) {
                                jsonModal.addChar("**DFT**"); 
                            } else if (inputparam.getDataType().equalsIgnoreCase("N")){
                                jsonModal.addBool(strValue); 
                            } else {
                                jsonModal.addChar(strValue); 
                            }
                        }
                    }
                }
            }
            
        }
    }

    /**
     * Adds double quotes to the string and returns quoted string value.
     * 
     * @param inputString
     *            input character string
     * @return double-quoted string
     */
    private String quotedString(String inputString) {
        // Turns a name or value into a JSON string literal, applying the same Returned Value
        // renaming as createJson. Backslashes are doubled before quotes are escaped, so the
        // backslash added for a quote is not doubled again: a"b becomes "a\"b" and a\b becomes
        // "a\\b". An empty string gives "".
        String parseOutStr = inputString;
        if (parseOutStr.equals("Returned Value")) {
            parseOutStr="aiun_RtnxxVar";
        }else if (parseOutStr.contains("Returned Value[")) {
            parseOutStr=parseOutStr.replace("Returned Value","aiun_RtnxxVar" );
      }
        if (null != parseOutStr && parseOutStr.length() > 0) {
            if (parseOutStr.contains("\\")) {
                parseOutStr = parseOutStr.replace("\\", "\\\\");
            }
            if (parseOutStr.contains("\"")) {
                parseOutStr = parseOutStr.replace("\"", "\\\"");
            }
            return "\"" + parseOutStr + "\"";
        } else {
            return "\"\"";
        }
    }

    /**
     * Utility method to iterate all JSON structure and get its
     * values
     *
     * @param obj  JSON Object
     * @param qualifiedDSName  qualified name of the DS
     * @param InputOutputType  input / output information
     * @param listIniVal list to append in the values
     * @param listMap list of Store values
     * @param isCompStringExists flag to check
     * if extract values are being used for comparison strings.
     */
    public void iterateJsonObjects(
            JSONObject obj, String qualifiedDSName , int InputOutputType , List<String> listIniVal ,
            List<MappingTestCaseValues> listMap, boolean isCompStringExists) {
        String key;
        int lstSize ;
        // listIniVal works as a path stack. The current DS name is pushed unless it is already
        // present, and the last entry is removed when this object is done, so the keys of nested
        // values carry every enclosing name.
        if (!qualifiedDSName.equals("") && !listIniVal.contains(qualifiedDSName)) {
            listIniVal.add(qualifiedDSName);
        }
        try {
            // json-simple's JSONObject is a HashMap, so keys come in hash order, not document
            // order. Keys are the type, a dot, the path joined with leading dots, a dot and the
            // key. With type 0 and path [CUST], NAME gives "0..CUST.NAME"; at top level the name
            // part is empty and the key is "0..NAME"; array items append [i], as in "0..ITEMS[1]".
            Iterator i = obj.keySet().iterator();
            while (i.hasNext()) {
                String hashkey = (String) i.next();
                if (obj.get(hashkey) instanceof JSONArray) {
                    JSONArray array = (JSONArray) obj.get(hashkey);
                    for (int arrCounter = 0; arrCounter < array.size(); arrCounter++) {
                        if (array.get(arrCounter) instanceof JSONObject) {
                            if (!qualifiedDSName.equals("")) {
                                String valName = "";
                                for (int arraycounter = 0; arraycounter < listIniVal.size(); arraycounter++) { 
                                    valName = valName + "." + listIniVal.get(arraycounter);
                                }
                                key = InputOutputType + "." + valName + "." + hashkey + "[" + arrCounter +"]";
                            }else {
                                key = InputOutputType + "." + qualifiedDSName + "." + hashkey + "[" + arrCounter +"]";
                            }
                            // An object entry is recorded as a marker before its contents: *EQ
                            // when extracting comparison strings, otherwise DS. The nested object
                            // is then walked with the indexed name as its path entry.
                            if (isCompStringExists) {
                                listMap.add(new MappingTestCaseValues(key, "*EQ"));
                            } else { 
                                listMap.add(new MappingTestCaseValues(key, "DS"));
                            }
                            iterateJsonObjects((JSONObject) array
                                    .get(arrCounter),
                                    hashkey + "[" + arrCounter +"]", InputOutputType, listIniVal,
                                    listMap, isCompStringExists);
                        }else {
                            if (!qualifiedDSName.equals("")) {
                                String valName = "";
                                for (int arraycounter = 0; arraycounter < listIniVal.size(); arraycounter++) { 
                                    valName = valName + "." + listIniVal.get(arraycounter);
                                }
                                key = InputOutputType + "." + valName + "." + hashkey + "[" + arrCounter +"]";
                            }else {
                                key = InputOutputType + "." + qualifiedDSName + "." + hashkey + "[" + arrCounter +"]";
                            }
                            // Scalar items are stored as their toString text. json-simple parses
                            // numbers as Long or Double, so 1.50 comes back as "1.5".
                            listMap.add(new MappingTestCaseValues(key, array.get(arrCounter).toString()));
                        }
                    }
                    
                } else if (obj.get(hashkey) instanceof JSONObject) {
                    if (!qualifiedDSName.equals("")) {
                        String valName = "";
                        for (int arraycounter = 0; arraycounter < listIniVal.size(); arraycounter++) { 
                            valName = valName + "." + listIniVal.get(arraycounter);
                        }
                        key = InputOutputType + "." + valName + "." + hashkey;
                    }else {
                        key = InputOutputType + "." + qualifiedDSName + "." + hashkey;
                    }
                    if (isCompStringExists) {
                        listMap.add(new MappingTestCaseValues(key, "*EQ"));
                    } else { 
                        listMap.add(new MappingTestCaseValues(key, "DS"));
                    }
                    JSONObject obj1 = (JSONObject) obj.get(hashkey);
                    iterateJsonObjects(obj1, hashkey , InputOutputType, listIniVal, listMap, isCompStringExists);
                } else {
                    if (!qualifiedDSName.equals("")) {
                        String valName = "";
                        for (int arraycounter = 0; arraycounter < listIniVal.size(); arraycounter++) { 
                            valName = valName + "." + listIniVal.get(arraycounter);
                        }
                        key = InputOutputType + "." + valName + "." + hashkey;
                    }else {
                        key = InputOutputType + "." + qualifiedDSName + "." + hashkey;
                    }
                    // A JSON null value throws here; the catch below logs it, and the walk of this
                    // object ends.
                    listMap.add(new MappingTestCaseValues(key, obj.get(hashkey).toString()));
                }
            }
            // Pops the last path entry, so the parent's walk continues with its own path.
            lstSize = listIniVal.size();
            if (lstSize > 0) {
                listIniVal.remove(lstSize - 1);
            }
        } catch (Exception err) {
            // Failures are logged and swallowed; entries already added to listMap stay there.
            logger.addException(err, 4);
        }
    }

    /**
     * Method to read JSON file and iterate all JSON values.
     *
     * @param jsonString  string json structure
     * @param isCompStringExists flag to check
     * if extract values are being used for comparison strings.
     * @return store all the JSON values
     */
    
   public List<MappingTestCaseValues> readJSON(String jsonString,  boolean isCompStringExists) {
       // A fresh path stack for each call keeps entries from an earlier read out of the keys.
       parentList = new ArrayList<>();
       JSONParser jsonparser;
       JSONObject jsonobject;
       try {
           // Blank input returns null, not an empty list. A null string throws inside the try, is
           // logged, and also yields null.
           if ("".equals(jsonString.trim())) {
               return null;
           }
           jsonparser = new JSONParser();
           jsonobject = (JSONObject) jsonparser.parse(jsonString.trim());
           List<MappingTestCaseValues> listMap = new ArrayList<>();
           // When either wrapper is an object, each top-level key is walked on its own: INPUT (in
           // any case) as input and every other key as output. Each value is cast to an object, so
           // a non-object value there ends the read with a logged error and null. Otherwise the
           // whole document is read as input.
           if (jsonobject.get(OUTPUT_LABEL) instanceof JSONObject || jsonobject.get(INPUT_LABEL) instanceof JSONObject) {
               JSONObject DSObj;
               Iterator iter = jsonobject.keySet().iterator();
               while (iter.hasNext()) {
                   Object key = iter.next();
                   if(key.toString().equalsIgnoreCase(INPUT_LABEL)){
                       DSObj =(JSONObject)jsonobject.get(key);
                       iterateJsonObjects(DSObj, "" , INPUT , parentList, listMap, isCompStringExists);
                   }else{
                       DSObj = (JSONObject) jsonobject.get(key);
                       iterateJsonObjects(DSObj , "" , OUTPUT, parentList, listMap, isCompStringExists);
                   }           
               }
               return listMap;
           }else {
               iterateJsonObjects(jsonobject , "" , INPUT, parentList, listMap, isCompStringExists);
               return listMap;
           }
     
       } catch (Exception err) {
           logger.addException(err, 4);
       }
       return null;
   }
    
   /**
    * Read the JSON value specific to value assigned to particular
    * IUnit Parameter.
    *
    * @param jsonString JSON String
    * @param inputparam  IUnit Parameter
    * @param index  Index of the array (if any)
    * @return  String JSON value of particular IUnit Parameter
    */
    public String readJSONArrayValue(String jsonString,  IUnitParameter inputparam , int index) {
        JSONParser jsonparser;
        JSONObject jsonobject;
        try {
            if ("".equals(jsonString.trim()) ) {
                return "";
            }
            String paramName = IUnitStringUtils.getParameterName(inputparam.getName());
            String key = paramName;
            // The lookup key drops any " {Dim : " suffix from the parameter name.
            if (paramName.contains(" {Dim : ")) {
                key = paramName.substring(0, paramName.indexOf(" {Dim : "));
            }else {
                key = paramName;
            }
            jsonparser = new JSONParser();
            jsonobject = (JSONObject) jsonparser.parse(jsonString.trim());
            String returnString = "";
            // Subfield number 1 is looked up in the AIUN_OUTPUT section and 0 in the INPUT
            // section, when that section exists; otherwise the whole document is searched.
            if (inputparam.getSubFieldnumber() == 1 && jsonobject.get(OUTPUT_LABEL) != null) {
                returnString = getJSONArrayValue((JSONObject)jsonobject.get(OUTPUT_LABEL), key, index);
            }else if (inputparam.getSubFieldnumber() == 0 && jsonobject.get(INPUT_LABEL) != null) {
                returnString = getJSONArrayValue((JSONObject)jsonobject.get(INPUT_LABEL), key, index);
            }else {
                returnString = getJSONArrayValue((JSONObject)jsonobject,key, index);
            } 
            // A DS value is rewrapped as a one-key object under the parameter's full name, e.g.
            // {"CUST":<value>}.
            if ("DS".equals(inputparam.getSubFieldType())) {
                returnString = "{" + quotedString(inputparam.getName()) + ":" +  returnString + "}";  
            }
            return returnString;
        } catch (Exception err) {
            logger.addException(err, 4);
        }
        return "";
    }

    /**
     * Depth-first search for the value named qualifiedDSName. An array stored under that key is
     * returned whole as JSON text; other arrays are searched only at position index, and nested
     * objects are searched recursively. The first non-empty hit wins, and an empty string means
     * nothing matched; a key holding a scalar is never matched by name.
     */
    public String getJSONArrayValue(JSONObject obj, String qualifiedDSName, int index) {
        StringBuilder buffer = new StringBuilder();
        String ssReturn = "";
        Iterator iter = obj.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            if (obj.get(key) instanceof JSONArray) {
                if (key.toString().equals(qualifiedDSName)) {
                    return (String) obj.get(key).toString();
                }
                JSONArray array = (JSONArray) obj.get(key);
                boolean returnValue = handleInnerArray(array, buffer, qualifiedDSName, index);
                ssReturn = buffer.toString();
                if (returnValue) {
                    return buffer.toString();
                }
            } else if (obj.get(key) instanceof JSONObject) {
                boolean returnValue = handleInnerObject((JSONObject) obj.get(key), buffer, qualifiedDSName, index);
                ssReturn = buffer.toString();
                buffer.setLength(0);
                if (returnValue) {
                    return ssReturn;
                }
            }
        }
        return ssReturn;
    }

    /**
     * Searches the nested object only while nothing has been found (the buffer is empty), and
     * reports whether the buffer now holds a value. getJSONArrayValue clears the buffer
     * afterwards.
     */
    private boolean handleInnerObject(JSONObject jsonObject, StringBuilder buffer, String qualifiedDSName, int index) {
        if ("".equals(buffer.toString())) {
            buffer.setLength(0);
            buffer.append(getJSONArrayValue(jsonObject, qualifiedDSName, index));
        }   
        return !"".equals(buffer.toString());
    }

    /**
     * Looks only at the element at position index, so for index 2 the elements 0, 1 and 3 onward
     * are ignored. An object element is searched recursively with the same index. A scalar element
     * matches when it equals the wanted name, and that text is returned.
     */
    private boolean handleInnerArray(JSONArray array, StringBuilder buffer, String qualifiedDSName, int index) {
        for (int arrCounter = 0; arrCounter < array.size(); arrCounter++) {
            if (index != arrCounter) {
                continue;
            }
            if (array.get(arrCounter) instanceof JSONObject) {
                buffer.setLength(0);
                buffer.append(getJSONArrayValue((JSONObject) array.get(arrCounter), qualifiedDSName, index));
                if (!"".equals(buffer.toString())) { 
                    return true;
                }
            } else if (array.get(arrCounter).equals(qualifiedDSName)) {
                buffer.setLength(0);
                buffer.append(array.get(arrCounter).toString());
                return true;
            }
        }
        return false;
    }

 
    /**
     * Finds the first parameter named DSName, ignoring case; on the input side only entries with
     * subfield number 0 match. If that entry has a parent DS, the search restarts with the
     * parent's name, so the outermost DS decides: for C inside B inside A, A's input or output
     * method is compared with Load from DB. No match returns false.
     */
    private static boolean isDataBaseEntry(IUnitParameters params, String DSName, boolean isInputEntry) {
        for (int k = 0; k < params.count(); k++) {
            IUnitParameter param = params.get(k);
            if (DSName.equalsIgnoreCase(param.getName()) && isInputEntry && param.getSubFieldnumber() == 0) {
                if (!"".equals(param.getParentDataStructureName())) {
                    return isDataBaseEntry(params, param.getParentDataStructureName(), isInputEntry);
                }
                return OPTION_TWO.equals(param.getInputMethod());
            }
            if (DSName.equalsIgnoreCase(param.getName()) && !isInputEntry) {
                if (!"".equals(param.getParentDataStructureName())) {
                    return isDataBaseEntry(params, param.getParentDataStructureName(), false);
                }
                return OPTION_TWO.equals(param.getOutputMethod());
            }
        }
        return false;
   }
    
    /**
     * Checks whether DS is of *OMIT / *NOPASS type
     * @param inputparam  iunit parameter
     * @param iterateAllParamFlag  parameter to check for output parameters
     * @return  return true if DS is of *OMIT / *NOPASS type , false otherwise
     */
    public boolean isDSOmitted(IUnitParameter inputparam, boolean iterateAllParamFlag) {
        // True for a non-SA entry that sits inside a DS and is *NOPASS or *OMIT, or uses IBMi
        // Default Value while only inputs are written. Top-level entries, whose parent name is
        // empty, are never reported.
        if (!inputparam.getSubFieldType().equals("SA") &&
                !"".equals(inputparam.getParentDataStructureName()) 
                && (inputparam.getParamOption().equals("*NOPASS")
                    || inputparam.getParamOption().equals("*OMIT") 
                    || (inputparam.getInputMethod().equals("IBMi Default Value") && !iterateAllParamFlag))) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the value of the IUnit Parameter , as required by JSON specification
     * @param inputparam IUnit Parameter
     * @param iterateAllParamFlag flag to check if both input
     * and output parameter needs to be considered
     * @param stringFormat  comparison value is used if set to true
     * @return String parameter value
     */
    private static String getJSONValue(IUnitParameter inputparam, boolean iterateAllParamFlag,
            boolean stringFormat) {
          String temp;
          // With stringFormat the comparison value is returned as text: type A is not numeric, so
          // the inner getJSONValue passes it through untrimmed, and none of the marker checks
          // below apply. Otherwise the output value is used when both sides are written and the
          // input value otherwise, trimmed.
          if (stringFormat) {
              temp = inputparam.getCompValueAsString();
              return  getJSONValue(temp,"A");
          }else {
              temp = iterateAllParamFlag ?
                      inputparam.getOuputValueAsString().trim() : inputparam.getInputValueAsString().trim();
          }
          // The checks run in order. *NOPASS, *OMIT, and then IBMi Default Value on the input side
          // give fixed markers. DB_Record_Key_ values pass through verbatim, and DB_DynamicKey_
          // values are wrapped in double quotes for numeric types. Everything else goes through
          // number normalization.
          if (inputparam.getParamOption().equals("*NOPASS")) {
              return "**NOPASS**";
          } else if (inputparam.getParamOption().equals("*OMIT")) {
              return "**OMIT**";
          } else if (inputparam.getInputMethod().equals("IBMi Default Value") && !iterateAllParamFlag){
              return "**DFT**";
          }else if (temp.startsWith("DB_Record_Key_")) {
              return temp;
          }else if (temp.startsWith("DB_DynamicKey_")) {
              if (("SPBIUYF").indexOf(inputparam.getDataType()) >= 0 || ("NUM").equals(inputparam.getDataType())) {
                  return "\"" + temp + "\"";  
              } else {
                  return temp;
              }
          }else {
              return  getJSONValue(temp, inputparam.getDataType());
          }  
    }
    
    /**
     * Evaluates the JSON value of the IUnit Parameter 
     * @param temp value of string
     * @param type dataType of String
     * @return  JSON value of String
     */
    public static String getJSONValue(String temp , String type) {
        // Numeric types (the type letters, an empty type, or NUM) are normalized, and anything
        // else is returned unchanged. A leading + is dropped, so "+0042" becomes "42".
        if (("SPBIUYF").indexOf(type) >= 0 || ("NUM").equals(type)) {
            String returnVal = temp;
            if (temp.startsWith("+")) {
                temp = temp.substring(1);
                returnVal = temp;
            }
            // Type F goes to handleFloat. Other values with a point go through BigDecimal, which
            // keeps the scale but may switch to exponent form: "007.50" gives "7.50" and
            // "0.0000001" gives "1E-7". A blank value gives "0", and the rest go through
            // BigInteger. Text that is not a number throws NumberFormatException to the caller.
            if ("F".equals(type)) {
                returnVal = handleFloat(temp);
            }else if (!"".equals(temp) && !"F".equals(type) && temp.contains(".")) {
                BigDecimal bigdecval = new BigDecimal(temp);
                returnVal = bigdecval.toString();
            } else {
                if ("".equals(temp)) {
                    returnVal = "0";
                } else {
                    BigInteger bigVal = new BigInteger(temp);
                    returnVal = bigVal.toString();
                }
            }
            return returnVal;
        } else {
            return temp;
        }
    }   

    /**
     * A trailing exponent marker gets a 0 exponent, so "1.5E" becomes "1.5E0"; a blank value
     * becomes "0". Values with an exponent are reparsed as a double and printed by
     * Double.toString, so "1.5E3" gives "1500.0". Values without an exponent are returned as
     * given.
     */
    private static String handleFloat(String strFloat) {
        String tmpVal = strFloat;
        if (strFloat.endsWith("E") || strFloat.endsWith("e")) {
            tmpVal = strFloat + "0";
        }else if ("".equals(tmpVal)) {
            tmpVal = "0";
        }else if (tmpVal.contains("E") || tmpVal.contains("e")) {
           double value = Double.valueOf(tmpVal).doubleValue();
           tmpVal = Double.toString(value);
        }
        return tmpVal;
    }
    
    /**
     * Writes a flat JSON object of variable values by hand, skipping variables of type O. Each key
     * is the name, "_", and either the label name (when mock variables exist) or the statement
     * number. Numeric types are normalized by getJSONValue and written bare, and all others are
     * quoted, e.g. {"CNT_120":5, "NAME_130":"ABC"}.
     */
    public String createVariableValuesJSON(IUnitVariables vars , boolean isMockVarExists) {
        String strValue;
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("{");
        for (int iArrCounter = 0; iArrCounter < vars.count(); iArrCounter++) {
            IUnitVariable subvar = vars.get(iArrCounter);
            if ("O".equals(subvar.getVariableType())) {
                continue;
            }
            // The buffer always starts with "{", so it is never empty here, and a separator is
            // added only after a previous value.
            addCommaSeperator(stringBuffer);
            String addedString = "";
            if (isMockVarExists) {
                addedString = "_" + subvar.getLabelName();
            }else {
                addedString = "_" + subvar.getStmtNumber();
            }
            stringBuffer.append(quotedString(subvar.getName() + addedString));
            stringBuffer.append(":");
            strValue = subvar.getVariableValue();
            if (("SPBIUYF").indexOf(subvar.getDataType()) >= 0
                    || ("NUM").equals(subvar.getDataType())) {
               stringBuffer.append(getJSONValue(strValue.trim() , subvar.getDataType()));
            } else {
               stringBuffer.append(quotedString(strValue)); 
            }         
        }
        stringBuffer.append("}");
        return stringBuffer.toString();
    }
    
    /**
     * Reads a flat object such as the one createVariableValuesJSON writes. Each top-level key maps
     * to its value's toString text, in json-simple's key order, so numbers come back as Long or
     * Double text and nested objects as JSON text. Blank input returns null. Parse errors and JSON
     * null values, whose toString throws, are logged and return null.
     */
    public Map<String,String> readVariableValuesJSON(String jsonString) {
        try {
            if ("".equals(jsonString.trim())) {
                return null;
            }
            JSONParser jsonparser = new JSONParser();
            JSONObject jsonobject = (JSONObject) jsonparser.parse(jsonString.trim());
            Map<String,String> obj = new LinkedHashMap<>();
            Iterator iter = jsonobject.keySet().iterator();
            while(iter.hasNext()) {
                Object key = iter.next();
                obj.put(key.toString(), jsonobject.get(key).toString());
            }
            return obj;
        } catch (Exception err) {
            logger.addException(err, 4);
        }
        return null;
    }
}
