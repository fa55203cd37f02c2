/*
 * Builds the application's exceptions, the route by which code in other packages gets the types
 * whose constructors are package-private. Each static method returns a new instance without
 * throwing it, so the caller writes the throw itself. Some messages are fixed here, two come from
 * MensagensSistema, and the rest are passed in by the caller. The overloads that take a Throwable
 * keep it as the cause.
 */
package br.gov.tordetra.sped.piscofinspva.infra.excecao;

import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;

/**
 * Fábrica de transformar Throwables em Exceções conhecidas da aplicação
 *
 */
public class FabricaExcecao {

	public static ExcecaoConfiguracao getExcecaoConfiguracao(Exception e) {
		return new ExcecaoConfiguracao("Houve um erro ao ler a configuração do sistema.", e);
	}

	public static ExcecaoEscrituracaoNaoSuportada getExcecaoEscrituracaoNaoSuportada() {
		return new ExcecaoEscrituracaoNaoSuportada("A escrituração informada não está no período suportado pela aplicação.(A partir de 2011).");
	}

	/**
	 * Accepts any Throwable, Errors included; TratadorExcecao uses it to give non-Exception
	 * throwables the generic system-error message.
	 */
	public static ExcecaoErroSistema getExcecaoErroSistema(Throwable e) {
		return new ExcecaoErroSistema(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), e);
	}
	
	public static ExcecaoArquivo getExcecaoArquivo(String msg, Throwable e){
		return new ExcecaoArquivo(msg, e);
	}
	
	public static ExcecaoArquivo getExcecaoArquivo(String msg){
		return new ExcecaoArquivo(msg);
	}
	
	public static ExcecaoEscrituracaoInvalida getExcecaoEscrituracaoInvalida(String msg){
		return new ExcecaoEscrituracaoInvalida(msg);
	}

	/**
	 * Only the cause is supplied; the message is always the standard database-access text, and
	 * TratadorExcecao later unwraps this cause to choose a more specific one.
	 */
	public static ExcecaoAcessoBanco getExcecaoAcessoBanco(Throwable e){
		return new ExcecaoAcessoBanco(MensagensSistema.MSG_ERRO_ACESSO_BANCO.getMensagem(), e);
	}

	public static ExcecaoCopiaSeguranca getExcecaoCopiaSeguranca(String msg, Throwable e){
		return new ExcecaoCopiaSeguranca(msg, e);
	}
	
	public static ExcecaoCopiaSeguranca getExcecaoCopiaSeguranca(String msg){
		return new ExcecaoCopiaSeguranca(msg);
	}

	public static ExcecaoInconsistencia getExcecaoInconsistencia(String msg, Throwable e){
		return new ExcecaoInconsistencia(msg, e);
	}
	
	public static ExcecaoInconsistencia getExcecaoInconsistencia(String msg){
		return new ExcecaoInconsistencia(msg);
	}

	public static ExcecaoLinhaRecibo getExcecaoLinhaRecibo(String msg) {
		return new ExcecaoLinhaRecibo(msg);
	}
	
	public static ExcecaoRecibo getExcecaoRecibo(String msg) {
		return new ExcecaoRecibo(msg);
	}
	
	/**
	 * Returns the checked ExcecaoAssinaturaPis, so code that throws the result must catch or
	 * declare it.
	 */
	public static ExcecaoAssinaturaPis getExcecaoAssinatura(String msg) {
		return new ExcecaoAssinaturaPis(msg);
	}
	
	public static ExcecaoAssinaturaPis getExcecaoAssinatura(String msg, Throwable e) {
		return new ExcecaoAssinaturaPis(msg,e);
	}
	
	public static ExcecaoConsultaSituacao getExcecaoConsultaSituacao(String msg, Throwable e){
		return new ExcecaoConsultaSituacao(msg, e);
	}
	
	public static ExcecaoConsultaSituacao getExcecaoConsultaSituacao(String msg){
		return new ExcecaoConsultaSituacao(msg);
	}
	
	public static ExcecaoExportacao getExcecaoExportacao(String msg) {
		return new ExcecaoExportacao(msg);
	}	 
}
