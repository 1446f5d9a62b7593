/*
 * Starts a Spring Boot context whose component scan covers only the jooq provider package.
 * DbsJooqTests boots this class, so other providers' components are left out.
 */
package cc.zuv.dbs.provider.jooq;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Narrower than DbsStartupApplication: classes outside cc.zuv.dbs.provider.jooq are not picked up
 * by the scan.
 */
@SpringBootApplication(scanBasePackages = "cc.zuv.dbs.provider.jooq")
public class DbsJooqStartupApplication {
    private static final Logger log = LoggerFactory.getLogger(DbsJooqStartupApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(DbsJooqStartupApplication.class, args);
    }
}
