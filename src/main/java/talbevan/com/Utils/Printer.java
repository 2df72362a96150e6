/*
 * Builds receipt HTML for one order in two layouts. The wide layout has an itemised
 * No/Name/Qty/Price/Amount table. The narrow layout lists a tax marker, the name and the amount
 * for each line. Both methods first load the order, its lines and its cash, gift card and other
 * payment totals, or build a fixed sample when the id is 0. They then read shop settings for font
 * size, logo, header, address, phone, footer and promotions. Finally they append the head styles,
 * shop block, items, totals, an optional promotion list, the customer id and the footer to one
 * string. The class holds no fields, so each call reads Setting and the data classes afresh.
 */
package talbevan.com.Utils;

import talbevan.com.object.Order;
import talbevan.com.object.OrderDetail;
import talbevan.com.object.Payment;
import talbevan.com.object.Setting;

import java.util.ArrayList;
import java.util.Locale;

public class Printer {

    /**
     * Returns the wide receipt as one HTML string. An orderId of 0 selects the built-in sample,
     * and any other value is looked up through Order, Payment and OrderDetail. In the totals table
     * each total line has a payment method beside it, so payments and totals share rows.
     */
    public static String create_large_receipt(int orderId) {
        String pathfile = FileUtils.get_File_Folder();
        String img = "/logo.png";
        String logoPath= pathfile+img;
        Order order;
        ArrayList<OrderDetail> orderDetails;
        double payCash;
        double payGiftcard;
        double payOther;
        // Any nonzero id, negative ones included, goes to the lookups. The three payment amounts
        // are read separately, so each can fill its own slot in the totals table.
        if(orderId!=0){
            order = Order.getOrder(orderId);
            payCash = Payment.get_cash_payment(orderId);
            payGiftcard = Payment.get_giftcard_payment(orderId);
            payOther = Payment.get_other_payment(orderId);
            orderDetails = OrderDetail.getOderDetails(orderId);
        }else{
            // sample order used for the receipt preview
            order = new Order();
            order.setOrderID(1);
            order.setSalerName("Admin");
            // The date is stored as whole seconds since the epoch, narrowed to int, so the preview
            // shows the current time.
            order.setDateT((int)(System.currentTimeMillis()/1000));
            order.setSubTotal(3945);
            order.setDiscountOrder(0);
            order.setToTalDiscount(194.7);
            order.setTax(394.5);
            // The total is derived the way the receipt reads: subtotal plus tax, minus the
            // order-level discount value, minus the line discounts. With an order discount value
            // of 0 this is 3945 + 394.5 - 194.7 = 4144.8.
            order.setTotal(order.getSubTotal()+order.getTax()-order.get_discount_order_value()-order.getToTalDiscount());
            order.setCustomerID(2);
            // These payments exceed the sample total, so Balance comes out positive: 3500 + 0 +
            // 1000 - 4144.8 = 355.2. The zero gift card takes the empty-cell branch in the totals
            // table.
            payCash = 3500;
            payGiftcard =0;
            payOther =1000;
            orderDetails = new ArrayList<OrderDetail>();
            OrderDetail d1 = new OrderDetail();
            d1.setProductName("Googgle Pixel 2");
            d1.setQuantity(3);
            d1.setPrice(649);
            // The first sample line carries a rate discount (flag 1), so the Promotion section has
            // an entry. The second line has no discount and is skipped there.
            d1.setDiscount(10);
            d1.setIsRateDiscount(1);
            OrderDetail d2 = new OrderDetail();
            d2.setProductName("Iphone X");
            d2.setQuantity(2);
            d2.setPrice(999);
            orderDetails.add(d1);
            orderDetails.add(d2);
        }
        // The paper font size setting must parse as an integer, or Integer.parseInt throws
        // NumberFormatException and no receipt is built. The value sets body and table text, and
        // the shop name cell is drawn 5px larger; for example, 12 gives 17px.
        int font_size_paper = Integer.parseInt(Setting.GET(Setting.SHOP_FONT_SIZE_PAPER_KEY));

        // The style block is shared word for word with the narrow layout. It sets monospace text
        // at the configured size, dashed borders for row and section separators, and right-aligned
        // price cells.
        String text="<head>\n" +
                "    <style>\n" +
                "        body,\n" +
                "        table {\n" +
                "            font-family: monospace;\n" +
                "            font-size: "+font_size_paper+"px;\n" +
                "        }\n" +
                "    \n" +
                "    .shopname {\n" +
                "        text-align: center;\n" +
                "        font-size: "+font_size_paper+"px;\n" +
                "        font-weight: bold;\n" +
                "        margin-bottom: 10px;\n" +
                "    }\n" +
                "    \n" +
                "    .shopinfo {\n" +
                "        text-align: center;\n" +
                "        color: #595757;\n" +
                "        padding: 2px;\n" +
                "    }\n" +
                "    \n" +
                "    .orderinfo {\n" +
                "        padding: 2px;\n" +
                "    }\n" +
                "    \n" +
                "    .tableheader {\n" +
                "        border-bottom: 1px dashed #000;\n" +
                "        border-top: 1px dashed #000;\n" +
                "        height: 35px\n" +
                "    }\n" +
                "    \n" +
                "    .tablerowdash {\n" +
                "        border-bottom: 1px dashed #000;\n" +
                "        height: 35px\n" +
                "    }\n" +
                "    \n" +
                "    .productname {\n" +
                "        white-space: nowrap;\n" +
                "        overflow: hidden;\n" +
                "        text-overflow: clip;\n" +
                "        max-width: 0;\n" +
                "    }\n" +
                "    \n" +
                "    .labeltotal {\n" +
                "        text-align: left;\n" +
                "    }\n" +
                "    \n" +
                "    .price {\n" +
                "        text-align: right;\n" +
                "        padding-left: 5px;\n" +
                "    }\n" +
                "    \n" +
                "    .dashline {\n" +
                "        border-top: 1px dashed #000;\n" +
                "        margin: 2px auto;\n" +
                "    }\n" +
                "    \n" +
                "    .logo {\n" +
                "        vertical-align: top;\n" +
                "        width: 30%;\n" +
                "        max-width: 100px;\n" +
                "    }\n" +
                "    \n" +
                "    .tdshopname {\n" +
                "        text-align: left;\n" +
                "        font-size: "+(font_size_paper+5)+"px;\n" +
                "        font-weight: bold;\n" +
                "        padding-left: 2px;\n" +
                "    }\n" +
                "    \n" +
                "    .tdshopinfo {\n" +
                "        text-align: left;\n" +
                "        color: #595757;\n" +
                "        padding-left: 2px;\n" +
                "    }\n" +
                "    \n" +
                "        </style>\n" +
                "</head>";

                // The body opens a white full-width container, and its first table holds the shop
                // block.
                text+="<body><div style='width:100%;padding:10px;background-color:white;margin:auto;'><table>";
                // The logo cell is added only when the setting is exactly "1". Its rowspan of 4
                // lets it sit to the left of the shop name, header, address and phone rows.
                text+=Setting.GET(Setting.ADD_LOGO_ON_RECEIPTS_KEY).equals("1")?"<tr><td rowspan=\"4\" class='logo'><img src='file://"+logoPath+"' style='width:100%'></td>":"";
                text+=String.format("<td class='tdshopname'>%1s</td></tr>", Setting.getShopName());
                text+=String.format("<td class='tdshopinfo'>%1s</td></tr>", Setting.GET(Setting.RECEIPT_HEADER_KEY));
                text+=String.format("<tr><td class='tdshopinfo'>%1s</td></tr>", Setting.getShopAddress());
                text+=String.format("<tr><td class='tdshopinfo'>%1s</td></tr></table>", Setting.getShopPhone());

                text+="<div style='text-align:center; font-weight:bold; margin: 10px auto; '>RECEIPT</div>";

                text+=String.format("<div class='orderinfo'>Order: %1s</div>", order.getOrderID());
                text+=String.format("<div class='orderinfo'>Salesperson: %1s", order.getSalerName());
                text+=String.format("<div class='orderinfo'>Date: %1s</div>", Utils.FormatDate(order.getDateT()));
                text+="<table style='border-collapse: collapse;margin-top:10px;width:100%;'><tbody>";
                // In the item table header, No and Qty have fixed widths, while Price and Amount
                // are held between 100px and 130px so currency values line up.
                text+="<tr height='35'>\n" +
                        "                    <th width='40'>No</th>\n" +
                        "                    <th width='auto'>Name</th>\n" +
                        "                    <th width='70' style='text-align:center;'>Qty</th>\n" +
                        "                    <th style='text-align:center;width:auto;max-width:130px;min-width:100px;'>Price</th>\n" +
                        "                    <th style='text-align:center;width:auto;max-width:130px;min-width:100px;'>Amount</th>\n" +
                        "                </tr>";
                // Each order line gets one row, in list order and numbered from 1. An empty list
                // leaves only the header row.
                for(int i=0;i<orderDetails.size();i++){
                    // Locale.US fixes digit formatting for the integer columns whatever the device
                    // locale is.
                    text+= String.format(Locale.US,"  <tr class='tablerowdash'><td style='text-align:center;'>%1d</td>", i+1);
                    text+=String.format("<td>%1s</td>", orderDetails.get(i).getProductName());
                    text+= String.format(Locale.US, "<td style='text-align:center;'>%1d</td>", orderDetails.get(i).getQuantity());
                    text+=String.format("<td class='price'>%1s</td>",Utils.FormatCurrency(orderDetails.get(i).getPrice()));
                    // Amount shows the line's stored subtotal; it is not recomputed here from
                    // quantity and price.
                    text+=String.format("<td class='price'>%1s</td>",Utils.FormatCurrency(orderDetails.get(i).getSubToTal()));
                }
                text+="<tbody></table>";

                // The totals table has five columns: payment label, payment amount, a 10px spacer,
                // total label and total amount. table-layout fixed keeps the columns the same
                // width in every row.
                text+="<table style='width:100%; table-layout:fixed; margin-top:10px;'><tbody>";

                // A payment method appears only when its amount is above zero. Otherwise two empty
                // cells hold its place, so the total columns on the right stay where they are.
                String am_content= payCash>0?" <td class='labeltotal'>Cash</td>" +
                        String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(payCash)):"<td></td> <td></td>";
                text+=" <tr style='height:30px;'>" +am_content+"<td style='width:10px;'></td>" +
                        "<td class='labeltotal'>Subtotal</td>\n" +
                        String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.getSubTotal())) +
                        "</tr>";
                // The three payment slots are paired in fixed order with Subtotal, Discount and
                // Order Discount. A missing payment never shifts the right-hand labels.
                am_content= payGiftcard>0?" <td class='labeltotal'>Gift Card</td>" +
                        String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(payGiftcard)):"<td></td> <td></td>";
                text+=" <tr style='height:30px;'>" +am_content+"<td style='width:10px;'></td>" +
                        "<td class='labeltotal'>Discount</td>\n" +
                        String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.getToTalDiscount())) +
                        "</tr>";
                am_content= payOther>0?" <td class='labeltotal'>Other</td>" +
                        String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(payOther)):"<td></td> <td></td>";
                text+=" <tr style='height:30px;'>" +am_content+"<td style='width:10px;'></td>" +
                        "<td class='labeltotal'>Order Discount</td>\n" +
                        String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.get_discount_order_value())) +
                        "</tr>";
                // The Tax row has no payment beside it. Its label shows the current tax rate
                // setting, while the amount is the tax stored on the order, so the two come from
                // different sources.
                text+=" <tr style='height:30px;'><td></td> <td></td><td style='width:10px;'></td>" +
                        String.format("<td class='labeltotal'>Tax (%1s)</td>",Setting.getTax()+"%") +
                        String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.getTax())) +
                        "</tr>";

                // The Tip row is added only for a positive tip; the sample order never sets one.
                if(order.getTip()>0){
                    text+=" <tr style='height:30px;'><td></td> <td></td><td style='width:10px;'></td>" +
                        "<td class='labeltotal'>Tip</td>\n" +
                        String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.getTip())) +
                        "</tr>";
                }
                // Balance is the sum of all payments minus the order total. It is positive when
                // payments exceed the total; for the sample it is 355.2.
                text+=" <tr style='height:30px;'><td class='labeltotal'>Balance</td>" +
                String.format("<td class='price' width='150'>%1s</td>",
                        Utils.FormatCurrency(payCash+payGiftcard+payOther-order.getTotal())) +
                        "<td style='width:10px;'></td><td class='labeltotal'>Total</td>\n" +
                        String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.getTotal())) +
                        "</tr>";
                text+="</tbody></table>";
                text+="<hr class='dashline'>";
                // The Promotion section is emitted only when the show-discount setting is exactly
                // "1". It lists only lines whose discount is above zero.
                if(Setting.GET(Setting.SHOWRECEIPTDISCOUNT_KEY).equals("1")){
                    text+="<div style='text-align:left; font-weight:bold; margin: 10px auto; '>Promotion</div>";
                    text+="<table style='width:100%;'><tbody>";
                    for(int i=0;i<orderDetails.size();i++){
                        if(orderDetails.get(i).getDiscount()>0){
                            text+="<tr class='tablerowdash'>";
                            text+=String.format("<td>%1s</td>", orderDetails.get(i).getProductName());
                            // A rate discount (flag 1) shows its percentage in the middle column;
                            // any other flag leaves that cell empty.
                            text+=orderDetails.get(i).getIsRateDiscount()==1?String.format("<td class='price'>%1s</td>",orderDetails.get(i).getDiscount()+"%"):"<td></td>";

                            // For flag 0 the discount value itself is the amount shown. For any
                            // other flag it is treated as a percent of the line subtotal: subtotal
                            // × discount / 100.
                            text+=String.format("<td class='price'>%1s</td>",
                                    Utils.FormatCurrency(orderDetails.get(i).getIsRateDiscount()== 0?orderDetails.get(i).getDiscount():
                                            orderDetails.get(i).getSubToTal()*(orderDetails.get(i).getDiscount()/100))) ;

                        }
                    }
                    text+="<tbody></table>";
                    text+="<hr class='dashline'>";

                }

                // The customer block shows only the numeric id, formatted with %d. The footer text
                // from settings follows it.
                text+="<div style='text-align:left; font-weight:bold; margin: 10px auto; '>Customer</div>";
                text+=String.format("<div style='text-align:left;  margin: 10px auto; '>Customer ID: %1d</div>", order.getCustomerID());
                text+="<hr class='dashline'>";
                text+=String.format("<div style='text-align:center; font-weight:bold; margin: 10px auto; '>%1s</div>", Setting.GET(Setting.RECEIPT_FOOTER_KEY));

                // The returned string starts at the head element; no outer html element is added
                // around it.
                return text;

    }

    /**
     * Returns the narrow receipt, with the same data loading and the same sample as the wide one.
     * It puts the quantity on a second row under each item and stacks all totals in one column. It
     * always lists all three payment methods, even when an amount is zero.
     */
    public static String create_small_receipt(int orderId){
        String pathfile = FileUtils.get_File_Folder();
        String img = "/logo.png";
        String logoPath= pathfile+img;
        Order order;
        ArrayList<OrderDetail> orderDetails;
        double payCash;
        double payGiftcard;
        double payOther;
        // Same lookup rule as the wide receipt: 0 means the sample, and anything else is loaded.
        if(orderId!=0){
            order = Order.getOrder(orderId);
            payCash = Payment.get_cash_payment(orderId);
            payGiftcard = Payment.get_giftcard_payment(orderId);
            payOther = Payment.get_other_payment(orderId);
            orderDetails = OrderDetail.getOderDetails(orderId);
        }else{
            // sample order used for the receipt preview
            order = new Order();
            order.setOrderID(1);
            order.setSalerName("Admin");
            order.setDateT((int)(System.currentTimeMillis()/1000));
            order.setSubTotal(3945);
            order.setDiscountOrder(0);
            order.setToTalDiscount(194.7);
            order.setTax(394.5);
            // The sample total again works out to 4144.8 when the order discount value is 0. Total
            // and Balance below use this figure.
            order.setTotal(order.getSubTotal()+order.getTax()-order.get_discount_order_value()-order.getToTalDiscount());
            order.setCustomerID(2);
             payCash = 3500;
             payGiftcard =0;
             payOther =1000;
             orderDetails = new ArrayList<OrderDetail>();
            OrderDetail d1 = new OrderDetail();
            d1.setProductName("Googgle Pixel 2");
            d1.setQuantity(3);
            d1.setPrice(649);
            d1.setDiscount(10);
            d1.setIsRateDiscount(1);
            OrderDetail d2 = new OrderDetail();
            d2.setProductName("Iphone X");
            d2.setQuantity(2);
            d2.setPrice(999);
            orderDetails.add(d1);
            orderDetails.add(d2);
        }
    // Same parse requirement as the wide layout: a non-integer font setting stops the build with
    // NumberFormatException.
    int font_size_paper = Integer.parseInt(Setting.GET(Setting.SHOP_FONT_SIZE_PAPER_KEY));
    // This is the same style block as the wide receipt, so a class change must be made in both
    // places for the layouts to stay alike.
    String text="<head>\n" +
            "    <style>\n" +
            "        body,\n" +
            "        table {\n" +
            "            font-family: monospace;\n" +
            "            font-size: "+font_size_paper+"px;\n" +
            "        }\n" +
            "    \n" +
            "    .shopname {\n" +
            "        text-align: center;\n" +
            "        font-size: "+font_size_paper+"px;\n" +
            "        font-weight: bold;\n" +
            "        margin-bottom: 10px;\n" +
            "    }\n" +
            "    \n" +
            "    .shopinfo {\n" +
            "        text-align: center;\n" +
            "        color: #595757;\n" +
            "        padding: 2px;\n" +
            "    }\n" +
            "    \n" +
            "    .orderinfo {\n" +
            "        padding: 2px;\n" +
            "    }\n" +
            "    \n" +
            "    .tableheader {\n" +
            "        border-bottom: 1px dashed #000;\n" +
            "        border-top: 1px dashed #000;\n" +
            "        height: 35px\n" +
            "    }\n" +
            "    \n" +
            "    .tablerowdash {\n" +
            "        border-bottom: 1px dashed #000;\n" +
            "        height: 35px\n" +
            "    }\n" +
            "    \n" +
            "    .productname {\n" +
            "        white-space: nowrap;\n" +
            "        overflow: hidden;\n" +
            "        text-overflow: clip;\n" +
            "        max-width: 0;\n" +
            "    }\n" +
            "    \n" +
            "    .labeltotal {\n" +
            "        text-align: left;\n" +
            "    }\n" +
            "    \n" +
            "    .price {\n" +
            "        text-align: right;\n" +
            "        padding-left: 5px;\n" +
            "    }\n" +
            "    \n" +
            "    .dashline {\n" +
            "        border-top: 1px dashed #000;\n" +
            "        margin: 2px auto;\n" +
            "    }\n" +
            "    \n" +
            "    .logo {\n" +
            "        vertical-align: top;\n" +
            "        width: 30%;\n" +
            "        max-width: 100px;\n" +
            "    }\n" +
            "    \n" +
            "    .tdshopname {\n" +
            "        text-align: left;\n" +
            "        font-size: "+(font_size_paper+5)+"px;\n" +
            "        font-weight: bold;\n" +
            "        padding-left: 2px;\n" +
            "    }\n" +
            "    \n" +
            "    .tdshopinfo {\n" +
            "        text-align: left;\n" +
            "        color: #595757;\n" +
            "        padding-left: 2px;\n" +
            "    }\n" +
            "    \n" +
            "        </style>\n" +
            "</head>";

    text+="<body><div style='width:100%;padding:10px;background-color:white;margin:auto;'><table>";
    // Same logo rule as the wide receipt: the cell is added only for setting "1" and spans the
    // four shop rows.
    text+=Setting.GET(Setting.ADD_LOGO_ON_RECEIPTS_KEY).equals("1")?"<tr><td rowspan=\"4\" class='logo'><img src='file://"+logoPath+"' style='width:100%'></td>":"";
    text+=String.format("<td class='tdshopname'>%1s</td></tr>", Setting.getShopName());
    text+=String.format("<tr><td class='tdshopinfo'>%1s</td></tr>", Setting.GET(Setting.RECEIPT_HEADER_KEY));
    text+=String.format("<tr><td class='tdshopinfo'>%1s</td></tr>", Setting.getShopAddress());
    text+=String.format("<tr><td class='tdshopinfo'>%1s</td></tr></table>", Setting.getShopPhone());

    text+="<div style='text-align:center; font-weight:bold; margin: 10px auto; '>RECEIPT</div>";

    text+=String.format("<div class='orderinfo'>Order: %1s</div>", order.getOrderID());
    text+=String.format("<div class='orderinfo'>Salesperson: %1s", order.getSalerName());
    text+=String.format("<div class='orderinfo'>Date: %1s</div>", Utils.FormatDate(order.getDateT()));
    text+="<table style='border-collapse: collapse;margin-top:10px;width:100%;'><tbody>";
    // The item table has only three columns: a tax marker, the name, and the line amount capped at
    // 100px.
    text+="  <tr class='tableheader'>\n" +
                        "                        <th style='max-width:40px;'>TAX</th>\n" +
                        "                        <th width='auto'>Name</th>\n" +
                        "                        <th style='text-align:right;max-width:100.000000px;'>AMT</th>\n" +
                    "                    </tr>";
        for(int i=0;i<orderDetails.size();i++){
            // A taxable flag of 1 prints T in the first column, and any other value prints a
            // space. The char is formatted with %s.
            text+= String.format(Locale.US,"  <tr><td style='text-align:center;'>%1s</td>", orderDetails.get(i).getTaxable()==1?'T':' ');
            text+=String.format("<td>%1s</td>", orderDetails.get(i).getProductName());
            text+=String.format("<td class='price'>%1s</td>",Utils.FormatCurrency(orderDetails.get(i).getSubToTal()));
            // Lines with a quantity above 1 get an extra row showing quantity x unit price. Single
            // items show only their subtotal row.
            text+=orderDetails.get(i).getQuantity()>1? String.format(" <tr height:20px;>\n" +
                    "                        <td style='text-align:center;'></td>\n" +
                    "                        <td style='text-align:center;'>%1d x %2s</td>\n" +
                    "                        <td></td>\n" +
                    "                    </tr>",orderDetails.get(i).getQuantity(),Utils.FormatCurrency(orderDetails.get(i).getPrice())):"";
        }
            text+="<tbody></table>";
            text+="   <hr class='dashline'>";
            text+=" <table style='width:100%;'><tbody>";
            // Totals are stacked one per row in a two-column table with a 105px label column.
            text+=" <tr style='height:30px;'>" +
                    "<td class='labeltotal' width='105px'>Subtotal</td>\n" +
                    String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.getSubTotal())) +
                    "</tr>";
            // Here Tip sits between Subtotal and Discount and appears only when positive. In the
            // wide layout it follows Tax.
            if(order.getTip()>0){
                text+=" <tr style='height:30px;'>" +
                    "<td class='labeltotal' width='105px'>Tip</td>\n" +
                    String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.getTip())) +
                    "</tr>";
            }
            text+=" <tr style='height:30px;'>" +
                    "<td class='labeltotal' width='105px'>Discount</td>\n" +
                    String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.getToTalDiscount())) +
                    "</tr>";
            text+=" <tr style='height:30px;'>" +
                    "<td class='labeltotal' width='105px'>Order Discount</td>\n"+
                    String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.get_discount_order_value())) +
                    "</tr>";
            text+=" <tr style='height:30px;'>" +
                    String.format("<td class='labeltotal' width='105px'>Tax (%1s)</td>",Setting.getTax()+"%") +
                    String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.getTax())) +
                    "</tr>";
            text+=" <tr style='height:30px;'>" +
                    "<td class='labeltotal' width='105px'>Total</td>\n" +
                    String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(order.getTotal())) +
                    "</tr>";
            text+="</tbody></table>";
            text+="<hr class='dashline'>";
            text+=" <table style='width:100%;'><tbody>";
            // The payment section lists Cash, Gift Card and Other with no condition, so a zero
            // amount prints as zero instead of being hidden.
            text+=" <tr height='30'>\n" +
                    "                    <th style='cospan = 2;text-align:left;'>Payment</th>\n" +
                    "                </tr>" +
                    " <tr style='height:30px;'>" +
                    "<td class='labeltotal' width='105px'>Cash</td>\n" +
                    String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(payCash)) +
                    "</tr>";
                    text+=" <tr style='height:30px;'>" +
                    "<td class='labeltotal'>Gift Card</td>\n" +
                    String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(payGiftcard)) +
                    "</tr>";
                    text+=" <tr style='height:30px;'>" +
                    "<td class='labeltotal' width='105px'>Other</td>\n" +
                    String.format("<td class='price' width='150'>%1s</td>",Utils.FormatCurrency(payOther)) +
                    "</tr>";
                    // Balance uses the same formula as the wide layout: total payments minus the
                    // order total.
                    text+=" <tr style='height:30px;'>" +
                    "<td class='labeltotal' width='105px'>Balance</td>"+
                    String.format("<td class='price' width='150'>%1s</td>",
                Utils.FormatCurrency(payCash+payGiftcard+payOther-order.getTotal())) +
                "</tr>";
            text+="</tbody></table>";
            text+="<hr class='dashline'>";
            // The promotion block matches the wide layout, including the percent-of-subtotal rule
            // for rate discounts.
            if(Setting.GET(Setting.SHOWRECEIPTDISCOUNT_KEY).equals("1")){
                text+="<div style='text-align:left; font-weight:bold; margin: 10px auto; '>Promotion</div>";
                text+="<table style='width:100%;'><tbody>";
                for(int i=0;i<orderDetails.size();i++){
                    if(orderDetails.get(i).getDiscount()>0){
                        text+="<tr class='tablerowdash'>";
                        text+=String.format("<td>%1s</td>", orderDetails.get(i).getProductName());
                        text+=orderDetails.get(i).getIsRateDiscount()==1?String.format("<td class='price'>%1s</td>",orderDetails.get(i).getDiscount()+"%"):"<td></td>";

                        text+=String.format("<td class='price'>%1s</td>",Utils.FormatCurrency(orderDetails.get(i).getIsRateDiscount()== 0?orderDetails.get(i).getDiscount():
                                orderDetails.get(i).getSubToTal()*(orderDetails.get(i).getDiscount()/100))) ;

                    }
                }
                text+="<tbody></table>";
                text+="<hr class='dashline'>";

            }
            // The customer id and the footer close the receipt exactly as in the wide layout.
            text+="<div style='text-align:left; font-weight:bold; margin: 10px auto; '>Customer</div>";
            text+=String.format("<div style='text-align:left;  margin: 10px auto; '>Customer ID: %1d</div>", order.getCustomerID());
            text+="<hr class='dashline'>";
            text+=String.format("<div style='text-align:center; font-weight:bold; margin: 10px auto; '>%1s</div>", Setting.GET(Setting.RECEIPT_FOOTER_KEY));
        return text;

    }

    private static void creat_sampple() {

    }
}
