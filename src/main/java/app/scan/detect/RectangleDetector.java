/*
 * Finds a rectangular region of black pixels in a binary image. Starting from a small box at a
 * chosen point, detect grows each side outward until every border line is clear of black. It then
 * probes each box corner along diagonals of growing length for the nearest black pixel and returns
 * the four hits, each nudged by one pixel. A start box outside the image, a side reaching the
 * image edge, no black at all, or a corner without a hit throws NotFoundException.
 */
package app.scan.detect;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.MathUtils;

public final class RectangleDetector {
    private final BitMatrix image;
    private final int width;
    private final int height;
    /**
     * Starting box edges set by the constructor; detect works on copies, so repeated calls start
     * from the same box.
     */
    private final int left;
    private final int right;
    private final int up;
    private final int down;

    public RectangleDetector(BitMatrix image) throws NotFoundException {
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * Scans the inclusive range start..end, along row fixed when horizontal and otherwise along
     * column fixed, and returns at the first black pixel.
     */
    private boolean hasBlackLine(int start, int end, int fixed, boolean horizontal) {
        if(horizontal) {
            while(start <= end) {
                if(this.image.get(start, fixed)) {
                    return true;
                }

                ++start;
            }
        }
        else {
            while(start <= end) {
                if(this.image.get(fixed, start)) {
                    return true;
                }

                ++start;
            }
        }

        return false;
    }

    private ResultPoint[] corners(ResultPoint bottomRight, ResultPoint bottomLeft, ResultPoint topRight, ResultPoint topLeft) {
        float brX = bottomRight.getX();
        float brY = bottomRight.getY();
        float blX = bottomLeft.getX();
        float blY = bottomLeft.getY();
        float trX = topRight.getX();
        float trY = topRight.getY();
        float tlX = topLeft.getX();
        float tlY = topLeft.getY();
        // Returns top-left, bottom-left, top-right, bottom-right, each moved one pixel on both
        // axes; when bottomRight's x is at or past half the width, every point moves toward the
        // box interior, otherwise the signs differ per corner as written.
        return brX < ((float)this.width) / 2f ? new ResultPoint[]{new ResultPoint(tlX - 1f, tlY + 1f), new ResultPoint(blX + 1f, blY + 1f), new ResultPoint(trX - 1f, trY - 1f), new ResultPoint(brX + 1f, brY - 1f)} : new ResultPoint[]{new ResultPoint(tlX + 1f, tlY + 1f), new ResultPoint(blX + 1f, blY - 1f), new ResultPoint(trX - 1f, trY + 1f), new ResultPoint(brX - 1f, brY - 1f)};
    }

    public ResultPoint[] detect() throws NotFoundException {
        int left = this.left;
        int right = this.right;
        int up = this.up;
        int down = this.down;
        boolean sizeExceeded = false;
        boolean foundOnBorder = true;
        // These persist across passes: once a side has met black, a clear line stops it at once.
        boolean foundOnRight = false;
        boolean foundOnBottom = false;
        boolean foundOnLeft = false;
        boolean foundOnTop = false;
        boolean foundAny = false;
        // grow the box outwards until none of its borders crosses a black pixel
        while(foundOnBorder) {
            foundOnBorder = false;

            boolean rightHasBlack = true;
            // A side moves outward over clear columns until it meets black, keeps moving while its
            // column holds black, then stops on the next clear one. Example: right 55, clear
            // 55–57, black 58–60, ends at 61.
            while((rightHasBlack || !foundOnRight) && right < this.width) {
                rightHasBlack = this.hasBlackLine(up, down, right, false);
                if(rightHasBlack) {
                    ++right;
                    foundOnRight = true;
                    foundOnBorder = true;
                }
                else if(!foundOnRight) {
                    ++right;
                }
            }

            // A side running off the image ends the search, and detection fails.
            if(right >= this.width) {
                sizeExceeded = true;
                break;
            }

            boolean bottomHasBlack = true;
            while((bottomHasBlack || !foundOnBottom) && down < this.height) {
                bottomHasBlack = this.hasBlackLine(left, right, down, true);
                if(bottomHasBlack) {
                    ++down;
                    foundOnBottom = true;
                    foundOnBorder = true;
                }
                else if(!foundOnBottom) {
                    ++down;
                }
            }

            if(down >= this.height) {
                sizeExceeded = true;
                break;
            }

            boolean leftHasBlack = true;
            while((leftHasBlack || !foundOnLeft) && left >= 0) {
                leftHasBlack = this.hasBlackLine(up, down, left, false);
                if(leftHasBlack) {
                    --left;
                    foundOnLeft = true;
                    foundOnBorder = true;
                }
                else if(!foundOnLeft) {
                    --left;
                }
            }

            if(left < 0) {
                sizeExceeded = true;
                break;
            }

            boolean topHasBlack = true;
            while((topHasBlack || !foundOnTop) && up >= 0) {
                topHasBlack = this.hasBlackLine(left, right, up, true);
                if(topHasBlack) {
                    --up;
                    foundOnBorder = true;
                    foundOnTop = true;
                }
                else if(!foundOnTop) {
                    --up;
                }
            }

            if(up < 0) {
                sizeExceeded = true;
                break;
            }

            // foundAny records that at least one full pass crossed black; a pass that finds all
            // four sides clear ends the outer loop.
            if(foundOnBorder) {
                foundAny = true;
            }
        }

        if(sizeExceeded || !foundAny) {
            throw NotFoundException.getNotFoundInstance();
        }

        // diff, the box width, caps the diagonal size in every corner search.
        int diff = right - left;
        ResultPoint bottomLeft = null;
        int scale = 1;
        // Each corner is probed along a diagonal that cuts it off at distance scale, growing by
        // one until a black pixel turns up.
        while(bottomLeft == null && scale < diff) {
            bottomLeft = this.findBlackPoint(left, down - scale, left + scale, down);
            ++scale;
        }

        if(bottomLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        scale = 1;
        ResultPoint topLeft = null;
        while(topLeft == null && scale < diff) {
            topLeft = findBlackPoint(left, up + scale, left + scale, up);
            ++scale;
        }

        if(topLeft == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        scale = 1;
        ResultPoint topRight = null;
        while(topRight == null && scale < diff) {
            topRight = findBlackPoint(right, up + scale, right - scale, up);
            ++scale;
        }

        if(topRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        scale = 1;
        ResultPoint bottomRight = null;
        while(bottomRight == null && scale < diff) {
            bottomRight = findBlackPoint(right, down - scale, right - scale, down);
            ++scale;
        }

        if(bottomRight == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Corners are found in the order bottom-left, top-left, top-right, bottom-right, but
        // passed to corners in the order it takes.
        return this.corners(bottomRight, bottomLeft, topRight, topLeft);
    }

    public RectangleDetector(BitMatrix image, int initSize, int x, int y) throws NotFoundException {
        super();
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();
        // Halved so the box spans initSize around the point. Example: a 100x80 image with the
        // default 10 gives 5, so left 45, right 55, up 35, down 45.
        initSize /= 2;
        this.left = x - initSize;
        this.right = x + initSize;
        this.up = y - initSize;
        this.down = y + initSize;
        // A start box touching or past any image edge is rejected at construction.
        if(this.up < 0 || this.left < 0 || this.down >= this.height || this.right >= this.width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    private ResultPoint findBlackPoint(float fromX, float fromY, float toX, float toY) {
        // Samples i points from the start toward, but excluding, the end, where i is the rounded
        // length. Example: (20,57) to (23,60) gives i 4 and steps of 0.75, sampling (20,57),
        // (21,58), (22,59), (22,59). If start equals end, i is 0 and null is returned.
        int i = MathUtils.round(MathUtils.distance(fromX, fromY, toX, toY));
        float xStep = (toX - fromX) / ((float)i);
        float yStep = (toY - fromY) / ((float)i);
        int j = 0;
        while(j < i) {
            int x = MathUtils.round(((float)j) * xStep + fromX);
            int y = MathUtils.round(((float)j) * yStep + fromY);
            // Returns the first black sample, so the hit nearest the start wins.
            if(!this.image.get(x, y)) {
                ++j;
                continue;
            }

            return new ResultPoint(((float)x), ((float)y));
        }

        return null;
    }
}
