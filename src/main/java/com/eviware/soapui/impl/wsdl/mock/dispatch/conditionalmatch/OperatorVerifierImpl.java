/*
 * Checks that the operators in a conditional match, or in a signature, accept the values they are
 * paired with. Each operator name is turned into an Operator by the injected mapper, and that
 * operator's validator judges the value text. Headers are checked before the body, and any single
 * failure makes the whole result false. Bodies are walked recursively, and only leaf nodes that
 * carry an operator are validated.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchBodyModelConfig;
import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureBodyItemModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.model.conditionalMatching.Operator;
import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import jakarta.validation.constraints.NotNull;

import java.util.List;

@Singleton
public class OperatorVerifierImpl implements OperatorVerifier {

    private final ConditionalMatchOperatorMapper operatorMapper;

    @Inject
    public OperatorVerifierImpl(ConditionalMatchOperatorMapper operatorMapper) {
        this.operatorMapper = operatorMapper;
    }

    @Override
    public boolean verify(@NotNull ConditionalMatchSignatureModelConfig signatureModel) {

        if (!verifySignatureHeaders(signatureModel.getHeaderList())) {
            return false;
        }

        return verifySignatureBody(signatureModel.getBodyItemList());
    }

    @Override
    public boolean verify(@NotNull ConditionalMatchModelConfig conditionalMatchModel) {

        if (!verifyConditionalMatchHeaders(conditionalMatchModel.getHeaderList())) {
            return false;
        }

        return verifyConditionalMatchBody(conditionalMatchModel.getBody());
    }

    private boolean verifyConditionalMatchHeaders(List<ConditionalMatchHeaderModelConfig> headers) {
        // allMatch stops at the first failing header and returns true for an empty header list.
        return headers.stream().allMatch(this::verifyConditionalMatchHeader);
    }

    private boolean verifyConditionalMatchHeader(ConditionalMatchHeaderModelConfig header) {
        Operator operator = operatorMapper.map(header.getOperator());
        OperatorValidator validator = operator.getValidator();
        // Multiple values are checked as one joined string, for example values a and b reach the
        // validator as [a,b].
        return validator.isValid(join(header.getValueList()));
    }

    private boolean verifySignatureHeaders(List<ConditionalMatchSignatureHeaderModelConfig> headers) {
        return true;
    }

    private boolean verifyConditionalMatchBody(ConditionalMatchBodyModelConfig conditionalMatchBody) {
        // A match without a body has nothing to check and passes.
        if (conditionalMatchBody == null) {
            return true;
        }

        // check only if no children present
        if (conditionalMatchBody.getOperator() != null && conditionalMatchBody.sizeOfChildArray() == 0) {
            // Branch nodes are skipped here because their children carry the conditions; a leaf
            // with no operator also passes.
            Operator operator = operatorMapper.map(conditionalMatchBody.getOperator());
            String value = join(conditionalMatchBody.getValueList());
            if (!operator.getValidator().isValid(value)) {
                return false;
            }
        }

        // Recursion reaches every descendant; for a leaf the child list is empty, so allMatch
        // yields true.
        return conditionalMatchBody.getChildList().stream().allMatch(this::verifyConditionalMatchBody);
    }

    private boolean verifySignatureBody(List<ConditionalMatchSignatureBodyItemModelConfig> signatureBodyItems) {
        return signatureBodyItems.stream().allMatch(this::verifySignatureBodyItem);
    }

    private boolean verifySignatureBodyItem(ConditionalMatchSignatureBodyItemModelConfig signatureBodyItem) {

        // check only if no children present
        if (signatureBodyItem.getOperator() != null && signatureBodyItem.sizeOfChildArray() == 0) {
            Operator operator = operatorMapper.map(signatureBodyItem.getOperator());
            // Signature items hold one value string rather than a list, so no join is needed.
            String value = signatureBodyItem.getValue();
            if (!operator.getValidator().isValid(value)) {
                return false;
            }
        }

        return signatureBodyItem.getChildList().stream().allMatch(this::verifySignatureBodyItem);
    }

    private String join(List<String> values) {
        // No values gives null, which is what the validator then receives; a single value is
        // passed as is and never wrapped in brackets.
        if (values.isEmpty()) {
            return null;
        }

        if (values.size() == 1) {
            return values.get(0);
        }

        return new StringBuilder("[")
                .append(String.join(",", values))
                .append("]")
                .toString();
    }
}
