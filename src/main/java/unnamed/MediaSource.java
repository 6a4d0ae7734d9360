/*
 * Declares the contract for a media source that hands out playback periods. Callers register a
 * SourceRefreshListener to receive Timeline updates, and create and release MediaPeriod objects by
 * PeriodId. Event and DRM listeners are attached together with the Handler they are delivered on.
 * PeriodId declares no fields of its own: it identifies a period by uid plus an optional window
 * sequence number and ad indices, all held in MediaSourceEventBase.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;

public interface MediaSource {

    MediaPeriod createPeriod(MediaSource.PeriodId id, Allocator alloc, long startPositionUs);

    void enableSource(MediaSource.SourceRefreshListener refreshListener);

    void addEventListener(Handler handler, MediaEventListener eventListener);

    void removeEventListener(MediaEventListener eventListener);

    void disableSource(MediaSource.SourceRefreshListener refreshListener);

    MediaItem getMediaItem();

    void addDrmEventListener(Handler handler, DrmEventListener eventListener);

    void removeDrmEventListener(DrmEventListener eventListener);
    
    void maybeThrowSourceInfoRefreshError() throws IOException;

    boolean isSingleWindow();

    void releasePeriod(MediaPeriod mediaPeriod);

    Timeline getInitialTimeline();

    interface SourceRefreshListener {

        void onSourceInfoRefreshed(MediaSource source, Timeline timeline);
    }

    /**
     * Pairs with releaseSource, which takes the same SourceRefreshListener. The TransferListener
     * is passed alongside it only at preparation time.
     */
    void prepareSource(MediaSource.SourceRefreshListener refreshListener,
                       TransferListener listener);
    void releaseSource(MediaSource.SourceRefreshListener refreshListener);

    final class PeriodId extends MediaSourceEventBase {

        public PeriodId(Object periodUid) {
            super(periodUid);
        }

        public PeriodId(Object periodUid, long windowSequenceNumber) {
            super(periodUid, windowSequenceNumber);
        }

        public PeriodId(MediaSourceEventBase mediaPeriodId) {
            super(mediaPeriodId);
        }

        /**
         * Wraps whatever copyWithPeriodUid returns in a newly constructed PeriodId, so the result
         * is always a distinct object from this one.
         */
        public MediaSource.PeriodId withPeriodUid(Object newPeriodUid) {
            return new MediaSource.PeriodId(super.copyWithPeriodUid(newPeriodUid));
        }

        public PeriodId(Object periodUid, long windowSequenceNumber, int nextAdGroupIndex) {
            super(periodUid, windowSequenceNumber, nextAdGroupIndex);
        }

        /**
         * In this ad-position form windowSequenceNumber comes last, after both ad indices. In the
         * three-argument form it comes before nextAdGroupIndex instead.
         */
        public PeriodId(
                Object periodUid, int adGroupIndex, int adIndexInAdGroup, long windowSequenceNumber) {
            super(periodUid, adGroupIndex, adIndexInAdGroup, windowSequenceNumber);
        }
    }
}
