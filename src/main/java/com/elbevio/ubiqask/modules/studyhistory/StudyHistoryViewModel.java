/*
 * Loads the study history list page by page from the ask HTTP service and exposes the rows and a
 * load state through LiveData for a screen to observe. requestCompositionsData fetches the page
 * held in pageNum and publishes it to one list. requestMoreCompositionsData fetches the following
 * page, publishes only that page's rows to a second list, and advances pageNum. Both methods
 * report progress through one ChatHistoryStateEnum value, which moves from a loading state to
 * success, empty, complete or error. reset returns paging to page 1 and clears both lists, and it
 * must run before a first-page reload once extra pages have been loaded.
 */
package com.elbevio.ubiqask.modules.studyhistory;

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

public class StudyHistoryViewModel extends ViewModel {

    private static final String TAG = "StudyHistoryViewModel";
    private AskHttpManager mChatHttpManager = new AskHttpManager(ContextManager.getContext());

    /**
     * Holds the rows of page 1 only; later pages never go here.
     */
    private MutableLiveData<List<AskSimpleConvInfo>> mListData;
    /**
     * Holds only the rows of the most recent extra page, not the accumulated list, so the observer
     * must append each value itself.
     */
    private MutableLiveData<List<AskSimpleConvInfo>> mMoreListData;

    /**
     * A single state is shared by the first-page and more-page requests, so whichever callback
     * finishes last decides the value observers see.
     */
    private MutableLiveData<ChatHistoryStateEnum> mStateEnum;
    private final int pageSize = 20;
    /**
     * Number of the last page loaded so far. It stays 1 after the first page and rises by one
     * after each non-empty extra page, e.g. one load more takes it from 1 to 2.
     */
    private int pageNum = 1;//页码

    /**
     * Created on first call; both request methods call this first, so mStateEnum exists before any
     * callback writes to it directly.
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
    public MutableLiveData<List<AskSimpleConvInfo>> getCompositionsList() {
        if (mListData == null) {
            mListData = new MutableLiveData<>();
        }
        return mListData;
    }

    /**
     * Created on first call. The more-page callback writes mMoreListData directly, so this getter
     * must have been called before a response arrives.
     */
    public MutableLiveData<List<AskSimpleConvInfo>> getMoreCompositionsList() {
        if (mMoreListData == null) {
            mMoreListData = new MutableLiveData<>();
        }
        return mMoreListData;
    }

    /**
     * Reset pageNum and values
     */
    public void reset() {
        // Going back to page 1 is what lets requestCompositionsData apply its result, since it
        // only does so while pageNum is 1.
        pageNum = 1;
        // Null is delivered to observers of both lists, so they must accept a null list.
        getMoreCompositionsList().setValue(null);
        getCompositionsList().setValue(null);
    }

    /**
     * 学习历史第一页请求
     */
    public void requestCompositionsData() {
        //学习历史第一页loading
        getLoadState().setValue(ChatHistoryStateEnum.LOADING);
        // LiveData.setValue must run on the main thread, so these callbacks need to be delivered
        // there.
        mChatHttpManager.requestConversationList(pageNum, pageSize, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A null or unsuccessful response is reported as an error.
                if (responseEntity == null || !responseEntity.isStatus()) {
                    getLoadState().setValue(ChatHistoryStateEnum.ERROR);
                    return;
                }
                Loger.d(TAG, "requestChatList onPmSuccess" + responseEntity.getJsonObject());
                StudyHistoryEntity entity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), StudyHistoryEntity.class);
                List<AskSimpleConvInfo> list = entity.getList();
                //第一页数据
                if (pageNum == 1) {
                    // An empty or missing list on page 1 gives EMPTY and leaves mListData
                    // unchanged.
                    if (list == null || list.isEmpty()) {
                        //学习历史第一页空状态
                        getLoadState().setValue(ChatHistoryStateEnum.EMPTY);
                        return;
                    }

                    //学习历史第一页成功,设置数据
                    getLoadState().setValue(ChatHistoryStateEnum.SUCCESS);
                    mListData.setValue(list);
                }
            }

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
        // Asks for the page after the last one loaded, e.g. pageNum 1 requests page 2. pageNum
        // changes only on a non-empty success, so a failed request retries the same page.
        mChatHttpManager.requestConversationList(pageNum + 1, pageSize, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity == null || !responseEntity.isStatus()) {
                    getLoadState().setValue(ChatHistoryStateEnum.MORE_ERROR);
                    return;
                }
                Loger.d(TAG, "requestChatList onPmSuccess" + responseEntity.getJsonObject());
                StudyHistoryEntity entity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), StudyHistoryEntity.class);
                List<AskSimpleConvInfo> list = entity.getList();
                // An empty page ends paging without advancing pageNum, so calling this again asks
                // for the same page.
                if (list == null || list.size() <= 0) {
                    //学习历史更多完成
                    getLoadState().setValue(ChatHistoryStateEnum.MORE_COMPLETE);
                    return;
                }
                //学习历史更多成功
                getLoadState().setValue(ChatHistoryStateEnum.MORE_SUCCESS);
                // Compares rows covered up to the page just fetched with the server total, e.g.
                // page 3 gives 60 >= 55, so this page is treated as the last; its rows are still posted.
                //更新数据
                mMoreListData.setValue(list);
                if (((pageNum + 1) * pageSize) >= entity.totalNum) { //如果是最后一页了，告诉ui,我这次请求的是最后一页了
                    // pageNum still rises below, so a later call would ask for the page beyond
                    // this last one.
                    mStateEnum.setValue(ChatHistoryStateEnum.MORE_COMPLETE);
                }
                //页码加1,表示请求的是第几页数据
                pageNum++;
            }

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
