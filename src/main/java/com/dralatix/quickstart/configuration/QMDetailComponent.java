package com.dralatix.quickstart.configuration;

/** A component of the detailsViews part of application.xml, keyed by its type. */
public class QMDetailComponent extends QMComponent {

}
