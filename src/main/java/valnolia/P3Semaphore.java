package valnolia;

/**
 * This class implements an atomic "counting semaphore".
 */
public class P3Semaphore
{
    /**
     * Creates a new semaphore with a counter set to 0.
     */
    public P3Semaphore ()
        {
            this (0);
        }

    /**
     * Creates a new semaphore.
     *
     * @param counter The initial value for the counter.
     *
     * @throws IllegalArgumentException If <tt>counter</tt> is negative.
     */
    public P3Semaphore (int counter)
        {
            if (counter < 0) {
                throw new IllegalArgumentException (counter + " < 0");
            }

            this.counter = counter;
        }

    /**
     * Increments the counter atomically and notifies one waiting thread.
     */
    public synchronized void release ()
        {
            // A waiter woken by an earlier release may not have taken its permit yet, so every
            // release notifies.
            notify();

            // The woken thread cannot run until this synchronized method exits, so it already sees
            // the counter at 1 or more.
            counter++;
        }

    /**
     * Waits while the counter is 0 and then atomically decrements it.
     * A wait that is interrupted is retried.
     *
     * @param timeout The maximum time to wait in milliseconds.
     *
     * @return <tt>true</tt> if the counter was decremented,
     *         <tt>false</tt> if a wait returned without being interrupted
     *         and the counter is still 0 (timeout).
     */
    public synchronized boolean acquire (long timeout)
        {
            while (counter == 0) {
                boolean       interrupted = false;

                try {
                    // A timeout of 0 waits with no limit, and a negative timeout throws
                    // IllegalArgumentException.
                    wait (timeout);
                } catch (InterruptedException e) {
                    interrupted = true;
                }

                if (!interrupted && counter == 0) {
                    return (false);
                }
            }

            // The counter only changes inside synchronized methods, and this runs only when it is
            // above 0, so it never goes negative.
            counter--;

            return (true);
        }

    private int counter;
}
