/*
 * Builds an AlbumTask's parameters from a map and checks that the values are URL-encoded exactly
 * once, that an app_info entry is added, and that copying them into the request entity keeps that
 * single encoding in the GET URL.
 */
package com.solnovio.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnovio.AppTestSupport;
import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.task.AlbumTask;

import java.util.HashMap;

import org.junit.Test;

/** The network core as the models drive it: a task's parameters as the request carries them. */
public class NetworkCoreTest extends AppTestSupport {

    @Test
    public void paramsAreMergedAndEncodedOnce() {
        AlbumTask task = new AlbumTask();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keyword", "a b&c");
        params.put("vid", "mine");
        task.buildRequestParam(params);
        assertEquals("a+b%26c", task.getURLParams().get("keyword"));
        assertEquals("mine", task.getURLParams().get("vid"));
        assertEquals("android", task.getURLParams().get("app_info"));
        HttpRequestEntity entity = ((BaseTaskBody) task).buildRequestEntity();
        for (String key : task.getURLParams().keySet())
            entity.putParam(key, task.getURLParams().get(key));
        assertTrue(entity.getGETUrl().contains("keyword=a+b%26c"));
        // "%2526" is what "%26" becomes when encoded again, since '%' encodes as "%25". Its
        // absence shows the entity did not re-encode the stored values.
        assertFalse(entity.getGETUrl().contains("%2526"));
    }
}
