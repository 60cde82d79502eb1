/*
 * Holds one customer request as nine plain string fields and offers no other behaviour. The
 * constructor fills every field at once, each field can then be read or replaced on its own
 * through a getter and setter pair, and toString renders all nine as one line of name=value pairs
 * in the order the fields are declared. None of the methods checks or converts its input.
 */
package com.oracle.bam.demo;

public class CustomerRequest {
    
    /**
     * Protected, so subclasses and classes in the same package can change these directly without
     * the setters. Date-times are kept as text, so no format is enforced, and any field may be
     * null.
     */
    protected  String requestID, 
                      requestType,
                      customerID, 
                      requestStatus, 
                      openDateTime, 
                      closedDateTime, 
                      lastUpdateDateTime, 
                      employeeID, 
                      message;


    /**
     * Arguments are stored exactly as passed, by position; because all nine are String, swapping
     * two of them still compiles and silently puts values in the wrong fields.
     */
    public CustomerRequest(String requestID, String requestType, 
                           String customerID, String requestStatus,
                           String openDateTime, String closedDateTime,
                           String lastUpdateDateTime, String employeeID, 
                           String message) {
        this.requestID = requestID;
        this.requestType = requestType;
        this.customerID = customerID;
        this.requestStatus = requestStatus;
        this.openDateTime = openDateTime;
        this.closedDateTime = closedDateTime;
        this.lastUpdateDateTime = lastUpdateDateTime;
        this.employeeID = employeeID;
        this.message = message;
    }

    /**
     * StringBuilder.append writes a null field as the text "null", so with requestID "R1" and
     * everything else null the result starts "CustomerRequest [requestID=R1, requestType=null,
     * ...".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CustomerRequest [requestID=").append(requestID)
               .append(", requestType=").append(requestType)
               .append(", customerID=").append(customerID)
               .append(", requestStatus=").append(requestStatus)
               .append(", openDateTime=").append(openDateTime)
               .append(", closedDateTime=").append(closedDateTime)
               .append(", lastUpdateDateTime=").append(lastUpdateDateTime)
               .append(", employeeID=").append(employeeID)
               .append(", message=").append(message)
               .append("]");
        return builder.toString();
    }
    /**
     * Like every setter below, this overwrites the field unchecked, accepting null or empty
     * values.
     */
    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }

    public String getEmployeeID() {
        return employeeID;
    }

    public void setOpenDateTime(String openDateTime) {
        this.openDateTime = openDateTime;
    }

    public String getOpenDateTime() {
        return openDateTime;
    }

    public void setClosedDateTime(String closedDateTime) {
        this.closedDateTime = closedDateTime;
    }

    public String getClosedDateTime() {
        return closedDateTime;
    }

    public void setLastUpdateDateTime(String lastUpdateDateTime) {
        this.lastUpdateDateTime = lastUpdateDateTime;
    }

    public String getLastUpdateDateTime() {
        return lastUpdateDateTime;
    }
}
