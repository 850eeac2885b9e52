/*
 * Connects the main window with the shared data model and the serial device. The constructor
 * attaches a handler to each menu item, toolbar button and calibration control, and each handler
 * moves data between the form, the model, files and the serial port. Serial transfers run on
 * short-lived worker threads. The nested polling class keeps one background thread that exchanges
 * packets with the device and steps each of eight channels through a zero-gas, span-gas and accept
 * sequence. The frame and the model are shared by all these threads; most actions stop polling
 * first, and only calibration() starts it.
 */
package controller;

import data.DataModel;
import data.SerConnection;

import gui.ConnectionDialog;
import gui.IntitWindow;
import gui.MainFrame;
import gui.SettingsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Hlavni kontrolerova trida
 */
public class Start implements Constants {

    /** hlavni jedina instance view */
    protected static MainFrame view;
    
    /** file chooser */
    private JFileChooser fc;
    
    /** trida aktualizujici hodnotu plynu */
    public static class ThreadGasValue implements Runnable {
        
        /** instance */
        private static ThreadGasValue ref;
        
        /** priznak behu vlakna */
        private static volatile boolean running;
        
        /** bezici vlakno, null kdyz zadne nebezi */
        private static Thread thread;
        
        /**
         * Vraci jedinou instanci.
         * @return jedina instance tridy
         */
        public static ThreadGasValue getInstance() {
            // The instance is created lazily on the first call. startRead builds its thread from
            // ref, so ref is already set whenever a thread is started through
            // getInstance().startRead().
            if (ref == null)
                ref = new ThreadGasValue();
            return ref;
        }
        
        /**
         * Spusti vlakno nacitajici data z COM portu.
         */
        public synchronized void startRead() {
            // A thread that is still running, or still in its last sleep after stopRead, goes on
            // polling, so only one thread ever polls. The flag is set first so its loop goes on.
            running = true;
            // thread is null only when no loop exists: reading() clears it under the same lock
            // when it returns false. This check and that clearing therefore cannot interleave.
            if (thread == null) {
                thread = new Thread(ref);
                thread.start();
            }
        }
        
        /**
         * Pozastavi cteni dat z COM portu.
         */
        public synchronized void stopRead() {
            // Only clears the flag and does not wait. The loop finishes its current pass and its
            // WAIT_CALIBRATION sleep before it sees the change.
            running = false;
        }

        /**
         * Zjisti, zda ma vlakno dal bezet; kdyz ne, uvolni misto pro nove vlakno.
         */
        private synchronized boolean reading() {
            // Checked once per pass at the loop head. Clearing thread here, under the monitor
            // shared with startRead, lets the next startRead create a fresh thread.
            if (!running)
                thread = null;
            return running;
        }

