/*
 * Drives the home tab from the lifecycle calls. onViewCreated wires the map and the buttons.
 * onStart subscribes to the user and the groups and resumes the call-received countdown. onResume
 * asks for GPS updates through checkLocation, and onPause and onStop undo these steps. Each fix
 * flows through updateLocation to the coordinate label, the first camera move, the add button's
 * enabled state and a throttled queue request, whose markers map back to lifts by symbol id. The
 * call-received mark lives in Preferences as epoch millis, a main-thread Handler refreshes it once
 * a second, and it is handed to the new intervention and then cleared. Callbacks that can outlive
 * the view read bindingOpt and return when it is null.
 */
package com.torrinia.safe.views

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.databinding.ActionbarFragmentHomeBinding
import com.torrinia.safe.databinding.AdapterItemGroupBinding
import com.torrinia.safe.databinding.FragmentHomeBinding
import com.torrinia.safe.databinding.MarkerCalloutBinding
import com.torrinia.safe.isDemo
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Aerialway
import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.openAnimation
import com.torrinia.safe.utils.LocationConverter
import com.torrinia.safe.utils.Observer
import com.torrinia.safe.utils.ViewBindingFragment
import com.torrinia.safe.utils.onMain
import com.torrinia.safe.views.single.InterventionActivity
import java.text.DateFormat
import java.util.Date

/**
 * The home tab: the map around the user's position with the lift queues near it, and the start of
 * an intervention (the call-received mark, the team choice, then the intervention's screen).
 */
class HomeFragment : ViewBindingFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate) {

    companion object {
        /**
         * The preference key holding the mark's time in milliseconds; 0 or absent means no mark.
         */
        private const val CALL_RECEIVED_TIME = "CALL_RECEIVED_TIME"
        /** A call-received mark is kept for an hour, then it is dropped. */
        private const val CALL_RECEIVED_VALIDITY = 60 * 60 * 1000L
        /** Queues are asked again after 2 minutes or a move of 1 km. */
        private const val QUEUES_INTERVAL = 2 * 60 * 1000L
        /**
         * In meters, compared with Location.distanceTo.
         */
        private const val QUEUES_DISTANCE = 1000f
    }

    /**
     * The latest fix. It is null before the first one and again whenever checkLocation finds
     * location off, which disables the add button.
     */
    private var location: Location? = null
    private var user: User? = null
    /**
     * Set by the groups observer; addIntervention branches on its size.
     */
    private var groups: List<Group> = emptyList()
    private var userObserver: Observer<User>? = null
    private var groupsObserver: Observer<List<Group>>? = null

    /**
     * Created only once the map style has loaded, and cleared in onDestroyView; until then
     * showAerialways draws no markers.
     */
    private var symbolManager: SymbolManager? = null
    /**
     * Maps a symbol's id to its lift so a marker tap can find what to show; it is rebuilt with the
     * markers on each answer.
     */
    private val aerialwaysBySymbol = HashMap<Long, Aerialway>()
    /**
     * Inflated on the first marker tap and reused after that; it is dropped with the view.
     */
    private var callout: MarkerCalloutBinding? = null
    /**
     * Where and when queues were last requested, for the throttle in refreshQueues.
     */
    private var queuesLocation: Location? = null
    private var queuesTime = 0L

    /**
     * Runs countdownTick on the main thread; updateCallReceived reposts it every second.
     */
    private val countdownHandler = Handler(Looper.getMainLooper())
    private val countdownTick = Runnable { updateCallReceived() }

