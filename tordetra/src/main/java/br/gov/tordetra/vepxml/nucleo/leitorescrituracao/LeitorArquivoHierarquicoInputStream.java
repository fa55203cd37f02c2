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
 * Leitor do arquivo texto hierárquico (|REG|campo|...|, linhas CRLF, ISO-8859-1) a partir de um
 * InputStream, calculando o SHA-1 dos bytes lidos. Com quantidadeBytes (maior que 0), lê só esse
 * tanto (a parte sem assinatura). A escrituração termina no registro 9999: o que vem depois (o bloco
 * da assinatura) não é lido, a leitura seguinte dá a marca de fim (registro com isRegistro falso e
 * linha null), e o hash e o tamanho sem assinatura vão até o fim da linha do 9999.
 *
 * Cada registro lido recebe o offset (bytes) e o número da sua linha, o id (ordem entre os do mesmo
 * tipo) e o id do pai segundo a hierarquia do descritor (ControleHierarquia). Uma linha fora do
 * formato ou de um tipo que o descritor não tem dá um registro com isRegistro falso e a linha lida.
 */
public class LeitorArquivoHierarquicoInputStream implements ILeitorEscrituracao {

	/**
	 * A line longer than the buffer spans several reloads and is assembled in BufferLinha.
	 */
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
	/**
	 * Fed only with consumed bytes, at each line end and each reload, so bytes read ahead past the
	 * 9999 line never enter the hash.
	 */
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
	/** Dá aos registros lidos o id e o id do pai. */
	protected ControleHierarquia controleHierarquia;
	protected long quantidadeDeRegistros;
	/** Já foi lido o 9999. */
	protected boolean fimDaEscrituracao;
	/** Bytes da última linha devolvida por getLinha, com o fim de linha; -1 se não houver. */
	protected long bytesUltimaLinha = -1;
	/** Linhas e bytes a mais do registro de várias linhas lido por último (getMultilinhas). */
	protected long linhasMultilinhas;
	protected long bytesMultilinhas;
	/**
	 * Extras of the previous multi-line record, added at the next conversion, so that record keeps
	 * the offset and number of its own first line.
	 */
	private long linhasAjustar;
	private long bytesAjustar;
	/**
	 * The same line converted twice counts once.
	 */
	private long linhaUltimoContado = -1;

	public LeitorArquivoHierarquicoInputStream(InputStream leitorArquivo, DescritorEscrituracao descritorEscrituracao)
			throws ExcecaoLeitorEscrituracao {
		this.leitorArquivo = leitorArquivo;
		this.descritorEscrituracao = descritorEscrituracao;
		this.controleHierarquia = new ControleHierarquia(descritorEscrituracao);
		try {
			// available() gives only what can be read without blocking and may be below the real
			// size; a failure leaves 0.
			this.tamanhoDaEscrituracao = leitorArquivo == null ? 0 : leitorArquivo.available();
		} catch (IOException e) {
			this.tamanhoDaEscrituracao = 0;
		}
	}

	/** Lê só os primeiros quantidadeBytes bytes do stream; com 0 (arquivo sem assinatura), todos. */
	public LeitorArquivoHierarquicoInputStream(InputStream leitorArquivo, DescritorEscrituracao descritorEscrituracao,
			long quantidadeBytes) throws ExcecaoLeitorEscrituracao {
		this(leitorArquivo, descritorEscrituracao);
		// 0 or less means reading to the end of the stream; the size without signature is then
		// found at the 9999 line.
		if (quantidadeBytes > 0) {
			this.quantidadeBytes = quantidadeBytes;
			this.tamanhoDaEscrituracao = quantidadeBytes;
			this.tamanhoDaEscrituracaoSemAssinatura = quantidadeBytes;
			this.leituraParcial = true;
		}
	}

	public DescritorEscrituracao getDescritorEscrituracao() {
		return descritorEscrituracao;
	}

	@Override
	public Registro getProximoRegistro() throws ExcecaoLeitorEscrituracao, ExcecaoRegistroCorrompido {
		try {
			// Observers also get non-records and the end mark, each according to its own flags.
			Registro registro = getProximoRegistroSemDispararObservadores();
			invocaObservadores(registro);
			return registro;
		} catch (ExcecaoVEP | ExcecaoProcessoCanceladoOuFechado e) {
			throw new ExcecaoLeitorEscrituracao(e.getMessage(), e);
		}
	}

