/*
 * Loads the user's ask task list page by page from the ask HTTP service and exposes it through
 * LiveData, along with a state value for the screen. requestCompositionsData fetches page 1,
 * publishes it to one list and advances pageNum to 2. requestMoreCompositionsData fetches page
 * pageNum, publishes just that page's rows to a second list, and advances pageNum again. A page
 * shorter than pageSize, or an empty one, marks the end with MORE_COMPLETE. The first-page
 * response is applied only while pageNum is 1, and no method here sets pageNum back.
 */
package com.elbevio.ubiqask.modules.studytask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager;
import com.elbevio.ubiqask.modules.chathistory.ChatHistoryStateEnum;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import java.util.List;

public class StudyTaskViewModel extends ViewModel {

    private static final String TAG = "StudyTaskViewModel";
    private AskHttpManager mChatHttpManager = new AskHttpManager(ContextManager.getContext());

    /**
     * Holds the rows of page 1 only.
     */
    private MutableLiveData<List<AskTaskInfo>> mListData;
    /**
     * Holds only the rows of the latest extra page; observers must append them themselves.
     */
    private MutableLiveData<List<AskTaskInfo>> mMoreListData;

    /**
     * One state serves both request kinds, so the last callback to finish sets the value.
     */
    private MutableLiveData<ChatHistoryStateEnum> mStateEnum;
    private final int pageSize = 20;
    /**
     * Number of the next page to request: 1 before the first load, 2 after it, then one more after
     * each non-empty extra page.
     */
    private int pageNum = 1;//页码

    /**
     * Created on first call; both requests call this before issuing, so callbacks can write
     * mStateEnum directly.
     */
    public MutableLiveData<ChatHistoryStateEnum> getLoadState() {
        if (mStateEnum == null) {
            mStateEnum = new MutableLiveData<>();
        }
        return mStateEnum;
    }

    /**
     * Created on first call. The first-page callback writes mListData directly, so this getter
     * must have been called before a response arrives.
     */
    public MutableLiveData<List<AskTaskInfo>> getCompositionsList() {
        if (mListData == null) {
            mListData = new MutableLiveData<>();
        }
        return mListData;
    }

    /**
     * Created on first call. The more-page callback writes mMoreListData directly, so this getter
     * must have been called before a response arrives.
     */
    public MutableLiveData<List<AskTaskInfo>> getMoreCompositionsList() {
        if (mMoreListData == null) {
            mMoreListData = new MutableLiveData<>();
        }
        return mMoreListData;
    }

    /**
     * 学习历史第一页请求
     */
    public void requestCompositionsData() {
        //学习历史第一页loading
        getLoadState().setValue(ChatHistoryStateEnum.LOADING);
        // LiveData.setValue must run on the main thread, so these callbacks need to be delivered
        // there.
        mChatHttpManager.requestMessageList(pageNum, pageSize, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A null or unsuccessful response gives ERROR and keeps pageNum at 1, so the call
                // can be repeated.
                if (responseEntity == null || !responseEntity.isStatus()) {
                    getLoadState().setValue(ChatHistoryStateEnum.ERROR);
                    return;
                }
                Loger.d(TAG, "requestChatList onPmSuccess" + responseEntity.getJsonObject());
                AskTaskListEntity entity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), AskTaskListEntity.class);
                List<AskTaskInfo> list = entity.getList();
                //第一页数据
                if (pageNum == 1) {
                    // An empty page 1 gives EMPTY and leaves pageNum at 1.
                    if (list == null || list.size() <= 0) {
                        //学习历史第一页空状态
                        getLoadState().setValue(ChatHistoryStateEnum.EMPTY);
                        return;
                    }

                    //学习历史第一页成功,设置数据
                    getLoadState().setValue(ChatHistoryStateEnum.SUCCESS);
                    mListData.setValue(list);
                    //页码加1,表示请求的是第几页数据
                    pageNum++;
                }
            }

            // Network failure and server error both end in ERROR without touching pageNum.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                //学习历史第一页异常
                getLoadState().setValue(ChatHistoryStateEnum.ERROR);
                Loger.d(TAG, "requestChatList onPmFailure");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                //学习历史第一页错误
                getLoadState().setValue(ChatHistoryStateEnum.ERROR);
                Loger.d(TAG, "requestChatList onPmError");
            }
        });
    }

    /**
     * 学习历史更多请求
     */
    public void requestMoreCompositionsData() {
        //学习历史更多loading
        getLoadState().setValue(ChatHistoryStateEnum.MORE_LOADING);
        // Requests page pageNum, e.g. pageNum 2 asks for page 2.
        mChatHttpManager.requestMessageList(pageNum, pageSize, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A null or unsuccessful response is reported as an error.
                if (responseEntity == null || !responseEntity.isStatus()) {
                    getLoadState().setValue(ChatHistoryStateEnum.MORE_ERROR);
                    return;
                }
                Loger.d(TAG, "requestChatList onPmSuccess" + responseEntity.getJsonObject());
                AskTaskListEntity entity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), AskTaskListEntity.class);
                List<AskTaskInfo> list = entity.getList();
                // An empty page ends paging without advancing pageNum, so repeating the call asks
                // for the same page.
                if (list == null || list.size() <= 0) {
                    //学习历史更多完成
                    getLoadState().setValue(ChatHistoryStateEnum.MORE_COMPLETE);
                    return;
                }
                //学习历史更多成功
                getLoadState().setValue(ChatHistoryStateEnum.MORE_SUCCESS);
                // The page's rows are posted; when this holds, MORE_COMPLETE then replaces
                // MORE_SUCCESS.
                //更新数据
                mMoreListData.setValue(list);
                // A short page is taken as the last, e.g. 13 rows is below 20 and ends paging.
                // Exactly 20 rows does not, so one more request is needed, and its empty result
                // ends paging above.
                if (list.size() < pageSize) { //如果是最后一页了，告诉ui,我这次请求的是最后一页了
                    mStateEnum.setValue(ChatHistoryStateEnum.MORE_COMPLETE);
                }
                //页码加1,表示请求的是第几页数据
                pageNum++;
            }

            // Failure and error both give MORE_ERROR and leave pageNum alone, so a retry asks for
            // the same page.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                //学习历史更多异常
                getLoadState().setValue(ChatHistoryStateEnum.MORE_ERROR);
                Loger.d(TAG, "requestChatList onPmFailure");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                //学习历史更多错误
                getLoadState().setValue(ChatHistoryStateEnum.MORE_ERROR);
                Loger.d(TAG, "requestChatList onPmError");
            }
        });
    }

}
