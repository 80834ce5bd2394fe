/*
 * Response model whose data holds a list of contacts, each carrying one phone string.
 */
package cn.nortevex.ldlogic.NetCallback;

import java.util.List;

public class UrgentPhoneList extends BaseResponse{


    public DataBean data;

    public class DataBean{

        public List<PhoneContact> contacts;

    }
    public static class PhoneContact{
        public String phone;

    }

}
