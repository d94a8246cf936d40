/*
 * Holds one video entry as five display strings (thumbnail address, headline, secondary label,
 * ready-made publish-time text, stream address) and supplies six static factories that build lists
 * of these entries from literals. Nothing is fetched, parsed or cached. Each getVideosN call
 * creates new VideoModel objects in a fixed order and returns them in a new ArrayList, so separate
 * calls share no objects. Five factories return filled lists of differing sizes, and the sixth
 * returns eight entries with every field empty. The class keeps no state between calls, and the
 * factories need no particular call order.
 */
package com.qualavan.frame.vseven.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable holder with no validation, no getters and no equals or hashCode override. Two
 * entries holding the same five strings still compare unequal under Object.equals and count as
 * separate keys in hash-based collections, so code that deduplicates or looks up entries must
 * compare fields itself.
 */
public class VideoModel {

    /**
     * Thumbnail address, stored exactly as given, including a query string that is already
     * percent-encoded. It must be passed to an image loader unchanged; encoding it again would
     * change the request.
     */
    public String img;
    /**
     * Headline shown for the entry. The literals range from a short phrase to a full sentence, so
     * any layout showing it has to handle very different lengths.
     */
    public String title;
    /**
     * Secondary label. Its values repeat both within one list and across lists, and two of them
     * break the numbered pattern the others follow. It therefore cannot identify an entry, and no
     * number should be parsed out of it.
     */
    public String title2;
    /**
     * Display text that already starts with its own label, so it is meant to be shown as is. It is
     * a String, not a time type, and nothing here parses, compares or sorts it; ordering by this
     * field would be plain text ordering.
     */
    public String time;
    /**
     * Stream address handed to whatever plays the entry, kept with its full query string. Because
     * the field is public and not final, any holder of the object can replace it after
     * construction.
     */
    public String url;

    /**
     * All five parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order. Every factory call below depends on the order img, title, title2, time, url. Null is
     * accepted and stored, because nothing is checked.
     */
    public VideoModel(String img, String title, String title2, String time, String url) {
        // Only references are copied. String is immutable, so later changes to a caller's
        // variables do not reach this object; the only way to change an entry is to reassign its
        // public fields.
        this.img = img;
        this.title = title;
        this.title2 = title2;
        this.time = time;
        this.url = url;
    }

