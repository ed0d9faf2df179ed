/*
 * Splits a copy of a junk list into cache and uninstall-leftover groups, keeping only items with a
 * positive size, and sums each group's size once in the constructor. Getters return the groups and
 * their totals, with small nonzero totals raised to a floor.
 */
package com.alterel.functionfragment;

import java.util.ArrayList;
import java.util.List;

public class Junk2CleanCandidate {
	List<JunkModel> mJunkList;
	List<JunkModel> mCacheList;
	List<JunkModel> mUninstallList;
	private long fsCache;
    private long fsUninstall;
    /**
     * Floor for reported totals: a total of 300 bytes is reported as 1024, 2048 stays 2048, and 0
     * stays 0.
     */
    private final long FILE_SIZE_THRESHOLD = 1024;
	public Junk2CleanCandidate(List<JunkModel> junkList){
		mJunkList = new ArrayList<JunkModel>(junkList);
		init(mJunkList);
	}
	/**
	 * 用于存储信息列表，并且计算相应的总量
	 * 缓存垃圾：类型 1、2、4
	 * 卸载残留：类型 3、6
	 */
	private void init(List<JunkModel> junkList){
		mCacheList = new ArrayList<JunkModel>();
		mUninstallList = new ArrayList<JunkModel>();
		fsCache = 0;
		fsUninstall = 0;
		if(junkList == null){
			return;
		}
		for(JunkModel junk : junkList){
			if(junk == null){
				continue;
			}
			switch(junk.getType()){
				case JunkModel.TYPE_SYSTEM_CACHE:  //缓存垃圾
				case JunkModel.TYPE_APP_CACHE:
				case JunkModel.TYPE_TEMP_FILE:
					// Items whose size is zero or less are left out of both the list and the
					// total.
					long cSize = junk.getItemSizeForLock(false);
					if(cSize > 0){
						fsCache += cSize;
						mCacheList.add(junk);
					}
					break;
				case JunkModel.TYPE_APP_LEFT:  //残留垃圾
				case JunkModel.TYPE_AD_FILE:
					long uSize = junk.getItemSizeForLock(false);
					if(uSize > 0){
						fsUninstall += uSize;
						mUninstallList.add(junk);
					}
					break;
				// Other types are ignored.
				default :
					
			}
		}
	}
	/**
	 * 返回所有的JunkModel列表
	 * @return  JunkModel列表
	 */
	public List<JunkModel> getAllJunkList(){
		// New list on each call, cache items first and then leftover items.
		List<JunkModel> res = new ArrayList<JunkModel>();
		res.addAll(mCacheList);
		res.addAll(mUninstallList);
		return res;
	}
	/**
	 * 用于获取缓存大小，(1,2,4) 
	 * @return  当前缓存总量
	 */
	public long getJunkCacheSize(){
		if(fsCache > FILE_SIZE_THRESHOLD || fsCache == 0){
			return fsCache;
		}else{
			return FILE_SIZE_THRESHOLD;
		}
	}
	/**
	 * 获取当前缓存的JunkModel列表(1,2,4)
	 * @return 当前缓存的JunkModel列表
	 */
	public List<JunkModel> getJunkCacheList(){
		// Returns the internal list itself, so changes made by callers alter this object.
		return mCacheList;
	}
	/**
	 * 或取当前卸残留总的大小(3,6)
	 * @return 当前残留总大小
	 */
	public long getJunkUninstallSize(){
		if(fsUninstall > FILE_SIZE_THRESHOLD || fsUninstall == 0){
			return fsUninstall;
		}else{
			return FILE_SIZE_THRESHOLD;
		}
	}
	/**
	 * 获取当前卸残留的JunkModel列表(3,6)
	 */
	public List<JunkModel> getJunkUninstallList(){
		return mUninstallList;
	}
}
