/*
 * Holds one LiveData string, set to a fixed text when the view model is created and exposed
 * read-only through getText.
 */
package com.nortazo.ttdn.ui.province;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ProvinceViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public ProvinceViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
