/*
 * Implements IMstSearchService by delegating to the provider services from MstSearchFactory,
 * trying providers in the order held by ConfigCacheService.mstProviderPriority. For each search
 * kind, the first provider that returns data is stored in a static volatile field. From then on,
 * every call of that kind for the life of the process goes straight to that provider with no
 * fallback. Province, district and ward searches share one cached field and one priority list, so
 * the first of them to succeed fixes the provider for all three. Detail fetches and URL searches
 * skip the fallback and use the provider given in their arguments.
 */
package com.nortazo.ttdn.service;

import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.District;
import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.Province;
import com.nortazo.ttdn.model.Ward;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

public class MstSearchSelector implements IMstSearchService {

    /**
     * The constructor is private and all state is static, so INSTANCE and getInstance give the
     * same object.
     */
    public static final MstSearchSelector INSTANCE = new MstSearchSelector();

    //must cache handler once check able to fetch data
    private volatile static IMstSearchService searchDoanhNghiepHandler = null;
    /**
     * Each handler field is null until a search of its kind first succeeds. Two threads can run
     * the fallback loop at the same time; the last write wins, and both providers are valid
     * results.
     */
    private volatile static IMstSearchService searchCaNhanHandler = null;
    private volatile static IMstSearchService searchDoanhNghiepMoiHandler = null;
    /**
     * One field serves province, district and ward searches.
     */
    private volatile static IMstSearchService searchTinhThanhHandler = null;

    private MstSearchSelector() {
    }

    public static MstSearchSelector getInstance() {
        return INSTANCE;
    }

