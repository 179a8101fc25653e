// Stand-in for the webview_flutter geolocation callbacks API (not served).
package geolocation

class GeolocationCallbacks
