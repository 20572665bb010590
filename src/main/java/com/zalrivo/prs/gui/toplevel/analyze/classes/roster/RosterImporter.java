/*
 * Reads a delimited roster file and loads each data row as a Student into a class's Roster, either
 * merging with or replacing the students already there. The constructor does all the work: it
 * takes the class roster, empties it unless merging, then runs either the fixed-column reader or
 * the header-driven custom reader. Both readers split each line with the chosen delimiter, build a
 * Student, and queue it in add and remove lists, applying removals before additions once every
 * line has been read. A failure while reading sets an error flag that callers check through
 * isError; the updated roster is then available through getRoster.
 */
package com.zalrivo.prs.gui.toplevel.analyze.classes.roster;

import com.zalrivo.prs.domain.PrsClass;
import com.zalrivo.prs.domain.PrsDate;
import com.zalrivo.prs.domain.Roster;
import com.zalrivo.prs.domain.Student;
import com.zalrivo.prs.domain.exception.DomainException;
import com.zalrivo.prs.domain.type.ClickerType;
import com.zalrivo.prs.domain.type.EthnicityType;
import com.zalrivo.prs.domain.type.GenderType;
import com.zalrivo.prs.domain.type.ParseByType;
import com.zalrivo.prs.languages.PrsResourceBundle;
import com.zalrivo.prs.utilities.PrsLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

import wicket.util.string.Strings;

public class RosterImporter 
{
	private Logger logger = PrsLogger.getPrsLog(RosterImporter.class);
	private ImportOptions options;
	private Roster roster;
	/**
	 * Set to true only when reading or parsing the file fails; nothing resets it, and failures
	 * while applying changes to the roster or while setting single fields leave it false.
	 */
	private boolean error;
	/**
	 * Maps each header cell of a custom-format file, exactly as written, to its column index. It
	 * is filled from the first line in executeCustom and stays empty after a fixed-column import.
	 * If a header text repeats, the later column's index overwrites the earlier one.
	 */
	private HashMap<String, Integer> originalHeaderOrderMap = new HashMap<String, Integer>();

	// Columns for use while we're importing
	private final String LAST_NAME_COLUMN = PrsResourceBundle.getString("GLOBAL_LASTNAME");
	private final String FIRST_NAME_COLUMN = PrsResourceBundle.getString("GLOBAL_FIRSTNAME");
	private final String STUDENT_ID_COLUMN = PrsResourceBundle.getString("GLOBAL_STUDENTID");
	/**
	 * Column names are localized resource strings, and setStudentField compares header names
	 * against them case-insensitively; the variants ending in "*" let a header marked as required
	 * still match the same field.
	 */
	private final String STUDENT_ID_REQUIRED_COLUMN = PrsResourceBundle.getString("GLOBAL_STUDENTID") + "*";
	private final String CLICKER_ID_REQUIRED_COLUMN = PrsResourceBundle.getString("GLOBAL_CLICKERID") + "*";
	private final String CLICKER_ID_COLUMN = PrsResourceBundle.getString("GLOBAL_CLICKERID");
	private final String GROUP_ID_COLUMN = PrsResourceBundle.getString("GLOBAL_GROUPID");
	private final String MIDDLE_INIT_COLUMN = PrsResourceBundle.getString("GLOBAL_MIDDLE");
	private final String NICK_NAME_COLUMN = PrsResourceBundle.getString("GLOBAL_NICKNAME");
	private final String NET_ID_COLUMN = PrsResourceBundle.getString("GLOBAL_NETID");
	private final String PHONE_COLUMN = PrsResourceBundle.getString("GLOBAL_PHONE");
	private final String EMAIL_COLUMN = PrsResourceBundle.getString("GLOBAL_EMAIL");
	private final String GENDER_COLUMN = PrsResourceBundle.getString("GLOBAL_GENDER");
	private final String GRADE_LEVEL_COLUMN = PrsResourceBundle.getString("GLOBAL_GRADE_LEVEL");
	private final String OTHER_COLUMN = PrsResourceBundle.getString("GLOBAL_OTHER");
	
