// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.services.clientserver.messages;

public class SystemMessage {
	private final String messageId;
	private char indicator;
	private String levelOneText;
	private String levelTwoText;

	public SystemMessage(String componentAbbr, String subComponentAbbr, String messageNumber, char indicator,
			String levelOneText, String levelTwoText) {
		this.messageId = componentAbbr + subComponentAbbr + messageNumber;
		this.indicator = indicator;
		this.levelOneText = levelOneText;
		this.levelTwoText = levelTwoText;
	}

	public String getFullMessageID() {
		return messageId;
	}

	public String getLevelOneText() {
		return levelOneText;
	}

	public String getLevelTwoText() {
		return levelTwoText;
	}

	public void setIndicator(char indicator) {
		this.indicator = indicator;
	}

	/**
	 * Puts each value in place of its variable (&1, &2, ...) in both texts.
	 */
	public void makeSubstitution(Object... values) {
		for (int i = 0; i < values.length; i++) {
			String variable = "&" + (i + 1); //$NON-NLS-1$
			String value = String.valueOf(values[i]);
			levelOneText = levelOneText.replace(variable, value);
			if (levelTwoText != null) {
				levelTwoText = levelTwoText.replace(variable, value);
			}
		}
	}
}
