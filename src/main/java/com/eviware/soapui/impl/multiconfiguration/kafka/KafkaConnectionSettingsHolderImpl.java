/*
 * Exposes one KafkaConnectionSettingsConfig to callers of the KafkaConnectionSettingsHolder
 * interface. Every getter and setter, apart from the confluent flag, reads or writes straight
 * through to that config object, so edits land in the config itself. The step view passed in
 * decides whether the holder reports subscribe or publish settings. The only state held locally is
 * whether Confluent settings are shown.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.multiconfiguration.KafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;

public class KafkaConnectionSettingsHolderImpl implements KafkaConnectionSettingsHolder
{

   private final KafkaConnectionSettingsConfig connectionSettingsConfig;
   private final MultiConfigurationStepView stepView;
   /**
    * Starts as true and is kept only in this object, never in the config.
    */
   private boolean confluentSettingsShown = true;

   public KafkaConnectionSettingsHolderImpl( KafkaConnectionSettingsConfig connectionSettingsConfig, MultiConfigurationStepView stepView )
   {
      this.connectionSettingsConfig = connectionSettingsConfig;
      this.stepView = stepView;
   }

   @Override
   public SettingsType getSettingsType()
   {
      // Any view other than KAFKA_SUBSCRIBE is reported as publish.
      return stepView == MultiConfigurationStepView.KAFKA_SUBSCRIBE ? SettingsType.SUBSCRIBE : SettingsType.PUBLISH;
   }

   public String getSchemaRegistryUrl()
   {
      // Schema registry accessors dereference getSchemaRegistry() directly, so the config must
      // already hold a schema registry element.
      return connectionSettingsConfig.getSchemaRegistry().getUrl();
   }

   public void setSchemaRegistryUrl( String url )
   {
      connectionSettingsConfig.getSchemaRegistry().setUrl( url );
   }

   public String getSchemaRegistryAuthProfile()
   {
      return connectionSettingsConfig.getSchemaRegistry().getAuthProfile();
   }

   public void setSchemaRegistryAuthProfile( String authProfile )
   {
      connectionSettingsConfig.getSchemaRegistry().setAuthProfile( authProfile );
   }

   /**
    * Both property sets are available whatever getSettingsType reports; callers choose the one
    * that matches.
    */
   public PropertiesTypeConfig getSubscribeConnectionProperties()
   {
      return connectionSettingsConfig.getSubscribeProperties();
   }

   public PropertiesTypeConfig getPublishConnectionProperties()
   {
      return connectionSettingsConfig.getPublishProperties();
   }

   /**
    * Close condition and the limits below are read from and written to the config directly, with
    * no checks on the values.
    */
   public KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType()
   {
      return connectionSettingsConfig.getCloseConditionType();
   }

   public void setCloseConditionType( KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType )
   {
      connectionSettingsConfig.setCloseConditionType( closeConditionType );
   }

   public int getMaxIdleTime()
   {
      return connectionSettingsConfig.getMaxIdleTime();
   }

   public void setMaxIdleTime( int maxIdleTime )
   {
      connectionSettingsConfig.setMaxIdleTime( maxIdleTime );
   }

   public int getMaxMessagesReceived()
   {
      return connectionSettingsConfig.getMaxMessagesReceived();
   }

   public void setMaxMessagesReceived( int maxMessagesReceived )
   {
      connectionSettingsConfig.setMaxMessagesReceived( maxMessagesReceived );
   }

   public int getMaxRunTime()
   {
      return connectionSettingsConfig.getMaxRunTime();
   }

   public void setMaxRunTime( int maxRunTime )
   {
      connectionSettingsConfig.setMaxRunTime( maxRunTime );
   }

   /**
    * Changes only the local display flag.
    */
   public void setShowConfluentSettings( boolean confluentSettingsShown )
   {
      this.confluentSettingsShown = confluentSettingsShown;
   }

   @Override
   public boolean showConfluentSettings()
   {
      return confluentSettingsShown;
   }

}
