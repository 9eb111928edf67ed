/*
 * Lists the comparison operators with the signs that are stored in configs and shown to users,
 * plus NO_OPERATOR for a missing or unknown sign.
 */
package com.eviware.soapui.assertion.messagecontent;

public enum Operator
{
	EQUALS("="), NOT_EQUALS("!="), GREATER_THAN(">"), LESS_THAN("<"), GREATER_OR_EQUALS_THAN(">="), LESS_OR_EQUALS_THAN(
			"<="), NO_OPERATOR("...");
	private String sign;

	private Operator(String sign)
	{
		this.sign = sign;
	}

	public final String getSign()
	{
		return sign;
	}

	@Override
	public final String toString()
	{
		return sign;
	}

	/**
	 * Any sign that is null or unknown gives NO_OPERATOR.
	 */
	public static Operator createBySign(String sign)
	{
		if (EQUALS.sign.equals(sign))
			return EQUALS;
		if (NOT_EQUALS.sign.equals(sign))
			return NOT_EQUALS;
		if (GREATER_THAN.sign.equals(sign))
			return GREATER_THAN;
		if (LESS_THAN.sign.equals(sign))
			return LESS_THAN;
		if (GREATER_OR_EQUALS_THAN.sign.equals(sign))
			return GREATER_OR_EQUALS_THAN;
		if (LESS_OR_EQUALS_THAN.sign.equals(sign))
			return LESS_OR_EQUALS_THAN;

		return NO_OPERATOR;
	}

	/**
	 * NO_OPERATOR always comes first; numeric checks get all six comparisons and others get only
	 * equality and inequality.
	 */
	public static String[] getApplicableOperators(boolean isInteger)
	{
		if (isInteger)
			return new String[] { NO_OPERATOR.sign, EQUALS.sign, NOT_EQUALS.sign, GREATER_THAN.sign,
					GREATER_OR_EQUALS_THAN.sign, LESS_THAN.sign, LESS_OR_EQUALS_THAN.sign };
		else
			return new String[] { NO_OPERATOR.sign, EQUALS.sign, NOT_EQUALS.sign };
	}

	/**
	 * Same lookup as createBySign, but the value must not be null.
	 */
	public static Operator newInstance(String value)
	{
		for (Operator operator : Operator.values())
		{
			if (value.equals(operator.getSign()))
				return operator;
		}

		return NO_OPERATOR;
	}
}
