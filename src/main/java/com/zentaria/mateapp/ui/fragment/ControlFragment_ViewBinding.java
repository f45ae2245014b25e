/*
 * Connects ControlFragment to its inflated layout. It finds the five control images and the charge
 * button in source, stores the images in the fragment's fields, and routes their events to touch()
 * and onViewClicked(). Each bound view is also kept here so unbind() can remove its listener.
 * unbind() can succeed only once, and afterwards the fragment's image fields are null.
 */
package com.zentaria.mateapp.ui.fragment;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zentaria.mateapp.R;

public class ControlFragment_ViewBinding implements Unbinder {
  private ControlFragment target;

  private View controlUpView;
  private View controlDownView;
  private View controlLeftView;
  private View controlRightView;
  private View remoteControlRingView;
  private View goBackToChargeView;

  /**
   * findRequiredView and castView throw if an id is absent from source or the view is not an
   * ImageView, naming the field or method from the given text, so a layout mismatch fails at bind
   * time.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ControlFragment_ViewBinding(final ControlFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.control_up, "field 'mImgControlUp' and method 'touch'");
    target.mImgControlUp = Utils.castView(view, R.id.control_up, "field 'mImgControlUp'", ImageView.class);
    controlUpView = view;
    // Passes touch()'s return value back, so a move outside the view is reported as not consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });

    view = Utils.findRequiredView(source, R.id.control_down, "field 'mImgControlDown' and method 'touch'");
    target.mImgControlDown = Utils.castView(view, R.id.control_down, "field 'mImgControlDown'", ImageView.class);
    controlDownView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });

    view = Utils.findRequiredView(source, R.id.control_left, "field 'mImgControlLeft' and method 'touch'");
    target.mImgControlLeft = Utils.castView(view, R.id.control_left, "field 'mImgControlLeft'", ImageView.class);
    controlLeftView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });

    view = Utils.findRequiredView(source, R.id.control_right, "field 'mImgControlRight' and method 'touch'");
    target.mImgControlRight = Utils.castView(view, R.id.control_right, "field 'mImgControlRight'", ImageView.class);
    controlRightView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });

    view = Utils.findRequiredView(source, R.id.view_remote_control_ring, "field 'mImgControlRing' and method 'touch'");
    target.mImgControlRing = Utils.castView(view, R.id.view_remote_control_ring, "field 'mImgControlRing'", ImageView.class);
    remoteControlRingView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touch(p0, p1);
      }
    });

    // The button is not stored in any fragment field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.iv_go_back_to_charge, "method 'onViewClicked'");
    goBackToChargeView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its reset, so a
    // quick double tap sends one charge command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ControlFragment t = this.target;
    // target is set to null before anything else is cleared, so a second call reaches this throw
    // instead of clearing the fields again.
    if (t == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    t.mImgControlUp = null;
    t.mImgControlDown = null;
    t.mImgControlLeft = null;
    t.mImgControlRight = null;
    t.mImgControlRing = null;

    // Removing the listeners stops the views from calling into a fragment whose fields are now
    // null.
    controlUpView.setOnTouchListener(null);
    controlUpView = null;

    controlDownView.setOnTouchListener(null);
    controlDownView = null;

    controlLeftView.setOnTouchListener(null);
    controlLeftView = null;

    controlRightView.setOnTouchListener(null);
    controlRightView = null;

    remoteControlRingView.setOnTouchListener(null);
    remoteControlRingView = null;

    goBackToChargeView.setOnClickListener(null);
    goBackToChargeView = null;
  }
}
