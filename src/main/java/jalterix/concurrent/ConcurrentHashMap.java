package jalterix.concurrent;

// the library's name for java.util.concurrent.ConcurrentHashMap
public class ConcurrentHashMap extends java.util.concurrent.ConcurrentHashMap {
}
