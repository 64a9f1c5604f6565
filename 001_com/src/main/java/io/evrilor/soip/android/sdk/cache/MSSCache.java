package io.evrilor.soip.android.sdk.cache;

import io.evrilor.soip.android.sdk.MSS;
import io.evrilor.soip.android.sdk.database.MSSCacheDAO;
import io.evrilor.soip.android.sdk.models.MSSDataResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message style sheets (MSS) stored in the SDK database, looked up by MSS id. A card's view
 * type is the position of its MSS id among all ids in sorted order.
 */
public class MSSCache {

    public static MSSCache instance;

    public static synchronized MSSCache getInstance() {
        if (instance == null) {
            instance = new MSSCache();
        }
        return instance;
    }

    public List<String> getAllMssId() {
        List<String> ids = new ArrayList<>();
        List<MSSDataResponse> all = MSSCacheDAO.getInstance().getAllMSSData();
        if (all != null) {
            for (MSSDataResponse response : all) {
                ids.add(response.getMssId());
            }
        }
        Collections.sort(ids);
        return ids;
    }

    public String getMssIdFromViewType(int viewType) {
        List<String> ids = getAllMssId();
        return viewType >= 0 && viewType < ids.size() ? ids.get(viewType) : null;
    }

    /** The MSS of that id, or null when none is stored. */
    public MSS getByMssId(String mssId) {
        final MSSDataResponse response = MSSCacheDAO.getInstance().getMSSDataResponseFor(mssId);
        if (response == null || response.getMssData() == null) {
            return null;
        }
        return new MSS() {
            @Override
            public String raw() {
                return response.getMssData();
            }
        };
    }
}
