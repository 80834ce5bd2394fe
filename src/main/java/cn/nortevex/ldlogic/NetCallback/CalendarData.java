/*
 * Response model holding a list of items, each with long start and end values.
 */
package cn.nortevex.ldlogic.NetCallback;

import java.util.List;

public class CalendarData extends BaseResponse {


    public DataBean data;

    public class DataBean{
        public List<TimeItem> items;
    }

    public class TimeItem{
        public long dateStart;
        public long dateEnd;
    }


}
