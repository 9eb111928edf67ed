// Stand-in for the host framework's panel builder registry: written from this project's callers.
package com.eviware.soapui.model.util;

import java.util.HashMap;
import java.util.Map;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.rest.panels.mock.RestMockActionPanelBuilder;
import com.eviware.soapui.impl.rest.panels.mock.RestMockResponsePanelBuilder;
import com.eviware.soapui.impl.rest.panels.mock.RestMockServicePanelBuilder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;

// Panel builders by model item class; a lookup walks up the class and its interfaces.
public class PanelBuilderRegistry
{
    private static final Map<Class<?>, PanelBuilder<?>> builders = new HashMap<>();

    // the host's own REST mock panels; the product's event-driven (Kafka, gRPC) items, by name so the
    // registry does not depend on them
    static
    {
        // Only the three REST mock builders here, plus the named event-driven ones when those
        // classes load, are registered in this stub; the real registry also registers builders for
        // other model items, such as projects, so in this stub getPanelBuilder gives null for a
        // project.
        register( RestMockService.class, new RestMockServicePanelBuilder() );
        register( RestMockAction.class, new RestMockActionPanelBuilder() );
        register( RestMockResponse.class, new RestMockResponsePanelBuilder() );
        String mc = "com.eviware.soapui.impl.multiconfiguration.", md = "com.eviware.soapui.impl.messagedrivenservice.";
        registerNamed( mc + "kafka.KafkaPublisherStep", mc + "panels.MultiConfigurationTestStepPanelBuilder" );
        registerNamed( mc + "kafka.KafkaSubscriberStep", mc + "panels.KafkaSubscriberStepPanelBuilder" );
        registerNamed( mc + "grpc.GrpcStep", mc + "panels.MultiConfigurationTestStepPanelBuilder" );
        registerNamed( md + "MessageDrivenChannel", md + "panels.service.MessageDrivenChannelPanelBuilder" );
        registerNamed( md + "BaseMessageDrivenOperation",
                "com.eviware.soapui.impl.messagedriven.panels.service.MessageDrivenOperationPanelBuilder" );
    }

    private static void registerNamed( String modelItemClass, String builderClass )
    {
        try
        {
            builders.put( Class.forName( modelItemClass ), ( PanelBuilder<?> )Class.forName( builderClass )
                    .getDeclaredConstructor().newInstance() );
        }
        catch( ReflectiveOperationException | LinkageError e )
        {
            // not in this build
        }
    }

    public static synchronized <T extends ModelItem> void register( Class<? extends T> modelItemClass, PanelBuilder<T> builder )
    {
        builders.put( modelItemClass, builder );
    }

    @SuppressWarnings( "unchecked" )
    public static synchronized <T extends ModelItem> PanelBuilder<T> getPanelBuilder( T modelItem )
    {
        if( modelItem == null )
            return null;
        for( Class<?> c = modelItem.getClass(); c != null; c = c.getSuperclass() )
        {
            PanelBuilder<?> builder = builders.get( c );
            if( builder == null )
                builder = findInInterfaces( c );
            if( builder != null )
                return ( PanelBuilder<T> )builder;
        }
        return null;
    }

    private static PanelBuilder<?> findInInterfaces( Class<?> c )
    {
        for( Class<?> i : c.getInterfaces() )
        {
            PanelBuilder<?> builder = builders.get( i );
            if( builder == null )
                builder = findInInterfaces( i );
            if( builder != null )
                return builder;
        }
        return null;
    }
}
