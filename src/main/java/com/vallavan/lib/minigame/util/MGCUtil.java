/*
 * Stateless helpers for the mini-game center. They rebuild a game-center response from JSON cached
 * in a file, and they copy game records from the older GameModel into this library's
 * GameCenterData_Game and from that into the cgc package's class of the same name. They also start
 * search requests through RxVolley; these return at once and report through the given
 * HttpCallbackDecode.
 */
package com.vallavan.lib.minigame.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.minigame.bean.GameCenterData_Game;
import com.vallavan.lib.minigame.bean.GameCenterResultBean;
import com.vallavan.lib.minigame.bean.SearchRequestBean;
import com.vallavan.lib.minigame.bean.SearchWordRequestBean;
import com.galrenex.leto.game.base.bean.GameModel;
import com.galrenex.leto.game.base.bean.LetoError;
import com.galrenex.leto.game.base.http.HttpCallbackDecode;
import com.galrenex.leto.game.base.http.SdkApi;
import com.galrenex.leto.game.base.utils.GameUtil;
import com.galrenex.leto.game.base.utils.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MGCUtil {

	// a non-zero type reads its own cached list instead of the default one
	public static GameCenterResultBean loadGameList(Context context,int gameCenterType) {
		String gameList = GameUtil.loadStringFromFile(context, "MORE_MINI_GAME_LIST");
		// For example, type 3 reads MORE_MINI_GAME_LIST_3, while type 0 keeps the default file.
		if (gameCenterType != 0) {
			gameList = GameUtil.loadStringFromFile(context, "MORE_MINI_GAME_LIST_" + gameCenterType);
		}
		// A missing or empty file yields null. So does JSON that Gson rejects with
		// JsonSyntaxException, after its stack trace is printed; other exceptions from fromJson
		// are not caught here.
		if (!TextUtils.isEmpty(gameList)) {
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<GameCenterResultBean>(){}.getType();
				GameCenterResultBean resultBean = gson.fromJson(gameList, type);
				return resultBean;
			} catch (JsonSyntaxException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return null;
	}

	/**
	 * Behaves like the two-argument form with type 0, always reading the default
	 * MORE_MINI_GAME_LIST file.
	 */
	public static GameCenterResultBean loadGameList(Context mContext) {
		String gameList = GameUtil.loadStringFromFile(mContext, "MORE_MINI_GAME_LIST");
		if (!TextUtils.isEmpty(gameList)) {
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<GameCenterResultBean>(){}.getType();
				GameCenterResultBean resultBean = gson.fromJson(gameList, type);
				return resultBean;
			} catch (JsonSyntaxException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return null;
	}

	public static GameCenterData_Game toNewModel(GameModel oldModel) {
		GameCenterData_Game model = new GameCenterData_Game();
		model.setId(oldModel.getId());
		model.setName(oldModel.getName());
		model.setIcon(oldModel.getIcon());
		model.setVersion(oldModel.getVersion());
		model.setDeviceOrientation(oldModel.getDeviceOrientation());
		// play_num arrives as a string and is parsed here, so a null or non-integer value throws
		// NumberFormatException out of this method and out of toNewList.
		model.setPlay_num(Integer.parseInt(oldModel.getPlay_num()));
		// splash_pic feeds pic and game_reward_type feeds game_type; background color and tags are
		// left unset.
		model.setPic(oldModel.getSplash_pic());
		model.setPublicity(oldModel.getPublicity());
		model.setPackageurl(oldModel.getPackageurl());
		model.setClassify(oldModel.getClassify());
		model.setGame_type(oldModel.getGame_reward_type());
		model.setClassify_game_id(oldModel.getClassify_game_id());
		return model;
	}

	public static List<GameCenterData_Game> toNewList(List<GameModel> gameModelList) {
		List<GameCenterData_Game> newList = new ArrayList<>();
		// A null list gives an empty list rather than null, and element order is kept.
		if (gameModelList != null) {
			for (GameModel model : gameModelList) {
				newList.add(toNewModel(model));
			}
		}
		return newList;
	}

	public static com.pelnefen.game.cgc.bean.GameCenterData_Game toCGCGameModel(GameCenterData_Game src) {
		com.pelnefen.game.cgc.bean.GameCenterData_Game target = new com.pelnefen.game.cgc.bean.GameCenterData_Game();
		target.setId(src.getId());
		target.setName(src.getName());
		target.setIcon(src.getIcon());
		target.setVersion(src.getVersion());
		target.setDeviceOrientation(src.getDeviceOrientation());
		target.setPlay_num(src.getPlay_num());
		target.setPic(src.getPic());
		target.setPublicity(src.getPublicity());
		target.setPackageurl(src.getPackageurl());
		target.setClassify(src.getClassify());
		target.setBackgroundcolor(src.getBackgroundcolor());
		target.setTags(src.getTags());
		// Every copy gets game_type 2 whatever the source holds, and classify_game_id is not
		// carried over.
		target.setGame_type(2);
		return target;
	}

	public static void searchGame(Context context, String key, int page,int limit, HttpCallbackDecode dataLoadCallback){
		try {
			SearchRequestBean searchData = new SearchRequestBean();
			searchData.setKey(key);
			searchData.setPage(page);
			searchData.setLimit(limit);

			// The request bean is turned into JSON and then, through JsonUtil.getMapParams, into
			// the query string after '?', so key, page and limit are sent in the URL.
			String url = SdkApi.searchGame() + "?" + JsonUtil.getMapParams(new Gson().toJson(searchData));

			// Caching is off so each search reaches the server, and the context is set as the
			// request tag.
			new RxVolley.Builder().url(url)
					.callback(dataLoadCallback)
					.setTag(context)
					.shouldCache(false)
					.doTask();

		} catch (Exception e) {
			// Failures while building or enqueuing the request reach the callback as
			// UNKNOW_EXCEPTION with the exception's message, or are only printed when the callback
			// is null.
			ThrowableExtension.printStackTrace(e);
			if (dataLoadCallback != null) {
				dataLoadCallback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
			}
		}
	}

	public static void searchWords(Context context, HttpCallbackDecode dataLoadCallback){
		try {
			SearchWordRequestBean searchWordRequestBean = new SearchWordRequestBean();

			String url = SdkApi.getSearchWord() + "?" + JsonUtil.getMapParams(new Gson().toJson(searchWordRequestBean));

			new RxVolley.Builder().url(url)
					.callback(dataLoadCallback)
					.setTag(context)
					.shouldCache(false)
					.doTask();

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			if (dataLoadCallback != null) {
				dataLoadCallback.onFailure(LetoError.UNKNOW_EXCEPTION, e.getLocalizedMessage());
			}
		}
	}
}
