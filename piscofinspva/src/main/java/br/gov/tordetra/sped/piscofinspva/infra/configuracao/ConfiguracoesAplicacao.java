package br.gov.tordetra.sped.piscofinspva.infra.configuracao;

import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.FabricaExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Disponibiliza os métodos para recuperar e alterar as configurações da Aplicação do Validador do SPED
 * EFD PIS-COFINS.
 * <p>
 * Esta classe implementa o padrão singleton.
 * 
 */
public class ConfiguracoesAplicacao {
	public static final String PATH_CONFIGURACOES_APLICACAO = "configuracoes/spedpiscofins.properties";
	
	public static final String ENTRADA_NUMERO_MAXIMO_ADV = "numeroMaximoAdvertencias";
	public static final String ENTRADA_NUMERO_MAXIMO_ERRO = "numeroMaximoErros";
	public static final String ENTRADA_PORTA_BANCO = "portaBanco";
	public static final String SEMPRE_VERIFICAR_ATUALIZACOES = "sempreVerificarAtualizacoes";
	public static final String RECUPERAR_DADOS_PIS_COFINS = "recuperarDadosPisCofins";
	public static final String USAR_NAMED_PIPE = "usarNamedPipe";
	public static final String MSGS_LIDAS = "msgsLidas";
	public static final String TEMPO_TAB_TEMP_ITENS = "tempoTabTempItens";

	private Properties prop = new Properties();
	
	/**
	 * Há o uso do padrão singleton para o objeto desta classe pois este deve ser único na aplicação.
	 */
	private static ConfiguracoesAplicacao unicaInstancia;
	
	/**
	 * Método estático utilizado para solicitar a instância desta classe.
	 * 
	 * @return a instância desta classe.
	 * @throws ExcecaoArquivo Caso não seja possível recuperar o arquivo com as configurações
	 */
	public static synchronized ConfiguracoesAplicacao getSingleton()
			throws ExcecaoArquivo {
		if (unicaInstancia == null) {
			unicaInstancia = new ConfiguracoesAplicacao();
		}
		return unicaInstancia;
	}

