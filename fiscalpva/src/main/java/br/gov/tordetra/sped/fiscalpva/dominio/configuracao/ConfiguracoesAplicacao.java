package br.gov.tordetra.sped.fiscalpva.dominio.configuracao;

import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Classe que representa as configura&ccedil;&otilde;es da aplica&ccedil;&atilde;o.
 *
 */
public class ConfiguracoesAplicacao {
	
    /**
     * Single shared instance, created on the first call to getSingleton and reused afterwards.
     */
    private static ConfiguracoesAplicacao unicaInstancia;

    
    /**
     * Synchronized so that two threads arriving first cannot each load the file and build separate
     * instances. If loading fails, nothing is stored and the next call tries again.
     */
    public static synchronized ConfiguracoesAplicacao getSingleton() throws ExcecaoArquivo {
        if (unicaInstancia == null) {               
        	unicaInstancia = new ConfiguracoesAplicacao();
        }
        return unicaInstancia;
    }
    
    /**
     * Relative path, so it is resolved against the process working directory, both for reading
     * here and for writing in gravarArquivoConfiguracoes.
     */
    public static final String PATH_CONFIGURACOES_APLICACAO = "configuracoes/spedfiscal.properties";   
    
    public static final String ENTRADA_NUMERO_MAXIMO_ADV = "numeroMaximoAdvertencias";
    public static final String ENTRADA_NUMERO_MAXIMO_ERRO = "numeroMaximoErros";
    public static final String ENTRADA_PORTA_BANCO = "portaBanco";
    public static final String ENTRADA_BOTAO_ERRO = "botaoErro";
    
    /**
     * Define se as atualiza&ccedil;&otilde;es devem sempre ser verificadas, true ou false
     */
    public static final String SEMPRE_VERIFICAR_ATUALIZACOES = "sempreVerificarAtualizacoes";
    
    /**
     * Named Pipes utilizados pela aplica&ccedil;&atilde;o, true ou false
     */
    public static final String UTILIZAR_NAMED_PIPE = "utilizarNamedPipe";
    
    /**
     * Classe Properties que cont&eacute;m as propriedades da Aplica&ccedil;&atilde;o.
     */
    private Properties prop;
    
    /**
     * Private: instances come only from getSingleton. A missing file and a read error both become
     * ExcecaoArquivo with the same configuration-error message.
     */
    private ConfiguracoesAplicacao() throws ExcecaoArquivo {
        try {
            prop = new Properties();
            criarArquivoPadraoSeAusente();
            prop.load(new FileInputStream(PATH_CONFIGURACOES_APLICACAO));
        } catch ( FileNotFoundException e ) {
        	throw new ExcecaoArquivo(MensagensSistema.MSG_ARQUIVO_CONFIGURACAO_ERRO.getMensagem(),e);
        } catch ( IOException e ) {
        	throw new ExcecaoArquivo(MensagensSistema.MSG_ARQUIVO_CONFIGURACAO_ERRO.getMensagem(),e);
        }
    }
    
    /**
     * Uma pasta de trabalho nova ainda n&atilde;o tem o arquivo: ele &eacute; criado com as
     * configura&ccedil;&otilde;es padr&atilde;o que acompanham o programa (o recurso de mesmo caminho).
     */
    private static void criarArquivoPadraoSeAusente() throws IOException {
        File arquivo = new File(PATH_CONFIGURACOES_APLICACAO);
        if (arquivo.exists()) {
            return;
        }
        try (InputStream padrao = ConfiguracoesAplicacao.class.getResourceAsStream("/" + PATH_CONFIGURACOES_APLICACAO)) {
            if (padrao != null) {
                arquivo.getAbsoluteFile().getParentFile().mkdirs();
                Files.copy(padrao, arquivo.toPath());
            }
        }
    }

    /**
     * Obt&eacute;m uma configura&ccedil;&atilde;o da Aplica&ccedil;&atilde;o
     * 
     * @param entrada uma String contendo o nome da configura&ccedil;&atilde;o desejada
     * @return A configura&ccedil;&atilde;o desejada
     */
    public String obterEntrada(String entrada) {
        return prop.getProperty(entrada);
    }	
    
    /**
     * Reads from the Properties passed in, not from the loaded file; the parameter shadows the
     * instance field.
     */
    public String obterEntrada(Properties prop, String entrada) {
        return prop.getProperty(entrada);
    }	
    
    /**
     * Altera uma configura&ccedil;&atilde;o da Aplica&ccedil;&atilde;o
     * 
     * @param entrada uma String contendo o nome da configura&ccedil;&atilde;o desejada
     * @param valor uma String contendo o valor da configura&ccedil;&atilde;o desejada
     */
    public void setEntrada(String entrada, String valor) {
        // Changes only the in-memory copy; the file is unchanged until gravarArquivoConfiguracoes
        // is called.
        prop.setProperty(entrada, valor);
    }
    
    /**
     * Obt&eacute;m o n&uacute;mero m&aacute;ximo de advert&ecirc;ncias associada &agrave; Aplica&ccedil;&atilde;o
     * @return N&uacute;mero m&aacute;ximo de advert&ecirc;ncias associado &agrave; Aplica&ccedil;&atilde;o
     */
    public int getNumeroMaximoDeAdvertencias(){
        return Integer.parseInt(obterEntrada(ENTRADA_NUMERO_MAXIMO_ADV));
    }
    
