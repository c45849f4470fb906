/*
 * Holds one game-center result as a mutable bean, and builds fixed sample instances of it from
 * JSON text written into the class. The instance fields hold an ID, a version string, a type code,
 * a has_more flag, a position and a list of GameCenterData sections. Plain getters and setters
 * read and replace these fields with no checks, and clone copies them into a new bean whose list
 * is new but whose elements are shared. Each of the two static methods parses its own fixed JSON
 * literal with a new Gson, one into a whole bean and one into a list of GameCenterData_Game
 * entries. As a result, every call returns a new object graph, and no state is kept between
 * instances or calls.
 */
package com.vallavan.lib.minigame.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson binds this class field by field through reflection, and no field carries a naming
 * annotation, so each JSON key must spell a field name exactly. The keys gameCenterID,
 * gameCenterData, gameCenterVersion, has_more, gameCenterType and myGamePosition fill the matching
 * fields, and renaming a field changes which key it reads without any error. The class has only
 * the implicit no-arg constructor, which both Gson and clone use, so every field starts at its
 * Java default. Because it is Serializable with no serialVersionUID, Java derives the stream ID
 * from the class shape, and changing its members changes that ID.
 */
public class GameCenterResultBean implements Serializable {
    /**
     * Stays null in every debugFakeBean result, because that literal has no gameCenterID key.
     * clone copies the reference, and that is enough for an immutable String.
     */
    private String gameCenterID;
    /**
     * Can be null: a bean built with the no-arg constructor, or parsed from JSON without this key,
     * keeps null here, and setGameCenterData also accepts null. For a JSON array, Gson builds an
     * ArrayList by default and fills one GameCenterData per object from the keys that match its
     * fields. debugFakeBean fills it with ten sections. The getter and setter pass this exact list
     * in and out without copying, so the bean and its callers share it. Only clone produces a
     * separate list.
     */
    private List<GameCenterData> gameCenterData;
    /**
     * Kept as an opaque string; no code in this class parses, compares or checks it. debugFakeBean
     * fills it from the literal, and clone copies the reference.
     */
    private String gameCenterVersion;
    /**
     * The underscore in the name is what binds this field to the JSON key has_more without an
     * annotation, and the accessors keep that spelling as isHas_more and setHas_more. Neither
     * embedded literal sets this key, so debugFakeBean always leaves it false. clone carries it
     * over by value.
     */
    private boolean has_more;
    /**
     * An int code with no range check anywhere in this class. debugFakeBean sets it to 1 from the
     * literal. A JSON document without this key leaves it at 0, and a value Gson cannot read as an
     * int makes fromJson throw instead of storing anything.
     */
    private int gameCenterType;

    /**
     * Returns whatever setMyGamePosition, Gson or clone last stored. A new bean returns 0, and so
     * does every debugFakeBean result, because that literal has no myGamePosition key.
     */
    public int getMyGamePosition() {
        return myGamePosition;
    }

    /**
     * Accepts any int, negatives included, and does not compare it with the size of
     * gameCenterData. Nothing in this class therefore keeps the two in step when the list is later
     * replaced or shortened.
     */
    public void setMyGamePosition(int myGamePosition) {
        this.myGamePosition = myGamePosition;
    }

    /**
     * Declared after its accessors; in Java that order has no effect on access, and Gson still
     * binds the field to the key myGamePosition. clone copies it by value along with the other
     * scalar fields.
     */
    private int myGamePosition;

