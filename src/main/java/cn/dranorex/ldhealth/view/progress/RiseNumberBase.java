/*
 * Fluent contract: the withNumber overloads and setDuration return a RiseNumberTextView so calls
 * can chain; setOnEnd registers an end callback.
 */
package cn.dranorex.ldhealth.view.progress;

public interface RiseNumberBase {

  RiseNumberTextView withNumber(int number);

  RiseNumberTextView withNumber(float number);

  RiseNumberTextView withNumber(double number);

  RiseNumberTextView setDuration(long quantity);

  void setOnEnd(RiseNumberTextView.EndListener callback);

  void start();

}