        /**
         * Spustitelna cast vlakna
         */
        public void run() {
            // Each polling thread opens its own SerConnection with the port, speed and parity the
            // shared model holds when the thread starts. Changes made to those settings later take
            // effect only in a new thread.
            DataModel m;
            m = DataModel.getDataModel();
            SerConnection ser = new SerConnection(m.connectionPort, 
                    m.CON_speed, m.CON_parity);
            
            // All calibration flags for the 8 channels are cleared each time a polling thread
            // starts, so a new session never inherits acknowledgments from an earlier one.
            for (int channel = 0; channel < 8; channel++){                  // inicializace
                m.setZGManualAck(false,channel);
                m.setSGManualAck(false,channel);
                m.setMasterCal(false,channel);
                m.setAccCal(false,channel); 
                m.setManualCal(false,channel);
            }
            
            // Each pass exchanges three packets, shows the gas value, runs three per-channel
            // checks that drive the calibration steps, then sleeps. A failed exchange only sets
            // the status text; the pass continues, and the checks still run on whatever the model
            // holds.
            while (reading()) {
                int channel;
                // packet 11
                if (-1 == ser.load11Packet(m)) {
                    view.myStatusBar.setText(
                           ResourceBundle.getBundle("lang", 
                           Locale.getDefault()).getString("connectionSerError"));
                }
                // packet 6
                if (-1 == ser.load6Packet(m)) {
                    view.myStatusBar.setText(
                            ResourceBundle.getBundle("lang", 
                            Locale.getDefault()).getString("connectionSerError"));
                 }      
                // packet 7
                if (-1 == ser.save7Packet(m)) {
                    view.myStatusBar.setText(
                            ResourceBundle.getBundle("lang", 
                            Locale.getDefault()).getString("connectionSerError"));
                }      
                // The gas value is shown after all three exchanges of the pass.
                view.setGasValue(m.getGasValue());

                // E1 is reported only while the zero-gas step has been acknowledged (ZGManualAck,
                // set by the OKCancel1 button). An E1 flag outside that step shows nothing.
                for(channel = 0; channel < 8; channel++){                   // STATUS E1     
                    if((m.getCalE1(channel) == true) 
                            && (m.getZGManualAck(channel) == true)){
                        // The modal message blocks this polling thread until it is dismissed, so
                        // no packets are exchanged while it is open. The channel is shown 1-based,
                        // e.g. index 2 appears as 3.
                        JOptionPane.showMessageDialog(view, 
                            ResourceBundle.getBundle("lang", Locale.getDefault()).
                            getString("errorE1") + " " + (channel + 1),
                            ResourceBundle.getBundle("lang", Locale.getDefault()).
                            getString("error"),
                            JOptionPane.ERROR_MESSAGE);     
                        // Clearing ZGManualAck also keeps the message from repeating on the next
                        // pass, since the E1 test requires that flag.
                        m.setZGManualAck(false,channel);
                        m.setSGManualAck(false,channel);
                        m.setMasterCal(false,channel);
                        m.setAccCal(false,channel); 
                        m.setManualCal(false,channel);
                        // statusSTART START means the channel's button offers Start again. It is set
                        // together with clearing every calibration flag so the start/stop listener
                        // begins a fresh cycle.
                        m.statusSTART[channel] = START;
                        view.calib.setStartStopButton(ResourceBundle.getBundle(
                                "lang", Locale.getDefault()).getString("calib_start"),channel);
                    }

                    // The zero-gas step counts as accepted by the device only when all five
                    // conditions hold: zero gas acknowledged, no E1, span gas neither acknowledged
                    // nor accepted. The block runs on every pass while they hold, so the buttons
                    // are re-enabled and the line is printed again each time.
                    if((m.getZGacc(channel) == true)
                            && (m.getSGManualAck(channel) == false) 
                            && (m.getCalE1(channel) == false)  
                            && (m.getZGManualAck(channel) == true)
                            && (m.getAccCal(channel) == false)){  
                        // Enables the span-gas OK/Cancel button. Accept is offered at this step
                        // only for channels whose type flag is true.
                        view.calib.setOKCancel2Enabled(true,channel);
                        boolean[] tmpChannel = m.getChannelType();
                        if (tmpChannel[channel] == true){
                            view.calib.setAcceptEnabled(true,channel);
                        }
                        System.out.println("LV - Povoleni Accept pro ZG calibration.");
                    }
                }
                  
                for(channel = 0; channel < 8; channel++){                   // STATUS E2
                    // Mirrors the E1 check for the span-gas step and is gated on SGManualAck,
                    // which the OKCancel2 button sets. Unlike E1, the message carries no channel
                    // number.
                    if((m.getCalE2(channel) == true) 
                            && (m.getSGManualAck(channel) == true)){
                        JOptionPane.showMessageDialog(view, 
                            ResourceBundle.getBundle("lang", Locale.getDefault()).
                            getString("errorE2"),
                            ResourceBundle.getBundle("lang", Locale.getDefault()).
                            getString("error"),
                            JOptionPane.ERROR_MESSAGE);     
                        m.setZGManualAck(false,channel);
                        m.setSGManualAck(false,channel);
                        m.setMasterCal(false,channel);
                        m.setAccCal(false,channel); 
                        m.setManualCal(false,channel);
                        m.statusSTART[channel] = START;
                        // vypnuti Accept pri calibration failure
                        view.calib.setAcceptEnabled(false,channel);
                        view.calib.setStartStopButton(ResourceBundle.getBundle("lang", Locale.getDefault()).getString("calib_start"),channel);
                    }
                    // povoleni Saveas Master a Accept podle inicializace
                    if((m.getSGacc(channel) == true) 
                            && (m.getCalE2(channel) == false)
                            && (m.getAccCal(channel) == false) 
                            && (m.getManualCal(channel) == true)){
                        // Once the span-gas result is accepted, and while manual calibration is on
                        // and Accept has not been pressed, Accept is enabled for every channel
                        // type. Save as master follows the channel type flag.
                        view.calib.setAcceptEnabled(true,channel);
                        boolean tmpChannel[]  = m.getChannelType();
                        if (tmpChannel[channel] == true) {      // povoleni Save as master jen podle typu kanalu
                            view.calib.setSaveAsMasterEnabled(true,channel);
                        }
                        else {
                            view.calib.setSaveAsMasterEnabled(false,channel);
                        }
                    }  
                }

                // AccCal is set by the Accept button. Success is reported only once the device's
                // ZGacc flag has dropped; until then this check finds nothing, pass after pass.
                for(channel = 0; channel < 8; channel++){                   // STATUS CALIBRATIONS ACKNOWLEDGMENT
                    if((m.getAccCal(channel) == true) && (m.getZGacc(channel) == false)){
                        m.setZGManualAck(false,channel);
                        m.setSGManualAck(false,channel);
                        m.setMasterCal(false,channel);
                        m.setAccCal(false,channel);
                        m.setManualCal(false,channel);
                        m.statusSTART[channel] = START;
                        // The flags are cleared before the modal message. The check is therefore
                        // false on the next pass even though the dialog holds this thread.
                        JOptionPane.showMessageDialog(view, 
                                ResourceBundle.getBundle("lang", Locale.getDefault()).
                                getString("successMsg"),
                                ResourceBundle.getBundle("lang", Locale.getDefault()).
                                getString("success"),
                                JOptionPane.INFORMATION_MESSAGE);                                
                        // zruseni zatrzeni a vypnuti save as master po Accept                              
                        view.calib.setSaveAsMasterChecked(false,channel);
                        // Save as master is unchecked and disabled after success, so the next
                        // cycle starts without a master save selected.
                        view.calib.setSaveAsMasterEnabled(false,channel);
                        // The life time is refreshed from the model after a completed calibration.
                        view.setLifeTime(DataModel.getDataModel().getLifeTime());
                        view.calib.setStartStopButton(ResourceBundle.getBundle("lang", Locale.getDefault()).getString("calib_start"),channel);                        
                    }
                }
                // An interrupt during the sleep is swallowed; the loop ends only through the
                // running flag.
                try {
                    Thread.sleep(WAIT_CALIBRATION);
                } catch (InterruptedException e) {}
            }
            // Sets this thread's interrupt flag just before run returns.
            Thread.currentThread().interrupt(); 
        }       
    }
    
