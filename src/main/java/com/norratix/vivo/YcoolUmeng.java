/*
 * Static wrapper over the Umeng analytics game agent. The constructor must run before any static
 * method, because it stores the Context they all pass to the SDK and starts the SDK in game
 * scenario mode. The other methods build string maps and send them as custom events, or record
 * level start, finish and fail. UmPurchase, callPay and paySuccess all use the event id
 * "purchase"; callPay and paySuccess also stamp the local time.
 */
package com.norratix.vivo;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class YcoolUmeng {

    /**
     * Shared by every static method and set only by the constructor; it is null until an instance
     * is created.
     */
    public static Context context;
    public YcoolUmeng(Context context){
       YcoolUmeng.context = context;
       UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE,"");
       MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_GAME);
       UMGameAgent.init(context);
    }

    public static void UmStartAPP(){
        // Sends a StartSuccess event whose one key, PDD, maps to the app's package name.
        UmonEvent("StartSuccess","PDD",context.getPackageName());
    }

    public static void UmonEvent(String eventId, HashMap map){
        UMGameAgent.onEvent(context,eventId,map);
    }

    /**
     * Wraps a single key/value pair in a map for the same SDK call as the overload above.
     */
    public static void UmonEvent(String eventId, String Key,String Values){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(Key,Values);
        UMGameAgent.onEvent(context,eventId,map);
    }

    //针对关卡统计
    public static void UmLevel(String level){
        UMGameAgent.startLevel(level);
    }
    public static void UmWinLevel(String level){
        UMGameAgent.finishLevel(level);
    }
    public static void UmFailLevel(String level){
        UMGameAgent.failLevel(level);
    }

    //针对虚拟币消耗统计
    public  static void UmPurchase(String item, String state,String orderId){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ItemID",item);
        map.put("StateAd",state);
        map.put("orderId",orderId);
        MobclickAgent.onEvent(context,"purchase",map);
    }
    //针对虚拟币消耗统计
    public  static void UmPurchase(String item, String amount,String state,String orderId){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ItemID",item);
        map.put("currencyValue",amount);
        map.put("StateAd",state);
        map.put("orderId",orderId);
        MobclickAgent.onEvent(context,"purchase",map);
    }

    /**
     * Finds the id in VivoPayControl's catalogue and sends one event for each matching entry.
     * Nothing is sent if the catalogue is null or does not contain the id. The time uses a
     * year年month月day日 pattern followed by three spaces and HH:mm:ss.
     */
    public static void callPay(String productId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        String CallPayTime = sdf.format(new Date());
        HashMap<String, String> map = new HashMap<String, String>();
        if (VivoPayControl.mProductInfo != null) {
            for (ProductInfo Item : VivoPayControl.mProductInfo) {
                String Product_ID = Item.getProductID();
                if (Product_ID.equals(productId)) {
                    String Product_Name = Item.getProductName();
                    String Product_Price = Item.getProductPrice();
                    map.put("ProductName", Product_Name);
                    map.put("ProductPrice", Product_Price);
                    map.put("ProductId", productId);
                    map.put("CallPayTime", CallPayTime);
                    MobclickAgent.onEvent(context,"purchase",map);
                }
            }
        }

    }


    /**
     * Called by VivoPayControl after a successful SDK payment, with the product title, price and
     * id; the success time uses the same pattern as callPay.
     */
    public static void paySuccess(String ProductName,String Price,String ProductId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        String PaySuccessTime = sdf.format(new Date());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ProductName", ProductName);
        map.put("ProductPrice", Price);
        map.put("ProductId", ProductId);
        map.put("PaySuccessTime", PaySuccessTime);
        MobclickAgent.onEvent(context,"purchase",map);
    }

}
