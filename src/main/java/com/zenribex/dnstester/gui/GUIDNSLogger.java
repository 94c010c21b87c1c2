/*
 * Connects DNSLogger's counters to the Swing window: results are appended to the log area,
 * statistics go to labels, and the end of a run deselects Start.
 */
package com.zenribex.dnstester.gui;

import com.zenribex.dnstester.common.DNSLogger;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

public class GUIDNSLogger extends DNSLogger
{
	private JTextArea area;
	private JLabel average;
	private JLabel median;
	private JLabel max;
	private JLabel min;
	JToggleButton start;
	private JLabel count;
	private JLabel success;
	private JLabel failed;



	public GUIDNSLogger( JTextArea area, JLabel average, JLabel median, JLabel min, JLabel max, JLabel count, JLabel success, JLabel failed, JToggleButton start )
	{
		this.area = area;
		this.average = average;
		this.median = median;
		this.max = max;
		this.min = min;
		this.count = count;
		this.success = success;
		this.failed = failed;
		this.start = start;
	}


	/**
	 * DNSLogger calls this after each result and after clear while it holds the logger's lock, so
	 * all the labels show one consistent state. With no samples, getAverageDelay divides 0.0 by 0,
	 * and the resulting NaN casts to 0, so an empty logger shows 0 ms.
	 */
	public void update()
	{
		// The median is the sorted sample at index size/2, so with 4 samples it is the third
		// smallest.
		median.setText(getMedianDelay() + " ms.");
		average.setText(getAverageDelay() + " ms.");

		failed.setText(""+getFailed());
		success.setText("" + getSucceeded());

		count.setText("" + getCount());

		max.setText(""+getMax());
		min.setText(""+getMin());
	}


	public void log( String log )
	{
		area.append(log + "\n");
	}



	/**
	 * Runs when DNSTesterTool's loop ends, whether it reached the count or run was cleared, so
	 * Start is deselected in both cases.
	 */
	public void done()
	{
		start.setSelected(false);
		area.append("DONE\n");
	}

}
