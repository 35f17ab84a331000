package com.valmera.core.options;

import com.valmera.core.api.model.APIParameter;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The options of a calling chain: how many levels it goes up and down, how
 * many callers are read before the user is asked whether to go on, and the
 * link parameters sent to the host program ("ile" = "1" follows ILE bindings).
 */
public class CallingChainOptions {

	private final int upLevel;
	private final int downLevel;
	private final int upLimit;
	private final Map<String, String> linkParametersMap = new LinkedHashMap<String, String>();

	/**
	 * @param upLevel   the number of levels up.
	 * @param downLevel the number of levels down.
	 * @param upLimit   the number of callers read before the user is asked.
	 */
	public CallingChainOptions(int upLevel, int downLevel, int upLimit) {
		super();
		this.upLevel = upLevel;
		this.downLevel = downLevel;
		this.upLimit = upLimit;
	}

	public int getUpLevel() {
		return upLevel;
	}

	public int getDownLevel() {
		return downLevel;
	}

	public int getUpLimit() {
		return upLimit;
	}

	/**
	 * @return the live link parameters, by name.
	 */
	public Map<String, String> getLinkParametersMap() {
		return linkParametersMap;
	}

	/**
	 * @param parameters the parameters of a host program call.
	 * @return a new array: the parameters followed by the link parameters.
	 */
	public APIParameter[] appendParameters(APIParameter[] parameters) {
		APIParameter[] all = Arrays.copyOf(parameters, parameters.length + linkParametersMap.size());
		int i = parameters.length;
		for (Map.Entry<String, String> entry : linkParametersMap.entrySet()) {
			all[i++] = new APIParameter(entry.getKey(), entry.getValue());
		}
		return all;
	}
}
