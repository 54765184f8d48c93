/*
 * Data holders with public fields and no behaviour, nested in one outer class. A request envelope
 * carries a command, a salt and a string payload. Every per-command request-data class extends
 * RequestDataBase for salt and pass. Every class ending in Response or ResponseData extends
 * JsonResponseBase for an error code and message. TopRecorder and UserDetail stand alone.
 */
package org.zallatec.json.model;

import java.util.ArrayList;

public class JsonModel {
    /**
     * data is typed String, so a payload object from the classes below cannot be assigned to it
     * directly.
     */
    public static class JsonRequestBase {
        public String cmd;
        public String salt;
        public String data;
    }

    /**
     * err and msg are inherited by ActivateResponse and by every class whose name ends in
     * ResponseData.
     */
    public static class JsonResponseBase {
        public int err;
        public String msg;
    }

    /**
     * FeedbackRecorder also extends this, so each feedback row carries salt and pass fields
     * besides its own.
     */
    public static class RequestDataBase {
        public String salt;
        public String pass;
    }

    public static class ActivateResponse extends JsonResponseBase {
        public String uid;
        /**
         * money and level start at -1 rather than 0, so a reader can tell a value that was never
         * set from a real zero.
         */
        public long money = -1;
        public long level = -1;
        public String salt;
        public String name;
    }

    public static class UpdateScoreRequestData extends RequestDataBase {
        public String uid;
        public int type;
        public long score;
        public long number;
    }

    public static class UpdateScoreResponseData extends JsonResponseBase {
        public int rank;
    }

    public static class TopRequestData extends RequestDataBase {
        public String uid;
        public int type;
        public int dtype;
        public long from;
        public long to;
    }

    public static class TopRecorder {
        public String name;
        public String uid;
        public long score;
        public long number;
        public long pos;
    }

    /**
     * rows and my reuse TopRecorder, which has its own pos field alongside this response-level
     * pos.
     */
    public static class TopResponseData extends JsonResponseBase {
        public String tname;
        public ArrayList<TopRecorder> rows;
        public TopRecorder my;
        public long pos;
    }

    public static class FeedbackRequestData extends RequestDataBase {
        public String uid;
        public String regid;
        public String msg;
    }

    public static class FeedbackRecorder extends RequestDataBase {
        public String uid;
        public String name;
        public String ctime;
        public String msg;
    }

    public static class FeedbackResponseData extends JsonResponseBase {
        public ArrayList<FeedbackRecorder> rows;
    }

    public static class UserDetail {
        public String channel;
        public String brand;
        public String product;
        public String android_id;
        public String manufacturer;
        public String device_id;
        public String model;
        public String device;
    }

    public static class UpdateMoneyRequestData extends RequestDataBase {
        public String uid;
        public long money;
    }

    public static class UpdateLevelRequestData extends RequestDataBase {
        public String uid;
        public long level;
    }
    
    public static class DailyBonusRequestData extends RequestDataBase {
    	public String uid;
    	public String ch;
    	public String did;
    	public String aid;
    	public long l;
    	public long m;
    	public long n1;
    	public long s1;
    	public long n2;
    	public long s2;
    	public int vc;
    }
    
    public static class DailyBonusResponseData extends JsonResponseBase {
    	public long f;
    	public String cv;
    	public int ra;
    	public int r;
    	public long bonus;
    	public long l;
    	public long m;
    	public long tf;
    	public String rs;
    	public long vip_level;
    	public long vip_bonus;
    }

    public static class BetWinRequestData extends RequestDataBase {
        public String uid;
        public int m;
        public int l;
        public int c;
    }

    public static class NameRequestData extends RequestDataBase {
        public String uid;
        public String name;
    }
}
