package com.solnovio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solnovio.AppTestSupport;
import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.commonproject.base.net.HttpRequestEntity;
import com.solnovio.model.entity.AccountEntity;
import com.solnovio.model.entity.Score;
import com.solnovio.model.entity.ScoreEntity;
import com.solnovio.model.entity.albumdetail.AlbumDetailEntity;
import com.solnovio.model.task.ScoreTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The model layer's rules, through the real models against the stand-in server. */
public class ModelLayerTest extends AppTestSupport {

    static class Answer implements IBaseCallback {
        Object success, fail;

        @Override
        public void onSuccess(int statusCode, Object result) {
            success = result;
        }

        @Override
        public void onFail(int statusCode, Object result) {
            fail = result;
        }

        Object await() {
            waitFor(() -> success != null || fail != null);
            return success;
        }
    }

    private static HashMap<String, String> params(String... keyValues) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < keyValues.length; i += 2)
            map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    @Test
    public void aListPagesOnItsNextUntilThereIsNone() {
        Set<String> ids = new HashSet<String>();
        List<String> all = new ArrayList<String>();
        int page = 1;
        while (page != 0) {
            Answer answer = new Answer();
            new ScoreModel(answer).getDataFromServerByType(0, params("sort", "1", "p", "" + page));
            ScoreEntity entity = (ScoreEntity) answer.await();
            assertEquals(1, entity.status);
            for (Score score : entity.data.list) {
                ids.add(score.id);
                all.add(score.id);
            }
            assertTrue(entity.data.next == 0 || entity.data.next == page + 1);
            page = entity.data.next;
            assertTrue("pages without end", all.size() < 500);
        }
        assertTrue(all.size() > 6);
        assertEquals("a page repeated rows", ids.size(), all.size());
    }

    @Test
    public void aDetailIsTheOneAskedFor() {
        Answer first = new Answer();
        new AlbumDetailModel(first).getDataFromServerByType(0, params("id", "1"));
        Answer second = new Answer();
        new AlbumDetailModel(second).getDataFromServerByType(0, params("id", "2"));
        AlbumDetailEntity one = (AlbumDetailEntity) first.await();
        AlbumDetailEntity two = (AlbumDetailEntity) second.await();
        assertEquals(1, one.getStatus());
        assertFalse(one.getData().getAlbum().getName().equals(two.getData().getAlbum().getName()));
    }

    @Test
    public void aRefusalArrivesWithTheServersMessage() {
        Answer answer = new Answer();
        new LoginModel(answer).getDataFromServerByType(1, params("account", "demo", "password", "wrong"));
        AccountEntity info = (AccountEntity) answer.await();
        assertEquals(0, info.status);
        assertFalse(info.tipInfo.isEmpty());
    }

    @Test
    public void anHttpErrorReachesOnFail() {
        Answer answer = new Answer();
        new ScoreModel(answer) {
            @Override
            protected ScoreTask createTask(int type, HashMap<String, String> params) {
                ScoreTask task = new ScoreTask() {
                    @Override
                    protected HttpRequestEntity buildRequestEntity() {
                        return new HttpRequestEntity(true, "api/no/such/path");
                    }
                };
                task.buildRequestParam(params);
                return task;
            }
        }.getDataFromServerByType(0, null);
        assertNull(answer.await());
        assertEquals("网络错误", answer.fail);
    }
}
