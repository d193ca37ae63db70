/*
 * A single shared project list built on the generic list, reading and writing
 * Data_Project_List_Item records and shown as a one-column table of project names. Each table call
 * maps the view column through realCols to the item column.
 */
package valnolia;

public class Data_Project_List extends Data_Generic_List {

    public static final Data_Project_List dpl = new Data_Project_List();

    //////////////////////////////////////
    ////
    ////  List Concrete Life Cycle Methods
    ////    Omitted Methods Need No Overriding
    //////////////////////////////////////

    private Data_Project_List() {
        super();
        // Set here, before any file or table method can run, since they all read the format from
        // dili.
        dili = getNewItemRecord();
    }
    
    public static Data_Project_List getPointer() {
        return(dpl);
    }

    public Data_List_Item_Interface getNewItemRecord() {
        return (Data_List_Item_Interface)(new Data_Project_List_Item());
    }
    
    public void insertNewRow() {
        // The append happens under the list file lock; if the lock fails, nothing is added and
        // only a console message is printed.
        if (lock()) {
            Data_List_Item_Interface il = getNewItemRecord();
            // The index goes straight into the value array, without setValue's padding.
            il.getItemValues()[1] = super.getNewUniqueIndexValue();
            il.setValue(STATUS,ACTIVE);
            il.setValue(PROJECTNAME,"New Project");
            addRecord(il,dili.getListFN());
            unlock();
       }
       else {
           System.out.println("Cannot Lock Project List File");
       }
    }


    //////////////////////////////////////
    ////
    ////  TableModel Methods
    ////
    //////////////////////////////////////

    public Class getColumnClass(int column) {
        return("".getClass());
    }
    public static final int PROJECTNAME = 2;
    /**
     * View column 0 maps to item column 2, the only column the parent allows editing.
     */
    public static int[]  realCols    = {PROJECTNAME};

    public int getColumnCount() {
        return realCols.length;
    }

    public String getColumnName(int column) {
        return super.getColumnName(realCols[column]);
    }

    public int getRowCount() {
       return(currentSortMap.size());
    }


   public Object getValueAt(int row, int column) {

        return(super.getValueAt(row,realCols[column]));

   }

    public boolean isCellEditable(int row,int col){

        return super.isCellEditable(row,realCols[col]);

    }

    //Stores an edited value through the underlying list column.
    public void setValueAt(Object value, int row, int col) {

        super.setValueAt(value,row,realCols[col]);

    }


    //////////////////////////////////////
    ////
    ////  Sorting Methods
    ////
    //////////////////////////////////////

    public void sortBy(int col) {
        super.sortBy(realCols[col]);
    }

}
