/*
 * Edits one component subrecord of a job record: its description, page count, flat and finished
 * sizes, paper, inks per side, varnish, coating, and finishing work such as diecutting, foil,
 * embossing and padding. The constructor reads the job's unit code, builds the two size controls,
 * calls initComponents to lay out the widgets and attach listeners, and then copies the
 * component's fields into the controls. Each change to an ink control calls refreshInks, which
 * recounts inks for both sides and writes NUMINK1 and NUMINK2 straight into the component. OK runs
 * closeWithSave, which copies every control back into the component and asks the parent's
 * detailed_Spec to redraw this row. Cancel and window closing run closeNoSave, which prompts
 * before discarding changes unless the job is read-only.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;

/**
 * A modal or modeless dialog whose owner frame comes from Global.getParentFrame. Every widget is a
 * field created at construction time and placed with absolute coordinates, because each container
 * uses a null layout. The component being edited is the same object held in job.component_List, so
 * any value written into it here, by refreshInks or closeWithSave, changes the job's data
 * directly.
 */
public class Job_Press_Comp_Dialog extends JDialog {

  /**
   * Set to this dialog in the constructor.
   */
  JDialog activation_this = null;

  /**
   * Shared user settings. They supply the personal paper list for jcbPapersList, and the Add to
   * MyPapers button adds entries to them and saves them.
   */
  Data_User_Settings user = Data_User_Settings.get_Pointer();

  JToolBar jToolBar1 = new JToolBar();
  JButton jButton_OK = new JButton();
  JButton jButton_Cancel = new JButton();
  JButton jButton_Help = new JButton();
  JLabel jLabel1 = new JLabel();

  JTabbedPane jTabbedPane1 = new JTabbedPane();

  JPanel PaperPressInks = new JPanel();

  JPanel jPanel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  Util_Clean_Text jTANotes = new Util_Clean_Text();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel10 = new JLabel();

  JCheckBox jChkBx_EdgesBleed = new JCheckBox();
  JPanel jPanel_Bleed = new JPanel();
  JCheckBox jChkBx_BleedHead = new JCheckBox();
  JCheckBox jChkBx_BleedFace = new JCheckBox();
  JCheckBox jChkBx_BleedTail = new JCheckBox();
  JCheckBox jChkBx_BleedFoot = new JCheckBox();


  JPanel jPanel9 = new JPanel();
  JPanel jPanel3 = new JPanel();

  JLabel jLabel2 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();

  /**
   * The personal paper list from the user settings. It backs jcbPapersList, and the addPaper
   * listener walks it to reject duplicates.
   */
  Vector paperNames = user.getPapersList();
  /**
   * Empty when jComboBox1 is built over it during field initialisation. The constructor then
   * appends the weight entries, either metric or imperial, in the order they should appear in the
   * drop list.
   */
  Vector paperWeights = new Vector();
  /**
   * Preset paper finishes. The combo that shows them is editable, so a stored finish that is not
   * in this list still appears.
   */
  String[] paperFinishes = {"Gloss", "Dull", "Matte", "Silk", "C/1/S", "C/2/S",
                            "CastCoated 1/S", "CastCoated 2/S", "Smooth",
                            "Vellum", "Felt"};
  /**
   * Preset paper colors, shown in the editable combo jComboBox4.
   */
  String[] paperColors = {"White", "Cream", "Bright White", "Soft White",
                          "Pink", "Canary"};


  /**
   * The paper weight combo. Its items are paperwt objects, so the text each one shows comes from
   * paperwt.toString and depends on the metric flag.
   */
  JComboBox jComboBox1 = new JComboBox(paperWeights);
  /**
   * The paper brand/type combo. Its items can be user-settings paperName objects or plain strings
   * that were typed in or added.
   */
  JComboBox jcbPapersList = new JComboBox(paperNames);
  JComboBox jComboBox3 = new JComboBox(paperFinishes);
  JComboBox jComboBox4 = new JComboBox(paperColors);

  JPanel jPanel4 = new JPanel();
  JLabel jLabel9 = new JLabel();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel15 = new JLabel();
  JLabel jLabel16 = new JLabel();
  JLabel jLabel17 = new JLabel();
  JLabel jLabel18 = new JLabel();
  JLabel jLabel19 = new JLabel();
  JLabel jLabel20 = new JLabel();

  JPanel jPanel5 = new JPanel();
  JLabel jLabel21 = new JLabel();
  JCheckBox jCheckBox1 = new JCheckBox();
  JCheckBox jCheckBox2 = new JCheckBox();
  JButton addPaper = new JButton("Add to MyPapers List");
  /**
   * Spot and PMS color counts from 0 to 10, kept as strings. refreshInks and closeWithSave parse
   * the selected string back into a byte with new Byte, so every entry must be a plain integer.
   */
  String[] inkcount = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
  /**
   * The six varnish choices. These exact strings are compared in the constructor, in refreshInks
   * and in closeWithSave, so renaming one means changing all of those comparisons to match.
   */
  String[] varnopns = {"none", "Spot Gloss", "Spot Dull", "Spot Gloss & Dull",
                       "Overall Gloss", "Overall Dull"};

  /**
   * Side 1 spot-color count and varnish selector. jComboBox8 and jComboBox9 are the side 2
   * equivalents.
   */
  JComboBox jComboBox6 = new JComboBox(inkcount);
  JComboBox jComboBox7 = new JComboBox(varnopns);
  /**
   * Side 1 ink coverage radios for light, medium and heavy. They are grouped in buttonGroup2, and
   * their order matches the COVRG1 values 0, 1 and 2.
   */
  JRadioButton jRadioBut_inkCovLite = new JRadioButton();
  JRadioButton jRadioBut_inkCovMed = new JRadioButton();
  JRadioButton jRadioBut_inkCovHvy = new JRadioButton();

  JPanel jPanel6 = new JPanel();
  JLabel jLabel22 = new JLabel();
  JCheckBox jCheckBox3 = new JCheckBox();
  JCheckBox jCheckBox4 = new JCheckBox();
  JComboBox jComboBox8 = new JComboBox(inkcount);
  JComboBox jComboBox9 = new JComboBox(varnopns);
  /**
   * Side 2 coverage radios, grouped in buttonGroup3 and stored as COVRG2 values 0, 1 and 2.
   */
  JRadioButton jRadioButton6 = new JRadioButton();
  JRadioButton jRadioButton7 = new JRadioButton();
  JRadioButton jRadioButton8 = new JRadioButton();

  /**
   * Press-check flag, stored as PRESSCHK.
   */
  JCheckBox jCheckBox5 = new JCheckBox();
  JPanel jPanel7 = new JPanel();
  /**
   * Coating or lamination flag. jComboBox10, which holds the process choice, is visible only while
   * this box is checked.
   */
  JCheckBox jCheckBox6 = new JCheckBox();
  /**
   * Coating and lamination processes for jComboBox10. That combo is editable, so any typed text is
   * saved as PROCESS.
   */
  String[] processList = {"Aqueous Coating 1-side", "Aqueous Coating 2-sides",
                          "UV Coating 2-sides", "UV Coating 1-side",
                          "Plastic Coating  1-side", "Plastic Coating  2-sides",
                          "Film Lamination 1-side", "Film Lamination 2-sides"};
  JComboBox jComboBox10 = new JComboBox(processList);

  JPanel jPanel10 = new JPanel();
  /**
   * Print-layout radios grouped in buttonGroup1. In order they mean the same inks on both sides,
   * one side only, and different inks per side, and they map to INKTYPE values 0, 1 and 2.
   */
  JRadioButton jRadioButton0 = new JRadioButton();
  JRadioButton jRadioButton1 = new JRadioButton();
  JRadioButton jRadioButton2 = new JRadioButton();

  JPanel Finishing = new JPanel();

  JPanel jPanel11 = new JPanel();
  JLabel jLabel11 = new JLabel();

  /**
   * Diecutting options. jCheckBox13 turns on pocket folders and reveals jPanel15, and jCheckBox12
   * marks other diecutting and reveals the "(Describe below)" hint.
   */
  JCheckBox jCheckBox12 = new JCheckBox();
  JCheckBox jCheckBox13 = new JCheckBox();

  JPanel jPanel15 = new JPanel();
  JCheckBox jCheckBox14 = new JCheckBox();
  JLabel jLabel23 = new JLabel();
  JCheckBox jCheckBox15 = new JCheckBox();

  JLabel jLabel24 = new JLabel();
  JLabel jLabel25 = new JLabel();
  JLabel jLabel26 = new JLabel();
  JLabel jLabel27 = new JLabel();
  JLabel jLabel28 = new JLabel();
  JLabel jLabel29 = new JLabel();
  JLabel jLabel30 = new JLabel();
  JLabel jLabel31 = new JLabel();
  JLabel jLabel43 = new JLabel();
  JLabel jLabel44 = new JLabel();

  JPanel jPanel16 = new JPanel();
  /**
   * Preset component descriptions. The description combo is editable, and closeWithSave asks for a
   * value when it is empty.
   */
  String[] compNames = {"Text", "Text Color Pages", "Cover", "Self-Cover Booklet",
                        "Business Reply Card", "Folder", "Pocket Folder",
                        "Poster", "Sell Sheet", "Flat Sheets"};
  /**
   * Pocket heights in inches. This array also seeds jComboBox5 and jComboBox12 at construction
   * time.
   */
  String[] pktHeights = {"3.000", "3.250", "3.500", "3.750", "4.000", "4.250",
                         "4.500", "4.750", "5.000"};
  /**
   * Box-pocket thicknesses in inches. This array also seeds jComboBox11 and jComboBox13.
   */
  String[] boxThicknesses = {"0.125", "0.250", "0.375", "0.500", "0.625",
                             "0.750", "0.875", "1.000"};

  /**
   * Centimetre pocket heights, loaded in place of the inch list when the unit code is 1.
   */
  String[] pktHeightscm = {"7.5", "8.0", "9.0",  "9.5",  "10.0", "10.5", "11.0",
                           "11.5", "12.0", "12.5", "13.0"};
  /**
   * Centimetre box thicknesses, used for unit code 1.
   */
  String[] boxThicknessescm = {"0.25", "0.50", "0.75", "1.00", "1.25", "1.50",
                               "1.75", "2.00", "2.25", "2.50", "2.75", "3.00"};

  /**
   * Millimetre pocket heights, used for unit code 2.
   */
  String[] pktHeightsmm = {"75.0", "80.0", "90.0", "95.0", "100.0", "105.0",
                           "110.0", "115.0", "120.0", "125.0", "130.0"};
  /**
   * Millimetre box thicknesses, used for unit code 2.
   */
  String[] boxThicknessesmm = {"2.5", "5.0", "7.5", "10.0", "12.5", "15.0",
                               "17.5", "20.0", "22.5", "25.0", "27.5", "30.0"};

  /**
   * Pocket height and box thickness combos for the right/rear pocket (jComboBox5, jComboBox11) and
   * the left/front pocket (jComboBox12, jComboBox13). They are refilled to match the unit code in
   * the constructor.
   */
  JComboBox jComboBox5 = new JComboBox(pktHeights);
  JComboBox jComboBox11 = new JComboBox(boxThicknesses);
  JComboBox jComboBox12 = new JComboBox(pktHeights);
  JComboBox jComboBox13 = new JComboBox(boxThicknesses);

  JCheckBox jCheckBox17 = new JCheckBox();
  JCheckBox jCheckBox18 = new JCheckBox();
  JCheckBox jCheckBox16 = new JCheckBox();

  JPanel jPanel17 = new JPanel();
  JCheckBox jCheckBox19 = new JCheckBox();
  JCheckBox jCheckBox20 = new JCheckBox();
  JCheckBox jCheckBox21 = new JCheckBox();

  JLabel jLabel33 = new JLabel();

  JPanel jPanel12 = new JPanel();
  JLabel jLabel32 = new JLabel();
  JCheckBox jCheckBox22 = new JCheckBox();
  JCheckBox jCheckBox23 = new JCheckBox();

  JLabel jLabel34 = new JLabel();
  JLabel jLabel35 = new JLabel();

