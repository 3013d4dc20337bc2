/*
 * Binds the views of a SettingDialog's layout to the dialog's fields and sends their clicks to its
 * onClick, as a ButterKnife Unbinder. The two-argument constructor looks up each required view by
 * id, which throws if the id is absent or the view has the wrong type. It assigns each view to the
 * dialog. For each clickable view it also keeps a private reference and installs a
 * DebouncingOnClickListener that calls target.onClick. unbind reverses this by nulling every
 * dialog field and detaching each kept listener; it works once, and a second call throws
 * IllegalStateException.
 */
package com.ixderen.read.novellink.newreader.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.view.IndicatorSeekBar;

/**
 * A null target marks the binding as already released; the click-view fields outlive the dialog's
 * own fields until unbind clears them.
 */
public class SettingDialog_ViewBinding implements Unbinder {
	private SettingDialog target;

	/**
	 * Each of these keeps the view that got a listener in the constructor, so unbind can still
	 * reach it after the dialog's field for it has been nulled.
	 */
	private View subtractClickView;
	private View addClickView;
	private View bgDefaultClickView;
	private View bg1ClickView;
	private View bg2ClickView;
	private View bg3ClickView;
	private View bg4ClickView;
	private View slideLlClickView;
	private View scrollLlClickView;
	private View flipLlClickView;
	private View systemTeLlClickView;
	private View santepheapTeLlClickView;
	private View metalTeLlClickView;

