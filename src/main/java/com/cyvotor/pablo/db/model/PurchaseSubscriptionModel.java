/*
 * Stores one subscription purchase as a Realm object keyed by sku. Each public getter and setter
 * goes through a realmGet$ or realmSet$ accessor named after its field. On a plain instance these
 * accessors read and write the Java fields, while a Realm proxy subclass overrides them to read
 * and write the stored row. The constructor lets a proxy receive its Realm context, and toString
 * reads every value through the getters.
 */
package com.cyvotor.pablo.db.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_cyvotor_pablo_db_model_PurchaseSubscriptionModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class PurchaseSubscriptionModel extends RealmObject
		implements com_cyvotor_pablo_db_model_PurchaseSubscriptionModelRealmProxyInterface {
	/**
	 * String fields start as null on a new unmanaged instance, and toString then prints them as
	 * null.
	 */
	private String orderId;
	private String packageName;
	/**
	 * Times are kept as raw long values; this class does no unit conversion.
	 */
	private long purchaseTime;
	private long estimatedExpiryTime;
	private long freeTrialExpiryTime;
	private String signature;
	/**
	 * Primary key: Realm keeps sku unique, so there is at most one row per sku.
	 */
	@PrimaryKey
	private String sku;
	private String purchaseToken;
	/**
	 * Accessors are named after this field, so the realm methods keep the "is" prefix while the
	 * public pair is setAutoRenewing and isAutoRenewing.
	 */
	private boolean isAutoRenewing;
	private String payload;
	private boolean hasValidated;
	private String subscriptionPeriodTypeName;
	/**
	 * Count paired with the period type name just above; no code here ties the two together.
	 */
	private int subscriptionPeriodAmount;
	private String freeTrialPeriodTypeName;
	private int freeTrialPeriodAmount;
	private boolean needSync;

	/**
	 * Setters call the realmSet$ accessor instead of assigning the field, so that writes on a
	 * managed instance reach the database. Such writes need an open write transaction.
	 */
	public void setAutoRenewing(boolean autoRenewing) {
		realmSet$isAutoRenewing(autoRenewing);
	}

	public void setEstimatedExpiryTime(long estimatedExpiryTime) {
		realmSet$estimatedExpiryTime(estimatedExpiryTime);
	}

	public void setFreeTrialExpiryTime(long freeTrialExpiryTime) {
		realmSet$freeTrialExpiryTime(freeTrialExpiryTime);
	}

	public void setFreeTrialPeriodAmount(int freeTrialPeriodAmount) {
		realmSet$freeTrialPeriodAmount(freeTrialPeriodAmount);
	}

	public void setFreeTrialPeriodTypeName(String freeTrialPeriodTypeName) {
		realmSet$freeTrialPeriodTypeName(freeTrialPeriodTypeName);
	}

	public void setHasValidated(boolean hasValidated) {
		realmSet$hasValidated(hasValidated);
	}

	public void setNeedSync(boolean needSync) {
		realmSet$needSync(needSync);
	}

	public void setOrderId(String orderId) {
		realmSet$orderId(orderId);
	}

	public void setPackageName(String packageName) {
		realmSet$packageName(packageName);
	}

	public void setPayload(String payload) {
		realmSet$payload(payload);
	}

	public void setPurchaseTime(long purchaseTime) {
		realmSet$purchaseTime(purchaseTime);
	}

	public void setPurchaseToken(String purchaseToken) {
		realmSet$purchaseToken(purchaseToken);
	}

	public void setSignature(String signature) {
		realmSet$signature(signature);
	}

	/**
	 * Realm rejects a change of primary key on a managed object, so sku has to be set before the
	 * object is stored.
	 */
	public void setSku(String sku) {
		realmSet$sku(sku);
	}

	public void setSubscriptionPeriodAmount(int subscriptionPeriodAmount) {
		realmSet$subscriptionPeriodAmount(subscriptionPeriodAmount);
	}

	public void setSubscriptionPeriodTypeName(String subscriptionPeriodTypeName) {
		realmSet$subscriptionPeriodTypeName(subscriptionPeriodTypeName);
	}

	@Override
	public String toString() {
		// Built from the getters rather than the fields, so a managed instance prints its stored
		// values instead of its Java fields, which a proxy leaves unfilled.
		return "PurchaseSubscriptionModel(orderId=" + this.getOrderId() + ", packageName=" + this.getPackageName() + ", purchaseTime=" + this.getPurchaseTime() + ", estimatedExpiryTime=" + this.getEstimatedExpiryTime() + ", freeTrialExpiryTime=" + this.getFreeTrialExpiryTime() + ", signature=" + this.getSignature() + ", sku=" + this.getSku() + ", purchaseToken=" + this.getPurchaseToken() + ", isAutoRenewing=" + this.isAutoRenewing() + ", payload=" + this.getPayload() + ", hasValidated=" + this.isHasValidated() + ", subscriptionPeriodTypeName=" + this.getSubscriptionPeriodTypeName() + ", subscriptionPeriodAmount=" + this.getSubscriptionPeriodAmount() + ", freeTrialPeriodTypeName=" + this.getFreeTrialPeriodTypeName() + ", freeTrialPeriodAmount=" + this.getFreeTrialPeriodAmount() + ", needSync=" + this.isNeedSync() + ")";
	}

	/**
	 * Realm needs a public no-argument constructor. When Realm builds a proxy,
	 * realm$injectObjectContext attaches the Realm context before the object is used.
	 */
	public PurchaseSubscriptionModel() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	/**
	 * Getters read through realmGet$ for the same reason the setters write through realmSet$.
	 */
	public String getOrderId() {
		return realmGet$orderId();
	}

	public String getPackageName() {
		return realmGet$packageName();
	}

	public long getPurchaseTime() {
		return realmGet$purchaseTime();
	}

	public long getEstimatedExpiryTime() {
		return realmGet$estimatedExpiryTime();
	}

	public long getFreeTrialExpiryTime() {
		return realmGet$freeTrialExpiryTime();
	}

	public String getSignature() {
		return realmGet$signature();
	}

	public String getSku() {
		return realmGet$sku();
	}

	public String getPurchaseToken() {
		return realmGet$purchaseToken();
	}

	public boolean isAutoRenewing() {
		return realmGet$isAutoRenewing();
	}

	public String getPayload() {
		return realmGet$payload();
	}

	public boolean isHasValidated() {
		return realmGet$hasValidated();
	}

	public String getSubscriptionPeriodTypeName() {
		return realmGet$subscriptionPeriodTypeName();
	}

	public int getSubscriptionPeriodAmount() {
		return realmGet$subscriptionPeriodAmount();
	}

	public String getFreeTrialPeriodTypeName() {
		return realmGet$freeTrialPeriodTypeName();
	}

	public int getFreeTrialPeriodAmount() {
		return realmGet$freeTrialPeriodAmount();
	}

	public boolean isNeedSync() {
		return realmGet$needSync();
	}

	/**
	 * Plain field reads used by unmanaged instances. The proxy overrides each one, so logic added
	 * here would not run for stored objects.
	 */
	@Override
	public long realmGet$estimatedExpiryTime() {
		return estimatedExpiryTime;
	}

	@Override
	public long realmGet$freeTrialExpiryTime() {
		return freeTrialExpiryTime;
	}

	@Override
	public int realmGet$freeTrialPeriodAmount() {
		return freeTrialPeriodAmount;
	}

	@Override
	public String realmGet$freeTrialPeriodTypeName() {
		return freeTrialPeriodTypeName;
	}

	@Override
	public boolean realmGet$hasValidated() {
		return hasValidated;
	}

	@Override
	public boolean realmGet$isAutoRenewing() {
		return isAutoRenewing;
	}

	@Override
	public boolean realmGet$needSync() {
		return needSync;
	}

	@Override
	public String realmGet$orderId() {
		return orderId;
	}

	@Override
	public String realmGet$packageName() {
		return packageName;
	}

	@Override
	public String realmGet$payload() {
		return payload;
	}

	@Override
	public long realmGet$purchaseTime() {
		return purchaseTime;
	}

	@Override
	public String realmGet$purchaseToken() {
		return purchaseToken;
	}

	@Override
	public String realmGet$signature() {
		return signature;
	}

	@Override
	public String realmGet$sku() {
		return sku;
	}

	@Override
	public int realmGet$subscriptionPeriodAmount() {
		return subscriptionPeriodAmount;
	}

	@Override
	public String realmGet$subscriptionPeriodTypeName() {
		return subscriptionPeriodTypeName;
	}

	/**
	 * Write counterparts that assign the field directly. On an unmanaged instance the value is not
	 * checked and is held only in this object until it is copied into a Realm.
	 */
	@Override
	public void realmSet$estimatedExpiryTime(long estimatedExpiryTime) {
		this.estimatedExpiryTime = estimatedExpiryTime;
	}

	@Override
	public void realmSet$freeTrialExpiryTime(long freeTrialExpiryTime) {
		this.freeTrialExpiryTime = freeTrialExpiryTime;
	}

	@Override
	public void realmSet$freeTrialPeriodAmount(int freeTrialPeriodAmount) {
		this.freeTrialPeriodAmount = freeTrialPeriodAmount;
	}

	@Override
	public void realmSet$freeTrialPeriodTypeName(String freeTrialPeriodTypeName) {
		this.freeTrialPeriodTypeName = freeTrialPeriodTypeName;
	}

	@Override
	public void realmSet$hasValidated(boolean hasValidated) {
		this.hasValidated = hasValidated;
	}

	@Override
	public void realmSet$isAutoRenewing(boolean isAutoRenewing) {
		this.isAutoRenewing = isAutoRenewing;
	}

	@Override
	public void realmSet$needSync(boolean needSync) {
		this.needSync = needSync;
	}

	@Override
	public void realmSet$orderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public void realmSet$packageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public void realmSet$payload(String payload) {
		this.payload = payload;
	}

	@Override
	public void realmSet$purchaseTime(long purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	@Override
	public void realmSet$purchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	@Override
	public void realmSet$signature(String signature) {
		this.signature = signature;
	}

	@Override
	public void realmSet$sku(String sku) {
		this.sku = sku;
	}

	@Override
	public void realmSet$subscriptionPeriodAmount(int subscriptionPeriodAmount) {
		this.subscriptionPeriodAmount = subscriptionPeriodAmount;
	}

	@Override
	public void realmSet$subscriptionPeriodTypeName(String subscriptionPeriodTypeName) {
		this.subscriptionPeriodTypeName = subscriptionPeriodTypeName;
	}
}
