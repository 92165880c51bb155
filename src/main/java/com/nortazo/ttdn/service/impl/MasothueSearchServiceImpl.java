/*
 * Scrapes a tax-code lookup website with Jsoup and turns its HTML into the app's models: company
 * and personal tax records with their industry lists, plus pages of province, district and ward
 * links. Each public search or fetch method builds a URL from DOMAIN, downloads the page with a
 * 10-second timeout and the app's user agent, then hands the parsed document to private parse
 * helpers that fill Mstdn, Nnkd, Province, District or Ward objects. The parse helpers catch their
 * own failures, so a page with changed markup yields partly filled records rather than an
 * exception. Network and TLS failures become IMaintenanceException, and other failures become
 * ISearchException. The province, district and ward searches wrap their fetch in a bounded retry
 * loop.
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
import com.nortazo.ttdn.utils.DataUtils;
import com.nortazo.ttdn.utils.UriUtils;
import com.google.android.gms.common.util.CollectionUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Holds no mutable state, so each call builds its own URL and document and shares only the static
 * constants below.
 */
public class MasothueSearchServiceImpl implements IMstSearchService {

    /**
     * The base address can be overridden through the system property ttdn.masothue.url. Every
     * other URL constant is built from it, and relative hrefs read from pages are joined onto it.
     */
    public static final String DOMAIN = System.getProperty("ttdn.masothue.url", "https://masothue.com");
    /**
     * Ends with fixed query parameters, so callers append further parameters starting with an
     * ampersand, as in "&q=...&page=...".
     */
    public static final String API = DOMAIN + "/Search?type=auto&token=&force-search=1";
    /**
     * Used by searchNewestDoanhNghiep, which adds a page query parameter only for pages after the
     * first.
     */
    public static final String API_NEW_COMPANY = DOMAIN+"/tra-cuu-ma-so-thue-doanh-nghiep-moi-thanh-lap/";
    public static final String API_PROVINCE = DOMAIN + "/";
    /**
     * Limits how many attempts the province, district and ward searches make before reporting a
     * search failure.
     */
    public static final int RETRY_MAX = 10;

