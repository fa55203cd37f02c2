/*
 * Holds the application settings, read once from a properties file and shared through one lazily
 * created instance. The constructor tries a file under the working directory, then a classpath
 * resource, then a file in a sibling folder, and stops at the first that loads. Typed getters and
 * setters convert to and from the string entries. Setters change only the in-memory copy until
 * gravarArquivoConfiguracoes writes it out.
 */
package br.gov.tordetra.sped.irpjpva.infra.configuracao;

import br.gov.tordetra.comum.excecao.infra.ExcecaoArquivo;
import br.gov.tordetra.comum.infra.excecao.FabricaExcecao;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class ConfiguracoesAplicacao {

    /**
     * Relative path. The first load attempt and gravarArquivoConfiguracoes resolve it against the
     * working directory, and the second attempt uses it as a classpath resource name.
     */
    public static final String PATH_CONFIGURACOES_APLICACAO = "configuracoes/irpj.properties";

    public static final String ENTRADA_NUMERO_MAXIMO_ADV = "numeroMaximoAdvertencias";

    public static final String ENTRADA_NUMERO_MAXIMO_ERRO = "numeroMaximoErros";

    public static final String ENTRADA_PORTA_BANCO = "portaBanco";

    public static final String SEMPRE_VERIFICAR_ATUALIZACOES = "sempreVerificarAtualizacoes";

    public static final String ATIVAR_CACHE_RELATORIOS = "ativarCacheRelatorios";

    public static final String USAR_NAMED_PIPE = "usarNamedPipe";

    private Properties prop = new Properties();

    private static ConfiguracoesAplicacao unicaInstancia;

    /**
     * Under the class lock, a constructor that throws leaves unicaInstancia null, so the next call
     * tries to load the file again instead of keeping a half-built instance.
     */
    public static synchronized ConfiguracoesAplicacao getSingleton() throws ExcecaoArquivo {
        if (unicaInstancia == null) {
            unicaInstancia = new ConfiguracoesAplicacao();
        }
        return unicaInstancia;
    }

    private ConfiguracoesAplicacao() throws ExcecaoArquivo {
        // Each later source is tried only when the one before it throws. With no file in the
        // working directory, the classpath copy wins.
        try {
            prop.load(new FileInputStream(PATH_CONFIGURACOES_APLICACAO));
        } catch (Exception e) {
            try {
                prop.load(ConfiguracoesAplicacao.class.getResourceAsStream("/"
                        + PATH_CONFIGURACOES_APLICACAO));
            } catch (Exception e1) {
                try {
                    prop.load(new FileInputStream(" ../irpjpva-fronteira/"
                            + PATH_CONFIGURACOES_APLICACAO));
                } catch (Exception e2) {
                    // Only this last failure becomes the cause of the thrown exception. The two
                    // earlier exceptions are dropped.
                    throw FabricaExcecao.getExcecaoArquivo(
                            MensagensSistema.MSG_ARQUIVO_CONFIGURACAO_ERRO.getMensagem(), e2);
                }
            }

        }
    }

    protected String getEntrada(String entrada) {
        return prop.getProperty(entrada);
    }

    public void setEntrada(String entrada, String valor) {
        prop.setProperty(entrada, valor);
    }

    public int getNumeroMaximoDeAdvertencias() {
        // getProperty returns null for a missing key, so a missing or non-numeric entry makes
        // parseInt throw NumberFormatException. Here, in getNumeroMaximoDeErros and in
        // getPortaBanco there is no default value.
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
        // Boolean.parseBoolean returns false for null or any text other than "true" in any case,
        // so a missing entry reads as off.
        return Boolean.parseBoolean(getEntrada(SEMPRE_VERIFICAR_ATUALIZACOES));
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

    public void setUsarNamedPipe(boolean valor) {
        setEntrada(USAR_NAMED_PIPE, String.valueOf(valor));
    }

    public boolean getUsarNamedPipe() {
        String val = getEntrada(USAR_NAMED_PIPE);
        // Unlike the other flags, an absent or empty entry counts as true here. Only an explicit
        // value such as "false" turns it off.
        if (val == null || val.equals("")) {
            return true;
        } else {
            return Boolean.parseBoolean(val);
        }
    }

    public void gravarArquivoConfiguracoes() throws ExcecaoArquivo {
        try {
            System.out.println(new File(PATH_CONFIGURACOES_APLICACAO).getAbsolutePath());
            // A new working folder has no configuracoes/ yet.
            new File(PATH_CONFIGURACOES_APLICACAO).getAbsoluteFile().getParentFile().mkdirs();
            // The file is always written to the working-directory path, whichever of the three
            // sources supplied the values.
            prop.store(new FileOutputStream(PATH_CONFIGURACOES_APLICACAO), null);
        } catch (Exception e) {
            throw FabricaExcecao.getExcecaoArquivo(
                    MensagensSistema.MSG_ERRO_SALVAR_ARQ_CONFIG.getMensagem(), e);
        }
    }

    public boolean cacheReportAtivo() {
        return Boolean.parseBoolean(getEntrada(ATIVAR_CACHE_RELATORIOS));
    }

    public void setAtivarCacheRelatorios(boolean valor) {
        setEntrada(ATIVAR_CACHE_RELATORIOS, String.valueOf(valor));
    }

}
