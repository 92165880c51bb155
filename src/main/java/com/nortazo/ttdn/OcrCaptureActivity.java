/*
 * Camera frames go through a TextRecognizer whose processor searches every recognised text block
 * with MST_PATTERN. The first match in a frame is handed to the UI thread, where onTaxCodeFound
 * saves it through StateRepository and returns to MainActivity. The CameraSource built in onCreate
 * follows the activity's lifecycle: started in onResume, stopped in onPause, released in
 * onDestroy. The AutoFocus and UseFlash intent extras choose focus and torch, and both default to
 * false.
 */
package com.nortazo.ttdn;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import com.nortazo.ttdn.model.LastStateConst;
import com.nortazo.ttdn.model.RealmState;
import com.nortazo.ttdn.repository.StateRepository;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a tax code with the camera. The first code recognised (10 digits, or a branch code of 10
 * digits-3 digits) is kept as LAST_MST, and Home is brought back to search it.
 */
public class OcrCaptureActivity extends AppCompatActivity {
    public static final String AutoFocus = "AutoFocus";
    public static final String UseFlash = "UseFlash";
    /**
     * The lookarounds forbid a digit just before or after. "0101234567" and "0101234567-001" match
     * whole, an 11-digit run matches nowhere, and in "0101234567-01" the suffix needs three
     * digits, so only the ten digits match.
     */
    private static final Pattern MST_PATTERN = Pattern.compile("(?<!\\d)\\d{10}(-\\d{3})?(?!\\d)");

    private CameraSource cameraSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_capture);
        boolean autoFocus = getIntent().getBooleanExtra(AutoFocus, false);
        boolean useFlash = getIntent().getBooleanExtra(UseFlash, false);
        createCameraSource(autoFocus, useFlash);
    }

    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        TextRecognizer textRecognizer = new TextRecognizer.Builder(this).build();
        textRecognizer.setProcessor(new Detector.Processor<TextBlock>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<TextBlock> detections) {
                SparseArray<TextBlock> items = detections.getDetectedItems();
                for (int i = 0; i < items.size(); i++) {
                    Matcher matcher = MST_PATTERN.matcher(items.valueAt(i).getValue());
                    // find, not matches, so a code inside longer text such as "MST: 0101234567" is
                    // still found.
                    if (matcher.find()) {
                        String mst = matcher.group();
                        // receiveDetections runs off the UI thread, so saving and starting the
                        // activity are posted to it; return stops at the first match in this
                        // frame.
                        runOnUiThread(() -> onTaxCodeFound(mst));
                        return;
                    }
                }
            }
        });
        cameraSource = new CameraSource.Builder(this, textRecognizer)
                .setAutoFocusEnabled(autoFocus)
                .setFlashMode(useFlash ? "torch" : null)
                .build();
    }

    private void onTaxCodeFound(String mst) {
        new StateRepository(MyApplication.getAppContext()).save(new RealmState(LastStateConst.LAST_MST, mst));
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("nav_home", true);
        // Back to the running MainActivity, whose Home restores LAST_MST as it resumes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing closes the scanner, so its onPause and onDestroy stop and release the camera.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraSource.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraSource.release();
    }
}
