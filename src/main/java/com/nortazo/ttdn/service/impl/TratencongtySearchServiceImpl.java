/*
 * Scrapes the tratencongty.com website with Jsoup to serve the IMstSearchService lookups: company
 * search results, newest-company and arbitrary listing pages, a company's detail page, and the
 * province, district and ward lists. Each public method builds a URL from DOMAIN, fetches it with
 * a 5-second timeout and the app user agent, then passes the matched elements to a private parser
 * that fills model objects. A Mstdn from a listing carries a refUrl that fetchDetailDoanhNghiep
 * later loads to fill more fields on the same object; in the same way a Province's refUrl feeds
 * searchDistrict and a District's feeds searchWard. Unknown-host, unknown-service, TLS-handshake
 * and timeout failures become IMaintenanceException, and every other failure inside those try
 * blocks becomes ISearchException, while errors inside the per-element parsers are only printed or
 * logged. The two personal-lookup methods always throw.
 */
package com.nortazo.ttdn.service.impl;

import android.util.Log;

import com.nortazo.ttdn.Const;
import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.District;
import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.Province;
import com.nortazo.ttdn.model.TypeEnum;
import com.nortazo.ttdn.model.Ward;
import com.nortazo.ttdn.service.IMstSearchService;
import com.nortazo.ttdn.utils.DataUtils;
import com.nortazo.ttdn.utils.UriUtils;
import com.google.android.gms.common.util.CollectionUtils;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TratencongtySearchServiceImpl implements IMstSearchService {
    /**
     * Base site address; a ttdn.tratencongty.url system property present when this class loads
     * replaces the default, and each endpoint constant below is built from it once, at class
     * initialization.
     */
    public static final String DOMAIN = System.getProperty("ttdn.tratencongty.url", "https://www.tratencongty.com");
    public static final String API = DOMAIN + "/search/";
    /**
     * API_NEW_COMPANY and API_PROVINCE both resolve to the site root: the newest-company list and
     * the province list are read from that same page, from different elements.
     */
    public static final String API_NEW_COMPANY = DOMAIN + "/";

    public static final String API_PROVINCE = DOMAIN + "/";

    @Override
    public Page<Mstdn> searchDoanhNghiep(String key, int pageIndex, int pageSize) throws ISearchException, IMaintenanceException {
        // pageSize is only stored in the returned Page; the number of rows is however many result
        // blocks the fetched page holds.
        Page<Mstdn> pageable = new Page<>(pageIndex, pageSize);
        try {
            String url = API;
            // Appends "<encoded key>/?page=<n>" to API, so key "abc" with pageIndex 2 requests the
            // path /search/abc/?page=2. URLEncoder turns spaces into '+' and non-ASCII letters
            // into UTF-8 percent escapes; a null key throws NullPointerException, which the
            // generic catch turns into ISearchException.
            String page = String.format("%s/?page=%s", URLEncoder.encode(key, "UTF-8"), pageIndex);
            Document doc = Jsoup.connect(url + page).timeout(5000).userAgent(Const.USER_AGENT).get();
            List<Mstdn> mstdnList = new ArrayList<>();
            if (doc != null) {
                // danh sach ket qua
                Elements mstes = doc.getElementsByClass("search-results");

                // Every element with class search-results becomes one Mstdn, in page order, even
                // when parse could fill none of its fields.
                for (Element mst : mstes) {
                    Mstdn mstdn = parse(mst);
                    mstdnList.add(mstdn);
                }
            }

            pageable.setRows(mstdnList);
            return pageable;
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

    @Override
    public Mstdn searchCaNhan(String text) throws ISearchException, IMaintenanceException {
        // Personal tax-code lookup is not served by this provider; every call fails with
        // ISearchException.
        throw new ISearchException(new Exception("Not implementation"));
    }

    /**
     * Turns one search-results block into a DOANH_NGHIEP Mstdn: name and refUrl from its first
     * anchor, tax code from the first anchor inside its first <p>, and representative and address
     * by a regex over that paragraph's text.
     */
    private Mstdn parse(Element mstElements) {
        Mstdn mstdn = new Mstdn(MstProvider.TRATENCONGTY);
        mstdn.setType(TypeEnum.DOANH_NGHIEP);
        try {
            // A block without any anchor throws IndexOutOfBoundsException here, so nothing is
            // filled; the catch below swallows it and the bare Mstdn is still returned.
            mstdn.setTen(mstElements.getElementsByTag("a").get(0).text());
            mstdn.setRefUrl(mstElements.getElementsByTag("a").get(0).attributes().get("href"));

            if (!CollectionUtils.isEmpty(mstElements.getElementsByTag("p"))) {
                Element mstLine = mstElements.getElementsByTag("p").get(0);
                mstdn.setMst(mstLine.getElementsByTag("a").get(0).text());

                String oldDetail = mstLine.text();

                // The greedy groups split at the last " - Đại diện pháp luật: " and the last " Địa
                // chỉ: "; for "Mã số thuế: 0101 - Đại diện pháp luật: X Địa chỉ: 1 Street", group
                // 2 is "X" and group 3 is "1 Street". Group 1 is not read because the tax code
                // came from the anchor. If either label is missing, find() fails and both fields
                // stay unset.
                Pattern pattern = Pattern.compile("Mã số thuế: (.*) - Đại diện pháp luật: (.*) Địa chỉ: (.*)");
                Matcher matcher = pattern.matcher(oldDetail);
                if (matcher.find()) {
                    mstdn.setNguoiDaiDien(matcher.group(2));
                    mstdn.setDiaChi(matcher.group(3));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mstdn;
    }


    /**
     * Loads the page at mst.getRefUrl() and fills more fields on the given Mstdn in place, so it
     * needs a Mstdn whose refUrl Jsoup can fetch, such as one produced by parse. When the page has
     * no jumbotron element, the Mstdn is left unchanged and no error is raised.
     */
    @Override
    public void fetchDetailDoanhNghiep(Mstdn mst) throws ISearchException, IMaintenanceException {
        try {
            String url = mst.getRefUrl();
            Document doc = Jsoup.connect(url).timeout(5000).userAgent(Const.USER_AGENT).get();
            if (doc != null) {
                // danh sach ket qua
                Elements results = doc.getElementsByClass("jumbotron");
                if (!CollectionUtils.isEmpty(results)) {
                    // chi lay phan tu dau tien
                    Element result = results.get(0);
                    parseDetail(mst, doc, result);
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
     * Reads the detail block line by line: its inner HTML is split on literal "<br>" tags and each
     * segment is tested against every label, so one segment may set several fields, and a later
     * segment with the same label overwrites an earlier value.
     */
    private void parseDetail(Mstdn mst, Document doc, Element result) {
        try {
            try {
                // These two lookups each have their own try, so a missing anchor only logs a
                // warning and the label parsing below still runs.
                mst.setTen(result.getElementsByTag("a").get(0).text());
            } catch (Exception e) {
                Log.w("TTDN", "Không có ten", e);
            }
            try {
                // Elements.attr returns the href of the first anchor that has one, or an empty
                // string when none does, and that value replaces the refUrl that was used to load
                // this page.
                String refUrl = result.getElementsByTag("a").attr("href");
                mst.setRefUrl(refUrl);
            } catch (Exception e) {
                Log.w("TTDN", "Không có refUrl", e);
            }
            String infoDetail = result.html();
            String[] temps = infoDetail.split("<br>");
            if (temps != null) {
                for (String temp : temps) {
                    // For each label, replaceFirst drops the text up to the label and the newlines
                    // are then removed; because '.' does not cross line breaks, text on earlier
                    // lines of the same segment is kept. The remainder is still HTML, so
                    // unescapeHtml4 turns entities such as &amp; into characters, but any tags
                    // stay.
                    if (temp.contains("Tên giao dịch: ")) {
                        String str = temp.replaceFirst(".*Tên giao dịch: ", "").replaceAll("\\n", "");
                        mst.setTenQuocTe(StringEscapeUtils.unescapeHtml4(str));
                    }
                    if (temp.contains("Loại hình hoạt động: ")) {
                        String str = temp.replaceFirst(".*Loại hình hoạt động: ", "").replaceAll("\\n", "");
                        mst.setLoaiHinh(StringEscapeUtils.unescapeHtml4(str));
                    }
                    if (temp.contains("Mã số thuế: ")) {
                        // The tax code sits inside a link, so the rest of the segment is parsed as
                        // an HTML fragment and the first anchor's text is taken; a segment without
                        // an anchor only logs a warning.
                        try {
                            String str = temp.replaceFirst(".*Mã số thuế: ", "").replaceAll("\\n", "");
                            Element fragment = new Element("div").append(str);
                            mst.setMst(fragment.getElementsByTag("a").get(0).text());
                        } catch (Exception e) {
                            Log.w("TTDN", "Không có mst", e);
                        }
                    }
                    if (temp.contains("Địa chỉ: ")) {
                        String str = temp.replaceFirst(".*Địa chỉ: ", "").replaceAll("\\n", "");
                        mst.setDiaChi(StringEscapeUtils.unescapeHtml4(str));
                    }
                    if (temp.contains("Đại diện pháp luật: ")) {
                        String str = temp.replaceFirst(".*Đại diện pháp luật: ", "").replaceAll("\\n", "");
                        mst.setNguoiDaiDien(StringEscapeUtils.unescapeHtml4(str));
                    }
                    // The licence-date and activity-date labels both write NgayBatDauHoatDong, so
                    // whichever is matched last wins; within one segment that is the activity
                    // date, which also has <em> tags stripped after unescaping.
                    if (temp.contains("Ngày cấp giấy phép: ")) {
                        String str = temp.replaceFirst(".*Ngày cấp giấy phép: ", "").replaceAll("\\n", "");
                        mst.setNgayBatDauHoatDong(StringEscapeUtils.unescapeHtml4(str));
                    }
                    if (temp.contains("Ngày hoạt động: ")) {
                        String str = temp.replaceFirst(".*Ngày hoạt động: ", "").replaceAll("\\n", "");
                        mst.setNgayBatDauHoatDong(StringEscapeUtils.unescapeHtml4(str).replace("<em>", "").replace("</em>", ""));
                    }
                    if (temp.contains("Trạng thái: ")) {
                        String str = temp.replaceFirst(".*Trạng thái: ", "").replaceAll("\\n", "");
                        mst.setTinhTrang(StringEscapeUtils.unescapeHtml4(str));
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure stops the loop and keeps the fields already set; nothing reaches
            // the caller of fetchDetailDoanhNghiep.
            e.printStackTrace();
        }
    }

    /**
     * Like searchCaNhan, personal detail lookup always fails with ISearchException.
     */
    @Override
    public void fetchDetailCaNhan(Mstdn mst) throws ISearchException, IMaintenanceException {
        throw new ISearchException(new Exception("Not implementation"));
    }

    @Override
    public Page<Mstdn> searchNewestDoanhNghiep(String key, int pageIndex, int pageSize) throws ISearchException, IMaintenanceException {
        Page<Mstdn> pageable = new Page<>(pageIndex, pageSize);
        try {
            String url = API_NEW_COMPANY;
            // Page 1 is the bare site root; other pages get a page query parameter from
            // UriUtils.addQueryParam, and its toString becomes the request URL.
            if (pageIndex != 1) {
                url = UriUtils.addQueryParam(url, "page", String.valueOf(pageIndex)).toString();
            }
            Document doc = Jsoup.connect(url).timeout(5000).userAgent(Const.USER_AGENT).get();
            List<Mstdn> mstdnList = new ArrayList<>();
            if (doc != null) {
                // danh sach ket qua
                Elements mstes = doc.getElementsByClass("search-results");

                for (Element mst : mstes) {
                    Mstdn mstdn = parse(mst);
                    mstdnList.add(mstdn);
                }
            }

            pageable.setRows(mstdnList);
            return pageable;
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
     * Same listing parse as searchDoanhNghiep, but over a URL the caller supplies; page 1 loads
     * that URL as given, and later pages add the page parameter.
     */
    @Override
    public Page<Mstdn> searchDoanhNghiepFromUrl(String url, MstProvider provider, int pageIndex, int pageSize) throws ISearchException, IMaintenanceException {
        Page<Mstdn> pageable = new Page<>(pageIndex, pageSize);
        try {
            if (pageIndex != 1) {
                url = UriUtils.addQueryParam(url, "page", String.valueOf(pageIndex)).toString();
            }
            Document doc = Jsoup.connect(url).timeout(5000).userAgent(Const.USER_AGENT).get();
            List<Mstdn> mstdnList = new ArrayList<>();
            if (doc != null) {
                // danh sach ket qua
                Elements mstes = doc.getElementsByClass("search-results");

                for (Element mst : mstes) {
                    Mstdn mstdn = parse(mst);
                    mstdnList.add(mstdn);
                }
            }

            pageable.setRows(mstdnList);
            return pageable;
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


    @Override
    public Page<Province> searchProvince(String key, int pageIndex, int pageSize) throws ISearchException, IMaintenanceException {
        Page<Province> pageable = new Page<>(pageIndex, pageSize);
        try {
            String url = API_PROVINCE;
            // Here the page query is appended as raw text rather than through UriUtils: pageIndex
            // 3 gives the root plus "?page=3", and page 1 adds nothing.
            String page = pageIndex == 1 ? "" : String.format("?page=%s", pageIndex);
            Document doc = Jsoup.connect(url + page).timeout(5000).userAgent(Const.USER_AGENT).get();
            List<Province> provinces = new ArrayList<>();
            if (doc != null) {
                // danh sach ket qua
                Elements resultCategories = doc.getElementsByClass("list-group");

                if (!CollectionUtils.isEmpty(resultCategories)) {
                    // chi lay phan tu dau tien
                    Element category = resultCategories.get(0);

                    // ten tinh
                    Elements items = category.getElementsByAttributeValue("class", "list-group-item");

                    // getElementsByAttributeValue compares the whole class attribute, so only
                    // items whose class is exactly list-group-item are taken; an item that also
                    // has another class is skipped.
                    for (Element item : items) {
                        provinces.add(parseProvince(item));
                    }
                }
            }

            pageable.setRows(provinces);
            return pageable;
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
     * Builds a Province from the item's first anchor. The id is the MD5 hash of its href, so the
     * same province link gives the same id on every fetch, and time records when it was parsed.
     * Without an anchor the exception is printed and a Province with none of these fields set is
     * returned.
     */
    private Province parseProvince(Element item) {
        Province province = new Province();
        try {
            Element link = item.getElementsByTag("a").get(0);
            province.setTen(link.text());
            province.setRefUrl(link.attr("href"));
            province.setProvider(MstProvider.TRATENCONGTY);
            province.setId(DataUtils.MD5Hash(province.getRefUrl()));
            province.setTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return province;
    }

    /**
     * Same mapping as parseProvince, for district rows, again with an id hashed from the href.
     */
    private District parseDistrict(Element item) {
        District district = new District();
        try {
            Element link = item.getElementsByTag("a").get(0);
            district.setTen(link.text());
            district.setRefUrl(link.attr("href"));
            district.setProvider(MstProvider.TRATENCONGTY);
            district.setId(DataUtils.MD5Hash(district.getRefUrl()));
            district.setTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return district;
    }

    /**
     * Same mapping as parseProvince, for ward rows.
     */
    private Ward parseWard(Element item) {
        Ward ward = new Ward();
        try {
            Element link = item.getElementsByTag("a").get(0);
            ward.setTen(link.text());
            ward.setRefUrl(link.attr("href"));
            ward.setProvider(MstProvider.TRATENCONGTY);
            ward.setId(DataUtils.MD5Hash(ward.getRefUrl()));
            ward.setTime(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ward;
    }

    /**
     * Reads districts from the province's own page, so the Province must carry the refUrl set by
     * parseProvince; a failure to fetch it is reported as ISearchException or
     * IMaintenanceException like any other request.
     */
    @Override
    public Page<District> searchDistrict(String key, Province province, int pageIndex, int pageSize) throws ISearchException, IMaintenanceException {
        Page<District> pageable = new Page<>(pageIndex, pageSize);
        try {
            String url = province.getRefUrl();
            String page = pageIndex == 1 ? "" : String.format("?page=%s", pageIndex);
            Document doc = Jsoup.connect(url + page).timeout(5000).userAgent(Const.USER_AGENT).get();
            List<District> districts = new ArrayList<>();
            if (doc != null) {
                // danh sach ket qua
                Elements resultCategories = doc.getElementsByClass("list-group");

                if (!CollectionUtils.isEmpty(resultCategories)) {
                    // chi lay phan tu dau tien
                    Element category = resultCategories.get(0);

                    // ten huyen
                    Elements items = category.getElementsByAttributeValue("class", "list-group-item");

                    // bo dong dau tien
                    for (int index = 1; index < items.size(); index++) {
                        // Because the loop starts at index 1, a list with only one item gives an
                        // empty page.
                        Element item = items.get(index);
                        districts.add(parseDistrict(item));
                    }
                }
            }

            pageable.setRows(districts);
            return pageable;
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
     * Same steps as searchDistrict one level down: fetches the district's refUrl, takes the first
     * list-group, skips its first item and turns each remaining exact list-group-item into a Ward.
     */
    @Override
    public Page<Ward> searchWard(String key, District district, int pageIndex, int pageSize) throws ISearchException, IMaintenanceException {
        Page<Ward> pageable = new Page<>(pageIndex, pageSize);
        try {
            String url = district.getRefUrl();
            String page = pageIndex == 1 ? "" : String.format("?page=%s", pageIndex);
            Document doc = Jsoup.connect(url + page).timeout(5000).userAgent(Const.USER_AGENT).get();
            List<Ward> wards = new ArrayList<>();
            if (doc != null) {
                // danh sach ket qua
                Elements resultCategories = doc.getElementsByClass("list-group");

                if (!CollectionUtils.isEmpty(resultCategories)) {
                    // chi lay phan tu dau tien
                    Element category = resultCategories.get(0);

                    // ten xa
                    Elements items = category.getElementsByAttributeValue("class", "list-group-item");

                    // bo dong dau tien
                    for (int index = 1; index < items.size(); index++) {
                        // As with districts, a list with only its first item yields no wards.
                        Element item = items.get(index);
                        wards.add(parseWard(item));
                    }
                }
            }

            pageable.setRows(wards);
            return pageable;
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
}
