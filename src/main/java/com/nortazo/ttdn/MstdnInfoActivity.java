/*
 * Shows the details of one record that arrives as JSON in the "mstdn" intent extra, and lets the
 * user copy, favourite or share it. onCreate decodes the record into the static mstdn field and
 * then calls init, which sets up the banner ad and the clipboard before handing the record to
 * showResult. showResult fills every detail view, loads a native ad and wires the copy listeners,
 * the favourite button and the share menu. The favourite button uses a Firestore service when a
 * Firebase user is signed in, and the local FavouriteRepository otherwise. Sharing offers either a
 * screenshot of the detail layout or a labelled text summary sent through the system chooser.
 */
package com.nortazo.ttdn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Nnkd;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.RealmMstdn;
import com.nortazo.ttdn.model.UserFavouriteMstdn;
import com.nortazo.ttdn.repository.FavouriteRepository;
import com.nortazo.ttdn.service.IFirestoreService;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.service.UserService;
import com.nortazo.ttdn.service.impl.FirestoreServiceImpl;
import com.nortazo.ttdn.ui.activity.mstdn.listview.NnkdAdapter;
import com.nortazo.ttdn.utils.BannerAdsInstance;
import com.nortazo.ttdn.utils.BitmapUtils;
import com.nortazo.ttdn.utils.NativeAdsUtils;
import com.nortazo.ttdn.utils.Normalizer;
import com.nortazo.ttdn.utils.UIUtils;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Every screen-building step hangs off onCreate, so all views are looked up after setContentView
 * has inflated activity_mstdn_info.
 */
