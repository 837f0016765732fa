/*
 * Builds a Swing uninstaller window. The constructor fixes the static install directory by OS (a
 * registry value on Windows, "." on macOS, the first argument plus a separator elsewhere). It then
 * loads language and settings defaults from the classpath and lets customize.sets in that
 * directory replace the settings. Only after that does it run jbInit, whose icon and title lookups
 * need those settings, and jbInit lists one checkbox per non-empty uninst_ file in the directory.
 * Uninstall swaps the list for the progress panel and starts uninstallprocess, whose active flag
 * then blocks closing.
 */
package belvadex;

import QuadeFen.QuadeFen_2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import tool.UnicodeProperties;

public class Frame1 extends JFrame {
	JButton butNext = new JButton();
	JButton butUninstall = new JButton();
	JButton butQuit = new JButton();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JPanel panCenter = new JPanel();
	ImagePanel imgTop;
	JPanel panTopImage = new JPanel();
	JTextPane txtMsg = new JTextPane();
	JProgressBar pbarUninstall = new JProgressBar();
	JLabel labComStatus = new JLabel();
	JLabel labComName = new JLabel();

	/**
	 * Stays null until Uninstall is pressed; processWindowEvent checks it for null before reading
	 * its active flag.
	 */
	uninstallprocess uinp = null;
	String localOsName = System.getProperty("os.name").toUpperCase();
	/**
	 * Kept for butUninstall_actionPerformed, which exits when it is empty on systems other than
	 * Windows and macOS.
	 */
	String[] args = null; // argument 1 : installation directory

  public UnicodeProperties lang=new UnicodeProperties();
  public UnicodeProperties langDef=new UnicodeProperties();
  public Properties sets=new Properties();   //preference settings
  public Properties setsDef=new Properties(); //preference defaults

  public static String theme="default_theme";

  BorderLayout blayThis = new BorderLayout();
  FlowLayout flayTopImage = new FlowLayout();
  VerticalFlowLayout vlayCenter = new VerticalFlowLayout();
  FlowLayout flayButton = new FlowLayout();
  JPanel panButton = new JPanel();
  JPanel panList = new JPanel();
  VerticalFlowLayout vlayList = new VerticalFlowLayout();
  JLabel labList = new JLabel();
  JScrollPane scpaList = new JScrollPane();
  /**
   * The model holds the JCheckBox objects themselves; CellRenderer paints them and
   * listCom_mouseClicked toggles them in place.
   */
  public DefaultListModel lsmdComponent = new DefaultListModel();
  JList listCom = new JList(lsmdComponent);
  Border border1;

  /**
   * Indexed by the first digit of an uninst_ file name, and each entry is a settings key whose
   * value becomes the checkbox text; for example, digit 2 picks "Root-Agent". Only digits 0 to 6
   * have an entry.
   */
  String[] which = {"RAID-Watch","RAID-Agent","Root-Agent","Configuration-Client","Centralize-Management","System-files","Sun/Solaris/AIX-Drivers"};

  /**
   * Static and set once in the constructor; the settings file, icons, component list and
   * uninstallprocess all build paths from it.
   */
  static String installdir; // --- Installation Directory --- //

