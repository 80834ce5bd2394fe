package cn.dranorex.ldhealth.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 继承JCommonService的服务;
 */
public class PushService extends JCommonService {
}
