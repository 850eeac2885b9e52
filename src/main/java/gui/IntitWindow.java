/*
 * Shows an undecorated, always-on-top splash window with a logo image above a line of text that
 * ends in the VERSION constant. The constructor builds, sizes and shows the window in one step,
 * and disposeIW closes it.
 */
package gui;

import controller.Constants;
import controller.Start;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IntitWindow extends JFrame implements Constants{
	JLabel logo, text;

	public IntitWindow(){
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setUndecorated(true);
		setAlwaysOnTop(true);
		
	    JPanel p1 = new JPanel(new BorderLayout());
		p1.setBackground(Color.WHITE);
		
		logo = new JLabel(new ImageIcon(Start.class.getResource("../images/logo2.jpg")));
		p1.add(logo, BorderLayout.CENTER);
		text = new JLabel ("GasGard XL, Configuration Software, \u00a9Example Devices 2010, Version: " + VERSION);
		text.setBackground(Color.WHITE);
		p1.add(text, BorderLayout.SOUTH);
		
		Container contentPane = getContentPane();
		contentPane.add(p1);
		pack();
		Toolkit t = Toolkit.getDefaultToolkit();
		Dimension d = t.getScreenSize();
		// Offsets of 450 and 225 from the screen center center a window of 900 by 450 pixels; a
		// window of another size sits off center.
		setLocation(d.width/2-450,d.height/2-225);
		show();		
	}
	
	public void disposeIW(){
		dispose();
	}
}
