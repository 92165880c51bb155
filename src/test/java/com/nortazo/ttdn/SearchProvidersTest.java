/*
 * Exercises each provider's search service, taken from MstSearchFactory.pickService, against the
 * pages served once LookupSites.start runs, and checks how MstSearchSelector walks the provider
 * order. The selector reads its order from the static ConfigCacheService.mstProviderPriority and
 * keeps the provider it chose in four private static fields. Both of these outlive a test, so they
 * are reset before and after every test. The provider tests read a company or place list first,
 * then fetch detail into the same object, so the detail assertions depend on that search running
 * first.
 */
package com.nortazo.ttdn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.District;
import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.MstProviderPriority;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Nnkd;
import com.nortazo.ttdn.model.Province;
import com.nortazo.ttdn.model.TypeEnum;
import com.nortazo.ttdn.model.Ward;
import com.nortazo.ttdn.service.ConfigCacheService;
import com.nortazo.ttdn.service.IMstSearchService;
import com.nortazo.ttdn.service.MstSearchFactory;
import com.nortazo.ttdn.service.MstSearchSelector;
import com.nortazo.ttdn.utils.DataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.LookupSites;

/** The four providers' parsers on their sites' pages, and the selector's provider order. */
@RunWith(RobolectricTestRunner.class)
public class SearchProvidersTest {

    @Before
    public void sitesUpAndNoProviderChosen() throws Exception {
        // The sites must be serving before the startup config is awaited and before any search
        // runs.
        LookupSites.start();
        AppRobot.waitForStartupConfig();
        // Cleared after the startup wait, so each test begins with no provider kept in the
        // selector from earlier work.
        forgetChosenProviders();
    }

    @After
    public void defaultOrder() throws Exception {
        // order() replaces the static priority, and the next test would inherit it; this puts back
        // the default list for each of the four kinds of search.
        ConfigCacheService.mstProviderPriority = new MstProviderPriority(MstProvider.orderForDoanhNghiep(),
                MstProvider.orderForCaNhan(), MstProvider.orderForNewestDoanhNghiep(), MstProvider.orderForProvince());
        forgetChosenProviders();
    }

