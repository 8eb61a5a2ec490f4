package com.solnovio.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solnovio.AppTestSupport;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.AdSplashModel;
import com.solnovio.model.entity.AdSplashEntity;
import com.solnovio.model.task.AlbumTask;

import java.util.HashMap;

import org.junit.Test;

/** The network core as the models drive it: Volley, the request handler and the model's callbacks. */
public class NetworkCoreTest extends AppTestSupport {

    /** Records the one answer a model delivers. */
    static class Answer implements IBaseCallback {
        Object success, fail;
        int calls;

        @Override
        public void onSuccess(int statusCode, Object result) {
            success = result;
            calls++;
        }

        @Override
        public void onFail(int statusCode, Object result) {
            fail = result;
            calls++;
        }

        boolean done() {
            return calls > 0;
        }
    }

    @Test
    public void splashAdArrivesThroughTheModel() {
        Answer answer = new Answer();
        new AdSplashModel(answer).getDataFromServerByType(0, new HashMap<String, Object>());
        waitFor(answer::done);
        AdSplashEntity entity = (AdSplashEntity) answer.success;
        assertEquals(1, entity.status);
        assertNotNull(entity.data);
    }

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
        assertFalse(entity.getGETUrl().contains("%2526"));
    }

    @Test
    public void aReplyThatIsNotJsonFailsAndFreesTheHandler() {
        Answer answer = new Answer();
        BaseModel model = new BaseModel(answer) {
            @Override
            protected BaseTaskBody createTask(int type, HashMap<String, String> params) {
                AlbumTask task = new AlbumTask() {
                    @Override
                    protected HttpRequestEntity buildRequestEntity() {
                        return new HttpRequestEntity(true, "api/public/about");
                    }
                };
                task.buildRequestParam(params);
                return task;
            }
        };
        model.getDataFromServerByType(0, null);
        waitFor(answer::done);
        assertEquals("网络错误", answer.fail);
        assertFalse(model.hasResult());
        // the handler is free again: a second request is sent, not queued forever
        model.getDataFromServerByType(0, null);
        waitFor(() -> answer.calls == 2);
    }

    @Test
    public void aRequestWhileBusyIsQueuedAndSentAfter() {
        Answer answer = new Answer();
        AdSplashModel model = new AdSplashModel(answer);
        HashMap<String, String> first = new HashMap<String, String>();
        first.put("n", "1");
        HashMap<String, String> second = new HashMap<String, String>();
        second.put("n", "2");
        model.getDataFromServerByType(0, first);
        model.getDataFromServerByType(0, second);
        model.getDataFromServerByType(0, second);
        waitFor(() -> answer.calls == 2);
        assertTrue(model.hasResult());
    }
}
