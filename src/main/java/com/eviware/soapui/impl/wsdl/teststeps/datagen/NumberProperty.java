/*
 * Produces numbers that step from a start value toward an end value and wrap back to the start, or
 * that are drawn at random within the range, formatted with an optional DecimalFormat pattern.
 * Settings are stored as strings and parsed on each getValue, and only the start is expanded
 * against the context; blank settings take defaults, while text that does not parse gives 0 after
 * an error is logged. prepare sets the running value current to the start, unless persist has kept
 * a stored nonzero value; with persist on, current is saved after each value. The editor shows the
 * next value and can queue a manual value that is returned once.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Generates Number values
 *
 */
public class NumberProperty extends AbstractDataGeneratorProperty
{
    public static final String TYPE = "Number";

    private String startValue;
    private String endValue;
    private String stepValue;
    private boolean persist;
    private boolean random;
    private String pattern;
    /**
     * The last value returned, or the start after prepare. With start 1 and step 1, prepare sets 1
     * and the first getValue returns 2.
     */
    private float current;
    /**
     * Set by the Set Value action and cleared after the next getValue, so manualValue is returned
     * only once.
     */
    private boolean useManualValue;
    private float manualValue;
    private SimpleBindingForm form;
    private JLabel nextValueLabel;
    private JButton setValueButton;

    public NumberProperty()
    {
        super( TYPE, "Generates a number sequentially or randomly", false );
    }

    @Override
    protected void load( XmlObjectConfigurationReader reader )
    {
        startValue = reader.readString( "start", "" );
        endValue = reader.readString( "end", "" );
        stepValue = reader.readString( "step", "" );
        pattern = reader.readString( "pattern", "" );

        random = reader.readBoolean( "random", false );
        persist = reader.readBoolean( "persist", false );
        // Read only when persist is on; otherwise current keeps its in-memory value until prepare
        // resets it.
        if( persist )
            current = reader.readFloat( "current", 0 );
    }

    @Override
    protected void save( XmlObjectConfigurationBuilder builder )
    {
        builder.add( "start", startValue );
        builder.add( "end", endValue );
        builder.add( "step", stepValue );
        builder.add( "pattern", pattern );
        builder.add( "random", random );
        builder.add( "persist", persist );
        if( persist )
            builder.add( "current", current );
    }

    @Override
    public synchronized String getValue( TestCaseRunContext context, TestCaseRunner runner )
    {
        // Blank start gives 0, blank end gives Float.MAX_VALUE, and blank step gives 1; only start
        // goes through property expansion.
        float start = StringUtils.hasContent( startValue ) ? parseOrDefault(
                PropertyExpander.expandProperties( context, startValue ), 0 ) : 0;
        float end = parseOrDefault( endValue, Float.MAX_VALUE );
        float step = parseOrDefault( stepValue, 1 );

        // The manual value is returned exactly as entered, and the next-value label is left as the
        // action set it.
        if( useManualValue )
        {
            current = manualValue;
            useManualValue = false;
        }
        else
        {
            // Advances current, then computes the following value only to show it in the label;
            // the label is disabled in random mode, where that preview is a separate random draw.
            current = nextValue( start, end, step, current );
            float next = nextValue( start, end, step, current );
            if( nextValueLabel != null )
            {
                nextValueLabel.setText( formatValue( next, true ) );
            }
        }

        // Saving here stores current, so the next run can resume the series.
        if( persist )
            saveConfig();

        return formatValue( current, true );
    }

    /**
     * Random mode ignores current. Algebraically, v is start + (end - start) * r + step / 2, and
     * subtracting v % step rounds it to a multiple of step; with start 0, end 10, step 2 and r
     * 0.5, v is 6 and the result is 6. Sequential mode adds step and wraps to start once it passes
     * end in the step's direction: start 1, end 3, step 1 gives 2, 3, 1, and start 5, end 1, step
     * -2 gives 3, 1, 5.
     */
    private float nextValue( float start, float end, float step, float current )
    {
        float result;

        if( random )
        {
            float v = start + ( end - start ) / step * ( float ) Math.random() * step + step / 2;
            result = v - v % step;
        }
        else
        {
            result = current + step;
            if( step > 0 && result > end )
                result = start;
            else if( step < 0 && result < end )
                result = start;
        }
        return result;
    }

    /**
     * Returns the default only for null or blank input; non-blank text that fails to parse yields
     * 0 from parseFloatValue, not the default.
     */
    private float parseOrDefault( @Nullable String value, float defaultValue )
    {
        float result = defaultValue;
        if( StringUtils.hasContent( value ) )
        {
            result = parseFloatValue( value );
        }
        return result;
    }

    private static float parseFloatValue( String value )
    {
        float result = 0;
        try
        {
            result = Float.parseFloat( value );
        }
        catch( NumberFormatException e )
        {
            // The error is logged and 0 is returned, so a bad setting quietly acts as 0.
            SoapUI.logError( e,
                    "Could not convert value '" + value + "' to a floating number in the DataGen Number configuration. Please check your input." );
        }
        return result;
    }

