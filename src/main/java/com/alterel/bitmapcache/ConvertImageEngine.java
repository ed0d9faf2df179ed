/*
 * Singleton that decodes queued image requests, from a file path (type 0) or a byte array (type
 * 1), on one background thread. requestImageConvert validates and deduplicates a request, then
 * queues it and wakes the thread; cancelImage drops a view's queued requests. convert takes
 * requests from the head, decodes them and batches results through updateUi, which posts them to
 * UiHandler through MessageDispatcher. imageList is guarded by imageLstLock, and bRun with
 * convertThrd decides which thread may keep running.
 */
package com.alterel.bitmapcache;

import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConvertImageEngine {
	
	private final static String TAG = "ConvertImageEngine";
	/**
	 * Pending requests; index 0 is taken next by convert.
	 */
	private ArrayList imageList = new ArrayList();
	private Lock imageLstLock = new ReentrantLock();
	private final Condition emptyCondition =imageLstLock.newCondition();
	/**
	 * Only the thread stored here keeps looping, so clearing or replacing it retires the old one.
	 */
	private volatile Thread convertThrd = null;
	private volatile boolean bRun = false;
	final static int CONVERT_IMG_COMPLETE = 0;
	private UiHandler uiHandler = new UiHandler();
	/**
	 * Results waiting to be posted; guarded by its own monitor rather than imageLstLock.
	 */
	private ArrayList updateUiLst = new ArrayList();
	private long lastUpdateUiTime = 0;
	private static ConvertImageEngine engine = null;
	
	private ConvertImageEngine() {
		start();
	}

	public static synchronized ConvertImageEngine getInstance() {
		if (null == engine) {
			engine = new ConvertImageEngine();
		}
		return engine;
	}

	/**
	 * Creates a new worker only when none is marked running; requestImageConvert calls it on every
	 * request, so a stopped engine restarts on demand.
	 */
	public synchronized void start() {
		if (!this.bRun) {
			this.bRun = true;
			this.convertThrd = new Thread(new ConvertRunnable(this));
			this.convertThrd.start();
		}
	}

	public synchronized void stop() {
		if (bRun) {
			this.bRun = false;
			imageLstLock.lock();
			// Wakes a worker waiting on an empty queue so it can see bRun is false and leave its
			// loop.
			emptyCondition.signal();
			imageLstLock.unlock();
			this.convertThrd = null;
		}
	}

	/**
	 * Invalid requests and duplicates are rejected by isContainsInQueue before anything is queued.
	 */
	public void requestImageConvert(ImageRequest image) {
		if (image == null || isContainsInQueue(image)) {
			return;
		}
		start();
		imageLstLock.lock();

		// Once ten requests are waiting, a new one goes to index 9 rather than the end. Example:
		// with 15 queued, it becomes the tenth and the old entries 9 to 14 shift to 10 to 15.
		if (imageList.size() >= 10) {
			imageList.add(9, image);
		} else {
			imageList.add(image);
		}
		if (this.bRun) {
			emptyCondition.signal();
		}

		imageLstLock.unlock();
	}

	/**
	 * Negative ids are ignored; every queued request whose viewId matches is affected.
	 */
	public void cancelImage(int sequestViewID) {
		if (sequestViewID < 0)
			return;
		imageLstLock.lock();
		for (int i = 0; i < imageList.size();) {
			ImageRequest request = (ImageRequest) imageList.get(i);
			if(request == null) {
			 i++;
			 continue;
			}
			// After a removal, i stays the same because the next request has moved into slot i.
			if (request.viewId == sequestViewID) {
				if (i == 0) {
					// the head request stays queued; without a callback its result is dropped
					request.callback = null;
					i++;
				} else
					imageList.remove(i);
			} else
				i++;
		}
		imageLstLock.unlock();
	}

	/**
	 * Returns true both for a duplicate and for an invalid request (negative viewId, empty key, no
	 * callback, type -1, or missing path or data), so requestImageConvert drops either kind.
	 */
	private boolean isContainsInQueue(ImageRequest image) {
		if (image.viewId < 0
				|| image.key == null
				|| (image.key != null && image.key.equals(""))
				|| image.callback == null
				|| -1 == image.type
				|| (0 == image.type && (image.path == null || image.path.length() <= 0))
				|| (1 == image.type && (image.data == null || image.data.length <= 0)))
			return true;
		boolean bExist = false;
		imageLstLock.lock();
		for (int i = 0; i < imageList.size();) {
			ImageRequest request = (ImageRequest) imageList.get(i);
			if(request == null) {
				i++;
				continue;
			}
			// Paths match case-insensitively; byte arrays match only when they are the same array
			// object.
			if ((0 == image.type && 0 == request.type && request.path != null && image.path
					.equalsIgnoreCase(request.path))
					|| (1 == image.type && 1 == request.type && image.data == request.data)) {
				bExist = true;
				break;
			} else if ((request.callback == null || image.callback == null || request.callback.getTarget() != image.callback.getTarget()))
				i++;
			else {
				// For another request aimed at the same target, replacesOld decides whether the
				// older one is dropped so only the newest load for that target remains.
				if (image.callback.replacesOld())
					imageList.remove(i); // 删除旧的BitmapCallback
				else
					i++;
			}
		}
		imageLstLock.unlock();
		return bExist;
	}

	/**
	 * Worker loop: it waits while the queue is empty, takes the head, and decodes it outside the
	 * lock so new requests can be queued meanwhile.
	 */
	final void convert() {
		// A thread that stop() and start() have replaced leaves the loop.
		while (this.bRun && Thread.currentThread() == this.convertThrd) {
			imageLstLock.lock();
			try {
				Bitmap bitmap = null;
				// Before blocking, any batched results are posted at once so none are held back
				// while the queue is idle.
				if (imageList.size() <= 0) {
					updateUi(true,null);
					emptyCondition.await();
				}
				ImageRequest image = null;
				if (imageList.size() > 0) {
					image = (ImageRequest) imageList.get(0);
					imageList.remove(0);
				}
				// The lock is released before decoding, so requestImageConvert and cancelImage are
				// not blocked by a slow decode.
				imageLstLock.unlock();
				if (image != null) {
					if (0 == image.type) {
						  bitmap = BitmapDecoder.decode(image.path);
					} 
					if (1 == image.type) {
						bitmap = BitmapDecoder.decode(image.data);
					}
					if(bitmap != null) {
						if(null != image.callback) {
							ConvertResult cvtRes = new ConvertResult();
							cvtRes.callback = image.callback;
							cvtRes.bitmap = bitmap;
							cvtRes.viewId = image.viewId;
							cvtRes.key = image.key;
							updateUi(!this.bRun,cvtRes);
						}else {
							// A request whose callback was cleared by cancelImage still gets
							// decoded; its bitmap is recycled instead of delivered.
							bitmap.recycle();
							updateUi(!this.bRun,null);
						}
					}else {
						updateUi(!this.bRun,null);
					}
				} else {
					updateUi(true,null);
				}
				// Each request's delay throttles the loop; with nothing taken it pauses 20 ms.
				if (image != null)
					Thread.sleep(image.delay);
				else 
					Thread.sleep(20);
			} catch (InterruptedException intte) {
				imageLstLock.unlock();
			}
		}
	}

	/**
	 * A thread that stop() and start() replaced can still be finishing its last image, so
	 * updateUiLst is locked. Results are flushed at most every 500 ms unless isSendRightNow is
	 * set. abs() makes a clock moving backwards still allow a flush.
	 */
	private void updateUi(boolean isSendRightNow, ConvertResult cvtRes) {
		synchronized (updateUiLst) {
			if(cvtRes != null)
				updateUiLst.add(cvtRes);
		
			if(updateUiLst.size() > 0) {    
	            // Posts a copy, because updateUiLst is cleared right after dispatch while the
	            // message still holds its list.
	            ArrayList temp = new ArrayList();
	            if(isSendRightNow) {
	            	temp.addAll(updateUiLst);
	            }else {	            	  	
					long curTime = System.currentTimeMillis();
					if(Math.abs(curTime - lastUpdateUiTime) >= 500) {
						lastUpdateUiTime = curTime;
		                temp.addAll(updateUiLst);
					}
	            }
				if (temp.size() > 0) {
					Message message = new Message();
					message.what = CONVERT_IMG_COMPLETE;
					message.obj = temp;
					MessageDispatcher.getInstance().dispatch(message, uiHandler);
					updateUiLst.clear();
				}
			}
		}
	}
}
