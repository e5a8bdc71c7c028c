/*
 * A singleton that runs Realm work through RxJava `Maybe` chains, and `init()` must be called
 * before `getInstance()`. Each public method hands off to an inner runner whose constructor starts
 * a looper thread. That thread's prepare callback sets the scheduler, and each call checks at call
 * time whether it is set, falling back to io if not. Every path starts from a lazy Unit `Maybe`,
 * opens a fresh Realm, stores the transaction's value in a wrapper, closes the Realm and then
 * emits the value, or completes empty when it is null.
 */
package com.cyvotor.pablo.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.annimon.stream.Optional;
import com.cyvotor.pablo.common.RealmTransactionUtils;
import com.cyvotor.pablo.common.Unit;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.realm.Realm;
import lombok.Data;

/**
 * Runs Realm operations through RxJava on a dedicated "RealmLooper" thread. Until the scheduler
 * of that thread is ready, the work falls back to the io scheduler. Every operation opens its own
 * Realm instance, runs through {@link RealmTransactionUtils} and closes the instance afterwards.
 */
public class ClosableRealm {
	/**
	 * Set only by `init()`; calling `init()` again replaces it with a new instance whose runner
	 * starts another looper thread.
	 */
	private static ClosableRealm instance;

	public static ClosableRealm getInstance() {
		// Fails instead of creating lazily, so `init()` is a precondition for every database call.
		if (instance == null) throw new AssertionError("ClosableRealm is not initialized!");
		return instance;
	}

	private ClosableRealm() {
	}

	public static void init() {
		instance = new ClosableRealm();
	}

	/**
	 * Built with the instance, so constructing a `ClosableRealm` starts the looper thread
	 * immediately.
	 */
	private RealmRunner runner = new RealmRunner();

	private final static String TAG = "ClosableRealm";

	public void runAsync(RealmTransaction transaction) {
		if (runner != null) {
			runner.runAsync(transaction);
		}
	}

	/**
	 * The consumer receives the returned value, or `null` when the transaction returned `null`,
	 * because the `Maybe` then completes empty.
	 */
	public <T> void runAsyncWithConsumer(ReturningTransaction<T> transaction, com.annimon.stream.function.Consumer<T> consumer) {
		if (runner != null) {
			runner.runAsyncWithConsumer(transaction, consumer);
		}
	}

	/**
	 * The returned `Maybe` is cold: the Realm work starts only on subscription, for example
	 * through `blockingGet` in `PixelDrawingDb`.
	 */
	public <T> Maybe<T> runSync(RealmFunction<T> function) {
		if (runner != null) {
			return runner.runSync(function);
		}
		return null;
	}

	// Logging is disabled; the calls only mark the steps of each operation.
	private void log(String text) {
	}

	/**
	 * Holds the value produced inside a Realm transaction so it can be emitted afterwards.
	 */
	@Data
	public static class ResultWrapper<T> {
		/**
		 * Needed because the transaction lambda cannot assign a local variable of the enclosing
		 * method.
		 */
		private T result;
	}

	public interface RealmTransaction {
		void execute(Realm instance);
	}

	public interface ReturningTransaction<T> {
		T execute(Realm instance);
	}

	public interface RealmFunction<T> {
		T apply(Realm instance);
	}

	/**
	 * Owns the looper thread and the scheduler on which the Realm work is run.
	 */
	private class RealmRunner {

		private HandlerThread looperThread;
		private Handler handler;
		/**
		 * Stays `null` until `onLooperPrepared` runs on the new thread, so calls made right after
		 * construction take the io branch.
		 */
		private Scheduler scheduler;

		public RealmRunner() {
			if (looperThread == null) {
				looperThread = new HandlerThread("RealmLooper") {
					@Override
					protected void onLooperPrepared() {
						super.onLooperPrepared();
						if (handler == null) {
							handler = new Handler(getLooper());
						}
						Log.d(TAG, "onLooperPrepared: scheduler is set");
						// Work posted through this scheduler runs one item at a time, in posting
						// order, on the single looper thread.
						scheduler = io.reactivex.android.schedulers.AndroidSchedulers.from(getLooper());
					}
				};
				looperThread.start();
			}
		}

		/**
		 * Emits `Unit` only when subscribed, so the `subscribeOn` that follows decides which
		 * thread runs the Realm work.
		 */
		public Maybe<Unit> deferUnit() {
			return Maybe.fromCallable(() -> Unit.INSTANCE);
		}

