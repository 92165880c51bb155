package com.nortazo.ttdn;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortazo.ttdn.model.event.OnLoginSuccessEvent;
import com.nortazo.ttdn.utils.LangUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.greenrobot.eventbus.EventBus;

/**
 * Signs in with FirebaseAuth as soon as it opens, tells the app through OnLoginSuccessEvent, and
 * closes; a failed sign-in shows title_setting_signin_error.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                EventBus.getDefault().post(new OnLoginSuccessEvent());
            } else {
                Toast.makeText(this, new LangUtils(this).getStringResourceByName("title_setting_signin_error"),
                        Toast.LENGTH_SHORT).show();
            }
            finish();
        });
    }
}
