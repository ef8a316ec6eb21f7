@ParametersAreNonnullByDefault
package com._1c.dmf.model.migration;

import com.e1c.annotations.ParametersAreNonnullByDefault;
