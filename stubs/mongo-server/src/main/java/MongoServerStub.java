// Stand-in for MongoDB, which has no package on this machine: starts the served
// de.bwaldvogel:mongo-java-server with its memory backend on 127.0.0.1:27017, so each start is
// empty. It has no geo support: $near, $geoWithin and geoNear are answered with errors.

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoServerStub {

	public static void main(String[] args) throws InterruptedException {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", 27017);
		System.out.println("mongo stand-in listening on 127.0.0.1:27017");
		Runtime.getRuntime().addShutdownHook(new Thread(server::shutdown));
		Thread.currentThread().join();
	}
}
