package com.oracle.jms.simulator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.Random;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MapMessage;
import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

/*
 * Sends the messages of a simulator: the subclass reads its settings and
 * fills each message, this class looks up the JMS objects and sends.
 */

public abstract class BaseSimulator implements SimulatorInterface {

    // Fields

	private Random pause = new Random();

	protected String propertiesFileName;
	protected Properties simProps;

	protected int NUMBER_ITEMS;             // requests to simulate
	protected int EVENTS_PER_ITEM;          // messages per request
	protected int MAX_WAIT_BETWEEN_EVENTS;  // milliseconds

	protected String WLS_QUEUE_NAME;         // JNDI name of the queue
	protected String WLS_CONN_FACTORY_NAME;  // JNDI name of the connection factory

	protected boolean IS_TEST;  // build and print the messages, send none


    /*
     * Look up the connection factory and the queue in the JNDI context
     * that the settings describe, then build and send every message.
     */

	public void run() throws Exception {

		InitialContext ctx = new InitialContext(simProps);
		Connection conn = null;

		try {
			ConnectionFactory factory = (ConnectionFactory) ctx.lookup(WLS_CONN_FACTORY_NAME);
			Queue queue = (Queue) ctx.lookup(WLS_QUEUE_NAME);

			conn = factory.createConnection();
			Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageProducer producer = session.createProducer(queue);

			for (int item = 0; item < NUMBER_ITEMS; item++) {
				for (int event = 0; event < EVENTS_PER_ITEM; event++) {
					MapMessage msg = session.createMapMessage();
					setMsgValues(msg);
					if (!IS_TEST) { producer.send(msg); }
					Thread.sleep((long) (pause.nextDouble() * MAX_WAIT_BETWEEN_EVENTS));
				}
			}
		} finally {
			if (conn != null) { conn.close(); }
			ctx.close();
		}
	}


	public String getNow(final SimpleDateFormat sdf) {
		return getHoursLater(sdf, 0);
	}

	/*
	 * Now plus the given hours (negative goes back), formatted.
	 */

	public String getHoursLater(final SimpleDateFormat sdf, final int hours) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR_OF_DAY, hours);
		return sdf.format(cal.getTime());
	}
}
