/*
 * Stores the host from onAttach, inflates the subclass's layout and binds its annotated fields and
 * listeners to that view, then releases the binding in onDestroyView so no field holds a view
 * after it is gone.
 */
package com.ixderen.read.novellink.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the fragments with ButterKnife views: the view is initContentView() with its views
 * bound, and {@link #activity} is the host from attachment on.
 */
public abstract class BaseButterKnifeFragment extends Fragment {
    public FragmentActivity activity;
    private Unbinder unbinder;

    public abstract int initContentView();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException on attach.
        activity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initContentView(), container, false);
        // The Unbinder is kept so onDestroyView can clear exactly these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting it to null keeps unbind to a single call, since a binding's unbind throws when
        // called a second time.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
