/*
 * Builds a Swing window that sets up a DNS test and shows its running statistics. The widgets are
 * static fields shared by the layout code, the button listeners and the GUIDNSLogger, which writes
 * results into the labels and the log area. Selecting Start reads the text fields on a new thread
 * and runs DNSTesterTool.main with a shared AtomicBoolean. Deselecting Start clears that flag, and
 * the tool deselects Start through the logger's done() when its loop ends. Reset zeroes the
 * logger's counters without stopping a run.
 */
package com.zenribex.dnstester.gui;

import com.zenribex.dnstester.common.DNSTesterTool;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * GUI class for DNS Tester
 */
public class DNSTesterGUI
{
	private static JTextArea dnsservers = new JTextArea( 4, 30 );
	private static JTextArea log = new JTextArea( 7, 30 );
	static JTextField dnsToUse = new JTextField( 30 );
	/**
	 * Delay is read in milliseconds, and any value of 0 or below makes the tool skip the sleep
	 * between lookups.
	 */
	static JTextField delay = new JTextField( "1000" );
	/**
	 * Total number of lookups for one run; the host list is repeated until the count is reached,
	 * so 3 hosts and a count of 7 look up the first host three times, and a count of 0 ends the
	 * run before any lookup.
	 */
	static JTextField tcount = new JTextField( "1000" );
	static JTextArea hosts = new JTextArea( 4, 30 );
	private static JButton reset = new JButton( "Reset" );
	/**
	 * Shared with the logger, whose done() deselects it when a run ends.
	 */
	static JToggleButton start = new JToggleButton( "Start" );
	// The last lookup thread that Start started.
	static Thread worker;
	private static JLabel count = new JLabel( "0" );
	private static JLabel success = new JLabel( "0" );
	private static JLabel failed = new JLabel( "0" );
	private static JLabel avgDelay = new JLabel( "0 ms" );
	private static JLabel medianDelay = new JLabel( "0 ms" );
	private static JLabel minDelay = new JLabel( "0 ms" );
	private static JLabel maxDelay = new JLabel( "0 ms" );


