/*
 * Assigns each of a fixed set of names a distinct int id, counting up from 0 at _all to 104 at
 * weight with no gaps or repeats, so other code can refer to a named property by a small integer
 * instead of a string. The class holds only public static final int fields, with no methods and no
 * state that changes at run time.
 */
package cn.dranorex.ldhealth;

/**
 * Every field is a compile-time constant, so any class that uses one has the number copied into it
 * when compiled; a value edited here reaches those classes only after they are rebuilt as well.
 */
public class BR {
  /**
   * _all holds 0, the lowest id, and sorts before every other name here because the underscore
   * comes before all lowercase letters in code-point order; the other ids follow the names in that
   * same order.
   */
  public static final int _all = 0;
  public static final int adapter = 1;
  public static final int aerobicThreshold = 2;
  public static final int alertSrc = 3;
  public static final int anaerobicThreshold = 4;
  public static final int arrhythmiaDetailDes = 5;
  public static final int arythmia = 6;
  public static final int arythmiaColor = 7;
  public static final int arythmiaDes = 8;
  public static final int arythmiaDesVisible = 9;
  public static final int avgHeartRate = 10;
  public static final int avgStatus = 11;
  public static final int avgStatusVisible = 12;
  public static final int background = 13;
  public static final int bottomLine = 14;
  public static final int breatheRate = 15;
  public static final int breatheStatus = 16;
  public static final int breatheStatusVisible = 17;
  public static final int checkContent = 18;
  public static final int checkTime = 19;
  public static final int checked = 20;
  public static final int content = 21;
  public static final int content1 = 22;
  public static final int content2 = 23;
  public static final int data = 24;
  public static final int dataAfterClickable = 25;
  public static final int dataBeforeClickable = 26;
  public static final int devName = 27;
  public static final int device = 28;
  public static final int drawableTop = 29;
  public static final int expirationRate = 30;
  public static final int gender = 31;
  public static final int heartRate = 32;
  public static final int height = 33;
  public static final int help = 34;
  public static final int hourLeft = 35;
  /**
   * The ids from 41 to 65 all belong to names that start with is and sit together only because of
   * the ordering; with sorted, gap-free numbering, a name added among them would move every later
   * id, up to weight, one higher, so stored copies of these numbers would then point at other
   * names.
   */
  public static final int hourRight = 36;
  public static final int html = 37;
  public static final int icon = 38;
  public static final int inputType = 39;
  public static final int inspirationRate = 40;
  public static final int isApplyVisible = 41;
  public static final int isCanUpdate = 42;
  public static final int isCheckable = 43;
  public static final int isChecked = 44;
  public static final int isCheckedVisible = 45;
  public static final int isEditable = 46;
  public static final int isExpanded = 47;
  public static final int isFinishVisible = 48;
  public static final int isHourVisible = 49;
  public static final int isNegativeShow = 50;
  public static final int isNewMsg = 51;
  public static final int isNews = 52;
  public static final int isPositiveShow = 53;
  public static final int isRead = 54;
  public static final int isShow = 55;
  public static final int isShowContent = 56;
  public static final int isShowHint = 57;
  public static final int isShowMainTag = 58;
  public static final int isShowRedDot = 59;
  public static final int isShowReportIcon = 60;
  public static final int isShowTheUrgentPoint = 61;
  public static final int isStatusVisible = 62;
  public static final int isUrgent = 63;
  public static final int isVisible = 64;
  public static final int isZoneChangeable = 65;
  public static final int listener = 66;
  public static final int minuteLeft = 67;
  /**
   * myocardialIschemiaDesVisibile keeps that spelling, and code that refers to it must use the
   * same name; a differently spelled name would be a separate field with its own id.
   */
  public static final int minuteRight = 68;
  public static final int msg = 69;
  public static final int myocardialIschemia = 70;
  public static final int myocardialIschemiaColor = 71;
  public static final int myocardialIschemiaDes = 72;
  public static final int myocardialIschemiaDesVisibile = 73;
  public static final int name = 74;
  public static final int needInput = 75;
  public static final int negativeListener = 76;
  public static final int placeHolder = 77;
  public static final int positiveListener = 78;
  public static final int privacyListener = 79;
  public static final int respirationRate = 80;
  public static final int rhythm = 81;
  public static final int secondLeft = 82;
  public static final int secondRight = 83;
  public static final int selected = 84;
  public static final int seqName = 85;
  public static final int showContent = 86;
  public static final int showDraw = 87;
  public static final int src = 88;
  public static final int status = 89;
  public static final int statusColor = 90;
  public static final int statusContent = 91;
  public static final int termsListener = 92;
  public static final int textColor = 93;
  public static final int textColorDataAfter = 94;
  public static final int textColorDataBefore = 95;
  public static final int time = 96;
  public static final int timeTitle = 97;
  public static final int times = 98;
  public static final int title = 99;
  public static final int type = 100;
  public static final int vh = 101;
  public static final int visible = 102;
  public static final int waitTime = 103;
  /**
   * weight, at 104, is the last and highest id, so the set spans 105 values.
   */
  public static final int weight = 104;
}
