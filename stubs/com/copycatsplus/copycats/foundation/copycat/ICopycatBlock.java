// Stand-in for Copycats+'s com.copycatsplus.copycats.foundation.copycat.ICopycatBlock (outside mod; small own replacement, not the real class).
package com.copycatsplus.copycats.foundation.copycat;

public interface ICopycatBlock {
}
