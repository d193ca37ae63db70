package valnolia;

import java.util.Vector;

/** This class defines an extended version of the ParseXML class that specifically supports a
  * database-type record structure comprised of validly named fields and values.
  */
public class Data_Record extends ParseXML {
	
	/** Constructor that leaves the record unnamed and empty. */
	public Data_Record() {
	} 
	
	/** Constructor that initializes the record to the passed value.
	 * @param recordName Specifies the name of the root record.
	 */
	public Data_Record(String recordName) { 
		nodeName = recordName; 
	}

	/** Constructor that serves as a conversion-type method for ParseXML objects.
	 * @param xmlSource A valid ParseXML structure from which the nodeName, sub, next, dataValue and parameter variables will be pulled.
	 */
	public Data_Record(ParseXML xmlSource) {
		
		// Copy the data from the passed structure for conversion.
		nodeName = xmlSource.nodeName; 
		// References are shared, not copied, so edits to subnodes show through both objects.
		sub = xmlSource.sub;
		next = xmlSource.next;
		dataValue = xmlSource.dataValue;
		parmname = xmlSource.parmname;
		parmvalue = xmlSource.parmvalue;
	}
	
	/** Constructor that permits the creation of new data records based on vectors of data and vectors of labels
	 * 
	 * @param dataVector
	 * @param labelList
	 * @param recordName
	 */
	public Data_Record(Vector dataVector, Vector labelList, String recordName) {
		
		nodeName = recordName;
		try {
			for(int vix=0; vix<labelList.size(); vix++) {
				// Labels and data are paired by position. If dataVector is shorter, the exception
				// stops the loop, and fields already set stay in place.
				setValue(labelList.get(vix).toString(),dataVector.get(vix));
			}
		}
		catch(Exception econs) {
			econs.printStackTrace();
		}
	}
	
	public Vector getDataVector(Vector labelList) {
		
		Vector local = new Vector();
		for(int vix=0; vix<labelList.size(); vix++) {
			// Missing fields come back as "" from getValue, so the result always has one entry per
			// label.
			local.add(getValue(labelList.get(vix).toString()));
		}
		return local;
	}
	
	/** Sets the name of the root record.
	 * Returns false if the passed name is not a valid tag.
	 */
	public boolean setName(String valref) {
		
		if(!isValidTag(valref)) {
			return false;
		}
		nodeName = valref;
		return true;
	}
	
	
	/** Returns a true value if the passed String contains no spaces and is equivalent to its makxmldatastr() translation.
	 * @param inref Specifies the String to be checked.
	 */
	public boolean isValidTag(String inref) {
		
		try {
			// Names with spaces are rejected first. A name is then valid only if escaping leaves
			// it unchanged, so it contains no characters that need escapes.
			if( inref.indexOf(" ") != -1 ) {
				return false;
			}
			if(inref.equals(ParseXML.makxmldatastr(inref)) == true) {
				return true;
			}
			return false;
		}
		catch(Exception e) { e.printStackTrace(); }
		return true;
	}
	
	/** Returns the "val" parameter of the named field as a String.
	 * @param valref Name of the field whose value is requested. If the subnode field in the structure is NULL,
	 *        the resulting string is empty.
	 */
	public String getStringValue(String valref) {
		
		try {
			// If subnode field has not been instantiated, return an empty string now.
			if( sub == null ) {
				return "";
			}
			
			// Hunt for the field specified.
			ParseXML name = sub.findFirst(valref);
			
			// If the field does not exist at all, return the empty string as well.
			if( name == null ) {
				return "";
			}
			
			// If the field is not the one we need, return an empty string
			if( (name.nodeName.equals(valref) != true) || (name == null) ) {
				return "";
			}
			else {
				return name.getNodeParm("val");
			}
		}
		
		catch(Exception e) {

			System.out.println("Error getting String from subrecord for: " + valref);

		}
		return "";
	}
	
	/** Returns the "val" parameter of the named field as an int.
	 * @param valref Name of the field whose value is requested. If the subnode field in the structure is NULL,
	 *        the result is zero.
	 */
	public int getintValue(String valref) {
		
		ParseXML name;
		int retval = 0; // Default return value if field missing or value corrupted,
		
		try {
			// If subnode field has not been instantiated, return zero now.
			if( sub == null ) {
				return 0;
			}

			// Hunt for the field specified.
		  name = sub.findFirst(valref);
		
			// If the field does not exist at all, return the zero value as well.
			if( name == null ) {
				return 0;
			}
			
			// If the field is not the one we need, return zero
			if( (name.nodeName.equals(valref) != true) || (name == null) ) {
				return 0;
			}
			else {
				// Get the value from the node, convert to integer and return that.
				String retstr = name.getNodeParm("val");
				
				try {
					// An empty, non-numeric or out-of-range value leaves the default 0.
					retval = Integer.parseInt(retstr);
				}
				catch(NumberFormatException ignore) { }
				return retval;
			}
		}
		
		catch(Exception e) { 
			System.out.println("Error getting int from subrecord for: " + valref);
		}
		return 0;
	}
	
