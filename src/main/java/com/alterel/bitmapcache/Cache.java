/*
 * Two-tier static bitmap cache keyed by string ids. It is a size-bounded BitmapLruCache sized from
 * the device memory class, backed by a soft-reference map of up to SOFT_CACHE_SIZE holders.
 * Lookups check the strong tier first and move soft-tier hits back into it. initCache must run
 * before caching, or cacheBitmap, ExistPicMemoryCache and loadBitmap do nothing.
 * notifyObserverWillDeleted releases the holders observed by a view id, in both tiers.
 */
package com.alterel.bitmapcache;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.Set;

public class Cache {
	
	static String TAG = Cache.class.getSimpleName();
	private static final int SOFT_CACHE_SIZE = 15;
	/**
	 * Upper bound for cacheSise, whatever memory class the device reports.
	 */
	private static final int MAX_MEM_CACHE_SIZE = 20 * 1024 * 1024;
	private static BitmapLruCache bmpMap = null;
	private static int cacheSise = 0;
	/**
	 * Sizes the strong cache at one sixth of the memory class (megabytes, falling back to 24).
	 * Example: a class of 64 gives 64*1024*1024/6 = 11184810; a class of 121 or more is capped at
	 * 20*1024*1024.
	 */
	@SuppressLint("NewApi")
    public static void initCache(Context context) {
		int memClass = 24;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			try {
				memClass = am.getMemoryClass();
			} catch (Exception e) {
				
			}
		}
		cacheSise = (memClass * 1024 * 1024) / 6;
		if(cacheSise > MAX_MEM_CACHE_SIZE) cacheSise = MAX_MEM_CACHE_SIZE;
		bmpMap = new BitmapLruCache(cacheSise);
	}
	
	public static void cacheBitmap(String id , BitmapHolder holder) {
		if(id == null || holder == null || bmpMap == null) return;
		bmpMap.put(id, holder);
	}
	
	/**
	 * Decodes a resource into a new holder tagged with sequence and caches it under id; a negative
	 * sequence, null id or resource id 0 does nothing.
	 */
	public static void cacheBitmap(String id, Context context, int id_resource, int sequence){
		if (sequence < 0 || id == null || id_resource == 0)
			return;
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id_resource);
		BitmapHolder holder = new BitmapHolder(bmp, sequence, id);
		cacheBitmap(id, holder);
	}
	
	/**
	 * Only reports presence; a soft entry counts as present even when its holder has been
	 * collected.
	 */
	public static boolean ExistPicMemoryCache(String id) {
		if (id == null || bmpMap == null) return false;
		
		BitmapHolder tmpHolder = null;
		synchronized (bmpMap) {
			tmpHolder = bmpMap.get(id);
			if (tmpHolder != null)
				return true;
		}
		synchronized (bmpWeakMap) {
			SoftReference<BitmapHolder> refHolder = bmpWeakMap.get(id);
			if  (refHolder != null) {
				return true;
			}
		}
		
		return false;
	}

	public static BitmapHolder loadBitmap(String id) {
		if(id == null) return null;
		
		BitmapHolder tmpHolder = null;

		if (id == null || bmpMap == null) return null;
		
		// A hit is removed and re-inserted, so it becomes the most recently stored entry.
		tmpHolder = bmpMap.get(id);
		if (tmpHolder != null) {
			bmpMap.remove(id);
			bmpMap.put(id, tmpHolder);
			return tmpHolder;
		}
		
		synchronized (bmpWeakMap) {
			SoftReference<BitmapHolder> refHolder = bmpWeakMap.get(id);
			if  (refHolder != null) {
				tmpHolder = refHolder.get();
				if (tmpHolder != null) {
					// A soft hit is moved back into the strong tier and taken out of the soft map,
					// so one id is kept in only one tier.
					cacheBitmap(id, tmpHolder);
					bmpWeakMap.remove(id);
					return tmpHolder;
				}

				bmpWeakMap.remove(id);
			}
		}
		
		return null;
	}
	
	/**
	 * Recycles the holders for id in both tiers, not just their map entries, so callers must not
	 * draw them afterwards.
	 */
	static void removeCache(String id) {
		if(id == null) return;
		
		BitmapHolder tmpHolder = bmpMap.get(id);
		bmpMap.remove(id);
		if (tmpHolder != null) {
			tmpHolder.recycle();
		}
		
		synchronized (bmpWeakMap) {
			SoftReference<BitmapHolder> refHolder = bmpWeakMap.get(id);
			if (refHolder != null && refHolder.get() != null) {
				refHolder.get().recycle();
				refHolder.clear();
			}
			bmpWeakMap.remove(id);
		}
	}

	public static void notifyObserverWillDeleted(int targetId) {
		
		// 清理LruCache 中的cache数据
		Set<String> bmpMapKeySet = bmpMap.snapshot().keySet();
		// Walks a snapshot of the keys, so removals from bmpMap during the loop do not affect the
		// iteration.
		for (String node : bmpMapKeySet) {
			if (node == null) 
				continue;
			
			BitmapHolder tmpHolder = bmpMap.get(node);
			if (tmpHolder != null) {
				if (tmpHolder.hasObserver(targetId)) {
					
					bmpMap.remove(node);
					tmpHolder.release();
				}
			}
		}
		
		// 清理SoftReference 中的cache数据
		synchronized (bmpWeakMap) {
			// Keys are taken from a copy of the soft map, so entries can be removed from
			// bmpWeakMap while iterating.
			AccessOrderMap iteratorCacheRef = new AccessOrderMap(bmpWeakMap);
			Set<String> iteratorCacheRefKeySet = iteratorCacheRef.keySet();
			for (String node : iteratorCacheRefKeySet) {
				if (node == null) 
					continue;
				SoftReference<BitmapHolder> nodeSoftRef = bmpWeakMap.get(node);
				if (nodeSoftRef != null && nodeSoftRef.get() != null) {
					if (nodeSoftRef.get().hasObserver(targetId)) {
							bmpWeakMap.remove(node);
							nodeSoftRef.get().release();
							nodeSoftRef.clear();
					}
				}
			}
		}
		// Asks the VM to collect the holders released above.
		System.gc();
	}
	
	/**
	 * Same release as the single-argument version, but only for key, and without the gc request.
	 */
	public static void notifyObserverWillDeleted(int targetId , String key) {
		
		if (key == null)
			return;
		
		// 清理LruCache 中的cache数据
		BitmapHolder tmpHolder = bmpMap.get(key);
		if (tmpHolder != null) {
			if (tmpHolder.hasObserver(targetId)) {
				bmpMap.remove(key);
				tmpHolder.release();
			}
		}
		
		// 清理SoftReference 中的cache数据
		synchronized (bmpWeakMap) {
			SoftReference<BitmapHolder> nodeSoftRef = bmpWeakMap.get(key);
			if (nodeSoftRef != null && nodeSoftRef.get() != null) {
				if (nodeSoftRef.get().hasObserver(targetId)) {
						bmpWeakMap.remove(key);
						nodeSoftRef.get().release();
						nodeSoftRef.clear();
				}
			}
		}
	}

	
	/**
	 * Soft tier, created with capacity SOFT_CACHE_SIZE, load factor 0.75 and access ordering.
	 */
	static AccessOrderMap bmpWeakMap = new AccessOrderMap(SOFT_CACHE_SIZE, 0.75f, true);
}
