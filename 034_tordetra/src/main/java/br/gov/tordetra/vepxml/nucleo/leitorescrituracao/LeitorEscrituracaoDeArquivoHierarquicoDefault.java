package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;

/** Leitor do arquivo texto hierárquico, linha a linha, a partir do nome do arquivo e da codificação. */
public class LeitorEscrituracaoDeArquivoHierarquicoDefault implements ILeitorEscrituracao {

	protected String nomeArquivo;
	protected DescritorEscrituracao descritorEscrituracao;
	protected BufferedReader leitorArquivo;
	protected long numeroLinhaArquivo = 1;
	protected long offsetRegistro;
	protected Registro registroAtual;
	protected Registro registroAnterior;
	protected long tamanhoDaEscrituracao;
	protected long tamanhoDaEscrituracaoSemAssinatura;
	protected List<IObservadorLeitorEscrituracao> observadores = new ArrayList<>();

	/** Abre o arquivo na codificação dada. */
	public LeitorEscrituracaoDeArquivoHierarquicoDefault(String nomeArquivo, DescritorEscrituracao descritorEscrituracao,
			String encoding) throws ExcecaoLeitorEscrituracao {
		this.nomeArquivo = nomeArquivo;
		this.descritorEscrituracao = descritorEscrituracao;
		try {
			this.leitorArquivo = new BufferedReader(new InputStreamReader(new FileInputStream(nomeArquivo), encoding));
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao abrir o arquivo '" + nomeArquivo + "'.", e);
		}
		this.tamanhoDaEscrituracao = new File(nomeArquivo).length();
	}

	@Override
	public Registro getProximoRegistro() throws ExcecaoLeitorEscrituracao, ExcecaoRegistroCorrompido {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Registro getProximoRegistroSemDispararObservadores() throws ExcecaoLeitorEscrituracao {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public Registro getProximoRegistroAPartirDeOffset(long offset, long numeroLinhaArquivo) throws ExcecaoLeitorEscrituracao {
		throw new UnsupportedOperationException("TODO");
	}

	protected Registro converteLinhaLidaEmRegistro(String linhaLida) {
		throw new UnsupportedOperationException("TODO");
	}

	/** Junta as linhas de um registro de várias linhas (conteúdo RTF) até a marca de fim. */
	protected String getMultilinhas(String linhaLida, String marcaFim) throws ExcecaoLeitorEscrituracao {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public boolean isFimDaEscrituracao() throws ExcecaoLeitorEscrituracao {
		throw new UnsupportedOperationException("TODO");
	}

	@Override
	public void fechar() throws ExcecaoLeitorEscrituracao {
		try {
			leitorArquivo.close();
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao fechar o arquivo '" + nomeArquivo + "'.", e);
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

}
