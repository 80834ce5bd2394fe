/*
 * Builds Logger instances tagged with a class's simple name or a given tag string.
 */
package io.galvafen.utils.util.log;

public class LoggerFactory {

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }
}
