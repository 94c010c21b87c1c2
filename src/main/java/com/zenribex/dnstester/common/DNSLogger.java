package com.zenribex.dnstester.common;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Logging and Progress abstract class
 *
 */
public abstract class DNSLogger
{
	private int success = 0;
	private int failed = 0;
	private int count = 0;

    /**
     * Times in nanoseconds of successful lookups only. Failures are counted but add no sample, so
     * min, max, median and average cover successes only.
     */
    ArrayList<Long> delay = new ArrayList<Long>();


    /**
     * Called to indicate that a DNS request succeeded
     *
     * @param nseconds  Number of nanoseconds it took to resolve request
     * @param address  What the hostname was resolved to
     */
    public synchronized void replySuccess( long nseconds, String address )
    {
    	delay.add( nseconds );
    	success++;
    	count++;
        log( "Resolved host. Took " + (nseconds/1000000L) + " ms." + " (IP: " + address + ")" );
        update();
    }


    /**
     * log is called with a message to display; update is called when a result has been logged
     * and the implementing DNSLogger can update display status
     */
    public abstract void log( String log );
    public abstract void update();

    public int getCount()
    {
    	return count;
    }

    public int getMin()
    {
    	if( delay.size() == 0 )
    	{
    		return 0;
    	}

    	long min = Long.MAX_VALUE;
    	for( long d : delay )
        {
        	if( d < min )
        	{
        		min = d;
        	}
        }

        // Nanoseconds are truncated to whole milliseconds: 2,999,999 ns gives 2.
        return (int) (min / 1000000);
    }

    public abstract void done();

    // Synchronized with replySuccess and replyFailure, so that Reset in the window never clears
    // the counters and samples while a lookup thread adds to them or update() reads them.
    public synchronized void clear()
    {
    	success = 0;
    	failed = 0;
    	count = 0;
        delay.clear();
        update();
	}


	public int getMax()
    {
        // Starting at 0 makes an empty list report 0, as getMin does.
        long max = 0;

        for( long d : delay )
        {
        	if( d > max )
        	{
        		max = d;
        	}
        }

        return (int) (max / 1000000);
    }

	public int getFailed()
    {
    	return failed;
    }

    public int getSucceeded()
    {
    	return success;
    }

    public int getAverageDelay()
    {
    	long total = 0;
    	long size = delay.size();

    	for( long d : delay )
    	{
    		total += d;
    	}

    	// With no samples this is 0.0/0.0, a NaN that the int cast turns into 0.
    	return (int) (((double)total) / size / 1000000D);
    }

    public int getMedianDelay()
    {
    	if( delay.size() == 0 )
    	{
    		return 0;
    	}

    	// Sorting a copy leaves the arrival order of delay untouched.
    	ArrayList<Long> sorted = new ArrayList<Long>();
    	for( long d : delay )
    	{
    		sorted.add( d );
    	}
    	Collections.sort( sorted );

    	// For an even count this picks the upper middle: 4 samples give index 2, the third
    	// smallest.
    	int median = sorted.size() / 2;

    	return (int) (sorted.get( median ) / 1000000L);
    }

    public synchronized void replyFailure( long nseconds, String host, Exception e )
    {
    	failed++;
    	count++;

        log( "Failed to resolve host. Took " + (nseconds/1000000L) + " ms." + " (HOST: " + host + ")" + " (Exception " + e.getClass().getSimpleName() + ": " + e.getMessage() + ")" );
        update();
    }
}
