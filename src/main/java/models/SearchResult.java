package models;

import java.util.Objects;

/**
 * One row of a search: a name and the path of its image.
 */
public final class SearchResult {
    private final String name;
    private final String imagePath;

    public SearchResult(String name, String imagePath) {
        this.name = name;
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public String getImagePath() {
        return imagePath;
    }

    /** Results with the same name and image are equal, and so have the same hash. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchResult)) {
            return false;
        }
        SearchResult that = (SearchResult) other;
        return Objects.equals(name, that.name) && Objects.equals(imagePath, that.imagePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, imagePath);
    }
}