    private String formatValue( float current, boolean asText )
    {
        // A fixed US locale keeps '.' as the decimal separator whatever the default locale is.
        final Locale root = new Locale( "en", "US" );
        DecimalFormat format = ( DecimalFormat ) DecimalFormat.getInstance( root);
        // The pattern applies only when asText is set; otherwise the output has at most two
        // fraction digits and no grouping, so 1234.567 becomes "1234.57".
        if( asText && StringUtils.hasContent( pattern ) )
        {
            format.applyPattern( pattern );
        }
        else
        {
            format.setMaximumFractionDigits( 2 );
            format.setGroupingUsed( false );
        }

        return format.format( current );
    }

    @Override
    protected JComponent buildUI()
    {
        JPanel panel = new JPanel( new BorderLayout() );
        form = new SimpleBindingForm( new PresentationModel( this ) );

        form.addSpace( 3 );
        // Start is disabled while persist is on, because prepare then resumes from the stored
        // current instead of the start.
        form.appendTextField( "startValue", "Start", "Value to start at" ).setEnabled( !persist );
        form.appendTextField( "endValue", "End", "Value to end at" );
        form.appendTextField( "stepValue", "Step", "Value to step with" );
        form.appendTextField( "pattern", "Pattern", "DecimalFormat pattern" );
        form.appendCheckBox( "random", "Random", "Randomize instead of step" );
        form.appendCheckBox( "persist", "Persist", "Persist series between test runs" );

        ButtonBarBuilder buttonBarBuilder = new ButtonBarBuilder();

        // Before any run this shows current itself, which after prepare is the start value.
        nextValueLabel = new JLabel( formatValue( current, true ) );
        nextValueLabel.setEnabled( !isRandom() );
        UISupport.setFixedSize( nextValueLabel, 150, 20 );
        buttonBarBuilder.addFixed( nextValueLabel );
        setValueButton = new JButton( new SetValueAction() );
        setValueButton.setEnabled( !isRandom() );
        buttonBarBuilder.addFixed( setValueButton );

        form.append( "Next value to be returned:", buttonBarBuilder.getPanel() );

        panel.add( form.getPanel(), BorderLayout.CENTER );

        return new JScrollPane( panel );
    }

    @Override
    public void prepare( TestCaseRunContext context, TestCaseRunner runner )
    {
        super.prepare( context, runner );
        try
        {
            // Resets to the start unless persist is on and current is nonzero, so a persisted
            // value of exactly 0 also restarts from the start.
            if( current == 0 || ( !isPersist() ) )
                current = StringUtils.isNullOrEmpty( startValue ) ? 0 : parseFloatValue( PropertyExpander
                        .expandProperties( context, startValue ) );
        }
        catch( NumberFormatException e )
        {
            e.printStackTrace();
        }
    }

    public boolean isPersist()
    {
        return persist;
    }

    public void setPersist( boolean persist )
    {
        if( this.persist == persist )
            return;

        this.persist = persist;
        // Turning persist off clears current, and the next save no longer writes it.
        if( !persist )
            current = 0;

        if( form != null )
            form.getComponent( "Start" ).setEnabled( !persist );

        saveConfig();
    }

    public String getEndValue()
    {
        return endValue;
    }

    public void setEndValue( String endValue )
    {
        this.endValue = endValue;
        saveConfig();
    }

    public String getPattern()
    {
        return pattern;
    }

    public void setPattern( String pattern )
    {
        this.pattern = pattern;
        saveConfig();
    }

    public boolean isRandom()
    {
        return random;
    }

    public void setRandom( boolean random )
    {
        this.random = random;
        // The next-value label and Set Value button apply only to sequential mode, so both are
        // disabled while random is on.
        if( nextValueLabel != null )
            nextValueLabel.setEnabled( !random );

        if( setValueButton != null )
            setValueButton.setEnabled( !random );

        saveConfig();
    }

    public String getStartValue()
    {
        return startValue;
    }

    public void setStartValue( String startValue )
    {
        this.startValue = startValue;
        saveConfig();
    }

    public String getStepValue()
    {
        return stepValue;
    }

    public void setStepValue( String stepValue )
    {
        this.stepValue = stepValue;
        saveConfig();
    }

    public void addPropertyChangeListener( PropertyChangeListener propertyChangeListener )
    {
    }

    public void removePropertyChangeListener( PropertyChangeListener propertyChangeListener )
    {
    }

    public float getCurrent()
    {
        return current;
    }

    @Override
    public boolean isRequestPart()
    {
        return false;
    }

    /**
     * Queues a one-time value for the next getValue, after which sequential stepping continues
     * from that value.
     */
    private class SetValueAction extends AbstractAction
    {
        public SetValueAction()
        {
            super( "Set Value" );
        }

        public void actionPerformed( ActionEvent e )
        {
            // The prompt is prefilled without the pattern, so the shown text parses back with
            // Float.parseFloat.
            String value = UISupport.prompt( "Specify new value for this property", "Set Value", formatValue( current, false ) );
            if( value != null )
            {
                try
                {
                    // The input is parsed without property expansion; if it does not parse, an
                    // error is shown and no manual value is queued.
                    manualValue = Float.parseFloat( value );
                    nextValueLabel.setText( formatValue( manualValue, true ) );
                    useManualValue = true;
                }
                catch( NumberFormatException e1 )
                {
                    UISupport.showErrorMessage( "Could not convert the value '" + value + "' to a floating number. Please check your input." );
                }
            }
        }
    }
}