		/**
		 * Asynchronously runs the transaction without returning any result.
		 *
		 * @param transaction The operation that will be executed on the Realm instance.
		 */
		public void runAsync(RealmTransaction transaction) {
			if (scheduler != null) {
				// With only a success callback, any exception thrown by the transaction is routed
				// to RxJava's global error handler.
				deferUnit().subscribeOn(scheduler).observeOn(scheduler).unsubscribeOn(scheduler).subscribe(t -> {
							// Try-with-resources closes the Realm even when the transaction
							// throws.
							try (Realm realm = openRealm()) {
								log("runAsync");
								RealmTransactionUtils.executeTransaction(realm, i -> transaction.execute(i));
							}
							log("runAsync done.");
						}
				);
			} else {
				Log.d(TAG, "runAsync: has not set realmSchedulers, so run on io scheduler");
				// The io pool may use a different thread for each call, so these writes are not
				// ordered relative to one another.
				deferUnit().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(t -> {
							try (Realm realm = openRealm()) {
								log("runAsync ");
								RealmTransactionUtils.executeTransaction(realm, i -> transaction.execute(i));
							}
							log("runAsync done.");
						}
				);
			}
		}

		@SuppressWarnings("unchecked")
		public <T> void runAsyncWithConsumer(ReturningTransaction<T> transaction, com.annimon.stream.function.Consumer<T> consumer) {
			// Success passes the value, and empty completion passes `null`; a `null` consumer is
			// skipped through `Optional`.
			if (scheduler != null) {
				((Maybe<T>) deferReturning(transaction)).subscribe(result -> Optional.ofNullable(consumer).ifPresent(target -> target.accept(result)), io.reactivex.plugins.RxJavaPlugins::onError, () -> Optional.ofNullable(consumer).ifPresent(target -> target.accept(null)));
			} else {
				Log.d(TAG, "runAsyncWithConsumer: has not set realmSchedulers, so run on io scheduler");
				((Maybe<T>) deferReturningIo(transaction)).subscribe(result -> Optional.ofNullable(consumer).ifPresent(target -> target.accept(result)), io.reactivex.plugins.RxJavaPlugins::onError, () -> Optional.ofNullable(consumer).ifPresent(target -> target.accept(null)));
			}
		}

		private Maybe deferReturning(ReturningTransaction transaction) {
			// Raw types are used here; the caller casts the result to `Maybe<T>`.
			return deferUnit().subscribeOn(scheduler).observeOn(scheduler).unsubscribeOn(scheduler).flatMap(t -> {
				@SuppressWarnings("unchecked")
				ResultWrapper<Object> result = new ResultWrapper<>();
				try (Realm realm = openRealm()) {
					log("runAsyncWithConsumer");
					RealmTransactionUtils.executeTransaction(realm, i -> {
						result.setResult(transaction.execute(i));
					});
				}
				log("runAsyncWithConsumer done.");
				// The value is emitted after the Realm is closed, so what the transaction returns
				// should not depend on that instance staying open.
				return Maybe.fromCallable(() -> result.getResult());
			});
		}

		/**
		 * Same steps as `deferReturning`, but on the io scheduler.
		 */
		private Maybe deferReturningIo(ReturningTransaction transaction) {
			return deferUnit().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(t -> {
				@SuppressWarnings("unchecked")
				ResultWrapper<Object> result = new ResultWrapper<>();
				try (Realm realm = openRealm()) {
					log("runAsyncWithConsumer");
					RealmTransactionUtils.executeTransaction(realm, i -> {
						result.setResult(transaction.execute(i));
					});
				}
				log("runAsyncWithConsumer done.");
				return Maybe.fromCallable(() -> result.getResult());
			});
		}

		/**
		 * Returns an observable that runs the function on the Realm scheduler and emits its result.
		 */
		public <T> Maybe<T> runSync(RealmFunction<T> function) {
			if (scheduler != null) {
				return deferUnit().subscribeOn(scheduler).observeOn(scheduler).unsubscribeOn(scheduler).flatMap((t) -> {
					ResultWrapper<T> result = new ResultWrapper<>();
					try (Realm realm = openRealm()) {
						log("runSync");
						RealmTransactionUtils.executeTransaction(realm, i -> {
							result.setResult(function.apply(i));
						});
					}
					log("runSync done.");
					// A `null` result makes `fromCallable` complete empty, and `blockingGet` then
					// returns `null`.
					return Maybe.fromCallable(() -> result.getResult());
				});
			} else {
				Log.d(TAG, "runSync: has not set realmSchedulers, so run on io scheduler");
				return deferUnit().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap((t) -> {
					ResultWrapper<T> result = new ResultWrapper<>();
					try (Realm realm = openRealm()) {
						log("runSync");
						RealmTransactionUtils.executeTransaction(realm, i -> {
							result.setResult(function.apply(i));
						});
					}
					log("runSync done.");
					return Maybe.fromCallable(() -> result.getResult());
				});
			}
		}
	}

	/**
	 * Opens a new instance from `DatabaseConfig` on every call; each caller closes it with
	 * try-with-resources.
	 */
	private Realm openRealm() {
		return Realm.getInstance(DatabaseConfig.getConfiguration());
	}
}