    /**
     * Looked up on each use through requireContext, so it works only while the fragment is
     * attached.
     */
    private val locationManager: LocationManager
        get() = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Switching a provider on or off changes which button is shown, so both callbacks go through
     * checkLocation.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) = updateLocation(location)
        override fun onProviderEnabled(provider: String) = checkLocation()
        override fun onProviderDisabled(provider: String) = checkLocation()
    }

    /**
     * Registered when the fragment is constructed, as the Activity Result API requires. Whatever
     * the answer, checkLocation redraws the buttons.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        checkLocation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            // A custom action bar view showing the operative mode and, in demo mode, the demo
            // icon; onDestroyView switches it off again.
            val actionBar = ActionbarFragmentHomeBinding.inflate(layoutInflater)
            actionBar.rescueMode.setText(operativeMode.getResourceText())
            actionBar.demoIcon.visibility = if (Preferences.shared.isDemo) View.VISIBLE else View.GONE
            customView = actionBar.root
            setDisplayShowCustomEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        // MapView needs each lifecycle call forwarded. This call and those from onStart to
        // onDestroyView must stay paired.
        binding.mapViewHome.onCreate(savedInstanceState)
        binding.mapViewHome.getMapAsync { map ->
            map.setStyle(Style.Builder().fromUri("https://maps.example/styles/klokantech-slope/style.json?key=YOUR_MAP_API_KEY")) { style ->
                symbolManager = SymbolManager(binding.mapViewHome, map, style).apply {
                    // Markers are drawn even when they collide, so no icon is hidden where lifts
                    // are close together.
                    iconAllowOverlap = true
                    // Returning true marks the tap as handled; a symbol missing from
                    // aerialwaysBySymbol shows nothing.
                    addClickListener { symbol ->
                        aerialwaysBySymbol[symbol.id]?.let { showCallout(it) }
                        true
                    }
                }
            }
        }

        binding.authorizeLocalizationBtn.setOnClickListener {
            permissionRequest.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        binding.enableLocalizationBtn.setOnClickListener {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        binding.followUserBtn.setOnClickListener {
            location?.let { moveCamera(it) }
        }
        binding.legendButton.setOnClickListener {
            startActivity(Intent(activity, LegendActivity::class.java))
            activity?.openAnimation()
        }
        binding.markCallReceivedBtn.setOnClickListener {
            // A new tap replaces any earlier mark, which restarts the hour.
            Preferences.shared.edit().putLong(CALL_RECEIVED_TIME, System.currentTimeMillis()).apply()
            updateCallReceived()
        }
        binding.addInterventionBtn.setOnClickListener {
            addIntervention()
        }
    }

    override fun onStart() {
        super.onStart()
        binding.mapViewHome.onStart()

        // The database answers on its own thread.
        userObserver = SafeManager.userManager?.observeUser {
            // Both values feed the UI, so they are applied on the main thread. The observers are
            // destroyed in onStop and made again here on the next start.
            onMain {
                user = it
                updateAddViews()
            }
        }
        groupsObserver = SafeManager.userManager?.observeGroups { onMain { groups = it } }
        // Resumes the countdown, since onStop removed the pending tick.
        updateCallReceived()
    }

    override fun onResume() {
        super.onResume()
        binding.mapViewHome.onResume()
        // Back from the settings or the permission prompt, the location may have changed state.
        checkLocation()
    }

    override fun onPause() {
        super.onPause()
        binding.mapViewHome.onPause()
        // No GPS updates arrive while paused; onResume asks again through checkLocation.
        locationManager.removeUpdates(locationListener)
    }

    override fun onStop() {
        super.onStop()
        binding.mapViewHome.onStop()
        // Stops the countdown and the observers, so none of them calls back into a stopped
        // fragment.
        countdownHandler.removeCallbacks(countdownTick)
        userObserver?.destroy()
        groupsObserver?.destroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Uses bindingOpt because this can arrive when the view no longer exists.
        bindingOpt?.mapViewHome?.onLowMemory()
    }

    override fun onDestroyView() {
        // This is the map's last lifecycle call. The symbol manager and the callout belong to this
        // view, so they are dropped with it and a later view starts fresh.
        binding.mapViewHome.onDestroy()
        symbolManager = null
        callout = null
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            // Gives the action bar its title back for other screens.
            setDisplayShowCustomEnabled(false)
            setDisplayShowTitleEnabled(true)
        }
        super.onDestroyView()
    }

    /**
     * Shows the button that is missing: first the permission, then the location switch. Only with
     * both are updates asked for; otherwise the position is forgotten.
     */
    @SuppressLint("MissingPermission")
    private fun checkLocation() {
        // This can run from listener or permission callbacks after the view is gone.
        val binding = bindingOpt ?: return
        val granted = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Without permission, only the authorize button shows. With permission but GPS off, only
        // the enable button shows. With both, neither shows and updates start.
        val enabled = granted && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        binding.authorizeLocalizationBtn.visibility = if (granted) View.GONE else View.VISIBLE
        binding.enableLocalizationBtn.visibility = if (granted && !enabled) View.VISIBLE else View.GONE

        // Removing first keeps a single registration however often this runs, for example on each
        // resume and each provider change.
        locationManager.removeUpdates(locationListener)
        if (enabled) {
            // GPS fixes arrive at most once a second, with no minimum distance. The last known
            // fix, if there is one, is shown at once rather than waiting for the first update.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener)
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { updateLocation(it) }
        } else {
            // Forgetting the fix disables the add button through updateAddViews below.
            location = null
            binding.coordinateLbl.setText(R.string.home_waiting_for_position)
            binding.gpsSingalImg.setImageResource(R.drawable.gpsnosignal)
        }
        updateAddViews()
    }

    private fun updateLocation(location: Location) {
        val binding = bindingOpt ?: return
        // Only the first fix after none moves the camera. Later fixes leave the map where the user
        // scrolled it, and followUserBtn recenters on demand.
        val first = this.location == null
        this.location = location
        binding.coordinateLbl.text = LocationConverter.getPrintableCoordinate(requireContext(), location)
        binding.gpsSingalImg.setImageResource(LocationConverter.getSignalImageResource(location))
        if (first) moveCamera(location)
        updateAddViews()
        // Called on every fix; refreshQueues decides whether a request is due.
        refreshQueues(location)
    }

    private fun moveCamera(location: Location) {
        binding.mapViewHome.getMapAsync {
            it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 14.0))
        }
    }

    /** The intervention views are there only for a user who can add one, and work with a position. */
    private fun updateAddViews() {
        val binding = bindingOpt ?: return
        // With no user loaded yet, both views stay hidden.
        val visibility = if (user?.canAddIntervention == true) View.VISIBLE else View.GONE
        binding.addInterventionView.visibility = visibility
        binding.markCallReceivedView.visibility = visibility
        // Without a fix the button stays visible but disabled, matching the return on a null
        // location in addIntervention.
        binding.addInterventionBtn.isEnabled = location != null
    }

    // Call received

    /** The marked time, while it is still valid. */
    private fun callReceivedTime(): Date? {
        // 0 is the default when nothing is stored. With one hour of validity, a mark from 59
        // minutes ago is returned and one from 60 minutes ago gives null.
        val time = Preferences.shared.getLong(CALL_RECEIVED_TIME, 0L)
        return if (time > 0 && System.currentTimeMillis() - time < CALL_RECEIVED_VALIDITY) Date(time) else null
    }

    /** Shows the mark and the time left on it, once a second until it runs out. */
    private fun updateCallReceived() {
        // Cleared first, so calls from the tap, onStart and the tick never leave two ticks
        // pending.
        countdownHandler.removeCallbacks(countdownTick)
        val binding = bindingOpt ?: return
        val time = callReceivedTime()
        if (time == null) {
            binding.markCallReceivedLbl.setText(R.string.home_mark_call_received_message)
            binding.countdownProgress.visibility = View.GONE
        } else {
            binding.markCallReceivedLbl.text = getString(R.string.home_call_received_at, DateFormat.getTimeInstance(DateFormat.SHORT).format(time))
            // For example, 30 minutes left is 1,800,000 ms; times 100, divided by 3,600,000, gives
            // a progress of 50.
            val left = CALL_RECEIVED_VALIDITY - (System.currentTimeMillis() - time.time)
            binding.countdownProgress.progress = (left * 100 / CALL_RECEIVED_VALIDITY).toInt()
            binding.countdownProgress.visibility = View.VISIBLE
            // The tick calls this method again. Once callReceivedTime returns null, the other
            // branch runs and no tick is posted, which ends the loop.
            countdownHandler.postDelayed(countdownTick, 1000L)
        }
    }

    // New intervention

    private fun addIntervention() {
        // The button's checks are repeated here because the click can come after the location or
        // the user has changed.
        val location = location ?: return
        if (user?.canAddIntervention != true) return
        when (groups.size) {
            // With no group nothing happens; a single group is used without asking.
            0 -> return
            1 -> createIntervention(location, groups.first())
            else -> chooseGroup { createIntervention(location, it) }
        }
    }

    private fun chooseGroup(onChosen: (Group) -> Unit) {
        val choice = AdapterItemGroupBinding.inflate(layoutInflater)
        // The reference is taken now, so the tapped position indexes the list the dialog shows
        // even if the observer replaces groups meanwhile.
        val groups = this.groups
        val dialog = AlertDialog.Builder(requireContext()).setView(choice.root).show()
        choice.itemsView.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, groups.map { it.name })
        choice.itemsView.setOnItemClickListener { _, _, position, _ ->
            dialog.dismiss()
            onChosen(groups[position])
        }
        // Cancel only closes the dialog, and no intervention is made.
        choice.cancelButton.setOnClickListener { dialog.dismiss() }
    }

    /** Stores the intervention (it uploads by itself) and opens it; the call-received mark goes with it. */
    private fun createIntervention(location: Location, group: Group) {
        val manager = SafeManager.userManager ?: return
        hud.showProgress()
        // The mark's time goes with the intervention if it is still valid; otherwise null is
        // passed.
        manager.addIntervention(location, group.id, callReceivedTime()) { intervention ->
            hud.dismissImmediately()
            // The mark is removed once used, so it goes to a single intervention.
            Preferences.shared.edit().remove(CALL_RECEIVED_TIME).apply()
            updateCallReceived()
            // The fragment may have been detached while the intervention was stored; in that case
            // nothing is opened.
            val activity = activity ?: return@addIntervention
            val intent = Intent(activity, InterventionActivity::class.java)
            intent.putExtra(InterventionActivity.IN_INTERVENTION_ID, intervention.id)
            startActivity(intent)
            activity.openAnimation()
        }
    }

    // Lift queues

    private fun refreshQueues(location: Location) {
        // SHOW_QUEUE_STATUS defaults to true, so queues are shown until the setting is stored as
        // false.
        if (!Preferences.shared.getBoolean("SHOW_QUEUE_STATUS", true)) return
        val last = queuesLocation
        val now = System.currentTimeMillis()
        // A request is skipped only when the position is under 1 km from the last request and
        // under 2 minutes have passed. A 300 m move after 1 minute is skipped, the same move after
        // 3 minutes asks again, and a 1.2 km move after 30 seconds asks at once.
        if (last != null && last.distanceTo(location) < QUEUES_DISTANCE && now - queuesTime < QUEUES_INTERVAL) return
        // These are stored before the answer arrives, so a failed request also waits for the next
        // distance or time limit.
        queuesLocation = location
        queuesTime = now
        SafeManager.getQueuesEstimation(location) { showAerialways(it) }
    }

    /** One marker per lift, with the image of its queue status. */
    private fun showAerialways(aerialways: List<Aerialway>) {
        val binding = bindingOpt ?: return
        binding.mapViewHome.getMapAsync { map ->
            map.getStyle { style ->
                val manager = symbolManager ?: return@getStyle
                // Each answer replaces all markers and the id map, and hides the callout because
                // its lift may no longer be among them.
                manager.deleteAll()
                aerialwaysBySymbol.clear()
                callout?.root?.visibility = View.GONE
                aerialways.forEach { aerialway ->
                    ContextCompat.getDrawable(binding.root.context, aerialway.queueStatus.imageResource())?.let {
                        // The image is registered under the lift's icon name, which the symbol
                        // then uses; when there is no drawable, no image is added under that name.
                        style.addImage(aerialway.icon, it)
                    }
                    val symbol = manager.create(SymbolOptions()
                        .withLatLng(LatLng(aerialway.startPoint.latitude, aerialway.startPoint.longitude))
                        .withIconImage(aerialway.icon))
                    // The symbol's id becomes the key the marker click listener looks up.
                    aerialwaysBySymbol[symbol.id] = aerialway
                }
            }
        }
    }

    /** The lift's name, type and queue over the map; a tap on it closes it. */
    private fun showCallout(aerialway: Aerialway) {
        val binding = bindingOpt ?: return
        // Inflated once, with binding.root as parent only to get RelativeLayout params; it is
        // added by hand, centered, and later taps reuse it.
        val callout = callout ?: MarkerCalloutBinding.inflate(layoutInflater, binding.root, false).also {
            (it.root.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT)
            // A tap on the callout hides it, and the view stays for reuse.
            it.root.setOnClickListener { _ -> it.root.visibility = View.GONE }
            binding.root.addView(it.root)
            callout = it
        }
        callout.titleLbl.text = aerialway.name
        callout.subtitleLbl.setText(aerialway.queueStatus.textResource())
        callout.queueStatus.setImageResource(aerialway.queueStatus.imageResource())
        aerialway.typology?.let { callout.liftType.setImageResource(it.imageResource()) }
        // A lift without a typology shows no type icon, rather than keeping the previous lift's
        // icon.
        callout.liftType.visibility = if (aerialway.typology != null) View.VISIBLE else View.GONE
        callout.root.visibility = View.VISIBLE
    }
}
