/*
 * Lays out four three-column text fields separated by "." labels, left to right in JPanel's
 * default flow layout, for entering a dotted four-part address.
 */
package gui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IPAddress extends JPanel {
	private static final long serialVersionUID = -196840883293608322L;
	
	protected JTextField ip1 = new JTextField(3);
	protected JTextField ip2 = new JTextField(3);
	protected JTextField ip3 = new JTextField(3);
	protected JTextField ip4 = new JTextField(3);
	public IPAddress() {
		this.add(ip1);
		this.add( new JLabel("."));
		this.add(ip2);
		this.add( new JLabel("."));
		this.add(ip3);
		this.add( new JLabel("."));
		this.add(ip4);		
	}

}
