/*
 * Builds count messages with singular or plural wording; for example, 1 gives "Received 1 message"
 * and, when interrupted, "Interrupted; received 1 message".
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

/**
 * Result messages of the Kafka subscribe step.
 */
public class KafkaMessages
{
    public static String formReceivedMessagesNumberMessage( int count )
    {
        return "Received " + count + ( count == 1 ? " message" : " messages" );
    }

    public static String formInterruptedReceivedMessagesNumberMessage( int count )
    {
        return "Interrupted; " + formReceivedMessagesNumberMessage( count ).toLowerCase();
    }
}
