/*
 * Holds one LiveData string, set to a fixed text in the constructor and exposed read-only through
 * getText.
 */
package com.nortazo.ttdn.ui.favourite.cloud;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class FavouriteCloudViewModel extends ViewModel {

	private MutableLiveData<String> mText;

	public FavouriteCloudViewModel() {
		mText = new MutableLiveData<>();
		mText.setValue("This is home fragment");
	}

	public LiveData<String> getText() {
		return mText;
	}
}
