/*
 * Looks up the five @BindView views of ProEdit by id in the inflated layout and assigns them to
 * its fields; unbind clears them again. ButterKnife.bind in ProEdit.onCreateView creates this
 * binding.
 */
package com.SolmeRio.EmojiFace.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.SolmeRio.EmojiFace.R;

public class ProEdit_ViewBinding<T extends ProEdit> implements Unbinder {
  protected T target;

  @UiThread
  public ProEdit_ViewBinding(T target, View source) {
    this.target = target;

    target.liststicker = Utils.findRequiredViewAsType(source, R.id.liststicker, "field 'liststicker'", RelativeLayout.class);
    target.imgCompare = Utils.findRequiredView(source, R.id.imgCompare, "field 'imgCompare'");
    target.textnew = Utils.findRequiredViewAsType(source, R.id.textnew, "field 'textnew'", TextView.class);
    target.rvObj = Utils.findRequiredViewAsType(source, R.id.rvFilter, "field 'rvObj'", RecyclerView.class);
    target.animframe = Utils.findRequiredViewAsType(source, R.id.animframe, "field 'animframe'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.liststicker = null;
    target.imgCompare = null;
    target.textnew = null;
    target.rvObj = null;
    target.animframe = null;

    this.target = null;
  }
}
