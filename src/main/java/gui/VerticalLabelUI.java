package gui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Label UI that paints the text turned by 90 degrees: clockwise reads top to bottom, otherwise
 * bottom to top. The label is as tall as the text is long.
 */
public class VerticalLabelUI extends BasicLabelUI {

	protected boolean clockwise;

	public VerticalLabelUI(boolean clockwise) {
		this.clockwise = clockwise;
	}

	public Dimension getPreferredSize(JComponent c) {
		Dimension d = super.getPreferredSize(c);
		return new Dimension(d.height, d.width);
	}

	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		if (text == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setFont(label.getFont());
		g2.setColor(label.getForeground());
		FontMetrics fm = g2.getFontMetrics();
		// centred along and across the label
		int along = c.getHeight();
		int across = c.getWidth();
		int base = (across + fm.getAscent() - fm.getDescent()) / 2;
		if (clockwise) {
			g2.rotate(Math.PI / 2);
			g2.drawString(text, (along - fm.stringWidth(text)) / 2, base - across);
		} else {
			g2.rotate(-Math.PI / 2);
			g2.drawString(text, -(along + fm.stringWidth(text)) / 2, base);
		}
		g2.dispose();
	}
}
