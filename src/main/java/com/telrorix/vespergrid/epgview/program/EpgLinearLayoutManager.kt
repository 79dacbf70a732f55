package com.telrorix.vespergrid.epgview.program

/** The row's layout manager: program-by-program accessibility scrolling. */
typealias EpgLinearLayoutManager = EpgRowViewLinearLayoutManagerClosure
