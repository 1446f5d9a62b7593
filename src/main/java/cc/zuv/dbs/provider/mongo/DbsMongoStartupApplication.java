/*
 * Starts a Spring Boot context whose component scan covers only the mongo provider package.
 * DbsMongoTests boots this class to reach MongoDomainService.
 */
package cc.zuv.dbs.provider.mongo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "cc.zuv.dbs.provider.mongo")
public class DbsMongoStartupApplication {
    private static final Logger log = LoggerFactory.getLogger(DbsMongoStartupApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(DbsMongoStartupApplication.class, args);
    }
}