    /**
     * Overrides Object.clone with a public method that returns GameCenterResultBean, so callers
     * get a typed copy without a cast. It never calls super.clone, which is why the class works
     * without implementing Cloneable and never throws CloneNotSupportedException. In return, every
     * field must be copied by hand in this method. A field added to the class but not assigned
     * here keeps its default in the copy, and no error or warning reports it.
     */
    @Override
    public GameCenterResultBean clone(){
        // Built through the implicit no-arg constructor, so until the assignments below run, every
        // field of the copy holds its Java default: null, 0 or false.
        GameCenterResultBean bean = new GameCenterResultBean();
        // myGamePosition, gameCenterType and has_more are primitives and copy by value, so later
        // setter calls on either bean leave the other unchanged.
        bean.myGamePosition = this.myGamePosition;
        bean.gameCenterType = this.gameCenterType;
        bean.has_more = this.has_more;
        // The two String fields copy by reference. Strings are immutable, so sharing them cannot
        // let a change to one bean show up in the other.
        bean.gameCenterID = this.gameCenterID;
        bean.gameCenterVersion = this.gameCenterVersion;
        // The copy always gets its own ArrayList, even when this bean's list is null. A null list
        // on the source therefore becomes an empty, non-null list on the copy. After this, adding,
        // removing or reordering sections in either list leaves the other list as it was.
        bean.gameCenterData = new ArrayList<>();
        // The check is needed because addAll throws NullPointerException when given a null
        // collection. A bean whose list was never set would otherwise fail to clone.
        if (gameCenterData!=null){
            // addAll copies element references only, so the copy is shallow one level down: both
            // beans point at the same GameCenterData objects. For example, cloning a bean whose
            // list holds the ten debugFakeBean sections gives a new list of size ten, and its
            // element at index 3 is the same object as the source's element at index 3. A change
            // made inside that section is seen through both beans.
            bean.gameCenterData.addAll(gameCenterData);
        }
        // Apart from those shared list elements, the returned bean holds no reference to this one,
        // so callers can change its scalar fields or replace its list freely.
        return bean;
    }

    /**
     * Returns the stored reference, which may be null, as it is on every debugFakeBean result.
     * There is no fallback to an empty string.
     */
    public String getGameCenterID() {
        return gameCenterID;
    }

    /**
     * Accepts null or any string with no format check. The value is kept as given, and clone
     * carries it into copies unchanged.
     */
    public void setGameCenterID(String gameCenterID) {
        this.gameCenterID = gameCenterID;
    }

    /**
     * Returns the internal list itself, not a copy, so callers who add or remove sections through
     * it change this bean directly. The result can be null when no list was ever set or parsed.
     * clone gives a separate list for callers that need to edit without affecting this bean.
     */
    public List<GameCenterData> getGameCenterData() {
        return gameCenterData;
    }

    /**
     * Stores the caller's list object rather than a copy, so later changes the caller makes to
     * that list show up in this bean. Null is accepted, and only clone turns it into an empty
     * list.
     */
    public void setGameCenterData(List<GameCenterData> gameCenterData) {
        this.gameCenterData = gameCenterData;
    }

    /**
     * Returns the version string exactly as Gson or the setter stored it; nothing here normalizes
     * or validates it, and it can be null.
     */
    public String getGameCenterVersion() {
        return gameCenterVersion;
    }

    /**
     * Stores any string or null. Because no other code in this class reads the version, changing
     * it has no effect on clone beyond the copied reference.
     */
    public void setGameCenterVersion(String gameCenterVersion) {
        this.gameCenterVersion = gameCenterVersion;
    }

    /**
     * The is prefix follows the JavaBean rule for boolean getters, and the rest keeps the field's
     * underscore. Gson does not call these accessors; it reads and writes the field directly.
     */
    public boolean isHas_more() {
        return has_more;
    }

