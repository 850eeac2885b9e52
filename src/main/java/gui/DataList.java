/*
 * Shows a read-only, line-wrapped text area in a pane with an always-visible vertical scrollbar.
 * reload replaces its contents with a file decoded as UTF-16.
 */
package gui;

import controller.Constants;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;

public class DataList extends JPanel implements Constants  {
	private static final long serialVersionUID = 322661375412527338L;
	
	private JTextArea textArea;
	
	public DataList() {
		setLayout(new SpringLayout());
		
		textArea = new JTextArea();
		textArea.setFont(new Font("Dialog", Font.PLAIN, 11));
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		
		JScrollPane areaScrollPane = new JScrollPane(textArea);
		areaScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);    
		// panelSize comes from Constants.
		areaScrollPane.setPreferredSize(panelSize);
		
		add(areaScrollPane);
		SpringUtilities.makeCompactGrid(this, 1, 1, 3, 3, 3, 3);
	}
	
	public void reload(String file) {
		textArea.setText("");
		String buffer;
		try {
			// Java's UTF-16 decoder honours a byte-order mark and assumes big-endian when there is
			// none.
			Charset charset = Charset.forName("UTF-16");
			FileInputStream fis = new FileInputStream(file);
			BufferedReader bf = new BufferedReader(new InputStreamReader(fis, charset));
			// readLine strips line terminators, so "\r\n" and "\r" both end up as "\n" in the
			// area.
			while ((buffer=bf.readLine()) != null) {
				textArea.append(buffer);
				textArea.append("\n");
			}
			bf.close();
			fis.close();
		}
		catch (Exception e) {
			// Any failure, a missing file included, ends reload silently. The area is left empty
			// or holding the lines read so far.
			return;
		} 		
	}
}
