package br.gov.tordetra.sped.irpj.validador.leitorescrituracao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoVEP;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.observador.IObservadorLeitorEscrituracao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Reads a Livro Caixa file where every line is a Q100 record with fields separated by semicolons.
 */
public class LeitorEscrituracaoLivroCaixa implements ILeitorEscrituracao {

	public static final String REGISTRO_LIVRO_CAIXA = "Q100";
	
	/**
	 * Empty fields between consecutive semicolons would be dropped by StringTokenizer, so they are
	 * padded with a space first.
	 */
	private static Pattern pattern = Pattern.compile("[;][;]");
	
	private List<IObservadorLeitorEscrituracao> listaObservadores;
	/**
	 * Buffer de texto utilizado para leitura das linhas do arquivo do LIVRO CAIXA
	 */
	protected BufferedReader leitorArquivo;
	/**
	 * Nome do arquivo de escrituracao
	 */
	protected String nomeArquivo;
	/**
	 * Ultimo registro lido
	 */
	protected Registro registroAtual = null;

	/**
	 * Registro anterior ao ultimo lido
	 */
	protected Registro registroAnterior = null;

	/**
	 * Descritor de escrituracao utilizado para saber onde terminam e onde
	 * iniciam os registros
	 */
	private DescritorEscrituracao descritorEscrituracao;

	/**
	 * Tamanho do arquivo de escrituracao
	 */
	private long tamanhoEscrituracao;

	/**
	 * Quantidade de registros lida
	 */
	private int quantidadeRegistros;

	/**
	 * Numero da linha onde o cursor esta posicionado
	 */
	protected long numeroLinhaArquivo;

	/**
	 * Offset do registro onde o cursor esta posicionado
	 */
	protected long offsetRegistro;

	public LeitorEscrituracaoLivroCaixa(String nomeArquivo, DescritorEscrituracao descritorEscrituracao) throws ExcecaoLeitorEscrituracao
	{
		this(nomeArquivo, descritorEscrituracao, null);
	}
	
	/**
	 * Construtor que recebe o caminho completo do arquivo a ser lido
	 * 
	 * @param nomeArquivo
	 *            caminho do arquivo de escrituracao
	 * @param descritorEscrituracao
	 *            DescritorEscrituracao com os metadados da escrituracao
	 * @throws ExcecaoLeitorEscrituracao
	 *             caso o arquivo nao seja encontrado
	 */
	public LeitorEscrituracaoLivroCaixa(String nomeArquivo,	DescritorEscrituracao descritorEscrituracao, String encoding) throws ExcecaoLeitorEscrituracao {
		try {
			this.nomeArquivo = nomeArquivo;
			// File.length gives 0 for a missing file; the FileNotFoundException from opening the
			// reader is what reports it.
			this.tamanhoEscrituracao = (new File(nomeArquivo)).length();
			this.quantidadeRegistros = 0;
			if (encoding != null) {
				try {
					this.leitorArquivo = new BufferedReader(new InputStreamReader(new FileInputStream(nomeArquivo), encoding));
				} catch (UnsupportedEncodingException e) {
					// An unknown encoding falls back to the platform default charset rather than
					// failing.
					this.leitorArquivo = new BufferedReader(new FileReader(new File(nomeArquivo)));
				}
			} else {
				this.leitorArquivo = new BufferedReader(new FileReader(new File(nomeArquivo)));
			}
			this.numeroLinhaArquivo = 1;// Inicia o numero da linha em 1
			this.offsetRegistro = 0;// Atualiza o offset para 0
			this.descritorEscrituracao = descritorEscrituracao;
			listaObservadores = new ArrayList<IObservadorLeitorEscrituracao>();
		} catch (FileNotFoundException e) {
			throw new ExcecaoLeitorEscrituracao("O arquivo '" + nomeArquivo
					+ "' não foi encontrado no sistema de arquivos.", e);
		}
	}

	@Override
	public void adicionarObservador(IObservadorLeitorEscrituracao observador) {
		listaObservadores.add(observador);
	}
	

