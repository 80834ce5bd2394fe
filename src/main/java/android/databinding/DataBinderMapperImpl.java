/*
 * Maps layout resource ids and root-view tags to generated data-binding classes, and numeric
 * binding ids to property names. getDataBinder takes an inflated root view plus its layout id,
 * checks the root's tag against the one tag string that layout accepts, and constructs the
 * matching binding. getLayoutId runs the other way: it turns a tag string back into a layout id by
 * switching on the tag's hash and then confirming with an exact string compare.
 * convertBrIdToString indexes a fixed name array. None of the three lookups changes any state, so
 * they can be called in any order; what couples them is that each layout's id, tag string and
 * binding class must agree in both switches.
 */
package android.databinding;

import android.view.View;

import cn.dranorex.ldhealth.databinding.ActivityAdviceFeedbackBinding;
import cn.dranorex.ldhealth.databinding.ActivityBindThePhoneBinding;
import cn.dranorex.ldhealth.databinding.ActivityBindTheWeChatBinding;
import cn.dranorex.ldhealth.databinding.ActivityChangeInfoBinding;
import cn.dranorex.ldhealth.databinding.ActivityChooseDateBinding;
import cn.dranorex.ldhealth.databinding.ActivityDataUploadBinding;
import cn.dranorex.ldhealth.databinding.ActivityDetailHelpBinding;
import cn.dranorex.ldhealth.databinding.ActivityDetailUrgentMessgaeBinding;
import cn.dranorex.ldhealth.databinding.ActivityDeviceConnectBinding;
import cn.dranorex.ldhealth.databinding.ActivityEcgSettingBinding;
import cn.dranorex.ldhealth.databinding.ActivityExitBinding;
import cn.dranorex.ldhealth.databinding.ActivityForgetPasswordBinding;
import cn.dranorex.ldhealth.databinding.ActivityHealthDataBinding;
import cn.dranorex.ldhealth.databinding.ActivityHealthStateBinding;
import cn.dranorex.ldhealth.databinding.ActivityHelpBinding;
import cn.dranorex.ldhealth.databinding.ActivityLoginBinding;
import cn.dranorex.ldhealth.databinding.ActivityMainBinding;
import cn.dranorex.ldhealth.databinding.ActivityMessageTypeBinding;
import cn.dranorex.ldhealth.databinding.ActivityPasswordSettingBinding;
import cn.dranorex.ldhealth.databinding.ActivityRegisterBinding;
import cn.dranorex.ldhealth.databinding.ActivitySelftStartPermissionBinding;
import cn.dranorex.ldhealth.databinding.ActivitySettingBinding;
import cn.dranorex.ldhealth.databinding.ActivityShowTheReportBinding;
import cn.dranorex.ldhealth.databinding.ActivitySystemPerssionBinding;
import cn.dranorex.ldhealth.databinding.ActivityTermsBinding;
import cn.dranorex.ldhealth.databinding.ActivityUnBindTheWeChatBinding;
import cn.dranorex.ldhealth.databinding.DialogConnectDeviceConfimBinding;
import cn.dranorex.ldhealth.databinding.DialogDeviceDropBinding;
import cn.dranorex.ldhealth.databinding.DialogEnterTrainingBinding;
import cn.dranorex.ldhealth.databinding.DialogPhotoPickerBinding;
import cn.dranorex.ldhealth.databinding.DialogRequestAgreementBinding;
import cn.dranorex.ldhealth.databinding.DialogRequestBackgroundPermissionBinding;
import cn.dranorex.ldhealth.databinding.DialogShareBinding;
import cn.dranorex.ldhealth.databinding.DialogSimpleBinding;
import cn.dranorex.ldhealth.databinding.DialogTrainingFinishBinding;
import cn.dranorex.ldhealth.databinding.DialogUpdateProgressBinding;
import cn.dranorex.ldhealth.databinding.DialogUrgentBinding;
import cn.dranorex.ldhealth.databinding.FragmentAnalysisReportBinding;
import cn.dranorex.ldhealth.databinding.FragmentAnalysisReportHrBinding;
import cn.dranorex.ldhealth.databinding.FragmentBreathTrainingBinding;
import cn.dranorex.ldhealth.databinding.FragmentBreatheBinding;
import cn.dranorex.ldhealth.databinding.FragmentCalorieBinding;
import cn.dranorex.ldhealth.databinding.FragmentEcgBinding;
import cn.dranorex.ldhealth.databinding.FragmentEcgRootBinding;
import cn.dranorex.ldhealth.databinding.FragmentEnergyBinding;
import cn.dranorex.ldhealth.databinding.FragmentForgetResetPswBinding;
import cn.dranorex.ldhealth.databinding.FragmentHrBinding;
import cn.dranorex.ldhealth.databinding.FragmentHrvBinding;
import cn.dranorex.ldhealth.databinding.FragmentPressureBinding;
import cn.dranorex.ldhealth.databinding.FragmentRateBinding;
import cn.dranorex.ldhealth.databinding.FragmentRecuperabilityBinding;
import cn.dranorex.ldhealth.databinding.FragmentRegisterBinding;
import cn.dranorex.ldhealth.databinding.FragmentStressBinding;
import cn.dranorex.ldhealth.databinding.IncludeBaseBottomTabViewModelBinding;
import cn.dranorex.ldhealth.databinding.IncludeEcgGraphBinding;
import cn.dranorex.ldhealth.databinding.IncludeEcgProgressBinding;
import cn.dranorex.ldhealth.databinding.IncludeEdittextViewModelBinding;
import cn.dranorex.ldhealth.databinding.IncludeFrameLayoutBinding;
import cn.dranorex.ldhealth.databinding.IncludeHeaderBinding;
import cn.dranorex.ldhealth.databinding.IncludeHeightScrollerBinding;
import cn.dranorex.ldhealth.databinding.IncludeHfRecyclerBinding;
import cn.dranorex.ldhealth.databinding.IncludeHfSwipeRecyclerBinding;
import cn.dranorex.ldhealth.databinding.IncludeHrvPageBinding;
import cn.dranorex.ldhealth.databinding.IncludeLinearTextBinding;
import cn.dranorex.ldhealth.databinding.IncludeMeListBinding;
import cn.dranorex.ldhealth.databinding.IncludeMonthBinding;
import cn.dranorex.ldhealth.databinding.IncludeRecoverGraphBinding;
import cn.dranorex.ldhealth.databinding.IncludeSimpleLoginViewModelBinding;
import cn.dranorex.ldhealth.databinding.IncludeStubViewModelBinding;
import cn.dranorex.ldhealth.databinding.IncludeTabItemViewModelBinding;
import cn.dranorex.ldhealth.databinding.IncludeTablayoutViewModelBinding;
import cn.dranorex.ldhealth.databinding.IncludeTestEmptyBinding;
import cn.dranorex.ldhealth.databinding.IncludeViewPagerBinding;
import cn.dranorex.ldhealth.databinding.IncludeWebViewModelBinding;
import cn.dranorex.ldhealth.databinding.ItemAboutVersionBinding;
import cn.dranorex.ldhealth.databinding.ItemAlarmThresholdBinding;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrConfigBinding;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrGraphBinding;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportHrHistoryBinding;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportPressureBinding;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportRecoveryBinding;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriDiffHistogramBinding;
import cn.dranorex.ldhealth.databinding.ItemAnalysisReportRriHistogramBinding;
import cn.dranorex.ldhealth.databinding.ItemBackgroundPermissionCourseBinding;
import cn.dranorex.ldhealth.databinding.ItemBloodReportBinding;
import cn.dranorex.ldhealth.databinding.ItemBreathTrainBalloonBinding;
import cn.dranorex.ldhealth.databinding.ItemBreatheStatusBinding;
import cn.dranorex.ldhealth.databinding.ItemBreatheTimerBinding;
import cn.dranorex.ldhealth.databinding.ItemButtonBinding;
import cn.dranorex.ldhealth.databinding.ItemCalorieDetailBinding;
import cn.dranorex.ldhealth.databinding.ItemCalorieGraphBinding;
import cn.dranorex.ldhealth.databinding.ItemChangeGenderBinding;
import cn.dranorex.ldhealth.databinding.ItemCheckDeviceBinding;
import cn.dranorex.ldhealth.databinding.ItemChooseBirthBinding;
import cn.dranorex.ldhealth.databinding.ItemChoosePhoneOsBinding;
import cn.dranorex.ldhealth.databinding.ItemChoosePictureBinding;
import cn.dranorex.ldhealth.databinding.ItemCustomTabBinding;
import cn.dranorex.ldhealth.databinding.ItemDataUploadBinding;
import cn.dranorex.ldhealth.databinding.ItemDeviceBinding;
import cn.dranorex.ldhealth.databinding.ItemDividerBinding;
import cn.dranorex.ldhealth.databinding.ItemEasyButtonBinding;
import cn.dranorex.ldhealth.databinding.ItemEasyCheckBoxBinding;
import cn.dranorex.ldhealth.databinding.ItemEasyEditTextBinding;
import cn.dranorex.ldhealth.databinding.ItemEcgAnalysisBinding;
import cn.dranorex.ldhealth.databinding.ItemEcgListGroupDividerBinding;
import cn.dranorex.ldhealth.databinding.ItemEcgListLoadMoreBinding;
import cn.dranorex.ldhealth.databinding.ItemEmailBinding;
import cn.dranorex.ldhealth.databinding.ItemEnergyBarChartBinding;
import cn.dranorex.ldhealth.databinding.ItemEnergyGraphBinding;
import cn.dranorex.ldhealth.databinding.ItemEnergyIngredientBarBinding;
import cn.dranorex.ldhealth.databinding.ItemFilterDataBinding;
import cn.dranorex.ldhealth.databinding.ItemGenderBinding;
import cn.dranorex.ldhealth.databinding.ItemHeaderBinding;
import cn.dranorex.ldhealth.databinding.ItemHealthBinding;
import cn.dranorex.ldhealth.databinding.ItemHealthOptionBinding;
import cn.dranorex.ldhealth.databinding.ItemHeightBinding;
import cn.dranorex.ldhealth.databinding.ItemHrGraphBinding;
import cn.dranorex.ldhealth.databinding.ItemHrReportBinding;
import cn.dranorex.ldhealth.databinding.ItemHrRingBinding;
import cn.dranorex.ldhealth.databinding.ItemHrvHrDetailBinding;
import cn.dranorex.ldhealth.databinding.ItemHrvRecoveryIndicatorBinding;
import cn.dranorex.ldhealth.databinding.ItemHrvRriDiffHistogramBinding;
import cn.dranorex.ldhealth.databinding.ItemHrvRriHistogramBinding;
import cn.dranorex.ldhealth.databinding.ItemHrvStressIndicatorBinding;
import cn.dranorex.ldhealth.databinding.ItemImageViewModelBinding;
import cn.dranorex.ldhealth.databinding.ItemMeBinding;
import cn.dranorex.ldhealth.databinding.ItemMeDeviceBinding;
import cn.dranorex.ldhealth.databinding.ItemMeProfileBinding;
import cn.dranorex.ldhealth.databinding.ItemMessageTypeBinding;
import cn.dranorex.ldhealth.databinding.ItemMsgBinding;
import cn.dranorex.ldhealth.databinding.ItemMsgFooterBinding;
import cn.dranorex.ldhealth.databinding.ItemNoEnoughTimeReportBinding;
import cn.dranorex.ldhealth.databinding.ItemPersonInfoBinding;
import cn.dranorex.ldhealth.databinding.ItemPickerBinding;
import cn.dranorex.ldhealth.databinding.ItemPressureGraphBinding;
import cn.dranorex.ldhealth.databinding.ItemPressureReportBinding;
import cn.dranorex.ldhealth.databinding.ItemPressureSeekbarBinding;
import cn.dranorex.ldhealth.databinding.ItemPulsateReportBinding;
import cn.dranorex.ldhealth.databinding.ItemRecoverLevelBarBinding;
import cn.dranorex.ldhealth.databinding.ItemRecuperabilityGraphBinding;
import cn.dranorex.ldhealth.databinding.ItemReoverReportBinding;
import cn.dranorex.ldhealth.databinding.ItemResTrainFooterBinding;
import cn.dranorex.ldhealth.databinding.ItemRespirationBinding;
import cn.dranorex.ldhealth.databinding.ItemSearchBinding;
import cn.dranorex.ldhealth.databinding.ItemSettingBinding;
import cn.dranorex.ldhealth.databinding.ItemShareBinding;
import cn.dranorex.ldhealth.databinding.ItemSpeedReportBinding;
import cn.dranorex.ldhealth.databinding.ItemSportReportBinding;
import cn.dranorex.ldhealth.databinding.ItemSportReportHeaderBinding;
import cn.dranorex.ldhealth.databinding.ItemStressRecoverGraphBinding;
import cn.dranorex.ldhealth.databinding.ItemStressStressGraphBinding;
import cn.dranorex.ldhealth.databinding.ItemSwitchBinding;
import cn.dranorex.ldhealth.databinding.ItemSystemPermissionBinding;
import cn.dranorex.ldhealth.databinding.ItemTabBinding;
import cn.dranorex.ldhealth.databinding.ItemTabIconBinding;
import cn.dranorex.ldhealth.databinding.ItemTextViewModelBinding;
import cn.dranorex.ldhealth.databinding.ItemTimeReportBinding;
import cn.dranorex.ldhealth.databinding.ItemTimeReportHeaderBinding;
import cn.dranorex.ldhealth.databinding.ItemTrainingBinding;
import cn.dranorex.ldhealth.databinding.ItemTwoBtnBinding;
import cn.dranorex.ldhealth.databinding.ItemUrgentContactBinding;
import cn.dranorex.ldhealth.databinding.ItemUrgentMsgBinding;
import cn.dranorex.ldhealth.databinding.ItemVibrateReportBinding;
import cn.dranorex.ldhealth.databinding.ItemWeightBinding;

