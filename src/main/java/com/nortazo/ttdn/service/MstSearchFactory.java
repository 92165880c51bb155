/*
 * Maps each MstProvider constant to a new instance of its search implementation, building a fresh
 * object on every call. Four constants are handled, and any other constant yields null.
 */
package com.nortazo.ttdn.service;

import com.nortazo.ttdn.model.MstProvider;
import com.nortazo.ttdn.service.impl.InfodoanhnghiepSearchServiceImpl;
import com.nortazo.ttdn.service.impl.MasothueSearchServiceImpl;
import com.nortazo.ttdn.service.impl.TraCuuMstSearchServiceImpl;
import com.nortazo.ttdn.service.impl.TratencongtySearchServiceImpl;

public class MstSearchFactory {


    /**
     * create the search service for the given provider
     * @param provider
     * @return service, or null for an unknown provider
     */
    public static IMstSearchService pickService(MstProvider provider) {
        IMstSearchService service = null;

        // Switching on a null provider throws NullPointerException before any case is checked.
        switch (provider) {
            case TRA_CUU_MST: {
                service = new TraCuuMstSearchServiceImpl();
                break;
            }
            case MA_SO_THUE: {
                service = new MasothueSearchServiceImpl();
                break;
            }
            case INFO_DOANH_NGHIEP: {
                service = new InfodoanhnghiepSearchServiceImpl();
                break;
            }
            case TRATENCONGTY: {
                service = new TratencongtySearchServiceImpl();
                break;
            }
            // Any other constant leaves service null, and MstSearchSelector calls methods on the
            // result without checking it.
            default: {
                break;
            }
        }

        return service;
    }
}