	/**
	 * Fecha o arquivo de escrituracao
	 * 
	 * @throws ExcecaoLeitorEscrituracao
	 *             caso ocorra algum tipo de exceção (entrada e saida) para
	 *             fechar o arquivo
	 */
	public void fechar() throws ExcecaoLeitorEscrituracao {
		try {
			leitorArquivo.close();
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao fechar o arquivo '"
					+ nomeArquivo + "'", e);
		}
	}

	/**
	 * Retorna o caminho do arquivo de escrituracao completo
	 * 
	 * @return o caminho e o nome do arquivo de escrituracao completo
	 */
	public String getCaminhoArquivoDeEscrituracao() {
		return this.nomeArquivo;
	}

	/**
	 * Ler o proximo registro utilizando o BufferedReader, caso exista. O metodo
	 * converteLinhaLidaEmRegistro(String) eh responsavel pela criacao de um
	 * registro de escrituracao
	 */
	@Override
	public Registro getProximoRegistroSemDispararObservadores() throws ExcecaoLeitorEscrituracao {
		registroAnterior = registroAtual;
		try {
			// Le a linha atual
			String linhaLida = leitorArquivo.readLine();
			// Incrementa o offset pelo tamanho da linha mais dois caracteres
			// referentes ao finalizador da linha
			long offsetAIncrementar = 0;
			if (linhaLida != null) {
				// Assumes CR LF endings: one line of 30 characters moves the offset by 32.
				offsetAIncrementar = linhaLida.length() + 2;
			}
			registroAtual = converteLinhaLidaEmRegistro(linhaLida);
			// Atualiza o offset e o numero da linha que foi lida
			offsetRegistro += offsetAIncrementar;
			registroAtual
					.setNumeroLinhaArquivo(this.numeroLinhaArquivo);
			// O numero da proxima linha equivale a linha atual mais um
			this.numeroLinhaArquivo++;
		} catch (IOException e) {
			throw new ExcecaoLeitorEscrituracao("Erro ao ler o arquivo '"
					+ nomeArquivo + "'.");
		}
		// Every line is taken as the expected record, since this layout has a single record type.
		registroAtual.setRegistroIgualEsperado(true);
		return registroAtual;
	}

	/**
	 * Ler o proximo registro utilizando o BufferedReader, caso exista. O metodo
	 * converteLinhaLidaEmRegistro(String) eh responsavel pela criacao de um
	 * registro de escrituracao. Este metodo tambem envia o registro lido
	 * aos observadores interessados
	 */
	public Registro getProximoRegistro() throws ExcecaoLeitorEscrituracao, ExcecaoRegistroCorrompido {

		try {
			Registro registroLido = getProximoRegistroSemDispararObservadores();
			invocaObservadores( registroLido );
			return registroLido;
		} catch (ExcecaoVEP e) {
			throw new ExcecaoLeitorEscrituracao(e);
		}
	}

	/**
	 * Leitura antecipada nao suportada por este leitor; sempre retorna null
	 * 
	 */
	public Registro getProximoRegistroSemIncrementarCursor()
			throws ExcecaoLeitorEscrituracao {
		// Because this always returns null, isFimDaEscrituracao always reports true; callers must
		// detect the end by reading a non-registro.
		return null;
	}

	/**
	 * Cria um novo registro a partir da linha lida
	 * 
	 * @param linhaLida
	 *            String contendo a linha lida
	 * @return O registro criado a partir da linha lida, marcado como nao
	 *         registro caso a linha seja nula ou vazia
	 */
	protected Registro converteLinhaLidaEmRegistro(String linhaLida) {
		MetadadosRegistro metadadosRegistro = descritorEscrituracao.getMetadadosRegistro(REGISTRO_LIVRO_CAIXA);
		Registro registro = new Registro(1, metadadosRegistro);
		registro.setOffset(offsetRegistro);
		registro.setLinhaLida(linhaLida);

		// Linha nula ou vazia nao eh considerada registro
		if (linhaLida == null || linhaLida.length() == 0) {
			registro.setIsRegistro(false);
			return registro;
		}		

		StringTokenizer tokensLinha = new StringTokenizer(linhaLida, ";");
		// A line made only of semicolons has no tokens and is not a registro.
		if (tokensLinha.countTokens() == 0) {
			registro.setIsRegistro(false);
			return registro;
		} 
		
		registro.setIsRegistro(true);

		List<Campo> campos = extrairCamposDeString(linhaLida, metadadosRegistro);
		registro.setCampos(campos);
		return registro;
	}

	public Registro getRegistroAnterior() {
		return registroAnterior;
	}

	public void removerObservador(IObservadorLeitorEscrituracao observador) {
		this.listaObservadores.remove(observador);
	}

	public void setObservadoresAtivos(boolean ativos) {
	}

	/**
	 * 
	 * @return Quantidade de registros lidos até o momento
	 */
	public long getQuantidadeDeRegistros() {
		// Never incremented by the reading methods, so this stays 0.
		return quantidadeRegistros;
	}

	/**
	 * Verifica o fim da escrituracao utilizando o metodo
	 * getProximoRegistroSemIncrementarCursor
	 * 
	 * @return true caso getProximoRegistroSemIncrementarCursor retorne null ou
	 *         false caso contrario
	 */
	public boolean isFimDaEscrituracao() throws ExcecaoLeitorEscrituracao {
		return getProximoRegistroSemIncrementarCursor() == null;
	}

	/**
	 * Retorna o tamanho do arquivo de escrituracao
	 * 
	 * @return tamanho do arquivo de escrituracao
	 */
	public long getTamanhoDaEscrituracao() {
		return tamanhoEscrituracao;
	}

	public void invocaObservadores(Registro registro)
			throws ExcecaoVEP {
		// An observer is skipped if the record is a non-registro, invalid, or unexpected and it
		// did not opt in to that case.
		for (IObservadorLeitorEscrituracao observador : listaObservadores) {
			if (!registro.isRegistro()
					&& !observador.executarComNaoRegistro())
				continue;
			if (!registro.isRegistroValido()
					&& !observador.executarComRegistroInvalido())
				continue;
			if (!registro.isRegistroIgualEsperado()
					&& !observador.executarComRegistroDiferenteEsperado())
				continue;

			// Se o observador está interessado nesse tipo de registro,
			// manda o registro
			observador.registroLido(registro);
		}

	}
	
	private List<Campo> extrairCamposDeString(String linha, MetadadosRegistro metadadosRegistro) {
		List<Campo> camposExtraidos = new ArrayList<>();
		// The first field is always the record name Q100, which the file lines do not contain.
		camposExtraidos.add(new Campo((MetadadosCampo) metadadosRegistro.getMetadadosCampos().get(0), REGISTRO_LIVRO_CAIXA));
		int index = linha.indexOf(";;");
		// One replaceAll leaves every other gap in ";;;" filled, so it repeats until no ";;"
		// remains; e.g. "a;;;b" becomes "a; ; ;b".
		while (index >= 0) {
			linha = pattern.matcher(linha).replaceAll("; ;");
			index = linha.indexOf(";;");
		}
		if (linha.startsWith(";"))
			linha = " " + linha;
		StringTokenizer tokens = new StringTokenizer(linha, ";");
		String[] arrayDeTokens = converterTokensParaArray(tokens);
		for (int i = 0; i < arrayDeTokens.length; i++) {
			// The padding space becomes an empty value again, so a real one-space field also reads
			// as empty.
			String valor = arrayDeTokens[i].equals(" ") ? "" : arrayDeTokens[i];
			// Values beyond the fields described by the metadata are kept without metadata instead
			// of being dropped.
			if (i<metadadosRegistro.getMetadadosCampos().size()-1)
				camposExtraidos.add(new Campo((MetadadosCampo) metadadosRegistro.getMetadadosCampos().get(i+1), valor));
			else
				camposExtraidos.add(new Campo(valor));
		}
		return camposExtraidos;
	}
	
	private static String[] converterTokensParaArray(StringTokenizer tokens) {
        String[] arrayTokens = new String[tokens.countTokens()];
        int i = 0;
        while (tokens.hasMoreTokens()) {
            arrayTokens[i] = tokens.nextToken();
            i++;
        }
        return arrayTokens;
    }

	@Override
	public Registro getProximoRegistroAPartirDeOffset(long offset,
			long numeroLinhaArquivo) throws ExcecaoLeitorEscrituracao {
		return null;
	}

	@Override
	public String getHashSha1() {
		return null;
	}

	@Override
	public long getTamanhoDaEscrituracaoSemAssinatura() {
		return 0;
	}

	@Override
	public void setTamanhoDaEscrituracaoSemAssinatura(long tamanho) {
	}

}
