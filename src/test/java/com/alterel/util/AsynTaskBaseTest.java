package com.alterel.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Checks that items handed to an AsynTaskBase reach runTask one by one in the order they were
 * added. The anonymous subclass records each value. doneWhenEmpty is called after the last
 * addItem. The test then waits up to five seconds for mRunner before it compares the recorded
 * list.
 */
public class AsynTaskBaseTest {

    @Test
    public void runsQueuedItemsInOrder() throws Exception {
        final List<String> done = new ArrayList<String>();
        AsynTaskBase task = new AsynTaskBase() {
            @Override
            public void runTask(TaskItem item) {
                done.add(item.value);
            }
        };
        for (String value : new String[] {"1", "2", "3"}) {
            AsynTaskBase.TaskItem item = new AsynTaskBase.TaskItem();
            item.value = value;
            task.addItem(item);
        }
        task.doneWhenEmpty();
        // The timed join keeps a stuck runner from hanging the suite; if it times out, the list
        // comparison below fails.
        task.mRunner.join(5000);

        assertEquals(Arrays.asList("1", "2", "3"), done);
    }
}