   	/**
   	 * Both branches use the same roster object from the class; replacement differs only in
   	 * emptying it first, before the file is read, so if reading then fails the roster stays empty.
   	 */
   	public RosterImporter(ImportOptions options, PrsClass pc)
   	{
   		this.options = options;
   		if(options.isMergeRoster())
   		{
   			this.roster = pc.getRoster();
   		}
   		else
   		{
   			this.roster = pc.getRoster();
   			this.roster.removeAllFromRoster();
   		}
   		
   		// With a custom header, columns are found by header name; otherwise each field comes from
   		// a fixed column position.
   		if (options.isUseCustomHeader())
   		{
   			executeCustom();
   		}
   		else
   		{
   			execute();		
   		}
   	}

   	/**
   	 * Fixed layout: column 0 clicker ID, 2 last name, 3 first name, 4 middle name, 5 student ID, 6
   	 * nickname, 7 net ID, 8 phone, 9 email; column 1 is never read. A null file does nothing and
   	 * sets no error.
   	 */
   	public void execute()
   	{  		
   		File rosterDirectory = options.getRosterDirectory();
   		options.getRosterAction();
   		options.getRosterCustomHeader();
   		
      	InputStreamReader isr = null;
      	String line = null;
      	ArrayList<Student> studentsToRemove = new ArrayList<Student>();
      	ArrayList<Student> studentsToAdd = new ArrayList<Student>();
      	
   		try
   		{
   		   if (rosterDirectory != null)
   		   {  	    
    	       // The whole file is read as UTF-8 into memory and the reader is closed before any
    	       // parsing or roster change happens.
    	       isr = new InputStreamReader(new FileInputStream(rosterDirectory), "UTF-8");
    	       BufferedReader in = new BufferedReader(isr);

    	       ArrayList<String> lines = new ArrayList<String>();
    	       
    	       while ((line = in.readLine()) != null) 
    	       {
    	       	lines.add(line);
    	       }
    	       in.close();
    	       String[] csv = null;
    	       String[] header = null;
    	       int i = 0;
    	       for(String data : lines)
    	       {

    	    	 // Semicolon and tab are explicit choices and anything else falls back to comma.
    	    	 // splitPreserveAllTokens keeps empty fields, so positions stay aligned:
    	    	 // "123,,Smith" gives ["123", "", "Smith"], and the last name is still at index 2.
    	    	 if(options.getParseByType() == ParseByType.SEMICOLON)
    	    	 {
	             	csv = StringUtils.splitPreserveAllTokens(data, ";");
    	    	 }
    	    	 else if(options.getParseByType() == ParseByType.TAB)
    	    	 {
	             	csv = StringUtils.splitPreserveAllTokens(data, "\t");
    	    	 }
    	    	 else
    	    	 {
	             	csv = StringUtils.splitPreserveAllTokens(data, ",");
    	    	 }

        	    if(i == 0)
        	    {
        	       	// skip header
        	       	header = csv;
        	    }
        	    else if(i == 1)
        	    {
        	    	/* ignore this line...no good information */
        	    }
		        else if(csv.length > 0)
		        {
		        	Student student = null;
		        	// If any setter throws, the error is logged and the partly filled student is
		        	// still queued below with whatever fields were set before the failure.
		        	try
		        	{
			        	student = new Student();
		        		
			        	// Column 0 always exists here because the row has at least one field.
			        	student.setClickerID(stripClickerId(csv[0])); 		                	
			        	
			        	// Each optional column is set only when the row is long enough; a short
			        	// row such as "A1,x,Lee" sets the clicker ID and the last name and leaves
			        	// every later field unset.
			        	if(csv.length > 2)
			        	{
			        		if(csv[2] != null)
			        		{
			        			student.setLastName(csv[2]);
			        		}
			        	}
			        	if(csv.length > 3)
			        	{
			        		if(csv[3] != null)
			        		{
				        		student.setFirstName(csv[3]);
			        		}
			        	}
			        	if(csv.length > 4)
			        	{
			        		if(csv[4] != null)
			        		{
			        			student.setMiddleName(csv[4]);
			        		}
			        	}
			        	if(csv.length > 5)
			        	{
			        		if(csv[5] != null)
			        		{
			        			student.setStudentID(csv[5]);
			        		}
			        	}
			        	if(csv.length > 6)
			        	{
			        		if(csv[6] != null)
			        		{
			        			student.setNickName(csv[6]);
			        		}
			        	}
			        	if(csv.length > 7)
			        	{
			        		if(csv[7] != null)
			        		{
			        			student.setNetID(csv[7]);
			        		}
			        	}
		           		// The timestamp is set before phone and email, so a failure in those two
		           		// setters still leaves it stamped.
		           		student.setModifiedTimeStamp(new PrsDate());	
			        	if(csv.length > 8)
			        	{
			        		if(csv[8] != null)
			        		{
			        			student.setPhoneNumber(csv[8]);
			        		}
			        	}
		        	
			        	if(csv.length > 9)
			        	{
			        		if(csv[9] != null)
			        		{
				            	student.setEmailAddress(csv[9]);
			        		}
			        	}
		        	}
		        	catch(Exception subEx)
		        	{
		        		logger.log(Level.SEVERE, "Import Roster setting student fields " + subEx.getMessage());
		        	}

		            // With merging on but neither key selected, the row matches none of the
		            // branches below and is dropped without being queued.
		            if (options.isMergeRoster()) // MERGE
		            {
		            	// If they want to merge by studentid, check by student id
		            	Student matchedStudent = null;
		            	
		            	if (options.isMergeByStudentId()) 
		            	{
				        	// Matching is against the roster as it was before this import, because
				        	// changes are applied only after the loop; two rows in the file with
				        	// the same ID are not matched with each other and are both queued.
				        	matchedStudent = roster.getMatchingStudentByStudentIDIgnoreLeadingZeros(student.getStudentID());
				        	if(matchedStudent == null)	// matching student not found, add new student
				        	{
				        		studentsToAdd.add(student);
				        	}
				        	else			// matching student is found by studentID. Perform "merge" with roster student and new student.
				        	{
				        		String matchedstudentId = matchedStudent.getStudentID();
				        		// set newly imported to old roster value
				        		student.setStudentID(matchedstudentId);
				        		// fill empty fields of the newly imported student from the old student
				            	student = mergeStudent(student, matchedStudent);
				            	// remove old student from roster and add updated (merged) student
					            studentsToRemove.add(matchedStudent);
					            // The roster's own ID is kept on the merged student, so the stored
					            // form of the ID stays the same even when the lookup matched an ID
					            // written differently in the file.
					            studentsToAdd.add(student);

				        	}
		            	}
		            	else if (options.isMergeByClickerId())
		            	{
		            		// check the roster for matching clickerId
		            		if(roster.containsClickerID(student.getClickerID()) == false) //add new
		            		{
				            	studentsToAdd.add(student);
		            		}
		            		else	//merge the student's information
		            		{
				        		// fill empty fields of the newly imported student from the old student
				            	matchedStudent = roster.getStudentByClickerID(student.getClickerID());
				            	// Here the clicker IDs already match, so mergeStudent fills only
				            	// the other empty fields from the roster student.
				            	student = mergeStudent(student, matchedStudent);
				            	// remove old student from roster and add updated (merged) student
				            	studentsToRemove.add(matchedStudent);
				            	studentsToAdd.add(student);
		            		}
		            	}
		           	}
		            else // REPLACE
		            {		
		            	// In replace mode the roster was emptied in the constructor, so every
		            	// parsed row is simply added.
		            	studentsToAdd.add(student);
		            }

		         }

		            i++;
    	        }    

		        // Removals run before additions so that a merged student replaces its old entry
		        // instead of sitting next to it. A failure here is only printed; the flag stays
		        // false and the roster may be left half updated.
		        try
		        {
	            	// delete students marked for removal
		        	if(studentsToRemove.size() > 0)
		        	{
		        		roster.remove(studentsToRemove);
		        	}
	            	// add new students
		            if(studentsToAdd.size() > 0)
		            {
		            	roster.addStudents(studentsToAdd);
		            }
		        }
		        catch(Exception ex)
		        {
		            System.out.println("error updating roster");
		        }

    	      }
    	   }
    	   catch (UnsupportedEncodingException ex)
    	   {
    		   // Any of these ends the import before the queued changes are applied; in replace
    		   // mode the roster is then left empty.
    		   logger.log(Level.SEVERE, "Import File was not in utf-8 format " + ex.getMessage());
    		   error = true;
    	   }
    	   catch(IOException ex)
    	   {
    		   logger.log(Level.SEVERE, "Import File was Null "+ ex.getMessage());
    		   error = true;
    	   }
    	   catch(ArrayIndexOutOfBoundsException ex)
    	   {
    		   logger.log(Level.SEVERE, "Import File was probably incorrectly formatted "+ ex.getMessage());
    		   error = true;
    	   }
    }
 
