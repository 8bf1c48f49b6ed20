/*
 * Holds one cached value with its key, tag and reference count for RefCountedCache. The cache
 * removes the entry when a release finds the count at 1 and takes it to 0.
 */
package com.application.zomatomerchant.cache;

import static com.application.zomatomerchant.AppUtils.logMessage;

class RefCountedEntry
    {
        Object value;
        int refCount = 0;
        String key="";
        String tag ="";
        public RefCountedEntry(Object value,String key,String tag) {
            this.value = value;
            // this lines takes care of refCounting
            this.refCount=1;
            this.key = key;
            this.tag = tag;

        }

        //define equals operation when performing comparision between elements
        @Override
        public boolean equals(Object o) {



            // Entries match by tag alone, ignoring key and value. releaseAll relies on this when
            // list.indexOf finds an entry from a probe that carries only the tag.
            if(o instanceof RefCountedEntry)
            {
                boolean isEqual;
                final String otherTag = ((RefCountedEntry) o).tag;
                Boolean otherTagNotNull = otherTag!=null;
                isEqual = otherTagNotNull && otherTag.equals(tag);
                return  isEqual ;
            }else if(o instanceof String)
            {
                // A plain String also matches when it equals this tag. String.equals never returns
                // true for an entry, so the match holds in this direction only.
                String checkKey = (String) o;
                if(checkKey.equals(tag))
                {
                    logMessage("debg string check","string check");
                    return true;
                }
            }


            // Anything else falls back to Object.equals, which is identity.
            return super.equals(o);
        }


    }
