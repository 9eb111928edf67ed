/*
 * Translates stored conditional-match operator enums into the runtime Operator type by their
 * integer values, with one method for match conditions and one for signature conditions. The class
 * is marked @Singleton for injection and holds no state.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig;
import com.eviware.soapui.model.conditionalMatching.Operator;

import jakarta.inject.Singleton;
import jakarta.validation.constraints.NotNull;

@Singleton
public class ConditionalMatchOperatorMapperImpl implements ConditionalMatchOperatorMapper {

    @Override
    @NotNull
    public Operator map(@NotNull ConditionalMatchOperatorConfig.Enum operator){
        Operator mappedOperator;
        // Values 2 to 14 map to distinct operators; any other value, including 1 or one outside
        // that range, becomes EQUALS.
        switch (operator.intValue()) {
            case 2:
                mappedOperator = Operator.NOT_EQUALS;
                break;
            case 3:
                mappedOperator = Operator.EQUALS_ONE_OF;
                break;
            case 4:
                mappedOperator = Operator.EQUALS_NONE_OF;
                break;
            case 5:
                mappedOperator = Operator.CONTAINS;
                break;
            case 6:
                mappedOperator = Operator.REGEXP;
                break;

            case 7:
                mappedOperator = Operator.GREATER_THAN;
                break;
            case 8:
                mappedOperator = Operator.LESS_THAN;
                break;
            case 9:
                mappedOperator = Operator.GREATER_THAN_OR_EQUAL_TO;
                break;
            case 10:
                mappedOperator = Operator.LESS_THAN_OR_EQUAL_TO;
                break;

            case 11:
                mappedOperator = Operator.IS_EMPTY;
                break;
            case 12:
                mappedOperator = Operator.IS_NOT_EMPTY;
                break;
            case 13:
                mappedOperator = Operator.DOES_NOT_CONTAIN;
                break;
            case 14:
                mappedOperator = Operator.EXISTS;
                break;
            default: mappedOperator = Operator.EQUALS;
        }
        return mappedOperator;
    }

    @Override
    @NotNull
    public Operator map(@NotNull ConditionalMatchSignatureOperatorConfig.Enum operator) {
        Operator mappedOperator;
        // Signature operators have a single special case: value 2 becomes SIZE_OF, and every other
        // value becomes EQUALS.
        switch (operator.intValue()) {
            case 2:
                mappedOperator = Operator.SIZE_OF;
                break;
            default: mappedOperator = Operator.EQUALS;
        }
        return mappedOperator;
    }
}
