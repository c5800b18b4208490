/*
 * Records mono 16-bit PCM at 8000 Hz from the microphone. Call setPath, then startRecording, whose
 * thread copies AudioRecord buffers into the raw file while the recording flag is set.
 * stopRecordingAndConvertFile clears the flag, joins the thread so the raw file is complete and
 * closed, and releases the recorder. It then writes a WAV header sized from the raw length,
 * followed by the raw bytes. cleanFile deletes either file or both afterwards.
 */
package cn.wl01.goods.cm.util;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 录音：AudioRecord 录制 PCM 到 raw 文件，结束后写入目标文件。
 * 无 MP3 编码库，目标文件为 WAV（PCM 加文件头），MediaPlayer 可直接播放，也即上传的文件。
 */
public class AudioRecorder2Mp3Util {
	/** cleanFile 标志：1 删除 raw 文件，2 删除目标文件 */
	private static final int RAW = 1, MP3 = 2;
	/**
	 * Sample rate shared by the AudioRecord setup and the WAV header fields, so both always agree.
	 */
	private static final int RATE = 8000;

	private String rawPath, mp3Path;
	private AudioRecord recorder;
	private Thread thread;
	/**
	 * volatile so the recording thread sees the false written by the thread that calls stop, and
	 * leaves its loop.
	 */
	private volatile boolean recording;

	public AudioRecorder2Mp3Util(Activity activity) {
	}

	public void setPath(String rawPath, String mp3Path) {
		this.rawPath = rawPath;
		this.mp3Path = mp3Path;
	}

	public void startRecording() {
		// The platform minimum buffer for this format; the same size is used for the recorder and
		// for each read.
		final int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size);
		recorder.startRecording();
		recording = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buf = new byte[size];
				try {
					OutputStream out = new FileOutputStream(rawPath);
					while (recording) {
						// read blocks until audio is available. Counts of zero or less, such as
						// error codes, are skipped rather than written.
						int n = recorder.read(buf, 0, buf.length);
						if (n > 0) {
							out.write(buf, 0, n);
						}
					}
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/** 停止录音，把 raw 写成目标文件 */
	public void stopRecordingAndConvertFile() {
		// Clears the flag and joins before stopping the recorder, so the last read finishes and
		// the raw stream is closed before its length is measured.
		recording = false;
		try {
			if (thread != null) {
				thread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		try {
			File raw = new File(rawPath);
			// At 16000 bytes per second, 60 s of audio gives 960000 bytes.
			int len = (int) raw.length();
			OutputStream out = new FileOutputStream(mp3Path);
			// The header needs the data length up front, which is why the audio goes to the raw
			// file first and is copied here.
			out.write(wavHeader(len));
			InputStream in = new FileInputStream(raw);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * flag is a bit mask: 1 deletes the raw file, 2 deletes the target file, and 3 deletes both.
	 */
	public void cleanFile(int flag) {
		if ((flag & RAW) != 0 && rawPath != null) {
			new File(rawPath).delete();
		}
		if ((flag & MP3) != 0 && mp3Path != null) {
			new File(mp3Path).delete();
		}
	}

	/** 44 字节 WAV 头：单声道 16 位 */
	private static byte[] wavHeader(int dataLen) {
		byte[] h = new byte[44];
		System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
		// The RIFF size is 36 + dataLen, meaning the 44-byte header minus the 8 bytes of "RIFF"
		// and this size field.
		le(h, 4, 36 + dataLen, 4);
		System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
		le(h, 16, 16, 4);
		// Format 1 (PCM) and 1 channel; byte rate 8000 × 2 = 16000, block align 2 bytes, 16 bits
		// per sample.
		le(h, 20, 1, 2);
		le(h, 22, 1, 2);
		le(h, 24, RATE, 4);
		le(h, 28, RATE * 2, 4);
		le(h, 32, 2, 2);
		le(h, 34, 16, 2);
		System.arraycopy("data".getBytes(), 0, h, 36, 4);
		le(h, 40, dataLen, 4);
		return h;
	}

	/**
	 * Writes the low n bytes of v in little-endian order: v = 8000 (0x1F40) with n = 4 gives 40 1F
	 * 00 00.
	 */
	private static void le(byte[] b, int off, int v, int n) {
		for (int i = 0; i < n; i++) {
			b[off + i] = (byte) (v >> (8 * i));
		}
	}
}
