/*
 * Drives DNSTesterTool.main with a GUIDNSLogger wired to Swing components that are never shown,
 * then reads the log area and labels to check the lookup loop and the figures. JUnit builds a new
 * instance for each test, so every test starts with empty components and a run flag of true. The
 * tests expect main to leave that flag false and the Start toggle deselected when it ends. The
 * last test calls the logger's reply methods directly, without a lookup.
 */
package com.zenribex.dnstester.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

import com.zenribex.dnstester.gui.GUIDNSLogger;

import org.junit.Test;

/**
 * The rules of the lookup loop and of the figures, as the window's GUIDNSLogger shows them, against
 * the DNS stand-in on 127.0.0.2 (stubs/dns-server) only.
 */
public class DNSTesterToolTest
{
    private final JTextArea log = new JTextArea();
    private final JLabel average = new JLabel();
    private final JLabel median = new JLabel();
    private final JLabel min = new JLabel();
    private final JLabel max = new JLabel();
    private final JLabel count = new JLabel();
    private final JLabel success = new JLabel();
    private final JLabel failed = new JLabel();
    private final JToggleButton start = new JToggleButton( "Start", true );
    private final GUIDNSLogger logger = new GUIDNSLogger( log, average, median, min, max, count, success, failed, start );
    private final AtomicBoolean run = new AtomicBoolean( true );

    @Test
    public void countGoesOnAcrossPassesOverTheHosts() throws Exception
    {
        // A count of 5 over three hosts wraps around the list, so the fourth and fifth lookups go
        // to the first two hosts again. The expected address list shows this.
        DNSTesterTool.main( "127.0.0.2", 0, new String[] { "www.dnstester.example", "en.wikipedia.org", "kernel.org" }, run, logger, 5 );

        List<String> addresses = new ArrayList<String>();
        Matcher m = Pattern.compile( "\\(IP: ([0-9.]+)\\)" ).matcher( log.getText() );
        while( m.find() )
        {
            addresses.add( m.group( 1 ) );
        }
        assertEquals( Arrays.asList( "192.0.2.1", "192.0.2.2", "192.0.2.3", "192.0.2.1", "192.0.2.2" ), addresses );
        assertTrue( log.getText().endsWith( "DONE\n" ) );
        assertFalse( run.get() );
        assertFalse( start.isSelected() );
    }

    @Test
    public void zeroCountLooksNothingUpButIsDone() throws Exception
    {
        // With a count of 0 no lookup runs and no figure is set. The count label keeps its initial
        // empty text, and the log holds only DONE.
        DNSTesterTool.main( "127.0.0.2", 0, new String[] { "www.dnstester.example" }, run, logger, 0 );

        assertEquals( "DONE\n", log.getText() );
        assertEquals( "", count.getText() );
        assertFalse( run.get() );
    }

    @Test
    public void delayFollowsAFailedLookupToo() throws Exception
    {
        final List<Long> loggedAt = new ArrayList<Long>();
        // Overriding log records when each line arrives instead of writing it. Entry 0 is the
        // failed lookup of nope.invalid and entry 1 is the next lookup, which comes after the 300
        // ms wait.
        GUIDNSLogger timed = new GUIDNSLogger( log, average, median, min, max, count, success, failed, start )
        {
            public void log( String line )
            {
                loggedAt.add( System.nanoTime() );
            }
        };

        DNSTesterTool.main( "127.0.0.2", 300, new String[] { "nope.invalid", "www.dnstester.example" }, run, timed, 2 );

        assertEquals( "1", failed.getText() );
        // A lower bound only: the machine may be slow.
        assertTrue( loggedAt.get( 1 ) - loggedAt.get( 0 ) >= 300000000L );
    }

    @Test
    public void figuresCoverSuccessesOnlyInWholeMilliseconds()
    {
        // Delays are given in nanoseconds and shown in whole milliseconds, truncated. For example,
        // 2999999 ns shows as a minimum of 2, and the 23999999 ns total over four successes gives
        // 5.99… ms, shown as 5.
        logger.replySuccess( 9000000L, "192.0.2.1" );
        logger.replySuccess( 2999999L, "192.0.2.1" );
        logger.replySuccess( 5000000L, "192.0.2.1" );
        logger.replySuccess( 7000000L, "192.0.2.1" );
        // The failure's 50 ms raises the count and failed figures only. If it were included, the
        // maximum would read 50 instead of 9.
        logger.replyFailure( 50000000L, "nope.invalid", new Exception( "refused" ) );

        assertEquals( "5", count.getText() );
        assertEquals( "4", success.getText() );
        assertEquals( "1", failed.getText() );
        // 23.999999 ms over 4 successes; the upper middle of 2.999999, 5, 7 and 9 ms.
        assertEquals( "5 ms.", average.getText() );
        assertEquals( "7 ms.", median.getText() );
        assertEquals( "2", min.getText() );
        assertEquals( "9", max.getText() );

        // After clear, the delay labels read 0 but keep their " ms." suffix, while min and max are
        // bare numbers.
        logger.clear();

        assertEquals( "0", count.getText() );
        assertEquals( "0", failed.getText() );
        assertEquals( "0 ms.", average.getText() );
        assertEquals( "0 ms.", median.getText() );
        assertEquals( "0", min.getText() );
        assertEquals( "0", max.getText() );
    }
}
