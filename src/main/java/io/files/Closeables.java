package io.files;

import java.io.Closeable;

public final class Closeables {
    /**
     * 关闭Closeable资源，在异常时抑制抛出CloseException异常，因此可以不用再try-catch或者@Throws这类异常
     */
    public static final void closeSafely(Closeable closeable, Throwable occurredException) {
        try {
            if (closeable == null) {
                return;
            }

            // With no earlier exception, a close failure propagates unchanged.
            if (occurredException == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable closeException) {
                    // With an earlier exception, the close failure is added to it as
                    // suppressed and is not rethrown here.
                    occurredException.addSuppressed(closeException);
                }

            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs and checked exceptions escape
        // undeclared.
        throw (T) thrown;
    }

}
