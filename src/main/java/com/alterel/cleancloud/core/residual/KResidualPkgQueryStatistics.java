package com.alterel.cleancloud.core.residual;

import com.alterel.cleancloud.KCleanCloudGlue;
import com.alterel.cleancloud.core.commondata.KQueryStatusStatistics;

public class KResidualPkgQueryStatistics extends KQueryStatusStatistics {

    private KCleanCloudGlue mCleanCloudGlue = null;
   
    
    public KResidualPkgQueryStatistics(KCleanCloudGlue glue, int m_mytype) {
        
        //可以查询hot tab的删除、安装残留
        mCleanCloudGlue = glue;
        // Only with the abroad server are hot tab types remapped, 3 to 4 and 1 to 2. Any other
        // type is stored as given.
        if (mCleanCloudGlue != null && mCleanCloudGlue.isUseAbroadServer()) {
        	if(m_mytype == 3) { //hot tab删除残留查询自定义为 4
        		this.m_mytype = 4;
        	} else if(m_mytype == 1) { //hot tab安装残留查询自定义为 2
        		this.m_mytype = 2;
        	} else {
        		this.m_mytype = m_mytype;
        	}
        } else {
        	this.m_mytype = m_mytype;
        } 

    }

    public void reportStatisticsToServer() {
        if (mCleanCloudGlue != null) {
            super.reportStatisticsToServer(mCleanCloudGlue);
        }
    }
}