    /**
     * Header-driven import: newOrder[t] names the file column that supplies a value and
     * customHeader[t] names the Student field it goes to, so customHeader must be at least as long
     * as newOrder. Unlike execute, only the first line is treated as a header.
     */
    public void executeCustom()
    {   
        File rosterDirectory = options.getRosterDirectory();
        options.getRosterAction();
		
        // Params for reading .csv's
        List<String> s = null;
        String csv[];
        
        Student student = null;

        String[] customHeader = options.getRosterCustomHeader();
        String[] newOrder = options.getCustomHeaderNewOrder();
              
        try
 	    {
     	   if (rosterDirectory != null)
     	   {
     		   // A null encoding makes Commons IO read the file with the platform default charset,
     		   // not UTF-8 as execute does.
     		   s = FileUtils.readLines(rosterDirectory, (String) null);
     		   
     		   ArrayList<Student> studentsToRemove = new ArrayList<Student>();
     		   
     		   ArrayList<Student> studentsToAdd = new ArrayList<Student>();
     		   
	    	   int i=0;
	    	   for(String data : s)
	           {
	        	   if(options.getParseByType() == ParseByType.COMMA)
	        	   {
	             	   csv = StringUtils.splitPreserveAllTokens(data, ",");
	        	   }
	        	   else if(options.getParseByType() == ParseByType.SEMICOLON)
	        	   {
	             	   csv = StringUtils.splitPreserveAllTokens(data, ";");
	        	   }
	        	   else if(options.getParseByType() == ParseByType.TAB)
	        	   {
	             	   csv = StringUtils.splitPreserveAllTokens(data, "\t");
	        	   }
	        	   else // default to comma
	        	   {
	             	   csv = StringUtils.splitPreserveAllTokens(data, ",");
	        	   }
	        	   
	        	   if(i == 0)				// HEADER LINE
	        	   {
	        		   // Populate originalheaderOrderMap
	        		   for(int t= 0; t < csv.length; t++)
	        		   {
	        			   // Keys are exact header text, with no trimming and case-sensitive; each
	        			   // entry of newOrder must match one of them.
	        			   originalHeaderOrderMap.put(csv[t], new Integer(t));
	        		   }
	        	   }
	        	   else if(csv.length > 0)							// PARTICIPANT LINES
	        	   {
	            	   student = new Student();
	            	   for(int t= 0; t< newOrder.length; t++)
	            	   {	            		   	
	            		   // find ordinal position for this new header value in parsed data	
	            		   int newPosition = originalHeaderOrderMap.get(newOrder[t]);
	            		   String studentValue = "";
	            		   // A row shorter than the header gives an empty value: with a header of
	            		   // 5 columns and a row of 3, a value mapped to position 4 becomes "".
	            		   if(csv.length > newPosition)
	            		   {
	            			   studentValue = csv[newPosition]; 
	            		   }
            			   setStudentField(customHeader[t], studentValue, student, newOrder, csv);
	           		
	            	   }
	            	   
		        	   // The clicker prefix is stripped once after all columns are applied,
		        	   // because the clicker column can come at any position.
		        	   student.setClickerID(stripClickerId(student.getClickerID()));	
		        	   student.setModifiedTimeStamp(new PrsDate());
		        	   
		        	   // MERGE STUFF
		        	   if (options.isMergeRoster()) // MERGE
		               {
		               	// If they want to merge by studentid, check by student id
		               	Student matchedStudent = null;
		               	// Merge rules match execute: the match is made against the roster as it
		               	// was before the import, the old entry is queued for removal, and the
		               	// merged student is queued for addition. With neither key selected the row
		               	// is dropped.
		               	if (options.isMergeByStudentId()) 
		               	{
				        	matchedStudent = roster.getMatchingStudentByStudentIDIgnoreLeadingZeros(student.getStudentID());
				        	if(matchedStudent == null)	// matching student not found, add new student
				        	{
				        		studentsToAdd.add(student);
				        	}
				        	else			// matching student is found by studentID. Perform "merge" with roster student and new student.
				        	{
				        		String matchedstudentId = matchedStudent.getStudentID();
				        		// set newly imported to old roster value
				        		student.setStudentID(matchedstudentId);
				        		// fill empty fields of the newly imported student from the old student
				            	student = mergeStudent(student, matchedStudent);
				            	// remove old student from roster and add updated (merged) student
					            studentsToRemove.add(matchedStudent);
				            	studentsToAdd.add(student);

				        	}
		               	}
		               	else if (options.isMergeByClickerId())
		               	{
		               		// check the roster for matching clickerId
		               		if(roster.containsClickerID(student.getClickerID()) == false) //add new
		               		{	            			               			
				            	studentsToAdd.add(student);
		               		}
		               		else	//merge the student's information
		               		{
				        		// fill empty fields of the newly imported student from the old student
				            	matchedStudent = roster.getStudentByClickerID(student.getClickerID());
				            	student = mergeStudent(student, matchedStudent);
				            	// remove old student from roster and add updated (merged) student

				            	studentsToRemove.add(matchedStudent);
				            	studentsToAdd.add(student);
		               		}
		               	}
		              }
		              else // REPLACE
		              {		
		            	  studentsToAdd.add(student);
		              }
		        	   
	        	   	}
	              
	        	   i++;
	           }		// END for
	           // Removals run before additions, as in execute; a failure here is printed and does
	           // not set the error flag.
	           try
	           {
            	// delete students marked for removal
	        	if(studentsToRemove.size() > 0)
	        	{
	        		roster.remove(studentsToRemove);
	        	}
            	// add new students
	            if(studentsToAdd.size() > 0)
	            {
	            	roster.addStudents(studentsToAdd);		            		            	
	            }
	           }
	           catch(Exception ex)
	           {
	        	   System.out.println("error updating roster");
	           }
     	   }		    
        } 
        catch (IOException e) 
        {
    		// Only I/O failures are caught and flagged; runtime exceptions from parsing rows
    		// propagate to the caller of the constructor.
    		logger.log(Level.SEVERE, "Import File was Null");
    		error = true;
        }
    			
     }
       
