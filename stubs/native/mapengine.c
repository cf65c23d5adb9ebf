/*
 * Stands in for the native part of the map SDK's engine (NativeMapView's and PathOverlay's
 * native methods). It renders nothing: it keeps the camera, the view size and padding, the
 * zoom limits and extent, the map settings, the registered overlays and overlay images, and the
 * path overlays' state, and answers moves, zoom, projections and hit tests (markers) from them (Web Mercator,
 * 256 units per tile, units = screen pixels / pixel ratio).
 * Built by the Maven build into target/native/libmapengine.so (headers from javac -h).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include "com_naver_maps_map_NativeMapView.h"
#include "com_naver_maps_map_overlay_PathOverlay.h"

#define TILE_SIZE 256.0
#define EARTH_RADIUS 6378137.0
#define MAX_LATITUDE 85.05112878

typedef struct {
    char **items;
    int count;
} StringSet;

typedef struct {
    double latitude, longitude, zoom, tilt, bearing;
    double minZoom, maxZoom;
    int hasExtent;
    double extentSouth, extentWest, extentNorth, extentEast;
    double width, height;
    double padTop, padLeft, padBottom, padRight;
    float pixelRatio;
    char *styleUrl, *styleJson, *mapType, *language;
    StringSet layerGroups, overlayImages, images;
    double *overlayImageSizes;
    long long *overlays;
    int overlayCount;
    float buildingHeight, lightness, symbolScale, symbolPerspectiveRatio;
    jboolean nightMode, debug, reachable, started, indoorFocusCallback;
    double indoorFocusRadius;
    long long transitionDelay, transitionDuration;
    int backgroundColor;
} Map;

typedef struct {
    double progress;
    int width, outlineWidth, color, outlineColor, passedColor, passedOutlineColor, patternInterval;
    char *patternImageName;
    double *coords;
    int coordCount;
} Path;

/* ---- helpers ---- */

static jfieldID ptrField(JNIEnv *env, jobject obj) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), "nativePtr", "J");
}

static Map *getMap(JNIEnv *env, jobject obj) {
    return (Map *) (intptr_t) (*env)->GetLongField(env, obj, ptrField(env, obj));
}

static Path *getPath(JNIEnv *env, jobject obj) {
    return (Path *) (intptr_t) (*env)->GetLongField(env, obj, ptrField(env, obj));
}