    /**
     * Ukladani dat zvoleneho konektoru do souboru.
     */
    private void saveToFile() {
        // Polling is stopped first, so the loop is not working on the model while the model is
        // filled from the form and written out.
        ThreadGasValue.getInstance().stopRead();
        int returnVal = fc.showDialog(view, 
                ResourceBundle.getBundle("lang", Locale.getDefault()).getString("save"));
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            String name = file.getAbsolutePath();
            
            // The extension check is case-sensitive: "cfg" becomes "cfg.dat", "cfg.dat" stays as
            // it is, and "cfg.DAT" becomes "cfg.DAT.dat".
            if (!name.endsWith(".dat"))
                name = name + ".dat";
            
            // Starts as APPROVE_OPTION, which is 0, so a new file is saved without asking.
            // JOptionPane.YES_OPTION is also 0, so Yes in the confirm dialog passes the same test
            // below.
            int result = JFileChooser.APPROVE_OPTION;
            
            if (new File(name).exists())
                result = JOptionPane.showConfirmDialog(view, 
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("replExFile"), 
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("confSW"),
                        JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
                        
            System.out.println(result);
            // No, or closing the confirm dialog, takes the else branch and reopens the chooser by
            // recursion. Each nested call stops polling again and clears the selection on exit.
            if (result == JFileChooser.APPROVE_OPTION) {
                // Form values are copied into the model only after the target is confirmed; then
                // the model writes the file, and -1 marks a failed save.
                ViewToModel(DataModel.getDataModel());
                if (-1 == DataModel.getDataModel().saveToFile(name)) {
                    JOptionPane.showMessageDialog(view, 
                            ResourceBundle.getBundle("lang", Locale.getDefault()).
                            getString("fileSaveError") 
                            + file.getAbsolutePath(),
                            ResourceBundle.getBundle("lang", Locale.getDefault()).
                            getString("error"),
                            JOptionPane.ERROR_MESSAGE);                
                }
            } else {
                saveToFile();                
            }
        }
        // Clearing the selection keeps the next chooser from pre-filling this name. The single
        // chooser instance keeps its current directory between calls.
        fc.setSelectedFile(null);
    }
    
