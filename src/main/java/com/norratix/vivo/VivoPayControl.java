/*
 * Connects a Unity game to the vivo union SDK for login, in-app purchase and exit. initVivoPay
 * must run first: it stores the Activity that every later SDK call and the Volley queue rely on,
 * registers the account callbacks that set isLogin and mVivoUserId, and builds the static product
 * catalogue. pay looks a product up by id and hands it to processPurchase. processPurchase POSTs a
 * signed order to the trade URL, then passes the returned order number and access key to
 * VivoUnionSDK.pay. On success it records analytics and sends the product id to a Unity
 * GameObject; when not logged in it starts the login flow instead.
 */
package com.norratix.vivo;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.player.UnityPlayer;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.norratix.constants.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoPayControl {
    /**
     * Set by initVivoPay and used by every SDK call, the Volley queue and the UI-thread hop below,
     * so nothing here works before init.
     */
    public static Activity mActivity;
    /**
     * Read by pay and by YcoolUmeng.callPay; it stays null until ConstructItem runs, and both then
     * do nothing.
     */
    public static ArrayList<ProductInfo> mProductInfo;
    /**
     * Holds the auth token from the login callback, not the open id; it is sent as the uid of each
     * payment.
     */
    public static String mVivoUserId;
    private static HashMap<String, String> mVivoId2OrderId = new HashMap<String, String>();
    private VivoPayInfo mVivoPayInfo;
    /**
     * Changed only by the account callbacks; processPurchase checks it to choose between creating
     * an order and prompting login.
     */
    public static boolean isLogin;
    /**
     * Lets onExitGame tell whether the exit dialog is already open.
     */
    private static boolean isShowExit = false;

    public static void initVivoPay(Activity context) {
        mActivity = context;
        // registerAccount needs mActivity, so the assignment above must come first.
        registerAccount();
        ConstructItem();
    }

    public static void ConstructItem() {
        // Builds a new list each time, so calling it again replaces the catalogue rather than
        // appending. Fields are id, name, description and price; the price string goes unchanged
        // into orderAmount and the SDK product price, so id "2" charges "399".
        mProductInfo = new ArrayList<ProductInfo>();
        mProductInfo.add(new ProductInfo("1", "宝石小礼包", "+200宝石", "1"));
        mProductInfo.add(new ProductInfo("2", "宝石礼包", "+1000宝石", "399"));
        mProductInfo.add(new ProductInfo("3", "宝石大礼包", "+2000宝石", "499"));
        mProductInfo.add(new ProductInfo("5", "超级宝石礼包", "+4000宝石", "999"));
        LogUtil.LogError("初始化商品");
    }

    public static void registerAccount() {
        VivoUnionSDK.registerAccountCallback(mActivity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String nickName) {
                mVivoUserId = authToken;
                isLogin = true;
                // Login counts as successful either way; the real-name lookup is requested only
                // when a token came back.
                if (!TextUtils.isEmpty(mVivoUserId)) {
                    realNameInfo();
                }
                LogUtil.LogError("mVivoUserID:" + mVivoUserId);
                // Role info with fixed text values is reported on every login.
                VivoRoleInfo vivoRoleInfo = new VivoRoleInfo("角色ID", "角色等级", "角色名称", "区服ID", "区服名称");
                VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
            }

            @Override
            public void onVivoAccountLogout(int i) {
                //退出登录结果回调
                LogUtil.LogError("Vivo Logout");
                isLogin = false;
            }

            @Override
            public void onVivoAccountLoginCancel() {
                //取消登录回调
                LogUtil.LogError("Vivo Login Cancel");
                isLogin = false;
            }
        });
    }

    private static void realNameInfo() {
        // The real-name result is only logged, and a failure is ignored; neither affects login or
        // payment.
        VivoUnionSDK.getRealNameInfo(mActivity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                //用户实名后年龄和实名信息获取成功
                LogUtil.LogError("isRealName:" + isRealName + "  age:" + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
            }
        });
    }

    public static void loginVivo() {
        VivoUnionSDK.login(mActivity);// 调用登录方法，传入参数Activity
    }

    /**
     * Linear search by id: the first match is bought and the loop stops. A null catalogue or an id
     * not in the list starts no purchase.
     */
    public static void pay(String productId) {
        if (mProductInfo != null) {
            for (ProductInfo Item : mProductInfo) {
                String Product_ID = Item.getProductID();
                if (Product_ID.equals(productId)) {
                    String Product_Name = Item.getProductName();
                    String Product_Des = Item.getProductDes();
                    String Product_Price = Item.getProductPrice();
                    processPurchase(Product_ID, Product_Name, Product_Des, Product_Price);
                    break;
                } else {
                    LogUtil.LogError("没有该商品ID");
                }
            }
        }
    }

    /**
     * Runs in two stages: the server order is created over HTTP, and only its response drives the
     * SDK payment screen, so title, description and price are captured for use in the later
     * callbacks.
     */
    private static void processPurchase(final String productId, final String title, final String description, final String price) {
        if (isLogin) {
            // This same map is returned by getParams as the POST body, so it must be complete,
            // signature included, before the request is queued.
            final HashMap<String, String> mCreateUrlParms = new HashMap<>();
            mCreateUrlParms.put("notifyUrl", "http://203.0.113.10:8051/vcoin/notifyStubAction");// 通知商户支付结果的后台服务接口地址
            mCreateUrlParms.put("orderAmount", price);// 交易总金额
            mCreateUrlParms.put("orderDesc", description);// 描述
            mCreateUrlParms.put("orderTitle", title);// 标题
            // The order time is the device's local time formatted as yyyyMMddHHmmss.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String TransTime = format.format(new Date());
            mCreateUrlParms.put("orderTime", TransTime);// 支付交易的系统时间 格式为 yyyyMMddHHmmss
            mCreateUrlParms.put("cpId", Constants.VIVO_CP_ID);
            mCreateUrlParms.put("appId", Constants.VIVO_APP_ID);
            // A random UUID with its dashes removed gives a 32-character hex order number that
            // differs on each attempt.
            String cpOrderNumber = UUID.randomUUID().toString().replaceAll("-", "");
            mCreateUrlParms.put("cpOrderNumber", cpOrderNumber);// 交易流水号
            mCreateUrlParms.put("version", "1.0");//版本号
            mCreateUrlParms.put("extInfo", "extInfo_test");//自定义参数
            // The map at this point holds every field above but not signMethod, which is added
            // after the signature.
            mCreateUrlParms.put("signature", VivoSignUtils.getVivoSign(mCreateUrlParms, Constants.VIVO_APP_KEY));
            mCreateUrlParms.put("signMethod", "MD5");
            // A new queue is built for each purchase from the application context.
            RequestQueue queue = Volley.newRequestQueue(mActivity.getApplicationContext());

            StringRequest mStringRequest = new StringRequest(Request.Method.POST, Constants.VIVO_TRADE_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject mCreateJson = null;
                            try {
                                mCreateJson = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // respCode "200" means the order was created: orderNumber becomes the
                            // transaction number and accessKey the signature for the SDK payment.
                            // Any other code starts login again.
                            if (JsonParser.getString(mCreateJson, "respCode").equals("200")) {
                                VivoPayInfo.Builder payInfo = new VivoPayInfo.Builder();
                                payInfo.setProductName(title)
                                        .setProductDes(description)
                                        .setProductPrice(price).setVivoSignature(JsonParser.getString(mCreateJson, "accessKey")).setAppId(Constants.VIVO_APP_ID)
                                        .setTransNo(JsonParser.getString(mCreateJson, "orderNumber"))
                                        .setUid(mVivoUserId);
                                VivoPayInfo vivoPayInfo = payInfo.build();
                                VivoUnionSDK.pay(mActivity, vivoPayInfo, new VivoPayCallback() {
                                    @Override
                                    public void onVivoPayResult(String transNo, final boolean isSuccess, final String msg) {
                                        // The SDK result is handled on the UI thread; on success
                                        // the analytics event is sent before the product id is
                                        // delivered to Unity.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isSuccess) {
                                                    LogUtil.LogError("支付成功");
                                                    YcoolUmeng.paySuccess(title,price,productId);
                                                    paySuccess(productId);
                                                } else if (msg.equals("-1")) {
                                                    LogUtil.LogError("支付取消");
                                                } else if (msg.equals("-2")) {
                                                    LogUtil.LogError("支付失败，未知错误");
                                                } else if (msg.equals("-3")) {
                                                    LogUtil.LogError("参数错误");
                                                } else if (msg.equals("-4")) {
                                                    LogUtil.LogError("支付请求结果超时");
                                                } else if (msg.equals("-6")) {
                                                    LogUtil.LogError("初始化失败");
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                loginVivo();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error only shows a short toast; unlike a non-200
                            // response, it does not prompt login.
                            Toast.makeText(mActivity, "获取参数错误", Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley form-encodes this map as the request body.
                    return mCreateUrlParms;
                }
            };
            queue.add(mStringRequest);
            queue.start();
        } else {
            // Not logged in: login is prompted, but the purchase is not resumed afterwards, so the
            // caller must call pay again.
            loginVivo();
        }

    }

    private static void paySuccess(String productId) {
        LogUtil.LogError("productId:" + productId);
        // Unity receives the product id as the argument of the configured method on the configured
        // GameObject.
        UnityPlayer.UnitySendMessage(Constants.Unity_AdCallBackGameObjectName, Constants.Unity_GiveRewardMethodName, productId);
    }

    //游戏主界面退出游戏接口
    public static void onExitGame() {
        // The first call opens the SDK exit dialog and sets the flag. A call while it is set only
        // clears it, so the call after that opens the dialog again. Cancelling the dialog also
        // clears it.
        if (!isShowExit) {
            isShowExit = true;
            VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
                @Override
                public void onExitCancel() {
                    // 取消退出，游戏继续
                    isShowExit = false;
                }

                // Exit is confirmed: the Activity is finished first, then the process is killed so
                // nothing keeps running.
                @Override
                public void onExitConfirm() {
                    // 确定退出，游戏实现退出游戏逻辑
                    mActivity.finish();
                    // 结束游戏进程
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        } else {
            isShowExit = false;
        }
    }

}
