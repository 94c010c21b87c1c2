package com.zenribex.dnstester;

import com.zenribex.dnstester.gui.DNSTesterGUI;

import java.awt.HeadlessException;

/**
 * Main class and point of entry for DNS Tester
 *
 */
public class Main
{

	/**
	 * @param args  Arguments (none needed for this GUI)
	 */
	public static void main( String[] args )
	{
		// With no arguments the GUI is launched; only the exact single argument "-help" prints
		// usage.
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
	}

}
