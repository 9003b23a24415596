/*
 * Subclasses QMComponent without adding any fields or methods.
 */
package com.dralatix.quickstart.configuration;

public class QMListItem extends QMComponent {

}
