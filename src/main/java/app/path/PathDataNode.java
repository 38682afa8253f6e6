/*
 * Stores one SVG-style path command letter with its numeric parameters, and replays an array of
 * such nodes onto an android.graphics.Path. toPath carries the current point, the last control
 * point and the subpath start across nodes in a six-float array, and remembers the previous
 * command so that smooth curves know when to reflect a control point. Arcs are handed to drawArc,
 * which turns an endpoint-form elliptical arc into a chain of cubic Bézier segments. Uppercase
 * letters take absolute coordinates and lowercase letters take offsets from the current point.
 */
package app.path;

import android.graphics.Path;
import android.util.Log;

import java.util.Arrays;

public final class PathDataNode
{
  public char command;
  /**
   * A flat list that may hold several repetitions of the command's parameter group; toPath walks
   * it one group at a time.
   */
  public final float[] params;

  public PathDataNode(PathDataNode source)
  {
    this.command = source.command;
    // Copies the array, so later edits to this node's params do not reach the source node.
    this.params = Arrays.copyOf(source.params, source.params.length);
  }

  /**
   * a and b are the radii, theta is the rotation in degrees, and the two flags choose between the
   * four candidate arcs joining the endpoints.
   */
  public static void drawArc(Path p, float x0, float y0, float x1, float y1,
      float a, float b, float theta, boolean isMoreThanHalf, boolean isPositiveArc)
  {
    double thetaD = Math.toRadians(theta);
    double cosTheta = Math.cos(thetaD);
    double sinTheta = Math.sin(thetaD);
    // Rotates both endpoints by -theta and divides by the radii, which turns the ellipse into a
    // unit circle so its centre can be found with circle geometry.
    double x0p = (x0 * cosTheta + y0 * sinTheta) / a;
    double y0p = (-x0 * sinTheta + y0 * cosTheta) / b;
    double x1p = (x1 * cosTheta + y1 * sinTheta) / a;
    double y1p = (-x1 * sinTheta + y1 * cosTheta) / b;
    double dx = x0p - x1p;
    double dy = y0p - y1p;
    double xm = (x0p + x1p) / 2;
    double ym = (y0p + y1p) / 2;
    double dsq = dx * dx + dy * dy;
    if (dsq == 0.0) {
      Log.w("PathParser", " Points are coincident");
    } else {
      // Multiplying s2 by the chord vector gives a perpendicular offset of length sqrt(1 - dsq/4)
      // from the chord midpoint to the centre. disc is negative exactly when dsq > 4, meaning the
      // chord is longer than the diameter; dsq = 4 gives disc 0, which puts the centre at the
      // midpoint.
      double disc = 1.0 / dsq - 0.25;
      if (disc < 0.0) {
        Log.w("PathParser", "Points are too far apart " + dsq);
        // Scales both radii by the chord length over 1.99999, so in the recursive call the chord
        // is just under a diameter. For example, dsq = 16 gives adjust ≈ 2.00001 and a scaled
        // chord ≈ 1.99999.
        float adjust = (float)(Math.sqrt(dsq) / 1.99999);
        drawArc(p, x0, y0, x1, y1, a * adjust,
            b * adjust, theta, isMoreThanHalf, isPositiveArc);
      } else {
        double s2 = Math.sqrt(disc);
        double sdx = s2 * dx;
        double sdy = s2 * dy;
        double cx;
        double cy;
        // The two possible centres sit on opposite sides of the chord; comparing the two flags
        // picks one.
        if (isMoreThanHalf == isPositiveArc) {
          cx = xm - sdy;
          cy = ym + sdx;
        } else {
          cx = xm + sdy;
          cy = ym - sdx;
        }

        double eta0 = Math.atan2(y0p - cy, x0p - cx);
        double eta1 = Math.atan2(y1p - cy, x1p - cx);
        double sweep = eta1 - eta0;
        // If the sweep's sign disagrees with the requested direction, one full turn of 2π is added
        // or subtracted, making it go the other way round.
        if (isPositiveArc != sweep >= 0.0) {
          if (sweep > 0.0) {
            sweep -= 6.283185307179586;
          } else {
            sweep += 6.283185307179586;
          }
        }

        // Scales the centre back by the radii and rotates it by theta, returning it to the
        // original coordinates.
        cx *= a;
        cy *= b;
        double tcx = cx * cosTheta - cy * sinTheta;
        cy = cx * sinTheta + cy * cosTheta;
        cx = tcx;
        // One cubic segment per quarter turn at most
        int segments = (int) Math.ceil(Math.abs(sweep * 4.0 / 3.141592653589793));
        // For a sweep of π, segments is ceil(4) = 4, so each step th is π/4.
        double th = sweep / segments;
        // t3 and t4 are the ellipse's derivative at eta0, the tangent at the start point; later
        // steps reuse the previous segment's end tangent.
        double t3 = -a * cosTheta * Math.sin(eta0) - b * sinTheta * Math.cos(eta0);
        double t4 = -a * sinTheta * Math.sin(eta0) + b * cosTheta * Math.cos(eta0);
        double px = x0;
        double py = y0;

        for (int k = 0; k < segments; ++k) {
          eta1 = eta0 + th;
          double sinEta2 = Math.sin(eta1);
          double cosEta2 = Math.cos(eta1);
          double e3 = cx + a * cosTheta * cosEta2 - b * sinTheta * sinEta2;
          double e4 = cy + a * sinTheta * cosEta2 + b * cosTheta * sinEta2;
          double ep2x = -a * cosTheta * sinEta2 - b * sinTheta * cosEta2;
          double ep2y = -a * sinTheta * sinEta2 + b * cosTheta * cosEta2;
          double t = Math.tan((eta1 - eta0) / 2.0);
          double th2 = Math.sin(eta1 - eta0);
          // Control-arm length for a segment spanning eta1 - eta0, applied along the start and end
          // tangents below.
          s2 = th2 * (Math.sqrt(4.0 + t * 3.0 * t) - 1.0) / 3.0;
          p.rLineTo(0.0F, 0.0F);
          // The first control point is the start plus s2 times the start tangent, the second is
          // the end minus s2 times the end tangent, and the curve ends on the ellipse at eta1.
          p.cubicTo((float) (px + s2 * t3), (float) (py + s2 * t4),
              (float) (e3 - s2 * ep2x), (float) (e4 - s2 * ep2y), (float) e3, (float) e4);
          eta0 = eta1;
          px = e3;
          py = e4;
          t3 = ep2x;
          t4 = ep2y;
        }

      }
    }
  }

