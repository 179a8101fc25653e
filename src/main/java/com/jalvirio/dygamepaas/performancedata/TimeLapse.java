/*
 * Collects per-frame timings for three video stages (capture, encoding and RGB-to-YUV) and reports
 * each one as the mean since the last read. Each stage's setter adds a sample to a running sum and
 * count. Its getter divides the sum by the count and then resets both, so every read consumes the
 * current window. Each stage has its own lock, so a stage never blocks the others.
 */
package com.jalvirio.dygamepaas.performancedata;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class TimeLapse {
    // video capture
    private long m_video_capture_lapse;
    /**
     * Sum and count cover only the samples since the last getter call; the single-value field
     * keeps the newest sample and is not reset.
     */
    private long m_video_capture_sum_lapse;
    private int m_coll_capture_video_cnt;
    private final ReentrantReadWriteLock m_video_capture_readflag = new ReentrantReadWriteLock();

    // video encode
    private long m_video_encode_lapse;
    private long m_video_encode_sum_lapse;
    private long m_coll_encode_video_cnt;
    private final ReentrantReadWriteLock m_video_encode_readflag = new ReentrantReadWriteLock();

    // video rgb to yuv
    private long m_video_RGBTOYUV_lapse;
    private long m_vide_RGBTOYUV_sum_lapse;
    private long m_coll_RGBTOYUV_video_cnt;
    private final ReentrantReadWriteLock m_video_RGBTOYUV_readflag = new ReentrantReadWriteLock();

    // video capture lapse
    public void setM_video_capture_lapse(int lapse) {
        m_video_capture_readflag.writeLock().lock();
        m_video_capture_sum_lapse+=lapse;
        m_coll_capture_video_cnt++;
        m_video_capture_lapse = lapse;
        m_video_capture_readflag.writeLock().unlock();
    }

    public long getM_video_capture_lapse(){
        // The getter takes the write lock, not the read lock, because it also resets the sum and
        // count.
        m_video_capture_readflag.writeLock().lock();
        long tmp_lapse = 0;
        // Samples 10, 20 and 31 give 61 / 3 = 20, since integer division truncates; with no
        // samples since the last read, the newest sample is returned instead of dividing by zero.
        if(m_coll_capture_video_cnt>0)
            tmp_lapse = m_video_capture_sum_lapse / m_coll_capture_video_cnt;
        else tmp_lapse = m_video_capture_lapse;
        m_video_capture_sum_lapse = 0;
        m_coll_capture_video_cnt = 0;
        m_video_capture_readflag.writeLock().unlock();
        return tmp_lapse;
    }

    // video encode lapse
    public void setM_video_encode_lapse(int lapse) {
        m_video_encode_readflag.writeLock().lock();
        m_video_encode_sum_lapse+=lapse;
        m_coll_encode_video_cnt++;
        m_video_encode_lapse = lapse;
        m_video_encode_readflag.writeLock().unlock();
    }

    public long getM_video_encode_lapse(){
        // Averages and resets just as the capture getter does, under the encode lock.
        m_video_encode_readflag.writeLock().lock();
        long tmp_lapse = 0;
        if(m_coll_encode_video_cnt>0)
            tmp_lapse = m_video_encode_sum_lapse / m_coll_encode_video_cnt;
        else tmp_lapse = m_video_encode_lapse;
        m_video_encode_sum_lapse = 0;
        m_coll_encode_video_cnt = 0;
        m_video_encode_readflag.writeLock().unlock();
        return tmp_lapse;
    }

    // rgb to yuv
    public void setM_video_RGBTOYUV_lapse(int lapse){
        m_video_RGBTOYUV_readflag.writeLock().lock();
        m_vide_RGBTOYUV_sum_lapse+=lapse;
        m_coll_RGBTOYUV_video_cnt++;
        m_video_RGBTOYUV_lapse = lapse;
        m_video_RGBTOYUV_readflag.writeLock().unlock();
    }

    public long getM_video_RGBTOYUV_lapse(){
        // Averages and resets just as the capture getter does, under the RGB-to-YUV lock.
        m_video_RGBTOYUV_readflag.writeLock().lock();
        long tmp_lapse = 0;
        if(m_coll_RGBTOYUV_video_cnt>0)
            tmp_lapse = m_vide_RGBTOYUV_sum_lapse / m_coll_RGBTOYUV_video_cnt;
        else tmp_lapse = m_video_RGBTOYUV_lapse;
        m_vide_RGBTOYUV_sum_lapse = 0;
        m_coll_RGBTOYUV_video_cnt = 0;
        m_video_RGBTOYUV_readflag.writeLock().unlock();
        return tmp_lapse;
    }
}
