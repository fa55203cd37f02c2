package br.gov.tordetra.sped.fiscalpva.nucleo.util.log;

import java.io.File;

/**
 * Classe utilitária
 *
 */
public class UtilitarioLog {


    /**
     * Método que retorna algumas informações relacionadas à máquina virtual que está executando a aplicação
     * (JRE - Java Runtime Environment), para serem escritas no log do sistema.
     */
    public static String imprimirInformacoesJVM() {
        // Begins with a newline so the block starts on its own line after the log prefix.
        String retorno = "\n--------------------------------------------------------------------------------------" +
                "\nJava Runtime Environment version " + System.getProperty("java.version") +
                "\nJava vendor: " + System.getProperty("java.vendor") +
                "\nJava vendor URL : " + System.getProperty("java.vendor.url") +
                "\nJava home : " + System.getProperty("java.home") +
                "\n--------------------------------------------------------------------------------------";

        return retorno;

    }

    public static String getDiretorioLog() {
        // Also creates the home directory, because of the call it builds on. The result always
        // ends with a separator, so callers append file names directly.
        String diretorioLog = getDiretorioHomeSPEDFiscal() + "log" + File.separator;
        // The result of mkdirs is ignored; if creation fails, the FileHandler opened on this path
        // fails later.
        new File(diretorioLog).mkdirs();
        return diretorioLog;

    }
    /**
     * Retorna o diretório .spedfiscal localizado no user.home
     */
    public static String getDiretorioHomeSPEDFiscal() {
        String diretorioHome = System.getProperty("user.home") + File.separator + ".spedfiscal" + File.separator;
        new File(diretorioHome).mkdirs();
        return diretorioHome;
    }

}
