/*
 * Drives VoiceSetViewModel directly, without its screen, against the shared ApiServer, reading its
 * LiveData values while polling the main looper. It checks the voice list request for each teacher
 * type. It also checks that switching teachers reuses the list already loaded and sends no
 * request, and that saving sends the chosen timbre and speed with the teacher switched to.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.present

import android.os.Looper
import com.elbevio.ubiqask.modules.base.MainDataState
import com.evrirex.lib.cache.ShadowMMKV
import org.json.JSONObject
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.RuntimeEnvironment
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.config.AppConfig
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.launchTask.TaskDispatcher
import com.evrirex.common.tasks.InitMMkvTask
import standin.api.ApiServer
import java.time.Duration

/**
 * The voice settings of the voice settings screen (its view model, as the screen drives it; the
 * screen's loading ProgressBar needs a framework drawable Robolectric cannot inflate here), against
 * the API stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(application = BaseApplication::class, shadows = [ShadowMMKV::class], instrumentedPackages = ["com.tencent.mmkv"])
class VoiceSetViewModelTest {

    companion object {
        private lateinit var api: ApiServer

        @BeforeClass
        @JvmStatic
        fun pointAtStandIn() {
            // Obtained once per class from ApiServer.shared under AppConfig.SERVER_PROPERTY; the
            // view model's requests are then read back from it.
            api = ApiServer.shared(AppConfig.SERVER_PROPERTY)
        }
    }

    @Before
    fun setUp() {
        // Robolectric gives each test a fresh BaseApplication, so the flag, the context manager
        // and the dispatcher running InitMMkvTask are all set up again before a view model is
        // created.
        AppConfig.isPulish = false
        val app = RuntimeEnvironment.getApplication() as BaseApplication
        ContextManager.initContext(app)
        TaskDispatcher.init(app)
        TaskDispatcher.createInstance().addTask(InitMMkvTask()).start()
    }

    /**
     * Polls done for up to 15 seconds of wall-clock time, idling the main looper by 10 ms and
     * sleeping 10 ms each round so posted LiveData updates land between checks; on timeout it
     * throws AssertionError.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /**
     * The newest recorded request with that path, its body parsed as JSON; last throws
     * NoSuchElementException when none was made.
     */
    private fun last(path: String): JSONObject = JSONObject(api.received().last { it.path == path }.body)

    @Test
    fun bothTeachersVoicesLoadSwitchAndTheChoiceIsSaved() {
        val vm = VoiceSetViewModel()
        vm.getVoiceList(0)
        waitFor { vm.voiceInfoLivedata.value != null }
        assertEquals(0, last("/api/mathat/multimodal/voiceList").getInt("teacherType"))
        assertEquals(MainDataState.SUCCESS, vm.loadState.value)
        assertEquals("voice 1.1", vm.voiceInfoLivedata.value!!.voiceList!![0].name)

        // the other teacher's category comes from the list already loaded; its played flags are cleared
        val lists = api.count("/api/mathat/multimodal/voiceList")
        // The flag is set on the current list's first voice first, so the assertion below shows it
        // does not carry into the list switched to.
        vm.voiceInfoLivedata.value!!.voiceList!![0].isClick = true
        // Checked without waiting, so the switch must update the LiveData synchronously from data
        // already held.
        vm.switchVoiceList(2)
        assertEquals(listOf("timbre-2-1", "timbre-2-2"), vm.voiceInfoLivedata.value!!.voiceList!!.map { it.timbre })
        assertFalse(vm.voiceInfoLivedata.value!!.voiceList!!.any { it.isClick })
        assertEquals(lists, api.count("/api/mathat/multimodal/voiceList"))

        // modifyVoice takes only the timbre and speed; the teacherType 2 checked below comes from
        // the earlier switch.
        vm.modifyVoice("timbre-2-2", 2)
        // setResultLivedata becoming 1 marks the save as answered.
        waitFor { vm.setResultLivedata.value == 1 }
        val saved = last("/api/mathat/user/editConfig")
        assertEquals("timbre-2-2", saved.getString("timbre"))
        assertEquals(2, saved.getInt("speed_option"))
        assertEquals(2, saved.getInt("teacherType"))
    }

    @Test
    fun oneTeachersVoicesComeAsASingleCategory() {
        val vm = VoiceSetViewModel()
        vm.getVoiceList(1)
        waitFor { vm.voiceInfoLivedata.value != null }
        assertEquals(1, last("/api/mathat/multimodal/voiceList").getInt("teacherType"))
        // Teacher type 1 yields speed options 1 and 2 and example text beginning with teacher 1.
        assertEquals(listOf(1, 2), vm.voiceInfoLivedata.value!!.speedList!!.map { it.speedOption })
        assertEquals("teacher 1", vm.voiceInfoLivedata.value!!.exampleText!![0])
    }
}
