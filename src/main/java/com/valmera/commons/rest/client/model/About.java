/*
 * Version model with an application section and a framework section. AboutRoot wraps it so that a
 * body whose top-level member is about can be mapped, and the inner object is then read from it.
 */
package com.valmera.commons.rest.client.model;

public class About {

    public static final class AboutRoot {
        private About about;

        public void setAbout(About about) {
            this.about = about;
        }

        public About getAbout() {
            return about;
        }

    }

    private Application application;
    private Framework framework;

    public Application getApplication() {
        return application;
    }

    public Framework getFramework() {
        return framework;
    }

    public void setApplication(final Application application) {
        this.application = application;
    }

    public void setFramework(final Framework framework) {
        this.framework = framework;
    }

}
