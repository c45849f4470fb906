// Stand-in for the Yasha list library's item type (zlc.season.yasha.YashaItem).
package zlc.season.yasha;

public interface YashaItem {
}
