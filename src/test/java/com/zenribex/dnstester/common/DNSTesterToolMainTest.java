package com.zenribex.dnstester.common;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * DNSTesterTool's own entry point, in a JVM of its own (surefire's reuseForks false), since it
 * needs dnsjava's default resolver untouched.
 */
public class DNSTesterToolMainTest
{
    @Test
    public void resolvesThroughTheResolverGivenAsArgument() throws Exception
    {
        // The two configured resolvers that main removes, set before dnsjava is first used.
        System.setProperty( "dns.server", "127.0.0.2,127.0.0.3" );
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut( new PrintStream( printed, true ) );
        try
        {
            DNSTesterTool.main( new String[] { "127.0.0.2" } );
        }
        finally
        {
            System.setOut( out );
        }

        // stubs/hosts gives www.dnstester.example this address.
        assertTrue( printed.toString(), printed.toString().endsWith( "\n192.0.2.1\n" ) );
    }
}
