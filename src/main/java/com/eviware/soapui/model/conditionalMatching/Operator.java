/*
 * Defines the comparison operators offered for conditional matching. Each constant pairs a display
 * label, a flag marking it as a signature operator, and a shared validator instance. fromString
 * looks constants up by their Java name. toString and toConfigurationName both work from the
 * label, so labels and names are not interchangeable.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.ContainsOperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.DecimalOperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.EditableOperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.RegexOperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.SizeOperatorValidator;
import com.eviware.soapui.model.conditionalMatching.validator.impl.UneditableOperatorValidator;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Optional;
import java.util.stream.Collectors;

public enum Operator {
    EQUALS("Equals", false, EditableOperatorValidator.getInstance()),
    NOT_EQUALS("Does not Equal", false, EditableOperatorValidator.getInstance()),
    EQUALS_ONE_OF("Equals (One of)", false, ContainsOperatorValidator.getInstance()),
    EQUALS_NONE_OF("Equals (None of)", false, ContainsOperatorValidator.getInstance()),
    CONTAINS("Contains", false, ContainsOperatorValidator.getInstance()),
    GREATER_THAN("Greater Than", false, DecimalOperatorValidator.getInstance()),
    GREATER_THAN_OR_EQUAL_TO("Greater Than Or Equal To", false, DecimalOperatorValidator.getInstance()),
    LESS_THAN("Less Than", false, DecimalOperatorValidator.getInstance()),
    LESS_THAN_OR_EQUAL_TO("Less Than Or Equal To", false, DecimalOperatorValidator.getInstance()),
    IS_EMPTY("Is Empty", false, UneditableOperatorValidator.getInstance()),
    IS_NOT_EMPTY("Is Not Empty", false, UneditableOperatorValidator.getInstance()),
    DOES_NOT_CONTAIN("Does Not Contain", false, ContainsOperatorValidator.getInstance()),
    EXISTS("Exists", false, UneditableOperatorValidator.getInstance()),
    /**
     * Has the same label as EXISTS, so toString and toConfigurationName give the same result for
     * both; only isSignatureOperator tells them apart.
     */
    SIGNATURE_EXISTS("Exists", true, UneditableOperatorValidator.getInstance()),
    REGEXP("Matches", false, RegexOperatorValidator.getInstance()),
    SIZE_OF("Size of", true, SizeOperatorValidator.getInstance());

    /**
     * EnumSet iterates in ordinal order, so this array lists all 16 constants in declaration
     * order.
     */
    public static final Operator[] VALID_OPERATORS =
            EnumSet.allOf(Operator.class)
                    .stream()
                    .toArray(Operator[]::new);

    private final String operator;
    private final OperatorValidator validator;
    private final boolean isSignatureOperator;

    Operator(String operator, boolean isSignatureOperator, OperatorValidator validator) {
        this.operator = operator;
        this.isSignatureOperator = isSignatureOperator;
        this.validator = validator;
    }

    /**
     * Matches the constant name exactly and case-sensitively. For example, "EQUALS" finds EQUALS
     * but "Equals" finds nothing, and a null or unknown name gives empty. Names are unique, so at
     * most one constant can match.
     */
    public static Optional<Operator> fromString(String name) {
        return EnumSet.allOf(Operator.class)
                .stream()
                .filter(operator -> operator.name().equals(name))
                .findAny();
    }

    public String getOperator() {
        return operator;
    }

    public OperatorValidator getValidator() {
        return validator;
    }

    public boolean isSignatureOperator() {
        return this.isSignatureOperator;
    }

    /**
     * Returns the label, so passing toString() to fromString finds nothing for any constant,
     * because no label equals its constant name.
     */
    @Override
    public String toString() {
        return getOperator();
    }

    /**
     * Splits the label on runs of spaces, upper-cases each part and joins the parts with "_".
     * "Does not Equal" becomes "DOES_NOT_EQUAL", which equals the constant name. "Equals (One of)"
     * becomes "EQUALS_(ONE_OF)", and "Matches" becomes "MATCHES"; neither equals its constant
     * name.
     */
    public String toConfigurationName() {
        return Arrays.stream(operator.split(" +"))
                .map(String::toUpperCase)
                .collect(Collectors.joining("_"));
    }
}
