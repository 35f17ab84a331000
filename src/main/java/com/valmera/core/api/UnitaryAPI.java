package com.valmera.core.api;

/**
 * A request to a host API program that checks or updates one record: it
 * returns one row at most.
 */
public class UnitaryAPI extends API {

	public UnitaryAPI(String name) {
		super(name);
		setLine(1);
	}
}
