// Stand-in for the Sange list library's data source (zlc.season.sange.DataSource): a subclass loads
// its first page in loadInitial and hands it to the callback's a(List).
package zlc.season.sange;

import java.util.List;

public abstract class DataSource<T> {

    public interface LoadCallback<T> {
        void a(List<T> data);
    }

    public abstract void loadInitial(LoadCallback<T> loadCallback);
}
