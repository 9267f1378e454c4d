/*
 * Binds a plain String variable, firstLetter, into a TextView, tracking pending work with one
 * boolean flag instead of a bit mask. setVariable stores the string and calls invalidateAll, which
 * sets the flag and asks for a rebind. executeBindings clears the flag and writes the text,
 * including null. No fields are observed, so onFieldChange always declines.
 */
package com.hikvision.park.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hikvision.park.BR;

/**
 * 城市搜索列表首字母标题的绑定（search_city_list_header_city_first_letter），变量firstLetter
 */
public class SearchCityListHeaderCityFirstLetterBindingImpl extends ViewDataBinding {

    @NonNull
    private final TextView firstLetterText;
    @Nullable
    private String mFirstLetter;
    private boolean dirty = true;

    public SearchCityListHeaderCityFirstLetterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds 2 views: index 0 is the root and index 1 is the letter TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private SearchCityListHeaderCityFirstLetterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because the String is never observed.
        super(bindingComponent, root, 0);
        this.firstLetterText = (TextView) bindings[1];
        this.firstLetterText.setTag(null);
        root.setTag(null);
        setRootTag(root);
        // Schedules a first pass, which writes null text until a letter is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.firstLetter == variableId) {
            // The value is cast to String, so an object of another type throws ClassCastException
            // here.
            mFirstLetter = (String) variable;
            notifyPropertyChanged(BR.firstLetter);
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the text is written, so hasPendingBindings reports false once
        // this pass has started.
        dirty = false;
        TextViewBindingAdapter.setText(firstLetterText, mFirstLetter);
    }
}
