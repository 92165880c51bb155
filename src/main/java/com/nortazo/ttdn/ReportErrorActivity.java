/*
 * Lets the user type an error description and send it as an ErrorReport. The send control is
 * enabled only while the text is non-blank and no report has been sent yet, and checkButtonStatus
 * re-checks this after every edit and after a successful send. A click shows a spinner dialog and
 * starts a worker thread. The thread builds the report, passes it to
 * FirestoreServiceImpl.addError, sets isSent, and then hops back to the UI thread to hide the
 * keyboard and disable the button. The outcome is reported by a toast through showResult, and the
 * dialog is dismissed in a finally block.
 */
package com.nortazo.ttdn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nortazo.ttdn.model.ErrorReport;
import com.nortazo.ttdn.model.ErrorReportTypeEnum;
import com.nortazo.ttdn.service.UserService;
import com.nortazo.ttdn.service.impl.FirestoreServiceImpl;
import com.nortazo.ttdn.utils.AppUtils;
import com.nortazo.ttdn.utils.DeviceInfoUtils;
import com.google.android.material.textfield.TextInputLayout;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class ReportErrorActivity extends AppCompatActivity {
    /**
     * Spinner shown while a send runs; a new one is created on each click and dismissed by the
     * worker thread when it finishes.
     */
    private AlertDialog progressDialog;
    private Activity activity;
    private TextInputLayout editDetail;
    private LinearLayout layoutSend;
    /**
     * Only ever set to true, and only after addError returns without throwing, so once a send
     * succeeds the button stays disabled for this activity instance.
     */
    private boolean isSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_error);
        // Kept so the anonymous listeners and the worker thread can reach the activity for view
        // lookups, toasts and runOnUiThread.
        activity = this;
        init(activity, savedInstanceState);
    }

    private void init(Activity activity, Bundle savedInstanceState) {
        editDetail = activity.findViewById(R.id.editDetail);
        layoutSend = activity.findViewById(R.id.layoutSend);
        // Run once before any typing so the button starts disabled while the field is empty.
        checkButtonStatus();
        editDetail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after each edit; typing only spaces keeps the button disabled
                // because StringUtils.isBlank treats whitespace-only text as blank.
                checkButtonStatus();
            }
        });

        layoutSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    progressDialog = new SpotsDialog(activity, R.style.CustomSend);
                    progressDialog.show();
                    // The report is built and stored on a separate thread so the click handler
                    // returns at once and the spinner stays responsive.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ErrorReport errorReport = new ErrorReport();
                                errorReport.setId(UUID.randomUUID().toString());
                                errorReport.setRefId("");
                                errorReport.setContent(editDetail.getEditText().getText().toString());
                                errorReport.setType(ErrorReportTypeEnum.error);
                                errorReport.setUser(UserService.getInstance().getCurrentUser());
                                errorReport.setTime(System.currentTimeMillis());
                                // Extras carry the app version and device details under the fixed
                                // keys VERSION_CODE and DEVICE_INFO.
                                Map<String, Object> mapExtras = new HashMap<>();
                                mapExtras.put("VERSION_CODE", AppUtils.getVersion());
                                mapExtras.put("DEVICE_INFO", DeviceInfoUtils.getDetails());
                                errorReport.setExtras(mapExtras);
                                new FirestoreServiceImpl().addError(errorReport);
                                // Reached only if addError did not throw; on an exception the
                                // catch shows the failure toast and isSent stays false, so the
                                // user can retry.
                                isSent = true;
                                // View updates must run on the UI thread
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        clearFocus();
                                        checkButtonStatus();
                                    }
                                });
                                // Message text is looked up by resource name through the shared
                                // MainActivity instance.
                                showResult(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_send_error_success"));
                            } catch (Exception e) {
                                showResult(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_send_error_fail"));
                            }finally {
                                // Runs on both success and failure, so the spinner never stays up
                                // after the thread ends.
                                progressDialog.dismiss();
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    // Covers failures before the worker thread starts, such as creating or showing
                    // the dialog.
                    showResult(MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_send_error_fail"));
                }
            }
        });
    }

    /**
     * Enabled state, clickability and background are always switched together; for example, text
     * "abc" with isSent false gives the primary background, while "" or isSent true gives gray.
     */
    private void checkButtonStatus() {
        if (StringUtils.isBlank(editDetail.getEditText().getText().toString()) || isSent) {
            layoutSend.setEnabled(false);
            layoutSend.setClickable(false);
            layoutSend.setBackgroundResource(R.drawable.background_button_gray);
        } else {
            layoutSend.setEnabled(true);
            layoutSend.setClickable(true);
            layoutSend.setBackgroundResource(R.drawable.background_button_primary);
        }
    }

    /**
     * Toasts must be shown on the UI thread, so this wraps the call and can be used directly from
     * the worker thread.
     */
    private void showResult(String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the soft keyboard using the input field's window token, then drops focus; any
     * exception is printed and swallowed so the success path still updates the button.
     */
    private void clearFocus(){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editDetail.getWindowToken(), 0);
            editDetail.clearFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
