package br.gov.tordetra.sped.piscofinspva.infra.excecao;

import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

public class ExcecaoCampoInvalido extends ExcecaoErroSistema {
	
	private static final long serialVersionUID = -8918467935677176767L;
	/**
	 * The record tied to the invalid field. It is stored as given and may be null.
	 */
	private Registro registro;
	
	/**
	 * Public constructor, unlike its siblings, so it can be created directly without the factory.
	 */
	public ExcecaoCampoInvalido(String mensagem, Registro registro){
		super(mensagem);
		this.registro = registro;
	}

	/**
	 * Recupera o registro que está inválido.
	 * @return o registro inválido
	 */
	public Registro getRegistro() {
		return registro;
	}
}
