/*
 * Callback that BulkExecutor uses to deliver its finished list of AppModel entries.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import java.util.List;

/**
 * Receives the apps that BulkExecutor found, sorted by name.
 */
public interface BulkListener {
    void onBulkFetched(List<AppModel> list);
}
