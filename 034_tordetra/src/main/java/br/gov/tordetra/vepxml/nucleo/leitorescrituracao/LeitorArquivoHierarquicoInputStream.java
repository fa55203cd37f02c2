package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.copiaseguranca.util.Hash;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;

/**
 * Leitor do arquivo texto hierárquico (|REG|campo|...|, linhas CRLF) a partir de um InputStream,
 * calculando o SHA-1 dos bytes lidos. Com quantidadeBytes, lê só esse tanto (a parte sem
 * assinatura).
 */
public class LeitorArquivoHierarquicoInputStream implements ILeitorEscrituracao {

	private static final int TAMANHO_BUFFER = 64 * 1024;

	protected InputStream leitorArquivo;
	protected DescritorEscrituracao descritorEscrituracao;
	protected byte[] buffer = new byte[TAMANHO_BUFFER];
	/** Bytes do buffer ainda não consumidos, a partir de inicioDisponivel; -1 no fim do stream. */
	protected int bytesDisponiveis;
	protected int inicioDisponivel;
	protected BufferLinha linhaBuffer = new BufferLinha();
	/** Na leitura parcial, os bytes que ainda faltam ler. */
	protected long quantidadeBytes;
	protected boolean leituraParcial;
	protected boolean terminouLeitura;
	protected Hash hash = new Hash("SUN", "SHA1");
	protected String hashSha1;
	protected long tamanhoDaEscrituracao;
	protected long tamanhoDaEscrituracaoSemAssinatura;
	protected long numeroLinhaArquivo = 1;
	protected long offsetRegistro;
	protected long linhasIgnoradas;
	protected Registro registroAtual;
	protected Registro registroAnterior;
	protected List<IObservadorLeitorEscrituracao> observadores = new ArrayList<>();

	public LeitorArquivoHierarquicoInputStream(InputStream leitorArquivo, DescritorEscrituracao descritorEscrituracao)
			throws ExcecaoLeitorEscrituracao {
		this.leitorArquivo = leitorArquivo;
		this.descritorEscrituracao = descritorEscrituracao;
	}

	/** Lê só os primeiros quantidadeBytes bytes do stream. */
	public LeitorArquivoHierarquicoInputStream(InputStream leitorArquivo, DescritorEscrituracao descritorEscrituracao,
			long quantidadeBytes) throws ExcecaoLeitorEscrituracao {
		this(leitorArquivo, descritorEscrituracao);
		this.quantidadeBytes = quantidadeBytes;
		this.tamanhoDaEscrituracao = quantidadeBytes;
		this.leituraParcial = true;
	}

	public DescritorEscrituracao getDescritorEscrituracao() {
		return descritorEscrituracao;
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

	/** A próxima linha do arquivo, sem o CRLF; null no fim. */
	public String getLinha() throws ExcecaoLeitorEscrituracao {
		throw new UnsupportedOperationException("TODO");
	}

	/** Junta as linhas de um registro de várias linhas (conteúdo RTF do J800) até a marca de fim. */
	protected String getMultilinhas(String linhaLida, String marcaFim) throws ExcecaoLeitorEscrituracao {
		throw new UnsupportedOperationException("TODO");
	}

	protected Registro converteLinhaLidaEmRegistro(String linhaLida) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Ponto de ajuste dos campos de uma linha antes da conversão; por padrão, nada muda. */
	protected String[] ajustarEstruturaLinha(String[] vetor, MetadadosRegistro metadadosRegistro) {
		return vetor;
	}

	/** Marca o fim da leitura e guarda o hash dos bytes lidos. */
	protected void terminaLerInputStream() {
		terminouLeitura = true;
		if (hashSha1 == null) {
			hashSha1 = hash.gerarHashString();
		}
	}

	@Override
	public boolean isFimDaEscrituracao() throws ExcecaoLeitorEscrituracao {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void fechar() throws ExcecaoLeitorEscrituracao {
		try {
			if (leitorArquivo != null) {
				leitorArquivo.close();
			}
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao fechar o arquivo da escrituração.", e);
		}
	}

	@Override
	public void adicionarObservador(IObservadorLeitorEscrituracao observador) {
		observadores.add(observador);
	}

	@Override
	public void invocaObservadores(Registro registro) throws ExcecaoVEP {
		for (IObservadorLeitorEscrituracao observador : observadores) {
			if (!registro.isRegistro() && !observador.executarComNaoRegistro()) {
				continue;
			}
			if (!registro.isRegistroValido() && !observador.executarComRegistroInvalido()) {
				continue;
			}
			if (!registro.isRegistroIgualEsperado() && !observador.executarComRegistroDiferenteEsperado()) {
				continue;
			}
			observador.registroLido(registro);
		}
	}

	/** SHA-1 dos bytes lidos, depois do fim da leitura; antes, null. */
	@Override
	public String getHashSha1() {
		return hashSha1;
	}

	@Override
	public long getQuantidadeDeRegistros() {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public long getTamanhoDaEscrituracao() {
		return tamanhoDaEscrituracao;
	}

	@Override
	public long getTamanhoDaEscrituracaoSemAssinatura() {
		return tamanhoDaEscrituracaoSemAssinatura;
	}

	@Override
	public void setTamanhoDaEscrituracaoSemAssinatura(long tamanho) {
		this.tamanhoDaEscrituracaoSemAssinatura = tamanho;
	}

	public long getLinhasIgnoradas() {
		return linhasIgnoradas;
	}

	public Registro getRegistroAtual() {
		return registroAtual;
	}

	public void setRegistroAtual(Registro registroAtual) {
		this.registroAtual = registroAtual;
	}

	public Registro getRegistroAnterior() {
		return registroAnterior;
	}

	public void setRegistroAnterior(Registro registroAnterior) {
		this.registroAnterior = registroAnterior;
	}

	public long getNumeroLinhaArquivo() {
		return numeroLinhaArquivo;
	}

	public void setNumeroLinhaArquivo(long numeroLinhaArquivo) {
		this.numeroLinhaArquivo = numeroLinhaArquivo;
	}

	/** Posição, em bytes, do início do registro atual. */
	public long getOffsetRegistro() {
		return offsetRegistro;
	}

	public void setOffsetRegistro(long offsetRegistro) {
		this.offsetRegistro = offsetRegistro;
	}
}
