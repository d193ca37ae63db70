/*
 * Keeps one project document: a PIBDOC header record, a list of priced budget items, and links to
 * job files stored by name, all saved as XML through the inherited file handling. readFile or
 * loadProjectXML fill budget_Header, projectItemList and project_Job_List; recalculateTotals then
 * adds item prices per option into totals, and the proposal and summary grids read those lists.
 * The PIItem_Record type holds one item's quantities, cost lines and markups and works out its
 * prices, and two Swing table models edit those lists in place. PaperCalculator is a cost line
 * that works out paper cost from sheet size, basis weight, waste and quantity. Every HTML builder
 * shares the scale and color fields, so sizes and row shading depend on which builder ran last.
 */
package valnolia;

import java.awt.Component;
import java.io.File;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class Data_Project extends XMLFile {
  /**
   * Default label for an item's price row; TAXP set to 1 swaps it for a taxable label.
   */
  static final String pricestr = "Price";
  /**
   * Paper grade lookup keyed by the BASISWEIGHT text; recalculateMWT takes the GSM from a matching
   * entry and parses the text itself only when no entry matches.
   */
  static final TreeMap pwMap = Global.getPaperWeightMap();
  /**
   * Shared user settings: the enterprise record with rights and markups, default terms, currency,
   * metric choice and the email used as project owner.
   */
  Data_User_Settings user = Data_User_Settings.get_Pointer();
  /**
   * Project header: JOBCAT holds the project name, JOBDEPTNUM and JOBDEPT the customer, and it
   * also carries tax rates, currency, optCount and JOBLIST; readFile and loadProjectXML replace it
   * with a whole new record.
   */
  Data_Record budget_Header = new Data_Record("PIBDOC");
  Vector projectItemList = new Vector();
  /**
   * Jobs keyed by job file name; TreeMap order sets the order of saved JOBFN entries and which job
   * is first for the proposal spec.
   */
  TreeMap project_Job_List = new TreeMap();
  /**
   * Number of price options; in every list and table of this file column 0 is the label column and
   * options use columns 1 to optCount.
   */
  int optCount = 0;
  /**
   * Set by recalculateTotals when any item has TAXP 1 and by getInvItemsHTMLNode when any invoiced
   * item has TAXI 1; only recalculateTotals clears it.
   */
  boolean hasTax = false;
  /**
   * Quantities taken from a job during loadProjectXML, stored in columns 1..n and handed on to
   * each imported item.
   */
  XML_List_FixedDecimals legacyJobQuantities = new XML_List_FixedDecimals(0, "CALCQUANTS", "Quantity");
  /**
   * Six per-option total lists indexed by the PROP constants below; recalculateTotals allocates
   * fresh lists on each run.
   */
  XML_List_FixedDecimals[] totals = new XML_List_FixedDecimals[6];
  final int PROPTAXED = 0;
  final int PROPNOTAX = 1;
  final int PROPCOST = 2;
  final int PROPGTOT = 3;
  final int PROPTAX = 4;
  final int PROPTOTANDTAX = 5;

  /**
   * Number formats shared from Global, so a format change there changes every grid built here.
   */
  static NumberFormat quantityFormat = Global.quantityFormat;
  static NumberFormat pctFormat = Global.pctFormat;
  static NumberFormat plainFormat = Global.plainFormat;
  static NumberFormat moneyFormat = Global.moneyFormat;
  static NumberFormat precisionFormat = Global.precisionFormat;
  /**
   * Base sizes for the tables, option columns and logo; they are passed through scale() before
   * they go into HTML width and height attributes.
   */
  int tw = 620;
  int cw = 75;
  int bw = 624;
  int bh = 96;
  int lw = 110;
  /**
   * Percent applied by scale(); each top-level HTML builder sets it to 100 for screen or 85 for
   * print, and later scale() calls keep that value.
   */
  int scale = 100;
  
  /**
   * Alternating row colours; color holds the current shade and getNextColor flips it.
   */
  String colorA = "#eeeeee";
  String colorB = "#dddddd";
  String color = colorA;


    /**
     * Default and minimum markup percentages from the enterprise record, left at 0 when the field
     * is empty; TotalsTableModel puts them in when it reads the markup row.
     */
    double defmu = 0d;
    double minmu = 0d;

  /**
   * Runs the inherited file setup, then makes sure the project has a file name and six total lists
   * before any grid reads them.
   */
  public Data_Project(ParseXML sub, String fileName) {
    super(sub, fileName);
    // A blank target name gets a newly generated Project .xml name, so saving never needs a
    // caller-supplied name.
    if(targetname.equals(""))
      targetname = getANewFileName("Project", "xml");
    totals[PROPTAXED] = new XML_List_FixedDecimals();
    totals[PROPNOTAX] = new XML_List_FixedDecimals();
    totals[PROPCOST]  = new XML_List_FixedDecimals();
    totals[PROPGTOT]  = new XML_List_FixedDecimals();
    totals[PROPTAX]   = new XML_List_FixedDecimals();
    totals[PROPTOTANDTAX] = new XML_List_FixedDecimals();

        this.sub = sub;

    //set up default and minimum markups
    String d = user.getMyEnterpriseRecord().getValueOfFirstSubNode("DefaultMU");
    // Empty enterprise fields keep the 0 defaults set on the fields; non-empty ones are parsed as
    // percent strings.
    if (!d.equals(""))
        defmu = Util_Percent_Field.getValueForPctString(d);

    String m = user.getMyEnterpriseRecord().getValueOfFirstSubNode("MinimumMU");

    if (!m.equals(""))
        minmu = Util_Percent_Field.getValueForPctString(m);
    
  }

    @Override
  public String getXML()  {
    // Rebuilds the tree to be written: the header becomes the first child and each item follows in
    // list order, so the XML always mirrors budget_Header and projectItemList as they are now.
    sub = budget_Header;
    budget_Header.next = null;
    Data_Record r;
    for (Iterator it = projectItemList.iterator(); it.hasNext();) {
      r = (Data_Record) it.next();
      // Each item's sibling link is cleared before it is added, so the chain built here holds the
      // header and the listed items and no links left over from an earlier parse or save.
      r.next = null;
      addSubNode(r);
    }
    return getXML(new StringBuffer()).toString();
  }

    @Override
  public boolean lockFile() {
    if (user.isEnterprise()) {
      if (Data_Network.hasRight(user.getMyEnterpriseRecord(), "ResaleEdit")) {
        if (user.user_Email.equals(budget_Header.getStringValue("OWNER")))
          return super.lockFile();
        if (Data_Network.hasRight(user.getMyEnterpriseRecord(), "EditAnyJob"))
          return super.lockFile();
        System.out.println("User is not the Project owner or able to EditAnyJob");
      } else
        System.out.println("User does not have rights to edit Projects");
      // Both refusal paths end here: the message is logged through the inherited handler and false
      // tells the caller to open the project read only.
      super.logException(null,
              "You are not the project Owner and do\n" +
              "not have rights to edit this project.\n" +
              "The project will be set to READ ONLY.");
      return false;
    }
    return super.lockFile();
  }

    @Override
  public boolean readFile() { return readFile(null); }
  /**
   * Reads the file, builds the header, fills blank header fields with user defaults, builds the
   * items, then loads each job named by a JOBFN node and rewrites JOBLIST from what actually
   * loaded; a failed read shows the error popup and returns false.
   */
  public boolean readFile(Job_Record_Data data) {
    if (!super.readFile()) {
      super.showErrorPopUp(null);
      return false;
    }
    // A file with no PIBDOC node gets an empty header, which the default-filling steps below then
    // fill.
    ParseXML top = super.findFirst("PIBDOC");
    if(top == null)
      top = new ParseXML("PIBDOC");
    budget_Header = new Data_Record(top);

    // optCount must be set before the items are built, because the PIItem_Record constructor sizes
    // its columns from getOptCount; it is assigned directly since no item tables exist yet to
    // resize.
    optCount = budget_Header.getintValue("optCount");
    if(budget_Header.getStringValue("PROPTC").equals(""))
      budget_Header.setValue("PROPTC", user.ProposalText);
    if(budget_Header.getStringValue("INVTC").equals(""))
      budget_Header.setValue("INVTC", user.InvoiceText);
    // A METRIC byte of 0 counts as unset and takes the user's setting.
    if (budget_Header.getbyteValue("METRIC") == 0)
        budget_Header.setValue("METRIC", user.getMetricbyte());
    if(budget_Header.getStringValue("CURRTXT").equals(""))
        budget_Header.setValue("CURRTXT", user.currencydsc);
    if(budget_Header.getStringValue("CURRSYM").equals(""))
        budget_Header.setValue("CURRSYM", user.currency);    
    if(budget_Header.getStringValue("OWNER").equals(""))
        budget_Header.setValue("OWNER", user.user_Email);

    // Collects every budget item node and every JOBFN node; the keys of jobIDs are then used as
    // job file names, so a name listed twice loads once.
    Vector v = findOccurancesOf("BEGINBUDGET", new Vector());
    TreeMap jobIDs = findOccurancesOf("JOBFN", new TreeMap());
    // Clearing the list first means reading the file again does not duplicate items.
    projectItemList.removeAllElements();
    for(Iterator it = v.iterator(); it.hasNext();)
      projectItemList.add(new PIItem_Record(this, new Data_Record((ParseXML)it.next())));
    // A job the caller already has in memory is registered first, so the loop below finds it and
    // does not load it again from its file.
    if(data != null)
        project_Job_List.put(data.targetname, data);
    Job_Record_Data rec;
    for (Iterator it = jobIDs.keySet().iterator(); it.hasNext();) {
      String key = it.next().toString();
      // Empty job names are skipped.
      if (project_Job_List.get(key) == null && !key.equals("")) { //Job not included yet
        rec = new Job_Record_Data();
        // A job that cannot be read is reported and left out of the map; because
        // saveProjectJobList rebuilds JOBLIST from the map, the name also drops out of the header.
        if (rec.load_Job_Record_From_File(key, 0, this))
          project_Job_List.put(key, rec);
        else {
          JOptionPane.showMessageDialog(null, new StringBuffer()
                  .append("Job: ").append(key).append(" was refered to in \n")
                  .append("the project you are loading, but \n")
                  .append("it could not be read from its file.\n")
                  .append("It has been left off the project's \n")
                  .append("job list. You may want to edit the\n")
                  .append("proposal if the job has been deleted.").toString(),
                  "Error Loading Job File", JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }
    // Rewrites JOBLIST so the header lists only the jobs that loaded.
    saveProjectJobList();
    return true;
  }
  /**
   * Turns project data kept inside a job's parse tree into this project: header from PIBDOC,
   * currency, units, name and customer copied from the job record, option count from the job's
   * quantities, then each item priced; any exception returns false before totals or job links are
   * touched.
   */
  public boolean loadProjectXML(ParseXML parse, Job_Record_Data data) {
    System.out.println(new StringBuffer().append("Start loading legacy Project data from job: ")
        .append(data.targetname).append(", to project file: ").append(targetname).toString());
    ParseXML top;
    Vector v;
    PIItem_Record rec;
    try {
      top = parse.findFirst("PIBDOC");
      budget_Header = new Data_Record(top);

      // The job record's currency, unit system, project name and customer fields overwrite the
      // header values taken from PIBDOC.
      budget_Header.setValue("CURRSYM",     data.job_Record.getStringValue("CURSYMBOL"));
      budget_Header.setValue("CURRTXT",     data.job_Record.getStringValue("RFQCURNCY"));
      budget_Header.setValue("METRIC",      data.job_Record.getbyteValue("METRIC"));
      budget_Header.setValue("JOBCAT",      data.job_Record.getStringValue("JOBCAT"));
      budget_Header.setValue("JOBDEPTNUM",  data.job_Record.getStringValue("JOBDEPTNUM"));
      budget_Header.setValue("JOBDEPT",     data.job_Record.getStringValue("JOBDEPT"));

      v = data.job_Record.getQuantitiesVector();
      // Quantities go into columns 1..n, leaving column 0 for the label, the same layout the items
      // use.
      for (int i = 0; i < v.size(); i++)
        legacyJobQuantities.setValueAt(i + 1, v.get(i).toString());
      // setOptCount runs before any item is built, because each PIItem_Record constructor reads
      // getOptCount to decide how many columns to compute.
      setOptCount(v.size());

      v = parse.findOccurancesOf("BEGINBUDGET", new Vector());
      for (Iterator it = v.iterator(); it.hasNext();) {
        // Each imported item is tagged as printing services and takes its quantities from the job,
        // then its prices are worked out again for every option.
        rec = new PIItem_Record(this, new Data_Record((ParseXML) it.next()));
        rec.setValue("QBITEM", "Printing Services");
        // The item's quantity list takes over the name and values fields of legacyJobQuantities,
        // so every imported item prices against the job's quantities.
        rec.quantities.parmname = legacyJobQuantities.parmname;
        rec.quantities.parmvalue = legacyJobQuantities.parmvalue;
        for (int i = 1; i < getOptCount() + 1; i++)
          rec.setColumnValues(i);
        projectItemList.add(rec);
      }
      project_Job_List.put(data.targetname, data);
    } catch (Exception e) {
      // Any failure while importing is printed and makes the method return false; items added
      // before the failure stay in projectItemList.
      System.out.println("Exception caught loading project XML");
      e.printStackTrace();
      return false;
    }
    // Totals are worked out once all items exist, so the proposal grids show the imported prices.
    recalculateTotals();
    Vector v1 = new Vector();
    // Gathers every CALCLINE node under every item into v1, which is then read as fixed-decimal
    // lists.
    for (int i = 0; i < projectItemList.size(); i++)
      ((Data_Record) projectItemList.get(i)).sub.findOccurancesOf("CALCLINE", v1);
    for (int i = 0; i < v1.size(); i++) {
      XML_List_FixedDecimals xmlList = (XML_List_FixedDecimals) v1.get(i);
      // Only quote lines carry a SRCJOB; each job named there that is not yet linked is loaded and
      // added to the project.
      if (xmlList.getNodeParm("calctype").equals("quote")) {
        String s = xmlList.getNodeParm("SRCJOB");
        if (project_Job_List.get(s) == null && !s.equals("")) { //Job not included yet
          System.out.println(new StringBuffer()
              .append("   Found in CalcLines, not in Project, adding job: ").append(s).toString());
          Job_Record_Data rec2 = new Job_Record_Data();
          if (rec2.load_Job_Record_From_File(s, 0, this))
            project_Job_List.put(s, rec2);
          else {
            JOptionPane.showMessageDialog(null,
      new StringBuffer().append("Job: ").append(s)
                  .append(" was refered to in the proposal cost calculation\n")
                .append("associated with the job you are loading. It has been skipped. You may\n")
                .append("want to edit the proposal if the job has been deleted.").toString(),
                "Problem loading jobe for cost calculation", JOptionPane.INFORMATION_MESSAGE);
          }
        }
      }
    }
    // JOBLIST is rewritten last so it includes jobs found through the quote lines.
    saveProjectJobList();
    System.err.println(new StringBuffer().append("Done loading legacy (pre-July-2008) Project data from job: ")
        .append(data.targetname).append(", to project file: ").append(targetname).toString());
    return true;
  }
  /**
   * The project name is stored in the header's JOBCAT field; toString and the summary titles read
   * the same field.
   */
  public String getProjectName() {
    return budget_Header.getStringValue("JOBCAT");
  }

  public void setProjectName(String name) {
    budget_Header.setValue("JOBCAT", name);
  }
  /**
   * Takes a customer row: element 17 becomes JOBDEPTNUM and element 0 becomes JOBDEPT; it always
   * returns true, and a vector with fewer than 18 elements throws.
   */
  public boolean setCustomer(Vector v) {
    boolean success = true;
    budget_Header.setValue("JOBDEPTNUM", (String)v.get(17));
    budget_Header.setValue("JOBDEPT", (String)v.get(0));
    return success;
  }

  public boolean addJobToProject(String targetname) {
    // Builds a job wrapper for the named file and hands it to the overload, which loads it under a
    // lock.
    Job_Record_Data rec = new Job_Record_Data(targetname, null);
    return addJobToProject(rec);
  }
  /**
   * Under the job's lock: loads it from its file, refuses it if it already names a different
   * project, otherwise stamps this project's file name, name and customer on it, saves it, links
   * it here and updates the shared job list.
   */
  public boolean addJobToProject(Job_Record_Data rec) {
    boolean success = false;
    if (rec.lock()) {
      try {
        rec.load_Job_Record_From_File(rec.targetname, 0, this);
        // A job whose project file name is blank or already this project passes; any other name is
        // refused with a message.
        if (!rec.getProjectFN().equals("") && !rec.getProjectFN().equals(targetname)) {
          JOptionPane.showMessageDialog(null,
              new StringBuffer().append("Job: ").append(rec.job_Record.getStringValue("PRJREF"))
                  .append(" - ").append(rec.job_Record.getStringValue("PRJDESC"))
                  .append(" cannot be added to this project.\n")
                  .append("Job File Name:").append(rec.targetname).append(" is already part of a project. \n")
                  .append("You will need to remove the job from the other \n")
                  .append("project before adding it to this one.").toString(),
              "Error: Job is already in a project.",
              JOptionPane.ERROR_MESSAGE);
        } else {
          String projectCat = budget_Header.getStringValue("JOBCAT");
          String customer = budget_Header.getStringValue("JOBDEPTNUM");
          String customername = budget_Header.getStringValue("JOBDEPT");

          // The job takes the project's name and customer so job lists group and filter it with
          // the project.
          rec.setProjectFN(targetname);
          rec.job_Record.setValue("JOBCAT", projectCat);
          rec.job_Record.setValue("JOBDEPTNUM", customer);
          rec.job_Record.setValue("JOBDEPT", customername);
          rec.save_Job_Record_File();
          success = true;

          // The link is added only after the job file has been saved, and JOBLIST is rewritten at
          // once so the header matches the map.
          project_Job_List.put(rec.targetname, rec);
          saveProjectJobList();
          Data_Job_List.getPointer().updateOrAddJobListRecord(rec);
        }
      } catch (Exception e) { e.printStackTrace(); }
      // The lock is released after the try block whether or not an exception was caught.
      rec.unlock();
    } else
      JOptionPane.showMessageDialog(null,
          new StringBuffer().append("Job: ").append(rec.job_Record.getStringValue("PRJREF"))
              .append(" - ").append(rec.job_Record.getStringValue("PRJDESC"))
              .append(" cannot be added to this project.\n")
              .append("Job File Name:").append(rec.targetname).append(" is locked at this time. \n").toString(),
          "Error: Job could not be locked.",
          JOptionPane.ERROR_MESSAGE);
    // True only when the job was saved and linked; a refusal, a lock failure or an exception
    // before the save leaves it false.
    return success;
  }
  /**
   * Unlinks a job under its lock: drops it from the map and JOBLIST, then clears its JOBCAT and
   * project file name and saves it; JOBDEPTNUM and JOBDEPT on the job stay as they were.
   */
  public boolean removeJobFromProject(String targetname, Component parent) {
    boolean success = false;
    Job_Record_Data rec = (Job_Record_Data) project_Job_List.get(targetname);
    // A name that is not linked returns false with no message; a lock failure below also returns
    // false silently.
    if (rec == null)
      return success;
    if (rec.lock()) {
      try {
        project_Job_List.remove(targetname);
        saveProjectJobList();

        rec.job_Record.setValue("JOBCAT", "");
        rec.setProjectFN("");
        rec.save_Job_Record_File();
        Data_Job_List.getPointer().updateOrAddJobListRecord(rec);
        success = true;

      } catch (Exception e) { e.printStackTrace(); }
      rec.unlock();
    }
    return success;
  }

  public void saveProjectJobList() {
    // Builds one JOBFN node per linked job, in TreeMap key order, under a temporary holder whose
    // child chain is then stored as JOBLIST.
    ParseXML sub = new ParseXML("holder");
    ParseXML p;
    for (Iterator it = project_Job_List.keySet().iterator(); it.hasNext();) {
      p = new ParseXML("JOBFN");
      p.dataValue = it.next().toString();
      sub.addSubNode(p);
    }
    // JOBLIST is overwritten with the listed jobs, and an empty job list clears it.
    if (sub.sub != null)
      budget_Header.setValue("JOBLIST", sub.sub);
    else if (budget_Header.sub != null && budget_Header.sub.findFirst("JOBLIST") != null)
      budget_Header.sub.findFirst("JOBLIST").sub = null;
  }

  /**
   * Integer scaling with truncation: bw 624 at scale 85 gives 624 * 85 / 100 = 530.
   */
  public String scale(int i) {return new StringBuffer().append(i * scale / 100).append("").toString(); }

  /**
   * Stores the count in the header so it is saved, and resizes every item's two table models to
   * optCount + 1 columns; prices are not worked out again here.
   */
  public void setOptCount(int i) {
    optCount = i;
    budget_Header.setValue("optCount", optCount);
    PIItem_Record rec;
    for (int j = 0; j < projectItemList.size(); j++) {
      rec = (PIItem_Record) projectItemList.get(j);
      rec.dtmCalculator.setColumnCount(optCount + 1);
      rec.dtmTotals.setColumnCount(optCount + 1);
    }
  }
  public int getOptCount() { return this.optCount; }
  /**
   * An item built with no record starts with empty lists, no cost lines and a fresh CALCULATOR
   * node.
   */
  public PIItem_Record getNewBudgetRecord() {
    return new PIItem_Record(this, null);
  }

  /**
   * Pushes the project's customer, name and file name onto every linked job and saves each; the
   * shared job list is updated for every job that was saved.
   */
  public void updateJobsFromProject() {
    Data_Job_List job_List_pointer = Data_Job_List.getPointer();
    Job_Record_Data rec;
    for (Iterator it = project_Job_List.values().iterator(); it.hasNext();) {
      rec = (Job_Record_Data) it.next();
      // A job that is already locked is saved from memory, without reloading, and only when this
      // user holds the lock or the user is not in enterprise mode; locks held by others are
      // skipped without a message.
      if (rec.isLocked()) {
        if (rec.myLock.getOwnerEmail().equals(user.user_Email) || !user.isEnterprise()) {
          rec.job_Record.setCustomer(budget_Header.getStringValue("JOBDEPTNUM"));
          rec.job_Record.setValue("JOBCAT", budget_Header.getStringValue("JOBCAT"));
          rec.projectData.setValue("PROJECTFILE", targetname);
          rec.save_Job_Record_File();
          job_List_pointer.updateOrAddJobListRecord(rec);
        }
      } else if (rec.lock()) {
        try {
          rec.load_Job_Record_From_File(rec.targetname, 0, this);
          rec.job_Record.setCustomer(budget_Header.getStringValue("JOBDEPTNUM"));
          rec.job_Record.setValue("JOBCAT", budget_Header.getStringValue("JOBCAT"));
          rec.setProjectFN(targetname);
          rec.save_Job_Record_File();
          job_List_pointer.updateOrAddJobListRecord(rec);

        } catch (Exception e) { e.printStackTrace(); }
        rec.unlock();
      }
    }
  }

  /**
   * Rebuilds the six total lists and hasTax from scratch by adding up each proposal item's cost
   * and price per option, with tax from the PROPTAX rate on items marked TAXP 1.
   */
  public void recalculateTotals() {
    totals[PROPTAXED] = new XML_List_FixedDecimals();
    totals[PROPNOTAX] = new XML_List_FixedDecimals();
    totals[PROPCOST]  = new XML_List_FixedDecimals();
    totals[PROPGTOT]  = new XML_List_FixedDecimals();
    totals[PROPTAX] = new XML_List_FixedDecimals();
    totals[PROPTOTANDTAX] = new XML_List_FixedDecimals();
    hasTax = false;

    double taxrate = 0d;
    // The percent sign becomes a space, which Double.parseDouble trims: "8.25%" gives 8.25, so the
    // rate is 0.0825; text that will not parse leaves the rate at 0.
    String ptax = budget_Header.getStringValue("PROPTAX").replace('%', ' ');
    try { taxrate = Double.parseDouble(ptax)/100d; } catch (Exception e) {}
    double d;
    PIItem_Record rec;
    for (int j = 0; j < projectItemList.size(); j++) {
      rec = (PIItem_Record) projectItemList.get(j);

      // Items with INVONLY set appear only on invoices and add nothing to proposal totals.
      if (rec.getbyteValue("INVONLY") == 0) {
        boolean hastax = rec.getbyteValue("TAXP") == 1 ? true : false;
        if (hastax)
          hasTax = true;
        // Example for one option: a taxed item priced 200 at 0.0825 adds 200 to cost-free price,
        // taxed amount and price totals, 16.5 to tax, and 216.5 to price with tax.
        for (int i = 1; i < optCount + 1; i++) {
          totals[PROPCOST].addToValueAt(i, rec.costtotals.getValueAt(i));
          totals[PROPGTOT].addToValueAt(i, rec.prices.getValueAt(i));
          d = rec.prices.getValueAt(i);
          // Every item's price goes into the price-with-tax total; taxed items then add their tax
          // on top.
          totals[PROPTOTANDTAX].addToValueAt(i, d);
          if (hastax) {
            totals[PROPTAXED].addToValueAt(i, d);
            totals[PROPTAX].addToValueAt(i, d * taxrate);
            totals[PROPTOTANDTAX].addToValueAt(i, d * taxrate);
          } else
            totals[PROPNOTAX].addToValueAt(i, d);
        }
      }
    }
  }
  /**
   * Builds the invoice page: an outer two-column table with optional logo, title, own address, a
   * customer and invoice-details row, notes and a wrapped item table, returned inside a CENTER
   * node; it also sets scale for everything built after it.
   */
  public ParseXML getInvHTMLNodes(boolean scrn) {
    String str = "";
    // scrn true sizes for screen at 100 percent; false sizes for print at 85 percent and uses an
    // absolute file path for the logo.
    if (scrn)
      scale = 100;
    else {
      scale = 85;
    }
    P3HTML.Row r3 = new P3HTML.Row();
    P3HTML.Cell c3 = new P3HTML.Cell();
    P3HTML.Table t3 = new P3HTML.Table();
    t3.setPadSpaceBorder(2, 0, 0).setStyle(P3HTML.styleSans(10));
    /* ShowCoInfo = 1 - NOT Showing Company Info (Our info)
     */
    
    try {
      String logoStr = "";
      // The logo is referred to by bare file name on screen and by absolute file path for print;
      // any exception here only leaves the logo row out.
      File file = user.getLogoFile(3);
      if (file != null) {
        logoStr = file.getName();
      if (!scrn)
        logoStr = new StringBuffer().append("file:\\").append(file.getAbsolutePath()).toString();
      if (!logoStr.equals("")) {
            t3.addRow().addCell(new StringBuffer().append("<IMG SRC='").append(logoStr).append("' width='").append(scale(this.bw)).append("' height='").append(scale(this.bh)).append("'>").toString()).setAlign("CENTER").setProperty("colspan", "2");
          }
      }
    } catch (Exception localException) {
    }

    P3HTML.Row r2 = t3.addRow().setVAlign("TOP");
    r2.addCell("<B>P R O J E C T &nbsp; I N V O I C E</B>").setAlign("CENTER").setStyle(P3HTML.styleSans(18)).setProperty("colspan", "2");

    String s1;
    // Own company address is shown when SHOWCOINFO is 0.
    if (budget_Header.getbyteValue("SHOWCOINFO") == 0) {
      if (scrn)
        s1 = Util_HTML.composeAddress("", "", user.user_Company, user.user_Address1, user.user_Address2,
          user.user_City, user.user_State, user.user_Zip, user.user_Country, user.user_Phone, "", "");
      else
          s1 = Util_HTML.composeAddress("", "", user.user_Company, user.user_Address1, user.user_Address2,
          user.user_City, user.user_State, user.user_Zip, user.user_Country, user.user_Phone, "", "");
      t3.addRow().addCell(s1).setAlign("CENTER").setProperty("colspan", "2");
    }

    // PISPACE adds extra line breaks before the customer and details cells: str1 starts with one
    // break, so PISPACE 2 gives three.
    int lines = budget_Header.getintValue("PISPACE");
    String str1 = "<BR>";
    for (int i = 0; i < lines; i++)
      str1 = new StringBuffer().append(str1).append("<BR>").toString();
    String id = budget_Header.getStringValue("JOBDEPTNUM");
    // The customer is found by the header's customer id; with no record, r2 still points at the
    // title row, so the details cell below is added to that row.
    Vector rec = Data_Client_List.get_Pointer().getCustomerRecordByID(id);
    if (rec != null) {
      // The address fields are taken from fixed positions in the customer row vector.
      String txt = Util_HTML.composeAddress(rec.elementAt(1).toString(), rec.elementAt(2).toString(),
              rec.elementAt(0).toString(),
              rec.elementAt(3).toString(), rec.elementAt(4).toString(), rec.elementAt(5).toString(),
              rec.elementAt(6).toString(), rec.elementAt(7).toString(), rec.elementAt(15).toString(), "", "", "");
      r2 = t3.addRow().setVAlign("TOP");
      r2.addCell(new StringBuffer().append(str1).append("<B>")
                 .append(txt).append("</B>").append("<BR>").toString());
    }
    String str2 = "";
    // Each detail line appears only when its header field is non-empty; the date goes through the
    // user's date format first.
    String s= user.dateFormat(budget_Header.getStringValue("INVDATE"));
    if(s.length() > 0)
      str2 = new StringBuffer().append(str2).append("Invoice&nbsp;Date: <B>").append(s).append("</B><BR>").toString();
    s = budget_Header.getStringValue("INVNUM");
    if(s.length() > 0)
      str2 = new StringBuffer().append(str2).append("Invoice&nbsp;#: <B>").append(s).append("</B><BR>").toString();
    s = budget_Header.getStringValue("JOBCAT");
    if(s.length() > 0)
      str2 = new StringBuffer().append(str2).append("Project&nbsp;Name: <B>").append(s).append("</B><BR>").toString();
    s = budget_Header.getStringValue("INVPONUM");
    if(s.length() > 0)
      str2 = new StringBuffer().append(str2).append("Customer&nbsp;PO&nbsp;Number: <B>").append(s).append("</B><BR>").toString();
    c3 = r2.addCell(new StringBuffer().append(str1).append(str2).toString());
    c3.setAlign("RIGHT");
    s = budget_Header.getStringValue("INVNOTES");
    // Notes are HTML-encoded and shown under a rule across both columns.
    if (s.length() > 0)
      t3.addRow().setVAlign("TOP").addCell(new StringBuffer().append("<HR>").append(P3HTML.encodeToHtmlText(s, true)).append("<BR>").toString()).setStyle(P3HTML.styleSans(10)).setProperty("colspan", "2");

    P3HTML.Row row = null;
    P3HTML.Cell cell = null;
    // A border-free wrapper table spanning both columns holds the item table in its single cell.
    P3HTML.Table t2 = new P3HTML.Table();
    t2.setPadSpaceBorder(0, 0, 0).setProperty("bordercolor", "#000000");
    row = t3.addRow();
    cell = row.addCell("").setProperty("colspan", "2");
    cell.sub = t2;
    row = t2.addRow();
    cell = row.addCell("");

    // Building the item table also writes INVTOTALREV and INVTOTALTAX into the header, and
    // getBudSummaryGrid reads them later.
    cell.sub = getInvItemsHTMLNode();

    ParseXML sub;
    sub = new ParseXML("CENTER");
    sub.sub = t3;
    return sub;
  }
  /**
   * Builds the invoice item table from each item's INVQTY and INVOICE fields, then optional tax
   * and total rows, and stores the untaxed total and the tax back in the header.
   */
  public ParseXML getInvItemsHTMLNode() {
    String str = budget_Header.getStringValue("CURRSYM");
    P3HTML.Row r2 = new P3HTML.Row();
    P3HTML.Cell c2 = new P3HTML.Cell();
    // The shade is reset so the first getNextColor call returns colorB, giving each invoice the
    // same striping.
    color = colorA;
    P3HTML.Table tb = new P3HTML.Table();
    tb.setPadSpaceBorder(2, 0, 1).setStyle(P3HTML.styleSans(10)).setProperty("bordercolor", "#000000").setProperty("width", scale(tw) + "");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell("<B>Item Description</B>").setProperty("width", "50%");
    r2.addCell("<B>Tax</B>").setAlign("CENTER");
    r2.addCell("<B>Quantity</B>").setAlign("RIGHT");
    r2.addCell("<B>Rate</B>").setAlign("CENTER");
    r2.addCell("<B>Amount</B>").setAlign("RIGHT");
    double d = 0d;
    double d1 = 0d;
    double d2 = 0d;
    double taxrate = 0d;
    // Same percent parsing as recalculateTotals, but from INVTAX; a failure is printed and the
    // rate stays 0.
    String ptax = budget_Header.getStringValue("INVTAX").replace('%', ' ');
    try { taxrate = Double.parseDouble(ptax)/100d; } catch (Exception e) { System.out.println(new StringBuffer().append("Exception parsing tax rate: ").append(ptax).toString()); }
    PIItem_Record rec;
    int qty;
    for (int i = 0; i < projectItemList.size(); i++) {
      rec = (PIItem_Record) projectItemList.get(i);
      r2 = tb.addRow().setVAlign("TOP");
      r2.setProperty("bgcolor", getNextColor());

      String rtt = rec.getStringValue("INVRATETYPE");
      // Items whose rate type is "do not include" get no cells and add nothing to the totals.
      if (!rtt.equals("do not include")) {
        String s2, tx = " &nbsp;";
        qty = 0;
        double d4 = 0d;
        // Quantity or amount text that is not a number counts as 0.
        try {qty = Integer.parseInt(rec.getStringValue("INVQTY"));  } catch (NumberFormatException ne) {}
        try {d4 = Double.parseDouble(rec.getStringValue("INVOICE")); } catch (NumberFormatException ne) {}

        // The rate is amount / quantity: INVQTY 5000 and INVOICE 250 give 0.05, shown as 50.00 per
        // 1000 for "thousand", 0.05 each for "each", or "0.05 per box" for a type such as "box".
        if (qty > 0 && d4 > 0d) {
          double d3 = d4 / qty;
          if(rtt.equals("thousand"))
            s2 = new StringBuffer().append(str).append(moneyFormat.format(d3 * 1000d)).append(" per 1000").toString();
          else if(rtt.equals(""))
              s2 = new StringBuffer().append(str).append(moneyFormat.format(d3)).toString();
          else if(rtt.equals(" "))
              s2 = new StringBuffer().append(str).append(moneyFormat.format(d3)).toString();
          else if(rtt.equals("each"))
            s2 = new StringBuffer().append(str).append(moneyFormat.format(d3)).append(" each").toString();
          else if (rtt.equals("Proposal"))
            s2 = "per proposal";
          else
            s2 = new StringBuffer().append(str).append(moneyFormat.format(d3)).append(" per ")
                .append(rtt).toString();

          // Only the rate text that was built is encoded; the blank case is already HTML.
          s2 = P3HTML.encodeToHtmlText(s2, true);
        } else
          s2 = " &nbsp;";
        // Only items with TAXI "1" count toward the taxable amount; this also sets hasTax, which
        // getBudSummaryGrid reads.
        if (rec.getStringValue("TAXI").equals("1")) {
          tx = "Y";
          hasTax = true;
          d1 += d4;
        }
        // Every included item adds to the running total, taxed or not.
        d += d4;

        r2.addCell(P3HTML.encodeToHtmlText(rec.getStringValue("ITEMNAME"), true));
        r2.addCell(tx).setAlign("CENTER");
        r2.addCell(P3HTML.encodeToHtmlText(quantityFormat.format(qty), true)).setAlign("RIGHT");
        r2.addCell(s2).setAlign("CENTER");
        r2.addCell(P3HTML.encodeToHtmlText(new StringBuffer().append(str).append(moneyFormat.format(d4)).toString(), true)).setAlign("RIGHT");
      }
    }
    // Tax applies to the taxed amounts only: 250 taxed plus 100 untaxed at 8 percent gives tax 20
    // and a total of 370; the tax row appears only when the tax is above zero.
    d2 = taxrate * d1;
    if (d2 > 0d) {
      r2 = tb.addRow();
      r2.setProperty("bgcolor", getNextColor());
      r2.addCell(new StringBuffer().append("Tax ").append(pctFormat.format(taxrate)).append("")
                 .toString()).setProperty("colspan", "4");
      r2.addCell(new StringBuffer().append("").append(str).append(moneyFormat.format(d2)).append("")
                 .toString()).setAlign("RIGHT");
    }
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell("<B>Total</B>").setProperty("colspan", "4");
    r2.addCell(new StringBuffer().append("<B>").append(str).append(moneyFormat.format(d + d2)).append("</B>").toString()).setAlign("RIGHT");
   
    // Stored as plain Double text (for example 350.0) so getBudSummaryGrid can parse it back.
    budget_Header.setValue("INVTOTALREV", new StringBuffer().append(d).append("").toString());
    budget_Header.setValue("INVTOTALTAX", new StringBuffer().append(d2).append("").toString());


    // Invoice terms appear in a final full-width row only when INVTC is set; readFile fills it
    // from the user default when blank.
    String s = budget_Header.getStringValue("INVTC");
    if (!s.equals("")) {
      s = new StringBuffer().append(P3HTML.encodeToHtmlText(budget_Header.getStringValue("INVTC"), true)).append("<BR>")
                            .toString();
      tb.addRow().addCell(s).setStyle(P3HTML.styleSans(9)).setProperty("colspan", "5")
        .setProperty("bgcolor", getNextColor());
    }
    return tb;
  }
  /**
   * Builds the proposal page in the same layout as the invoice, using the proposal date and
   * number, BGTNOTES, the proposal item table, an optional job spec and PROPTC terms.
   */
  public ParseXML getPropHTMLNodes(boolean scrn) {
    String str = "";
    if (scrn)
      scale = 100;
    else {
      scale = 85;
    }
    P3HTML.Row r3 = new P3HTML.Row();
    P3HTML.Cell c3 = new P3HTML.Cell();
    P3HTML.Table t3 = new P3HTML.Table();
    t3.setPadSpaceBorder(2, 0, 0).setStyle(P3HTML.styleSans(10));
    // As on the invoice, a logo problem only drops the logo row.
    try {
      String logoStr = "";
      File file = user.getLogoFile(3);
      if (file != null) {
        logoStr = file.getName();
      if (!scrn)
        logoStr = new StringBuffer().append("file:\\").append(file.getAbsolutePath()).toString();
      if (!logoStr.equals("")) {
        t3.addRow()
            .addCell(new StringBuffer().append("<IMG SRC='").append(logoStr).append("' width='")
                .append(scale(this.bw)).append("' height='").append(scale(this.bh)).append("'>").toString())
            .setAlign("CENTER").setProperty("colspan", "2");
      }
      }
    } catch (Exception localException) {}

    P3HTML.Row r2 = t3.addRow().setVAlign("TOP");
    r2.addCell("<B>P R O J E C T &nbsp; P R O P O S A L</B>").setAlign("CENTER").setProperty("colspan", "2")
        .setStyle(P3HTML.styleSans(18));
    String s1;
    // Own company address is shown when SHOWCOINFO is 0, with the same fields on screen and in
    // print.
    if (budget_Header.getbyteValue("SHOWCOINFO") == 0) {
      if (scrn)
        s1 = Util_HTML.composeAddress("", "",
          user.user_Company, user.user_Address1, user.user_Address2, user.user_City, user.user_State, user.user_Zip,
          user.user_Country, user.user_Phone,
        "", "");
      else {
        s1 = Util_HTML.composeAddress("", "",
          user.user_Company, user.user_Address1, user.user_Address2, user.user_City, user.user_State, user.user_Zip,
            user.user_Country, user.user_Phone, "", "");
      }
      t3.addRow().addCell(s1).setAlign("CENTER").setProperty("colspan", "2");
    }
    int lines = budget_Header.getintValue("PISPACE");
    String str1 = "<BR>";
    for (int i = 0; i < lines; i++)
      str1 = new StringBuffer().append(str1).append("<BR>").toString();
    Data_Client_List client_list_Pointer = Data_Client_List.get_Pointer();
    String s = budget_Header.getStringValue("JOBDEPTNUM");
    Vector cvData = client_list_Pointer.getCustomerRecordByID(s);
    // With no customer record r2 still refers to the title row, so the details cell joins it
    // there.
    if (cvData != null) {
      String str2 = Util_HTML.composeAddress(cvData.elementAt(1).toString(), cvData.elementAt(2).toString(),
                                    cvData.elementAt(0).toString(), cvData.elementAt(3).toString(),
                                    cvData.elementAt(4).toString(), cvData.elementAt(5).toString(),
                                    cvData.elementAt(6).toString(), cvData.elementAt(7).toString(), cvData.elementAt(15).toString(), "", "", "");

      r2 = t3.addRow().setVAlign("TOP");
      r2.addCell(new StringBuffer().append(str1).append("<B>")
                 .append(str2).append("</B>").append("<BR>").toString());
    }
    String str2 = "";
    String s2= user.dateFormat(budget_Header.getStringValue("PROPDATE"));
    if(s2.length() > 0)
      str2 = new StringBuffer().append(str2).append("Proposal&nbsp;Date: <B>").append(s2).append("</B><BR>").toString();
    s2= budget_Header.getStringValue("PROPNUM");
    if(s2.length() > 0)
      str2 = new StringBuffer().append(str2).append("Proposal&nbsp;#: <B>").append(s2).append("</B><BR>").toString();
    s2 = budget_Header.getStringValue("JOBCAT");
    if(s2.length() > 0)
      str2 = new StringBuffer().append(str2).append("Project&nbsp;Name: <B>").append(s2).append("</B><BR>").toString();
    c3 = r2.addCell(new StringBuffer().append(str1).append(str2).toString());
    c3.setAlign("RIGHT");
    // Proposal notes come from BGTNOTES, not INVNOTES.
    s2 = budget_Header.getStringValue("BGTNOTES");
    if(s2.length() > 0)
      t3.addRow().setVAlign("TOP").addCell(new StringBuffer().append("<HR>").append(P3HTML.encodeToHtmlText(s2, true)).append("<BR>").toString()).setStyle(P3HTML.styleSans(10)).setProperty("colspan", "2");

    P3HTML.Row r4 = null;
    P3HTML.Cell clcell = null;
    // The proposal table has border 1 and holds the item grid, then any spec and terms as further
    // rows.
    P3HTML.Table proptable = new P3HTML.Table();
    proptable.setPadSpaceBorder(0, 0, 1).setProperty("bordercolor", "#000000");
    r4 = t3.addRow();
    clcell = r4.addCell("").setProperty("colspan", "2");
    clcell.sub = proptable;
    r4 = proptable.addRow();
    clcell = r4.addCell("");

    clcell.sub = getPropItemsHTMLNode();

    // PROPIS 1 shows the spec only when there is at least one job, because TreeMap.firstKey throws on an empty map. The spec
    // comes from the first job in key order. The static htmlspec flag is switched back off right
    // after, so other callers get plain text.
    if (budget_Header.getbyteValue("PROPIS") == 1 && !project_Job_List.isEmpty()) {
      P3HTML.Table spl = new P3HTML.Table();
      spl.setPadSpaceBorder(2, 0, 0).setStyle(P3HTML.styleSans(12))
                .setProperty("width", scale(this.bw) + "");
      JobSpecString.htmlspec = true;
      String spec = JobSpecString.get_Spec_Text((Job_Record_Data) project_Job_List.get(project_Job_List.firstKey()));
      JobSpecString.htmlspec = false;
      spl.dataValue = spec;
      proptable.addRow().addCell("").sub = spl;
    }

    // Terms sit in a grey table at logo width, HTML-encoded with line breaks kept.
    if (!budget_Header.getStringValue("PROPTC").equals("")) {
        
      P3HTML.Table the = new P3HTML.Table();
      the.setProperty("bgcolor", "#eeeeee");
      the.setPadSpaceBorder(2, 0, 0).setStyle(P3HTML.styleSans(10))
              .setProperty("width", scale(this.bw) + "");
      s2=P3HTML.encodeToHtmlText(budget_Header.getStringValue("PROPTC"), true);

      the.addRow().addCell(new StringBuffer().append(s2).append("<BR>")
                           .toString()).setStyle(P3HTML.styleSans(9));
        proptable.addRow().addCell("").setProperty("colspan", "2").sub = the;
    }
    ParseXML sub;
    sub = new ParseXML("CENTER");
    sub.sub = t3;
    return sub;
  }
  /**
   * Builds the proposal grid: a header row with the option titles, one row per proposal item
   * holding the item's own quantity and price grid, and a totals grid; shading carries on from the
   * current color.
   */
  public ParseXML getPropItemsHTMLNode() {
    P3HTML.Row r2 = new P3HTML.Row();
    P3HTML.Cell c2 = new P3HTML.Cell();
    P3HTML.Table tb = new P3HTML.Table();
    tb.setPadSpaceBorder(2, 0, 0).setStyle(P3HTML.styleSans(10)).setProperty("width", scale(bw) + "");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell("<B>Item Description</B>");
    P3HTML.Table ht = new P3HTML.Table();
    ht.setPadSpaceBorder(2, 0, 0).setStyle(P3HTML.styleSans(10));
    ht.sub = getOptionsRow();
    r2.addCell("").setAlign("RIGHT").sub = ht;
    PIItem_Record rec;
    for (int i = 0; i < projectItemList.size(); i++) {
      rec = (PIItem_Record) projectItemList.get(i);
      // INVONLY items are left off the proposal.
      if (rec.getbyteValue("INVONLY") == 0) {
        r2 = tb.addRow();
        r2.setVAlign("TOP").setProperty("bgcolor", getNextColor());
        r2.addCell(P3HTML.encodeToHtmlText(rec.getStringValue("ITEMNAME"), true));
        r2.addCell("").setAlign("RIGHT").sub = rec.getHTMLNodes();
      }
    }
    // The totals grid appears when INCTOTALP is 0 and reads the totals lists, so recalculateTotals
    // must have run for it to show current prices.
    if (budget_Header.getbyteValue("INCTOTALP") == 0) {
      r2 = tb.addRow();
      r2.setProperty("bgcolor", getNextColor());
      r2.addCell("");
      r2.addCell("").setAlign("RIGHT").sub = getTotalsGrid();
    }
    return tb;
  }
  /**
   * Header row shared by the grids: a blank label cell cw + 35 wide (110 at scale 100, 93 at scale
   * 85) and one right-aligned "Option n" cell per option.
   */
  public P3HTML.Row getOptionsRow() {
    P3HTML.Row r = new P3HTML.Row();
    r.addCell("").setProperty("width", scale(cw + 35));
    for (int i = 1; i < optCount + 1; i++)
      r.addCell(new StringBuffer().append("Option&nbsp;").append(i).toString())
          .setAlign("RIGHT").setProperty("width", scale(cw));
    return r;
  }
  /**
   * Lists untaxed, taxable and tax rows per option only when hasTax is set, then always a total
   * price row taken from the price-with-tax totals.
   */
  public ParseXML getTotalsGrid() {
    String str = budget_Header.getStringValue("CURRSYM");
    P3HTML.Row r2 = new P3HTML.Row();
    P3HTML.Cell c2 = new P3HTML.Cell();
    P3HTML.Table tb = new P3HTML.Table();
    tb.setPadSpaceBorder(2, 0, 0).setStyle(P3HTML.styleSans(10));
    tb.sub = getOptionsRow();
    double d;
    // The untaxed row appears only when the untaxed amounts over all options add up to something
    // other than zero.
    if (hasTax) {
      d = 0d;
      for (int j = 1; j < optCount + 1; j++)
        d += totals[PROPNOTAX].getValueAt(j);
      if (d != 0d) {
        r2 = tb.addRow();
        r2.addCell("<B>Untaxed&nbsp;Amount</B>");
        for (int j = 1; j < optCount + 1; j++) {
          r2.addCell(new StringBuffer().append("<B>").append(str)
                     .append(moneyFormat.format(totals[PROPNOTAX].getValueAt(j))).append("</B>").toString()).setAlign("RIGHT");
        }
      }
      r2 = tb.addRow();
      r2.addCell("Taxable&nbsp;Amount");
      for (int j = 1; j < optCount + 1; j++)
        r2.addCell(new StringBuffer().append(str).append(moneyFormat.format(totals[PROPTAXED].getValueAt(j)))
                   .toString()).setAlign("RIGHT");
      r2 = tb.addRow();
      r2.addCell(new StringBuffer().append("Tax&nbsp;").append(budget_Header.getStringValue("PROPTAX"))
                 .toString());
      for (int j = 1; j < optCount + 1; j++)
        r2.addCell(new StringBuffer().append(str).append(moneyFormat.format(totals[PROPTAX].getValueAt(j)))
                   .toString()).setAlign("RIGHT");
    }
    // The total row uses price-with-tax totals, which equal plain prices when no item is taxed.
    r2 = tb.addRow();
    r2.addCell("<B>Total&nbsp;Price</B>");
    for (int j = 1; j < optCount + 1; j++)
      r2.addCell(new StringBuffer().append("<B>").append(str)
                 .append(moneyFormat.format(totals[PROPTOTANDTAX].getValueAt(j))).append("</B>").toString()).setAlign("RIGHT");
    return tb;
  }
  /**
   * Resets the shading so the wrapper takes colorB and the summary grid starts from a known shade.
   */
  public ParseXML getPropSummaryHTMLNodes(boolean scrn) {
    String str = "";
    if (scrn)
      scale = 100;
    else {
      scale = 85;
    }
    color = colorA ;
    P3HTML.Table t3 = new P3HTML.Table();
    t3.setPadSpaceBorder(5, 0, 0).setStyle(P3HTML.styleSans(10)).setProperty("bgcolor", getNextColor());
    t3.addRow().addCell("").sub = getPropSummaryGrid();
    ParseXML sub;
    sub = new ParseXML("CENTER");
    sub.sub = t3;
    return sub;
  }
  /**
   * Summary per option: estimated cost, price before tax, gross profit = price - cost, margin =
   * 100 * profit / price, tax, and price with tax; cost 800 and price 1000 give profit 200 and
   * 20.00%.
   */
  public ParseXML getPropSummaryGrid() {
    String str = budget_Header.getStringValue("CURRSYM");
    P3HTML.Row r2 = new P3HTML.Row();
    P3HTML.Cell c2 = new P3HTML.Cell();
    P3HTML.Table tb = new P3HTML.Table();
    // Width comes from scale(tw); the title cell spans optCount + 1 columns so it covers the label
    // column and every option.
    tb.setPadSpaceBorder(2, 0, 0).setStyle(P3HTML.styleSans(11)).setProperty("width", this.scale(this.tw)).setProperty("height", "140");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell(new StringBuffer().append("<B>Project Proposal Summary: ").append(getProjectName())
               .append("</B>").toString()).setProperty("colspan", new StringBuffer().append(optCount + 1).append("").toString());
    // The title and options rows use getNextColor, while the value rows below set colorA and
    // colorB directly in turn.
    tb.addSubNode(getOptionsRow().setProperty("bgcolor", getNextColor()));
    r2 = tb.addRow();
    r2.setProperty("bgcolor", colorA);
    r2.addCell("<B>Estimated&nbsp;Expenses</B>");
    for (int j = 1; j < optCount + 1; j++)
      r2.addCell(new StringBuffer().append("<B>").append(str).append(moneyFormat.format(totals[PROPCOST].getValueAt(j)))
                 .append("</B>").toString()).setAlign("RIGHT");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", colorB);
    r2.addCell("<B>Proposed&nbsp;Price&nbsp;(no&nbsp;tax)</B>");
    for (int j = 1; j < optCount + 1; j++)
      r2.addCell(new StringBuffer().append("<B>").append(str).append(moneyFormat.format(totals[PROPGTOT].getValueAt(j)))
                 .append("</B>").toString()).setAlign("RIGHT");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", colorA);
    r2.addCell("<B>Gross&nbsp;Profit</B>");
    for (int j = 1; j < optCount + 1; j++)
      r2.addCell(new StringBuffer().append("<B>").append(str)
                 .append(moneyFormat.format(totals[PROPGTOT].getValueAt(j) - totals[PROPCOST].getValueAt(j))).append("</B>")
                 .toString()).setAlign("RIGHT");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", colorB);
    r2.addCell("<B>Profit&nbsp;Margin</B>");
    // The margin uses the money format followed by a percent sign, so it shows two decimals like
    // the other cells.
    for (int j = 1; j < optCount + 1; j++)
      r2.addCell(new StringBuffer().append("<B>").append(moneyFormat.format(100d * (totals[PROPGTOT].getValueAt(j) - totals[PROPCOST].getValueAt(j)) / totals[PROPGTOT].getValueAt(j))).append("%</B>")
          .toString()).setAlign("RIGHT");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", colorA);
    r2.addCell("<B>Taxes</B>");
    for (int j = 1; j < optCount + 1; j++)
      r2.addCell(new StringBuffer().append("<B>").append(str)
                 .append(moneyFormat.format(totals[PROPTAX].getValueAt(j))).append("</B>").toString()).setAlign("RIGHT");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", colorB);
    r2.addCell("<B>Proposed&nbsp;Price&nbsp;(with&nbsp;tax)</B>");
    for (int j = 1; j < optCount + 1; j++)
      r2.addCell(new StringBuffer().append("<B>").append(str)
                 .append(moneyFormat.format(totals[PROPTOTANDTAX].getValueAt(j))).append("</B>").toString()).setAlign("RIGHT");
    return tb;
  }

  /**
   * Wraps the business summary on a fixed colorB background; unlike the proposal summary it does
   * not reset the shading first.
   */
  public ParseXML getBudSummaryHTMLNodes(boolean scrn) {
    String str = "";
    if (scrn)
      scale = 100;
    else {
      scale = 85;
    }
    P3HTML.Table t3 = new P3HTML.Table();
    // Padding of 5 frames the inner grid inside the coloured wrapper.
    t3.setPadSpaceBorder(5, 0, 0).setStyle(P3HTML.styleSans(10)).setProperty("bgcolor", colorB);
    t3.addRow().addCell("").sub = getBudSummaryGrid();
    ParseXML sub;
    sub = new ParseXML("CENTER");
    sub.sub = t3;
    return sub;
  }
  /**
   * Lists each linked job's ordered quantity, ordered amount and final amount, adds up the
   * amounts, then compares the invoice totals stored in the header with the final amounts.
   */
  public ParseXML getBudSummaryGrid() {
    String str = budget_Header.getStringValue("CURRSYM");
    P3HTML.Row r2 = new P3HTML.Row();
    P3HTML.Cell c2 = new P3HTML.Cell();
    P3HTML.Table tb = new P3HTML.Table();
    tb.setPadSpaceBorder(2, 0, 0).setStyle(P3HTML.styleSans(11)).setProperty("width", this.scale(this.tw)).setProperty("height", "140");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell(new StringBuffer().append("<B>Project Business Summary: ").append(getProjectName())
                 .append("</B>").toString()).setProperty("colspan", "4");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell("<B>Jobs</B>");
    r2.addCell("<B>PO Quantity</B>").setAlign("RIGHT");
    r2.addCell("<B>PO Amount</B>").setAlign("RIGHT");
    r2.addCell("<B>Actual Amount</B>").setAlign("RIGHT");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell("<HR color='#000000' noshade>").setProperty("colspan", "4");
    Job_Record_Data rec;
    // Job amounts are totalled here; invoice revenue and tax come from the header values written
    // by getInvItemsHTMLNode.
    double POAmountTotal = 0d;
    double ActualAmountTotal = 0d;
    double invoiceRevTotal = 0d;
    double invoiceTaxTotal = 0d;
    // Rows follow TreeMap key order, that is job file name order.
    for (Iterator it = project_Job_List.values().iterator(); it.hasNext();) {
      rec = (Job_Record_Data) it.next();
      int quan = 0;
      double OrdAmt = 0d;
      double ActAmt = 0d;
      // Blank or non-numeric job fields count as 0 so one bad job does not stop the grid.
      try {quan = Integer.parseInt(rec.job_Record.getStringValue("ORDQUANT")); } catch (NumberFormatException ne) {}
      try {OrdAmt = Double.parseDouble(rec.job_Record.getStringValue("ORDPRICE")); } catch (NumberFormatException ne) {}
      try {ActAmt = Double.parseDouble(rec.job_Record.getStringValue("FINALPRICE")); } catch (NumberFormatException ne) {}
      r2 = tb.addRow();
      r2.setProperty("bgcolor", getNextColor());
      r2.addCell(new StringBuffer().append(rec.job_Record.getStringValue("PRJREF")).append(" - ")
                 .append(rec.job_Record.getStringValue("PRJDESC")).toString());
     r2.addCell(quantityFormat.format(quan)).setAlign("RIGHT");
      r2.addCell(new StringBuffer().append(str).append(moneyFormat.format(OrdAmt)).toString()).setAlign("RIGHT");
      r2.addCell(new StringBuffer().append(str).append(moneyFormat.format(ActAmt)).toString()).setAlign("RIGHT");
      POAmountTotal += OrdAmt;
      ActualAmountTotal += ActAmt;
    }
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell("<HR color='#000000' noshade>").setProperty("colspan", "4");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell("<B>Total Cost</B>");
    r2.addCell(" &nbsp;").setAlign("RIGHT");
    r2.addCell(new StringBuffer().append("<B>").append(str)
                 .append(moneyFormat.format(POAmountTotal)).append("</B>").toString()).setAlign("RIGHT");
    r2.addCell(new StringBuffer().append("<B>").append(str).append(moneyFormat.format(ActualAmountTotal))
                 .append("</B>").toString()).setAlign("RIGHT");
    // Header values missing or not numeric leave the invoice totals at 0.
    try { invoiceRevTotal = Double.parseDouble(budget_Header.getStringValue("INVTOTALREV")); } catch(NumberFormatException e) {}
    try { invoiceTaxTotal = Double.parseDouble(budget_Header.getStringValue("INVTOTALTAX")); } catch(NumberFormatException e) {}
    double taxrate = 0d;
    String ptax = budget_Header.getStringValue("INVTAX").replace('%', ' ');
    try { taxrate = Double.parseDouble(ptax)/100d; } catch (Exception e) { System.out.println(new StringBuffer().append("Exception parsing tax rate: ").append(ptax).toString()); }
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    // hasTax holds what recalculateTotals or getInvItemsHTMLNode last set, and it chooses both
    // this label and whether the tax rows appear.
    if(hasTax)
      r2.addCell("<B>Invoice Total (before taxes)</B>");
    else
      r2.addCell("<B>Invoice Total</B>");
    r2.addCell(" &nbsp;").setAlign("RIGHT");
    r2.addCell(" &nbsp;").setAlign("RIGHT");
    r2.addCell(new StringBuffer().append("<B>").append(str).append(moneyFormat.format(invoiceRevTotal))
               .append("</B>").toString()).setAlign("RIGHT");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell("<B>Gross Profit</B>");
    r2.addCell(" &nbsp;").setAlign("RIGHT");
    r2.addCell(" &nbsp;").setAlign("RIGHT");
    r2.addCell(new StringBuffer().append("<B>").append(str)
                 .append(moneyFormat.format(invoiceRevTotal - ActualAmountTotal)).append("</B>")
                 .toString()).setAlign("RIGHT");
    r2 = tb.addRow();
    r2.setProperty("bgcolor", getNextColor());
    r2.addCell("<B>Profit Margin</B>");
    r2.addCell(" &nbsp;").setAlign("RIGHT");
    r2.addCell(" &nbsp;").setAlign("RIGHT");
    r2.addCell(new StringBuffer().append("<B>").append(moneyFormat.format(100d * (invoiceRevTotal - ActualAmountTotal) / invoiceRevTotal)).append("%</B>")
          .toString()).setAlign("RIGHT");

    // Example: invoice revenue 5000 and final amounts 3500 give gross profit 1500 and margin
    // 30.00%; with tax 400 the last row shows 5400.
    if (hasTax){
      r2 = tb.addRow();
      r2.setProperty("bgcolor", getNextColor());
      r2.addCell("<B>Taxes</B>");
      r2.addCell(" &nbsp;").setAlign("RIGHT");
      r2.addCell(" &nbsp;").setAlign("RIGHT");
      r2.addCell(new StringBuffer().append("<B>").append(str).append(moneyFormat.format(invoiceTaxTotal))
                 .append("</B>").toString()).setAlign("RIGHT");

      r2 = tb.addRow();
      r2.setProperty("bgcolor", getNextColor());
      r2.addCell("<B>Invoice Total (including taxes)</B>");
      r2.addCell(" &nbsp;").setAlign("RIGHT");
      r2.addCell(" &nbsp;").setAlign("RIGHT");
      r2.addCell(new StringBuffer().append("<B>").append(str)
                 .append(moneyFormat.format(invoiceRevTotal + invoiceTaxTotal)).append("</B>")
                 .toString()).setAlign("RIGHT");
    }
    return tb;
  }

  /**
   * Flips the shared shade and returns the new one, so after a reset to colorA the first row gets
   * colorB.
   */
  public String getNextColor(){
    if(color.equals(colorA))
      color = colorB;
    else
      color = colorA;
    return color;
  }
  
  /**
   * Unit labels and metric checks all come from the header's METRIC byte, so a project keeps its
   * own units whatever the user setting.
   */
  public String getLengthUnitLabel(){
      return Global.getLengthUnitLabel(budget_Header.getbyteValue("METRIC"));
  }

  public String getWeightUnitLabel(){
      return Global.getWeightUnitLabel(budget_Header.getbyteValue("METRIC"));
  }

  public boolean isMetric(){
      return Global.isMetric(budget_Header.getbyteValue("METRIC"));
  }

    /**
     * The project name shows wherever the project object is turned into text, such as in lists.
     */
    @Override
  public String toString() {
    return budget_Header.getStringValue("JOBCAT");
  }

  /**
   * One budget item: per-option quantities, cost lines and percent and fixed markups are saved
   * under its CALCULATOR node, while cost totals, gross profit, price and per-unit prices are
   * worked out by setColumnValues and kept only in memory.
   */
  public static class PIItem_Record extends Data_Record {
    private final Data_Project project;
    /**
     * Cost lines, each a fixed-decimal list or a PaperCalculator; calculator row i maps to element
     * i - 1.
     */
    Vector calcLines;
    XML_List_FixedDecimals quantities;
    XML_List_FixedDecimals costtotals;
    XML_List_FixedDecimals markups;
    XML_List_FixedDecimals markupsfixed;
    XML_List_FixedDecimals grossprofit;
    XML_List_FixedDecimals prices;
    XML_List_FixedDecimals ppu;
    XML_List_FixedDecimals ppm;

    /**
     * Table models over this item's lists, created last in the constructor and resized by
     * Data_Project.setOptCount.
     */
    CalculatorTableModel dtmCalculator;
    TotalsTableModel dtmTotals;

    /**
     * Order matters: the lists are made, any saved data is loaded over them, the CALCULATOR node
     * is rebuilt from the current lists, prices are worked out, and only then are the table models
     * built.
     */
    public PIItem_Record(Data_Project project, Data_Record rec) {
      super("BEGINBUDGET");
      this.project = project;
      calcLines = new Vector();
      // Lists with an empty node name are derived values and are never placed under the CALCULATOR
      // node.
      quantities = new XML_List_FixedDecimals(3, "CALCQUANTS", "Quantities");
      costtotals = new XML_List_FixedDecimals(3, "", "Cost Base Total");
      markups = new XML_List_FixedDecimals(3, "MARKUPS", "Markup %");
      markupsfixed = new XML_List_FixedDecimals(3, "MARKUPSFIXED", "Markup ");
      grossprofit = new XML_List_FixedDecimals(3, "", "Gross Profit");
      prices = new XML_List_FixedDecimals(3, "", pricestr);
      ppu = new XML_List_FixedDecimals(3, "", "Price per Unit");
      ppm = new XML_List_FixedDecimals(3, "", "Price per 1000");
      dtmCalculator = null;
      dtmTotals = null;
      // A null record gives a new, empty item; otherwise loadItemData takes over the record's
      // subtree and may replace the default lists.
      if (rec != null)
        loadItemData(rec);
      // Rebuilds the calculator subtree so it holds quantities, then markups, fixed markups and
      // each cost line; each next link is cleared as it is added, so the chain ends at the last
      // node added.
      setValue("CALCULATOR", new ParseXML());
      ParseXML cc = sub.findFirst("CALCULATOR");
      cc.sub = quantities;
      quantities.next = null;
      cc.addSubNode(markups);
      markups.next = null;
      cc.addSubNode(markupsfixed);
      markupsfixed.next = null;
      ParseXML tempnode;
      for (int j = 0; j < calcLines.size(); j++) {
        tempnode = (ParseXML)calcLines.get(j);
        cc.addSubNode(tempnode);
        tempnode.next = null;
      }
      // The price label follows TAXP so tables and HTML show whether the item is taxed.
      if(getbyteValue("TAXP") == 1)
        prices.setNodeParm("label", "Price(Taxable)");
      else
        prices.setNodeParm("label", pricestr);
      // Column 0 is skipped inside setColumnValues, so this works out options 1..optCount.
      for(int i=0; i<project.getOptCount()+1; i++)
        setColumnValues(i);
      dtmCalculator = new CalculatorTableModel(this);
      dtmTotals = new TotalsTableModel(this);
    }
    @Override
    public String toString(){
       // Uses the first line of ITEMNAME, cut to 20 characters plus "...": "Brochure printing run"
       // becomes "Brochure printing ru..."; an empty or single-space name shows "(no
       // description)".
       String s = this.getStringValue("ITEMNAME");
       int p= s.indexOf("\n");
       if(p !=-1)
           s = s.substring(0, p);
       if (s.length() > 20)
         s = new StringBuffer().append(s.substring(0, 20))
             .append("...").toString();
       return s.equals("") || s.equals(" ") ? "(no description)" : s;
    }


    /**
     * Loads a BEGINBUDGET record: with a CALCULATOR node it reads the saved lists and cost lines;
     * without one it turns the older flat fields (PRORATE, CPU, BASECOST, QUOTE1-4, SRCJOB,
     * COSTMU) into cost lines and markups and blanks each field it uses.
     */
    public void loadItemData(Data_Record rec) {
      if (!rec.nodeName.equals("BEGINBUDGET"))
        return;
      // The item takes over the record's child nodes, so header fields and the calculator live in
      // one subtree.
      sub = rec.sub;
      ParseXML custSub = null;
      if (rec.sub != null)
        custSub = rec.sub.findFirst("CALCULATOR");
      ParseXML tempn = null;
      if (custSub != null) {
        int j;
        tempn = custSub.findFirst("CALCQUANTS");
        if (tempn != null)
          quantities = new XML_List_FixedDecimals(tempn);
        tempn = custSub.findFirst("MARKUPS");
        if (tempn != null)
          markups = new XML_List_FixedDecimals(tempn);
        tempn = custSub.findFirst("MARKUPSFIXED");
        if (tempn != null)
          markupsfixed = new XML_List_FixedDecimals(tempn);
        // Each saved cost line is rebuilt as a fixed-decimal list, and paper lines become
        // PaperCalculator objects in the same position.
        calcLines = custSub.findOccurancesOf("CALCLINE", new Vector());
        XML_List_FixedDecimals temp;
        for (j = 0; j < calcLines.size(); j++) {
          temp = new XML_List_FixedDecimals((ParseXML) calcLines.elementAt(j));
          temp.next = null;
          if (temp.getNodeParm("calctype").equals("paper")) {
            // The paper calculator keeps this item's quantities list, so quantity edits reach its
            // sheet counts through refreshPaperCalculations.
            PaperCalculator pcalc = new PaperCalculator(this.project, temp, quantities);
            calcLines.set(j, pcalc);
          } else
            calcLines.set(j, temp);
        }
      } else {
        // PRORATE 1002 splits into a per-unit line from CPU and a fixed line from BASECOST, each
        // copied into every option; an empty field adds no line.
        if (rec.getStringValue("PRORATE").equals("1002")) {
          String s = rec.getStringValue("CPU");
          if (!s.equals("")) {
            XML_List_FixedDecimals temp = new XML_List_FixedDecimals(8, "CALCLINE", "Unit Cost");
            temp.setNodeParm("calctype", "unit");
            for (int i = 1; i < project.getOptCount() + 1; i++)
              temp.setValueAt(i, s);
            calcLines.add(temp);
            rec.setValue("CPU", "");
          }
          s = rec.getStringValue("BASECOST");
          if (!s.equals("")) {
            XML_List_FixedDecimals temp = new XML_List_FixedDecimals(2, "CALCLINE", "Base Cost");
            temp.setNodeParm("calctype", "fixed");
            for (int i = 1; i < project.getOptCount() + 1; i++)
              temp.setValueAt(i, s);
            calcLines.add(temp);
            rec.setValue("BASECOST", "");
          }
        } else {
          // Any other PRORATE gives one line from QUOTE1..QUOTE4 in columns 1 to 4, whatever
          // optCount is; 1001 marks it a fixed manual entry and 1003 a quote tied to SRCJOB.
          XML_List_FixedDecimals temp = new XML_List_FixedDecimals(6, "CALCLINE", "");
          temp.setNodeParm("calctype", "");
          calcLines.add(temp);
          for (int i = 1; i < 5; i++) {
            String s = rec.getStringValue(new StringBuffer().append("QUOTE").append(i).toString());
            if (!s.equals(""))
              temp.setValueAt(i, s);
            rec.setValue(new StringBuffer().append("QUOTE").append(i).toString(), "");
          }
          if (rec.getStringValue("PRORATE").equals("1001")) {
            temp.setNodeParm("calctype", "fixed");
            temp.setNodeParm("label", "Manual Entry");
          }
          if (rec.getStringValue("PRORATE").equals("1003")) {
            temp.setNodeParm("calctype", "quote");
            String SRCJOB = rec.getStringValue("SRCJOB");
            Data_Job_List job_list = Data_Job_List.getPointer();
            // The quote label takes columns 2 and 3 of the shared job list row for that job.
            int row = job_list.getRow(SRCJOB);
            temp.setNodeParm("label", new StringBuffer().append("JOB QUOTE: ").append(job_list.getValueAt(row, 2))
                .append(" - ").append(job_list.getValueAt(row, 3)).toString());
            temp.setNodeParm("SRCJOB", SRCJOB);
            rec.setValue("SRCJOB", "");
          }
        }
        rec.setValue("PRORATE", "");
        // The old cost markup sets every option's markup: "15%" gives 15; zero or text that will
        // not parse leaves the markups as loaded.
        String s = ParseXML.replace(rec.getStringValue("COSTMU"), "%", "");
        double d = 0d;
        try { d = Double.parseDouble(s); } catch (NumberFormatException ne) {}
        if (d != 0d) {
          for (int i = 1; i < project.getOptCount() + 1; i++)
            markups.setValueAt(i, d);
        }
        rec.setValue("COSTMU", "");
      }
    }
    /**
     * Builds the item's cell in the proposal: a quantity row only when the quantities add up to
     * more than zero, a price row, and a per-unit row when DISPCPU is non-zero (1 for per 1000,
     * any other value for per unit).
     */
    public ParseXML getHTMLNodes() {
      String str = project.budget_Header.getStringValue("CURRSYM");
      P3HTML.Table t = new P3HTML.Table();
      t.setPadSpaceBorder(2, 0, 0).setStyle(P3HTML.styleSans(10));
      P3HTML.Row r = new P3HTML.Row();
      // Row labels come from the table models, so the HTML uses the same labels as the editing
      // tables.
      r.addCell(ParseXML.replace(dtmCalculator.getValueAt(0, 0).toString(), "\n", "<BR>"))
          .setProperty("width", this.project.scale(this.project.cw + 35));
      double d2 = 0d;
      double d1;
      for (int i = 1; i < dtmTotals.getColumnCount(); i++) {
        d1 = quantities.getValueAt(i);
        d2 += d1;
        // A zero quantity shows as a blank cell so options that are not used stay empty.
        if (d1 == 0d)  r.addCell("&nbsp").setAlign("RIGHT").setProperty("width", this.project.scale(this.project.cw));
        else  r.addCell(quantityFormat.format(d1))
            .setAlign("RIGHT").setProperty("width", this.project.scale(this.project.cw));
      }
      if (d2 > 0)
        t.addSubNode(r);
      r = t.addRow();
      r.addCell(ParseXML.replace(dtmTotals.getValueAt(5, 0).toString(), "\n", "<BR>"))
          .setProperty("width", this.project.scale(this.project.cw + 35));
      for (int i = 1; i < dtmTotals.getColumnCount(); i++)
        r.addCell(new StringBuffer().append(str)
            .append(project.moneyFormat.format(prices.getValueAt(i))).toString())
            .setAlign("RIGHT").setProperty("width", this.project.scale(this.project.cw));
      int i = getintValue("DISPCPU");
      if (i != 0) {
        r = t.addRow();
        r.addCell(ParseXML.replace(dtmTotals.getValueAt(6, 0).toString(), " ", "&nbsp;"));
        for (int j = 1; j < dtmTotals.getColumnCount(); j++) {
          if (i == 1)
            r.addCell(new StringBuffer().append(str)
                .append(project.moneyFormat.format(ppm.getValueAt(j))).toString())
                .setAlign("RIGHT");
          else
            r.addCell(new StringBuffer().append(str)
                .append(project.moneyFormat.format(ppu.getValueAt(j))).toString())
                .setAlign("RIGHT");
        }
      }
      return t;
    }


    /**
     * Cost is the sum of the cost lines; price = cost * (1 + markup / 100) + fixed markup. Cost
     * 400, markup 25 and fixed 50 give price 550 and gross profit 150; at quantity 1000 that is
     * 0.55 per unit and 550 per 1000.
     */
    public void setColumnValues(int column) {
      if (column == 0)
        return;
      double d = getCostTotal(column);
      costtotals.setValueAt(column, d);
      double d1 = d * (1d + markups.getValueAt(column) / 100d) + markupsfixed.getValueAt(column);
      grossprofit.setValueAt(column, d1 - d);
      prices.setValueAt(column, d1);
      ppu.setValueAt(column, d1 / quantities.getValueAt(column));
      ppm.setValueAt(column, d1 * 1000d / quantities.getValueAt(column));
  }


    /**
     * Cost of line i in option j; both indices start at 1 and index 0 returns 0.
     */
    public double getCost(int i, int j) {
    if (j == 0)
      return 0d;
    if (i == 0)
      return 0d;
    XML_List_FixedDecimals e = (XML_List_FixedDecimals) calcLines.elementAt(i - 1);
    // Per-unit lines are multiplied by the option's quantity (0.03 at 2000 gives 60); fixed,
    // quote, paper and other lines return the stored value.
    if (e.getNodeParm("calctype").equals("unit"))
      return quantities.getValueAt(j) * e.getValueAt(j);
    else
      return e.getValueAt(j);
  }
    /**
     * Adds getCost over rows 1..size for one option; column 0 gives 0.
     */
    public double getCostTotal(int j) {
    if (j == 0)
      return 0d;
    double d = 0d;
    for (int i = 1; i < calcLines.size() + 1; i++)
      d += getCost(i, j);
    return d;
  }
    /**
     * Turns a margin into a markup: 20% gives 0.2 / 0.8 = 25; zero or text that will not parse
     * returns "".
     */
    private String convertMargin2MarkUp(String mu) {
    mu = ParseXML.replace(mu, "%", "");
    double markup = 0d;
    try { markup = Double.parseDouble(mu) / 100d; } catch (NumberFormatException nfe) { System.out.println(new StringBuffer().append("Margin Parsing Exception: ").append(mu).toString()); }
    markup = (markup / (1d - markup)) * 100d;
    if(markup == 0d)
      return "";
    return precisionFormat.format(markup);
  }
    /**
     * Turns a markup into a margin: 25% gives 0.25 / 1.25 = 20; zero returns "".
     */
    private String convertMarkUp2Margin(String mu) {
    mu = ParseXML.replace(mu, "%", "");
    double margin = 0d;

    try { margin = Double.parseDouble(mu) / 100d; } catch (NumberFormatException nfe) { System.out.println(new StringBuffer().append("Mark Up Parsing Exception: ").append(mu).toString()); }
    margin = (margin / (margin + 1d)) * 100d;
    if(margin == 0d)
      return "";
    return precisionFormat.format(margin);
  }

//Calculator
    public static class CalculatorTableModel extends DefaultTableModel {
      /**
       * Row 0 edits quantities and rows 1..n edit the cost lines; column 0 holds labels and
       * columns 1..optCount hold options, all read and written straight through the item's lists.
       */
      private final PIItem_Record item;
    /**
     * Stays false while DefaultTableModel's own constructor runs, so any overridden getter called
     * then falls back to the superclass before item is assigned.
     */
    boolean initialized;
    public CalculatorTableModel(PIItem_Record PIItem_Record) {
      item = PIItem_Record;
      initialized = false;
      this.initialized = true;
      // Sizes the superclass storage; the overridden getColumnCount reads the live option count
      // anyway.
      super.setColumnCount(PIItem_Record.project.getOptCount() + 1);
    }
    @Override
    public boolean isCellEditable(int i, int j) {
      if(j == 0 && i == 0)
        return false;
      if (i == 0)
        return true;
      XML_List_FixedDecimals list = (XML_List_FixedDecimals) item.calcLines.elementAt(i - 1);
      if (list.getNodeParm("calctype").equals("quote"))
        return false;
      if (list.getNodeParm("calctype").equals("paper"))
        return false;
      return true;
    }
    @Override
    public Object getValueAt(int i, int j) {
      // A row past the last cost line reads from an empty new list.
      XML_List_FixedDecimals list = new XML_List_FixedDecimals();
      if (i == 0)
        list = item.quantities;
      if (i > 0 && i < 1 + item.calcLines.size())
        list = (XML_List_FixedDecimals) item.calcLines.get(i - 1);
      if (j == 0)
        return list.getNodeParm("label");
      return list.getStringValueAt(j);
    }
    @Override
    public int getRowCount() {
      if (!this.initialized)
        return super.getRowCount();
      int i = 0;
      if (item.calcLines != null)
        return 1 + item.calcLines.size();
      return 1;
    }

    @SuppressWarnings("unchecked")
    protected Vector get_ColumnNames() {
      Vector v = new Vector();
      for (int i = 0; i < getColumnCount(); i++)
        v.add(getColumnName(i));
      return v;
    }
    @Override
    public int getColumnCount() {
      if (!this.initialized)
        return super.getColumnCount();
      return item.project.getOptCount() + 1;
    }
    @Override
    public String getColumnName(int j) {
      if (j == 0)
        return "Cost Calculator";
      return new StringBuffer().append("Option ").append(j).toString();
    }

    @Override
    public void setValueAt(Object value, int i, int j) {
      if (i == 0) { //Quantity Row
        item.quantities.setValueAt(j, (String) value);
        refreshPaperCalculations();
        item.dtmCalculator.fireTableDataChanged();
        item.dtmTotals.fireTableDataChanged();
      } else {
        if (i < item.calcLines.size() + 1 && i > 0) {
          XML_List_FixedDecimals list = (XML_List_FixedDecimals) item.calcLines.elementAt(i - 1);
          if (j == 0)
            list.setNodeParm("label", (String) value);
          else {
            double d = 0d;
            try { d = Double.parseDouble(value.toString()); } catch (NumberFormatException nfe) {}
            list.setValueAt(j, d);
            item.costtotals.setValueAt(j, item.getCostTotal(j));
            // A value typed in option 1 is copied into every option of that row that shows an
            // empty string, so one entry can fill a whole row.
            if (j == 1) {
              for (int k = 1; k < item.project.getOptCount() + 1; k++) {
                if (getValueAt(i, k).equals(""))
                  setValueAt((String) value, i, k);
              }
            }
          }
        }
      }
      // Both tables are told about the change; column 0 edits change no prices because
      // setColumnValues skips column 0.
      item.dtmCalculator.fireTableRowsUpdated(i, i);
      item.dtmTotals.fireTableDataChanged();
      item.setColumnValues(j);
    }
    /**
     * Recalculates every paper line from the current quantities; the other line types need no
     * refresh.
     */
    public void refreshPaperCalculations() {
      XML_List_FixedDecimals xmlList;
      for (int i = 0; i < item.calcLines.size(); i++) {
        xmlList = (XML_List_FixedDecimals) item.calcLines.get(i);
        if (xmlList.getNodeParm("calctype").equals("paper"))
          ((PaperCalculator)xmlList).recalculatePaperTotals();
      }
    }
  }
//Calc. End

//Totals Model
    public static class TotalsTableModel extends DefaultTableModel {
    /**
     * Rows: 0 quantities, 1 cost total, 2 markup or margin percent, 3 fixed markup, 4 gross
     * profit, 5 price, 6 per-1000 or per-unit price (only when DISPCPU is non-zero).
     */
    private final PIItem_Record item;
    boolean initialized;
    public TotalsTableModel(PIItem_Record rec) {
        item = rec;
        initialized = false;
        this.initialized = true;
        super.setColumnCount(rec.project.getOptCount() + 1);
    }
    @Override
    public boolean isCellEditable(int i, int j) {
      if(i == 1)
          return false;
      if(i == 4)
          return false;
      if(i == 5)
          return false;
      if(i == 6)
          return false;

      if(j == 0 && i == 0)
        return false;
      if (i == 0)
        return false;
      if(j == 0 && i == 2)
        return false;
      if (i == 2)
        return true;
       if(j == 0 && i == 3)
        return false;
      if (i == 3)
        return true;
      return false;
    }
    @Override
    public Object getValueAt(int i, int j) {
      XML_List_FixedDecimals list = new XML_List_FixedDecimals();
      if (i == 0)
        list = item.quantities;
      if (i == 1)
        list = item.costtotals;
      if(i == 2) {
        if(j == 0) {
          if(item.project.user.isUsingProposalMargin()) {
            return "Margin %";
          }
          return "Mark Up %";
        }
        double markup = item.markups.getValueAt(j);
        // In margin mode defmu and minmu are read as margins, so a default of 20 is stored as 0.2
        // / 0.8 * 100 = 25.
        if(item.project.user.isUsingProposalMargin())
            markup = (markup/100)/(1+(markup/100))*100;

        if(markup == 0d) {
          markup = item.project.defmu;
          if(item.project.user.isUsingProposalMargin()==true) {
            item.markups.setValueAt(j, ((markup/100)/(1-(markup/100)))*100);
          }
          else
              item.markups.setValueAt(j, markup );
        }
        if(markup < item.project.minmu) {
            markup = item.project.minmu;
            if (item.project.user.isUsingProposalMargin() == true) {
                item.markups.setValueAt(j, ((markup / 100) / (1 - (markup / 100))) * 100);
            } else {
                item.markups.setValueAt(j, markup);
            }
        }
        return precisionFormat.format(markup);
      }
      // The fixed markup label ends with the currency symbol so users see that it is an amount and
      // not a percent.
      if(i == 3) {
        list = item.markupsfixed;
        if(j == 0)
          return new StringBuffer().append(list.getNodeParm("label")).append(item.project.budget_Header.getStringValue("CURRSYM")).toString();
      }
      if(i == 4) {
          list = item.grossprofit;
      }
      // The price label is set from TAXP each time its label cell is read, so changing the tax
      // flag shows on the next repaint.
      if(i == 5) {
        list = item.prices;
        if(j == 0) {
          if(item.getbyteValue("TAXP") == 1)
            item.prices.setNodeParm("label", "Price (Taxable)");
          else
            item.prices.setNodeParm("label", pricestr);
        }
      }

      // DISPCPU 1 shows price per 1000; any other value shows price per unit.
      if (i == 6) {
        if (item.getintValue("DISPCPU") == 1)
          list = item.ppm;
        else
          list = item.ppu;
      }

      if (j == 0)
        return list.getNodeParm("label");
      return list.getStringValueAt(j);
    }
    @Override
    public int getRowCount() {
      if (!this.initialized)
        return super.getRowCount();
      if(item.getintValue("DISPCPU") == 0)
        return 6;
      return 7;
    }

    @SuppressWarnings("unchecked")
    protected Vector get_ColumnNames() {
      Vector v = new Vector();
      for (int i = 0; i < getColumnCount(); i++)
        v.add(getColumnName(i));
      return v;
    }
    @Override
    public int getColumnCount() {
      if (!this.initialized)
        return super.getColumnCount();
      return item.project.getOptCount() + 1;
    }
    @Override
    public String getColumnName(int j) {
      if (j == 0) {
          if(item.project.user.isUsingProposalMargin()) {
               return "Totals & Margin";
          }
          return "Totals & Markup";
      }
      return new StringBuffer().append("Option ").append(j).toString();
    }

    @Override
    public void setValueAt(Object value, int i, int j) {
      if (i == 0) { //Quantity Row
        item.quantities.setValueAt(j, (String) value);
      } else {
        if (i == 2) {
          // In margin mode the typed value is turned into a markup before storing: "20" is stored
          // as 25.
          String s = (String) value;
           if(item.project.user.isUsingProposalMargin())
               s= item.convertMargin2MarkUp(s);
          item.markups.setValueAt(j, s);
          if (j == 1) { //update other options
            for (int k = 2; k < item.project.getOptCount() + 1; k++) {
                if (getValueAt(i, k).equals("")) {
                    setValueAt(value, i, k);
                }
            }
          }
        } else if(i == 3) {
          String s = (String) value;
          item.markupsfixed.setValueAt(j, s);
          // A fixed markup typed in option 1 fills options 2..optCount that still show an empty
          // string.
          if (j == 1) { //update other options
            for (int k = 2; k < item.project.getOptCount() + 1; k++) {
              if (getValueAt(i, k).equals(""))
                setValueAt(value, i, k);
            }
          }
        }
      }
      item.dtmTotals.fireTableDataChanged();
      item.setColumnValues(j);
    }

  }
}

    /**
     * A cost line whose per-option values come from paper maths: it takes over the node of the
     * saved line, reads its four input lists, works out weight per 1000 sheets, then net and gross
     * sheets, weight and cost per option; net sheets, gross sheets and gross weight stay in memory
     * only.
     */
    public static class PaperCalculator extends XML_List_FixedDecimals {
    String currencySymbol;

    Object[] priceUnitOptions;
    Object[] sheetMultiplierOptions;
    double mwt;
    int measurementSystem;
    String lengthUnits;
    String wtu;
    Vector weightList;
    String mwtLabel;
    XML_List_FixedDecimals quantities;
    XML_List_FixedDecimals pcsPerSheet;
    XML_List_FixedDecimals netSheets;
    XML_List_FixedDecimals wastePct;
    XML_List_FixedDecimals wasteFix;
    XML_List_FixedDecimals grossSheets;
    XML_List_FixedDecimals grossWeight;
    XML_List_FixedDecimals baseCost;
    private final Data_Project project;

 

    /**
     * The currency symbol and unit system are read from the header once, so later header changes
     * do not reach an existing calculator.
     */
    public PaperCalculator(Data_Project project, XML_List_FixedDecimals list, XML_List_FixedDecimals quantities) {
      super(3, "", "");
        this.project=project;
      currencySymbol = this.project.budget_Header.getStringValue("CURRSYM");
      priceUnitOptions = new Object[] {
          new StringBuffer().append(currencySymbol).append(" per 1000 Sheets").toString(),
          new StringBuffer().append(currencySymbol).append(" per Pound").toString()
      };
      // A pcsPerSheet label equal to the second entry switches the sheet maths from dividing to
      // multiplying.
      sheetMultiplierOptions = new Object[] {"Pieces per Sheet", "Sheets per Piece"};
      mwt = 0d;
      measurementSystem = this.project.budget_Header.getbyteValue("METRIC");
      lengthUnits = Global.getLengthUnitLabel(measurementSystem);
      wtu         = Global.getWeightUnitLabel(measurementSystem);
      weightList = Global.getPaperWeightsList(Global.isMetric(measurementSystem));

      mwtLabel = "";
      this.quantities = null;
      pcsPerSheet = new XML_List_FixedDecimals(6, "PCSPERSHEET", "Pieces per Sheet");
      netSheets   = new XML_List_FixedDecimals(3, "", "Net Sheets Required");
      wastePct    = new XML_List_FixedDecimals(4, "WASTEPCT", "Waste Percentage");
      wasteFix    = new XML_List_FixedDecimals(3, "WASTEFIX", "Waste Fixed Amt");
      grossSheets = new XML_List_FixedDecimals(3, "", "Gross Sheets Required");
      grossWeight = new XML_List_FixedDecimals(3, "", new StringBuffer().append("Gross Paper Weight ").append(wtu).toString());
      baseCost = new XML_List_FixedDecimals(3, "BASECOST", priceUnitOptions[0].toString());

      // Taking over the saved line's name, parameters, data and links lets this object stand in
      // its place in calcLines and be written out the same way.
      nodeName    = list.nodeName;
      parmname   = list.parmname;
      parmvalue  = list.parmvalue;
      dataValue   = list.dataValue;
      sub         = list.sub;
      next        = list.next;

      // quantities must be set before loadData and recalculatePaperTotals, which read it.
      this.quantities = quantities;
      loadData();
      recalculatePaperTotals();
    }
    /**
     * Chooses the weight price label for the unit system, replaces the default input lists with
     * any saved ones, then rebuilds the children as pcsPerSheet, wastePct, wasteFix, baseCost so
     * those four lists are what gets saved.
     */
    public void loadData() {
      if (Global.isMetric(measurementSystem)) {
        priceUnitOptions[1] = new StringBuffer().append(currencySymbol).append(" per Ton (1,000 Kg.)").toString();

      } else {
        priceUnitOptions[1] = new StringBuffer().append(currencySymbol).append(" per CWT (100 Lbs.)").toString();
      }
      // With no saved children the freshly built defaults are kept.
      if (sub != null) {
        ParseXML tempn;
        tempn = sub.findFirst("PCSPERSHEET");
        if (tempn != null)
          pcsPerSheet = new XML_List_FixedDecimals(tempn);
        tempn = sub.findFirst("WASTEPCT");
        if (tempn != null)
          wastePct = new XML_List_FixedDecimals(tempn);
        tempn = sub.findFirst("WASTEFIX");
        if (tempn != null)
          wasteFix = new XML_List_FixedDecimals(tempn);
        tempn = sub.findFirst("BASECOST");
        if (tempn != null)
          baseCost = new XML_List_FixedDecimals(tempn);
      }
      sub = pcsPerSheet;
      pcsPerSheet.next = wastePct;
      wastePct.next = wasteFix;
      wasteFix.next = baseCost;
    }


    /**
     * Works out weight per 1000 sheets: area in square metres from LENGTH and WIDTH times grams
     * per square metre gives grams per sheet, that is kilograms per 1000 sheets, converted to
     * pounds in non-metric projects.
     */
    public void recalculateMWT() {
      double width = 0d;
      double height = 0d;
      double gsm = 0d;

      try {
        // Blank sizes fall back to fixed defaults for the unit system.
        String s = getNodeParm("WIDTH");
        if (s.equals(""))
          if (Global.isMetric(measurementSystem))
            s = "1189";
          else
            s = "38";
        // Text that will not parse leaves the size at 0, so the area and weight come out as 0.
        width = Double.parseDouble(s);
        s = getNodeParm("LENGTH");
        if (s.equals(""))
          if (Global.isMetric(measurementSystem))
            s = "841";
          else
            s = "25";
        height = Double.parseDouble(s);
      } catch (NumberFormatException nfe) {}
      double a = 0d;
      // Inch sizes are divided by inches per metre twice and millimetre or centimetre sizes by
      // their factors, all giving square metres; other unit labels leave the area 0.
      if (lengthUnits.equals("in"))
        a = height * width / 39.3700787 / 39.3700787;
      if (lengthUnits.equals("mm"))
        a = height * width / 1000d / 1000d;
      if (lengthUnits.equals("cm"))
        a = height * width / 100d / 100d;

      // Metric example: 1000 x 700 mm is 0.7 square metres, so 100 gsm gives 70 per 1000 sheets.
      String gsmm = getNodeParm("BASISWEIGHT");
      Object pwt = pwMap.get(gsmm);
      // A known grade takes its GSM from the lookup map; other text is parsed below.
      if (pwt != null) {
        gsm = ((Global.paperwt)pwt).GSM;
        mwt = gsm * a;
        if (!Global.isMetric(measurementSystem))
          mwt *= 2.20462262d;
      } else {
        StringBuffer strb = new StringBuffer();
        double d1 = 0d;
        // Keeps the digits and the first dot only: "70.5 lb. mwt" becomes "70.5", and the second
        // dot is dropped.
        char[] chars = gsmm.toCharArray();
        boolean isDot = false;
        for (int i = 0; i < chars.length; i++) {
          if (Character.isDigit(chars[i]))
            strb.append(chars[i]);
          if (chars[i] == '.' && !isDot) {
            strb.append(chars[i]);
            isDot = true;
          }
        }
        try { d1 = Double.parseDouble(strb.toString()); } catch (Exception e) {}
        // Text containing "mwt" is read as weight per 1000 sheets and the gsm is worked back from
        // the area; otherwise the number is read as gsm.
        if (gsmm.toLowerCase().indexOf("mwt") > -1) {
          mwt = d1;
          gsm = mwt / a;
          if (!Global.isMetric(measurementSystem))
            gsm = gsm / 2.20462262d;
          setNodeParm("BASISWEIGHT", new StringBuffer().append(mwt).append(" mwt").toString());
        } else {
          // The basis weight is rewritten as "<number> gsm" or "<number> mwt", so the next pass
          // parses the same value.
          gsm = d1;
          mwt = gsm * a;
          if (!Global.isMetric(measurementSystem))
            mwt *= 2.20462262d;
          setNodeParm("BASISWEIGHT", new StringBuffer().append(gsm).append(" gsm").toString());
        }
      }
      // The label names description, basis weight and size, and it is what the calculator table
      // shows for this line.
      setNodeParm("label", new StringBuffer().append("PAPER COST: ")
                  .append(getNodeParm("DESCRIPTION"))
                  .append(" ").append(gsmm).append(" ")
                  .append(getNodeParm("LENGTH")).append(" x ").append(getNodeParm("WIDTH"))
                  .append(" ").append(lengthUnits).toString()
                  );
      // Summary text with weight and gsm rounded to one decimal.
      mwtLabel = new StringBuffer().append("Weight/1000 Sheets: ")
                  .append(Global.round(mwt,1))
                  .append(" ").append(wtu).append(" (")
                  .append(Global.round(gsm,1)).append(" gsm)").toString();
    }



    /**
     * Refreshes the basis weight first, then fills every option's sheets, weight and cost from its
     * quantity and inputs.
     */
    public void recalculatePaperTotals() {
    recalculateMWT();
    double numerator, denominator;
    boolean pieces = false;
    if (sheetMultiplierOptions[1].equals(pcsPerSheet.getNodeParm("label")))//Sheets per Piece multiplies instead of dividing
      pieces = true;
    int priceFormat = 0;//0 for 1000 Sheets
    // PRICEUNITS "weight" prices by weight; any other value prices per 1000 sheets.
    if (getNodeParm("PRICEUNITS").equals("weight"))
      priceFormat = 1;
    for (int i = 1; i < project.getOptCount() + 1; i++) {
      numerator = pcsPerSheet.getValueAt(i);
      // A pieces-per-sheet value of 0 counts as 1, so net sheets equal the quantity.
      if (numerator == 0d)
        numerator = 1d;
      // Example: 10,000 pieces at 4 per sheet gives 2,500 net sheets; in sheets-per-piece mode it
      // would be 40,000.
      denominator = quantities.getValueAt(i) / numerator;
      if (pieces)
        denominator = quantities.getValueAt(i) * numerator;
      netSheets.setValueAt(i, denominator);
      // Waste percent is applied first, then the fixed waste: 2,500 at 5 percent plus 100 gives
      // 2,725 gross sheets.
      denominator *= 1d + wastePct.getValueAt(i) / 100d;
      denominator += wasteFix.getValueAt(i);
      grossSheets.setValueAt(i, denominator);
      // Weight per 1000 sheets scaled to the gross sheets: 2,725 sheets at 70 per 1000 weigh
      // 190.75.
      double weight = denominator * mwt / 1000d;
      grossWeight.setValueAt(i, weight);
      numerator = baseCost.getValueAt(i);
      // Weight pricing divides by 1000 in metric (price per 1,000 kg) or by 100 otherwise (price
      // per 100 lb).
      if (priceFormat == 1) {

        if (Global.isMetric(measurementSystem))
          setValueAt(i, numerator * weight / 1000d);
        else
          setValueAt(i, numerator * weight / 100d);
      } else {
        // Per-1000-sheet pricing: 60 per 1000 over 2,725 gross sheets gives 163.50.
        setValueAt(i, numerator * denominator / 1000d);
      }
    }
  }
}
}
