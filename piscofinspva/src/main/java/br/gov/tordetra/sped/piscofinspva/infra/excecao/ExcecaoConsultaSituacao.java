package br.gov.tordetra.sped.piscofinspva.infra.excecao;

/**
 * Exceção relacionada ao acesso a dados do módulo de consulta a situação 
 */
	public class ExcecaoConsultaSituacao extends ExcecaoErroSistema {
	
	/**
	 * Unchecked. It is created with or without a cause through FabricaExcecao.
	 */
	private static final long serialVersionUID = 1L;

	ExcecaoConsultaSituacao(String mensagem, Throwable excecaoOriginal) {
		super(mensagem, excecaoOriginal);
	}
	
	ExcecaoConsultaSituacao(String mensagem) {
		super(mensagem);
	}
}
