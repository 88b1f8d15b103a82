/*
 * Runs AppBll's popUpGrade as a queued popup at priority 300, so it comes after tasks at 200.
 */
package com.evrirex.common.manager;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.VersionEntity;

public class QuestionnaireTask extends PriorityTask {
	private VersionEntity versionEntity;
	private boolean isShowUpdate;
	public QuestionnaireTask(boolean isShowUpdate,VersionEntity versionEntity) {
		super(PopupPriority.POPUP_PRIORITY_3);
		this.versionEntity = versionEntity;
		this.isShowUpdate = isShowUpdate;
	}

	@Override
	public void run() {
		AppBll.getInstance().popUpGrade(isShowUpdate, versionEntity, new AbstractBusinessDataCallBack() {

			@Override
			public void onDataSucess(Object... objData) {
				// The callback must pass a Boolean first; only true advances the queue, and false
				// leaves the manager marked as showing.
				if((Boolean) objData[0]){
					PopupMgr.getInstance().executeNextTask();
				}
			}
		});
	}

	@Override
	public void onPostRun() {

	}
}
