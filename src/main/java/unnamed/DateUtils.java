package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** "Now" as text, and the statement range check. */
public class DateUtils {

    /** "others": dd/MM/yyyy, the statement screens' date pattern; any other use: yyyy-MM-dd HH:mm:ss. */
    public static String getTimestamp(String use) {
        String pattern = "others".equalsIgnoreCase(use) ? "dd/MM/yyyy" : "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    public static String getTimestamp() {
        return getTimestamp("");
    }

    /**
     * Both dates dd/MM/yyyy. Returns "12", the allowed number of months, when from..to stays
     * within 12 months, else the number of months it spans; "" when a date does not parse.
     */
    public String monthsBetween(String to, String from) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            format.setLenient(false);
            Calendar start = Calendar.getInstance();
            start.setTime(format.parse(from));
            Calendar end = Calendar.getInstance();
            end.setTime(format.parse(to));
            Calendar limit = (Calendar) start.clone();
            limit.add(Calendar.MONTH, 12);
            if (!end.after(limit)) {
                return "12";
            }
            int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
            return String.valueOf(months);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }
}
