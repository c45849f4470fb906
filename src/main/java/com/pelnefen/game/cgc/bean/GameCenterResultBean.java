/*
 * Holds one game-center payload: a version string, an integer type and an ordered list of
 * GameCenterData sections, all filled by Gson, which matches JSON keys to the field names. Two
 * static factories build sample data by parsing fixed JSON text. One returns a whole payload with
 * four sections; the other returns a bare list of game entries. Each call creates its own Gson and
 * a fresh object graph, so the factories share no state and need no call order. Changing a
 * returned sample never affects the next call.
 */
package com.pelnefen.game.cgc.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏中心的数据结构
 */

public class GameCenterResultBean implements Serializable {
    /**
     * Gson fills this from the "gameCenterData" array and keeps the array's order, so list index
     * matches the order of sections in the JSON. If the key is absent or set to null, the field
     * stays null. An empty array "[]" gives an empty list instead, so readers must handle both
     * null and empty. In the debugFakeBean sample it holds four sections.
     */
    private List<GameCenterData> gameCenterData;
    /**
     * Kept as text exactly as sent, such as "1.0.1" in the sample, and never parsed here.
     * Comparing two versions with String.compareTo orders them character by character, which puts
     * "1.0.10" before "1.0.9". Any ordering needs the dotted parts compared as numbers. The field
     * is null when the key is missing.
     */
    private String gameCenterVersion;
    /**
     * Read from a JSON number. A missing key leaves the Java default 0, so 0 also means "not sent"
     * and cannot be told apart from a real 0. A value with a fraction, such as 1.5, makes Gson's
     * parse fail instead of being cut down to 1. The debugFakeBean sample sets it to 1.
     */
    private int gameCenterType;

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<GameCenterData> getGameCenterData() {
        // Adding, removing or reordering through this reference changes the bean in place, and
        // every other holder of the bean sees the change. It can return null, as described for the
        // field.
        return gameCenterData;
    }

    /**
     * Stores the given reference with no copy and no check. A null argument is accepted and simply
     * clears the sections.
     */
    public void setGameCenterData(List<GameCenterData> gameCenterData) {
        // The caller and the bean now share the same list, so later changes the caller makes to
        // that list show up through getGameCenterData.
        this.gameCenterData = gameCenterData;
    }

    /**
     * Returns the stored version text unchanged. It is null when the JSON had no
     * "gameCenterVersion" key.
     */
    public String getGameCenterVersion() {
        // No trimming or normalising happens, so " 1.0.1" and "1.0.1" stay distinct strings.
        return gameCenterVersion;
    }

    /**
     * Overwrites the version text with no format check. An empty or null value is stored as given.
     */
    public void setGameCenterVersion(String gameCenterVersion) {
        // Plain assignment; nothing else in this class reads the field, so no other state needs to
        // stay in step with it.
        this.gameCenterVersion = gameCenterVersion;
    }

    /**
     * Returns the integer type. It is 0 both when the JSON said 0 and when the key was absent.
     */
    public int getGameCenterType() {
        // Primitive int, so it is never null. Callers that branch on it get the 0 case for missing
        // data.
        return gameCenterType;
    }

    /**
     * Stores any int with no range check. Negative and unexpected values are kept as given.
     */
    public void setGameCenterType(int gameCenterType) {
        // Plain assignment with no side effects on the other fields.
        this.gameCenterType = gameCenterType;
    }


