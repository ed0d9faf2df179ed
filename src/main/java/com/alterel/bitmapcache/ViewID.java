/*
 * Produces integer ids for views that load images; deprecated helpers pack a view kind into the
 * high 16 bits around one shared counter.
 */
package com.alterel.bitmapcache;

public class ViewID {
	
	//ViewID
	private static int viewSequenceId = 0;
	
	@Deprecated
	public final static int ViewID_MarketPicks = 1;
	@Deprecated
	public final static int ViewID_SecurityNews = 2;
	@Deprecated
	public final static int ViewID_ResultPage = 3;
	
	@Deprecated
	public static int getSequestView (int nViewID) {
		// Example: view 3 with counter 5 gives 0x00030005 (196613); only the counter's low 16 bits
		// are kept.
		int ret = nViewID << 16 & 0xffff0000 | viewSequenceId & 0x0000ffff;
		viewSequenceId ++;
		if(viewSequenceId < 0) viewSequenceId = 0;
		return ret;
	}
	
	private static int sPicks = -1;
	private static int sResultPage = -1;

	@Deprecated
	public static int getSequestForPicks() {
		// Computed once, then reused, so every picks view shares one id.
		if(-1 == sPicks) {
			sPicks = getSequestView(ViewID_MarketPicks);
		}
		return sPicks;
	}
	
	@Deprecated
	public static int getSequestForResultPage() {
		if(-1 == sResultPage) {
			sResultPage = getSequestView(ViewID_ResultPage);
		}
		return sResultPage;
	}
	
	@Deprecated
	public static void finishForResultPage() {
		// Cancels the result page's queued decodes and releases its cached holders.
		ConvertImageEngine.getInstance().cancelImage(ViewID.getSequestForResultPage());
		Cache.notifyObserverWillDeleted(ViewID.getSequestForResultPage());
	}
	/**
	 * Shares the counter with getSequestView and returns values from 1 up to Integer.MAX_VALUE -
	 * 1, restarting at 1 when MAX_VALUE is reached.
	 */
	public static int getSequestViewID(){
	    viewSequenceId++;
	    if(viewSequenceId >= Integer.MAX_VALUE){
	        viewSequenceId  = 1;
	    }
	    return viewSequenceId;
	}
}
