/*
 * Tests JMSTester's command-line run. Each test writes a properties file from the working
 * directory's simulator.xml.properties and passes its path to JMSTester.main. It then drains the
 * named queue from the shared embedded broker and compares the messages with what went to
 * System.out. System.out is swapped for a buffer before each test and restored after it, so
 * printed requests can be counted. The last test calls setMsgValues directly on standalone
 * messages to check the fields each request status gets.
 */
package com.oracle.bam.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQMapMessage;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * Runs the simulator against a broker embedded in the test JVM, which stays
 * up for the whole class, and reads back what it sent.
 */

public class JMSTesterTest {

	/**
	 * Shared by every test. Each test reads its own queue name, so messages left by one test never
	 * reach another.
	 */
	private static BrokerService broker;
	private static Connection conn;
	private static Session session;

	private PrintStream savedOut;
	private ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = new BrokerService();
		broker.setBrokerName("test");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		// The vm transport connects inside this JVM to the broker named "test"; create=false stops
		// it from starting a second embedded broker.
		conn = new ActiveMQConnectionFactory("vm://test?create=false").createConnection();
		// Without start() the consumers in receiveAll would receive nothing, and every receive
		// would time out to null.
		conn.start();
		session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		conn.close();
		broker.stop();
	}

	@Before
	public void capturePrinted() {
		savedOut = System.out;
		// Autoflush makes each println land in the buffer at once.
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restorePrinted() {
		System.setOut(savedOut);
	}

	/*
	 * The shipped settings, pointed at the embedded broker and at the given
	 * queue, with each "key", "value" pair replacing the shipped value.
	 */

	private String settings(String queue, String... pairs) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream("simulator.xml.properties")) { p.load(in); }
		p.setProperty("java.naming.provider.url", "vm://test?create=false");
		p.setProperty("wait.between.events", "2");
		p.setProperty("queue.jms/CustomerRequestQueue", queue);
		// Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException. A
		// later key overrides an earlier one and the shipped value.
		for (int i = 0; i < pairs.length; i += 2) { p.setProperty(pairs[i], pairs[i + 1]); }
		File f = dir.newFile();
		try (FileOutputStream out = new FileOutputStream(f)) { p.store(out, null); }
		return f.getPath();
	}

	private List<MapMessage> receiveAll(String queue) throws Exception {
		List<MapMessage> got = new ArrayList<>();
		MessageConsumer consumer = session.createConsumer(session.createQueue(queue));
		// The loop ends once a second passes with no message, so each call waits about one second
		// past the last message.
		for (MapMessage m; (m = (MapMessage) consumer.receive(1000)) != null; ) { got.add(m); }
		consumer.close();
		return got;
	}

	private static long hoursAgo(String dateTime) throws Exception {
		long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
		// Integer division truncates, so a time 90 minutes ago gives 1 and one 59 minutes ago
		// gives 0.
		return (System.currentTimeMillis() - then) / 3600000L;
	}

	@Test
	public void sendsAndPrintsEveryRequest() throws Exception {
		JMSTester.main(new String[] {settings("sent", "number.requests", "3", "events.per.customer", "2")});
		String printed = this.printed.toString();

		List<MapMessage> got = receiveAll("sent");
		assertEquals(6, got.size());
		// Limit -1 keeps trailing empty strings, so pieces minus one is the number of matches even
		// when one ends the text: "aXbX" split on X gives 3 pieces, 2 matches.
		assertEquals(6, printed.split("CustomerRequest \\[", -1).length - 1);
		for (MapMessage m : got) {
			assertTrue(printed.contains("CustomerRequest [requestID=" + m.getString("requestID")
					+ ", requestType=" + m.getString("requestType") + ", customerID=" + m.getString("customerID")));
			for (String key : new String[] {"requestStatus", "openDateTime", "lastUpdateDateTime", "employeeID", "message"}) {
				assertTrue(key, m.itemExists(key));
			}
		}
	}

	@Test
	public void settingsDecideWhatIsSentAndWhere() throws Exception {
		// Each max of 1 pins every field to one value. The queue "unused" replaces the shipped
		// queue but is not read here. queue.name and connection.factory.name switch to the JNDI
		// names jms/Other and OtherCF, which this test maps to queue "other" and a listed factory.
		JMSTester.main(new String[] {settings("unused", "type.max", "1", "status.max", "1", "customers.max", "1", "employees.max", "1",
				"number.requests", "2", "events.per.customer", "2", "wait.between.events", "0",
				"queue.name", "jms/Other", "queue.jms/Other", "other",
				"connection.factory.name", "OtherCF", "connectionFactoryNames", "OtherCF")});

		List<MapMessage> got = receiveAll("other");
		assertEquals(4, got.size());
		for (MapMessage m : got) {
			assertEquals("Complaint", m.getString("requestType"));
			assertEquals("Open", m.getString("requestStatus"));
			assertEquals("C1000", m.getString("customerID"));
			assertEquals("E1000", m.getString("employeeID"));
			assertEquals("Request Opened", m.getString("message"));
		}
	}

	@Test
	public void missingSettingsFileIsReported() {
		// The test expects the run to print the message and then fail with NumberFormatException.
		assertThrows(NumberFormatException.class, () -> JMSTester.main(new String[] {"no-such-file.properties"}));
		assertTrue(printed.toString().contains("Simulator properties file not found!"));
	}

	@Test
	public void testModePrintsButSendsNothing() throws Exception {
		JMSTester.main(new String[] {settings("test-mode", "is.test", "TRUE", "number.requests", "2", "events.per.customer", "2")});

		assertEquals(4, printed.toString().split("CustomerRequest \\[", -1).length - 1);
		assertTrue(receiveAll("test-mode").isEmpty());
	}

	@Test
	public void eachStatusSendsItsOwnDatesAndMessage() throws Exception {
		JMSTester sim = new JMSTester();
		sim.STATUS_MAX = 4;
		Set<String> seen = new HashSet<>();
		// 400 draws make it very unlikely that any of the three statuses is missed, which the
		// final size check needs.
		for (int i = 0; i < 400; i++) {
			ActiveMQMapMessage m = new ActiveMQMapMessage();
			sim.setMsgValues(m);
			String status = m.getString("requestStatus");
			seen.add(status);
			long openedAgo = hoursAgo(m.getString("openDateTime"));
			// Open time is never in the future, and the last update falls within the current hour.
			assertTrue(openedAgo >= 0 && hoursAgo(m.getString("lastUpdateDateTime")) == 0);
			assertTrue(m.getString("customerID").matches("C100[0-4]") && m.getString("employeeID").matches("E100[0-4]"));
			assertTrue(m.getString("requestType").matches("Complaint|Compliment|Price Quote"));
			switch (status) {
			case "Open":
				assertEquals("Request Opened", m.getString("message"));
				// 30 * 24 = 720 hours, or 30 days; the Awaiting case allows 360.
				assertTrue(openedAgo < 30 * 24 && !m.itemExists("closedDateTime"));
				break;
			case "Awaiting Customer Response":
				assertEquals("Contacted Customer", m.getString("message"));
				assertTrue(openedAgo < 15 * 24 && !m.itemExists("closedDateTime"));
				break;
			default:
				assertEquals("Closed", status);
				assertEquals("Closed", m.getString("message"));
				assertTrue(openedAgo < 30 * 24 && hoursAgo(m.getString("closedDateTime")) == 0);
			}
		}
		assertEquals(3, seen.size());
	}
}
