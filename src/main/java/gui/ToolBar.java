/*
 * Builds a fixed horizontal toolbar of icon buttons whose labels and tooltips come from the "lang"
 * resource bundle, grouped by separators, with the connect button placed after a filler panel. The
 * constructor creates and stores every button, so the listener setters work only after
 * construction, and each setter attaches its handler to exactly one stored button. Calibration's
 * enabled state is read once from the shared data model, while receive and send can be switched
 * together later.
 */
package gui;

import data.DataModel;

import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ToolBar extends JToolBar {
	private static final long serialVersionUID = 1059620752279492745L;
	//buttons
	private JButton bOutputs;
	private JButton bChannels;
	private JButton bCalibration;
	private JButton bSaveFile;
	private JButton bOpenFile;
	private JButton bReceive;
	private JButton bSend;
	private JButton bConnect;

	public ToolBar() {
		super(JToolBar.HORIZONTAL);
		setFloatable(false);

		bChannels = addToolbarButton(
				"icon/channels.gif", 
				ResourceBundle.getBundle("lang").getString("iconChannels"), 
				ResourceBundle.getBundle("lang").getString("iconChannels"), 
				ResourceBundle.getBundle("lang").getString("iconChannelsDesc")
				);
		
		bOutputs = addToolbarButton(
				"icon/outputs.gif", 
				ResourceBundle.getBundle("lang").getString("iconOutputs"), 
				ResourceBundle.getBundle("lang").getString("iconOutputs"), 
				ResourceBundle.getBundle("lang").getString("iconOutputsDesc")
				);
		bCalibration = addToolbarButton(
				"icon/calib.gif", 
				ResourceBundle.getBundle("lang").getString("iconCalibration"), 
				ResourceBundle.getBundle("lang").getString("iconCalibration"),
				ResourceBundle.getBundle("lang").getString("iconCalibrationDesc")
				);
		// Calibration is disabled when the model's swType flag is true; the flag is read only
		// here, so later changes to it do not update the button.
		bCalibration.setEnabled(!DataModel.getDataModel().swType);
		addSeparator();
		bReceive = addToolbarButton(
				"icon/receive.gif", 
				ResourceBundle.getBundle("lang").getString("iconReceive"), 
				ResourceBundle.getBundle("lang").getString("iconReceive"),
				ResourceBundle.getBundle("lang").getString("iconReceiveDesc")
				);
		
		bSend = addToolbarButton(
				"icon/send.gif", 
				ResourceBundle.getBundle("lang").getString("iconSend"), 
				ResourceBundle.getBundle("lang").getString("iconSend"),
				ResourceBundle.getBundle("lang").getString("iconSendDesc")
				);
		addSeparator();
		
		bOpenFile=addToolbarButton(
				"icon/load.gif", 
				ResourceBundle.getBundle("lang").getString("iconOpen"), 
				ResourceBundle.getBundle("lang").getString("iconOpen"),
				ResourceBundle.getBundle("lang").getString("iconOpenDesc")
				);
		
		bSaveFile=addToolbarButton(
				"icon/save.gif", 
				ResourceBundle.getBundle("lang").getString("iconSave"), 
				ResourceBundle.getBundle("lang").getString("iconSave"),
				ResourceBundle.getBundle("lang").getString("iconSaveDesc")
				);
		
		// filler pushes the connect button to the far end
		add(new JPanel());
		
		// The same bundle entry serves as the label and the tooltip.
		bConnect=addToolbarButton(
				"icon/lupa.gif", 
				ResourceBundle.getBundle("lang").getString("portRcgnt"), 
				ResourceBundle.getBundle("lang").getString("portRcgnt"),
				ResourceBundle.getBundle("lang").getString("portRcgnt")
				);

	}

	/**
	 * Each call appends the button at the current end of the toolbar, so the order of calls in the
	 * constructor sets the visual order. The ImageIcon string constructor treats the argument as a
	 * file path, so the icons resolve relative to the working directory. A null label leaves an
	 * icon-only button with zero margins to keep it compact, and a null tooltip leaves no tooltip.
	 */
	public JButton addToolbarButton(String file, String sButtonText,
			String sButton, String sToolHelp) {
		JButton button = new JButton(new ImageIcon(file));
		add(button);
		if (sButtonText != null) {
			button.setText(sButtonText);
		}else{
			button.setMargin(new Insets(0, 0, 0, 0));
		}
		if (sToolHelp != null) {
			button.setToolTipText(sToolHelp);
		}

		return button;

	}
	
	public void setOutputsListener(ActionListener l) {
		// The listener is added rather than replaced, so calling a setter twice makes both
		// handlers run on each click.
		bOutputs.addActionListener(l);
	}
	
	public void setChannelsListener(ActionListener l) {
		bChannels.addActionListener(l);
	}
	
	public void setCalibrationListener(ActionListener l) {
		bCalibration.addActionListener(l);
	}
	
	public void setCalibrationAmperageListener(ActionListener l) {
		
	}
	
	public void setReceiveListener(ActionListener l) {
		bReceive.addActionListener(l);
	}
	
	public void setSendListener(ActionListener l) {
		bSend.addActionListener(l);
	}
	
	
	public void setOpenFileListener(ActionListener l) {
		bOpenFile.addActionListener(l);
	}
	
	public void setSaveFileListener(ActionListener l) {
		bSaveFile.addActionListener(l);
	}
	
	public void setConnectListener(ActionListener l) {
		bConnect.addActionListener(l);
	}
	
	/**
	 * Receive and send always share one enabled state.
	 */
	public void setEnableReceiveSend(boolean enable) {
		bReceive.setEnabled(enable);
		bSend.setEnabled(enable);
	}
}