    /**
     * Nacita data konektoru ze souboru.
     */
    private void openFromFile() {        
        // Polling stops before the model is overwritten from disk.
        ThreadGasValue.getInstance().stopRead();
        int returnVal = fc.showDialog(view, 
                ResourceBundle.getBundle("lang", Locale.getDefault()).getString("open"));
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            DataModel model = DataModel.getDataModel();
            // On success, the whole model is pushed into the form and the channel panel then
            // re-checks its channels. On failure the form is left unchanged.
            if (-1 == model.loadFromFile(file.getAbsolutePath())) {
                JOptionPane.showMessageDialog(view, 
                        ResourceBundle.getBundle("lang", Locale.getDefault()).
                        getString("fileLoadError") 
                        + file.getAbsolutePath(),
                        ResourceBundle.getBundle("lang", Locale.getDefault()).
                        getString("error"),
                        JOptionPane.ERROR_MESSAGE);
            } else {
                ModelToView(model);
                view.channel.checkChannels();
            }
        }
        fc.setSelectedFile(null);
    }
    
    /**
     * Posle data konektoru seriove brance.
     */
    private void send() {
        // Form values go into the model on the calling thread before the worker starts, so the
        // worker writes what the form held at the click.
        ThreadGasValue.getInstance().stopRead();
        DataModel m = DataModel.getDataModel();
        m.password = true;
        ViewToModel(m);
        // The serial write runs on its own thread, so the window stays responsive. The status bar
        // and the result dialog are updated from that thread.
        Runnable threadWrite = new Runnable() {
            public void run() {
                DataModel m = DataModel.getDataModel();
                SerConnection ser = new SerConnection(DataModel.getDataModel().connectionPort, 
                        DataModel.getDataModel().CON_speed, DataModel.getDataModel().CON_parity);
                view.myStatusBar.setText(
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionWriting"));
                // saveData returns 0 on success; any other value is reported as a serial error.
                if (ser.saveData(m) != 0) {
                    view.myStatusBar.setText(
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionSerError"));
                    JOptionPane.showMessageDialog(view, 
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionSerError"),
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("error"),
                        JOptionPane.ERROR_MESSAGE);
                } else {
                    view.myStatusBar.setText(
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionWritingFinished"));
                    JOptionPane.showMessageDialog(view, 
                            ResourceBundle.getBundle("lang", Locale.getDefault()).getString("sucDwl"), 
                            "", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        };
        new Thread(threadWrite).start();
    }
    
    /**
     * Nacita data z konektoru seriove brance.
     */
    private void receive() {
        // Unlike send, nothing is copied from the form. The model is filled from the device and
        // copied into the form only on success.
        ThreadGasValue.getInstance().stopRead();
        DataModel.getDataModel().password = true;
        Runnable threadRead = new Runnable() {
            public void run() {
                DataModel m;
                m = DataModel.getDataModel();
                SerConnection ser = new SerConnection(m.connectionPort, 
                        m.CON_speed, m.CON_parity);
                view.myStatusBar.setText(
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionReading"));
                if (ser.loadData(m) != 0) {
                    view.myStatusBar.setText(
                            ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionSerError"));
                    JOptionPane.showMessageDialog(view, 
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionSerError"),
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("error"),
                        JOptionPane.ERROR_MESSAGE);
                } else {
                    view.myStatusBar.setText(
                            ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionReadingFinished"));
                    JOptionPane.showMessageDialog(view, 
                            ResourceBundle.getBundle("lang", Locale.getDefault()).getString("sucUpl"), 
                            "", JOptionPane.INFORMATION_MESSAGE);
                    // The form is refreshed on the worker thread, after the success dialog has
                    // been dismissed.
                    ModelToView(m);
                    view.channel.checkChannels();
                }
            }
        };
        new Thread(threadRead).start();
    }
    
    /**
     * Vyhleda zarizeni na seriove brance a zjisti o nem informace.
     */
    private void setSerPort() {
        // Polling stops. The worker then overwrites the address, parity and speed in the model
        // with fixed constants before opening the port with them.
        ThreadGasValue.getInstance().stopRead();
        DataModel m = DataModel.getDataModel();
        m.password = true;
        Runnable threadWrite = new Runnable() {
            public void run() {
                DataModel m = DataModel.getDataModel();
                m.CON_adr = C_RTUAddress;
                m.CON_parity = C_RS485_USB_parity;
                m.CON_speed = C_RS485_USB_speed;
                SerConnection ser = new SerConnection(m.connectionPort, 
                        m.CON_speed, m.CON_parity);
                view.myStatusBar.setText(ResourceBundle.getBundle("lang", 
                        Locale.getDefault()).getString("portRcgnt") + "..");
                // SearchConnection returns 0 when the device is found. The status text is the same
                // finished message either way; only the dialog differs.
                if (ser.SearchConnection(m) != 0) {
                    view.myStatusBar.setText(ResourceBundle.getBundle("lang", 
                            Locale.getDefault()).getString("portRcgntFin"));
                    JOptionPane.showMessageDialog(view, 
                            ResourceBundle.getBundle("lang", Locale.getDefault()).
                            getString("ggxlNotFound"),
                            ResourceBundle.getBundle("lang", Locale.getDefault()).
                            getString("error"),
                            JOptionPane.ERROR_MESSAGE);
                } else {
                    view.myStatusBar.setText(ResourceBundle.getBundle("lang", 
                            Locale.getDefault()).getString("portRcgntFin"));
                    JOptionPane.showMessageDialog(view, 
                            ResourceBundle.getBundle("lang", Locale.getDefault()).
                            getString("ggxlFoundOn") + " " 
                            + m.connectionPort + ".",
                            "", JOptionPane.INFORMATION_MESSAGE);
                    // The connection properties file is written only after the device has been
                    // found.
                    m.saveComPropertiesToFile();
                }
            }
        };
        new Thread(threadWrite).start();
    }
    
    /**
     * Spusti dialog pro kalibraci.
     */
    private void calibration() {
        // Unlike the other view switches, this does not stop polling. The worker loads all device
        // data, pushes it into the form, and then starts or re-arms the polling thread that drives
        // the calibration steps.
        DataModel m;
        m = DataModel.getDataModel();
        m.password = true;
        // Receive and Send stay disabled while the calibration view is active. The channel,
        // outputs and logs actions turn them back on.
        view.myToolBar.setEnableReceiveSend(false);
        Runnable threadWrite = new Runnable() {
            public void run() {
                SerConnection ser = new SerConnection(DataModel.getDataModel().connectionPort, 
                        DataModel.getDataModel().CON_speed, DataModel.getDataModel().CON_parity);
                // A failed load is reported, but the form is still refreshed and polling still
                // started with whatever the model holds.
                if (ser.loadData(DataModel.getDataModel()) != 0) {
                    view.myStatusBar.setText(
                            ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionSerError"));
                    JOptionPane.showMessageDialog(view, 
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionSerError"),
                        ResourceBundle.getBundle("lang", Locale.getDefault()).getString("error"),
                        JOptionPane.ERROR_MESSAGE);                  
                }
                ModelToView(DataModel.getDataModel());  
                view.calib.repaint();
                ThreadGasValue.getInstance().startRead();
            }
        };
        new Thread(threadWrite).start();
        // The calibration view is shown right after the worker starts, so it can appear before the
        // device data has arrived.
        view.viewCalibration();
        view.myStatusBar.setText(
                ResourceBundle.getBundle("lang", Locale.getDefault()).getString("ok"));
    }

    /**
     * Spusti dialog pro kalibraci Amperage.
     */
    private void calibrationAmperage() {
        // Polling stops here, but Receive and Send are left as they were.
        ThreadGasValue.getInstance().stopRead();
        view.viewCalibrationAmperage();
        view.myStatusBar.setText(
                ResourceBundle.getBundle("lang", Locale.getDefault()).getString("ok"));
    }
    
    /**
     * Inicializace vsech posluchacu.
     */
    public Start() {
        // The frame is built first because every listener below is attached to its menu, toolbar
        // and panels. A menu item and a toolbar button for the same action call one shared method
        // or have identical bodies.
        view = new MainFrame();
        
        // help o aplikaci
        view.myMenu.setHelpAboutListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The message type is ERROR_MESSAGE, but the explicit icon replaces the standard
                // one. The icon is loaded by a path relative to this class's package.
                JOptionPane.showMessageDialog(view, 
                        "GasGard XL, Configuration Software" + '\n' +
                        "\u00A9Sample Devices Ltd 2010" + '\n' +
                        "Version: " + VERSION,
                        ResourceBundle.getBundle("lang", 
                        Locale.getDefault()).getString("about"),
                        JOptionPane.ERROR_MESSAGE,
                        new ImageIcon(Start.class.getResource("../images/logo.jpg")));
            }});
        
        // inicializace file chooseru
        fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.addChoosableFileFilter(new DataFileFilter());
        // Only files can be chosen. The all-files filter is removed, so the data file filter is
        // the only choice offered.
        fc.setAcceptAllFileFilterUsed(false);
        
        // Help
        view.myMenu.setHelpListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Starts an external help viewer. A failure to start it is only printed to
                    // standard error.
                    Runtime.getRuntime().exec("winhlp32.exe help//GASGARD XL - CONFIGURATION SW.HLP");
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }});   
        
        // Exit
        view.myMenu.setFileExitListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The polling flag is cleared before the JVM ends.
                ThreadGasValue.getInstance().stopRead();
                System.exit(0);
            }
        });
        
        //View
        view.myMenu.setViewStatusBarListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The menu item's own checked state decides visibility, so the item and the bar
                // stay in step.
                view.myStatusBar.setVisible(((JCheckBoxMenuItem)e.getSource()).getState());
            }
        });
        view.myMenu.setViewToolBarListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                view.myToolBar.setVisible(((JCheckBoxMenuItem)e.getSource()).getState());
            }
        });
        view.myMenu.setViewChannelsListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Switching to this view stops polling and re-enables Receive and Send, which
                // calibration disabled. The toolbar handler below repeats the same steps.
                ThreadGasValue.getInstance().stopRead();
                view.myToolBar.setEnableReceiveSend(true);
                view.viewChannel();
                view.myStatusBar.setText(
                        ResourceBundle.getBundle("lang", 
                        Locale.getDefault()).getString("ok"));
            }
        });
        view.myToolBar.setChannelsListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ThreadGasValue.getInstance().stopRead();
                view.myToolBar.setEnableReceiveSend(true);
                view.viewChannel();
                view.myStatusBar.setText(
                        ResourceBundle.getBundle("lang", 
                        Locale.getDefault()).getString("ok"));
            }
        });       
        view.myMenu.setViewOutputsListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ThreadGasValue.getInstance().stopRead();
                view.myToolBar.setEnableReceiveSend(true);
                view.viewOutputs();
                view.myStatusBar.setText(
                        ResourceBundle.getBundle("lang", 
                        Locale.getDefault()).getString("ok"));
            }
        });
        view.myToolBar.setOutputsListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ThreadGasValue.getInstance().stopRead();
                view.myToolBar.setEnableReceiveSend(true);
                view.viewOutputs();
                view.myStatusBar.setText(
                        ResourceBundle.getBundle("lang", 
                        Locale.getDefault()).getString("ok"));
            }
        });
        view.myMenu.setViewCalibrationListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               calibration();
            }
        });
        view.myMenu.setViewCalibrationAmperageListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calibrationAmperage();
            }
        });
        view.myToolBar.setCalibrationListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calibration();
            }
        });
        view.myToolBar.setCalibrationAmperageListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calibrationAmperage();
            }
        });
        view.myMenu.setViewLogsListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Polling stops, and the four formats are built once per click. The US variants
                // put the month first, and the second pair uses dashes in the time so the text can
                // form part of a file name.
                ThreadGasValue.getInstance().stopRead();
                view.myToolBar.setEnableReceiveSend(true);
                final DateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                final DateFormat DATE_FORMAT_US = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
                final DateFormat DATE_FORMAT2 = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss");
                final DateFormat DATE_FORMAT2_US = new SimpleDateFormat("MM-dd-yyyy HH-mm-ss");
                DataModel.getDataModel().password = true;
                Runnable threadRead = new Runnable() {
                    public void run() {
                        DataModel m;
                        m = DataModel.getDataModel();
                        SerConnection ser = new SerConnection(m.connectionPort, 
                                m.CON_speed, m.CON_parity);
                        view.myStatusBar.setText(
                                ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionReading"));
                        //cteni % do status baru
                        Runnable threadProgress = new Runnable() {
                            public void run() {
                                try {
                                    System.out.println(DataModel.PROGRESS);
                                    // Updates the status bar every 500 ms until PROGRESS reaches
                                    // 97 or the read ends and interrupts this thread.
                                    while(DataModel.PROGRESS < 97){
                                        Thread.sleep(500);
                                        view.myStatusBar.setText(ResourceBundle.getBundle(
                                                "lang", Locale.getDefault()).
                                                getString("connectionReading") + " " 
                                                + DataModel.PROGRESS + " %" );
                                    }
                                } catch (InterruptedException e) {}
                                Thread.currentThread().interrupt();
                            }
                        };
                        // The progress thread polls the shared DataModel.PROGRESS value while
                        // loadLogData blocks this worker thread.
                        Thread progress = new Thread(threadProgress);
                        progress.start();
                        int result = ser.loadLogData(m);
                        // The progress thread is interrupted and joined before the result is
                        // shown, so none of its late updates can overwrite the finished or error
                        // text.
                        progress.interrupt();
                        try {
                            progress.join();
                        } catch (InterruptedException e) {}
                        // -1 marks a failed read; any other value is treated as success.
                        if (-1 == result) 
                        {
                            view.myStatusBar.setText(
                                    ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionSerError"));
                            JOptionPane.showMessageDialog(view, 
                            ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionSerError"),
                            ResourceBundle.getBundle("lang", Locale.getDefault()).getString("error"),
                            JOptionPane.ERROR_MESSAGE);             
                        } else {
                            view.myStatusBar.setText(
                                    ResourceBundle.getBundle("lang", Locale.getDefault()).getString("connectionReadingFinished"));
                            
                            String file;
                            
                            // swType selects the US date order. The name has the form "events
                            // archive dd-MM-yyyy HH-mm-ss.dat", or month first, and sits in the
                            // events archive folder relative to the working directory.
                            if (DataModel.getDataModel().swType) {
                                file = "events archive\\" + "events archive " + DATE_FORMAT2_US.format( 
                                        new Date() ) + ".dat";
                            }
                            else {
                                file = "events archive\\" + "events archive " + DATE_FORMAT2.format( 
                                        new Date() ) + ".dat";
                            }
                            
                            // The writer uses the Unicode charset (UTF-16 with a byte-order mark),
                            // and false truncates any existing file. Both streams are closed when
                            // the block ends, including on error.
                            try (FileOutputStream fos = new FileOutputStream(file, false);
                                    Writer out = new OutputStreamWriter(fos, "Unicode")) {
                                // Each map entry becomes one line: its key is formatted as the
                                // time stamp, and its value is cast to an Integer code.
                                Map map = m.getLog();
                                
                                Iterator it = map.keySet().iterator();
                                while(it.hasNext()) 
                                {
                                    Object obj = it.next();                   //key
                                    int errNum = (Integer) map.get(obj);    //value
                                    String logWord1;
                                    String logWord2;
                                    try {
                                        // The code packs two message keys: the low byte selects
                                        // ls<n> and bits 8 to 15 select le<n>. For example, 0x0305
                                        // gives ls5 and le3.
                                        logWord1 = ResourceBundle.getBundle("lang", Locale.getDefault()).getString("ls" + (errNum & 0x00FF));
                                         logWord2 = ResourceBundle.getBundle("lang", Locale.getDefault()).getString("le" + ((errNum & 0xff00) >> 8));
                                    }
                                    catch(MissingResourceException ie){// kdyz chybi "ls" nebo "le" hodnota
                                        // If either key is missing, both texts are blank, even
                                        // when the first one was found.
                                        logWord1 = "";
                                        logWord2 = "";
                                    }
                                        
                                        String oneLine;
                                        // US format datumu pri swType
                                      	if (DataModel.getDataModel().swType)
                                      		oneLine = DATE_FORMAT_US.format(obj) + " \t" + logWord1 + " \t";
                                      	else 
                                      		oneLine = DATE_FORMAT.format(obj) + " \t" + logWord1 + " \t";
                                      	
                                        // Extra tabs align the second text. A first text shorter
                                        // than 13 characters gets two, one of 13 to 25 gets one,
                                        // and 26 or more gets none; e.g. a 10-character text gets
                                        // two and a 20-character text gets one.
                                        if (logWord1.length() < 13)
                                          	oneLine = oneLine + "\t";      
                                           										
                                        if (logWord1.length() < 26)					    
                                          	oneLine = oneLine + "\t"; 									

                                     
                                  	// Every line ends with CR LF, whatever the platform.
                                  	oneLine = oneLine + " " + logWord2 + "\r\n";                                        
                                        
                                    out.write(oneLine);
                                }
                            } 
                            catch (IOException e) {
                                // the archive is not shown when it could not be written whole
                                JOptionPane.showMessageDialog(view, 
                                        ResourceBundle.getBundle("lang", Locale.getDefault()).
                                        getString("fileSaveError") + file,
                                        ResourceBundle.getBundle("lang", Locale.getDefault()).
                                        getString("error"),
                                        JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                            // The viewer receives the file path only after every entry has been
                            // written.
                            view.viewLogs(file); 
                            view.myStatusBar.setText(
                                    ResourceBundle.getBundle("lang", Locale.getDefault()).getString("ok"));
                        }
                    }
                };
                new Thread(threadRead).start();          
            }});
        
        // Settings
        view.myMenu.setSettingsConnectionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {  
                // Polling stops before the dialog opens. The dialog gets the port list that
                // SerConnection returns at this moment.
                ThreadGasValue.getInstance().stopRead();
                new ConnectionDialog(view, ResourceBundle.getBundle("lang", 
                        Locale.getDefault()).getString("connectionTitle"),
                        SerConnection.getPorts());
            }
        });
        view.myMenu.setSettingsServiceListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ThreadGasValue.getInstance().stopRead();
                new SettingsDialog(view, ResourceBundle.getBundle("lang", 
                        Locale.getDefault()).getString("settingstitle"));
            }
        });
        view.myMenu.setSettingsLanguageListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {    
                // The clicked language item is passed to the frame, and the status text is set
                // after the change.
                view.changeLanguage((JCheckBoxMenuItem)e.getSource());
                view.myStatusBar.setText(
                    ResourceBundle.getBundle("lang", 
                    Locale.getDefault()).getString("ok"));
            }
        });            
        
        // File - Receive
        view.myMenu.setFileReceiveListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                receive();
                // repaint runs as soon as receive() returns, before its worker has read anything.
                // The form is refreshed again by ModelToView when the read succeeds.
                view.repaint();
            }
        });     
        view.myToolBar.setReceiveListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                receive();
                view.repaint();
            }
        }); 
        
        // File - Send
        view.myMenu.setFileSendListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                send();
            }
        });
        view.myToolBar.setSendListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                send();
            }
        });
        
        // File - open
        view.myMenu.setFileOpenListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openFromFile();
            }
        });
        view.myToolBar.setOpenFileListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openFromFile();
            }
        });
        
        // File - Save
        view.myMenu.setFileSaveListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Save and Save as behave the same way: both always open the chooser.
                saveToFile();                
            }
        });
        
        // File - Save as
        view.myMenu.setFileSaveAsListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveToFile();
            }
        });
        view.myToolBar.setSaveFileListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveToFile();                
            }
        }); 
        
        // spojeni
        view.myToolBar.setConnectListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSerPort();
            }
        }); 
        
        //Calibration
        view.calib.setStartStopListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DataModel m = DataModel.getDataModel();
                // Each calibration control carries its channel index, 0 to 7, as its action
                // command, which is parsed here.
                int channel =  new Integer(e.getActionCommand());
                // OkCancel1 is set to 1 on every press, whichever branch follows; the OKCancel1
                // button sets it back to 0.
                m.OkCancel1[channel] = 1;
                // statusSTART START means the button offers Start: pressing it starts manual
                // calibration and relabels the button Cancel. Otherwise this acts as Cancel and
                // resets every button and flag of the channel.
                if(m.statusSTART[channel] == START){
                    view.calib.setStartStopButton(ResourceBundle.getBundle("lang", Locale.getDefault()).getString("calib_Cancel"),channel);
                    m.statusSTART[channel] = CANCEL;
                    m.setManualCal(true,channel);
                }
                else{
                    view.calib.setStartStopButton(ResourceBundle.getBundle("lang", Locale.getDefault()).getString("calib_start"),channel);
                    m.statusSTART[channel] = START;
                    m.setManualCal(false,channel);
                    // vypnuti a reset vsech parametru pokud je stisknuto cancel
                    view.calib.setOKCancel1Enabled(false,channel);
                    view.calib.setOKCancel2Enabled(false,channel);
                    view.calib.setSaveAsMasterEnabled(false,channel);
                    view.calib.setSaveAsMasterChecked(false,channel);
                    view.calib.setAcceptEnabled(false,channel);
                    m.setZGManualAck(false,channel);
                    m.setSGManualAck(false,channel);
                    m.setMasterCal(false,channel);
                    m.setAccCal(false,channel); 
                    m.setManualCal(false,channel);
                }
                // After either branch, the first OK/Cancel button is enabled exactly when manual
                // calibration is on, i.e. only after Start.
                if(m.getManualCal(channel) == true){
                    view.calib.setOKCancel1Enabled(true,channel); 
                }
                else{
                    view.calib.setOKCancel1Enabled(false,channel);
                }
            }
        });
        
        // Calibration OKCancel1
        view.calib.setOKCancel1Listener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int channel =  new Integer(e.getActionCommand());
                // Confirms the zero-gas step. The start/stop button keeps its Cancel label, and
                // this button is disabled so it cannot be pressed twice. ZGManualAck is the flag
                // the polling loop's E1 and zero-gas checks wait for.
                view.calib.setStartStopButton(ResourceBundle.getBundle("lang", Locale.getDefault()).getString("calib_Cancel"),channel);
                DataModel.getDataModel().OkCancel1[channel] = 0;
                view.calib.setOKCancel1Enabled(false,channel);
                DataModel.getDataModel().setZGManualAck(true, channel);                 // nyni zapne LV "cekani na odpovid"                                        
            }
        });
        
        // Calibration OKCancel2
        view.calib.setOKCancel2Listener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int channel =  new Integer(e.getActionCommand());
                // Confirms the span-gas step. Accept stays disabled until the polling loop sees
                // SGacc and re-enables it, and SGManualAck gates the E2 check.
                DataModel.getDataModel().OkCancel2[channel] = 0;
                view.calib.setOKCancel2Enabled(false,channel);
                view.calib.setAcceptEnabled(false,channel); //pro SG kalibraci
                System.out.println("LV-Disablovani Accept buttonu.");
                DataModel.getDataModel().setSGManualAck(true, channel);                 // nyni zapne LV "cekani na odpovid"               
            }
        });
        
        // Calibration SaveasMaster
        view.calib.setSaveAsMasterListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                int channel =  new Integer(((JCheckBox)e.getSource()).getActionCommand());
                // SaveMaster flips on every item event without reading the box's checked state.
                // From 1 it goes to 0 and turns master calibration on; from any other value it
                // goes to 1 and turns it off.
                if ((DataModel.getDataModel().SaveMaster[channel]) == 1){
                    DataModel.getDataModel().SaveMaster[channel] = 0;
                    DataModel.getDataModel().setMasterCal(true, channel);
                }
                else{
                    DataModel.getDataModel().SaveMaster[channel] = 1;
                    DataModel.getDataModel().setMasterCal(false, channel);
                }
            }
        });
        
        //Calibration Accept
        view.calib.setAcceptListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int channel =  new Integer(e.getActionCommand());
                // Only AccCal is set here. Success is reported by the polling loop once the device
                // clears ZGacc, and every calibration button of the channel stays disabled until
                // then.
                DataModel.getDataModel().setAccCal(true, channel);                
                view.calib.setAcceptEnabled(false, channel);
                view.calib.setSaveAsMasterEnabled(false, channel);
                view.calib.setOKCancel1Enabled(false,channel);
                view.calib.setOKCancel2Enabled(false,channel);
            }
        });
        
        //Focus Listener na okno konektoru
        view.channel.setFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }
            
            public void focusLost(FocusEvent e) {
                // The channel panel's values are checked each time it loses focus.
                view.channel.checkValues();
            }
        });
   }
    
    /**
     * Nahraje instanci modelu do view.
     * @param model instance datoveho modelu
     */
    private void ModelToView(DataModel model) {
        // All view updates run between LockParameters and UnlockParameters. The per-item values
        // are copied for indices 2 to 19, which is 18 entries each.
        model.LockParameters();
        for (int i=2;i<20;i++) {
            view.setOpenClose(i, model.getOpenClose(i));
            view.setSupplyF(i, model.getSuppF(i));
            view.setBatteryF(i, model.getBattF(i));
            view.setChannel(i, model.getChannel(i));
            view.setVoting(i, model.getVoting(i));
        }
        view.setChannelType(model.getChannelType());
        view.setChannelTag(model.getChannelTag());
        view.setGasValue(model.getGasValue());
        view.setLifeTime(model.getLifeTime());
        view.setHead(model.getHead());
        view.setRange(model.getRange());
        view.setUnit(model.getUnit());
        view.setMeasureGas(model.getMeasureGas());
        view.setZeroGas(model.getZeroGas());
        view.setSpanGas(model.getSpanGas());
        view.setSensorCurrent(model.getSensorCurrent());
        // The limits and the span gas value are passed together with the range, so the view
        // receives the range alongside each of them.
        view.setLimitA1(model.getLimitA1(), model.getRange());
        view.setLimitA2(model.getLimitA2(), model.getRange());
        view.setAlarmDelay(model.getAlarmDelay());
        view.setAlarmHyst(model.getAlarmHyst());
        view.setDZBand(model.getDZBand());
        view.setStelLimit(model.getStelLimit(),model.getRange());
        view.setTWALimit(model.getTWALimit(),model.getRange());
        view.setLatchingA1(model.getLatchingA1());
        view.setLatchingA2(model.getLatchingA2());
        view.setActivationA1(model.getActivationA1());
        view.setActivationA2(model.getActivationA2());
        view.setRaisefallA1(model.getRaisefallA1());
        view.setRaisefallA2(model.getRaisefallA2());
        view.setInhibited(model.getInhib());
        view.setATEX(model.getATEX());
        view.setFitted(model.getFitted());
        view.setRelayBoard1(model.getRelayBoard1());
        view.setRelayBoard2(model.getRelayBoard2());
        view.setSpanGasValue(model.getSpanGasValue(), model.getRange());
        model.UnlockParameters();
    }
    
    /**
     * Nahraje data z view do datove instance.
     * @param model instance datoveho modelu
     */
    private void ViewToModel(DataModel model) {
        // Mirrors ModelToView over the same indices, 2 to 19, but without locking. The gas value
        // and the life time are only copied from model to view, never back.
        for (int i=2;i<20;i++) {
            model.setOpenClose(i, view.getOpenClose(i));
            model.setSuppF(i, view.getSupplyF(i));
            model.setBattF(i, view.getBatteryF(i));
            model.setChannel(i, view.getChannel(i));
            model.setVoting(i, view.getVoting(i));
        }
        model.setChannelType(view.getChannelType());
        model.setChannelTag(view.getChannelTag());
        model.setHead(view.getHead());
        model.setRange(view.getRange());
        model.setUnit(view.getUnit());
        model.setMeasureGas(view.getMeasureGas());
        model.setZeroGas(view.getZeroGas());
        model.setSpanGas(view.getSpanGas());
        model.setSensorCurrent(view.getSensorCurrent());
        model.setLimitA1(view.getLimitA1());
        model.setLimitA2(view.getLimitA2());
        model.setAlarmDelay(view.getAlarmDelay());
        model.setAlarmHyst(view.getAlarmHyst());
        model.setDZBand(view.getDZBand());
        model.setStelLimit(view.getStelLimit());
        model.setTWALimit(view.getTWALimit());
        model.setLatchingA1(view.getLatchingA1());
        model.setLatchingA2(view.getLatchingA2());
        model.setActivationA1(view.getActivationA1());
        model.setActivationA2(view.getActivationA2());
        model.setRaisefallA1(view.getRaisefallA1());
        model.setRaisefallA2(view.getRaisefallA2());
        model.setInhib(view.getInhibited());
        model.setATEX(view.getATEX());
        model.setFitted(view.getFitted());
        model.setRelayBoard1(view.getRelayBoard1());
        model.setRelayBoard2(view.getRelayBoard2());
        model.setSpanGasValue(view.getSpanGasValue());
    }
    
    /**
     * Hlavni funkce spinajici model a view.
     * @param args argumenty z prikazove radky
     */
    public static void main(String[] args) {
        // The splash window is created on the main thread, while the frame is built later on the
        // event thread. disposeIW runs as soon as invokeLater returns, which may be before the
        // frame exists.
        IntitWindow iw = new IntitWindow();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Start();
            }
        });
        iw.disposeIW();
    }
}
