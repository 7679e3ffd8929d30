/*
 * Puts a new WebPayHandler into the inherited registry under the key webpay, in the category all.
 */
package app.plugin.pay;

import app.tran.AbstractTranRegistry;
import app.webpay.WebPayHandler;

public class WebPayPlugin extends AbstractTranRegistry {
    @Override
    public String getCategory() {
        return "all";
    }

    @Override
    public void register() {
        registry.put("webpay", new WebPayHandler());
    }
}