static char *copyString(JNIEnv *env, jstring value) {
    if (value == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return copy;
}

static void replaceString(JNIEnv *env, char **field, jstring value) {
    free(*field);
    *field = copyString(env, value);
}

static jstring toJavaString(JNIEnv *env, const char *value) {
    return value == NULL ? NULL : (*env)->NewStringUTF(env, value);
}

static int setIndex(StringSet *set, const char *value) {
    for (int i = 0; i < set->count; i++) {
        if (strcmp(set->items[i], value) == 0) {
            return i;
        }
    }
    return -1;
}

static jboolean setContains(JNIEnv *env, StringSet *set, jstring value) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    int index = setIndex(set, chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return index >= 0;
}

static void setPut(JNIEnv *env, StringSet *set, jstring value, int present) {
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    int index = setIndex(set, chars);
    if (present && index < 0) {
        set->items = realloc(set->items, sizeof(char *) * (set->count + 1));
        set->items[set->count++] = strdup(chars);
    } else if (!present && index >= 0) {
        free(set->items[index]);
        set->items[index] = set->items[--set->count];
    }
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

static void setFree(StringSet *set) {
    for (int i = 0; i < set->count; i++) {
        free(set->items[i]);
    }
    free(set->items);
}

static double clamp(double v, double min, double max) {
    return v < min ? min : (v > max ? max : v);
}

static double wrap(double v, double min, double max) {
    double span = max - min;
    return min + fmod(fmod(v - min, span) + span, span);
}

/* Web Mercator: world coordinates at a zoom, y growing southwards. */
static double worldSize(double zoom) {
    return TILE_SIZE * pow(2.0, zoom);
}

static void project(double latitude, double longitude, double zoom, double *x, double *y) {
    double size = worldSize(zoom);
    double phi = clamp(latitude, -MAX_LATITUDE, MAX_LATITUDE) * M_PI / 180.0;
    *x = (longitude + 180.0) / 360.0 * size;
    *y = (1.0 - log(tan(phi) + 1.0 / cos(phi)) / M_PI) / 2.0 * size;
}

static void unproject(double x, double y, double zoom, double *latitude, double *longitude) {
    double size = worldSize(zoom);
    *longitude = x / size * 360.0 - 180.0;
    *latitude = atan(sinh(M_PI * (1.0 - 2.0 * y / size))) * 180.0 / M_PI;
}

/* The focus of the view: the centre of the area left by the content padding. */
static void focus(Map *map, double *x, double *y) {
    *x = map->padLeft + (map->width - map->padLeft - map->padRight) / 2.0;
    *y = map->padTop + (map->height - map->padTop - map->padBottom) / 2.0;
}

static void pixelForLatLng(Map *map, double latitude, double longitude, double *px, double *py) {
    double cx, cy, x, y, fx, fy;
    double size = worldSize(map->zoom);
    project(map->latitude, map->longitude, map->zoom, &cx, &cy);
    project(latitude, longitude, map->zoom, &x, &y);
    double dx = wrap(x - cx, -size / 2.0, size / 2.0);
    double dy = y - cy;
    double angle = -map->bearing * M_PI / 180.0;
    focus(map, &fx, &fy);
    *px = fx + dx * cos(angle) - dy * sin(angle);
    *py = fy + dx * sin(angle) + dy * cos(angle);
}

static void latLngForPixel(Map *map, double px, double py, double *latitude, double *longitude) {
    double cx, cy, fx, fy;
    project(map->latitude, map->longitude, map->zoom, &cx, &cy);
    focus(map, &fx, &fy);
    double angle = map->bearing * M_PI / 180.0;
    double dx = px - fx, dy = py - fy;
    double x = cx + dx * cos(angle) - dy * sin(angle);
    double y = cy + dx * sin(angle) + dy * cos(angle);
    unproject(x, y, map->zoom, latitude, longitude);
    *longitude = wrap(*longitude, -180.0, 180.0);
}

static double metersPerPixel(double latitude, double zoom) {
    return cos(latitude * M_PI / 180.0) * 2.0 * M_PI * EARTH_RADIUS / worldSize(zoom);
}

static jobject newLatLng(JNIEnv *env, double latitude, double longitude) {
    jclass cls = (*env)->FindClass(env, "com/naver/maps/geometry/LatLng");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(DD)V");
    return (*env)->NewObject(env, cls, ctor, latitude, longitude);
}

static jobject newBounds(JNIEnv *env, double south, double west, double north, double east) {
    jclass cls = (*env)->FindClass(env, "com/naver/maps/geometry/LatLngBounds");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>",
            "(Lcom/naver/maps/geometry/LatLng;Lcom/naver/maps/geometry/LatLng;)V");
    return (*env)->NewObject(env, cls, ctor, newLatLng(env, south, west), newLatLng(env, north, east));
}

static jobject newPointF(JNIEnv *env, double x, double y) {
    jclass cls = (*env)->FindClass(env, "android/graphics/PointF");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(FF)V");
    return (*env)->NewObject(env, cls, ctor, (jfloat) x, (jfloat) y);
}

static jobjectArray emptyArray(JNIEnv *env, const char *className) {
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, className), NULL);
}

static double readDouble(JNIEnv *env, jobject obj, const char *name) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "D");
    return (*env)->GetDoubleField(env, obj, field);
}

static jobject readObject(JNIEnv *env, jobject obj, const char *name, const char *signature) {
    jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, signature);
    return (*env)->GetObjectField(env, obj, field);
}

/* Keeps the camera inside the zoom limits, the Mercator latitudes and the extent. */
static void constrain(Map *map) {
    map->zoom = clamp(map->zoom, map->minZoom, map->maxZoom);
    map->tilt = clamp(map->tilt, 0.0, 60.0);
    map->bearing = wrap(map->bearing, 0.0, 360.0);
    map->latitude = clamp(map->latitude, -MAX_LATITUDE, MAX_LATITUDE);
    map->longitude = wrap(map->longitude, -180.0, 180.0);
    if (map->hasExtent) {
        map->latitude = clamp(map->latitude, map->extentSouth, map->extentNorth);
        map->longitude = clamp(map->longitude, map->extentWest, map->extentEast);
    }
}

