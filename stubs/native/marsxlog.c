/* Stand-in for mars xlog's native library libmarsxlog.so that Llog loads: logging is done by the
 * Java stand-ins com.tencent.mars.xlog.{Log, Xlog}, so this library only has to exist and load. */
int marsxlog_stub(void) { return 0; }
