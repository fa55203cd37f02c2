/*
 * Gathers the creation of this package's exceptions behind static methods; their constructors are
 * package-private, so code in other packages gets instances through these methods. Most methods
 * forward the caller's message and optional cause unchanged, while a few fix the message
 * themselves, as literal text or from MensagensSistema constants, so callers pass just the cause
 * or nothing. The class keeps no state and cannot be instantiated.
 */
package br.gov.tordetra.sped.contabilpva.infra.excecao;

import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;

public class FabricaExcecao {

	/**
	 * Throws even when reached by reflection, so no instance of this static-only class can exist.
	 */
	private FabricaExcecao() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * The message is fixed text about reading the system configuration; the caller supplies only
	 * the cause.
	 */
	public static ExcecaoConfiguracao getExcecaoConfiguracao(Exception e) {
		return new ExcecaoConfiguracao(
				"Houve um erro ao ler a configuração do sistema.", e);
	}

	/**
	 * Takes no arguments: the message is fixed, naming the period from 2011 onward as supported,
	 * and no cause is attached.
	 */
	public static ExcecaoEscrituracaoNaoSuportada getExcecaoEscrituracaoNaoSuportada() {
		return new ExcecaoEscrituracaoNaoSuportada(
				"A escrituração informada não está no período suportado pela aplicação.(A partir de 2011).");
	}

	/**
	 * Builds the generic ExcecaoErroSistema type directly; message comes from MensagensSistema.
	 */
	public static ExcecaoErroSistema getExcecaoErroSistema(Throwable e) {
		return new ExcecaoErroSistema(
				MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
	}

	/**
	 * Overloads here and below come in pairs: one keeps the original throwable as cause so its
	 * stack trace survives, the other carries the message alone.
	 */
	public static ExcecaoArquivo getExcecaoArquivo(String msg, Throwable e) {
		return new ExcecaoArquivo(msg, e);
	}

	public static ExcecaoArquivo getExcecaoArquivo(String msg) {
		return new ExcecaoArquivo(msg);
	}
	
	public static ExcecaoEscrituracaoInvalida getExcecaoEscrituracaoInvalida(String msg) {
		return new ExcecaoEscrituracaoInvalida(msg);
	}

	/**
	 * As in getExcecaoErroSistema, the message comes from a MensagensSistema constant, so callers
	 * pass only the cause.
	 */
	public static ExcecaoAcessoBanco getExcecaoAcessoBanco(Throwable e) {
		return new ExcecaoAcessoBanco(
				MensagensSistema.MSG_ERRO_ACESSO_BANCO.getMensagem(), e);
	}

	public static ExcecaoCopiaSeguranca getExcecaoCopiaSeguranca(String msg, Throwable e) {
		return new ExcecaoCopiaSeguranca(msg, e);
	}

	public static ExcecaoCopiaSeguranca getExcecaoCopiaSeguranca(String msg) {
		return new ExcecaoCopiaSeguranca(msg);
	}

	public static ExcecaoInconsistencia getExcecaoInconsistencia(String msg, Throwable e) {
		return new ExcecaoInconsistencia(msg, e);
	}

	public static ExcecaoInconsistencia getExcecaoInconsistencia(String msg) {
		return new ExcecaoInconsistencia(msg);
	}

	public static ExcecaoLinhaRecibo getExcecaoLinhaRecibo(String msg) {
		return new ExcecaoLinhaRecibo(msg);
	}

	public static ExcecaoRecibo getExcecaoRecibo(String msg) {
		return new ExcecaoRecibo(msg);
	}

	public static ExcecaoAssinatura getExcecaoAssinatura(String msg) {
		return new ExcecaoAssinatura(msg);
	}

	public static ExcecaoAssinatura getExcecaoAssinatura(String msg, Throwable e) {
		return new ExcecaoAssinatura(msg, e);
	}

	public static ExcecaoConsultaSituacao getExcecaoConsultaSituacao(String msg, Throwable e) {
		return new ExcecaoConsultaSituacao(msg, e);
	}

	public static ExcecaoConsultaSituacao getExcecaoConsultaSituacao(String msg) {
		return new ExcecaoConsultaSituacao(msg);
	}

	/**
	 * Only a message-only variant exists, matching ExcecaoExportacao's single constructor.
	 */
	public static ExcecaoExportacao getExcecaoExportacao(String msg) {
		return new ExcecaoExportacao(msg);
	}

	public static ExcecaoRequerimento getExcecaoRequerimento(String msg, Throwable e) {
		return new ExcecaoRequerimento(msg, e);
	}

	public static ExcecaoRequerimento getExcecaoRequerimento(String msg) {
		return new ExcecaoRequerimento(msg);
	}

	/**
	 * Returns the root type itself rather than a subclass, so a catch on any specific business
	 * subclass will not see it.
	 */
	public static ExcecaoErroNegocioUnchecked getExcecaoErroNegocioUnchecked(String msg) {
		return new ExcecaoErroNegocioUnchecked(msg);
	}

	public static ExcecaoErroNegocioUnchecked getExcecaoErroNegocioUnchecked(String msg, Throwable causa) {
		return new ExcecaoErroNegocioUnchecked(msg, causa);
	}


}
