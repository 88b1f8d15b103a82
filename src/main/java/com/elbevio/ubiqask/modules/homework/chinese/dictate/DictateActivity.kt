/*
 * Plays a dictation list one audio clip at a time, with a progress bar and play/pause, previous,
 * next and restart controls. The view model holds the word list, the 1-based currentIndex and
 * totalCount, and the activity moves currentIndex while driving one lazily created MediaPlayer.
 * Each word is loaded with prepareAsync and starts in onPrepared. On completion a delayed nextTask
 * moves to the next word, or shows the finish panel after the last one. The play/pause, previous,
 * next and restart controls each cancel a pending nextTask first, and a task that fires while the
 * page is not resumed waits until onResume.
 */
package com.elbevio.ubiqask.modules.homework.chinese.dictate

import android.animation.Animator
import android.animation.ValueAnimator
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.MediaController
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.base.setOnUndoubleClickListener
import com.elbevio.ubiqask.modules.homework.domain.EventHomeworkTaskComplete
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityHomeworkDictateBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DictateActivity : BaseMainActivity(), MediaController.MediaPlayerControl {
    private lateinit var binding: ActivityHomeworkDictateBinding
    private val viewmodel: HomeworkDictateViewModel by viewModels()
    /**
     * Set true once a word's source has been set and preparation requested, and set false again by
     * Restart. While it is false, getDuration and getCurrentPosition report 0 and resumeMedia
     * loads the current word instead of resuming.
     */
    private var hasInitOnce = false
    private var mediaController: MediaController? = null
    private var progressAnimation: ValueAnimator? = null
    /**
     * True only from onPrepared until the next stopMedia or startMedia reset, so resumeMedia never
     * calls player.start() while a clip is still preparing.
     */
    private var isPrepared = false
    /**
     * Set when nextTask fires below the RESUMED state, so that onResume reposts the task instead
     * of the page advancing in the background.
     */
    private var advanceOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityHomeworkDictateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root by the system bar insets, so content drawn edge-to-edge stays clear of the
        // status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        initParams()
        initView()
        initObserver()
        initData()
        EventBus.getDefault().register(this)
    }

    private fun initData() {
        viewmodel.init(intent)
    }

    private fun initObserver() {
        viewmodel.dataLiveData.observe(this) {
            it?.let {
                // Progress is refreshed only when currentIndex lies in 1..totalCount. For example,
                // index 0 with 5 words is skipped.
                if (viewmodel.currentIndex >= 1 && viewmodel.currentIndex <= viewmodel.totalCount) {
                    updateProgress()
                }
            }
        }
    }


    private fun initView() {
        binding.stbTitle.setCenterTitle("字词听写")
        binding.stbTitle.setLeftClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        updateProgress()
        initMediaController()
        binding.ivPlayPause.setOnClickListener {
            // Cancelling nextTask keeps a finished word's pending auto-advance from overriding the
            // user's tap.
            pageHandler.removeCallbacks(nextTask)
            if (this.isPlaying) pause() else start()
        }
        binding.ivPrevious.setOnUndoubleClickListener {
            pageHandler.removeCallbacks(nextTask)
            startPrevious()
        }
        binding.ivNext.setOnUndoubleClickListener {
            pageHandler.removeCallbacks(nextTask)
            startNext()
        }
        binding.btnRestart.setOnUndoubleClickListener {
            pageHandler.removeCallbacks(nextTask)
            // Restart rewinds to word 1 and hides the finish panel but does not start playback.
            // Because hasInitOnce is now false, the next play tap goes through startCurrent.
            viewmodel.currentIndex = 1
            updateProgress()
            binding.clButtonPanel.visibility = View.GONE
            binding.clFooterPanel.visibility = View.VISIBLE
            hasInitOnce = false
            refreshPlayPauseUI()
        }
        binding.btnSubmit.setOnUndoubleClickListener {
            viewmodel.submit(this)
        }
        binding.progressBar.setProgress(0, false)
        preCacheCurrent(viewmodel.currentIndex)
    }

    private fun updateProgress() {
        // Pads both numbers to two digits, so index 3 of 12 shows "03" and "/12". Values of 100 or
        // more print all their digits.
        val cur = String.format("%02d", viewmodel.currentIndex)
        val total = String.format("/%02d", viewmodel.totalCount)
        binding.progressBar.setProgress(0, false)
        binding.tvProgress.text = cur
        binding.tvTotal.text = total
        // Previous is disabled on word 1 and next is disabled on the last word.
        binding.ivPrevious.isEnabled = viewmodel.currentIndex > 1
        binding.ivNext.isEnabled = viewmodel.currentIndex < viewmodel.totalCount
    }

    private fun initParams() {

    }


    // ========================================================================
    // MediaController
    // ========================================================================

    private fun initMediaController() {
        // An empty hide() means this controller never removes itself once it has been shown.
        mediaController = object : MediaController(this) {
            override fun hide() {}
        }
        mediaController?.setMediaPlayer(this)
        mediaController?.setAnchorView(binding.root)
    }

    override fun canPause(): Boolean = true
    override fun canSeekBackward(): Boolean = false
    override fun canSeekForward(): Boolean = false

    override fun start() {
        Loger.d(TAG, "start")
        resumeMedia()
    }

    override fun pause() {
        Loger.d(TAG, "pause")
        pauseMedia()
    }

    override fun getDuration(): Int {
        // Reports the player's duration plus 1000 ms only while a loaded word is playing, so a
        // 2000 ms clip reports 3000. It reports 0 otherwise.
        return if (hasInitOnce && player.isPlaying) player.duration + 1000 else 0
    }

    override fun getCurrentPosition(): Int {
        return if (hasInitOnce && player.isPlaying) player.currentPosition else 0
    }

    override fun seekTo(pos: Int) {}
    /**
     * Delegates straight to the player. The play button and togglePlayPause branch on this value.
     */
    override fun isPlaying(): Boolean = player.isPlaying
    override fun getBufferPercentage(): Int = 0
    override fun getAudioSessionId(): Int = player.audioSessionId

    private fun togglePlayPause() {
        if (this.isPlaying) pause() else start()
    }

    private fun refreshPlayPauseUI() {
        if (player.isPlaying) {
            binding.ivPlayPause.setImageResource(R.drawable.icon_ubiq_media_pause)
        } else {
            binding.ivPlayPause.setImageResource(R.drawable.icon_ubiq_media_play)
        }
    }

    // ========================================================================
    // Start/Next/Previous... navigation
    // ========================================================================

    private val nextTask = Runnable {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            advanceOnResume = true
            return@Runnable
        }
        // At the last word, completion shows the Restart/Submit panel instead of moving on.
        if (viewmodel.currentIndex == viewmodel.totalCount) showCompleteUI()
        else startNext()
    }

    private fun showCompleteUI() {
        binding.clButtonPanel.visibility = View.VISIBLE
        binding.clFooterPanel.visibility = View.INVISIBLE
    }

    private fun startPrevious() {
        // stopMedia runs before the bounds check, so at word 1 the audio stops without the index
        // moving.
        stopMedia()
        if (viewmodel.currentIndex > 1) {
            viewmodel.currentIndex--
            updateProgress()
            startMedia(viewmodel.currentIndex)
        }
    }

    private fun startNext() {
        stopMedia()
        // At the last word this only stops the audio, because the index cannot pass totalCount.
        if (viewmodel.currentIndex < viewmodel.totalCount) {
            viewmodel.currentIndex++
            startCurrent()
        }
    }

    private fun preCacheCurrent(currentIndex: Int) {
        Loger.d(TAG, "preCacheCurrent index=$currentIndex")
        val audioList = viewmodel.audioList ?: return
        // The index is 1-based. A missing list or an index outside 1..size returns early.
        if (currentIndex < 1 || currentIndex > audioList.size) {
            return
        }
        val word = audioList[currentIndex - 1]
    }

    private fun startCurrent() {
        updateProgress()
        startMedia(viewmodel.currentIndex)
    }

    /**
     * Playback does not begin here. Preparation is asynchronous, and onPrepared starts the clip.
     */
    private fun startMedia(currentIndex: Int) {
        Loger.d(TAG, "startMedia index=$currentIndex")
        val audioList = viewmodel.audioList ?: return
        if (currentIndex < 1 || currentIndex > audioList.size) {
            return
        }
        val word = audioList[currentIndex - 1]
        try {
            if (player.isPlaying) {
                player.stop()
                refreshPlayPauseUI()
            }
            // reset() returns the player to the Idle state that setDataSource needs. isPrepared is
            // cleared so that resumeMedia cannot start the player mid-preparation.
            player.reset()
            isPrepared = false
            player.setDataSource(word.voice)
            player.prepareAsync()
            // Set after prepareAsync is requested, not after preparation finishes. If
            // setDataSource throws, the exception is printed and this flag keeps its previous
            // value.
            hasInitOnce = true
            refreshPlayPauseUI()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun stopMedia() {
        // Cancelling fires onAnimationCancel, which clears progressAnimation, so the next word
        // gets a fresh animation.
        progressAnimation?.cancel()
        isPrepared = false
        try {
            if (player.isPlaying) {
                player.stop()
                refreshPlayPauseUI()
            }
            player.reset()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun pauseMedia() {
        // The animation is paused even if the player is not playing. The player and the icon
        // change only when audio is actually running.
        progressAnimation?.pause()
        if (player.isPlaying) {
            player.pause()
            refreshPlayPauseUI()
        }
    }

    private fun resumeMedia() {
        // hasInitOnce is false before the first word and after Restart, and isPrepared is false
        // until onPrepared runs, so a play tap then loads the current word instead of calling
        // start() on a player with no source or one still preparing. The else branch also reloads
        // the current word from the beginning once a word has finished playing.
        if (!player.isPlaying && hasInitOnce && isPrepared) {
            Loger.d(TAG, "resumeMedia")
            // A running animation is resumed so the bar continues from its current point.
            // Otherwise a new 0-100 run starts over the clip's full duration.
            if (progressAnimation?.isRunning == true) {
                progressAnimation?.resume()
            } else {
                startProgressAnimation()
            }
            player.start()
            refreshPlayPauseUI()
        } else {
            Loger.d(TAG, "resumeMedia2 startCurrent")
            startCurrent()
        }
    }

    private fun startProgressAnimation() {
        val duration = player.duration
        // An unknown or zero duration leaves the bar without an animation.
        if (duration <= 0) return
        // Maps the clip's whole duration onto 0..100, so a 4000 ms clip puts the bar at about 50
        // after 2000 ms.
        progressAnimation = ValueAnimator.ofInt(0, 100)
        progressAnimation!!.setDuration(duration.toLong())
        progressAnimation!!.addUpdateListener { animation: ValueAnimator ->
            binding.progressBar.setProgress(
                animation.animatedValue as Int, false
            )
        }
        progressAnimation!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Clearing the field on end or cancel makes resumeMedia start a new animation
                // instead of resuming a finished one.
                progressAnimation = null
            }

            override fun onAnimationCancel(animation: Animator) {
                progressAnimation = null
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        progressAnimation!!.start()
    }

    companion object {
        val TAG = "DictateActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player after the activity is destroyed. The released player cannot be
        // reused.
        releaseMediaPlayer()
        mediaController = null
        EventBus.getDefault().unregister(this)
    }

    private fun releaseMediaPlayer() {
        progressAnimation?.cancel()
        try {
            if (player.isPlaying) {
                player.stop()
                refreshPlayPauseUI()
            }
            player.release()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The first access creates the player and attaches its listeners. All playback in the activity
     * goes through this single instance.
     */
    private val player: MediaPlayer by lazy {
        MediaPlayer().apply {
            setOnPreparedListener { mp ->
                Loger.d(TAG, "MediaPlayer onPrepared")
                isPrepared = true
                // Playback starts as soon as preparation finishes, so callers of startMedia never
                // need a second start call.
                mp.start()
                updateProgress()
                refreshPlayPauseUI()
                binding.progressBar.setBackgroundColorInt(resources.getColor(R.color.transparent))
                binding.progressBar.setProgressColorInt(resources.getColor(R.color.ubiq_color_main))
                startProgressAnimation()
            }
            setOnCompletionListener { mp: MediaPlayer? ->
                Loger.d(TAG, "MediaPlayer onCompletion")
                preCacheCurrent(viewmodel.currentIndex + 1)
                // Waits 1000 ms before nextTask, leaving a gap between words. The bar is reset to
                // 0 at once.
                pageHandler.postDelayed(nextTask, 1000)
                binding.progressBar.setProgress(0, false)
                refreshPlayPauseUI()
            }
            setOnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
                Loger.d(TAG, "MediaPlayer onError")
                Log.e(TAG, "MediaPlayer error: what=$what, extra=$extra")
                // Returning false makes MediaPlayer also invoke the completion listener, so an
                // error still schedules nextTask and the list moves on.
                false
            }
        }
    }


    // ========================================================================
    // 生命周期
    // ========================================================================


    override fun onPause() {
        super.onPause()
        // Pausing here stops audio whenever the page leaves the foreground. A nextTask already
        // posted still runs and defers itself through advanceOnResume.
        pause()
    }

    override fun onResume() {
        super.onResume()
        if (advanceOnResume) {
            advanceOnResume = false
            // Reposts the deferred advance with the same 1000 ms delay used after completion.
            pageHandler.postDelayed(nextTask, 1000)
        }
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {
    }


    /**
     * Delivered on the main thread. Any non-null EventHomeworkTaskComplete closes the page,
     * whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: EventHomeworkTaskComplete?) {
        if (event == null) return
        finish()
    }
}
