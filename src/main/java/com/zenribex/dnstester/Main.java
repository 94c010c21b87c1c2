package com.zenribex.dnstester;

import com.zenribex.dnstester.cli.CLIDNSLogger;
import com.zenribex.dnstester.common.DNSTesterTool;
import com.zenribex.dnstester.gui.DNSTesterGUI;

import java.awt.HeadlessException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Main class and point of entry for DNS Tester
 *
 */
public class Main
{

	/**
	 * @param args  Arguments (none needed for this GUI)
	 * @throws Exception  Thrown on various errors of the command line's lookups
	 */
	public static void main( String[] args ) throws Exception
	{
		// With no arguments the GUI is launched; only the exact single argument "-help" prints
		// usage; any other arguments run the command line.
		if( args.length == 0 ) {

		try
		{
			DNSTesterGUI.main( args );
		}
		catch( HeadlessException e )
		{
			// Reached when no display is available, such as on a headless JVM.
			System.out.println( "Graphical User interface failed to launch." );
			System.out.println( "Run with -help to display commandline options" );
		}
		}

		if( args.length == 1 && args[ 0 ].equals( "-help" ) )
		{
			System.out.println( "Usage:" );
			System.out.println( "  DNSTester (--dns=DNS-IP) (--wait=DELAY) (--hosts=HOSTS)");
			System.out.println( "    ");
			System.out.println( "     DNS-IP: IP of DNS Server to test (default: System DNS)" );
			System.out.println( "     DELAY: Delay between requests (default: 2000 ms.)" );
			System.out.println( "     HOSTS: Hostnames separated by comma to loopup" );

		}
		else if( args.length > 0 )
		{
			// Options not given keep the defaults that -help prints.
			String dns = null;
			int wait = 2000;
			String[] hosts = DNSTesterTool.DEFAULT_HOSTS;
			for( String arg : args )
			{
				if( arg.startsWith( "--dns=" ) )
				{
					dns = arg.substring( 6 );
				}
				else if( arg.matches( "--wait=-?\\d+" ) )
				{
					wait = Integer.parseInt( arg.substring( 7 ) );
				}
				else if( arg.startsWith( "--hosts=" ) )
				{
					hosts = arg.substring( 8 ).split( "," );
				}
				else
				{
					// An unknown argument, or a wait that is not a number, makes no lookup.
					System.out.println( "Invalid argument: " + arg );
					System.out.println( "Run with -help to display commandline options" );
					return;
				}
			}
			if( dns == null )
			{
				dns = DNSTesterTool.getDns().get( 0 );
			}

			// One pass over the hosts, with the wait between lookups.
			DNSTesterTool.main( dns, wait, hosts, new AtomicBoolean( true ), new CLIDNSLogger(), hosts.length );
		}
	}

}
