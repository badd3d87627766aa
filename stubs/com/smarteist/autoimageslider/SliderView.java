// Stand-in for the image slider library (not served): VideoFragment only declares a field of it.
package com.smarteist.autoimageslider;

public class SliderView {
}
