package com.torrinia.safe.utils
