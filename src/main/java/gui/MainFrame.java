/*
 * Builds the main configuration window and links callers to its Swing views. The constructor
 * creates the menu, toolbar, status bar and the Channel, Outputs, Calibration, CalibrationAmperage
 * and DataList views, and the view methods swap which of these fills the center. The set and get
 * methods copy arrays of eight per-channel values between callers and the combo boxes, check boxes
 * and text fields of those views. Limits and gas values are shown as floats and returned as ints,
 * scaled by the recalculate factor of each channel's selected range.
 */
package gui;

import controller.Constants;

import data.DataModel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

public class MainFrame extends JFrame implements Constants{
	private static final long serialVersionUID = 2396881137701074936L;

	public Menu 			myMenu;
	public ToolBar			myToolBar;
	public StatusBar 		myStatusBar;
	/**
	 * The channel grid; it is the first center view and holds most per-channel settings.
	 */
	public Channel			channel;
	protected Outputs		out;
	public Calibration 		calib;
	public CalibrationAmperage calibAmperage;
	protected DataList		logList;
	
	/**
	 * Order matters: the toolbar and status bar go in first and the channel pane last, because
	 * each view method removes the last content-pane component as the current center view.
	 */
	public MainFrame(){
		String sText = "";
		// swType adds the usVersion text to the title.
		if (DataModel.getDataModel().swType)
			sText = " - " + ResourceBundle.getBundle("lang").getString("usVersion");
		setTitle(ResourceBundle.getBundle("lang").getString("title") + sText);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Set before any component is created so that all of them use the system look; if it
		// fails, the default look stays.
		try{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e){}
		
		myMenu = new Menu();
		setJMenuBar(myMenu.getMenuBar());
		
		myToolBar = new ToolBar();
		getContentPane().add(myToolBar, BorderLayout.NORTH);
		
		myStatusBar = new StatusBar();
		myStatusBar.setText(ResourceBundle.getBundle("lang").getString("ok"));
		getContentPane().add(myStatusBar, BorderLayout.SOUTH);
		
		calib = new Calibration();
		calibAmperage = new CalibrationAmperage();
		channel = new Channel();
		out = new Outputs();
		logList = new DataList();
		
		JScrollPane tablePane = new JScrollPane(channel);
		// The views keep the size of their grids; the window shows panelSize of them and scrolls.
		tablePane.setPreferredSize(panelSize);
		getContentPane().add(tablePane, BorderLayout.CENTER);
		
		setLocationByPlatform(true);
		pack();
		setVisible(true);		
	}
	
	/**
	 * Works only while the center view is the last component added. The new scroll pane gets no
	 * preferred size, unlike the constructor's, and validate lays the window out again without
	 * resizing it.
	 */
	public void viewChannel(){
		getContentPane().remove (getContentPane().getComponentCount()-1);
		JScrollPane tablePane = new JScrollPane(channel);
		getContentPane().add(tablePane, BorderLayout.CENTER);
		validate();	
		// Runs after the view is in place; the View menu then marks only this item.
		channel.checkChannels();		
		myMenu.setViewItemsUnChecked();
		myMenu.itemChannel.setSelected(true);
	}
	
	public void viewOutputs( ){
		getContentPane().remove (getContentPane().getComponentCount()-1);
		JScrollPane tablePane = new JScrollPane(out);
		getContentPane().add(tablePane, BorderLayout.CENTER);
		validate();
		// The outputs grid is refreshed with setATEX and activateChannel each time this view is
		// shown.
		out.setATEX();
		out.activateChannel();
		myMenu.setViewItemsUnChecked();
		myMenu.itemOutputs.setSelected(true);
	}
	
	/**
	 * The list is reloaded from the file before it replaces the center view, and it goes in
	 * without a scroll pane; repaint is called as well as validate.
	 */
	public void viewLogs( String file ){
		logList.reload( file );		
		getContentPane().remove (getContentPane().getComponentCount()-1);
		getContentPane().add(logList, BorderLayout.CENTER);
		validate();
		repaint();		
		myMenu.setViewItemsUnChecked();
		myMenu.itemLogs.setSelected(true);			
	}
	
