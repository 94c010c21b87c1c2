package com.zenribex.dnstester.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The window's job under Xvfb, against the DNS stand-in on 127.0.0.2 (stubs/dns-server) only.
 */
public class DNSTesterGUITest
{
	private static Container pane;

	@BeforeClass
	public static void openWindow()
	{
		DNSTesterGUI.main( new String[ 0 ] );
		pane = ( (JFrame) Frame.getFrames()[ 0 ] ).getContentPane();
		// Never the system nameserver that the window shows by default.
		DNSTesterGUI.dnsToUse.setText( "127.0.0.2" );
	}

	/**
	 * The component laid out after the label with the given text; for a scroll pane, its view.
	 */
	private static Component after( String text )
	{
		Component[] c = pane.getComponents();
		for( int i = 0; i < c.length - 1; i++ )
		{
			if( c[ i ] instanceof JLabel && text.equals( ( (JLabel) c[ i ] ).getText() ) )
			{
				return c[ i + 1 ] instanceof JScrollPane ? ( (JScrollPane) c[ i + 1 ] ).getViewport().getView() : c[ i + 1 ];
			}
		}
		throw new AssertionError( "No component after " + text );
	}

	private static String label( String text )
	{
		return ( (JLabel) after( text ) ).getText();
	}

	/**
	 * Clicks Start and waits until it is deselected, the log holds the awaited text and the worker
	 * has ended.
	 */
	private static String clickStart( String awaited ) throws InterruptedException
	{
		JTextArea log = (JTextArea) after( "Log:" );
		DNSTesterGUI.start.doClick();
		long end = System.currentTimeMillis() + 30000;
		while( ( DNSTesterGUI.start.isSelected() || !log.getText().contains( awaited ) ) && System.currentTimeMillis() < end )
		{
			Thread.sleep( 20 );
		}
		assertFalse( DNSTesterGUI.start.isSelected() );
		DNSTesterGUI.worker.join( 30000 );
		return log.getText();
	}

	@Test
	public void looksUpTheHostsThenResets() throws Exception
	{
		DNSTesterGUI.delay.setText( "0" );
		DNSTesterGUI.tcount.setText( "3" );
		DNSTesterGUI.hosts.setText( "www.dnstester.example\nnope.invalid\nkernel.org\n" );

		String log = clickStart( "DONE" );

		assertTrue( log, log.contains( "(IP: 192.0.2.1)" ) && log.contains( "(IP: 192.0.2.3)" ) );
		assertEquals( log, 1, log.split( "Failed to resolve host", -1 ).length - 1 );
		assertTrue( log, log.contains( "(HOST: nope.invalid)" ) && log.endsWith( "DONE\n" ) );
		assertEquals( "3", label( "Count:" ) );
		assertEquals( "2", label( "Success:" ) );
		assertEquals( "1", label( "Failed:" ) );

		for( Component c : pane.getComponents() )
		{
			if( c instanceof JButton && "Reset".equals( ( (JButton) c ).getText() ) )
			{
				( (JButton) c ).doClick();
			}
		}
		assertEquals( "0", label( "Count:" ) );
		assertEquals( "0", label( "Success:" ) );
		assertEquals( "0", label( "Failed:" ) );
	}

	@Test( timeout = 30000 )
	public void startReselectedWhileStoppingStartsNoSecondRun() throws Exception
	{
		DNSTesterGUI.delay.setText( "500" );
		DNSTesterGUI.tcount.setText( "2" );
		DNSTesterGUI.hosts.setText( "www.dnstester.example\n" );
		JTextArea log = (JTextArea) after( "Log:" );
		int from = log.getText().length();

		// Stops during the delay after the first lookup, then selects Start again.
		DNSTesterGUI.start.doClick();
		while( log.getText().indexOf( "Resolved host", from ) < 0 )
		{
			Thread.sleep( 10 );
		}
		DNSTesterGUI.start.doClick();
		String run = clickStart( "DONE" ).substring( from );

		// One lookup of the stopped run, then its DONE: no second worker looked up or ended.
		assertTrue( run, run.matches( "Resolved host[^\n]*\nDONE\n" ) );
	}

	@Test
	public void nonNumericDelayDeselectsStartAndSaysSo() throws Exception
	{
		DNSTesterGUI.delay.setText( "soon" );

		String log = clickStart( "soon" );

		assertTrue( log, log.contains( "Delay and Count must be numbers" ) && log.contains( "\"soon\"" ) );
	}
}
