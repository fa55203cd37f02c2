/*
 * Names the ATO 011 reports that have a display title, and gives each one an optional in-memory
 * cache of filled JasperPrint output. Each constant reads the cacheReport switch from a properties
 * file at startup. While that switch is off, every store and clear call does nothing and every
 * lookup returns null. Entries are keyed by the search parameter's hash code, or by 0 for reports
 * stored without parameters. Each constant is a process-wide singleton, so its cache and its
 * detail flag are shared by all callers.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011;

import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Enum de relatórios para ATO 011 que possuem títulos para exibição.
 */
public enum EnumRelatoriosTitulosExibidoAto011 implements IRelatoriosTitulosExibido {
    CORRECAOAPONTAMENTO("correcaoApontamento", "RCPE - CORREÇÃO DE APONTAMENTO"),
    CORRECAOAPONTAMENTOESTOQUE("correcaoApontamentoEstoque", "RCPE - CORREÇÃO DE APONTAMENTO - ESTOQUE ESCRITURADO"),
    REPROCESSAMENTO("reprocessamento", "RCPE - REPROCESSAMENTO DE MERCADORIAS"),
    DESMONTAGEMMERCADORIAS("desmontagemMercadorias", "RCPE - DESMONTAGEM DE MERCADORIAS"),
    DIFAL("diferencialAliquota", "REGISTROS FISCAIS DA APURAÇÃO DO ICMS DIFERENCIAL DE ALÍQUOTA - UF ORIGEM/DESTINO EC 87/15");

    private String id;
    private String titulo;
    /**
     * Stays false if the properties file cannot be read, which turns the cache off for this
     * constant.
     */
    private boolean ativado = false;
    /**
     * There is one map per constant, and it is never bounded or evicted except through the clear
     * methods.
     */
    private HashMap<Integer, JasperPrint> cache;
    private boolean exibirDetalheDocumentos;


    private EnumRelatoriosTitulosExibidoAto011(String id, String titulo) {
        this.id = id;
        this.titulo = titulo;

        Properties propriedadesPVA = new Properties();
        try {
            // The path is relative to the process working directory. Each of the five constants
            // opens and reads the file on its own while the enum is initialised.
            propriedadesPVA.load(new FileInputStream("configuracoes/spedfiscal.properties"));
            // Boolean's string constructor yields true only for "true" in any letter case. A
            // missing key gives null, which yields false.
            this.ativado = new Boolean(propriedadesPVA.getProperty("cacheReport"));
        } catch (IOException e) {
            e.printStackTrace();
        }  // arquivo de configuração;

        cache = new HashMap<Integer, JasperPrint>();
    }

    /**
     * Retorna identificador do relatório.
     */
    public String getId() {
        return id;
    }

    /**
     * Retorna título do relatório para exibição.
     */
    public String getTitulo() {
        return titulo;
    }

    @Override
    public void guardarNoCache(ParametroPesquisa parametroPesquisa, JasperPrint jasperPrint) {
        if (ativado) {
            // Only the hash code is stored as the key. Two different parameter objects with equal
            // hash codes therefore share one entry, and a parameter whose hash code is 0 shares
            // the slot used by the parameterless methods.
            cache.put(parametroPesquisa.hashCode(), jasperPrint);
        }
    }

    @Override
    public void guardarNoCache(JasperPrint jasperPrint) {
        if (ativado) {
            // Key 0 is the slot that obtainRelatorioDoCacheSemParametro and
            // limparRelatorioCacheSemParametro read and clear.
            cache.put(0, jasperPrint);
        }
    }

    /**
     * Retorna relatório. Retorna null se o relatório não está no cache
     */
    @Override
    public JasperPrint obterRelatorioDoCache(ParametroPesquisa parametroPesquisa) {
        if (ativado && cache.containsKey(parametroPesquisa.hashCode())) {
            return cache.get(parametroPesquisa.hashCode());
        }
        return null;
    }

    /**
     * This flag lives on the shared enum constant, so setting it changes what every later caller
     * of exibirDetalheDocumentos sees for this report.
     */
    public void setExibirDetalheDocumentos(boolean exibir) {
        this.exibirDetalheDocumentos = exibir;
    }

    /**
     * Variável controla se o relatório pode exibir detalhe dos documentos.
     * @return <code>boolean</code>
     */
    public boolean exibirDetalheDocumentos() {
        return this.exibirDetalheDocumentos;
    }

    /**
     * Retorna relatório sem param. Retorna null se o relatório não está no cache
     */
    @Override
    public JasperPrint obterRelatorioDoCacheSemParametro() {
        if (ativado && cache.containsKey(0)) {
            return cache.get(0);
        }
        return null;
    }

    @Override
    public void limparRelatorioCache(ParametroPesquisa parametroPesquisa) {
        if (ativado) {
            int key = parametroPesquisa.hashCode();
            if (cache.containsKey(key)) {
                cache.remove(key);
            }
        }
    }

    @Override
    public void limparRelatorioCacheSemParametro() {
        if (ativado) {
            int key = 0;
            if (cache.containsKey(key)) {
                cache.remove(key);
            }
        }
    }

    @Override
    public void limparTodosRelatorioCache() {
        if (ativado) {
            cache.clear();
        }
    }

    /**
     * Stores nothing, so a report passed in with this indicator is never cached and no lookup here
     * can return it.
     */
    @Override
    public void guardarNoCache(IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, JasperPrint jasperPrint) {
    }
}