  public Frame1(String[] args0) {
		if(localOsName.startsWith("WIN")){

      QuadeFen_2 myinfortrend = new QuadeFen_2();

      // A null lookup ends the program before any window is built, since every later path depends
      // on installdir.
      if((installdir=getRegistryValue(myinfortrend,"SOFTWARE\\Quadefen","InstallPath")) == null) { /*read the install path from the registry*/

        JOptionPane.showMessageDialog(
        		this, "Uninstall Failed, because can't find installation directory", "Uninstall Message", JOptionPane.PLAIN_MESSAGE
        	);
        System.exit(0);

      }

    }else if(localOsName.startsWith("MAC OS X")){
    	installdir = ".";
    }else {
        // With args0 null this yields "." plus the separator; an empty array throws on args0[0]
        // and falls to the catch.
        try {
        	//install directory is given in args0[0]
	        	installdir = (args0==null?".":args0[0]) + File.separator;
	    }catch (Exception er) {
	    	// Reached for an empty args0; unlike the null case, this value has no trailing
	    	// separator.
	    	installdir = ".";
	    } 
		}
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    this.args=args0;
    try {
        // Resolved against the belvadex package on the classpath; a missing resource gives a null
        // stream, and the load then throws into the catch below.
        InputStream in = frame1Class.getResourceAsStream("uninstall.en.lang");
        langDef.load(in,"UTF-16");
        in.close();
                 // From here on, lang and langDef are one object, so getProperty's fallback looks
                 // in the same table twice.
                 lang = langDef;
        in = frame1Class.getResourceAsStream("default.sets");
        setsDef.load(in);
        in.close();
    }catch (Exception er){
      er.printStackTrace();

    }

    try {
      // For example, installdir "/opt/app/" reads "/opt/app/customize.sets"; any failure, a
      // missing file included, makes sets the very same object as setsDef.
      FileInputStream in = new FileInputStream(new java.io.File(installdir + "customize.sets"));
      sets.load(in);
      in.close();
    }catch(Exception err) {
    	 sets = setsDef;
    }

    try  {
      jbInit();
    }catch(Exception e) {
      e.printStackTrace();
    }

  }

  static final Class frame1Class = Frame1.class; /*resource loader*/
 	 
  //Component initialization
  private void jbInit() throws Exception  {
    // Needs sets filled, which is why jbInit runs after the property loading in the constructor.
    imgTop = new ImagePanel(getImageIcon("uninstall-pic"));
    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    titledBorder1 = new TitledBorder("");
    setResizable(false);
    if(System.getProperty("os.name").toUpperCase().startsWith("SUNOS"))
      this.setSize(new Dimension(500, 460));
    else
      this.setSize(new Dimension(500, 400));
    this.setTitle(getSets("Uninstall_Title"));
    // The adapter forwards to this_windowClosing, whose body is empty; the closing guard lives in
    // processWindowEvent.
    this.addWindowListener(new Frame1_this_windowAdapter(this));
    this.getContentPane().setLayout(blayThis);

    panButton.setBorder(border1);
    panButton.setLayout(flayButton);


    butUninstall.addActionListener(new Frame1_butUninstall_actionAdapter(this));
    butUninstall.setLabel("Uninstall");
    butUninstall.setMnemonic('U');
    butQuit.addActionListener(new Frame1_butQuit_actionAdapter(this));
    butQuit.setLabel("Quit");
    butQuit.setMnemonic('Q');

    panTopImage.setVisible(true);
    panTopImage.setLayout(flayTopImage);
    panCenter.setVisible(true);
    panCenter.setLayout(vlayCenter);
    imgTop.setForeground(Color.black);

  //Message Panel
    txtMsg.setBackground(SystemColor.activeCaptionBorder);
    txtMsg.setFont(new Font("Dialog", Font.PLAIN, 15));
    txtMsg.setRequestFocusEnabled(false);
    txtMsg.setEditable(false);
    txtMsg.setText("Click Uninstall button to remove all components from installation");
    txtMsg.setPreferredSize(new Dimension(300,100));

  //ProgressBar Panel
    pbarUninstall.setRequestFocusEnabled(false);
    labComStatus.setFont(new Font("Dialog", Font.PLAIN, 12));
    labComStatus.setHorizontalAlignment(SwingConstants.CENTER);
    labComStatus.setHorizontalTextPosition(SwingConstants.CENTER);
    labComStatus.setVerticalAlignment(SwingConstants.CENTER);
    labComStatus.setVerticalTextPosition(SwingConstants.CENTER);
    labComName.setFont(new Font("Dialog", Font.PLAIN, 14));
    labComName.setText("");


    flayButton.setAlignment(FlowLayout.RIGHT);

    panList.setLayout(vlayList);
    // The text comes from the language table via getProperty, unlike the title, which comes from
    // the settings.
    labList.setText(getProperty("labComponentList"));
    butNext.setLabel("Next");
    butNext.addActionListener(new Frame1_butNext_actionAdapter(this));
    panList.add(labList, null);
    panList.add(scpaList, null);
    // Only the top image, the button row and the list are added now; panCenter stays detached
    // until a button swaps it in.
    this.getContentPane().add(panTopImage, BorderLayout.NORTH);
    panTopImage.add(imgTop);

    panCenter.add(txtMsg, null);
    panCenter.add(pbarUninstall, null);
    panCenter.add(labComName, null);
    panCenter.add(labComStatus, null);
    imgTop.setLayout(null);
    this.getContentPane().add(panButton, BorderLayout.SOUTH);
    panButton.add(butUninstall, null);
    panButton.add(butQuit, null);

    this.getContentPane().add(panList, BorderLayout.CENTER);
    listCom.setVisibleRowCount(6);
    listCom.setFixedCellHeight(25);
    // The renderer returns the model's own checkbox, so a click must change that object and then
    // repaint.
    listCom.setCellRenderer(new CellRenderer());
    // A mouse listener rather than a selection listener, so clicking the same row again toggles it
    // again.
    listCom.addMouseListener(new Frame1_listCom_mouseAdapter(this));
    scpaList.getViewport().add(listCom, null);

    getUninstallList ();



  }

