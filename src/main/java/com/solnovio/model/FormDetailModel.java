/*
 * Chooses between two tasks for BaseModel by type number: TASK_TYPE_ITEM_LIST builds a
 * FormDetailItemListTask and TASK_TYPE_SUB_FORM builds a FormDetailSubformTask. Both are filled
 * from the same post params.
 */
package com.solnovio.model;

import com.solnovio.commonproject.base.IBaseCallback;
import com.solnovio.model.task.FormDetailItemListTask;
import com.solnovio.model.task.FormDetailSubformTask;
import com.solnovio.ui.base.BaseModel;
import com.solnovio.ui.base.BaseTaskBody;

import java.util.HashMap;

public class FormDetailModel extends BaseModel {

    /**
     * Pass 0 or 1 as typeTask, because these are the only values createTask turns into a task.
     */
    public static final int TASK_TYPE_ITEM_LIST = 0;
    public static final int TASK_TYPE_SUB_FORM= 1;

    public FormDetailModel(IBaseCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    protected BaseTaskBody createTask(int typeTask, HashMap<String, String> postParams) {
        BaseTaskBody task = null;
        // Each case builds its parameters before break, so a returned task is always ready. For
        // example, typeTask 1 gives a FormDetailSubformTask.
        switch (typeTask) {
            case TASK_TYPE_ITEM_LIST:
                task = new FormDetailItemListTask();
                task.buildRequestParam(postParams);
                break;
            case TASK_TYPE_SUB_FORM:
                task = new FormDetailSubformTask();
                task.buildRequestParam(postParams);
                break;
        }
        // Any typeTask other than 0 or 1 matches no case and returns null.
        return task;
    }
}
