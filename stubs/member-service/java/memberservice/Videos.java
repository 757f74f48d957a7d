// Part of the member-server stand-in: the video library, its filters and the log of views (issue 12).
package memberservice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class Videos {

    static final int PAGE = 25;

    /** The categories of the tile (VideoTileCategory). */
    static String GetCategoryListforVideoByTitle(Call call) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> category : call.service.rows("videoCategory", "tile", call.get("VideoTileCategory"))) {
            rows.add(Reply.row("Value", category.get("Value"), "Text", category.get("Text")));
        }
        return Reply.table("DocumentElement", "Table", rows);
    }

    static String GetVideoSortByList(Call call) {
        return Reply.table("DocumentElement", "dtSortBy", choices(call.service.table("videoSort")));
    }

    /** The trainers who have videos in the tile. */
    static String GetTrainersForVideoList(Call call) {
        List<Map<String, String>> trainers = new ArrayList<>();
        for (Map<String, String> trainer : call.service.table("videoTrainer")) {
            for (Map<String, String> video : call.service.rows("video", "tile", call.get("VideoTileCategory"))) {
                if (video.get("trainer").equals(trainer.get("value"))) {
                    trainers.add(trainer);
                    break;
                }
            }
        }
        return Reply.table("DocumentElement", "dtTrainers", choices(trainers));
    }

    static String GetIntensitynDuration(Call call) {
        return Reply.table("dsIntensityDuration", "dtIntensityDuration", choices(call.service.table("videoIntensityDuration")));
    }

    private static List<Map<String, String>> choices(List<Map<String, String>> table) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> choice : table) {
            rows.add(Reply.row("value", choice.get("value"), "text", choice.get("text")));
        }
        return rows;
    }

    /**
     * One page (PageNo from 0, 25 a page) of the tile's videos that match the filters, in the
     * sort order chosen. A category of "ALL" or an empty filter filters nothing; Intensity and
     * Duration are the texts of the choices (a text that is none of them, such as the app's
     * "Select Intensity", filters nothing); trainerList is a comma-separated list of trainer values.
     */
    static String GetVideoList(Call call) {
        Map<String, String> intensity = choice(call, "Intensity");
        Map<String, String> duration = choice(call, "Duration");
        List<String> trainers = new ArrayList<>();
        for (String trainer : call.get("trainerList").split(",")) {
            if (!trainer.trim().isEmpty()) {
                trainers.add(trainer.trim());
            }
        }
        String category = call.get("category");
        String title = call.get("title").trim().toLowerCase();
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> video : call.service.rows("video", "tile", call.get("VideoTileCategory"))) {
            int minutes = Integer.parseInt(video.get("Minutes"));
            if ((category.isEmpty() || category.equals("ALL") || category.equals(video.get("category")))
                    && video.get("Title").toLowerCase().contains(title)
                    && (intensity == null || intensity.get("text").equals(video.get("Intensity")))
                    && (duration == null || minutes >= Integer.parseInt(duration.get("min")) && minutes <= Integer.parseInt(duration.get("max")))
                    && (trainers.isEmpty() || trainers.contains(video.get("trainer")))) {
                found.add(video);
            }
        }
        found.sort(order(call));
        int page = call.get("PageNo").isEmpty() ? 0 : Integer.parseInt(call.get("PageNo"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> video : found.subList(Math.min(found.size(), page * PAGE), Math.min(found.size(), (page + 1) * PAGE))) {
            rows.add(Reply.row("ID", video.get("ID"), "Title", video.get("Title"), "URL", video.get("URL"),
                    "Thumbnail", video.get("Thumbnail")));
        }
        return Reply.table("DocumentElement", "dtVideoList", rows);
    }

    /** The intensity (a choice without minutes) or duration (one with) whose text the parameter holds, or null. */
    private static Map<String, String> choice(Call call, String param) {
        Map<String, String> choice = call.service.row("videoIntensityDuration", "text", call.get(param));
        return choice != null && choice.containsKey("min") == param.equals("Duration") ? choice : null;
    }

    /** The order of the sort choice sent (the first choice when none): newest, title or most viewed first. */
    private static Comparator<Map<String, String>> order(Call call) {
        Map<String, String> sort = call.service.row("videoSort", "value", call.get("sortByValue"));
        String by = (sort == null ? call.service.table("videoSort").get(0) : sort).get("by");
        Comparator<Map<String, String>> newest = Comparator.comparing((Map<String, String> v) -> Integer.parseInt(v.get("ID"))).reversed();
        if (by.equals("Title")) {
            return Comparator.comparing((Map<String, String> v) -> v.get("Title"));
        }
        if (by.equals("Views")) {
            return Comparator.comparing((Map<String, String> v) -> -call.service.rows("videoView", "VideoID", v.get("ID")).size())
                    .thenComparing(newest);
        }
        return newest;
    }

    /** Logs that the member watched the video. */
    static String AddVideoActivity(Call call) {
        Map<String, String> video = call.service.row("video", "ID", call.get("VideoID"));
        if (video == null || Core.memberId(call).isEmpty()) {
            throw new IllegalArgumentException("Unknown video or member.");
        }
        call.service.table("videoView").add(Reply.row("member", Core.memberId(call), "VideoID", video.get("ID"),
                "entDate", call.get("entDate"), "PlatformID", call.get("PlatformID")));
        return Reply.table("DocumentElement", "dtAddVideoActivitytransaction", Reply.row("VideoID", video.get("ID"),
                "Views", String.valueOf(call.service.rows("videoView", "VideoID", video.get("ID")).size())));
    }
}
