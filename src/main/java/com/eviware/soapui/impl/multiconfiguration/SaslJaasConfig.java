/*
 * Builds the Kafka client property sasl.jaas.config from a username and password auth entry, as a
 * PLAIN login module line with both values quoted and escaped; toString returns the same value.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.impl.AuthRepository.AuthEntries;

import org.apache.kafka.common.security.plain.PlainLoginModule;

public class SaslJaasConfig {
	private AuthEntries.KafkaAuthEntry authEntry;

	public SaslJaasConfig( AuthEntries.BaseAuthEntry authEntry ) {
		// Any entry that is not a Kafka entry throws ClassCastException here; a null entry is kept
		// and makes getValue return an empty string.
		this.authEntry = (AuthEntries.KafkaAuthEntry)authEntry;
	}

	public String getName() {
		return "sasl.jaas.config";
	}

	public String getValue() {
		if( authEntry == null ) {
			return "";
		}

		// Example: username user and password a"b give the class name followed by required
		// username="user" password="a\"b"; with the closing semicolon.
		return new StringBuilder( PlainLoginModule.class.getName() )
				.append( " required username=" )
				.append( quote( authEntry.getUsername() ) )
				.append( " password=" )
				.append( quote( authEntry.getPassword() ) )
				.append( ";" ).toString();
	}

	// JAAS option values must be quoted strings so that digits and special characters survive parsing
	private static String quote( String value ) {
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again. A null value becomes the quoted text "null".
		return "\"" + String.valueOf( value ).replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"";
	}

	@Override
	public String toString() {
		return getValue();
	}
}
