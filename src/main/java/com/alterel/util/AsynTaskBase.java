package com.alterel.util;

import java.util.ArrayList;
import java.util.List;

/** 后台异步任务 */
public abstract class AsynTaskBase {
	static final boolean DEBUG = false;
	public static final String TAG = "AsynTaskBase";

	TaskRunner mRunner = null; // 数据处理线程
	private List<TaskItem> mItems = new ArrayList<TaskItem>(); // 数据集合

	// 等待/唤醒用的锁对象
	private Object mWaitLock = new Object();
	private final Object mStateLock = new Object(); // lock for the state and its flags
	private int mnState = 0; // 任务运行状态
	private boolean mUserStopped = false; // 用户主动停止
	private boolean mExitWhenEmpty = false; // 任务项为空是退出
	private static final int STATE_NO_INITED = 0;   // 无状态
	private static final int STATE_READY = 1;       // 准备状态
	private static final int STATE_RUNNING = 2;     // 运行中
	private static final int STATE_WAIT = 3;        // 等待
	private static final int STATE_DONE = 4;        // 完成运行
	private static final int STATE_EXIT_WHEN_EMPTY = 5; // 空是退出

	public AsynTaskBase() {
	}

	/**
	 * 添加 处理项
	 * @param item
	 */
	public void addItem(TaskItem item) {
		if (null != item) {
			// Starts the runner thread on the first item; later calls do nothing until the state
			// is reset to STATE_NO_INITED.
			fire(); // 未初始化时启动后台任务线程。
			synchronized (mItems){
			    mItems.add(item);
			}

			// Only wakes the runner when it is waiting or done; in other states no signal is sent.
			_notify(); // 等待中或已完成时唤醒！
		}
	}

	/** 停止 任务 */
	public void done() {
		setRunningState(STATE_DONE);
		_notify();
	}

	/** 等待所有数据处理完再退出 */
	public void doneWhenEmpty() {
		mExitWhenEmpty = true;
		_notify();
	}

	/** 启动后台任务。 */
	private void fire() {
		synchronized (mStateLock) {
			if (STATE_NO_INITED == getRunningState()) {
				mRunner = new TaskRunner(this);
				setRunningState(STATE_READY);
				mRunner.start();
			}
		}
	}

	/** 获取任务的运行状态 */
	private int getRunningState() {
		synchronized (mStateLock) {
			return mnState;
		}
	}

	final boolean isUserStopped() {
		synchronized (mStateLock) {
			return mUserStopped;
		}
	}

    private boolean isExitWhenEmpty() {
        synchronized (mStateLock) {
            return mExitWhenEmpty;
        }
    }

	final void setRunningState(int state) {
		synchronized (mStateLock) {
			mnState = state;
			if (STATE_DONE == mnState) {
			    mUserStopped = true;
			} else if (STATE_NO_INITED == state){ // 重置状态时恢复停止标记
			    mUserStopped = false;
			    mExitWhenEmpty = false;
			}
		}
	}

    /**
     * Returns false at once when stopped or set to exit when empty; blocks only from READY or
     * RUNNING while no item is queued, true after a wake, false if interrupted.
     */
    final boolean _wait() {
        synchronized (mWaitLock) {
            if (isUserStopped() || isExitWhenEmpty()) {
                return false;
            }

            int state = getRunningState();
            if (state == STATE_READY || state == STATE_RUNNING) {
                // Set to WAIT under mWaitLock, so _notify() sends the signal only once the wait has begun.
                setRunningState(STATE_WAIT);
                try {
                    boolean empty;
                    synchronized (mItems) {
                        empty = mItems.isEmpty();
                    }
                    if (empty) {
                        mWaitLock.wait();
                    }
                    setRunningState(STATE_RUNNING);
                    return true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

	/** 获取 正在等待的数据 */
    final TaskItem popupData() {
    	TaskItem item = null;
    	synchronized (mItems) {
	        // Oldest item first; null when empty.
	        if(0 < mItems.size()) {
	        	item = mItems.get(0);
	        	mItems.remove(0);
	        }
			return item;
		}
    }

	/** 等待中或已完成时，唤醒！ */
	private void _notify() {
		synchronized (mWaitLock) {
			int state = getRunningState();
			if (STATE_WAIT == state || STATE_DONE == state) {
				mWaitLock.notify();
			}
		}
	}

    /** 后台 数据处理 */
	public abstract void runTask(final TaskItem item);

	/** 任务 结构 */
	public static class TaskItem {
	    /** 要处理 对象数据 */
		public String value;
	}
}
