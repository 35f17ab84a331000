package com.valmera.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The header of the source of a component: its lines, their number, its date
 * and where a merge puts it.
 */
public class ComponentHeader extends CoreEntity {

	private List<String> lines = new ArrayList<String>();
	private String actualDate;
	private String locationForMerge;
	private Integer nbOfLines;

	public List<String> getLines() {
		return lines;
	}

	public void setActualDate(String actualDate) {
		this.actualDate = actualDate;
	}

	public void setLocationForMerge(String locationForMerge) {
		this.locationForMerge = locationForMerge;
	}

	public void setNbOfLines(Integer nbOfLines) {
		this.nbOfLines = nbOfLines;
	}
}
