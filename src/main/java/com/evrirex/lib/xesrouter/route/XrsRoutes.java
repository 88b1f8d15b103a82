/*
 * Builds ARouter route metadata from a fixed path-to-class-name table, and registers loader
 * classes with ARouter's LogisticsCenter through reflection. register() passes four loader names,
 * ending with the nested Root and Providers. When ARouter asks Root for groups, each group maps to
 * the single Group class, which puts the whole table into the atlas. Providers also indexes
 * provider rows under each IProvider sub-interface they implement. routes() rebuilds the map on
 * every call and drops rows whose class cannot be loaded, so each loader sees only classes present
 * at runtime.
 */
package com.evrirex.lib.xesrouter.route;

import android.app.Activity;
import android.app.Service;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesrouter.path.CommonRoute;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The router's path-to-class table. Every screen, fragment or service opened by path is one row;
 * the kind of route (activity, fragment, provider, service) follows from the class. Classes not in
 * the build are left out. register() hands the table to ARouter before it starts, the way the
 * ARouter auto-register build plugin hands over the tables generated from @Route.
 */
public final class XrsRoutes {

    /** path, class name */
    private static final String[][] ROUTES = {
            {CommonRoute.XES_PATH_REPLACE_SERVICE, "com.evrirex.lib.xesrouter.path.XesPathReplaceService"},
            {CommonRoute.PRIVACY_ACTIVITY, "com.evrirex.parentsmeeting.modules.launch.activity.PrivacyActivity"},
            {"/gpthome/askmain/xrsmodule", "com.elbevio.ubiqask.modules.main.AskMainActivity"},
            {"/pad/gpthome/askmain/xrsmodule", "com.elbevio.ubiqask.modules.main.AskMainPadActivity"},
            {"/gpthome/askcamera/xrsmodule", "com.elbevio.ubiqask.modules.main.home.home.AskCameraActivity"},
            {"/gpthome/newerrorhistory/xrsmodule", "com.elbevio.ubiqask.modules.main.home.error.ErrorHistoryActivity"},
            {"/gpthome/newstudyhistory/xrsmodule", "com.elbevio.ubiqask.modules.main.home.mine.newstudyhistory.NewStudyHistoryActivity"},
            {"/gpthome/studyhistory/xrsmodule", "com.elbevio.ubiqask.modules.studyhistory.StudyHistoryActivity"},
            {"/gpthome/schoolaccountmain/xrsmodule", "com.elbevio.ubiqask.modules.main.home.schoolaccount.AccountMainInfoAndSchoolActivity"},
            {"/gpthome/container/xrsmodule", "com.elbevio.ubiqask.modules.main.home.schoolaccount.ContainerActivity"},
            {"/gpthome/learninganalysis/xrsmodule", "com.elbevio.ubiqask.modules.main.home.schoolaccount.LearningAnalysisActivity"},
            {"/gpthome/learninganalysisdetail/xrsmodule", "com.elbevio.ubiqask.modules.main.home.schoolaccount.LearningAnalysisDetailActivity"},
            {"/gpthome/learnreportexport/xrsmodule", "com.elbevio.ubiqask.modules.main.home.schoolaccount.ReportExportActivity"},
            {"/gpthome/homeworklist/xrsmodule", "com.elbevio.ubiqask.modules.main.home.homework.HomeWorkActivity"},
            {"/gpthome/homeworkdetail/xrsmodule", "com.elbevio.ubiqask.modules.main.home.homework.HomeWorkDetailActivity"},
            {"/gpthome/messagedetail/xrsmodule", "com.elbevio.ubiqask.modules.main.home.message.MessageDetailActivity"},
            {"/gpthome/messagelist/xrsmodule", "com.elbevio.ubiqask.modules.main.home.message.MessageListActivity"},
            {"/gpthome/functionintroduce/xrsmodule", "com.elbevio.ubiqask.modules.main.home.introduce.FunctionIntroduceActivity"},
            {"/gpthome/speciallist/xrsmodule", "com.elbevio.ubiqask.modules.main.home.study.special.SpecialFeatureListActivity"},
            {"/gpthome/traininglist/xrsmodule", "com.elbevio.ubiqask.modules.main.home.training.TrainingListActivity"},
            {"/gpthome/teacherexit/xrsmodule", "com.elbevio.ubiqask.modules.main.home.teacherexit.TeacherExitActivity"},
            {"/gpthome/personalized/xrsmodule", "com.elbevio.ubiqask.modules.main.home.personalizedexplanation.PersonalizedExplanationActivity"},
            {"/gpthome/personalizeddialog/xrsmodule", "com.elbevio.ubiqask.modules.main.home.personalizedexplanation.PersonalizedExplanationDialogFragment"},
            {"/live/modeswitch/xesmodule", "com.elbevio.ubiqask.modules.main.home.mode.ModeSwitchActivity"},
            {"/live/setting/xesmodule", "com.elbevio.ubiqask.modules.main.home.setting.AskSettingActivity"},
            {"/livehome/changename/xrsmodule", "com.elbevio.ubiqask.modules.main.home.personal.ChangeNameActivity"},
            {"/live/setting/accountsecurity", "com.elbevio.ubiqask.modules.main.home.setting.AccountSecurityActivity"},
            {"/gpthome/askgrade/xesmodule", "com.elbevio.ubiqask.modules.grade.AskGradeDialogFragment"},
            {"/setting/newfeedback/xrsmodule", "com.elbevio.ubiqask.modules.settings.feedback.NewFeedbackAppActivity"},
            {"/pad/gpthome/settingnewfeedback/xrsmodule", "com.elbevio.ubiqask.modules.settings.NewPadFeedBackDialogFragment"},
            {"/setting/about/xesmodule", "com.elbevio.ubiqask.modules.about.AboutActivity"},
            {"/teenmode/setting/xrsmodule", "com.elbevio.ubiqask.modules.teenmode.TeenModeActivity"},
            {"/teenmode/password/xrsmodule", "com.elbevio.ubiqask.modules.teenmode.TeenModePasswordActivity"},
            {"/teenmode/findpwd/xrsmodule", "com.elbevio.ubiqask.modules.teenmode.TeenModeFindPwdActivity"},
            {"/gpthome/studentclaw/mainpage", "com.elbevio.studentclaw.main.StudentClawMainPageActivity"},
            {"/studentclaw/profile/setup", "com.elbevio.studentclaw.profile.view.ProfileSetupActivity"},
            {"/gptcall/h5topic/xrsmodule", "com.elbevio.aitutor.modules.call.h5topic.TopicH5Activity"},
            {"/login/Login", "com.evrirex.parentsmeeting.module.metalogin.activity.LoginActivity"},
            {"/login/LoginSplash", "com.evrirex.parentsmeeting.module.metalogin.activity.LoginSplashActivity"},
            {"/login/bindAccount", "com.evrirex.parentsmeeting.module.metalogin.activity.BindAccountActivity"},
            {"/fusionlogin/verifyIdentity", "com.evrirex.parentsmeeting.module.metalogin.activity.VerifyIdentityActivity"},
            {"/gpthome/homeworkresult/xrsmodule", "com.elbevio.ubiqask.modules.homework.common.HomeworkResultActivity"},
            {"/gpthome/homework/compositiondetail/xrsmodule", "com.elbevio.ubiqask.modules.homework.chinese.details.composition.HomeworkCompositionDetailActivity"},
            {"/gpthome/homework/commondetail/xrsmodule", "com.elbevio.ubiqask.modules.homework.chinese.details.common.HomeworkCommonDetailActivity"},
            {"/gpthome/homework/imageselect/xrsmodule", "com.elbevio.ubiqask.modules.homework.imageselect.HomeworkImageSelectActivity"},
            {"/gpthome/homework/dictate/xrsmodule", "com.elbevio.ubiqask.modules.homework.chinese.dictate.DictateActivity"},
            {"/gpthome/homework/reciter/xrsmodule", "com.elbevio.ubiqask.modules.homework.chinese.recite.HomeworkReciteActivity"},
            {"/gpthome/papererasemain/xrsmodule", "com.elbevio.ubiqask.modules.errorcollect.PaperEraseMainActivity"},
            {"/gpthome/knowledgedetail/xrsmodule", "com.elbevio.ubiqask.modules.exerciseprecision.details.KnowledgeDetailActivity"},
            {"/gpthome/trainingknowledge/xrsmodule", "com.elbevio.ubiqask.modules.exerciseprecision.knowledgelearn.TrainingKnowledgeActivity"},
            {"/gpthome/trainingtask/xrsmodule", "com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.TrainingTaskActivity"},
            {"/gpthome/trainingguide/xrsmodule", "com.elbevio.ubiqask.modules.exerciseprecision.guide.ExerciseKnowledgeGuideActivity"},
            {"/gpthome/trainingonesummary/xrsmodule", "com.elbevio.ubiqask.modules.exerciseprecision.report.TrainingReportActivity"},
            {"/gpthome/exercise/xrsmodule", "com.elbevio.ubiqask.modules.exerciseprecision.maintab.ExerciseActivity"},
            {"/gpthome/trainingconfig/xrsmodule", "com.elbevio.ubiqask.modules.exerciseprecision.config.TrainingConfigActivity"},
            {"/gpthome/classroom/xrsmodule", "com.elbevio.ubiqask.modules.newtopic.main.ClassroomActivity"},
            {"/gpthome/topicsavenode/xrsmodule", "com.elbevio.ubiqask.modules.newtopic.main.NodeSaveTopicActivity"},
            {"/gpthome/training/xrsmodule", "com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingActivity"},
            {"/gpthome/videotopic/xrsmodule", "com.elbevio.ubiqask.modules.topic.ui.xiaolai.VideoTopicActivity"},
            {"/pad/gpthome/videotopic/xrsmodule", "com.elbevio.ubiqask.modules.topic.ui.xiaolaipad.LandVideoTopicActivity"},
            {"/gpthome/topicshare/xrsmodule", "com.elbevio.ubiqask.modules.topic.ShareTopic2Activity"},
            {"/gpthome/photoquestiondetail/xrsmodule", "com.elbevio.ubiqask.modules.newtopic.prepare.PhotoQuestionDetailActivity"},
            {"/gpthome/padphotoquestiondetail/xrsmodule", "com.elbevio.ubiqask.modules.newtopic.prepare.PadPhotoQuestionDetailActivity"},
            {"/gpthome/photoMultiQuestions/xrsmodule", "com.elbevio.ubiqask.modules.newtopic.prepare.PhotoMultiQuestionsDetailActivity"},
            {"/gpthome/pad/photoMultiQuestions/xrsmodule", "com.elbevio.ubiqask.modules.newtopic.prepare.PadPhotoMultiQuestionsDetailActivity"},
            {"/gpthome/papercrop/xrsmodule", "com.elbevio.ubiqask.modules.errorcollect.PaperCropActivity"},
            {"/gpthome/papersort/xrsmodule", "com.elbevio.ubiqask.modules.errorcollect.PaperSortActivity"},
            {"/gpthome/paperprintpreview/xrsmodule", "com.elbevio.ubiqask.modules.errorcollect.PaperPrintPreviewActivity"},
            {"/gpthome/questionMark/xrsmodule", "com.elbevio.ubiqask.modules.errorcollect.QuestionMarkActivity"},
            {"/gpthome/questionMarkSuccess/xrsmodule", "com.elbevio.ubiqask.modules.errorcollect.QuestionMarkSuccessActivity"},
            {"/basechat/cameraandcrop/xrsmodule", "com.elbevio.ubiqask.modules.camera.CameraAndCropActivity"},
            {"/basechat/cameraMulti/xrsmodule", "com.elbevio.ubiqask.modules.camera.CameraMultiActivity"},
            {"/basechat/avatarcameraedit/xrsmodule", "com.elbevio.ubiqask.modules.camera.avatar.AiAskAvatarCameraEditActivity"},
            {"/gpthome/homework/takepictures/xrsmodule", "com.elbevio.ubiqask.modules.homework.camera.HomeworkCameraActivity"},
            {"/basechat/gallery/xrsmodule", "com.evrirex.parentsmeeting.module.videobrower.activity.ImageDetailActivity"},
            {"/gpthome/voiceset/xrsmodule", "com.elbevio.ubiqask.modules.newtopic.prepare.VoiceSetActivity"},
            {"/gpthome/similarquestion/xrsmodule", "com.elbevio.ubiqask.modules.newtopic.main.similarqs.SimQsActivity"},
            {"/gpthome/trainingmap/xrsmodule", "com.elbevio.ubiqask.modules.exerciseprecision.overviewindex.SubjectTrainingSummaryActivity"},
            {"/module/Browser", "com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity"},
            {"/module/OtherProcessBrowser", "com.evrirex.parentsmeeting.module.videobrower.activity.OtherProcessBrowserActivity"},
    };