public class MstdnInfoActivity extends AppCompatActivity {
    private Gson gson = new Gson();
    /**
     * Set in init and read by every copy listener when it is clicked, so init must run before the
     * user can tap any field.
     */
    private ClipboardManager clipboard;
    /**
     * Set to this in onCreate; it serves as the context for toasts, dialogs and popups, and as the
     * target of runOnUiThread from worker threads.
     */
    private Activity activity;
    /**
     * Static, so one record is held per process rather than per screen. It is written in onCreate
     * and read by initNnkdList when it builds the adapter, while showResult works on the same
     * value passed in as a parameter.
     */
    private static Mstdn mstdn = null;
    /**
     * The scroll container in which showResult looks up each detail view, and whose context the
     * toasts and MediaStore access in the share methods use.
     */
    private NestedScrollView viewKetQua;
    /**
     * Replaced by the record's own list in showResult before initNnkdList runs; initNnkdList then
     * inserts a null entry at its front.
     */
    private static List<Nnkd> nnkdList = new ArrayList<>();
    private RecyclerView nnkdRecyclerView;
    private static NnkdAdapter nnkdAdapter;
    /**
     * Created fresh for each representative search; the worker thread dismisses it in its finally
     * block.
     */
    private AlertDialog progressDialog;
    /**
     * Used only on the signed-out path, for the duplicate check and save in checkFavouriteLocal.
     */
    private FavouriteRepository favouriteRepository;
    /**
     * Written from background threads with the id that firestoreService.isFavourite or
     * addFavourite returns.
     */
    private String favouriteId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mstdn_info);

        activity = this;
        favouriteRepository = new FavouriteRepository(MyApplication.getAppContext().getApplicationContext());
        // getExtras() is null when the intent carries no extras, so any caller must supply a
        // "mstdn" string extra or this line throws before anything is shown.
        String mstdnStr = (String) getIntent().getExtras().get("mstdn");
        // A TypeToken gives Gson the target type. A null JSON string decodes to a null record, and
        // showResult's catch then stops filling the screen at its first field access.
        mstdn = new Gson().fromJson(mstdnStr, new TypeToken<Mstdn>(){}.getType());

        // Must follow the decode above, because init passes the static mstdn straight to
        // showResult.
        init(activity, savedInstanceState);
    }

    private void init(Activity activity, Bundle savedInstanceState) {
        // The completion listener does nothing, so the ad requests that follow are sent without
        // waiting for initialization to finish.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // do nothing
            }
        });

        FrameLayout adContainerView = activity.findViewById(R.id.adViewContainer2);
        // The banner goes into adViewContainer2 using the admob_id string resource; setup() is the
        // only call made on it here.
        BannerAdsInstance bannerAdsInstance = new BannerAdsInstance(this, adContainerView, R.string.admob_id);
        bannerAdsInstance.setup();

        // The system clipboard that every copy listener below writes its ClipData into.
        clipboard = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        viewKetQua = activity.findViewById(R.id.viewKetQua);

        // The last step of setup; banner and clipboard are ready by this point.
        showResult(mstdn);
    }

    /**
     * Everything runs inside one try, so an exception at any step, such as a null record, skips
     * every later step and is only printed; views after that point keep their layout defaults and
     * get no listeners.
     */
    private void showResult(Mstdn mstdn) {
        try {
            // Showed Native Ads
            final TemplateView nativeAdsTemplateView = viewKetQua.findViewById(R.id.nativeAdsTemplateView);
            // The template is made visible before any ad arrives; the loader fills it only when
            // onNativeAdLoaded fires.
            nativeAdsTemplateView.setVisibility(View.VISIBLE);
            // The ad unit id comes from NativeAdsUtils.randomAdsId, and a loaded ad is styled with
            // the colorForeground background before being bound to the template.
            AdLoader adLoader = new AdLoader.Builder(MstdnInfoActivity.this, NativeAdsUtils.randomAdsId(MstdnInfoActivity.this))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            ColorDrawable mainBackground =
                                    new ColorDrawable(getApplicationContext().getColor(R.color.colorForeground));
                            NativeTemplateStyle styles =
                                    new NativeTemplateStyle.Builder().withMainBackgroundColor(mainBackground).build();
                            nativeAdsTemplateView.setStyles(styles);
                            nativeAdsTemplateView.setNativeAd(unifiedNativeAd);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());

            final TextView txtTenCongTy = viewKetQua.findViewById(R.id.txtTenCongTy);
            // Fields that always have a row (name, address, tax code, representative, start date)
            // show "-" when the value is null; the optional fields further down hide their whole
            // row instead.
            if (mstdn.getTen() != null) {
                txtTenCongTy.setText(mstdn.getTen());
            } else {
                txtTenCongTy.setText("-");
            }

            final LinearLayout layoutTenQuocTe = viewKetQua.findViewById(R.id.layoutTenQuocTe);
            // Optional-field pattern: the row becomes visible and gets a copy listener only when
            // the value is non-null, and is set to GONE otherwise. The same shape repeats for the
            // short name, licence, sector, managing body, type and status rows.
            if (mstdn.getTenQuocTe() != null) {
                TextView txtTenQuocTe = viewKetQua.findViewById(R.id.txtTenQuocTe);
                txtTenQuocTe.setText(mstdn.getTenQuocTe());
                txtTenQuocTe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The blank check reads the current text, so an empty string value
                        // produces no clipboard write and no toast.
                        if (StringUtils.isBlank(txtTenQuocTe.getText())) return;
                        ClipData clip = ClipData.newPlainText("TenQuocTe", txtTenQuocTe.getText());
                        clipboard.setPrimaryClip(clip);
                        // The toast text is the field's label looked up by name, a space, and the
                        // "title_copied" label, both through MainActivity.mainActivityInstance,
                        // which must exist while this screen is open.
                        String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_ten_quoc_te") +
                                " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
                layoutTenQuocTe.setVisibility(View.VISIBLE);
            } else {
                layoutTenQuocTe.setVisibility(View.GONE);
            }

            final LinearLayout layoutTenVietTat = viewKetQua.findViewById(R.id.layoutTenVietTat);
            if (mstdn.getTenVietTat() != null) {
                TextView txtTenVietTat = viewKetQua.findViewById(R.id.txtTenVietTat);
                txtTenVietTat.setText(mstdn.getTenVietTat());
                txtTenVietTat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isBlank(txtTenVietTat.getText())) return;
                        ClipData clip = ClipData.newPlainText("TenVietTat", txtTenVietTat.getText());
                        clipboard.setPrimaryClip(clip);
                        String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_ten_viet_tat") +
                                " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
                layoutTenVietTat.setVisibility(View.VISIBLE);
            } else {
                layoutTenVietTat.setVisibility(View.GONE);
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

            final LinearLayout layoutGiayPhepKinhDoanh = viewKetQua.findViewById(R.id.layoutGiayPhepKinhDoanh);
            if (mstdn.getGiayPhepKinhDoanh() != null) {
                TextView txtGiayPhepKinhDoanh = viewKetQua.findViewById(R.id.txtGiayPhepKinhDoanh);
                txtGiayPhepKinhDoanh.setText(mstdn.getGiayPhepKinhDoanh());
                txtGiayPhepKinhDoanh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isBlank(txtGiayPhepKinhDoanh.getText())) return;
                        ClipData clip = ClipData.newPlainText("GiayPhepKinhDoanh", txtGiayPhepKinhDoanh.getText());
                        clipboard.setPrimaryClip(clip);
                        String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_giay_phep_kinh_doanh") +
                                " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
                layoutGiayPhepKinhDoanh.setVisibility(View.VISIBLE);
            } else {
                layoutGiayPhepKinhDoanh.setVisibility(View.GONE);
            }

            final LinearLayout layoutLinhVuc = viewKetQua.findViewById(R.id.layoutLinhVuc);
            if (mstdn.getLinhVuc() != null) {
                TextView txtLinhVuc = viewKetQua.findViewById(R.id.txtLinhVuc);
                txtLinhVuc.setText(mstdn.getLinhVuc());
                txtLinhVuc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isBlank(txtLinhVuc.getText())) return;
                        ClipData clip = ClipData.newPlainText("LinhVuc", txtLinhVuc.getText());
                        clipboard.setPrimaryClip(clip);
                        String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_linh_vuc") +
                                " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
                layoutLinhVuc.setVisibility(View.VISIBLE);
            } else {
                layoutLinhVuc.setVisibility(View.GONE);
            }

            final LinearLayout layoutCQQuanLy = viewKetQua.findViewById(R.id.layoutCQQuanLy);
            if (mstdn.getQuanLyBoi() != null) {
                TextView txtCQQuanLy = viewKetQua.findViewById(R.id.txtCQQuanLy);
                txtCQQuanLy.setText(mstdn.getQuanLyBoi());
                txtCQQuanLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isBlank(txtCQQuanLy.getText())) return;
                        ClipData clip = ClipData.newPlainText("CQQuanLy", txtCQQuanLy.getText());
                        clipboard.setPrimaryClip(clip);
                        String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_quan_ly_boi") +
                                " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
                layoutCQQuanLy.setVisibility(View.VISIBLE);
            } else {
                layoutCQQuanLy.setVisibility(View.GONE);
            }

            final LinearLayout layoutLoaiHinh = viewKetQua.findViewById(R.id.layoutLoaiHinh);
            if (mstdn.getLoaiHinh() != null) {
                TextView txtLoaiHinh = viewKetQua.findViewById(R.id.txtLoaiHinh);
                txtLoaiHinh.setText(mstdn.getLoaiHinh());
                txtLoaiHinh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isBlank(txtLoaiHinh.getText())) return;
                        ClipData clip = ClipData.newPlainText("LoaiHinh", txtLoaiHinh.getText());
                        clipboard.setPrimaryClip(clip);
                        String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_loai_hinh") +
                                " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
                layoutLoaiHinh.setVisibility(View.VISIBLE);
            } else {
                layoutLoaiHinh.setVisibility(View.GONE);
            }

            final LinearLayout layoutTinhTrang = viewKetQua.findViewById(R.id.layoutTinhTrang);
            if (mstdn.getTinhTrang() != null) {
                TextView txtTinhTrang = viewKetQua.findViewById(R.id.txtTinhTrang);
                txtTinhTrang.setText(mstdn.getTinhTrang());
                txtTinhTrang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isBlank(txtTinhTrang.getText())) return;
                        ClipData clip = ClipData.newPlainText("TinhTrang", txtTinhTrang.getText());
                        clipboard.setPrimaryClip(clip);
                        String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_tinh_trang") +
                                " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                });
                layoutTinhTrang.setVisibility(View.VISIBLE);
            } else {
                layoutTinhTrang.setVisibility(View.GONE);
            }

            // A signed-in Firebase user selects the remote favourite check; without one the local
            // repository decides the button state.
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                checkFavouriteRemote(viewKetQua, mstdn);
            } else {
                checkFavouriteLocal(viewKetQua, mstdn);
            }

            // The share button is wired after the favourite button, and whatever path was taken
            // above, both use the same record.
            checkShare(viewKetQua, mstdn);

            /* Handle events for copy */
            txtTenCongTy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isBlank(txtTenCongTy.getText())) return;
                    ClipData clip = ClipData.newPlainText("TenCongTy", txtTenCongTy.getText());
                    clipboard.setPrimaryClip(clip);
                    String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_ten") +
                            " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });

            txtDiaChi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isBlank(txtDiaChi.getText())) return;
                    ClipData clip = ClipData.newPlainText("DiaChi", txtDiaChi.getText());
                    clipboard.setPrimaryClip(clip);
                    String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_ten_dia_chi") +
                            " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });

            txtMst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isBlank(txtMst.getText())) return;
                    ClipData clip = ClipData.newPlainText("MaSoThue", txtMst.getText());
                    clipboard.setPrimaryClip(clip);
                    String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_mst") +
                            " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });


            /* Mark the representative as a link when a reference url (nguoiDaiDienRefUrl) is given */
            if (StringUtils.isNotBlank(mstdn.getNguoiDaiDienRefUrl())) {
                txtNguoiDaiDien.setText(Html.fromHtml( mstdn.getNguoiDaiDien() + " <sup>(ℹ)</sup>"));
            }

            // Built on the main thread with no explicit looper, so its messages are handled on the
            // main thread. That lets the search thread below trigger the copy and the toast safely
            // by sending message 0.
            Handler copyNguoiDaiDienHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Copies the text as rendered, so when the "(ℹ)" marker was added it is part
                    // of the copied text. Unlike the other copy listeners, there is no blank check
                    // here.
                    ClipData clip = ClipData.newPlainText("NguoiDaiDien", txtNguoiDaiDien.getText());
                    clipboard.setPrimaryClip(clip);
                    String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_nguoi_dai_dien_cn") +
                            " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });

            txtNguoiDaiDien.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a ref url the tap copies the representative's name; with one, it
                    // searches for other records linked to that url.
                    if (StringUtils.isBlank(mstdn.getNguoiDaiDienRefUrl())) {
                        copyNguoiDaiDienHandler.sendEmptyMessage(0);
                    } else {
                        // The dialog is shown on the UI thread before the worker starts and is
                        // closed in the worker's finally block in every outcome.
                        progressDialog = new SpotsDialog(activity, R.style.Custom);
                        progressDialog.show();
                        // The search runs on a plain thread so the network call does not block the
                        // UI thread; nothing cancels it if the screen closes.
                        Thread searchAsyncThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String tempUrl = mstdn.getNguoiDaiDienRefUrl();
                                    // Asks for the first page of size Const.PAGE_SIZE from the
                                    // record's url, using the record's provider to pick the search
                                    // source.
                                    Page<Mstdn> searchResults = MstSearchSelector.getInstance().searchDoanhNghiepFromUrl(
                                            tempUrl, mstdn.getProvider(), 1, Const.PAGE_SIZE);
                                    // A non-empty first page opens MstdnExpandActivity; an empty
                                    // page falls back to copying the name, so a tap always ends in
                                    // one of the two.
                                    if (! CollectionUtils.isEmpty(searchResults.getRows())) {
                                        String mstdnStr = new Gson().toJson(searchResults.getRows());

                                        Bundle mBundle = new Bundle();
                                        // The bundle carries the rows as JSON, the url, the
                                        // provider's enum name, the page number "1" as a string,
                                        // and a keyword label built from the representative's
                                        // name.
                                        mBundle.putString("mstdnexpand", mstdnStr);
                                        mBundle.putString("url", tempUrl);
                                        mBundle.putString("provider", mstdn.getProvider().name());
                                        mBundle.putString("page", String.valueOf(1));
                                        mBundle.putString("keyword",String.format("Người đại diện %s", mstdn.getNguoiDaiDien()));

                                        Intent mIntent = new Intent(activity, MstdnExpandActivity.class);
                                        mIntent.putExtras(mBundle);

                                        activity.startActivity(mIntent);
                                    } else {
                                        copyNguoiDaiDienHandler.sendEmptyMessage(0);
                                    }
                                } catch (ISearchException te) {
                                    te.printStackTrace();
                                    UIUtils.showMessage(view, "title_not_found");
                                } catch (IMaintenanceException e) {
                                    e.printStackTrace();
                                    UIUtils.showMessage(view, "title_server_is_maintenance");
                                } finally {
                                    // Runs after success, after either caught exception and on an
                                    // uncaught one, so the spinner never stays up once the thread
                                    // ends.
                                    progressDialog.dismiss();
                                }
                            }
                        });

                        searchAsyncThread.start();
                    }
                }
            });

            txtNgayBatDauHoatDong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isBlank(txtNgayBatDauHoatDong.getText())) return;
                    ClipData clip = ClipData.newPlainText("NgayBatDauHoatDong", txtNgayBatDauHoatDong.getText());
                    clipboard.setPrimaryClip(clip);
                    String message = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_ngay_bat_dau_hoat_dong") +
                            " " + MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_copied");
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });

            // Handle events for nganh nghe
            LinearLayout layoutNnkd = viewKetQua.findViewById(R.id.layoutNnkd);
            if (! CollectionUtils.isEmpty(mstdn.getNnkdList())) {
                nnkdList = mstdn.getNnkdList();
                initNnkdList(viewKetQua);
                layoutNnkd.setVisibility(View.VISIBLE);
            } else {
                layoutNnkd.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signed-out path: the click listener saves the record to the local repository, and the
     * button's starting state is decided synchronously from the same repository at the end of the
     * method.
     */
    private void checkFavouriteLocal(View view, Mstdn mstdn) {
        final LinearLayout btnLuuYeuThich = MstdnInfoActivity.this.findViewById(R.id.btnYeuThich);
        btnLuuYeuThich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This null check tests the parameter captured by the listener, which is the
                // record passed from showResult.
                if (mstdn != null) {
                    try {
                        // The repository is keyed by the converted record's getMst, so two records
                        // with the same tax code count as one favourite.
                        RealmMstdn realmMstTemp = mstdn.toRealm();
                        // Saving happens only when no entry with that key exists; when one does,
                        // the tap does nothing and shows no message.
                        if (! favouriteRepository.isExists(realmMstTemp.getMst())) {
                            favouriteRepository.save(realmMstTemp);
                            Toast.makeText(viewKetQua.getContext(),
                                    MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_added_to_favourite"),
                                    Toast.LENGTH_SHORT).show();
                            // Disabling and graying the button right after the save stops a second
                            // tap from reaching the save call.
                            btnLuuYeuThich.setEnabled(false);
                            btnLuuYeuThich.setClickable(false);
                            btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_gray);
                            // This runs inside a click handler, which is already on the UI thread,
                            // and showInterstitial is called only after a successful save.
                            MstdnInfoActivity.this.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.mainActivityInstance.showInterstitial();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Khi hien thi doanh nghiep, check doanh nghiep do da duoc yeu thich chua
        if (mstdn != null) {
            RealmMstdn realmMstTemp = mstdn.toRealm();
            if (! favouriteRepository.isExists(realmMstTemp.getMst())) {
                btnLuuYeuThich.setEnabled(true);
                btnLuuYeuThich.setClickable(true);
                btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_primary);
            } else {
                btnLuuYeuThich.setEnabled(false);
                btnLuuYeuThich.setClickable(false);
                btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_gray);
            }
        }
    }

    /**
     * Signed-in path: a background check against the Firestore service sets the button state, and
     * a click adds a favourite document on another background thread.
     */
    private void checkFavouriteRemote(View view, Mstdn mstdn) {
        final LinearLayout btnLuuYeuThich = MstdnInfoActivity.this.findViewById(R.id.btnYeuThich);

        // One service instance is shared by the check thread and any later add thread started from
        // the click.
        IFirestoreService firestoreService = new FirestoreServiceImpl();

        btnLuuYeuThich.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mstdn != null) {
                    try {
                        // addFavourite returns the new id directly, so the call is made off the UI
                        // thread and every view change is posted back with runOnUiThread.
                        Thread addFavouriteAsyncThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    UserFavouriteMstdn userFavouriteMstdn = new UserFavouriteMstdn();
                                    // Each add gets a fresh random UUID as its document id.
                                    userFavouriteMstdn.setId(UUID.randomUUID().toString());
                                    userFavouriteMstdn.setMstdn(mstdn);

                                    // The search text joins name, tax code and short name with
                                    // spaces; for name "ABC", tax code "0101" and no short name it
                                    // is "ABC 0101 ", since a missing short name becomes "" rather
                                    // than "null".
                                    String keysAll = String.format("%s %s %s", mstdn.getTen(),
                                            mstdn.getMst(), mstdn.getTenVietTat() == null ? "" : mstdn.getTenVietTat());
                                    // Normalizer builds arrays from that text, which Arrays.asList
                                    // wraps as the keyword and exact-keyword lists of the
                                    // document.
                                    userFavouriteMstdn.setKeywords(Arrays.asList(Normalizer.buildKeyword(keysAll)));
                                    userFavouriteMstdn.setExactKeywords(Arrays.asList(Normalizer.buildExactKeyword(keysAll)));

                                    // The document records the current user from UserService and
                                    // the add time in epoch milliseconds.
                                    userFavouriteMstdn.setUser(UserService.getInstance().getCurrentUser());
                                    userFavouriteMstdn.setTime(System.currentTimeMillis());

                                    // The id that comes back is kept in favouriteId, the same
                                    // field the initial check fills.
                                    MstdnInfoActivity.this.favouriteId = firestoreService.addFavourite(userFavouriteMstdn);

                                    // Two separate posts to the UI thread: first the confirmation
                                    // toast, then the button change and the showInterstitial call.
                                    MstdnInfoActivity.this.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(MstdnInfoActivity.this.activity,
                                                    MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_added_to_favourite_online"),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    MstdnInfoActivity.this.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // After a successful add the button is made
                                            // unclickable and gray; it stays enabled, which is how
                                            // the remote path marks it throughout.
                                            btnLuuYeuThich.setClickable(false);
                                            btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_gray);
                                            MainActivity.mainActivityInstance.showInterstitial();
                                        }
                                    });
                                } catch (Exception e) {
                                    Log.w("TTDN", "Unexpected error: " + e.getMessage());
                                }
                            }
                        });

                        addFavouriteAsyncThread.start();
                    } catch (Exception e) {
                        Log.w("TTDN", "Unexpected error: " + e.getMessage());
                    }
                }
            }
        });

        // Khi hien thi doanh nghiep, check doanh nghiep do da duoc yeu thich chua
        if (mstdn != null) {
            // Made unclickable until the check below returns, so the user cannot add before it is
            // known whether the record is already a favourite.
            btnLuuYeuThich.setClickable(false);

            Thread checkFavouriteAsyncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Looks the record up by tax code and the signed-in user's uid; a
                        // non-blank result is treated as the id of an existing favourite.
                        String favouriteId = firestoreService.isFavourite(mstdn.getMst(), FirebaseAuth.getInstance().getUid());
                        MstdnInfoActivity.this.favouriteId = favouriteId;
                        // The button changes on the UI thread.
                        MstdnInfoActivity.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Non-blank id: gray and unclickable. Blank or null: the primary
                                // background and clickable.
                                if (StringUtils.isNotBlank(favouriteId)) {
                                    btnLuuYeuThich.setClickable(false);
                                    btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_gray);
                                } else {
                                    btnLuuYeuThich.setClickable(true);
                                    btnLuuYeuThich.setBackgroundResource(R.drawable.background_button_primary);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // When the check fails, the button is made clickable again so a favourite
                        // can still be added, and the error is logged.
                        btnLuuYeuThich.setClickable(true);
                        Log.w("TTDN", "Unexpected error: " + e.getMessage());
                    }
                }
            });

            checkFavouriteAsyncThread.start();
        }
    }

    /**
     * Wires the share button to a popup with two options, an image of the detail layout or a text
     * summary, both sent through the system chooser.
     */
    private void checkShare(View view, Mstdn mstdn) {
        LinearLayout btnChiaSe = MstdnInfoActivity.this.findViewById(R.id.btnChiaSe);
        btnChiaSe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity, btnChiaSe);
                popup.getMenuInflater().inflate(R.menu.btn_share_options_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Image option: captures layoutThongTinMstdn, merges the captures
                            // under the upper-cased app name, and shares the result.
                            case R.id.btnCopyImage:
                                try {
                                    final View v = findViewById(R.id.layoutThongTinMstdn);
                                    // A layout that is not currently shown yields null instead of
                                    // a capture; the loop below drops nulls, so the list handed on
                                    // can be empty.
                                    Bitmap tempEntireBMP = v.isShown() ? BitmapUtils.getScreenShot(v) : null;
                                    List<Bitmap> bitmaps = Arrays.asList(tempEntireBMP);
                                    List<Bitmap> filterResultBitmaps = new ArrayList<>();
                                    for (Bitmap bitmap : bitmaps) {
                                        if (bitmap != null) {
                                            filterResultBitmaps.add(bitmap);
                                        }
                                    }

                                    // The app name is looked up by name and upper-cased before
                                    // being handed to combineImageIntoOne with the captures.
                                    String appNameExpand = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("app_name").toUpperCase();
                                    Bitmap resultBitmap = BitmapUtils.combineImageIntoOne(filterResultBitmaps, appNameExpand);

                                    shareImage(resultBitmap);

                                    // showInterstitial is called after shareImage returns, which
                                    // is right after the chooser was started.
                                    MstdnInfoActivity.this.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.mainActivityInstance.showInterstitial();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                break;
                            // Text option: keys is filled in pairs of label then value, in a fixed
                            // order from international name to address. A null value skips its
                            // label too, so pairs stay aligned.
                            case R.id.btnCopyText:
                                try {
                                    List<String> keys = new ArrayList<>();
                                    // Ten cong ty - add rieng phan tu dau tien

                                    if (mstdn.getTenQuocTe() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_ten_quoc_te");
                                        String value = mstdn.getTenQuocTe();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    if (mstdn.getTenVietTat() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_ten_viet_tat");
                                        String value = mstdn.getTenVietTat();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    if (mstdn.getMst() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_mstcn");
                                        String value = mstdn.getMst();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    if (mstdn.getNguoiDaiDien() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_nguoi_dai_dien_cn");
                                        String value = mstdn.getNguoiDaiDien();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    if (mstdn.getNgayBatDauHoatDong() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_ngay_cap");
                                        String value = mstdn.getNgayBatDauHoatDong();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    if (mstdn.getGiayPhepKinhDoanh() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_giay_phep_kinh_doanh");
                                        String value = mstdn.getGiayPhepKinhDoanh();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    if (mstdn.getLinhVuc() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_linh_vuc");
                                        String value = mstdn.getLinhVuc();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    if (mstdn.getQuanLyBoi() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_quan_ly_boi");
                                        String value = mstdn.getQuanLyBoi();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    if (mstdn.getLoaiHinh() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_loai_hinh");
                                        String value = mstdn.getLoaiHinh();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    if (mstdn.getTinhTrang() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_tinh_trang");
                                        String value = mstdn.getTinhTrang();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    if (mstdn.getDiaChi() != null) {
                                        String key = MainActivity.mainActivityInstance.getLangUtils().getStringResourceByName("title_mstdn_ten_dia_chi");
                                        String value = mstdn.getDiaChi();

                                        keys.add(key);
                                        keys.add(value);
                                    }

                                    // The subject is "name - tax code"; String.format writes a
                                    // null part as "null".
                                    String subject = String.format("%s - %s", mstdn.getTen(), mstdn.getMst());

                                    // Builds the template: one "%s\n" heading, then one "%s: %s"
                                    // per pair, with newlines only between pairs. Two pairs give
                                    // "%s\n%s: %s\n%s: %s"; zero pairs leave just "%s\n".
                                    String content = "%s\n";
                                    for (int i = 0; i < keys.size() / 2; i ++) {
                                        content = content + "%s: %s";
                                        if (i < keys.size() / 2 - 1) {
                                            content = content + "\n";
                                        }
                                    }

                                    // The template built above starts with one extra "%s\n" for a
                                    // heading, so the upper-cased name goes in at index 0 and
                                    // shifts every key/value pair one slot right. With 3 pairs
                                    // there are 7 arguments for "%s\n%s: %s\n%s: %s\n%s: %s". A
                                    // null getTen() shows as "-".
                                    keys.add(0, StringUtils.defaultString(StringUtils.upperCase(mstdn.getTen()), "-"));

                                    // Values are passed as format arguments, never as the
                                    // template, so a "%" inside a value prints as written. The
                                    // argument count is 2 per pair plus the heading, matching the
                                    // template.
                                    String text = String.format(content, keys.toArray(new String[keys.size()]));
                                    // The subject and the formatted text become the share intent's
                                    // EXTRA_SUBJECT and EXTRA_TEXT.
                                    shareText(subject, text);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        // Returning true marks every menu item as handled, including ids the
                        // switch does not list.
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Writes the bitmap into MediaStore under a title with a random UUID suffix, then sends the
     * returned content uri as EXTRA_STREAM through a chooser.
     */
    private void shareImage(Bitmap bitmap) {
        try {
            String path = MediaStore.Images.Media.insertImage(viewKetQua.getContext().getContentResolver(),
                    bitmap, "Thông tin Doanh nghiệp " + UUID.randomUUID().toString(), null);
            // When insertImage fails it returns null, and Uri.parse(null) throws; the outer catch
            // then shows the general failure toast.
            Uri uri = Uri.parse(path);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // Subject and text are empty strings, so only the image is shared.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,"");
            shareIntent.putExtra(Intent.EXTRA_TEXT,"");
            shareIntent.putExtra(Intent.EXTRA_STREAM,uri);
            // The inner catch covers only the case where no app can receive the share; every other
            // error reaches the outer catch and its general toast.
            try {
                startActivity(Intent.createChooser(shareIntent,"Chia sẻ"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(viewKetQua.getContext(),
                        "Không tìm thấy ứng dụng chia sẻ", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(viewKetQua.getContext(), "Không thể chia sẻ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends subject and text as a plain text share; error handling mirrors shareImage, with a
     * toast for no receiving app and another for any other error.
     */
    private void shareText(String subject, String content) {
        try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, content);
                try {
                    startActivity(Intent.createChooser(shareIntent,"Chia sẻ"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(viewKetQua.getContext(),
                            "Không tìm thấy ứng dụng chia sẻ", Toast.LENGTH_SHORT).show();
                }
        } catch (Exception e) {
            Toast.makeText(viewKetQua.getContext(), "Không thể chia sẻ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the list section from the static nnkdList and mstdn, so showResult must have assigned
     * nnkdList first.
     */
    private void initNnkdList(View view) {
        nnkdRecyclerView = view.findViewById(R.id.nnkdRecyclerView);
        // A grid with one span gives a single vertical column, and the decoration draws a divider
        // between rows.
        GridLayoutManager mGrid = new GridLayoutManager(view.getContext(), 1);
        nnkdRecyclerView.setLayoutManager(mGrid);
        nnkdRecyclerView.setHasFixedSize(true);
        nnkdRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // A null entry is put at index 0, so the adapter gets one more entry than the record's
        // list, with null first.
        nnkdList.add(0, null);
        // The adapter is given the static record along with the list, and is stored in the static
        // nnkdAdapter field.
        nnkdAdapter = new NnkdAdapter(view.getContext(), mstdn, nnkdList);
        nnkdRecyclerView.setAdapter(nnkdAdapter);
    }

    @Override
    public void onResume(){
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