  /**
   * Foil image-area presets. The combo is editable and its text is saved as IMGAREA.
   */
  String[] foilSizeList = {"1 x 1 in.", "2 x 3 in.", "4 x 5 in.", "6 x 9 in.", "8 x 10 in."};
  /**
   * Embossing image-area presets. The first entry ties the emboss to the foil stamp, and the
   * chosen text is saved as EDIMGAREA.
   */
  String[] embossSizeList = {"Combined with Foil Stamping", "1 x 1 in.", "2 x 3 in.", "4 x 5 in.", "6 x 9 in.", "8 x 10 in."};

  JComboBox jComboBox14 = new JComboBox(foilSizeList);
  JComboBox jComboBox15 = new JComboBox(embossSizeList);

  JTextField jTextField1 = new JTextField();
  JLabel jLabel36 = new JLabel();
  JLabel jLabel37 = new JLabel();

  JPanel jPanel13 = new JPanel();
  JLabel jLabel38 = new JLabel();
  JCheckBox jCheckBox24 = new JCheckBox();
  JTextField jTextField2 = new JTextField();
  JCheckBox jCheckBox25 = new JCheckBox();

  JPanel jPanel_finnote = new JPanel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  JLabel jLabel_finnote = new JLabel();
  JLabel jLabel39 = new JLabel();
  JLabel jLabel40 = new JLabel();

  /**
   * Component description field on the toolbar. Its text is saved as CMPDESC.
   */
  JComboBox compNameComboBox = new JComboBox(compNames);
  JTextField jTextField4 = new JTextField();

  JLabel jLabel41 = new JLabel();
  JLabel jLabel42 = new JLabel();
  /**
   * Unit suffix appended to the pocket depth and box thickness headers. The constructor sets it
   * from the unit code before initComponents builds those labels. Codes outside 0 to 5 keep this
   * default.
   */
  String units = "in.";
  /**
   * True for metric unit codes. paperwt.toString reads it, so it must be set before the weight
   * combo is first drawn.
   */
  boolean metric = false;

  /**
   * Three groups that keep each set of three radios exclusive: print layout, side 1 coverage and
   * side 2 coverage.
   */
  ButtonGroup buttonGroup1 = new ButtonGroup();
  ButtonGroup buttonGroup2 = new ButtonGroup();
  ButtonGroup buttonGroup3 = new ButtonGroup();

  /**
   * The job that owns the component. Its METRIC.Data2 unit code and its isReadOnly flag control
   * loading and closing.
   */
  Job_Record_Data job;
  /**
   * The parent's row for this component, passed to detailed_Spec.setRowValue after a save.
   */
  int row;
  int componentNumber;
  /**
   * The subrecord being edited, taken from job.component_List at componentNumber.
   */
  Job_Record_Data.Component_Subrecord component;
  /**
   * The master dialog that opened this one. The constructor casts the passed Dialog to this type.
   */
  Job_Record_Master_Dialog parent;

  /**
   * Width/height entry controls for the flat and finished sizes, created with the job's unit code.
   * Both are placed in jPanel9 before initComponents lays out that panel.
   */
  Util_Dimension_Control flatSize = null;
  Util_Dimension_Control finishedSize = null;