    /**
     * Builds a sample payload from a fixed JSON literal with type 1, version "1.0.1" and four
     * sections in array order. The section ids are 1, 2, 3 and 5, compact runs 1 to 4, showmore is
     * 2 for the first section and 1 for the rest, and the styleCode values are rotationChart,
     * moreHorizontalList, singleHorizontalList and horizontalList. Each section has empty
     * categoryList and rankList arrays. The gameList arrays hold 5, 6, 3 and 3 entries, 17 in all.
     * Every entry shares id 364352, so any map keyed by id ends up with one game.
     */
    public static GameCenterResultBean debugFakeBean(){
        // A new Gson parses the literal on every call, so each caller gets objects it can change
        // freely. Because the JSON sits in a Java string, "\\/" in the source reaches Gson as
        // "\/", which JSON reads as "/". The lone "\n" lines are only whitespace. Keys such as
        // play_num, packageurl and backgroundcolor bind only to fields with matching names; keys
        // with no field are skipped. First-section games carry backgroundcolor but no packageurl
        // or classify, so those fields stay at their defaults. A JSON edit that breaks the syntax
        // fails only when this runs, with Gson's JsonSyntaxException.
        return new Gson().fromJson("{\n" +
                "    \"gameCenterType\": 1,\n" +
                "    \"gameCenterVersion\": \"1.0.1\",\n" +
                "    \"gameCenterData\": [\n" +
                "    {\n" +
                "        \"id\": 1,\n" +
                "        \"name\": \"轮播图\",\n" +
                "        \"compact\": 1,\n" +
                "        \"showmore\": 2,\n" +
                "        \"styleCode\": \"rotationChart\",\n" +
                "        \"categoryList\": [],\n" +
                "        \"rankList\": [],\n" +
                "        \"gameList\": [\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"hahaha\",\n" +
                "            \"backgroundcolor\": \"#348933\",\n" +
                "            \"tags\": []\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"这是什么东西啊啊啊啊\",\n" +
                "            \"backgroundcolor\": \"#f43479\",\n" +
                "            \"tags\": []\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"这是什么东西啊啊啊啊\",\n" +
                "            \"backgroundcolor\": \"#f43479\",\n" +
                "            \"tags\": []\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"这是什么东西啊啊啊啊\",\n" +
                "            \"backgroundcolor\": \"#f43479\",\n" +
                "            \"tags\": []\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"这是什么东西好像很好玩\",\n" +
                "            \"backgroundcolor\": \"#56ed9a\",\n" +
                "            \"tags\": []\n" +
                "        }]\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 2,\n" +
                "        \"name\": \"精品美游\",\n" +
                "        \"compact\": 2,\n" +
                "        \"showmore\": 1,\n" +
                "        \"styleCode\": \"moreHorizontalList\",\n" +
                "        \"categoryList\": [],\n" +
                "        \"rankList\": [],\n" +
                "        \"gameList\": [\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        }]\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 3,\n" +
                "        \"name\": \"精品美游\",\n" +
                "        \"compact\": 3,\n" +
                "        \"showmore\": 1,\n" +
                "        \"styleCode\": \"singleHorizontalList\",\n" +
                "        \"categoryList\": [],\n" +
                "        \"rankList\": [],\n" +
                "        \"gameList\": [\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        }]\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 5,\n" +
                "        \"name\": \"新游推荐\",\n" +
                "        \"compact\": 4,\n" +
                "        \"showmore\": 1,\n" +
                "        \"styleCode\": \"horizontalList\",\n" +
                "        \"categoryList\": [],\n" +
                "        \"rankList\": [],\n" +
                "        \"gameList\": [\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        }]\n" +
                "    }]\n" +
                "}",new TypeToken<GameCenterResultBean>(){}.getType());
    }



    /**
     * Returns a sample list of game entries with no surrounding sections. Every entry is
     * identical: the same id 364352, play_num 0, three tags, a packageurl and classify 7, with no
     * backgroundcolor key. Any field that reads backgroundcolor therefore stays at its default for
     * every element. Because all ids repeat, code that removes duplicates by id shrinks this list
     * to one item, and code that picks an item by id always finds the first.
     */
    public static List<GameCenterData_Game> debugFakeGameList(){
        // The anonymous TypeToken subclass keeps the element type List<GameCenterData_Game>
        // available at runtime. Passing List.class instead would lose that type to erasure, and
        // Gson would then fill the list with generic map objects. Reading such an element as
        // GameCenterData_Game would later throw ClassCastException. Like the other factory, this
        // parses again on each call and returns a new list, and a syntax error in the literal
        // surfaces only at runtime as JsonSyntaxException.
        return new Gson().fromJson("[\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/cdn.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://cdn.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "}]",new TypeToken<List<GameCenterData_Game>>(){}.getType());
    }
}// end of class GameCenterResultBean