	@Override
	public Registro getProximoRegistroSemDispararObservadores()
			throws ExcecaoLeitorEscrituracao, ExcecaoProcessoCanceladoOuFechado {
		setRegistroAnterior(getRegistroAtual());
		String linhaLida = getLinha();
		long bytes = 0;
		if (linhaLida != null) {
			// Taken before getMultilinhas calls getLinha again and replaces bytesUltimaLinha.
			bytes = bytesDaLinha(linhaLida);
			MetadadosRegistro metadados = ConversorLinhaRegistro.metadados(descritorEscrituracao, linhaLida);
			if (ConversorLinhaRegistro.continuaEmOutraLinha(metadados, linhaLida)) {
				// The joined text replaces the line; its extra lines and bytes are applied at the
				// next record's conversion.
				linhaLida = getMultilinhas(metadados.getId(), linhaLida);
			}
		}
		setRegistroAtual(converteLinhaLidaEmRegistro(linhaLida));
		// The offset moves past the first line only after conversion, so the record carries its
		// start: "|A|1|" plus CRLF is 7 bytes, giving this record offset 0 and the next one 7.
		setOffsetRegistro(getOffsetRegistro() + bytes);
		getRegistroAtual().setNumeroLinhaArquivo(getNumeroLinhaArquivo());
		setNumeroLinhaArquivo(getNumeroLinhaArquivo() + 1);
		return getRegistroAtual();
	}

	/** Avança até o offset dado (só para a frente: o stream não volta) e lê o registro dali. */
	@Override
	public Registro getProximoRegistroAPartirDeOffset(long offset, long numeroLinhaArquivo) throws ExcecaoLeitorEscrituracao {
		if (offset < offsetRegistro) {
			throw new ExcecaoLeitorEscrituracao("O leitor do arquivo não volta: offset " + offset + " antes da posição atual "
					+ offsetRegistro + ".");
		}
		// Pending multi-line bytes are applied now and cleared, or the next conversion would add
		// them a second time. Pending lines are dropped because the line number comes from the
		// caller.
		offsetRegistro += bytesAjustar;
		bytesAjustar = 0;
		linhasAjustar = 0;
		String linha;
		// Skips whole lines; an offset that falls inside a line resumes at the start of the next
		// line.
		while (offsetRegistro < offset && (linha = getLinha()) != null) {
			offsetRegistro += bytesDaLinha(linha);
		}
		// Taken from the caller, not counted from the skipped lines.
		this.numeroLinhaArquivo = numeroLinhaArquivo;
		try {
			return getProximoRegistroSemDispararObservadores();
		} catch (ExcecaoProcessoCanceladoOuFechado e) {
			throw new ExcecaoLeitorEscrituracao(e.getMessage(), e);
		}
	}

	/** Os bytes da linha no arquivo: os contados por getLinha ou, se outra getLinha a leu, a linha e o CRLF. */
	protected long bytesDaLinha(String linha) {
		// The fallback assumes CRLF and one byte per char, which holds under ISO-8859-1.
		long bytes = bytesUltimaLinha >= 0 ? bytesUltimaLinha : linha.length() + 2;
		bytesUltimaLinha = -1;
		return bytes;
	}

	/**
	 * A próxima linha do arquivo, sem o fim de linha (LF, com ou sem CR antes; um CR no meio da linha
	 * fica); null no fim do stream, da quantidade de bytes pedida ou depois do 9999. Os bytes
	 * consumidos entram no hash.
	 */
	public String getLinha() throws ExcecaoLeitorEscrituracao {
		// After 9999 the stream is not read again, so the signature bytes stay out of the hash and
		// out of the lines.
		if (fimDaEscrituracao) {
			terminaLerInputStream();
			return null;
		}
		try {
			linhaBuffer.Zerar();
			boolean cr = false;
			long bytes = 0;
			// Start of the bytes consumed but not yet hashed.
			int inicioTrecho = inicioDisponivel;
			while (true) {
				if (bytesDisponiveis == 0) {
					// Hashes what was consumed from the buffer before the reload overwrites it.
					atualizarHash(inicioTrecho);
					carregarBuffer();
					inicioTrecho = 0;
				}
				if (bytesDisponiveis < 0) {
					// A last line without LF still counts; a lone CR at the end gives an empty
					// line of 1 byte.
					if (linhaBuffer.length() > 0 || cr) {
						bytesUltimaLinha = bytes;
						return linhaBuffer.toString();
					}
					terminaLerInputStream();
					return null;
				}
				byte b = buffer[inicioDisponivel++];
				bytesDisponiveis--;
				bytes++;
				if (b == '\n') {
					atualizarHash(inicioTrecho);
					bytesUltimaLinha = bytes;
					return linhaBuffer.toString();
				}
				// A CR is held back one byte: dropped if LF follows, otherwise appended before the
				// next byte.
				if (cr) {
					linhaBuffer.append((byte) '\r');
				}
				cr = b == '\r';
				if (!cr) {
					linhaBuffer.append(b);
				}
			}
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao ler a linha do arquivo.", e);
		}
	}

	private void atualizarHash(int inicioTrecho) {
		// Once the hash string exists, no later byte is hashed.
		if (inicioDisponivel > inicioTrecho && hashSha1 == null) {
			hash.atualizar(buffer, inicioTrecho, inicioDisponivel - inicioTrecho);
		}
	}

