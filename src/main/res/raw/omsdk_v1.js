/*
 * Stand-in for the Open Measurement SDK service script that the OM SDK injects into an ad
 * session (the partner build is not served). It measures nothing: it only records the session
 * events it is sent.
 */
(function (global) {
  'use strict';
  var events = [];
  global.omidSessionInterface = {
    sendEvent: function (name, data) {
      events.push({ name: name, data: data, time: Date.now() });
    },
    events: function () {
      return events.slice();
    }
  };
})(this);
