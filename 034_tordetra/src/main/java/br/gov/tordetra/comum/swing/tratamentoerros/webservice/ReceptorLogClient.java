package br.gov.tordetra.comum.swing.tratamentoerros.webservice;

import br.gov.tordetra.comum.swing.tratamentoerros.IEnviarLog;
import br.gov.tordetra.comum.swing.tratamentoerros.RelatorioErrosSistema;

/** Cliente do serviço que recebe os relatórios de erro enviados pelos programas. */
public class ReceptorLogClient implements IEnviarLog {

	private static ReceptorLogClient instancia;

	/** Em desenvolvimento o envio irá ao servidor de testes. */
	private boolean desenvolvimento;

	private ReceptorLogClient() {
	}

	public static synchronized IEnviarLog obterUnicaInstancia() {
		if (instancia == null) {
			instancia = new ReceptorLogClient();
		}
		return instancia;
	}

	@Override
	public void setDesenvolvimento(boolean desenvolvimento) {
		this.desenvolvimento = desenvolvimento;
	}

	/** O envio ao receptor de logs (servidor) ainda não existe. */
	@Override
	public void enviarLog(RelatorioErrosSistema relatorio) {
		throw new UnsupportedOperationException("TODO");
	}
}
