/*
 * Drives ChoiceAddressDialog on a Robolectric activity. Each test shows the dialog, picks names in
 * the province, city and area spinners, presses the confirm button, and then checks the City
 * handed to the callback and the address text SaleAddressUtil builds from it. The helpers idle the
 * main looper before they read a spinner or click, so any work the dialog has queued there runs
 * first.
 */
package cn.net.dalnemex.cpzshandset.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.City;
import cn.net.dalnemex.cpzshandset.service.tools.SaleAddressUtil;

/** Province → city → area browsing over assets/city.db; the deepest level chosen is handed on. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceAddressDialogTest {
    /**
     * Gathers every City the dialog passes to its callback; each test reads only the first one.
     */
    private final List<City> chosen = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so every test gets its own dialog and an empty
     * list.
     */
    private final ChoiceAddressDialog dialog =
            new ChoiceAddressDialog(Robolectric.buildActivity(Activity.class).setup().get(), chosen::add);

    @Test
    public void provinceListsItsCitiesAndACityItsAreas() {
        dialog.show();
        select(R.id.sp_choice_address_province, "河北省");
        assertEquals(Arrays.asList("未选择", "石家庄市", "唐山市"), names(R.id.sp_choice_address_city));
        select(R.id.sp_choice_address_city, "唐山市");
        assertEquals(Arrays.asList("未选择", "路南区", "路北区"), names(R.id.sp_choice_address_area));
        sure();
        assertEquals(130200, chosen.get(0).getCityCode()); // no area chosen: the city
        assertEquals("河北省·唐山市", SaleAddressUtil.getAddressStrByCity(chosen.get(0)));
    }

    @Test
    public void municipalityIsItsOwnCity() {
        dialog.show();
        select(R.id.sp_choice_address_province, "北京市");
        assertEquals(Arrays.asList("未选择", "北京市"), names(R.id.sp_choice_address_city));
        select(R.id.sp_choice_address_city, "北京市");
        select(R.id.sp_choice_address_area, "朝阳区");
        sure();
        assertEquals(110105, chosen.get(0).getCityCode());
        assertEquals("北京市·朝阳区", SaleAddressUtil.getAddressStrByCity(chosen.get(0)));
    }

    @Test
    public void nothingChosenIsTheWholeCountry() {
        dialog.show();
        sure();
        assertEquals(0, chosen.get(0).getCityCode());
        // A City with code 0 stands for no choice and is shown as the whole-country text.
        assertEquals("全国", SaleAddressUtil.getAddressStrByCity(chosen.get(0)));
    }

    /**
     * Reads each row's label by asking the adapter for that row's view and taking the text of
     * tv_spinner_item; row 0 is always the placeholder 未选择.
     */
    private List<String> names(int spinner) {
        shadowOf(Looper.getMainLooper()).idle();
        Spinner sp = dialog.findViewById(spinner);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sp.getCount(); i++) {
            names.add(((TextView) sp.getAdapter().getView(i, null, sp).findViewById(R.id.tv_spinner_item)).getText().toString());
        }
        return names;
    }

    /**
     * The index comes from names, so a name that is not listed gives -1; false turns off the
     * selection animation.
     */
    private void select(int spinner, String name) {
        ((Spinner) dialog.findViewById(spinner)).setSelection(names(spinner).indexOf(name), false);
    }

    /**
     * Idles first so the selections made just before have been handled, then clicks the confirm
     * button.
     */
    private void sure() {
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.btn_choice_address_sure).performClick();
    }
}
