package softwareupdate.osupdate.delita.vilato.llc;

import java.util.List;

/**
 * Receives the apps that BulkExecutor found, sorted by name.
 */
public interface e_2 {
    void onBulkFetched(List<AppModel> list);
}
