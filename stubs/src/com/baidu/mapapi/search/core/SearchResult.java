package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.SearchResult: the outcome of a
 * search.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
