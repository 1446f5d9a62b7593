/*
 * Starts the Spring Boot application, scanning components only under the
 * cc.zuv.dbs.provider.mybatis package.
 */
package cc.zuv.dbs.provider.mybatis;

import lombok.extern.slf4j.Slf4j;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@Slf4j
@SpringBootApplication(scanBasePackages = { "cc.zuv.dbs.provider.mybatis" })
public class DbsMybatisStartupApplication {

    // Passes the command-line arguments on to SpringApplication.run, which builds the context.
    public static void main(String[] args) {
        SpringApplication.run(DbsMybatisStartupApplication.class, args);
    }

}
