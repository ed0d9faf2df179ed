package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.commondata.KQueryStatusStatistics;

public class KResidualPkgQueryStatistics extends KQueryStatusStatistics {

    private KCleanCloudGlue mCleanCloudGlue = null;
   
    
    public KResidualPkgQueryStatistics(KCleanCloudGlue glue, int myType) {
        
        //可以查询hot tab的删除、安装残留
        mCleanCloudGlue = glue;
        // Only with the abroad server are hot tab types remapped, 3 to 4 and 1 to 2. Any other
        // type is stored as given.
        if (mCleanCloudGlue != null && mCleanCloudGlue.isUseAbroadServer()) {
        	if(myType == 3) { //hot tab删除残留查询自定义为 4
        		this.mMyType = 4;
        	} else if(myType == 1) { //hot tab安装残留查询自定义为 2
        		this.mMyType = 2;
        	} else {
        		this.mMyType = myType;
        	}
        } else {
        	this.mMyType = myType;
        } 

    }

    public void reportStatisticsToServer() {
        if (mCleanCloudGlue != null) {
            super.reportStatisticsToServer(mCleanCloudGlue);
        }
    }
}
