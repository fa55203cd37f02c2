package br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf;

import java.net.URL;

/** Cliente do serviço WSConsulta no endereço dado. */
public class WSConsulta {

	private final URL endereco;

	public WSConsulta(URL endereco) {
		this.endereco = endereco;
	}

	public URL getEndereco() {
		return endereco;
	}

	public <T> T getPort(Class<T> interfaceServico) {
		throw new UnsupportedOperationException("TODO");
	}
}
