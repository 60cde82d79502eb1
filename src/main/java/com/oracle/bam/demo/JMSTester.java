package com.oracle.bam.demo;

import com.oracle.jms.simulator.BaseSimulator;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import javax.jms.JMSException;
import javax.jms.MapMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JMSTester extends BaseSimulator {
	
    // Fields
	
	private static Log log_ = LogFactory.getLog(JMSTester.class);
	
	/**
	 * Shared across calls, and nextInt(bound) throws IllegalArgumentException unless bound is
	 * positive, so each MAX value must be at least 1.
	 */
	private Random r = new Random();
	
	// Upper bounds for the randomly generated values.
	// -- Note: The values seen herein are replaced by the ones in the properties
	//          file in order to be changed outside the code.  Thus the source code only
	//          represents the DEFAULT values, not the actual values that will be in use
	//          when the application is running.
	
	protected int TYPE_MAX       = 5;  // request type max
	/**
	 * The status switch handles 0 to 3, so "Closed" is drawn only when STATUS_MAX is at least 4;
	 * with 5, value 4 falls to the default "Open".
	 */
	protected int STATUS_MAX     = 5;  // status max 
	protected int CUSTOMERS_MAX  = 5;  // customers number
	protected int EMPLOYEES_MAX  = 5;  // employee number

    
    /*
     * Program Starts Here
     */
    
	public static void main (String [] args) {
		
		JMSTester sim = new JMSTester();
		
		// When args is present, the first argument replaces the default file name.
		if (args != null) {
			String propertiesFile = "simulator.xml.properties";
			if (args.length > 0) { propertiesFile = args[0]; }
			if (log_.isInfoEnabled()) { log_.info("Using properties file: " + propertiesFile); }
			sim.setPropertiesFile(propertiesFile);
		} else {
			sim.setPropertiesFile("simulator.xml.properties");
		}
		
		if (log_.isInfoEnabled()) { log_.info("Finished setting properties file."); }
		
		try {
			sim.run();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
    /*
     * Read in the Simulator Properties File and update
     * the program accordingly. 
     */
	
	public void setPropertiesFile(final String props) {
		
		propertiesFileName = props;

		simProps = new Properties();

		try (FileInputStream in = new FileInputStream(propertiesFileName)) {
			if (log_.isInfoEnabled()) { log_.info("loadProperties():" + propertiesFileName); }
			
			simProps.load(in);  
						
		} catch (FileNotFoundException  nofile) {
			System.out.println("Simulator properties file not found!");
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Exception occured retreiving the simulator properties!");
		}

		// A missing file leaves simProps empty, and a missing key hands null to Integer.valueOf,
		// which throws NumberFormatException, so every numeric key must be present.
		TYPE_MAX = Integer.valueOf(simProps.getProperty("type.max"));    
		STATUS_MAX = Integer.valueOf(simProps.getProperty("status.max"));
		CUSTOMERS_MAX = Integer.valueOf(simProps.getProperty("customers.max"));
		EMPLOYEES_MAX = Integer.valueOf(simProps.getProperty("employees.max"));
		NUMBER_ITEMS = Integer.valueOf(simProps.getProperty("number.requests"));
		EVENTS_PER_ITEM = Integer.valueOf(simProps.getProperty("events.per.customer"));
		MAX_WAIT_BETWEEN_EVENTS = Integer.valueOf(simProps.getProperty("wait.between.events"));
		WLS_QUEUE_NAME = simProps.getProperty("queue.name");
		WLS_CONN_FACTORY_NAME = simProps.getProperty("connection.factory.name");
		
		// True only when the value is "true" in any case; an absent key gives false.
		IS_TEST =  "true".equalsIgnoreCase(simProps.getProperty("is.test")); 				

	}	
	
	

     /* 
     * This method will be called to prepare the random
     * values to be used in the message for this
     * simulator instance.
     * 
     * For this Simulator, the following is used:
     * 
     * * Three possible Customer Request Types: 
     *     Complaint (0 and any other value)
     *     Compliment (1)
     *     Price Quote (2)
     *
     * * Each request has one unique id
     * 
     * * Three possible Request Status types:
     * 
     *    Open (0, 1 and any other value) 
     *    Awaiting Customer Response (2)
     *    Closed (3)
     * 
     * * OpenDateTime
     * * CloseDateTime
     * * LastUpdateDateTime
     * * EmployeeID
     * * Message
     */
	
	public void setMsgValues(final MapMessage msg) throws JMSException {
               
     // * Define variables - these will set the message fields
        
        String requestID;
        String requestTypeName;
        String customerID;
        String requestStatusName;
        String openDateTime;
        String closedDateTime;
        String lastUpdateDateTime;
        String employeeID;
        String message;
        
        // * RequestID  -> randomly generated via JAVA
        
        UUID idOne = UUID.randomUUID();
        
        requestID = String.valueOf(idOne);
        
       // * Request Type -> Randomly choose a request type
        
        int requestType = r.nextInt(TYPE_MAX);
       
        // Values 3 and up fall to "Complaint"; with TYPE_MAX 5, Complaint is drawn 3 times in 5.
        switch (requestType) {
        case 0: requestTypeName = "Complaint";
        	break;
        case 1: requestTypeName = "Compliment";
    		break;
    	case 2: requestTypeName = "Price Quote";
    		break;
    	default: requestTypeName = "Complaint";
		}
        
       // * Customer ID -> randomly generated
        
        int base = 1000; 
        
        int pnumber = r.nextInt(CUSTOMERS_MAX);
        
        // Ranges from 1000 to 999 + CUSTOMERS_MAX; with 5 this gives C1000 to C1004.
        int customer_id = base + pnumber;
        
        // Add the "C" identifier to the Customer Number to make it
        // look like a Customer Identifier.    
        
        customerID = ("C" + customer_id);

       // * Request Status -> randomly select a status for the Request
        		
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");               

        // Every status branch overwrites these dates, so only the default message survives, and
        // only when the status is not 2 or 3.
        openDateTime = null;
        closedDateTime = "";
        lastUpdateDateTime = getNow(sdf);
        message = "Request Opened";
        
        int requestStatus = r.nextInt(STATUS_MAX);

        switch (requestStatus) {
        
        case 0: requestStatusName = "Open";
            openDateTime = getNow(sdf);
            lastUpdateDateTime = getNow(sdf);
            closedDateTime = null;
        	break;
        case 1: requestStatusName = "Open";
        	// Negated so the offset is 0 to -719 hours, placing the open time up to 30 days back.
            openDateTime = getHoursLater(sdf, -r.nextInt(30 * 24));        
            lastUpdateDateTime = getNow(sdf);
            closedDateTime = null;
    		break;
    	case 2: requestStatusName = "Awaiting Customer Response";
        	// Gives an offset of 0 to -359 hours, up to 15 days back.
            openDateTime = getHoursLater(sdf, -r.nextInt(15 * 24));        
            lastUpdateDateTime = getNow(sdf);
            closedDateTime = null;
            message = "Contacted Customer";
    		break;
        case 3: requestStatusName = "Closed";
    		openDateTime = getHoursLater(sdf, -r.nextInt(30 * 24));        
    		lastUpdateDateTime = getNow(sdf);
    		closedDateTime = getNow(sdf);
    		message = "Closed";
        	break;
    	default: requestStatusName = "Open";
        	openDateTime = getNow(sdf);
        	lastUpdateDateTime = getNow(sdf);
            closedDateTime = null;
		}
        

        // * Employee Assigned to Request -> randomly generated

        int baseE = 1000; 
      
        int enumber = r.nextInt(EMPLOYEES_MAX);
          
        // Ranges from 1000 to 999 + EMPLOYEES_MAX; with 5 this gives E1000 to E1004.
        int emp_id = baseE + enumber;
                 
        // Add the "E" identifier to the Employee Number to make it
        // look like an Employee Identifier.    
        
        employeeID = "E" + emp_id;      

        // * Message -> set according to the request status chosen above.

  
        msg.setString("requestID", requestID);
        msg.setString("requestType", requestTypeName);
        msg.setString("customerID", customerID);
        msg.setString("requestStatus", requestStatusName);
        // A null date is left out of the map instead of being stored, so every status except
        // Closed sends no closedDateTime key.
        if (openDateTime != null) {msg.setString("openDateTime", openDateTime);}
        if (closedDateTime != null) {msg.setString("closedDateTime", closedDateTime);}
        msg.setString("lastUpdateDateTime", lastUpdateDateTime);
        msg.setString("employeeID", employeeID);
        msg.setString("message", message);
        
                
		// Built only to echo the message to the console; argument order must match the
		// constructor.
		CustomerRequest req = new CustomerRequest(requestID, 
						                          requestTypeName, 
						                          customerID, 
						                          requestStatusName, 
						                          openDateTime, 
						                          closedDateTime, 
						                          lastUpdateDateTime, 
						                          employeeID, 
						                          message);
		
		System.out.println(req.toString());
	}
}
