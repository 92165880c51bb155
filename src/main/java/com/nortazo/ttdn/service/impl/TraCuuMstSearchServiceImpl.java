/*
 * Scrapes HTML pages with Jsoup from a site whose base URL comes from the system property
 * ttdn.tracuumst.url, and turns them into Mstdn, Nnkd, Province, District and Ward objects for
 * IMstSearchService. The search methods fetch a listing page, take the first "col-md-8" element
 * and parse each "card mb-2" card into an Mstdn that carries a refUrl. The detail methods later
 * fetch that refUrl and fill the same Mstdn in place, so a search must come first. The region
 * lookups chain the same way: a Province's refUrl is the page searched for Districts, and a
 * District's refUrl is the page searched for Wards. Unknown host, unknown service, SSL handshake
 * and socket timeout failures become IMaintenanceException, and any other failure becomes
 * ISearchException, while the private parse helpers catch their own errors and return partly
 * filled objects.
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

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TraCuuMstSearchServiceImpl implements IMstSearchService {

	/**
	 * Read once when the class loads; it is also sent as the referrer header on the company and
	 * individual requests.
	 */
	public static final String DOMAIN = System.getProperty("ttdn.tracuumst.url", "https://tracuumst.com");
	/**
	 * Already carries a query string, which is why searchDoanhNghiep adds its parameters with "&".
	 */
	public static final String API = DOMAIN + "/tim-kiem?s=auto";
	/**
	 * Has no query string, so searchCaNhan starts its parameter with "?".
	 */
	public static final String API_CN = DOMAIN + "/ca-nhan/tim-kiem";

	/**
	 * Page 1 is fetched as is; later pages get "?page=N" appended.
	 */
	public static final String API_PROVINCE = DOMAIN + "/tinh-thanh-pho";

	@Override
	public Page<Mstdn> searchDoanhNghiep(final String query, int pageNo, int pageSize) throws ISearchException, IMaintenanceException {
		// Built before the request so the returned page echoes pageNo and pageSize; rows are set
		// only if fetching and parsing finish.
		final Page<Mstdn> searchPage = new Page<>(pageNo, pageSize);
		try {
			// The query is URL-encoded as UTF-8 and the page number is appended as is, e.g. query
			// "abc def" with pageNo 2 gives API + "&q=abc+def&page=2". A reply slower than 5000 ms
			// surfaces as SocketTimeoutException.
			Document document = Jsoup.connect(API + String.format("&q=%s&page=%s", URLEncoder.encode(query, "UTF-8"), pageNo)).timeout(5000)
					.userAgent(Const.USER_AGENT).referrer(DOMAIN).get();
			final List<Mstdn> list = new ArrayList<Mstdn>();
			if (document != null) {
				// Only the first matching element is searched; a page without one yields an empty
				// row list, not an error.
				Elements content = document.getElementsByClass("col-md-8");
				if (!CollectionUtils.isEmpty(content)) {
					Elements data = content.get(0).getElementsByClass("card mb-2");
					for (Element card : data) {
						// parse does not throw, so a malformed card still adds a partly filled
						// Mstdn and the row count equals the card count.
						Mstdn d = this.parse(card);
						list.add(d);
					}
				}
			}
			searchPage.setRows(list);
			return searchPage;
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
	public Mstdn searchCaNhan(String query) throws ISearchException, IMaintenanceException {
		try {
			// A single "p" parameter is sent and there is no paging.
			Document document = Jsoup.connect(API_CN + String.format("?p=%s", URLEncoder.encode(query, "UTF-8"))).timeout(5000)
					.userAgent(Const.USER_AGENT).referrer(DOMAIN).get();
			// Stays null when no card is found, so the caller can get null rather than an
			// exception.
			Mstdn d = null;
			if (document != null) {
				Elements content = document.getElementsByClass("col-md-8");
				if (!CollectionUtils.isEmpty(content)) {
					Elements data = content.get(0).getElementsByClass("card mb-2");
					// Each card overwrites d, so only the last card's result is returned.
					for (Element card : data) {
						d = this.parseCaNhan(card);
						d.setProvider(MstProvider.TRA_CUU_MST);
					}
				}
			}
			return d;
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
	 * Fields are read in a fixed order, and the first lookup that fails ends the rest while
	 * keeping what was already set. For example, a body with only two p elements gives a name, MST
	 * and representative, but get(2) throws, so the address and refUrl stay unset.
	 */
	private Mstdn parse(Element card) {
		Mstdn d = new Mstdn(MstProvider.TRA_CUU_MST);
		d.setType(TypeEnum.DOANH_NGHIEP);
		try {
			{
				// The name is the text of the first link in the card header.
				Element header = card.getElementsByClass("card-header").get(0);
				Element a = header.getElementsByTag("a").get(0);
				String ten = a.text();
				d.setTen(ten);
			}
			Element body = card.getElementsByClass("card-body").get(0);
			// MST
			{
				Element p = body.getElementsByTag("p").get(0);
				Element a = p.getElementsByTag("a").get(0);
				String mst = a.text();
				d.setMst(mst);
			}
			// Nguoi dai dien
			{
				Element p = body.getElementsByTag("p").get(1);
				Element a = p.getElementsByTag("a").get(0);
				String nguoi = a.text();
				d.setNguoiDaiDien(nguoi);

				// The href comes from the same link whose text was read as the representative's
				// name.
				String nguoiRefUrl = p.getElementsByTag("a").get(0).attributes().get("href");
				d.setNguoiDaiDienRefUrl(nguoiRefUrl);
			}
			// Dia chi
			{
				// getAllElements().get(0) is the p element itself, so this takes the whole
				// paragraph text, including text of child elements.
				String diachi = body.getElementsByTag("p").get(2).getAllElements().get(0).text();
				d.setDiaChi(diachi);
			}

			{
				// The first link in the body in document order; fetchDetailDoanhNghiep later loads
				// this URL.
				String refUrl = body.getElementsByTag("a").get(0).attributes().get("href");
				d.setRefUrl(refUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Same layout as parse, but with no representative paragraph, so the address is read from the
	 * second p instead of the third.
	 */
	private Mstdn parseCaNhan(Element card) {
		Mstdn d = new Mstdn(MstProvider.TRA_CUU_MST);
		d.setType(TypeEnum.CA_NHAN);
		try {
			{
				Element header = card.getElementsByClass("card-header").get(0);
				Element a = header.getElementsByTag("a").get(0);
				String ten = a.text();
				d.setTen(ten);
			}
			Element body = card.getElementsByClass("card-body").get(0);
			// MST
			{
				Element p = body.getElementsByTag("p").get(0);
				Element a = p.getElementsByTag("a").get(0);
				String mst = a.text();
				d.setMst(mst);
			}

			// Dia chi
			{
				String diachi = body.getElementsByTag("p").get(1).getAllElements().get(0).text();
				d.setDiaChi(diachi);
			}

			{
				String refUrl = body.getElementsByTag("a").get(0).attributes().get("href");
				d.setRefUrl(refUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	@Override
	public void fetchDetailDoanhNghiep(final Mstdn mstdn) throws ISearchException, IMaintenanceException {
		try {
			Document document = Jsoup.connect(mstdn.getRefUrl()).timeout(5000).userAgent(Const.USER_AGENT).referrer(DOMAIN).get();
			if (document != null) {
				// If no "span10" element exists, mstdn is left unchanged and no exception is
				// raised.
				Elements content = document.getElementsByClass("span10");
				if (!CollectionUtils.isEmpty(content)) {
					Elements data = content.get(0).getElementsByTag("div");
					// An empty div list makes get(0) throw, which the general catch turns into
					// ISearchException.
					parseDetail(mstdn, data.get(0));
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
	 * Each labelled field sits in its own try, so a missing label only logs a warning and the
	 * remaining fields are still read. The industry table is read outside those blocks, and if it
	 * is missing, the outer catch leaves nnkdList unset.
	 */
	private void parseDetail(Mstdn d, Element data) {
		try {
			try {
				// The value is the text of the first span inside the element whose own text holds
				// the label.
				String quocte = data.getElementsContainingOwnText("Tên quốc tế").get(0).getElementsByTag("span").get(0).text();
				d.setTenQuocTe(quocte);
			} catch (Exception e) {
				Log.w("TTDN", "Không có Tên quốc tế", e);
			}
			try {
				// Only the representative's link is updated here; the name set by parse is kept.
				String namerefUrl = data.getElementsContainingOwnText("Người ĐDPL").get(0).getElementsByTag("a").get(0).attributes().get("href");
				d.setNguoiDaiDienRefUrl(namerefUrl);
			} catch (Exception e) {
				Log.w("TTDN", "Không có Người ĐDPL", e);
			}
			try {
				// The label's element text, with the "label: " prefix removed; for "Ngày bắt đầu
				// HĐ: X" this yields "X". If the prefix is spelled differently, replace matches
				// nothing and the label stays in the value.
				String ngayBatDauHoatDong = data.getElementsContainingOwnText("Ngày bắt đầu HĐ").get(0).text()
						.replace("Ngày bắt đầu HĐ: ", "");
				d.setNgayBatDauHoatDong(ngayBatDauHoatDong);
			} catch (Exception e) {
				Log.w("TTDN", "Không có Ngày bắt đầu HĐ", e);
			}

			try {
				String giayPhepKinhDoanh = data.getElementsContainingOwnText("Giấy phép kinh doanh").get(0).text()
						.replace("Giấy phép kinh doanh: ", "");
				d.setGiayPhepKinhDoanh(giayPhepKinhDoanh);
			} catch (Exception e) {
				Log.w("TTDN", "Không có Giấy phép kinh doanh", e);
			}

			try {
				String linhVuc = data.getElementsContainingOwnText("Lĩnh vực").get(0).text().replace("Lĩnh vực: ", "");
				d.setLinhVuc(linhVuc);
			} catch (Exception e) {
				Log.w("TTDN", "Không có Lĩnh vực", e);
			}

			// If any step of the table-responsive > table > tbody path is missing, get(0) throws
			// and the outer catch skips the industry list.
			Element body = data.getElementsByClass("table-responsive").get(0).getElementsByTag("table").get(0)
					.getElementsByTag("tbody").get(0);
			Elements nganhnghe = null;
			try {
				// Each row with class "info" becomes one Nnkd.
				nganhnghe = body.getElementsByClass("info");
				List<Nnkd> nnkds = new ArrayList<Nnkd>();
				int idx = 0;
				for (Element item : nganhnghe) {
					Nnkd n = parseNnkd(item);
					// The index is incremented before use, so numbering starts at 1: three rows
					// get 1, 2 and 3.
					n.setIdx(++idx);
					nnkds.add(n);
				}
				// Set even when no rows match, in which case the list is empty.
				d.setNnkdList(nnkds);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cells are read by position: the second td gives the code link, the third the description
	 * link, and the fourth the main flag, while the first is not read. A failure stops the
	 * remaining fields, so a row with no link in the third cell keeps its code and URL but has no
	 * description or flag.
	 */
	private Nnkd parseNnkd(Element item) {
		Nnkd n = new Nnkd();
		try {
			String maNganh = item.getElementsByTag("td").get(1).getElementsByTag("a").get(0).text();
			n.setMaNganh(maNganh);
			String maNganhRefUrl = item.getElementsByTag("td").get(1).getElementsByTag("a").get(0).attributes().get("href");
			n.setMaNganhRefUrl(maNganhRefUrl);
			String moTa = item.getElementsByTag("td").get(2).getElementsByTag("a").get(0).text();
			n.setMoTa(moTa);
			String nganhChinh = item.getElementsByTag("td").get(3).text();
			// True only when the cell text is exactly "Y"; any other text, including "y" or
			// surrounding spaces, gives false.
			n.setNganhChinh("Y".equals(nganhChinh));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

	@Override
	public void fetchDetailCaNhan(Mstdn mstdn) throws ISearchException, IMaintenanceException {
		try {
			Document document = Jsoup.connect(mstdn.getRefUrl()).timeout(5000).userAgent(Const.USER_AGENT).referrer(DOMAIN).get();
			if (document != null) {
				Elements content = document.getElementsByClass("span10");
				if (!CollectionUtils.isEmpty(content)) {
					Elements data = content.get(0).getElementsByClass("table-taxinfo table");
					parseDetailCaNhan(mstdn, data.get(0));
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
	 * Each field is found by locating the element whose own text contains its label, then going to
	 * that element's parent and reading its second td. Each lookup has its own try, so a missing
	 * label only logs a warning.
	 */
	private void parseDetailCaNhan(Mstdn d, Element data) {
		try {
			Element body = data.getElementsByTag("tbody").get(0);
			try {
				// Reads the text of the first span in the second td; if there is no span, get(0)
				// throws and only this field is skipped.
				Element nguoiDaiDien = body.getElementsContainingOwnText("Người đại diện").get(0).parent().getElementsByTag("td").get(1).getElementsByTag("span")
						.get(0);
				d.setNguoiDaiDien(nguoiDaiDien.text());
			} catch (Exception e) {
				Log.w("TTDN", "Không có nguoiDaiDien", e);
			}

			try {
				Element ngayHoatDong = body.getElementsContainingOwnText("Ngày hoạt động").get(0).parent().getElementsByTag("td").get(1).getElementsByTag("span")
						.get(0);
				d.setNgayBatDauHoatDong(ngayHoatDong.text());
			} catch (Exception e) {
				Log.w("TTDN", "Không có ngayHoatDong", e);
			}

			try {
				Element quanLyBoi = body.getElementsContainingOwnText("Quản lý bởi").get(0).parent().getElementsByTag("td").get(1).getElementsByTag("span").get(0);
				d.setQuanLyBoi(quanLyBoi.text());
			} catch (Exception e) {
				Log.w("TTDN", "Không có quanLyBoi", e);
			}

			try {
				// Unlike the other fields, the whole text of the second td is used, not a span
				// inside it.
				Element tinhTrang = body.getElementsContainingOwnText("Tình trạng").get(0).parent().getElementsByTag("td").get(1);
				d.setTinhTrang(tinhTrang.text());
			} catch (Exception e) {
				Log.w("TTDN", "Không có tinhTrang", e);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Page<Mstdn> searchNewestDoanhNghiep(String query, int pageNo, int pageSize) throws ISearchException, IMaintenanceException {
		throw new ISearchException(new Exception("Not implementation"));
	}

	@Override
	public Page<Mstdn> searchDoanhNghiepFromUrl(final String query, MstProvider provider, int pageNo, int pageSize) throws ISearchException,
			IMaintenanceException {
		// Page 1 fetches the query URL as given; for other pages, UriUtils.addQueryParam is given
		// the URL, "page" and the page number. The cards are then parsed exactly as in
		// searchDoanhNghiep.
		final Page<Mstdn> searchPage = new Page<>(pageNo, pageSize);
		try {
			String refUrl = query;
			if (pageNo != 1) {
				refUrl = UriUtils.addQueryParam(query, "page", String.valueOf(pageNo)).toString();
			}
			Document document = Jsoup.connect(refUrl).timeout(5000).userAgent(Const.USER_AGENT).referrer(DOMAIN).get();
			final List<Mstdn> list = new ArrayList<Mstdn>();
			if (document != null) {
				Elements content = document.getElementsByClass("col-md-8");
				if (!CollectionUtils.isEmpty(content)) {
					Elements data = content.get(0).getElementsByClass("card mb-2");
					for (Element card : data) {
						Mstdn d = this.parse(card);
						list.add(d);
					}
				}
			}
			searchPage.setRows(list);
			return searchPage;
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
	public Page<Province> searchProvince(String query, int pageNo, int pageSize) throws ISearchException, IMaintenanceException {
		final Page<Province> searchPage = new Page<>(pageNo, pageSize);
		try {
			// Unlike the company searches, no referrer header is sent. For example, pageNo 3
			// requests API_PROVINCE + "?page=3".
			Document document = Jsoup.connect(API_PROVINCE + (pageNo == 1 ? "" : String.format("?page=%s", pageNo))).timeout(5000)
					.userAgent(Const.USER_AGENT).get();
			final List<Province> list = new ArrayList<Province>();
			if (document != null) {
				Elements content = document.getElementsByClass("list-unstyled mb-0 city-listing");
				if (!CollectionUtils.isEmpty(content)) {
					// Each div found under the first listing element, in document order, becomes
					// one Province, even if its fields cannot be read.
					Elements data = content.get(0).getElementsByTag("div");
					for (Element item : data) {
						Province d = this.parseProvince(item);
						list.add(d);
					}
				}
			}
			searchPage.setRows(list);
			return searchPage;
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
	 * The id is DataUtils.MD5Hash of the refUrl, so the same link gives the same id on every
	 * fetch, and time is the fetch time in milliseconds. If the item has no link, get(0) throws
	 * before anything is set, and an empty Province is returned with no provider, id or time.
	 */
	private Province parseProvince(Element item) {
		Province p = new Province();
		try {
			Element a = item.getElementsByTag("a").get(0);
			String ten = a.text();
			p.setTen(ten);
			String refUrl = a.attr("href");
			p.setRefUrl(refUrl);
			p.setProvider(MstProvider.TRA_CUU_MST);
			p.setId(DataUtils.MD5Hash(p.getRefUrl()));
			p.setTime(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}

	/**
	 * Same steps as parseProvince, applied to a District: the id comes from the refUrl hash, and a
	 * link-less item gives an empty object.
	 */
	private District parseDistrict(Element item) {
		District d = new District();
		try {
			Element a = item.getElementsByTag("a").get(0);
			String ten = a.text();
			d.setTen(ten);
			String refUrl = a.attr("href");
			d.setRefUrl(refUrl);
			d.setProvider(MstProvider.TRA_CUU_MST);
			d.setId(DataUtils.MD5Hash(d.getRefUrl()));
			d.setTime(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Same steps as parseProvince, applied to a Ward.
	 */
	private Ward parseWard(Element item) {
		Ward d = new Ward();
		try {
			Element a = item.getElementsByTag("a").get(0);
			String ten = a.text();
			d.setTen(ten);
			String refUrl = a.attr("href");
			d.setRefUrl(refUrl);
			d.setProvider(MstProvider.TRA_CUU_MST);
			d.setId(DataUtils.MD5Hash(d.getRefUrl()));
			d.setTime(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	@Override
	public Page<District> searchDistrict(String query, Province province, int pageNo, int pageSize) throws ISearchException, IMaintenanceException {
		final Page<District> searchPage = new Page<>(pageNo, pageSize);
		try {
			// The province's refUrl from parseProvince is the listing URL, with "?page=N" appended
			// for pages after the first.
			Document document = Jsoup.connect(province.getRefUrl() + (pageNo == 1 ? "" : String.format("?page=%s", pageNo))).timeout(5000)
					.userAgent(Const.USER_AGENT).get();
			final List<District> list = new ArrayList<District>();
			if (document != null) {
				Elements content = document.getElementsByClass("list-unstyled mb-0 city-listing");
				if (!CollectionUtils.isEmpty(content)) {
					Elements data = content.get(0).getElementsByTag("div");
					for (Element item : data) {
						District d = this.parseDistrict(item);
						list.add(d);
					}
				}
			}
			searchPage.setRows(list);
			return searchPage;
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
	public Page<Ward> searchWard(String query, District district, int pageNo, int pageSize) throws ISearchException, IMaintenanceException {
		final Page<Ward> searchPage = new Page<>(pageNo, pageSize);
		try {
			// The district's refUrl from parseDistrict is the listing URL, with "?page=N" appended
			// for pages after the first.
			Document document = Jsoup.connect(district.getRefUrl() + (pageNo == 1 ? "" : String.format("?page=%s", pageNo))).timeout(5000)
					.userAgent(Const.USER_AGENT).get();
			final List<Ward> list = new ArrayList<Ward>();
			if (document != null) {
				Elements content = document.getElementsByClass("list-unstyled mb-0 city-listing");
				if (!CollectionUtils.isEmpty(content)) {
					Elements data = content.get(0).getElementsByTag("div");
					for (Element item : data) {
						Ward d = this.parseWard(item);
						list.add(d);
					}
				}
			}
			searchPage.setRows(list);
			return searchPage;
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