	/** Returns the "val" parameter of the named field as a byte.
	 * @param valref Name of the field whose value is requested. If the subnode field in the structure is NULL,
	 *        the result is zero.
	 */
	public byte getbyteValue(String valref) {
		
		ParseXML name;
		byte retval = 0; // Default return value if field missing or value corrupted,
		
		try {
			// If subnode field has not been instantiated, return zero now.
			if( sub == null ) {
				return 0;
			}
		
			// Hunt for the field specified.
		  name = sub.findFirst(valref);
		
			// If the field does not exist at all, return the zero value as well.
			if( name == null ) {
				return 0;
			}
			
			// If the field is not the one we need, return zero
			if( (name.nodeName.equals(valref) != true) || (name == null) ) {
				return 0;
			}
			else {
				// Get the value from the node, convert to byte and return that.
				String retstr = name.getNodeParm("val");
				
				// Test for an empty return string - if yes, return retval
				if(retstr.equals("") == true) {
					return retval;
				}
				
				// Otherwise try to do the conversion...
				try {
					// Only -128 to 127 parse; "200" or "abc" gives 0.
					retval = Byte.parseByte(retstr);
				}
				catch(NumberFormatException ignore) { }
				return retval;
			}
		}
		
		catch(Exception e) { 
			e.printStackTrace();
		}
		return 0;
	}
	
	/** Returns the sub structure of the named field.
	 * @param valref Name of the field whose value is requested. If the subnode field in the structure is NULL, the result is similarly null.
	 */
	public ParseXML getParseXMLValue(String valref) {
		
		try {
    		// If subnode field has not been instantiated, return null now.
    		if( sub == null ) {
    			return null;
    		}
    		
    		// Hunt for the field specified.
    		ParseXML name = sub.findFirst(valref);
    		
    		// If the field does not exist at all, return null as well.
    		if( name == null ) {
    			return null;
    		}
    		
    		// If the field is not the one we need, return null
    		if( (name.nodeName.equals(valref) != true) || (name == null) ) {
    			return null;
    		}
        else {
    		    // Returns the field's child structure, not the field node itself.
    		    return name.sub;
           }
		}
		
		catch(Exception e) { 
			System.out.println("Error getting XML from subrecord for: " + valref);
		}
		return null;
	}
	
	
	/** Get the value of a specific field and return it as an object
	 * 
	 * @param valref Specifies that the value of the desired data field is passed on the call.
	 * @return The data from the field (along with its appropriate data type) is returned in an object.
	 */
	public Object getValue(String valref) {
	 
		// parse the field from the subfield list.
		
		Data_Record val;
		
		try {
			
			// If subnode field has not been instantiated, return an empty string now.
			if( sub == null ) {
				System.out.println("Data Record has no data in it: " + valref);
				return "";
			}
			
			// Hunt for the field specified.
			val = new Data_Record(sub.findFirst(valref));
		
			// Convert the value of this subfield based on its data type property.
			String ps = val.getNodeParm("val"),
			       pt = val.getNodeParm("type");
			
			// String field type is returned as is.
			if( pt.equals("s") ) { return ps; } 
			
			// Integer valued field type is converted to object type Integer.
			else if( pt.equals("i") ) {
				// A non-numeric value in an "i" field throws here and ends as "" from the catch.
				return new Integer(ps);
			}
			
			else if( pt.equals("b") ) {
				return new Byte(ps);
			}
			 
			// Extended type is not converted at all.
			else if( pt.equals("x") ) {
				return val.sub;
			}
			
			// An unknown type gives rise to an empty string result.
			else if( pt.equals("") == false ) { return ""; }
			 
		 // If no data type is set, use the content of ps to decide before returning the result.
			else {
				// With no type set, the "val" text wins unless it is empty and child nodes exist.
				if (val.sub == null ) {
				 return ps;
			 }
				else if( ps.equals("") == false ) {
				 return ps;
			 }
			 return val.sub;
			}
		}

		catch(Exception e) {

		 System.out.println("Error in Subrecord/getValue() method for: " + valref);
  	e.printStackTrace();
		}
		return "";
	}
	
