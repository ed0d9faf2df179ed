/*
 * scan gets the controller so that it can poll for stops, and getTaskDesc names the task. BaseStub
 * only stores the bound callback in mCB for subclasses.
 */
package com.alterel.scanengin;

/**
 * One unit of scan work. The engine binds a callback, then runs scan() on its own thread.
 */
public interface IScanTask {
    boolean scan(IScanTaskController ctrl);

    String getTaskDesc();

    void bindCallbackObj(IScanTaskCallback cb);

    abstract class BaseStub implements IScanTask {
        protected IScanTaskCallback mCB = null;

        @Override
        public void bindCallbackObj(IScanTaskCallback cb) {
            mCB = cb;
        }
    }
}
