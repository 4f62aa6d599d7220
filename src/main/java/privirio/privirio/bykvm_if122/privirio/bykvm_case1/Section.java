/*
 * Holds a section's title, its header and item lists, and an optional Info carrying a name and
 * detail entries. getDetails and hasName read through Info, treating an unset Info as no details
 * and no name. Setters store the lists they are given by reference.
 */
package privirio.privirio.bykvm_if122.privirio.bykvm_case1;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Section {

    private List<Header> headers;

    private Info info;

    private List<Item> items;

    private String title;

    public List<Header> getHeaders() {
        return headers;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<Detail> getDetails() {
        // Gives null, not an empty list, when setInfo was never called or was given null.
        return info != null ? info.entries : null;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    // Intentionally does nothing.
    public void setCaption(String string) {

    }

    // Intentionally does nothing.
    public void setSubtitle(String string) {

    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // Intentionally does nothing.
    public void addHeader(Header header) {

    }

    public boolean hasName() {
        // False when Info is unset or its name is null or zero-length.
        return info != null && !TextUtils.isEmpty(info.name);
    }

    public static class Info {

        /**
         * Starts empty, so a fresh Info makes getDetails return an empty list rather than null.
         */
        private List<Detail> entries = new ArrayList<>();

        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public void setEntries(List<Detail> entries) {
            this.entries = entries;
        }
    }
}
