/*
 * Builds the application's Swing menu bar with File, View, Settings and Help menus, labelled from
 * the "lang" resource bundle. getMenuBar creates the items and stores them in fields, and the
 * listener setters and check-state helpers later work on those same objects. So getMenuBar must
 * run before any other method here, or they meet null fields. The Settings menu gets one checkable
 * entry per name returned by Lang.getLanguages. Several setters attach nothing and simply ignore
 * their listener.
 */
package gui;

import data.DataModel;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class Menu {
	
	/**
	 * Items that getMenuBar creates are kept here so the setters below can attach listeners to
	 * them after the bar is built.
	 */
	protected JMenuItem itemOpen, itemSave, itemSaveAs, itemSend, itemReceive, itemPrint, itemProperties, 
		itemExit, itemConnectiontype, itemService, itemAbout, itemHelp;
	protected JCheckBoxMenuItem itemChannel, itemOutputs, itemLogs, itemCalibration, itemCalibrationAmperage, 
		itemToolbar, itemStatusBar; 
	/**
	 * Declared as JMenuItem but filled with JCheckBoxMenuItem objects, so entries can show a check
	 * mark; the index of each entry matches its index in Lang.getLanguages.
	 */
	public JMenuItem itemLanguage[];
	
	/**
	 * Each call makes new item objects and overwrites the fields, so listeners must be attached
	 * after the last call.
	 */
	public JMenuBar getMenuBar(){
		
		JMenuBar menuBar = new JMenuBar();
		
		JMenu menu = new JMenu(ResourceBundle.getBundle("lang").getString("file"));
		// Alt+F opens this menu; View, Settings and Help use V, T and H.
		menu.setMnemonic(KeyEvent.VK_F);
		menuBar.add(menu);
		
		itemOpen = new JMenuItem(ResourceBundle.getBundle("lang").getString("open"));
		menu.add(itemOpen);

		itemSave = new JMenuItem(ResourceBundle.getBundle("lang").getString("save"));
		menu.add(itemSave);

		itemSaveAs = new JMenuItem(ResourceBundle.getBundle("lang").getString("saveas"));
		menu.add(itemSaveAs);
		
		menu.addSeparator();
		
		itemExit = new JMenuItem(ResourceBundle.getBundle("lang").getString("exit"));
		menu.add(itemExit);

		menu = new JMenu(ResourceBundle.getBundle("lang").getString("view"));
		menu.setMnemonic(KeyEvent.VK_V);
		menuBar.add(menu);

		itemChannel = new JCheckBoxMenuItem(ResourceBundle.getBundle("lang").getString("channels"));
		// Channels, toolbar and status bar start checked and the other view items unchecked; these
		// defaults should match what the window shows at start.
		itemChannel.setSelected(true);
		menu.add(itemChannel);
		
		itemOutputs = new JCheckBoxMenuItem(ResourceBundle.getBundle("lang").getString("outputs"));
		itemOutputs.setSelected(false);
		menu.add(itemOutputs);
		
		itemCalibration = new JCheckBoxMenuItem(ResourceBundle.getBundle("lang").getString("calibration"));
		itemCalibration.setSelected(false);
		// Calibration can be chosen only while DataModel's swType flag is false.
		itemCalibration.setEnabled(!DataModel.getDataModel().swType);
		menu.add(itemCalibration);
		
		itemLogs = new JCheckBoxMenuItem(ResourceBundle.getBundle("lang").getString("logs"));
		itemLogs.setSelected(false);
		menu.add(itemLogs);
		
		menu.addSeparator();
		
		itemToolbar = new JCheckBoxMenuItem(ResourceBundle.getBundle("lang").getString("toolbar"));
		itemToolbar.setSelected(true);
		menu.add(itemToolbar);

		itemStatusBar = new JCheckBoxMenuItem(ResourceBundle.getBundle("lang").getString("statusbar"));
		itemStatusBar.setSelected(true);
		menu.add(itemStatusBar);
		
		menu = new JMenu(ResourceBundle.getBundle("lang").getString("settings"));
		menu.setMnemonic(KeyEvent.VK_T);
		menuBar.add(menu);

		itemConnectiontype = new JMenuItem(ResourceBundle.getBundle("lang").getString("connectiontype"));
		menu.add(itemConnectiontype);
		
		itemService = new JMenuItem(ResourceBundle.getBundle("lang").getString("service"));
		menu.add(itemService);
		
		JMenu menuLanguage = new JMenu(ResourceBundle.getBundle("lang").getString("language"));
		menu.add(menuLanguage);
		
        String lang[] = Lang.getLanguages();
        itemLanguage = new JCheckBoxMenuItem[lang.length];
	        
        // one entry per language file; the current language is checked
        for(int i = 0; i < lang.length; i++){
        	// The entry's text is the file name without its ".lang.properties" suffix, so a name
        	// such as x.lang.properties shows as x.
        	itemLanguage[i] = new JCheckBoxMenuItem(lang[i].replace(".lang.properties", ""));
        	menuLanguage.add(itemLanguage[i]);
        	// The check compares the stripped file name with the bundle's own "lang" value, so at
        	// most the matching entries are checked; if nothing matches, none is.
        	if(itemLanguage[i].getText().compareTo(ResourceBundle.getBundle("lang").getString("lang")) == 0)
        		itemLanguage[i].setSelected(true);
        }
		
		menu = new JMenu(ResourceBundle.getBundle("lang").getString("help"));
		menu.setMnemonic(KeyEvent.VK_H);
		menuBar.add(menu);

		itemAbout = new JMenuItem(ResourceBundle.getBundle("lang").getString("about"));
		menu.add(itemAbout);
		
		itemHelp = new JMenuItem(ResourceBundle.getBundle("lang").getString("help"));
		menu.add(itemHelp);

		return menuBar;
	}

	public void setHelpAboutListener(ActionListener al){
		itemAbout.addActionListener(al);
	}

	public void setHelpListener(ActionListener al){
		itemHelp.addActionListener(al);
	}

	public void setSettingsServiceListener(ActionListener al){
		itemService.addActionListener(al);
	}
	
	public void setSettingsConnectionListener(ActionListener al){
		itemConnectiontype.addActionListener(al);
	}
	
	/**
	 * The one listener is shared by every language entry; getLanguageItemChecked is how it can
	 * tell which one is now checked.
	 */
	public void setSettingsLanguageListener(ActionListener al){
		for(int i = 0; i < itemLanguage.length; i++)
			itemLanguage[i].addActionListener(al);
	}
	
	public void setViewChannelsListener(ActionListener al){
		itemChannel.addActionListener(al);
	}
	
	public void setViewOutputsListener(ActionListener al){
		itemOutputs.addActionListener(al);
	}
	
	public void setViewCalibrationListener(ActionListener al){
		itemCalibration.addActionListener(al);
	}
	
	public void setViewCalibrationAmperageListener(ActionListener al){
		// no menu item for this action
	}
	
	public void setViewLogsListener(ActionListener al){
		itemLogs.addActionListener(al);
	}
	
	public void setViewStatusBarListener(ActionListener al){
		itemStatusBar.addActionListener(al);
	}
	
	public void setViewToolBarListener(ActionListener al){
		itemToolbar.addActionListener(al);
	}
	
	public void setFileExitListener(ActionListener al){
		itemExit.addActionListener(al);
	}
	
	public void setFilePropertiesListener(ActionListener al){
		// no menu item for this action
	}
	
	public void setFilePrintListener(ActionListener al){
		// no menu item for this action
	}
	
	public void setFileReceiveListener(ActionListener al){
		// no menu item for this action
	}
	
	public void setFileSendListener(ActionListener al){
		// no menu item for this action
	}
	
	public void setFileSaveAsListener(ActionListener al){
		itemSaveAs.addActionListener(al);
	}
	
	public void setFileSaveListener(ActionListener al){
		itemSave.addActionListener(al);
	}
	
	public void setFileOpenListener(ActionListener al){
		itemOpen.addActionListener(al);
	}
	
	/**
	 * Only the four content-view items are cleared; the toolbar and status bar checks are left as
	 * they are.
	 */
	public void setViewItemsUnChecked(){
		itemChannel.setSelected(false);
		itemOutputs.setSelected(false);
		itemLogs.setSelected(false);
		itemCalibration.setSelected(false);
	}

	/**
	 * Clearing every entry first lets the caller then check just the chosen language.
	 */
	public void setLanguageItemsUnChecked(){
		for(int i = 0; i < itemLanguage.length; i++)
			itemLanguage[i].setSelected(false);
	}

	/**
	 * Returns the index of the first checked entry; with none checked it returns 0, the same as
	 * when the first entry is checked.
	 */
	public int getLanguageItemChecked(){
		for(int i = 0; i < itemLanguage.length; i++)
			if(itemLanguage[i].isSelected())
				return i;
		
		return 0;
	}
}