  //Overridden so the window cannot be closed while uninstalling
  protected void processWindowEvent(WindowEvent e) {
    // Closing is blocked only while uinp exists and is active; in every other case the superclass
    // handles the event, notifying listeners and applying the default close operation.
    if((e.getID() == WindowEvent.WINDOW_CLOSING) && (uinp != null) && (uinp.active)) {
    	JOptionPane.showMessageDialog(this, "Uninstalling, you should not close program now", "Uninstall Message", JOptionPane.WARNING_MESSAGE);
    } else
			super.processWindowEvent(e);
  }

	void this_windowClosing(WindowEvent e) {
  }

	/**
	 * Swaps the list for the progress panel and disables both buttons before the process starts,
	 * so Quit, relabelled OK, can't be pressed mid-run.
	 */
	void butUninstall_actionPerformed(ActionEvent e) {

		this.getContentPane().remove(panList);
		this.getContentPane().add(panCenter, BorderLayout.CENTER);
		butUninstall.setEnabled(false);
		butQuit.setEnabled(false);
		butQuit.setLabel("OK");
    // Windows and macOS already have installdir; elsewhere, an empty argument list means none was
    // given, so the program exits.
    if(!(localOsName.startsWith("WIN"))){
    	if(!(localOsName.startsWith("MAC OS X"))){
        // --- installation directory must be given as argument ---//
        if(args.length==0) {
          JOptionPane.showMessageDialog(
          		this, "Uninstall Failed, because can't find installation directory", "Uninstall Message", JOptionPane.PLAIN_MESSAGE
          	);
          System.exit(0);
        }
      }
    }
		uinp = new uninstallprocess(this,installdir,localOsName);

  }

  /**
   * Tries installdir plus the sets value as a file, and otherwise loads that value as a classpath
   * resource. Only if that throws does it fall back to setsDef's value on the classpath. A failure
   * there is just logged, so null can be returned.
   */
  public ImageIcon getImageIcon(String propName) {

    ImageIcon icon = null;

    String iconPath = installdir+sets.getProperty(propName);
    try {
      if (new java.io.File(iconPath).isFile() )
        icon = new ImageIcon(iconPath);
      else
        icon = new ImageIcon(frame1Class.getResource(sets.getProperty(propName)));
    }
    catch (Exception ex ) {
     System.err.println("icon ("+propName+"): "+iconPath);
    }

    if ( icon == null ) {
      iconPath = setsDef.getProperty(propName);
      try {
        icon = new ImageIcon(frame1Class.getResource(iconPath));
      }
      catch (Exception ex ) {
        System.err.println("icon ("+propName+"): "+iconPath);
        ex.printStackTrace();
      }
    }
    return icon;
  }

