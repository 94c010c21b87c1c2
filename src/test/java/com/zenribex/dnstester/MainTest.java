/*
 * Runs Main.main with command-line arguments while System.out is swapped for an in-memory stream,
 * then checks the printed text. The tests cover three cases: one lookup line per host followed by
 * the figures block, the message for a bad argument, and the usage text. The printed helper puts
 * the original stream back in a finally block, so a main that throws still leaves later tests
 * printing to the console.
 */
package com.zenribex.dnstester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The command line, against the DNS stand-in on 127.0.0.2 (stubs/dns-server) only.
 */
public class MainTest
{
	private static String printed( String... args ) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on, so every println has reached the buffer before toString reads it.
		System.setOut( new PrintStream( printed, true ) );
		try
		{
			Main.main( args );
		}
		finally
		{
			System.setOut( out );
		}
		return printed.toString();
	}

	@Test
	public void commandLineLooksUpEachHostOnce() throws Exception
	{
		// A wait of 0 removes any pause between lookups, and each host is looked up once, so the
		// run prints exactly two lookup lines.
		String out = printed( "--dns=127.0.0.2", "--wait=0", "--hosts=kernel.org,nope.invalid" );

		assertTrue( out, out.startsWith( "Resolved host." ) && out.contains( "(IP: 192.0.2.3)" ) );
		assertTrue( out, out.contains( "\nFailed to resolve host." ) && out.contains( "(HOST: nope.invalid)" ) );
		// Two hosts with one resolved and one unresolved give the counts 2, 1 and 1. The leading
		// newline shows the block starts on a fresh line after the last lookup.
		assertTrue( out, out.contains( "\nCount: 2\nSuccess: 1\nFailed: 1\nAvg. Delay: " ) );
		assertTrue( out, out.contains( "\nMax Delay: " ) && out.endsWith( " ms\nDONE\n" ) );
	}

	@Test
	public void invalidArgumentMakesNoLookup() throws Exception
	{
		assertEquals( "Invalid argument: --wait=soon\nRun with -help to display commandline options\n", printed( "--dns=127.0.0.2", "--wait=soon" ) );
	}

	@Test
	public void helpPrintsTheUsage() throws Exception
	{
		assertTrue( printed( "-help" ).startsWith( "Usage:\n  DNSTester (--dns=DNS-IP) (--wait=DELAY) (--hosts=HOSTS)\n" ) );
	}
}
