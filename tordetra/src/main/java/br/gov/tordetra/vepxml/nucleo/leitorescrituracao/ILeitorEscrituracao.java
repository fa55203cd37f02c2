package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;

/** Fonte de registros de uma escrituração, na ordem do arquivo, com observadores de leitura. */
public interface ILeitorEscrituracao {

	/** O próximo registro, já entregue aos observadores. */
	Registro getProximoRegistro() throws ExcecaoLeitorEscrituracao, ExcecaoRegistroCorrompido;

	/** O próximo registro, sem chamar os observadores. */
	Registro getProximoRegistroSemDispararObservadores() throws ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado;

	/** Volta (ou avança) à posição dada em bytes e linha, e lê o registro dali. */
	Registro getProximoRegistroAPartirDeOffset(long offset, long numeroLinhaArquivo) throws ExcecaoLeitorEscrituracao;

	/**
	 * Becomes true with the read that returns the end mark, so check it after each read, not
	 * before.
	 */
	boolean isFimDaEscrituracao() throws ExcecaoLeitorEscrituracao;

	void fechar() throws ExcecaoLeitorEscrituracao;

	void adicionarObservador(IObservadorLeitorEscrituracao observador);

	/** Entrega o registro aos observadores interessados. */
	void invocaObservadores(Registro registro) throws ExcecaoVEP;

	/** SHA-1 (hexadecimal) dos bytes lidos. */
	String getHashSha1();

	long getQuantidadeDeRegistros();

	/** Tamanho da escrituração, em bytes. */
	long getTamanhoDaEscrituracao();

	long getTamanhoDaEscrituracaoSemAssinatura();

	/**
	 * A positive value set before reading is kept; the reader fills the size in only while it is
	 * still 0 or less.
	 */
	void setTamanhoDaEscrituracaoSemAssinatura(long tamanho);
}
