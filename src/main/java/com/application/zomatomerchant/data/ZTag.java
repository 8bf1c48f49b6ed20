package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * An entry tagged in a review (the review keeps the lists; no member of an entry is read).
 */
public class ZTag implements Serializable {
}
