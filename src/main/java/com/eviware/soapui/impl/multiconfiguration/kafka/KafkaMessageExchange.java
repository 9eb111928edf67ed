/*
 * Wraps one consumed Kafka record as the response side of a message exchange so response
 * assertions can run against it; the request side always reports absent, empty or null. The record
 * value is turned into text with String.valueOf. That text also serves as the XML form and,
 * encoded as UTF-8, as the raw response data. Record headers become response headers, and topic,
 * partition, offset and key make up the response metadata string. Operation, endpoint and model
 * item come from the subscriber step.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.header.Header;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * One received Kafka record seen as the response of the subscribing step, so response assertions
 * can check it. There is no request.
 */
public class KafkaMessageExchange implements MessageExchange
{
    private final KafkaSubscriberStep step;
    private final ConsumerRecord<Object, Object> record;

    public KafkaMessageExchange( KafkaSubscriberStep step, ConsumerRecord<Object, Object> record )
    {
        this.step = step;
        this.record = record;
    }

    public Operation getOperation()
    {
        return step.getOperation();
    }

    public ModelItem getModelItem()
    {
        return step;
    }

    public String getEndpoint()
    {
        return step.getEndpoint();
    }

    public String getRequestContent()
    {
        return null;
    }

    public String getRequestContentAsXml()
    {
        return null;
    }

    public String getResponseContent()
    {
        // A null record value stays null instead of becoming the text "null", which String.valueOf
        // would produce.
        return record.value() == null ? null : String.valueOf( record.value() );
    }

    public String getResponseContentAsXml()
    {
        // No conversion is done; the XML form is the same text as getResponseContent.
        return getResponseContent();
    }

    public StringToStringsMap getRequestHeaders()
    {
        return new StringToStringsMap();
    }

    public StringToStringsMap getResponseHeaders()
    {
        StringToStringsMap headers = new StringToStringsMap();
        // Headers are added in record order; their bytes are decoded as UTF-8, and a header with a
        // null value is added with a null value.
        for( Header header : record.headers() )
            headers.add( header.key(), header.value() == null ? null : new String( header.value(), StandardCharsets.UTF_8 ) );
        return headers;
    }

    public Attachment[] getRequestAttachments()
    {
        return new Attachment[0];
    }

    public Attachment[] getResponseAttachments()
    {
        return new Attachment[0];
    }

    public String[] getMessages()
    {
        return new String[0];
    }

    public boolean isDiscarded()
    {
        return false;
    }

    public boolean hasRawData()
    {
        return false;
    }

    public byte[] getRawRequestData()
    {
        return null;
    }

    public byte[] getRawResponseData()
    {
        String content = getResponseContent();
        return content == null ? null : content.getBytes( StandardCharsets.UTF_8 );
    }

    public Attachment[] getRequestAttachmentsForPart( String partName )
    {
        return new Attachment[0];
    }

    public Attachment[] getResponseAttachmentsForPart( String partName )
    {
        return new Attachment[0];
    }

    public boolean hasRequest( boolean ignoreEmpty )
    {
        return false;
    }

    public boolean hasResponse()
    {
        // True regardless of content, so an empty or null record value still counts as a response.
        return true;
    }

    public long getResponseContentLength()
    {
        String content = getResponseContent();
        // Char count of the text form; for example, a value that prints as {"a":1} gives 7.
        return content == null ? 0 : content.length();
    }

    public String getRequestContentType()
    {
        return null;
    }

    public String getResponseContentType()
    {
        return "application/json";
    }

    public Vector<?> getRequestWssResult()
    {
        return null;
    }

    public Vector<?> getResponseWssResult()
    {
        return null;
    }

    public int getResponseStatusCode()
    {
        return 0;
    }

    public String getResponseMetadata()
    {
        // For example, topic orders, partition 0, offset 42 and no key give "topic=orders,
        // partition=0, offset=42"; a non-null key appends ", key=" and the key's string form.
        return "topic=" + record.topic() + ", partition=" + record.partition() + ", offset=" + record.offset()
                + ( record.key() == null ? "" : ", key=" + record.key() );
    }

    public String getRequestMetadata()
    {
        return null;
    }

    public StringToStringMap getProperties()
    {
        return new StringToStringMap();
    }

    public long getTimestamp()
    {
        // Comes from the record's own timestamp; time taken is zero because this exchange has no
        // request timing.
        return record.timestamp();
    }

    public long getTimeTaken()
    {
        return 0;
    }
}
