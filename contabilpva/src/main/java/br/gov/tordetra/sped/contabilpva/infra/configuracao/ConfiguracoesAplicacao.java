package br.gov.tordetra.sped.contabilpva.infra.configuracao;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Classe que representa as configurações da aplicação.
 */
public class ConfiguracoesAplicacao {
	
	/**
	 * This relative path resolves against the process working directory.
	 * gravarArquivoConfiguracoes writes to the same path, so a saved file is picked up first on
	 * the next start, ahead of the classpath copy.
	 */
	public static final String PATH_CONFIGURACOES_APLICACAO = "configuracoes/spedcontabil.properties";
	
	public static final String ENTRADA_NUMERO_MAXIMO_ADV = "numeroMaximoAdvertencias";
	public static final String ENTRADA_NUMERO_MAXIMO_ERRO = "numeroMaximoErros";
	public static final String ENTRADA_PORTA_BANCO = "portaBanco";
	public static final String SEMPRE_VERIFICAR_ATUALIZACOES = "sempreVerificarAtualizacoes";	
	public static final String ATIVAR_CACHE_RELATORIOS = "ativarCacheRelatorios";
	public static final String USAR_NAMED_PIPE = "usarNamedPipe";

	private Properties prop = new Properties();

	/**
	 * The instance is created lazily inside the synchronized getSingleton. If the constructor
	 * throws, this stays null and the next call tries to load again.
	 */
	private static ConfiguracoesAplicacao unicaInstancia;

	/**
	 * Recupera a única instância da classe.
	 * 
	 * @return A única instancia de {@link ConfiguracoesAplicacao}.
	 */
	public static synchronized ConfiguracoesAplicacao getSingleton()
			throws ExcecaoArquivo {
		if (unicaInstancia == null) {
			unicaInstancia = new ConfiguracoesAplicacao();
		}

		return unicaInstancia;
	}

	private ConfiguracoesAplicacao() throws ExcecaoArquivo {
		
		// Sources are tried in order: the working-directory file, then the classpath copy, then
		// the development tree. The first one that loads wins, and later sources are not read.
		try {
			/** Tenta carregar o arquivo na pasta do sistema */
			FileInputStream st = new FileInputStream(PATH_CONFIGURACOES_APLICACAO);
			prop.load(st);
			st.close();
			
		} catch (IOException e) {
			try {
				/** Tenta carregar o arquivo a partir do classpath */
				InputStream st = ConfiguracoesAplicacao.class.getResourceAsStream("/" + PATH_CONFIGURACOES_APLICACAO);
				if (st == null) {
					throw new FileNotFoundException(PATH_CONFIGURACOES_APLICACAO);
				}
				prop.load(st);
				st.close();
				
			} catch (IOException e1) {
				try {
					/** carregar o arquivo de propriedades para o ambiente de desenvolvimento */
					FileInputStream st = new FileInputStream(" ../contabilpva-infra/src/main/resources/configuracoes/"
							+ PATH_CONFIGURACOES_APLICACAO);
					prop.load(st);
					st.close();
					
				} catch (IOException e2) {
					
					throw FabricaExcecao
							.getExcecaoArquivo(MensagensSistema.MSG_ARQUIVO_CONFIGURACAO_ERRO
									.getMensagem(), e1);
				}
			}
		}

	}

	/**
	 * Recupera o valor de uma determinada entrada no arquivo de
	 * configurações.
	 * 
	 * @param entrada
	 * @return O valor da entrada.
	 */
	protected String getEntrada(String entrada) {
		return prop.getProperty(entrada);
	}

	/**
	 * Recupera o valor de uma determinada entrada no arquivo de
	 * configurações.
	 * 
	 * @param prop
	 *            Properties do arquivo.
	 * @param entrada
	 * @return O valor da entrada.
	 */
	protected String getEntrada(Properties prop, String entrada) {
		// This reads the Properties passed in, not the ones loaded by this instance.
		return prop.getProperty(entrada);
	}

	/**
	 * Configura uma entrada no arquivo de configurações.
	 * 
	 * @param entrada
	 */
	public void setEntrada(String entrada, String valor) {
		// This changes only the in-memory values. Nothing reaches disk until
		// gravarArquivoConfiguracoes is called.
		prop.setProperty(entrada, valor);
	}

	/**
	 * Recupera o número máximo de advertencias que será mostrado em listagem em
	 * tela.
	 * 
	 * @return Número máximo de advertencias.
	 */
	public int getNumeroMaximoDeAdvertencias() {
		// Integer.parseInt throws NumberFormatException when the entry is absent (null) or is not
		// an integer.
		return Integer.parseInt(getEntrada(ENTRADA_NUMERO_MAXIMO_ADV));
	}
	
	/**
	 * Configura o número máximo de advertencias que será mostrado em listagem em
	 * visualização.
	 * 
	 * @param valor
	 *            o número máximo de advertencias
	 */
	public void setNumeroMaximoDeAdvertencias(int valor) {
		setEntrada(ENTRADA_NUMERO_MAXIMO_ADV, String.valueOf(valor));
	}

