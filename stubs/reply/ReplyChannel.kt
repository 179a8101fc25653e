// Stand-in for a shrunk library reply interface.
package reply

interface ReplyChannel