    /**
     * Mutates and returns newStudent itself. Student ID, net ID, gender, grade level and other are
     * never copied from oldStudent. Example: new last name "" with old "Lee" gives "Lee"; new
     * "Park" with old "Lee" stays "Park".
     */
    public Student mergeStudent(Student newStudent, Student oldStudent)
    {
    	// this will only take on old students field if new student's is null or empty.
    	// if old student's field is ALSO null or empty, nothing changes
    	if((newStudent.getClickerID() == null || newStudent.getClickerID().equals("")) && (oldStudent.getClickerID() != null && !oldStudent.getClickerID().equals("")))
    	{
    		newStudent.setClickerID(oldStudent.getClickerID());
    	}    	
    	if((newStudent.getClikerType() == null || newStudent.getClikerType().equals("")) && (oldStudent.getClikerType() != null && !oldStudent.getClikerType().equals("")))
    	{
    		newStudent.setClickerType(oldStudent.getClikerType());
    	}
    	if((newStudent.getLastName() == null || newStudent.getLastName().equals("")) && (oldStudent.getLastName() != null && !oldStudent.getLastName().equals("")))
    	{
    		newStudent.setLastName(oldStudent.getLastName());
    	}
    	if((newStudent.getFirstName() == null || newStudent.getFirstName().equals("")) && (oldStudent.getFirstName() != null && !oldStudent.getFirstName().equals("")))
    	{
    		newStudent.setFirstName(oldStudent.getFirstName());
    	}
    	if((newStudent.getMiddleName() == null|| newStudent.getMiddleName().equals("")) && (oldStudent.getMiddleName() != null && !oldStudent.getMiddleName().equals("")))
    	{
    		newStudent.setMiddleName(oldStudent.getMiddleName());
    	}
    	if((newStudent.getNickName() == null || newStudent.getNickName().equals("")) && (oldStudent.getNickName() != null && !oldStudent.getNickName().equals("")))
    	{
    		newStudent.setNickName(oldStudent.getNickName());
    	}
    	if((newStudent.getPhoneNumber() == null || newStudent.getPhoneNumber().equals("")) && (oldStudent.getPhoneNumber() != null && !oldStudent.getPhoneNumber().equals("")))
    	{
    		newStudent.setPhoneNumber(oldStudent.getPhoneNumber());
    	}
    	// An exception while reading or setting the email is printed, and the fields already
    	// merged are kept.
    	try
    	{
    		if((newStudent.getEmailAddress() == null || newStudent.getEmailAddress().equals("")) && (oldStudent.getEmailAddress() != null && !oldStudent.getEmailAddress().equals("")))
    		{
    			newStudent.setEmailAddress(oldStudent.getEmailAddress());
    		}
    	}
    	catch(Exception ex)
    	{
    		System.out.println("error merging emails");
    	}
    	return newStudent;
    }

