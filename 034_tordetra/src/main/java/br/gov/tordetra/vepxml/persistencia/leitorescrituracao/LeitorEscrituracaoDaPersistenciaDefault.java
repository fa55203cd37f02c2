package br.gov.tordetra.vepxml.persistencia.leitorescrituracao;

import java.util.List;
import java.util.Stack;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

/**
 * Lê de volta, da persistência, os registros de uma escrituração na ordem do arquivo: bloco a
 * bloco, cada registro seguido de seus filhos (em profundidade).
 */
public class LeitorEscrituracaoDaPersistenciaDefault implements ILeitorEscrituracao {

	protected IPersistencia persistenciaEscrituracao;

	protected DescritorEscrituracao descritorEscrituracao;

	/** Se true, registro com hash alterado interrompe a leitura (ExcecaoRegistroCorrompido). */
	protected boolean verificarAlteracaoRegistro;

	protected List<MetadadosBloco> metadadosBlocos;

	protected int indiceMetadadosBlocoCorrente;

	/** Tipos de registro do nível corrente (do bloco ou filhos do registro pai). */
	protected List<MetadadosRegistro> metadadosRegistrosCorrente;

	protected int indiceMetadadosRegistroCorrente;

	/** Estado do nível pai guardado ao descer aos filhos: {metadados, índice, idPai, iterador}. */
	protected Stack<Object[]> pilhaMetadadosRegistros = new Stack<>();

	/** Registros do tipo corrente sob o pai corrente. */
	protected IIteradorRegistro iteradorRegistro;

	protected long idPai;

	protected Registro registroAtual;

	protected long qtdRegistrosLidos;

	/** Total de registros da escrituração (para o progresso). */
	protected long qtdRegistrosEscrituracao;

	public LeitorEscrituracaoDaPersistenciaDefault(IPersistencia persistenciaEscrituracao,
			DescritorEscrituracao descritorEscrituracao) throws ExcecaoLeitorEscrituracao {
		this(persistenciaEscrituracao, descritorEscrituracao, false);
	}

	public LeitorEscrituracaoDaPersistenciaDefault(IPersistencia persistenciaEscrituracao,
			DescritorEscrituracao descritorEscrituracao, boolean verificarAlteracaoRegistro)
			throws ExcecaoLeitorEscrituracao {
		this.persistenciaEscrituracao = persistenciaEscrituracao;
		this.descritorEscrituracao = descritorEscrituracao;
		this.verificarAlteracaoRegistro = verificarAlteracaoRegistro;
	}

	/** Quantidade de registros gravados da escrituração (todos os tipos do descritor). */
	public static long calcularQuantidadeRegistrosEscrituracao(DescritorEscrituracao descritor, IPersistencia persistencia) {
		throw new UnsupportedOperationException("TODO");
	}

	public void setQtdRegistrosEscrituracao(long qtdRegistrosEscrituracao) {
		this.qtdRegistrosEscrituracao = qtdRegistrosEscrituracao;
	}

	/** Desce aos tipos filhos do registro atual, guardando o nível corrente na pilha. */
	protected void prepararLeituraDosRegistrosFilhos() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Volta ao nível pai guardado na pilha. */
	protected void retornarParaLeituraDoPai() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Trata o registro recém-lido (verificação de hash, linha do arquivo). */
	protected void tratarRegistroLido() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Registro getProximoRegistro() throws ExcecaoLeitorEscrituracao, ExcecaoRegistroCorrompido {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Registro getProximoRegistroSemDispararObservadores()
			throws ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Registro getProximoRegistroAPartirDeOffset(long offset, long numeroLinhaArquivo) throws ExcecaoLeitorEscrituracao {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public boolean isFimDaEscrituracao() throws ExcecaoLeitorEscrituracao {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void fechar() throws ExcecaoLeitorEscrituracao {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void adicionarObservador(IObservadorLeitorEscrituracao observador) {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void invocaObservadores(Registro registro) throws ExcecaoVEP {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public String getHashSha1() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public long getQuantidadeDeRegistros() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public long getTamanhoDaEscrituracao() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public long getTamanhoDaEscrituracaoSemAssinatura() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void setTamanhoDaEscrituracaoSemAssinatura(long tamanho) {
		throw new UnsupportedOperationException("TODO");
	}
}
