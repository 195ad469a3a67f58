/*
 * Response holding district entries in two same-typed lists, data and datas. Each DataBean is a
 * parent area with a categoryId, a categoryName and its child areas in children; in the sample one
 * parent holds twelve children. ChildrenBean has only an id and a name, so the tree is two levels
 * deep.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class GetDistrictList extends BaseBean implements Serializable {

    /**
     * data : {"countForBlack":null,"pageCount":1,"curPage":1,"recordSize":11,"pageSize":20,"datas":[{"categoryId":"440100","categoryName":"广州市","children":[{"categoryId":"440106","categoryName":"天河区"},{"categoryId":"440105","categoryName":"海珠区"},{"categoryId":"440103","categoryName":"荔湾区"},{"categoryId":"440104","categoryName":"越秀区"},{"categoryId":"440111","categoryName":"白云区"},{"categoryId":"440118","categoryName":"增城区"},{"categoryId":"440117","categoryName":"从化区"},{"categoryId":"440115","categoryName":"南沙区"},{"categoryId":"440113","categoryName":"番禺区"},{"categoryId":"440108","categoryName":"荔湾区"},{"categoryId":"440112","categoryName":"黄埔区"},{"categoryId":"440114","categoryName":"花都区"}]}],"countForSponsor":null,"countForRecommend":null,"extra":null,"pageNum":1,"countForSupply":null,"recordCount":11}
     */

    public List<DataBean> data;
    public List<DataBean> datas;

    public static class DataBean implements Serializable {
        /**
         * categoryId : 440100
         * categoryName : 广州市
         * children : [{"categoryId":"440106","categoryName":"天河区"},{"categoryId":"440105","categoryName":"海珠区"},{"categoryId":"440103","categoryName":"荔湾区"},{"categoryId":"440104","categoryName":"越秀区"},{"categoryId":"440111","categoryName":"白云区"},{"categoryId":"440118","categoryName":"增城区"},{"categoryId":"440117","categoryName":"从化区"},{"categoryId":"440115","categoryName":"南沙区"},{"categoryId":"440113","categoryName":"番禺区"},{"categoryId":"440108","categoryName":"荔湾区"},{"categoryId":"440112","categoryName":"黄埔区"},{"categoryId":"440114","categoryName":"花都区"}]
         */

        public int categoryId;
        public String categoryName;
        /**
         * Each child keeps its own categoryId and categoryName; nothing links a child back to its
         * parent except membership in this list.
         */
        public List<ChildrenBean> children;

        public static class ChildrenBean implements Serializable{
            /**
             * categoryId : 440106
             * categoryName : 天河区
             */

            public int categoryId;
            public String categoryName;

            /**
             * Needed for no-argument construction: declaring the two-argument constructor below
             * removes the default constructor Java would otherwise supply.
             */
            public ChildrenBean() {
            }

            /**
             * Builds a child entry directly, for example new ChildrenBean(440106, name) sets both
             * fields in one step.
             */
            public ChildrenBean(int categoryId, String categoryName) {
                this.categoryId = categoryId;
                this.categoryName = categoryName;
            }
        }
    }
}
