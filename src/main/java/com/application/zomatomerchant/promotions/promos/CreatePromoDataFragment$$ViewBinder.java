/*
 * Binds the views of the promo-creation layout to the target's fields and click handlers, and
 * reads two colours from resources. bind looks up each id in the source through the Finder, casts
 * it to the field's declared type and assigns it on the target. Two ids also get debounced click
 * listeners that call back into the target. unbind nulls the same view fields so the target holds
 * no views after its view is torn down, and leaves the colour ints and listeners as they are.
 * Every lookup uses findRequiredView, so bind must run on an already inflated layout.
 */
package com.application.zomatomerchant.promotions.promos;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.application.zomatomerchant.R;
import com.application.zomatomerchant.views.form.MerchantCheckableBase;
import com.application.zomatomerchant.views.form.MerchantCheckbox;
import com.application.zomatomerchant.views.form.MerchantRadioButton;

public class CreatePromoDataFragment$$ViewBinder<T extends CreatePromoDataFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One view serves as both the field and the click source, so it is looked up once. The
        // description names both, so a missing id reports which field and which method needed it.
        View templateView = (View) finder.findRequiredView(source, R.id.templateSelection, "field 'templateSelectionTextView' and method 'openTemplates'");
        target.templateSelectionTextView = (TextView) finder.castView(templateView, R.id.templateSelection, "field 'templateSelectionTextView'");
        // DebouncingOnClickListener drops further clicks that arrive before the main thread has
        // handled the first one, so a quick double tap opens the templates only once.
        templateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.openTemplates();
            }
        });
        // Each remaining field follows one pattern: a required lookup that fails with the quoted
        // field name when the id is absent, then a cast to the field's declared type.
        target.scrollViewContainer = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view_container, "field 'scrollViewContainer'"), R.id.scroll_view_container, "field 'scrollViewContainer'");
        target.onlineOrderingIcon = (MerchantCheckbox) finder.castView((View) finder.findRequiredView(source, R.id.online_ordering_icon, "field 'onlineOrderingIcon'"), R.id.online_ordering_icon, "field 'onlineOrderingIcon'");
        target.dineInIcon = (MerchantCheckbox) finder.castView((View) finder.findRequiredView(source, R.id.dine_in_icon, "field 'dineInIcon'"), R.id.dine_in_icon, "field 'dineInIcon'");
        target.dineInIconOthers = (MerchantCheckableBase) finder.castView((View) finder.findRequiredView(source, R.id.dine_in_icon_others, "field 'dineInIconOthers'"), R.id.dine_in_icon_others, "field 'dineInIconOthers'");
        target.onlineOrderingIconOthers = (MerchantCheckableBase) finder.castView((View) finder.findRequiredView(source, R.id.online_ordering_icon_others, "field 'onlineOrderingIconOthers'"), R.id.online_ordering_icon_others, "field 'onlineOrderingIconOthers'");
        target.orderCheckbox = (MerchantCheckbox) finder.castView((View) finder.findRequiredView(source, R.id.online_ordering_options_order_checkbox, "field 'orderCheckbox'"), R.id.online_ordering_options_order_checkbox, "field 'orderCheckbox'");
        target.wlaCheckbox = (MerchantCheckbox) finder.castView((View) finder.findRequiredView(source, R.id.online_ordering_options_wla_checkbox, "field 'wlaCheckbox'"), R.id.online_ordering_options_wla_checkbox, "field 'wlaCheckbox'");
        target.firstTimeCheckbox = (MerchantCheckbox) finder.castView((View) finder.findRequiredView(source, R.id.online_ordering_options_first_time_checkbox, "field 'firstTimeCheckbox'"), R.id.online_ordering_options_first_time_checkbox, "field 'firstTimeCheckbox'");
        target.limitedHoursIcon = (MerchantRadioButton) finder.castView((View) finder.findRequiredView(source, R.id.limited_hours_icon, "field 'limitedHoursIcon'"), R.id.limited_hours_icon, "field 'limitedHoursIcon'");
        target.fullDayIcon = (MerchantRadioButton) finder.castView((View) finder.findRequiredView(source, R.id.full_day_icon, "field 'fullDayIcon'"), R.id.full_day_icon, "field 'fullDayIcon'");
        target.percentageRadioIcon = (MerchantRadioButton) finder.castView((View) finder.findRequiredView(source, R.id.bill_percentage_icon, "field 'percentageRadioIcon'"), R.id.bill_percentage_icon, "field 'percentageRadioIcon'");
        target.flatRadioIcon = (MerchantRadioButton) finder.castView((View) finder.findRequiredView(source, R.id.flat_amount_icon, "field 'flatRadioIcon'"), R.id.flat_amount_icon, "field 'flatRadioIcon'");
        target.percentageTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.discount_percentage_edittext, "field 'percentageTextView'"), R.id.discount_percentage_edittext, "field 'percentageTextView'");
        target.descriptionTextOthers = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.description_container, "field 'descriptionTextOthers'"), R.id.description_container, "field 'descriptionTextOthers'");
        target.promoTypeTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.promo_type, "field 'promoTypeTextView'"), R.id.promo_type, "field 'promoTypeTextView'");
        ((View) finder.findRequiredView(source, R.id.choose_promo_container, "method 'onChoosePromoTypeClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onChoosePromoTypeClick();
            }
        });
        // The colours are resolved once, at bind time, from the source's context and stored as
        // plain ints. A configuration change is reflected only on the next bind.
        Resources res = finder.getContext(source).getResources();
        target.colorError = res.getColor(R.color.color_red);
        target.colorFont = res.getColor(R.color.font_color);
    }

    /**
     * Clears the sixteen view fields assigned in bind, so code that runs after unbind meets null
     * rather than a detached view. colorError and colorFont keep their values.
     */
    @Override
    public void unbind(T target) {
        target.templateSelectionTextView = null;
        target.scrollViewContainer = null;
        target.onlineOrderingIcon = null;
        target.dineInIcon = null;
        target.dineInIconOthers = null;
        target.onlineOrderingIconOthers = null;
        target.orderCheckbox = null;
        target.wlaCheckbox = null;
        target.firstTimeCheckbox = null;
        target.limitedHoursIcon = null;
        target.fullDayIcon = null;
        target.percentageRadioIcon = null;
        target.flatRadioIcon = null;
        target.percentageTextView = null;
        target.descriptionTextOthers = null;
        target.promoTypeTextView = null;
    }
}
