// Stand-in for the Yasha list library's data source (zlc.season.yasha.YashaDataSource).
package zlc.season.yasha;

import zlc.season.sange.DataSource;

public abstract class YashaDataSource extends DataSource<YashaItem> {
}
