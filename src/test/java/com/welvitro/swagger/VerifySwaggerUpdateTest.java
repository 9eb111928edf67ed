/*
 * Checks VerifySwaggerUpdate with definitions that carry only a version string. The callback
 * receives the old and new versions. The first test records the callback's arguments, then returns
 * false from it to see a cancel, then shows that going down a version throws an invalid update
 * with its message. The second test shows that 3.0.10 counts as newer than 3.0.9.
 */
package com.welvitro.swagger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionUpdateException;
import com.eviware.soapui.impl.support.definition.support.JsonSchemaBasedInterfaceDefinition;

/**
 * Replacing a definition: an upgrade asks for confirmation and a refusal cancels it; a downgrade is
 * reported as an invalid update.
 */
class VerifySwaggerUpdateTest
{
    @Test
    void upgradesNeedConfirmationAndDowngradesAreRefused()
    {
        List<String> asked = new ArrayList<>();
        // The lambda returns what List.add returns, which is true, so this upgrade is confirmed
        // and check completes without an exception.
        new VerifySwaggerUpdate( definition( "2.0" ), ( from, to ) -> asked.add( from + "->" + to ) ).check( definition( "3.0" ) );
        assertEquals( List.of( "2.0->3.0" ), asked );

        assertThrows( UpdateApiCanceledException.class,
                () -> new VerifySwaggerUpdate( definition( "3.0.1" ), ( from, to ) -> false ).check( definition( "3.1.0" ) ) );

        InvalidDefinitionUpdateException e = assertThrows( InvalidDefinitionUpdateException.class,
                () -> new VerifySwaggerUpdate( definition( "3.0" ), ( from, to ) -> true ).check( definition( "2.0" ) ) );
        assertEquals( "Can not update from Swagger/OpenAPI 3.0 to 2.0", e.getMessage() );
    }

    @Test
    void versionPartsCompareAsNumbers()
    {
        List<String> asked = new ArrayList<>();
        // Compared as text, 3.0.10 would sort before 3.0.9; the recorded prompt shows it was
        // treated as an upgrade.
        new VerifySwaggerUpdate( definition( "3.0.9" ), ( from, to ) -> asked.add( from + "->" + to ) ).check( definition( "3.0.10" ) );
        assertEquals( List.of( "3.0.9->3.0.10" ), asked );
    }

    private static JsonSchemaBasedInterfaceDefinition<RestServiceEx> definition( String version )
    {
        // An empty anonymous subclass, built with null as its first argument and the given
        // version.
        return new JsonSchemaBasedInterfaceDefinition<RestServiceEx>( null, version )
        {
        };
    }
}
