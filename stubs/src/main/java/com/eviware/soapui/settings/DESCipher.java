// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.settings;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Encrypts setting values for storage (DES, Base64 text) and decrypts them again. */
public class DESCipher
{
    private static final byte[] KEY = "settings-value-key".getBytes( StandardCharsets.UTF_8 );

    private static Cipher cipher( int mode ) throws Exception
    {
        Cipher cipher = Cipher.getInstance( "DES" );
        cipher.init( mode, SecretKeyFactory.getInstance( "DES" ).generateSecret( new DESKeySpec( KEY ) ) );
        return cipher;
    }

    public static String encrypt( String value ) throws Exception
    {
        return value == null ? null : Base64.getEncoder().encodeToString(
                cipher( Cipher.ENCRYPT_MODE ).doFinal( value.getBytes( StandardCharsets.UTF_8 ) ) );
    }

    public static String decrypt( String value ) throws Exception
    {
        return value == null ? null : new String( cipher( Cipher.DECRYPT_MODE ).doFinal(
                Base64.getDecoder().decode( value ) ), StandardCharsets.UTF_8 );
    }
}
