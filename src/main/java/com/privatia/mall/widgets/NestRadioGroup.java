/*
 * Horizontal LinearLayout that keeps a single selection among CompoundButtons that may sit at any
 * depth inside its children, holding the selected id in checkedId, where -1 means none. Selection
 * changes go through checkById, which unchecks the previous button by id, checks the new one, and
 * then calls setCheckedId to record the id and notify the RadioGroupCheckListener. addView treats
 * a child whose first CompoundButton is already checked as the new selection and unchecks the
 * earlier one. init installs its own hierarchy listener on the superclass once, and a caller's
 * listener is handed to that one rather than replacing it.
 */
package com.privatia.mall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

public class NestRadioGroup extends LinearLayout {

    public NestRadioGroup(Context context) {
        super(context);
        init();
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Every constructor must call this before the view is used, because
     * setOnHierarchyChangeListener writes into hierarchyListener.
     */
    private void init() {
        checkedId = -1;
        setOrientation(HORIZONTAL);
        childCheckListener = new NestRadioGroupCheckListener(this);
        hierarchyListener = new HierarchyChangeForwarder(this);
        // This calls super directly because the override below only stores a delegate and never
        // installs anything.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    public void setOnHierarchyChangeListener(
            OnHierarchyChangeListener onHierarchyChangeListener) {
        // The forwarder stays installed; only its delegate changes, so a later call replaces the
        // previous delegate.
        hierarchyListener.delegate = onHierarchyChangeListener;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // A checked button added during inflation has already set checkedId, so once all children
        // exist the button is checked again by id and the listener fires again.
        if (checkedId != -1) {
            internalChange = true;
            setChildChecked(checkedId, true);
            internalChange = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * Depth-first search that returns the view itself if it is a CompoundButton, otherwise the
     * first one found in child order, or null if there is none. Only that first button counts, so
     * a child that wraps two buttons is treated as holding one.
     */
    static CompoundButton findCompoundButton(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                CompoundButton rb = findCompoundButton(vg.getChildAt(i));
                if (rb != null) {
                    return rb;
                }
            }
        }
        return null;
    }

    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        CompoundButton button = findCompoundButton(view);
        if (null != button && button.isChecked()) {
            internalChange = true;
            // The old selection is unchecked before super.addView runs, so findViewById cannot yet
            // reach the new child.
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }
            internalChange = false;
            setCheckedId(button.getId());
        }
        super.addView(view, index, params);
    }

    public void checkById(int id) {
        // This runs when the id differs from the current one, or when clearing with -1, which
        // notifies the listener even if nothing was checked. Example: with 5 checked, checkById(7)
        // unchecks 5, checks 7, stores 7 and notifies once, and a second checkById(7) does
        // nothing.
        if (id == -1 || id != checkedId) {
            if (checkedId != -1) {
                setChildChecked(checkedId, false);
            }

            if (id != -1) {
                setChildChecked(id, true);
            }
            setCheckedId(id);
        }
    }

    /**
     * The listener is notified on every call, even when the id is unchanged.
     */
    final void setCheckedId(int id) {
        checkedId = id;
        if (checkListener != null) {
            checkListener.onCheckedChanged(this, checkedId);
        }
    }

    final void setChildChecked(int id, boolean checked) {
        // The id is looked up anywhere in this subtree; an id that is not found, or is not a
        // CompoundButton, is ignored.
        View view = findViewById(id);
        if (view != null && view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(RadioGroupCheckListener listener) {
        this.checkListener = listener;
    }

    public NestRadioLayoutParams createLayoutParams(AttributeSet attributeset) {
        return new NestRadioLayoutParams(getContext(), attributeset);
    }

    /**
     * Any other params fail this check, and ViewGroup then regenerates them through
     * generateLayoutParams.
     */
    protected boolean checkLayoutParams(
            android.view.ViewGroup.LayoutParams layoutparams) {
        return layoutparams instanceof NestRadioLayoutParams;
    }

    protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // -2 is LayoutParams.WRAP_CONTENT for both width and height.
        return new NestRadioLayoutParams(-2, -2);
    }

    public android.widget.LinearLayout.LayoutParams generateLayoutParams(
            android.util.AttributeSet attributeset) {
        return createLayoutParams(attributeset);
    }

    /**
     * The id of the selected button, or -1 when none is selected.
     */
    int checkedId;
    boolean internalChange;
    CompoundButton.OnCheckedChangeListener childCheckListener;
    private RadioGroupCheckListener checkListener;
    private HierarchyChangeForwarder hierarchyListener;

}
