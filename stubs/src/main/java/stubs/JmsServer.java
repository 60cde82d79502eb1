package stubs;

import java.io.FileInputStream;
import java.util.Collections;
import java.util.Properties;
import java.util.StringJoiner;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MapMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.apache.activemq.broker.BrokerService;

/*
 * Stand-in for the application server's JMS, which can't be had here: a
 * non-persistent ActiveMQ broker listening at the settings' provider URL,
 * which receives from the simulator's queue and prints each MapMessage on
 * one line. Runs until stopped (Ctrl-C).
 */

public class JmsServer {

	public static void main(String[] args) throws Exception {

		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(args.length > 0 ? args[0] : "simulator.xml.properties")) {
			props.load(in);
		}

		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(props.getProperty("java.naming.provider.url"));
		broker.start();

		InitialContext ctx = new InitialContext(props);
		ConnectionFactory factory = (ConnectionFactory) ctx.lookup(props.getProperty("connection.factory.name"));
		Queue queue = (Queue) ctx.lookup(props.getProperty("queue.name"));

		Connection conn = factory.createConnection();
		Session session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(queue).setMessageListener(message -> {
			try {
				MapMessage map = (MapMessage) message;
				StringJoiner line = new StringJoiner(", ", "Received [", "]");
				for (Object name : Collections.list(map.getMapNames())) {
					line.add(name + "=" + map.getString((String) name));
				}
				System.out.println(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		conn.start();

		System.out.println("JMS stand-in listening at " + props.getProperty("java.naming.provider.url")
				+ " on queue " + queue.getQueueName() + "; Ctrl-C stops it.");
		broker.waitUntilStopped();
	}
}
