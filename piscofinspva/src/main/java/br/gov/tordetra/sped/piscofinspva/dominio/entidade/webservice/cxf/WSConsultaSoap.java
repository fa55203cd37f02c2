package br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf;

/** Operações do serviço WSConsulta (porta SOAP). */
public interface WSConsultaSoap {

	/**
	 * In WSConsulta's port, failures come as unchecked exceptions, never as a null result.
	 */
	RetornoSituacaoEscrituracao consultarSituacaoEscrituracao(String cnpj, String hashArquivo);

	String consultarVersaoAtualPVA();
}
