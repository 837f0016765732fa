package jalterix.concurrent;

/**
 * The library's name for java.util.concurrent.ConcurrentHashMap, which does the work.
 */
public class ConcurrentHashMap extends java.util.concurrent.ConcurrentHashMap {
}
