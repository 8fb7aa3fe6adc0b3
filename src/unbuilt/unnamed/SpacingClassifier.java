/*
 * Decides between two charset names from which bytes sit next to spaces. A boundary byte that ends
 * a word of two or more bytes counts toward LEFT. Bytes 235, 238, 240 or 244 ending such a word,
 * or a boundary byte starting one, count toward RIGHT. classify trusts the counts when they differ
 * by 5 or more, then the two scorers' confidences, then the sign of the count difference.
 */
package unnamed;

public final class SpacingClassifier extends DetectorBase {
  public byte previousByte;
  public byte priorByte;
  public int leftCount;
  public int rightCount;
  public ScoreProber leftScore;
  public ScoreProber rightScore;

  public static boolean isBoundaryByte(byte byte_) {
    int int_ = byte_ & 0xFF;
    return int_ == 234 || int_ == 237 || int_ == 239 || int_ == 243 || int_ == 245;
  }

  @Override
  public final String classify() {
    // For example, 12 left against 9 right gives a margin of 3, which is not decisive, so the
    // scorers are compared next.
    int margin = leftCount - rightCount;
    if (margin >= 5) {
      return CharsetNames.LEFT;
    }
    if (margin <= -5) {
      return CharsetNames.RIGHT;
    }

    float scoreDiff = leftScore.confidence() - rightScore.confidence();
    // A confidence gap above 0.01 decides; left 0.52 against right 0.50 gives 0.02, so LEFT.
    if (scoreDiff > 0.01f) {
      return CharsetNames.LEFT;
    }
    if (scoreDiff < -0.01f) {
      return CharsetNames.RIGHT;
    }

    // A tie in both tests goes to LEFT.
    return margin >= 0 ? CharsetNames.LEFT : CharsetNames.RIGHT;
  }

  @Override
  public final float getScore() {
    return 0;
  }

  @Override
  public final int process(byte[] bytes, int length) {
    // State 3 on both scorers means neither can decide any more
    if (leftScore.state == 3 && rightScore.state == 3) {
      return 3;
    }
    for (int idx = 0; idx < length; idx++) {
      byte current = bytes[idx];
      if (current == 32) {
        // Counting needs a non-space byte two places back, so a single byte between spaces is
        // never counted.
        if (priorByte != 32) {
          if (isBoundaryByte(previousByte)) {
            leftCount++;
          } else if ((previousByte & 0xFF) == 235
              || (previousByte & 0xFF) == 238
              || (previousByte & 0xFF) == 240
              || (previousByte & 0xFF) == 244) {
            rightCount++;
          }
        }
      } else if (priorByte == 32
          && isBoundaryByte(previousByte)) {
        rightCount++;
      }

      priorByte = previousByte;
      previousByte = current;
    }

    // Reports 1 after each buffer unless the early return above gave 3.
    return 1;
  }

  @Override
  public final void reset() {
    leftCount = 0;
    rightCount = 0;
    // Both history bytes start as spaces, so the first byte processed is treated as coming after a
    // space; the scorers are not reset here.
    previousByte = (byte) 32;
    priorByte = (byte) 32;
  }
}