	/** Set the value of a specific field.
	 * This method automatically sets the field type and converts the data according to the class of the passed object.
	 * The type switch supports ParseXML, Data_Record, String, Integer and Byte objects. 
	 * @param valref Specifies the attribute name for whom the value of this element will be set.
	 * @param nv Specifies the value to store in the named subfield.
	 * @return Returns true if the operation is successful, false otherwise.
	 */
	public boolean setValue(String valref, Object  nv) { 
		if(isValidTag(valref) == false) {
			return false;
		}
		
		// parse the field from the subfield list.
		boolean created = false;
		ParseXML val = null;
		try {

			// Look up the field only if the subnode field has been instantiated.
			if( sub != null ) {
			 val = sub.findFirst(valref);
		 }
		 
			if( val == null ) {
			 val = new ParseXML(valref);
			 this.addSubNode(val);
			 created = true;
		 }
		 
			// Classes are compared exactly, so subclasses of the listed types are not matched. A
			// ParseXML or Data_Record value is stored as the child structure with type "x".
			if(nv.getClass() == ParseXML.class) {
				val.setNodeParm("type", "x");
				val.sub = (ParseXML)nv;
				return true;
		 }
		 	else if(nv.getClass() == Data_Record.class) {
			 val.setNodeParm("type", "x");
			 val.sub = (ParseXML)nv;
			 return true;
		 }
			else if(nv.getClass() == String.class) {
			 val.setNodeParm("type", "s");
			 // An existing field is overwritten, and its type changes to match the new value.
			 val.setNodeParm("val", nv);
			 return true;
		 }
		 
 		else if(nv.getClass() == Integer.class) {
			 val.setNodeParm("type", "i");
				val.setNodeParm("val", ((Integer)nv).toString());
				return true;
		 }
 		
 		else if(nv.getClass() == Byte.class) {
			 val.setNodeParm("type", "b");
				val.setNodeParm("val", ((Byte)nv).toString());
				return true;
		 }
		}
		
		catch(Exception e) {
			System.out.println("Error caught in Subrecord/setValue() for: " + valref);
			e.printStackTrace();
		}
		// A null nv throws above and ends here with false. Any other unlisted class also returns
		// false.
		if(created) {
			val = null;
		}
		
		return false;
	}
	
	/** Method to set an integer value in a named subfield.
	 * 
	 * @param valref Specifies the name of the field to create with the specified data.
	 * @param nv Specifies the integer value to store in the named subfield.
	 * @return Returns true if the operation was successful, false otherwise.
	 */
	public boolean setValue(String valref, int nv) {
		
		if(isValidTag(valref) == false) {
			return false;
		}
		
		boolean created = false;
		
		ParseXML val = null;
		try {
		 
			if( sub != null ) {
			 val = sub.findFirst(valref);
		}
		 
		 if( val == null ) {
			 
			 val = new ParseXML(valref);
			 this.addSubNode(val);
			 created = true;
		 }
			
			// The type is always reset, so an existing field of another type becomes an int field.
			val.setNodeParm("type","i");
			val.setNodeParm("val",Integer.toString(nv));
		
		}
		
		catch(Exception e) {
			System.out.println("Error caught in Subrecord/setValue() for: " + valref);
			e.printStackTrace();
			if(created) {
				val = null;
			}
			return false;
		}

		return true;
	}
	
	/** Method to set a byte value in a named subfield.
	 * 
	 * @param valref Specifies the name of the field to create with the specified data.
	 * @param nv Specifies the byte value to store in the named subfield.
	 * @return Returns true if the operation was successful, false otherwise.
	 */
public boolean setValue(String valref, byte nv) {
		
		if(isValidTag(valref) == false) {
			return false;
		}
		
		boolean created = false;
		
		ParseXML val = null;
		try {
		 
			if( sub != null ) {
			 val = sub.findFirst(valref);
		}
		 
		 if( val == null ) {
			 
			 val = new ParseXML(valref);
			 this.addSubNode(val);
			 created = true;
		 }
			
			val.setNodeParm("type","b");
			val.setNodeParm("val",Byte.toString(nv));
		
		}
		
		catch(Exception e) {
			System.out.println("Error caught in Subrecord/setValue() for: " + valref);
			e.printStackTrace();
			if(created) {
				val = null;
			}
			return false;
		}

		return true;
	}
}
