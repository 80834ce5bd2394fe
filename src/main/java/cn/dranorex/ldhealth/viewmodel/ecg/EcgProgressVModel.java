/*
 * Sets up the ECG progress include: the constructor picks a dial radius from the screen width, and
 * onViewAttached configures the progress view and places the current-ECG text using the screen
 * width and display density.
 */
package cn.dranorex.ldhealth.viewmodel.ecg;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.dranorex.ldhealth.AppContext;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.IncludeEcgProgressBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Systems;

public class EcgProgressVModel extends BaseViewModel<ViewInterface<IncludeEcgProgressBinding>> {
    private float mPosX, mPosY, mCurPosX, mCurPosY;
    // 圆盘半径
    int Radius=0;
    public EcgProgressVModel(){
        // Width brackets choose the radius, for example 720 px gives half-width 360 in the 650 to
        // 830 bracket, so Radius is 360 - 120 = 240; widths above 1080 or not positive leave
        // Radius at 0.
        int mWWidth = Systems.getScreenWidth(AppContext.me());
        int centerX = mWWidth / 2 ;
        int mWHeight = mWWidth/2;
        if (mWWidth > 0 && mWWidth <= 350) {
            Radius = mWHeight - 35; //外圆半径
            int RoundRadius = mWHeight - 10; // 圆角弧半径
        } else if (mWWidth > 350 && mWWidth <= 650) {
            Radius = mWHeight - 65; //外圆半径
            int RoundRadius = mWHeight - 20; // 圆角弧半径
        } else if (mWWidth > 650 && mWWidth <= 830) {
            Radius = mWHeight - 120; //外圆半径
            int RoundRadius = mWHeight - 50; // 圆角弧半径
        } else if (mWWidth > 830 && mWWidth <= 1080) {
            Radius = mWHeight - 185; //外圆半径
            int RoundRadius = mWHeight - 55; // 圆角弧半径
        }
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.include_ecg_progress;
    }

    @Override
    public void onViewAttached(View view) {
        getView().getBinding().mProgressView.setVisibility(View.VISIBLE);
        getView().getBinding().mProgressView.setmNumber(100);//百分比
        getView().getBinding().mProgressView.setmNumberColor(R.color.black_666666);//颜色
        getView().getBinding().mProgressView.setmNumberSize(80);//字体大小
        // The stroke width is passed in pixels, converted from 35 dp.
        getView().getBinding().mProgressView.setmStrokeWidth(dp2Px(35));//画笔宽度
        int mWWidth = Systems.getScreenWidth(AppContext.me());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getView().getBinding().tvCurrentecg.getLayoutParams();

        // The screen width in pixels serves as the vertical offset, less 130 dp, for example 1080
        // px wide at density 3 gives 1080 - 390 = 690 px.
        params.topMargin=mWWidth- dp2Px(130);
        Log.e("距离顶部高度", mWWidth + "     高度Radius=" + mWWidth);
        getView().getBinding().tvCurrentecg.setLayoutParams(params);//应用布局参数
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public int dp2Px(float dp){
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 35 dp at density
        // 1.5 gives 52.5 + 0.5 = 53.
        return (int)(density * dp + 0.5f);

    }
}
