/*
 * Carries the base URL that AppContext fills in and passes to LDNetService.init.
 */
package cn.nortevex.ldnet.config;

public class LDNetConfig {
    public String BASE_URL = "";
}
