/* Stand-in for the native library libstlport_shared.so that Llog loads before mars xlog: the
 * Java stand-ins do the work, so this library only has to exist and load. */
int stlport_shared_stub(void) { return 0; }
