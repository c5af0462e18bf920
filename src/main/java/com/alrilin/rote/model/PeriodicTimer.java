/*
 * Emits 0, 1, 2, … to each subscriber on its own scheduler worker. The first value comes after
 * initialDelay, and each later one comes after baseDelay plus a random fraction of jitter. Each
 * tick schedules the next one only after its onNext returns, so emissions never overlap.
 * TaskManager.createTicker uses it with 30 s initial, 60 s base and 30 s jitter.
 */
package com.alrilin.rote.model;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.internal.subscriptions.SequentialSubscription;

/**
 * Emits an increasing count: first after the initial delay, then again and again
 * after the base delay plus a random share of the jitter.
 */
public class PeriodicTimer implements Observable.OnSubscribe<Long> {

    final long initialDelay;

    final long baseDelay;
    final long jitter;
    final TimeUnit unit;
    final Scheduler scheduler;

    public PeriodicTimer(long initialDelay, long baseDelay, long jitter, TimeUnit unit, Scheduler scheduler) {
        this.initialDelay = initialDelay;
        this.baseDelay = baseDelay;
        this.jitter = jitter;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void call(final Subscriber<? super Long> subscriber) {

            final Scheduler.Worker worker = scheduler.createWorker();
            // Adding the worker to the subscriber cancels any pending tick when the subscriber
            // unsubscribes.
            subscriber.add(worker);

            final long baseNs = unit.toNanos(baseDelay);
            final long jitterNs = unit.toNanos(jitter);

            final SequentialSubscription first = new SequentialSubscription();

            // rest starts out holding first and is later replaced by each rescheduled tick, so
            // unsubscribing it cancels whichever tick is pending and stops the loop at the check
            // below.
            final SequentialSubscription rest = new SequentialSubscription(first);

            first.replace(worker.schedule(new Action0() {
                // The counter lives in the one Action0 that reschedules itself, so values keep
                // counting up instead of restarting at 0.
                long count;
                @Override
                public void call() {
                    try
                        {
                            subscriber.onNext(count++);
                        } catch (Throwable e) {
                            try
                                {
                                    worker.unsubscribe();
                                } finally {
                                    Exceptions.throwOrReport(e, subscriber);
                                }
                        }

                    if (rest.isUnsubscribed())
                        return;

                    // Math.random is in [0, 1). Example: 60 s base and 30 s jitter give a delay in
                    // [60 s, 90 s).
                    long delay = baseNs + (long) (jitterNs * Math.random());

                    rest.replace(worker.schedule(this, delay, TimeUnit.NANOSECONDS));
                }
            }, initialDelay, unit));
    }

}
