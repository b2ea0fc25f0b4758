/*
 * Runs a CameraX camera session behind the shared camera-manager interface and falls back to
 * Camera1 when CameraX fails. setup stores the context and config, then runs initCamera on the
 * executor. initCamera obtains the process provider and picks a lens. bindUseCases then rebuilds
 * and binds the preview, analysis and capture use cases to lifecycleHandler, and initPreview
 * derives the frame metadata and camera settings from the bound camera. startPreview and
 * stopPreview only move lifecycleHandler between RESUMED and CREATED. Preview output reaches the
 * screen only if setupUiViews has created the PreviewView before binding, because bindUseCases
 * attaches its surface provider only when previewViewRef holds a view.
 */
package com.ixrerex.camerax

import android.content.Context
import android.graphics.ImageFormat
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.view.PreviewView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.ixrerex.analytics.Analytics
import com.ixrerex.analytics.MetaInfo
import com.ixrerex.analytics.MobileEvents
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.CameraManagerConfig
import com.ixrerex.commons.camera.CameraManagerInterface
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.ImageData
import com.ixrerex.commons.camera.Size
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.DeviceRotationManager
import com.ixrerex.core.plugins.Plugin
import com.ixrerex.sdk.enums.IxrerexCameraFacing
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import ixrerex.camerax.BindUseCasesBlock
import ixrerex.camerax.CameraHandleImpl
import ixrerex.camerax.CameraProviderImpl
import ixrerex.camerax.CameraProviderWrapper
import ixrerex.camerax.CameraUiHolder
import ixrerex.camerax.CameraUiImpl
import ixrerex.camerax.CameraXCallback
import ixrerex.camerax.CameraXLifecycleOwner
import ixrerex.camerax.FallbackCamera1Block
import ixrerex.camerax.FocusCallback
import ixrerex.camerax.FrameAnalyzer
import ixrerex.camerax.ImageCaptureCallback
import ixrerex.camerax.LifecycleHandlerImpl
import ixrerex.camerax.PreviewInitBlock
import ixrerex.camerax.SessionCaptureCallbackAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Every collaborator is a constructor parameter with a default, so replacements can be passed in.
 * The default executor is single-threaded and is handed to initCamera runs, setTorch, the frame
 * analyzer and takePicture.
 */