  public static void toPath(PathDataNode[] nodes, Path path)
  {
    // Slots 0–1 hold the current point, 2–3 the last control point and 4–5 the subpath start; all
    // begin at the origin.
    float[] current = new float[6];
    // (char) 109 is 'm', so an S, s, T or t on the first node finds no preceding curve and does
    // not reflect.
    char previousCmd = (char) 109;
    for (PathDataNode node : nodes) {
      char cmd = node.command;
      float currentX = current[0];
      float currentY = current[1];
      float ctrlPointX = current[2];
      float ctrlPointY = current[3];
      float currentSegmentStartX = current[4];
      float currentSegmentStartY = current[5];

      // incr is the size of one parameter group; M, m, L, l, T and t keep 2.
      byte incr = 2; // Assume 2 parameters unless otherwise set

      switch (cmd) {
      case 'z':
      case 'Z':
        path.close();
        // After closing, the current point and control point return to the subpath start so that
        // following relative commands measure from there.
        path.moveTo(currentSegmentStartX, currentSegmentStartY);

        currentX = ctrlPointX = currentSegmentStartX;
        currentY = ctrlPointY = currentSegmentStartY;
        break;

      case 'c':
      case 'C':
        incr = 6;
        break;

      case 's':
      case 'S':
        incr = 4;
        break;

      case 'H':
      case 'V':
      case 'h':
      case 'v':
        incr = 1;
        break;

      case 'a':
      case 'A':
        incr = 7;
        break;

      case 'q':
      case 'Q':
        incr = 4;
        break;
      }

      // Steps through repeated groups; for example, an L with four params draws two lines.
      for (int k = 0; k < node.params.length; k += incr) {
        switch (cmd) {
        case 'M':
          currentX = node.params[k];
          currentY = node.params[k + 1];
          // Only the first pair of an M starts a subpath and records its start; later pairs are
          // drawn as lines.
          if (k > 0)
            path.lineTo(currentX, currentY);
          else {
            path.moveTo(currentX, currentY);

            currentSegmentStartY = currentY;
            currentSegmentStartX = currentX;
          }
          break;

        case 'm':
          currentX += node.params[k];
          currentY += node.params[k + 1];
          // The path gets the raw offsets, while currentX and currentY have already been advanced
          // to absolute values.
          if (k > 0)
            path.rLineTo(node.params[k], node.params[k + 1]);
          else {
            path.rMoveTo(node.params[k], node.params[k + 1]);

            currentSegmentStartY = currentY;
            currentSegmentStartX = currentX;
          }
          break;

        case 'L':
          path.lineTo(node.params[k], node.params[k + 1]);

          currentX = node.params[k];
          currentY = node.params[k + 1];
          break;

        case 'l':
          path.rLineTo(node.params[k], node.params[k + 1]);

          currentX += node.params[k];
          currentY += node.params[k + 1];
          break;

        case 'H':
          path.lineTo(node.params[k], currentY);

          currentX = node.params[k];
          break;

        case 'h':
          path.rLineTo(node.params[k], 0.0F);

          currentX += node.params[k];
          break;

        case 'V':
          path.lineTo(currentX, node.params[k]);

          currentY = node.params[k];
          break;

        case 'v':
          path.rLineTo(0.0F, node.params[k]);

          currentY += node.params[k];
          break;

        case 'C':
          path.cubicTo(node.params[k], node.params[k + 1],
              node.params[k + 2], node.params[k + 3],
              node.params[k + 4], node.params[k + 5]);

          currentX = node.params[k + 4];
          currentY = node.params[k + 5];
          ctrlPointX = node.params[k + 2];
          ctrlPointY = node.params[k + 3];
          break;

        case 'c':
          path.rCubicTo(node.params[k], node.params[k + 1],
              node.params[k + 2], node.params[k + 3],
              node.params[k + 4], node.params[k + 5]);

          // The control point is made absolute from currentX and currentY before they move, so
          // this order must stay.
          ctrlPointX = currentX + node.params[k + 2];
          ctrlPointY = currentY + node.params[k + 3];
          currentX += node.params[k + 4];
          currentY += node.params[k + 5];
          break;

        case 'S':
          float reflectiveCtrlPointX = currentX;
          float reflectiveCtrlPointY = currentY;
          // Reflects the previous control point through the current point only after a cubic
          // command. For example, current (10,10) and control (8,6) give (12,14); otherwise the
          // current point itself is used.
          if (previousCmd == 'c' || previousCmd == 's' || previousCmd == 'C' || previousCmd == 'S') {
            reflectiveCtrlPointX = 2.0F * currentX - ctrlPointX;
            reflectiveCtrlPointY = 2.0F * currentY - ctrlPointY;
          }

          path.cubicTo(reflectiveCtrlPointX, reflectiveCtrlPointY,
              node.params[k], node.params[k + 1],
              node.params[k + 2], node.params[k + 3]);

          ctrlPointX = node.params[k];
          ctrlPointY = node.params[k + 1];
          currentX = node.params[k + 2];
          currentY = node.params[k + 3];
          break;

        case 's':
          float reflectiveCtrlPointOffsetX = 0.0F;
          float reflectiveCtrlPointOffsetY = 0.0F;
          // The reflection is kept as an offset because rCubicTo takes coordinates relative to the
          // current point.
          if (previousCmd == 'c' || previousCmd == 's' || previousCmd == 'C' || previousCmd == 'S') {
            reflectiveCtrlPointOffsetX = currentX - ctrlPointX;
            reflectiveCtrlPointOffsetY = currentY - ctrlPointY;
          }
          path.rCubicTo(reflectiveCtrlPointOffsetX, reflectiveCtrlPointOffsetY,
              node.params[k], node.params[k + 1],
              node.params[k + 2], node.params[k + 3]);

          ctrlPointX = currentX + node.params[k];
          ctrlPointY = currentY + node.params[k + 1];
          currentX += node.params[k + 2];
          currentY += node.params[k + 3];
          break;

        case 'Q':
          path.quadTo(node.params[k], node.params[k + 1],
              node.params[k + 2], node.params[k + 3]);

          ctrlPointX = node.params[k];
          ctrlPointY = node.params[k + 1];
          currentX = node.params[k + 2];
          currentY = node.params[k + 3];
          break;

        case 'q':
          path.rQuadTo(node.params[k], node.params[k + 1],
              node.params[k + 2], node.params[k + 3]);

          ctrlPointX = currentX + node.params[k];
          ctrlPointY = currentY + node.params[k + 1];
          currentX += node.params[k + 2];
          currentY += node.params[k + 3];
          break;


        case 'T': // Reflective curveTo
          reflectiveCtrlPointX = currentX;
          reflectiveCtrlPointY = currentY;
          if (previousCmd == 'q' || previousCmd == 't' || previousCmd == 'Q' || previousCmd == 'T') {
            reflectiveCtrlPointX = 2.0F * currentX - ctrlPointX;
            reflectiveCtrlPointY = 2.0F * currentY - ctrlPointY;
          }

          path.quadTo(reflectiveCtrlPointX, reflectiveCtrlPointY,
              node.params[k], node.params[k + 1]);

          // The stored control point is the reflected one, so a chain of T commands keeps
          // reflecting.
          ctrlPointX = reflectiveCtrlPointX;
          ctrlPointY = reflectiveCtrlPointY;
          currentX = node.params[k];
          currentY = node.params[k + 1];
          break;

        case 't': // Reflective curveTo
          reflectiveCtrlPointOffsetX = 0.0F;
          reflectiveCtrlPointOffsetY = 0.0F;
          if (previousCmd == 'q' || previousCmd == 't' || previousCmd == 'Q' || previousCmd == 'T') {
            reflectiveCtrlPointOffsetX = currentX - ctrlPointX;
            reflectiveCtrlPointOffsetY = currentY - ctrlPointY;
          }
          path.rQuadTo(reflectiveCtrlPointOffsetX, reflectiveCtrlPointOffsetY,
              node.params[k], node.params[k + 1]);

          // Stores the absolute position of the reflected point, for the same chaining as T.
          ctrlPointX = currentX + reflectiveCtrlPointOffsetX;
          ctrlPointY = currentY + reflectiveCtrlPointOffsetY;
          currentX += node.params[k];
          currentY += node.params[k + 1];
          break;

        case 'A':
          // The params are rx, ry, rotation, the large-arc flag, the sweep flag, and then the
          // endpoint; a flag counts as set when it is nonzero.
          drawArc(path, currentX, currentY, node.params[k + 5],
              node.params[k + 6], node.params[k], node.params[k + 1],
              node.params[k + 2], (double) node.params[k + 3] != 0.0, (double) node.params[k + 4] != 0.0);

          currentX = node.params[k + 5];
          currentY = node.params[k + 6];
          // Resetting the control point to the endpoint means a later S or T reflects onto the
          // current point itself.
          ctrlPointX = currentX;
          ctrlPointY = currentY;
          break;

        case 'a':
          // The relative endpoint is made absolute before the call, because drawArc works only in
          // absolute coordinates.
          drawArc(path, currentX, currentY, node.params[k + 5] + currentX,
              node.params[k + 6] + currentY, node.params[k], node.params[k + 1],
              node.params[k + 2], (double) node.params[k + 3] != 0.0, (double) node.params[k + 4] != 0.0);

          currentX += node.params[k + 5];
          currentY += node.params[k + 6];
          ctrlPointX = currentX;
          ctrlPointY = currentY;
        }

        // Updated for each group, so the second group of an S inside the same node sees S as its
        // predecessor.
        previousCmd = cmd;
      }

      // The state is written back so the next node continues from where this one ended.
      current[0] = currentX;
      current[1] = currentY;
      current[2] = ctrlPointX;
      current[3] = ctrlPointY;
      current[4] = currentSegmentStartX;
      current[5] = currentSegmentStartY;
      // Set even when a node has no parameter groups, as with Z.
      previousCmd = node.command;
    }
  }

  public PathDataNode(char type, float[] params) {
    this.command = type;
    // Keeps the given array itself rather than a copy, so later changes to it show in this node.
    this.params = params;
  }
}
