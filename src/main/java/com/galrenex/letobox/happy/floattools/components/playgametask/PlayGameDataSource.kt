/*
 * Turns the games in a PlayGameResult into PlayGameItem entries, one per game and in the same
 * order, when the data source loads its first page.
 */
package com.galrenex.letobox.happy.floattools.components.playgametask

import com.galrenex.letobox.happy.model.PlayGameResult
import zlc.season.sange.DataSource
import zlc.season.yasha.YashaDataSource
import zlc.season.yasha.YashaItem

class PlayGameDataSource(var playGameResult: PlayGameResult) :
    YashaDataSource() {
    /**
     * Reads playGameResult at call time, so a result assigned to the var before loading is the one
     * used; an empty games list yields an empty item list.
     */
    override fun loadInitial(loadCallback: DataSource.LoadCallback<YashaItem>) {
        val mDataSourceList: MutableList<YashaItem> = ArrayList<YashaItem>()
        for (games in playGameResult.data.games) {
            mDataSourceList.add(
                PlayGameItem(
                    games.game_id,
                    games.game_name,
                    games.game_icon,
                    games.game_desc,
                    games.packagename,
                    games.download_url
                )
            )
        }
        loadCallback.a(mDataSourceList)
    }

}