	/**
	 * Método construtor privado pois esta classe implementa o padrão singleton.
	 * 
	 * @throws ExcecaoArquivo Caso não seja possível recuperar o arquivo com as configurações
	 * @see ConfiguracoesAplicacao
	 * @see ExcecaoArquivo
	 */
	private ConfiguracoesAplicacao() throws ExcecaoArquivo {
		// Three sources are tried in order: a file relative to the working directory, the
		// classpath resource, then a path inside the source tree. Only the last failure is
		// reported; if the classpath lookup yields no stream, the load is expected to fail and
		// fall through to the third attempt.
		try {
			// tentativa 1: tenta abrir como FileInputStream
			prop.load(new FileInputStream(PATH_CONFIGURACOES_APLICACAO));
		} catch(IOException e) {
			try {
				// tentativa 2: tenta abrir como resource do classpath
				prop.load(ConfiguracoesAplicacao.class.getResourceAsStream("/" + PATH_CONFIGURACOES_APLICACAO));
			} catch (IOException | NullPointerException e1) {
				try {
					// tentativa 3: tenta abrir como FileInputStream dentro do codigo fonte
					prop.load(new FileInputStream(" ../piscofinspva-infra/src/main/resources/configuracoes/" + PATH_CONFIGURACOES_APLICACAO));
				} catch (IOException e2) {
					throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_ARQUIVO_CONFIGURACAO_ERRO.getMensagem(), e2);	
				}
			}
		}
	}
	
	
	/**
	 * Returns null when the key is absent; the numeric getters below pass that null straight to
	 * the parser.
	 */
	protected String getEntrada(String entrada) {
		return prop.getProperty(entrada);
	}
	protected String getEntrada(Properties prop, String entrada) {
		return prop.getProperty(entrada);
	}

	public void setEntrada(String entrada, String valor) {
		prop.setProperty(entrada, valor);
	}

	public int getNumeroMaximoDeAdvertencias() {
		// Throws NumberFormatException if the entry is missing or not an integer.
		return Integer.parseInt(getEntrada(ENTRADA_NUMERO_MAXIMO_ADV));
	}
	public void setNumeroMaximoDeAdvertencias(int valor) {
		setEntrada(ENTRADA_NUMERO_MAXIMO_ADV, String.valueOf(valor));
	}

	public int getNumeroMaximoDeErros() {
		return Integer.parseInt(getEntrada(ENTRADA_NUMERO_MAXIMO_ERRO));
	}

	public void setNumeroMaximoDeErros(int valor) {
		setEntrada(ENTRADA_NUMERO_MAXIMO_ERRO, String.valueOf(valor));
	}

	public boolean getSempreVerificarAtualizacoes() {
		// A missing entry or any text other than "true" (case ignored) reads as false.
		return Boolean.parseBoolean(getEntrada(SEMPRE_VERIFICAR_ATUALIZACOES));
	}

	public void setRecuperarDadosPisCofins(boolean valor) {
		setEntrada(RECUPERAR_DADOS_PIS_COFINS, String.valueOf(valor));
	}

	public boolean getRecuperarDadosPisCofins() {
		return Boolean.parseBoolean(getEntrada(RECUPERAR_DADOS_PIS_COFINS));
	}

	public void setUsarNamedPipe(boolean valor) {
		setEntrada(USAR_NAMED_PIPE, String.valueOf(valor));
	}

	/**
	 * Unlike the other boolean entries, a missing or empty value defaults to true here.
	 */
	public boolean getUsarNamedPipe() {
		String val = getEntrada(USAR_NAMED_PIPE);
		if (val != null && !val.equals("")) {
			return Boolean.parseBoolean(val);
		}
		return true;
	}

	public String[] getMsgsLidas() {
		String property = prop.getProperty(MSGS_LIDAS);
		// An absent entry gives an empty array, while an empty string gives an array holding one
		// empty element, since split returns the whole input when there is no separator.
		return property != null ? property.split(",") : new String[] {};
	}

	public void setMsgsLidas(String valor) {
		setEntrada(MSGS_LIDAS, String.valueOf(valor));
	}

	public long getTempoTabTempItens() {
		// Throws NumberFormatException if the entry is missing or not a long.
		return Long.parseLong(getEntrada(TEMPO_TAB_TEMP_ITENS));
	}

	public void setTempoTabTempItens(long valor) {
		setEntrada(TEMPO_TAB_TEMP_ITENS, String.valueOf(valor));
	}

	public void setSempreVerificarAtualizacoes(boolean valor) {
	    setEntrada(SEMPRE_VERIFICAR_ATUALIZACOES, String.valueOf(valor));
    }

	public int getPortaBanco() {
		return Integer.parseInt(getEntrada(ENTRADA_PORTA_BANCO));
	}

	public void setPortaBanco(int valor) {
		setEntrada(ENTRADA_PORTA_BANCO, String.valueOf(valor));
	}
	
	/**
	 * Writes every entry currently held, including ones changed only in memory, to the relative
	 * path, so the file lands under the working directory printed on the line below.
	 */
	public void gravarArquivoConfiguracoes() throws ExcecaoArquivo {
		try {
			System.out.println(new File(PATH_CONFIGURACOES_APLICACAO).getAbsolutePath());
			// Na primeira gravação a pasta configuracoes ainda não existe na pasta de trabalho.
			new File(PATH_CONFIGURACOES_APLICACAO).getParentFile().mkdirs();
			// The null argument means no comment line is written; the date header that
			// Properties.store always adds is still written.
			prop.store(new FileOutputStream(PATH_CONFIGURACOES_APLICACAO), null);
		} catch (Exception e) {
			throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_ERRO_SALVAR_ARQ_CONFIG.getMensagem(),e);
		}
	}
}
