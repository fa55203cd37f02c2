/* Stand-in for the ReceitaNet transmission client (serpro.receitanet), outside code that no registry serves: same API; the send itself is left to do (it will talk to the local stand-in server). */
package serpro.receitanet;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/** O cliente de transmissão embutido no programa. */
public class ReceitanetEmbutido {

	private static final Logger LOGGER = Logger.getLogger("serpro.receitanet");

	private final Ambiente ambiente;

	private String enderecoServidor;

	ReceitanetEmbutido(Ambiente ambiente) {
		this.ambiente = ambiente;
	}

	public Ambiente getAmbiente() {
		return ambiente;
	}

	/** Envia o log do cliente, a partir do nível dado, para o handler. */
	public void configurarLog(Level nivel, Handler handler) {
		LOGGER.setLevel(nivel);
		if (handler != null) {
			handler.setLevel(nivel);
			LOGGER.addHandler(handler);
		}
	}

	/** Troca o endereço do servidor de recepção (p.ex. o substituto local em 127.0.0.1). */
	public void configurarEnderecoServidor(String endereco) {
		this.enderecoServidor = endereco;
	}

	public String getEnderecoServidor() {
		return enderecoServidor;
	}

	/** Transmite o arquivo SPED e devolve a resposta do servidor. */
	public Retorno enviarArquivoSped(ParametrosEnvio parametros) {
		throw new UnsupportedOperationException("TODO");
	}
}