    /**
     * Removes at most one leading prefix, the first of the four that matches: "R2:ABC" becomes
     * "ABC", "V1:R2:X" becomes "R2:X", and text without a prefix is returned unchanged. A null
     * argument throws NullPointerException at startsWith.
     */
    public String stripClickerId(String clickerId) {
		
		if(clickerId.startsWith("R2:"))
		{
			clickerId = clickerId.replaceFirst("R2:", "");
		}
		else if(clickerId.startsWith("R1:"))
		{
			clickerId = clickerId.replaceFirst("R1:", "");
		}
		else if(clickerId.startsWith("V2:"))
		{
			clickerId = clickerId.replaceFirst("V2:", "");
		}
		else if(clickerId.startsWith("V1:"))
		{
			clickerId = clickerId.replaceFirst("V1:", "");
		}
		return clickerId;
		
	}
    
    /**
     * Sets the student field that belongs to the given column name.
     */
    private void setStudentField(String columnName, String value, Student student, String[] customHeaderNewOrder, String[] csv)
    {
		if(columnName.equalsIgnoreCase(LAST_NAME_COLUMN))// Last Name
		{
			try
			{
				student.setLastName(Strings.fromEscapedUnicode(value));
			} catch (ArrayIndexOutOfBoundsException subEx) {}
			
		}
		else if(columnName.equalsIgnoreCase(FIRST_NAME_COLUMN)) //First Name
		{
			try
			{
				student.setFirstName(Strings.fromEscapedUnicode(value));
			} catch (ArrayIndexOutOfBoundsException subEx) {}
		}
		else if(columnName.equalsIgnoreCase(STUDENT_ID_COLUMN) || columnName.equalsIgnoreCase(STUDENT_ID_REQUIRED_COLUMN))// Student Id
		{
			try
			{
				student.setStudentID(value);
			} catch (ArrayIndexOutOfBoundsException subEx) {}
		}
		else if(columnName.equalsIgnoreCase(CLICKER_ID_COLUMN) || columnName.equalsIgnoreCase(CLICKER_ID_REQUIRED_COLUMN))// Clicker Id
		{
			try
			{
				student.setClickerID(value);
			} catch (ArrayIndexOutOfBoundsException subEx) {}
		}		
		else if(columnName.equalsIgnoreCase(GROUP_ID_COLUMN)) // Group Id
		{
			// Only the codes "0" to "4" map to a clicker type; any other value, including "",
			// leaves the student's clicker type unchanged.
			if(value.equals("0"))
			{
				student.setClickerType(ClickerType.IR);
			}
			else if(value.equals("1"))
			{
				student.setClickerType(ClickerType.PRS_RF);
			}
			else if(value.equals("2"))
			{
				student.setClickerType(ClickerType.CRICKET);
			}
			else if(value.equals("3"))
			{
				student.setClickerType(ClickerType.VPRS_DESKTOP);
			}
			else if(value.equals("4"))
			{
				student.setClickerType(ClickerType.VPRS_PDA);
			}
		}
		else if(columnName.equalsIgnoreCase(MIDDLE_INIT_COLUMN)) // Middle Init
		{
			student.setMiddleName(Strings.fromEscapedUnicode(value));
		}
		else if(columnName.equalsIgnoreCase(NICK_NAME_COLUMN)) // Nick Name
		{
			student.setNickName(Strings.fromEscapedUnicode(value));
		}
		else if(columnName.equalsIgnoreCase(NET_ID_COLUMN))  // Net ID
		{
			try
			{
				student.setNetID(Strings.fromEscapedUnicode(value));
			} catch (ArrayIndexOutOfBoundsException subEx) {}
		}
		else if(columnName.equalsIgnoreCase(PHONE_COLUMN))  // Phone Number
		{
			try
			{
				student.setPhoneNumber(value);
			} catch (ArrayIndexOutOfBoundsException subEx) {}
		}
		else if(columnName.equalsIgnoreCase(EMAIL_COLUMN))  // Email Address
		{
			try
			{
				try {
					// A DomainException from the email setter is logged as a warning, the email is
					// left unset, and the import goes on with the remaining columns.
					student.setEmailAddress(value);
				} catch (DomainException e) {
					logger.log(Level.WARNING, e.getLocalizedMessage());
				}
			} catch (ArrayIndexOutOfBoundsException subEx) {}
		}
		else if(columnName.equalsIgnoreCase(GENDER_COLUMN)) // Gender
		{
			// Unlike the group column, gender is always set: text that matches no type compares
			// case-insensitively against the enum's toString and falls back to UNKNOWN.
			GenderType gender = GenderType.UNKNOWN;
			try
			{
				try {
					if(value.equalsIgnoreCase(GenderType.MALE.toString()))
					{
						gender = GenderType.MALE;
					}
					else if(value.equalsIgnoreCase(GenderType.FEMALE.toString()))
					{
						gender = GenderType.FEMALE;
					}
					else if (value.equalsIgnoreCase(GenderType.UNKNOWN.toString()))
					{
						gender = GenderType.UNKNOWN;
					}
					student.setGenderType(gender);
				} catch (Exception e) {
					logger.log(Level.WARNING, e.getLocalizedMessage());
				}
			} catch (ArrayIndexOutOfBoundsException subEx) {}
		}
		else if(columnName.equalsIgnoreCase(GRADE_LEVEL_COLUMN))  // Grade Level
		{
			try
			{
				try {
				// Any exception from the grade-level setter is logged as a warning and the field
				// is left unset.
				student.setGradeLevel(value);
				} catch (Exception e) {
					logger.log(Level.WARNING, e.getLocalizedMessage());
				}
			} catch (ArrayIndexOutOfBoundsException subEx) {}
		}
		else if(columnName.equalsIgnoreCase(OTHER_COLUMN))  // Other
		{
			try
			{
				try {
				// Any exception from the other setter is logged as a warning, as for grade level.
				student.setOther(value);
				} catch (Exception e) {
					logger.log(Level.WARNING, e.getLocalizedMessage());
				}
			} catch (ArrayIndexOutOfBoundsException subEx) {}
		}
    }
    
