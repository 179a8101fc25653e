// Stand-in for shrunk library error types.
package errors

interface ErrorHandler

interface TraceSource

class OriginException(message: String) : Exception(message)