  /**
   * Builds the dialog for component comp_Num of job_inTransit. Setup order matters: the unit
   * settings come first because initComponents and the size controls depend on them, then layout
   * and listeners, then loading values into the controls, and finally the visibility sync. That
   * last step is needed because setSelected on a radio or checkbox does not fire its action
   * listener.
   */
  public Job_Press_Comp_Dialog(Dialog parent, boolean modal, Job_Record_Data job_inTransit,
                               int row_inTransit, int comp_Num) {

    // The owner frame is resolved from the parent dialog, and modality follows the caller.
    super(Global.getParentFrame(parent), modal);

    activation_this = this;

    // This cast and the component lookup run before the try block, so a parent of another type or
    // a bad component index throws out of the constructor.
    this.parent = (Job_Record_Master_Dialog) parent;
    this.job = job_inTransit;
    this.row = row_inTransit;
    this.componentNumber = comp_Num;
    // Vector.elementAt returns the stored object itself, so this reference and job.component_List
    // share one subrecord.
    this.component = (Job_Record_Data.Component_Subrecord)job.component_List.elementAt(componentNumber);


    // Unit codes 1, 2, 4 and 5 are metric, and 0 and 3 are inches. Codes 1 and 4 use "cm", and 2
    // and 5 use "mm". For example, code 4 sets metric to true and units to "cm", while code 3
    // leaves metric false and sets units to "in".
    if (job.job_Record.METRIC.Data2 == 1 || job.job_Record.METRIC.Data2 == 2 ||
        job.job_Record.METRIC.Data2 == 4 || job.job_Record.METRIC.Data2 == 5) {
      metric = true;
    }
    if (job.job_Record.METRIC.Data2 == 0 || job.job_Record.METRIC.Data2 == 3) {
      units = "in";
    }
    if (job.job_Record.METRIC.Data2 == 1 || job.job_Record.METRIC.Data2 == 4) {
      units = "cm";
    }
    if (job.job_Record.METRIC.Data2 == 2 || job.job_Record.METRIC.Data2 == 5) {
      units = "mm";
    }
    // Any exception during widget setup or loading is caught below and printed, which can leave
    // the dialog only partly built or filled.
    try {
      finishedSize = new Util_Dimension_Control(job.job_Record.METRIC.Data2);
      // jPanel9 sits at y 5 inside jPanel2. The flat size at y 0 lines up with the "Flat Size:"
      // label at y 5, and the finished size at y 25 lines up with "Finished Size:" at y 30.
      finishedSize.setLocation(new Point(0, 25));
      finishedSize.setVisible(true);
      jPanel9.add(finishedSize);

      flatSize = new Util_Dimension_Control(job.job_Record.METRIC.Data2);
      flatSize.setLocation(new Point(0, 0));
      flatSize.setVisible(true);
      jPanel9.add(flatSize);

      // Runs after units is set, so the depth and thickness headers get the right suffix. It also
      // attaches every listener, which means the setSelectedItem calls on ink combos further down
      // already trigger refreshInks.
      initComponents();
      this.setResizable(false);
      this.setLocationRelativeTo(parent);

      // All bordered panels share the same Global etched border.
      EtchedBorder eb = Global.border;
      jToolBar1.setBorder(eb);
      jPanel1.setBorder(eb);
      jPanel2.setBorder(eb);
      jPanel3.setBorder(eb);
      jPanel4.setBorder(eb);
      jPanel11.setBorder(eb);
      jPanel12.setBorder(eb);
      jPanel13.setBorder(eb);
      jPanel_finnote.setBorder(eb);
      jPanel15.setBorder(eb);

      // Grouping happens after initComponents has created the radios' layout, and before their
      // stored states are applied below.
      buttonGroup1.add(jRadioButton0);
      buttonGroup1.add(jRadioButton1);
      buttonGroup1.add(jRadioButton2);

      buttonGroup2.add(jRadioBut_inkCovLite);
      buttonGroup2.add(jRadioBut_inkCovMed);
      buttonGroup2.add(jRadioBut_inkCovHvy);

      buttonGroup3.add(jRadioButton6);
      buttonGroup3.add(jRadioButton7);
      buttonGroup3.add(jRadioButton8);

      // ordering of the lines also affects the ordering of the text item in the PaperWeight drop list...
           if( metric ) {
                  // Metric entries carry only a GSM value with empty weight and basis labels, so
                  // they display as "50.0 gsm" and so on.
                  paperWeights.addElement(new paperwt("", "", 50.0));
                  paperWeights.addElement(new paperwt("", "", 60.0));
                  paperWeights.addElement(new paperwt("", "", 70.0));
                  paperWeights.addElement(new paperwt("", "", 75.0));
                  paperWeights.addElement(new paperwt("", "", 80.0));
                  paperWeights.addElement(new paperwt("", "", 90.0));
                  paperWeights.addElement(new paperwt("", "", 100.0));
                  paperWeights.addElement(new paperwt("", "", 115.0));
                  paperWeights.addElement(new paperwt("", "", 118.0));
                  paperWeights.addElement(new paperwt("", "", 130.0));
                  paperWeights.addElement(new paperwt("", "", 135.0));
                  paperWeights.addElement(new paperwt("", "", 150.0));
                  paperWeights.addElement(new paperwt("", "", 170.0));
                  paperWeights.addElement(new paperwt("", "", 200.0));
                  paperWeights.addElement(new paperwt("", "", 225.0));
                  paperWeights.addElement(new paperwt("", "", 250.0));
                  paperWeights.addElement(new paperwt("", "", 300.0));
                  paperWeights.addElement(new paperwt("", "", 350.0));
          } else {
          // Imperial entries carry a weight label, a basis (Text, Cover, Point or Bond) and a GSM
          // equivalent. They display as weight plus basis, for example " 80# Text", in the order
          // given here.
          paperWeights.addElement(new paperwt(" 35# ", "Text", 52.8));
          paperWeights.addElement(new paperwt(" 40# ", "Text", 59.2));
          paperWeights.addElement(new paperwt(" 50# ", "Text", 74.0));
          paperWeights.addElement(new paperwt(" 60# ", "Text", 88.8));
          paperWeights.addElement(new paperwt(" 70# ", "Text", 103.6));
          paperWeights.addElement(new paperwt(" 75# ", "Text", 111.0));
          paperWeights.addElement(new paperwt(" 80# ", "Text", 118.4));
          paperWeights.addElement(new paperwt(" 90# ", "Text", 133.2));
          paperWeights.addElement(new paperwt("100# ", "Text", 148.0));
          paperWeights.addElement(new paperwt("110# ", "Text", 162.8));
          paperWeights.addElement(new paperwt("120# ", "Text", 177.6));
          paperWeights.addElement(new paperwt(" 65# ", "Cover", 175.5));
          paperWeights.addElement(new paperwt(" 80# ", "Cover", 216));
          paperWeights.addElement(new paperwt(" 90# ", "Cover", 243));
          paperWeights.addElement(new paperwt("100# ", "Cover", 270));
          paperWeights.addElement(new paperwt("110# ", "Cover", 297));
          paperWeights.addElement(new paperwt("120# ", "Cover", 324));
          paperWeights.addElement(new paperwt("130# ", "Cover", 352));
          paperWeights.addElement(new paperwt(" 7 ", "Point", 189));
          paperWeights.addElement(new paperwt(" 8 ", "Point", 216));
          paperWeights.addElement(new paperwt(" 9 ", "Point", 243));
          paperWeights.addElement(new paperwt("10 ", "Point", 297));
          paperWeights.addElement(new paperwt("12 ", "Point", 324));
		  paperWeights.addElement(new paperwt("20# ", "Bond", 74.0));
          paperWeights.addElement(new paperwt("24# ", "Bond", 90.0));
          paperWeights.addElement(new paperwt("28# ", "Bond", 105.0));
          paperWeights.addElement(new paperwt("32# ", "Bond", 120.0));
		  paperWeights.addElement(new paperwt("36# ", "Bond", 135.0));
          paperWeights.addElement(new paperwt("40# ", "Bond", 150.0));
    }

      // Replaces the placeholder title set in initComponents with the job reference and
      // description.
      jLabel1.setText("Job: " + job.job_Record.PRJREF.Data0 + " - " +
                      job.job_Record.PRJDESC.Data0);

      // Loads stored values into the controls. On an editable combo, setSelectedItem also shows a
      // value that is not in the list. On a non-editable one, such a value leaves the current
      // selection unchanged.
      compNameComboBox.setSelectedItem(component.CMPDESC.Data0);
      jTextField4.setText(component.STNUMPGS.Data0);
      jTANotes.setText(component.INKPNOTE.Data0);
      flatSize.setWidth(component.STKFLTSIZE.Data0);
      flatSize.setHeight(component.STKFLTSIZE2.Data0);
      finishedSize.setWidth(component.STKFINSIZE.Data0);
      finishedSize.setHeight(component.STKFINSIZE2.Data0);
      // The selection may be a string that matches no list item, for example a paper name typed in
      // for an earlier save.
      jcbPapersList.setSelectedItem(component.PAPERNAME.Data0);
      String  paperType = "";
      // Turns the stored text/cover code into a basis suffix: 0 gives "Text", 1 gives "Cover", and
      // any other value gives nothing. closeWithSave stores code 2 together with the full display
      // text, so a saved " 80# Text" reloads unchanged without a second suffix.
      if (component.PAPERTXTCOV.Data2 == 0) {
        paperType = "Text";
      }
      if (component.PAPERTXTCOV.Data2 == 1) {
        paperType = "Cover";
      }
      // The items are paperwt objects, so this string equals none of them. It still shows because
      // jComboBox1 is editable.
      jComboBox1.setSelectedItem(component.PAPERWEIGHT.Data0 +
                                 paperType);
      jComboBox3.setSelectedItem(component.PAPERFINISH.Data0);
      jComboBox4.setSelectedItem(component.PAPERCOLOR.Data0);
      jTextField2.setText(component.SHTPERPAD.Data0);
      jComboBox10.setSelectedItem(component.PROCESS.Data0);
      jTextField1.setText(component.FOILCOLOR.Data0);
      jComboBox14.setSelectedItem(component.IMGAREA.Data0);
      jComboBox15.setSelectedItem(component.EDIMGAREA.Data0);
      jTextArea1.setText(component.FINNOTE.Data0);

      // Refills the pocket and box lists for unit codes 0, 1 and 2. Other codes keep the inch
      // lists the combos were created with.
      if (job.job_Record.METRIC.Data2 == 0) {
        P3Util.stuffComboBox(jComboBox5, pktHeights);
        P3Util.stuffComboBox(jComboBox11, boxThicknesses);
        P3Util.stuffComboBox(jComboBox12, pktHeights);
        P3Util.stuffComboBox(jComboBox13, boxThicknesses);

      }
      if (job.job_Record.METRIC.Data2 == 1) {
       P3Util.stuffComboBox(jComboBox5, pktHeightscm);
       P3Util.stuffComboBox(jComboBox11, boxThicknessescm);
       P3Util.stuffComboBox(jComboBox12, pktHeightscm);
       P3Util.stuffComboBox(jComboBox13, boxThicknessescm);

     }
     if (job.job_Record.METRIC.Data2 == 2) {
       P3Util.stuffComboBox(jComboBox5, pktHeightsmm);
       P3Util.stuffComboBox(jComboBox11, boxThicknessesmm);
       P3Util.stuffComboBox(jComboBox12, pktHeightsmm);
       P3Util.stuffComboBox(jComboBox13, boxThicknessesmm);

     }
      // The stored selections are applied only after the lists are refilled. Refilling first would
      // replace any selection made earlier.
      jComboBox5.setSelectedItem(component.POCKHGTRR.Data0 );
      jComboBox12.setSelectedItem(component.POCKHGTLF.Data0);
      jComboBox11.setSelectedItem(component.BOXTHKRR.Data0);
      jComboBox13.setSelectedItem(component.BOXTHKLF.Data0);

      // Flags are stored as bytes. Only 1 counts as checked, and any other value leaves the box
      // clear.
      jCheckBox1.setSelected(component.BLACKONLY1.Data2 == 1 ? true : false);
      jCheckBox3.setSelected(component.BLACKONLY2.Data2 == 1 ? true : false);

      jCheckBox2.setSelected(component.FOURCLR1.Data2 == 1 ? true : false);
      jCheckBox4.setSelected(component.FOURCLR2.Data2 == 1 ? true : false);

      jCheckBox5.setSelected(component.PRESSCHK.Data2 == 1 ? true : false);
      jCheckBox6.setSelected(component.COATLAM.Data2 == 1 ? true : false);

      jChkBx_EdgesBleed.setSelected( component.EDGESBLEED.Data2 == 1 ? true : false);
      jChkBx_BleedHead.setSelected( component.HEAD.Data2 == 1 ? true : false);
      jChkBx_BleedFoot.setSelected( component.FOOT.Data2 == 1 ? true : false);
      jChkBx_BleedFace.setSelected( component.FACE.Data2 == 1 ? true : false);
      jChkBx_BleedTail.setSelected( component.SPINETAIL.Data2 == 1 ? true : false);

      jCheckBox13.setSelected(component.DIEPKTFLDR.Data2 == 1 ? true : false);
      jCheckBox14.setSelected(component.DIELFTFRTPKT.Data2 == 1 ? true : false);
      jCheckBox15.setSelected(component.DIERITRERPKT.Data2 == 1 ? true : false);
      jCheckBox16.setSelected(component.GLUEDPOCRR.Data2 == 1 ? true : false);
      jCheckBox21.setSelected(component.GLUEDPOCLF.Data2 == 1 ? true : false);
      jCheckBox17.setSelected(component.BUSCRDSLTRR.Data2 == 1 ? true : false);
      jCheckBox19.setSelected(component.BUSCRDSLTLF.Data2 == 1 ? true : false);
      jCheckBox18.setSelected(component.BOXPOKLF.Data2 == 1 ? true : false);
      jCheckBox20.setSelected(component.BOXPOKFF.Data2 == 1 ? true : false);
      jCheckBox12.setSelected(component.OTHRDIECT.Data2 == 1 ? true : false);
      jCheckBox24.setSelected(component.PADDING.Data2 == 1 ? true : false);
      jCheckBox25.setSelected(component.CHIPBRD.Data2 == 1 ? true : false);
      jCheckBox23.setSelected(component.FOILSTMP.Data2 == 1 ? true : false);
      jCheckBox22.setSelected(component.EMBDEB.Data2 == 1 ? true : false);

      // Rebuilds one varnish choice per side from four stored flags. It starts at "none", and each
      // later matching test overrides the earlier one. For example, SPOTGLS1 and SPOTDUL1 both set
      // to 1 gives "Spot Gloss", then "Spot Dull", then "Spot Gloss & Dull", and an OVRDUL1 of 1
      // would end as "Overall Dull".
      jComboBox7.setSelectedItem("none");
      jComboBox9.setSelectedItem("none");
      if (component.SPOTGLS1.Data2 == 1) {
        jComboBox7.setSelectedItem("Spot Gloss");
      }
      if (component.SPOTGLS2.Data2 == 1) {
        jComboBox9.setSelectedItem("Spot Gloss");
      }
      if (component.SPOTDUL1.Data2 == 1) {
        jComboBox7.setSelectedItem("Spot Dull");
      }
      if (component.SPOTDUL2.Data2 == 1) {
        jComboBox9.setSelectedItem("Spot Dull");
      }
      if (component.SPOTDUL1.Data2 == 1 && component.SPOTGLS1.Data2 == 1) {
        jComboBox7.setSelectedItem("Spot Gloss & Dull");
      }
      if (component.SPOTDUL2.Data2 == 1 && component.SPOTGLS2.Data2 == 1) {
        jComboBox9.setSelectedItem("Spot Gloss & Dull");
      }
      if (component.OVRGLS1.Data2 == 1) {
        jComboBox7.setSelectedItem("Overall Gloss");
      }
      if (component.OVRGLS2.Data2 == 1) {
        jComboBox9.setSelectedItem("Overall Gloss");
      }
      if (component.OVRDUL1.Data2 == 1) {
        jComboBox7.setSelectedItem("Overall Dull");
      }
      if (component.OVRDUL2.Data2 == 1) {
        jComboBox9.setSelectedItem("Overall Dull");
      }

        // INKTYPE 0, 1 or 2 selects one layout radio. Any other value leaves all three unselected.
        jRadioButton0.setSelected(component.INKTYPE.Data2 == 0 ? true : false);
        jRadioButton1.setSelected(component.INKTYPE.Data2 == 1 ? true : false);
        jRadioButton2.setSelected(component.INKTYPE.Data2 == 2 ? true : false);

      // COVRG1 selects the side 1 coverage radio in the same way. Values outside 0 to 2 leave none
      // selected.
      jRadioBut_inkCovLite.setSelected(component.COVRG1.Data2 == 0 ? true : false);
      jRadioBut_inkCovMed.setSelected(component.COVRG1.Data2 == 1 ? true : false);
      jRadioBut_inkCovHvy.setSelected(component.COVRG1.Data2 == 2 ? true : false);

      jRadioButton6.setSelected(component.COVRG2.Data2 == 0 ? true : false);
      jRadioButton7.setSelected(component.COVRG2.Data2 == 1 ? true : false);
      jRadioButton8.setSelected(component.COVRG2.Data2 == 2 ? true : false);

      // Counts become strings so they can match the "0" to "10" items. These combos are not
      // editable, so a count outside that range keeps the default first item, "0".
      jComboBox6.setSelectedItem(component.SPOTCLR1.Data2+"");
      jComboBox8.setSelectedItem(component.SPOTCLR2.Data2+"");

      // setSelected on the radios and checkboxes does not fire their action listeners, so the
      // dependent visibility and labels are set here by hand.
      jPanel6.setVisible(jRadioButton2.isSelected());
      jPanel_Bleed.setVisible( jChkBx_EdgesBleed.isSelected());

      // Mirrors the layout radio listeners: same inks on both sides reads "Sides 1&2:", and the
      // other two layouts read "Side 1:".
      if (jRadioButton0.isSelected()) {
        jLabel21.setText("Sides 1&2:");
      } else {
        jLabel21.setText("Side 1:");
      }

      // Recomputes both ink totals after every input has been loaded. This replaces the
      // intermediate counts written while the ink combos were being set above.
      refreshInks();

      // Shows each optional finishing field only when its controlling checkbox is checked,
      // matching what the checkbox listeners do after a click.
      jComboBox10.setVisible(jCheckBox6.isSelected());
      jPanel15.setVisible(jCheckBox13.isSelected());
      jPanel16.setVisible(jCheckBox15.isSelected());
      jPanel17.setVisible(jCheckBox14.isSelected());
      jComboBox11.setVisible(jCheckBox18.isSelected());
      jComboBox13.setVisible(jCheckBox20.isSelected());
      jLabel33.setVisible(jCheckBox12.isSelected());

      jTextField2.setVisible(jCheckBox24.isSelected());
      jCheckBox25.setVisible(jCheckBox24.isSelected());
      jLabel38.setVisible(jCheckBox24.isSelected());
      jComboBox14.setVisible(jCheckBox23.isSelected());
      jTextField1.setVisible(jCheckBox23.isSelected());
      jLabel36.setVisible(jCheckBox23.isSelected());
      jLabel34.setVisible(jCheckBox23.isSelected());
      jComboBox15.setVisible(jCheckBox22.isSelected());
      jLabel37.setVisible(jCheckBox22.isSelected());
      jLabel35.setVisible(jCheckBox22.isSelected());

   }

   catch (Exception e) {
      // The stack trace goes to standard output and the dialog is left as far as it got.
      System.out.println("exception caught: " );
      e.printStackTrace();
   }
  }

