package br.gov.tordetra.comum.excecao.infra;

/** Falha ao ler ou gravar a configuração do sistema. */
public class ExcecaoConfiguracao extends ExcecaoErroSistema {

	private static final long serialVersionUID = 1L;

	/**
	 * A system error: TratadorExcecao passes it through FabricaExcecao rather than showing its
	 * message.
	 */
	public ExcecaoConfiguracao(String mensagem) {
		super(mensagem);
	}

	public ExcecaoConfiguracao(String mensagem, Throwable causa) {
		super(mensagem, causa);
	}

	public ExcecaoConfiguracao(Throwable causa) {
		super(causa);
	}
}
