/*
 * Imports an AsyncAPI 2 definition, registered for json, yaml and yml files, as one message-driven
 * service interface of the project. importDefinition loads and parses the document, rejects it
 * when it has no asyncapi field, then fills a new interface config from the title, server urls and
 * channels before adding the interface to the project. addOperation turns each publish or
 * subscribe object of a channel into an operation of that channel.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.config.MessageDrivenChannelConfig;
import com.eviware.soapui.config.MessageDrivenOperationConfig;
import com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig;
import com.eviware.soapui.config.MessageDrivenServiceConfig;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.parser.SpecificationReader;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AsyncApiDefinition extends Definition {

    public AsyncApiDefinition() {
        super(DefinitionType.ASYNC_API, "AsyncAPI 2", "json", "yaml", "yml");
    }

    /**
     * One message-driven service named by the title: the servers' urls are its endpoints, each
     * channel gets a publish and/or a subscribe operation as the definition has them.
     */
    @Override
    public List<Interface> importDefinition(WsdlProject project, String url) throws Exception {
        JsonNode root = SpecificationReader.readTree(SpecificationReader.load(url));
        // The check runs before anything is added to the project config, so a document without the
        // field leaves the project unchanged.
        if (!root.has("asyncapi")) {
            throw new Exception("Not an AsyncAPI definition: " + url);
        }
        // addNewInterface adds a generic interface element that changeType turns into a
        // message-driven service config.
        MessageDrivenServiceConfig config = (MessageDrivenServiceConfig) project.getConfig().addNewInterface()
                .changeType(MessageDrivenServiceConfig.type);
        // A missing title gives the name "AsyncAPI".
        config.setName(root.path("info").path("title").asText("AsyncAPI"));
        config.setType(MessageDrivenService.TYPE);
        config.addNewEndpoints();
        // A missing servers node yields no iterations, leaving the endpoint list empty; for a
        // servers object the loop visits its values, and a server without url adds an empty
        // string.
        for (JsonNode server : root.path("servers")) {
            config.getEndpoints().addEntry(server.path("url").asText());
        }
        // Channels are visited in document order; a missing channels node has no fields, so the
        // service then gets no channels.
        for (Iterator<Map.Entry<String, JsonNode>> channels = root.path("channels").fields(); channels.hasNext(); ) {
            Map.Entry<String, JsonNode> channel = channels.next();
            MessageDrivenChannelConfig channelConfig = config.addNewChannel();
            channelConfig.setName(channel.getKey());
            addOperation(channelConfig, channel.getValue().path("publish"), MessageDrivenOperationTypeEnumConfig.PUBLISH);
            addOperation(channelConfig, channel.getValue().path("subscribe"), MessageDrivenOperationTypeEnumConfig.SUBSCRIBE);
        }
        // The interface is created from the config only after the config is complete, and is
        // returned as a one-element list.
        return Collections.singletonList(project.addNewInterface(config));
    }

    private static void addOperation(MessageDrivenChannelConfig channel, JsonNode operation,
                                     MessageDrivenOperationTypeEnumConfig.Enum type) {
        // A missing or non-object publish or subscribe node adds no operation, so a channel ends
        // up with zero, one or two operations.
        if (operation.isObject()) {
            MessageDrivenOperationConfig config = channel.addNewOperation();
            // Without an operationId the name is the operation type and the channel name joined by
            // a space.
            config.setName(operation.path("operationId").asText(type + " " + channel.getName()));
            config.setType(type);
        }
    }
}
