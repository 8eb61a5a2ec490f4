/*
 * Holds the payment options listed under plat; each Plat has the fields of PayOrder.PayInfo except
 * keya and keyb.
 */
package com.solnovio.model.entity;

import java.util.List;

public class PayWay {
    public List<Plat> plat;

    public class Plat{
        public String id;
        public String pay_code;
        public String pay_name;
        public String parent_id;
        public String sort;
        public String is_valid;
        public String payment_logo;
        public String is_plat;
    }
}