    /**
     * Runs a free-text company search. When the site answers with a single detail page (it
     * contains a table-taxinfo element), page 1 returns that one record, filled by parseDetail,
     * and any later page returns an empty list. Otherwise each element carrying a data-prefetch
     * attribute inside the first tax-listing block becomes one record through parse. The returned
     * Page always carries the requested page and pageSize.
     */
    @Override
    public Page<Mstdn> searchDoanhNghiep(String query, int page, int pageSize) throws ISearchException, IMaintenanceException {
        Page<Mstdn> mstFoundPage = new Page<>(page, pageSize);
        try {
            // The query is URL-encoded as UTF-8. For example, the query "ha noi" on page 2 appends
            // "&q=ha+noi&page=2", because URLEncoder turns a space into a plus sign.
            String searchQuery = API + String.format("&q=%s&page=%s", URLEncoder.encode(query, "UTF-8"), page);
            // A non-success HTTP status or a timeout throws here, before anything is parsed, so no
            // partial page is returned.
            Document doc = Jsoup.connect(searchQuery)
                    .timeout(10 * 1000)
                    .userAgent(Const.USER_AGENT)
                    .get();
            List<Mstdn> mstFoundList = new ArrayList<>();
            if (doc != null) {
                // The check runs on the whole document, so a detail table anywhere on the page
                // switches to single-record mode.
                if (doc.getAllElements().hasClass("table-taxinfo")) {
                    // A single-record answer is treated as having only one page, so pages after
                    // the first stay empty instead of repeating the same record.
                    if (page == 1) {
                        Mstdn parsed = new Mstdn(MstProvider.MA_SO_THUE);
                        Elements eleBody = doc.getElementsByClass("table-taxinfo");
                        if (!CollectionUtils.isEmpty(eleBody)) {
                            // A taxinfo table without a tbody throws IndexOutOfBoundsException
                            // here, which reaches the generic catch below and becomes
                            // ISearchException.
                            Element body = eleBody.get(0).getElementsByTag("tbody").get(0);
                            parseDetail(parsed, doc, body);
                            mstFoundList.add(parsed);
                        }
                    }
                } else {
                    // Only the first tax-listing block is read. Any further blocks on the page are
                    // ignored.
                    Elements divs = doc.getElementsByClass("tax-listing");
                    if (!CollectionUtils.isEmpty(divs)) {
                        // Each row is recognised by its data-prefetch attribute rather than by tag
                        // name.
                        Elements trs = divs.get(0).getElementsByAttribute("data-prefetch");
                        for (Element tr: trs) {
                            Mstdn parsed = parse(tr);
                            mstFoundList.add(parsed);
                        }
                    }
                }
            }
            // Rows are set even when empty, so a page with neither a detail table nor a listing
            // returns an empty list rather than null.
            mstFoundPage.setRows(mstFoundList);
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

        return mstFoundPage;
    }

    /**
     * Looks up one person by tax code using the same search endpoint without a page parameter. The
     * result is null when the response holds no table-taxinfo element, so callers must check for
     * null. The whole table, thead included, is passed on because parseCaNhan reads the name from
     * the thead.
     */
    @Override
    public Mstdn searchCaNhan(String mst) throws ISearchException, IMaintenanceException {
        Mstdn mstFound = null;
        try {
            String searchQuery = API + String.format("&q=%s", URLEncoder.encode(mst, "UTF-8"));
            Document doc = Jsoup.connect(searchQuery)
                    .timeout(10 * 1000)
                    .userAgent(Const.USER_AGENT)
                    .get();
            if (doc != null) {
                if (doc.getAllElements().hasClass("table-taxinfo")) {
                    Elements eleBody = doc.getElementsByClass("table-taxinfo");
                    if (!CollectionUtils.isEmpty(eleBody)) {
                        // Unlike the company path, the table itself is passed rather than its
                        // tbody, since the personal parser reads both the header and the body.
                        Element body = eleBody.get(0);
                        mstFound = parseCaNhan(doc, body);
                        mstFound.setProvider(MstProvider.MA_SO_THUE);
                    }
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

        // Null here means the response was not a single detail page.
        return mstFound;
    }

    /**
     * Builds a personal record from a detail table. Each field sits in its own try block, so a
     * missing label is logged under tag TTDN and the remaining fields are still read. Labels are
     * found by their own text, and the value is usually taken from the label element's next
     * sibling.
     */
    private Mstdn parseCaNhan(Document doc, Element element) {
        Mstdn parsed = new Mstdn(MstProvider.MA_SO_THUE);
        parsed.setType(TypeEnum.CA_NHAN);

        try {
            try {
                Element thead = element.getElementsByTag("thead").get(0);
                parsed.setTen(thead.getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có ten", e);
            }

            try {
                // getElementsContainingOwnText matches by substring and ignores case, and only the
                // first match is used, so the label wording must stay distinct from other labels
                // in the table.
                Element tr = element.getElementsContainingOwnText("Mã số thuế cá nhân").get(0).nextElementSibling();
                parsed.setMst(tr.getElementsByTag("td").get(0).getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có nguoiDaiDien", e);
            }

            try {
                // Reads the value from the first span of the first td in the label's next sibling.
                // If the sibling is missing, the NullPointerException is caught and only this
                // field stays unset.
                Element tr = element.getElementsContainingOwnText("Địa chỉ").get(0).nextElementSibling();
                parsed.setDiaChi(tr.getElementsByTag("td").get(0).getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có diaChi", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Người đại diện").get(0).nextElementSibling();
                parsed.setNguoiDaiDien(tr.getElementsByTag("td").get(0).getElementsByTag("a").get(0).text());
                // The label lookup is repeated to read the href. Elements.attr returns the first
                // matching link's href, or an empty string when there is none, so a representative
                // shown without a link gives an empty URL rather than an exception.
                parsed.setNguoiDaiDienRefUrl(element.getElementsContainingOwnText("Người đại diện").get(0).nextElementSibling()
                        .getElementsByTag("td").get(0).getElementsByTag("a").attr("href"));
            } catch (Exception e) {
                Log.w("TTDN", "Không có nguoiDaiDien", e);
            }

            try {
                // Here the value is in the same row as the label, so the parent row is used and
                // its second td holds the date, unlike the sibling lookups around it.
                Element tr = element.getElementsContainingOwnText("Ngày hoạt động").get(0).parent();
                parsed.setNgayBatDauHoatDong(tr.getElementsByTag("td").get(1).getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có ngayHoatDong", e);
            }

            try {
                // Takes the first span anywhere inside the sibling element rather than inside its
                // first td.
                Element tr = element.getElementsContainingOwnText("Quản lý bởi").get(0).nextElementSibling();
                parsed.setQuanLyBoi(tr.getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có quanLyBoi", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Tình trạng").get(0).nextElementSibling();
                parsed.setTinhTrang(tr.getElementsByTag("a").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có tinhTrang", e);
            }

            try {
                // The record's own URL comes from the page's canonical link, which is absolute as
                // published by the site and is not prefixed with DOMAIN.
                parsed.setRefUrl(doc.getElementsByAttributeValue("rel", "canonical").get(0).attr("href"));
            } catch (Exception e) {
                Log.w("TTDN", "Không có refUrl", e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parsed;
    }

    /**
     * Parses one listing row into a company record. All fields share a single try, so the first
     * missing element stops the remaining assignments, but the partly filled record is still
     * returned and added to the page. For example, a row without an em element keeps its name, URL
     * and tax code but has no representative or address.
     */
    private Mstdn parse(Element element) {
        Mstdn parsed = new Mstdn(MstProvider.MA_SO_THUE);
        parsed.setType(TypeEnum.DOANH_NGHIEP);
        try {
            parsed.setTen(element.getElementsByTag("h3").get(0).getElementsByTag("a").get(0).text());
            // The listing href is relative, so DOMAIN is prepended to make the URL that
            // fetchDetailDoanhNghiep later downloads.
            parsed.setRefUrl(DOMAIN + element.getElementsByTag("h3").get(0).getElementsByTag("a").get(0).attributes().get("href"));
            Element div = element.getElementsByTag("div").get(0);
            // The tax code is the second link in the row's first div, so a div with a single link
            // throws and leaves the remaining fields unset.
            parsed.setMst(div.getElementsByTag("a").get(1).text());
            parsed.setNguoiDaiDien(div.getElementsByTag("em").get(0).getElementsByTag("a").get(0).text());
            // This href is stored exactly as it appears in the page, without the DOMAIN prefix
            // used for the record's own URL.
            parsed.setNguoiDaiDienRefUrl(div.getElementsByTag("em").get(0).getElementsByTag("a").get(0).attributes().get("href"));
            parsed.setDiaChi(element.getElementsByTag("address").get(0).text());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Downloads the record's refUrl and fills the same Mstdn object in place through parseDetail,
     * so it needs a record whose refUrl is already set, usually by parse. If the page has no
     * table-taxinfo element the object is left unchanged and no exception is raised.
     */
    @Override
    public void fetchDetailDoanhNghiep(Mstdn mstdn) throws ISearchException, IMaintenanceException {
        try {
            // A null or malformed refUrl makes Jsoup throw before any request is sent, and that is
            // reported as ISearchException.
            Document doc = Jsoup.connect(mstdn.getRefUrl())
                    .timeout(10 * 1000)
                    .userAgent(Const.USER_AGENT)
                    .get();
            if (doc != null) {
                Elements eleBody = doc.getElementsByClass("table-taxinfo");
                if (!CollectionUtils.isEmpty(eleBody)) {
                    Element body = eleBody.get(0).getElementsByTag("tbody").get(0);
                    parseDetail(mstdn, doc, body);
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

    /**
     * Fills company details from the tbody of a detail table. Fields that a listing row may
     * already have supplied (name, tax code, address, representative, refUrl) are only written
     * while still null, so values from parse are kept. The other fields are overwritten whenever
     * their label is found. Here the value sits in the same row as the label, so the label's
     * parent row is searched.
     */
    private void parseDetail(Mstdn mstdn, Document doc, Element element) {
        try {
            // The name lives in the table header, outside the tbody passed in, so it is looked up
            // again from the whole document.
            if (mstdn.getTen() == null) {
                try {
                    mstdn.setTen(doc.getElementsByClass("table-taxinfo").get(0).getElementsByTag("thead").get(0).getElementsByTag("span").get(0).text());
                } catch (Exception e) {
                    Log.w("TTDN", "Không có Tên", e);
                }
            }
            // Each lookup below takes the first span or link in the label's row, so a row with
            // several spans yields only the first one.
            try {
                Element tr = element.getElementsContainingOwnText("Tên quốc tế").get(0).parent();
                mstdn.setTenQuocTe(tr.getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có Tên quốc tế", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Ngày hoạt động").get(0).parent();
                mstdn.setNgayBatDauHoatDong(tr.getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có Ngày bắt đầu HĐ", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Tên viết tắt").get(0).parent();
                mstdn.setTenVietTat(tr.getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có Tên viết tắt", e);
            }

            // The substring label "Mã số thuế" could also match other labels that contain it, and
            // the first match in document order wins.
            if (mstdn.getMst() == null) {
                try {
                    Element tr = element.getElementsContainingOwnText("Mã số thuế").get(0).parent();
                    mstdn.setMst(tr.getElementsByTag("span").get(0).text());
                } catch (Exception e) {
                    Log.w("TTDN", "Không có Mã số thuế", e);
                }
            }

            if (mstdn.getDiaChi() == null) {
                try {
                    Element tr = element.getElementsContainingOwnText("Địa chỉ").get(0).parent();
                    mstdn.setDiaChi(tr.getElementsByTag("span").get(0).text());
                } catch (Exception e) {
                    Log.w("TTDN", "Không có Địa chỉ", e);
                }
            }

            if (mstdn.getNguoiDaiDien() == null) {
                try {
                    Element tr = element.getElementsContainingOwnText("Người đại diện").get(0).parent();
                    mstdn.setNguoiDaiDien(tr.getElementsByTag("a").get(0).text());
                    mstdn.setNguoiDaiDienRefUrl(element.getElementsContainingOwnText("Người đại diện").get(0).parent()
                            .getElementsByTag("a").get(0).attributes().get("href"));
                } catch (Exception e) {
                    Log.w("TTDN", "Không có Người đại diện", e);
                }
            }

            try {
                Element tr = element.getElementsContainingOwnText("Quản lý bởi").get(0).parent();
                mstdn.setQuanLyBoi(tr.getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có Quản lý bởi", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Loại hình DN").get(0).parent();
                mstdn.setLoaiHinh(tr.getElementsByTag("a").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có Loại hình DN", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Tình trạng").get(0).parent();
                mstdn.setTinhTrang(tr.getElementsByTag("a").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có Tình trạng", e);
            }
            // A record that came from a listing row already has a refUrl, so the canonical link is
            // read only for records built straight from a detail page.
            if (mstdn.getRefUrl() == null) {
                try {
                    mstdn.setRefUrl(doc.getElementsByAttributeValue("rel", "canonical").get(0).attr("href"));
                } catch (Exception e) {
                    Log.w("TTDN", "Không có refUrl", e);
                }
            }


            try {
                // The industry list is read from the first element with class "table" in the whole
                // document, not from the element passed in, and a failure here leaves the record's
                // previous industry list untouched.
                Element tbody = doc.getElementsByClass("table").get(0).getElementsByTag("tbody").get(0);
                Elements elements = tbody.getElementsByTag("tr");
                List<Nnkd> nnkdList = new ArrayList<>();
                int idx = 0;
                for (Element ele: elements) {
                    Nnkd parsed = parseNnkd(ele);
                    // Indexes are one-based and follow row order: a table with three rows gives 1,
                    // 2 and 3. A row that fails to parse still receives an index and is kept in
                    // the list.
                    parsed.setIdx(++idx);
                    nnkdList.add(parsed);
                }
                mstdn.setNnkdList(nnkdList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one industry row. When the first cell wraps its link in a strong element, the row is
     * taken as the main industry, and both the code and the bold description are read from inside
     * strong elements. Otherwise the plain link and the second cell's full text are used. On
     * failure the partly filled Nnkd is returned, and nganhChinh stays at its default.
     */
    private Nnkd parseNnkd(Element element) {
        Nnkd parsed = new Nnkd();
        try {
            // The index lookups are repeated on every line, so a row with fewer than two td cells
            // throws partway through and keeps only the fields set before that point.
            if (element.getElementsByTag("td").get(0).getElementsByTag("strong").size() > 0) { // nganh chinh ben trong <strong>
                parsed.setMaNganh(element.getElementsByTag("td").get(0).getElementsByTag("strong").get(0)
                        .getElementsByTag("a").get(0).text());
                parsed.setMaNganhRefUrl(DOMAIN + element.getElementsByTag("td").get(0).getElementsByTag("strong").get(0)
                        .getElementsByTag("a").get(0).attributes().get("href"));

                parsed.setMoTa(element.getElementsByTag("td").get(1).getElementsByTag("strong").get(0).text());
                parsed.setNganhChinh(true);
            } else {
                // The code's href is relative, so DOMAIN is prepended in both branches.
                parsed.setMaNganh(element.getElementsByTag("td").get(0).getElementsByTag("a").get(0).text());
                parsed.setMaNganhRefUrl(DOMAIN + element.getElementsByTag("td").get(0).getElementsByTag("a").get(0).attributes().get("href"));
                parsed.setMoTa(element.getElementsByTag("td").get(1).text());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Refreshes a personal record in place from its refUrl. Unlike the company fetch, it sends
     * DOMAIN as the referrer and first checks for a table-taxinfo element. The whole table is
     * passed so the name can be read from its thead.
     */
    @Override
    public void fetchDetailCaNhan(Mstdn mstdn) throws ISearchException, IMaintenanceException {
        try {
            // The refUrl must already be set, as searchCaNhan's canonical link sets it; otherwise
            // Jsoup throws and the call fails with ISearchException.
            Document doc = Jsoup.connect(mstdn.getRefUrl())
                    .timeout(10 * 1000)
                    .userAgent(Const.USER_AGENT)
                    .referrer(DOMAIN)
                    .get();
            if (doc != null) {
                if (doc.getAllElements().hasClass("table-taxinfo")) {
                    Elements eleBody = doc.getElementsByClass("table-taxinfo");
                    if (!CollectionUtils.isEmpty(eleBody)) {
                        Element body = eleBody.get(0);
                        parseDetailCaNhan(mstdn, doc, body);
                    }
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

    /**
     * Mirrors parseCaNhan but writes into an existing record. Every field except refUrl is
     * overwritten whenever its label is found, so stale values from an earlier fetch are replaced.
     * Fields whose label is missing keep their old value. It returns the same object it was given.
     */
    private Mstdn parseDetailCaNhan(Mstdn mstdn, Document doc, Element element) {
        try {
            try {
                Element thead = element.getElementsByTag("thead").get(0);
                mstdn.setTen(thead.getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có ten", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Mã số thuế cá nhân").get(0).nextElementSibling();
                mstdn.setMst(tr.getElementsByTag("td").get(0).getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có nguoiDaiDien", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Địa chỉ").get(0).nextElementSibling();
                mstdn.setDiaChi(tr.getElementsByTag("td").get(0).getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có diaChi", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Người đại diện").get(0).nextElementSibling();
                mstdn.setNguoiDaiDien(tr.getElementsByTag("td").get(0).getElementsByTag("a").get(0).text());
                mstdn.setNguoiDaiDienRefUrl(element
                        .getElementsContainingOwnText("Người đại diện")
                        .get(0).nextElementSibling().getElementsByTag("td").get(0)
                        .getElementsByTag("a").attr("href"));
            } catch (Exception e) {
                Log.w("TTDN", "Không có nguoiDaiDien", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Ngày hoạt động").get(0).parent();
                mstdn.setNgayBatDauHoatDong(tr.getElementsByTag("td").get(1).getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có ngayHoatDong", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Quản lý bởi").get(0).nextElementSibling();
                mstdn.setQuanLyBoi(tr.getElementsByTag("span").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có quanLyBoi", e);
            }

            try {
                Element tr = element.getElementsContainingOwnText("Tình trạng").get(0).nextElementSibling();
                mstdn.setTinhTrang(tr.getElementsByTag("a").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có tinhTrang", e);
            }
            if (mstdn.getRefUrl() == null) {
                try {
                    mstdn.setRefUrl(doc.getElementsByAttributeValue("rel", "canonical").get(0).attr("href"));
                } catch (Exception e) {
                    Log.w("TTDN", "Không có refUrl", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mstdn;
    }

    /**
     * Lists newly registered companies. The query argument is not part of the request; only the
     * page number changes the URL. Parsing and error mapping match searchDoanhNghiep, including
     * the single-record case that is limited to page 1.
     */
    @Override
    public Page<Mstdn> searchNewestDoanhNghiep(String query, int page, int pageSize) throws ISearchException, IMaintenanceException {
        Page<Mstdn> mstFoundPage = new Page<>(page, pageSize);
        try {
            String url = API_NEW_COMPANY;
            // Page 1 is requested without a page parameter, and any other page gets one through
            // UriUtils.addQueryParam, which keeps whatever query the base URL already has.
            if (page != 1) {
                url = UriUtils.addQueryParam(url, "page", String.valueOf(page)).toString();
            }
            Document doc = Jsoup.connect(url)
                    .timeout(10 * 1000)
                    .userAgent(Const.USER_AGENT)
                    .get();
            List<Mstdn> mstFoundList = new ArrayList<>();
            if (doc != null) {
                if (doc.getAllElements().hasClass("table-taxinfo")) {
                    if (page == 1) {
                        Mstdn parsed = new Mstdn(MstProvider.MA_SO_THUE);
                        Elements eleBody = doc.getElementsByClass("table-taxinfo");
                        if (!CollectionUtils.isEmpty(eleBody)) {
                            Element body = eleBody.get(0).getElementsByTag("tbody").get(0);
                            parseDetail(parsed, doc, body);
                            mstFoundList.add(parsed);
                        }
                    }
                } else {
                    Elements divs = doc.getElementsByClass("tax-listing");
                    if (!CollectionUtils.isEmpty(divs)) {
                        Elements trs = divs.get(0).getElementsByAttribute("data-prefetch");
                        for (Element tr: trs) {
                            Mstdn parsed = parse(tr);
                            mstFoundList.add(parsed);
                        }
                    }
                }
            }
            mstFoundPage.setRows(mstFoundList);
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

        return mstFoundPage;
    }

    /**
     * Pages through an arbitrary listing URL, for example a province, district or ward link
     * produced by the parsers below. The page parameter is added the same way as for new
     * companies, and the result is parsed like a search page.
     */
    @Override
    public Page<Mstdn> searchDoanhNghiepFromUrl(String url, MstProvider provider, int page, int pageSize) throws ISearchException, IMaintenanceException {
        Page<Mstdn> mstFoundPage = new Page<>(page, pageSize);
        try {
            // Reassigning the parameter affects only this call; the caller's string is not
            // changed.
            if (page != 1) {
                url = UriUtils.addQueryParam(url, "page", String.valueOf(page)).toString();
            }
            Document doc = Jsoup.connect(url)
                    .timeout(10 * 1000)
                    .userAgent(Const.USER_AGENT)
                    .get();
            List<Mstdn> mstFoundList = new ArrayList<>();
            if (doc != null) {
                if (doc.getAllElements().hasClass("table-taxinfo")) {
                    if (page == 1) {
                        // Records are always tagged with MA_SO_THUE, whatever provider the caller
                        // passes in.
                        Mstdn parsed = new Mstdn(MstProvider.MA_SO_THUE);
                        Elements eleBody = doc.getElementsByClass("table-taxinfo");
                        if (!CollectionUtils.isEmpty(eleBody)) {
                            Element body = eleBody.get(0).getElementsByTag("tbody").get(0);
                            parseDetail(parsed, doc, body);
                            mstFoundList.add(parsed);
                        }
                    }
                } else {
                    Elements divs = doc.getElementsByClass("tax-listing");
                    if (!CollectionUtils.isEmpty(divs)) {
                        Elements trs = divs.get(0).getElementsByAttribute("data-prefetch");
                        for (Element tr: trs) {
                            Mstdn parsed = parse(tr);
                            mstFoundList.add(parsed);
                        }
                    }
                }
            }
            mstFoundPage.setRows(mstFoundList);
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

        return mstFoundPage;
    }

    /**
     * Returns one page of province links with retries. It gives up with ISearchException when no
     * page was produced, either after ten retryable failures or after an exception that stops the
     * loop at once.
     */
    @Override
    public Page<Province> searchProvince(String query, int page, int pageSize) throws ISearchException, IMaintenanceException {
        Page<Province> provincePage = null;
        int retry = 0;
        // At most RETRY_MAX (10) attempts, since retry is checked before it is incremented. Only
        // connection, TLS handshake and HTTP status failures are retried. An unreachable site is
        // reported as maintenance, and any other exception stops the loop at once.
        while (retry++ < RETRY_MAX) {
            try {
                provincePage = doSearchProvince(query, page, pageSize);
                if (provincePage == null) {
                    continue;
                }
                break;
            } catch (ConnectException | SSLHandshakeException | HttpStatusException ex) {
                // The retry starts again immediately with no delay between attempts.
                Log.i("TTDN", "Retry failed all");
            } catch (UnknownHostException | UnknownServiceException | SocketTimeoutException e) {
                throw new IMaintenanceException(e);
            } catch (Exception e) {
                break;
            }
        }
        // Reached after the loop ends without a page, so both exhausted retries and the catch-all
        // break end in the same error.
        if (provincePage == null) {
            throw new ISearchException(new Exception("Retry failed all"));
        }

        return provincePage;
    }

    /**
     * Fetches and parses one page of province links, and lets every exception through so that
     * searchProvince can tell retryable errors from maintenance errors. It never returns null; a
     * page without the widget gives an empty list.
     */
    public Page<Province> doSearchProvince(String query, int page, int pageSize) throws Exception {
        Page<Province> provincePage = new Page<>(page, pageSize);
        try {
            // Page 1 uses the bare site root, and page 3 becomes the root followed by "?page=3".
            // The parameter is joined with a question mark, unlike UriUtils, so it assumes the
            // root URL has no query.
            String url = API_PROVINCE + (page == 1 ? "" : String.format("?page=%s", page));
            Document doc = Jsoup.connect(url)
                    .timeout(10 * 1000)
                    .userAgent(Const.USER_AGENT)
                    .get();
            List<Province> provinceList = new ArrayList<>();
            if (doc != null) {
                // The argument is a single string holding three class names, and only the first
                // matching element's list items are read.
                Elements divs = doc.getElementsByClass("widget widget_categories container");
                if (!CollectionUtils.isEmpty(divs)) {
                    Elements lis = divs.get(0).getElementsByTag("li");
                    for (Element li: lis) {
                        // Every li becomes a Province, including one without a link, which comes
                        // back with its fields unset.
                        Province parsed = parseProvince(li);
                        provinceList.add(parsed);
                    }
                }
            }
            provincePage.setRows(provinceList);
        } catch (Exception e) {
            // Rethrowing unchanged keeps the original exception type, which the retry loop depends
            // on.
            throw e;
        }
        return provincePage;
    }

    /**
     * Builds a Province from a list item's first link. The id is the MD5Hash of the absolute URL,
     * so the same link always gives the same id, and the time field records when it was parsed. A
     * missing link leaves the object empty but still returned.
     */
    private Province parseProvince(Element element) {
        Province parsed = new Province();
        try {
            Element link = element.getElementsByTag("a").get(0);
            parsed.setTen(link.text());
            parsed.setRefUrl(DOMAIN + link.attr("href"));
            parsed.setProvider(MstProvider.MA_SO_THUE);
            // The id depends on refUrl, so changing the DOMAIN property changes every id derived
            // from it.
            parsed.setId(DataUtils.MD5Hash(parsed.getRefUrl()));
            parsed.setTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Same steps as parseProvince, producing a District whose id is the MD5Hash of its absolute
     * URL.
     */
    private District parseDistrict(Element element) {
        District parsed = new District();
        try {
            Element link = element.getElementsByTag("a").get(0);
            parsed.setTen(link.text());
            parsed.setRefUrl(DOMAIN + link.attr("href"));
            parsed.setProvider(MstProvider.MA_SO_THUE);
            parsed.setId(DataUtils.MD5Hash(parsed.getRefUrl()));
            parsed.setTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Same steps as parseProvince, producing a Ward whose id is the MD5Hash of its absolute URL.
     */
    private Ward parseWard(Element element) {
        Ward parsed = new Ward();
        try {
            Element link = element.getElementsByTag("a").get(0);
            parsed.setTen(link.text());
            parsed.setRefUrl(DOMAIN + link.attr("href"));
            parsed.setProvider(MstProvider.MA_SO_THUE);
            parsed.setId(DataUtils.MD5Hash(parsed.getRefUrl()));
            parsed.setTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * Same retry rules as searchProvince, applied to the district page of one province. The
     * province's refUrl must be set, otherwise building the URL or connecting fails.
     */
    @Override
    public Page<District> searchDistrict(String query, Province province, int page, int pageSize) throws ISearchException, IMaintenanceException {
        Page<District> districtPage = null;
        int retry = 0;
        while (retry++ < RETRY_MAX) {
            try {
                districtPage = doSearchDistrict(query, province, page, pageSize);
                if (districtPage == null) {
                    continue;
                }
                break;
            } catch (ConnectException | SSLHandshakeException | HttpStatusException ex) {
                Log.i("TTDN", "Retry failed all");
            } catch (UnknownHostException | UnknownServiceException | SocketTimeoutException e) {
                throw new IMaintenanceException(e);
            } catch (Exception e) {
                break;
            }
        }
        if (districtPage == null) {
            throw new ISearchException(new Exception("Retry failed all"));
        }

        return districtPage;
    }

    /**
     * Loads the given page of one province's district list from the province's refUrl and parses
     * the list items with parseDistrict.
     */
    public Page<District> doSearchDistrict(String query, Province province, int page, int pageSize) throws Exception {
        Page<District> districtPage = new Page<>(page, pageSize);
        try {
            // Same page rule as provinces: page 1 uses the province URL unchanged, and page 2
            // appends "?page=2".
            String url = province.getRefUrl() + (page == 1 ? "" : String.format("?page=%s", page));
            Document doc = Jsoup.connect(url)
                    .timeout(10 * 1000)
                    .userAgent(Const.USER_AGENT)
                    .get();
            List<District> districtList = new ArrayList<>();
            if (doc != null) {
                Elements divs = doc.getElementsByClass("widget widget_categories container");
                if (!CollectionUtils.isEmpty(divs)) {
                    Elements lis = divs.get(0).getElementsByTag("li");
                    for (Element li: lis) {
                        District parsed = parseDistrict(li);
                        districtList.add(parsed);
                    }
                }
            }
            districtPage.setRows(districtList);
        } catch (Exception e) {
            throw e;
        }
        return districtPage;
    }

    /**
     * Same retry rules as searchProvince, applied to the ward page of one district.
     */
    @Override
    public Page<Ward> searchWard(String query, District district, int page, int pageSize) throws ISearchException, IMaintenanceException {
        Page<Ward> wardPage = null;
        int retry = 0;
        while (retry++ < RETRY_MAX) {
            try {
                wardPage = doSearchWard(query, district, page, pageSize);
                if (wardPage == null) {
                    continue;
                }
                break;
            } catch (ConnectException | SSLHandshakeException | HttpStatusException ex) {
                Log.i("TTDN", "Retry failed all");
            } catch (UnknownHostException | UnknownServiceException | SocketTimeoutException e) {
                throw new IMaintenanceException(e);
            } catch (Exception e) {
                break;
            }
        }
        if (wardPage == null) {
            throw new ISearchException(new Exception("Retry failed all"));
        }

        return wardPage;
    }

    /**
     * Loads the given page of one district's ward list from the district's refUrl, using the same
     * widget lookup and exception rethrow as the province and district fetches.
     */
    public Page<Ward> doSearchWard(String query, District district, int page, int pageSize) throws Exception {
        Page<Ward> wardPage = new Page<>(page, pageSize);
        try {
            // Page 1 uses the district URL unchanged, and later pages append "?page=N", which
            // assumes the refUrl has no query of its own.
            String url = district.getRefUrl() + (page == 1 ? "" : String.format("?page=%s", page));
            Document doc = Jsoup.connect(url)
                    .timeout(10 * 1000)
                    .userAgent(Const.USER_AGENT)
                    .get();
            List<Ward> wardList = new ArrayList<>();
            if (doc != null) {
                Elements divs = doc.getElementsByClass("widget widget_categories container");
                if (!CollectionUtils.isEmpty(divs)) {
                    Elements lis = divs.get(0).getElementsByTag("li");
                    for (Element li: lis) {
                        Ward parsed = parseWard(li);
                        wardList.add(parsed);
                    }
                }
            }
            wardPage.setRows(wardList);
        } catch (Exception e) {
            throw e;
        }
        return wardPage;
    }
}