/* ---- NativeMapView ---- */

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeInitialize(JNIEnv *env, jobject thiz,
        jobject self, jobject fileSource, jobject renderer, jfloat pixelRatio, jstring language) {
    Map *map = calloc(1, sizeof(Map));
    map->maxZoom = 21.0;
    map->pixelRatio = pixelRatio;
    map->mapType = strdup("basic");
    map->language = copyString(env, language);
    map->buildingHeight = 1.0f;
    map->symbolScale = 1.0f;
    map->symbolPerspectiveRatio = 1.0f;
    map->reachable = JNI_TRUE;
    (*env)->SetLongField(env, thiz, ptrField(env, thiz), (jlong) (intptr_t) map);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeDestroy(JNIEnv *env, jobject thiz) {
    Map *map = getMap(env, thiz);
    if (map == NULL) {
        return;
    }
    free(map->styleUrl);
    free(map->styleJson);
    free(map->mapType);
    free(map->language);
    setFree(&map->layerGroups);
    setFree(&map->overlayImages);
    free(map->overlayImageSizes);
    setFree(&map->images);
    free(map->overlays);
    free(map);
    (*env)->SetLongField(env, thiz, ptrField(env, thiz), 0);
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetCameraPosition(JNIEnv *env, jobject thiz) {
    Map *map = getMap(env, thiz);
    jclass cls = (*env)->FindClass(env, "com/naver/maps/map/CameraPosition");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(Lcom/naver/maps/geometry/LatLng;DDD)V");
    return (*env)->NewObject(env, cls, ctor, newLatLng(env, map->latitude, map->longitude),
            map->zoom, map->tilt, map->bearing);
}

/*
 * The move is done at once (nothing is animated). The engine then reports the changed region to
 * NativeMapView.onRegionChanged as (1, reason): the change is over, so listeners hear of it and
 * the camera counts as idle.
 */
JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeMoveCamera(JNIEnv *env, jobject thiz,
        jdouble latitude, jdouble longitude, jdouble tilt, jdouble heading, jdouble zoom, jdouble pivotX,
        jdouble pivotY, jint reason, jint animation, jlong duration, jboolean allowDuringAnimation) {
    Map *map = getMap(env, thiz);
    if (!isnan(latitude) && !isnan(longitude)) {
        map->latitude = latitude;
        map->longitude = longitude;
    }
    if (!isnan(zoom)) {
        map->zoom = zoom;
    }
    if (!isnan(tilt)) {
        map->tilt = tilt;
    }
    if (!isnan(heading)) {
        map->bearing = heading;
    }
    constrain(map);
    jmethodID callback = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "onRegionChanged", "(II)V");
    (*env)->CallVoidMethod(env, thiz, callback, (jint) 1, reason);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeCancelTransitions(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeResizeView(JNIEnv *env, jobject thiz,
        jint width, jint height) {
    Map *map = getMap(env, thiz);
    map->width = width;
    map->height = height;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetContentPadding(JNIEnv *env, jobject thiz,
        jdouble top, jdouble left, jdouble bottom, jdouble right) {
    Map *map = getMap(env, thiz);
    map->padTop = top;
    map->padLeft = left;
    map->padBottom = bottom;
    map->padRight = right;
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativePixelForLatLng(JNIEnv *env, jobject thiz,
        jdouble latitude, jdouble longitude) {
    double x, y;
    pixelForLatLng(getMap(env, thiz), latitude, longitude, &x, &y);
    return newPointF(env, x, y);
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeLatLngForPixel(JNIEnv *env, jobject thiz,
        jfloat x, jfloat y) {
    double latitude, longitude;
    latLngForPixel(getMap(env, thiz), x, y, &latitude, &longitude);
    return newLatLng(env, latitude, longitude);
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeProjectedPointForLatLng(JNIEnv *env,
        jobject thiz, jdouble latitude, jdouble longitude, jdouble zoom) {
    double x, y;
    project(latitude, longitude, zoom, &x, &y);
    return newPointF(env, x, y);
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeLatLngForProjectedPoint(JNIEnv *env,
        jobject thiz, jfloat x, jfloat y, jdouble zoom) {
    double latitude, longitude;
    unproject(x, y, zoom, &latitude, &longitude);
    return newLatLng(env, latitude, longitude);
}

JNIEXPORT jdouble JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetMetersPerPixel(JNIEnv *env, jobject thiz) {
    Map *map = getMap(env, thiz);
    return metersPerPixel(map->latitude, map->zoom);
}

JNIEXPORT jdouble JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetMetersPerPixelAtLatitude(JNIEnv *env,
        jobject thiz, jdouble latitude, jdouble zoom) {
    return metersPerPixel(latitude, zoom);
}

/* The corners of the view, clockwise from the top left, closed on the first. */
static void corners(Map *map, double latLngs[5][2]) {
    double xs[4] = {0, map->width, map->width, 0};
    double ys[4] = {0, 0, map->height, map->height};
    for (int i = 0; i < 4; i++) {
        latLngForPixel(map, xs[i], ys[i], &latLngs[i][0], &latLngs[i][1]);
    }
    latLngs[4][0] = latLngs[0][0];
    latLngs[4][1] = latLngs[0][1];
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetContentBounds(JNIEnv *env, jobject thiz) {
    Map *map = getMap(env, thiz);
    double c[5][2];
    corners(map, c);
    double south = c[0][0], north = c[0][0], west = c[0][1], east = c[0][1];
    for (int i = 1; i < 4; i++) {
        south = fmin(south, c[i][0]);
        north = fmax(north, c[i][0]);
        west = fmin(west, c[i][1]);
        east = fmax(east, c[i][1]);
    }
    return newBounds(env, south, west, north, east);
}

JNIEXPORT jobjectArray JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetContentRegion(JNIEnv *env, jobject thiz) {
    double c[5][2];
    corners(getMap(env, thiz), c);
    jobjectArray region = (*env)->NewObjectArray(env, 5, (*env)->FindClass(env, "com/naver/maps/geometry/LatLng"), NULL);
    for (int i = 0; i < 5; i++) {
        (*env)->SetObjectArrayElement(env, region, i, newLatLng(env, c[i][0], c[i][1]));
    }
    return region;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetExtent(JNIEnv *env, jobject thiz, jobject extent) {
    Map *map = getMap(env, thiz);
    map->hasExtent = 0;
    if (extent == NULL) {
        return;
    }
    jobject sw = readObject(env, extent, "southWest", "Lcom/naver/maps/geometry/LatLng;");
    jobject ne = readObject(env, extent, "northEast", "Lcom/naver/maps/geometry/LatLng;");
    map->extentSouth = readDouble(env, sw, "latitude");
    map->extentWest = readDouble(env, sw, "longitude");
    map->extentNorth = readDouble(env, ne, "latitude");
    map->extentEast = readDouble(env, ne, "longitude");
    map->hasExtent = !isnan(map->extentSouth) && !isnan(map->extentWest)
            && !isnan(map->extentNorth) && !isnan(map->extentEast);
    constrain(map);
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetExtent(JNIEnv *env, jobject thiz) {
    Map *map = getMap(env, thiz);
    if (!map->hasExtent) {
        return NULL;
    }
    return newBounds(env, map->extentSouth, map->extentWest, map->extentNorth, map->extentEast);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetMinZoom(JNIEnv *env, jobject thiz, jdouble zoom) {
    Map *map = getMap(env, thiz);
    map->minZoom = zoom;
    if (map->maxZoom < zoom) {
        map->maxZoom = zoom;
    }
    constrain(map);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetMaxZoom(JNIEnv *env, jobject thiz, jdouble zoom) {
    Map *map = getMap(env, thiz);
    map->maxZoom = zoom;
    if (map->minZoom > zoom) {
        map->minZoom = zoom;
    }
    constrain(map);
}

JNIEXPORT jdouble JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetMinZoom(JNIEnv *env, jobject thiz) {
    return getMap(env, thiz)->minZoom;
}

JNIEXPORT jdouble JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetMaxZoom(JNIEnv *env, jobject thiz) {
    return getMap(env, thiz)->maxZoom;
}

static jobject call(JNIEnv *env, jobject obj, const char *name, const char *signature) {
    return (*env)->CallObjectMethod(env, obj, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, signature));
}

static jint callInt(JNIEnv *env, jobject obj, const char *name) {
    return (*env)->CallIntMethod(env, obj, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, "()I"));
}

static float readFloat(JNIEnv *env, jobject obj, const char *name) {
    return (*env)->GetFloatField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "F"));
}

/*
 * Whether the marker registered under the id covers the point (units) within the radius; its
 * z-index goes to *zIndex. Markers are drawn as their icon (or their set width and height),
 * placed by the anchor at the position; their state is read from the overlay the view keeps.
 */
static int markerCovers(JNIEnv *env, jobject thiz, Map *map, jlong id, double x, double y, double radius, jint *zIndex) {
    jobject overlays = readObject(env, thiz, "overlays", "Landroidx/collection/LongSparseArray;");
    jobject overlay = (*env)->CallObjectMethod(env, overlays, (*env)->GetMethodID(env,
            (*env)->GetObjectClass(env, overlays), "get", "(J)Ljava/lang/Object;"), id);
    jclass markerClass = (*env)->FindClass(env, "com/naver/maps/map/overlay/Marker");
    if (overlay == NULL || !(*env)->IsInstanceOf(env, overlay, markerClass)
            || !(*env)->CallBooleanMethod(env, overlay, (*env)->GetMethodID(env, markerClass, "isVisible", "()Z"))) {
        return 0;
    }
    jobject position = call(env, overlay, "getPosition", "()Lcom/naver/maps/geometry/LatLng;");
    jobject anchor = call(env, overlay, "getAnchor", "()Landroid/graphics/PointF;");
    double width = callInt(env, overlay, "getWidth") / map->pixelRatio;
    double height = callInt(env, overlay, "getHeight") / map->pixelRatio;
    jobject icon = call(env, overlay, "getIcon", "()Lcom/naver/maps/map/overlay/OverlayImage;");
    jstring iconId = (jstring) readObject(env, icon, "id", "Ljava/lang/String;");
    const char *chars = (*env)->GetStringUTFChars(env, iconId, NULL);
    int index = setIndex(&map->overlayImages, chars);
    (*env)->ReleaseStringUTFChars(env, iconId, chars);
    if (width <= 0) {
        width = index < 0 ? 0 : map->overlayImageSizes[index * 2];
    }
    if (height <= 0) {
        height = index < 0 ? 0 : map->overlayImageSizes[index * 2 + 1];
    }
    double px, py;
    pixelForLatLng(map, readDouble(env, position, "latitude"), readDouble(env, position, "longitude"), &px, &py);
    double left = px - readFloat(env, anchor, "x") * width;
    double top = py - readFloat(env, anchor, "y") * height;
    *zIndex = callInt(env, overlay, "getZIndex");
    return x >= left - radius && x <= left + width + radius && y >= top - radius && y <= top + height + radius;
}

static jobject newLong(JNIEnv *env, jlong value) {
    jclass cls = (*env)->FindClass(env, "java/lang/Long");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(J)V"), value);
}

/* The topmost marker at the point: the highest z-index, among equals the one added last. */
JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetFeature(JNIEnv *env, jobject thiz,
        jfloat x, jfloat y) {
    Map *map = getMap(env, thiz);
    int found = -1;
    jint best = 0, zIndex;
    for (int i = 0; i < map->overlayCount; i++) {
        if (markerCovers(env, thiz, map, map->overlays[i], x, y, 0, &zIndex) && (found < 0 || zIndex >= best)) {
            found = i;
            best = zIndex;
        }
    }
    return found < 0 ? NULL : newLong(env, map->overlays[found]);
}

JNIEXPORT jobjectArray JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetFeatures(JNIEnv *env, jobject thiz,
        jfloat x, jfloat y, jfloat radius) {
    Map *map = getMap(env, thiz);
    jint zIndex;
    int count = 0;
    jobjectArray hits = (*env)->NewObjectArray(env, map->overlayCount, (*env)->FindClass(env, "java/lang/Object"), NULL);
    for (int i = 0; i < map->overlayCount; i++) {
        if (markerCovers(env, thiz, map, map->overlays[i], x, y, radius, &zIndex)) {
            (*env)->SetObjectArrayElement(env, hits, count++, newLong(env, map->overlays[i]));
        }
    }
    jobjectArray result = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/Object"), NULL);
    for (int i = 0; i < count; i++) {
        (*env)->SetObjectArrayElement(env, result, i, (*env)->GetObjectArrayElement(env, hits, i));
    }
    return result;
}

JNIEXPORT jobjectArray JNICALL Java_com_naver_maps_map_NativeMapView_nativeQueryRenderedFeaturesForBox(JNIEnv *env,
        jobject thiz, jfloat left, jfloat top, jfloat right, jfloat bottom, jobjectArray layerIds, jobjectArray filter) {
    return emptyArray(env, "com/mapbox/services/commons/geojson/Feature");
}

JNIEXPORT jobjectArray JNICALL Java_com_naver_maps_map_NativeMapView_nativeQueryRenderedFeaturesForPoint(JNIEnv *env,
        jobject thiz, jfloat x, jfloat y, jobjectArray layerIds, jobjectArray filter) {
    return emptyArray(env, "com/mapbox/services/commons/geojson/Feature");
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeAddOverlay(JNIEnv *env, jobject thiz, jlong id) {
    Map *map = getMap(env, thiz);
    map->overlays = realloc(map->overlays, sizeof(long long) * (map->overlayCount + 1));
    map->overlays[map->overlayCount++] = id;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeRemoveOverlay(JNIEnv *env, jobject thiz, jlong id) {
    Map *map = getMap(env, thiz);
    for (int i = 0; i < map->overlayCount; i++) {
        if (map->overlays[i] == id) {
            memmove(&map->overlays[i], &map->overlays[i + 1], sizeof(long long) * (--map->overlayCount - i));
            return;
        }
    }
}

JNIEXPORT jboolean JNICALL Java_com_naver_maps_map_NativeMapView_nativeHasOverlayImage(JNIEnv *env, jobject thiz,
        jstring imageId) {
    return setContains(env, &getMap(env, thiz)->overlayImages, imageId);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativePutOverlayImage(JNIEnv *env, jobject thiz,
        jstring imageId, jobject bitmap, jfloat scale) {
    Map *map = getMap(env, thiz);
    setPut(env, &map->overlayImages, imageId, 1);
    /* the image's size in units, kept at the image's index for hit tests */
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    const char *chars = (*env)->GetStringUTFChars(env, imageId, NULL);
    int index = setIndex(&map->overlayImages, chars);
    (*env)->ReleaseStringUTFChars(env, imageId, chars);
    map->overlayImageSizes = realloc(map->overlayImageSizes, sizeof(double) * 2 * map->overlayImages.count);
    map->overlayImageSizes[index * 2] = width / scale;
    map->overlayImageSizes[index * 2 + 1] = height / scale;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeAddImage(JNIEnv *env, jobject thiz, jstring name,
        jint width, jint height, jfloat pixelRatio, jbyteArray pixels) {
    setPut(env, &getMap(env, thiz)->images, name, 1);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeAddImages(JNIEnv *env, jobject thiz,
        jobjectArray images) {
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeRemoveImage(JNIEnv *env, jobject thiz, jstring name) {
    setPut(env, &getMap(env, thiz)->images, name, 0);
}

/* Pixels are not kept. */
JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetImage(JNIEnv *env, jobject thiz, jstring name) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeTakeSnapshot(JNIEnv *env, jobject thiz) {
}

/* ---- style: the stand-in has no style layers or sources ---- */

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeAddLayer(JNIEnv *env, jobject thiz, jlong layer,
        jstring before) {
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeAddLayerAbove(JNIEnv *env, jobject thiz,
        jlong layer, jstring above) {
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeAddLayerAt(JNIEnv *env, jobject thiz, jlong layer,
        jint index) {
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeAddSource(JNIEnv *env, jobject thiz, jlong source) {
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetLayer(JNIEnv *env, jobject thiz, jstring id) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetLayers(JNIEnv *env, jobject thiz) {
    return emptyArray(env, "com/naver/maps/map/style/layers/Layer");
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetSource(JNIEnv *env, jobject thiz, jstring id) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetSources(JNIEnv *env, jobject thiz) {
    return emptyArray(env, "com/naver/maps/map/style/sources/Source");
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetLight(JNIEnv *env, jobject thiz) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeRemoveLayer(JNIEnv *env, jobject thiz, jlong layer) {
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeRemoveLayerAt(JNIEnv *env, jobject thiz,
        jint index) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeRemoveLayerById(JNIEnv *env, jobject thiz,
        jstring id) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeRemoveSource(JNIEnv *env, jobject thiz,
        jlong source) {
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeRemoveSourceById(JNIEnv *env, jobject thiz,
        jstring id) {
    return NULL;
}

/* ---- indoor: the stand-in has no indoor maps ---- */

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetIndoorView(JNIEnv *env, jobject thiz) {
    return NULL;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetIndoorView(JNIEnv *env, jobject thiz,
        jobject view) {
}

/* A setting the map keeps in its state: its native setter and getter. */
#define PROPERTY(type, setter, getter, field) \
    JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_##setter(JNIEnv *env, jobject thiz, type value) { \
        getMap(env, thiz)->field = value; \
    } \
    JNIEXPORT type JNICALL Java_com_naver_maps_map_NativeMapView_##getter(JNIEnv *env, jobject thiz) { \
        return getMap(env, thiz)->field; \
    }

PROPERTY(jdouble, nativeSetIndoorFocusRadius, nativeGetIndoorFocusRadius, indoorFocusRadius)

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetIndoorFocusCallbackEnabled(JNIEnv *env,
        jobject thiz, jboolean enabled) {
    getMap(env, thiz)->indoorFocusCallback = enabled;
}

/* ---- settings kept as given ---- */

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetStyleUrl(JNIEnv *env, jobject thiz, jstring url) {
    replaceString(env, &getMap(env, thiz)->styleUrl, url);
}

JNIEXPORT jstring JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetStyleUrl(JNIEnv *env, jobject thiz) {
    return toJavaString(env, getMap(env, thiz)->styleUrl);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetStyleJson(JNIEnv *env, jobject thiz,
        jstring json) {
    replaceString(env, &getMap(env, thiz)->styleJson, json);
}

JNIEXPORT jstring JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetStyleJson(JNIEnv *env, jobject thiz) {
    return toJavaString(env, getMap(env, thiz)->styleJson);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetMapType(JNIEnv *env, jobject thiz,
        jstring mapType) {
    replaceString(env, &getMap(env, thiz)->mapType, mapType);
}

JNIEXPORT jstring JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetMapType(JNIEnv *env, jobject thiz) {
    return toJavaString(env, getMap(env, thiz)->mapType);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetLanguageTag(JNIEnv *env, jobject thiz,
        jstring language) {
    replaceString(env, &getMap(env, thiz)->language, language);
}

JNIEXPORT jstring JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetLanguageTag(JNIEnv *env, jobject thiz) {
    return toJavaString(env, getMap(env, thiz)->language);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetLayerGroupEnabled(JNIEnv *env, jobject thiz,
        jstring group, jboolean enabled) {
    setPut(env, &getMap(env, thiz)->layerGroups, group, enabled);
}

JNIEXPORT jboolean JNICALL Java_com_naver_maps_map_NativeMapView_nativeIsLayerGroupEnabled(JNIEnv *env, jobject thiz,
        jstring group) {
    return setContains(env, &getMap(env, thiz)->layerGroups, group);
}

PROPERTY(jfloat, nativeSetBuildingHeight, nativeGetBuildingHeight, buildingHeight)

PROPERTY(jfloat, nativeSetLightness, nativeGetLightness, lightness)

PROPERTY(jfloat, nativeSetSymbolScale, nativeGetSymbolScale, symbolScale)

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetSymbolPerspectiveRatio(JNIEnv *env,
        jobject thiz, jfloat ratio) {
    getMap(env, thiz)->symbolPerspectiveRatio = ratio;
}

JNIEXPORT jfloat JNICALL Java_com_naver_maps_map_NativeMapView_nativeGetSymbolPerspectiveRatio(JNIEnv *env,
        jobject thiz) {
    return getMap(env, thiz)->symbolPerspectiveRatio;
}

PROPERTY(jboolean, nativeSetNightModeEnabled, nativeIsNightModeEnabled, nightMode)

PROPERTY(jboolean, nativeSetDebug, nativeGetDebug, debug)

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeCycleDebugOptions(JNIEnv *env, jobject thiz) {
    Map *map = getMap(env, thiz);
    map->debug = !map->debug;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetReachability(JNIEnv *env, jobject thiz,
        jboolean reachable) {
    getMap(env, thiz)->reachable = reachable;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetBackgroundColor(JNIEnv *env, jobject thiz,
        jint color) {
    getMap(env, thiz)->backgroundColor = color;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeSetBackgroundImage(JNIEnv *env, jobject thiz,
        jobject bitmap, jfloat scale) {
}

PROPERTY(jlong, nativeSetTransitionDelay, nativeGetTransitionDelay, transitionDelay)

PROPERTY(jlong, nativeSetTransitionDuration, nativeGetTransitionDuration, transitionDuration)

/* Nothing is loaded over the network, so the map is complete as soon as it has a style. */
JNIEXPORT jboolean JNICALL Java_com_naver_maps_map_NativeMapView_nativeIsFullyLoaded(JNIEnv *env, jobject thiz) {
    Map *map = getMap(env, thiz);
    return map->started && (map->styleUrl != NULL || map->styleJson != NULL);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeStart(JNIEnv *env, jobject thiz) {
    getMap(env, thiz)->started = JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeStop(JNIEnv *env, jobject thiz) {
    getMap(env, thiz)->started = JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_NativeMapView_nativeOnLowMemory(JNIEnv *env, jobject thiz) {
}

/* ---- PathOverlay ---- */

JNIEXPORT void JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeCreate(JNIEnv *env, jobject thiz) {
    Path *path = calloc(1, sizeof(Path));
    path->width = 5;
    path->color = (int) 0xFFFFFFFF;
    path->outlineColor = (int) 0xFF000000;
    path->outlineWidth = 1;
    (*env)->SetLongField(env, thiz, ptrField(env, thiz), (jlong) (intptr_t) path);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeDestroy(JNIEnv *env, jobject thiz) {
    Path *path = getPath(env, thiz);
    if (path != NULL) {
        free(path->patternImageName);
        free(path->coords);
        free(path);
        (*env)->SetLongField(env, thiz, ptrField(env, thiz), 0);
    }
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeSetCoords(JNIEnv *env, jobject thiz,
        jdoubleArray coords) {
    Path *path = getPath(env, thiz);
    jsize length = (*env)->GetArrayLength(env, coords);
    free(path->coords);
    path->coords = malloc(sizeof(double) * (length > 0 ? length : 1));
    (*env)->GetDoubleArrayRegion(env, coords, 0, length, path->coords);
    path->coordCount = length / 2;
}

JNIEXPORT jint JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeGetCoordSize(JNIEnv *env, jobject thiz) {
    return getPath(env, thiz)->coordCount;
}

JNIEXPORT jobject JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeGetCoordAt(JNIEnv *env, jobject thiz,
        jint i) {
    Path *path = getPath(env, thiz);
    return newLatLng(env, path->coords[i * 2], path->coords[i * 2 + 1]);
}

JNIEXPORT jdouble JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeGetProgress(JNIEnv *env, jobject thiz) {
    return getPath(env, thiz)->progress;
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeSetProgress(JNIEnv *env, jobject thiz,
        jdouble progress) {
    getPath(env, thiz)->progress = clamp(progress, -1.0, 1.0);
}

#define PATH_INT(Name, field) \
    JNIEXPORT jint JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeGet##Name(JNIEnv *env, jobject thiz) { \
        return getPath(env, thiz)->field; \
    } \
    JNIEXPORT void JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeSet##Name(JNIEnv *env, jobject thiz, \
            jint value) { \
        getPath(env, thiz)->field = value; \
    }

PATH_INT(Width, width)
PATH_INT(OutlineWidth, outlineWidth)
PATH_INT(Color, color)
PATH_INT(OutlineColor, outlineColor)
PATH_INT(PassedColor, passedColor)
PATH_INT(PassedOutlineColor, passedOutlineColor)
PATH_INT(PatternInterval, patternInterval)

JNIEXPORT jstring JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeGetPatternImageName(JNIEnv *env,
        jobject thiz) {
    return toJavaString(env, getPath(env, thiz)->patternImageName);
}

JNIEXPORT void JNICALL Java_com_naver_maps_map_overlay_PathOverlay_nativeSetPatternImageName(JNIEnv *env,
        jobject thiz, jstring name) {
    replaceString(env, &getPath(env, thiz)->patternImageName, name);
}
