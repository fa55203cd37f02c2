/*
 * Builds the system's exceptions and returns them without throwing, so the caller writes throw
 * FabricaExcecao.getX(...). A few factories supply a fixed message: the configuration error has a
 * literal, and the unsupported-escrituração, generic system and database errors read theirs from
 * MensagensSistema. The rest pass the caller's message through unchanged. Most types come in
 * pairs, one with a cause and one without.
 */
package br.gov.tordetra.comum.infra.excecao;

import br.gov.tordetra.comum.excecao.infra.ExcecaoAcessoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoAssinatura;
import br.gov.tordetra.comum.excecao.infra.ExcecaoConfiguracao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoConsultaSituacao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoCopiaSeguranca;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroNegocioUnchecked;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroSistema;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.comum.excecao.infra.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.comum.excecao.infra.ExcecaoExportacao;
import br.gov.tordetra.comum.excecao.infra.ExcecaoInconsistencia;
import br.gov.tordetra.comum.excecao.infra.ExcecaoLinhaRecibo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoRecibo;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;

/** Fábricas das exceções do sistema, cada uma com a sua mensagem; quem chama as lança. */
public final class FabricaExcecao {

	/**
	 * Nothing creates an instance; only the static methods are used.
	 */
	private FabricaExcecao() {
	}

	/** Erro ao ler a configuração do sistema, com a causa. */
	public static ExcecaoConfiguracao getExcecaoConfiguracao(Throwable causa) {
		// This message is a literal in this file, not taken from MensagensSistema, so changing it
		// in the message catalogue will not affect it.
		return new ExcecaoConfiguracao("Houve um erro ao ler a configuração do sistema.", causa);
	}

	/** A escrituração está fora do período suportado pela aplicação. */
	public static ExcecaoEscrituracaoNaoSuportada getExcecaoEscrituracaoNaoSuportada() {
		// Both overloads use the same catalogue message, so the two differ only in whether a cause
		// is attached.
		return new ExcecaoEscrituracaoNaoSuportada(MensagensSistema.MSG_ERRO_ESCRITURACAO_NAO_SUPORTADA.getMensagem());
	}

	/** Como a anterior, com a causa (pode ser nula). */
	public static ExcecaoEscrituracaoNaoSuportada getExcecaoEscrituracaoNaoSuportada(Throwable causa) {
		return new ExcecaoEscrituracaoNaoSuportada(MensagensSistema.MSG_ERRO_ESCRITURACAO_NAO_SUPORTADA.getMensagem(), causa);
	}

	/** Erro de sistema genérico, com a causa. */
	public static ExcecaoErroSistema getExcecaoErroSistema(Throwable causa) {
		// Uses the generic catalogue text and hides the cause's own message from the user's
		// message; the overload below takes the caller's text instead.
		return new ExcecaoErroSistema(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), causa);
	}

	public static ExcecaoErroSistema getExcecaoErroSistema(String mensagem, Throwable causa) {
		return new ExcecaoErroSistema(mensagem, causa);
	}

	public static ExcecaoArquivo getExcecaoArquivo(String mensagem, Throwable causa) {
		return new ExcecaoArquivo(mensagem, causa);
	}

	public static ExcecaoArquivo getExcecaoArquivo(String mensagem) {
		return new ExcecaoArquivo(mensagem);
	}

	public static ExcecaoEscrituracaoInvalida getExcecaoEscrituracaoInvalida(String mensagem) {
		return new ExcecaoEscrituracaoInvalida(mensagem);
	}

	/** Erro de acesso ao banco, com a mensagem padrão e a causa. */
	public static ExcecaoAcessoBanco getExcecaoAcessoBanco(Throwable causa) {
		// When there is no cause or it has no message, an empty detail is used, so String.format
		// does not write the word "null" into the message.
		String detalhe = causa == null || causa.getMessage() == null ? "" : causa.getMessage();
		// The detail fills the format placeholder in MSG_ERRO_ACESSO_BANCO; for example a cause
		// message of "conexão recusada" ends up inside the standard text, and the cause is
		// attached for the stack trace.
		return new ExcecaoAcessoBanco(String.format(MensagensSistema.MSG_ERRO_ACESSO_BANCO.getMensagem(), detalhe), causa);
	}

	public static ExcecaoCopiaSeguranca getExcecaoCopiaSeguranca(String mensagem, Throwable causa) {
		return new ExcecaoCopiaSeguranca(mensagem, causa);
	}

	public static ExcecaoCopiaSeguranca getExcecaoCopiaSeguranca(String mensagem) {
		return new ExcecaoCopiaSeguranca(mensagem);
	}

	public static ExcecaoInconsistencia getExcecaoInconsistencia(String mensagem, Throwable causa) {
		return new ExcecaoInconsistencia(mensagem, causa);
	}

	public static ExcecaoInconsistencia getExcecaoInconsistencia(String mensagem) {
		return new ExcecaoInconsistencia(mensagem);
	}

	/**
	 * From here down, each factory only wraps the caller's message, and the cause where one is
	 * given, in the named type.
	 */
	public static ExcecaoLinhaRecibo getExcecaoLinhaRecibo(String mensagem) {
		return new ExcecaoLinhaRecibo(mensagem);
	}

	public static ExcecaoRecibo getExcecaoRecibo(String mensagem) {
		return new ExcecaoRecibo(mensagem);
	}

	public static ExcecaoAssinatura getExcecaoAssinatura(String mensagem) {
		return new ExcecaoAssinatura(mensagem);
	}

	public static ExcecaoAssinatura getExcecaoAssinatura(String mensagem, Throwable causa) {
		return new ExcecaoAssinatura(mensagem, causa);
	}

	public static ExcecaoConsultaSituacao getExcecaoConsultaSituacao(String mensagem, Throwable causa) {
		return new ExcecaoConsultaSituacao(mensagem, causa);
	}

	public static ExcecaoConsultaSituacao getExcecaoConsultaSituacao(String mensagem) {
		return new ExcecaoConsultaSituacao(mensagem);
	}

	public static ExcecaoExportacao getExcecaoExportacao(String mensagem) {
		return new ExcecaoExportacao(mensagem);
	}

	public static ExcecaoErroNegocioUnchecked getExcecaoErroNegocioUnchecked(String mensagem) {
		return new ExcecaoErroNegocioUnchecked(mensagem);
	}

	/**
	 * Same as the overload above, but keeps the cause attached.
	 */
	public static ExcecaoErroNegocioUnchecked getExcecaoErroNegocioUnchecked(String mensagem, Throwable causa) {
		return new ExcecaoErroNegocioUnchecked(mensagem, causa);
	}
}
