package com.zenribex.dnstester.cli;

import com.zenribex.dnstester.common.DNSLogger;

/**
 * Prints the DNSLogger results to standard output; done() prints the figures under the window's
 * labels.
 */
public class CLIDNSLogger extends DNSLogger
{

	public void update()
	{
		// A console has no status to refresh; the figures are printed once by done().
	}


	public void log( String log )
	{
		System.out.println( log );
	}


	public void done()
	{
		System.out.println( "Count: " + getCount() );
		System.out.println( "Success: " + getSucceeded() );
		System.out.println( "Failed: " + getFailed() );
		System.out.println( "Avg. Delay: " + getAverageDelay() + " ms" );
		System.out.println( "Median Delay: " + getMedianDelay() + " ms" );
		System.out.println( "Min Delay: " + getMin() + " ms" );
		System.out.println( "Max Delay: " + getMax() + " ms" );
		System.out.println( "DONE" );
	}

}
