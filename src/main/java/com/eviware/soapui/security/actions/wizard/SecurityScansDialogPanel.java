/*
 * Describes the first wizard page as a form: a radio group choosing one set of scans for all steps
 * or scans per step, a step enumeration, a multi-select list of scans, and component fields
 * between them. Each constant equals its field's name, so form values are read by these constants.
 */
package com.eviware.soapui.security.actions.wizard;

import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

@AForm(description = "SecurityScans Panel", name = "1. Security Scans", helpUrl = "http://www.soapui.org/Security/security-scans-overview.html")

public interface SecurityScansDialogPanel {

    /**
     * Shared as a constant so code can compare the radio group's value with it.
     */
    static final String DEFAULT_SELECT = "Add the selected Security Scans to all Test steps";


    @AField(name = "###Message_SecurityScans", description = "", type = AField.AFieldType.COMPONENT)
    public final static String MESSAGE = "###Message_SecurityScans";

    @AField(name = "Security Scans___", description = "", type = AField.AFieldType.RADIOGROUP, values =
            {DEFAULT_SELECT, "Select Security Scans for each Test step"}
    )
    public final static String SECURITY_SCANS = "Security Scans___";

    @AField(name = "###SPACE_ONE", description = "", type = AField.AFieldType.COMPONENT)
    public final static String SPACE_ONE = "###SPACE_ONE";


    @AField(name = "Test Step___", description = "", type = AField.AFieldType.ENUMERATION)
    public final static String TEST_STEPS = "Test Step___";

    @AField(name = "###SPACE_TWO", description = "", type = AField.AFieldType.COMPONENT)
    public final static String SPACE_TWO = "###SPACE_TWO";

    @AField(name = "Select Scans___", description = "Select which Security Scans", type = AField.AFieldType.MULTILIST)
    public final static String SECURITYSCAN = "Select Scans___";

}
