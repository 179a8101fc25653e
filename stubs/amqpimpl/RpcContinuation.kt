// Stand-in for rabbitmq AMQChannel.BlockingRpcContinuation (its request is protected).
package amqpimpl

import com.rabbitmq.client.Method

open class RpcContinuation(@JvmField val request: Method?)
