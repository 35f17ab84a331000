package com.valmera.core.model;

import java.math.BigDecimal;

/**
 * A line of a source member: its sequence number, its date and its text.
 */
public class SourceLine extends CoreEntity {

	private final BigDecimal sequence;
	private final BigDecimal date;
	private final String text;

	public SourceLine(BigDecimal sequence, BigDecimal date, String text) {
		super();
		this.sequence = sequence;
		this.date = date;
		this.text = text;
	}

	@Override
	public String getLabel() {
		return sequence + " " + date + " " + text; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
