// Stand-in for the host framework's dialogs toolkit: written from this project's callers.
package com.eviware.x.dialogs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

public interface XDialogs
{
    void showErrorMessage( String message );

    void showInfoMessage( String message );

    void showInfoMessage( String message, String title );

    void showExtendedInfo( String title, String description, String message, Dimension size );

    boolean confirmExtendedInfo( String title, String description, String message, Dimension size );

    boolean confirm( String question, String title );

    boolean confirm( String question, String title, Component parent );

    boolean confirm( String question, String title, String helpUrl, String urlDescription );

    Boolean confirmOrCancel( String question, String title );

    int yesYesToAllOrNo( String question, String title );

    String prompt( String question, String title, String value );

    String prompt( String question, String title, String value, Font font );

    String prompt( String question, String title );

    Object prompt( String question, String title, Object[] objects );

    Object prompt( String question, String title, Object[] objects, String value );

    char[] promptPassword( String question, String title );

    dontAskResult confirmDontAsk( String question, String title );

    boolean showInfoMessageDontAsk( String infoMessage, String title, String helpLinkText, String helpLinkUrl );

    XProgressDialog createProgressDialog( String label, int length, String initialValue, boolean canCancel );

    String selectXPath( String title, String description, String xml, String xpath );

    /** Answer of a question with a "do not ask again" box. */
    class dontAskResult
    {
        private final boolean confirmed;
        private final boolean dontAsk;

        public dontAskResult( boolean confirmed, boolean dontAsk )
        {
            this.confirmed = confirmed;
            this.dontAsk = dontAsk;
        }

        public boolean isConfirmed()
        {
            return confirmed;
        }

        public boolean isDontAsk()
        {
            return dontAsk;
        }
    }
}
