/*
 * Shows one Mstdn record passed in as JSON through the launch intent, and lets the user copy each
 * field, save the record as a favourite, and share it as text or as an image. onCreate parses the
 * record into the static mstdn field, then init sets up ads, the clipboard and the result
 * container before showResult fills the seven text views and wires every button. The favourite
 * button uses Firestore when a Firebase user is signed in and the local FavouriteRepository
 * otherwise. The remote path does its service calls on plain background threads and posts view
 * changes back through runOnUiThread. favouriteId is shared state that those threads overwrite,
 * and viewKetQua supplies the context for the toasts shown by the share helpers.
 */
package com.nortazo.ttdn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.RealmMstdn;
import com.nortazo.ttdn.model.UserFavouriteMstdn;
import com.nortazo.ttdn.repository.FavouriteRepository;
import com.nortazo.ttdn.service.IFirestoreService;
import com.nortazo.ttdn.service.UserService;
import com.nortazo.ttdn.service.impl.FirestoreServiceImpl;
import com.nortazo.ttdn.utils.BannerAdsInstance;
import com.nortazo.ttdn.utils.BitmapUtils;
import com.nortazo.ttdn.utils.NativeAdsUtils;
import com.nortazo.ttdn.utils.Normalizer;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class MstcnInfoActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance of this activity; each onCreate overwrites it with
     * the record from its own intent before anything reads it.
     */
    private static Mstdn mstdn;
    /**
     * Used only in onCreate to turn the intent extra back into a Mstdn.
     */
    private Gson gson = new Gson();
    /**
     * Holds this activity; listeners use it as a context and worker threads use it to post work to
     * the UI thread.
     */
    private Activity activity;
    /**
     * Set in init; the copy listeners assume it is non-null by the time any field is tapped.
     */
    private ClipboardManager clipboard;
    /**
     * Container in which showResult looks up every field view; its context is also used for the
     * share-failure toasts.
     */
    private NestedScrollView viewKetQua;
    /**
     * Local favourites store, consulted only by the signed-out path in checkFavouriteLocal.
     */
    private FavouriteRepository favouriteRepository;
    /**
     * Seeded with the record's Firestore id in onCreate, then replaced by whatever isFavourite or
     * addFavourite returns on a background thread.
     */
    private String favouriteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before init, because init and showResult resolve their views
        // with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mstcn_info);
        activity = this;

        // Repository service
        favouriteRepository = new FavouriteRepository(MyApplication.getAppContext().getApplicationContext());

        // Callers must put the record under the key "mstdn" as a JSON string; there is no fallback
        // when the extra is absent.
        String mstdnJSON = (String) getIntent().getExtras().get("mstdn");
        // The anonymous TypeToken only supplies the target type; for a non-generic class this
        // resolves the same as passing Mstdn.class.
        mstdn = gson.fromJson(mstdnJSON, new TypeToken<Mstdn>() {
        }.getType());
        // Gives favouriteId a value from the record itself before any remote lookup has finished.
        favouriteId = mstdn.getFirestoreId();

        // Must run after mstdn is assigned, because showResult renders the static field.
        init(activity, savedInstanceState);
    }

    /**
     * Prepares ads, clipboard and the result container, then renders the record; the views it
     * looks up must exist in activity_mstcn_info.
     */
    private void init(Activity activity, Bundle savedInstanceState) {
        // The completion listener is empty, so the banner and native ad requests below do not wait
        // for SDK initialisation to finish.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        FrameLayout frameLayout = activity.findViewById(R.id.adViewContainer2);
        // The banner goes into adViewContainer2, and its ad unit comes from the
        // ttdn_ca_nhan_bieu_ngu_2 string resource.
        new BannerAdsInstance(this.activity, frameLayout, R.string.ttdn_ca_nhan_bieu_ngu_2).setup();

        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Must be resolved before showResult, since every field lookup goes through this view.
        viewKetQua = activity.findViewById(R.id.viewKetQua);

        showResult(mstdn);
    }

    /**
     * Everything runs inside one try block. An exception at any step skips all later steps, such
     * as attaching the remaining listeners, and is only printed.
     */
    private void showResult(Mstdn mstdn) {
        try {
            // Load random ads
            TemplateView nativeAdsTemplateView = viewKetQua.findViewById(R.id.nativeAdsTemplateView);
            // The template is shown at once; its style and content are applied only when the
            // loader's callback delivers an ad.
            nativeAdsTemplateView.setVisibility(View.VISIBLE);
            // NativeAdsUtils.randomAdsId picks the native ad unit, so each display can request a
            // different unit.
            AdLoader adLoader = new AdLoader.Builder(this, NativeAdsUtils.randomAdsId(this))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Paints the template's main background with the colorForeground
                            // resource so the ad matches the screen.
                            ColorDrawable colorDrawable
                                    = new ColorDrawable(getApplicationContext().getColor(R.color.colorForeground));
                            NativeTemplateStyle styles
                                    = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorDrawable).build();
                            nativeAdsTemplateView.setStyles(styles);
                            nativeAdsTemplateView.setNativeAd(nativeAd);
                        }
                    }).build();
            // One native ad request is made per call to showResult.
            adLoader.loadAd(new AdRequest.Builder().build());

            // Each of the seven fields follows the same pattern: a non-null getter value is shown
            // as-is, and null is shown as "-".
            final TextView txtTenCongTy = viewKetQua.findViewById(R.id.txtTenCongTy);
            if (mstdn.getTen() != null) {
                txtTenCongTy.setText(mstdn.getTen());
            } else {
                txtTenCongTy.setText("-");
            }

            final TextView txtDiaChi = viewKetQua.findViewById(R.id.txtDiaChi);
            if (mstdn.getDiaChi() != null) {
                txtDiaChi.setText(mstdn.getDiaChi());
            } else {
                txtDiaChi.setText("-");
            }

            final TextView txtMst = viewKetQua.findViewById(R.id.txtMst);
            if (mstdn.getMst() != null) {
                txtMst.setText(mstdn.getMst());
            } else {
                txtMst.setText("-");
            }

            final TextView txtNguoiDaiDien = viewKetQua.findViewById(R.id.txtNguoiDaiDien);
            if (mstdn.getNguoiDaiDien() != null) {
                txtNguoiDaiDien.setText(mstdn.getNguoiDaiDien());
            } else {
                txtNguoiDaiDien.setText("-");
            }

            final TextView txtNgayBatDauHoatDong = viewKetQua.findViewById(R.id.txtNgayBatDauHoatDong);
            if (mstdn.getNgayBatDauHoatDong() != null) {
                txtNgayBatDauHoatDong.setText(mstdn.getNgayBatDauHoatDong());
            } else {
                txtNgayBatDauHoatDong.setText("-");
            }

            final TextView txtQuanLyBoi = viewKetQua.findViewById(R.id.txtQuanLyBoi);
            if (mstdn.getQuanLyBoi() != null) {
                txtQuanLyBoi.setText(mstdn.getQuanLyBoi());
            } else {
                txtQuanLyBoi.setText("-");
            }

            final TextView txtTinhTrang = viewKetQua.findViewById(R.id.txtTinhTrang);
            if (mstdn.getTinhTrang() != null) {
                txtTinhTrang.setText(mstdn.getTinhTrang());
            } else {
                txtTinhTrang.setText("-");
            }

            // favourite
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                // The path is chosen once, when the record is shown; signing in or out while this
                // screen stays open does not switch between Firestore and local storage.
                checkFavouriteRemote(viewKetQua, mstdn);
            } else {
                checkFavouriteLocal(viewKetQua, mstdn);
            }

            // share
            checkShare(viewKetQua, mstdn);

            // copy Ten Cong Ty
            txtTenCongTy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tests the displayed text, not the record. A field whose getter returned null
                    // shows "-", which is not blank, so "-" is what gets copied.
                    if (StringUtils.isBlank(txtTenCongTy.getText())) return;
                    // The clip label is a fixed field name; only the visible text goes to the
                    // clipboard.
                    ClipData clip = ClipData.newPlainText("TenCongTy", txtTenCongTy.getText());
                    clipboard.setPrimaryClip(clip);
                    // The toast text is two localized resources joined by a space, e.g. the
                    // title_mstdn_ten text + " " + the title_copied text; this relies on
                    // MainActivity.mainActivityInstance being set.
                    String title = MainActivity.mainActivityInstance.getLangUtils()
                            .getStringResourceByName("title_mstdn_ten") + " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
                }
            });

            // copy Dia Chi
            txtDiaChi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same copy pattern for the getDiaChi field, labelled "DiaChi" with the
                    // title_mstdn_ten_dia_chi resource.
                    if (StringUtils.isBlank(txtDiaChi.getText())) return;
                    ClipData clip = ClipData.newPlainText("DiaChi", txtDiaChi.getText());
                    clipboard.setPrimaryClip(clip);
                    String title = MainActivity.mainActivityInstance.getLangUtils()
                            .getStringResourceByName("title_mstdn_ten_dia_chi") + " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
                }
            });

            // copy Ma So Thue
            txtMst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same copy pattern for the getMst field, labelled "MaSoThue" with the
                    // title_mstdn_mst resource.
                    if (StringUtils.isBlank(txtMst.getText())) return;
                    ClipData clip = ClipData.newPlainText("MaSoThue", txtMst.getText());
                    clipboard.setPrimaryClip(clip);
                    String title = MainActivity.mainActivityInstance.getLangUtils()
                            .getStringResourceByName("title_mstdn_mst") + " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
                }
            });

            // copy Nguoi Dai Dien
            txtNguoiDaiDien.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same copy pattern for the getNguoiDaiDien field, labelled "NguoiDaiDien".
                    if (StringUtils.isBlank(txtNguoiDaiDien.getText())) return;
                    ClipData clip = ClipData.newPlainText("NguoiDaiDien", txtNguoiDaiDien.getText());
                    clipboard.setPrimaryClip(clip);
                    String title = MainActivity.mainActivityInstance.getLangUtils()
                            .getStringResourceByName("title_mstdn_nguoi_dai_dien") + " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
                }
            });

            // copy Ngay Bat Dau Hoat Dong
            txtNgayBatDauHoatDong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same copy pattern for the getNgayBatDauHoatDong field; its title uses the
                    // title_mstdn_ngay_cap resource, which the text share also uses for this
                    // value.
                    if (StringUtils.isBlank(txtNgayBatDauHoatDong.getText())) return;
                    ClipData clip = ClipData.newPlainText("NgayBatDauHoatDong", txtNgayBatDauHoatDong.getText());
                    clipboard.setPrimaryClip(clip);
                    String title = MainActivity.mainActivityInstance.getLangUtils()
                            .getStringResourceByName("title_mstdn_ngay_cap") + " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
                }
            });

            // copy Quan Ly Boi
            txtQuanLyBoi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same copy pattern for the getQuanLyBoi field, labelled "QuanLyBoi".
                    if (StringUtils.isBlank(txtQuanLyBoi.getText())) return;
                    ClipData clip = ClipData.newPlainText("QuanLyBoi", txtQuanLyBoi.getText());
                    clipboard.setPrimaryClip(clip);
                    String title = MainActivity.mainActivityInstance.getLangUtils()
                            .getStringResourceByName("title_mstdn_quan_ly_boi") + " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
                }
            });

            // copy Tinh Trang
            txtTinhTrang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same copy pattern for the getTinhTrang field, labelled "TinhTrang".
                    if (StringUtils.isBlank(txtTinhTrang.getText())) return;
                    ClipData clip = ClipData.newPlainText("TinhTrang", txtTinhTrang.getText());
                    clipboard.setPrimaryClip(clip);
                    String title = MainActivity.mainActivityInstance.getLangUtils()
                            .getStringResourceByName("title_mstdn_tinh_trang") + " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            // Failures in rendering or wiring are only printed to the log, so the screen may stay
            // partly filled.
            ex.printStackTrace();
        }
    }

    /**
     * Signed-out favourite handling. It finds the button through the activity rather than the
     * passed view, attaches the save handler, then sets the button's starting state from the local
     * repository.
     */
    private void checkFavouriteLocal(View view, Mstdn mstdn) {
        final LinearLayout btnLuuYeuThich = findViewById(R.id.btnYeuThich);

        // luu yeu thich
        btnLuuYeuThich.setOnClickListener(view2 -> {
            if (mstdn != null) {
                try {
                    // The record is converted to its Realm form on every tap; existence is keyed
                    // by that copy's getMst value.
                    RealmMstdn realmMstdn = mstdn.toRealm();

                    // not exist
                    if (!favouriteRepository.isExists(realmMstdn.getMst())) {
                        favouriteRepository.save(realmMstdn);

                        Toast.makeText(viewKetQua.getContext(),
                                MainActivity.mainActivityInstance.getLangUtils()
                                        .getStringResourceByName("title_added_to_favourite"),
                                Toast.LENGTH_SHORT).show();

                        // Disabling the button, making it unclickable and greying it gives the
                        // same state the initial check below sets for an already-saved record.
                        btnLuuYeuThich.setEnabled(false);
                        btnLuuYeuThich.setClickable(false);
                        btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_gray);

                        // The click handler already runs on the UI thread, so runOnUiThread runs
                        // the interstitial immediately rather than queuing it.
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.mainActivityInstance.showInterstitial();
                            }
                        });
                    }
                } catch (Exception ex) {
                    // A failed conversion or save is only printed; the button keeps its enabled
                    // primary look.
                    ex.printStackTrace();
                }
            }
        });

        // In case of mstdn in favourite list
        if (mstdn != null) {
            // Synchronous check against the local repository, using the same getMst key as the
            // save handler.
            RealmMstdn realmMstdn = mstdn.toRealm();
            // Saved → disabled and grey; not saved → enabled with the primary background.
            if (favouriteRepository.isExists(realmMstdn.getMst())) {
                btnLuuYeuThich.setEnabled(false);
                btnLuuYeuThich.setClickable(false);
                btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_gray);
            } else {
                btnLuuYeuThich.setEnabled(true);
                btnLuuYeuThich.setClickable(true);
                btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_primary);
            }
        }
    }

    /**
     * Signed-in favourite handling through Firestore. The button is locked while a background
     * check asks whether the record is already saved, and a tap builds a UserFavouriteMstdn and
     * adds it on another thread.
     */
    private void checkFavouriteRemote(View view, Mstdn mstdn) {
        final LinearLayout btnLuuYeuThich = findViewById(R.id.btnYeuThich);
        // One service instance is shared by the save handler and the initial check thread created
        // below.
        final IFirestoreService firestoreService = new FirestoreServiceImpl();

        // luu yeu thich
        btnLuuYeuThich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mstdn != null) {
                    try {
                        // The service calls run on a new plain thread; every later view change is
                        // posted back with runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    UserFavouriteMstdn userFavouriteMstdn = new UserFavouriteMstdn();
                                    // Each save gets a fresh random UUID as its id.
                                    userFavouriteMstdn.setId(UUID.randomUUID().toString());
                                    userFavouriteMstdn.setMstdn(mstdn);

                                    // build keywords and exact keywords from Ten Cong Ty + MST
                                    final String keywords = mstdn.getTen() + " " + mstdn.getMst();
                                    // Normalizer returns arrays, which are wrapped as lists for
                                    // the keywords and exactKeywords fields.
                                    userFavouriteMstdn.setKeywords(Arrays.asList(Normalizer.buildKeyword(keywords)));
                                    userFavouriteMstdn.setExactKeywords(Arrays.asList(Normalizer.buildExactKeyword(keywords)));

                                    userFavouriteMstdn.setUser(UserService.getInstance().getCurrentUser());
                                    // Save time in epoch milliseconds.
                                    userFavouriteMstdn.setTime(System.currentTimeMillis());
                                    // The id returned by the service replaces favouriteId.
                                    favouriteId = firestoreService.addFavourite(userFavouriteMstdn);

                                    // The success toast and the button update are posted as two
                                    // separate UI tasks, and they run in that order.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity,
                                                    MainActivity.mainActivityInstance.getLangUtils()
                                                            .getStringResourceByName("title_added_to_favourite_online"),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only clickability and background change here;
                                            // setEnabled is left as it was, unlike the local path.
                                            btnLuuYeuThich.setClickable(false);
                                            btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_gray);
                                            MainActivity.mainActivityInstance.showInterstitial();
                                        }
                                    });
                                } catch (Exception ex) {
                                    // Any failure while building or adding the favourite is logged
                                    // with its message only; the button keeps its primary look.
                                    Log.w("TTDN", "Unexpected error: " + ex.getMessage());
                                }
                            }
                        }).start();
                    } catch (Exception ex) {
                        Log.w("TTDN", "Unexpected error: " + ex.getMessage());
                    }
                }
            }
        });

        // In case of mstdn in favourite list
        if (mstdn != null) {
            // Locks the button while the remote check runs, so a tap cannot save before the
            // current state is known.
            btnLuuYeuThich.setClickable(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Looks the record up by its getMst value and the signed-in user's uid; a
                        // non-blank result means it is already saved.
                        favouriteId = firestoreService.isFavourite(mstdn.getMst(), FirebaseAuth.getInstance().getUid());
                        // The button changes on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Null, empty and whitespace-only ids all count as not saved,
                                // which makes the button clickable again with the primary
                                // background.
                                if (StringUtils.isNotBlank(favouriteId)) {
                                    btnLuuYeuThich.setClickable(false);
                                    btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_gray);
                                } else {
                                    btnLuuYeuThich.setClickable(true);
                                    btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_primary);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        // On failure the button is made clickable again so the user can still try
                        // to save; its background is left unchanged.
                        btnLuuYeuThich.setClickable(true);
                        Log.w("TTDN", "Unexpected error: " + ex.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * Wires the share button to a popup menu with two options: an image of the info layout, or a
     * formatted text summary.
     */
    private void checkShare(View view, Mstdn mstdn) {
        final LinearLayout btnChiaSe = findViewById(R.id.btnChiaSe);
        btnChiaSe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap and anchored to the share button.
                PopupMenu popup = new PopupMenu(activity, btnChiaSe);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.btn_share_options_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every branch, including unknown items, returns true, so the click counts
                        // as consumed.
                        switch (item.getItemId()) {
                            case R.id.btnCopyImage:
                                try {
                                    // The screenshot is taken only if the layout is shown;
                                    // otherwise the list holds a single null, the loop filters it
                                    // out, and combineImageIntoOne receives an empty list.
                                    View view = findViewById(R.id.layoutThongTinMstdn);
                                    List<Bitmap> screenShots = Arrays.asList(view.isShown() ? BitmapUtils.getScreenShot(view) : null);
                                    List<Bitmap> image = new ArrayList<>();
                                    for (Bitmap bitmap : screenShots) {
                                        if (bitmap != null) {
                                            image.add(bitmap);
                                        }
                                    }
                                    // The combined image is titled with the app_name resource in
                                    // upper case.
                                    Bitmap result = BitmapUtils.combineImageIntoOne(image,
                                            MainActivity.mainActivityInstance.getLangUtils()
                                                    .getStringResourceByName("app_name").toUpperCase());
                                    // Starts the share chooser first, then posts the interstitial;
                                    // the listener already runs on the UI thread.
                                    shareImage(result);

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.mainActivityInstance.showInterstitial();
                                        }
                                    });
                                } catch (Exception ex) {
                                    // Failures from capture or combining are only printed;
                                    // shareImage handles its own errors with toasts.
                                    ex.printStackTrace();
                                }
                                break;
                            case R.id.btnCopyText:
                                try {
                                    // Share as Text
                                    String mstcnFormatted = MainActivity.mainActivityInstance.getLangUtils()
                                            .getStringResourceByName("title_mstdn_mstcn");
                                    // Values come straight from the record, not from the text
                                    // views, so a null getter is printed by String.format as
                                    // "null" instead of "-".
                                    String mstcn = mstdn.getMst();

                                    String nguoiDaiDienFormatted = MainActivity.mainActivityInstance.getLangUtils()
                                            .getStringResourceByName("title_mstdn_nguoi_dai_dien_cn");
                                    String nguoiDaiDien = mstdn.getNguoiDaiDien();

                                    String ngayCapFormatted = MainActivity.mainActivityInstance.getLangUtils()
                                            .getStringResourceByName("title_mstdn_ngay_cap");
                                    String ngayCap = mstdn.getNgayBatDauHoatDong();

                                    String quanLyBoiFormatted = MainActivity.mainActivityInstance.getLangUtils()
                                            .getStringResourceByName("title_mstdn_quan_ly_boi");
                                    String quanLyBoi = mstdn.getQuanLyBoi();

                                    String tinhTrangFormatted = MainActivity.mainActivityInstance.getLangUtils()
                                            .getStringResourceByName("title_mstdn_tinh_trang");
                                    String tinhTrang = mstdn.getTinhTrang();

                                    String diaChiFormatted = MainActivity.mainActivityInstance.getLangUtils()
                                            .getStringResourceByName("title_mstdn_ten_dia_chi");
                                    String diaChi = mstdn.getDiaChi();

                                    // Subject is "ten - mst", e.g. "ABC - 0101".
                                    String subject = String.format("%s - %s", mstdn.getTen(), mstdn.getMst());
                                    // Seven lines: the upper-cased getTen, or "-" if it is null,
                                    // then six "label: value" lines in the order mst,
                                    // representative, start date, managed-by, status, address.
                                    String text = String.format("%s\n" +
                                                    "%s: %s\n" +
                                                    "%s: %s\n" +
                                                    "%s: %s\n" +
                                                    "%s: %s\n" +
                                                    "%s: %s\n" +
                                                    "%s: %s",
                                            StringUtils.defaultString(StringUtils.upperCase(mstdn.getTen()), "-"),
                                            mstcnFormatted, mstcn,
                                            nguoiDaiDienFormatted, nguoiDaiDien,
                                            ngayCapFormatted, ngayCap,
                                            quanLyBoiFormatted, quanLyBoi,
                                            tinhTrangFormatted, tinhTrang,
                                            diaChiFormatted, diaChi);
                                    // The labels come from localized resources; the chooser title
                                    // and error toasts inside shareText are fixed strings.
                                    shareText(subject, text);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            default:
                                // Do nothing
                                break;
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    private void shareImage(Bitmap myBitmap) {
        try {
            // The title gets a random UUID suffix so each insert has a distinct name; insertImage
            // returns null if the image cannot be stored.
            String path = MediaStore.Images.Media.insertImage(
                    viewKetQua.getContext().getContentResolver(),
                    myBitmap, "Thông tin Cá nhân " + UUID.randomUUID().toString(), null);
            // A null path makes Uri.parse throw, which falls through to the outer catch and its
            // generic toast.
            Uri ssURI = Uri.parse(path);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // Subject and text are empty; the image itself travels in EXTRA_STREAM.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "");
            shareIntent.putExtra(Intent.EXTRA_STREAM, ssURI);
            try {
                // If no app can handle the send, a specific toast is shown; any other failure
                // reaches the outer catch.
                startActivity(Intent.createChooser(shareIntent, "Chia sẻ"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.viewKetQua.getContext(), "Không tìm thấy ứng dụng chia sẻ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this.viewKetQua.getContext(), "Không thể chia sẻ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers the subject and body as a plain-text send through a chooser, with the same two-level
     * error handling as shareImage.
     */
    private void shareText(String subject, String emailBody) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            try {
                startActivity(Intent.createChooser(shareIntent, "Chia sẻ"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.viewKetQua.getContext(), "Không tìm thấy ứng dụng chia sẻ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this.viewKetQua.getContext(), "Không thể chia sẻ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * This and the next two lifecycle overrides only delegate to the superclass and add no
     * behaviour of their own.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