	/** Enche o buffer (bytesDisponiveis: -1 no fim do stream ou da quantidade pedida). */
	private void carregarBuffer() throws IOException {
		inicioDisponivel = 0;
		do {
			if (leituraParcial && quantidadeBytes <= 0) {
				bytesDisponiveis = -1;
			} else if (leituraParcial) {
				// Never asks past quantidadeBytes, so a partial read stops exactly at the
				// requested size.
				bytesDisponiveis = leitorArquivo.read(buffer, 0, (int) Math.min(buffer.length, quantidadeBytes));
			} else {
				bytesDisponiveis = leitorArquivo.read(buffer);
			}
		} while (bytesDisponiveis == 0);
		if (bytesDisponiveis > 0 && leituraParcial) {
			quantidadeBytes -= bytesDisponiveis;
		}
	}

	/**
	 * Junta à linha as seguintes (separadas por CRLF) até a que termina em |idRegistroFIM| (registro
	 * de várias linhas, como o conteúdo RTF do J800) ou o fim do arquivo. As linhas e bytes a mais
	 * ficam em linhasMultilinhas/bytesMultilinhas e passam a valer para o registro seguinte.
	 */
	protected String getMultilinhas(String idRegistro, String linhaLida) throws ExcecaoLeitorEscrituracao {
		String marcaFim = "|" + idRegistro + "FIM|";
		StringBuilder sb = new StringBuilder(linhaLida);
		String linha = linhaLida;
		// Stops at the marker or at the end of the data; without the marker, the record holds
		// everything up to there.
		while (!linha.endsWith(marcaFim) && (linha = getLinha()) != null) {
			// Joined with CRLF whatever ending the file used; the bytes are counted separately,
			// not from this text.
			sb.append("\r\n").append(linha);
			linhasMultilinhas++;
			bytesMultilinhas += bytesDaLinha(linha);
		}
		return sb.toString();
	}

	/**
	 * O registro da linha (null: a marca de fim), com offset, número da linha, id e id do pai. Antes,
	 * a posição avança as linhas a mais do registro de várias linhas anterior.
	 */
	protected Registro converteLinhaLidaEmRegistro(String linhaLida) {
		// Applies the previous multi-line record's extras first, then holds this one's for the
		// next record.
		offsetRegistro += bytesAjustar;
		numeroLinhaArquivo += linhasAjustar;
		bytesAjustar = bytesMultilinhas;
		linhasAjustar = linhasMultilinhas;
		bytesMultilinhas = 0;
		linhasMultilinhas = 0;
		Registro registro;
		MetadadosRegistro metadados = ConversorLinhaRegistro.metadados(descritorEscrituracao, linhaLida);
		if (linhaLida == null || fimDaEscrituracao) {
			registro = ConversorLinhaRegistro.naoRegistro(null);
			terminouLeitura = true;
		} else if (!ConversorLinhaRegistro.bemFormada(linhaLida, metadados)) {
			registro = ConversorLinhaRegistro.naoRegistro(linhaLida);
		} else {
			String[] valores = ajustarEstruturaLinha(ConversorLinhaRegistro.valores(linhaLida), metadados);
			registro = ConversorLinhaRegistro.registro(metadados, valores, linhaLida);
		}
		registro.setOffset(offsetRegistro);
		registro.setNumeroLinhaArquivo(numeroLinhaArquivo);
		if (registro.isRegistro()) {
			// Keyed by line number, so converting the same line twice gives the same id.
			controleHierarquia.identificarRegistro(registro, numeroLinhaArquivo);
			if (linhaUltimoContado != numeroLinhaArquivo) {
				linhaUltimoContado = numeroLinhaArquivo;
				quantidadeDeRegistros++;
			}
			if (ConversorLinhaRegistro.REGISTRO_FIM.equals(metadados.getId())) {
				fimDaEscrituracao = true;
				// A positive size from the constructor or the setter is kept. Example: offset 1000
				// with "|9999|12|" (9 chars) plus CRLF gives 1011.
				if (tamanhoDaEscrituracaoSemAssinatura <= 0) {
					tamanhoDaEscrituracaoSemAssinatura = offsetRegistro + linhaLida.length() + 2;
				}
				// At this point the hash covers the bytes through the LF of the 9999 line, because
				// getLinha hashes at each line end.
				if (hashSha1 == null) {
					hashSha1 = hash.gerarHashString();
				}
			}
		}
		return registro;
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

	/** O stream acabou ou a marca de fim (depois do 9999) já foi dada. */
	@Override
	public boolean isFimDaEscrituracao() throws ExcecaoLeitorEscrituracao {
		return terminouLeitura;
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
			// An observer is skipped when the record fails any of these checks it did not opt
			// into; all three must pass.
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

	/** Registros lidos até aqui. */
	@Override
	public long getQuantidadeDeRegistros() {
		return quantidadeDeRegistros;
	}

	@Override
	public long getTamanhoDaEscrituracao() {
		return tamanhoDaEscrituracao;
	}

	/** A quantidade de bytes pedida ou, lido o 9999, o offset do fim da linha dele; antes, 0. */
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
