// Stand-in for Realm Java (not served): accessor interface the Realm annotation processor generates for PurchaseSubscriptionModel.
package io.realm;

public interface com_cyvotor_pablo_db_model_PurchaseSubscriptionModelRealmProxyInterface {
    public String realmGet$orderId();
    public void realmSet$orderId(String value);
    public String realmGet$packageName();
    public void realmSet$packageName(String value);
    public long realmGet$purchaseTime();
    public void realmSet$purchaseTime(long value);
    public long realmGet$estimatedExpiryTime();
    public void realmSet$estimatedExpiryTime(long value);
    public long realmGet$freeTrialExpiryTime();
    public void realmSet$freeTrialExpiryTime(long value);
    public String realmGet$signature();
    public void realmSet$signature(String value);
    public String realmGet$sku();
    public void realmSet$sku(String value);
    public String realmGet$purchaseToken();
    public void realmSet$purchaseToken(String value);
    public boolean realmGet$isAutoRenewing();
    public void realmSet$isAutoRenewing(boolean value);
    public String realmGet$payload();
    public void realmSet$payload(String value);
    public boolean realmGet$hasValidated();
    public void realmSet$hasValidated(boolean value);
    public String realmGet$subscriptionPeriodTypeName();
    public void realmSet$subscriptionPeriodTypeName(String value);
    public int realmGet$subscriptionPeriodAmount();
    public void realmSet$subscriptionPeriodAmount(int value);
    public String realmGet$freeTrialPeriodTypeName();
    public void realmSet$freeTrialPeriodTypeName(String value);
    public int realmGet$freeTrialPeriodAmount();
    public void realmSet$freeTrialPeriodAmount(int value);
    public boolean realmGet$needSync();
    public void realmSet$needSync(boolean value);
}
