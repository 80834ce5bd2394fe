package cn.nortevex.ldlogic.BusinessLogicLayer;

/**
 * <br>功    能：配置数据管理回调
 * <br>功    能1：收到新消息
 */
public abstract class LLConfigDataManagerCallback 
{
    /**
     * Empty by default, so subclasses override only the events they need.
     */
    public void didRecvNewMessage()
    {

    }
}
