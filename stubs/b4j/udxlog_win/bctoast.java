// Stand-in for the BCToast library class: starter only creates it (`new bctoast()`); no member is called.
package b4j.udxlog_win;

public class bctoast {
}
