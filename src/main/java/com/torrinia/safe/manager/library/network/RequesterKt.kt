package com.torrinia.safe.manager.library.network
