/*
 * Exposes one fixed text as LiveData; the constructor sets the value once and nothing here changes
 * it.
 */
package com.nortazo.ttdn.ui.mstcn;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MstcnViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MstcnViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is notifications fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
