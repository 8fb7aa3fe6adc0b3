/*
 * Parses an MPEG-2 video elementary stream. consume writes each chunk to the output, then scans it
 * for start codes. It buffers the sequence header, plus one extension, until it can emit the track
 * format with size, pixel aspect ratio and frame duration. At each picture or sequence header
 * boundary it closes the previous frame as a sample. When a side data reader is given, user data
 * units are gathered and passed to it with the current frame time. init must run before consume
 * and finish because both require output; seek only stores a time for the next frame boundary.
 */
package unnamed;

import android.util.Pair;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

public final class Mpeg2VideoReader implements ElementaryStreamConsumer {

  /**
   * The marker for an unknown time, equal to Long.MIN_VALUE + 1.
   */
  private static final long TIME_UNSET = -9223372036854775807L;
  private static final int START_PICTURE = 0;
  private static final int START_USER_DATA = 178;
  private static final int START_SEQUENCE_HEADER = 179;
  private static final int START_EXTENSION = 181;
  private static final int START_GROUP = 184;
  private static final int BUFFER_FLAG_KEY_FRAME = 1;

  /**
   * Indexed by the frame rate code minus one; the fractional entries are the 1000/1001 rates, such
   * as 24000/1001 for code 1.
   */
  public static final double[] FRAME_RATES = {
    23.976023976023978, 24.0, 25.0, 29.97002997002997, 30.0, 50.0, 59.94005994005994, 60.0
  };

  public final SideDataReader sideDataReader;

  public final UnitBuffer userDataBuffer;

  public final ParsableBytes userDataScratch;
  public final String language;
  public final SequenceHeaderBuffer sequenceHeader;
  /**
   * Passed to every findStartCode call and cleared on reset, so scan state lasts from one consume
   * call to the next.
   */
  public final boolean[] startCodePrefix;

  public SampleSink output;
  public String trackId;
  public boolean seenSequenceHeader;
  public boolean formatSent;
  /**
   * Set by seek and used as the time of the next frame that starts, then cleared.
   */
  public long pendingTimeUs;

  public long frameTimeUs;
  public boolean keyFrame;
  /**
   * True when the last boundary seen was a picture start; only then does the next boundary close a
   * frame and emit it.
   */
  public boolean afterPictureStart;
  /**
   * Stream position, counted in bytesRead terms, where the current frame began.
   */
  public long lastPacketStart;
  public long bytesRead;
  /**
   * Zero when the frame rate code is outside the table, so timestamps then stop advancing between
   * seeks.
   */
  public long frameDurationUs;

  public Mpeg2VideoReader(SideDataReader sideDataReader, String language) {
    this.sideDataReader = sideDataReader;
    this.language = language;
    startCodePrefix = new boolean[4];
    SequenceHeaderBuffer headerBuffer = new SequenceHeaderBuffer();
    headerBuffer.data = new byte[128];
    sequenceHeader = headerBuffer;
    // User data is collected only when there is a side data reader; the null checks in reset and
    // consume rely on this pairing.
    if (sideDataReader != null) {
      userDataBuffer = new UnitBuffer(START_USER_DATA);
      userDataScratch = new ParsableBytes();
    } else {
      userDataBuffer = null;
      userDataScratch = null;
    }
    pendingTimeUs = TIME_UNSET;
    frameTimeUs = TIME_UNSET;
  }

  @Override
  public void reset() {
    // formatSent, frameDurationUs, keyFrame and afterPictureStart keep their values, so the format
    // is not emitted again after a reset.
    ResourceStrings.clearFlags(startCodePrefix);
    sequenceHeader.filling = false;
    sequenceHeader.length = 0;
    sequenceHeader.extensionPosition = 0;
    if (userDataBuffer != null) {
      userDataBuffer.reset();
    }
    bytesRead = 0;
    seenSequenceHeader = false;
    pendingTimeUs = TIME_UNSET;
    frameTimeUs = TIME_UNSET;
  }

  @Override
  public void init(TrackProvider extractorOutput, TrackIdSource idGenerator) {
    idGenerator.next();
    idGenerator.ensureInitialized();
    trackId = idGenerator.formatId;
    idGenerator.ensureInitialized();
    output = extractorOutput.track(idGenerator.trackId, 2);
    SideDataReader sideDataReader = this.sideDataReader;
    if (sideDataReader != null) {
      sideDataReader.init(extractorOutput, idGenerator);
    }
  }

  @Override
  public void seek(int flags, long timeUs) {
    pendingTimeUs = timeUs;
  }