    @Override
    public Page<Mstdn> searchDoanhNghiep(String keyword, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException {
        //return data immediate if founded
        if (searchDoanhNghiepHandler != null) {
            // Once a handler is cached, its exceptions propagate unchanged and an empty page is
            // returned as is; no other provider is tried.
            return searchDoanhNghiepHandler.searchDoanhNghiep(keyword, pageNumber, pageSize);
        }

        Page<Mstdn> result = null;
        Throwable lastException = null;
        // The order is read on every uncached call, so a remote priority that arrives later takes
        // effect only until a handler is cached.
        List<MstProvider> priorities = ConfigCacheService.mstProviderPriority.getOrderForDoanhNghiep();

        for (MstProvider provider : priorities) {
            // For an unknown provider, pickService returns null. The call below then throws
            // NullPointerException, which is recorded as lastException, and the loop moves on.
            IMstSearchService service = MstSearchFactory.pickService(provider);
            try {
                result = service.searchDoanhNghiep(keyword, pageNumber, pageSize);
                // A page with empty or null rows stays in result while the loop continues, so the
                // method returns the last page any provider gave even if every page was empty. For
                // example, if A returns an empty page and B throws, A's empty page is returned and
                // B's exception is dropped. If a service returns null, getRows throws, and that
                // exception is recorded.
                if (!CollectionUtils.isEmpty(result.getRows())) {

                    //cache handler if succeed
                    searchDoanhNghiepHandler = service;
                    break;
                }
            } catch (Exception ex) {
                // Catching Exception also catches IMaintenanceException, so no provider failure
                // escapes the loop.
                lastException = ex;
            }

        }
        if (result == null) {
            // This throws only when no provider returned a page. The cause is the last exception
            // recorded, or a fixed message when there was none, for example when the priority list
            // is empty.
            throw new ISearchException(lastException == null ? new Throwable("Không tìm thấy dữ liệu") : lastException);
        } else return result;
    }

    @Override
    public Mstdn searchCaNhan(String keyword) throws ISearchException, IMaintenanceException {
        //return data immediate if founded
        if (searchCaNhanHandler != null) {
            // Here, success means a non-null record, since there is no page to check for rows.
            return searchCaNhanHandler.searchCaNhan(keyword);
        }

        Mstdn result = null;
        Throwable lastException = null;
        List<MstProvider> priorities = ConfigCacheService.mstProviderPriority.getOrderForCaNhan();

        for (MstProvider provider : priorities) {
            IMstSearchService service = MstSearchFactory.pickService(provider);
            try {
                result = service.searchCaNhan(keyword);
                if (result != null) {

                    //cache handler if succeed
                    searchCaNhanHandler = service;
                    break;
                }
            } catch (Exception ex) {
                lastException = ex;
            }
        }
        // A later provider that returns null does not clear lastException. The exception thrown is
        // the last one raised by any provider.
        if (result == null) {
            throw new ISearchException(lastException == null ? new Throwable("Không tìm thấy dữ liệu") : lastException);
        } else return result;
    }

    @Override
    public void fetchDetailDoanhNghiep(Mstdn mst) throws ISearchException, IMaintenanceException {
        // This ignores the cache and the priority list and uses the provider stored on the record.
        // A record with no known provider fails with a NullPointerException.
        MstSearchFactory.pickService(mst.getProvider()).fetchDetailDoanhNghiep(mst);
    }

    @Override
    public void fetchDetailCaNhan(Mstdn mst) throws ISearchException, IMaintenanceException {
        MstSearchFactory.pickService(mst.getProvider()).fetchDetailCaNhan(mst);
    }

    @Override
    public Page<Mstdn> searchNewestDoanhNghiep(String keyword, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException {
        //return data immediate if founded
        if (searchDoanhNghiepMoiHandler != null) {
            // This follows the same fallback and caching as searchDoanhNghiep, with its own
            // handler field and its own priority list.
            return searchDoanhNghiepMoiHandler.searchNewestDoanhNghiep(keyword, pageNumber, pageSize);
        }

        Page<Mstdn> result = null;
        Throwable lastException = null;
        List<MstProvider> priorities = ConfigCacheService.mstProviderPriority.getOrderForNewestDoanhNghiep();

        for (MstProvider provider : priorities) {
            IMstSearchService service = MstSearchFactory.pickService(provider);
            try {
                result = service.searchNewestDoanhNghiep(keyword, pageNumber, pageSize);
                if (!CollectionUtils.isEmpty(result.getRows())) {

                    //cache handler if succeed
                    searchDoanhNghiepMoiHandler = service;
                    break;
                }
            } catch (Exception ex) {
                lastException = ex;
            }

        }
        if (result == null) {
            throw new ISearchException(lastException == null ? new Throwable("Không tìm thấy dữ liệu") : lastException);
        } else return result;
    }

    @Override
    public Page<Mstdn> searchDoanhNghiepFromUrl(String serviceUrl, MstProvider provider, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException {
        // The provider comes from the caller and is passed through unchanged to the service it
        // selects.
        return MstSearchFactory.pickService(provider).searchDoanhNghiepFromUrl(serviceUrl, provider, pageNumber, pageSize);
    }

    @Override
    public Page<Province> searchProvince(String keyword, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException {
        //return data immediate if founded
        if (searchTinhThanhHandler != null) {
            return searchTinhThanhHandler.searchProvince(keyword, pageNumber, pageSize);
        }

        Page<Province> result = null;
        Throwable lastException = null;
        // Province, district and ward searches all read the province order.
        List<MstProvider> priorities = ConfigCacheService.mstProviderPriority.getOrderForProvince();

        for (MstProvider provider : priorities) {
            IMstSearchService service = MstSearchFactory.pickService(provider);
            try {
                result = service.searchProvince(keyword, pageNumber, pageSize);
                if (!CollectionUtils.isEmpty(result.getRows())) {

                    //cache handler if succeed
                    searchTinhThanhHandler = service;
                    break;
                }
            } catch (Exception ex) {
                lastException = ex;
            }

        }
        if (result == null) {
            throw new ISearchException(lastException == null ? new Throwable("Không tìm thấy dữ liệu") : lastException);
        } else return result;
    }

    @Override
    public Page<District> searchDistrict(String keyword, Province province, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException {
        //return data immediate if founded
        if (searchTinhThanhHandler != null) {
            // A handler cached by an earlier province or ward search also serves district
            // searches, even if it has never run one.
            return searchTinhThanhHandler.searchDistrict(keyword, province, pageNumber, pageSize);
        }

        Page<District> result = null;
        Throwable lastException = null;
        List<MstProvider> priorities = ConfigCacheService.mstProviderPriority.getOrderForProvince();

        for (MstProvider provider : priorities) {
            IMstSearchService service = MstSearchFactory.pickService(provider);
            try {
                result = service.searchDistrict(keyword, province, pageNumber, pageSize);
                if (!CollectionUtils.isEmpty(result.getRows())) {

                    //cache handler if succeed
                    searchTinhThanhHandler = service;
                    break;
                }
            } catch (Exception ex) {
                lastException = ex;
            }

        }
        if (result == null) {
            throw new ISearchException(lastException == null ? new Throwable("Không tìm thấy dữ liệu") : lastException);
        } else return result;
    }

    @Override
    public Page<Ward> searchWard(String keyword, District district, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException {
        //return data immediate if founded
        if (searchTinhThanhHandler != null) {
            // Ward searches also reuse whatever provider last succeeded for province or district.
            return searchTinhThanhHandler.searchWard(keyword, district, pageNumber, pageSize);
        }

        Page<Ward> result = null;
        Throwable lastException = null;
        List<MstProvider> priorities = ConfigCacheService.mstProviderPriority.getOrderForProvince();

        for (MstProvider provider : priorities) {
            IMstSearchService service = MstSearchFactory.pickService(provider);
            try {
                result = service.searchWard(keyword, district, pageNumber, pageSize);
                if (!CollectionUtils.isEmpty(result.getRows())) {

                    //cache handler if succeed
                    searchTinhThanhHandler = service;
                    break;
                }
            } catch (Exception ex) {
                lastException = ex;
            }

        }
        if (result == null) {
            throw new ISearchException(lastException == null ? new Throwable("Không tìm thấy dữ liệu") : lastException);
        } else return result;
    }
}