	/**
	 * Recupera o número máximo de erros que será mostrado em listagem em tela.
	 * 
	 * @return Número máximo de erros.
	 */
	public int getNumeroMaximoDeErros() {
		return Integer.parseInt(getEntrada(ENTRADA_NUMERO_MAXIMO_ERRO));
	}
	
	/**
	 * Configura o número máximo de erros que será mostrado em listagem em
	 * visualização.
	 * 
	 * @param valor
	 *            o número máximo de erros
	 */
	public void setNumeroMaximoDeErros(int valor) {
		setEntrada(ENTRADA_NUMERO_MAXIMO_ERRO, String.valueOf(valor));
	}
	
	/**
	 * Retorna se o sistema deve ou não sempre verificar por novas atualizações ao ser iniciado.
	 *    
	 * @return true caso seja para verificar novas atualizações, false em caso contrário.
	 */
	public boolean getSempreVerificarAtualizacoes() {
		// Boolean.parseBoolean returns false for an absent entry and for any text other than
		// "true", ignoring case.
		return Boolean.parseBoolean(getEntrada(SEMPRE_VERIFICAR_ATUALIZACOES));
	}
		
	/**
	 * Configura se o sistema deve ou não sempre verificar por novas 
	 * atualizaçõees ao ser iniciado.
	 * 
	 * @param valor, se deve verificar por novas atualizaçõees
	 */
	public void setSempreVerificarAtualizacoes(boolean valor) {
		setEntrada(SEMPRE_VERIFICAR_ATUALIZACOES, String.valueOf(valor));
	}
		
	/**
	 * Recupera o número da porta do banco que está em execução.
	 * 
	 * @return Número da porta do banco que está em execução.
	 */
	public int getPortaBanco() {
		return Integer.parseInt(getEntrada(ENTRADA_PORTA_BANCO));
	}
	
	/**
	 * Configura o valor da porta em que o banco está em execução.
	 * 
	 * @param valor
	 *            a porta que o banco está em execução
	 */
	public void setPortaBanco(int valor) {
		setEntrada(ENTRADA_PORTA_BANCO, String.valueOf(valor));
	}

	/**
	 * Retorna se o cache nos relatórios está ativo.
	 * 
	 * @return true se o cache está ativo, false caso contrário.
	 */
	public boolean cacheReportAtivo(){
		return Boolean.parseBoolean(getEntrada(ATIVAR_CACHE_RELATORIOS));
	}
	
	public void setAtivarCacheRelatorios(boolean valor) {
		setEntrada(ATIVAR_CACHE_RELATORIOS, String.valueOf(valor));
	}
	
	/**
	 * Configura se a aplicação utilizará o named pipe nativo.
	 * 
	 * @param valor
	 */
	public void setUsarNamedPipe(boolean valor) {
		setEntrada(USAR_NAMED_PIPE, String.valueOf(valor));
	}
	
	/**
	 * Retorna se a aplicação deve ou não utilizar o named pipe nativo.
	 * 
	 * @return O valor configurado, ou true caso a entrada esteja ausente ou vazia. 
	 */
	public boolean getUsarNamedPipe() {
		String val = getEntrada(USAR_NAMED_PIPE);

		// Unlike the other flags, an absent or empty entry means true here.
		if( val == null || val.equals("") )
			return true; //Se não houver valor, assume true
		else
			return Boolean.parseBoolean(val);
	}
	
	/**
	 * Grava o arquivo de configurações atual da aplicação.
	 */
	public void gravarArquivoConfiguracoes() throws ExcecaoArquivo {

		try {
			File file = new File(PATH_CONFIGURACOES_APLICACAO);
			System.out.println(file.getAbsolutePath());
			
			// Verifica a existência de um diretório... se não existe, cria.
			File diretorio = file.getAbsoluteFile().getParentFile();
			// The parent directory must exist before createNewFile, which fails when the directory
			// is missing.
			if (!diretorio.exists()) {
				diretorio.mkdirs();
			}

			File arquivo = file.getAbsoluteFile();
			if (!arquivo.exists()) {
				arquivo.createNewFile();
			}
			
			// Checked before opening the stream, so a read-only file gets the specific message
			// that includes its path.
			if(!new Arquivo(file.getAbsolutePath()).podeEscrever()){
				throw FabricaExcecao
						.getExcecaoArquivo(String.format(
								MensagensSistema.MSG_ERRO_SALVAR_ARQ_CONFIG_SEM_PERMISSAO.getMensagem(),
								file.getAbsolutePath()));
			}

			try (FileOutputStream saida = new FileOutputStream(file.getAbsolutePath())) {
				// The whole file is rewritten from the in-memory values. Comments and entry order
				// from the previous file are not kept.
				prop.store(saida, null);
			}

		} catch (FileNotFoundException e) {
			throw FabricaExcecao
					.getExcecaoArquivo(MensagensSistema.MSG_ERRO_SALVAR_ARQ_CONFIG
							.getMensagem(), e);
		} catch (IOException e) {
			throw FabricaExcecao
					.getExcecaoArquivo(MensagensSistema.MSG_ERRO_SALVAR_ARQ_CONFIG
							.getMensagem(), e);
		}

	}

}