  /**
   * Sizes and places every widget with absolute coordinates, builds the container tree, sizes the
   * dialog to 608 by 480, and attaches the button, checkbox, radio and combo listeners. It throws
   * any exception, such as a failure to load an image, to the constructor's catch.
   */
  public void initComponents() throws Exception {

   // Button images are read from the application jar through P3Util.getJarImage.
   Image OK = P3Util.getJarImage("Images/BTN_OK.jpg",this);

    Image Cancel = P3Util.getJarImage("Images/BTN_Cancel.jpg",this);

		Image Help = P3Util.getJarImage("Images/BTN_Help2.jpg",this);
		
    // The toolbar uses a null layout, so its children keep the coordinates given here. With
    // 50-pixel buttons at x 435, 490 and 545, the last one ends at x 595 inside the 600-pixel
    // width.
    jToolBar1.setSize(new Dimension(600,60));
    jToolBar1.setLocation(new Point(0,0));
    jToolBar1.setVisible(true);
    jToolBar1.setLayout(null);
    jToolBar1.setFloatable(false);

    jButton_OK.setIcon(new ImageIcon(OK));
    jButton_OK.setVisible(true);
    jButton_OK.setSize(new Dimension(50,50));
    jButton_OK.setLocation(new Point(545,5));

    jButton_Cancel.setIcon(new ImageIcon(Cancel));
    jButton_Cancel.setVisible(true);
    jButton_Cancel.setSize(new Dimension(50,50));
    jButton_Cancel.setLocation(new Point(490,5));

    jButton_Help.setIcon(new ImageIcon(Help));
    jButton_Help.setVisible(true);
    jButton_Help.setSize(new Dimension(50,50));
    jButton_Help.setLocation(new Point(435,5));

    jLabel1.setSize(new Dimension(425,25));
    jLabel1.setLocation(new Point(5,5));
    jLabel1.setVisible(true);
    jLabel1.setText("Press-Paper-Finishing Services");
    jLabel1.setFont(new Font("Dialog",1,14));

    // The tab area starts at y 60, directly below the 60-pixel toolbar.
    jTabbedPane1.setSize(new Dimension(600, 385));
    jTabbedPane1.setLocation(new Point(0, 60));
    jTabbedPane1.setVisible(true);

    PaperPressInks.setVisible(true);
    PaperPressInks.setLayout(null);

    // The notes panel starts at y 244, below the ink panel, which spans y 119 to 239.
    jPanel1.setSize(new Dimension(590, 110));
    jPanel1.setLocation(new Point(3, 244));
    jPanel1.setVisible(true);
    jPanel1.setLayout(null);

    jScrollPane1.setSize(new Dimension(370, 100));
    // Notes wrap by word and never scroll sideways. The vertical bar is always shown.
    jScrollPane1.setVerticalScrollBarPolicy(
        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setLocation(new Point(165, 5));
    jScrollPane1.setVisible(true);
    jScrollPane1.setHorizontalScrollBarPolicy(
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    jTANotes.setWrapStyleWord(true);
    jTANotes.setLineWrap(true);
    jTANotes.setVisible(true);
    jTANotes.setTabSize(5);
    jTANotes.setFont(new java.awt.Font("Monospaced",0,12));

    jLabel3.setSize(new Dimension(155, 20));
    jLabel3.setLocation(new Point(5, 5));
    jLabel3.setVisible(true);
    jLabel3.setText("Press-Paper-Ink Notes");
    // Alignment 4 is SwingConstants.RIGHT, so the label text sits against the notes area.
    jLabel3.setHorizontalAlignment(4);

    jPanel2.setSize(new Dimension(590, 55));
    jPanel2.setLocation(new Point(3, 4));
    jPanel2.setVisible(true);
    jPanel2.setLayout(null);

    jLabel8.setSize(new Dimension(85, 20));
    jLabel8.setLocation(new Point(5, 5));
    jLabel8.setVisible(true);
    jLabel8.setText("Flat Size:");
    jLabel8.setHorizontalAlignment(4);

    jLabel10.setSize(new Dimension(85, 20));
    jLabel10.setLocation(new Point(5, 30));
    jLabel10.setVisible(true);
    jLabel10.setText("Finished Size:");
    jLabel10.setHorizontalAlignment(4);

   // Bleed master switch. jPanel_Bleed, with the four edge boxes, is shown only while it is
   // checked.
   jChkBx_EdgesBleed.setVisible(true);
    jChkBx_EdgesBleed.setSize(new Dimension(85, 15));
    jChkBx_EdgesBleed.setFont(new Font("Dialog",0,10));
    jChkBx_EdgesBleed.setText("Edges Bleed");
    jChkBx_EdgesBleed.setLocation(new Point(320, 10));

    jPanel_Bleed.setSize(new Dimension(270, 20));
    jPanel_Bleed.setLocation(new Point(315, 30));
    jPanel_Bleed.setVisible(true);
    jPanel_Bleed.setLayout(null);

   jChkBx_BleedHead.setVisible(true);
    jChkBx_BleedHead.setSize(new Dimension(50, 15));
    jChkBx_BleedHead.setFont(new Font("Dialog",0,10));
    jChkBx_BleedHead.setText("Head");
    jChkBx_BleedHead.setLocation(new Point(5, 5));

   jChkBx_BleedFace.setVisible(true);
    jChkBx_BleedFace.setSize(new Dimension(55, 15));
    jChkBx_BleedFace.setFont(new Font("Dialog",0,10));
    jChkBx_BleedFace.setText("Face");
    jChkBx_BleedFace.setLocation(new Point(110, 5));

   jChkBx_BleedTail.setVisible(true);
    jChkBx_BleedTail.setSize(new Dimension(100, 15));
    jChkBx_BleedTail.setFont(new Font("Dialog",0,10));
    jChkBx_BleedTail.setText("Spine");
    jChkBx_BleedTail.setLocation(new Point(165, 5));

   jChkBx_BleedFoot.setVisible(true);
    jChkBx_BleedFoot.setSize(new Dimension(55, 15));
    jChkBx_BleedFoot.setFont(new Font("Dialog",0,10));
    jChkBx_BleedFoot.setText("Foot");
    jChkBx_BleedFoot.setLocation(new Point(55, 5));


  // Holds the flat and finished size controls that the constructor already added. It is placed
  // right of the size labels at x 95.
  jPanel9.setSize(new Dimension(210, 45));
    jPanel9.setLocation(new Point(95, 5));
    jPanel9.setVisible(true);
    jPanel9.setLayout(null);

    jPanel3.setSize(new Dimension(590, 50));
    jPanel3.setLocation(new Point(3, 64));
    jPanel3.setVisible(true);
    jPanel3.setLayout(null);

    jLabel2.setSize(new Dimension(105, 20));
    jLabel2.setLocation(new Point(5, 5));
    jLabel2.setVisible(true);
    jLabel2.setText("Paper Brand/Type");
    jLabel2.setFont(new Font("Dialog", 0, 10));

    jLabel4.setSize(new Dimension(100, 20));
    jLabel4.setLocation(new Point(240, 5));
    jLabel4.setVisible(true);
    jLabel4.setText("Weight");
    jLabel4.setFont(new Font("Dialog", 0, 10));

    jLabel5.setSize(new Dimension(70, 20));
    jLabel5.setLocation(new Point(345, 5));
    jLabel5.setVisible(true);
    jLabel5.setText("Finish");
    jLabel5.setFont(new Font("Dialog", 0, 10));

    jLabel6.setSize(new Dimension(70, 20));
    jLabel6.setLocation(new Point(465, 5));
    jLabel6.setVisible(true);
    jLabel6.setText("Color");
    jLabel6.setFont(new Font("Dialog", 0, 10));

    addPaper.setVisible(true);
    addPaper.setSize(new Dimension(125, 17));
    addPaper.setLocation(new Point(110, 5));
    addPaper.setFont(new Font("Dialog", 0, 9));
    addPaper.setIcon(null);
    addPaper.setMargin(new Insets(1, 1, 1, 1));

    jComboBox1.setSize(new Dimension(100, 20));
    jComboBox1.setLocation(new Point(240, 25));
    jComboBox1.setVisible(true);
    // The paper combos are editable, so a weight, brand, finish or color not in the lists can be
    // typed and saved.
    jComboBox1.setEditable(true);
    jComboBox1.setFont(new Font("Monospaced", 0, 10));
    jComboBox1.setMaximumRowCount(20);

    jcbPapersList.setSize(new Dimension(230, 20));
    jcbPapersList.setLocation(new Point(5, 25));
    jcbPapersList.setVisible(true);
    jcbPapersList.setEditable(true);
    jcbPapersList.setFont(new Font("Monospaced", 0, 10));
    jcbPapersList.setMaximumRowCount(20);

    jComboBox3.setSize(new Dimension(120, 20));
    jComboBox3.setLocation(new Point(345, 25));
    jComboBox3.setVisible(true);
    jComboBox3.setEditable(true);
    jComboBox3.setFont(new Font("Monospaced", 0, 10));
    jComboBox3.setMaximumRowCount(20);

    jComboBox4.setSize(new Dimension(115, 20));
    jComboBox4.setLocation(new Point(470, 25));
    jComboBox4.setVisible(true);
    jComboBox4.setEditable(true);
    jComboBox4.setFont(new Font("Monospaced", 0, 10));
    jComboBox4.setMaximumRowCount(20);

    jPanel4.setSize(new Dimension(590, 120));
    jPanel4.setLocation(new Point(3, 119));
    jPanel4.setVisible(true);
    jPanel4.setLayout(null);

    jLabel9.setSize(new Dimension(150, 20));
    jLabel9.setLocation(new Point(5, 5));
    jLabel9.setVisible(true);
    // Placeholder text that refreshInks replaces with "Inks: side1/side2".
    jLabel9.setText("Inks: 0/0");

    jLabel12.setSize(new Dimension(40, 15));
    jLabel12.setLocation(new Point(200, 5));
    jLabel12.setVisible(true);
    jLabel12.setText("Black");
    jLabel12.setFont(new Font("Dialog", 0, 10));

    jLabel13.setSize(new Dimension(40, 15));
    jLabel13.setLocation(new Point(235, 5));
    jLabel13.setVisible(true);
    jLabel13.setText("4/Color");
    jLabel13.setFont(new Font("Dialog", 0, 10));

    jLabel14.setSize(new Dimension(40, 15));
    jLabel14.setLocation(new Point(235, 15));
    jLabel14.setVisible(true);
    jLabel14.setText("Process");
    jLabel14.setFont(new Font("Dialog", 0, 10));

    jLabel15.setSize(new Dimension(60, 15));
    jLabel15.setLocation(new Point(280, 5));
    jLabel15.setVisible(true);
    jLabel15.setText("    Spot or ");
    jLabel15.setFont(new Font("Dialog", 0, 10));

    jLabel16.setSize(new Dimension(60, 15));
    jLabel16.setLocation(new Point(280, 15));
    jLabel16.setVisible(true);
    jLabel16.setText("PMS Colors");
    jLabel16.setFont(new Font("Dialog", 0, 10));

    jLabel17.setSize(new Dimension(40, 15));
    jLabel17.setLocation(new Point(200, 15));
    jLabel17.setVisible(true);
    jLabel17.setText("");
    jLabel17.setFont(new Font("Dialog", 0, 10));

    jLabel18.setSize(new Dimension(60, 15));
    jLabel18.setLocation(new Point(355, 15));
    jLabel18.setVisible(true);
    jLabel18.setText("Varnishes");
    jLabel18.setFont(new Font("Dialog", 0, 10));

    jLabel19.setSize(new Dimension(60, 15));
    jLabel19.setLocation(new Point(490, 5));
    jLabel19.setVisible(true);
    jLabel19.setText("Coverage");
    jLabel19.setFont(new Font("Dialog", 0, 10));

    jLabel20.setSize(new Dimension(105, 15));
    jLabel20.setLocation(new Point(490, 15));
    jLabel20.setVisible(true);
    jLabel20.setText("Lite/Medium/Heavy");
    jLabel20.setFont(new Font("Dialog", 0, 10));

    // Side 1 ink row: black, 4-color process, spot count, varnish and coverage, from left to right
    // under the headers above.
    jPanel5.setSize(new Dimension(435, 25));
    jPanel5.setLocation(new Point(150, 30));
    jPanel5.setVisible(true);
    jPanel5.setLayout(null);

    jLabel21.setSize(new Dimension(60, 15));
    jLabel21.setLocation(new Point(5, 5));
    jLabel21.setVisible(true);
    jLabel21.setText("Sides 1&2:");
    jLabel21.setFont(new Font("Dialog", 0, 10));

    jCheckBox1.setVisible(true);
    jCheckBox1.setSize(new Dimension(17, 15));
    jCheckBox1.setLocation(new Point(60, 5));

    jCheckBox2.setVisible(true);
    jCheckBox2.setSize(new Dimension(17, 15));
    jCheckBox2.setLocation(new Point(95, 5));

    jComboBox6.setSize(new Dimension(50, 20));
    jComboBox6.setLocation(new Point(135, 5));
    jComboBox6.setVisible(true);
    jComboBox6.setFont(new Font("Monospaced", 0, 10));
    // Not editable, so the selection is always one of the digit strings that refreshInks and
    // closeWithSave parse.
    jComboBox6.setEditable(false);

    jComboBox7.setSize(new Dimension(130, 20));
    jComboBox7.setLocation(new Point(205, 5));
    jComboBox7.setVisible(true);
    jComboBox7.setFont(new Font("Monospaced", 0, 10));
    // Not editable, so the varnish string comparisons always see one of the six known values.
    jComboBox7.setEditable(false);

    jRadioBut_inkCovLite.setVisible(true);
    jRadioBut_inkCovLite.setSize(new Dimension(16, 15));
    jRadioBut_inkCovLite.setLocation(new Point(340, 5));

    jRadioBut_inkCovMed.setVisible(true);
    jRadioBut_inkCovMed.setSize(new Dimension(16, 15));
    jRadioBut_inkCovMed.setLocation(new Point(379, 5));

    jRadioBut_inkCovHvy.setVisible(true);
    jRadioBut_inkCovHvy.setSize(new Dimension(16, 15));
    jRadioBut_inkCovHvy.setLocation(new Point(418, 5));

    // Side 2 ink row. It is shown only when "Different inks each side" is selected.
    jPanel6.setSize(new Dimension(435, 25));
    jPanel6.setLocation(new Point(150, 60));
    jPanel6.setVisible(true);
    jPanel6.setLayout(null);

    jLabel22.setSize(new Dimension(40, 15));
    jLabel22.setLocation(new Point(5, 5));
    jLabel22.setVisible(true);
    jLabel22.setText("Side 2:");
    jLabel22.setFont(new Font("Dialog", 0, 10));

    jCheckBox3.setVisible(true);
    jCheckBox3.setSize(new Dimension(17, 15));
    jCheckBox3.setLocation(new Point(60, 5));

    jCheckBox4.setVisible(true);
    jCheckBox4.setSize(new Dimension(17, 15));
    jCheckBox4.setLocation(new Point(95, 5));

    jComboBox8.setEditable(false);
    jComboBox8.setSize(new Dimension(50, 20));
    jComboBox8.setLocation(new Point(135, 5));
    jComboBox8.setVisible(true);
    jComboBox8.setFont(new Font("Monospaced", 0, 10));

    jComboBox9.setSize(new Dimension(130, 20));
    jComboBox9.setLocation(new Point(205, 5));
    jComboBox9.setVisible(true);
    jComboBox9.setFont(new Font("Monospaced", 0, 10));
    jComboBox9.setEditable(false);

    jRadioButton6.setVisible(true);
    jRadioButton6.setSize(new Dimension(16, 15));
    jRadioButton6.setLocation(new Point(340, 5));

    jRadioButton7.setVisible(true);
    jRadioButton7.setSize(new Dimension(16, 15));
    jRadioButton7.setLocation(new Point(379, 5));

    jRadioButton8.setVisible(true);
    jRadioButton8.setSize(new Dimension(16, 15));
    jRadioButton8.setLocation(new Point(418, 5));

    // Press check sits in jPanel4 itself, below the layout radios.
    jCheckBox5.setVisible(true);
    jCheckBox5.setSize(new Dimension(165, 15));
    jCheckBox5.setFont(new Font("Dialog", 1, 10));
    jCheckBox5.setText("Press Check Required");
    jCheckBox5.setLocation(new Point(5, 95));

    jPanel7.setSize(new Dimension(375, 25));
    jPanel7.setLocation(new Point(210, 90));
    jPanel7.setVisible(true);
    jPanel7.setLayout(null);

    jCheckBox6.setVisible(true);
    jCheckBox6.setSize(new Dimension(145, 15));
    jCheckBox6.setFont(new Font("Dialog", 1, 10));
    jCheckBox6.setText("Coating or Lamination");
    jCheckBox6.setLocation(new Point(0, 5));

    // Coating process combo. It is editable, so a process not in the list can be typed.
    jComboBox10.setSize(new Dimension(228, 20));
    jComboBox10.setLocation(new Point(145, 5));
    jComboBox10.setVisible(true);
    jComboBox10.setFont(new Font("Monospaced", 0, 10));
    jComboBox10.setEditable(true);

    // The three layout radios stacked 20 pixels apart at y 0, 20 and 40.
    jPanel10.setSize(new Dimension(170, 60));
    jPanel10.setLocation(new Point(5, 30));
    jPanel10.setVisible(true);
    jPanel10.setLayout(null);

    jRadioButton0.setVisible(true);
    jRadioButton0.setSize(new Dimension(145, 20));
    jRadioButton0.setFont(new Font("Dialog", 0, 10));
    jRadioButton0.setText("Same inks both sides");
    jRadioButton0.setLocation(new Point(0, 0));

    jRadioButton1.setVisible(true);
    jRadioButton1.setSize(new Dimension(145, 20));
    jRadioButton1.setFont(new Font("Dialog", 0, 10));
    jRadioButton1.setText("Prints 1 side only");
    jRadioButton1.setLocation(new Point(0, 20));

    jRadioButton2.setVisible(true);
    jRadioButton2.setSize(new Dimension(145, 20));
    jRadioButton2.setFont(new Font("Dialog", 0, 10));
    jRadioButton2.setText("Different inks each side");
    jRadioButton2.setLocation(new Point(0, 40));

    Finishing.setVisible(true);
    Finishing.setLayout(null);

    jPanel11.setSize(new Dimension(590, 85));
    jPanel11.setLocation(new Point(3, 4));
    jPanel11.setVisible(true);
    jPanel11.setLayout(null);

    jLabel11.setSize(new Dimension(70, 20));
    jLabel11.setLocation(new Point(5, 5));
    jLabel11.setVisible(true);
    jLabel11.setText("Diecutting");

    jCheckBox12.setVisible(true);
    jCheckBox12.setSize(new Dimension(100, 15));
    jCheckBox12.setFont(new Font("Dialog", 1, 10));
    jCheckBox12.setText("Other");
    jCheckBox12.setLocation(new Point(10, 50));

    jCheckBox13.setVisible(true);
    jCheckBox13.setSize(new Dimension(100, 20));
    jCheckBox13.setFont(new Font("Dialog", 1, 10));
    jCheckBox13.setText("Pocket Folders");
    jCheckBox13.setLocation(new Point(10, 25));

    // Pocket-folder detail panel. It is visible only while "Pocket Folders" (jCheckBox13) is
    // checked.
    jPanel15.setSize(new Dimension(470, 75));
    jPanel15.setLocation(new Point(115, 5));
    jPanel15.setVisible(true);
    jPanel15.setLayout(null);

    jCheckBox14.setVisible(true);
    jCheckBox14.setSize(new Dimension(150, 20));
    jCheckBox14.setFont(new Font("Dialog", 0, 10));
    jCheckBox14.setText("Inside front cover - left");
    jCheckBox14.setLocation(new Point(5, 25));

    jLabel23.setSize(new Dimension(85, 15));
    jLabel23.setLocation(new Point(5, 5));
    jLabel23.setVisible(true);
    jLabel23.setText("Pocket Location");
    jLabel23.setForeground(Color.black);
    jLabel23.setFont(new Font("Dialog", 0, 10));


    jCheckBox15.setVisible(true);
    jCheckBox15.setSize(new Dimension(150, 20));
    jCheckBox15.setFont(new Font("Dialog", 0, 10));
    jCheckBox15.setText("Inside back cover - right");
    jCheckBox15.setLocation(new Point(5, 50));


    // Column headers for the pocket rows. Their x positions line up with the depth combo, the
    // glued, slit and box checkboxes and the thickness combo inside jPanel16 and jPanel17, which
    // start at x 155.
    jLabel24.setSize(new Dimension(90, 15));
    jLabel24.setLocation(new Point(155, 0));
    jLabel24.setVisible(true);
    jLabel24.setText("Pocket");
    jLabel24.setForeground(Color.black);
    jLabel24.setFont(new Font("Dialog", 0, 10));

    jLabel43.setSize(new Dimension(90, 15));
    jLabel43.setLocation(new Point(155, 10));
    jLabel43.setVisible(true);
    // units was set before this method ran, so the header already shows the job's unit.
    jLabel43.setText("Depth " + units);
    jLabel43.setForeground(Color.black);
    jLabel43.setFont(new Font("Dialog", 0, 10));

    jLabel25.setSize(new Dimension(50, 15));
    jLabel25.setLocation(new Point(290, 0));
    jLabel25.setVisible(true);
    jLabel25.setText("Bus. Card");
    jLabel25.setForeground(Color.black);
    jLabel25.setFont(new Font("Dialog", 0, 10));

    jLabel26.setSize(new Dimension(40, 15));
    jLabel26.setLocation(new Point(345, 0));
    jLabel26.setVisible(true);
    jLabel26.setText("  Box ");
    jLabel26.setForeground(Color.black);
    jLabel26.setFont(new Font("Dialog", 0, 10));

    jLabel27.setSize(new Dimension(85, 15));
    jLabel27.setLocation(new Point(385, 0));
    jLabel27.setVisible(true);
    jLabel27.setText("Box Pocket");
    jLabel27.setForeground(Color.black);
    jLabel27.setFont(new Font("Dialog", 0, 10));

    jLabel44.setSize(new Dimension(85, 15));
    jLabel44.setLocation(new Point(385, 10));
    jLabel44.setVisible(true);
    jLabel44.setText("Thickness " + units);
    jLabel44.setForeground(Color.black);
    jLabel44.setFont(new Font("Dialog", 0, 10));

    jLabel28.setSize(new Dimension(50, 15));
    jLabel28.setLocation(new Point(290, 10));
    jLabel28.setVisible(true);
    jLabel28.setText("    Slits");
    jLabel28.setForeground(Color.black);
    jLabel28.setFont(new Font("Dialog", 0, 10));

    jLabel29.setSize(new Dimension(35, 10));
    jLabel29.setLocation(new Point(345, 10));
    jLabel29.setVisible(true);
    jLabel29.setText("Pocket");
    jLabel29.setForeground(Color.black);
    jLabel29.setFont(new Font("Dialog", 0, 10));

    jLabel30.setSize(new Dimension(40, 15));
    jLabel30.setLocation(new Point(245, 0));
    jLabel30.setVisible(true);
    jLabel30.setText("Glued");
    jLabel30.setForeground(Color.black);
    jLabel30.setFont(new Font("Dialog", 0, 10));

    jLabel31.setSize(new Dimension(35, 10));
    jLabel31.setLocation(new Point(245, 10));
    jLabel31.setVisible(true);
    jLabel31.setText("Pocket");
    jLabel31.setForeground(Color.black);
    jLabel31.setFont(new Font("Dialog", 0, 10));

    // Right/rear pocket row, shown while jCheckBox15 is checked. It holds the depth, glued flag,
    // business-card slit, box pocket flag and box thickness.
    jPanel16.setSize(new Dimension(310, 20));
    jPanel16.setLocation(new Point(155, 50));
    jPanel16.setVisible(true);
    jPanel16.setLayout(null);

    jComboBox5.setSize(new Dimension(80, 20));
    jComboBox5.setLocation(new Point(0, 0));
    jComboBox5.setVisible(true);
    jComboBox5.setFont(new Font("Dialog", 0, 10));
    // The pocket and box combos are editable, so a custom depth or thickness can be typed.
    jComboBox5.setEditable(true);

    jCheckBox17.setVisible(true);
    jCheckBox17.setSize(new Dimension(20, 20));
    jCheckBox17.setText(" ");
    jCheckBox17.setLocation(new Point(150, 0));

    jCheckBox18.setVisible(true);
    jCheckBox18.setSize(new Dimension(20, 20));
    jCheckBox18.setText(" ");
    jCheckBox18.setLocation(new Point(200, 0));

    jComboBox11.setSize(new Dimension(80, 20));
    jComboBox11.setLocation(new Point(230, 0));
    jComboBox11.setVisible(true);
    jComboBox11.setFont(new Font("Dialog", 0, 10));
    jComboBox11.setEditable(true);

    jCheckBox16.setVisible(true);
    jCheckBox16.setSize(new Dimension(20, 20));
    jCheckBox16.setText(" ");
    jCheckBox16.setLocation(new Point(100, 0));

    // Left/front pocket row, shown while jCheckBox14 is checked.
    jPanel17.setSize(new Dimension(310, 20));
    jPanel17.setLocation(new Point(155, 25));
    jPanel17.setVisible(true);
    jPanel17.setLayout(null);

    jComboBox12.setSize(new Dimension(80, 20));
    jComboBox12.setLocation(new Point(0, 0));
    jComboBox12.setVisible(true);
    jComboBox12.setFont(new Font("Dialog", 0, 10));
    jComboBox12.setEditable(true);

    jCheckBox19.setVisible(true);
    jCheckBox19.setSize(new Dimension(20, 20));
    jCheckBox19.setText(" ");
    jCheckBox19.setLocation(new Point(150, 0));

    jCheckBox20.setVisible(true);
    jCheckBox20.setSize(new Dimension(20, 20));
    jCheckBox20.setText(" ");
    jCheckBox20.setLocation(new Point(200, 0));

    jComboBox13.setSize(new Dimension(80, 20));
    jComboBox13.setLocation(new Point(230, 0));
    jComboBox13.setVisible(true);
    jComboBox13.setFont(new Font("Dialog", 0, 10));
    jComboBox13.setEditable(true);

    jCheckBox21.setVisible(true);
    jCheckBox21.setSize(new Dimension(20, 20));
    jCheckBox21.setText(" ");
    jCheckBox21.setLocation(new Point(100, 0));

    jLabel33.setSize(new Dimension(85, 15));
    jLabel33.setLocation(new Point(10, 65));
    jLabel33.setVisible(true);
    jLabel33.setText("(Describe below)");
    jLabel33.setForeground(Color.black);
    jLabel33.setFont(new Font("Dialog", 0, 10));

    jPanel12.setSize(new Dimension(590, 80));
    jPanel12.setLocation(new Point(3, 94));
    jPanel12.setVisible(true);
    jPanel12.setLayout(null);

    jLabel32.setSize(new Dimension(180, 20));
    jLabel32.setLocation(new Point(5, 5));
    jLabel32.setVisible(true);
    jLabel32.setText("Foil Stamping & Embossing");

    jCheckBox22.setVisible(true);
    jCheckBox22.setSize(new Dimension(100, 20));
    jCheckBox22.setFont(new Font("Dialog", 1, 10));
    jCheckBox22.setText("Embossing");
    jCheckBox22.setLocation(new Point(10, 50));

    jCheckBox23.setVisible(true);
    jCheckBox23.setSize(new Dimension(100, 20));
    jCheckBox23.setFont(new Font("Dialog", 1, 10));
    jCheckBox23.setText("Foil Stamping");
    jCheckBox23.setLocation(new Point(10, 25));

    jLabel34.setSize(new Dimension(60, 20));
    jLabel34.setLocation(new Point(120, 25));
    jLabel34.setVisible(true);
    jLabel34.setText("Image Area:");
    jLabel34.setForeground(Color.black);
    jLabel34.setFont(new Font("Dialog", 0, 10));

    jLabel35.setSize(new Dimension(60, 20));
    jLabel35.setLocation(new Point(120, 50));
    jLabel35.setVisible(true);
    jLabel35.setText("Image Area:");
    jLabel35.setForeground(Color.black);
    jLabel35.setFont(new Font("Dialog", 0, 10));

    jComboBox14.setSize(new Dimension(180, 20));
    jComboBox14.setLocation(new Point(180, 25));
    jComboBox14.setVisible(true);
    jComboBox14.setEditable(true);
    jComboBox14.setFont(new Font("Dialog", 0, 10));

    jComboBox15.setSize(new Dimension(180, 20));
    jComboBox15.setLocation(new Point(180, 50));
    jComboBox15.setVisible(true);
    jComboBox15.setEditable(true);
    jComboBox15.setFont(new Font("Dialog", 0, 10));

    jTextField1.setVisible(true);
    jTextField1.setSize(new Dimension(150, 20));
    jTextField1.setFont(new Font("Monospaced", 0, 10));
    jTextField1.setLocation(new Point(425, 25));

    jLabel36.setSize(new Dimension(50, 20));
    jLabel36.setLocation(new Point(370, 25));
    jLabel36.setVisible(true);
    jLabel36.setText("Foil Color:");
    jLabel36.setForeground(Color.black);
    jLabel36.setFont(new Font("Dialog", 0, 10));

    jLabel37.setSize(new Dimension(215, 20));
    jLabel37.setLocation(new Point(365, 50));
    jLabel37.setVisible(true);
    jLabel37.setText("(Make note of complex sculpted images.)");
    jLabel37.setForeground(Color.black);
    jLabel37.setFont(new Font("Dialog", 0, 10));

    // Padding row. The sheets-per-pad field, its label and the chipboard option are shown only
    // while "Paper Pads" is checked.
    jPanel13.setSize(new Dimension(590, 30));
    jPanel13.setLocation(new Point(3, 179));
    jPanel13.setVisible(true);
    jPanel13.setLayout(null);

    jLabel38.setSize(new Dimension(80, 20));
    jLabel38.setLocation(new Point(205, 5));
    jLabel38.setVisible(true);
    jLabel38.setText(" sheets per pad");
    jLabel38.setForeground(Color.black);
    jLabel38.setFont(new Font("Dialog", 0, 10));

    jCheckBox24.setVisible(true);
    jCheckBox24.setSize(new Dimension(125, 20));
    jCheckBox24.setFont(new Font("Dialog", 1, 10));
    jCheckBox24.setText("Paper Pads");
    jCheckBox24.setLocation(new Point(5, 5));

    jTextField2.setVisible(true);
    jTextField2.setSize(new Dimension(50, 20));
    jTextField2.setFont(new Font("Monospaced", 0, 10));
    jTextField2.setLocation(new Point(155, 5));

    jCheckBox25.setVisible(true);
    jCheckBox25.setSize(new Dimension(150, 20));
    jCheckBox25.setFont(new Font("Dialog", 0, 10));
    jCheckBox25.setText("with chipboard backer");
    jCheckBox25.setLocation(new Point(290, 5));

    // Finishing notes panel. Its text area is saved as FINNOTE.
    jPanel_finnote.setSize(new Dimension(590, 140));
    jPanel_finnote.setLocation(new Point(3, 214));
    jPanel_finnote.setVisible(true);
    jPanel_finnote.setLayout(null);

    jScrollPane2.setSize(new Dimension(370, 100));
    jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                            VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane2.setLocation(new Point(155, 5));
    jScrollPane2.setVisible(true);
    jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                              HORIZONTAL_SCROLLBAR_NEVER);

    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setLineWrap(true);
    jTextArea1.setVisible(true);
    jTextArea1.setTabSize(5);
    jTextArea1.setFont(new java.awt.Font("Monospaced", 0, 12));

    jLabel_finnote.setSize(new Dimension(145, 20));
    jLabel_finnote.setLocation(new Point(5, 5));
    jLabel_finnote.setVisible(true);
    jLabel_finnote.setText("Finishing Notes ");
    jLabel_finnote.setHorizontalAlignment(4);

    jLabel39.setSize(new Dimension(380, 15));
    jLabel39.setLocation(new Point(160, 105));
    jLabel39.setVisible(true);
    jLabel39.setText(
        "Please also note any other finishing operations such as: index tabbing, ");
    jLabel39.setForeground(Color.black);
    jLabel39.setFont(new Font("Dialog", 0, 10));

    jLabel40.setSize(new Dimension(400, 15));
    jLabel40.setLocation(new Point(160, 120));
    jLabel40.setVisible(true);
    jLabel40.setText(
        "easel mounting, round cornering, scoring, perforating, sequential numbering, etc.");
    jLabel40.setForeground(Color.black);
    jLabel40.setFont(new Font("Dialog", 0, 10));

    jLabel41.setSize(new Dimension(85, 20));
    jLabel41.setLocation(new Point(5, 30));
    jLabel41.setVisible(true);
    jLabel41.setText("Description:");
    jLabel41.setForeground(Color.black);
    jLabel41.setFont(new Font("Dialog", 1, 12));
    jLabel41.setHorizontalAlignment(4);

    compNameComboBox.setVisible(true);
    compNameComboBox.setSize(new Dimension(200, 20));
    compNameComboBox.setFont(new Font("Monospaced", 0, 12));
    compNameComboBox.setLocation(new Point(95, 30));
    compNameComboBox.setEditable(true);

    jLabel42.setSize(new Dimension(50, 20));
    jLabel42.setLocation(new Point(300, 30));
    jLabel42.setVisible(true);
    jLabel42.setText("Pages:");
    jLabel42.setForeground(Color.black);
    jLabel42.setFont(new Font("Dialog", 1, 12));
    jLabel42.setHorizontalAlignment(4);

    jTextField4.setVisible(true);
    jTextField4.setSize(new Dimension(40, 20));
    jTextField4.setFont(new Font("Monospaced", 0, 12));
    jTextField4.setLocation(new Point(355, 30));

    // The content pane also uses a null layout. The toolbar and the tab pane are its only
    // children.
    this.setLocation(new Point(0, 0));
    this.getContentPane().setLayout(null);
    this.setTitle("Press-Paper-Finishing");
    jToolBar1.add(jButton_OK, null);
    jToolBar1.add(jButton_Cancel, null);
    jToolBar1.add(jButton_Help, null);
    jToolBar1.add(jLabel1, null);
    // The description and page-count fields are placed on the toolbar, so they stay visible on
    // both tabs.
    jToolBar1.add(compNameComboBox, null);
    jToolBar1.add(jTextField4, null);
    jToolBar1.add(jLabel41, null);
    jToolBar1.add(jLabel42, null);
    // Each tab title is set on the last added index right after its panel is added.
    jTabbedPane1.add(PaperPressInks);
    jTabbedPane1.setTitleAt(jTabbedPane1.getTabCount() - 1,
                            "Paper - Press - Inks");
    jTabbedPane1.add(Finishing);
    jTabbedPane1.setTitleAt(jTabbedPane1.getTabCount() - 1,
                            "Finishing Services");
    PaperPressInks.add(jPanel1, null);
    PaperPressInks.add(jPanel2, null);
    PaperPressInks.add(jPanel3, null);
    PaperPressInks.add(jPanel4, null);
    jPanel1.add(jScrollPane1, null);
    jPanel1.add(jLabel3, null);
    // The text areas go into the scroll panes' viewports so they scroll instead of growing.
    jScrollPane1.getViewport().add(jTANotes, null);
    jPanel2.add(jLabel8, null);
    jPanel2.add(jLabel10, null);
    jPanel2.add(jChkBx_EdgesBleed, null);
    jPanel2.add(jPanel_Bleed, null);
    jPanel2.add(jPanel9, null);

    jPanel_Bleed.add(jChkBx_BleedHead, null);
    jPanel_Bleed.add(jChkBx_BleedFace, null);
    jPanel_Bleed.add(jChkBx_BleedTail, null);
    jPanel_Bleed.add(jChkBx_BleedFoot, null);

    jPanel3.add(jLabel2, null);
    jPanel3.add(jLabel4, null);
    jPanel3.add(jLabel5, null);
    jPanel3.add(jLabel6, null);
    jPanel3.add(jComboBox1, null);
    jPanel3.add(jcbPapersList, null);
    jPanel3.add(jComboBox3, null);
    jPanel3.add(jComboBox4, null);
    jPanel3.add(addPaper, null);
    jPanel4.add(jLabel9, null);
    jPanel4.add(jLabel12, null);
    jPanel4.add(jLabel13, null);
    jPanel4.add(jLabel14, null);
    jPanel4.add(jLabel15, null);
    jPanel4.add(jLabel16, null);
    jPanel4.add(jLabel17, null);
    jPanel4.add(jLabel18, null);
    jPanel4.add(jLabel19, null);
    jPanel4.add(jLabel20, null);
    jPanel4.add(jPanel5, null);
    jPanel4.add(jPanel6, null);
    jPanel4.add(jCheckBox5, null);
    jPanel4.add(jPanel7, null);
    jPanel4.add(jPanel10, null);
    jPanel5.add(jLabel21, null);
    jPanel5.add(jCheckBox1, null);
    jPanel5.add(jCheckBox2, null);
    jPanel5.add(jComboBox6, null);
    jPanel5.add(jComboBox7, null);
    jPanel5.add(jRadioBut_inkCovLite, null);
    jPanel5.add(jRadioBut_inkCovMed, null);
    jPanel5.add(jRadioBut_inkCovHvy, null);
    jPanel6.add(jLabel22, null);
    jPanel6.add(jCheckBox3, null);
    jPanel6.add(jCheckBox4, null);
    jPanel6.add(jComboBox8, null);
    jPanel6.add(jComboBox9, null);
    jPanel6.add(jRadioButton6, null);
    jPanel6.add(jRadioButton7, null);
    jPanel6.add(jRadioButton8, null);
    jPanel7.add(jCheckBox6, null);
    jPanel7.add(jComboBox10, null);
    jPanel10.add(jRadioButton0, null);
    jPanel10.add(jRadioButton1, null);
    jPanel10.add(jRadioButton2, null);

    Finishing.add(jPanel11, null);
    Finishing.add(jPanel12, null);
    Finishing.add(jPanel13, null);
    Finishing.add(jPanel_finnote, null);
    jPanel11.add(jLabel11, null);
    jPanel11.add(jCheckBox12, null);
    jPanel11.add(jCheckBox13, null);
    jPanel11.add(jPanel15, null);
    jPanel11.add(jLabel33, null);
    jPanel15.add(jCheckBox14, null);
    jPanel15.add(jLabel23, null);
    jPanel15.add(jCheckBox15, null);
    jPanel15.add(jLabel24, null);
    jPanel15.add(jLabel25, null);
    jPanel15.add(jLabel26, null);
    jPanel15.add(jLabel27, null);
    jPanel15.add(jLabel28, null);
    jPanel15.add(jLabel29, null);
    jPanel15.add(jLabel30, null);
    jPanel15.add(jLabel31, null);
    jPanel15.add(jPanel16, null);
    jPanel15.add(jPanel17, null);
    jPanel15.add(jLabel43, null);
    jPanel15.add(jLabel44, null);
    jPanel16.add(jComboBox5, null);
    jPanel16.add(jCheckBox17, null);
    jPanel16.add(jCheckBox18, null);
    jPanel16.add(jComboBox11, null);
    jPanel16.add(jCheckBox16, null);
    jPanel17.add(jComboBox12, null);
    jPanel17.add(jCheckBox19, null);
    jPanel17.add(jCheckBox20, null);
    jPanel17.add(jComboBox13, null);
    jPanel17.add(jCheckBox21, null);
    jPanel12.add(jLabel32, null);
    jPanel12.add(jCheckBox22, null);
    jPanel12.add(jCheckBox23, null);
    jPanel12.add(jLabel34, null);
    jPanel12.add(jLabel35, null);
    jPanel12.add(jComboBox14, null);
    jPanel12.add(jComboBox15, null);
    jPanel12.add(jTextField1, null);
    jPanel12.add(jLabel36, null);
    jPanel12.add(jLabel37, null);
    jPanel13.add(jLabel38, null);
    jPanel13.add(jCheckBox24, null);
    jPanel13.add(jTextField2, null);
    jPanel13.add(jCheckBox25, null);
    jPanel_finnote.add(jScrollPane2, null);
    jPanel_finnote.add(jLabel_finnote, null);
    jPanel_finnote.add(jLabel39, null);
    jPanel_finnote.add(jLabel40, null);
    jScrollPane2.getViewport().add(jTextArea1, null);

    this.getContentPane().add(jToolBar1, null);
    this.getContentPane().add(jTabbedPane1, null);

    // The dialog opens on the Paper - Press - Inks tab.
    jTabbedPane1.setSelectedIndex(0);
    this.setSize(new Dimension(608, 480));
    // Closing the window goes through the same discard prompt as Cancel; the first opening shows
    // the courtesy note.
    this.addWindowListener(new Job_Press_Comp_Dialog_Listener(this));


    // OK saves through closeWithSave, and Cancel goes through closeNoSave's discard prompt.
    jButton_OK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OKActionPerformed(e);
      }
    });

    jButton_Cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_CancelActionPerformed(e);
      }
    });

    jButton_Help.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        // Opens the inkstock help page under Global.helpURL in a browser. Any failure to launch is
        // ignored.
        try {
                BrowserLauncher.openURL(Global.helpURL+"inkstock.html");

        } catch (Exception be) {

        }
      }
    });

    // Adds the brand shown in jcbPapersList to the user's personal list. The selection may be a
    // paperName object or typed text, so both are reduced to a name before comparing with each
    // list entry. A match only shows an error. Otherwise the name is inserted at the top of the
    // combo, added to the settings and saved at once.
    addPaper.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Object selected = jcbPapersList.getSelectedItem();
        // A paperName contributes its name field, and anything else is treated as a String.
        String value = (selected instanceof Data_User_Settings.paperName)
            ? ((Data_User_Settings.paperName) selected).name : (String) selected;
        boolean paperExists = false;
        for(int i = 0; i < paperNames.size(); i++) {
          Object entry = paperNames.elementAt(i);
          String entryName = (entry instanceof Data_User_Settings.paperName)
              ? ((Data_User_Settings.paperName) entry).name : String.valueOf(entry);
          if( entryName.equals(value) )
            paperExists = true;
        }
        if (paperExists) {
          JOptionPane.showMessageDialog(null,
                                        "That item is already on your personal paper list.",
                                        "Item already on list",
                                        JOptionPane.ERROR_MESSAGE);
        } else {
          // Inserting at index 0 puts the new brand first in the drop list.
          jcbPapersList.insertItemAt(value.toString(), 0);
          user.addPaperToList(value.toString());
          user.save_User_Settings_File();
        }
      }
    });

    // Each layout radio shows side 2 only for "Different inks each side", relabels side 1, and
    // recounts inks, because the side 2 total depends on the layout.
    jRadioButton0.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel6.setVisible(jRadioButton2.isSelected());
        jLabel21.setText("Sides 1&2:");
        refreshInks();
      }
    });

    jRadioButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel6.setVisible(jRadioButton2.isSelected());
        jLabel21.setText("Side 1:");
        refreshInks();
      }
    });

    jRadioButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel6.setVisible(jRadioButton2.isSelected());
        jLabel21.setText("Side 1:");
        refreshInks();
      }
    });

    // Clicking toggles the visibility of the edge-by-edge bleed choices.
    jChkBx_EdgesBleed.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel_Bleed.setVisible(jChkBx_EdgesBleed.isSelected());
      }
    });

    jCheckBox6.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox10.setVisible(jCheckBox6.isSelected());
      }
    });

    // Warns when black and 4-color process are both checked on side 1, because process already
    // includes black. The choice is kept and the counts are refreshed either way.
    jCheckBox1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (jCheckBox1.isSelected() && jCheckBox2.isSelected()) {
          JOptionPane.showMessageDialog(jCheckBox1,
              "Black ink is included in the 4 process colors. \n\n" +
              "So unless you want an EXTRA black plate you do \n" +
              "not need check the black ink box.", "Black Ink Advisory",
                                        JOptionPane.WARNING_MESSAGE);
        }
        refreshInks();
      }
    });


    jCheckBox2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (jCheckBox2.isSelected() && jCheckBox1.isSelected()) {
          JOptionPane.showMessageDialog(jCheckBox1,
              "Black ink is included in the 4 process colors. \n\n" +
              "So unless you want an EXTRA black plate you do \n" +
              "not need check the black ink box.", "Black Ink Advisory",
                                        JOptionPane.WARNING_MESSAGE);
        }
        refreshInks();
      }
    });

    // The same black-ink warning for the side 2 checkboxes.
    jCheckBox3.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (jCheckBox3.isSelected() && jCheckBox4.isSelected()) {
          JOptionPane.showMessageDialog(jCheckBox1,
              "Black ink is included in the 4 process colors. \n\n" +
              "So unless you want an EXTRA black plate you do \n" +
              "not need check the black ink box.", "Black Ink Advisory",
                                        JOptionPane.WARNING_MESSAGE);
        }
        refreshInks();
      }
    });


    jCheckBox4.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (jCheckBox4.isSelected() && jCheckBox3.isSelected()) {
          JOptionPane.showMessageDialog(jCheckBox1,
              "Black ink is included in the 4 process colors. \n\n" +
              "So unless you want an EXTRA black plate you do \n" +
              "not need check the black ink box.", "Black Ink Advisory",
                                        JOptionPane.WARNING_MESSAGE);
        }
        refreshInks();
      }
    });


    // The finishing checkboxes from here on only toggle the visibility of their detail fields. The
    // values in hidden fields are still saved by closeWithSave.
    jCheckBox13.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel15.setVisible(jCheckBox13.isSelected());
      }
    });

    jCheckBox12.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jLabel33.setVisible(jCheckBox12.isSelected());
      }
    });

    jCheckBox14.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel17.setVisible(jCheckBox14.isSelected());
      }
    });

    jCheckBox15.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel16.setVisible(jCheckBox15.isSelected());
      }
    });

    jCheckBox18.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox11.setVisible(jCheckBox18.isSelected());
      }
    });

    jCheckBox20.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox13.setVisible(jCheckBox20.isSelected());
      }
    });

    jCheckBox24.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField2.setVisible(jCheckBox24.isSelected());
        jCheckBox25.setVisible(jCheckBox24.isSelected());
        jLabel38.setVisible(jCheckBox24.isSelected());
      }
    });

    jCheckBox23.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox14.setVisible(jCheckBox23.isSelected());
        jTextField1.setVisible(jCheckBox23.isSelected());
        jLabel36.setVisible(jCheckBox23.isSelected());
        jLabel34.setVisible(jCheckBox23.isSelected());
      }
    });

    jCheckBox22.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBox15.setVisible(jCheckBox22.isSelected());
        jLabel37.setVisible(jCheckBox22.isSelected());
        jLabel35.setVisible(jCheckBox22.isSelected());
      }
    });

    // A change to any ink count or varnish combo on either side recomputes the totals.
    jComboBox6.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refreshInks();
      }
    });

    jComboBox7.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refreshInks();
      }
    });

    jComboBox8.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refreshInks();
      }
    });

    jComboBox9.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        refreshInks();
      }
    });


  }

  /**
   * Package-private handler for window closing, which can be reached from the window listener
   * attached in initComponents.
   */
  void thisWindowClosing(WindowEvent e) {
    closeNoSave();
  }

  public void jButton_OKActionPerformed(ActionEvent e) {
    closeWithSave();
  }

  public void jButton_CancelActionPerformed(ActionEvent e) {
    closeNoSave();
  }

  /**
   * Totals the inks for each side and writes them into component.NUMINK1 and NUMINK2 straight
   * away, then shows them in jLabel9. Black adds 1, a single varnish adds 1, "Spot Gloss & Dull"
   * adds 2, 4-color process adds 4, and the spot count adds its value. For example, black,
   * 4-color, "Spot Gloss & Dull" and 2 spots give 1 + 2 + 4 + 2 = 9, shown as "Inks: 9/9" for the
   * same-both-sides layout.
   */
  public void refreshInks() {
    byte in = 0;
    if (jCheckBox1.isSelected()) {
      in++;
    }
    // An equals chain on the varnish string. "none" adds nothing, and the largest possible side
    // total, 1 + 2 + 4 + 10 = 17, fits in a byte.
    if (jComboBox7.getSelectedItem().equals("none")) {
      in = (byte) (in + 0);
    } else if (jComboBox7.getSelectedItem().equals("Spot Gloss")) {
      in++;
    } else if (jComboBox7.getSelectedItem().equals("Spot Dull")) {
      in++;
    } else if (jComboBox7.getSelectedItem().equals("Spot Gloss & Dull")) {
      in = (byte) (in + 2);
    } else if (jComboBox7.getSelectedItem().equals("Overall Gloss")) {
      in++;
    } else if (jComboBox7.getSelectedItem().equals("Overall Dull")) {
      in++;
    }

    if (jCheckBox2.isSelected()) {
      in = (byte) (in + 4);
    }
    // The spot count is parsed from its "0" to "10" string and added to the running total.
    if (jComboBox6.getSelectedItem() != null) {
      in = (byte) (new Byte( (String) jComboBox6.getSelectedItem()).byteValue() +
                   in);
    }
    component.NUMINK1.Data2 = in;

    // The side 2 total copies side 1 for the same-both-sides layout and is 0 for one side only. If
    // no layout radio is selected, NUMINK2 keeps its previous value.
    if (jRadioButton0.isSelected()) {
      component.NUMINK2.Data2 = in;
    }
    if (jRadioButton1.isSelected()) {
      in = 0;
      component.NUMINK2.Data2 = in;
    }
    // The different-inks layout counts side 2 from its own controls using the same weights as side
    // 1.
    if (jRadioButton2.isSelected()) {
      in = 0;
      if (jCheckBox3.isSelected()) {
        in++;
      }
      if (jComboBox9.getSelectedItem().equals("none")) {
        in = (byte) (in + 0);
      } else if (jComboBox9.getSelectedItem().equals("Spot Gloss")) {
        in++;
      } else if (jComboBox9.getSelectedItem().equals("Spot Dull")) {
        in++;
      } else if (jComboBox9.getSelectedItem().equals("Spot Gloss & Dull")) {
        in = (byte) (in + 2);
      } else if (jComboBox9.getSelectedItem().equals("Overall Gloss")) {
        in++;
      } else if (jComboBox9.getSelectedItem().equals("Overall Dull")) {
        in++;
      }
      if (jCheckBox4.isSelected()) {
        in = (byte) (in + 4);
      }
      if (jComboBox8.getSelectedItem() != null) {
        in = (byte) (new Byte( (String) jComboBox8.getSelectedItem()).
                     byteValue() + in);
      }
      component.NUMINK2.Data2 = in;
    }
    jLabel9.setText("Inks: " + component.NUMINK1.Data2 + "/" +
                    component.NUMINK2.Data2);
  }

  /**
   * Closes a read-only job at once. Otherwise it offers OK, which discards, or SAVE, which runs
   * closeWithSave.
   */
  public void closeNoSave() {

    if (job.isReadOnly) {

      this.setVisible(false);
      this.dispose();
    } else {

      String[] option = {"OK", "SAVE"};
      int answer;

      // SAVE is the default button. Closing the prompt without choosing returns a value other than
      // 1, so it discards just like OK.
      answer = JOptionPane.showOptionDialog(this,
          "Your changes will not be saved. \n" +
          "Click OK to discard changes or SAVE to save them.",
          "Changes not saved",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.WARNING_MESSAGE,
          null,
          option,
          option[1]);

      if (answer == 1) {
        closeWithSave();
      }

      else {
        this.setVisible(false);
        this.dispose();
      }
    }

  }

  /**
   * Copies every control back into the component, then has the parent redraw this row and disposes
   * the dialog. If the description is empty, a Yes to the reminder returns focus to the
   * description and leaves the dialog open, while No saves with an empty description.
   */
  public void closeWithSave() {

    // A null selection is treated as an empty description.
    String compDescr = (String) compNameComboBox.getSelectedItem();
    if (compDescr == null) {
      compDescr = "";
    }
    if (compDescr.equals("")) {
      if (JOptionPane.showConfirmDialog(this,
                                        "You neglected to enter a component description!\n" +
                                        "Please type a description or select from the drop list.\n\n" +
                                        "Would you like to enter it now?",
                                        "REMINDER!",
                                        JOptionPane.YES_NO_OPTION) == 0) {
        // Returning here skips the save, so the user can type a description and press OK again.
        compNameComboBox.requestFocus();
        return;
      }
    }

    // The dialog is hidden and made modeless before any data is written.
    this.setVisible(false);
    this.setModal(false);
    // Read-only jobs close without writing anything back.
    if (job.isReadOnly) {
      this.dispose();
      return;
    }

    // Text controls and combo selections are stored as strings in the Data0 slots.
    component.CMPDESC.Data0 = compDescr;
    component.STNUMPGS.Data0 = jTextField4.getText();
    component.INKPNOTE.Data0 = jTANotes.getText();
    component.SHTPERPAD.Data0 = jTextField2.getText();
    component.FINNOTE.Data0 = jTextArea1.getText();
    component.FOILCOLOR.Data0 = jTextField1.getText();
    component.STKFLTSIZE.Data0 = flatSize.getWidthText();
    component.STKFLTSIZE2.Data0 = flatSize.getHeightText();
    component.STKFINSIZE.Data0 = finishedSize.getWidthText();
    component.STKFINSIZE2.Data0 = finishedSize.getHeightText();
    component.PAPERNAME.Data0 = jcbPapersList.getSelectedItem().toString();
    component.PAPERWEIGHT.Data0 = jComboBox1.getSelectedItem().toString();
    component.PAPERFINISH.Data0 = jComboBox3.getSelectedItem().toString();
    component.PAPERCOLOR.Data0 = jComboBox4.getSelectedItem().toString();
    // Code 2 means the weight text already carries its basis, because it comes from
    // paperwt.toString. The constructor adds no suffix for code 2, so a stored " 80# Text" reloads
    // as exactly that.
    component.PAPERTXTCOV.Data2 = 2;
    component.PROCESS.Data0 = jComboBox10.getSelectedItem().toString();
    component.POCKHGTRR.Data0 = jComboBox5.getSelectedItem().toString();
    component.POCKHGTLF.Data0 = jComboBox12.getSelectedItem().toString();
    component.BOXTHKRR.Data0 = jComboBox11.getSelectedItem().toString();
    component.BOXTHKLF.Data0 = jComboBox13.getSelectedItem().toString();
    component.IMGAREA.Data0 = jComboBox14.getSelectedItem().toString();
    component.EDIMGAREA.Data0 = jComboBox15.getSelectedItem().toString();
    // Checkbox states are stored as 1 or 0, matching the == 1 tests the constructor uses when
    // loading.
    component.BLACKONLY1.Data2 = convertBoolToByte(jCheckBox1.isSelected());
    component.BLACKONLY2.Data2 = convertBoolToByte(jCheckBox3.isSelected());
    component.FOURCLR1.Data2 = convertBoolToByte(jCheckBox2.isSelected());
    component.FOURCLR2.Data2 = convertBoolToByte(jCheckBox4.isSelected());
    component.PRESSCHK.Data2 = convertBoolToByte(jCheckBox5.isSelected());
    component.COATLAM.Data2 = convertBoolToByte(jCheckBox6.isSelected());

    component.EDGESBLEED.Data2 = convertBoolToByte(jChkBx_EdgesBleed.isSelected());
    component.HEAD.Data2 = convertBoolToByte(jChkBx_BleedHead.isSelected());
    component.FOOT.Data2 = convertBoolToByte(jChkBx_BleedFoot.isSelected());
    component.FACE.Data2 = convertBoolToByte(jChkBx_BleedFace.isSelected());
    component.SPINETAIL.Data2 = convertBoolToByte(jChkBx_BleedTail.isSelected());

    component.DIEPKTFLDR.Data2 = convertBoolToByte(jCheckBox13.isSelected());
    component.DIELFTFRTPKT.Data2 = convertBoolToByte(jCheckBox14.isSelected());
    component.DIERITRERPKT.Data2 = convertBoolToByte(jCheckBox15.isSelected());
    component.GLUEDPOCRR.Data2 = convertBoolToByte(jCheckBox16.isSelected());
    component.GLUEDPOCLF.Data2 = convertBoolToByte(jCheckBox21.isSelected());
    component.BUSCRDSLTRR.Data2 = convertBoolToByte(jCheckBox17.isSelected());
    component.BUSCRDSLTLF.Data2 = convertBoolToByte(jCheckBox19.isSelected());
    component.BOXPOKLF.Data2 = convertBoolToByte(jCheckBox18.isSelected());
    component.BOXPOKFF.Data2 = convertBoolToByte(jCheckBox20.isSelected());
    component.OTHRDIECT.Data2 = convertBoolToByte(jCheckBox12.isSelected());
    component.PADDING.Data2 = convertBoolToByte(jCheckBox24.isSelected());
    component.CHIPBRD.Data2 = convertBoolToByte(jCheckBox25.isSelected());
    component.FOILSTMP.Data2 = convertBoolToByte(jCheckBox23.isSelected());
    component.EMBDEB.Data2 = convertBoolToByte(jCheckBox22.isSelected());
    // This is the reverse of the constructor's varnish decoding. Each single choice sets its own
    // flag and clears the other three, "Spot Gloss & Dull" sets both spot flags, and "none" clears
    // all four.
    String item = (String) jComboBox7.getSelectedItem();
    component.SPOTGLS1.Data2 = convertBoolToByte(item.equals("Spot Gloss"));
    component.SPOTDUL1.Data2 = convertBoolToByte(item.equals("Spot Dull"));
    component.OVRGLS1.Data2 = convertBoolToByte(item.equals("Overall Gloss"));
    component.OVRDUL1.Data2 = convertBoolToByte(item.equals("Overall Dull"));
    if (item.equals("Spot Gloss & Dull")) {
      component.SPOTGLS1.Data2 = 1;
      component.SPOTDUL1.Data2 = 1;
    }
    String item1 = (String) jComboBox9.getSelectedItem();
    component.SPOTGLS2.Data2 = convertBoolToByte(item1.equals("Spot Gloss"));
    component.SPOTDUL2.Data2 = convertBoolToByte(item1.equals("Spot Dull"));
    component.OVRGLS2.Data2 = convertBoolToByte(item1.equals("Overall Gloss"));
    component.OVRDUL2.Data2 = convertBoolToByte(item1.equals("Overall Dull"));
    if (item1.equals("Spot Gloss & Dull")) {
      component.SPOTGLS2.Data2 = 1;
      component.SPOTDUL2.Data2 = 1;
    }
    // Layout and coverage radios are stored as 0, 1 or 2. If no radio in a group is selected, the
    // stored value stays as it was.
    if (jRadioButton0.isSelected()) {
      component.INKTYPE.Data2 = 0;
    } else if (jRadioButton1.isSelected()) {
      component.INKTYPE.Data2 = 1;
    } else if (jRadioButton2.isSelected()) {
      component.INKTYPE.Data2 = 2;
    }
    if (jRadioBut_inkCovLite.isSelected()) {
      component.COVRG1.Data2 = 0;
    } else if (jRadioBut_inkCovMed.isSelected()) {
      component.COVRG1.Data2 = 1;
    } else if (jRadioBut_inkCovHvy.isSelected()) {
      component.COVRG1.Data2 = 2;
    }
    if (jRadioButton6.isSelected()) {
      component.COVRG2.Data2 = 0;
    } else if (jRadioButton7.isSelected()) {
      component.COVRG2.Data2 = 1;
    } else if (jRadioButton8.isSelected()) {
      component.COVRG2.Data2 = 2;
    }
    // Spot counts are parsed back from their "0" to "10" strings.
    component.SPOTCLR1.Data2 = new Byte((String)jComboBox6.getSelectedItem()).byteValue();
    component.SPOTCLR2.Data2 = new Byte((String)jComboBox8.getSelectedItem()).byteValue();


    // Asks the master dialog's detailed spec to refresh the row for this component from the
    // updated data.
    parent.detailed_Spec.setRowValue(row);

    this.dispose();

  }

  /**
   * Encodes true as 1 and false as 0, the byte form that the constructor reads back.
   */
  public byte convertBoolToByte(boolean b) {
    int n = 0;
    if (b) {
      n = 1;
    }
    return (byte) n;
  }

  /**
   * A weight list entry: a display label, a basis word and a grams-per-square-metre value. It is
   * an inner class, so toString can read the dialog's metric flag.
   */
  class paperwt {
    String weight;
    String basis;
    double GSM;

    protected paperwt(String weight, String basis, double GSM) {
      this.weight = weight;
      this.basis = basis;
      this.GSM = GSM;
    }

    /**
     * The metric form shows only the GSM value, for example 50.0 gives "50.0 gsm". The imperial
     * form joins the label and basis, for example " 80# " and "Text" give " 80# Text". This text
     * is what closeWithSave stores as PAPERWEIGHT.
     */
    public String toString() {
      if( metric ) {
        return GSM + " gsm";
      } else {
        return weight + basis;
      }
    }
  }

}
