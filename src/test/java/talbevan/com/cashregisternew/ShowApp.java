package talbevan.com.cashregisternew;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

/**
 * Not a test: the README's start command (mvn -B test -Dtest=ShowApp) starts the app from
 * CashRegisterApplication and MainActivity and prints the views its first screen shows.
 */
public class ShowApp extends AppTestBase {

    @Test
    public void show_first_screen() {
        print(start().getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " " + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += ": " + ((TextView) view).getText();
        } else if (view instanceof Spinner) {
            line += ": " + ((Spinner) view).getSelectedItem();
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
