package com.nortazo.ttdn.service;

import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.District;
import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.model.Mstdn;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.Province;
import com.nortazo.ttdn.model.Ward;

/**
 * Implemented by each provider service and by MstSearchSelector, which tries providers in priority
 * order. searchCaNhan yields a single record rather than a page. The fetchDetail methods return
 * nothing, so any detail must be written into the Mstdn passed in. searchDistrict and searchWard
 * are scoped to their parent Province or District. searchDoanhNghiepFromUrl names its provider
 * explicitly instead of relying on priority order. Paging arguments go straight through to the
 * chosen provider.
 */
public interface IMstSearchService {

    /**
     * search doanh nghiep
     * @param q : mst | keyword
     * @param pageNumber
     * @param pageSize : number rows per page
     * @return Page<Mstdn>
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    Page<Mstdn> searchDoanhNghiep(String q, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException;

    /**
     * search ca nhan
     * @param q : mst | keyword
     * @return Mst
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    Mstdn searchCaNhan(String q) throws ISearchException, IMaintenanceException;

    /**
     * fetch detail of doanh nghiep
     * @param mst
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    void fetchDetailDoanhNghiep(Mstdn mst) throws ISearchException, IMaintenanceException;

    /**
     * fetch detail of ca nhan
     * @param mst
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    void fetchDetailCaNhan(Mstdn mst) throws ISearchException, IMaintenanceException;

    /**
     * search newest doanh nghiep by keyword
     * @param keyword
     * @param pageNumber
     * @param pageSize
     * @return Page<Mstdn>
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    Page<Mstdn> searchNewestDoanhNghiep(String keyword, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException;

    /**
     * search DoanhNghiep by url
     * @param serviceUrl
     * @param provider
     * @param pageNumber
     * @param pageSize
     * @return Page<Mstdn>
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    Page<Mstdn> searchDoanhNghiepFromUrl(String serviceUrl, MstProvider provider, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException ;

    /**
     * search tinh thanh level 1 by word
     *
     * @param keyword
     * @param pageNumber
     * @param pageSize
     * @return Page<Province>
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    Page<Province> searchProvince(String keyword, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException;

    /**
     * search quan/huyen by word from tinh thanh
     *
     * @param keyword
     * @param pageNumber
     * @param pageSize
     * @return Page<District>
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    Page<District> searchDistrict(String keyword, Province province, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException;

    /**
     * search xa/phuong/thi tran by word from quan/huyen
     *
     * @param keyword
     * @param pageNumber
     * @param pageSize
     * @return Page<Ward>
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    Page<Ward> searchWard(String keyword, District district, int pageNumber, int pageSize) throws ISearchException, IMaintenanceException;
}
