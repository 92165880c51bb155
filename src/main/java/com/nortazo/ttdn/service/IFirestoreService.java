package com.nortazo.ttdn.service;

import com.nortazo.ttdn.exception.IMaintenanceException;
import com.nortazo.ttdn.exception.ISearchException;
import com.nortazo.ttdn.model.ErrorReport;
import com.nortazo.ttdn.model.Page;
import com.nortazo.ttdn.model.UserFavouriteMstdn;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Remote store for per-owner favourites and error reports. addFavourite returns a document id.
 * isFavourite returns that id when the owner already has the mst, and deleteFavourite takes the
 * same id. Every call may fail with ISearchException or IMaintenanceException, so callers must
 * handle both even for deletes and error logging.
 */
public interface IFirestoreService {

    /**
     * add/update favourite, and get id
     * @param favourite
     * @return
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    String addFavourite(UserFavouriteMstdn favourite) throws ISearchException, IMaintenanceException;

    /**
     * delete by id
     * @param id
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    void deleteFavourite(String id) throws ISearchException, IMaintenanceException;

    /**
     * search by mst + ownerId, and get id if exist
     * @param ownerId
     * @param mst
     * @return
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    String isFavourite(String ownerId, String mst) throws ISearchException, IMaintenanceException;

    /**
     * paging search for favourite
     * @param sortedBy
     * @param ownerId
     * @param pageNumber
     * @param pageSize
     * @param startAfter
     * @return
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    Page<UserFavouriteMstdn> searchFavourite(String sortedBy, String ownerId, int pageNumber, int pageSize, DocumentSnapshot startAfter) throws ISearchException, IMaintenanceException;

    /**
     * add log error
     * @param error
     * @throws ISearchException
     * @throws IMaintenanceException
     */
    void addError(ErrorReport error) throws ISearchException, IMaintenanceException;

}
