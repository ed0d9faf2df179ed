package com.alterel.scanengin;

import com.ijinshan.junk.model.RubbishFile;

/**
 * Holds the old and the new node when updating children nodes.
 */
public class RubbishFileScanTask$UpdateChildrenData {
    public RubbishFile oldObj = null;
    public RubbishFile newObj = null;
    
    /**
     * Neither argument is checked. Both fields are public and can be reassigned.
     */
    public RubbishFileScanTask$UpdateChildrenData(RubbishFile oldobj, RubbishFile newobj) {
        oldObj = oldobj;
        newObj= newobj;
    }
}
