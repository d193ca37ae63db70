/*
 * Holds the enterprise-wide shared data and keeps it in the single enterprise.xml file held in
 * entFile. That data is the enterprise record, the user list with per-user rights, supplier
 * ratings, cost categories, project and job status lists, and the paper list. One instance is
 * created at class initialisation and reached through getPointer. load reads the file, tries the
 * legacy network.xml import when the file has no content, fills any missing section with built-in
 * defaults and saves once if anything was filled in. lockAndLoad and saveAndUnlock bracket edits
 * with the file lock, so a change is read, made and written while locked. load replaces the list
 * fields with nodes found in the file, so references taken before a load may point at the old
 * nodes, while the rest of the class builds lookups, an HTML user table and default user records
 * from that data.
 */
package valnolia;

import java.io.File;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class Data_Network {





    public int loadstat = 0;
    private boolean isEditable = false;
    /**
     * Supplier rating labels by index; starts as the default labels and is rebuilt from the
     * ratings list by refreshSupplierRatingsArray, so after a load its length follows the number
     * of RATING records in the file.
     */
    public String[] supplierratings = {"Not Rated","Major Problem","Minor Problem","Met All Expectations","Exceeded Expectations","Excellent"};


    /**
     * Attribute names set on each costcategory node, by position: costItemCategory puts its lab,
     * qty, inc, act and frt arguments into these five in that order.
     */
    public static final String[] costItemAttributeTags = {"LABEL", "HASQTY", "AUTOINCLUDE","ACTIVE","REPORTCOLUMN"};

    /**
     * Replaced during load by a Data_Record built from the file's EnterpriseData node, or by a new
     * one named after the user's company when the file has none.
     */
    public Data_Record enterpriseData = new Data_Record("EnterpriseData");



    /**
     * Default project status labels; getDefaultProjectStatii pairs each with the key at the same
     * index of prjDefaultStatiikeys, e.g. "Invoice Paid" at index 7 gets key "7".
     */
    final String[] projectDefaultStatii =        {"Writing Proposal","Proposal Sent",   "Proposal Accepted",   "Job Ordered",    "Job Delivered",  "Writing Invoice",  "Invoice Sent",  "Invoice Paid",  "Project Completed","Proposal Declined","On Hold"};
    final String[] prjDefaultStatiikeys = {"0",                "1",                     "2",                   "3",              "4",               "5",              "6",             "7",                      "8",               "9",          "10",      "11"};
    /**
     * Default job status labels; the keys at the same index are not in list order, so "Reviewing
     * Prices" is third in the list but gets key "7", while "Awarded" is fourth and gets key "2".
     */
    final String[] jobDefaultStatii   =    {"Planning",        "Bids Requested",        "Reviewing Prices",    "Awarded",        "Ordered",        "Complete",         "Canceled",      "On Hold"};
    final String[] jobDefaultStatiikeys = {"0",                "1",                     "7",                   "2",              "3",              "4",                 "5",             "6"};
    /**
     * Default supplier ratings; each label is stored with the index string at the same position,
     * from "0" for Not Rated to "5" for Excellent.
     */
    final String[] ratingDefaultLabels = {"Not Rated","Major Problem","Minor Problem","Met All Expectations","Exceeded Expectations","Excellent"};
    final String[] ratingDefaultIndicies = {"0","1","2","3","4","5"};
    public final String[] ratingColumnNames = {"Supplier Rating Label","Value"};
    public final String[] papersColumnNames = {"Paper Grade/Brand Name"};
    public final String[] prjStatusColumnLabels = {"Project Status Label"};
    public final String[] jobStatusColumnLabels = {"Job Status Label"};
    /**
     * Display labels for a user table; getValueAt reads a column through userListColumnTags
     * instead, whose first four entries name the same fields in the same order.
     */
    public final String[] userListColLabels = {"Email","Name","Role","ValnoLia Version"};




    /**
     * Sub-node tags inside each rating and status record: index 0 holds the label and index 1 the
     * key or index, as the getDefault builders and the status lookups use them.
     */
    public final String[] ratingColumnTags = {"LABEL", "INDEX"};
    public final String[] papersColumnTags = {"BRANDNAME", "NOTES"};
    public final String[] prjStatusColumnTags = {"LABEL", "KEY"};
    public final String[] jobStatusColumnTags = {"LABEL", "KEY"};
    /**
     * Sub-node tags of a user record; getListHTMLNodes reaches the first nine by index and
     * getValueAt any of them by column, so reordering this array changes which field each column
     * shows.
     */
    public final String[] userListColumnTags = {"email", "name","role","version","supplier","client","template","jobnumbering","delete","manualentry"};

    /**
     * Tag of a single record in each list, used both when building defaults and when searching the
     * lists.
     */
    public final String ratingsLineTag="RATING";
    public final String papersLineTag="PAPERREC";
    public final String prjStatusLineTag="PROJECTSTATUS";
    public final String jobStatusLineTag="JOBSTATUS";
    public final String userLineTag="user";

    /**
     * Tag of each list's root node, used both to build the list and to find it in the file during
     * load.
     */
    public final String ratingsListTag="RATINGSLIST";
    public final String papersTableTag="PAPERSLIST";
    public final String prjStatusListTag="PROJECTSTATUSLIST";
    public final String  jobStatusListTag="JOBSTATUSLIST";
    public final String  usersListTag="users";

    /**
     * Working nodes for each list; these empty starting nodes are replaced during load by the
     * file's nodes or by freshly built defaults, and new defaults are attached to entFile so they
     * become part of the file.
     */
    public ParseXML ratings = new ParseXML(ratingsListTag);
    public ParseXML costCategories = new ParseXML("CostCategories");
    public ParseXML usersListData = new ParseXML(usersListTag);
    public ParseXML papersListData = new ParseXML(papersTableTag);
    public ParseXML projectStatusList = new ParseXML(prjStatusListTag);
    public ParseXML jobStatusList = new ParseXML(jobStatusListTag);

    /**
     * The shared enterprise file; reads, writes and locks of enterprise.xml in this class all go
     * through this one static object.
     */
    public static XMLFile entFile = new XMLFile(null,"enterprise.xml");

    /**
     * Settings of the current user; checkIfUserExist and updateVersion take the name and email
     * from here, and load replaces it with the settings passed in.
     */
    Data_User_Settings user = null;

    /**
     * The single instance, built during class initialisation, so Data_User_Settings.get_Pointer()
     * is first called at that moment.
     */
    private static Data_Network data_Network = new Data_Network();

    /**
     * Private so the only instance is the static one; the user settings captured here are later
     * replaced by the argument to load.
     */
    private Data_Network() {
        data_Network = this;
        user = Data_User_Settings.get_Pointer();
    }

    public static Data_Network getPointer() {
        return data_Network;
    }


    /**
     * Builds an HTML table of all users: a title row spanning 31 columns, a row of group headings
     * whose spans (3+5+6+4+6+7) add up to 31, a row of 31 column headings, then one row per user
     * record. Each user row must add its cells in the same order as the headings, e.g. the fourth
     * heading "Admin Role" shows the role field and "My Jobs Only" shows the SeeAllJobs value.
     * Adding a column means adding a heading and a cell and widening one group span and the title
     * span.
     */
    public ParseXML getListHTMLNodes() {
        P3HTML.Row row=new P3HTML.Row();
        P3HTML.Cell cell = new P3HTML.Cell();
        P3HTML.Table table = new P3HTML.Table();
        table.setPadSpaceBorder(2,0,1).setStyle( P3HTML.styleSans(10) );
        row = table.addRow().setVAlign("TOP");
        String cellString = "Enterprise User List for: <B>"+enterpriseData.getStringValue("netname")+"</B>";
        row.addCell(cellString).setAlign("LEFT").setProperty("colspan","31");
        row = table.addRow().setVAlign("TOP");
        row.addCell("<B>User Data</B>").setAlign("LEFT").setProperty("colspan","3");
        row.addCell("<B>Roles</B>").setAlign("LEFT").setProperty("colspan","5");
        row.addCell("<B>General Rights</B>").setAlign("LEFT").setProperty("colspan","6");
        row.addCell("<B>RFQ Rights</B>").setAlign("LEFT").setProperty("colspan","4");
        row.addCell("<B>Ordering Rights</B>").setAlign("LEFT").setProperty("colspan","6");
        row.addCell("<B>Project Rights</B>").setAlign("LEFT").setProperty("colspan","7");
        row = table.addRow().setVAlign("TOP");
        row.addCell("User&nbsp;Name").setAlign("LEFT");
        row.addCell("Email&nbsp;Address").setAlign("LEFT");
        row.addCell("ValnoLia&nbsp;Release&nbsp;Version").setAlign("LEFT");
        row.addCell("Admin&nbsp;Role").setAlign("LEFT");
        row.addCell( "Suppliers&nbsp;List").setAlign("LEFT");
        row.addCell("Customers&nbsp;List").setAlign("LEFT");
        row.addCell("Templates").setAlign("LEFT");
        row.addCell("Job&nbsp;Numbering").setAlign("LEFT");
        row.addCell( "Delete&nbsp;Jobs").setAlign("CENTER");
        row.addCell( "My&nbsp;Jobs&nbsp;Only").setAlign("CENTER");
        row.addCell( "Other&nbsp;Users&nbsp;Visible").setAlign("CENTER");
        row.addCell( "Edit&nbsp;Any&nbsp;Job").setAlign("CENTER");
        row.addCell( "Reporting").setAlign("CENTER");
        row.addCell( "Costing").setAlign("CENTER");
        row.addCell("Select&nbsp;Suppliers").setAlign("CENTER");
        row.addCell( "Send&nbsp;RFQs").setAlign("CENTER");
        row.addCell( "View&nbsp;Bids").setAlign("CENTER");
        row.addCell( "Manual&nbsp;Price&nbsp;Entry").setAlign("CENTER");
        row.addCell( "Sealed&nbsp;Bids").setAlign("CENTER");
        row.addCell( "Award&nbsp;Jobs").setAlign("CENTER");
        row.addCell( "Order&nbsp;Jobs").setAlign("CENTER");
        row.addCell( "PO&nbsp;Required").setAlign("CENTER");
        row.addCell( "Has&nbsp;Spending&nbsp;Limit").setAlign("CENTER");
        row.addCell( "Spend&nbsp;Limit").setAlign("CENTER");
        row.addCell( "View").setAlign("CENTER");
        row.addCell( "Edit").setAlign("CENTER");
        row.addCell( "Send").setAlign("CENTER");
        row.addCell( "Default&nbsp;MarkUp").setAlign("CENTER");
        row.addCell( "Minimum&nbsp;MarkUp").setAlign("CENTER");
        row.addCell( "Use&nbsp;MarkUp&nbsp;not&nbsp;Margin").setAlign("CENTER");
        row.addCell( "Modify&nbsp;MarkUp&nbsp;Method").setAlign("CENTER");
        // One table row for each record findOccurancesOf returns under the user tag, in the order
        // it returns them.
        Iterator it = usersListData.findOccurancesOf(userLineTag,new Vector()).iterator();
        while (it.hasNext()) {
            row = table.addRow().setVAlign("TOP");
            ParseXML user = (ParseXML)it.next();
            // Name comes before email here, although the tag array lists email first, to match the
            // heading order.
            row.addCell(noNulls(user.getValueOfFirstSubNode(userListColumnTags[1]))).setAlign("LEFT");
            row.addCell(noNulls(user.getValueOfFirstSubNode(userListColumnTags[0]))).setAlign("LEFT");
            row.addCell(noNulls(user.getValueOfFirstSubNode(userListColumnTags[3]))).setAlign("LEFT");
            row.addCell(noNulls(user.getValueOfFirstSubNode(userListColumnTags[2]))).setAlign("LEFT");
            row.addCell(noNulls(user.getValueOfFirstSubNode(userListColumnTags[4]))).setAlign("LEFT");
            row.addCell(noNulls(user.getValueOfFirstSubNode(userListColumnTags[5]))).setAlign("LEFT");
            row.addCell(noNulls(user.getValueOfFirstSubNode(userListColumnTags[6]))).setAlign("LEFT");
            row.addCell(noNulls(user.getValueOfFirstSubNode(userListColumnTags[7]))).setAlign("LEFT");
            row.addCell(noNulls(user.getValueOfFirstSubNode(userListColumnTags[8]))).setAlign("CENTER");
            // From here on fields are read by literal tag names that are not in
            // userListColumnTags; they match the tags written by the make_*_Record builders.
            row.addCell(noNulls(user.getValueOfFirstSubNode("SeeAllJobs"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("OthersVisible"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("EditAnyJob"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("Reporting"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("Costing"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("SelectSups"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("SendRFQs"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("ViewBids"))).setAlign("CENTER");
            // Manual price entry is read from the manent tag, not from manualentry at index 9 of
            // userListColumnTags.
            row.addCell(noNulls(user.getValueOfFirstSubNode("manent"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("SealedBids"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("CanAward"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("CanOrder"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("PORequired"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("HasSpendLimit"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("SpendLimit"))).setAlign("RIGHT");
            row.addCell(noNulls(user.getValueOfFirstSubNode("ResaleView"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("ResaleEdit"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("ResaleSend"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("DefaultMU"))).setAlign("RIGHT");
            row.addCell(noNulls(user.getValueOfFirstSubNode("MinimumMU"))).setAlign("RIGHT");
            row.addCell(noNulls(user.getValueOfFirstSubNode("UseMarkUp"))).setAlign("CENTER");
            row.addCell(noNulls(user.getValueOfFirstSubNode("ModMUMethod"))).setAlign("CENTER");

        }
        return table;
    }

    /**
     * An empty value becomes a lone &nbsp; so the HTML cell still renders. Spaces become &nbsp; so
     * values do not wrap, for example "New York" becomes "New&nbsp;York".
     */
    public String noNulls (String in) {
        if (in.equals("")) {
            return "&nbsp;";
        }
        return ParseXML.replace(in," ","&nbsp;");
    }







    public void setEditable(boolean in) {isEditable = in;}


    /**
     * Reads one cell for a table view: rowIndex selects the nth user sub-node and columnIndex
     * picks the tag from userListColumnTags, so column 0 is email and column 2 is role.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {

        ParseXML user = usersListData.getNthSubNode("user",rowIndex);
        return user.getValueOfFirstSubNode(userListColumnTags[columnIndex]);
    }

    /**
     * The column type is taken from the value in row 0, so the list must hold at least one user
     * when this is called.
     */
    public Class getColumnClass(int columnIndex) { return getValueAt(0, columnIndex).getClass(); }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }


    /**
     * A bare user node with no fields; the three builders below start from it and add their own
     * fields.
     */
    protected ParseXML make_Blank_Record() {
        ParseXML rec = new ParseXML(userLineTag);
        return rec;
    }

    /**
     * Default record for a new ordinary user: role user, list rights at netusr and most rights
     * yes, but EditAnyJob, SealedBids, PORequired, HasSpendLimit and UseMarkUp no, and the markup
     * and spend-limit values empty. checkIfUserExist adds this for a user not yet in the list, and
     * the legacy import uses it as the base for non-admin records.
     */
    protected ParseXML make_Blank_Record(String name, String email) {
        ParseXML rec = make_Blank_Record();
        rec.addSubNode(new ParseXML("name",name));
        rec.addSubNode(new ParseXML("email",email));
        rec.addSubNode(new ParseXML("role","user"));
        rec.addSubNode(new ParseXML("supplier","netusr"));
        rec.addSubNode(new ParseXML("client","netusr"));
        rec.addSubNode(new ParseXML("template","netusr"));
        rec.addSubNode(new ParseXML("jobnumbering","netusr"));
        // Version starts empty, so it differs from any non-empty release text and updateVersion
        // fills it in.
        rec.addSubNode(new ParseXML("version",""));
        rec.addSubNode(new ParseXML("delete","yes"));
        rec.addSubNode(new ParseXML("manent","yes"));
        rec.addSubNode(new ParseXML("DefaultMU",""));
        rec.addSubNode(new ParseXML("MinimumMU",""));
        rec.addSubNode(new ParseXML("SpendLimit",""));
        rec.addSubNode(new ParseXML("EditAnyJob","no"));
        rec.addSubNode(new ParseXML("Reporting","yes"));
        rec.addSubNode(new ParseXML("Costing","yes"));
        rec.addSubNode(new ParseXML("SeeAllJobs","yes"));
        rec.addSubNode(new ParseXML("OthersVisible","yes"));
        rec.addSubNode(new ParseXML("SelectSups","yes"));
        rec.addSubNode(new ParseXML("SendRFQs","yes"));
        rec.addSubNode(new ParseXML("ViewBids","yes"));
        rec.addSubNode(new ParseXML("SealedBids","no"));
        rec.addSubNode(new ParseXML("CanAward","yes"));
        rec.addSubNode(new ParseXML("CanOrder","yes"));
        rec.addSubNode(new ParseXML("PORequired","no"));
        rec.addSubNode(new ParseXML("HasSpendLimit","no"));
        rec.addSubNode(new ParseXML("ResaleView","yes"));
        rec.addSubNode(new ParseXML("ResaleEdit","yes"));
        rec.addSubNode(new ParseXML("ResaleSend","yes"));
        rec.addSubNode(new ParseXML("UseMarkUp","no"));
        rec.addSubNode(new ParseXML("ModMUMethod","yes"));
        return rec;
    }

    /**
     * Same fields as the ordinary record, but delete, manent and nearly every right are no; only
     * ResaleView and ResaleSend stay yes.
     */
    protected ParseXML make_Restricted_Record(String name, String email) {
        ParseXML rec = make_Blank_Record();
        rec.addSubNode(new ParseXML("name",name));
        rec.addSubNode(new ParseXML("email",email));
        rec.addSubNode(new ParseXML("role","user"));
        rec.addSubNode(new ParseXML("supplier","netusr"));
        rec.addSubNode(new ParseXML("client","netusr"));
        rec.addSubNode(new ParseXML("template","netusr"));
        rec.addSubNode(new ParseXML("jobnumbering","netusr"));
        rec.addSubNode(new ParseXML("version",""));
        rec.addSubNode(new ParseXML("delete","no"));
        rec.addSubNode(new ParseXML("manent","no"));
        rec.addSubNode(new ParseXML("DefaultMU",""));
        rec.addSubNode(new ParseXML("MinimumMU",""));
        rec.addSubNode(new ParseXML("SpendLimit",""));
        rec.addSubNode(new ParseXML("EditAnyJob","no"));
        rec.addSubNode(new ParseXML("Reporting","no"));
        rec.addSubNode(new ParseXML("Costing","no"));
        rec.addSubNode(new ParseXML("SeeAllJobs","no"));
        rec.addSubNode(new ParseXML("OthersVisible","no"));
        rec.addSubNode(new ParseXML("SelectSups","no"));
        rec.addSubNode(new ParseXML("SendRFQs","no"));
        rec.addSubNode(new ParseXML("ViewBids","no"));
        rec.addSubNode(new ParseXML("SealedBids","no"));
        rec.addSubNode(new ParseXML("CanAward","no"));
        rec.addSubNode(new ParseXML("CanOrder","no"));
        rec.addSubNode(new ParseXML("PORequired","no"));
        rec.addSubNode(new ParseXML("HasSpendLimit","no"));
        rec.addSubNode(new ParseXML("ResaleView","yes"));
        rec.addSubNode(new ParseXML("ResaleEdit","no"));
        rec.addSubNode(new ParseXML("ResaleSend","yes"));
        rec.addSubNode(new ParseXML("UseMarkUp","no"));
        rec.addSubNode(new ParseXML("ModMUMethod","no"));
        return rec;
    }

    /**
     * Admin defaults: role admin, list rights at netadm and EditAnyJob yes; the other rights match
     * the ordinary record. load and checkIfUserExist use this for the first user of an empty list.
     */
    protected ParseXML make_Blank_Admin_Record(String name, String email) {
        ParseXML rec = make_Blank_Record();
        rec.addSubNode(new ParseXML("name",name));
        rec.addSubNode(new ParseXML("email",email));
        rec.addSubNode(new ParseXML("role","admin"));
        rec.addSubNode(new ParseXML("supplier","netadm"));
        rec.addSubNode(new ParseXML("client","netadm"));
        rec.addSubNode(new ParseXML("template","netadm"));
        rec.addSubNode(new ParseXML("jobnumbering","netadm"));
        rec.addSubNode(new ParseXML("version",""));
        rec.addSubNode(new ParseXML("delete","yes"));
        rec.addSubNode(new ParseXML("manent","yes"));
        rec.addSubNode(new ParseXML("DefaultMU",""));
        rec.addSubNode(new ParseXML("MinimumMU",""));
        rec.addSubNode(new ParseXML("SpendLimit",""));
        rec.addSubNode(new ParseXML("EditAnyJob","yes"));
        rec.addSubNode(new ParseXML("Reporting","yes"));
        rec.addSubNode(new ParseXML("Costing","yes"));
        rec.addSubNode(new ParseXML("SeeAllJobs","yes"));
        rec.addSubNode(new ParseXML("OthersVisible","yes"));
        rec.addSubNode(new ParseXML("SelectSups","yes"));
        rec.addSubNode(new ParseXML("SendRFQs","yes"));
        rec.addSubNode(new ParseXML("ViewBids","yes"));
        rec.addSubNode(new ParseXML("SealedBids","no"));
        rec.addSubNode(new ParseXML("CanAward","yes"));
        rec.addSubNode(new ParseXML("CanOrder","yes"));
        rec.addSubNode(new ParseXML("PORequired","no"));
        rec.addSubNode(new ParseXML("HasSpendLimit","no"));
        rec.addSubNode(new ParseXML("ResaleView","yes"));
        rec.addSubNode(new ParseXML("ResaleEdit","yes"));
        rec.addSubNode(new ParseXML("ResaleSend","yes"));
        rec.addSubNode(new ParseXML("UseMarkUp","no"));
        rec.addSubNode(new ParseXML("ModMUMethod","yes"));
        return rec;
    }


    /**
     * Builds a fresh project status list, one PROJECTSTATUS record per default label with LABEL
     * and KEY sub-nodes from the arrays at the same index. load uses the whole node for a missing
     * list, or only its children when the list exists but is empty.
     */
    protected ParseXML getDefaultProjectStatii() {
        ParseXML rslt = new ParseXML(prjStatusListTag);
        for (int x=0;x<projectDefaultStatii.length;x++) {
            ParseXML rec = new ParseXML(prjStatusLineTag);
            rec.setFirstSubNode(prjStatusColumnTags[0],projectDefaultStatii[x]);
            rec.setFirstSubNode(prjStatusColumnTags[1],prjDefaultStatiikeys[x]);
            rslt.addSubNode(rec);
        }
        return rslt;
    }

    /**
     * Same construction for job statuses; because the key array is not in order, a record's KEY
     * can differ from its position, e.g. the fourth record, Awarded, has KEY 2.
     */
    protected ParseXML getDefaultJobStatii() {
        ParseXML rslt = new ParseXML(jobStatusListTag);
        for (int x=0;x<jobDefaultStatii.length;x++) {
            ParseXML rec = new ParseXML(jobStatusLineTag);
            rec.setFirstSubNode(jobStatusColumnTags[0],jobDefaultStatii[x]);
            rec.setFirstSubNode(jobStatusColumnTags[1],jobDefaultStatiikeys[x]);
            rslt.addSubNode(rec);
        }
        return rslt;
    }

    /**
     * Builds RATING records that pair each default label with its index string;
     * refreshSupplierRatingsArray later reads only the labels back.
     */
    protected ParseXML getDefaultRatings() {
        ParseXML rslt = new ParseXML(ratingsListTag);
        for (int x=0;x<ratingDefaultLabels.length;x++) {
            ParseXML rec = new ParseXML(ratingsLineTag);
            rec.setFirstSubNode(ratingColumnTags[0],ratingDefaultLabels[x]);
            rec.setFirstSubNode(ratingColumnTags[1],ratingDefaultIndicies[x]);
            rslt.addSubNode(rec);
        }
        return rslt;
    }

    /**
     * Builds the nine default cost categories, then replaces each one's placeholder value with a
     * key that differs from every other category's value.
     */
    protected ParseXML getDefaultCostCats() {
        ParseXML rslt = new ParseXML("CostCategories");
        rslt.addSubNode(costItemCategory("Base Job","Y","Y","Y","Y"));
        rslt.addSubNode(costItemCategory("Additional Deliveries","Y","N","Y","Y"));
        rslt.addSubNode(costItemCategory("Overs/Unders","Y","Y","Y","Y"));
        rslt.addSubNode(costItemCategory("Paper","N","N","Y","Y"));
        rslt.addSubNode(costItemCategory("AAs","N","Y","Y","Y"));
        rslt.addSubNode(costItemCategory("Freight","N","Y","Y","Y"));
        rslt.addSubNode(costItemCategory("Other","N","N","Y","Y"));
        rslt.addSubNode(costItemCategory("Design Services","N","N","Y","Y"));
        rslt.addSubNode(costItemCategory("Tax","N","Y","Y","Y"));
        // c is shared across all categories and only grows, so each search starts at the last
        // number tried. E.g. the first category takes the key built from c=1; for the second, the
        // candidate from c=1 is compared with the first category's value, and on a match c moves
        // on to 2.
        int c = 1;
        Vector xmlVec = rslt.findOccurancesOf("costcategory",new Vector());
        // give every category a key that no other category already uses
        for (int x=0;x<xmlVec.size();x++) {
            boolean uniq = false;
            String k = "";
            while (!uniq) {
                uniq = true;
                k = P3Util.gettimestringashex(c);
                for (int y=0;y<xmlVec.size();y++) {
                    // Compares against every category, including the current one, whose value is
                    // still the placeholder set in costItemCategory.
                    if (((ParseXML) xmlVec.elementAt(y)).dataValue.equals(k)) {
                        uniq = false;
                    }
                }
                if (!uniq) {c++;}
            }
            ((ParseXML) xmlVec.elementAt(x)).dataValue = k;
        }
        return rslt;
    }

    /**
     * Returns the LABEL values of the project status records in the order findOccurancesOf yields
     * them; a new Vector is built on each call.
     */
    public Vector getPrjStatusList() {
        Vector statuslabels = new Vector();
        Vector statusrecords = projectStatusList.findOccurancesOf("ProjectStatus",new Vector());
        for (int stat=0;stat<statusrecords.size();stat++) {
            statuslabels.add(((ParseXML)statusrecords.get(stat)).getValueOfFirstSubNode("LABEL"));
        }
        return statuslabels;
    }

    /**
     * Returns the zero-based position of the first record found under the ProjectStatus tag whose
     * LABEL equals lbl exactly, or -1 when none matches; lbl must not be null.
     */
    public int getProjectStatusListPositionOf(String lbl) {
        Vector records = projectStatusList.findOccurancesOf("ProjectStatus",new Vector());
        for (int x=0;x<records.size();x++) {
            if (lbl.equals(((ParseXML)records.get(x)).getValueOfFirstSubNode("LABEL"))) {
                return x;
            }
        }
        return -1;
    }

    /**
     * Job status labels in record order; as the default keys show, a label's position in this list
     * need not equal its stored KEY.
     */
    public Vector getJobStatusList() {
        Vector statuslabels = new Vector();
        Vector statusrecords = jobStatusList.findOccurancesOf("JobStatus",new Vector());
        for (int stat=0;stat<statusrecords.size();stat++) {
            statuslabels.add(((ParseXML)statusrecords.get(stat)).getValueOfFirstSubNode("LABEL"));
        }
        return statuslabels;
    }



    /**
     * Builds one cost category node named costcategory; its value is a placeholder from
     * gettimestringashex(0), which getDefaultCostCats then replaces. The five arguments become
     * attributes in costItemAttributeTags order, so frt is stored under REPORTCOLUMN.
     */
    public ParseXML costItemCategory (String lab, String qty, String inc, String act, String frt) {
        ParseXML rslt = new ParseXML();
        rslt.nodeName = "costcategory";
        rslt.dataValue = P3Util.gettimestringashex(0);
        rslt.setNodeParm(costItemAttributeTags[0],lab);
        rslt.setNodeParm(costItemAttributeTags[1],qty);
        rslt.setNodeParm(costItemAttributeTags[2],inc);
        rslt.setNodeParm(costItemAttributeTags[3],act);
        rslt.setNodeParm(costItemAttributeTags[4],frt);
        return rslt;
    }


    /**
     * Returns whether the enterprise file lock was obtained.
     */
    public boolean lock() {
        return entFile.lockFile();
    }

    /**
     * Locks the file and reads it; the lock stays held only when load returns 0, so on success the
     * caller must finish with saveAndUnlock or unlock. On a failed load the lock is released
     * before the error is shown.
     */
    public boolean lockAndLoad(Data_User_Settings user) {
        if (lock()) {
            if (load(user)==0) {
                return true;
            } else {
                entFile.unlockFile();
                entFile.showErrorPopUp(null);
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isLocked() {
        return entFile.isLocked();
    }

    public void unlock() {
        entFile.unlockFile();
    }

    public Vector getLockList() {
        return entFile.getLockList();
    }

    /**
     * Writes only while the lock is held; without it, returns false and writes nothing. The lock
     * is released even when the write fails, and the write result is returned.
     */
    public boolean saveAndUnlock() {
        if (!entFile.isLocked()) {return false;}
        boolean rslt = saveToFile();
       entFile.unlockFile();
        return rslt;
    }

    /**
     * Imports a legacy network.xml into the enterprise file, copying enterprise data, the old
     * netname attribute, cost categories and every user record, then saving. Returns true only
     * when the legacy file was read and had content; a read failure shows an error and returns
     * false.
     */
    public boolean checkForLegacy() {
        ParseXML checkFile = null;
        XMLFile legacyFile = new XMLFile(null,"network.xml");
        if (!legacyFile.readFile()) {
            legacyFile.showErrorPopUp(null);
        } else if (legacyFile.sub != null) {
            ParseXML netDataNode = legacyFile.findFirst("EnterpriseData");
            if (netDataNode != null) {
                enterpriseData = new Data_Record(netDataNode);
            }
            // An old netname node carries the name as an attribute; it overrides the netname
            // copied from the EnterpriseData node just above.
            ParseXML oldNetNameNode = legacyFile.findFirst("netname");
            if (oldNetNameNode != null) {
                String name = oldNetNameNode.getNodeParm("name");
                enterpriseData .setValue("netname",name);
            }
            entFile.addSubNode(enterpriseData);
            ParseXML costNode = legacyFile.findFirst("CostCategories");
            if (costNode != null) { entFile.addSubNode(costNode);}

            // Old user records hold their fields as attributes; each attribute is written as the
            // same-named sub-node value on a default record of the matching kind. Fields the old
            // record lacks keep the default, e.g. an old admin record with only name and email
            // gets all the admin rights.
            Vector userRecs = legacyFile.findOccurancesOf(userLineTag,new Vector());
            for (int i=0;i<userRecs.size();i++) {

                ParseXML oldRec = (ParseXML)userRecs.get(i);
                ParseXML newRec = make_Blank_Record("","");
                if (oldRec.getNodeParm("role").equals("admin")) {
                    newRec = make_Blank_Admin_Record("","");
                }
                for (int x=0;x<oldRec.parmname.size();x++) {
                    newRec.setFirstSubNode(oldRec.parmname.get(x).toString(),oldRec.parmvalue.get(x).toString());
                }
                usersListData.addSubNode(newRec);
            }
            // Adds the current user if the imported list lacks them, before the list is attached
            // and saved.
            checkIfUserExist();
            entFile.addSubNode(usersListData);
            // The file is locked just for this save, using XMLFile's own saveAndUnlock rather than
            // the one in this class; each failure shows its own error popup.
            if (!entFile.lockFile()) {entFile.showErrorPopUp(null);}
            if (!entFile.saveAndUnlock()) {entFile.showErrorPopUp(null);}
            return true;
        }
        return false;
    }


    /**
     * Rebuilds supplierratings from the LABEL of each RATING record, so index r in the array is
     * the r-th rating record; with the defaults, index 3 is "Met All Expectations".
     */
    public void refreshSupplierRatingsArray() {
        Vector v = ratings.findOccurancesOf(ratingsLineTag,new Vector());
        supplierratings = new String[v.size()];
        for (int r =0;r<v.size();r++) {
        ParseXML x = ((ParseXML)v.get(r));
            supplierratings[r] = x.getValueOfFirstSubNode(ratingColumnTags[0]);
        }
    }






    /**
     * Reads enterprise.xml into the fields, filling any missing section with defaults. Returns 6
     * when the file cannot be read, after showing the error, and 0 otherwise. The user is set
     * first because checkIfUserExist and the admin record read it.
     */
    protected int load(Data_User_Settings aUser) {
        user = aUser;
        ParseXML Xml = null;
        boolean repair = false;
        if (!entFile.readFile()) {
            entFile.showErrorPopUp(null);
            return 6;
        }
        // An empty file is treated as new: the legacy import is tried, and repair forces a save at
        // the end whatever the import found.
        if (entFile.sub == null) {
            checkForLegacy();
            repair = true;
        }
        entFile.checkVersion();



        // Each section follows the same pattern: take the node from the file if present; otherwise
        // build a default, attach it to entFile so it becomes part of the file, and mark repair.
        ParseXML enterpriseDataNode = entFile.findFirst("EnterpriseData");
        if (enterpriseDataNode != null) {
            enterpriseData = new Data_Record(enterpriseDataNode);
        } else {
            enterpriseData = new Data_Record("EnterpriseData");
            entFile.addSubNode(enterpriseData);
            // A new enterprise is named after the current user's company.
            enterpriseData.setValue("netname",user.user_Company);
            repair = true;
        }



        ParseXML usersListNode = entFile.findFirst(usersListTag);
        // With no user list in the file, the current usersListData node is attached and the
        // current user is added as admin. When the list exists, the file's node replaces the field
        // and the current user is added if missing.
        if (usersListNode == null) {
            entFile.addSubNode(usersListData);
            usersListData.addSubNode(make_Blank_Admin_Record(user.user_Name,user.user_Email));
            repair = true;
        } else {
            usersListData = usersListNode;
            checkIfUserExist();
        }
        // load supplier ratings data into 'ratings'
        ParseXML Xml2 = entFile.findFirst(ratingsListTag);
        if (Xml2 == null) {
            ratings = getDefaultRatings();
            entFile.addSubNode(ratings);
            repair = true;
        } else {
            ratings = Xml2;
            // A list that is present but empty gets only the default children, so the node already
            // in the file is kept in place.
            if (ratings.sub==null) {
                repair = true;
                ratings.sub = getDefaultRatings().sub;
            }
        }

        // load cost categories data into 'costCategories'
        ParseXML Xml3 = entFile.findFirst("CostCategories");
        if (Xml3 == null) {
            costCategories= getDefaultCostCats();
            entFile.addSubNode(costCategories);
            repair = true;
        }  else {
            costCategories = Xml3;
            if (costCategories.sub == null) {
                repair = true;
                costCategories.sub = getDefaultCostCats().sub;
            }
        }
        // load project status data into 'projectStatusList'
        Xml3 = entFile.findFirst(prjStatusListTag);
        if (Xml3 == null) {
            projectStatusList= getDefaultProjectStatii();
            entFile.addSubNode(projectStatusList);
            repair = true;
        }  else {
            projectStatusList = Xml3;
            if (projectStatusList.sub == null) {
                repair = true;
                projectStatusList.sub = getDefaultProjectStatii().sub;
            }
        }
        // load job status data into 'jobStatusList'
        Xml3 = entFile.findFirst(jobStatusListTag);
        if (Xml3 == null) {
            jobStatusList= getDefaultJobStatii();
            entFile.addSubNode(jobStatusList);
            repair = true;
        }  else {
            jobStatusList = Xml3;
            if (jobStatusList.sub == null) {
                repair = true;
                jobStatusList.sub = getDefaultJobStatii().sub;
            }
        }
        // load papers list data into 'papersListData'
        ParseXML Xml4 = entFile.findFirst(papersTableTag);
        // A missing paper list is created empty; unlike the other lists it has no default records,
        // and an existing empty one is left as it is.
        if (Xml4 == null) {
            papersListData= new ParseXML(papersTableTag);
            entFile.addSubNode(papersListData);
            repair = true;

        }  else {
            papersListData = Xml4;
        }

        // Rebuilt after ratings is settled, so supplierratings matches the list now in use.
        refreshSupplierRatingsArray();
        // Defaults are saved once at the end. If isLocked reports the lock as held, as after
        // lockAndLoad, only a write is done and the lock stays held. Otherwise the file is locked,
        // written and unlocked here; if lock() fails, saveAndUnlock finds no lock and writes
        // nothing.
        if (repair) {
            if (isLocked()) {
                saveToFile();
            } else {
                lock();
                saveAndUnlock();
            }
        }
        return 0;
    }


    /**
     * Writes entFile, showing the error and returning false on failure; it takes no lock itself,
     * and saveAndUnlock and load call it while the lock is held.
     */
    protected boolean saveToFile() {
        if (!entFile.writeFile()) {
            entFile.showErrorPopUp(null);
            return false;
        }
        return true;
    }


    /**
     * Checks whether the current user may use the enterprise: without a network licence value of
     * "Y" every user passes. Otherwise the email must match a record, ignoring letter case. A
     * match also runs updateVersion, which may lock, reload and save the file.
     */
    protected boolean validateUser() {
        Data_User_Settings userdata = Data_User_Settings.get_Pointer();
        if (!userdata.network_License.equals("Y")) {
            return true;
        }
        Vector rows = usersListData.findOccurancesOf(userLineTag, new Vector());
        for (int x=0;x<rows.size();x++) {
            ParseXML rec = (ParseXML)rows.elementAt(x);
            if (rec.getValueOfFirstSubNode("email").equalsIgnoreCase(userdata.user_Email)) {
                updateVersion();
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the first user record whose email equals em ignoring case, or null if none matches;
     * em must not be null.
     */
    public ParseXML getRecordForUserEmail(String em) {
        ParseXML rslt = null;
        Vector rows = usersListData.findOccurancesOf(userLineTag, new Vector());
        for (int x=0;x<rows.size();x++) {
            ParseXML rec = (ParseXML)rows.elementAt(x);
            if (em.equalsIgnoreCase(rec.getValueOfFirstSubNode("email"))) {
                rslt = rec;
                break;
            }
        }
        return rslt;
    }

    /**
     * Lets the user pick the enterprise folder and returns 0 when one was accepted, 1 when the
     * chooser was cancelled and 2 when loading failed. The loop shows the chooser again each time
     * the user declines a folder. The pick is stored in projects_Directory before it is checked,
     * so a cancel after any earlier pick restores the path saved on entry.
     */
    public int selectEnterpriseFile() {
        Data_User_Settings userdata = Data_User_Settings.get_Pointer();
        String str = "";
        String OriginalPath = userdata.projects_Directory.getPath();
        boolean wrk = true;
        while (wrk) {
            JFileChooser fc = new JFileChooser(userdata.projects_Directory.getPath());
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            fc.setDialogTitle("Enterprise Data File Folder Selector");
            int choice = fc.showDialog(null,new String("Select"));
            // 0 is JFileChooser.APPROVE_OPTION, i.e. the Select button was pressed.
            if (choice == 0) {
                userdata.projects_Directory = fc.getSelectedFile();
                String testpath = userdata.projects_Directory.getPath();
                Virtualfile checkfile = new Virtualfile(6,"network.xml");
                if (checkfile.exists()==-1) {
                    //  doesn't contain a network.xml file
                    int n = JOptionPane.showConfirmDialog(null,
                            "The folder you have choosen has not yet been\n" +
                                    "set up for an enterprise. Would you like to\n" +
                                    "set up a new enterprise here?\n",
                            "Network Not Found", JOptionPane.YES_NO_OPTION,
                            JOptionPane.INFORMATION_MESSAGE);
                    // 0 is the Yes answer; No falls through, and the loop shows the chooser again.
                    // Nothing is loaded or saved here; only the in-memory user list is checked.
                    if (n==0) {
                        // user wants to setup the enterprise here
                        if (checkIfUserExist()) {
                            return 0;
                        } else {
                            // we should never see this code
                            return 2;
                        }
                    }
                } else {
                    // It is a valid enterprise
                    int loadstat = load(userdata);
                    // load is called without taking the lock first, so any defaults it adds are
                    // saved under a lock it takes and releases itself. The local loadstat hides
                    // the field of the same name.
                    if (loadstat == 0) {
                        int n = JOptionPane.showConfirmDialog(null,
                                "The network you have choosen is named:\n" +
                                        "   "+enterpriseData.getStringValue("netname")+"\n"+
                                        "Would you like to set your enterprise to this one?",
                                "Enterprise Found", JOptionPane.YES_NO_OPTION,
                                JOptionPane.INFORMATION_MESSAGE);
                        // 1 is No; Yes and closing the dialog (-1) both accept the enterprise,
                        // while No returns to the chooser.
                        if (n!=1) {
                            // anything but a no answer
                            if (checkIfUserExist()) {
                                return 0;
                            } else {
                                // we should never see this code
                                return 2;
                            }
                        }
                    } else {
                        JOptionPane.showMessageDialog(null,"For some reason load has set loadstat to "+loadstat,
                                "Software Error",JOptionPane.WARNING_MESSAGE);
                        return 2;
                    }
                }
            } else {
                // user cancelled
                if (userdata.projects_Directory.getPath().equals(OriginalPath)) {
                    // the dialog was cancelled but no changes where made so just return
                    return 1;
                }
                // the dialog was cancelled b/u changes were made so change directory back
                // to what it was before the dialog was shown
                userdata.projects_Directory = new File(OriginalPath);
                return 1;
            }
        }
        return 2;

    }

    /**
     * Makes sure the current user has a record. An empty list first gets an admin record for them,
     * and then a user with no record matching their email gets an ordinary one. So the first user
     * of a new enterprise becomes admin, and later users join as ordinary users. Always returns
     * true.
     */
    public boolean checkIfUserExist() {
        int usersCount = usersListData.getSubNodeCount("user");
        if (usersCount == 0) {
            usersListData.addSubNode(make_Blank_Admin_Record(user.user_Name,user.user_Email));
        }
        ParseXML rec = getRecordForUserEmail(user.user_Email);
        if (rec == null) {
            usersListData.addSubNode(make_Blank_Record(user.user_Name,user.user_Email));
        }
        return true;
    }

    /**
     * Stores the running release text in the current user's record when it differs. The record is
     * looked up again after lockAndLoad because load replaces usersListData with the node read
     * from the file, and the change has to be made on that node to be saved.
     */
    protected void updateVersion() {
        ParseXML record = getRecordForUserEmail(user.user_Email);
        if (record == null) {return;}
        String VersionText = Global.getReleaseText();
        String OldText = record.getValueOfFirstSubNode("version");
        if (!VersionText.equals(OldText)) {
            lockAndLoad(user);
            record = getRecordForUserEmail(user.user_Email);
            record.setFirstSubNode("version",VersionText);
            saveAndUnlock();
        }
    }


    /**
     * Returns the KEY of the first project status whose LABEL equals label, as a Byte. A KEY that
     * is not a whole number in -128..127 is skipped and the search goes on, and no match gives 0.
     * With the defaults, "Proposal Sent" gives 1.
     */
    public Byte getPrjStatusKey(String label) {
        Vector rows = projectStatusList.findOccurancesOf(prjStatusLineTag, new Vector());
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            ParseXML rec = (ParseXML)it.next();
            String foundlabel = rec.getValueOfFirstSubNode(prjStatusColumnTags[0]);
            if (foundlabel.equals(label)) {
                try {
                    return  new Byte(rec.getValueOfFirstSubNode(prjStatusColumnTags[1]));
                } catch (NumberFormatException ex) {}
            }
        }
        return new Byte("0");
    }

    /**
     * Reverse of getPrjStatusKey: compares each KEY string with key.toString(), so a stored "08"
     * would not match key 8; returns "" when nothing matches. With the defaults, key 8 gives
     * "Project Completed".
     */
    public String getPrjStatusLabel(Byte key) {
        Vector rows = projectStatusList.findOccurancesOf(prjStatusLineTag, new Vector());
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            ParseXML rec = (ParseXML)it.next();
            String foundkey = rec.getValueOfFirstSubNode(prjStatusColumnTags[1]);
            if (foundkey.equals(key.toString())) {
                return rec.getValueOfFirstSubNode(prjStatusColumnTags[0]);
            }
        }
        return "";
    }



    /**
     * True only when the named field is exactly "yes"; "Yes", "no" and an empty value all give
     * false.
     */
    public static boolean hasRight(ParseXML rec, String right) {
        if (rec.getValueOfFirstSubNode(right).equals("yes")){
            return true;
        } else {
            return false;
        }
    }


    /**
     * Adds every user record to foundu, or to a new map when foundu is null, keyed by email in
     * lower case cut to 30 characters. The TreeMap keeps keys sorted. Records whose keys collide,
     * such as the same email in different case or two emails sharing the first 30 characters,
     * leave only the last one added.
     */
    public TreeMap getUsersTreeMap(TreeMap foundu) {
        if (foundu == null) {
            foundu = new TreeMap();
        }
        Vector xmlVec = usersListData.findOccurancesOf(userLineTag,new Vector());
        for (int x=0;x<xmlVec.size();x++) {
            String str = ((ParseXML)xmlVec.elementAt(x)).getValueOfFirstSubNode("email");
            str = str.toLowerCase();
            if (str.length()>30) {str = str.substring(0,30);}
            foundu.put(str,xmlVec.elementAt(x));
        }
        return foundu;
    }

    /**
     * Label for purchase orders from the enterprise's POLABEL value, read through user.networkdata
     * rather than this object's own field, falling back to "Purchase Order" when it is empty.
     */
    public String getPOString() {
        String ret = user.networkdata.enterpriseData.getStringValue("POLABEL");
        if (ret.equals("")) {ret = "Purchase Order";}
        return ret;
    }

    /**
     * Customer label from CUSTOMERLABEL, read the same way, with "Customer" when empty.
     */
    public String getCustString() {
        String ret = user.networkdata.enterpriseData.getStringValue("CUSTOMERLABEL");
        if (ret.equals("")) {ret = "Customer";}
        return ret;
    }

    /**
     * Project label from PROJECTLABEL, read the same way, with "Project" when empty.
     */
    public String getProjString() {
        String ret = user.networkdata.enterpriseData.getStringValue("PROJECTLABEL");
        if (ret.equals("")) {ret = "Project";}
        return ret;
    }


}