  @Override
  public void consume(ParsableBytes newData) {
    Objects.requireNonNull(output);

    int offset = newData.position;
    int limit = newData.limit;
    byte[] dataArray = newData.data;
    // bytesRead counts every byte consumed so far; the frame positions below are measured on this
    // running total.
    bytesRead += newData.bytesLeft();
    // The whole chunk is written before it is scanned, so the sizes computed below refer to bytes
    // the output already holds.
    output.sampleData(newData.bytesLeft(), newData);
    int nextStartCode;
    // findStartCode returns limit when no further start code is found, which ends the loop.
    while ((nextStartCode = ResourceStrings.findStartCode(dataArray, offset, limit, startCodePrefix)) < limit) {
      // The byte after the three-byte prefix is the start code value, such as 0 for a picture or
      // 179 for a sequence header.
      int startCodeValue = dataArray[nextStartCode + 3] & 0xFF;
      // Negative when the start code begins before offset; those bytes were appended in an earlier
      // call, so the header length is reduced by that many.
      int lengthToStartCode = nextStartCode - offset;
      SequenceHeaderBuffer currentSequenceHeader = sequenceHeader;

      UnitBuffer currentUserDataBuffer = userDataBuffer;

      if (!formatSent) {
        if (lengthToStartCode > 0) {
          currentSequenceHeader.append(dataArray, offset, nextStartCode);
        }
        int bytesAlreadyPassed = lengthToStartCode < 0 ? -lengthToStartCode : 0;
        if (currentSequenceHeader.filling) {
          currentSequenceHeader.length -= bytesAlreadyPassed;
          // A header is complete at the next start code unless that code is the first extension;
          // the extension is then kept in the same buffer and its position recorded.
          if (currentSequenceHeader.extensionPosition != 0 || startCodeValue != START_EXTENSION) {
            currentSequenceHeader.filling = false;
            String trackId = Objects.requireNonNull(this.trackId);
            byte[] sequenceHeaderBytes =
                Arrays.copyOf(currentSequenceHeader.data, currentSequenceHeader.length);
            // Width and height are 12-bit fields packed into bytes 4 to 6: bytes 0x2D 0x02 0x40
            // give width 0x2D0 = 720 and height 0x240 = 576.
            int horizontalSize = (sequenceHeaderBytes[4] & 0xFF) << 4;
            horizontalSize |= (sequenceHeaderBytes[5] & 0xF0) >> 4;
            int verticalSize = (sequenceHeaderBytes[5] & 0x0F) << 8;
            verticalSize |= ((int) sequenceHeaderBytes[6] & 0xFF);
            float pixelAspectRatio;
            // Codes 2, 3 and 4 give display ratios of 4:3, 16:9 and 2.21:1, which are turned into
            // a pixel ratio as display ratio times height over width. For 720x576 with code 2,
            // that is 576 * 4 / (720 * 3), about 1.067.
            int aspectRatioCode = (sequenceHeaderBytes[7] & 0xF0) >> 4;
            switch (aspectRatioCode) {
              case 2:
                pixelAspectRatio = (verticalSize * 4.0f) / (horizontalSize * 3.0f);
                break;
              case 3:
                pixelAspectRatio = (verticalSize * 16.0f) / (horizontalSize * 9.0f);
                break;
              case 4:
                pixelAspectRatio = (verticalSize * 121.0f) / (horizontalSize * 100.0f);
                break;
              default:
                pixelAspectRatio = 1;
                break;
            }
            TrackFormatBuilder formatBuilder = new TrackFormatBuilder();
            formatBuilder.id = trackId;
            formatBuilder.containerMimeType = MimeTypeUtil.normalize(language);
            formatBuilder.sampleMimeType = MimeTypeUtil.normalize("video/mpeg2");
            formatBuilder.width = horizontalSize;
            formatBuilder.height = verticalSize;
            formatBuilder.pixelRatio = pixelAspectRatio;
            formatBuilder.initializationData = Collections.singletonList(sequenceHeaderBytes);
            TrackFormat format = new TrackFormat(formatBuilder);
            // A code outside 1 to 8 gives an index outside the table and leaves the frame duration
            // at 0.
            int frameRateCodeIndex = (sequenceHeaderBytes[7] & 0x0F) - 1;
            long frameDurationUs = 0;
            if (frameRateCodeIndex >= 0 && frameRateCodeIndex < FRAME_RATES.length) {
              double frameRate = FRAME_RATES[frameRateCodeIndex];
              int extensionStart = currentSequenceHeader.extensionPosition + 9;
              int frameRateExtensionN = (sequenceHeaderBytes[extensionStart] & 0x60) >> 5;
              int frameRateExtensionD = sequenceHeaderBytes[extensionStart] & 0x1F;
              if (frameRateExtensionN != frameRateExtensionD) {
                // The two extension bits scale the base rate by (n + 1) / (d + 1): with n = 1 and
                // d = 0, 30 fps becomes 60 fps and 16666 µs per frame. Equal values leave the rate
                // unchanged, so 25 fps gives 40000 µs.
                frameRate = frameRate * ((frameRateExtensionN + 1.0) / (frameRateExtensionD + 1.0));
              }
              frameDurationUs = (long) (1E06 / frameRate);
            }
            Pair<TrackFormat, Long> result = Pair.create(format, frameDurationUs);
            output.format(result.first);
            this.frameDurationUs = result.second;
            formatSent = true;
          } else {
            // Records where the extension begins; the prefix is appended again because append
            // above stopped short of the start code.
            currentSequenceHeader.extensionPosition = currentSequenceHeader.length;
            currentSequenceHeader.append(SequenceHeaderBuffer.START_CODE, 0, 3);
          }
        } else {
          if (startCodeValue == START_SEQUENCE_HEADER) {
            currentSequenceHeader.filling = true;
          }
          // The data appended above ends just before the start code's prefix, so the three prefix
          // bytes are added back to keep the buffered bytes complete.
          currentSequenceHeader.append(SequenceHeaderBuffer.START_CODE, 0, 3);
        }
      }
      if (currentUserDataBuffer != null) {
        int offsetToStartCode = 0;
        if (lengthToStartCode > 0) {
          currentUserDataBuffer.append(dataArray, offset, nextStartCode);
        } else {
          offsetToStartCode = -lengthToStartCode;
        }
        // The argument is how many already-buffered bytes belong to the next start code; when a
        // unit is complete, the length returned by unescape bounds the data passed on.
        if (currentUserDataBuffer.end(offsetToStartCode)) {
          int unescapedLength =
              ResourceStrings.unescape(currentUserDataBuffer.data, currentUserDataBuffer.length);
          ParsableBytes userDataStructure = userDataScratch;
          userDataStructure.reset(currentUserDataBuffer.data, unescapedLength);
          sideDataReader.consume(frameTimeUs, userDataStructure);
        }
        if (startCodeValue == START_USER_DATA && newData.data[nextStartCode + 2] == 0x01) {
          currentUserDataBuffer.start(startCodeValue);
        }
      }

      if (startCodeValue == START_PICTURE || startCodeValue == START_SEQUENCE_HEADER) {
        // The bytes of this chunk that follow the start code already belong to the next frame. For
        // example, with bytesRead 10000, lastPacketStart 6000 and 1500 bytes past the start code,
        // the sample size is 2500 and the offset is 1500.
        int bytesWrittenPastPosition = limit - nextStartCode;
        if (afterPictureStart && formatSent && frameTimeUs != TIME_UNSET) {
          int flags = keyFrame ? BUFFER_FLAG_KEY_FRAME : 0;
          int size = (int) (bytesRead - lastPacketStart) - bytesWrittenPastPosition;
          output.sampleMetadata(frameTimeUs, flags, size, bytesWrittenPastPosition, null);
        }
        // A new frame starts at the first boundary or after a picture, so a sequence header and
        // the picture after it share one sample.
        if (!seenSequenceHeader || afterPictureStart) {
          lastPacketStart = bytesRead - bytesWrittenPastPosition;
          // A pending seek time takes priority; otherwise the time advances by one frame duration,
          // and it stays unset if neither is known.
          if (pendingTimeUs != TIME_UNSET) {
            frameTimeUs = pendingTimeUs;
          } else if (frameTimeUs != TIME_UNSET) {
            frameTimeUs += frameDurationUs;
          }
          keyFrame = false;
          pendingTimeUs = TIME_UNSET;
          seenSequenceHeader = true;
        }
        afterPictureStart = startCodeValue == START_PICTURE;
      } else if (startCodeValue == START_GROUP) {
        // A group start marks the frame currently being built as a key frame.
        keyFrame = true;
      }
      // Resumes just after the prefix, so the start code value byte goes into the buffers with the
      // data that follows.
      offset = nextStartCode + 3;
    }

    // The tail after the last start code is kept so the header and user data can continue in the
    // next call.
    if (!formatSent) {
      sequenceHeader.append(dataArray, offset, limit);
    }
    if (userDataBuffer != null) {
      userDataBuffer.append(dataArray, offset, limit);
    }
  }

  @Override
  public void finish() {
    Objects.requireNonNull(output);
    // Flushes the final frame: every byte since its start counts, with offset 0, because no later
    // data follows.
    if (frameTimeUs != TIME_UNSET) {
      int flags = keyFrame ? BUFFER_FLAG_KEY_FRAME : 0;
      int size = (int) (bytesRead - lastPacketStart);
      output.sampleMetadata(frameTimeUs, flags, size, 0, null);
    }
  }
}
