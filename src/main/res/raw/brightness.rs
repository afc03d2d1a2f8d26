Placeholder for the brightness script: the filters package computes it in Java.
