/*
 * Same popUpGrade call as QuestionnaireTask but at priority 200, so it is polled first when both
 * are queued.
 */
package com.evrirex.common.manager;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.VersionEntity;

public class UpGradeTask extends PriorityTask {
	private VersionEntity versionEntity;
	private boolean isShowUpdate;

	public UpGradeTask(boolean isShowUpdate, VersionEntity versionEntity) {
		super(PopupPriority.POPUP_PRIORITY_2);
		this.versionEntity = versionEntity;
		this.isShowUpdate = isShowUpdate;
	}

	@Override
	public void run() {
		AppBll.getInstance().popUpGrade(isShowUpdate, versionEntity, new AbstractBusinessDataCallBack() {
			@Override
			public void onDataSucess(Object... objData) {
				// A false first value skips executeNextTask, so later popups wait until something
				// else calls it.
				if ((Boolean) objData[0]) {
					PopupMgr.getInstance().executeNextTask();
				}
			}
		});
	}

	@Override
	public void onPostRun() {

	}
}