    /**
     * Overwrites the flag with no other side effect. Changing it on a clone does not touch the
     * source, because the flag is copied by value.
     */
    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }

    /**
     * Returns the stored code unchanged; it is 0 on a bean built by the constructor and 1 on a
     * debugFakeBean result.
     */
    public int getGameCenterType() {
        return gameCenterType;
    }

    /**
     * Accepts any int with no check against a known set of values; nothing in this class branches
     * on the code.
     */
    public void setGameCenterType(int gameCenterType) {
        this.gameCenterType = gameCenterType;
    }

    /**
     * Returns a bean parsed from the fixed JSON literal below, so the result never depends on
     * arguments or outside state. The literal sets gameCenterType, gameCenterVersion and ten
     * gameCenterData sections with ids 1 to 10. gameCenterID, has_more and myGamePosition are
     * absent, so they stay null, false and 0. Each call parses the text again with a new Gson, so
     * results from separate calls share no objects and can be changed independently.
     */
    public static GameCenterResultBean debugFakeBean() {
        // Each section object has id, name, compact, showmore and styleCode, plus three arrays:
        // categoryList, rankList and gameList. In this literal, usually only one of the three
        // arrays is non-empty. Sections 1, 2, 3, 5 and 6 hold three games each, and section 10
        // holds one. Sections 4 and 8 hold four and six category entries. Sections 7 and 9 hold
        // three and one rank entries, and each rank entry nests its own three-game list. In every
        // section here, compact equals the section id, showmore is 1 or 2, and each of the ten
        // styleCode values is different.
        String json = "{\n" +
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
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"\",\n" +
                "            \"backgroundcolor\": \"#348933\",\n" +
                "            \"tags\": []\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"\",\n" +
                "            \"backgroundcolor\": \"#f43479\",\n" +
                "            \"tags\": []\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"\",\n" +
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
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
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
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        }]\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 4,\n" +
                "        \"name\": \"\",\n" +
                "        \"compact\": 4,\n" +
                "        \"showmore\": 2,\n" +
                "        \"styleCode\": \"funcionList\",\n" +
                "        \"categoryList\": [\n" +
                "        {\n" +
                "            \"id\": 1,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"分类\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 2,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"排行\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 3,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"新游\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 4,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"推荐\"\n" +
                "        }],\n" +
                "        \"rankList\": [],\n" +
                "        \"gameList\": []\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 5,\n" +
                "        \"name\": \"新游推荐\",\n" +
                "        \"compact\": 5,\n" +
                "        \"showmore\": 1,\n" +
                "        \"styleCode\": \"horizontalList\",\n" +
                "        \"categoryList\": [],\n" +
                "        \"rankList\": [],\n" +
                "        \"gameList\": [\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        }]\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 6,\n" +
                "        \"name\": \"热门游戏\",\n" +
                "        \"compact\": 6,\n" +
                "        \"showmore\": 1,\n" +
                "        \"styleCode\": \"gallery\",\n" +
                "        \"categoryList\": [],\n" +
                "        \"rankList\": [],\n" +
                "        \"gameList\": [\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 0,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        }]\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 7,\n" +
                "        \"name\": \"\",\n" +
                "        \"compact\": 7,\n" +
                "        \"showmore\": 1,\n" +
                "        \"styleCode\": \"moreRanking\",\n" +
                "        \"categoryList\": [],\n" +
                "        \"rankList\": [\n" +
                "        {\n" +
                "            \"id\": 1,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"人气排行\",\n" +
                "            \"gameList\": [\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            }]\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 2,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"精品排行\",\n" +
                "            \"gameList\": [\n" +
                "            {\n" +
                "\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            }]\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 3,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"畅销排行\",\n" +
                "            \"gameList\": [\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            }]\n" +
                "        }],\n" +
                "        \"gameList\": []\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 8,\n" +
                "        \"name\": \"游戏分类\",\n" +
                "        \"compact\": 8,\n" +
                "        \"showmore\": 1,\n" +
                "        \"styleCode\": \"category\",\n" +
                "        \"categoryList\": [\n" +
                "        {\n" +
                "            \"id\": 1,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"设计游戏\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 2,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"休闲益智\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 3,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"棋牌游戏\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 4,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"角色扮演\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 5,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"竞技游戏\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"id\": 6,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"动作游戏\"\n" +
                "        }],\n" +
                "        \"rankList\": [],\n" +
                "        \"gameList\": []\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 9,\n" +
                "        \"name\": \"\",\n" +
                "        \"compact\": 9,\n" +
                "        \"showmore\": 1,\n" +
                "        \"styleCode\": \"singleRanking\",\n" +
                "        \"categoryList\": [],\n" +
                "        \"rankList\": [\n" +
                "        {\n" +
                "            \"id\": 1,\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"上手简单有趣休闲\",\n" +
                "            \"gameList\": [\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": 364352,\n" +
                "                \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "                \"deviceOrientation\": \"landscape\",\n" +
                "                \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "                \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "                \"version\": \"1.5.0\",\n" +
                "                \"play_num\": 0,\n" +
                "                \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "                \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "                \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "                \"classify\": 7\n" +
                "            }]\n" +
                "        }],\n" +
                "        \"gameList\": []\n" +
                "    },\n" +
                "    {\n" +
                "        \"id\": 10,\n" +
                "        \"name\": \"\",\n" +
                "        \"compact\": 10,\n" +
                "        \"showmore\": 2,\n" +
                "        \"styleCode\": \"bigPic\",\n" +
                "        \"categoryList\": [],\n" +
                "        \"rankList\": [],\n" +
                "        \"gameList\": [\n" +
                "        {\n" +
                "            \"id\": 364352,\n" +
                "            \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "            \"deviceOrientation\": \"landscape\",\n" +
                "            \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "            \"name\": \"抖抖-街机斗地主\",\n" +
                "            \"version\": \"1.5.0\",\n" +
                "            \"play_num\": 100,\n" +
                "            \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "            \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "            \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "            \"classify\": 7\n" +
                "        }]\n" +
                "    }]\n" +
                "}";
        // Every game object in the literal has the same id, so code that keys or removes
        // duplicates by id would see only one game. Section 1's games carry backgroundcolor and
        // empty tags. The later games carry tags, packageurl and classify instead, and only
        // section 10's game has a play_num other than 0 (it is 100). Gson skips keys that have no
        // matching field and leaves fields without a key at their defaults. If an edit breaks the
        // JSON syntax or puts a non-number under a numeric field, fromJson throws
        // JsonSyntaxException, because the text is only checked when parsed.
        return new Gson().fromJson(
                json,new TypeToken<GameCenterResultBean>(){}.getType()
        );
    }

    /**
     * Returns a flat list of fifteen GameCenterData_Game entries parsed from a fixed JSON array,
     * without the section wrapper that debugFakeBean uses. All fifteen objects have the same id
     * and the same field values, so code that keys or removes duplicates by id would reduce them
     * to one. Each call parses a new list with a new Gson, so a caller may sort, trim or append to
     * the result without affecting later calls or debugFakeBean.
     */
    public static List<GameCenterData_Game> debugFakeGameList() {
        // Each object uses the key set of the games in debugFakeBean's later sections: id, pic,
        // deviceOrientation, icon, name, version, play_num, publicity, tags, packageurl and
        // classify. The escaped slashes in the Java source become backslash-slash pairs in the
        // JSON text, which a JSON parser reads as plain slashes. The empty lines inside some
        // objects are JSON whitespace, which Gson skips.
        String json = "[\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "},\n" +
                "{\n" +
                "    \"id\": 364352,\n" +
                "    \"pic\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190411\\/5caea5de672b5.png\",\n" +
                "    \"deviceOrientation\": \"landscape\",\n" +
                "    \"icon\": \"http:\\/\\/assets.example\\/access\\/upload\\/20190319\\/5c909dc73468a.png\",\n" +
                "    \"name\": \"抖抖-街机斗地主\",\n" +
                "\n" +
                "    \"version\": \"1.5.0\",\n" +
                "    \"play_num\": 0,\n" +
                "    \"publicity\": \"纵横变换消除，创意益智休闲!\",\n" +
                "    \"tags\": [\"休闲\", \"消除\", \"单机\"],\n" +
                "    \"packageurl\": \"http://assets.example/sdkgame/364760/impossibleto100_pack.zip\",\n" +
                "    \"classify\": 7\n" +
                "}]";
        // The anonymous TypeToken subclass keeps the element type at runtime. With a raw
        // List.class, Gson would build its own map objects for each element, and reading them as
        // GameCenterData_Game would fail with ClassCastException. The returned list is Gson's
        // default List implementation, an ArrayList, so callers can modify it.
        return new Gson().fromJson(json,new TypeToken<List<GameCenterData_Game>>(){}.getType());
    }

}
