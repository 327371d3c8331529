/*
 * Holds a single search keyword as a data-binding observable; setKeyWord stores the value and then
 * notifies bound views so they redraw it.
 */
package com.melnovik.infield.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.melnovik.infield.BR;

public class Filter extends BaseObservable {

    private String keyWord;

    public Filter() {
    }

    public Filter(String keyWord) {
        this.keyWord = keyWord;
    }

    @Bindable
    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        notifyPropertyChanged(BR.keyWord);
    }
}
