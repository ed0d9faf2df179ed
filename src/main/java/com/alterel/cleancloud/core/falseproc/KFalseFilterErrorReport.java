/*
 * Holds the outcome of one false-signature data update in public fields that callers fill in, then
 * sends them as a query string to the cm_cleancloud_falseproc table through the glue from
 * KCleanCloudFactroy. report(boolean) builds the string at call time and either sends it at once
 * or posts a ReportTask that sends that same string later, so field changes after the call never
 * reach a delayed report.
 */
package com.alterel.cleancloud.core.falseproc;

import android.text.TextUtils;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.KSimpleGlobalTask;
import com.alterel.cleancloud.core.KCleanCloudFactroy;

public class KFalseFilterErrorReport {
	public static final class Source {
		public static final byte SOURCE_PULL = 1;// 拉取
		public static final byte SOURCE_PUSH = 2; // 推送
		public static final byte SOURCE_OTHER = 3; // 其它途径
	}

	public static final int ERROR_CODE = 1; 
	private static final long MILLISECONDS_PER_HOUR = (1000 * 60 * 60);
	
	public byte source;
	public int last_data_version;
	public int data_version;
	// 4: open writable database failed, 5: database write failed, 6: end transaction failed
	public short error_code;
	public int sign_total_count;
	public String push_version;
	public short sign_count;
	public byte mytype;
	public int proc_time;
	
	private static final String REPORT_TABLE_NAME = "cm_cleancloud_falseproc";
	
	private static class ReportTask implements Runnable {
		
		private String mReportString;
		private KFalseFilterErrorReport mReport;
		
		public ReportTask(KFalseFilterErrorReport report,final String reportString) {
			mReportString = reportString;
			mReport = report;
		}
		@Override
		public void run() {
			mReport.report( REPORT_TABLE_NAME, mReportString );
		}
	}
	/**
	 * Joins key=value pairs with & without escaping, so a null push_version appears as the text
	 * null.
	 */
	private String getReportString() {
		StringBuilder buf = new StringBuilder();
		buf.append("mytype=").append(mytype)
		   .append("&proc_time=").append(proc_time)
		   .append("&source=").append(source)
		   .append("&error_code=").append(error_code)
		   .append("&sign_count=").append(sign_count)
		   .append("&push_version=").append(push_version)
		   .append("&sign_total_count=").append(sign_total_count)
		   .append("&data_version=").append(data_version)
		   .append("&last_data_version=").append(last_data_version);
		return buf.toString();
	}
	/**
	 * Returns true whenever table and data are non-empty, even when no glue is available and
	 * nothing is sent.
	 */
	final boolean report(final String table,final String data) {
		boolean isSucceed = false;
		if (!TextUtils.isEmpty(table) && !TextUtils.isEmpty(data)) {
			KCleanCloudGlue reporter = KCleanCloudFactroy.getCleanCloudGlue();
			if(null != reporter) {
				reporter.reportData(table,data);
			}
			isSucceed = true;
		}
		return isSucceed;
	}

	// when delayed, the report is sent at a random moment within one hour.
	public void report(boolean isDelay) {
		String reportString = getReportString();

		if( isDelay ) {
			// Math.random is in [0, 1), so the delay stays under one hour; a draw of 0.5 gives
			// 1800000 ms.
			long delayMS =(long)( MILLISECONDS_PER_HOUR * Math.random() );
			KSimpleGlobalTask.getInstance()
			.postDelayed(new ReportTask(this, reportString), delayMS);
		} else {
			report( REPORT_TABLE_NAME, reportString );
		}
	}
}
