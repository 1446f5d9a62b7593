/*
 * Starts a Spring Boot context whose component scan covers only the jpa provider package, so the
 * JPA entity and repository can run apart from the other providers.
 */
package cc.zuv.dbs.provider.jpa;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "cc.zuv.dbs.provider.jpa")
public class DbsJPAStartupApplication {
    private static final Logger log = LoggerFactory.getLogger(DbsJPAStartupApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(DbsJPAStartupApplication.class, args);
    }
}
