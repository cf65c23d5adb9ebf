package watch.labs.naver.com.watchclient.model.pairing;

import java.util.List;

/**
 * The watches that were disconnected from this parent since the last check.
 */
public class DeletedWatchData {
    private List<DeletedWatch> deletedWatches;

    public List<DeletedWatch> getDeletedWatches() {
        return deletedWatches;
    }

    public static class DeletedWatch {
        private String name;

        public String getName() {
            return name;
        }
    }
}