	public void viewCalibration(){
		getContentPane().remove (getContentPane().getComponentCount()-1);
		JScrollPane tablePane = new JScrollPane(calib);
		getContentPane().add(tablePane, BorderLayout.CENTER);
		validate();	
		myMenu.setViewItemsUnChecked();
		myMenu.itemCalibration.setSelected(true);		
	}
	
	public void viewCalibrationAmperage(){
		getContentPane().remove (getContentPane().getComponentCount()-1);
		JScrollPane tablePane = new JScrollPane(calibAmperage);
		getContentPane().add(tablePane, BorderLayout.CENTER);
		validate();	
		myMenu.setViewItemsUnChecked();
		myMenu.itemCalibrationAmperage.setSelected(true);
	}
	
	/**
	 * The language file is copied before asking, so the choice is kept even if the user declines
	 * to restart. A copy failure is shown and ends the change. The dialog texts come from the
	 * bundle already loaded, so they are still in the old language.
	 */
	public void changeLanguage(JCheckBoxMenuItem itemLanguage){
		try {
			Lang.copyFile(itemLanguage.getText());			
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("lang").getString("fileSaveError") + "lang.properties",
					ResourceBundle.getBundle("lang").getString("error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("lang").getString("lngChng") + "\n" + 
        		ResourceBundle.getBundle("lang").getString("confgLost"), 
        		ResourceBundle.getBundle("lang").getString("restart"),
        	    JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION) {
			try {
				// Starts a new JVM with Windows-style paths, then exits this one so the new
				// process reads the new lang.properties; if it cannot start, this one goes on.
				Runtime.getRuntime().exec("javaw -Djava.library.path=.\\lib\\ -classpath \".\\;.\\lib\\comm.jar\" \"controller.Start\"");
				System.exit(0);
			} catch (IOException e1){}
        }
		// Reached when the user declines, or when the new process cannot start. The new language
		// then takes effect at the next start, and the menu marks the chosen item.
		myMenu.setLanguageItemsUnChecked();
		itemLanguage.setSelected(true);	
	}
	
	/**
	 * Close and Open are kept opposite for a row: true selects Close and false selects Open.
	 * getOpenClose reads only Close.
	 */
	public void setOpenClose(int row, boolean enable){
		if (enable){
			out.Close[row].setSelected(true);
			out.Open[row].setSelected(false);
		}	
		else{
			out.Close[row].setSelected(false);
			out.Open[row].setSelected(true);
		}	
	}
	
	public boolean getOpenClose(int row){
		if (out.Close[row].isSelected()) return true;
		else return false;
	}
	
	public void setBatteryF(int row, boolean enable){
		out.BattF[row].setSelected(enable);
	}
	
	public boolean getBatteryF(int row){
		if (out.BattF[row].isSelected()) return true;
		else return false;		
	}
	
	public void setSupplyF(int row, boolean enable){
		out.SuppF[row].setSelected(enable);
	}
	
	public boolean getSupplyF(int row){
		if (out.SuppF[row].isSelected()) return true;
		else return false;		
	}
	
	/**
	 * Voting choices for the row are rebuilt first, so v is checked against the new item count; if
	 * v is at or past that count, no index is set.
	 */
	public void setVoting(int row, int v){
		out.recalculateVoting(row);
		if (v < out.Vot[row].getItemCount()) out.Vot[row].setSelectedIndex(v);
	}
	
	public int getVoting(int row){
		return out.Vot[row].getSelectedIndex();
	}
	
	/**
	 * Linear search of DataModel.conversion for num; the position found is the combo index. A
	 * value not in the table maps to index 0. The byte counter holds indexes up to 127.
	 */
	private byte getIndex(int num){
		for (byte i = 0; i < DataModel.conversion.length; i++)
			if (num == DataModel.conversion[i]) return i;
		return 0;
	}
	
	/**
	 * channel[0] to channel[7] go to Chan1 to Chan8 of the row. For example, if conversion[3] is
	 * 5, a value of 5 selects index 3, and getChannel turns index 3 back into 5.
	 */
	public void setChannel(int row, int[] channel){
		out.Chan1[row].setSelectedIndex(getIndex(channel[0]));
		out.Chan2[row].setSelectedIndex(getIndex(channel[1]));		
		out.Chan3[row].setSelectedIndex(getIndex(channel[2]));
		out.Chan4[row].setSelectedIndex(getIndex(channel[3]));		
		out.Chan5[row].setSelectedIndex(getIndex(channel[4]));
		out.Chan6[row].setSelectedIndex(getIndex(channel[5]));		
		out.Chan7[row].setSelectedIndex(getIndex(channel[6]));
		out.Chan8[row].setSelectedIndex(getIndex(channel[7]));	
	}
	
	/**
	 * Each combo index is looked up in DataModel.conversion, so the result holds table values, not
	 * indexes.
	 */
	public int[] getChannel(int row){
		int[] channel = new int[8];
		channel[0] = DataModel.conversion[out.Chan1[row].getSelectedIndex()];
		channel[1] = DataModel.conversion[out.Chan2[row].getSelectedIndex()];		
		channel[2] = DataModel.conversion[out.Chan3[row].getSelectedIndex()];
		channel[3] = DataModel.conversion[out.Chan4[row].getSelectedIndex()];		
		channel[4] = DataModel.conversion[out.Chan5[row].getSelectedIndex()];
		channel[5] = DataModel.conversion[out.Chan6[row].getSelectedIndex()];		
		channel[6] = DataModel.conversion[out.Chan7[row].getSelectedIndex()];
		channel[7] = DataModel.conversion[out.Chan8[row].getSelectedIndex()];
		
		return channel;
	}
	
	/**
	 * Returns the Channel view's own Type array, not a copy, so writes by the caller change it.
	 */
	public boolean[] getChannelType( ){
		return channel.Type;
	}
	
	/**
	 * Both branches store the flag and pass it to Set_mA_mV; they differ only in the label:
	 * passive for true, active for false. type needs at least eight entries.
	 */
	public void setChannelType( boolean[] type ){
		for ( int i = 0; i < 8; i++ ){
			if (type[i]){
				calib.TypeFromDataModel[i] = type[i];
				calib.Type[i].setText( ResourceBundle.getBundle("lang").getString("calib_passive") );
				channel.Set_mA_mV(i,type[i]);
			}
			else{
				calib.TypeFromDataModel[i] = type[i];
				calib.Type[i].setText( ResourceBundle.getBundle("lang").getString("calib_active") );
				channel.Set_mA_mV(i,type[i]);
			}
		}	
	}
	
	public void setChannelTag(String[] tag){
		for (int i = 0; i < 8; i++) {		
			channel.Serial[i].setText(tag[i]);
			calib.Tag[i].setText(tag[i]);
		}
	}
	
	/**
	 * Divides each raw value by the recalculate factor of the channel's currently selected range.
	 * With a factor of 10, a raw 250 shows as 25.0, so ranges should be set before this call.
	 */
	public void setGasValue(short[] value){
		int[] range = getRange();
		for (int i = 0; i < 8; i++) {
			float tmp = (float)value[i]/recalculate[range[i]];
			calib.GasValue[i].setText(new Float(tmp).toString());
	    }	
	}
	
	public void setLifeTime(int[] lifeTime){
		for (int i = 0; i < 8; i++)
			calib.LifeTime[i].setText(String.valueOf(lifeTime[i]));
	}
	
	public String[] getChannelTag(){
		String[] tag = new String[8];		
		for (int i = 0; i < 8; i++) {		
			tag[i] = channel.Serial[i].getText();
			// Tags longer than nine characters are cut to their first ten, so a ten-character tag
			// is kept whole.
			if (tag[i].length()>9) tag[i] = tag[i].substring(0,10);		
		}
		return tag;		
	}
	
	/**
	 * An index the head combo rejects leaves that combo as it was. SetChItemsStatus still runs for
	 * every channel, including one whose index was rejected.
	 */
	public void setHead( int[] head ) {
		for (int i = 0; i < 8; i++) {
			try {
				channel.Head[i].setSelectedIndex(head[i]);
			} catch (IllegalArgumentException e){}
			channel.SetChItemsStatus( i );
		}
	}
	
	public int[] getHead( ) {
		int[] head = new int[8];		
		for (int i = 0; i < 8; i++) {
			head[i] = channel.Head[i].getSelectedIndex();
		}
		return head;
	}
	
	public void setRange(int[] range){
		for (int i = 0; i < 8; i++) {
			channel.Range[i].setSelectedIndex(range[i]);
		}
	}
	
	public int[] getRange(){
		int[] range = new int[8];
		for (int i = 0; i < 8; i++) {
			range[i] = channel.Range[i].getSelectedIndex();
		}
		return range;
	}
	
	public void setUnit(int[] unit){
		for (int i = 0; i < 8; i++) {
			channel.Dimension[i].setSelectedIndex(unit[i]);
		}
	}
	
	public int[] getUnit(){
		int[] unit = new int[8];
		for (int i = 0; i < 8; i++) {
			unit[i] = channel.Dimension[i].getSelectedIndex();
		}
		return unit;
	}
	
	public void setMeasureGas(int[] measure){
		for (int i = 0; i < 8; i++) {
			channel.MeasureGas[i].setSelectedIndex(measure[i]);
			// Labels use one-based keys: index 0 reads TXT_MEAS_GAS_1.
			calib.GasType[i].setText(ResourceBundle.getBundle("lang").getString("TXT_MEAS_GAS_" + (measure[i]+1)));
		}
	}
	
	public int[] getMeasureGas(){
		int[] measure = new int[8];
		for (int i = 0; i < 8; i++)
			measure[i] = channel.MeasureGas[i].getSelectedIndex();
		return measure;
	}
	
	public void setZeroGas(int[] zero){
		for (int i = 0; i < 8; i++) {
			channel.ZeroGas[i].setSelectedIndex(zero[i]);
			calib.ZeroGas[i].setText(ResourceBundle.getBundle("lang").getString("TXT_ZERO_GAS_" + (zero[i]+1) ));
		}	
	}
	
	public int[] getZeroGas(){
		int[] zero = new int[8];
		for (int i = 0; i < 8; i++)
			zero[i] = channel.ZeroGas[i].getSelectedIndex();
		return zero;
	}
	
	public void setSpanGas(int[] span){
		for (int i = 0; i < 8; i++) {
				channel.ReferenceGas[i].setSelectedIndex(span[i]);
				// Span labels use the same TXT_MEAS_GAS_ keys as the measured gas.
				calib.SpanGas[i].setText(ResourceBundle.getBundle("lang").getString("TXT_MEAS_GAS_" + (span[i]+1)));
		}
	}
	
	public int[] getSpanGas(){
		int[] span = new int[8];
		for (int i = 0; i < 8; i++)
			span[i] = channel.ReferenceGas[i].getSelectedIndex();
		return span;
	}
	
	/**
	 * Scales by the range array passed in, while getSpanGasValue scales by the Range combos, so a
	 * round trip gives back the same value only when range matches the current selection. The same
	 * text fills the channel and calibration fields.
	 */
	public void setSpanGasValue(int[] spanValue, int[] range){
		for (int i = 0; i < 8; i++) {
			float tmp = (float)spanValue[i]/recalculate[range[i]];
			channel.GasValue[i].setText(String.valueOf(tmp));
			calib.SpanGasValue[i].setText(String.valueOf(tmp));
		}
	}
	
	/**
	 * Reads each field as a float, caps it at the selected range item parsed as a float, scales it
	 * by the range factor and truncates toward zero. For example, with range item 10 and factor
	 * 10, text 12.5 is capped to 10 and gives 100. Text that does not parse, such as an empty
	 * field or a non-numeric range item, gives 0. Values below zero are not capped.
	 */
	public int[] getSpanGasValue(){
		int 	span[] = new int[8];
		int 	range[] = getRange();
		float 	tmp = 0;
		for (int i = 0; i < 8; i++) {
			try{
				tmp = new Float(channel.GasValue[i].getText());
				float rangeMax = new Float ((String)channel.Range[i].getSelectedItem());
				if (tmp > rangeMax){
					tmp = rangeMax;				
				}
			}
			catch(NumberFormatException e){
				tmp = 0;
			}
			span[i] = new Float(tmp*recalculate[range[i]]).intValue();
		}
		return span;
	}
	
	public void setSensorCurrent(int[] current){
		for (int i = 0; i < 8; i++) {
			channel.SensorCurrent[i].setText(String.valueOf(current[i]));		
		}
	}
	
	/**
	 * Text that is not an integer, such as 3.5 or an empty field, becomes 0.
	 */
	public int[] getSensorCurrent(){
		int 	current[] = new int[8];
		int 	tmp = 0;
			
		for (int i = 0; i < 8; i++) {
			try{
				tmp = new Integer(channel.SensorCurrent[i].getText());
			}
			catch(NumberFormatException e){
				tmp = 0;
			}
			current[i] = tmp;
		}
		
		return current;
	}
	
	/**
	 * Same scaling as setSpanGasValue, written into the alarm 1 limit fields.
	 */
	public void setLimitA1(int[] limit, int[] range){
		for (int i = 0; i < 8; i++) {
			float tmp = (float)limit[i]/recalculate[range[i]];
			channel.limit1[i].setText(String.valueOf(tmp));
		}		
	}
	
	/**
	 * Same parse, range cap, scaling and truncation as getSpanGasValue, read from the alarm 1
	 * limit fields.
	 */
	public int[] getLimitA1(){
		int 	limit[] = new int[8];
		int 	range[] = getRange();
		float 	tmp = 0;
		for (int i = 0; i < 8; i++) {
			try{
				tmp = new Float(channel.limit1[i].getText());
				float rangeMax = new Float ((String)channel.Range[i].getSelectedItem());
				if (tmp > rangeMax){
					tmp = rangeMax;				
				}
			}
			catch(NumberFormatException e){
				tmp = 0;
			}
			limit[i] = new Float(tmp*recalculate[range[i]]).intValue();
		}
		return limit;
	}
		
	public void setLimitA2(int[] limit, int[] range){
		for (int i = 0; i < 8; i++) {
			float tmp = (float)limit[i]/recalculate[range[i]];
			channel.limit2[i].setText(String.valueOf(tmp));
		}		
	}
	
	public int[] getLimitA2(){
		int 	limit[] = new int[8];
		int 	range[] = getRange();
		float 	tmp = 0;
		for (int i = 0; i < 8; i++) {	
			try{
				tmp = new Float(channel.limit2[i].getText());
				float rangeMax = new Float ((String)channel.Range[i].getSelectedItem());
				if (tmp > rangeMax){
					tmp = rangeMax;				
				}
			}
			catch(NumberFormatException e){
				tmp = 0;
			}
			limit[i] = new Float(tmp*recalculate[range[i]]).intValue();
		}
		return limit;
	}

	
	public void setAlarmDelay(int[] alarm) {
		for (int i = 0; i < 8; i++) {
			channel.AlarmD[i].setSelectedIndex(alarm[i]);		
		}
	}
	
	public int[] getAlarmDelay(){
		int[] alarm = new int[8];
		for (int i = 0; i < 8; i++) 
			alarm[i] = channel.AlarmD[i].getSelectedIndex();
		return alarm;
	}
	
	public void setAlarmHyst(int[] hyst){
		for (int i = 0; i < 8; i++) {
			channel.AlarmH[i].setSelectedIndex(hyst[i]);		
		}
	}
	
	public int[] getAlarmHyst(){
		int[] alarm = new int[8];
		for (int i = 0; i < 8; i++) 
			alarm[i] = channel.AlarmH[i].getSelectedIndex();
		return alarm;
	}
	
	public void setDZBand(int[] band){
		for (int i = 0; i < 8; i++) {
			channel.DBAZero[i].setSelectedIndex(band[i]);		
		}
	}
	
	public int[] getDZBand(){
		int[] band = new int[8];
		for (int i = 0; i < 8; i++) 
			band[i] = channel.DBAZero[i].getSelectedIndex();
		return band;
	}
	
	/**
	 * STEL and TWA limits are scaled both ways in the same way as the alarm limits.
	 */
	public void setStelLimit(int[] stel, int[] range){
		for (int i = 0; i < 8; i++) {
			float tmp = (float)stel[i]/recalculate[range[i]];
			channel.STELlimit[i].setText(String.valueOf(tmp));
		}
	}
	
	public int[] getStelLimit(){
		int 	stel[] = new int[8];
		int 	range[] = getRange();
		float 	tmp = 0;
		for (int i = 0; i < 8; i++) {
			try{
				tmp = new Float(channel.STELlimit[i].getText());
				float rangeMax = new Float ((String)channel.Range[i].getSelectedItem());
				if (tmp > rangeMax){
					tmp = rangeMax;				
				}
			}
			catch(NumberFormatException e){
				tmp = 0;
			}
			stel[i] = new Float(tmp*recalculate[range[i]]).intValue();
		}
		return stel;	
	}
	
	public void setTWALimit(int[] twa, int[] range){
		for (int i = 0; i < 8; i++) {
			float tmp = (float)twa[i]/recalculate[range[i]];
			channel.TWAlimit[i].setText(String.valueOf(tmp));
		}
	}
	
	public int[] getTWALimit(){
		int 	TWA[] = new int[8];
		int 	range[] = getRange();
		float 	tmp = 0;
		for (int i = 0; i < 8; i++) {
			try{
				tmp = new Float(channel.TWAlimit[i].getText());
				float rangeMax = new Float ((String)channel.Range[i].getSelectedItem());
				if (tmp > rangeMax){
					tmp = rangeMax;				
				}
			}
			catch(NumberFormatException e){
				tmp = 0;
			}
			TWA[i] = new Float(tmp*recalculate[range[i]]).intValue();
		}
		return TWA;
	}
	
	public void setLatchingA1( boolean[] a1 ){
		for (int i = 0; i < 8; i++) {
			channel.latching1[i].setSelected(a1[i]);
		}
	}
	
	public boolean[] getLatchingA1(){
		boolean[] a1 = new boolean[8];
		for (int i = 0; i < 8; i++) {
			a1[i] = channel.latching1[i].isSelected();
		}
		return a1;
	}
	
	public void setLatchingA2( boolean[] a2 ){
		for (int i = 0; i < 8; i++) {
			channel.latching2[i].setSelected(a2[i]);
		}
	}
	
	public boolean[] getLatchingA2(){
		boolean[] a2 = new boolean[8];
		for (int i = 0; i < 8; i++) {
			a2[i] = channel.latching2[i].isSelected();
		}
		return a2;
	}
	
	public void setActivationA1( boolean[] a2 ){
		for (int i = 0; i < 8; i++) {
			channel.activation1[i].setSelected(a2[i]);
		}
	}
	
	public boolean[] getActivationA1(){
		boolean[] a2 = new boolean[8];
		for (int i = 0; i < 8; i++) {
			a2[i] = channel.activation1[i].isSelected();
		}
		return a2;
	}
	
	public void setActivationA2( boolean[] a2 ){
		for (int i = 0; i < 8; i++) {
			channel.activation2[i].setSelected(a2[i]);
		}
	}
	
	public boolean[] getActivationA2(){
		boolean[] a2 = new boolean[8];
		for (int i = 0; i < 8; i++) {
			a2[i] = channel.activation2[i].isSelected();
		}
		return a2;
	}
	
	/**
	 * true selects rising and false selects falling; neither branch clears the other button.
	 * getRaisefallA1 reports only the rising button.
	 */
	public void setRaisefallA1( boolean[] a1 ){
		for (int i = 0; i < 8; i++) {
			if( a1[i] )
				channel.rising1[i].setSelected(true);
			else
				channel.falling1[i].setSelected(true);
		}
	}
	
	public boolean[] getRaisefallA1(){
		boolean[] a1 = new boolean[8];
		for (int i = 0; i < 8; i++) {
			a1[i] = channel.rising1[i].isSelected();
		}
		return a1;
	}
	
	public void setRaisefallA2( boolean[] a2 ){
		for (int i = 0; i < 8; i++) {
			if( a2[i] )
				channel.rising2[i].setSelected(true);
			else
				channel.falling2[i].setSelected(true);
		}
	}
	
	public boolean[] getRaisefallA2(){
		boolean[] a2 = new boolean[8];
		for (int i = 0; i < 8; i++) {
			a2[i] = channel.rising2[i].isSelected();
		}
		return a2;
	}
	
	public void setInhibited(boolean[] inhibited){
		for (int i = 0; i < 8; i++) {
			channel.inhibited[i].setSelected(inhibited[i]);
		}
	}
	
	public boolean[] getInhibited(){
		boolean inhibited[] = new boolean[8];
		for (int i = 0; i < 8; i++) {
			inhibited[i] = channel.inhibited[i].isSelected();
		}
		return inhibited;
	}
	
	public void setATEX(boolean[] ATEX){
		for (int i = 0; i < 8; i++) {
			channel.ATEX[i].setSelected(ATEX[i]);
		}
	}
	
	public boolean[] getATEX(){
		boolean ATEX[] = new boolean[8];
		for (int i = 0; i < 8; i++) {
			ATEX[i] = channel.ATEX[i].isSelected();
		}
		return ATEX;
	}
	
	/**
	 * SetChItemsStatus runs after each fitted box is set, so each row is updated from its new
	 * fitted state.
	 */
	public void setFitted(boolean[] fitted){
		for (int i = 0; i < 8; i++) {
			channel.channelFitted[i].setSelected(fitted[i]);
			channel.SetChItemsStatus( i );
		}
	}
	
	public boolean[] getFitted(){
		boolean fitted[] = new boolean[8];
		for (int i = 0; i < 8; i++) {
			fitted[i] = channel.channelFitted[i].isSelected();
		}		
		return fitted;
	}
	
	/**
	 * The check box and the board's controls are set together; enableBoard gets board number 1
	 * here and 2 in setRelayBoard2.
	 */
	public void setRelayBoard1(boolean board){
		out.RelayBoard1.setSelected(board);
		out.enableBoard(1, board);
	}
	
	public void setRelayBoard2(boolean board){
		out.RelayBoard2.setSelected(board);
		out.enableBoard(2, board);
	}
	
	public boolean getRelayBoard1(){
		return out.RelayBoard1.isSelected();
	}
	
	public boolean getRelayBoard2(){
		return out.RelayBoard2.isSelected();
	}
	
	/**
	 * Each call adds one more listener; none are replaced.
	 */
	public void setWindowListener(WindowAdapter wa){
		addWindowListener(wa);
	}
}