    /**
     * Compares the text case-insensitively with each type's toString and returns BLANK when
     * nothing matches; a null value throws NullPointerException.
     */
    public EthnicityType getEthnicityType(String value){
		
		if(value.equalsIgnoreCase(EthnicityType.AFRICAN_AMERICAN.toString()))
		{
			return EthnicityType.AFRICAN_AMERICAN;
		}
		else if(value.equalsIgnoreCase(EthnicityType.ALASKA.toString()))
		{
			return EthnicityType.ALASKA;
		}
		else if(value.equalsIgnoreCase(EthnicityType.AMERICAN_INDIAN.toString()))
		{
			return EthnicityType.AMERICAN_INDIAN;
		}
		else if(value.equalsIgnoreCase(EthnicityType.BLACK.toString()))
		{
			return EthnicityType.BLACK;
		}
		else if(value.equalsIgnoreCase(EthnicityType.NATIVE_ASIAN.toString()))
		{
			return EthnicityType.NATIVE_ASIAN;

		}
		else if(value.equalsIgnoreCase(EthnicityType.NATIVE_HAWAIIAN.toString()))
		{
			return EthnicityType.NATIVE_HAWAIIAN;
		}
		else if(value.equalsIgnoreCase(EthnicityType.PACIFIC_ISLANDER.toString()))
		{
			return EthnicityType.PACIFIC_ISLANDER;
		}
		else if(value.equalsIgnoreCase(EthnicityType.WHITE.toString()))
		{
			return EthnicityType.WHITE;
		}
		else
		{
			return EthnicityType.BLANK;
		}
		
	}
    
    /**
     * Meaningful only after the constructor returns, since the import runs inside it.
     */
    public boolean isError() {
		return error;
	}
    
    public Roster getRoster() {
		return roster;
	}
    
    /**
     * Returns the live map of header text to column index from a custom import, not a copy, typed
     * as a raw HashMap.
     */
    public HashMap getOriginalOrderMap() {
		return originalHeaderOrderMap;
	}
}
