/*
 * Pulls paths one at a time from a bound source and measures each with PathOperFunc into a
 * three-slot array. For each path it adds the results to a timing report and posts a
 * CSIT_UPDATE_SIZE message. The finally block ends and sends the report and posts
 * CSIT_CALC_SIZE_FINISH, even on an early return or an exception. bindCalcSizePathSrc must be
 * called before scan, or no path is measured.
 */
package com.alterel.scanengin;

import android.text.TextUtils;

import com.alterel.functionactivity.report.cm_task_time;
import com.alterel.util.PathOperFunc;
import com.alterel.util.PathOperFunc.CalcSizeCallback;

public class CalcSizeInfoTask extends IScanTask.BaseStub
{
	public final static int CSIT_CALC_SIZE_FINISH  = 2;
	public final static int CSIT_UPDATE_SIZE = 1;
	
	public final static int CSIT_CFG_MASK_CALC_FILE_SIZE_FIRST = 0x1;
	public static class SizeUpdateInfo {
		public String mPathName;
		public long[] mFileCompute;
		public SizeUpdateInfo(String path, long[] fileCompute) {
			mPathName = path;
			mFileCompute = fileCompute;
		}
	}
	
	public interface ICalcSizePathSrc {
		String getNextPath();
	}
	
	private ICalcSizePathSrc mData = null;
	/**
	 * All bits are set by default, so file-size measuring is chosen unless setScanConfigMask
	 * clears bit 0x1.
	 */
	private int mScanCfgMask = 0xffffffff;
	public void setScanConfigMask(int mask) { mScanCfgMask = mask; }
	public int getScanConfigMask() { return mScanCfgMask; }
	public void bindCalcSizePathSrc(ICalcSizePathSrc data) { mData = data; }
	
	private cm_task_time mTimeRpt = new cm_task_time();
	
	public void setCaller(byte user) { mTimeRpt.user(user); }
	
	public void setFirstScanFlag() { mTimeRpt.first(true); }


	@Override
	public boolean scan(IScanTaskController stopable) {
		try {
			mTimeRpt.start(10, stopable);
			if (mData == null) {
				// With no source the loop is skipped, but the finally block still reports and
				// posts the finish message.
				return true;
			}
			long[] fileCompute = null;
			do
			{
				String path = mData.getNextPath();
				// A null path ends the run; an empty one is skipped and the next path is fetched.
				if (null == path)
					break;
				if (stopable != null && stopable.checkStop())
					break;
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				// A fresh array for each path means each SizeUpdateInfo keeps its own values after
				// the next path is measured.
				fileCompute = new long[]{0,0,0};
                final CalcSizeCallback cancel = new CalcSizeCallback(stopable, 60000L, 32);
                cancel.start();
				boolean bComputeFileSize = (mScanCfgMask & CSIT_CFG_MASK_CALC_FILE_SIZE_FIRST) != 0;
				if (bComputeFileSize) {
					PathOperFunc.computeFileSize(path, fileCompute, cancel);
				} else {
					PathOperFunc.computeRealSize(path, fileCompute, cancel);
				}
                if (cancel.isTimeOut()){
				}
				// 记录发现第一批的时间点
				mTimeRpt.foundFirst();
				// Slots 0, 1 and 2 go to addSize, addFonum and addFinum; the last two are narrowed
				// to int.
				mTimeRpt.addSize(fileCompute[0]);
				mTimeRpt.addFonum((int)fileCompute[1]);
				mTimeRpt.addFinum((int)fileCompute[2]);
				if (mCB != null)
				mCB.callbackMessage(CSIT_UPDATE_SIZE, 0, 0, new SizeUpdateInfo(path, fileCompute));
			} while (true);
		} finally {
			mTimeRpt.end();
			mTimeRpt.report();
			if (mCB != null)
			    mCB.callbackMessage(CSIT_CALC_SIZE_FINISH, 0, 0, null);
		}
		return true;
	}

	@Override
	public String getTaskDesc() {
		return "CalcSizeInfoTask";
	}
}
