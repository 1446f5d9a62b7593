/*
 * Starts a Spring Boot application whose component scan covers cc.zuv.dbs and all of its
 * subpackages, so the jooq, jpa and mongo provider beans load together.
 */
package cc.zuv.dbs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "cc.zuv.dbs")
public class DbsStartupApplication {
    private static final Logger log = LoggerFactory.getLogger(DbsStartupApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(DbsStartupApplication.class, args);
    }
}
