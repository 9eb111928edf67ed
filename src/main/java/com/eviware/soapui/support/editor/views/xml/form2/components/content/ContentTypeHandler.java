/*
 * Converts between the text of a Swing formatted text field and XmlBeans values for one XML schema
 * simple type, and supplies the formatter, column width, tooltip and optional edit action the
 * field needs. Factory.getTypeHandler looks at the type's primitive type and builds a
 * SimpleTypeHandler for URIs, the date and time family and durations, or a NumberTypeHandler for
 * decimal, double and float and the types derived from them. Both handlers send getValue and
 * getString through their own formatter and fall back to the raw text or toString if a
 * ParseException escapes. Text that looks like a ${...} expression is kept instead of rejected,
 * and setDefaultValue sets what other unparseable text turns into.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components.content;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectDateAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectDateTimeAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectDayAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectMonthAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectMonthDayAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectTimeAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectYearAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SelectYearMonthAction;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.actions.SetDurationAction;

import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.NumberFormatter;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlDate;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlDuration;
import org.apache.xmlbeans.XmlGDay;
import org.apache.xmlbeans.XmlGMonth;
import org.apache.xmlbeans.XmlGMonthDay;
import org.apache.xmlbeans.XmlGYear;
import org.apache.xmlbeans.XmlGYearMonth;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.XmlTime;

public interface ContentTypeHandler
{
   public Object getValue( String text );

   public String getString( Object value );

   public JFormattedTextField.AbstractFormatter getFormatter();

   public int getColumns();

   public Action getEditAction();

   public String getTooltip();

   public void setDefaultValue( String defaultValue );

   public static class Factory
   {
      public static ContentTypeHandler getTypeHandler(SchemaType schemaType, boolean emptyAsNull,
            ContentEditor contentEditor)
      {
         // Stays null when the schema type has no primitive type or when its primitive type has no
         // case below (string or boolean, for example), so callers must handle a null handler.
         ContentTypeHandler result = null;
         
         // The primitive type is the built-in type the schema type ultimately restricts, so a user
         // type derived from xs:date still reaches the date case. Integer types such as xs:int
         // derive from xs:decimal, which is why they end up in the numeric case.
         SchemaType primitiveType = schemaType.getPrimitiveType();
         
         if( primitiveType != null )
         {
            switch( primitiveType.getBuiltinTypeCode() )
            {
               case SchemaType.BTC_ANY_URI :
               {
                  result = new SimpleTypeHandler( XmlAnyURI.Factory.newInstance(), emptyAsNull, 20,
                        "anyURI", null);
                  break;
               }
               
               case SchemaType.BTC_DECIMAL :
               case SchemaType.BTC_DOUBLE :
               case SchemaType.BTC_FLOAT :
               {
                  // find the nearest builtin type
                  SchemaType tmp = schemaType; 
                  // Walks up the base types until it reaches a built-in type, so a user
                  // restriction of xs:int stops at xs:int and gets 8 columns. The loop ends
                  // because the chain of base types reaches a built-in type.
                  while( !tmp.isBuiltinType() )
                     tmp = tmp.getBaseType();
                  
                  // Width used when the nearest built-in type has no case below: double, float,
                  // and also xs:short, which is not listed, all get 15 columns.
                  int size = 15;
                  switch( tmp.getBuiltinTypeCode() )
                  {
                     case SchemaType.BTC_DECIMAL :
                     {
                        size = 12;
                        break;
                     }
                     case SchemaType.BTC_BYTE :
                     {
                        size = 4;
                        break;
                     }
                     case SchemaType.BTC_INT :
                     {
                        size = 8;
                        break;
                     }
                     case SchemaType.BTC_INTEGER :
                     case SchemaType.BTC_LONG :
                     case SchemaType.BTC_NEGATIVE_INTEGER :
                     case SchemaType.BTC_NON_NEGATIVE_INTEGER :
                     case SchemaType.BTC_NON_POSITIVE_INTEGER :
                     case SchemaType.BTC_POSITIVE_INTEGER :
                     case SchemaType.BTC_UNSIGNED_LONG :
                     {
                        size = 12;
                        break;
                     }
                     case SchemaType.BTC_UNSIGNED_BYTE :
                     {
                        size = 4;
                        break;
                     }
                     case SchemaType.BTC_UNSIGNED_SHORT :
                     {
                        size = 6;
                        break;
                     }
                     case SchemaType.BTC_UNSIGNED_INT :
                     {
                        size = 8;
                        break;
                     }
                  }
                  
                  XmlAnySimpleType value = schemaType.newValue( null );
                  // Numeric fields get no edit action, only the formatter with its range.
                  result = new NumberTypeHandler( schemaType, value, emptyAsNull, null, size);
                  break;
               }
               
               case SchemaType.BTC_DATE :
               {
                  // Each date or time case pairs a column width sized to its lexical form with a
                  // tooltip giving the format and examples, and an action bound to the same
                  // content editor.
                  result = new SimpleTypeHandler( XmlDate.Factory.newInstance(), emptyAsNull, 20,
                        "Date : YYYY-MM-DD with optional timezone +/-HH:MM"
                              + "\nExamples: 1999-01-07, 2002-02-02+05:00", new SelectDateAction(contentEditor));
                  
                  break;
               }
               
               case SchemaType.BTC_G_DAY :
               {
                  result = new SimpleTypeHandler( XmlGDay.Factory.newInstance(), emptyAsNull, 8,
                        "Day : ---DD with optional timezone +/-HH:MM"
                              + "\nExamples: ---07, ---12+06:00", new SelectDayAction(contentEditor));
                  
                  break;
               }
               case SchemaType.BTC_G_MONTH :
               {
                  result = new SimpleTypeHandler( XmlGMonth.Factory.newInstance(), emptyAsNull, 8,
                        "Month : --MM with optional timezone +/-HH:MM"
                              + "\nExamples: --07, --12+06:00", new SelectMonthAction(contentEditor));
                  
                  break;
               }
               case SchemaType.BTC_G_MONTH_DAY :
               {
                  result = new SimpleTypeHandler( XmlGMonthDay.Factory.newInstance(), emptyAsNull, 9,
                        "MonthDay : --MM-DD with optional timezone +/-HH:MM"
                              + "\nExamples: --12-01, --01-12-05:00", new SelectMonthDayAction(contentEditor));
                  
                  break;
               }
               case SchemaType.BTC_G_YEAR :
               {
                  result = new SimpleTypeHandler( XmlGYear.Factory.newInstance(), emptyAsNull, 7,
                        "Year : YYYY with optional timezone +/-HH:MM"
                              + "\nExamples: 2002, 1999+01:00", new SelectYearAction(contentEditor));
                  
                  break;
               }
               case SchemaType.BTC_G_YEAR_MONTH :
               {
                  result = new SimpleTypeHandler( XmlGYearMonth.Factory.newInstance(), emptyAsNull, 10,
                        "YearMonth : YYYY-MM with optional timezone +/-HH:MM"
                              + "\nExamples: 2002-12, 1999-01+01:00", new SelectYearMonthAction(contentEditor));
                  
                  break;
               }
               
               case SchemaType.BTC_TIME :
               {
                  result = new SimpleTypeHandler( XmlTime.Factory.newInstance(), emptyAsNull, 12,
                        "Time : hh:mm:ss.sss with optional timezone +/-HH:MM"
                              + "\nExamples: 15:02, 18:01:01+06:00", new SelectTimeAction(contentEditor));
                  
                  break;
               }
               
               case SchemaType.BTC_DATE_TIME :
               {
                  result = new SimpleTypeHandler( XmlDateTime.Factory.newInstance(), emptyAsNull, 25,
                        "DateTime : YYYY-MM-DDThh:mm:ss.sss: with optional timezone +/-HH:MM"
                              + "\nExamples: 2001-07-05T12:23:01.0002, 1654-10-15T11:00+06:00", new SelectDateTimeAction(contentEditor));
                  
                  break;
               }
               case SchemaType.BTC_DURATION :
               {
                  result = new SimpleTypeHandler( XmlDuration.Factory.newInstance(), emptyAsNull, 15,
                        "Duration : PnYn MnDTnH nMnS, for example P10Y0M0D for a duration of 10 years"
                              , new SetDurationAction(contentEditor));
                  
                  break;
               }
            }
         }
         
         return result;
      }
   }

   public static class SimpleTypeHandler implements ContentTypeHandler
   {
      /**
       * One shared XmlBeans instance that is overwritten on each successful parse. Every
       * successful stringToValue returns this same object, so a value kept from an earlier call
       * changes when the text changes.
       */
      private final XmlAnySimpleType value;
      private DefaultFormatter formatter;
      private final boolean emptyAsNull;
      private final String tooltip;
      private final int columns;
      private String defaultValue;
      /**
       * Holds the XmlString built for text kept as an expression. It is cleared again whenever the
       * text parses as the real type.
       */
      private XmlString lastValue;
      private final Action editAction;

      public SimpleTypeHandler( XmlAnySimpleType value, boolean emptyAsNull, int columns, String tooltip, Action editAction )
      {
         this.value = value;
         this.emptyAsNull = emptyAsNull;
         this.columns = columns;
         this.editAction = editAction;
         // The tooltip is converted to HTML once here; a null tooltip stays null.
         this.tooltip = tooltip == null ? null : StringUtils.toHtml( tooltip );
         this.formatter = new DefaultFormatter()
         {
            @Override
            public Object stringToValue( String string ) throws ParseException
            {
               try
               {
                  // Empty text becomes null only when emptyAsNull is set. Otherwise the empty
                  // string is handed to the type, and if the type rejects it the result is the
                  // default value.
                  if( string.length() == 0 && emptyAsNull )
                     return null;
                  
                  // When the type rejects the text, the RuntimeException it raises is caught below
                  // rather than surfacing as a ParseException.
                  SimpleTypeHandler.this.value.setStringValue( string );
                  lastValue = null;
                  return SimpleTypeHandler.this.value;
               }
               catch( RuntimeException e )
               {
                  // Keeps text that contains "${" and whose first '}' comes after index 2. For
                  // "${x}" the first '}' is at index 3, so the text is wrapped as an XmlString
                  // instead of being dropped.
                  if (string.indexOf("${") >= 0 && string.indexOf('}') > 2) {
                     lastValue = XmlString.Factory.newValue(string);
                     return lastValue;
                  } else {
                     // Any other rejected text yields the default value string, which is null
                     // until setDefaultValue has been called.
                     return defaultValue;
                  }
               }
            }

            @Override
            public String valueToString( Object value ) throws ParseException
            {
               try
               {
                  // Both the parsed value and the XmlString kept for an expression are
                  // XmlAnySimpleType, so either one formats back to exactly its text.
                  if( value instanceof XmlAnySimpleType )
                  {
                     return ( ( XmlAnySimpleType )value ).getStringValue();
                  }
                  
                  // A null value shows the default value, and any other object, such as the
                  // default value string returned by stringToValue, shows its toString.
                  return value == null ? defaultValue : value.toString();
               }
               catch( RuntimeException e )
               {
                  // Wrapped as a ParseException at offset 0 so that getString can catch it and
                  // fall back to toString.
                  throw new ParseException( e.getMessage(), 0 );
               }
            }
         };
         
         // Makes the text field commit its value after every edit that parses, instead of waiting
         // for Enter or loss of focus.
         formatter.setCommitsOnValidEdit( true );
      }

      public int getColumns()
      {
         return columns;
      }

      public Action getEditAction()
      {
         return editAction;
      }

      public JFormattedTextField.AbstractFormatter getFormatter()
      {
         return formatter;
      }

      public String getTooltip()
      {
         return tooltip;
      }

      /**
       * Failures are already handled inside stringToValue, so returning the raw text only applies
       * if a ParseException still gets out.
       */
      public Object getValue( String text )
      {
         try
         {
            return formatter.stringToValue( text );
         }
         catch( ParseException e )
         {
            return text;
         }
      }

      public String getString( Object value )
      {
         try
         {
            return formatter.valueToString( value );
         }
         catch( ParseException e )
         {
            return value == null ? null : value.toString();
         }
      }

      public void setDefaultValue( String defaultValue )
      {
         this.defaultValue = defaultValue;
      }
   }

   public static class NumberTypeHandler implements ContentTypeHandler
   {
      private NumberFormatter formatter;
      private final SchemaType schemaType;
      /**
       * Taken from emptyAsNull, but here empty text yields an empty string rather than null.
       */
      private final boolean allowEmpty;
      private String defaultValue;
      private Action editAction;
      private final int columns;

      public NumberTypeHandler( SchemaType schemaType, XmlAnySimpleType type, boolean emptyAsNull, Action editAction, int columns )
      {
         this.schemaType = schemaType;
         this.allowEmpty = emptyAsNull;
         this.editAction = editAction;
         this.columns = columns;
         this.formatter = new NumberFormatter()
         {
            @Override
            public Object stringToValue( String string ) throws ParseException
            {
               // Surrounding blanks are dropped before parsing, so " 12 " parses as "12".
               string = string.trim();
               
               try
               {
                  if( string.length() == 0 && allowEmpty )
                     return "";
                  
                  // Builds a value of the exact schema type rather than its primitive type, so the
                  // derived type's own rules are applied to the text.
                  return NumberTypeHandler.this.schemaType.newValue( string );
               }
               catch( RuntimeException e )
               {
                  // Text such as "${count}", which starts with "${" and ends with "}", is returned
                  // as a plain String so that an expression survives in a numeric field.
                  if( string != null && string.startsWith("${") && string.endsWith("}") )
                  {
                     return string;
                  }
                  
                  // Empty text that is not allowed falls back to NumberFormatter parsing "0". If
                  // that throws a ParseException, getValue returns the raw text. Non-empty text
                  // the type rejects becomes the default value.
                  return string.length() == 0 ? super.stringToValue( "0" ) : defaultValue;
               }
            }

            @Override
            public String valueToString( Object value ) throws ParseException
            {
               try
               {
                  if( value instanceof XmlAnySimpleType )
                     return ( ( XmlAnySimpleType )value ).getStringValue();
                  // toPlainString avoids exponent notation, so a value of 1E+3 is shown as "1000".
                  if( value instanceof BigDecimal )
                     return ((BigDecimal)value).toPlainString();
                  
                  // Unlike the simple handler, a null value shows as null rather than as the
                  // default value.
                  return value == null ? null : String.valueOf( value );
               }
               catch( RuntimeException e )
               {
                  throw new ParseException( e.getMessage(), 0 );
               }
            }
         };
         
         this.formatter.setCommitsOnValidEdit( true );
         
         // The inclusive facet is used first and the exclusive one only if there is no inclusive
         // facet. Either way, the facet's value itself becomes the formatter's maximum; the same
         // applies to the minimum below.
         XmlAnySimpleType maxFacet = schemaType.getFacet( SchemaType.FACET_MAX_INCLUSIVE );
         if( maxFacet == null )
            maxFacet = schemaType.getFacet( SchemaType.FACET_MAX_EXCLUSIVE );
         
         if( maxFacet != null )
            this.formatter.setMaximum( new BigDecimal( maxFacet.getStringValue() ));
         
         XmlAnySimpleType minFacet = schemaType.getFacet( SchemaType.FACET_MIN_INCLUSIVE );
         if( minFacet == null )
            minFacet = schemaType.getFacet( SchemaType.FACET_MIN_EXCLUSIVE );
         
         if( minFacet != null )
            this.formatter.setMinimum( new BigDecimal( minFacet.getStringValue() ));
      }

      public NumberFormatter getFormatter()
      {
         return formatter;
      }

      public Action getEditAction()
      {
         return editAction;
      }

      public int getColumns()
      {
         return columns;
      }

      /**
       * Rebuilt from the schema facets on every call. A type with bounds 0 and 100 gives "(0 -
       * 100)", one with only a maximum of 100 gives "( - 100)", and one with no facets gives "()".
       */
      public String getTooltip()
      {
         String result = "(";
         SchemaType type = schemaType;
         XmlAnySimpleType minFacet = type.getFacet( SchemaType.FACET_MIN_INCLUSIVE );
         if( minFacet == null )
            minFacet = type.getFacet( SchemaType.FACET_MIN_EXCLUSIVE );
         
         if( minFacet != null )
         {
            result += minFacet.getStringValue();
         }
         
         XmlAnySimpleType maxFacet = type.getFacet( SchemaType.FACET_MAX_INCLUSIVE );
         if( maxFacet == null )
            maxFacet = type.getFacet( SchemaType.FACET_MAX_EXCLUSIVE );
         
         if( maxFacet != null )
         {
            result += " - " + maxFacet.getStringValue();
         }
         
         // A pattern, or an enumeration when there is no pattern, is appended with no separator,
         // so a minimum of 1 with pattern [0-9]+ gives "(1[0-9]+)".
         XmlAnySimpleType patternFacet = type.getFacet( SchemaType.FACET_PATTERN );
         if( patternFacet == null )
            patternFacet = type.getFacet( SchemaType.FACET_ENUMERATION );
         
         if( patternFacet != null )
         {
            result += patternFacet.getStringValue();
         }
         
         // Length facets follow as the exact length, then a space and the minimum length, then a
         // colon and the maximum length.
         XmlAnySimpleType lengthFacet = type.getFacet( SchemaType.FACET_LENGTH );
         if( lengthFacet != null )
         {
            result += lengthFacet.getStringValue();
         }
         
         XmlAnySimpleType minLengthFacet = type.getFacet( SchemaType.FACET_MIN_LENGTH );
         if( minLengthFacet != null )
         {
            result += " " + minLengthFacet.getStringValue();
         }
         
         XmlAnySimpleType maxLengthFacet = type.getFacet( SchemaType.FACET_MAX_LENGTH );
         if( maxLengthFacet != null )
         {
            result += ":" + maxLengthFacet.getStringValue();
         }
         
         return result + ")";
      }

      /**
       * Mirrors the simple handler: the raw text is returned only if a ParseException escapes, for
       * example from the "0" fallback.
       */
      public Object getValue( String text )
      {
         try
         {
            return formatter.stringToValue( text );
         }
         catch( ParseException e )
         {
            return text;
         }
      }

      public String getString( Object value )
      {
         try
         {
            return formatter.valueToString( value );
         }
         catch( ParseException e )
         {
            return value == null ? null : value.toString();
         }
      }

      /**
       * This value is what stringToValue returns for non-empty text that is neither a valid number
       * nor a ${...} expression.
       */
      public void setDefaultValue( String defaultValue )
      {
         this.defaultValue = defaultValue;
      }
   }
}