  /**
   * Looks in lang, then langDef, then returns "not-defined", so a missing key never yields null.
   */
  public String getProperty(String propName) {
    return lang.getProperty(propName, langDef.getProperty(propName, "not-defined"));

  }

	String getRegistryValue(QuadeFen_2 myinfortrend, String SubKey, String valuename) {
    return myinfortrend.GetValue(SubKey,valuename);
  }

  /**
   * For example, "Done#P#Next#BR#Line" becomes "Done", a blank line, "Next", then "Line" on the
   * next line; a key missing from both tables gives "not-defined".
   */
  public String getSets(String propName) {
    return sets.getProperty(propName, setsDef.getProperty(propName, "not-defined")).replaceAll("#P#","\n\n").replaceAll("#BR#","\n");  /*#P# becomes a blank line, #BR# a line break*/
  }

  /**
   * getSelectedIndex is -1 when nothing is selected, so such a click changes nothing. The repaint
   * is needed because the checkbox is only painted by the renderer and is not a live child.
   */
  void listCom_mouseClicked(MouseEvent e) {
    int index = listCom.getSelectedIndex();
    if(index != -1) {
      JCheckBox checkbox = (JCheckBox)lsmdComponent.getElementAt(index);
      if(checkbox.isEnabled()) checkbox.setSelected(!checkbox.isSelected());
    }
    repaint();

  }

  /**
   * The button text doubles as state: "Next" shows the progress panel and the Uninstall button,
   * while "Back" restores the list.
   */
  void butNext_actionPerformed(ActionEvent e) {
    if(butNext.getText().equals("Next")) {
      this.getContentPane().remove(panList);
      this.getContentPane().add(panCenter, BorderLayout.CENTER);
      butUninstall.setVisible(true);
      butNext.setText("Back");
    }
    else {
      this.getContentPane().remove(panCenter);
      this.getContentPane().add(panList, BorderLayout.CENTER);
      butUninstall.setVisible(false);
      butNext.setText("Next");
    }
    repaint();
  }

	void butQuit_actionPerformed(ActionEvent e) {

		System.exit(0);
  }
  /**
   * Keeps names in installdir that start with uninst_ in any case and whose file is non-empty. For
   * example, "Uninst_3.isu" lowercases to "uninst_3.isu" and strips to "3", so idx is 3 and the
   * text is getSets("Configuration-Client"). Only the first character is parsed.
   */
  private void getUninstallList () {
 	File f = new File(installdir);
	String [] children = f.list();
		 lsmdComponent.removeAllElements();
		for (int i=0; children != null && i<children.length; i++){ // null: the directory is missing or unreadable, no components
			if(children[i].toLowerCase().startsWith("uninst_") && (new File(installdir+ File.separator +children[i])).length() > 0){
			 String tmp = children[i].toLowerCase().replaceAll("uninst_","").replaceAll(".isu","");
			 // first digit of the file name selects the component
			 int idx = Integer.parseInt(tmp.substring(0,1));
			 JCheckBox jcheckbox = new JCheckBox();
			   String name = getSets(which[idx]);
			  
			   jcheckbox.setText( name );
		
			 jcheckbox.setEnabled(true);
			 jcheckbox.setSelected(true);
			 lsmdComponent.addElement(jcheckbox);
     }
		}
 }
  TitledBorder titledBorder1;

  /**
   * Recolours the checkbox for the selection state and returns it unchanged otherwise.
   */
  protected class CellRenderer implements ListCellRenderer {
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      JCheckBox checkbox = (JCheckBox)value;
      checkbox.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
      checkbox.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
      return checkbox;
    }
  }

 }


class Frame1_this_windowAdapter extends java.awt.event.WindowAdapter {
  Frame1 adaptee;

  Frame1_this_windowAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
		adaptee.this_windowClosing(e);
  }
}


class Frame1_butNext_actionAdapter implements java.awt.event.ActionListener {
  Frame1 adaptee;

  Frame1_butNext_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butNext_actionPerformed(e);
  }
}
