/*
 * Holds the header configs of one conditional match in a TreeSet that is ordered by header name
 * through the inner comparator, filled once in the constructor.
 */
package com.eviware.soapui.model.conditionalMatching;

import com.eviware.soapui.config.ConditionalMatchHeaderModelConfig;
import com.eviware.soapui.config.ConditionalMatchModelConfig;

import java.util.Comparator;
import java.util.TreeSet;

public class AttributeSortedMatchHeaders {

    private TreeSet<ConditionalMatchHeaderModelConfig> sortedHeaders = new TreeSet<>(new HeaderModelConfigComparator());

    class HeaderModelConfigComparator implements Comparator<ConditionalMatchHeaderModelConfig> {

        @Override
        public int compare(ConditionalMatchHeaderModelConfig header1, ConditionalMatchHeaderModelConfig header2) {
            // Headers with equal names compare as 0, so the set keeps only the first header with a
            // given name.
            return header1.getName().compareTo(header2.getName());
        }
    }

    public AttributeSortedMatchHeaders(ConditionalMatchModelConfig match) {
        // Headers are added in the order of the config list, which decides which header survives
        // when names repeat.
        sortedHeaders.addAll(match.getHeaderList());
    }

    public TreeSet<ConditionalMatchHeaderModelConfig> getSortedHeaders() {
        return sortedHeaders;
    }
}
