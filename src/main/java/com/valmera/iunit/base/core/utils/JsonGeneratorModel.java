package com.valmera.iunit.base.core.utils;

import org.json.simple.JSONObject;

/**
 * Builds a JSON string incrementally.
 */
public class JsonGeneratorModel {

    /**
     * builder holds the output. top is the current nesting depth, where 0 means outside any object
     * or array. typestack[top] becomes true once the container at that depth has an entry.
     */
    StringBuilder builder = new StringBuilder();
    int top;
    boolean[] typestack;

   // Generate a json value string
    /**
     * <p>
     * addChar.
     * </p>
     *
     * @param key1
     *            a {@link String} object.
     * @param value1
     *            a {@link String} object.
     */
    public void addChar(String key1,String value1)  {
        addcomma();
        // Escaping happens before rtrim, so a trailing newline or tab becomes an escape sequence
        // and is kept; only trailing spaces are removed.
        value1 = escape(value1);
        builder.append("\"").append(key1.trim()).append("\":\"").append(rtrim(value1)).append("\"");
    }

    // Generate a json array string
    /**
     * <p>
     * addChar.
     * </p>
     *
     * @param value1
     *            a {@link String} object.
     */
    public void addChar(String value1)  {
        addcomma();
        value1 = escape(value1);
        builder.append("\"").append(rtrim(value1)).append("\"");
    }

    // Generate a json value string
    /**
     * <p>
     * addBool.
     * </p>
     *
     * @param key1
     *            a {@link String} object.
     * @param value1
     *            a {@link String} object.
     */
    public void addBool(String key1,String value1)  {
        addcomma();
        if (value1.equalsIgnoreCase("*ON")) {
    	    // Any value other than "*ON", including "*OFF", gives false. Null throws.
    	    builder.append("\"").append(key1.trim()).append("\":").append("true");
        } else  if  (value1.equalsIgnoreCase("*OFF")) {
    	    builder.append("\"").append(key1.trim()).append("\":").append("false");
        }else {  // default is false
    	    builder.append("\"").append(key1.trim()).append("\":").append("false");
        }
    }

    // Generate a json array string
    /**
     * <p>
     * addBool.
     * </p>
     *
     * @param value1
     *            a {@link String} object.
     */
    public void addBool(String value1)  {
        addcomma();
      if (value1.equalsIgnoreCase("*ON")) {
	        // The array form writes "true" and "false" as quoted strings, while the keyed form
	        // writes JSON literals.
	        builder.append("\"").append("true").append("\"");
        } else  if  (value1.equalsIgnoreCase("*OFF")) {
	        builder.append("\"").append("false").append("\"");
        }else {  // default is false
	        builder.append("\"").append("false").append("\"");
        }
    }
    
    // Generate a json value number
    /**
     * <p>
     * addNum.
     * </p>
     *
     * @param key1
     *            a {@link String} object.
     * @param value1
     *            a {@link String} object.
     */
    public void addNum(String key1,String value1)  {
        addcomma();
        // Written unquoted and not checked, so the caller must pass valid number text. An empty
        // value gives invalid JSON.
        builder.append("\"").append(key1.trim()).append("\":").append(value1.trim());
    }
    // Generate a json array number
    /**
     * <p>
     * addNum.
     * </p>
     *
     * @param value1
     *            a {@link String} object.
     */
    public void addNum(String value1)  {
        addcomma();
        builder.append(value1.trim());
    }
  
    /**
     * <p>
     * addcomma.
     * </p>
     */
    public void addcomma()  {
        // add comma between entries
        if (typestack == null) {
            // Index 0 is never used, so at most 98 nested levels fit. A deeper level throws
            // ArrayIndexOutOfBoundsException.
            typestack = new boolean[99]; // Max depth of nesting
        }
        
        // At depth 0 no comma is ever written. Example: beginObj(); addNum("a","1");
        // addNum("b","2"); endObj() gives {"a":1,"b":2}.
        if (top > 0 && typestack[top]) {
        	builder.append(",");
        } else if (top > 0) {
            typestack[top] = true;
        }
    }
    
   
    // Generate an Json Object
    /**
     * <p>
     * beginObj.
     * </p>
     *
     * @param key1
     *            a {@link String} object.
     */
    public void beginObj(String key1)  {
        addcomma();
        builder.append("\"").append(key1.trim()).append("\":{");
        addStackEntry();
    }    

    // Generate an instance of Json Object
    /**
     * <p>
     * beginObj.
     * </p>
     *
     * @return a {@link StringBuilder} object.
     */
    public StringBuilder beginObj()  {
        addcomma();
        builder.append("{");
        addStackEntry();
        // This returns the internal builder. Text appended through it skips comma tracking.
        return builder;
    }    
 
    /**
     * <p>
     * endObj.
     * </p>
     */
    public void endObj() {
        builder.append("}");
        // This does not check that an object was opened. Calling it before any begin call fails
        // because typestack is still null.
        delStackEntry();
    }  
    
    // Generate a Json array
    /**
     * <p>
     * beginArr.
     * </p>
     *
     * @param key1
     *            a {@link String} object.
     */
    public void beginArr(String key1)   {
        addcomma();
        builder.append("\"").append(key1.trim()).append("\":[");
        addStackEntry();
    }

    // Generate a Json temporary array
    /**
     * <p>
     * beginArr.
     * </p>
     */
    public void beginArr()  {
        addcomma();
        builder.append("[");
        addStackEntry();
    }

    /**
     * <p>
     * endArr.
     * </p>
     */
    public void endArr()   {
        builder.append("]");
        delStackEntry();
    }
    

    /**
     * <p>
     * addStackEntry.
     * </p>
     */
    public void addStackEntry() {
        top++;
        if (typestack == null) {
            typestack = new boolean[99]; // Max depth of nesting
        }
        // A new level starts with no entries, so its first child gets no comma.
        typestack[top] = false;
    }

    // Delete the stack entry (level number) of the Json object
    /**
     * <p>
     * delStackEntry.
     * </p>
     */
    public void delStackEntry() {
        typestack[top] = false;
        top--;
    }

    // Escape
    /**
     * <p>
     * escape.
     * </p>
     *
     * @param value
     *            a {@link String} object.
     * @return a {@link String} object.
     */
	public String escape(String value) {

		String val = JSONObject.escape(value);

		// Single quotes are doubled after JSON escaping: it's becomes it''s.
		if (val.indexOf("'") >= 0)
			val = val.replace("'", "''");

		return val;
	}

 	/**
 	 * <p>
 	 * rtrim.
 	 * </p>
 	 *
 	 * @param value
 	 *            a {@link String} object.
 	 * @return a {@link String} object.
 	 */
	public static String rtrim(String value) {
		// Uses java.util.regex, where \s also covers vertical tab.
		return value.replaceAll("\\s+$", "");
	}

}
