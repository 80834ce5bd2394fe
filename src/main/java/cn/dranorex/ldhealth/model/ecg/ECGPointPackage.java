/*
 * Wraps a list of ECGPoint values. The list is stored as given and its whole contents are logged
 * at debug level when constructed.
 */
package cn.dranorex.ldhealth.model.ecg;

import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.List;

public class ECGPointPackage {

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    public ECGPointPackage(List<ECGPoint> ecgPointList) {
        this.ecgPointList = ecgPointList;
        // Calls ecgPointList.toString(), so passing a null list throws here.
        logger.d("ECGPointPackage:ecgPointList:"+ecgPointList.toString());
    }

    private List<ECGPoint> ecgPointList;

    public List<ECGPoint> getEcgPointList() {
        return ecgPointList;
    }

    public void setEcgPointList(List<ECGPoint> ecgPointList) {
        this.ecgPointList = ecgPointList;
    }

    @Override
    public String toString() {
        String result = "";
        // Values are joined with no separator; for example, points 1.2 and 3.4 produce "result:
        // 1.23.4".
        for (ECGPoint ecgPoint : ecgPointList) {
            result = result.concat(""+ecgPoint.getPoint());
        }
        return "result: "+result;
    }
}