import com.szksjk.xinbao.R;

import io.galvafen.library.databinding.ActivityBottomTabBinding;
import io.galvafen.library.databinding.ActivityDrawerBinding;
import io.galvafen.library.databinding.FragmentListBinding;
import io.galvafen.library.databinding.IncludeLoadingBinding;
import io.galvafen.library.databinding.IncludeRecyclerBinding;

/**
 * Resolves layout ids and root view tags to binding classes. It covers the layouts of this app
 * plus five whose binding classes come from io.galvafen.library: activity_bottom_tab,
 * activity_drawer, fragment_list, include_loading and include_recycler. All layout ids, the
 * library ones included, are read from com.szksjk.xinbao.R, so those ids must exist in that R for
 * this class to compile. The class keeps no fields; every answer comes from the switches and the
 * static name table.
 */
class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  /**
   * Takes no arguments and sets nothing, because every lookup below reads only switch constants
   * and the static name table, so any number of instances behave the same.
   */
  public DataBinderMapperImpl() {
  }

  /**
   * Builds the binding for a single inflated root. It switches on layoutId; inside the matching
   * case it reads the root's tag, requires it to be non-null and equal to that layout's one
   * accepted string, then calls the binding constructor with the component and the view. There are
   * three outcomes: a binding, an exception for a missing or mismatched tag, or null when the id
   * has no case. A null view throws NullPointerException at getTag in any listed case, but an
   * unlisted id returns null without touching the view.
   */
  @Override
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent,
      View view, int layoutId) {
    // Case labels must be compile-time constants, so each R.layout field used here has to be a
    // constant int, and no two may hold the same value or the switch will not compile. The cases
    // appear in alphabetical order of layout name; that order has no effect on which one matches,
    // and nothing falls through because every case ends in return or throw.
    switch(layoutId) {
        // Worked trace: layoutId R.layout.activity_advice_feedback with a root tagged
        // layout/activity_advice_feedback_0 returns ActivityAdviceFeedbackBinding; the reverse
        // lookup sits under label -2002977678 in getLayoutId.
        case R.layout.activity_advice_feedback:
          {
            // The tag is read once into a final local so the null test, the string compare and the
            // error message all see the same value, even if the view's tag were changed in
            // between.
            final Object tag = view.getTag();
            // A missing tag and a wrong tag are told apart: null raises a plain RuntimeException
            // here, before any comparison, while a present but different tag reaches the
            // IllegalArgumentException below.
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            // The literal is the receiver of equals, so the test compares exact, case-sensitive
            // text; a tag that is not a String, such as an Integer, compares false instead of
            // throwing.
            if ("layout/activity_advice_feedback_0".equals(tag)) {
              // The component is passed through unchanged; this mapper does no check on it, so
              // whatever the caller supplied, null included, reaches the binding constructor.
              return new ActivityAdviceFeedbackBinding(bindingComponent, view);
            }
            // Reached for any non-null tag other than the exact string, for example
            // layout/activity_advice_feedback_1 or the same text in different case; the message
            // appends the tag by string concatenation, so a non-String tag shows its toString
            // text.
            throw new IllegalArgumentException("The tag for activity_advice_feedback is invalid. Received: " + tag);
          }
        // Same check as above; the tag layout/activity_bind_the_phone_0 maps back through label
        // 269313882 in getLayoutId, so both directions agree on activity_bind_the_phone.
        case R.layout.activity_bind_the_phone:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_bind_the_phone_0".equals(tag)) {
              return new ActivityBindThePhoneBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_bind_the_phone is invalid. Received: " + tag);
          }
        case R.layout.activity_bind_the_we_chat:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_bind_the_we_chat_0".equals(tag)) {
              return new ActivityBindTheWeChatBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_bind_the_we_chat is invalid. Received: " + tag);
          }
        // ActivityBottomTabBinding comes from io.galvafen.library.databinding, while the id is read
        // from this app's R. Its tag, paired with label 1923937533 in getLayoutId, is checked the
        // same way as for app layouts.
        case R.layout.activity_bottom_tab:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_bottom_tab_0".equals(tag)) {
              return new ActivityBottomTabBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_bottom_tab is invalid. Received: " + tag);
          }
        // Accepts only layout/activity_change_info_0 and builds ActivityChangeInfoBinding;
        // getLayoutId resolves that tag under label -508667997.
        case R.layout.activity_change_info:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_change_info_0".equals(tag)) {
              return new ActivityChangeInfoBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_change_info is invalid. Received: " + tag);
          }
        // For activity_choose_date the accepted tag is layout/activity_choose_date_0, which
        // getLayoutId maps back under label -462057892.
        case R.layout.activity_choose_date:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_choose_date_0".equals(tag)) {
              return new ActivityChooseDateBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_choose_date is invalid. Received: " + tag);
          }
        // activity_data_upload pairs with label -1544038980; item_data_upload is a separate case
        // with its own tag, so the two never cross even though their names share a suffix.
        case R.layout.activity_data_upload:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_data_upload_0".equals(tag)) {
              return new ActivityDataUploadBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_data_upload is invalid. Received: " + tag);
          }
        // activity_detail_help accepts layout/activity_detail_help_0 only; activity_help further
        // down has a distinct tag, and because equals needs the whole string, neither case accepts
        // the other's tag.
        case R.layout.activity_detail_help:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_detail_help_0".equals(tag)) {
              return new ActivityDetailHelpBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_detail_help is invalid. Received: " + tag);
          }
        // The layout name is used exactly as spelled in both the id and the tag literal, so a tag
        // spelled any other way fails here with IllegalArgumentException; the reverse label is
        // 1636421769.
        case R.layout.activity_detail_urgent_messgae:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_detail_urgent_messgae_0".equals(tag)) {
              return new ActivityDetailUrgentMessgaeBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_detail_urgent_messgae is invalid. Received: " + tag);
          }
        // activity_device_connect builds ActivityDeviceConnectBinding, and getLayoutId maps its
        // tag back under -411769859.
        case R.layout.activity_device_connect:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_device_connect_0".equals(tag)) {
              return new ActivityDeviceConnectBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_device_connect is invalid. Received: " + tag);
          }
        // ActivityDrawerBinding comes from io.galvafen.library.databinding, and
        // R.layout.activity_drawer must exist in com.szksjk.xinbao.R for this case to compile.
        // Label -1613392915 in getLayoutId maps the tag back.
        case R.layout.activity_drawer:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_drawer_0".equals(tag)) {
              return new ActivityDrawerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_drawer is invalid. Received: " + tag);
          }
        // activity_ecg_setting accepts layout/activity_ecg_setting_0; the reverse label is
        // 568666144.
        case R.layout.activity_ecg_setting:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_ecg_setting_0".equals(tag)) {
              return new ActivityEcgSettingBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_ecg_setting is invalid. Received: " + tag);
          }
        // A root tagged layout/activity_exit_0 yields ActivityExitBinding; the reverse label is
        // 215966618.
        case R.layout.activity_exit:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_exit_0".equals(tag)) {
              return new ActivityExitBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_exit is invalid. Received: " + tag);
          }
        // activity_forget_password pairs with label 414498291; fragment_forget_reset_psw is a
        // separate layout with its own case and tag.
        case R.layout.activity_forget_password:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_forget_password_0".equals(tag)) {
              return new ActivityForgetPasswordBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
          }
        // activity_health_data and activity_health_state differ only after a shared prefix, and
        // the exact compare keeps them apart; this one reverses under 1081707379.
        case R.layout.activity_health_data:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_health_data_0".equals(tag)) {
              return new ActivityHealthDataBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_health_data is invalid. Received: " + tag);
          }
        // The id picks the case and the tag must then match that case, so a root carrying
        // layout/activity_health_data_0 passed with this id throws; the reverse label is
        // 127823978.
        case R.layout.activity_health_state:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_health_state_0".equals(tag)) {
              return new ActivityHealthStateBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_health_state is invalid. Received: " + tag);
          }
        // activity_help yields ActivityHelpBinding for layout/activity_help_0; the reverse label
        // is 284392701.
        case R.layout.activity_help:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_help_0".equals(tag)) {
              return new ActivityHelpBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
          }
        // activity_login reverses under -237232145; a root whose tag is null stops at the null
        // check with RuntimeException before any binding is built.
        case R.layout.activity_login:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_login_0".equals(tag)) {
              return new ActivityLoginBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
          }
        // activity_main builds ActivityMainBinding; its tag maps back under label 423753077.
        case R.layout.activity_main:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_main_0".equals(tag)) {
              return new ActivityMainBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
          }
        // activity_message_type and item_message_type are distinct cases with distinct tags; this
        // one reverses under -1500193042.
        case R.layout.activity_message_type:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_message_type_0".equals(tag)) {
              return new ActivityMessageTypeBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_message_type is invalid. Received: " + tag);
          }
        // activity_password_setting accepts layout/activity_password_setting_0; the reverse label
        // is -48329944.
        case R.layout.activity_password_setting:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_password_setting_0".equals(tag)) {
              return new ActivityPasswordSettingBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_password_setting is invalid. Received: " + tag);
          }
        // activity_register and fragment_register each have their own id and tag; this case
        // reverses under 2013163103.
        case R.layout.activity_register:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_register_0".equals(tag)) {
              return new ActivityRegisterBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
          }
        // The tag literal keeps the layout name as spelled in the id, so both must change
        // together; the reverse label is 469441279.
        case R.layout.activity_selft_start_permission:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_selft_start_permission_0".equals(tag)) {
              return new ActivitySelftStartPermissionBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_selft_start_permission is invalid. Received: " + tag);
          }
        // activity_setting and item_setting have separate tags and separate cases; this one
        // reverses under -1398886442.
        case R.layout.activity_setting:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_setting_0".equals(tag)) {
              return new ActivitySettingBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
          }
        // The reverse label -1149265206 lies close to -1148751953 for item_hrv_stress_indicator,
        // but closeness has no effect, since switch labels match by equality only.
        case R.layout.activity_show_the_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_show_the_report_0".equals(tag)) {
              return new ActivityShowTheReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_show_the_report is invalid. Received: " + tag);
          }
        // activity_system_perssion reverses under 2136094849; item_system_permission is spelled
        // differently and has its own case.
        case R.layout.activity_system_perssion:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_system_perssion_0".equals(tag)) {
              return new ActivitySystemPerssionBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_system_perssion is invalid. Received: " + tag);
          }
        // activity_terms builds ActivityTermsBinding; the reverse label is -2003146099.
        case R.layout.activity_terms:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_terms_0".equals(tag)) {
              return new ActivityTermsBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_terms is invalid. Received: " + tag);
          }
        case R.layout.activity_un_bind_the_we_chat:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/activity_un_bind_the_we_chat_0".equals(tag)) {
              return new ActivityUnBindTheWeChatBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_un_bind_the_we_chat is invalid. Received: " + tag);
          }
        // dialog_connect_device_confim builds DialogConnectDeviceConfimBinding; the reverse label
        // is 803731707.
        case R.layout.dialog_connect_device_confim:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_connect_device_confim_0".equals(tag)) {
              return new DialogConnectDeviceConfimBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_connect_device_confim is invalid. Received: " + tag);
          }
        // dialog_device_drop accepts layout/dialog_device_drop_0; the reverse label is
        // -1695550473.
        case R.layout.dialog_device_drop:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_device_drop_0".equals(tag)) {
              return new DialogDeviceDropBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_device_drop is invalid. Received: " + tag);
          }
        // dialog_enter_training builds DialogEnterTrainingBinding; the reverse label is
        // -1143942140.
        case R.layout.dialog_enter_training:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_enter_training_0".equals(tag)) {
              return new DialogEnterTrainingBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_enter_training is invalid. Received: " + tag);
          }
        // dialog_photo_picker and item_picker are separate layouts; this case reverses under
        // 594104030.
        case R.layout.dialog_photo_picker:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_photo_picker_0".equals(tag)) {
              return new DialogPhotoPickerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_photo_picker is invalid. Received: " + tag);
          }
        // dialog_request_agreement builds DialogRequestAgreementBinding; the reverse label is
        // 2093513241.
        case R.layout.dialog_request_agreement:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_request_agreement_0".equals(tag)) {
              return new DialogRequestAgreementBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_request_agreement is invalid. Received: " + tag);
          }
        // dialog_request_background_permission and item_background_permission_course share words
        // but not tags; the reverse label is 728310543.
        case R.layout.dialog_request_background_permission:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_request_background_permission_0".equals(tag)) {
              return new DialogRequestBackgroundPermissionBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_request_background_permission is invalid. Received: " + tag);
          }
        // dialog_share and item_share each need their own exact tag; this one reverses under
        // 2083735902.
        case R.layout.dialog_share:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_share_0".equals(tag)) {
              return new DialogShareBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tag);
          }
        // dialog_simple builds DialogSimpleBinding; the reverse label is 1400725781.
        case R.layout.dialog_simple:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_simple_0".equals(tag)) {
              return new DialogSimpleBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_simple is invalid. Received: " + tag);
          }
        // dialog_training_finish builds DialogTrainingFinishBinding; the reverse label is
        // 279940439.
        case R.layout.dialog_training_finish:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_training_finish_0".equals(tag)) {
              return new DialogTrainingFinishBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_training_finish is invalid. Received: " + tag);
          }
        // dialog_update_progress builds DialogUpdateProgressBinding; the reverse label is
        // 924924898.
        case R.layout.dialog_update_progress:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_update_progress_0".equals(tag)) {
              return new DialogUpdateProgressBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_update_progress is invalid. Received: " + tag);
          }
        // dialog_urgent reverses under -192881948; item_urgent_contact and item_urgent_msg have
        // cases of their own.
        case R.layout.dialog_urgent:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/dialog_urgent_0".equals(tag)) {
              return new DialogUrgentBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dialog_urgent is invalid. Received: " + tag);
          }
        // fragment_analysis_report and fragment_analysis_report_hr do not accept each other's
        // tags, since equals compares whole strings; this one reverses under -44851266.
        case R.layout.fragment_analysis_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_analysis_report_0".equals(tag)) {
              return new FragmentAnalysisReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_analysis_report is invalid. Received: " + tag);
          }
        // fragment_analysis_report_hr builds FragmentAnalysisReportHrBinding; the reverse label is
        // -427455507.
        case R.layout.fragment_analysis_report_hr:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_analysis_report_hr_0".equals(tag)) {
              return new FragmentAnalysisReportHrBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_analysis_report_hr is invalid. Received: " + tag);
          }
        // fragment_breath_training and fragment_breathe are separate layouts; this one reverses
        // under -1739776736.
        case R.layout.fragment_breath_training:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_breath_training_0".equals(tag)) {
              return new FragmentBreathTrainingBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_breath_training is invalid. Received: " + tag);
          }
        // fragment_breathe builds FragmentBreatheBinding; the reverse label is 1056628300.
        case R.layout.fragment_breathe:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_breathe_0".equals(tag)) {
              return new FragmentBreatheBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_breathe is invalid. Received: " + tag);
          }
        // fragment_calorie builds FragmentCalorieBinding; the reverse label is 2002718548.
        case R.layout.fragment_calorie:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_calorie_0".equals(tag)) {
              return new FragmentCalorieBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_calorie is invalid. Received: " + tag);
          }
        // fragment_ecg accepts layout/fragment_ecg_0 but not layout/fragment_ecg_root_0, which
        // belongs to the next case; the reverse label is -454775856.
        case R.layout.fragment_ecg:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_ecg_0".equals(tag)) {
              return new FragmentEcgBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ecg is invalid. Received: " + tag);
          }
        // fragment_ecg_root builds FragmentEcgRootBinding; the reverse label is 808350835.
        case R.layout.fragment_ecg_root:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_ecg_root_0".equals(tag)) {
              return new FragmentEcgRootBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_ecg_root is invalid. Received: " + tag);
          }
        // fragment_energy builds FragmentEnergyBinding; the reverse label is -766022237.
        case R.layout.fragment_energy:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_energy_0".equals(tag)) {
              return new FragmentEnergyBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_energy is invalid. Received: " + tag);
          }
        // fragment_forget_reset_psw builds FragmentForgetResetPswBinding; the reverse label is
        // 2073074733.
        case R.layout.fragment_forget_reset_psw:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_forget_reset_psw_0".equals(tag)) {
              return new FragmentForgetResetPswBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_forget_reset_psw is invalid. Received: " + tag);
          }
        // fragment_hr and fragment_hrv differ by one letter before _0, and exact equals keeps
        // layout/fragment_hrv_0 from matching here; the reverse label is -1677134683.
        case R.layout.fragment_hr:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_hr_0".equals(tag)) {
              return new FragmentHrBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_hr is invalid. Received: " + tag);
          }
        // fragment_hrv builds FragmentHrvBinding; the reverse label is -451544013.
        case R.layout.fragment_hrv:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_hrv_0".equals(tag)) {
              return new FragmentHrvBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_hrv is invalid. Received: " + tag);
          }
        // FragmentListBinding is imported from the library package, not the app's binding package,
        // yet the case reads its id from the same R as every other case; its tag reverses under
        // -1006825287.
        case R.layout.fragment_list:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_list_0".equals(tag)) {
              return new FragmentListBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
          }
        // fragment_pressure builds FragmentPressureBinding; the reverse label is -1281514592.
        case R.layout.fragment_pressure:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_pressure_0".equals(tag)) {
              return new FragmentPressureBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_pressure is invalid. Received: " + tag);
          }
        // fragment_rate builds FragmentRateBinding; the reverse label is -842423173.
        case R.layout.fragment_rate:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_rate_0".equals(tag)) {
              return new FragmentRateBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_rate is invalid. Received: " + tag);
          }
        // fragment_recuperability builds FragmentRecuperabilityBinding; the reverse label is
        // -997937235.
        case R.layout.fragment_recuperability:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_recuperability_0".equals(tag)) {
              return new FragmentRecuperabilityBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_recuperability is invalid. Received: " + tag);
          }
        // fragment_register builds FragmentRegisterBinding; the reverse label is -748217218.
        case R.layout.fragment_register:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_register_0".equals(tag)) {
              return new FragmentRegisterBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_register is invalid. Received: " + tag);
          }
        // fragment_stress builds FragmentStressBinding; the reverse label is -745901617.
        case R.layout.fragment_stress:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/fragment_stress_0".equals(tag)) {
              return new FragmentStressBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for fragment_stress is invalid. Received: " + tag);
          }
        // include_base_bottom_tab_view_model is an app layout separate from the library's
        // activity_bottom_tab; its tag reverses under -2013224564.
        case R.layout.include_base_bottom_tab_view_model:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_base_bottom_tab_view_model_0".equals(tag)) {
              return new IncludeBaseBottomTabViewModelBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_base_bottom_tab_view_model is invalid. Received: " + tag);
          }
        // include_ecg_graph builds IncludeEcgGraphBinding; the reverse label is -970892467.
        case R.layout.include_ecg_graph:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_ecg_graph_0".equals(tag)) {
              return new IncludeEcgGraphBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_ecg_graph is invalid. Received: " + tag);
          }
        // include_ecg_progress builds IncludeEcgProgressBinding; the reverse label is 504517136.
        case R.layout.include_ecg_progress:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_ecg_progress_0".equals(tag)) {
              return new IncludeEcgProgressBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_ecg_progress is invalid. Received: " + tag);
          }
        // include_edittext_view_model builds IncludeEdittextViewModelBinding; the reverse label is
        // -565548660.
        case R.layout.include_edittext_view_model:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_edittext_view_model_0".equals(tag)) {
              return new IncludeEdittextViewModelBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_edittext_view_model is invalid. Received: " + tag);
          }
        // include_frame_layout builds IncludeFrameLayoutBinding; the reverse label is 120595433.
        case R.layout.include_frame_layout:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_frame_layout_0".equals(tag)) {
              return new IncludeFrameLayoutBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_frame_layout is invalid. Received: " + tag);
          }
        // include_header and item_header are distinct layouts with distinct tags; this one
        // reverses under 1942771962.
        case R.layout.include_header:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_header_0".equals(tag)) {
              return new IncludeHeaderBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_header is invalid. Received: " + tag);
          }
        // include_height_scroller and item_height are separate cases; this one reverses under
        // 1709592839.
        case R.layout.include_height_scroller:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_height_scroller_0".equals(tag)) {
              return new IncludeHeightScrollerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_height_scroller is invalid. Received: " + tag);
          }
        // include_hf_recycler, include_hf_swipe_recycler and the library's include_recycler are
        // three separate cases, each accepting only its own tag; this one reverses under
        // -1056196203.
        case R.layout.include_hf_recycler:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_hf_recycler_0".equals(tag)) {
              return new IncludeHfRecyclerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_hf_recycler is invalid. Received: " + tag);
          }
        // include_hf_swipe_recycler builds IncludeHfSwipeRecyclerBinding; the reverse label is
        // -1753708550.
        case R.layout.include_hf_swipe_recycler:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_hf_swipe_recycler_0".equals(tag)) {
              return new IncludeHfSwipeRecyclerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_hf_swipe_recycler is invalid. Received: " + tag);
          }
        // include_hrv_page builds IncludeHrvPageBinding; the reverse label is -932749201.
        case R.layout.include_hrv_page:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_hrv_page_0".equals(tag)) {
              return new IncludeHrvPageBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_hrv_page is invalid. Received: " + tag);
          }
        // include_linear_text builds IncludeLinearTextBinding; the reverse label is 1715390332.
        case R.layout.include_linear_text:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_linear_text_0".equals(tag)) {
              return new IncludeLinearTextBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_linear_text is invalid. Received: " + tag);
          }
        // IncludeLoadingBinding comes from the library package; its tag reverses under 1708323697,
        // a value next to include_height_scroller's 1709592839 that causes no clash because only
        // equal labels match.
        case R.layout.include_loading:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_loading_0".equals(tag)) {
              return new IncludeLoadingBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_loading is invalid. Received: " + tag);
          }
        // include_me_list builds IncludeMeListBinding; the reverse label is -1893177638.
        case R.layout.include_me_list:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_me_list_0".equals(tag)) {
              return new IncludeMeListBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_me_list is invalid. Received: " + tag);
          }
        // include_month builds IncludeMonthBinding; the reverse label is 781092021.
        case R.layout.include_month:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_month_0".equals(tag)) {
              return new IncludeMonthBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_month is invalid. Received: " + tag);
          }
        // include_recover_graph builds IncludeRecoverGraphBinding; the reverse label is 467080232.
        case R.layout.include_recover_graph:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_recover_graph_0".equals(tag)) {
              return new IncludeRecoverGraphBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_recover_graph is invalid. Received: " + tag);
          }
        // IncludeRecyclerBinding comes from the library package; its tag reverses under
        // 1608721196, and the app's include_hf_recycler tag is not accepted here.
        case R.layout.include_recycler:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_recycler_0".equals(tag)) {
              return new IncludeRecyclerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_recycler is invalid. Received: " + tag);
          }
        // include_simple_login_view_model builds IncludeSimpleLoginViewModelBinding; the reverse
        // label is 774585159.
        case R.layout.include_simple_login_view_model:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_simple_login_view_model_0".equals(tag)) {
              return new IncludeSimpleLoginViewModelBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_simple_login_view_model is invalid. Received: " + tag);
          }
        // include_stub_view_model builds IncludeStubViewModelBinding; the reverse label is
        // 2112445045.
        case R.layout.include_stub_view_model:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_stub_view_model_0".equals(tag)) {
              return new IncludeStubViewModelBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_stub_view_model is invalid. Received: " + tag);
          }
        // include_tab_item_view_model builds IncludeTabItemViewModelBinding; the reverse label is
        // 211886086.
        case R.layout.include_tab_item_view_model:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_tab_item_view_model_0".equals(tag)) {
              return new IncludeTabItemViewModelBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_tab_item_view_model is invalid. Received: " + tag);
          }
        // include_tablayout_view_model builds IncludeTablayoutViewModelBinding; the reverse label
        // is -1957296324.
        case R.layout.include_tablayout_view_model:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_tablayout_view_model_0".equals(tag)) {
              return new IncludeTablayoutViewModelBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_tablayout_view_model is invalid. Received: " + tag);
          }
        // include_test_empty builds IncludeTestEmptyBinding; the reverse label is 1578116877.
        case R.layout.include_test_empty:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_test_empty_0".equals(tag)) {
              return new IncludeTestEmptyBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_test_empty is invalid. Received: " + tag);
          }
        // include_view_pager builds IncludeViewPagerBinding; the reverse label is 1387527958.
        case R.layout.include_view_pager:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_view_pager_0".equals(tag)) {
              return new IncludeViewPagerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_view_pager is invalid. Received: " + tag);
          }
        // include_web_view_model builds IncludeWebViewModelBinding; the reverse label is
        // -1630924281.
        case R.layout.include_web_view_model:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/include_web_view_model_0".equals(tag)) {
              return new IncludeWebViewModelBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for include_web_view_model is invalid. Received: " + tag);
          }
        // item_about_version builds ItemAboutVersionBinding; the reverse label is -653523728.
        case R.layout.item_about_version:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_about_version_0".equals(tag)) {
              return new ItemAboutVersionBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_about_version is invalid. Received: " + tag);
          }
        // item_alarm_threshold builds ItemAlarmThresholdBinding; the reverse label is -1970895161.
        case R.layout.item_alarm_threshold:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_alarm_threshold_0".equals(tag)) {
              return new ItemAlarmThresholdBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_alarm_threshold is invalid. Received: " + tag);
          }
        // item_analysis_report_hr_config builds ItemAnalysisReportHrConfigBinding; the reverse
        // label is 1546013913.
        case R.layout.item_analysis_report_hr_config:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_analysis_report_hr_config_0".equals(tag)) {
              return new ItemAnalysisReportHrConfigBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_analysis_report_hr_config is invalid. Received: " + tag);
          }
        // item_analysis_report_hr_graph and item_hr_graph are separate cases; this one reverses
        // under -620902823.
        case R.layout.item_analysis_report_hr_graph:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_analysis_report_hr_graph_0".equals(tag)) {
              return new ItemAnalysisReportHrGraphBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_analysis_report_hr_graph is invalid. Received: " + tag);
          }
        // item_analysis_report_hr_history builds ItemAnalysisReportHrHistoryBinding; the reverse
        // label is -1083219553.
        case R.layout.item_analysis_report_hr_history:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_analysis_report_hr_history_0".equals(tag)) {
              return new ItemAnalysisReportHrHistoryBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_analysis_report_hr_history is invalid. Received: " + tag);
          }
        // item_analysis_report_pressure builds ItemAnalysisReportPressureBinding; the reverse
        // label is 1781182405.
        case R.layout.item_analysis_report_pressure:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_analysis_report_pressure_0".equals(tag)) {
              return new ItemAnalysisReportPressureBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_analysis_report_pressure is invalid. Received: " + tag);
          }
        // item_analysis_report_recovery builds ItemAnalysisReportRecoveryBinding; the reverse
        // label is 740689173.
        case R.layout.item_analysis_report_recovery:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_analysis_report_recovery_0".equals(tag)) {
              return new ItemAnalysisReportRecoveryBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_analysis_report_recovery is invalid. Received: " + tag);
          }
        // item_analysis_report_rri_diff_histogram and item_hrv_rri_diff_histogram have separate
        // tags; this one reverses under -1117801856.
        case R.layout.item_analysis_report_rri_diff_histogram:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_analysis_report_rri_diff_histogram_0".equals(tag)) {
              return new ItemAnalysisReportRriDiffHistogramBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_analysis_report_rri_diff_histogram is invalid. Received: " + tag);
          }
        // item_analysis_report_rri_histogram builds ItemAnalysisReportRriHistogramBinding; the
        // reverse label is -1474630320.
        case R.layout.item_analysis_report_rri_histogram:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_analysis_report_rri_histogram_0".equals(tag)) {
              return new ItemAnalysisReportRriHistogramBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_analysis_report_rri_histogram is invalid. Received: " + tag);
          }
        // item_background_permission_course builds ItemBackgroundPermissionCourseBinding; the
        // reverse label is -961212622.
        case R.layout.item_background_permission_course:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_background_permission_course_0".equals(tag)) {
              return new ItemBackgroundPermissionCourseBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_background_permission_course is invalid. Received: " + tag);
          }
        // item_blood_report builds ItemBloodReportBinding; the reverse label is -723087151.
        case R.layout.item_blood_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_blood_report_0".equals(tag)) {
              return new ItemBloodReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_blood_report is invalid. Received: " + tag);
          }
        // item_breath_train_balloon builds ItemBreathTrainBalloonBinding; the reverse label is
        // 363364881.
        case R.layout.item_breath_train_balloon:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_breath_train_balloon_0".equals(tag)) {
              return new ItemBreathTrainBalloonBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_breath_train_balloon is invalid. Received: " + tag);
          }
        // item_breathe_status reverses under 1808825508, close to item_energy_graph's 1808575247;
        // only exact equality selects a case, so they do not interfere.
        case R.layout.item_breathe_status:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_breathe_status_0".equals(tag)) {
              return new ItemBreatheStatusBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_breathe_status is invalid. Received: " + tag);
          }
        // item_breathe_timer builds ItemBreatheTimerBinding; the reverse label is 225922069.
        case R.layout.item_breathe_timer:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_breathe_timer_0".equals(tag)) {
              return new ItemBreatheTimerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_breathe_timer is invalid. Received: " + tag);
          }
        // item_button and item_easy_button are distinct tags; this one reverses under -1537878038.
        case R.layout.item_button:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_button_0".equals(tag)) {
              return new ItemButtonBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_button is invalid. Received: " + tag);
          }
        // item_calorie_detail builds ItemCalorieDetailBinding; the reverse label is 54017851.
        case R.layout.item_calorie_detail:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_calorie_detail_0".equals(tag)) {
              return new ItemCalorieDetailBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_calorie_detail is invalid. Received: " + tag);
          }
        // item_calorie_graph reverses under -2106920218, the lowest label in getLayoutId's switch.
        case R.layout.item_calorie_graph:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_calorie_graph_0".equals(tag)) {
              return new ItemCalorieGraphBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_calorie_graph is invalid. Received: " + tag);
          }
        // item_change_gender and item_gender are separate cases; this one reverses under
        // -2044496262.
        case R.layout.item_change_gender:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_change_gender_0".equals(tag)) {
              return new ItemChangeGenderBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_change_gender is invalid. Received: " + tag);
          }
        // item_check_device builds ItemCheckDeviceBinding; the reverse label is -1096644059.
        case R.layout.item_check_device:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_check_device_0".equals(tag)) {
              return new ItemCheckDeviceBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_check_device is invalid. Received: " + tag);
          }
        // item_choose_birth builds ItemChooseBirthBinding; the reverse label is 1718651599.
        case R.layout.item_choose_birth:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_choose_birth_0".equals(tag)) {
              return new ItemChooseBirthBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_choose_birth is invalid. Received: " + tag);
          }
        // item_choose_phone_os builds ItemChoosePhoneOsBinding; the reverse label is 1348467271.
        case R.layout.item_choose_phone_os:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_choose_phone_os_0".equals(tag)) {
              return new ItemChoosePhoneOsBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_choose_phone_os is invalid. Received: " + tag);
          }
        // item_choose_picture builds ItemChoosePictureBinding; the reverse label is -1887808626.
        case R.layout.item_choose_picture:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_choose_picture_0".equals(tag)) {
              return new ItemChoosePictureBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_choose_picture is invalid. Received: " + tag);
          }
        // item_custom_tab builds ItemCustomTabBinding; the reverse label is 920755647.
        case R.layout.item_custom_tab:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_custom_tab_0".equals(tag)) {
              return new ItemCustomTabBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_custom_tab is invalid. Received: " + tag);
          }
        // item_data_upload builds ItemDataUploadBinding; the reverse label is -560983744.
        case R.layout.item_data_upload:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_data_upload_0".equals(tag)) {
              return new ItemDataUploadBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_data_upload is invalid. Received: " + tag);
          }
        // item_device and item_me_device are distinct tags; this case reverses under 679319054.
        case R.layout.item_device:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_device_0".equals(tag)) {
              return new ItemDeviceBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
          }
        // item_divider and item_ecg_list_group_divider are separate cases; this one reverses under
        // -2033695773.
        case R.layout.item_divider:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_divider_0".equals(tag)) {
              return new ItemDividerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_divider is invalid. Received: " + tag);
          }
        // item_easy_button builds ItemEasyButtonBinding; the reverse label is 2144178393.
        case R.layout.item_easy_button:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_easy_button_0".equals(tag)) {
              return new ItemEasyButtonBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_easy_button is invalid. Received: " + tag);
          }
        // item_easy_check_box builds ItemEasyCheckBoxBinding; the reverse label is 1026926223.
        case R.layout.item_easy_check_box:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_easy_check_box_0".equals(tag)) {
              return new ItemEasyCheckBoxBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_easy_check_box is invalid. Received: " + tag);
          }
        // item_easy_edit_text builds ItemEasyEditTextBinding; the reverse label is 1981303613.
        case R.layout.item_easy_edit_text:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_easy_edit_text_0".equals(tag)) {
              return new ItemEasyEditTextBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_easy_edit_text is invalid. Received: " + tag);
          }
        // item_ecg_analysis builds ItemEcgAnalysisBinding; the reverse label is -82178486.
        case R.layout.item_ecg_analysis:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_ecg_analysis_0".equals(tag)) {
              return new ItemEcgAnalysisBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_ecg_analysis is invalid. Received: " + tag);
          }
        // item_ecg_list_group_divider builds ItemEcgListGroupDividerBinding; the reverse label is
        // 2014933926.
        case R.layout.item_ecg_list_group_divider:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_ecg_list_group_divider_0".equals(tag)) {
              return new ItemEcgListGroupDividerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_ecg_list_group_divider is invalid. Received: " + tag);
          }
        // item_ecg_list_load_more builds ItemEcgListLoadMoreBinding; the reverse label is
        // -676710885.
        case R.layout.item_ecg_list_load_more:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_ecg_list_load_more_0".equals(tag)) {
              return new ItemEcgListLoadMoreBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_ecg_list_load_more is invalid. Received: " + tag);
          }
        // item_email builds ItemEmailBinding; the reverse label is -1374787098.
        case R.layout.item_email:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_email_0".equals(tag)) {
              return new ItemEmailBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_email is invalid. Received: " + tag);
          }
        // item_energy_bar_chart builds ItemEnergyBarChartBinding; the reverse label is -346655373.
        case R.layout.item_energy_bar_chart:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_energy_bar_chart_0".equals(tag)) {
              return new ItemEnergyBarChartBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_energy_bar_chart is invalid. Received: " + tag);
          }
        // item_energy_graph builds ItemEnergyGraphBinding; the reverse label is 1808575247.
        case R.layout.item_energy_graph:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_energy_graph_0".equals(tag)) {
              return new ItemEnergyGraphBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_energy_graph is invalid. Received: " + tag);
          }
        // item_energy_ingredient_bar builds ItemEnergyIngredientBarBinding; the reverse label is
        // -201323642.
        case R.layout.item_energy_ingredient_bar:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_energy_ingredient_bar_0".equals(tag)) {
              return new ItemEnergyIngredientBarBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_energy_ingredient_bar is invalid. Received: " + tag);
          }
        // item_filter_data builds ItemFilterDataBinding; the reverse label is 599443035.
        case R.layout.item_filter_data:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_filter_data_0".equals(tag)) {
              return new ItemFilterDataBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_filter_data is invalid. Received: " + tag);
          }
        // item_gender builds ItemGenderBinding; the reverse label is 1379204025.
        case R.layout.item_gender:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_gender_0".equals(tag)) {
              return new ItemGenderBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_gender is invalid. Received: " + tag);
          }
        // item_header builds ItemHeaderBinding; the reverse label is -1545131899.
        case R.layout.item_header:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_header_0".equals(tag)) {
              return new ItemHeaderBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_header is invalid. Received: " + tag);
          }
        // item_health does not accept layout/item_health_option_0, which has its own case; the
        // reverse label is -1537306476.
        case R.layout.item_health:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_health_0".equals(tag)) {
              return new ItemHealthBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_health is invalid. Received: " + tag);
          }
        // item_health_option builds ItemHealthOptionBinding; the reverse label is -1906359806.
        case R.layout.item_health_option:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_health_option_0".equals(tag)) {
              return new ItemHealthOptionBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_health_option is invalid. Received: " + tag);
          }
        // item_height builds ItemHeightBinding; the reverse label is -1313236833.
        case R.layout.item_height:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_height_0".equals(tag)) {
              return new ItemHeightBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_height is invalid. Received: " + tag);
          }
        // item_hr_graph builds ItemHrGraphBinding; the reverse label is -1301209327.
        case R.layout.item_hr_graph:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_hr_graph_0".equals(tag)) {
              return new ItemHrGraphBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_hr_graph is invalid. Received: " + tag);
          }
        // item_hr_report builds ItemHrReportBinding; the reverse label is 2084448403.
        case R.layout.item_hr_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_hr_report_0".equals(tag)) {
              return new ItemHrReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_hr_report is invalid. Received: " + tag);
          }
        // item_hr_ring builds ItemHrRingBinding; the reverse label is -843365873.
        case R.layout.item_hr_ring:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_hr_ring_0".equals(tag)) {
              return new ItemHrRingBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_hr_ring is invalid. Received: " + tag);
          }
        // item_hrv_hr_detail builds ItemHrvHrDetailBinding; the reverse label is 108901597.
        case R.layout.item_hrv_hr_detail:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_hrv_hr_detail_0".equals(tag)) {
              return new ItemHrvHrDetailBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_hrv_hr_detail is invalid. Received: " + tag);
          }
        // item_hrv_recovery_indicator builds ItemHrvRecoveryIndicatorBinding; the reverse label is
        // 2114047376.
        case R.layout.item_hrv_recovery_indicator:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_hrv_recovery_indicator_0".equals(tag)) {
              return new ItemHrvRecoveryIndicatorBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_hrv_recovery_indicator is invalid. Received: " + tag);
          }
        // item_hrv_rri_diff_histogram builds ItemHrvRriDiffHistogramBinding; the reverse label is
        // 314839915.
        case R.layout.item_hrv_rri_diff_histogram:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_hrv_rri_diff_histogram_0".equals(tag)) {
              return new ItemHrvRriDiffHistogramBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_hrv_rri_diff_histogram is invalid. Received: " + tag);
          }
        // item_hrv_rri_histogram builds ItemHrvRriHistogramBinding; the reverse label is
        // -183343739.
        case R.layout.item_hrv_rri_histogram:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_hrv_rri_histogram_0".equals(tag)) {
              return new ItemHrvRriHistogramBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_hrv_rri_histogram is invalid. Received: " + tag);
          }
        // item_hrv_stress_indicator builds ItemHrvStressIndicatorBinding; the reverse label is
        // -1148751953.
        case R.layout.item_hrv_stress_indicator:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_hrv_stress_indicator_0".equals(tag)) {
              return new ItemHrvStressIndicatorBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_hrv_stress_indicator is invalid. Received: " + tag);
          }
        // item_image_view_model builds ItemImageViewModelBinding; the reverse label is -470022613.
        case R.layout.item_image_view_model:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_image_view_model_0".equals(tag)) {
              return new ItemImageViewModelBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_image_view_model is invalid. Received: " + tag);
          }
        // item_me rejects layout/item_me_device_0 and layout/item_me_profile_0, since equals
        // compares whole strings, not prefixes; the reverse label is -1208248240.
        case R.layout.item_me:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_me_0".equals(tag)) {
              return new ItemMeBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_me is invalid. Received: " + tag);
          }
        // item_me_device builds ItemMeDeviceBinding; the reverse label is 1485566055.
        case R.layout.item_me_device:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_me_device_0".equals(tag)) {
              return new ItemMeDeviceBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_me_device is invalid. Received: " + tag);
          }
        // item_me_profile builds ItemMeProfileBinding; the reverse label is 2072266554.
        case R.layout.item_me_profile:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_me_profile_0".equals(tag)) {
              return new ItemMeProfileBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_me_profile is invalid. Received: " + tag);
          }
        // item_message_type builds ItemMessageTypeBinding; the reverse label is -1090251798.
        case R.layout.item_message_type:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_message_type_0".equals(tag)) {
              return new ItemMessageTypeBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_message_type is invalid. Received: " + tag);
          }
        // item_msg accepts only layout/item_msg_0, not the footer's tag; the reverse label is
        // 1199436491.
        case R.layout.item_msg:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_msg_0".equals(tag)) {
              return new ItemMsgBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_msg is invalid. Received: " + tag);
          }
        // item_msg_footer builds ItemMsgFooterBinding; the reverse label is -1691631727.
        case R.layout.item_msg_footer:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_msg_footer_0".equals(tag)) {
              return new ItemMsgFooterBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_msg_footer is invalid. Received: " + tag);
          }
        // item_no_enough_time_report builds ItemNoEnoughTimeReportBinding; the reverse label is
        // -1951528993.
        case R.layout.item_no_enough_time_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_no_enough_time_report_0".equals(tag)) {
              return new ItemNoEnoughTimeReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_no_enough_time_report is invalid. Received: " + tag);
          }
        // item_person_info builds ItemPersonInfoBinding; the reverse label is 327555042.
        case R.layout.item_person_info:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_person_info_0".equals(tag)) {
              return new ItemPersonInfoBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_person_info is invalid. Received: " + tag);
          }
        // item_picker builds ItemPickerBinding; the reverse label is -1168780730.
        case R.layout.item_picker:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_picker_0".equals(tag)) {
              return new ItemPickerBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_picker is invalid. Received: " + tag);
          }
        // item_pressure_graph builds ItemPressureGraphBinding; the reverse label is 1055755276.
        case R.layout.item_pressure_graph:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_pressure_graph_0".equals(tag)) {
              return new ItemPressureGraphBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_pressure_graph is invalid. Received: " + tag);
          }
        // item_pressure_report builds ItemPressureReportBinding; the reverse label is 2135907064.
        case R.layout.item_pressure_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_pressure_report_0".equals(tag)) {
              return new ItemPressureReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_pressure_report is invalid. Received: " + tag);
          }
        // item_pressure_seekbar builds ItemPressureSeekbarBinding; the reverse label is
        // -1321290023.
        case R.layout.item_pressure_seekbar:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_pressure_seekbar_0".equals(tag)) {
              return new ItemPressureSeekbarBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_pressure_seekbar is invalid. Received: " + tag);
          }
        // item_pulsate_report builds ItemPulsateReportBinding; the reverse label is -1038144059.
        case R.layout.item_pulsate_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_pulsate_report_0".equals(tag)) {
              return new ItemPulsateReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_pulsate_report is invalid. Received: " + tag);
          }
        // item_recover_level_bar builds ItemRecoverLevelBarBinding; the reverse label is
        // -328754105.
        case R.layout.item_recover_level_bar:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_recover_level_bar_0".equals(tag)) {
              return new ItemRecoverLevelBarBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_recover_level_bar is invalid. Received: " + tag);
          }
        // item_recuperability_graph builds ItemRecuperabilityGraphBinding; the reverse label is
        // 1020072089.
        case R.layout.item_recuperability_graph:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_recuperability_graph_0".equals(tag)) {
              return new ItemRecuperabilityGraphBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_recuperability_graph is invalid. Received: " + tag);
          }
        // The tag literal matches the layout name as spelled in the id; the reverse label is
        // 633717814.
        case R.layout.item_reover_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_reover_report_0".equals(tag)) {
              return new ItemReoverReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_reover_report is invalid. Received: " + tag);
          }
        // item_res_train_footer builds ItemResTrainFooterBinding; the reverse label is
        // -1789207255.
        case R.layout.item_res_train_footer:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_res_train_footer_0".equals(tag)) {
              return new ItemResTrainFooterBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_res_train_footer is invalid. Received: " + tag);
          }
        // item_respiration builds ItemRespirationBinding; the reverse label is 1255014694.
        case R.layout.item_respiration:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_respiration_0".equals(tag)) {
              return new ItemRespirationBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_respiration is invalid. Received: " + tag);
          }
        // item_search builds ItemSearchBinding; the reverse label is 458772704.
        case R.layout.item_search:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_search_0".equals(tag)) {
              return new ItemSearchBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
          }
        // item_setting builds ItemSettingBinding; the reverse label is 1082740058.
        case R.layout.item_setting:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_setting_0".equals(tag)) {
              return new ItemSettingBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_setting is invalid. Received: " + tag);
          }
        // item_share builds ItemShareBinding; the reverse label is -1977521815.
        case R.layout.item_share:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_share_0".equals(tag)) {
              return new ItemShareBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tag);
          }
        // item_speed_report builds ItemSpeedReportBinding; the reverse label is 1892523300.
        case R.layout.item_speed_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_speed_report_0".equals(tag)) {
              return new ItemSpeedReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_speed_report is invalid. Received: " + tag);
          }
        // item_sport_report does not accept the header's tag; the reverse label is -1846396777.
        case R.layout.item_sport_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_sport_report_0".equals(tag)) {
              return new ItemSportReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_sport_report is invalid. Received: " + tag);
          }
        // item_sport_report_header builds ItemSportReportHeaderBinding; the reverse label is
        // -2067901257.
        case R.layout.item_sport_report_header:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_sport_report_header_0".equals(tag)) {
              return new ItemSportReportHeaderBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_sport_report_header is invalid. Received: " + tag);
          }
        // item_stress_recover_graph reverses under 2146013792, the highest label in getLayoutId's
        // switch.
        case R.layout.item_stress_recover_graph:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_stress_recover_graph_0".equals(tag)) {
              return new ItemStressRecoverGraphBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_stress_recover_graph is invalid. Received: " + tag);
          }
        // item_stress_stress_graph builds ItemStressStressGraphBinding; the reverse label is
        // 1354890680.
        case R.layout.item_stress_stress_graph:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_stress_stress_graph_0".equals(tag)) {
              return new ItemStressStressGraphBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_stress_stress_graph is invalid. Received: " + tag);
          }
        // item_switch builds ItemSwitchBinding; the reverse label is -515149972.
        case R.layout.item_switch:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_switch_0".equals(tag)) {
              return new ItemSwitchBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_switch is invalid. Received: " + tag);
          }
        // item_system_permission builds ItemSystemPermissionBinding; the reverse label is
        // -1043742231.
        case R.layout.item_system_permission:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_system_permission_0".equals(tag)) {
              return new ItemSystemPermissionBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_system_permission is invalid. Received: " + tag);
          }
        // item_tab accepts layout/item_tab_0 but not layout/item_tab_icon_0; the reverse label is
        // 1205360095.
        case R.layout.item_tab:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_tab_0".equals(tag)) {
              return new ItemTabBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_tab is invalid. Received: " + tag);
          }
        // item_tab_icon builds ItemTabIconBinding; the reverse label is -829887077.
        case R.layout.item_tab_icon:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_tab_icon_0".equals(tag)) {
              return new ItemTabIconBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_tab_icon is invalid. Received: " + tag);
          }
        // item_text_view_model builds ItemTextViewModelBinding; the reverse label is -642768597.
        case R.layout.item_text_view_model:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_text_view_model_0".equals(tag)) {
              return new ItemTextViewModelBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_text_view_model is invalid. Received: " + tag);
          }
        // item_time_report does not accept the header's tag; the reverse label is 1283836912.
        case R.layout.item_time_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_time_report_0".equals(tag)) {
              return new ItemTimeReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_time_report is invalid. Received: " + tag);
          }
        // item_time_report_header builds ItemTimeReportHeaderBinding; the reverse label is
        // -1193804994.
        case R.layout.item_time_report_header:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_time_report_header_0".equals(tag)) {
              return new ItemTimeReportHeaderBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_time_report_header is invalid. Received: " + tag);
          }
        // item_training builds ItemTrainingBinding; the reverse label is 1494067666.
        case R.layout.item_training:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_training_0".equals(tag)) {
              return new ItemTrainingBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_training is invalid. Received: " + tag);
          }
        // item_two_btn builds ItemTwoBtnBinding; the reverse label is -168941901.
        case R.layout.item_two_btn:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_two_btn_0".equals(tag)) {
              return new ItemTwoBtnBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_two_btn is invalid. Received: " + tag);
          }
        // item_urgent_contact builds ItemUrgentContactBinding; the reverse label is 1304513242.
        case R.layout.item_urgent_contact:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_urgent_contact_0".equals(tag)) {
              return new ItemUrgentContactBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_urgent_contact is invalid. Received: " + tag);
          }
        // item_urgent_msg builds ItemUrgentMsgBinding; the reverse label is -380803461.
        case R.layout.item_urgent_msg:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_urgent_msg_0".equals(tag)) {
              return new ItemUrgentMsgBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_urgent_msg is invalid. Received: " + tag);
          }
        // item_vibrate_report builds ItemVibrateReportBinding; the reverse label is 336887612.
        case R.layout.item_vibrate_report:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_vibrate_report_0".equals(tag)) {
              return new ItemVibrateReportBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_vibrate_report is invalid. Received: " + tag);
          }
        // item_weight is the last case, reversing under -940885584; any id not matched by now
        // leaves the switch.
        case R.layout.item_weight:
          {
            final Object tag = view.getTag();
            if(tag == null) {
              throw new RuntimeException("view must have a tag");
            }
            if ("layout/item_weight_0".equals(tag)) {
              return new ItemWeightBinding(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for item_weight is invalid. Received: " + tag);
          }
    }
    // An id with no case lands here without reading the view. Feeding getLayoutId's 0 for an
    // unknown tag into this method also ends here, unless some layout constant equals 0, so the
    // caller gets null rather than an exception.
    return null;
  }

  /**
   * The multi-view overload has no cases and returns null for every layoutId, so none of the
   * layouts above is resolved through a views array here.
   */
  @Override
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    return null;
  }

  /**
   * Converts a root-view tag into a layout id in two steps: a switch on the tag's hashCode narrows
   * the choice to one candidate, then equals confirms the exact text. A match returns the R.layout
   * constant that getDataBinder uses to pick the binding; null, an unknown tag or a hash hit whose
   * text differs all return 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null test must come first, because calling hashCode on a null tag would throw
    // NullPointerException; null maps to 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // String.hashCode is fixed by the Java language spec as a sum of char values times powers of
    // 31, so the labels below are the same on every run and platform; renaming a tag string means
    // its label must be recomputed or the case is never reached.
    final int code = tag.hashCode();
    // Labels appear in ascending numeric order, from -2106920218 to 2146013792, but the order has
    // no effect on matching. Labels must be distinct constants, so if two tags ever shared a hash
    // they would need both equals checks under one label.
    switch(code) {
      // Pattern for every case below: the label is only a candidate, and the equals check under it
      // decides; this one returns the id that getDataBinder turns into ItemCalorieGraphBinding.
      case -2106920218: {
        // Equal hashes do not prove equal strings, so this compare keeps a different tag that
        // happens to share the label from being given this layout's id.
        if(tag.equals("layout/item_calorie_graph_0")) {
          return R.layout.item_calorie_graph;
        }
        // A hash hit whose text differs breaks out of the switch and ends at return 0, so a
        // collision is reported as an unknown tag, not as a wrong layout.
        break;
      }
      // Leads to ItemSportReportHeaderBinding; item_sport_report's tag has its own label further
      // down.
      case -2067901257: {
        if(tag.equals("layout/item_sport_report_header_0")) {
          return R.layout.item_sport_report_header;
        }
        break;
      }
      // Leads to ItemChangeGenderBinding; item_gender's tag sits under a separate label.
      case -2044496262: {
        if(tag.equals("layout/item_change_gender_0")) {
          return R.layout.item_change_gender;
        }
        break;
      }
      // Leads to ItemDividerBinding in getDataBinder.
      case -2033695773: {
        if(tag.equals("layout/item_divider_0")) {
          return R.layout.item_divider;
        }
        break;
      }
      // Leads to IncludeBaseBottomTabViewModelBinding in getDataBinder.
      case -2013224564: {
        if(tag.equals("layout/include_base_bottom_tab_view_model_0")) {
          return R.layout.include_base_bottom_tab_view_model;
        }
        break;
      }
      // Leads to ActivityTermsBinding in getDataBinder.
      case -2003146099: {
        if(tag.equals("layout/activity_terms_0")) {
          return R.layout.activity_terms;
        }
        break;
      }
      // Leads to ActivityAdviceFeedbackBinding, the first case of getDataBinder.
      case -2002977678: {
        if(tag.equals("layout/activity_advice_feedback_0")) {
          return R.layout.activity_advice_feedback;
        }
        break;
      }
      // Leads to ItemShareBinding; dialog_share's tag has its own label.
      case -1977521815: {
        if(tag.equals("layout/item_share_0")) {
          return R.layout.item_share;
        }
        break;
      }
      // Leads to ItemAlarmThresholdBinding in getDataBinder.
      case -1970895161: {
        if(tag.equals("layout/item_alarm_threshold_0")) {
          return R.layout.item_alarm_threshold;
        }
        break;
      }
      // Leads to IncludeTablayoutViewModelBinding in getDataBinder.
      case -1957296324: {
        if(tag.equals("layout/include_tablayout_view_model_0")) {
          return R.layout.include_tablayout_view_model;
        }
        break;
      }
      // Leads to ItemNoEnoughTimeReportBinding in getDataBinder.
      case -1951528993: {
        if(tag.equals("layout/item_no_enough_time_report_0")) {
          return R.layout.item_no_enough_time_report;
        }
        break;
      }
      // Leads to ItemHealthOptionBinding; item_health's tag has a different hash and case.
      case -1906359806: {
        if(tag.equals("layout/item_health_option_0")) {
          return R.layout.item_health_option;
        }
        break;
      }
      // Leads to IncludeMeListBinding in getDataBinder.
      case -1893177638: {
        if(tag.equals("layout/include_me_list_0")) {
          return R.layout.include_me_list;
        }
        break;
      }
      // Leads to ItemChoosePictureBinding in getDataBinder.
      case -1887808626: {
        if(tag.equals("layout/item_choose_picture_0")) {
          return R.layout.item_choose_picture;
        }
        break;
      }
      // Leads to ItemSportReportBinding in getDataBinder.
      case -1846396777: {
        if(tag.equals("layout/item_sport_report_0")) {
          return R.layout.item_sport_report;
        }
        break;
      }
      // Leads to ItemResTrainFooterBinding in getDataBinder.
      case -1789207255: {
        if(tag.equals("layout/item_res_train_footer_0")) {
          return R.layout.item_res_train_footer;
        }
        break;
      }
      // Leads to IncludeHfSwipeRecyclerBinding in getDataBinder.
      case -1753708550: {
        if(tag.equals("layout/include_hf_swipe_recycler_0")) {
          return R.layout.include_hf_swipe_recycler;
        }
        break;
      }
      // Leads to FragmentBreathTrainingBinding; fragment_breathe has its own label.
      case -1739776736: {
        if(tag.equals("layout/fragment_breath_training_0")) {
          return R.layout.fragment_breath_training;
        }
        break;
      }
      // Leads to DialogDeviceDropBinding in getDataBinder.
      case -1695550473: {
        if(tag.equals("layout/dialog_device_drop_0")) {
          return R.layout.dialog_device_drop;
        }
        break;
      }
      // Leads to ItemMsgFooterBinding in getDataBinder.
      case -1691631727: {
        if(tag.equals("layout/item_msg_footer_0")) {
          return R.layout.item_msg_footer;
        }
        break;
      }
      // Leads to FragmentHrBinding; layout/fragment_hrv_0 fails the equals below even if it
      // reached this label.
      case -1677134683: {
        if(tag.equals("layout/fragment_hr_0")) {
          return R.layout.fragment_hr;
        }
        break;
      }
      // Leads to IncludeWebViewModelBinding in getDataBinder.
      case -1630924281: {
        if(tag.equals("layout/include_web_view_model_0")) {
          return R.layout.include_web_view_model;
        }
        break;
      }
      // Leads to the library's ActivityDrawerBinding in getDataBinder.
      case -1613392915: {
        if(tag.equals("layout/activity_drawer_0")) {
          return R.layout.activity_drawer;
        }
        break;
      }
      // Leads to ItemHeaderBinding; include_header is resolved under another label.
      case -1545131899: {
        if(tag.equals("layout/item_header_0")) {
          return R.layout.item_header;
        }
        break;
      }
      // Leads to ActivityDataUploadBinding in getDataBinder.
      case -1544038980: {
        if(tag.equals("layout/activity_data_upload_0")) {
          return R.layout.activity_data_upload;
        }
        break;
      }
      // Leads to ItemButtonBinding in getDataBinder.
      case -1537878038: {
        if(tag.equals("layout/item_button_0")) {
          return R.layout.item_button;
        }
        break;
      }
      // Leads to ItemHealthBinding in getDataBinder.
      case -1537306476: {
        if(tag.equals("layout/item_health_0")) {
          return R.layout.item_health;
        }
        break;
      }
      // Leads to ActivityMessageTypeBinding in getDataBinder.
      case -1500193042: {
        if(tag.equals("layout/activity_message_type_0")) {
          return R.layout.activity_message_type;
        }
        break;
      }
      // Leads to ItemAnalysisReportRriHistogramBinding in getDataBinder.
      case -1474630320: {
        if(tag.equals("layout/item_analysis_report_rri_histogram_0")) {
          return R.layout.item_analysis_report_rri_histogram;
        }
        break;
      }
      // Leads to ActivitySettingBinding in getDataBinder.
      case -1398886442: {
        if(tag.equals("layout/activity_setting_0")) {
          return R.layout.activity_setting;
        }
        break;
      }
      // Leads to ItemEmailBinding in getDataBinder.
      case -1374787098: {
        if(tag.equals("layout/item_email_0")) {
          return R.layout.item_email;
        }
        break;
      }
      // Leads to ItemPressureSeekbarBinding in getDataBinder.
      case -1321290023: {
        if(tag.equals("layout/item_pressure_seekbar_0")) {
          return R.layout.item_pressure_seekbar;
        }
        break;
      }
      // Leads to ItemHeightBinding in getDataBinder.
      case -1313236833: {
        if(tag.equals("layout/item_height_0")) {
          return R.layout.item_height;
        }
        break;
      }
      // Leads to ItemHrGraphBinding in getDataBinder.
      case -1301209327: {
        if(tag.equals("layout/item_hr_graph_0")) {
          return R.layout.item_hr_graph;
        }
        break;
      }
      // Leads to FragmentPressureBinding in getDataBinder.
      case -1281514592: {
        if(tag.equals("layout/fragment_pressure_0")) {
          return R.layout.fragment_pressure;
        }
        break;
      }
      case -1215319403: {
        if(tag.equals("layout/activity_bind_the_we_chat_0")) {
          return R.layout.activity_bind_the_we_chat;
        }
        break;
      }
      // Leads to ItemMeBinding; the device and profile tags have their own labels.
      case -1208248240: {
        if(tag.equals("layout/item_me_0")) {
          return R.layout.item_me;
        }
        break;
      }
      // Leads to ItemTimeReportHeaderBinding in getDataBinder.
      case -1193804994: {
        if(tag.equals("layout/item_time_report_header_0")) {
          return R.layout.item_time_report_header;
        }
        break;
      }
      // Leads to ItemPickerBinding in getDataBinder.
      case -1168780730: {
        if(tag.equals("layout/item_picker_0")) {
          return R.layout.item_picker;
        }
        break;
      }
      // Leads to ActivityShowTheReportBinding in getDataBinder.
      case -1149265206: {
        if(tag.equals("layout/activity_show_the_report_0")) {
          return R.layout.activity_show_the_report;
        }
        break;
      }
      // Leads to ItemHrvStressIndicatorBinding in getDataBinder.
      case -1148751953: {
        if(tag.equals("layout/item_hrv_stress_indicator_0")) {
          return R.layout.item_hrv_stress_indicator;
        }
        break;
      }
      // Leads to DialogEnterTrainingBinding in getDataBinder.
      case -1143942140: {
        if(tag.equals("layout/dialog_enter_training_0")) {
          return R.layout.dialog_enter_training;
        }
        break;
      }
      // Leads to ItemAnalysisReportRriDiffHistogramBinding in getDataBinder.
      case -1117801856: {
        if(tag.equals("layout/item_analysis_report_rri_diff_histogram_0")) {
          return R.layout.item_analysis_report_rri_diff_histogram;
        }
        break;
      }
      // Leads to ItemCheckDeviceBinding in getDataBinder.
      case -1096644059: {
        if(tag.equals("layout/item_check_device_0")) {
          return R.layout.item_check_device;
        }
        break;
      }
      // Leads to ItemMessageTypeBinding in getDataBinder.
      case -1090251798: {
        if(tag.equals("layout/item_message_type_0")) {
          return R.layout.item_message_type;
        }
        break;
      }
      // Leads to ItemAnalysisReportHrHistoryBinding in getDataBinder.
      case -1083219553: {
        if(tag.equals("layout/item_analysis_report_hr_history_0")) {
          return R.layout.item_analysis_report_hr_history;
        }
        break;
      }
      // Leads to IncludeHfRecyclerBinding in getDataBinder.
      case -1056196203: {
        if(tag.equals("layout/include_hf_recycler_0")) {
          return R.layout.include_hf_recycler;
        }
        break;
      }
      // Leads to ItemSystemPermissionBinding in getDataBinder.
      case -1043742231: {
        if(tag.equals("layout/item_system_permission_0")) {
          return R.layout.item_system_permission;
        }
        break;
      }
      // Leads to ItemPulsateReportBinding in getDataBinder.
      case -1038144059: {
        if(tag.equals("layout/item_pulsate_report_0")) {
          return R.layout.item_pulsate_report;
        }
        break;
      }
      // Leads to the library's FragmentListBinding in getDataBinder.
      case -1006825287: {
        if(tag.equals("layout/fragment_list_0")) {
          return R.layout.fragment_list;
        }
        break;
      }
      // Leads to FragmentRecuperabilityBinding in getDataBinder.
      case -997937235: {
        if(tag.equals("layout/fragment_recuperability_0")) {
          return R.layout.fragment_recuperability;
        }
        break;
      }
      // Leads to IncludeEcgGraphBinding in getDataBinder.
      case -970892467: {
        if(tag.equals("layout/include_ecg_graph_0")) {
          return R.layout.include_ecg_graph;
        }
        break;
      }
      // Leads to ItemBackgroundPermissionCourseBinding in getDataBinder.
      case -961212622: {
        if(tag.equals("layout/item_background_permission_course_0")) {
          return R.layout.item_background_permission_course;
        }
        break;
      }
      // Leads to ItemWeightBinding, the last case of getDataBinder.
      case -940885584: {
        if(tag.equals("layout/item_weight_0")) {
          return R.layout.item_weight;
        }
        break;
      }
      // Leads to IncludeHrvPageBinding in getDataBinder.
      case -932749201: {
        if(tag.equals("layout/include_hrv_page_0")) {
          return R.layout.include_hrv_page;
        }
        break;
      }
      // Leads to ItemHrRingBinding in getDataBinder.
      case -843365873: {
        if(tag.equals("layout/item_hr_ring_0")) {
          return R.layout.item_hr_ring;
        }
        break;
      }
      // Leads to FragmentRateBinding in getDataBinder.
      case -842423173: {
        if(tag.equals("layout/fragment_rate_0")) {
          return R.layout.fragment_rate;
        }
        break;
      }
      // Leads to ItemTabIconBinding in getDataBinder.
      case -829887077: {
        if(tag.equals("layout/item_tab_icon_0")) {
          return R.layout.item_tab_icon;
        }
        break;
      }
      // Leads to FragmentEnergyBinding in getDataBinder.
      case -766022237: {
        if(tag.equals("layout/fragment_energy_0")) {
          return R.layout.fragment_energy;
        }
        break;
      }
      // Leads to FragmentRegisterBinding in getDataBinder.
      case -748217218: {
        if(tag.equals("layout/fragment_register_0")) {
          return R.layout.fragment_register;
        }
        break;
      }
      // Leads to FragmentStressBinding in getDataBinder.
      case -745901617: {
        if(tag.equals("layout/fragment_stress_0")) {
          return R.layout.fragment_stress;
        }
        break;
      }
      // Leads to ItemBloodReportBinding in getDataBinder.
      case -723087151: {
        if(tag.equals("layout/item_blood_report_0")) {
          return R.layout.item_blood_report;
        }
        break;
      }
      // Leads to ItemEcgListLoadMoreBinding in getDataBinder.
      case -676710885: {
        if(tag.equals("layout/item_ecg_list_load_more_0")) {
          return R.layout.item_ecg_list_load_more;
        }
        break;
      }
      // Leads to ItemAboutVersionBinding in getDataBinder.
      case -653523728: {
        if(tag.equals("layout/item_about_version_0")) {
          return R.layout.item_about_version;
        }
        break;
      }
      // Leads to ItemTextViewModelBinding in getDataBinder.
      case -642768597: {
        if(tag.equals("layout/item_text_view_model_0")) {
          return R.layout.item_text_view_model;
        }
        break;
      }
      // Leads to ItemAnalysisReportHrGraphBinding in getDataBinder.
      case -620902823: {
        if(tag.equals("layout/item_analysis_report_hr_graph_0")) {
          return R.layout.item_analysis_report_hr_graph;
        }
        break;
      }
      // Leads to IncludeEdittextViewModelBinding in getDataBinder.
      case -565548660: {
        if(tag.equals("layout/include_edittext_view_model_0")) {
          return R.layout.include_edittext_view_model;
        }
        break;
      }
      // Leads to ItemDataUploadBinding in getDataBinder.
      case -560983744: {
        if(tag.equals("layout/item_data_upload_0")) {
          return R.layout.item_data_upload;
        }
        break;
      }
      // Leads to ItemSwitchBinding in getDataBinder.
      case -515149972: {
        if(tag.equals("layout/item_switch_0")) {
          return R.layout.item_switch;
        }
        break;
      }
      // Leads to ActivityChangeInfoBinding in getDataBinder.
      case -508667997: {
        if(tag.equals("layout/activity_change_info_0")) {
          return R.layout.activity_change_info;
        }
        break;
      }
      // Leads to ItemImageViewModelBinding in getDataBinder.
      case -470022613: {
        if(tag.equals("layout/item_image_view_model_0")) {
          return R.layout.item_image_view_model;
        }
        break;
      }
      // Leads to ActivityChooseDateBinding in getDataBinder.
      case -462057892: {
        if(tag.equals("layout/activity_choose_date_0")) {
          return R.layout.activity_choose_date;
        }
        break;
      }
      // Leads to FragmentEcgBinding; the ecg_root tag is resolved under another label.
      case -454775856: {
        if(tag.equals("layout/fragment_ecg_0")) {
          return R.layout.fragment_ecg;
        }
        break;
      }
      // Leads to FragmentHrvBinding in getDataBinder.
      case -451544013: {
        if(tag.equals("layout/fragment_hrv_0")) {
          return R.layout.fragment_hrv;
        }
        break;
      }
      // Leads to FragmentAnalysisReportHrBinding in getDataBinder.
      case -427455507: {
        if(tag.equals("layout/fragment_analysis_report_hr_0")) {
          return R.layout.fragment_analysis_report_hr;
        }
        break;
      }
      // Leads to ActivityDeviceConnectBinding in getDataBinder.
      case -411769859: {
        if(tag.equals("layout/activity_device_connect_0")) {
          return R.layout.activity_device_connect;
        }
        break;
      }
      // Leads to ItemUrgentMsgBinding in getDataBinder.
      case -380803461: {
        if(tag.equals("layout/item_urgent_msg_0")) {
          return R.layout.item_urgent_msg;
        }
        break;
      }
      // Leads to ItemEnergyBarChartBinding in getDataBinder.
      case -346655373: {
        if(tag.equals("layout/item_energy_bar_chart_0")) {
          return R.layout.item_energy_bar_chart;
        }
        break;
      }
      // Leads to ItemRecoverLevelBarBinding in getDataBinder.
      case -328754105: {
        if(tag.equals("layout/item_recover_level_bar_0")) {
          return R.layout.item_recover_level_bar;
        }
        break;
      }
      // Leads to ActivityLoginBinding in getDataBinder.
      case -237232145: {
        if(tag.equals("layout/activity_login_0")) {
          return R.layout.activity_login;
        }
        break;
      }
      // Leads to ItemEnergyIngredientBarBinding in getDataBinder.
      case -201323642: {
        if(tag.equals("layout/item_energy_ingredient_bar_0")) {
          return R.layout.item_energy_ingredient_bar;
        }
        break;
      }
      // Leads to DialogUrgentBinding in getDataBinder.
      case -192881948: {
        if(tag.equals("layout/dialog_urgent_0")) {
          return R.layout.dialog_urgent;
        }
        break;
      }
      // Leads to ItemHrvRriHistogramBinding in getDataBinder.
      case -183343739: {
        if(tag.equals("layout/item_hrv_rri_histogram_0")) {
          return R.layout.item_hrv_rri_histogram;
        }
        break;
      }
      // Leads to ItemTwoBtnBinding in getDataBinder.
      case -168941901: {
        if(tag.equals("layout/item_two_btn_0")) {
          return R.layout.item_two_btn;
        }
        break;
      }
      // Leads to ItemEcgAnalysisBinding in getDataBinder.
      case -82178486: {
        if(tag.equals("layout/item_ecg_analysis_0")) {
          return R.layout.item_ecg_analysis;
        }
        break;
      }
      // Leads to ActivityPasswordSettingBinding in getDataBinder.
      case -48329944: {
        if(tag.equals("layout/activity_password_setting_0")) {
          return R.layout.activity_password_setting;
        }
        break;
      }
      // Leads to FragmentAnalysisReportBinding, the last negative label before the positive ones
      // start.
      case -44851266: {
        if(tag.equals("layout/fragment_analysis_report_0")) {
          return R.layout.fragment_analysis_report;
        }
        break;
      }
      // The first positive label; leads to ItemCalorieDetailBinding in getDataBinder.
      case 54017851: {
        if(tag.equals("layout/item_calorie_detail_0")) {
          return R.layout.item_calorie_detail;
        }
        break;
      }
      // Leads to ItemHrvHrDetailBinding in getDataBinder.
      case 108901597: {
        if(tag.equals("layout/item_hrv_hr_detail_0")) {
          return R.layout.item_hrv_hr_detail;
        }
        break;
      }
      // Leads to IncludeFrameLayoutBinding in getDataBinder.
      case 120595433: {
        if(tag.equals("layout/include_frame_layout_0")) {
          return R.layout.include_frame_layout;
        }
        break;
      }
      // Leads to ActivityHealthStateBinding in getDataBinder.
      case 127823978: {
        if(tag.equals("layout/activity_health_state_0")) {
          return R.layout.activity_health_state;
        }
        break;
      }
      // Leads to IncludeTabItemViewModelBinding in getDataBinder.
      case 211886086: {
        if(tag.equals("layout/include_tab_item_view_model_0")) {
          return R.layout.include_tab_item_view_model;
        }
        break;
      }
      // Leads to ActivityExitBinding in getDataBinder.
      case 215966618: {
        if(tag.equals("layout/activity_exit_0")) {
          return R.layout.activity_exit;
        }
        break;
      }
      // Leads to ItemBreatheTimerBinding in getDataBinder.
      case 225922069: {
        if(tag.equals("layout/item_breathe_timer_0")) {
          return R.layout.item_breathe_timer;
        }
        break;
      }
      // Leads to ActivityBindThePhoneBinding in getDataBinder.
      case 269313882: {
        if(tag.equals("layout/activity_bind_the_phone_0")) {
          return R.layout.activity_bind_the_phone;
        }
        break;
      }
      // Leads to DialogTrainingFinishBinding in getDataBinder.
      case 279940439: {
        if(tag.equals("layout/dialog_training_finish_0")) {
          return R.layout.dialog_training_finish;
        }
        break;
      }
      // Leads to ActivityHelpBinding; activity_detail_help has its own label.
      case 284392701: {
        if(tag.equals("layout/activity_help_0")) {
          return R.layout.activity_help;
        }
        break;
      }
      // Leads to ItemHrvRriDiffHistogramBinding in getDataBinder.
      case 314839915: {
        if(tag.equals("layout/item_hrv_rri_diff_histogram_0")) {
          return R.layout.item_hrv_rri_diff_histogram;
        }
        break;
      }
      // Leads to ItemPersonInfoBinding in getDataBinder.
      case 327555042: {
        if(tag.equals("layout/item_person_info_0")) {
          return R.layout.item_person_info;
        }
        break;
      }
      // Leads to ItemVibrateReportBinding in getDataBinder.
      case 336887612: {
        if(tag.equals("layout/item_vibrate_report_0")) {
          return R.layout.item_vibrate_report;
        }
        break;
      }
      // Leads to ItemBreathTrainBalloonBinding in getDataBinder.
      case 363364881: {
        if(tag.equals("layout/item_breath_train_balloon_0")) {
          return R.layout.item_breath_train_balloon;
        }
        break;
      }
      // Leads to ActivityForgetPasswordBinding in getDataBinder.
      case 414498291: {
        if(tag.equals("layout/activity_forget_password_0")) {
          return R.layout.activity_forget_password;
        }
        break;
      }
      // Leads to ActivityMainBinding in getDataBinder.
      case 423753077: {
        if(tag.equals("layout/activity_main_0")) {
          return R.layout.activity_main;
        }
        break;
      }
      // Leads to ItemSearchBinding in getDataBinder.
      case 458772704: {
        if(tag.equals("layout/item_search_0")) {
          return R.layout.item_search;
        }
        break;
      }
      // Leads to IncludeRecoverGraphBinding in getDataBinder.
      case 467080232: {
        if(tag.equals("layout/include_recover_graph_0")) {
          return R.layout.include_recover_graph;
        }
        break;
      }
      // Leads to ActivitySelftStartPermissionBinding in getDataBinder.
      case 469441279: {
        if(tag.equals("layout/activity_selft_start_permission_0")) {
          return R.layout.activity_selft_start_permission;
        }
        break;
      }
      // Leads to IncludeEcgProgressBinding in getDataBinder.
      case 504517136: {
        if(tag.equals("layout/include_ecg_progress_0")) {
          return R.layout.include_ecg_progress;
        }
        break;
      }
      // Leads to ActivityEcgSettingBinding in getDataBinder.
      case 568666144: {
        if(tag.equals("layout/activity_ecg_setting_0")) {
          return R.layout.activity_ecg_setting;
        }
        break;
      }
      // Leads to DialogPhotoPickerBinding in getDataBinder.
      case 594104030: {
        if(tag.equals("layout/dialog_photo_picker_0")) {
          return R.layout.dialog_photo_picker;
        }
        break;
      }
      // Leads to ItemFilterDataBinding in getDataBinder.
      case 599443035: {
        if(tag.equals("layout/item_filter_data_0")) {
          return R.layout.item_filter_data;
        }
        break;
      }
      // Leads to ItemReoverReportBinding in getDataBinder.
      case 633717814: {
        if(tag.equals("layout/item_reover_report_0")) {
          return R.layout.item_reover_report;
        }
        break;
      }
      // Leads to ItemDeviceBinding; item_me_device's tag is a different string.
      case 679319054: {
        if(tag.equals("layout/item_device_0")) {
          return R.layout.item_device;
        }
        break;
      }
      // Leads to DialogRequestBackgroundPermissionBinding in getDataBinder.
      case 728310543: {
        if(tag.equals("layout/dialog_request_background_permission_0")) {
          return R.layout.dialog_request_background_permission;
        }
        break;
      }
      // Leads to ItemAnalysisReportRecoveryBinding in getDataBinder.
      case 740689173: {
        if(tag.equals("layout/item_analysis_report_recovery_0")) {
          return R.layout.item_analysis_report_recovery;
        }
        break;
      }
      // Leads to IncludeSimpleLoginViewModelBinding in getDataBinder.
      case 774585159: {
        if(tag.equals("layout/include_simple_login_view_model_0")) {
          return R.layout.include_simple_login_view_model;
        }
        break;
      }
      // Leads to IncludeMonthBinding in getDataBinder.
      case 781092021: {
        if(tag.equals("layout/include_month_0")) {
          return R.layout.include_month;
        }
        break;
      }
      // Leads to DialogConnectDeviceConfimBinding in getDataBinder.
      case 803731707: {
        if(tag.equals("layout/dialog_connect_device_confim_0")) {
          return R.layout.dialog_connect_device_confim;
        }
        break;
      }
      // Leads to FragmentEcgRootBinding in getDataBinder.
      case 808350835: {
        if(tag.equals("layout/fragment_ecg_root_0")) {
          return R.layout.fragment_ecg_root;
        }
        break;
      }
      // Leads to ItemCustomTabBinding in getDataBinder.
      case 920755647: {
        if(tag.equals("layout/item_custom_tab_0")) {
          return R.layout.item_custom_tab;
        }
        break;
      }
      // Leads to DialogUpdateProgressBinding in getDataBinder.
      case 924924898: {
        if(tag.equals("layout/dialog_update_progress_0")) {
          return R.layout.dialog_update_progress;
        }
        break;
      }
      case 973981317: {
        if(tag.equals("layout/activity_un_bind_the_we_chat_0")) {
          return R.layout.activity_un_bind_the_we_chat;
        }
        break;
      }
      // Leads to ItemRecuperabilityGraphBinding in getDataBinder.
      case 1020072089: {
        if(tag.equals("layout/item_recuperability_graph_0")) {
          return R.layout.item_recuperability_graph;
        }
        break;
      }
      // Leads to ItemEasyCheckBoxBinding in getDataBinder.
      case 1026926223: {
        if(tag.equals("layout/item_easy_check_box_0")) {
          return R.layout.item_easy_check_box;
        }
        break;
      }
      // Leads to ItemPressureGraphBinding in getDataBinder.
      case 1055755276: {
        if(tag.equals("layout/item_pressure_graph_0")) {
          return R.layout.item_pressure_graph;
        }
        break;
      }
      // Leads to FragmentBreatheBinding in getDataBinder.
      case 1056628300: {
        if(tag.equals("layout/fragment_breathe_0")) {
          return R.layout.fragment_breathe;
        }
        break;
      }
      // Leads to ActivityHealthDataBinding in getDataBinder.
      case 1081707379: {
        if(tag.equals("layout/activity_health_data_0")) {
          return R.layout.activity_health_data;
        }
        break;
      }
      // Leads to ItemSettingBinding in getDataBinder.
      case 1082740058: {
        if(tag.equals("layout/item_setting_0")) {
          return R.layout.item_setting;
        }
        break;
      }
      // Leads to ItemMsgBinding in getDataBinder.
      case 1199436491: {
        if(tag.equals("layout/item_msg_0")) {
          return R.layout.item_msg;
        }
        break;
      }
      // Leads to ItemTabBinding in getDataBinder.
      case 1205360095: {
        if(tag.equals("layout/item_tab_0")) {
          return R.layout.item_tab;
        }
        break;
      }
      // Leads to ItemRespirationBinding in getDataBinder.
      case 1255014694: {
        if(tag.equals("layout/item_respiration_0")) {
          return R.layout.item_respiration;
        }
        break;
      }
      // Leads to ItemTimeReportBinding in getDataBinder.
      case 1283836912: {
        if(tag.equals("layout/item_time_report_0")) {
          return R.layout.item_time_report;
        }
        break;
      }
      // Leads to ItemUrgentContactBinding in getDataBinder.
      case 1304513242: {
        if(tag.equals("layout/item_urgent_contact_0")) {
          return R.layout.item_urgent_contact;
        }
        break;
      }
      // Leads to ItemChoosePhoneOsBinding in getDataBinder.
      case 1348467271: {
        if(tag.equals("layout/item_choose_phone_os_0")) {
          return R.layout.item_choose_phone_os;
        }
        break;
      }
      // Leads to ItemStressStressGraphBinding in getDataBinder.
      case 1354890680: {
        if(tag.equals("layout/item_stress_stress_graph_0")) {
          return R.layout.item_stress_stress_graph;
        }
        break;
      }
      // Leads to ItemGenderBinding in getDataBinder.
      case 1379204025: {
        if(tag.equals("layout/item_gender_0")) {
          return R.layout.item_gender;
        }
        break;
      }
      // Leads to IncludeViewPagerBinding in getDataBinder.
      case 1387527958: {
        if(tag.equals("layout/include_view_pager_0")) {
          return R.layout.include_view_pager;
        }
        break;
      }
      // Leads to DialogSimpleBinding in getDataBinder.
      case 1400725781: {
        if(tag.equals("layout/dialog_simple_0")) {
          return R.layout.dialog_simple;
        }
        break;
      }
      // Leads to ItemMeDeviceBinding in getDataBinder.
      case 1485566055: {
        if(tag.equals("layout/item_me_device_0")) {
          return R.layout.item_me_device;
        }
        break;
      }
      // Leads to ItemTrainingBinding in getDataBinder.
      case 1494067666: {
        if(tag.equals("layout/item_training_0")) {
          return R.layout.item_training;
        }
        break;
      }
      // Leads to ActivityDetailHelpBinding in getDataBinder.
      case 1541086645: {
        if(tag.equals("layout/activity_detail_help_0")) {
          return R.layout.activity_detail_help;
        }
        break;
      }
      // Leads to ItemAnalysisReportHrConfigBinding in getDataBinder.
      case 1546013913: {
        if(tag.equals("layout/item_analysis_report_hr_config_0")) {
          return R.layout.item_analysis_report_hr_config;
        }
        break;
      }
      // Leads to IncludeTestEmptyBinding in getDataBinder.
      case 1578116877: {
        if(tag.equals("layout/include_test_empty_0")) {
          return R.layout.include_test_empty;
        }
        break;
      }
      // Leads to the library's IncludeRecyclerBinding in getDataBinder.
      case 1608721196: {
        if(tag.equals("layout/include_recycler_0")) {
          return R.layout.include_recycler;
        }
        break;
      }
      // Leads to ActivityDetailUrgentMessgaeBinding in getDataBinder.
      case 1636421769: {
        if(tag.equals("layout/activity_detail_urgent_messgae_0")) {
          return R.layout.activity_detail_urgent_messgae;
        }
        break;
      }
      // Leads to the library's IncludeLoadingBinding in getDataBinder.
      case 1708323697: {
        if(tag.equals("layout/include_loading_0")) {
          return R.layout.include_loading;
        }
        break;
      }
      // Leads to IncludeHeightScrollerBinding in getDataBinder.
      case 1709592839: {
        if(tag.equals("layout/include_height_scroller_0")) {
          return R.layout.include_height_scroller;
        }
        break;
      }
      // Leads to IncludeLinearTextBinding in getDataBinder.
      case 1715390332: {
        if(tag.equals("layout/include_linear_text_0")) {
          return R.layout.include_linear_text;
        }
        break;
      }
      // Leads to ItemChooseBirthBinding in getDataBinder.
      case 1718651599: {
        if(tag.equals("layout/item_choose_birth_0")) {
          return R.layout.item_choose_birth;
        }
        break;
      }
      // Leads to ItemAnalysisReportPressureBinding in getDataBinder.
      case 1781182405: {
        if(tag.equals("layout/item_analysis_report_pressure_0")) {
          return R.layout.item_analysis_report_pressure;
        }
        break;
      }
      // Leads to ItemEnergyGraphBinding in getDataBinder.
      case 1808575247: {
        if(tag.equals("layout/item_energy_graph_0")) {
          return R.layout.item_energy_graph;
        }
        break;
      }
      // Leads to ItemBreatheStatusBinding in getDataBinder.
      case 1808825508: {
        if(tag.equals("layout/item_breathe_status_0")) {
          return R.layout.item_breathe_status;
        }
        break;
      }
      // Leads to ItemSpeedReportBinding in getDataBinder.
      case 1892523300: {
        if(tag.equals("layout/item_speed_report_0")) {
          return R.layout.item_speed_report;
        }
        break;
      }
      // Leads to the library's ActivityBottomTabBinding in getDataBinder.
      case 1923937533: {
        if(tag.equals("layout/activity_bottom_tab_0")) {
          return R.layout.activity_bottom_tab;
        }
        break;
      }
      // Leads to IncludeHeaderBinding in getDataBinder.
      case 1942771962: {
        if(tag.equals("layout/include_header_0")) {
          return R.layout.include_header;
        }
        break;
      }
      // Leads to ItemEasyEditTextBinding in getDataBinder.
      case 1981303613: {
        if(tag.equals("layout/item_easy_edit_text_0")) {
          return R.layout.item_easy_edit_text;
        }
        break;
      }
      // Leads to FragmentCalorieBinding in getDataBinder.
      case 2002718548: {
        if(tag.equals("layout/fragment_calorie_0")) {
          return R.layout.fragment_calorie;
        }
        break;
      }
      // Leads to ActivityRegisterBinding in getDataBinder.
      case 2013163103: {
        if(tag.equals("layout/activity_register_0")) {
          return R.layout.activity_register;
        }
        break;
      }
      // Leads to ItemEcgListGroupDividerBinding in getDataBinder.
      case 2014933926: {
        if(tag.equals("layout/item_ecg_list_group_divider_0")) {
          return R.layout.item_ecg_list_group_divider;
        }
        break;
      }
      // Leads to ItemMeProfileBinding in getDataBinder.
      case 2072266554: {
        if(tag.equals("layout/item_me_profile_0")) {
          return R.layout.item_me_profile;
        }
        break;
      }
      // Leads to FragmentForgetResetPswBinding in getDataBinder.
      case 2073074733: {
        if(tag.equals("layout/fragment_forget_reset_psw_0")) {
          return R.layout.fragment_forget_reset_psw;
        }
        break;
      }
      // Leads to DialogShareBinding in getDataBinder.
      case 2083735902: {
        if(tag.equals("layout/dialog_share_0")) {
          return R.layout.dialog_share;
        }
        break;
      }
      // Leads to ItemHrReportBinding in getDataBinder.
      case 2084448403: {
        if(tag.equals("layout/item_hr_report_0")) {
          return R.layout.item_hr_report;
        }
        break;
      }
      // Leads to DialogRequestAgreementBinding in getDataBinder.
      case 2093513241: {
        if(tag.equals("layout/dialog_request_agreement_0")) {
          return R.layout.dialog_request_agreement;
        }
        break;
      }
      // Leads to IncludeStubViewModelBinding in getDataBinder.
      case 2112445045: {
        if(tag.equals("layout/include_stub_view_model_0")) {
          return R.layout.include_stub_view_model;
        }
        break;
      }
      // Leads to ItemHrvRecoveryIndicatorBinding in getDataBinder.
      case 2114047376: {
        if(tag.equals("layout/item_hrv_recovery_indicator_0")) {
          return R.layout.item_hrv_recovery_indicator;
        }
        break;
      }
      // Leads to ItemPressureReportBinding in getDataBinder.
      case 2135907064: {
        if(tag.equals("layout/item_pressure_report_0")) {
          return R.layout.item_pressure_report;
        }
        break;
      }
      // Leads to ActivitySystemPerssionBinding in getDataBinder.
      case 2136094849: {
        if(tag.equals("layout/activity_system_perssion_0")) {
          return R.layout.activity_system_perssion;
        }
        break;
      }
      // Leads to ItemEasyButtonBinding in getDataBinder.
      case 2144178393: {
        if(tag.equals("layout/item_easy_button_0")) {
          return R.layout.item_easy_button;
        }
        break;
      }
      // The highest label; leads to ItemStressRecoverGraphBinding, and a differing tag under it
      // breaks to return 0 like every other case.
      case 2146013792: {
        if(tag.equals("layout/item_stress_recover_graph_0")) {
          return R.layout.item_stress_recover_graph;
        }
        break;
    }
    }
    // Shared result for a tag whose hash matches no label or whose text fails the equals check;
    // getDataBinder has no case for 0 unless a layout constant equals 0, so it returns null for
    // it.
    return 0;
  }

  /**
   * Looks up a name by position in InnerBrLookup.sKeys, which holds 105 entries, so valid ids run
   * from 0 to 104. Worked values: 0 gives "_all", 1 gives "adapter", 104 gives "weight", while 105
   * or -1 give null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Both bounds are checked before indexing, so an out-of-range id returns null and never raises
    // ArrayIndexOutOfBoundsException.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        return InnerBrLookup.sKeys[localId];
    }
    return null;
  }

  /**
   * Holds the name table in a nested static class, so the array is built when InnerBrLookup is
   * first initialized, which happens on the first convertBrIdToString call rather than when the
   * mapper loads.
   */
  private static class InnerBrLookup {
    /**
     * Each name's index is the id that convertBrIdToString maps from, so inserting or removing a
     * name shifts the result for every later id. The entries sit in ascending String order, with
     * "_all" first because the underscore sorts before lowercase letters.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"adapter"
      ,"aerobicThreshold"
      ,"alertSrc"
      ,"anaerobicThreshold"
      ,"arrhythmiaDetailDes"
      ,"arythmia"
      ,"arythmiaColor"
      ,"arythmiaDes"
      ,"arythmiaDesVisible"
      ,"avgHeartRate"
      ,"avgStatus"
      ,"avgStatusVisible"
      ,"background"
      ,"bottomLine"
      ,"breatheRate"
      ,"breatheStatus"
      ,"breatheStatusVisible"
      ,"checkContent"
      ,"checkTime"
      ,"checked"
      ,"content"
      ,"content1"
      ,"content2"
      ,"data"
      ,"dataAfterClickable"
      ,"dataBeforeClickable"
      ,"devName"
      ,"device"
      ,"drawableTop"
      ,"expirationRate"
      ,"gender"
      ,"heartRate"
      ,"height"
      ,"help"
      ,"hourLeft"
      ,"hourRight"
      ,"html"
      ,"icon"
      ,"inputType"
      ,"inspirationRate"
      ,"isApplyVisible"
      ,"isCanUpdate"
      ,"isCheckable"
      ,"isChecked"
      ,"isCheckedVisible"
      ,"isEditable"
      ,"isExpanded"
      ,"isFinishVisible"
      ,"isHourVisible"
      ,"isNegativeShow"
      ,"isNewMsg"
      ,"isNews"
      ,"isPositiveShow"
      ,"isRead"
      ,"isShow"
      ,"isShowContent"
      ,"isShowHint"
      ,"isShowMainTag"
      ,"isShowRedDot"
      ,"isShowReportIcon"
      ,"isShowTheUrgentPoint"
      ,"isStatusVisible"
      ,"isUrgent"
      ,"isVisible"
      ,"isZoneChangeable"
      ,"listener"
      ,"minuteLeft"
      ,"minuteRight"
      ,"msg"
      ,"myocardialIschemia"
      ,"myocardialIschemiaColor"
      ,"myocardialIschemiaDes"
      ,"myocardialIschemiaDesVisibile"
      ,"name"
      ,"needInput"
      ,"negativeListener"
      ,"placeHolder"
      ,"positiveListener"
      ,"privacyListener"
      ,"respirationRate"
      ,"rhythm"
      ,"secondLeft"
      ,"secondRight"
      ,"selected"
      ,"seqName"
      ,"showContent"
      ,"showDraw"
      ,"src"
      ,"status"
      ,"statusColor"
      ,"statusContent"
      ,"termsListener"
      ,"textColor"
      ,"textColorDataAfter"
      ,"textColorDataBefore"
      ,"time"
      ,"timeTitle"
      ,"times"
      ,"title"
      ,"type"
      ,"vh"
      ,"visible"
      ,"waitTime"
      ,"weight"
    };
  }
}