	/**
	 * Searches the dialog window's decor view, so the dialog's content must already be in its
	 * window when this is constructed.
	 */
	@UiThread
	public SettingDialog_ViewBinding(SettingDialog target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SettingDialog_ViewBinding(final SettingDialog target, View source) {
		this.target = target;

		// One local is reused for every lookup, so each clickable view is stored in its own field
		// before the next lookup overwrites it.
		View view;
		// 字号
		view = Utils.findRequiredView(source, R.id.tv_subtract, "field 'tv_subtract' and method 'onClick'");
		// castView throws if the view is not a TextView; the same uncast view receives the click
		// listener below.
		target.tv_subtract = Utils.castView(view, R.id.tv_subtract, "field 'tv_subtract'", TextView.class);
		subtractClickView = view;
		// The debouncing listener ignores a second tap that arrives before the first has finished,
		// so a fast double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// Every clickable view funnels into the same onClick, which has to tell them apart
				// by view id.
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onClick'");
		target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
		addClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// 背景
		view = Utils.findRequiredView(source, R.id.iv_bg_default, "field 'iv_bg_default' and method 'onClick'");
		// The background views are bound as plain View with no cast, so any view type in the
		// layout is accepted for these ids.
		target.iv_bg_default = view ;
		bgDefaultClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_bg_1, "field 'iv_bg1' and method 'onClick'");
		target.iv_bg1 = view;
		bg1ClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_bg_2, "field 'iv_bg2' and method 'onClick'");
		target.iv_bg2 = view;
		bg2ClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_bg_3, "field 'iv_bg3' and method 'onClick'");
		target.iv_bg3 = view;
		bg3ClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_bg_4, "field 'iv_bg4' and method 'onClick'");
		target.iv_bg4 = view;
		bg4ClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The selection marker views get no listener, so unbind only nulls them and has no click
		// field to clear.
		target.iv_bg_default_select = Utils.findRequiredView(source, R.id.iv_bg_default_select, "field 'iv_bg_default_select'");
		target.iv_bg1_select = Utils.findRequiredView(source, R.id.iv_bg_1_select, "field 'iv_bg1_select'");
		target.iv_bg2_select = Utils.findRequiredView(source, R.id.iv_bg_2_select, "field 'iv_bg2_select'");
		target.iv_bg3_select = Utils.findRequiredView(source, R.id.iv_bg_3_select, "field 'iv_bg3_select'");
		target.iv_bg4_select = Utils.findRequiredView(source, R.id.iv_bg_4_select, "field 'iv_bg4_select'");
		// 阅读模式
		target.flipSimulation = Utils.findRequiredViewAsType(source, R.id.flip_simulation, "field 'flipSimulation'", TextView.class);
		target.tv_slide = Utils.findRequiredViewAsType(source, R.id.tv_slide, "field 'tv_slide'", TextView.class);
		target.tv_shangxia = Utils.findRequiredViewAsType(source, R.id.tv_shangxia, "field 'tv_shangxia'", TextView.class);
		target.dialog_read_setting_layout = Utils.findRequiredView(source, R.id.dialog_read_setting_layout, "field 'dialog_read_setting_layout'");
		// The three row layouts are clickable; the marker views bound after them are not.
		view = Utils.findRequiredView(source, R.id.slide_ll, "field 'slideLl' and method 'onClick'");
		target.slideLl = Utils.castView(view, R.id.slide_ll, "field 'slideLl'", LinearLayout.class);
		slideLlClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});

		view = Utils.findRequiredView(source, R.id.scroll_ll, "field 'scrollLl' and method 'onClick'");
		target.scrollLl = Utils.castView(view, R.id.scroll_ll, "field 'scrollLl'", LinearLayout.class);
		scrollLlClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.sizeLl = Utils.findRequiredViewAsType(source, R.id.size_ll, "field 'sizeLl'", LinearLayout.class);
		target.scrollTypeLl = Utils.findRequiredViewAsType(source, R.id.scroll_type_ll, "field 'scrollTypeLl'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.flip_ll, "field 'flipLl' and method 'onClick'");
		target.flipLl = Utils.castView(view, R.id.flip_ll, "field 'flipLl'", LinearLayout.class);
		flipLlClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.slideView = Utils.findRequiredView(source, R.id.slide_view, "field 'slideView'");
		target.scrollView = Utils.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
		target.flipView = Utils.findRequiredView(source, R.id.flip_view, "field 'flipView'");

		// Each of the three groups binds a TextView, registers its row layout for clicks, then
		// binds a plain marker view.
		target.systemTe = Utils.findRequiredViewAsType(source, R.id.system_te, "field 'systemTe'", TextView.class);
		view = Utils.findRequiredView(source, R.id.system_te_ll, "field 'systemTeLL' and method 'onClick'");
		target.systemTeLL = Utils.castView(view, R.id.system_te_ll, "field 'systemTeLL'", LinearLayout.class);
		systemTeLlClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.systemView = Utils.findRequiredView(source, R.id.system_view, "field 'systemView'");

		target.santepheapTe = Utils.findRequiredViewAsType(source, R.id.santepheap_te, "field 'santepheapTe'", TextView.class);
		view = Utils.findRequiredView(source, R.id.santepheap_te_ll, "field 'santepheapTeLl' and method 'onClick'");
		target.santepheapTeLl = Utils.castView(view, R.id.santepheap_te_ll, "field 'santepheapTeLl'", LinearLayout.class);
		santepheapTeLlClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.santepheapView = Utils.findRequiredView(source, R.id.santepheap_view, "field 'santepheapView'");

		target.metalTe = Utils.findRequiredViewAsType(source, R.id.metal_te, "field 'metalTe'", TextView.class);
		view = Utils.findRequiredView(source, R.id.metal_te_ll, "field 'metalTeLl' and method 'onClick'");
		target.metalTeLl = Utils.castView(view, R.id.metal_te_ll, "field 'metalTeLl'", LinearLayout.class);
		metalTeLlClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.metalView = Utils.findRequiredView(source, R.id.metal_view, "field 'metalView'");

		// The field name differs from the layout id, so renaming either one requires changing this
		// lookup.
		target.sizeSeekBar = Utils.findRequiredViewAsType(source, R.id.indicator_seek_bar, "field 'sizeSeekBar'", IndicatorSeekBar.class);
	}

	/**
	 * Subclasses overriding this must call it, because the field and listener release happens only
	 * here.
	 */
	@Override
	@CallSuper
	public void unbind() {
		SettingDialog target = this.target;
		// Reached on a second call, because target is cleared on the first.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Cleared before anything else so a repeated call fails at the check above instead of
		// releasing twice.
		this.target = null;
		target.tv_subtract = null;
		target.tv_add = null;
		target.iv_bg_default = null;
		target.iv_bg1 = null;
		target.iv_bg2 = null;
		target.iv_bg3 = null;
		target.iv_bg4 = null;
		target.iv_bg_default_select = null;
		target.iv_bg1_select = null;
		target.iv_bg2_select = null;
		target.iv_bg3_select = null;
		target.iv_bg4_select = null;
		// 阅读模式
		target.flipSimulation = null;
		target.tv_slide = null;
		target.tv_shangxia = null;
		target.dialog_read_setting_layout = null;
		target.slideLl = null;
		target.scrollLl = null;
		target.sizeLl = null;
		target.scrollTypeLl = null;
		target.flipLl = null;
		target.slideView = null;
		target.scrollView = null;
		target.flipView = null;

		target.systemTe = null;
		target.systemTeLL = null;
		target.systemView = null;
		target.santepheapTe = null;
		target.santepheapTeLl = null;
		target.santepheapView = null;
		target.metalTe = null;
		target.metalTeLl = null;
		target.metalView = null;

		target.sizeSeekBar = null;

		// 字体大小，背景
		subtractClickView.setOnClickListener(null);
		subtractClickView = null;
		addClickView.setOnClickListener(null);
		addClickView = null;
		bgDefaultClickView.setOnClickListener(null);
		bgDefaultClickView = null;
		bg1ClickView.setOnClickListener(null);
		bg1ClickView = null;
		bg2ClickView.setOnClickListener(null);
		bg2ClickView = null;
		bg3ClickView.setOnClickListener(null);
		bg3ClickView = null;
		bg4ClickView.setOnClickListener(null);
		bg4ClickView = null;
		//阅读模式
		slideLlClickView.setOnClickListener(null);
		slideLlClickView = null;

		scrollLlClickView.setOnClickListener(null);
		scrollLlClickView = null;

		flipLlClickView.setOnClickListener(null);
		flipLlClickView = null;

		systemTeLlClickView.setOnClickListener(null);
		systemTeLlClickView = null;

		santepheapTeLlClickView.setOnClickListener(null);
		santepheapTeLlClickView = null;

		metalTeLlClickView.setOnClickListener(null);
		metalTeLlClickView = null;
	}
}