class CameraXManager(
    private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private val cameraProvider: CameraProviderWrapper = CameraProviderImpl(),
    private var lifecycleHandler: CameraXLifecycleOwner = LifecycleHandlerImpl(mainScope),
    private val cameraUi: CameraUiHolder = CameraUiImpl(),
    private var executor: Executor = Executors.newSingleThreadExecutor(),
) : CameraManagerInterface, Plugin {

    override val cameraSettings: CameraSettings = CameraSettings()
    override val frameMetadata: Frame.Metadata = Frame.Metadata()
    /**
     * Starts as 0x0 and is filled in place by updateCameraSettings from the analysis resolution,
     * so it stays empty until use cases are bound and the preview view has a nonzero size.
     */
    override val previewSize: Size = Size(0, 0)
    override val version: String = "4.13.0 (1)"

    /**
     * Held by initCamera, initPreview, setFlash, startPreview and the flash and exposure getters,
     * so reads of camera do not interleave with a rebind done under the same lock.
     */
    private val cameraAccessLock = Any()

    /**
     * flag indicating enabling torch after starting
     */
    private var enableFlashOnStart = false

    private var imageAnalysis: ImageAnalysis? = null

    private var camera: CameraXCallback? = null

    private var imageCapture: ImageCapture? = null

    @JvmField
    var cameraCallback: WeakReference<CameraCallbackInterface>? = null

    private var context: WeakReference<Context>? = null

    private var preview: Preview? = null

    private var rotationManager: DeviceRotationManager? = null

    private var requestedSize: Size? = null

    /**
     * Only set as a side effect of the capture resolution filter, so it reads false until CameraX
     * has evaluated the capture sizes during binding.
     */
    override var hasHighResolutionSupport: Boolean = false
        private set

    /**
     * current focus state
     */
    override val focusing: Boolean = false

    /**
     * preview is currently paused or not
     */
    override var isPausePreview: Boolean = false

    override var isFrontFacing: Boolean = false
        private set

    /**
     * Registered on each newly bound camera in bindUseCases and removed before every rebind and in
     * destroy. Reaching OPEN releases cameraUi, and any state that carries an error is logged to
     * Analytics and switches to Camera1.
     */
    private val stateObserver = Observer<CameraState> { cameraState ->
        if (cameraState.type == CameraState.Type.OPEN) {
            cameraUi.release()
        }

        cameraState.error?.let {
            // The event payload joins the state type and the error with a pipe.
            val additionalData = "${cameraState.type}|$it"
            val metaInfo = MetaInfo()
            metaInfo.put("additionalData", additionalData)
            Analytics.add(MobileEvents.misc("cameraXError", metaInfo))

            fallbackToCamera1()
        }
    }

    @JvmField
    val imageAnalysisCaptureCallback: SessionCaptureCallbackAdapter? = SessionCaptureCallbackAdapter()

    /**
     * Returns false while no provider is set, for example before initProvider has supplied one or
     * after destroy, because the null count becomes 0.
     */
    override val hasMultipleCameras: Boolean
        get() = (cameraProvider.processCameraProvider?.availableCameraInfos?.size ?: 0) > 1

    override val isExposureAndWhiteBalanceLockSupported: Boolean
        get() = synchronized(cameraAccessLock) {
            camera?.isExposureLockSupported ?: false
        }

    override val isExposureAndWhiteBalanceLocked: Boolean
        get() = synchronized(cameraAccessLock) {
            camera?.isExposureLocked ?: false
        }

    override val isFlashOn: Boolean
        get() = synchronized(cameraAccessLock) {
            camera?.isFlashOn ?: false
        }

    override val isFlashSupported: Boolean
        get() = synchronized(cameraAccessLock) {
            // Reads false until a camera has been bound, which is why initCamera checks it only
            // after bindUseCases.
            camera?.camera?.cameraInfo?.hasFlashUnit() ?: false
        }

    /**
     * Does nothing until bindUseCases has created imageCapture; the result is delivered to
     * ImageCaptureCallback on the executor.
     */
    override fun captureImage() {
        imageCapture?.takePicture(executor, ImageCaptureCallback(this))
    }

    override fun changeCamera() {
        setCameraFacing(if (isFrontFacing) IxrerexCameraFacing.BACK else IxrerexCameraFacing.FRONT)
    }

    /**
     * Lifecycle changes are posted through lifecycleHandler.scope rather than applied in place, so
     * DESTROYED takes effect after the synchronous cleanup below.
     */
    override fun destroy() {
        lifecycleHandler.scope.launch { lifecycleHandler.lifecycleRegistry.currentState = Lifecycle.State.DESTROYED }
        unbindUseCases()

        rotationManager = null
        isPausePreview = false
        requestedSize = null

        context?.clear()
        context = null
        cameraUi.release()
        cameraUi.previewViewRef?.get()?.apply {
            setOnClickListener(null)
            setOnTouchListener(null)
        }
        cameraUi.previewViewRef?.clear()
        cameraUi.previewViewRef = null
        cameraUi.placeholderRef?.clear()
        cameraUi.placeholderRef = null

        // The observer is removed while the camera reference still exists; after camera is nulled
        // there is no path left to reach its LiveData.
        camera?.camera?.cameraInfo?.cameraState?.removeObserver(stateObserver)
        camera = null

        // The provider is nulled after unbinding, so later property reads and setCameraFacing see
        // no provider until setup runs again.
        cameraProvider.processCameraProvider?.unbindAll()
        cameraProvider.processCameraProvider = null
        cameraCallback = null
    }

    override fun fillImageData(imageData: ImageData) {
        imageData.cameraPosition = if (isFrontFacing) ImageData.CameraPosition.FRONT else ImageData.CameraPosition.BACK
        imageData.orientationMode = rotationManager?.screenOrientation
    }

    /**
     * Queued on the same executor as setup, so it never runs concurrently with another queued
     * initCamera.
     */
    override fun reinitCamera() {
        executor.execute {
            initCamera()
        }
    }

    /**
     * Does nothing while paused, before updateCameraSettings has recorded a nonzero surface, or
     * with no bound camera.
     */
    override fun requestFocus(x: Int, y: Int) {
        if (isPausePreview) return

        Log.d("CameraXManager", "Focus requested on $x $y!")
        if (cameraSettings.surface.isEmpty) return

        val camera = this.camera ?: return
        // Tap coordinates are normalized against the surface size. On a 1080x1920 surface, a tap
        // at (540, 960) becomes the centre point (0.5, 0.5).
        val point = SurfaceOrientedMeteringPointFactory(
            cameraSettings.surface.width.toFloat(),
            cameraSettings.surface.height.toFloat()
        ).createPoint(x.toFloat(), y.toFloat())

        try {
            // disableAutoCancel keeps the autofocus region in place until another focus action
            // replaces it.
            camera.camera?.cameraControl?.startFocusAndMetering(
                FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
                    .apply { disableAutoCancel() }
                    .build()
            )
        } catch (e: CameraInfoUnavailableException) {
            Log.w("DefaultCameraX", "Cannot access camera", e)
        }
    }

    override fun setCameraFacing(facing: IxrerexCameraFacing) {
        // When the provider is still null, the elvis default keeps a front request. initCamera
        // later checks hasCamera again and falls back to the back lens if needed.
        isFrontFacing =
            (facing == IxrerexCameraFacing.FRONT) && (cameraProvider.processCameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: true)
        val isAlreadyBound = preview?.let { cameraProvider.processCameraProvider?.isBound(it) } ?: false

        // Without a bound preview, an existing camera and a lifecycle at least STARTED, only the
        // flag changes, and the next initCamera picks it up.
        if (!isAlreadyBound || isPausePreview || camera == null ||
            !lifecycleHandler.lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) return

        try {
            cameraUi.onCameraSwitch()

            // The torch is switched off before rebinding so the new lens does not start with the
            // previous torch state.
            setFlash(false)

            val lensFacing = if (!isFrontFacing) CameraSelector.LENS_FACING_BACK else CameraSelector.LENS_FACING_FRONT

            // bindUseCases must come first, because initPreview reads the camera it assigns.
            bindUseCases(lensFacing)
            initPreview(lensFacing)
        } catch (e: Exception) {
            Log.printStackTrace(e)
        }
    }

    override fun setExposureAndWhiteBalanceLock(lock: Boolean) {
        camera?.setExposureLock(lock)
    }

    override fun setFlash(turnFlashOn: Boolean) {
        Log.i("CameraXManager", "Flash is turned on: $turnFlashOn")

        synchronized(cameraAccessLock) {
            camera?.setTorch(turnFlashOn, executor)
        }
    }

    override fun setup(context: Context, config: CameraManagerConfig, cameraCallback: CameraCallbackInterface) {
        Log.d("CameraXManager", "Setting up ${CameraXManager::class.simpleName}")
        this.context = WeakReference(context)
        rotationManager = config.rotationManager
        // A torch that is already on counts as a request, so calling setup again keeps it lit
        // after the rebind.
        enableFlashOnStart = isFlashOn || config.enableFlashOnStart
        requestedSize = config.requestedSize
        isFrontFacing =
            (config.requestedCameraFacing == IxrerexCameraFacing.FRONT) && (cameraProvider.processCameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: true)

        // CREATED keeps any bound use cases idle until startPreview moves the lifecycle to
        // RESUMED.
        lifecycleHandler.scope.launch { lifecycleHandler.lifecycleRegistry.currentState = Lifecycle.State.CREATED }

        cameraUi.focusCallback = FocusCallback(this)

        this.cameraCallback = WeakReference(cameraCallback)

        executor.execute { initCamera() }
    }

    override fun setupUiViews(context: Context, addView: (View) -> Unit) {
        // Existing views held by the weak references are reused, so repeated calls do not create
        // duplicate preview views while the old ones are alive.
        val previewView: PreviewView = cameraUi.previewViewRef?.get()
            ?: PreviewView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setOnClickListener(cameraUi)
                setOnTouchListener(cameraUi)
                // COMPATIBLE renders the preview into a TextureView
                implementationMode = PreviewView.ImplementationMode.COMPATIBLE
            }.also {
                cameraUi.previewViewRef = WeakReference(it)
            }

        val placeholder = cameraUi.placeholderRef?.get()
            ?: ImageView(context).apply {
                // The placeholder starts hidden and covers the same area as the preview.
                visibility = View.GONE
                layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }.also {
                cameraUi.placeholderRef = WeakReference(it)
            }

        listOf(previewView, placeholder).forEach(addView)
    }

    override fun startPreview() {
        /**
         * starting the preview
         */
        synchronized(cameraAccessLock) {
            Log.i("CameraXManager", "Starting preview")
            isPausePreview = false
            // CameraX runs use cases bound to a lifecycle only while it is at least STARTED, so
            // this is what actually starts frames flowing.
            lifecycleHandler.scope.launch { lifecycleHandler.lifecycleRegistry.currentState = Lifecycle.State.RESUMED }
        }
    }

    override fun stopPreview(pause: Boolean) {
        Log.i("CameraXManager", "Stopping preview")
        // Cancels pending BindUseCasesBlock, PreviewInitBlock and fallback jobs launched on
        // mainScope, so none of them runs after a stop.
        mainScope.coroutineContext.cancelChildren(CancellationException("Preview stopped"))

        setFlash(false)
        lifecycleHandler.scope.launch { lifecycleHandler.lifecycleRegistry.currentState = Lifecycle.State.CREATED }
        // With pause true, requestFocus and setCameraFacing become no-ops and initCamera will not
        // call startPreview.
        isPausePreview = pause
    }

    /**
     * Reached from stateObserver errors, from binding failures and from initCamera when the
     * provider is unavailable or no usable lens exists.
     */
    private fun fallbackToCamera1(): Job = mainScope.launch {
        FallbackCamera1Block(this@CameraXManager)
    }

    /**
     * Bind all use cases to camera and initialize preview
     * and on failure does fallback to camera1
     */
    private fun bindUseCases(lensFacing: Int) {
        /**
         * always rebind all use cases and recreate image analyzer
         */
        unbindUseCases()

        // Unbinding first means the old preview, analysis and capture objects are dropped and
        // always rebuilt, rather than reused across lens changes.
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(lensFacing)
            .build()

        // Preview and analysis share the same resolution selector, so analyzed frames keep the
        // aspect ratio of what is shown.
        val imagePreview = Preview.Builder()
            .setResolutionSelector(getPreviewResolutionSelector())
            .apply { imageAnalysisCaptureCallback?.also { Camera2Interop.Extender(this).setSessionCaptureCallback(it) } }
            .build()
            .also { preview ->
                (cameraUi as? CameraUiImpl?)?.previewViewRef?.get()?.surfaceProvider?.let { preview.setSurfaceProvider(it) }
                this.preview = preview
            }

        imageAnalysis = ImageAnalysis.Builder()
            .setResolutionSelector(getPreviewResolutionSelector())
            .setOutputImageFormat(getAndroidImageFormat())
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        imageCapture = ImageCapture.Builder()
            // default capture mode is set to min latency
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            // try to capture 4K image
            .setResolutionSelector(getCaptureResolutionSelector())
            .setFlashMode(if (enableFlashOnStart) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)
            .build()

        // The analyzer is attached only while the callback's weak reference is alive; otherwise
        // analysis is bound but delivers nothing.
        cameraCallback?.get()
            ?.also { imageAnalysis?.setAnalyzer(executor, FrameAnalyzer(this, it)) }

        try {
            val boundCamera = cameraProvider.processCameraProvider
                ?.bindToLifecycle(
                    lifecycleHandler,
                    cameraSelector,
                    imagePreview,
                    imageCapture,
                    imageAnalysis
                )?.let { CameraHandleImpl(it) }

            // The observer is moved from the previous camera to the new one before camera is
            // replaced, so errors from a released camera stop being reported.
            camera?.camera?.cameraInfo?.cameraState?.removeObserver(stateObserver)
            boundCamera?.camera?.cameraInfo?.cameraState?.observe(lifecycleHandler, stateObserver)
            camera = boundCamera

            mainScope.launch { BindUseCasesBlock(this@CameraXManager) }
        } catch (e: Exception) {
            // Any exception from bindToLifecycle leaves camera unchanged and switches to Camera1.
            Log.e("CameraXManager", "Use case binding failed $e")
            fallbackToCamera1()
        }
    }

    private fun getAndroidImageFormat(): Int {
        return ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888
    }

    /**
     * Keeps only sizes whose width-to-height quotient equals the UHD ratio exactly, then prefers
     * the UHD size, falling back to the closest lower and then higher size.
     */
    private fun getCaptureResolutionSelector(): ResolutionSelector {
        val requestedResolution = CameraManagerInterface.UHD_CAMERA_RESOLUTION

        return ResolutionSelector.Builder()
            .apply {
                setResolutionFilter { supportedSizes, rotationDegrees ->
                    hasHighResolutionSupport = supportedSizes.any {
                        // Inside run, it still refers to the candidate size, so both its width and
                        // its height must equal the UHD dimensions.
                        it.width.run { this == requestedResolution.width && it.height == requestedResolution.height }
                    }

                    supportedSizes.filter {
                        it.width.toFloat() / it.height.toFloat() == requestedResolution.ratio
                    }
                }
            }
            .setResolutionStrategy(
                ResolutionStrategy(
                    Size(requestedResolution.width, requestedResolution.height).run {
                        android.util.Size(
                            width,
                            height
                        )
                    },
                    ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER
                )
            )
            .build()
    }

    private fun getPreviewResolutionSelector(): ResolutionSelector {
        // Uses the size from the config when one was given, otherwise the FHD constant.
        val requestedResolution = requestedSize ?: CameraManagerInterface.FHD_CAMERA_RESOLUTION

        return ResolutionSelector.Builder()
            .apply {
                setResolutionFilter { supportedSizes, rotationDegrees ->
                    supportedSizes.filter {
                        it.width.toFloat() / it.height.toFloat() == requestedResolution.ratio
                    }
                }
            }
            .setResolutionStrategy(
                ResolutionStrategy(
                    Size(requestedResolution.width, requestedResolution.height).run {
                        android.util.Size(
                            width,
                            height
                        )
                    },
                    ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER
                )
            )
            .build()
    }

    private fun initCamera() {
        synchronized(cameraAccessLock) {
            // Returns silently once the weak context has been cleared, for example after destroy.
            val context = context?.get() ?: return
            cameraProvider.initProvider(context) { isAvailable ->
                if (!isAvailable) {
                    fallbackToCamera1()
                    return@initProvider
                }

                // prefer the requested front camera, then the back camera, then any front camera
                val requestedLensFacing =
                    when {
                        isFrontFacing && (cameraProvider.processCameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false) ->
                            CameraSelector.LENS_FACING_FRONT
                        cameraProvider.processCameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false ->
                            CameraSelector.LENS_FACING_BACK
                        cameraProvider.processCameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false ->
                            CameraSelector.LENS_FACING_FRONT
                        else -> {
                            fallbackToCamera1()
                            return@initProvider
                        }
                    }

                // initPreview returns early if binding left camera null.
                bindUseCases(requestedLensFacing).also { initPreview(requestedLensFacing) }

                if (!isPausePreview) startPreview()
                // Torch is enabled only after binding, because isFlashSupported needs a bound
                // camera.
                if (isFlashSupported && enableFlashOnStart) setFlash(true)
            }
        }
    }

    private fun initPreview(lensFacing: Int) {
        synchronized(cameraAccessLock) {
            val camera = this.camera ?: return
            // Without a rotation manager, the screen is treated as portrait and the display
            // rotation as ROTATION_0.
            val isPortrait = rotationManager?.isScreenPortrait() ?: true

            updateCameraSettings(isPortrait, camera.camera.cameraInfo?.sensorRotationDegrees ?: 0)
            val sensorRotation = camera.camera.cameraInfo?.sensorRotationDegrees ?: 0
            val displayToDeviceRotation =
                when (rotationManager?.displayRotation ?: 0) {
                    Surface.ROTATION_0 -> 0
                    Surface.ROTATION_90 -> 90
                    Surface.ROTATION_180 -> 180
                    Surface.ROTATION_270 -> 270
                    else -> 0
                }

            // front and back lenses count the rotation in opposite directions
            frameMetadata.orientation =
                if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                    (360 - (sensorRotation + displayToDeviceRotation) % 360) % 360
                } else {
                    (sensorRotation - displayToDeviceRotation + 360) % 360
                }
            frameMetadata.imageFormat = ImageFormat.NV21
            frameMetadata.isPortrait = isPortrait

            // Runs on the main scope, so stopPreview cancels it if it has not yet run.
            mainScope.launch { PreviewInitBlock(this@CameraXManager) }
        }
    }

    private fun unbindUseCases() {
        // The analyzer is cleared before unbinding, so no further frames reach FrameAnalyzer.
        // unbindAll releases every use case on the provider, not only this manager's.
        imageAnalysis?.clearAnalyzer()
        cameraProvider.processCameraProvider?.unbindAll()
        preview = null
        imageAnalysis = null
        imageCapture = null
    }

    private fun updateCameraSettings(isPortrait: Boolean, cameraSensorRotation: Int) {
        val previewSize = (cameraUi as? CameraUiImpl?)?.previewViewRef?.get()?.let {
            Size(it.width, it.height)
        } ?: Size(0, 0)

        // Leaves every setting unchanged while the preview view is missing or not yet laid out at
        // a nonzero size.
        if (previewSize.isEmpty) return

        (imageAnalysis?.resolutionInfo ?: null)?.resolution?.let {
            this.previewSize.width = it.width
            this.previewSize.height = it.height
        }

        cameraSettings.surface = previewSize
        cameraSettings.preview =
            when {
                this.previewSize.ratio == 1.0f -> Size(this.previewSize.width, this.previewSize.height)
                isPortrait -> this.previewSize.flip()
                else -> this.previewSize.copy()
            }

        val previewRatio = this.previewSize.ratio
        var height = previewSize.height
        var width = previewSize.width

        var longEdge: Float
        var shortEdge: Float

        if (width > height) {
            longEdge = width.toFloat()
            shortEdge = height.toFloat()
        } else {
            longEdge = height.toFloat()
            shortEdge = width.toFloat()
        }

        // newRatio is always at least 1 because it divides the long edge by the short edge.
        val newRatio = longEdge / shortEdge

        // Grows the view size along one axis to match the analysis ratio. A portrait 1000x1800
        // view with ratio 1.5 has newRatio 1.8; since 1.5 < 1.8, the width becomes 1800/1.5 =
        // 1200, giving 1200x1800. A landscape 1800x1000 view gives a height of 1800/1.5 = 1200,
        // and with ratio 1.0 a 1000x800 view becomes 1000x1000.
        if (previewRatio == 1.0f) {
            if (width > height) {
                height = width
            } else {
                width = height
            }
        } else if (isPortrait) {
            if (previewRatio >= newRatio) {
                height = (width * previewRatio).toInt()
            } else {
                width = (height / previewRatio).toInt()
            }
        } else {
            if (previewRatio <= newRatio) {
                height = (width / previewRatio).toInt()
            } else {
                width = (height * previewRatio).toInt()
            }
        }
        cameraSettings.scaledPreview = Size(width, height)
        cameraSettings.isFrontFacing = isFrontFacing
        cameraSettings.sensorRotation = cameraSensorRotation
        // Reads the bound camera's flash unit, so it reflects the lens selected in the current
        // binding.
        cameraSettings.hasFlash = isFlashSupported
    }
}
