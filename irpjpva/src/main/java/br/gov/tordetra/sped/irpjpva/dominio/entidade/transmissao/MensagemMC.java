/*
 * Holds an MC record's trimmed message text, or an empty string when there is no record.
 */
package br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao;

public class MensagemMC {

	private String mensagem;
	
	public MensagemMC(){
		mensagem = "";
	}
	
	public MensagemMC(RegistroMC _corpoMC) {
		mensagem = _corpoMC.getCampoMensagem().trim();
	}

	public String getMensagem() {
		return mensagem;
	}

}
