/*
 * Bundles a list of ConditionalMatchFileModel entries with path-variable and query-parameter maps.
 * Instances are assembled through the nested Builder, whose setters store references and return
 * the builder for chaining. build() then copies those references into a new instance that offers
 * only getters.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.List;

public class ConditionalMatchFileData {

	private List<ConditionalMatchFileModel> requestModels;
	private StringToStringsMap pathVariables;
	private StringToStringsMap queryParameters;

	/**
	 * Private, so instances come only from Builder.build(); any builder field left unset arrives
	 * here as null.
	 */
	private ConditionalMatchFileData(Builder builder) {
		this.requestModels = builder.requestModels;
		this.pathVariables = builder.pathVariables;
		this.queryParameters = builder.queryParameters;
	}
	public List<ConditionalMatchFileModel> getRequestModels() {
		return requestModels;
	}
	public StringToStringsMap getPathVariables() {
		return pathVariables;
	}
	public StringToStringsMap getQueryParameters() {
		return queryParameters;
	}

	public static class Builder {

		private List<ConditionalMatchFileModel> requestModels;
		private StringToStringsMap pathVariables;
		private StringToStringsMap queryParameters;

		public Builder setRequestModels(List<ConditionalMatchFileModel> requestModels) {
			this.requestModels = requestModels;
			return this;
		}
		public Builder setPathVariables(StringToStringsMap pathVariables) {
			this.pathVariables = pathVariables;
			return this;
		}
		public Builder setQueryParameters(StringToStringsMap queryParameters) {
			this.queryParameters = queryParameters;
			return this;
		}

		/**
		 * Each call makes a new instance that shares the builder's current list and map
		 * references. Reassigning builder fields afterwards does not alter instances already
		 * built.
		 */
		public ConditionalMatchFileData build() {
			return new ConditionalMatchFileData(this);
		}

	}
}
