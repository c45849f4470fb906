window.__wxAppCode__ = {};
window.pageFrameLoaded = true;
window.__pageFrameEndTime__ = Date.now();