	/*
	 * Launch GUI
	 */
	@SuppressWarnings("serial")
	public static void main( String[] args )
	{
		// Uses plain rather than bold fonts in the Metal look and feel.
		UIManager.put("swing.boldMetal", Boolean.FALSE);

		// The logger takes the labels in its own order, min before max, and holds Start so that
		// done() can deselect it.
		final GUIDNSLogger logger = new GUIDNSLogger(log, avgDelay, medianDelay, minDelay, maxDelay, count, success, failed, start);
		final AtomicBoolean run = new AtomicBoolean( true );

		reset.addActionListener( new ActionListener()
		{

			@Override
			public void actionPerformed( ActionEvent e )
			{
				// Zeroes the counters and samples and refreshes the labels; a running worker keeps
				// adding results afterwards.
				logger.clear();
			}
		} );

		// Selecting starts a new worker thread once the last one has ended. Deselecting only clears
		// run, so the worker stops at its next host check, after the current lookup and delay.
		start.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				if( start.isSelected() )
				{
					// While the last worker is still finishing its lookup and delay, Start is
					// deselected again, so that it stops as asked and no second worker shares run.
					if( worker != null && worker.isAlive() )
					{
						start.setSelected( false );
						return;
					}
					// A finished or stopped run leaves run false, so without this the new worker's
					// loop would end at once and only call done().
					run.set(true);

					Runnable runner = new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								// String.split drops trailing empty lines, and trim removes spaces
								// and any carriage return left by Windows line ends.
								String[] h = hosts.getText().split( "\n" );
								for( int i=0; i < h.length; i++ )
								{
									h[i] = h[i].trim();
								}

								// The fields are read on the worker thread when it starts, so
								// edits made during a run take effect only on the next Start.
								DNSTesterTool.main( dnsToUse.getText(), Integer.parseInt( delay.getText() ), h, run, logger, Integer.parseInt( tcount.getText() ) );
							}
							catch( NumberFormatException e )
							{
								// A non-numeric delay or count ends the thread before any lookup.
								// done() is not called, so Start is deselected here.
								logger.log( "Delay and Count must be numbers (" + e.getMessage() + ")" );
								start.setSelected( false );
							}
							catch( Exception e )
							{
								// Any other error, such as a DNS server that is no address, also ends
								// the thread before done(), so the log says so and Start is deselected.
								e.printStackTrace();
								logger.log( e.getClass().getSimpleName() + ": " + e.getMessage() );
								start.setSelected( false );
							}
						}

					};

					worker = new Thread(runner);
					worker.start();
				}
				else
				{
					run.set(false);
				}
			}
		} );

		// Fixes the minimum at the preferred 4 by 30 character size, so GridBagLayout does not
		// collapse the read-only list when space is short.
		dnsservers.setMinimumSize( dnsservers.getPreferredSize() );
		// Borrows a text field's border so the read-only area looks like the fields around it.
		dnsservers.setBorder( delay.getBorder() );
		dnsservers.setEditable( false );

		for( String d : DNSTesterTool.getDns() )
		{
			dnsservers.append( d + "\n" );
		}

		// Defaults to the first system nameserver, and stays empty when there is none.
		if( !DNSTesterTool.getDns().isEmpty() )
		{
			dnsToUse.setText( DNSTesterTool.getDns().get( 0 ) );
		}

		delay.setMinimumSize( delay.getPreferredSize() );


		for( String host : DNSTesterTool.DEFAULT_HOSTS )
		{
			hosts.append( host + "\n" );
		}

		JFrame frame = new JFrame( "DNS Tester (Version 1.10)" );

		frame.setLayout( new GridBagLayout() );

		// One constraints object is reused for every component, and gridy is advanced after each
		// row, so a gridx, weightx or gridwidth value carries on to later rows unless it is set
		// again.
		GridBagConstraints gbc = new GridBagConstraints();

		Container contentPane = frame.getContentPane();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(2,2,2,2);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0;
		// Rows start at 1, since gridy is advanced before the first component is added.
		gbc.gridy++;

		contentPane.add( new JLabel("System DNS Server: "),gbc );
		gbc.gridx=1;
		// Weight 1 only on column 1 gives all extra width to the fields and leaves the labels at
		// their preferred width.
		gbc.weightx = 1;
		contentPane.add(dnsservers,gbc);
		gbc.weightx = 0;
		gbc.gridx = 0;
		gbc.gridy++;

		contentPane.add( new JLabel("DNS Server To Test: "),gbc );
		gbc.gridx=1;
		gbc.weightx = 1;
		contentPane.add(dnsToUse,gbc);
		gbc.weightx=0;
		gbc.gridx=0;
		gbc.gridy++;

		contentPane.add( new JLabel("Delay (ms.): "),gbc );
		gbc.gridx=1;
		gbc.weightx=1;
		contentPane.add(delay,gbc);
		gbc.weightx=0;
		gbc.gridx=0;
		gbc.gridy++;

		contentPane.add(new JLabel("Count: "),gbc);
		gbc.gridx=1;
		gbc.weightx=1;
		contentPane.add(tcount,gbc);
		gbc.gridx=0;
		gbc.gridy++;
		// A width of 2 lets the heading and the host list span both columns.
		gbc.gridwidth=2;

		contentPane.add(new JLabel("Hosts to lookup (one on each line):"), gbc );
		gbc.gridy++;

		JScrollPane hpane = new JScrollPane( hosts );
		contentPane.add( hpane, gbc );
		gbc.gridwidth=1;
		gbc.weightx=0;
		gbc.gridx=0;
		gbc.gridy++;

		contentPane.add( reset, gbc );
		gbc.weightx=0;
		gbc.gridx=1;
		gbc.weightx=1;
		contentPane.add( start,gbc );
		gbc.gridwidth=2;
		gbc.gridx=0;
		gbc.gridy++;

		contentPane.add( new JSeparator( SwingConstants.HORIZONTAL ),gbc );
		gbc.gridwidth=1;
		gbc.gridy++;
		gbc.gridx=0;
		gbc.weightx=0;

		contentPane.add( new JLabel("Count:"),gbc );
		gbc.gridx=1;
		gbc.weightx=1;
		contentPane.add(count,gbc);
		gbc.gridy++;
		gbc.gridx=0;
		gbc.weightx=0;

		contentPane.add( new JLabel("Success:"),gbc );
		gbc.gridx=1;
		gbc.weightx=1;
		contentPane.add(success,gbc);
		gbc.gridy++;
		gbc.gridx=0;
		gbc.weightx=0;

		contentPane.add( new JLabel("Failed:"),gbc );
		gbc.gridx=1;
		gbc.weightx=1;
		contentPane.add(failed,gbc);
		gbc.gridy++;
		gbc.gridx=0;
		gbc.weightx=0;

		contentPane.add( new JLabel("Avg. Delay:"),gbc );
		gbc.gridx=1;
		gbc.weightx=1;
		contentPane.add(avgDelay,gbc);
		gbc.gridy++;
		gbc.gridx=0;
		gbc.weightx=0;

		contentPane.add( new JLabel("Median Delay: "),gbc );
		gbc.gridx=1;
		gbc.weightx=1;
		contentPane.add(medianDelay,gbc);
		gbc.gridy++;
		gbc.gridx=0;
		gbc.weightx=0;

		contentPane.add( new JLabel("Min Delay: "),gbc );
		gbc.gridx=1;
		gbc.weightx=1;
		contentPane.add(minDelay,gbc);
		gbc.gridy++;
		gbc.gridx=0;
		gbc.weightx=0;

		contentPane.add( new JLabel("Max Delay: "),gbc );
		gbc.gridx=1;
		gbc.weightx=1;
		contentPane.add(maxDelay,gbc);
		gbc.gridy++;

		gbc.gridx=0;
		gbc.gridwidth=2;
		contentPane.add(new JLabel("Log:"),gbc);
		gbc.gridy++;

		// Only the log pane has vertical weight, so resizing the window grows the log alone.
		gbc.weighty = 1;
		JScrollPane pane = new JScrollPane(log);
		contentPane.add(pane,gbc);

		gbc.weighty = 0;
		gbc.gridy++;
		contentPane.add(new JLabel("Copyright Nordlys Labs (www.dnstester.example)"),gbc);
		gbc.gridy++;

		contentPane.add( new JLabel("This software is released under the GPL"),gbc);

		// pack sizes the frame to its components' preferred sizes before it is shown.
		frame.pack();

		// Closing the window exits the JVM, which also ends a worker that is still running.
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.setVisible( true );
	}
}
