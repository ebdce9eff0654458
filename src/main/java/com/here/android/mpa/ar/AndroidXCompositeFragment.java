/*
 * Android X fragment that hosts a map view and hands every lifecycle callback, setter and getter
 * to one private delegate object created with the fragment. The lifecycle overrides fix the order
 * relative to the framework. The delegate is notified after super when resuming and inflating, and
 * before super when pausing, destroying the view and saving state. Because the constructor retains
 * the instance, the delegate and whatever it holds outlive activity recreation. Apps start the map
 * by calling one of the init methods with an engine-init listener, and the remaining public
 * methods pass their arguments on and return the delegate's results unchanged.
 */
package com.here.android.mpa.ar;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.i_2;

import com.here.android.mpa.cluster.ClusterViewObject;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.CopyrightLogoPosition;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.OnScreenCaptureListener;
import com.here.android.mpa.common.ViewRect;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.OnMapRenderListener;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.n0_2;

import app.extras.a_2;

/**
 * <p>
 * Map fragment based on Android X which encapsulates the lifecycle management of a Map.
 * </p>
 */
@HybridPlus
public class AndroidXCompositeFragment extends Fragment {

    /**
     * Created once per fragment object and never reassigned, so with the instance retained this
     * same delegate serves each view the fragment creates.
     */
    private final n0_2 delegate = new n0_2();

    public AndroidXCompositeFragment() {
        // Keeps this fragment object across configuration changes, so the delegate is not rebuilt
        // when the activity is recreated.
        setRetainInstance(true);
    }

    public void addOnMapRenderListener(OnMapRenderListener listener)
    {
        this.delegate.a(listener);
    }

    public ARController getARController() {
        return this.delegate.b();
    }

    public ViewRect getClipRect() {
        return this.delegate.c();
    }

    public Rect getCopyrightBoundaryRect() {
        return this.delegate.d();
    }

    public int getCopyrightLogoHeight ()
    {
        return this.delegate.e();
    }

    public CopyrightLogoPosition getCopyrightLogoPosition()
    {
        return this.delegate.f();
    }

    public int getCopyrightLogoWidth ()
    {
        return this.delegate.g();
    }

    public int getCopyrightMargin()
    {
        return this.delegate.h();
    }

    @Override
    public a_2 getDefaultViewModelCreationExtras () {
        return i_2.a(this);
    }

    public int getHeight() {
        return this.delegate.i();
    }

    public Map getMap() {
        return this.delegate.j();
    }

    public MapGesture getMapGesture() {
        return this.delegate.k();
    }

    public void getScreenCapture (OnScreenCaptureListener listener)
    {
        this.delegate.a(listener);
    }

    public int getWidth() {
        return this.delegate.l();
    }

    /**
     * <p>
     * Starts initialization of the fragment using the hosting activity as context.
     * </p>
     *
     * @param listener the {@link OnEngineInitListener}.
     */
    public void init(OnEngineInitListener listener)
    {
        // Wraps the hosting activity as the context; getActivity() returns null before the
        // fragment is attached, so this overload depends on attachment, while the overload below
        // takes the context explicitly.
        this.delegate.a(new ApplicationContext(getActivity()), listener);
    }

    public void init(ApplicationContext context, OnEngineInitListener listener)
    {
        this.delegate.a(context, listener);
    }

    /**
     * @hide
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view comes entirely from the delegate, which also receives the activity;
        // super.onCreateView is not called.
        return this.delegate.a(this.getActivity(), inflater, container, savedInstanceState);
    }

    /** @hide */
    @Override
    public void onDestroyView () {
        // The delegate is told first, while the view still exists, and only then does the
        // framework tear the view down.
        this.delegate.m();
        super.onDestroyView();
    }

    /** @hide */
    @Override
    public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(context, attrs, savedInstanceState);
        // Runs after super so the framework has handled inflation first; the XML attributes and
        // any saved state then reach the delegate.
        this.delegate.a(attrs, savedInstanceState);
    }

    /** @hide */
    @Override
    public void onPause() {
        // The delegate is paused before super, the reverse of onResume, which resumes the delegate
        // only after the framework.
        this.delegate.n();
        super.onPause();
    }

    /** @hide */
    @Override
    public void onResume() {
        super.onResume();
        this.delegate.o();
    }

    /** @hide */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // The delegate writes into outState before super saves the fragment's own state into the
        // same bundle.
        this.delegate.a(outState);
        super.onSaveInstanceState(outState);
    }

    public void removeOnMapRenderListener(OnMapRenderListener listener)
    {
        this.delegate.b(listener);
    }

    public void setClipRect(ViewRect rect)
    {
        // Many forwarding methods call the overloaded name a on the delegate, and the argument's
        // static type picks the overload (ViewRect here, Rect in setCopyrightBoundaryRect), so
        // changing a parameter type can silently route to a different delegate method.
        this.delegate.a(rect);
    }

    public void setClipRect(ViewRect rect, PointF point)
    {
        this.delegate.a(rect, point);
    }

    public void setClusterTapListener(ClusterViewObject.OnTapListener listener)
    {
        this.delegate.a(listener);
    }

    public void setCopyrightBoundaryRect (Rect rect)
    {
        this.delegate.a(rect);
    }

    public void setCopyrightLogoPosition(CopyrightLogoPosition position)
    {
        this.delegate.a(position);
    }

    public void setCopyrightMargin (int margin)
    {
        this.delegate.a(margin);
    }

    public void setMapMarkerDragListener(MapMarker.OnDragListener listener)
    {
        this.delegate.a(listener);
    }

    public void setMapMarkerTapListener(MapMarker.OnTapListener listener)
    {
        this.delegate.a(listener);
    }

    public void setOnTouchListener(View.OnTouchListener listener)
    {
        this.delegate.a(listener);
    }
}
