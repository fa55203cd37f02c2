package br.gov.tordetra.vepxml.nucleo.leitorescrituracao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;

/**
 * Leitor do arquivo texto hierárquico, linha a linha, a partir do nome do arquivo e da codificação
 * (ISO-8859-1 nos arquivos SPED: um caractere por byte, e o offset conta a linha e o CRLF). Como
 * LeitorArquivoHierarquicoInputStream: a escrituração termina no 9999 (depois dele vem a marca de
 * fim), cada registro recebe offset, número da linha, id e id do pai, e uma linha fora do formato ou
 * de tipo desconhecido dá um registro com isRegistro falso. O hash é o SHA-1 do arquivo até o fim
 * da escrituração (sem a assinatura).
 */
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
	protected String encoding;
	/** Dá aos registros lidos o id e o id do pai. */
	protected ControleHierarquia controleHierarquia;
	protected long quantidadeDeRegistros;
	/** Já foi lido o 9999. */
	protected boolean fimDaEscrituracao;
	/** A marca de fim já foi dada. */
	protected boolean terminouLeitura;
	/** Linhas e bytes a mais do registro de várias linhas lido por último (getMultilinhas). */
	protected long linhasMultilinhas;
	protected long bytesMultilinhas;
	private long linhasAjustar;
	private long bytesAjustar;
	private long linhaUltimoContado = -1;
	private String hashSha1;

	/** Abre o arquivo na codificação dada. */
	public LeitorEscrituracaoDeArquivoHierarquicoDefault(String nomeArquivo, DescritorEscrituracao descritorEscrituracao,
			String encoding) throws ExcecaoLeitorEscrituracao {
		this.nomeArquivo = nomeArquivo;
		this.descritorEscrituracao = descritorEscrituracao;
		this.encoding = encoding;
		this.controleHierarquia = new ControleHierarquia(descritorEscrituracao);
		try {
			this.leitorArquivo = new BufferedReader(new InputStreamReader(new FileInputStream(nomeArquivo), encoding));
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao abrir o arquivo '" + nomeArquivo + "'.", e);
		}
		this.tamanhoDaEscrituracao = new File(nomeArquivo).length();
	}

	/**
	 * Observer errors of type ExcecaoVEP come back as ExcecaoLeitorEscrituracao with the same
	 * message. Observers only see a record after its offset, line and hierarchy ids are set.
	 */
	@Override
	public Registro getProximoRegistro() throws ExcecaoLeitorEscrituracao, ExcecaoRegistroCorrompido {
		try {
			Registro registro = getProximoRegistroSemDispararObservadores();
			invocaObservadores(registro);
			return registro;
		} catch (ExcecaoVEP e) {
			throw new ExcecaoLeitorEscrituracao(e.getMessage(), e);
		}
	}

	@Override
	public Registro getProximoRegistroSemDispararObservadores() throws ExcecaoLeitorEscrituracao {
		// This is updated on every call, including the one that returns the end mark.
		registroAnterior = registroAtual;
		try {
			// After the 9999 nothing more is read from the file, so every later call returns the
			// end mark.
			String linhaLida = fimDaEscrituracao ? null : leitorArquivo.readLine();
			long bytes = 0;
			if (linhaLida != null) {
				// The +2 counts the CRLF, and this is one byte per character only under
				// ISO-8859-1. For example, "|0000|X|" is 8 characters, so it takes 10 bytes.
				bytes = linhaLida.length() + 2;
				MetadadosRegistro metadados = ConversorLinhaRegistro.metadados(descritorEscrituracao, linhaLida);
				// The metadata is looked up only to detect continuation.
				// converteLinhaLidaEmRegistro looks it up again from the joined text.
				if (ConversorLinhaRegistro.continuaEmOutraLinha(metadados, linhaLida)) {
					linhaLida = getMultilinhas(metadados.getId(), linhaLida);
				}
			}
			// The offset is added after conversion, so a record's offset is where its line starts.
			// The sum then points at the next line.
			registroAtual = converteLinhaLidaEmRegistro(linhaLida);
			offsetRegistro += bytes;
			registroAtual.setNumeroLinhaArquivo(numeroLinhaArquivo);
			numeroLinhaArquivo++;
			return registroAtual;
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao ler o arquivo '" + nomeArquivo + "'.", e);
		}
	}

	/** O registro lido adiante (o primeiro depois de um bloco) será lido de novo: a sua identificação é desfeita. */
	public void desfazerIdentificacaoDoRegistroLidoAdiante() {
		controleHierarquia.desfazerUltimaIdentificacao();
	}

	/** Reabre o arquivo se o offset está para trás, salta até ele e lê o registro dali. */
	@Override
	public Registro getProximoRegistroAPartirDeOffset(long offset, long numeroLinhaArquivo) throws ExcecaoLeitorEscrituracao {
		try {
			// Before the target is compared, the offset takes in any bytes still pending from a
			// multi-line record.
			offsetRegistro += bytesAjustar;
			bytesAjustar = 0;
			// A reader can only move forward, so a target behind the current position needs the
			// file reopened from zero. Only a reopen clears the end flags. A forward jump after
			// the 9999 still gives the end mark.
			if (offset < offsetRegistro) {
				leitorArquivo.close();
				leitorArquivo = new BufferedReader(new InputStreamReader(new FileInputStream(nomeArquivo), encoding));
				offsetRegistro = 0;
				fimDaEscrituracao = false;
				terminouLeitura = false;
			}
			// skip adds the characters actually skipped. These equal bytes only in a single-byte
			// encoding.
			offsetRegistro += leitorArquivo.skip(offset - offsetRegistro);
			bytesAjustar = 0;
			// The position and line number are now explicit, so the pending multi-line adjustments
			// must not be applied again.
			linhasAjustar = 0;
			this.numeroLinhaArquivo = numeroLinhaArquivo;
			return getProximoRegistroSemDispararObservadores();
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao posicionar no arquivo '" + nomeArquivo + "'.", e);
		}
	}

	/**
	 * O registro da linha (null: a marca de fim), com offset, número da linha, id e id do pai. Antes,
	 * a posição avança as linhas a mais do registro de várias linhas anterior.
	 */
	protected Registro converteLinhaLidaEmRegistro(String linhaLida) {
		// The extra lines of the previous multi-line record are applied first. Then the current
		// record's extra lines are held back for the next one, so each record keeps the offset and
		// line of its first line.
		offsetRegistro += bytesAjustar;
		numeroLinhaArquivo += linhasAjustar;
		bytesAjustar = bytesMultilinhas;
		linhasAjustar = linhasMultilinhas;
		bytesMultilinhas = 0;
		linhasMultilinhas = 0;
		Registro registro;
		MetadadosRegistro metadados = ConversorLinhaRegistro.metadados(descritorEscrituracao, linhaLida);
		// A null line gives the end mark. terminouLeitura flips only here.
		if (linhaLida == null || fimDaEscrituracao) {
			registro = ConversorLinhaRegistro.naoRegistro(null);
			terminouLeitura = true;
		} else if (!ConversorLinhaRegistro.bemFormada(linhaLida, metadados)) {
			registro = ConversorLinhaRegistro.naoRegistro(linhaLida);
		} else {
			registro = ConversorLinhaRegistro.registro(metadados, ConversorLinhaRegistro.valores(linhaLida), linhaLida);
		}
		registro.setOffset(offsetRegistro);
		registro.setNumeroLinhaArquivo(numeroLinhaArquivo);
		if (registro.isRegistro()) {
			controleHierarquia.identificarRegistro(registro, numeroLinhaArquivo);
			// Only the last counted line is remembered, so reading the same line twice in a row
			// (re-identification, repositioning) counts it once.
			if (linhaUltimoContado != numeroLinhaArquivo) {
				linhaUltimoContado = numeroLinhaArquivo;
				quantidadeDeRegistros++;
			}
			// offsetRegistro is still the start of the 9999 line here. For example, at offset 1000
			// the line "|9999|10|" gives 1000 + 9 + 2 = 1011.
			if (ConversorLinhaRegistro.REGISTRO_FIM.equals(metadados.getId())) {
				fimDaEscrituracao = true;
				// A size already set through the setter, or by an earlier pass, is kept.
				if (tamanhoDaEscrituracaoSemAssinatura <= 0) {
					tamanhoDaEscrituracaoSemAssinatura = offsetRegistro + linhaLida.length() + 2;
				}
			}
		}
		return registro;
	}

	/**
	 * Junta à linha as seguintes (separadas por CRLF) até a que termina em |idRegistroFIM| (registro
	 * de várias linhas) ou o fim do arquivo. As linhas e bytes a mais ficam em
	 * linhasMultilinhas/bytesMultilinhas e passam a valer para o registro seguinte.
	 */
	protected String getMultilinhas(String idRegistro, String linhaLida) throws ExcecaoLeitorEscrituracao {
		String marcaFim = "|" + idRegistro + "FIM|";
		StringBuilder sb = new StringBuilder(linhaLida);
		String linha = linhaLida;
		try {
			// The first line is tested before anything is read, so a first line that already ends
			// in the mark reads nothing more. With id "C100" the mark is "|C100FIM|". Reading
			// stops at the first line ending in it, or at end of file.
			while (!linha.endsWith(marcaFim) && (linha = leitorArquivo.readLine()) != null) {
				// Each extra line counts its length + 2 for the CRLF. The sum is applied before
				// the next record's offset.
				sb.append("\r\n").append(linha);
				linhasMultilinhas++;
				bytesMultilinhas += linha.length() + 2;
			}
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao ler o arquivo '" + nomeArquivo + "'.", e);
		}
		return sb.toString();
	}

	/** A marca de fim já foi dada. */
	@Override
	public boolean isFimDaEscrituracao() throws ExcecaoLeitorEscrituracao {
		// This becomes true only once the end mark has been returned, not when the 9999 is read.
		return terminouLeitura;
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
			// The filters are independent, so an observer must accept every condition the record
			// has. An exception from one observer stops the rest for that record.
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

	/** SHA-1 (hexadecimal maiúsculo) do arquivo até o fim da escrituração (sem a assinatura). */
	@Override
	public String getHashSha1() {
		if (hashSha1 == null) {
			// Until the 9999 has been read, the whole file length taken at opening is hashed.
			long tamanho = tamanhoDaEscrituracaoSemAssinatura > 0 ? tamanhoDaEscrituracaoSemAssinatura : tamanhoDaEscrituracao;
			// The hash is computed once. Later reads or setTamanhoDaEscrituracaoSemAssinatura do
			// not change it.
			hashSha1 = UtilitarioHash.geraHashSHA1(new File(nomeArquivo), tamanho);
		}
		return hashSha1;
	}

	/** Registros lidos até aqui. */
	@Override
	public long getQuantidadeDeRegistros() {
		return quantidadeDeRegistros;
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
