package b4j.udxlog_win;

/** Code module of the program that the modules declare as a field type; no line calls a member of it. */
public class merge_service {
}
