/*
 * Reads and writes long engine settings by integer key; reads take a default value.
 */
package com.alterel.junk.engine;

public interface IEngineConfig {
	public static final int ENG_CFG_NAME_VALID_CACHE_DATA_TIME = 1;
	public void setCfgLong(int iName, long value);
	public long getCfgLong(int iName, long defaultValue);
}
