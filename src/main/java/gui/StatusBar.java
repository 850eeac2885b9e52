/*
 * Provides a light-grey, left-aligned strip holding one small label whose text callers replace
 * through setText.
 */
package gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel {
    private static final long serialVersionUID = 1L;

    private JLabel statustext = new JLabel("");

    public StatusBar() {
        setBackground(Color.LIGHT_GRAY);
        
        final Font statusfont = new Font("Arial", Font.PLAIN, 10);
        setFont(statusfont);
        statustext.setFont(statusfont);
        
        // Zero vertical gap keeps the bar as tall as the 10-point label.
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        add(statustext);
    }

    public void setText(final String s) {
        statustext.setText(s);
    }
}