    /**
     * Sets the selector's four private static fields to null through reflection; set(null, ...)
     * works only because they are static. A renamed field makes getDeclaredField throw
     * NoSuchFieldException and fail every test.
     */
    static void forgetChosenProviders() throws Exception {
        for (String pin : new String[]{"searchDoanhNghiepHandler", "searchCaNhanHandler", "searchDoanhNghiepMoiHandler", "searchTinhThanhHandler"}) {
            Field field = MstSearchSelector.class.getDeclaredField(pin);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * One list serves all four kinds of search (company, person, newest, place), so a test pins
     * every search to the same providers in the same order.
     */
    static void order(MstProvider... providers) {
        List<MstProvider> order = Arrays.asList(providers);
        ConfigCacheService.mstProviderPriority = new MstProviderPriority(order, order, order, order);
    }

    /**
     * Walks province, then district, then ward, always taking the first row of page 1. An empty
     * page at any level throws IndexOutOfBoundsException rather than returning null.
     */
    private static Ward firstWard(IMstSearchService service) throws Exception {
        Province province = service.searchProvince(null, 1, Const.PAGE_SIZE).getRows().get(0);
        District district = service.searchDistrict(null, province, 1, Const.PAGE_SIZE).getRows().get(0);
        return service.searchWard(null, district, 1, Const.PAGE_SIZE).getRows().get(0);
    }

    @Test
    public void masothuePagesItsSearchAndAnswersATaxCodeWithItsDetailOnly() throws Exception {
        IMstSearchService masothue = MstSearchFactory.pickService(MstProvider.MA_SO_THUE);

        // Page 3 of the name search still has 5 rows and page 4 has none, so paging ends with an
        // empty page, not an error.
        assertEquals(5, masothue.searchDoanhNghiep("công ty", 3, Const.PAGE_SIZE).getRows().size());
        assertEquals(0, masothue.searchDoanhNghiep("công ty", 4, Const.PAGE_SIZE).getRows().size());
        // A tax code answers with the one company, already carrying detail such as its 2 business
        // lines, and page 2 of that answer is empty.
        Mstdn byCode = masothue.searchDoanhNghiep("0401000001", 1, Const.PAGE_SIZE).getRows().get(0);
        assertEquals("BLUE SEA TRAVEL", byCode.getTenVietTat());
        assertEquals(2, byCode.getNnkdList().size());
        assertEquals(0, masothue.searchDoanhNghiep("0401000001", 2, Const.PAGE_SIZE).getRows().size());
        // This provider answers a person search with null; the selector test below relies on that.
        assertNull(masothue.searchCaNhan("tran van hung"));
        assertEquals("Phường Kim Mã", firstWard(masothue).getTen());
    }

    @Test
    public void masothueReportsAnUnreachablePlaceSiteAsMaintenanceAndKeepsAccentedIdsApart() throws Exception {
        IMstSearchService masothue = MstSearchFactory.pickService(MstProvider.MA_SO_THUE);
        Province province = new Province();
        province.setRefUrl("http://khong-co-trang.invalid/ha-noi");
        District district = new District();
        district.setRefUrl("http://khong-co-trang.invalid/ba-dinh");

        // Both place searches run in one loop, and each must throw rather than return.
        for (Callable<?> search : Arrays.<Callable<?>>asList(() -> masothue.searchDistrict(null, province, 1, Const.PAGE_SIZE),
                () -> masothue.searchWard(null, district, 1, Const.PAGE_SIZE))) {
            try {
                search.call();
                fail("An unreachable site must not answer");
            } catch (IMaintenanceException expected) {
                // The .invalid domain never resolves, so the cause is UnknownHostException,
                // wrapped as IMaintenanceException.
                assertTrue(expected.getCause() instanceof UnknownHostException);
            }
        }
        // Two accented names that differ only by a suffix must hash differently.
        assertNotEquals(DataUtils.MD5Hash("Quận Ba Đình"), DataUtils.MD5Hash("Quận Ba Đình 2"));
    }

    @Test
    public void traCuuMstReadsCompaniesPeopleAndPlaces() throws Exception {
        IMstSearchService tracuumst = MstSearchFactory.pickService(MstProvider.TRA_CUU_MST);

        Mstdn company = tracuumst.searchDoanhNghiep("sao mai", 1, Const.PAGE_SIZE).getRows().get(0);
        assertEquals("0109000001", company.getMst());
        assertEquals("12 Kim Mã, Phường Kim Mã, Quận Ba Đình, Hà Nội", company.getDiaChi());
        // The company object is filled in place, so the fields below were empty after the search
        // alone.
        tracuumst.fetchDetailDoanhNghiep(company);
        assertEquals("SAO MAI SOFTWARE COMPANY LIMITED", company.getTenQuocTe());
        assertEquals("2024-12-02", company.getNgayBatDauHoatDong());
        assertEquals("Công nghệ thông tin", company.getLinhVuc());
        Nnkd main = company.getNnkdList().get(0);
        // Code, description and main-line flag are joined into one string so that a single
        // assertion checks all three.
        assertEquals("6201 Lập trình máy vi tính true", main.getMaNganh() + " " + main.getMoTa() + " " + main.isNganhChinh());
        // The representative's link leads to another company list; page 2 of it holds 1 row.
        assertEquals(1, tracuumst.searchDoanhNghiepFromUrl(company.getNguoiDaiDienRefUrl(), MstProvider.TRA_CUU_MST, 2, Const.PAGE_SIZE).getRows().size());

        Mstdn person = tracuumst.searchCaNhan("8012345672");
        assertEquals(TypeEnum.CA_NHAN, person.getType());
        tracuumst.fetchDetailCaNhan(person);
        assertEquals("Chi cục Thuế Quận Hải Châu", person.getQuanLyBoi());
        Ward ward = firstWard(tracuumst);
        // A ward's link and provider list its companies: 5 on page 1.
        assertEquals(5, tracuumst.searchDoanhNghiepFromUrl(ward.getRefUrl(), ward.getProvider(), 1, Const.PAGE_SIZE).getRows().size());
    }

    @Test
    public void tratencongtyReadsCompaniesNewestAndPlacesBelowTheirHeading() throws Exception {
        IMstSearchService tratencongty = MstSearchFactory.pickService(MstProvider.TRATENCONGTY);

        Mstdn company = tratencongty.searchDoanhNghiep("hồng hà", 1, Const.PAGE_SIZE).getRows().get(0);
        assertEquals("0109000002 Trần Thị Bình", company.getMst() + " " + company.getNguoiDaiDien());
        tratencongty.fetchDetailDoanhNghiep(company);
        assertEquals("HONG HA TRADING JOINT STOCK COMPANY", company.getTenQuocTe());
        assertEquals("Công ty cổ phần", company.getLoaiHinh());
        assertEquals("2024-11-28", company.getNgayBatDauHoatDong());
        assertEquals("Đang hoạt động", company.getTinhTrang());
        // Page 3 of the newest list starts with 0109000007.
        assertEquals("0109000007", tratencongty.searchNewestDoanhNghiep(null, 3, Const.PAGE_SIZE).getRows().get(0).getMst());
        Province province = tratencongty.searchProvince(null, 1, Const.PAGE_SIZE).getRows().get(0);
        // The first province has 2 districts on page 1.
        assertEquals(2, tratencongty.searchDistrict(null, province, 1, Const.PAGE_SIZE).getRows().size());
        Ward ward = firstWard(tratencongty);
        assertEquals("Phường Kim Mã", ward.getTen());
        // Page 2 of the ward's company list holds 2 rows.
        assertEquals(2, tratencongty.searchDoanhNghiepFromUrl(ward.getRefUrl(), ward.getProvider(), 2, Const.PAGE_SIZE).getRows().size());
    }

    @Test
    public void infodoanhnghiepReadsTheNewestCompaniesAndTheirBusinessLines() throws Exception {
        IMstSearchService info = MstSearchFactory.pickService(MstProvider.INFO_DOANH_NGHIEP);

        List<Mstdn> newest = info.searchNewestDoanhNghiep(null, 1, Const.PAGE_SIZE).getRows();
        assertEquals(5, newest.size());
        // The newest list has 5 rows on page 1 and none on page 2.
        assertEquals(0, info.searchNewestDoanhNghiep(null, 2, Const.PAGE_SIZE).getRows().size());
        Mstdn company = newest.get(1);
        assertEquals("0109000002 Trần Thị Bình", company.getMst() + " " + company.getNguoiDaiDien());
        info.fetchDetailDoanhNghiep(company);
        assertEquals("Đang hoạt động", company.getTinhTrang());
        // Only the first business line is marked as the main one.
        assertEquals(Arrays.asList(true, false), Arrays.asList(company.getNnkdList().get(0).isNganhChinh(), company.getNnkdList().get(1).isNganhChinh()));
    }

    @Test
    public void selectorFallsThroughToTheNextProviderAndKeepsTheFirstThatAnswers() throws Exception {
        order(MstProvider.INFO_DOANH_NGHIEP, MstProvider.TRA_CUU_MST);
        // INFO_DOANH_NGHIEP gives no company answer here, so the row comes from the next provider,
        // TRA_CUU_MST.
        assertEquals(MstProvider.TRA_CUU_MST, MstSearchSelector.getInstance().searchDoanhNghiep("sao mai", 1, Const.PAGE_SIZE).getRows().get(0).getProvider());

        order(MstProvider.TRATENCONGTY);
        // The order now names only TRATENCONGTY, yet TRA_CUU_MST still answers, because the
        // selector kept the provider it chose above and does not reread the order.
        assertEquals(MstProvider.TRA_CUU_MST, MstSearchSelector.getInstance().searchDoanhNghiep("hồng hà", 1, Const.PAGE_SIZE).getRows().get(0).getProvider());

        order(MstProvider.MA_SO_THUE, MstProvider.TRA_CUU_MST);
        // MA_SO_THUE answers a person search with null, so the selector moves on to TRA_CUU_MST,
        // which returns 8012345672.
        Mstdn person = MstSearchSelector.getInstance().searchCaNhan("tran van hung");
        assertEquals(MstProvider.TRA_CUU_MST + " 8012345672", person.getProvider() + " " + person.getMst());
    }

    @Test
    public void selectorKeepsNoProviderAfterAnEmptyAnswerAndFailsWhenAllFail() throws Exception {
        order(MstProvider.MA_SO_THUE);
        // An empty page from MA_SO_THUE must not be kept as the chosen provider.
        assertEquals(0, MstSearchSelector.getInstance().searchNewestDoanhNghiep(null, 9, Const.PAGE_SIZE).getRows().size());
        order(MstProvider.INFO_DOANH_NGHIEP);
        // Because nothing was kept, the new order applies and INFO_DOANH_NGHIEP answers.
        assertEquals(MstProvider.INFO_DOANH_NGHIEP, MstSearchSelector.getInstance().searchNewestDoanhNghiep(null, 1, Const.PAGE_SIZE).getRows().get(0).getProvider());

        try {
            MstSearchSelector.getInstance().searchProvince(null, 1, Const.PAGE_SIZE);
            fail("A provider without places must not answer");
        } catch (ISearchException expected) {
            // With no provider left, the selector throws ISearchException, carrying the provider's
            // "Not implementation" failure as its cause.
            assertTrue(expected.getCause().getMessage().contains("Not implementation"));
        }
    }
}
