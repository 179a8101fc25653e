// Stand-in for a shrunk library marker interface of a task (datatransport scheduling).
package actions

interface Task
