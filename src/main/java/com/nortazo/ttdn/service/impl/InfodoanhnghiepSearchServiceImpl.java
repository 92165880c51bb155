/*
 * Scrapes company data from the infodoanhnghiep site with Jsoup. searchNewestDoanhNghiep reads the
 * listing of recent companies from the home page and turns each company-item block into a Mstdn
 * through parse. fetchDetailDoanhNghiep later loads a Mstdn's refUrl and fills further fields and
 * its Nnkd list through parseDetail and parseNnkd. Unknown-host, unknown-service, SSL-handshake
 * and socket-timeout failures become IMaintenanceException, and other failures become
 * ISearchException. Missing page elements are only logged, so partly filled objects are returned.
 */
package com.nortazo.ttdn.service.impl;

import android.util.Log;

import com.nortazo.ttdn.Const;
import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.District;
import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Nnkd;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.Province;
import com.nortazo.ttdn.model.TypeEnum;
import com.nortazo.ttdn.model.Ward;
import com.nortazo.ttdn.service.IMstSearchService;
import com.google.android.gms.common.util.CollectionUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class InfodoanhnghiepSearchServiceImpl implements IMstSearchService {
    /**
     * The base URL can be overridden through the ttdn.infodoanhnghiep.url system property, which
     * is read once when the class loads; both endpoint constants equal the base plus a slash.
     */
    public static final String DOMAIN = System.getProperty("ttdn.infodoanhnghiep.url", "https://infodoanhnghiep.com");
    public static final String API_NEW_COMPANY = DOMAIN + "/";
    public static final String API = DOMAIN + "/";

    @Override
    public Page<Mstdn> searchDoanhNghiep(String mst, int pageNumber, int pageSize)
            throws ISearchException, IMaintenanceException {
        throw new ISearchException(new Exception("Not implementation"));
    }

    @Override
    public Mstdn searchCaNhan(String mst) throws ISearchException, IMaintenanceException {
        throw new ISearchException(new Exception("Not implementation"));
    }

    /**
     * Builds a Mstdn from one company-item element. A missing element throws inside the try and is
     * printed, and the object is returned with only the fields set before the failure.
     */
    private Mstdn parse(Element ele) {
        Mstdn mstdn = new Mstdn(MstProvider.INFO_DOANH_NGHIEP);
        mstdn.setType(TypeEnum.DOANH_NGHIEP);

        try {
            mstdn.setTen(
                    ele.getElementsByClass("company-name").get(0).getElementsByTag("a").get(0).text());
            mstdn.setRefUrl(ele.getElementsByClass("company-name").get(0).getElementsByTag("a")
                    .get(0).attributes().get("href"));

            String infoContent =
                    ele.getElementsByTag("p").get(1).text();

            // Group 1 goes to setMst and group 2 to setNguoiDaiDien. Both groups are greedy, so if
            // the second label appears twice, group 1 stretches to the last occurrence. When
            // nothing matches, both fields stay unset.
            Pattern pattern = Pattern.compile("Mã số thuế: (.*) - Đại diện pháp luật: (.*)");
            Matcher matcher = pattern.matcher(infoContent);
            if (matcher.find()) {
                mstdn.setMst(matcher.group(1));
                mstdn.setNguoiDaiDien(matcher.group(2));
            }

            String address = ele.getElementsByTag("p").get(2).text();
            // Strips the label prefix so only the address value is stored.
            address = address.replace("Địa chỉ: ", "");

            mstdn.setDiaChi(address);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mstdn;
    }

    @Override
    public void fetchDetailDoanhNghiep(Mstdn mstdn)
            throws ISearchException, IMaintenanceException {
        try {
            // The timeout is 5000 ms; a SocketTimeoutException from it is mapped to
            // IMaintenanceException below.
            Document document = Jsoup.connect(mstdn.getRefUrl()).timeout(5000)
                    .userAgent(Const.USER_AGENT).get();

            if (document != null) {
                Elements tables = document
                        .getElementsByClass("responsive-table responsive-table-2cols responsive-table-collapse");

                // Only the first matching table is passed on; when none exists, the Mstdn is left
                // unchanged.
                if (!CollectionUtils.isEmpty(tables)) {
                    Element rows = tables.get(0);

                    parseDetail(mstdn, document, rows);
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw new IMaintenanceException(e);
        } catch (UnknownServiceException e) {
            e.printStackTrace();
            throw new IMaintenanceException(e);
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            throw new IMaintenanceException(e);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            throw new IMaintenanceException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISearchException(e);
        }
    }

    private void parseDetail(Mstdn mstdn, Document document, Element ele) {
        try {
            // Each field has its own try, so a missing label only leaves that field unset and is
            // logged, without stopping the rest.
            try {
                // Finds the element whose own text contains the label and reads the value from its
                // next sibling. A missing label fails on get(0), and a missing sibling fails on
                // text().
                mstdn.setTinhTrang(ele.getElementsContainingOwnText("Tình trạng hoạt động:").get(0)
                        .nextElementSibling().text());
            } catch (Exception ex) {
                Log.w("TTDN", "Không có Tình trạng", ex);
            }

            try {
                mstdn.setNgayBatDauHoatDong(ele.getElementsContainingOwnText("Ngày cấp giấy phép:")
                        .get(0).nextElementSibling().text());
            } catch (Exception ex) {
                Log.w("TTDN", "Không có Ngày bắt đầu HĐ", ex);
            }

            try {
                // Nganh kinh doanh
                Elements nnkdTables = document
                        .getElementsByClass(
                                "responsive-table responsive-table-2cols responsive-table-collapse nnkd-table")
                        .get(0)
                        .getElementsByClass("responsive-table-cell responsive-table-cell-head");
                List<Nnkd> nnkdList = new ArrayList<>();
                int count = 0;

                // Starts at 1, skipping the first head cell. The counter gives 1-based idx values,
                // so 4 cells produce 3 entries with idx 1 to 3.
                for (int i = 1; i < nnkdTables.size(); i++) {
                    Element ele2 = nnkdTables.get(i);
                    Nnkd nnkd = parseNnkd(ele2);
                    nnkd.setIdx(++count);
                    nnkdList.add(nnkd);
                }

                mstdn.setNnkdList(nnkdList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Nnkd parseNnkd(Element ele) {
        Nnkd nnkd = new Nnkd();
        try {
            nnkd.setMaNganh(ele.text());
            // The description is the cell after the code. When there is no next sibling, the
            // NullPointerException is printed and the Nnkd keeps only its code.
            String moTa = ele.nextElementSibling().text();
            nnkd.setMoTa(moTa);

            // Sets nganhChinh only when the description contains that text; otherwise the field
            // keeps its default.
            if (moTa != null && moTa.contains("Ngành chính")) {
                nnkd.setNganhChinh(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nnkd;
    }

    @Override
    public void fetchDetailCaNhan(Mstdn mstdn)
            throws ISearchException, IMaintenanceException {
        throw new ISearchException(new Exception("Not implementation"));
    }

    @Override
    public Page<Mstdn> searchNewestDoanhNghiep(String keyword, int pageNumber, int pageSize)
            throws ISearchException, IMaintenanceException {
        Page<Mstdn> result = new Page<>(pageNumber, pageSize);
        // Only the first page is scraped; any later page number returns the page without setting
        // rows.
        if (pageNumber > 1) {
            return result;
        }

        try {
            Document document = Jsoup.connect(API_NEW_COMPANY).timeout(5000)
                    .userAgent(Const.USER_AGENT).get();
            List<Mstdn> rows = new ArrayList<>();
            if (document != null && !document.getElementsByClass("company-item").isEmpty()) {
                // The parent of the first company-item is taken as the list container, so only
                // items under that same parent are collected; getElementsByClass also searches
                // deeper descendants.
                Element listCompany = document.getElementsByClass("company-item").get(0).parent();

                if (listCompany != null) {
                    Elements listItems = listCompany.getElementsByClass("company-item");

                    for (Element item : listItems) {
                        Mstdn mstdn = parse(item);
                        rows.add(mstdn);
                    }
                }
            }
            result.setRows(rows);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw new IMaintenanceException(e);
        } catch (UnknownServiceException e) {
            e.printStackTrace();
            throw new IMaintenanceException(e);
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            throw new IMaintenanceException(e);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            throw new IMaintenanceException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ISearchException(e);
        }

        return result;
    }

    @Override
    public Page<Mstdn> searchDoanhNghiepFromUrl(String url, MstProvider mstProvider, int pageNumber,
                                                int pageSize) throws ISearchException, IMaintenanceException {
        throw new ISearchException(new Exception("Not implementation"));
    }

    @Override
    public Page<Province> searchProvince(String search, int pageNumber, int pageSize)
            throws ISearchException, IMaintenanceException {
        throw new ISearchException(new Exception("Not implementation"));
    }

    @Override
    public Page<District> searchDistrict(String search, Province province, int pageNumber, int pageSize)
            throws ISearchException, IMaintenanceException {
        throw new ISearchException(new Exception("Not implementation"));
    }

    @Override
    public Page<Ward> searchWard(String search, District district, int pageNumber, int pageSize)
            throws ISearchException, IMaintenanceException {
        throw new ISearchException(new Exception("Not implementation"));
    }
}
