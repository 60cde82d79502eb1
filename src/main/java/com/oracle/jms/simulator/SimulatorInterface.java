package com.oracle.jms.simulator;

import javax.jms.JMSException;
import javax.jms.MapMessage;

/*
 * Define the interface that must be implemented by specific simulators.
 * 
 */

public interface SimulatorInterface {
	
	/**
	 * Loads the settings an implementation uses to build its messages.
	 */
	public void setPropertiesFile(final String props);
		
	/**
	 * Fills the fields of one outgoing message.
	 */
	public void setMsgValues(final MapMessage msg) throws JMSException;
		
}
