WeixinJSBridge.on('onAppRoute', function (data) {
    console.log('route ' + JSON.stringify(data));
});
