/*
 * Holds one named request entry. Headers and body are fixed at construction, while name, path
 * variables and query parameters can be changed later through setters.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.List;
import java.util.Map;

public class ConditionalMatchFileModel {
	private String name;
	private final String body;
	/**
	 * Final fixes only the reference: the caller's map is stored as given, so later changes to its
	 * contents show through getHeaders.
	 */
	private final Map<String, List<String>> headers;
	/**
	 * The constructor does not set these, so both stay null until setPathVariables or
	 * setQueryParameters is called.
	 */
	private StringToStringsMap pathVariables;
	private StringToStringsMap queryParameters;

	public ConditionalMatchFileModel(String name, Map<String, List<String>> headers, String body) {
		this.name = name;
		this.headers = headers;
		this.body = body;
	}

	public String getBody() {
		return body;
	}
	public Map<String, List<String>> getHeaders() {
		return headers;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	  public StringToStringsMap getPathVariables() {
		return pathVariables;
	}

	public void setPathVariables( StringToStringsMap pathVariables ) {
		this.pathVariables = pathVariables;
	}

	public StringToStringsMap getQueryParameters() {
		return queryParameters;
	}

	public void setQueryParameters( StringToStringsMap queryParameters ) {
		this.queryParameters = queryParameters;
	}
}
