/*
 * Mutable holder for one Kafka message metadata parameter: a name, a KafkaParameterType and a
 * string value. KafkaPublisherStep keeps lists of these, expands them before publishing and, on
 * save, writes them back to its config with the type stored by its name.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

public class KafkaMetadataParameter
{

   private String name;
   private KafkaParameterType type;
   private String value;

   public KafkaMetadataParameter( String name, KafkaParameterType type, String value )
   {
      this.name = name;
      this.type = type;
      this.value = value;
   }

   public String getName()
   {
      return name;
   }

   public void setName( String name )
   {
      this.name = name;
   }

   public KafkaParameterType getType()
   {
      return type;
   }

   public void setType( KafkaParameterType type )
   {
      this.type = type;
   }

   public String getValue()
   {
      return value;
   }

   public void setValue( String value )
   {
      this.value = value;
   }

}