    /**
     * Define o n&uacute;mero máximo de advert&ecirc;ncias associada &agrave; Aplica&ccedil;&atilde;o
     * @param valor N&uacute;mero máximo de advert&ecirc;ncias associado &agrave; Aplica&ccedil;&atilde;o
     */
    public void setNumeroMaximoDeAdvertencias(int valor) {
        setEntrada(ENTRADA_NUMERO_MAXIMO_ADV, String.valueOf(valor));
    }
    
    /**
     * Obt&eacute;m o n&uacute;mero m&aacute;ximo de erros associada &agrave; Aplica&ccedil;&atilde;o
     * @return N&uacute;mero m&aacute;ximo de erros associado &agrave; Aplica&ccedil;&atilde;o
     */
    public int getNumeroMaximoDeErros() {
        // Throws NumberFormatException when the entry is absent or is not an integer.
        return Integer.parseInt(obterEntrada(ENTRADA_NUMERO_MAXIMO_ERRO)) ;
    }

    /**
     * Define o n&uacute;mero m&aacute;ximo de erros associada &agrave; Aplica&ccedil;&atilde;o
     * @param valor N&uacute;mero m&aacute;ximo de erros associado &agrave; Aplica&ccedil;&atilde;o
     */
    public void setNumeroMaximoDeErros(int valor) {
        setEntrada(ENTRADA_NUMERO_MAXIMO_ERRO, String.valueOf(valor));
    }

    /**
     * Obt&eacute;m Booleano que define se as atualiza&ccedil;&otilde;es devem sempre ser verificadas ou n&atilde;o
     * @return Booleano que define se as atualiza&ccedil;&otilde;es devem sempre ser verificadas ou n&atilde;o
     */
    public boolean getSempreVerificarAtualizacoes(){
        // An absent entry gives false, because Boolean.parseBoolean returns false for null; any
        // text other than "true", in any letter case, also gives false.
        return Boolean.parseBoolean(obterEntrada(SEMPRE_VERIFICAR_ATUALIZACOES));
    }
    
    /**
     * Define se as atualiza&ccedil;&otilde;es devem sempre ser verificadas ou n&atilde;o
     * @param valor Booleano que define se as atualiza&ccedil;&otilde;es devem sempre ser verificadas ou n&atilde;o
     */
    public void setSempreVerificarAtualizacoes(boolean valor) {
        setEntrada(SEMPRE_VERIFICAR_ATUALIZACOES, String.valueOf(valor));
    }
    
    /**
     * Obt&eacute;m Booleano que define se o Named Pipe deve ser utilizado ou n&aacute;o.
     * @return Booleano que define se o Named Pipe deve ser utilizado ou n&aacute;o.
     */
    public boolean getUtilizarNamedPipe(){
        // Unlike getSempreVerificarAtualizacoes, an absent entry defaults to true here; only a
        // value that is present is parsed.
        String valor = obterEntrada(UTILIZAR_NAMED_PIPE);
        if (valor != null) {
            return Boolean.parseBoolean(valor);
        }
        return true;
    }
    
    /**
     * Define se o Named Pipe deve ser utilizado ou n&aacute;o.
     * @param valor Booleano que define se o Named Pipe deve ser utilizado ou n&aacute;o.
     */
    public void setUtilizarNamedPipe(boolean valor) {
        setEntrada(UTILIZAR_NAMED_PIPE, String.valueOf(valor));
    }
    
    /**
     * Obt&eacute;m o valor da porta do banco
     * @return Valor da porta do banco
     */
    public int getPortaBanco(){
        return Integer.parseInt(obterEntrada(ENTRADA_PORTA_BANCO));
    }
    
    /**
     * Define valor da porta do banco
     * @param valor Valor da porta do banco
     */
    public void setPortaBanco(int valor) {
        setEntrada(ENTRADA_PORTA_BANCO, String.valueOf(valor));
    }

    /**
     * Obt&eacute;m Booleano que define se o bot&atilde;o de erro deve estar habilitado
     * @return Booleano que define se o bot&atilde;o de erro deve estar habilitado ou n&atilde;o
     */
    public boolean habilitarBotaoErro(){
        // A missing entry enables the button. Only a value exactly equal to "6238" disables it;
        // every other value enables it.
        String entrada = obterEntrada(ENTRADA_BOTAO_ERRO);
        if (entrada == null) {
            return true;
        }
        return !entrada.equals("6238"); 
    }
    
    	
    /**
     * Rewrites the whole file with every entry held in memory, including those changed through
     * setEntrada. With a null comment no header line is written, though Properties still writes a
     * timestamp line. Any failure becomes ExcecaoArquivo.
     */
    public void gravarArquivoConfiguracoes() throws ExcecaoArquivo {
		try {
			prop.store(new FileOutputStream( PATH_CONFIGURACOES_APLICACAO ), null);
		} catch (Exception e) { 
			throw new ExcecaoArquivo(MensagensSistema.MSG_ERRO_SALVAR_ARQ_CONFIG.getMensagem(), e);   
		}
	}
}
