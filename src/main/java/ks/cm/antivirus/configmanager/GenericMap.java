package ks.cm.antivirus.configmanager;

import java.util.HashMap;

/**
 * A plain map.
 */
public class GenericMap<K, V> extends HashMap<K, V> {
    private static final long serialVersionUID = 1L;
}