    /**
     * Builds eight entries at indices 0 to 7, in the order the add calls appear. A new list and
     * new objects are made on every call, so a caller may sort, remove or edit its result without
     * touching any other caller's copy; the cost is rebuilding all eight objects each time.
     */
    public static List<VideoModel> getVideos(){
        //国产
        List<VideoModel> lists = new ArrayList<>();
        // Index 0. The first argument is the thumbnail and the last is the stream, matching the
        // constructor's parameter order. Its secondary label is reused at index 0 of getVideos4.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F4bab6160ec49421d7151ca74f65d1899.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=fbca4620721c3552486a5a626ca9980a"
                ,"这才是真正的“武侠”，空前绝后精彩绝伦，可惜这样的电影太少了"
                ,"频道01"
                ,"发布时间：2020年10月29日"
                ,"https://vd3.bdstatic.com/mda-kjupcce6ywixzt0p/sc/cae_h264_nowatermark/1605494645/mda-kjupcce6ywixzt0p.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090010-0-0-29ff662ddc4db579bb02d08af07ede0e&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0610701427&vid=17053812819624882794&abtest=&klogid=0610701427"));
        // Index 1. The same secondary label appears again at index 1 of getVideos1, one example of
        // why title2 is not a key.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2Fbe93366f4d435487882bfbc9c85bef7d.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=902c1d87bf71c4011ff532c871a55267"
                ,"4亿的观影人次，张艺谋33年前经典神作，这才是国人该看的电影"
                ,"频道02"
                ,"发布时间：2021年1月29日"
                ,"https://vd3.bdstatic.com/mda-maumssnau7huha9s/sc/cae_h264_nowatermark/1611907675/mda-maumssnau7huha9s.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662089764-0-0-b8a5b93b7e55695aef270aa53688193d&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0364139004&vid=6493019588596305411&abtest=&klogid=0364139004"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2Fa48dd3bbc4a8111e20e807bef60fb6b7.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=b7e836979ad16733cd84d474863744ab"
                ,"谁说红颜是祸水，这些风尘女子用生命换取国家希望，经典国产电影"
                ,"频道03"
                ,"发布时间：2020年9月13日"
                ,"https://vd2.bdstatic.com/mda-kickf0rg9i8bnaxd/v1-cae/sc/mda-kickf0rg9i8bnaxd.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662089890-0-0-16f766f35588c5a244ffb21fe8903fce&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0490352811&vid=493147443789171036&abtest=&klogid=0490352811"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fefbff70a8a7c5f7578eef11a5a96f0bb.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=c00351cacce9bc6b7a50ca82e3611c92"
                ,"这部火爆全网的国产老电影，击中了中国人的痛处！"
                ,"频道04"
                ,"发布时间：2020年1月4日"
                ,"https://vd2.bdstatic.com/mda-ka3jgc6t05z3pf4k/v1-cae/sc/mda-ka3jgc6t05z3pf4k.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662089930-0-0-ccb864dcc5cb809352c64d549e5bf3e7&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0529947288&vid=2372211207430266016&abtest=&klogid=0529947288"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F9a3af85a947922a7272c555099b143ff.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=96f542b991b5d7ef4806ad52c912940e"
                ,"国产武侠电影的巅峰之作，也是中国功夫走向世界的典范，太精彩了"
                ,"频道05"
                ,"发布时间：2020年1月7日"
                ,"https://vd4.bdstatic.com/mda-ka5qijztpk0caseu/v1-cae/sc/mda-ka5qijztpk0caseu.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090049-0-0-bc45a737ec6a412cd6157d0e4efb6cf0&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0649191693&vid=8241434217090611828&abtest=&klogid=0649191693"));
        // Index 5. Unlike its neighbours, this secondary label does not follow the numbered
        // pattern, so code that extracts a number from title2 would fail here.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F5f076fb05976a95eb66e208653ab6db3.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=6722c159b6103d106b50ae397c25bbdf"
                ,"近20年最好的中国电影《我不是药神》"
                ,"电影最TOP官方"
                ,"发布时间：2020年4月2日"
                ,"https://vd4.bdstatic.com/mda-kd1d59bzn1s08n3z/v1-cae/sc/mda-kd1d59bzn1s08n3z.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090214-0-0-048cd39c8d787bec3b8a730360b8fa8d&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0814348735&vid=9392178485297612698&abtest=&klogid=0814348735"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fc3f9fef6cff909f6c6d6b0ba797b0153.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=20fb7a85d2bdc2645c1419a9d91ea463"
                ,"徐克被低估的仙侠电影，当时上映票房惨淡，如今再看却被奉为神作"
                ,"频道06"
                ,"发布时间：2019年4月"
                ,"https://vd4.bdstatic.com/mda-jdny6sup8a2fjn6p/sc/mda-jdny6sup8a2fjn6p.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090272-0-0-59fe04af139b1d8b3591276289a4b835&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0872397323&vid=11961634351103086118&abtest=&klogid=0872397323"));
        // Index 7, the last of the eight, so valid positions for this list are 0 through 7.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2196846690%2C1253613907%26fm%3D222%26app%3D108%26f%3DPNG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=18dbab370ae9f78158f56b3cd141a9d8"
                ,"王祖贤张国荣主演的仙侠，无法超越"
                ,"频道07"
                ,"发布时间：2022年8月26日"
                ,"https://vd3.bdstatic.com/mda-nhrdzmb26rmd953b/sc/cae_h264/1661513199276070376/mda-nhrdzmb26rmd953b.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090406-0-0-d00b3ed613cabe4f829d948fa65a1a93&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1006420753&vid=2008310970135407314&abtest=&klogid=1006420753"));
        // The concrete ArrayList is returned behind the List type, so add, remove and set work on
        // the result; size() is 8.
        return lists;
    }
    /**
     * Built the same way as getVideos: eight new entries at indices 0 to 7 in a new ArrayList on
     * every call.
     */
    public static List<VideoModel> getVideos1(){
        //科幻
        List<VideoModel> lists = new ArrayList<>();
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2Fac746bcd59e424549e8191bd7fda61bb.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=c2be66da91e3ba890f6e059bc1d9308d"
                ,"神秘原始星球上，人类像玩偶一样，被外星人任由玩弄"
                ,"频道08"
                ,"发布时间：2020年8月17日"
                ,"https://vd2.bdstatic.com/mda-khgbdk4f7zbjampa/sc/mda-khgbdk4f7zbjampa.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090593-0-0-59caf947515b27f42d1d3e90d2672504&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1193021075&vid=8371059853051369776&abtest=&klogid=1193021075"));
        // Index 1. This secondary label is also used at index 1 of getVideos, so the same label
        // appears in different lists.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F6cf01e02ee5f9cc287a66f8e8b339306.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=6a8b19ef377d0c0aee65fd0abf753111"
                ,"一部让人大开眼界的奇幻片，天才医生意外获得魔法，拯救世界"
                ,"频道02"
                ,"发布时间：2020年3月22日"
                ,"https://vd2.bdstatic.com/mda-kcmq14eer7vc08bd/v1-cae/sc/mda-kcmq14eer7vc08bd.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090629-0-0-5a81e7c8bb829a771e07a3d7528a12d3&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1229119228&vid=15395338097378384869&abtest=&klogid=1229119228"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1280065797%2C4267382008%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=98f6893f27f8cdd63eb978a837c17a6e"
                ,"37年影史经典回归，11分钟看完2022最新冒险奇幻片《超能敢死队》"
                ,"频道09"
                ,"发布时间：2022年1月6日"
                ,"https://vd3.bdstatic.com/mda-na543v0wfxgfqfz2/sc/cae_h264_nowatermark/1641440114887147863/mda-na543v0wfxgfqfz2.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090672-0-0-37de5e0f720431604f018e42df32d782&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1271865974&vid=9223234529931036661&abtest=&klogid=1271865974"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F346b19d0afb706024dd52441d96e835f.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=28c7e2c547071cf5bf3c48d4fe3cb1e6"
                ,"这是我见过最美的奇幻电影，不敢相信居然是22年前拍出来的！"
                ,"频道10"
                ,"发布时间：2020年3月27日"
                ,"https://vd4.bdstatic.com/mda-kcsmnq0fg08f2dmt/v1-cae/sc/mda-kcsmnq0fg08f2dmt.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090718-0-0-eb5a5d28e056cd58dff5009fa8a374e0&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1318557478&vid=1205667050961927948&abtest=&klogid=1318557478"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2Faa42091fb88c7e8b260a1f9a73b24f15.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=0d54d585a3f37a17f14b4d37410cfce9"
                ,"这部唯美的奇幻电影，将爱情讲得如此通透，很多人却只看到尺度"
                ,"频道11"
                ,"发布时间：2021年3月16日"
                ,"https://vd2.bdstatic.com/mda-mcfqipbp5rpwndq5/v1-hknm/sc/mda-mcfqipbp5rpwndq5.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090757-0-0-609b40828e49a19992f94b87b01e13a0&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1357650107&vid=17627165875837317429&abtest=&klogid=1357650107"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2Fb9db6c1b81ac28082ef4615e7282ecd2.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=bb6b7256a47091cde7d6acaf570dcee6"
                ,"一部百年前的奇幻片，特效故事如今再看依旧不过时"
                ,"频道12"
                ,"发布时间：2020年11月18日"
                ,"https://vd4.bdstatic.com/mda-kkhnxctuca5cv8bj/sc/cae_h264_nowatermark/1605687831/mda-kkhnxctuca5cv8bj.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090825-0-0-8a671ef7d9d3255c72dfdf1cc90d6ce5&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1425162974&vid=3782632724473196865&abtest=&klogid=1425162974"));
        // Index 6. This entry and the next one carry the same secondary label, so title2 repeats
        // inside a single list too.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D177258961%2C1663970521%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=8a0d665323a3d64585e2832795d7fe06"
                ,"一根枯树枝竟幻化成千年魔剑，男主随手一挥，巨石裂开，奇幻电影"
                ,"频道13"
                ,"发布时间：2021年6月26日"
                ,"https://vd2.bdstatic.com/mda-mfrb1b7930c76xb3/sc/cae_h264_nowatermark/1624696274875191604/mda-mfrb1b7930c76xb3.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090871-0-0-f7736a89732a3cc35e592f64f21e0a46&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1470896157&vid=3002654311965479909&abtest=&klogid=1470896157"));
        // Index 7, the last entry; its secondary label matches index 6.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D875821056%2C3389591651%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=aea7772649148ca49206253f28d707f3"
                ,"奇幻片：小女孩捡到一块石头，轻轻放入石像后，不幸的事接连发生"
                ,"频道13"
                ,"发布时间：2021年10月11日"
                ,"https://vd2.bdstatic.com/mda-mjajwn8r1ft3teqy/sc/cae_h264_nowatermark/1633966147435721915/mda-mjajwn8r1ft3teqy.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662090920-0-0-9134f165d704aeb84b4374573fef72b0&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1520216561&vid=14332765048398761010&abtest=&klogid=1520216561"));
        // Size is 8, the same as getVideos, so a caller switching between these two lists can keep
        // the same position bounds.
        return lists;
    }
    /**
     * Eight new entries at indices 0 to 7. Several secondary labels here are reused in getVideos3
     * and getVideos4, so a lookup keyed by title2 across lists would mix entries from different
     * lists.
     */
    public static List<VideoModel> getVideos2(){
        //印度
        List<VideoModel> lists = new ArrayList<>();
        // Index 0. Its secondary label also appears at index 14 of getVideos3.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1567623577%2C518630670%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=f1844c5fa390e37ac04cb0fbf710dcde"
                ,"这部印度电影太敢拍了！反转次数超乎想象，最新印度大片《魅杀》"
                ,"频道14"
                ,"发布时间：2021年10月15日"
                ,"https://vd2.bdstatic.com/mda-mjeg9vqmyftti1kr/720p/h264/1634297543315262284/mda-mjeg9vqmyftti1kr.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091107-0-0-f842dccf84608953b72179a6a85a6374&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1707668913&vid=11216228055094650389&abtest=&klogid=1707668913"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2496635543%2C2168299680%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=c9f8b9dc65da6da1a1e3302c8810d173"
                ,"无比肮脏的印度电影，刺痛无数女性的内心深处，看得我彻夜难眠！"
                ,"频道15"
                ,"发布时间：2021年9月23日"
                ,"https://vd3.bdstatic.com/mda-min9qs4eiqu3b2gy/sc/cae_h264_nowatermark/1632380594349220524/mda-min9qs4eiqu3b2gy.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091144-0-0-af11d1f1595b854169ed78459ad8a75c&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1743892972&vid=7766823783632660051&abtest=&klogid=1743892972"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F95800ea0c1ca3b0044fcb9a0858c4b7b.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=c62c28406f922fbac1c06db88e5950d6"
                ,"印度片又见神作，处处反转出人意料，年度最佳悬疑非他莫属片"
                ,"频道16"
                ,"发布时间：2019年3月18日"
                ,"https://vd3.bdstatic.com/mda-jchd7zxzmri12y8k/sc/mda-jchd7zxzmri12y8k.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091215-0-0-f88162be0338e25e23de5622935cf19c&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1815416028&vid=8511944553006338554&abtest=&klogid=1815416028"));
        // Index 3. The same secondary label appears at indices 8 and 10 of getVideos3 and at index
        // 3 of getVideos4.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=https%3A%2F%2Fbkimg.cdn.bcebos.com%2Fpic%2F8ad4b31c8701a18b97e8d19a902f07082938fee0&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=701e45b0ad402e0f680a2c6e1684fc1d"
                ,"几分钟看完印度战争电影《凯萨里》"
                ,"频道17"
                ,"发布时间：2020年5月22日"
                ,"https://vd2.bdstatic.com/mda-kemgg9w9wf8u35zu/v1-cae/sc/mda-kemgg9w9wf8u35zu.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091267-0-0-e3b77f1fce7c4b8cdb766e5346caa8dd&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1867461875&vid=7778092723063546290&abtest=&klogid=1867461875"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F3d4c65295eef49640bfa77938e212a0d.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=e8d58bad1f03532e2d6006518862487f"
                ,"直戳人心的印度电影，社会底层的黑暗与混乱，被它拍的一览无余"
                ,"频道18"
                ,"发布时间：2021年3月4日"
                ,"https://vd4.bdstatic.com/mda-mc3muumvcbu9t79w/sc/cae_h264_nowatermark/1614844978/mda-mc3muumvcbu9t79w.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091310-0-0-1b53e1e5ea2d5e35a6470eb43972c277&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1909987244&vid=12063022192697824775&abtest=&klogid=1909987244"));
        // Index 5. This secondary label is the one most reused: indices 3, 5, 6 and 11 of
        // getVideos3 carry it as well.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F2023955adec25445c96b0e1902ddaded.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=827a91bd972c834ddc3de152c283a024"
                ,"真实事件改编的印度电影，女子要求涨3毛工资，就被侵犯杀害"
                ,"频道19"
                ,"发布时间：2019年10月31日"
                ,"https://vd4.bdstatic.com/mda-jjwrqgfd1r8z3p0e/sc/mda-jjwrqgfd1r8z3p0e.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091358-0-0-f2572314b9e615b8f044627a8cd17843&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1958563776&vid=10412687307003837988&abtest=&klogid=1958563776"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F4fe0e27bbbcce880a3050120e220d490.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=98ef40c04ec4f795de5166417d46592b"
                ,"影视：宝莱坞机器人之恋：印度史诗级科幻大片，画面堪比黑客帝国"
                ,"频道20"
                ,"发布时间：2019年11月4日"
                ,"https://vd3.bdstatic.com/mda-jk3sqwbcv40gtw5j/sc/mda-jk3sqwbcv40gtw5j.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091438-0-0-6fbbe31ee3ffc66a40024bdd02cbbfba&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2038128194&vid=14442109607017250314&abtest=&klogid=2038128194"));
        // Index 7, the last entry of this list.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D2346112168%2C1407231321%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=99d010e9eb6316259a7bdec17af9e608"
                ,"最新印度恐怖片《恶灵》惊悚程度堪比招魂3，全程紧张刺激！"
                ,"频道21"
                ,"发布时间：2021年11月5日"
                ,"https://vd4.bdstatic.com/mda-mk4iwyast12bh2tp/sc/cae_h264_nowatermark/1636122642087635064/mda-mk4iwyast12bh2tp.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091479-0-0-e938e26ac68087577c5855051cced695&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2079853304&vid=1559146915233669148&abtest=&klogid=2079853304"));
        // Size is 8.
        return lists;
    }
    /**
     * Builds sixteen entries at indices 0 to 15, twice as many as each other filled factory. Code
     * that assumes eight items per list, for example a fixed-size grid, would silently drop
     * indices 8 to 15 of this one.
     */
    public static List<VideoModel> getVideos3(){
        //韩国、日本
        List<VideoModel> lists = new ArrayList<>();
        // Index 0. Every entry below goes through the same constructor, so the field order rule
        // applies to all sixteen.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fea65b2d62626e4af3fd6d6d9b03a4cfe.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=22d210bfcecd8360176a8930d959374f"
                ,"韩国日本联合出品，纯纯的初恋，你是否也在怀恋自己的初恋呢"
                ,"频道22"
                ,"发布时间：2019年5月11日"
                ,"https://vd3.bdstatic.com/mda-jearwad0wy77uxcf/sc/mda-jearwad0wy77uxcf.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092085-0-0-e1110de1691d039699ced4867cbb9bab&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2685162217&vid=5577256831628718884&abtest=&klogid=2685162217"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D3100104325%2C366357312%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=3b2c0a06904379a13c65f13404040421"
                ,"充满禁忌的韩国电影，人性被践踏到了极致，这片子不敢看第二遍"
                ,"频道23"
                ,"发布时间：2021年11月1日"
                ,"https://vd4.bdstatic.com/mda-mk0bwu9buw1mdghg/sc/cae_h264_nowatermark/1635756278585931031/mda-mk0bwu9buw1mdghg.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092121-0-0-656be600ab50b7488095103425bbd2be&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2720944793&vid=4170946719551002552&abtest=&klogid=2720944793"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F050333fb0fca9c81c41acf017e2d4d13.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=5221ce4102d7d9cadb33a25c34805119"
                ,"一部惊艳的日本电影，剧情大胆又疯狂，只有日本人才敢拍！"
                ,"频道24"
                ,"发布时间：2020年11月13日"
                ,"https://vd2.bdstatic.com/mda-kkbzi4bxaw8be0i3/sc/cae_h264_nowatermark/1605218398/mda-kkbzi4bxaw8be0i3.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092232-0-0-eecf774932ba5f9f3b0a05f6fdf23e7b&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2832199384&vid=15824456865805005443&abtest=&klogid=2832199384"));
        // Index 3. Its secondary label recurs at indices 5, 6 and 11 of this list and at index 5
        // of getVideos2.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1242727057%2C3614783866%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=b755fc8987bdd3511955cbc19367ac0f"
                ,"如果你感到孤独寂寞，不妨看看这部日本电影，可能治愈你的一生"
                ,"频道19"
                ,"发布时间：2021年12月14日"
                ,"https://vd2.bdstatic.com/mda-mmde2fpy8hqucwry/sc/cae_h264_delogo/1643237648029066212/mda-mmde2fpy8hqucwry.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092281-0-0-174815027ed94a7cd9858b91174c62c7&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2881496133&vid=7186598411745746010&abtest=&klogid=2881496133"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D475175564%2C2058522728%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=d81d02c5ae86aeba6819df2523a8d0b6"
                ,"颠覆认知的韩国电影，剧情大胆没有底线，结局看的触目惊心"
                ,"频道25"
                ,"发布时间：2021年11月6日"
                ,"https://vd3.bdstatic.com/mda-mk57q8kd8b8pr9uw/sc/cae_h264_nowatermark/1636177240743123384/mda-mk57q8kd8b8pr9uw.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092328-0-0-37906fb8bd73ec54c1f2022f28b6e921&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2928797703&vid=1876220929332880404&abtest=&klogid=2928797703"));
        // Index 5, the second use in this list of the label first seen at index 3.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1600653861%2C4002522620%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=de7d92997f16b0ec73cb21dd26590cfc"
                ,"我看过最撩人的日本电影，每一帧都美到极致，让人过目难忘"
                ,"频道19"
                ,"发布时间：2021年12月25日"
                ,"https://vd3.bdstatic.com/mda-mmqg588bzsdq9nka/sc/cae_h264_nowatermark/1640432906054450970/mda-mmqg588bzsdq9nka.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092376-0-0-764ac2a18d8a8c88f3dd9c003d698175&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2976030491&vid=12236806674505415667&abtest=&klogid=2976030491"));
        // Index 6, the third use of that same label, directly after index 5.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F0b778b51593964ffc790bb0cb242d026.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=afc2d63d1ba959748d7c85dc11843a6e"
                ,"超级治愈的日本电影，被工作生活压得喘不过气时，一定要看看！"
                ,"频道19"
                ,"发布时间：2020年11月21日"
                ,"https://vd4.bdstatic.com/mda-kkkpf58198dm1zmm/sc/cae_h264_nowatermark/1605955260/mda-kkkpf58198dm1zmm.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092417-0-0-c213e19c6738f6f157f2c1a88885601c&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3017234013&vid=9514352790506890752&abtest=&klogid=3017234013"));
        // Index 7, the last position that exists in the eight-entry lists.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F374b46159cbeffef1a4cc1ddee293236.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=67b4335ab56e4ca584aaa828339d5223"
                ,"大概是评分最高的日本电影，看完以后让人不再害怕老去"
                ,"频道26"
                ,"发布时间：2020年11月10日"
                ,"https://vd2.bdstatic.com/mda-kk9n712f3njy1fyw/sc/mda-kk9n712f3njy1fyw.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092497-0-0-f54577b48a88fe1b6f36bf077c641638&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3097420858&vid=3439489515508116536&abtest=&klogid=3097420858"));
        // Index 8, the first position beyond the size of the other filled lists. Its secondary
        // label is shared with index 10 here, index 3 of getVideos2 and index 3 of getVideos4.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F3441276b995e808fda967a610743aa69.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=82183af2c07efbc70d994519c891050d"
                ,"《电话》韩国高分恐怖电影，口碑爆炸全程高能，值得一看！"
                ,"频道17"
                ,"发布时间：2020年12月16日"
                ,"https://vd2.bdstatic.com/mda-kmftgcd0i94755aa/sc/cae_h264_nowatermark/1608118539/mda-kmftgcd0i94755aa.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092542-0-0-28d0f069c4119fec61f8664b19438e0f&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3142010071&vid=8315872889363027216&abtest=&klogid=3142010071"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F867d19bd3d7a745c11b1157186e5ad37.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=8550cfd783cff971f075b038df37de97"
                ,"真实事件改编，豆瓣8.3分的韩国电影《特工》，全程看完无尿点！"
                ,"频道27"
                ,"发布时间：2018年10月16日"
                ,"https://vd4.bdstatic.com/mda-ijfuarmm10p1y6q0/sc/mda-ijfuarmm10p1y6q0.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092585-0-0-f0eae2ec2953fb9d063a9d24217e7a1d&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3185848242&vid=10416797593005199772&abtest=&klogid=3185848242"));
        // Index 10, again carrying the label used at index 8.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F76a9b00df9d93d3e45e9ba89bf9e3dd9.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=b06950919388b4f8b7ec57b196e9b90d"
                ,"韩国高分纯爱电影，连续7天霸占票房冠军，值得一看！"
                ,"频道17"
                ,"发布时间：2019年10月23日"
                ,"https://vd4.bdstatic.com/mda-jjnms3eiq4x6izfk/sc/mda-jjnms3eiq4x6izfk.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092622-0-0-388f7514f1563931cc1cf9ae946bd090&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3222602901&vid=14571095561362519865&abtest=&klogid=3222602901"));
        // Index 11, the fourth use in this list of the label from index 3.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2Fa2706d560fbcb1d4a6e409b34e61d0ab.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=7bbfd66c270c20e5b004a0f1c76326dc"
                ,"年度最佳日本电影，悬疑烧脑巅峰之作，堪比柯南在线！"
                ,"频道19"
                ,"发布时间：2020年6月7日"
                ,"https://vd2.bdstatic.com/mda-kf5sdjnec1b2hki4/v1-cae/sc/mda-kf5sdjnec1b2hki4.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092659-0-0-b68546864553369d099e5841620e0845&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3259472398&vid=6688688832423320803&abtest=&klogid=3259472398"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2Fa05565fa78bd974aaf5b6697e438e0dd.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=e377056eb60cd25b00f6c2474b05595c"
                ,"日本制作的二战片，非常值得一看，千万别错过，值得一看"
                ,"频道28"
                ,"发布时间：2020年9月11日"
                ,"https://vd4.bdstatic.com/mda-kiarut8q1ebkhjat/sc/cae_h264_nowatermark/mda-kiarut8q1ebkhjat.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092712-0-0-e33292842a68ff83817a23049376cdde&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3312304253&vid=13454597544314461432&abtest=&klogid=3312304253"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D16613678%2C2923451935%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=d7e48634d8a419aa38731977e7e800de"
                ,"充满欲望和背叛的韩国电影，再忠贞的爱情，也敌不过人性的自私"
                ,"频道29"
                ,"发布时间：2022年1月11日"
                ,"https://vd3.bdstatic.com/mda-naa5wdjcwv19nt0r/sc/cae_h264_nowatermark_delogo/1641879213063837868/mda-naa5wdjcwv19nt0r.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092773-0-0-440c8b61716af85aa98c25a302c35cc0&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3372949092&vid=8902125007422665134&abtest=&klogid=3372949092"));
        // Index 14. Its secondary label is also used at index 0 of getVideos2.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F0f441c864d220204f102c3feb781bb29.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=2bd4f716fc54b37a1f8b0d33989f1494"
                ,"这是一部毫无人性的韩国犯罪片，不建议看第二遍，怕你情绪失控！"
                ,"频道14"
                ,"发布时间：2020年3月28日"
                ,"https://vd3.bdstatic.com/mda-kctrui7f1uw6u8qb/v1-cae/sc/mda-kctrui7f1uw6u8qb.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092806-0-0-758336b492640fa41b4b4cc799d2be40&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3406172390&vid=10887886656429327224&abtest=&klogid=3406172390"));
        // Index 15, the last entry, so valid positions for this list are 0 through 15.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2F55847ef630e674aa0fe1135beb9d566e.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=2e91f9336466b4cdd215f47d16f748bb"
                ,"日本高分悬疑片《怒》，揭示人性的丑陋！"
                ,"频道30"
                ,"发布时间：2020年7月23日"
                ,"https://vd2.bdstatic.com/mda-kgnr1q1iftji61bj/sc/cae_h264_nowatermark/mda-kgnr1q1iftji61bj.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092868-0-0-d870b94186e68a29c7415829227d6067&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3468273924&vid=10551975592736460316&abtest=&klogid=3468273924"));
        // Size is 16. Callers should read size() rather than assume a fixed count per list.
        return lists;
    }
    /**
     * Eight new entries at indices 0 to 7, following the same pattern as the other filled
     * factories.
     */
    public static List<VideoModel> getVideos4(){
        //欧美
        List<VideoModel> lists = new ArrayList<>();
        // Index 0. Its secondary label is also used at index 0 of getVideos.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F7b8ce9594f0c79a0f7143f55bfa67b75.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=64b34a0cd90e6c413a0b15aa26750d05"
                ,"原来西方天神受伤不流血，流的是黄金，这部奇幻电影让人大开眼界"
                ,"频道01"
                ,"发布时间：2020年11月6日"
                ,"https://vd2.bdstatic.com/mda-kk5ebn6j9dybqrh7/sc/cae_h264_nowatermark/1604630208/mda-kk5ebn6j9dybqrh7.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091009-0-0-dba99baf163dc6557cb82ea49d27c735&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=1609531361&vid=6515673251242418900&abtest=&klogid=1609531361"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F833d42e585bb1ca5d9ce6e2dcf42ca08.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=3901bf7c510f7188c9fa810032a3e5da"
                ,"这部欧洲“武侠片”风靡一时，成为了一代国人钟爱的经典《佐罗》"
                ,"频道31"
                ,"发布时间：2021年2月10日"
                ,"https://vd3.bdstatic.com/mda-mb9q8hr7gz2ppamh/sc/cae_h264_nowatermark/1612949341/mda-mb9q8hr7gz2ppamh.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091595-0-0-3375af7ab30d79766c88c399dd0f4cba&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2195685686&vid=17817000092851337331&abtest=&klogid=2195685686"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1958700663%2C2007540545%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=b5efc7f43c898bb7bcc1a951a7a3b73e"
                ,"英国禁忌题材电影：英国皇室的奢靡生活，被演绎的淋漓尽致"
                ,"频道32"
                ,"发布时间：2021年7月4日"
                ,"https://vd4.bdstatic.com/mda-mg38pveznr35in4x/sc/cae_h264_nowatermark/1625380117194803728/mda-mg38pveznr35in4x.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091711-0-0-210af12c6028ab080e5c2922bd560171&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2311670006&vid=2296576715439162562&abtest=&klogid=2311670006"));
        // Index 3. This label also appears at index 3 of getVideos2 and at indices 8 and 10 of
        // getVideos3.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=https%3A%2F%2Fbkimg.cdn.bcebos.com%2Fpic%2Fe1fe9925bc315c6042bc492783b1cb13485477c8&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=74ea29af9870791d9858e40d11d3ce1c"
                ,"10分钟看完英国历史巨制《兰开斯特之王》"
                ,"频道17"
                ,"发布时间：2020年5月22日"
                ,"https://vd2.bdstatic.com/mda-kemh0u9m3s2mk35s/v1-cae/sc/mda-kemh0u9m3s2mk35s.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091788-0-0-afef543d003c7a69fd18c3892ce172a9&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2388146803&vid=11805890016946175760&abtest=&klogid=2388146803"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F7da90c83de1c58c6157ec76a9ce4aa96.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=65a8d5cf6d9b7735d6eb83f36b9004d0"
                ,"一部西方的真人童话，看完瞬间明白了外国人的审美，只在乎这里！"
                ,"频道33"
                ,"发布时间：2018年11月30日"
                ,"https://vd4.bdstatic.com/mda-imepy4phptz1b62m/sc/mda-imepy4phptz1b62m.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091876-0-0-d2a00397d26c724d513aeaab4fb2f57c&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2476444772&vid=12206597894264728448&abtest=&klogid=2476444772"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F042799a9c2d236ac9c369064d724b605.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=849f9ae23d2652d09fb5c27fbc24b053"
                ,"第一部在中国拍摄的关于中国的西方电影，深度解析高分《面纱》"
                ,"频道34"
                ,"发布时间：2019年3月26日"
                ,"https://vd2.bdstatic.com/mda-jcqsv9k2ap8cpdxh/sc/mda-jcqsv9k2ap8cpdxh.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091922-0-0-cd4aa7c3e259757105f32971ee252b36&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2521884385&vid=16043624966674136959&abtest=&klogid=2521884385"));
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F98f787e6920638b976567f71a4e4d5af.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=581ac262ffa60e9daf2c73c1ecb2a514"
                ,"这部电影告诉你，西方魔幻电影的巅峰，到底有多好看！"
                ,"频道35"
                ,"发布时间：2018年10月30日"
                ,"https://vd2.bdstatic.com/mda-ijvg5uhkg0eba280/sc/mda-ijvg5uhkg0eba280.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662091959-0-0-ad6ac2136399daa02ff0b79280adfd42&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2558989734&vid=4009966249496768123&abtest=&klogid=2558989734"));
        // Index 7, the last entry. Its secondary label is the second one that does not follow the
        // numbered pattern, alongside index 5 of getVideos.
        lists.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F7df7d50df524cefa783e1ab0b7274f25.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=2026&size=f672_448&n=0&g=0n&q=80?sec=0&t=96ee9f13429a78c904223da8a7c350f1"
                ,"西方的《延禧攻略》，英国女王和她两个情妇宫斗大戏！"
                ,"6间房"
                ,"发布时间：2019年8月12日"
                ,"https://vd3.bdstatic.com/mda-jhbdxg8smycpxmf2/sc/mda-jhbdxg8smycpxmf2.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1662092028-0-0-ea9d02f52d4c7b1c953507d4369582ca&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=2628331084&vid=9218506428077771694&abtest=&klogid=2628331084"));
        // Size is 8.
        return lists;
    }
    /**
     * Returns eight entries whose five fields are all empty strings. That matches the eight-entry
     * size of most factories here, but nothing in these entries can be shown or played, so any
     * code that loads img or url must handle an empty value without failing.
     */
    public static List<VideoModel> getVideos5(){
        // Like the other factories, a new ArrayList is made on each call, so callers may fill in
        // or replace these entries without affecting later calls.
        List<VideoModel> lists = new ArrayList<>();
        // Each add constructs its own object, so setting a field on one of these eight entries
        // leaves the other seven unchanged. Adding one shared instance eight times would make
        // every position change together.
        lists.add(new VideoModel("","","","",""));
        lists.add(new VideoModel("","","","",""));
        lists.add(new VideoModel("","","","",""));
        lists.add(new VideoModel("","","","",""));
        lists.add(new VideoModel("","","","",""));
        lists.add(new VideoModel("","","","",""));
        lists.add(new VideoModel("","","","",""));
        // Index 7, the last of the eight identical entries. Under Object.equals they are still
        // distinct objects even though their contents match.
        lists.add(new VideoModel("","","","",""));
        // Size is 8, the same as getVideos, getVideos1, getVideos2 and getVideos4.
        return lists;
    }

}
