package com.welratec.collectorapp.model