    /** ARouter's own tables (interceptor and autowired services), then the app's. */
    private static final String[] TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            Root.class.getName(),
            Providers.class.getName(),
    };

    /**
     * Holds only static members and is never instantiated.
     */
    private XrsRoutes() {
    }

    /**
     * Must run before ARouter.init.
     */
    static void register() {
        // getDeclaredMethod finds the method whatever its access, and setAccessible allows the
        // call even when it is not public.
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : TABLES) {
                // The method is static, so the receiver is null. Tables are registered in TABLES
                // order, so ARouter's own tables go in before the app's.
                register.invoke(null, table);
            }
        } catch (Exception e) {
            // A failure, such as a missing method or an exception thrown inside register, is
            // logged and swallowed. Tables after the failing one are not registered, and startup
            // carries on without them.
            Loger.e("XrsRoutes", "register route tables failed", e);
        }
    }

    /**
     * The routes of the table whose class is in the build, by path.
     */
    static Map<String, RouteMeta> routes() {
        // LinkedHashMap keeps table order. A duplicate path replaces the earlier row's value but
        // keeps its original position.
        Map<String, RouteMeta> routes = new LinkedHashMap<>();
        for (String[] row : ROUTES) {
            Class<?> destination;
            try {
                // Class.forName(String) also initializes the class, so the first call runs each
                // route class's static initializers.
                destination = Class.forName(row[1]);
            } catch (ClassNotFoundException e) {
                // A row whose class is not in the build is dropped silently. Only
                // ClassNotFoundException is caught here; linkage errors propagate.
                continue;
            }
            String path = row[0];
            // Group is the first path segment. Example: in "/gpthome/askmain/xrsmodule" the second
            // slash is at index 8, giving substring(1, 8) = "gpthome". A path with no second slash
            // uses everything after the leading character.
            String group = path.substring(1, path.indexOf('/', 1) > 0 ? path.indexOf('/', 1) : path.length());
            // The values -1 and Integer.MIN_VALUE fill the priority and extra arguments of
            // build(type, destination, path, group, priority, extra).
            routes.put(path, RouteMeta.build(typeOf(destination), destination, path, group, -1, Integer.MIN_VALUE));
        }
        return routes;
    }

    /**
     * Checks run in order (activity, fragment, provider, service), so a class matching several
     * kinds gets the first. A class matching none is UNKNOWN.
     */
    private static RouteType typeOf(Class<?> destination) {
        if (Activity.class.isAssignableFrom(destination)) {
            return RouteType.ACTIVITY;
        }
        // Both androidx and platform fragment subclasses count as FRAGMENT.
        if (androidx.fragment.app.Fragment.class.isAssignableFrom(destination) || android.app.Fragment.class.isAssignableFrom(destination)) {
            return RouteType.FRAGMENT;
        }
        if (IProvider.class.isAssignableFrom(destination)) {
            return RouteType.PROVIDER;
        }
        // Reached only after the IProvider check, so a Service that also implements IProvider is
        // typed PROVIDER.
        if (Service.class.isAssignableFrom(destination)) {
            return RouteType.SERVICE;
        }
        return RouteType.UNKNOWN;
    }

    /** Every group of the table; the first lookup in any group loads the whole table. */
    public static class Root implements IRouteRoot {
        @Override
        public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
            // Every row's group maps to the same Group class, so repeated groups just overwrite
            // one entry with the same value.
            for (RouteMeta meta : routes().values()) {
                // routes() still calls the static method despite the parameter of the same name,
                // because Java keeps method and variable names apart.
                routes.put(meta.getGroup(), Group.class);
            }
        }
    }

    public static class Group implements IRouteGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> atlas) {
            // The atlas receives every path of the table, not only the requested group's, and
            // entries with the same path are replaced.
            atlas.putAll(routes());
        }
    }

    /** Providers are also found by the interfaces they serve, e.g. ARouter's PathReplaceService. */
    public static class Providers implements IProviderGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> providers) {
            for (RouteMeta meta : routes().values()) {
                // Only provider rows are indexed; activities, fragments, services and unknown
                // types are skipped.
                if (meta.getType() != RouteType.PROVIDER) {
                    continue;
                }
                // getInterfaces returns only the interfaces named directly on this class, not
                // those of superclasses or the superinterfaces of those interfaces.
                for (Class<?> service : meta.getDestination().getInterfaces()) {
                    // Only sub-interfaces of IProvider qualify, and IProvider itself is skipped
                    // because every provider has it.
                    if (IProvider.class.isAssignableFrom(service) && service != IProvider.class) {
                        // The key is the interface's binary name. A second provider of the same
                        // interface overwrites the first, so the later row in ROUTES wins.
                        providers.put(service.getName(), meta);
                    }
                }
            }
        }
    }
}
